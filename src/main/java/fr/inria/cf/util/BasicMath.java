package fr.inria.cf.util;

import org.apache.commons.math3.stat.descriptive.moment.StandardDeviation;

public class BasicMath {

	/**
	 * Sample standard deviation (divides by n - 1).
	 */
	public static double standardDeviationCalculate(double[] data) {
		return new StandardDeviation().evaluate(data);
	}
}
