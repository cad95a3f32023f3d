/*
 * Immutable record of two averages named CA and KE, a time for each, and a numOfMissingKE count,
 * all fixed in the constructor and read only through getters.
 */
package fr.inria.cf.analyse;

public class MOAPerformance {

	private final double avgCA;
	private final double avgKE;
	
	private final double timeCA;
	private final double timeKE;
	private final int 	numOfMissingKE;

	public MOAPerformance(double avgCA, double avgKE,
						  double timeCA, double timeKE, int numOfMissingKE ) {
		this.avgCA = avgCA;
		this.avgKE = avgKE;
		
		this.timeCA = timeCA;
		this.timeKE = timeKE;
		
		this.numOfMissingKE = numOfMissingKE;
	}

	public double getAvgCA() {
		return avgCA;
	}

	public double getAvgKE() {
		return avgKE;
	}

	public double getTimeCA() {
		return timeCA;
	}

	public double getTimeKE() {
		return timeKE;
	}
	
	public int getNumOfMissingKE() {
		return numOfMissingKE;
	}

}
