/*
 * Stand-in for jsc.datastructures.PairedData of the Java Statistical Classes (not on a registry
 * here): two samples of paired observations, as jsc.onesample.WilcoxonTest takes them.
 */
package jsc.datastructures;

public class PairedData {

	private final double[] x;
	private final double[] y;

	public PairedData(double[] x, double[] y) {
		if (x.length != y.length)
			throw new IllegalArgumentException("paired samples differ in length: " + x.length + " and " + y.length);
		this.x = x.clone();
		this.y = y.clone();
	}

	public double[] getX() {
		return x;
	}

	public double[] getY() {
		return y;
	}
}
