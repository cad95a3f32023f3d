// Stand-in for ojalgo's JamaEigenvalue: eigenvalue decomposition by JAMA's EigenvalueDecomposition.
package org.ojalgo.matrix.jama;

import Jama.EigenvalueDecomposition;

public class JamaEigenvalue {
	private EigenvalueDecomposition decomposition;

	public void computeNonsymmetric(JamaMatrix matrix) {
		decomposition = matrix.jama().eig();
	}

	/** Block diagonal eigenvalue matrix. */
	public JamaMatrix getD() {
		return new JamaMatrix(decomposition.getD());
	}

	/** Eigenvectors as columns. */
	public JamaMatrix getV() {
		return new JamaMatrix(decomposition.getV());
	}
}
