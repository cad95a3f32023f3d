package fr.inria.cf.dao;

import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.object.SATMatrixCF;
import fr.inria.cf.util.QuickSort;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.StringTokenizer;

import jsc.util.Rank;

/**
 * The Class WFCSVReader is responsible for reading the CSV file and generation the objects.
 * Currently, it generates three kinds of objects: A fitness matrix, a rank matrix and a error matrix, where error = 1-accuracy
 * After generating the matrices, it conducts some pre-analysis on the input data
 * "WFCSVReader" stands for "Workflow CSV Reader"
 */
public class WFCSVReader {
	
	/** The number of workflows in the CSV file. */
	final int numOfWorkflows;
	
	/** The number of datasets in the CSV file. */
	final int numOfDatasets;
	
	/**
	 * Fitness type
	 *
	 */
	enum FitnessType {

		/** The Maximisation fitness type. */
		Maximisation,
		/** The Minimisation fitness type. */
		Minimisation
	}

	/** The fitness type. **/
	FitnessType fitnessType = FitnessType.Maximisation;

	/** The list of all workflows */
	ArrayList<Integer> workflowList;
	
	/** The list of all datasets */
	ArrayList<Integer> datasetList;
	
	/** The accuracy rate MatrixCF. */
	private MatrixCF accuracyRateMatrixCF;
	
	/** The error MatrixCF. */
	private MatrixCF errorMatrixCF;
	
	/** A boolean matrix showing if a workflow was applicable to a dataset **/
    private boolean[][] workflowApplicableMatrix;

	/** The number of applicable workflows in each dataset */
	private int[] numOfApplicableWorkflowsPerDataset;
	
	/** The number of unsolved datasets **/
	private int numOfUnsolvedDatasets;

	/** The rank MatrixCF. */
	private MatrixCF rankMatrixCF;

	/** The path of the csv file for the accuracy rate */
	private String csvClassificationAccuracyFile;

	/** The avg oracle error. **/
	private double oracleAvgError;
	
	/** The avg best error of single best. **/
	private double singleBestAvgError;
	
	/** The avg random error of each selection. **/
	private double randomAvgError;
	
	/** The avg worst error of each selection. **/
	private double worstAvgError;

	/** The avg worst error of single worst. **/
	private double singleWorstAvgError;

	/** The avg single-best XP Error. **/
	private double singleBestXPAvgError;

	/** The avg single-worst XP Error. **/
	private double singleWorstXPAvgError;

	/** The avg best error of random XP. **/
	private double randomXPAvgError;
	
	/** The single best Configuration. **/
	private String singleBestConfiguration;
	
	/** The avg error per algorithm. **/
	private double[] avgErrorPerConfigurationArr;
	
	/** The sorted algorithm arr **/
	private int[] sortedAlgorithmIndexArr;
	

	/** The configuration level pairwise p test values **/
	private double[][] configurationPairwisePValues;
	
	/**
	 * Instantiates a new WF CSV reader.
	 *
	 * @param csvClassificationAccuracyFile String
	 * @param numOfWorkflows int
	 * @param numOfDatasets int
	 */
	public WFCSVReader(String csvClassificationAccuracyFile, int numOfWorkflows, int numOfDatasets) {

		this.csvClassificationAccuracyFile = csvClassificationAccuracyFile;
	
		this.workflowList = new ArrayList<Integer>();
        this.datasetList = new ArrayList<Integer>();

		this.numOfWorkflows = numOfWorkflows;
		this.numOfDatasets = numOfDatasets;
		
		this.numOfApplicableWorkflowsPerDataset = new int[numOfDatasets];
		  
		// Must run before every step below, because it fills workflowApplicableMatrix and
		// numOfApplicableWorkflowsPerDataset and builds accuracyRateMatrixCF and errorMatrixCF,
		// which all the statistics read.
		readAccuracyCSVFile();
		
		calculateNumOfUnsolvedDatasets();

		// the transposed matrices computed here are not kept
		MatrixCF.getTransposeOfAMatrix(this.accuracyRateMatrixCF.getMatrix());

		this.rankMatrixCF = generateRankMatrixCF(this.accuracyRateMatrixCF, fitnessType);
			
	    MatrixCF.getTransposeOfAMatrix(this.rankMatrixCF.getMatrix());
		
	    // Calculating some statistics based on the reading csv file 
	    oracleAvgError = calculateAvgOracleError();
	    // Must run before the two XP calculations, which read sortedAlgorithmIndexArr filled here;
	    // oracleAvgError is computed first because they return it when there are fewer than 3
	    // workflows.
	    singleBestAvgError = calculateAvgSingleBestError();
	    randomAvgError = calculateAvgRandomError();
	    worstAvgError = calculateAvgWorstError();
	    // This call also sets singleWorstXPAvgError as a side effect; only the best value comes
	    // back through the return.
	    singleBestXPAvgError = calculateAvgSingleBestXPError();
	    randomXPAvgError = calculateAvgRandomXPError();
	    
	}


	/**
	 * Calculate num of unsolved datasets
	 *
	 * @return number of unsolved datasets
	 */
	private int calculateNumOfUnsolvedDatasets() {
		
		this.numOfUnsolvedDatasets =0; 
		// A dataset is unsolved when no workflow is applicable to it.
		for (int dsInx = 0; dsInx < numOfDatasets; dsInx++)
            if (this.numOfApplicableWorkflowsPerDataset[dsInx] ==0)
            	this.numOfUnsolvedDatasets++;
            	
		return numOfUnsolvedDatasets;
	}


	/**
	 * Calculate avg random XP Wrorkflow Selection
	 *
	 * @return double
	 */
	private double calculateAvgRandomXPError() {
		
		Random rand = new Random();
		double iterToCheck = 10000.0;
		 
		double avgError = 0;
		
		ArrayList<Integer> conf3PList = new ArrayList<Integer>();
		
		// With fewer than 3 workflows the loop below could never collect 3 distinct indices and
		// would not end, so the oracle error is returned instead.
		if (3 > errorMatrixCF.getNumOfRows() )
			return oracleAvgError;
		
		for (int instInx = 0; instInx < errorMatrixCF.getNumOfColumns(); instInx++) {
			
			double perInstanceError = 0;
			// Monte Carlo estimate over 10000 draws per dataset; the Random is unseeded, so the
			// result can differ between runs.
			for (int iter = 0; iter < iterToCheck; iter++) {
				
				conf3PList.clear();
				
				// Draws 3 distinct workflow indices by rejecting repeats; inapplicable workflows
				// are not skipped and count with their error of 1.
				do {
				   int confInx = rand.nextInt(errorMatrixCF.getNumOfRows());

				   if (!conf3PList.contains(confInx))
					 conf3PList.add(confInx);
				} while (conf3PList.size() < 3); 
				
				double bestErrorRate = Double.MAX_VALUE;
				
				for (int confInx :conf3PList) {
					if (errorMatrixCF.getMatrix()[confInx][instInx] < bestErrorRate)
						bestErrorRate =  errorMatrixCF.getMatrix()[confInx][instInx];
				}
				
				perInstanceError += bestErrorRate;
				
			}
			
			avgError += (perInstanceError/iterToCheck);
			
		}
		
	    avgError = avgError/errorMatrixCF.getNumOfColumns();
		return avgError;
	}


	/**
	 * Calculate the avg best error of ranking top X workflows for each instance 
	 *
	 * @return  avg best error 
	 */
	private double calculateAvgSingleBestXPError() {

		ArrayList<Integer> topXConfigurations = new ArrayList<Integer>();
		ArrayList<Integer> bottomXConfigurations = new ArrayList<Integer>();
		
		if (3 > errorMatrixCF.getNumOfRows() )
			return oracleAvgError;
		
		// Top 3 and bottom 3 are taken from the ends of the order sorted by average error.
		for (int sortInx = 0; sortInx < sortedAlgorithmIndexArr.length; sortInx++) {
			topXConfigurations.add(sortedAlgorithmIndexArr[sortInx]);
			if (topXConfigurations.size() == 3)
				break;
		}

		for (int sortInx = sortedAlgorithmIndexArr.length -1; sortInx >= 0; sortInx--) {
			bottomXConfigurations.add(sortedAlgorithmIndexArr[sortInx]);
			if (bottomXConfigurations.size() == 3)
				break;
		}
		
		this.singleBestXPAvgError = 0;
		this.singleWorstXPAvgError = 0;

		for (int instInx = 0; instInx < errorMatrixCF.getNumOfColumns(); instInx++) {
			
			// Per dataset only the best of the three chosen workflows counts, e.g. errors 0.2,
			// 0.1, 0.3 give 0.1.
			double minError = Double.MAX_VALUE;
			for (int confInx : topXConfigurations) {
				if (minError > errorMatrixCF.getMatrix()[confInx][instInx])
					minError = errorMatrixCF.getMatrix()[confInx][instInx];
			}
			
			singleBestXPAvgError += minError; 
			
			minError = Double.MAX_VALUE;
			// The bottom set also takes the smallest error of its three, e.g. errors 0.6, 0.9, 0.7
			// give 0.6.
			for (int confInx : bottomXConfigurations) {
				if (minError > errorMatrixCF.getMatrix()[confInx][instInx])
					minError = errorMatrixCF.getMatrix()[confInx][instInx];
			}	

			
			singleWorstXPAvgError += minError; 
		}
		
		singleBestXPAvgError = singleBestXPAvgError/ (double)errorMatrixCF.getNumOfColumns(); 
		singleWorstXPAvgError = singleWorstXPAvgError/ (double)errorMatrixCF.getNumOfColumns(); 
		
		return singleBestXPAvgError;
	}

   /**
    * Calculates the worst average error of worst workflow for each instance 
    *
    * @return avg worst error
    */
   private double calculateAvgWorstError() {
	   
	   double avgError = 0;
	   
	   // The worst workflow per dataset comes from the rank matrix; its error, 1 for an
	   // inapplicable workflow, is then averaged.
	   int [] worstAlgPerInst = SATMatrixCF.getTheWorstAlgorithmArrForEachInstanceBasedOnAResultMatrix(rankMatrixCF.getMatrix());
	   
	   for (int instInx = 0; instInx < rankMatrixCF.getNumOfColumns(); instInx++) {
		   avgError += errorMatrixCF.getMatrix()[worstAlgPerInst[instInx]][instInx];
	   }
	   avgError = avgError/rankMatrixCF.getNumOfColumns();
	   
	   return avgError;
   }
	
	/**
	 * Calculates the average error of selecting workflow randomly 
	 *
	 * @return double
	 */
	private double calculateAvgRandomError() {
		
		double avgError = 0;
		double perInstAvgError = 0;
		
		for (int instInx = 0; instInx < errorMatrixCF.getNumOfColumns(); instInx++) {
			
			perInstAvgError = 0;
			for (int algInx = 0; algInx < errorMatrixCF.getNumOfRows(); algInx++) {
				// The mean per dataset covers only applicable workflows, e.g. errors 0.2 and 0.4
				// with one inapplicable workflow give 0.3.
				if (workflowApplicableMatrix[algInx][instInx]) {
					perInstAvgError += errorMatrixCF.getMatrix()[algInx][instInx];
					if (Double.isNaN(avgError))
						System.out.println(" << instInx #"
										    + instInx +  
						                    " WF-calculateAvgRandomError >> avgError=" + avgError);
				}
			}
			
			if (numOfApplicableWorkflowsPerDataset[instInx] == 0)
				avgError += 1d;
			else
				avgError += (perInstAvgError/numOfApplicableWorkflowsPerDataset[instInx]);
		}

		avgError = avgError/errorMatrixCF.getNumOfColumns();
		
		return avgError;
	}
	
	

	/**
	 * Calculates the average best error of oracle for each instance 
	 *
	 * @return avg error
	 */
	private double calculateAvgOracleError() {

		double avgError = 0;
		
		// The chosen workflow per dataset comes from the rank matrix, and its error is then read
		// from the error matrix.
		int [] bestAlgPerInst = SATMatrixCF.getTheBestAlgorithmArrForEachInstanceBasedOnAResultMatrix(rankMatrixCF.getMatrix());
		
		for (int instInx = 0; instInx < rankMatrixCF.getNumOfColumns(); instInx++)
			avgError = avgError + errorMatrixCF.getMatrix()[bestAlgPerInst[instInx]][instInx];
		
		avgError = avgError/rankMatrixCF.getNumOfColumns();
		
		return avgError;
	}
 

	/**
	 * Identifies and sorts the most robust configurations (workflows) and finds the avg best error of the best workflow for each instance 
	 *
	 * @return the single best error
	 */
	private double calculateAvgSingleBestError() {
		
		this.avgErrorPerConfigurationArr = new double[errorMatrixCF.getNumOfRows()];
		this.sortedAlgorithmIndexArr = new int[errorMatrixCF.getNumOfRows()];  // array index
		
		for (int algInx = 0; algInx < errorMatrixCF.getNumOfRows(); algInx++) {
		
			for (int instInx = 0; instInx < errorMatrixCF.getNumOfColumns(); instInx++)	{
				  avgErrorPerConfigurationArr[algInx] += errorMatrixCF.getMatrix()[algInx][instInx];
			}
			
			avgErrorPerConfigurationArr[algInx] = avgErrorPerConfigurationArr[algInx]/(double)errorMatrixCF.getNumOfColumns();
		}

		// The averages are sorted in a copy so avgErrorPerConfigurationArr keeps its workflow
		// order and stays indexable by workflow.
		QuickSort quickSort = new QuickSort();
		double[] tempVector = new double[avgErrorPerConfigurationArr.length];
		System.arraycopy (avgErrorPerConfigurationArr, 0 , tempVector , 0, avgErrorPerConfigurationArr.length);	
		int[] indexArr = new int[avgErrorPerConfigurationArr.length];
		for (int i = 0; i < avgErrorPerConfigurationArr.length; i++) indexArr[i] = i;
		quickSort.sort(tempVector, indexArr);
		for (int i = 0; i < avgErrorPerConfigurationArr.length; i++) sortedAlgorithmIndexArr[i] = indexArr[i];
		// Index 0 of the sorted order is treated as the lowest average error and the last index as
		// the highest.
		singleWorstAvgError = avgErrorPerConfigurationArr[sortedAlgorithmIndexArr[sortedAlgorithmIndexArr.length -1]];
		
		// workflowList holds 0-based indices, so this is the index of the best workflow as a
		// string.
		singleBestConfiguration = "" + (workflowList.get(sortedAlgorithmIndexArr[0]));
		singleBestAvgError = avgErrorPerConfigurationArr[sortedAlgorithmIndexArr[0]];
		
		return singleBestAvgError;
	}

	/**
	 * Calculates the average error of the top-3 and bottom-3 workflows for a cold-start scenario 
	 *
	 * @param missingInstList the list of missing instances which were not processed by the cf system
	 * @return  double[]
	 */
	public double[] calculateAvgSingleBestAndWorstXPErrorForColdStart(ArrayList<Integer> missingInstList) {
		
		ArrayList<Integer> topXConfigurations = new ArrayList<Integer>();
		ArrayList<Integer> bottomXConfigurations = new ArrayList<Integer>();	
		
		double singleBestXPAvgErrorForCS = 0;
		double singleWorstXPAvgErrorForCS = 0;
		
		if (3 > errorMatrixCF.getNumOfRows() )
			return (new double [] {oracleAvgError, oracleAvgError});
		
		for (int sortInx = 0; sortInx < sortedAlgorithmIndexArr.length; sortInx++) {
			topXConfigurations.add(sortedAlgorithmIndexArr[sortInx]);
			if (topXConfigurations.size() == 3)
				break;
		}

		for (int sortInx = sortedAlgorithmIndexArr.length -1; sortInx >= 0; sortInx--) {
			bottomXConfigurations.add(sortedAlgorithmIndexArr[sortInx]);
			if (bottomXConfigurations.size() == 3)
				break;
		}
		
		singleBestXPAvgErrorForCS = 0;
		singleWorstXPAvgErrorForCS = 0;

		// missingInstList holds dataset column indices; a duplicate index is counted twice, and an
		// empty list divides 0 by 0 and gives NaN.
		for (int instInx : missingInstList) {
			
			double minError = Double.MAX_VALUE;
			for (int confInx : topXConfigurations) {
				if (minError > errorMatrixCF.getMatrix()[confInx][instInx])
					minError = errorMatrixCF.getMatrix()[confInx][instInx];
			}
			
			singleBestXPAvgErrorForCS += minError; 
			
			minError = Double.MAX_VALUE;
			for (int confInx : bottomXConfigurations) {
				if (minError > errorMatrixCF.getMatrix()[confInx][instInx])
					minError = errorMatrixCF.getMatrix()[confInx][instInx];
			}	

			
			singleWorstXPAvgErrorForCS += minError; 
		}
		
		singleBestXPAvgErrorForCS = singleBestXPAvgErrorForCS/ (double)missingInstList.size(); 
		singleWorstXPAvgErrorForCS = singleWorstXPAvgErrorForCS/ (double)missingInstList.size(); 
		
		return (new double [] {singleBestXPAvgErrorForCS, singleWorstXPAvgErrorForCS});
	}
	

	/**
	 * Calculates the average error of the single best and single worst workflow for a cold-start scenario
	 *
	 * @param missingInstList the list of missing instances which were not processed by the cf system
	 * @return  double[]
	 */
	public double[] calculateAvgSingleBestAndWorstErrorForColdStart(ArrayList<Integer> missingInstList) {
		  
		double singleBestAvgErrorForCS = 0;
		double singleWorstAvgErrorForCS = 0;
		
		// Uses the workflows ranked best and worst by average over all datasets, not only over the
		// listed ones.
		for (int instInx : missingInstList)	{
			singleBestAvgErrorForCS += errorMatrixCF.getMatrix()[sortedAlgorithmIndexArr[0]][instInx];
			singleWorstAvgErrorForCS += errorMatrixCF.getMatrix()[sortedAlgorithmIndexArr[sortedAlgorithmIndexArr.length-1]][instInx];
		}
		
		singleBestAvgErrorForCS = singleBestAvgErrorForCS/(double)missingInstList.size();
		singleWorstAvgErrorForCS = singleWorstAvgErrorForCS/(double)missingInstList.size();
		
		return new double[] {singleBestAvgErrorForCS, singleWorstAvgErrorForCS};
	}

	/**
	 * Calculates the average best error of 3 randomly selected workflows for a cold-start scenario
	 *
	 * @param missingInstList the list of missing instances which were not processed by the cf system
	 * @return  double
	 */
	public double calculateAvgRandomXPErrorForColdStart(ArrayList<Integer> missingInstList) {
		
		Random rand = new Random();
		double iterToCheck = 1000000.0;
		 
		double avgError = 0;
		
		ArrayList<Integer> conf3PList = new ArrayList<Integer>();
		
		// Same guard as in calculateAvgRandomXPError: fewer than 3 workflows would keep the draw
		// loop from ending.
		if (3 > errorMatrixCF.getNumOfRows() )
			return oracleAvgError;
		
		for (int instInx : missingInstList) {
			
			double perInstanceError = 0;
			// One million draws per listed dataset, so the cost grows directly with the list size.
			for (int iter = 0; iter < iterToCheck; iter++) {
				
				conf3PList.clear();
				
				do {
				   int confInx = rand.nextInt(errorMatrixCF.getNumOfRows());

				   if (!conf3PList.contains(confInx))
					 conf3PList.add(confInx);
				} while (conf3PList.size() < 3); 
				
				double bestErrorRate = Double.MAX_VALUE;
				
				for (int confInx :conf3PList) {
					if (errorMatrixCF.getMatrix()[confInx][instInx] < bestErrorRate)
						bestErrorRate =  errorMatrixCF.getMatrix()[confInx][instInx];
				}
				
				perInstanceError += bestErrorRate;
				
			}
			
			avgError += (perInstanceError/iterToCheck);
			
		}
		
	    avgError = avgError/missingInstList.size();

		return avgError;
		
	}
		  
    /**
     * Calculates the avg worst error of (cold-start instances) using the knowledge of the worst configuration
     *
     * @param missingInstList the list of missing instances which were not processed by the cf system
     * @return avg worst error
     */
    public double calculateAvgWorstErrorForColdStart(ArrayList<Integer> missingInstList) {
 	   
 	   double avgError = 0;
 	   
 	   int [] worstAlgPerInst = SATMatrixCF.getTheWorstAlgorithmArrForEachInstanceBasedOnAResultMatrix(rankMatrixCF.getMatrix());
 	   
 	   for (int instInx : missingInstList) 
 		   avgError += errorMatrixCF.getMatrix()[worstAlgPerInst[instInx]][instInx];

 	   // An empty list gives NaN here.
 	   avgError = avgError/missingInstList.size();
 	   return avgError;
    }
   		
	
	/**
	 * Generates the rank MatrixCF based on the fitness MatrixCF.
	 * The following example is based on 6 workflows (a-f) and 9 datasets (#1-#9)
	 *
	 *
	 * </br>Fitness/Performance Matrix has the following structure:
	 *
	 *                   D1  D2  D3  D4  D5  D6  D7  D8  D9 
	 * <pre> 
	 			Wf-a |9.5|7.0|2.0|4.0|5.0|6.0|8.0|1.0|3.0 |
	                 -----------------------------
	         		Wf-b |3.0|6.5|1.0|3.0|9.0|3.0|8.0|5.0|7.0 |
	             	-----------------------------
	         		Wf-c |2.0|1.5|8.0|3.0|3.0|1.0|5.0|2.0|2.0 |
	                 -----------------------------
	         		Wf-d |7.0|3.0|3.0|7.0|7.0|9.0|2.0|7.0|9.0 |
	       			-----------------------------
	         		Wf-e |5.0|7.0|9.0|5.5|2.5|3.0|5.5|1.5|8.0 |
	                 -----------------------------
	         		Wf-f |7.0|1.0|3.0|7.0|6.0|5.0|8.0|6.0|5.0 |
	       			-----------------------------
				
	 * </pre>
	 *  
	 * Let assume the following interpretation:
	 * 
	 * A higher fitness is better. In other words, this is a maximization fitness function 
	 * 
	 * For example, 
	 * 
	 * The best Dataset on   		  Workflow/Workflow-a is #1 ($9.5$)
	 *
	 *  
	 * @param fitnessMatrixCF an object of MatrixCF that represents the fitness matrix
	 * @param fitnessType one of the 2 given fitness type: Maximisation or Minimisation
	 * @return an object of MatrixCF that represents the rank matrix 
	 */
	public MatrixCF generateRankMatrixCF(MatrixCF fitnessMatrixCF, FitnessType fitnessType) {
		
	    double[][] rankMatrix = new double[fitnessMatrixCF.getNumOfRows()][fitnessMatrixCF.getNumOfColumns()];		
		double[] tempRankArr = new double[fitnessMatrixCF.getNumOfRows()];	
		
		// The fitness values are copied before transposing so the flip below does not alter the
		// caller's matrix.
		MatrixCF tempFitnessMatrixCF = MatrixCF.getStaticCopyOfAMatrixCF(fitnessMatrixCF);
		double[][] transposeFitnessMatrix = MatrixCF.getTransposeOfAMatrix(tempFitnessMatrixCF.getMatrix());
		
		if (fitnessType == FitnessType.Maximisation) {
			for (int i = 0; i < transposeFitnessMatrix.length; i++) {
				// The column count is taken from row 0, so the matrix needs at least one dataset
				// row.
				for (int j = 0; j < transposeFitnessMatrix[0].length; j++)
					transposeFitnessMatrix[i][j] = 1 - transposeFitnessMatrix[i][j];
			}
		} else if (fitnessType == FitnessType.Minimisation)
		{
			//Do nothing!
		}

		// Each row of the transposed matrix is one dataset, so the workflows are ranked against
		// each other within a dataset, and the ranks are written back into workflow-by-dataset
		// order.
		for (int instInx = 0; instInx < transposeFitnessMatrix.length; instInx++) {
			tempRankArr = new Rank(transposeFitnessMatrix[instInx],0.0).getRanks();
			
			for (int algInx = 0; algInx < rankMatrix.length; algInx++) {
				rankMatrix[algInx][instInx] = tempRankArr[algInx];
			}
		}
		
	   return (new MatrixCF(rankMatrix));
	}



	/**
	 * Read accuracy file.
	 *
	 * The CSV file has a header line, then one line per dataset: the first column is the dataset name,
	 * followed by the accuracy rate of each workflow (WF#1-ACC, WF#2-ACC, ...).
	 *
	 * Please note:
	 * 
	 * When a workflow is not applicable because the workflow does not have the correct operator/component to be run on the under-test dataset, 
	 * the accuracy rate will show a -99.0 value
	 */
	private void readAccuracyCSVFile() {
		
       // Arrays are sized from the constructor counts rather than from the file; a file with more
       // workflows or datasets overflows them and, through the catch below, ends the process.
       double[][] accuracyRateMatrix = new double[numOfWorkflows][numOfDatasets];
       double[][] errorRateMatrix = new double[numOfWorkflows][numOfDatasets];  
       workflowApplicableMatrix = new boolean[numOfWorkflows][numOfDatasets];
		
	   try {
		   BufferedReader in = new BufferedReader(new FileReader(csvClassificationAccuracyFile));
		   String str;
		   int wfInx = 0, dsInx = 0;
		   int i = 0;

		   while ((str = in.readLine()) != null) {
	           StringTokenizer st = new StringTokenizer(str, ",");
	           // Line 0 is the header and is skipped; data line i becomes dataset index i-1.
	           if (i != 0) {
	        	 dsInx = (i-1); 
	             datasetList.add(dsInx);

	             // Drops the dataset name in the first column.
	             st.nextToken();
	             wfInx = 0;
	             while (st.hasMoreTokens()) {
	            	 // Only the first data line fills workflowList, so its size follows that
	            	 // line's column count, not numOfWorkflows.
	            	 if (i ==1)
	            		 workflowList.add(wfInx);
	            	 
	                 double accuracyRate = Double.parseDouble(st.nextToken().trim());
	                 // An exact -99 marks a workflow that cannot run on the dataset; it counts as
	                 // accuracy 0 and error 1 and is left out of the applicable count.
	                 if (accuracyRate == -99d) {
	                	 accuracyRateMatrix[wfInx][dsInx] = 0d;  
	                     errorRateMatrix[wfInx][dsInx] = 1d;
	                     workflowApplicableMatrix[wfInx][dsInx] = false;
	                 } else {
	                	 accuracyRateMatrix[wfInx][dsInx] = accuracyRate;
	                     errorRateMatrix[wfInx][dsInx] = 1d -accuracyRate;
	                     workflowApplicableMatrix[wfInx][dsInx] = true;
	                     numOfApplicableWorkflowsPerDataset[dsInx]++;
	                 }

	                 wfInx++;
	             }
	           }
	           
	           i++;
           }
		   in.close();

		   for (wfInx = 0; wfInx < numOfWorkflows; wfInx++) {
              for (dsInx = 0; dsInx < numOfDatasets; dsInx++) { 
        	   // Every cell not marked applicable, including cells the file never supplied because
        	   // its rows or lines were short, is forced to accuracy 0 and error 1.
        	   if (!workflowApplicableMatrix[wfInx][dsInx]) {
           	      accuracyRateMatrix[wfInx][dsInx] = 0d;
                  errorRateMatrix[wfInx][dsInx] = 1d;
                 }
              }
		   }

	   }
	   catch (Exception e) {
		   // Any read or parse failure stops the JVM with status -1 instead of leaving partly
		   // filled matrices.
		   e.printStackTrace();System.exit(-1);
	   }
	   
       this.accuracyRateMatrixCF = new MatrixCF(accuracyRateMatrix);
       this.errorMatrixCF = new MatrixCF(errorRateMatrix);
	}


	/**
	 * Write WF DS matrix.
	 *
	 * @param filename the filename
	 * @param matrix 2D Array of Double
	 * @param takeTranspose whether should take transpose : WF become columns
	 */
	private void writeWFDSMatrix(String filename, double[][] matrix, boolean takeTranspose) {
	    try {

	       BufferedWriter out = new BufferedWriter(new FileWriter(filename));
	       // Without transpose the matrix is indexed [dataset][workflow]; with takeTranspose it is
	       // indexed [workflow][dataset].
	       int inx1Lim = numOfDatasets, inx2Lim = numOfWorkflows;
	       if (takeTranspose) {
	    	   inx1Lim = numOfWorkflows; inx2Lim = numOfDatasets;
	       }
	
		   for (int inx1 = 0; inx1 < inx1Lim; inx1++)
		   {
			   for (int inx2 = 0; inx2 < inx2Lim; inx2++) 
	               { 
	            	   // Each value is followed by a comma, so every row ends with a trailing
	            	   // comma.
	            	   out.write(matrix[inx1][inx2] + ",");
	               }
			   out.write("\n");
		   } 
	
	       out.close();
		}
		catch (IOException e) { e.printStackTrace(); System.exit(-1); }
		System.out.println(" << writeWFDSMatrix >> " + filename + " written !");
	}

	
	/**
	 * Write the whole content of the matrix of the accuracy CSV into a file
	 *
	 * @param filename the filename
	 */
	private void writeCSVAccuracyFile(String filename) {
	    try {
		       BufferedWriter out = new BufferedWriter(new FileWriter(filename));
		       out.write("Dataset" );
		       for (int wf:workflowList)
		    	   out.write(",WF#" + (wf+1) + "-ACC");
		       out.write("\n");
			   for (int inx1 = 0; inx1 < numOfDatasets; inx1++)
			   {
				   out.write("DS#" + (datasetList.get(inx1)+1));
				   for (int inx2 = 0; inx2 < numOfWorkflows; inx2++) 
		               { 
		            	   // Inapplicable cells are written as 0.0, not -99, so reading this file
		            	   // back marks them as applicable.
		            	   out.write("," + this.accuracyRateMatrixCF.getMatrix()[inx2][inx1]);
		               }
				   out.write("\n");
			   } 
		
		       out.close();
			}
	    	catch (IOException e) { e.printStackTrace(); System.exit(-1); }
			System.out.println(" << writeCSVAccuracyFile >> " + filename + " written !");
	  }
		
//	Getters
	
	/** Returns the number of workflows. **/
	public int getNumOfWorkflows() {
		return numOfWorkflows;
	}

	/** Returns the number of datasets. **/
	public int getNumOfDatasets() {
		return numOfDatasets;
	}

	/** Returns the fitness type. **/
	public FitnessType getFitnessType() {
		return fitnessType;
	}

	/** Returns the workflow list. **/
	public ArrayList<Integer> getWorkflowList() {
		return workflowList;
	}

	/** Returns the dataset list. **/
	public ArrayList<Integer> getDatasetList() {
		return datasetList;
	}

	/** Returns the accuracy CF matrix. **/
	public MatrixCF getAccuracyRateMatrixCF() {
		return accuracyRateMatrixCF;
	}


	/** Returns the error CF matrix. **/
	public MatrixCF getErrorMatrixCF() {
		return errorMatrixCF;
	}

	/** Returns the rank CF matrix. **/
	public MatrixCF getRankMatrixCF() {
		return rankMatrixCF;
	}
 

	/** Returns the workflow application matrix. **/
	public boolean[][] getWorkflowApplicableMatrix() {
		return workflowApplicableMatrix;
	}

	/** Returns the accuracy CSV file used. **/
	public String getCsvClassificationAccuracyFile() {
		return csvClassificationAccuracyFile;
	}

	/** Returns the oracle avg. error. **/
	public double getOracleAvgError() {
		return oracleAvgError;
	}

	/** Returns the avg. error of the single best workflow. **/
	public double getSingleBestAvgError() {
		return singleBestAvgError;
	}

	/** Returns the avg. error of selecting a workflow randomly. **/
	public double getRandomAvgError() {
		return randomAvgError;
	}

	/** Returns the avg. error of the worst workflow. **/
	public double getWorstAvgError() {
		return worstAvgError;
	}

	/** Returns the avg. error of the single worst workflow. **/
	public double getSingleWorstAvgError() {
		return singleWorstAvgError;
	}
	

	/** Returns the avg. error of selecting the top-3 single best workflow. **/
	public double getSingleBestXPAvgError() {
		return singleBestXPAvgError;
	}

	/** Returns the avg. error of selecting the top-3 single worst workflow. **/
	public double getSingleWorstXPAvgError() {
		return singleWorstXPAvgError;
	}

	/** Returns the avg. error of selecting the top-3 random workflow. **/
	public double getRandomXPAvgError() {
		return randomXPAvgError;
	}
	
	/** Returns the ID of the single best workflow. **/
	public String getSingleBestConfiguration() {
		return singleBestConfiguration;
	}

	/** Returns the avg erro per configuration array. **/
	public double[] getAvgErrorPerConfigurationArr() {
		return avgErrorPerConfigurationArr;
	}
    
	/** Returns the sorted algorithm array. **/
	public int[] getSortedAlgorithmIndexArr() {
		return sortedAlgorithmIndexArr;
	}

	/** Returns the configuration level pairwise p test values. **/
	public double[][] getConfigurationPairwisePValues() {
		return configurationPairwisePValues;
	}

	/** Returns the number of applicable workflows per dataset. **/
	public int[] getNumOfApplicableWorkflowsPerDataset() {
		return numOfApplicableWorkflowsPerDataset;
	}

	/** Returns the number of unsolved datasets. **/
	public int getNumOfUnsolvedDatasets() {
		return numOfUnsolvedDatasets;
	}

	public static void main(String[] args) {
	
		String csvClassificationAccuracyFile = "WF-accuracy-Dec26AllTraining.csv"; int numOfWorkflows = 16497; int numOfDatasets = 117;

		new WFCSVReader(csvClassificationAccuracyFile, numOfWorkflows, numOfDatasets);
	}

}
