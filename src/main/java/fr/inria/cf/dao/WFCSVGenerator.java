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
 * This class is written for WF x DS matrix although MatrixCF class is for IU x I matrix
 */
public class WFCSVGenerator {

	enum FitnessType {
		Maximisation, 
		Minimisation
	}; // value to maximise or minimise
	
	final int numOfWorkflows;
	final int numOfDatasets;
	/**
	 * Maximisation means higher accuracy is better. generateRankMatrixCF flips the values so that
	 * rank 1 is the best.
	 */
	FitnessType fitnessType = FitnessType.Maximisation; // which is the better rank higher or lower
	
	ArrayList<Integer> workflowList; // workflow ids seen in the accuracy file
	ArrayList<Integer> datasetList;

	/**
	 * numOfWorkflows x numOfDatasets matrix
	 */
	private MatrixCF accuracyRateMatrixCF;
	private MatrixCF errorMatrixCF;
	/**
	 * A cell is true only where the file gave a non-NaN accuracy for that pair.
	 */
	private boolean[][] workflowApplicableMatrix;
	/**
	 * Workflow x dataset ranks, computed separately within each dataset column.
	 */
	private MatrixCF rankMatrixCF; // this is the final rating matrix

	private String classificationAccuracyFile;
	
	private double oracleAvgError;
	private double singleBestAvgError;
	private double randomAvgError;
	private double worstAvgError;
	private double singleWorstAvgError;
	private double singleBestXPAvgError; // single best avg error but takes best of top 3 
	private double singleWorstXPAvgError;
	private double randomXPAvgError; // random avg error but takes best of random 3
	private String singleBestConfiguration; 
	private double[] avgErrorPerConfigurationArr; // avg error per algorithm
	private int[] sortedAlgorithmIndexArr;
	private double[][] configurationPairwisePValues;

	public WFCSVGenerator(String classificationAccuracyFile, int numOfWorkflows, int numOfDatasets) {
		this.classificationAccuracyFile = classificationAccuracyFile;
		workflowList = new ArrayList<Integer>();
		datasetList = new ArrayList<Integer>();
		this.numOfWorkflows = numOfWorkflows;
		this.numOfDatasets = numOfDatasets;
		
		// The order of these calls matters. readAccuracyFile builds the accuracy and error
		// matrices that every later step reads. The oracle error must be set before the XP
		// methods, because they return it when there are fewer than 3 workflows.
		// calculateAvgSingleBestError fills sortedAlgorithmIndexArr, which
		// calculateAvgSingleBestXPError reads.
		readAccuracyFile(); // it also creates the accuracyRateMatrixCF
		rankMatrixCF = generateRankMatrixCF(accuracyRateMatrixCF, fitnessType);
		
		oracleAvgError = calculateAvgOracleError();
		singleBestAvgError = calculateAvgSingleBestError();
		randomAvgError = calculateAvgRandomError();
		worstAvgError = calculateAvgWorstError();
		singleBestXPAvgError = calculateAvgSingleBestXPError();
		randomXPAvgError = calculateAvgRandomXPError(); // average random error of 3P algorithms 
	}

	// calculate average error expected from a run with 3P algorithms
	private double calculateAvgRandomXPError() {
		// The Random is unseeded, so the estimate changes a little from run to run. Each dataset
		// gets 10000 draws.
		Random rand = new Random();
		double iterToCheck = 10000d;
		double avgError = 0d;

		// 3Preferred Algo
		ArrayList<Integer> conf3PList = new ArrayList<Integer>();

		// Three distinct workflows are drawn below. With fewer than 3 rows the do-while could
		// never finish, so the oracle error is returned instead.
		if (3 > errorMatrixCF.getNumOfRows())
			return oracleAvgError;

		double perInstanceError;
		int confInx;
		double bestErrorRate;
		for (int instInx = 0; instInx < errorMatrixCF.getNumOfColumns(); instInx++) {
			perInstanceError = 0;
			for (int iter = 0; iter < iterToCheck; iter++) {
				conf3PList.clear();

				// Draws are uniform and without repeats, and the loop stops at exactly 3 distinct
				// row indices.
				do {
					confInx = rand.nextInt(errorMatrixCF.getNumOfRows());
					if (!conf3PList.contains(confInx))
						conf3PList.add(confInx);
				} while (conf3PList.size() < 3);

				bestErrorRate = Double.MAX_VALUE;
				for (Integer conf : conf3PList) {
					confInx = conf;
					if (errorMatrixCF.getMatrix()[confInx][instInx] < bestErrorRate)
						bestErrorRate = errorMatrixCF.getMatrix()[confInx][instInx];
				}

				perInstanceError += bestErrorRate;
			}
			avgError += perInstanceError / iterToCheck;
		}
		avgError /= errorMatrixCF.getNumOfColumns();
		return avgError;
	}

	// calculate the performance of single best for 3 preferred
	private double calculateAvgSingleBestXPError() {

		ArrayList<Integer> topXConfigurations = new ArrayList<Integer>();
		ArrayList<Integer> bottomXConfigurations = new ArrayList<Integer>();

		if (3 > errorMatrixCF.getNumOfRows())
			return oracleAvgError;

		for (int sortInx = 0; sortInx < sortedAlgorithmIndexArr.length; sortInx++) {
			topXConfigurations.add(sortedAlgorithmIndexArr[sortInx]);
			if (topXConfigurations.size() == 3)
				break;
		}

		// The bottom 3 are collected from the end of the sorted order, so the last entry comes
		// first.
		for (int sortInx = sortedAlgorithmIndexArr.length - 1; sortInx >= 0; sortInx--) {
			bottomXConfigurations.add(sortedAlgorithmIndexArr[sortInx]);
			if (bottomXConfigurations.size() == 3)
				break;
		}

		// The fields are written directly here. singleWorstXPAvgError is set only as a side effect
		// of this method.
		singleBestXPAvgError = 0d;
		singleWorstXPAvgError = 0d;

		int confInx;
		double minError;
		for (int instInx = 0; instInx < errorMatrixCF.getNumOfColumns(); instInx++) {
			minError = Double.MAX_VALUE;
			for (Integer conf : topXConfigurations) {
				confInx = conf;
				if (minError > errorMatrixCF.getMatrix()[confInx][instInx])
					minError = errorMatrixCF.getMatrix()[confInx][instInx];
			}
			singleBestXPAvgError += minError;

			minError = Double.MAX_VALUE;
			for (Integer conf : bottomXConfigurations) {
				confInx = conf;
				if (minError > errorMatrixCF.getMatrix()[confInx][instInx])
					minError = errorMatrixCF.getMatrix()[confInx][instInx];
			}
			// Even for the bottom 3, the lowest error of the three is taken for each dataset.
			singleWorstXPAvgError += minError;
		}
		singleBestXPAvgError /= errorMatrixCF.getNumOfColumns();
		singleWorstXPAvgError /= errorMatrixCF.getNumOfColumns();
		return singleBestXPAvgError;
	}


	// calculate average error expected from a run with worst algorithms
	private double calculateAvgWorstError() {
		double avgError = 0d;
		// The worst workflow for each dataset is picked from the rank matrix, and its value is
		// then read from the error matrix.
		int[] worstAlgPerInst = SATMatrixCF.getTheWorstAlgorithmArrForEachInstanceBasedOnAResultMatrix(rankMatrixCF
				.getMatrix());
		for (int instInx = 0; instInx < rankMatrixCF.getNumOfColumns(); instInx++)
			avgError += errorMatrixCF.getMatrix()[worstAlgPerInst[instInx]][instInx];
		avgError /= rankMatrixCF.getNumOfColumns();
		return avgError;
	}

	// calculate average error expected from a run with 1P algorithm
	private double calculateAvgRandomError() {
		double avgError = 0d;
		for (int instInx = 0; instInx < errorMatrixCF.getNumOfColumns(); instInx++)
			for (int algInx = 0; algInx < errorMatrixCF.getNumOfRows(); algInx++)
				avgError += errorMatrixCF.getMatrix()[algInx][instInx];
		// This is the mean of every cell. For example, errors 0.1, 0.3, 0.2 and 0.4 give 1.0 / 4 =
		// 0.25.
		avgError /= (errorMatrixCF.getNumOfRows() * errorMatrixCF.getNumOfColumns());
		return avgError;
	}

	// calculate average error expected from the oracle system that returns the best configuration provided by the portfolio
	private double calculateAvgOracleError() {
		double avgError = 0d;
		// The best workflow for each dataset is chosen by rank, and its error is averaged over all
		// datasets.
		int[] bestAlgPerInst = SATMatrixCF.getTheBestAlgorithmArrForEachInstanceBasedOnAResultMatrix(rankMatrixCF
				.getMatrix());
		for (int instInx = 0; instInx < rankMatrixCF.getNumOfColumns(); instInx++)
			avgError += errorMatrixCF.getMatrix()[bestAlgPerInst[instInx]][instInx];
		avgError /= rankMatrixCF.getNumOfColumns();

		return avgError;
	}

	private double calculateAvgSingleBestError() {
		// Each row's mean error is taken over all datasets, a not applicable cell counting as 1.
		avgErrorPerConfigurationArr = new double[errorMatrixCF.getNumOfRows()];
		sortedAlgorithmIndexArr = new int[errorMatrixCF.getNumOfRows()];

		for (int algInx = 0; algInx < errorMatrixCF.getNumOfRows(); algInx++) {
			for (int instInx = 0; instInx < errorMatrixCF.getNumOfColumns(); instInx++)
				avgErrorPerConfigurationArr[algInx] += errorMatrixCF.getMatrix()[algInx][instInx];
			avgErrorPerConfigurationArr[algInx] /= errorMatrixCF.getNumOfColumns();
		}

		QuickSort quickSort = new QuickSort();

		// a temporary data vector
		double[] tempVector = new double[avgErrorPerConfigurationArr.length];
		System.arraycopy(avgErrorPerConfigurationArr, 0, tempVector, 0, avgErrorPerConfigurationArr.length);

		// the sorting index vector
		int[] indexArr = new int[avgErrorPerConfigurationArr.length];
		for (int i = 0; i < avgErrorPerConfigurationArr.length; ++i)
			indexArr[i] = i;

		// sort with the index vector
		quickSort.sort(tempVector, indexArr);

		for (int i = 0; i < avgErrorPerConfigurationArr.length; i++) {
			sortedAlgorithmIndexArr[i] = indexArr[i];
		}// for i

		// singleWorstAvgError is set here as a side effect. Only the best error is returned.
		singleWorstAvgError = avgErrorPerConfigurationArr[sortedAlgorithmIndexArr[sortedAlgorithmIndexArr.length - 1]];

		// This stores the best row's index, which is the workflow id. It is a 0-based id, kept
		// as text.
		singleBestConfiguration = "" + sortedAlgorithmIndexArr[0];
		singleBestAvgError = avgErrorPerConfigurationArr[sortedAlgorithmIndexArr[0]];

		return singleBestAvgError;
	}

	// calculate single best and single worst error with 3P algorithms for given instance list
	// is used in cold start problem tests
	public double[] calculateAvgSingleBestAndWorstXPErrorForColdStart(ArrayList<Integer> missingInstList) {

		ArrayList<Integer> topXConfigurations = new ArrayList<Integer>();
		ArrayList<Integer> bottomXConfigurations = new ArrayList<Integer>();

		double singleBestXPAvgErrorForCS = 0d;
		double singleWorstXPAvgErrorForCS = 0d;

		// The same guard applies as in calculateAvgRandomXPError. Both slots then hold the oracle
		// error.
		if (3 > errorMatrixCF.getNumOfRows())
			return new double[] { oracleAvgError, oracleAvgError };

		for (int sortInx = 0; sortInx < sortedAlgorithmIndexArr.length; sortInx++) {
			topXConfigurations.add(sortedAlgorithmIndexArr[sortInx]);
			if (topXConfigurations.size() == 3)
				break;
		}

		for (int sortInx = sortedAlgorithmIndexArr.length - 1; sortInx >= 0; sortInx--) {
			bottomXConfigurations.add(sortedAlgorithmIndexArr[sortInx]);
			if (bottomXConfigurations.size() == 3)
				break;
		}

		singleBestXPAvgErrorForCS = 0d;
		singleWorstXPAvgErrorForCS = 0d;

		int confInx;
		double minError;
		for (Integer inst : missingInstList) {
			int instInx = inst;

			minError = Double.MAX_VALUE;
			for (Integer topConf : topXConfigurations) {
				confInx = topConf;
				if (minError > errorMatrixCF.getMatrix()[confInx][instInx])
					minError = errorMatrixCF.getMatrix()[confInx][instInx];
			}
			singleBestXPAvgErrorForCS += minError;

			minError = Double.MAX_VALUE;
			for (Integer bottomConf : bottomXConfigurations) {
				confInx = bottomConf;
				if (minError > errorMatrixCF.getMatrix()[confInx][instInx])
					minError = errorMatrixCF.getMatrix()[confInx][instInx];
			}
			singleWorstXPAvgErrorForCS += minError;
		}

		// Each entry of missingInstList must be a 0-based dataset column below numOfDatasets. An
		// empty list gives 0.0 / 0 = NaN.
		singleBestXPAvgErrorForCS /= missingInstList.size();
		singleWorstXPAvgErrorForCS /= missingInstList.size();

		return new double[] { singleBestXPAvgErrorForCS, singleWorstXPAvgErrorForCS };
	}

	// calculate average error expected from a run with 1P algorithm for given instance list
	// is used in cold start problem tests
	public double[] calculateAvgSingleBestAndWorstErrorForColdStart(ArrayList<Integer> missingInstList) {

		double singleBestAvgErrorForCS = 0d;
		double singleWorstAvgErrorForCS = 0d;

		for (Integer inst : missingInstList) {
			int instInx = inst;
			// The best and worst order comes from averages over all datasets, not only over the
			// listed ones.
			singleBestAvgErrorForCS += errorMatrixCF.getMatrix()[sortedAlgorithmIndexArr[0]][instInx];
			singleWorstAvgErrorForCS += errorMatrixCF.getMatrix()[sortedAlgorithmIndexArr[sortedAlgorithmIndexArr.length - 1]][instInx];
		}

		// An empty list yields NaN for both values.
		singleBestAvgErrorForCS /= missingInstList.size();
		singleWorstAvgErrorForCS /= missingInstList.size();

		return new double[] { singleBestAvgErrorForCS, singleWorstAvgErrorForCS };
	}

	// calculate average error expected from a run with 3P algorithms for given instance list
	// is used in cold start problem tests 
	public double calculateAvgRandomXPErrorForColdStart(ArrayList<Integer> missingInstList) {
		Random rand = new Random();
		// This uses 1,000,000 draws per listed dataset, 100 times more than the full-matrix
		// estimate.
		double iterToCheck = 1000000d;
		double avgError = 0d;

		// 3Preferred Algo
		ArrayList<Integer> conf3PList = new ArrayList<Integer>();

		if (3 > errorMatrixCF.getNumOfRows())
			return oracleAvgError;

		double perInstanceError;
		int confInx;
		double bestErrorRate;
		for (Integer inst : missingInstList) {
			int instInx = inst;
			perInstanceError = 0;
			for (int iter = 0; iter < iterToCheck; iter++) {

				conf3PList.clear();

				do {
					confInx = rand.nextInt(errorMatrixCF.getNumOfRows());
					if (!conf3PList.contains(confInx))
						conf3PList.add(confInx);
				} while (conf3PList.size() < 3);

				bestErrorRate = Double.MAX_VALUE;
				for (Integer conf : conf3PList) {
					confInx = conf;
					if (errorMatrixCF.getMatrix()[confInx][instInx] < bestErrorRate)
						bestErrorRate = errorMatrixCF.getMatrix()[confInx][instInx];
				}

				perInstanceError += bestErrorRate;
			}
			avgError += perInstanceError / iterToCheck;
		}

		// An empty list makes this NaN.
		avgError /= missingInstList.size();
		return avgError;
	}

	// calculate average error expected from a run with worst algorithms for given instance list
	// is used in cold start problem tests
	public double calculateAvgWorstErrorForColdStart(ArrayList<Integer> missingInstList) {
		double avgError = 0d;
		int[] worstAlgPerInst = SATMatrixCF.getTheWorstAlgorithmArrForEachInstanceBasedOnAResultMatrix(rankMatrixCF
				.getMatrix());
		for (Integer inst : missingInstList) {
			int instInx = inst;
			avgError += errorMatrixCF.getMatrix()[worstAlgPerInst[instInx]][instInx];
		}
		// An empty list makes this 0.0 / 0, which is NaN.
		avgError /= missingInstList.size();
		return avgError;
	}

	/**
	 * Generate rankMatrixCF from a given fitnessMatrixCF
	 */
	public MatrixCF generateRankMatrixCF(MatrixCF fitnessMatrixCF, FitnessType fitnessType) {
		double[][] rankMatrix = new double[fitnessMatrixCF.getNumOfRows()][fitnessMatrixCF.getNumOfColumns()];
		double[] tempRankArr;

		MatrixCF tempFitnessMatrixCF = MatrixCF.getStaticCopyOfAMatrixCF(fitnessMatrixCF);
		// Transposed so that each row holds one dataset's values across all workflows, which is
		// the vector that Rank works on.
		double[][] transposeFitnessMatrix = MatrixCF.getTransposeOfAMatrix(tempFitnessMatrixCF.getMatrix());

		if (fitnessType == FitnessType.Maximisation) {
			// Accuracy is turned into 1 - accuracy so that a lower value is better, and each
			// workflow is then ranked on that value. Entries marked -99 as not applicable become 1
			// - (-99) = 100, so they rank behind every real accuracy in [0, 1].
			for (int i = 0; i < transposeFitnessMatrix.length; i++)
				for (int j = 0; j < transposeFitnessMatrix[0].length; j++)
					transposeFitnessMatrix[i][j] = 1 - transposeFitnessMatrix[i][j];
		} else if (fitnessType == FitnessType.Minimisation) {

		}

		for (int instInx = 0; instInx < transposeFitnessMatrix.length; instInx++) {
			tempRankArr = new Rank(transposeFitnessMatrix[instInx], 0d).getRanks();
			// The ranks are written back in workflow x dataset layout, the same layout as the
			// input matrix.
			for (int algInx = 0; algInx < rankMatrix.length; algInx++)
				rankMatrix[algInx][instInx] = tempRankArr[algInx];
		}

		return new MatrixCF(rankMatrix);
	}

	/**
	 * Read the DS x WF x accuracy rate file (space separated)
	 */
	private void readAccuracyFile() {
		double[][] accuracyRateMatrix = new double[numOfWorkflows][numOfDatasets];
		double[][] errorRateMatrix = new double[numOfWorkflows][numOfDatasets];
		workflowApplicableMatrix = new boolean[numOfWorkflows][numOfDatasets];

		try {
			BufferedReader in = new BufferedReader(new FileReader(classificationAccuracyFile));
			String str;
			int datasetId, workflowId;
			double accuracyRate;
			int i = 0;
			StringTokenizer st;
			while ((str = in.readLine()) != null) {
				st = new StringTokenizer(str, " ");
				// The file holds 1-based ids in the order dataset, workflow, accuracy. An id of 0,
				// or one above the configured counts, falls outside the arrays. That exception is
				// caught below and ends the process.
				datasetId = Integer.parseInt(st.nextToken().trim()) - 1; // starts from 0
				workflowId = Integer.parseInt(st.nextToken().trim()) - 1; // starts from 0
							
				// Ids are kept in order of first appearance, not sorted, and each id is stored
				// only once.
				if (datasetList.contains(datasetId) == false)
					datasetList.add(datasetId);
								
				if (workflowList.contains(workflowId) == false)
					workflowList.add(workflowId);

				accuracyRate = Double.parseDouble(st.nextToken().trim());
				// A NaN accuracy leaves the cell marked not applicable, so it gets -99 below, the
				// same as a pair that never appears in the file.
				if (!Double.isNaN(accuracyRate)) {
					accuracyRateMatrix[workflowId][datasetId] = accuracyRate;
					errorRateMatrix[workflowId][datasetId] = 1 - accuracyRate;
					workflowApplicableMatrix[workflowId][datasetId] = true;
				}
				i++;
			}
			in.close();

			// replace the base accuracy values for not applicable workflows
			for (int wfInx = 0; wfInx < numOfWorkflows; wfInx++)
				for (int dsInx = 0; dsInx < numOfDatasets; dsInx++)
					if (workflowApplicableMatrix[wfInx][dsInx] == false) {
						// -99 lies outside the 0..1 accuracy range and marks a pair that is not
						// applicable. Its error counts as 1, the worst, as in WFCSVReader.
						accuracyRateMatrix[wfInx][dsInx] = -99;
						errorRateMatrix[wfInx][dsInx] = 1;
					}

		} catch (Exception e) { // Catch exception if any
			// Any read or parse failure stops the whole program with exit code -1.
			e.printStackTrace();
			System.exit(-1);
		}
		accuracyRateMatrixCF = new MatrixCF(accuracyRateMatrix);
		errorMatrixCF = new MatrixCF(errorRateMatrix);
	}

	// rows are datasets and columns are workflows unless takeTranspose is set
	private void writeWFDSMatrix(String filename, double[][] matrix, boolean takeTranspose) {
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(filename));
			int inx1Lim = numOfDatasets;
			int inx2Lim = numOfWorkflows;
			if (takeTranspose) {
				inx1Lim = numOfWorkflows;
				inx2Lim = numOfDatasets;
			}
			for (int inx1 = 0; inx1 < inx1Lim; inx1++)// dataset
			{
				for (int inx2 = 0; inx2 < inx2Lim; inx2++) // workflow
					out.write(matrix[inx1][inx2] + ",");
				out.write("\n");
			}
			// Close the output stream
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(-1);
		}
		System.out.println(" << writeWFDSMatrix >> " + filename + " written !");
	}

	// write csv file with one row per dataset (first column is for dataset to show the rows as dataset names)
	private void writeCSVAccuracyFile(String filename) {
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(filename));

			// write the workflow names
			out.write("Dataset");
			// Header columns follow workflowList order, while the value columns below follow row
			// index.
			for (int wf : workflowList)
				out.write(",WF#"+(wf+1)+"-ACC");
			out.write("\n");

			for (int inx1 = 0; inx1 < numOfDatasets; inx1++)// dataset
			{
				// This needs at least numOfDatasets ids in datasetList. Adding 1 turns the stored
				// 0-based id back into the file's 1-based id.
				out.write("DS#" + (datasetList.get(inx1) + 1));
				for (int inx2 = 0; inx2 < numOfWorkflows; inx2++)// workflow
					out.write("," + accuracyRateMatrixCF.getMatrix()[inx2][inx1]);
				out.write("\n");
			}
			// Close the output stream
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(-1);
		}
		System.out.println(" << writeCSVAccuracyFile >> " + filename + " written !");
	}
	
	public int getNumOfWorkflows() {
		return numOfWorkflows;
	}

	public int getNumOfDatasets() {
		return numOfDatasets;
	}

	public FitnessType getFitnessType() {
		return fitnessType;
	}

	public ArrayList<Integer> getWorkflowList() {
		return workflowList;
	}

	public ArrayList<Integer> getDatasetList() {
		return datasetList;
	}

	public MatrixCF getAccuracyRateMatrixCF() {
		return accuracyRateMatrixCF;
	}

	public MatrixCF getErrorMatrixCF() {
		return errorMatrixCF;
	}

	public MatrixCF getRankMatrixCF() {
		return rankMatrixCF;
	}

	public String getClassificationAccuracyFile() {
		return classificationAccuracyFile;
	}

	public double getOracleAvgError() {
		return oracleAvgError;
	}

	public double getSingleBestAvgError() {
		return singleBestAvgError;
	}

	public double getRandomAvgError() {
		return randomAvgError;
	}

	public double getWorstAvgError() {
		return worstAvgError;
	}

	public double getSingleWorstAvgError() {
		return singleWorstAvgError;
	}

	public double getSingleBestXPAvgError() {
		return singleBestXPAvgError;
	}

	public double getSingleWorstXPAvgError() {
		return singleWorstXPAvgError;
	}

	public double getRandomXPAvgError() {
		return randomXPAvgError;
	}

	public String getSingleBestConfiguration() {
		return singleBestConfiguration;
	}

	public double[] getAvgErrorPerConfigurationArr() {
		return avgErrorPerConfigurationArr;
	}

	public int[] getSortedAlgorithmIndexArr() {
		return sortedAlgorithmIndexArr;
	}

	public double[][] getConfigurationPairwisePValues() {
		return configurationPairwisePValues;
	}

	
	public static void main(String[] args) 
	{
		String classificationAccuracyFile = "classification_Dec26AllTraining.txt";
		// At these sizes each workflow x dataset matrix holds 16497 * 117 = 1,930,149 cells.
		int numOfWorkflows = 16497;
		int numOfDatasets = 117;
		new WFCSVGenerator(classificationAccuracyFile, numOfWorkflows, numOfDatasets);
	}
}
