// Stand-in for ojalgo's JamaMatrix and its FACTORY: only the members the workbench calls,
// each handing the work to JAMA (gov.nist.math:jama).
package org.ojalgo.matrix.jama;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.math3.complex.Complex;
import org.ojalgo.matrix.BasicMatrix;
import org.ojalgo.random.RandomNumber;

import Jama.Matrix;

/**
 * Wraps one JAMA Matrix that no method here changes: the factory and each arithmetic method return
 * a new JamaMatrix around the Matrix that JAMA computes, and an empty array given to copy yields a
 * 0 by 0 matrix.
 */
public class JamaMatrix implements BasicMatrix {

	public static final Factory FACTORY = new Factory();

	/** Makes new matrices. */
	public static class Factory {
		public JamaMatrix copy(double[][] values) {
			if (values.length == 0)
				return new JamaMatrix(new Matrix(0, 0));
			return new JamaMatrix(Matrix.constructWithCopy(values));
		}

		public JamaMatrix makeRowVector(List<Double> values) {
			Matrix m = new Matrix(1, values.size());
			for (int j = 0; j < values.size(); j++)
				m.set(0, j, values.get(j));
			return new JamaMatrix(m);
		}

		public JamaMatrix makeColumn(double[] values) {
			Matrix m = new Matrix(values.length, 1);
			for (int i = 0; i < values.length; i++)
				m.set(i, 0, values[i]);
			return new JamaMatrix(m);
		}

		public JamaMatrix makeZero(int rows, int cols) {
			return new JamaMatrix(new Matrix(rows, cols));
		}

		public JamaMatrix makeEye(int rows, int cols) {
			return new JamaMatrix(Matrix.identity(rows, cols));
		}

		/** Each element is a new draw of the given distribution. */
		public JamaMatrix makeRandom(int rows, int cols, RandomNumber distribution) {
			Matrix m = new Matrix(rows, cols);
			for (int i = 0; i < rows; i++)
				for (int j = 0; j < cols; j++)
					m.set(i, j, distribution.doubleValue());
			return new JamaMatrix(m);
		}
	}

	private final Matrix matrix;

	JamaMatrix(Matrix matrix) {
		this.matrix = matrix;
	}

	Matrix jama() {
		return matrix;
	}

	public int getRowDim() {
		return matrix.getRowDimension();
	}

	public int getColDim() {
		return matrix.getColumnDimension();
	}

	public Double get(int row, int col) {
		return matrix.get(row, col);
	}

	public Complex getDeterminant() {
		return new Complex(matrix.det());
	}

	public JamaMatrix add(JamaMatrix other) {
		return new JamaMatrix(matrix.plus(other.matrix));
	}

	public JamaMatrix subtract(JamaMatrix other) {
		return new JamaMatrix(matrix.minus(other.matrix));
	}

	public JamaMatrix multiply(double factor) {
		return new JamaMatrix(matrix.times(factor));
	}

	/** this * right */
	public JamaMatrix multiplyRight(JamaMatrix right) {
		return new JamaMatrix(matrix.times(right.matrix));
	}

	/** left * this */
	public JamaMatrix multiplyLeft(JamaMatrix left) {
		return new JamaMatrix(left.matrix.times(matrix));
	}

	public JamaMatrix invert() {
		return new JamaMatrix(matrix.inverse());
	}

	public JamaMatrix transpose() {
		return new JamaMatrix(matrix.transpose());
	}

	/** X such that this * X = rhs (least squares when this is not square). */
	public JamaMatrix solve(JamaMatrix rhs) {
		return new JamaMatrix(matrix.solve(rhs.matrix));
	}

	public JamaMatrix getColumns(int... cols) {
		return new JamaMatrix(matrix.getMatrix(0, getRowDim() - 1, cols));
	}

	public String toString() {
		return Arrays.deepToString(matrix.getArray());
	}
}
