package fr.inria.cf.domain;

/** TODO: This class can be moved to BBOBAlgorithmPerformance.java as an inner class of it!
 * 
 *
 */
public class BBOBInstance {
	
	private String instanceName;
	private int dimension;
	// 10^(-8) 
	private double targetFunctionValue;
	// total number of trials for running this algorithm on this instance 
	private int numOfTrials;
	
	// stores the final fitness value for each trial
	private double[] fitnessPerTrial;
	private int[] iterationPerTrial;
	private int[] isSolvedPerTrial;
	
	// success rate for target function value reached for each trial
	private int numOfSuccesfulTrials;

	/**
	 * Until set, ERT stays at Double.MAX_VALUE, so an unset ERT compares larger than any computed
	 * one.
	 */
	private double ERT; // number of expected trials used to reach the target value 
	
	/**
	 * The trial arrays are sized once, here. setNumOfTrials does not resize them, so the count and
	 * the array lengths can drift apart. A negative count throws NegativeArraySizeException.
	 * targetFunctionValue and dimension stay 0 until their setters are called.
	 */
	public BBOBInstance(int numOfTrials){
		this.numOfTrials = numOfTrials;
		this.fitnessPerTrial = new double[numOfTrials];
		this.iterationPerTrial = new int[numOfTrials];
		this.isSolvedPerTrial = new int[numOfTrials];
		
		this.ERT = Double.MAX_VALUE;
	}

	/**
	 * @return the instanceName
	 */
	public String getInstanceName() {
		return instanceName;
	}

	/**
	 * @param instanceName the instanceName to set
	 */
	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}

	/**
	 * @return the dimension
	 */
	public int getDimension() {
		return dimension;
	}

	/**
	 * @param dimension the dimension to set
	 */
	public void setDimension(int dimension) {
		this.dimension = dimension;
	}

	/**
	 * @return the numOfTrial
	 */
	public int getNumOfTrials() {
		return numOfTrials;
	}

	/**
	 * @param numOfTrial the numOfTrial to set
	 */
	public void setNumOfTrials(int numOfTrial) {
		this.numOfTrials = numOfTrial;
	}

	/**
	 * @return the fitnessPerTrial
	 */
	public double[] getFitnessPerTrial() {
		// Returns the array itself, so writes through it change this instance. The same holds for
		// the other array getters and setters.
		return fitnessPerTrial;
	}

	/**
	 * @param fitnessPerTrial the fitnessPerTrial to set
	 */
	public void setFitnessPerTrial(double[] fitnessPerTrial) {
		this.fitnessPerTrial = fitnessPerTrial;
	}

	/**
	 * @return the iterationPerTrial
	 */
	public int[] getIterationPerTrial() {
		return iterationPerTrial;
	}

	/**
	 * @param iterationPerTrial the iterationPerTrial to set
	 */
	public void setIterationPerTrial(int[] iterationPerTrial) {
		this.iterationPerTrial = iterationPerTrial;
	}

	/**
	 * @return the eRT
	 */
	public double getERT() {
		return ERT;
	}

	/**
	 * @param eRT the eRT to set
	 */
	public void setERT(double eRT) {
		ERT = eRT;
	}

	/**
	 * @return the targetFunctionValue
	 */
	public double getTargetFunctionValue() {
		return targetFunctionValue;
	}

	/**
	 * @param targetFunctionValue the targetFunctionValue to set
	 */
	public void setTargetFunctionValue(double targetFunctionValue) {
		this.targetFunctionValue = targetFunctionValue;
	}

	/**
	 * @return the numOfSuccesfulTrials
	 */
	public int getNumOfSuccesfulTrials() {
		return numOfSuccesfulTrials;
	}

	/**
	 * @param numOfSuccesfulTrials the numOfSuccesfulTrials to set
	 */
	public void setNumOfSuccesfulTrials(int numOfSuccesfulTrials) {
		this.numOfSuccesfulTrials = numOfSuccesfulTrials;
	}

	/**
	 * @return the isSolvedPerTrial
	 */
	public int[] getIsSolvedPerTrial() {
		return isSolvedPerTrial;
	}

	/**
	 * @param isSolvedPerTrial the isSolvedPerTrial to set
	 */
	public void setIsSolvedPerTrial(int[] isSolvedPerTrial) {
		this.isSolvedPerTrial = isSolvedPerTrial;
	}	
	
}
