/*
 * Stand-in for jsc.datastructures.PairedData of the Java Statistical Classes: two samples of
 * paired observations, as jsc.onesample.WilcoxonTest takes them.
 */
package jsc.datastructures;

public class PairedData {

	private final double[] x;
	private final double[] y;

	public PairedData(double[] x, double[] y) {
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
