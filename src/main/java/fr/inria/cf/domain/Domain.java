/*
 * Sets the contract each benchmark domain fills: locating and loading the full and benchmark rank
 * matrices, scoring a predicted matrix in single, portfolio and cold-start settings, and computing
 * baseline figures. It also supplies the shared cold-start step, which chooses for each listed
 * instance the algorithm with the smallest predicted value.
 */
package fr.inria.cf.domain;

import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.util.QuickSort;

import java.util.ArrayList;

public abstract class Domain {

	public abstract MatrixCF loadOriginalFullMatrixCF(String dataSet);

	/**
	 * The returned name is the one later passed to loadBenchMatrixCF. removePercent and
	 * trialOrFoldInx choose one trial or fold.
	 */
	public abstract String getBenchFilename(String dataSet, double removePercent, int trialOrFoldInx);

	public abstract MatrixCF loadBenchMatrixCF(String benchFilename);

	public abstract double[] calculateValueAndRunTime(double[][] predictedMatrix);
	
	public abstract double[] calculateValueAndRunTimeForPortfolio(double[][] predictedMatrix, int numOfParallelPCs);

	public abstract double[] calculateValueAndRunTimeForColdStart(double[][] predictedMatrix, ArrayList<Integer> missingInstList);
	
	public abstract double[] calculateValueAndRunTimeForPortfolioForColdStart(double[][] predictedMatrix, ArrayList<Integer> missingInstList, int numOfParallelPCs);

	public abstract double[] calculateBenchmarkAnalysis();

	public abstract double[] calculateBenchmarkAnalysisForColdStart(ArrayList<Integer> missingInstList);
	
	///////////// 
	
	public ArrayList<int[]> determineTheBestAlgorithmsForNewInstances(ArrayList<Integer> missingInstList, double[][] predictionMatrix) {

		QuickSort quickSort = new QuickSort();
		ArrayList<int[]> instanceBestAlgList = new ArrayList<int[]>();
		for (int instInx : missingInstList) {
			// Rows of predictionMatrix are algorithms and columns are instances, so the row count
			// sizes the per-instance vector.
			double[] tempVector = new double[predictionMatrix.length];

			// Row instInx of the transpose holds every algorithm's predicted value for that
			// instance, and the sort then works on this copy.
			System.arraycopy(MatrixCF.getTransposeOfAMatrix(predictionMatrix)[instInx], 0, tempVector, 0, tempVector.length);
			int[] tempIndexArr = new int[predictionMatrix.length];
			// The index array starts as 0..n-1 and is reordered together with the values, so each
			// position still names its algorithm.
			for (int inx = 0; inx < tempIndexArr.length; inx++) {
				tempIndexArr[inx] = inx;
			}
			// sort in the ascending order !..
			quickSort.sort(tempVector, tempIndexArr); 			
			// Example: values {2.0, 0.5, 1.0} sort to indices {1, 2, 0}, so {instInx, 1} is added.
			// An empty list gives an empty result, and a repeated instance gives a repeated pair.
			instanceBestAlgList.add(new int[] {instInx, tempIndexArr[0]});
		} 

		return instanceBestAlgList; 
	}
}
