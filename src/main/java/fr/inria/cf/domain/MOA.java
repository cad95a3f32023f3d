/*
 * Immutable holder for one experimental result: sample count, evaluation time, model cost,
 * classification accuracy and kappa estimate. The constructor sets each value once, and getters
 * read it back.
 */
package fr.inria.cf.domain;

/**
 * This class contains information related to the MOA experimental results
 */
public class MOA {
	private final int numSamples;
	private final double evalTime;
	private final double modelCost;
	private final double classificationAccuracy;
	private final double kappaEstimate;
	
	/**
	 * Arguments are stored as given, with no range checks.
	 */
	public MOA(int numSamples, double evalTime, double modelCost, double classificationAccuracy, double kappaEstimate) {
		this.numSamples = numSamples;
		this.evalTime = evalTime;
		this.modelCost = modelCost;
		this.classificationAccuracy = classificationAccuracy;
		this.kappaEstimate = kappaEstimate;
	}

	public int getNumSamples() {
		return numSamples;
	}

	public double getEvalTime() {
		return evalTime;
	}

	public double getModelCost() {
		return modelCost;
	}

	public double getClassificationAccuracy() {
		return classificationAccuracy;
	}

	public double getKappaEstimate() {
		return kappaEstimate;
	}
}
