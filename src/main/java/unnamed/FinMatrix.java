package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.ojalgo.matrix.jama.JamaEigenvalue;
import org.ojalgo.matrix.jama.JamaMatrix;
import org.ojalgo.random.Normal;
import org.ojalgo.random.Uniform;

public class FinMatrix {

	private JamaMatrix matrix;

	public FinMatrix(double[][] values) {
		matrix = (JamaMatrix) JamaMatrix.FACTORY.copy(values);
	}

	public double determinant() {
		return matrix.getDeterminant().getReal();
	}
	
	/**
	 * Adds given matrix to this object and returns a new object.
	 * @param m
	 * @return
	 */
	public FinMatrix add(FinMatrix m) {
		JamaMatrix other = m.getJamaMatrix();
		JamaMatrix newMatrix = this.matrix.add(other);
		return new FinMatrix(newMatrix);
	}
	
	/**
	 * Multiply rhs with this. Return a new matrix.
	 * @param rhs
	 * @return
	 */
	public FinMatrix multiplyRight(FinMatrix rhs) {
		JamaMatrix other = rhs.getJamaMatrix();
		JamaMatrix newMatrix = this.matrix.multiplyRight(other);
		return new FinMatrix(newMatrix);
	}

	/**
	 * Invert this. Return new FinMatrix with the inverted matrix.
	 * 
	 * @return
	 */
	public FinMatrix invert() {
		JamaMatrix m = matrix.invert();
		return new FinMatrix(m);
	}

	/**
	 * Transpose this. Return new FinMatrix with transposed matrix.
	 * @return
	 */
	public FinMatrix transpose() {
		JamaMatrix other = matrix.transpose();
		return new FinMatrix(other);
	}

	/**
	 * Left multiply by given matrix.
	 * @param lhs
	 * @return
	 */
	public FinMatrix multiplyLeft(FinMatrix lhs) {
		return new FinMatrix(matrix.multiplyLeft(lhs.getJamaMatrix()));
	}

	public FinMatrix(JamaMatrix matrix) {
		super();
		this.matrix = matrix;
	}

	public double get(int i, int j) {
		return matrix.get(i, j);
	}

	public JamaMatrix getJamaMatrix() {
		return this.matrix;
	}

	public static FinMatrix makeRowVector(double[] vector) {
		List<Double> doubles = new ArrayList<Double>();
		for (int i = 0; i < vector.length; i++) {
			doubles.add(vector[i]);
		}
		return new FinMatrix(JamaMatrix.FACTORY.makeRowVector(doubles));
	}

	public static FinMatrix makeZero(int rows, int cols) {
		return new FinMatrix(JamaMatrix.FACTORY.makeZero(rows, cols));
	}

	public static FinMatrix makeRandomNormal(int rows, int cols, double mean,
			double stddev) {
		return new FinMatrix(JamaMatrix.FACTORY.makeRandom(rows, cols, new Normal(mean, stddev)));
	}

	public static FinMatrix makeRandom(int rows, int cols) {
		return new FinMatrix(JamaMatrix.FACTORY.makeRandom(rows, cols,
				new Uniform(-10, 20)));
	}

	public static FinMatrix makeColumnVector(double[] vector) {
		return new FinMatrix(JamaMatrix.FACTORY.makeColumn(vector));
	}

	public int cols() {
		return matrix.getColDim();
	}

	public int rows() {
		return matrix.getRowDim();
	}

	public FinMatrix multiply(double r) {
		return new FinMatrix((JamaMatrix) matrix.multiply(r));
	}

	/**
	 * Given a matrix A and eigenvalue a, return an eigenvector x such that Ax =
	 * a[identityMatrix]x
	 * 
	 * @param a
	 * @param lambda
	 * @return
	 */
	public static FinMatrix eigenvectorFromEigenvalue(FinMatrix a, double lambda) {
		JamaMatrix A = a.getJamaMatrix();
		JamaMatrix B = A.subtract((JamaMatrix) JamaMatrix.FACTORY.makeEye(
				A.getRowDim(), A.getColDim()).multiply(lambda));

		JamaEigenvalue eigen = new JamaEigenvalue();
		eigen.computeNonsymmetric(B);
		JamaMatrix D = eigen.getD();
		// D is block diagonal: a complex pair has its imaginary parts beside the diagonal.
		int best = 0;
		double bestSize = Double.MAX_VALUE;
		for (int i = 0; i < D.getRowDim(); i++) {
			double size = Math.abs(D.get(i, i));
			if (i > 0) size += Math.abs(D.get(i, i - 1));
			if (i + 1 < D.getRowDim()) size += Math.abs(D.get(i, i + 1));
			if (size < bestSize) {
				best = i;
				bestSize = size;
			}
		}
		B = eigen.getV().getColumns(best);
		return new FinMatrix(B);
	}

	public String toString() {
		return matrix.toString();
	}

	/**
	 * An ordered list of eigenpairs. Ordered from highest to lowest
	 * eigenvalue. Zero eigenvalues are omitted.
	 * 
	 * @return
	 */
	public List<EigPair> getRealEigenspace() {
		List<EigPair> eigenpairs = new ArrayList<EigPair>();
		JamaEigenvalue eigen = new JamaEigenvalue();
		eigen.computeNonsymmetric(matrix);
		JamaMatrix D = eigen.getD();
		JamaMatrix V = eigen.getV();
		
		for (int i = 0; i < V.getColDim(); i++) {
			Double eigval = (Double) D.get(i, i);
			if (eigval == 0)
				continue;
			double theValue = eigval.doubleValue();
			FinMatrix fm = new FinMatrix(V.getColumns(i));
			eigenpairs.add(new EigPair(fm, theValue));
		}

		// sort
		try {
			Collections.sort(eigenpairs);
		} catch(Exception e) {e.printStackTrace();}

		for(EigPair p : eigenpairs) {
		}
		return eigenpairs;
	}

	public class EigPair implements Comparable {
		private FinMatrix vector;
		private double value;

		public EigPair(FinMatrix vector, double value) {
			super();
			this.vector = vector;
			this.value = value;
		}

		public FinMatrix getVector() {
			return vector;
		}

		public double getValue() {
			return value;
		}

		public String toString() {
			return "[" + value + ", " + vector.toString() + "]";
		}

		@Override
		public int compareTo(Object o) {
			if (!(o instanceof EigPair))
				return 0;
			EigPair other = (EigPair) o;
			if (other.getValue() < this.getValue())
				return -1;
			if (other.getValue() > this.getValue())
				return 1;
			return 0;
		}
	}

	public static void main(String args[]) {
		double[][] values = {{0.1, -0.1},{-0.1, 0.3}};
		FinMatrix fm = new FinMatrix(values);
		
		fm = makeRandomNormal(30, 30, 0.0, 1.0);
		fm = fm.multiplyRight(fm.transpose());
		
		List<EigPair> pairs = fm.getRealEigenspace();
	}
}
