/*
 * Immutable value holder pairing a dataset count with an evaluation time and an accuracy rate; all
 * three fields are final and set only by the constructor.
 */
package fr.inria.cf.domain;

public class CLSF {
	private final int numDatasets;						
	private final double evalTime;
	private final double accuracyRate;
	
	public CLSF(int numDatasets, double evalTime, double accuracyRate){
		this.numDatasets = numDatasets;
		
		this.evalTime = evalTime;
		
		this.accuracyRate = accuracyRate;
	}

	/**
	 * @return the numDatasets
	 */
	public int getNumDatasets() {
		return numDatasets;
	}

	/**
	 * @return the evalTime
	 */
	public double getEvalTime() {
		return evalTime;
	}

	/**
	 * @return the accuracyRate
	 */
	public double getAccuracyRate() {
		return accuracyRate;
	}
}
