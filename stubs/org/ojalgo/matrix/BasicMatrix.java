// Stand-in for ojalgo's BasicMatrix (no version on Maven Central has the API the workbench calls):
// the matrix type the portfolio stand-ins take; JamaMatrix is its implementation.
package org.ojalgo.matrix;

public interface BasicMatrix {
	int getRowDim();

	int getColDim();

	Double get(int row, int col);
}
