/*
 * Bundles the inputs for a tuning step: benchmark names, feature names, candidate configurations
 * as double arrays, an error matrix and a feature matrix. The constructor stores the given
 * references unchanged and each getter returns the stored reference, so callers share the same
 * lists and arrays and see each other's changes.
 */
package fr.inria.cf.dao;

import java.util.ArrayList;

public class HyperparemeterTuning {

	private ArrayList<String> benchmarkList;
	private ArrayList<String> featureList;
	private ArrayList<double[]> configurationList;	
	private double[][] errorMatrix;
	private double[][] featureMatrix;


	public HyperparemeterTuning(ArrayList<String> benchmarkList,
			ArrayList<String> featureList,
			ArrayList<double[]> configurationList, double[][] errorMatrix,
			double[][] featureMatrix) {
		super();
		this.benchmarkList = benchmarkList;
		this.featureList = featureList;
		this.configurationList = configurationList;
		this.errorMatrix = errorMatrix;
		this.featureMatrix = featureMatrix;
	}

	public ArrayList<String> getBenchmarkList() {
		return benchmarkList;
	}



	public double[][] getErrorMatrix() {
		return errorMatrix;
	}

	public double[][] getFeatureMatrix() {
		return featureMatrix;
	}

	public ArrayList<String> getFeatureList() {
		return featureList;
	}


	public ArrayList<double[]> getConfigurationList() {
		return configurationList;
	}




	
}
