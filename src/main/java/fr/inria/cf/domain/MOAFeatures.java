/*
 * Holds the header-derived description of one data stream, and computes the attribute total and
 * two ratios once, in the constructor.
 */
package fr.inria.cf.domain;

public class MOAFeatures {
	
	private int    numOfSamples;
	private int    numOfClasses;
	private int    numOfAttributes;
	private int    numOfContAttributes;
	private int    numOfDiscAttributes;
	private double numOfAttributesAndClassesRatio;
	private double numOfContAndDiscAttributesRatio;
	
	public MOAFeatures(int numOfSamples, int numOfClasses, int numOfContAttributes, int numOfDiscAttributes) {
		
		this.numOfSamples 		= numOfSamples;
		this.numOfClasses 	  	= numOfClasses;
		// The class attribute is counted only in numOfClasses, so the total is continuous plus
		// discrete, for example 4 + 2 = 6.
		this.numOfAttributes  	= numOfContAttributes + numOfDiscAttributes;
		
		this.numOfContAttributes = numOfContAttributes;
		this.numOfDiscAttributes = numOfDiscAttributes;
		
		// Computed in double arithmetic: 6 attributes and 3 classes give 2.0. Zero classes gives
		// Infinity, or NaN when there are also no attributes.
		this.numOfAttributesAndClassesRatio = numOfAttributes / (1.0 * numOfClasses);
		
		// With no discrete attributes the ratio is set to 1000.00 rather than dividing by zero; 4
		// continuous and 2 discrete give 2.0.
		if(numOfDiscAttributes != 0)
			this.numOfContAndDiscAttributesRatio = numOfContAttributes / (1.0 * numOfDiscAttributes); 
		else
			this.numOfContAndDiscAttributesRatio = 1000.00;
	}

	public int getNumOfSamples() {
		return numOfSamples;
	}

	public void setNumOfSamples(int numOfSamples) {
		this.numOfSamples = numOfSamples;
	}

	public int getNumOfClasses() {
		return numOfClasses;
	}

	public void setNumOfClasses(int numOfClasses) {
		this.numOfClasses = numOfClasses;
	}

	public int getNumOfAttributes() {
		return numOfAttributes;
	}
	
	public void setNumOfAttributes(int numOfAttributes) {
		this.numOfAttributes = numOfAttributes;
	}

	public int getNumOfContAttributes() {
		return numOfContAttributes;
	}

	/**
	 * Like every setter here, this only stores the value: numOfAttributes and the two ratios keep
	 * what the constructor computed.
	 */
	public void setNumOfContAttributes(int numOfContAttributes) {
		this.numOfContAttributes = numOfContAttributes;
	}

	public int getNumOfDiscAttributes() {
		return numOfDiscAttributes;
	}

	public void setNumOfDiscAttributes(int numOfDiscAttributes) {
		this.numOfDiscAttributes = numOfDiscAttributes;
	}

	public double getNumOfAttributesAndClassesRatio() {
		return numOfAttributesAndClassesRatio;
	}

	public void setNumOfAttributesAndClassesRatio(double numOfAttributesAndClassesRatio) {
		this.numOfAttributesAndClassesRatio = numOfAttributesAndClassesRatio;
	}

	public double getNumOfContAndDiscAttributesRatio() {
		return numOfContAndDiscAttributesRatio;
	}

	public void setNumOfContAndDiscAttributesRatio(double numOfContAndDiscAttributesRatio) {
		this.numOfContAndDiscAttributesRatio = numOfContAndDiscAttributesRatio;
	}
}
