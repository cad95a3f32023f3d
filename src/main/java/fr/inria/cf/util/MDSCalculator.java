package fr.inria.cf.util;

import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;
import cern.colt.matrix.linalg.EigenvalueDecomposition;
import org.apache.commons.math3.util.MathArrays;

/**
 * Classical (Torgerson) multidimensional scaling.
 */
public class MDSCalculator {

	/**
	 * Euclidean distances between the rows of points.
	 */
	public double[][] generateDissimilarityMatrix(double[][] points) {
		double[][] d = new double[points.length][points.length];
		for (int i = 0; i < points.length; i++)
			for (int j = i + 1; j < points.length; j++)
				d[i][j] = d[j][i] = MathArrays.distance(points[i], points[j]);
		return d;
	}

	/**
	 * Coordinates (one row per point, dimension columns) whose distances approximate d: the
	 * top eigenvectors of the double-centred matrix -1/2 J D^2 J, scaled by the square roots of
	 * their eigenvalues (negative ones count as 0).
	 */
	public double[][] calculateMDSCoordinates(double[][] d, int dimension) {
		int n = d.length;
		double[][] b = new double[n][n];
		double[] rowMean = new double[n];
		double mean = 0;
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				b[i][j] = d[i][j] * d[i][j];
				rowMean[i] += b[i][j] / n;
			}
			mean += rowMean[i] / n;
		}
		for (int i = 0; i < n; i++)
			for (int j = 0; j < n; j++)
				b[i][j] = -0.5 * (b[i][j] - rowMean[i] - rowMean[j] + mean);

		// Colt's decomposition (commons-math3's fails to converge on matrices with many zero
		// eigenvalues, as a rank-k point set gives); for a symmetric matrix its eigenvalues come
		// in ascending order, so the largest are taken from the end.
		EigenvalueDecomposition eig = new EigenvalueDecomposition(new DenseDoubleMatrix2D(b));
		DoubleMatrix2D vectors = eig.getV();
		double[][] coordinates = new double[n][dimension];
		for (int c = 0; c < dimension; c++) {
			double scale = Math.sqrt(Math.max(eig.getRealEigenvalues().get(n - 1 - c), 0));
			for (int i = 0; i < n; i++)
				coordinates[i][c] = vectors.get(i, n - 1 - c) * scale;
		}
		return coordinates;
	}

	public void printMDSCoordinates(double[][] coordinates) {
		for (double[] point : coordinates) {
			for (double value : point)
				System.out.print(value + "\t");
			System.out.println();
		}
	}
}
