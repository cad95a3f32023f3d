/*
 * Holds a feature matrix field that nothing here assigns; the constructor ignores its file name,
 * main does nothing, and determineUsefulFeatures returns a new empty list.
 */
package fr.inria.cf.feature;

import java.util.ArrayList;

public class FeatureSelection {
	private double[][] featureMatrix;
	public FeatureSelection(String featureFileName){
		
	}
	public ArrayList<Integer> determineUsefulFeatures(){
		ArrayList<Integer> usefulFeatures=new ArrayList<Integer>();
		
		return usefulFeatures;
	}
	public static void main(String[] args) {
		
	}

}
