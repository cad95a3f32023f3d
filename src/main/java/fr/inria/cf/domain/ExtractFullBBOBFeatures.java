/*
 * Expands a tab-separated feature table with one row per function into a table with one row per
 * function, dimension and trial. The constructor reads the file into featureMatrix right away,
 * skipping a header line and the label column of each row. updateBBOBFeatureMatrix then replaces
 * that matrix with the expanded one. writeNewFeatureMatrix writes whatever matrix is current, so
 * it must run after the update to produce the expanded rows, which is the order main uses.
 */
package fr.inria.cf.domain;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

public class ExtractFullBBOBFeatures {
	/**
	 * Holds the matrix as read from the file; after the update it is replaced by the expanded
	 * matrix, which has two extra columns.
	 */
	private double [][] featureMatrix;
	/** Number of instances */
	private int numOfInstances;
	/** Number of functions */
	private int numOfFunctions;
	private int numOfFeatures;
	
	
	/**
	 * Constructor
	 * 
	 * @param fullFeatureMatrixFilePath
	 * @param numOfInstances
	 * @param numOfFunctions
	 * @param numOfFeatures
	 */
	public ExtractFullBBOBFeatures(String fullFeatureMatrixFilePath, int numOfInstances, int numOfFunctions, int numOfFeatures) {
		// These counts are only returned by the getters; the shape of the matrix comes from the
		// function and feature counts passed to the reader.
		this.numOfInstances = numOfInstances;
		this.numOfFunctions = numOfFunctions;
		this.numOfFeatures = numOfFeatures;
		
		/** Read the feature matrix */
		featureMatrix = readFeatureMatrixFile(fullFeatureMatrixFilePath, numOfFunctions, numOfFeatures);
	}
	
	/**
	 * Method to read input file
	 * @param filename
	 * @return
	 */
	private double[][] readFeatureMatrixFile(String filename, int numInstances, int numFeatures) {
		// Rows are sized by numInstances, which the constructor fills with the function count.
		// Data line k after the header goes to row k-1, and the cells after the label fill columns
		// 0 upward. More lines or cells than that throw ArrayIndexOutOfBoundsException, and a
		// non-numeric cell throws NumberFormatException; only IOException is caught.
		String line = null;
		StringTokenizer tokenizer;
		double[][] fMatrix = new double[numInstances][numFeatures];
		
		try (BufferedReader reader = new BufferedReader(new FileReader(filename))) {
			
			int i = 0;
			while((line = reader.readLine()) != null) {
				tokenizer = new StringTokenizer(line, "\t");
				
				// the first line is a header
				if(i != 0) {
					int colCnt = 0;
					tokenizer.nextToken(); // skip the first column (row label)
					
					while(tokenizer.hasMoreTokens()) {
						// Cells that a short row leaves unfilled stay 0.0.
						fMatrix[i - 1][colCnt] = Double.parseDouble(tokenizer.nextToken());
						colCnt++;
					}
				}
				i++;
			} // end of while
			
			return fMatrix;
		}
		catch (IOException e) {
			// On a read error the message is printed and the partly filled matrix is still
			// returned.
			System.out.println(e);
		}
		
		return fMatrix;
	}
	
	/**
	 * numOfInstances = #functionNumbers * #dimensions * #trial
	 */
	private void updateBBOBFeatureMatrix(int [] dimensions, int numOfTrials) {
		// Each source row is copied once per dimension and trial pair, so the row count is
		// functions × dimensions × trials. With main's values that is 24 × 6 × 15 = 2160 rows of 8
		// + 2 = 10 columns. The last two columns hold the dimension and the 1-based trial number.
		// Row 0 must exist to size the columns.
		double [][] newFeatureMatrix = new double[featureMatrix.length * dimensions.length * numOfTrials][featureMatrix[0].length + 2];
		int instanceInx = 0;
		
		for(int fn = 0; fn < featureMatrix.length; fn++) 
			for(int dim : dimensions)
				for(int tr = 1; tr <= numOfTrials; tr++) {
					System.arraycopy(featureMatrix[fn], 0, newFeatureMatrix[instanceInx], 0, featureMatrix[0].length);
					// add dimension 
					newFeatureMatrix[instanceInx][featureMatrix[0].length] = dim;
					// add trial
					newFeatureMatrix[instanceInx][featureMatrix[0].length + 1] = tr;
					
					// Function is the outermost loop, then dimension in array order, then trial,
					// so function fn's rows start at fn × dimensions.length × numOfTrials.
					instanceInx++;
				}
		
		// Update old feature matrix
		featureMatrix = newFeatureMatrix;
	}
	
	/**
	 * Writes the feature matrix as tab-separated rows
	 */
	private void writeNewFeatureMatrix(String filename) {
		try {
			BufferedWriter writer = new BufferedWriter(new FileWriter(filename));
			
			// Every value in a row, including the last, is followed by a tab, and a newline ends
			// the row; the column count is taken from row 0.
			for(int i = 0; i < featureMatrix.length; i++) {
				for(int j = 0; j < featureMatrix[0].length; j++)
					writer.write(featureMatrix[i][j]+"\t");
				writer.write("\n");
			}
						
			writer.close();
		}
		catch (IOException e) {
			System.out.println(e);
		}
	}
	

	// ------------------------------------------------------------
	// Getter Methods
	// ------------------------------------------------------------
	
	public double [][] getFeatureMatrix() {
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
		/** Initialization */
		int numOfInstances = 2160;
		int numOfFunctions = 24;
		int numOfFeatures = 8;
		int [] dimensions = new int[]{2, 3, 5, 10, 20, 40};
		int numOfTrials = 15;

		// Read feature matrix
		String fullFeatureMatrixFilePath = "BBOB-Main24FeatureMatrix.txt";
		ExtractFullBBOBFeatures extractFeatures = new ExtractFullBBOBFeatures(fullFeatureMatrixFilePath, numOfInstances, numOfFunctions, numOfFeatures);
		// Update features
		extractFeatures.updateBBOBFeatureMatrix(dimensions, numOfTrials);
		// Write
		extractFeatures.writeNewFeatureMatrix("BBOB-newFeatureMatrix.txt");
	}
}
