// Stand-in for ojalgo's Uniform: a uniform random number on [lower, lower + range).
package org.ojalgo.random;

import java.util.Random;

public class Uniform extends RandomNumber {
	private static final Random RANDOM = new Random();
	private final double lower;
	private final double range;

	public Uniform(double lower, double range) {
		this.lower = lower;
		this.range = range;
	}

	@Override
	public double doubleValue() {
		return lower + range * RANDOM.nextDouble();
	}
}
