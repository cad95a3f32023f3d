// Stand-in for ojalgo's RandomNumber: a distribution that gives a new draw at each call.
package org.ojalgo.random;

public abstract class RandomNumber {
	/** A new draw each call. */
	public abstract double doubleValue();
}
