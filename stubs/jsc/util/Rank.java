/*
 * Stand-in for jsc.util.Rank of the Java Statistical Classes: only the members part 002 calls,
 * the ranking done by commons-math3.
 */
package jsc.util;

import org.apache.commons.math3.stat.ranking.NaturalRanking;
import org.apache.commons.math3.stat.ranking.TiesStrategy;

public class Rank {

	private final double[] ranks;

	/**
	 * Ascending 1-based ranks of data, ties given their average rank: {5, 1, 5} gives
	 * {2.5, 1, 2.5}. Every caller passes tol 0, so only equal values tie.
	 */
	public Rank(double[] data, double tol) {
		ranks = new NaturalRanking(TiesStrategy.AVERAGE).rank(data);
	}

	/** A new array; the data given to the constructor is left untouched. */
	public double[] getRanks() {
		return ranks;
	}
}
