// Stand-in for ojalgo's Normal: the normal distribution (draws and cumulative probability),
// handed to commons-math3.
package org.ojalgo.random;

import org.apache.commons.math3.distribution.NormalDistribution;

public class Normal extends RandomNumber {
	private final NormalDistribution distribution;

	public Normal(double mean, double stdDev) {
		distribution = new NormalDistribution(mean, stdDev);
	}

	@Override
	public double doubleValue() {
		return distribution.sample();
	}

	/** Cumulative probability P(X <= x). */
	public double getDistribution(double x) {
		return distribution.cumulativeProbability(x);
	}
}
