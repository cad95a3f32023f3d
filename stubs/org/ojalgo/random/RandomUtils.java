// Stand-in for ojalgo's RandomUtils: erfi is the inverse error function, from commons-math3.
package org.ojalgo.random;

import org.apache.commons.math3.special.Erf;

public class RandomUtils {
	public static double erfi(double x) {
		return Erf.erfInv(x);
	}
}
