/*
 * Holds the results of one BBOB benchmark instance over a fixed number of trials. These are its
 * name, dimension and target value, the fitness, iteration count and solved flag of each trial,
 * the count of successful trials and an ERT figure. The constructor sizes the three per-trial
 * arrays from numOfTrials, and everything else is set through plain setters. Nothing here keeps
 * the counts and the arrays consistent with each other.
 */
package fr.inria.cf.test;

public class BBOBInstance {
	
	private String instanceName;
	private int dimension;
	private double targetFunctionValue;
	private int numOfTrials;
	private double[] fitnessPerTrial;	
	private int[] iterationPerTrial;
	private int[] isSolvedPerTrial;
	private int numOfSuccesfulTrials;
	private double ERT;  
	
	public BBOBInstance(int numOfTrials){
		this.numOfTrials = numOfTrials;
		fitnessPerTrial = new double[numOfTrials];
		iterationPerTrial = new int[numOfTrials];
		isSolvedPerTrial = new int[numOfTrials];
		// ERT starts at the largest double, so an instance whose ERT is never set reads as the
		// worst possible value.
		ERT = Double.MAX_VALUE;
	}
	
	public String getInstanceName() {
		return instanceName;
	}

	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}

	public int getDimension() {
		return dimension;
	}

	public void setDimension(int dimension) {
		this.dimension = dimension;
	}

	public int getNumOfTrials() {
		return numOfTrials;
	}

	/**
	 * Only the stored count changes; the per-trial arrays keep the length chosen in the
	 * constructor.
	 */
	public void setNumOfTrials(int numOfTrials) {
		this.numOfTrials = numOfTrials;
	}

	/**
	 * Returns the array itself, so writes through it change this instance.
	 */
	public double[] getFitnessPerTrial() {
		return fitnessPerTrial;
	}

	public void setFitnessPerTrial(double[] fitnessPerTrial) {
		this.fitnessPerTrial = fitnessPerTrial;
	}

	public int[] getIterationPerTrial() {
		return iterationPerTrial;
	}

	public void setIterationPerTrial(int[] iterationPerTrial) {
		this.iterationPerTrial = iterationPerTrial;
	}

	public double getERT() {
		return ERT;
	}

	public void setERT(double eRT) {
		ERT = eRT;
	}

	public double getTargetFunctionValue() {
		return targetFunctionValue;
	}

	public void setTargetFunctionValue(double targetFunctionValue) {
		this.targetFunctionValue = targetFunctionValue;
	}

	public int getNumOfSuccesfulTrials() {
		return numOfSuccesfulTrials;
	}

	public void setNumOfSuccesfulTrials(int numOfSuccesfulTrials) {
		this.numOfSuccesfulTrials = numOfSuccesfulTrials;
	}

	public int[] getIsSolvedPerTrial() {
		return isSolvedPerTrial;
	}

	public void setIsSolvedPerTrial(int[] isSolvedPerTrial) {
		this.isSolvedPerTrial = isSolvedPerTrial;
	}	
	
}
