/*
 * Fills in the instance columns that the input MatrixCF reports as empty, by regression from
 * instance features. apply removes those columns, takes a truncated SVD of the rest into U and V
 * through the inherited helper, and builds one libsvm regression problem per latent dimension.
 * Each problem's inputs are the normalized features of the known instances and its targets are one
 * column of U. applySVM trains the models, predicts latent values for each missing instance,
 * multiplies them by V and writes the results into the shared predictionMatrix. Every working
 * array is a field, so apply has to run before applySVM or the getters give anything useful.
 */
package fr.inria.cf.coldstart;

import fr.inria.cf.dao.ReadDataFiles;
import fr.inria.cf.object.MatrixCF;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.StringTokenizer;

import libsvm.svm;
import libsvm.svm_model;
import libsvm.svm_node;
import libsvm.svm_parameter;
import libsvm.svm_problem;

public class SVRlibsvmV2 extends ColdStartMethod {		
	private Random rand = new Random(12345678L);
	
	private int svm_type;
	private int kernel_type;
	/**
	 * One training problem and one model per SVD dimension; the constructor sizes both arrays to
	 * kSVDTruncationVal and they are filled by dimension index.
	 */
	private svm_problem prob[];
	private svm_model model[];
	private svm_parameter param;
	private svm_node[][] trainingInput; 
	
	private int numOfFeatures;
	private int numOfTrainingInstances;  // N
	
	private double[][] benchMatrix; 
	private ArrayList<Integer> missingInstList;
	
	/**
	 * Rebuilt algorithm values, one row per entry of missingInstList; they are summed into with
	 * +=, so the array must start at zero.
	 */
	private double[][] missingInstAlgRows;
	private double[][] predictionMatrix;
	private double[][] newPredictionMatrix;
	private double[][] featureMatrix;  
	private double[][] UMatrix;
	private double[][] missingUMatrixValues;
	private double[][] VMatrix;	
	/**
	 * SVR outputs: row j is the j-th missing instance and each column is an SVD dimension.
	 */
	private double[][] predictValuesArr;
	private double[][] errorArr;
	private double[] currentFitness;
	private double[] totalDiffArr;
	
	private int kSVDTruncationVal;

	public SVRlibsvmV2(int kSVDTruncationVal, int numOfFeatures, svm_parameter param) {
		
		this.kSVDTruncationVal = kSVDTruncationVal;
		this.numOfFeatures = numOfFeatures;
		this.param = param;
		 
		prob = new svm_problem[kSVDTruncationVal];
		model = new svm_model[kSVDTruncationVal]; 
	}	
	
	/**
	 * Copies every column not in missingInstList and packs them to the left in their original
	 * order: with 5 columns and missing {1,3}, columns 0, 2 and 4 become 0, 1 and 2.
	 */
	private double[][] getPredictionMatrixWithoutMissingInstances(double[][] predictionMatrix, ArrayList<Integer> missingInstList) {
		
		double[][] newPredictionMatrix =  new double[predictionMatrix.length][predictionMatrix[0].length - missingInstList.size()];
		int instInx = 0;
		for (int j = 0 ; j < predictionMatrix[0].length ; j++) {
			if (!missingInstList.contains(j)) {
				for (int i = 0 ; i < predictionMatrix.length ; i++) {
					newPredictionMatrix[i][instInx] = predictionMatrix[i][j];
				}
				instInx++;
			}
		}
		
		return newPredictionMatrix;
	}
	

	/**
	 * Needs UMatrix, featureMatrix, missingInstList and numOfTrainingInstances, all of which apply
	 * sets first; the same feature rows are rebuilt for every dimension and only the targets
	 * change.
	 */
	private void setTrainingData() {
		
		int uInx = 0, instInx;
		svm_node x[][];
		double[][] transposeUMatrix = null;
        transposeUMatrix = MatrixCF.getTransposeOfAMatrix(UMatrix);
		
		for (uInx = 0 ; uInx < UMatrix[0].length ; uInx++) {
			prob[uInx] = new svm_problem();
			x = new svm_node[numOfTrainingInstances][numOfFeatures];
			
			instInx = 0;
			for (int i = 0 ; i < featureMatrix.length ; i++) {
				
				// Missing instances are skipped, so row instInx of x follows the same ascending
				// order as the columns of newPredictionMatrix that the SVD was taken from.
				if (!missingInstList.contains(i)) {
					
					for (int j = 0 ; j < numOfFeatures ; j++) {
														
						x[instInx][j] = new svm_node(); 
						// libsvm feature indices start at 1, so feature j is stored with index
						// j+1.
						x[instInx][j].index = 1 + j; 
						x[instInx][j].value = featureMatrix[i][j]; 
					}
					instInx ++;
				}
			}
			
			prob[uInx].l = numOfTrainingInstances; 
			prob[uInx].x = x; 
					
			double[] tempArr = new double[numOfTrainingInstances];
			instInx = 0;
			int tempArrInx = 0;
			// Targets are column uInx of UMatrix, read as row uInx of its transpose, one per row
			// of UMatrix.
			for (int i = 0 ; i < transposeUMatrix[0].length ; i++) {
				
				tempArr[tempArrInx] = transposeUMatrix[uInx][i];
				tempArrInx++;
			}

			prob[uInx].y = tempArr;
						
		} // one SVR problem per truncated SVD dimension
	}


	private ArrayList<Integer> determineMissingInstanceList(double[][] benchMatrix) {
		
		MatrixCF benchMatrixCF = new MatrixCF(benchMatrix);		
		ArrayList<Integer> missingInstList = new ArrayList<Integer>();	
		for (int j = 0 ; j < benchMatrix[0].length ; j++ ) {
			
			if (benchMatrixCF.getNumOfNonEmptyEntriesPerColumn()[j] == 0) {
				missingInstList.add(j);
			}		
		} 
		
		return missingInstList;
	}
	

	/**
	 * Reads tab-separated numbers into a fixed numOfRows by numOfColumns array. On an IOException
	 * it prints the trace and ends the JVM with status -1.
	 */
	public double[][] loadMatrixFromTxt(String filepath, int numOfRows, int numOfColumns) {
		
		double[][] matrix = new double[numOfRows][numOfColumns];
		
	    try{
	        BufferedReader in = new BufferedReader(new FileReader(filepath));
	        String str;
	        int i = 0;
	        while ((str = in.readLine()) != null) {

	        	StringTokenizer st = new StringTokenizer(str, "	"); //tab split
	        	int colCnt = 0;
	      		while (st.hasMoreTokens()) {
	      		   matrix[i][colCnt] = Double.parseDouble(st.nextToken());
	      		   colCnt++;
	      		}// end While
	      		// A line with fewer than numOfColumns tokens does not advance the row, so the next
	      		// line overwrites it: with 3 columns, a blank line gives colCnt 0 and i stays put.
	      		if (colCnt <= matrix[0].length-1)	{		
	      			i--;
	      		}
	        	i++;
	        } //end While
	        	in.close();
	        	return matrix;
	    }catch (IOException e){
	      e.printStackTrace();
	      System.exit(-1);
	    }
	    return matrix;		
	}
	
	
	/**
	 * Unlike loadMatrixFromTxt, the size comes from the file itself.
	 */
	public double[][] loadMatrixFromTxtWithFirstInfoLine(String filename) {
		
		double[][] matrix = null;
	    try{
	        BufferedReader in = new BufferedReader(new FileReader(filename));
	        String str;
	        int i = 0, nRows, nCols;
	        while ((str = in.readLine()) != null) {

	        	StringTokenizer st = new StringTokenizer(str, "	"); //tab split
	        	if (i != 0) {
	        		int colCnt = 0;
		      		while (st.hasMoreTokens()) {
		      		   matrix[i-1][colCnt] = Double.parseDouble(st.nextToken());
		      		   colCnt++;
		      		} // end While
	        	} else {
	        		// The first line must begin with the row count and the column count; every
	        		// later line i fills row i-1.
	        		nRows = Integer.parseInt(st.nextToken());
	        		nCols = Integer.parseInt(st.nextToken());
	        		matrix = new double[nRows][nCols];
	        	}
	        	i++;
	        } 
	        in.close();
	        return matrix;
	    }catch (IOException e){
	      e.printStackTrace();
	      System.exit(-1);
	    }

	    return matrix;
	}

	
	/**
	 * Builds each missing instance's feature vector in the same 1-based index form used for
	 * training, then asks every dimension's model for its latent value.
	 */
	private void calculatePredictionValues() {
		
		int missInx = 0;
		svm_node[] x;
		for (int j = 0 ; j < missingInstList.size() ; j++) {
			
			x = new svm_node[featureMatrix[0].length];
			for (int ft = 0 ; ft < featureMatrix[0].length ; ft++) {
				x[ft] = new svm_node();
				x[ft].index = ft+1;
				x[ft].value = featureMatrix[missingInstList.get(j)][ft];
			} // end u-feature computation
			for (int uInx = 0 ; uInx < kSVDTruncationVal ; uInx++) {
				predictValuesArr[j][uInx] = svm.svm_predict(model[uInx], x);	 		 		
			}	
			
			missInx++;
		}		
	}
	
	
	private double calculateFitness(int uIndex) {
		
		currentFitness[uIndex] = 0.0;
		totalDiffArr[uIndex] = 0.0;
		double tempDiff = 0;
		
		for (int pr : missingInstList) {			
							 
	 		tempDiff = Math.abs(predictValuesArr[pr][uIndex] - UMatrix[pr][uIndex]);
	 		totalDiffArr[uIndex]  = tempDiff;
	 		errorArr[pr][uIndex] = Math.pow(tempDiff,2);
	 		
	 		currentFitness[uIndex] += errorArr[pr][uIndex];			
		}
		
    	currentFitness[uIndex] /= (2*numOfTrainingInstances);	 
    	return currentFitness[uIndex];
	}

	
	/**
	 * Requires setTrainingData to have filled prob. Training all models must finish before
	 * prediction, which must finish before the matrix is completed.
	 */
	public void applySVM() {
				
		for (int uInx = 0 ; uInx < prob.length ; uInx++) {
			
			model[uInx] = svm.svm_train(prob[uInx], param);
		}
		
		calculatePredictionValues();

		completePredictionMatrix();
	}	
	

	/**
	 * Turns the predicted latent rows into algorithm values through V and prints row 11 of UMatrix
	 * for inspection.
	 */
	private void calculateLinePredictionUsingUVMatrices() {
		 		
		// Row 11 is printed only when UMatrix has at least 12 rows.
		System.out.print(" >> Before U-update: U[11] = ");
		for (int uInx = 0 ; uInx < kSVDTruncationVal && UMatrix.length > 11 ; uInx++) {
			System.out.print(UMatrix[11][uInx] + "\t");
		}
		System.out.println();
		
		// The predictions are copied into missingUMatrixValues; UMatrix itself is left as the SVD
		// gave it.
		for (int j = 0 ; j < missingInstList.size() ; j++) {
			for (int uInx = 0 ; uInx < kSVDTruncationVal ; uInx++) {			
				missingUMatrixValues[j][uInx] = predictValuesArr[j][uInx];  
			}
		}
				
		System.out.print("\n >> After U-update: U[11] = ");
		for (int uInx = 0 ; uInx < kSVDTruncationVal && UMatrix.length > 11 ; uInx++) {
			System.out.print(UMatrix[11][uInx] + "\t");
		}
		
		System.out.println("\n");
		
		int tempInstInx = 0;
		// predicted U rows times V give the missing instances' algorithm values
		for (int j = 0 ; j < missingInstList.size() ; j++) {
			for (int algInx = 0 ; algInx < VMatrix[0].length ; algInx++) { 
				for (int UVInx = 0 ; UVInx < kSVDTruncationVal ; UVInx++) {
					// Each value is the dot product of the instance's latent row with a column of
					// V: with k=2, u=(0.5, 2) and V column (4, 1), the value is 0.5*4 + 2*1 = 4.
					missingInstAlgRows[j][algInx] += missingUMatrixValues[j][UVInx] * VMatrix[UVInx][algInx];
				}
			}
		}	
	}	
	
	/**
	 * Overwrites only the missing columns of predictionMatrix; every other column keeps its input
	 * values.
	 */
	private void completePredictionMatrix() {

		calculateLinePredictionUsingUVMatrices();		
		// add missing rows to the input matrix of ColdStartMethod
		int tempMissInstInx = 0;
		// The k-th missing column met while scanning upward gets row k of missingInstAlgRows. That
		// matches the row order used in calculatePredictionValues only when missingInstList is in
		// ascending order.
		for (int instInx = 0 ; instInx < predictionMatrix[0].length ; instInx++ ) {
			
			if ( missingInstList.contains(instInx) ) {
				
				for (int algInx = 0 ; algInx < predictionMatrix.length ; algInx++) {
					predictionMatrix[algInx][instInx] = missingInstAlgRows[tempMissInstInx][algInx];
				}
				
				tempMissInstInx++;
			}
		}
	}


	public void printTotalDiffArr(int uIndex) {
		System.out.println(" >> totalDiffArr (uInx=" + uIndex + ") : " + totalDiffArr[uIndex] + "\n");
	}

	
	public double[][] getPredictionMatrix() {
		return predictionMatrix;
	}


	public ArrayList<Integer> getMissingInstList() {
		return missingInstList;
	}
	
	
	/**
	 * Writes at most dimensionSize leading values of each row, each followed by a tab, with one
	 * line per row. Write errors are printed and not rethrown.
	 */
	public void writeXDUValuesToTxt(String filename, double[][] UMatrix, int dimensionSize) {
		
    	try {	
    		
    		BufferedWriter out = new BufferedWriter(new FileWriter(filename)); 		        		
    		for (double[] Uline : UMatrix ) {    				 
    			for (int dim = 0 ; dim < dimensionSize ; dim++) {
    				// Rows shorter than dimensionSize are written in full and stop there.
    				if ( dim < Uline.length ) {
                		out.write( Uline[dim] + "	");
    				} else {
    					break;
    				}
    			}
    			out.write("\n");
    		}
    		
    		
    		out.close();
    	}catch (IOException e){
     		System.out.println(e);
    	}
	}


	/**
	 * The steps run in a fixed order: find the missing columns, compute the SVD of the known part,
	 * normalize the features, size the working arrays, build the problems, then train and predict.
	 */
	@Override
	public MatrixCF apply(MatrixCF incompleteMatrixCF, double[][] featureMatrix) {
		
		predictionMatrix = incompleteMatrixCF.getMatrix();
		missingInstList = incompleteMatrixCF.getEmptyColumnList();
		missingInstAlgRows = new double[missingInstList.size()][incompleteMatrixCF.getNumOfRows()];
		
		newPredictionMatrix = getPredictionMatrixWithoutMissingInstances(predictionMatrix, missingInstList);
		missingUMatrixValues = new double[missingInstList.size()][kSVDTruncationVal];
		
		ArrayList<double[][]> UVMatrixPair = setUVMatricesUsingSVD(newPredictionMatrix, kSVDTruncationVal);
		UMatrix = UVMatrixPair.get(0);
		VMatrix = UVMatrixPair.get(1);
		
		this.featureMatrix = normalizeMatrix(featureMatrix);
		// Counts rows of the raw feature matrix, so it assumes one feature row per instance
		// column, with the missing ones among them.
		numOfTrainingInstances = featureMatrix.length - missingInstList.size();
		predictValuesArr = new double[missingInstList.size()][kSVDTruncationVal];
		errorArr = new double[UMatrix.length][kSVDTruncationVal];
		currentFitness = new double[kSVDTruncationVal];
		totalDiffArr = new double[UMatrix.length];
		
		setTrainingData();
		applySVM();
					
		// The result wraps predictionMatrix with the cold-start columns now filled in.
		incompleteMatrixCF = new MatrixCF(predictionMatrix);
		
		return incompleteMatrixCF;
	}
	
	/**
	 * Runs the method once on a kNN prediction matrix, using epsilon-SVR with an RBF kernel;
	 * libsvm reads cache_size in megabytes.
	 */
	public static void main(String[] args) {
		
		svm_parameter param = new svm_parameter();
		param.probability = 1;
		param.gamma = 0.2;
		param.nu = 0.5;
		param.C = 1;
		param.svm_type = svm_parameter.EPSILON_SVR;   // used for SVM Regression...
		param.kernel_type = svm_parameter.RBF;
		param.cache_size = 20000;
		param.eps = 0.0001; 
		
		int kSVDTruncationVal = 5;
		int numOfMaxIterations = 100;
		double momemtum = 0.5;
		
		String mainFolder = "E:/_DELLNtb-Offce/_Eclipse Helios/WorkSpaceINRIA/CFbasedPortfolioSelection/";
		String benchMatrixFilePath = mainFolder + "data/" + "SAT-HAN-rank-coldStart-bench-kFold-10-4-0.1.txt";
		String fullPredMatrixFilePath =  "kNN/10-UserBasedKNN-Cosine-Proximity-04022013191124/SAT-HAN-rank-coldStart-bench-kFold-10-4-0.1-UserBasedKNN-recommend.txt";
		String featureMatrixFilePath = mainFolder + "HAN-features.txt";  
		
		// These sizes must match the prediction file; longer rows or extra lines overflow the
		// array.
		int numOfRows = 19;
		int numOfCols = 1181;
				
		int numOfFeatures = 46;  // dimension of the training data...
		
		SVRlibsvmV2 lr = new SVRlibsvmV2(kSVDTruncationVal, numOfFeatures, param);
				
		// The kNN prediction is the input; the bench's empty columns are the cold-start instances.
		double[][] predMatrix = lr.loadMatrixFromTxt(fullPredMatrixFilePath, numOfRows, numOfCols);
		for (int instInx : new MatrixCF(lr.loadMatrixFromTxtWithFirstInfoLine(benchMatrixFilePath)).getEmptyColumnList())
			for (double[] algRow : predMatrix) algRow[instInx] = -99;
		// The feature file is read as one row of numOfFeatures values for each of the numOfCols
		// instances.
		lr.apply(new MatrixCF(predMatrix), ReadDataFiles.readFeatureMatrixFile(featureMatrixFilePath, numOfCols, numOfFeatures));
	}

}
