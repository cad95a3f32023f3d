package fr.inria.cf.generator;

/**
 * The feature names and values of one SAT instance; the arrays are returned live, so the
 * extractors fill them in place.
 */
public class SATFeature {

	private String instanceType;
	private String instanceName;
	private String instanceFullPathName;
	private String[] featureNameArr;
	private double[] featureValueArr;

	public SATFeature(int numOfFeatures) {
		featureNameArr = new String[numOfFeatures];
		featureValueArr = new double[numOfFeatures];
	}

	public String getInstanceType() {
		return instanceType;
	}

	public void setInstanceType(String instanceType) {
		this.instanceType = instanceType;
	}

	public String getInstanceName() {
		return instanceName;
	}

	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}

	public String getInstanceFullPathName() {
		return instanceFullPathName;
	}

	public void setInstanceFullPathName(String instanceFullPathName) {
		this.instanceFullPathName = instanceFullPathName;
	}

	public String[] getFeatureNameArr() {
		return featureNameArr;
	}

	public double[] getFeatureValueArr() {
		return featureValueArr;
	}
}
