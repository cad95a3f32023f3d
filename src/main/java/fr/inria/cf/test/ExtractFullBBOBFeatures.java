/*
 * Reads a tab-separated table of per-function features and expands it so that each function row is
 * repeated for every dimension and trial, with those two values appended. It then writes the
 * result back out as tab-separated text. main runs the three steps in order: the constructor loads
 * the table, updateBBOBFeatureMatrix replaces featureMatrix with the expanded copy, and
 * writeNewFeatureMatrix dumps whatever featureMatrix holds. Calling the update a second time would
 * expand the already expanded matrix again.
 */
package fr.inria.cf.test;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

// This class extracts the full feature matrix of BBOB benchmark result files.
// A master file "BBOB-Main24FeatureMatrix.txt" of which includes only 
// 24 BBOB instances and 8 features.
public class ExtractFullBBOBFeatures {

	private double[][] featureMatrix;
	private int numOfInstances;
	private int numOfFunctions;
	private int numOfFeatures;

	
	public ExtractFullBBOBFeatures(String fullFeatureMatrixFilePath, int numOfInstances,
			int numOfFunctions, int numOfFeatures) {

		this.numOfInstances = numOfInstances;
		this.numOfFunctions = numOfFunctions;
		this.numOfFeatures = numOfFeatures;
		
		// The matrix gets one row per function (numOfFunctions is passed as the row count);
		// numOfInstances is only stored.
		featureMatrix = readFeatureMatrixFile(fullFeatureMatrixFilePath, 
				numOfFunctions, numOfFeatures);

	}
	

	private double[][] readFeatureMatrixFile(String filename, int numInstances, int numFeatures) {
		double[][] fMatrix = new double[numInstances][numFeatures];
				
		try(BufferedReader in = new BufferedReader(new FileReader(filename))){
			String line;
			int i = 0;

			while ((line = in.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(line,"\t");
				if(i != 0){
					int colCnt = 0;
					// Eliminate the name of instance
					st.nextToken(); 
					
					while(st.hasMoreTokens()){
						fMatrix[i-1][colCnt] = Double.parseDouble(st.nextToken());
						colCnt++;
					}
				}				
				i++;
			}
		}catch (IOException e) {
			System.out.println(e);
		}	
		
		return fMatrix;
	}

	
	// Add other features like dimension, trial info, etc.
	private void updateBBOBFeatureMatrix(int[] dimensions, int numOfTrials) {

		// With the values in main this is 24 × 6 × 15 = 2160 rows of 8 + 2 = 10 columns, matching
		// the numOfInstances set there.
		double[][] newFeatureMatrix = new double[featureMatrix.length * dimensions.length
		                                         * numOfTrials][featureMatrix[0].length+2];
		
		int instanceInx = 0;

		for(int fn = 0; fn < featureMatrix.length; fn++) {		
			for(int dim : dimensions) {
				for(int tr = 1; tr <= numOfTrials; tr++) {

					System.arraycopy(featureMatrix[fn],0,newFeatureMatrix[instanceInx],
							0,featureMatrix[0].length);

					newFeatureMatrix[instanceInx][featureMatrix[0].length] = dim;
					// Rows run function first, then dimension, then trial counted from 1. So
					// function 1, dimension 3 (second in the list), trial 2 lands at row 1·90 +
					// 1·15 + 1 = 106.
					newFeatureMatrix[instanceInx][featureMatrix[0].length+1] = tr;

					instanceInx++;
				}
			}
		}
		
		featureMatrix = newFeatureMatrix;
		
	}
	
	
	private void writeNewFeatureMatrix(String filename){
		
		try{
			BufferedWriter out = new BufferedWriter(new FileWriter(filename));
			
			for(int i = 0; i < featureMatrix.length; i++){
				// Every value, including the last in a row, is followed by a tab, and values are
				// written in Java's double form such as 2.0.
				for(int j = 0; j < featureMatrix[0].length; j++)
					out.write(featureMatrix[i][j] + "\t");
				
				out.write("\n");
			}			
			
			out.close();
				
		} catch(IOException e){
			System.out.println(e);
		}
		
	}
	
	
	public double[][] getFeatureMatrix() {
		return featureMatrix;
	}

	public int getNumOfInstances() {
		return numOfInstances;
	}
	public int getNumOfFunctions() {
		return numOfFunctions;
	}
	public int getNumOfFeatures() {
		return numOfFeatures;
	}

	public static void main(String[] args) {

		int numOfInstances = 2160;
		int numOfFunctions = 24;
		int numOfFeatures = 8;
		int[] dimensions = {2,3,5,10,20,40};
		int numOfTrials = 15;
		
		String fullFeatureMatrixFilePath = "BBOB-Main24FeatureMatrix.txt";
		
		ExtractFullBBOBFeatures extractFeatures = new ExtractFullBBOBFeatures(fullFeatureMatrixFilePath,
				numOfInstances, numOfFunctions, numOfFeatures);
		
		extractFeatures.updateBBOBFeatureMatrix(dimensions, numOfTrials);
		extractFeatures.writeNewFeatureMatrix("BBOB-newFeatureMatrix.txt");

	}	
	
	
}
