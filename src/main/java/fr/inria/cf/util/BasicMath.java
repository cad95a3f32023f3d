package fr.inria.cf.util;

import org.apache.commons.math3.stat.descriptive.moment.StandardDeviation;

public class BasicMath {

	/**
	 * Sample standard deviation (divides by n - 1).
	 */
	public static double standardDeviationCalculate(double[] data) {
		return new StandardDeviation().evaluate(data);
	}

	/**
	 * Smallest non-zero difference between two entries of the given column, or Double.MAX_VALUE
	 * when all its entries are equal.
	 */
	public static double smallestGapInColumn(double[][] matrix, int colInx) {
		double gap = Double.MAX_VALUE;
		for (int r1 = 0; r1 < matrix.length; r1++) {
			for (int r2 = r1 + 1; r2 < matrix.length; r2++) {
				double d = Math.abs(matrix[r1][colInx] - matrix[r2][colInx]);
				if (d > 0 && d < gap)
					gap = d;
			}
		}
		return gap;
	}
}
