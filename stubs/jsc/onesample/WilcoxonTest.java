/*
 * Stand-in for jsc.onesample.WilcoxonTest of the Java Statistical Classes: the two-sided Wilcoxon
 * signed-rank test on paired data, computed by commons-math3.
 */
package jsc.onesample;

import java.util.ArrayList;
import java.util.HashMap;

import jsc.datastructures.PairedData;

import org.apache.commons.math3.distribution.NormalDistribution;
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

	/**
	 * Two-sided p-value from the normal approximation with continuity correction and the
	 * variance reduced for tied ranks; 1 when all differences are zero. (commons-math3 3.6.1
	 * moves its continuity correction away from the mean, so only W and the normal tail are
	 * taken from it.)
	 */
	public double approxSP() {
		int n = differences.length;
		if (n == 0)
			return 1.0;
		double w = new WilcoxonSignedRankTest().wilcoxonSignedRank(differences, new double[n]);
		double mean = n * (n + 1) / 4.0;
		double variance = n * (n + 1) * (2 * n + 1) / 24.0;
		HashMap<Double, Integer> ties = new HashMap<Double, Integer>();
		for (double d : differences)
			ties.merge(Math.abs(d), 1, Integer::sum);
		for (int t : ties.values())
			variance -= (t * t * t - t) / 48.0;
		double z = (Math.abs(w - mean) - 0.5) / Math.sqrt(variance);
		return Math.min(1.0, 2 * new NormalDistribution().cumulativeProbability(-z));
	}

	/**
	 * Two-sided p-value from the exact null distribution (commons-math3); above 30 non-zero
	 * differences, where commons-math3 has no exact distribution, the normal approximation.
	 */
	public double exactSP() {
		int n = differences.length;
		if (n == 0 || n > MAX_EXACT)
			return approxSP();
		return Math.min(1.0, new WilcoxonSignedRankTest().wilcoxonSignedRankTest(differences, new double[n], true));
	}
}
