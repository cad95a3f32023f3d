/*
 * Stand-in for jsc.onesample.WilcoxonTest of the Java Statistical Classes (not on a registry
 * here): the two-sided Wilcoxon signed-rank test on paired data, computed by commons-math3.
 */
package jsc.onesample;

import java.util.ArrayList;

import jsc.datastructures.PairedData;

import org.apache.commons.math3.stat.inference.WilcoxonSignedRankTest;

public class WilcoxonTest {

	/** Largest sample commons-math3 computes the exact distribution for. */
	private static final int MAX_EXACT = 30;

	/** The non-zero differences x - y; zero differences carry no sign and are dropped. */
	private final double[] differences;

	public WilcoxonTest(PairedData data) {
		ArrayList<Double> nonZero = new ArrayList<Double>();
		for (int i = 0; i < data.getX().length; i++) {
			double d = data.getX()[i] - data.getY()[i];
			if (d != 0)
				nonZero.add(d);
		}
		differences = new double[nonZero.size()];
		for (int i = 0; i < differences.length; i++)
			differences[i] = nonZero.get(i);
	}

	/** Two-sided p-value from the normal approximation; 1 when all differences are zero. */
	public double approxSP() {
		return pValue(false);
	}

	/**
	 * Two-sided p-value from the exact null distribution; above 30 non-zero differences,
	 * where commons-math3 has no exact distribution, the normal approximation.
	 */
	public double exactSP() {
		return pValue(differences.length <= MAX_EXACT);
	}

	private double pValue(boolean exact) {
		if (differences.length == 0)
			return 1.0;
		double p = new WilcoxonSignedRankTest().wilcoxonSignedRankTest(differences,
				new double[differences.length], exact);
		return Math.min(1.0, p);
	}
}
