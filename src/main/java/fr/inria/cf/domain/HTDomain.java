/*
 * Scores predicted matrices of algorithms by instances for an HT dataset by choosing an algorithm
 * per instance and averaging that algorithm's actual error from an HTReader. The constructor looks
 * up the algorithm and instance counts for the CSV's base name in Params and builds the reader.
 * Every evaluation method reads the reader's rank and error matrices, indexed
 * [algorithm][instance]. Bench file names and folders both depend on Params.arsType, so
 * getBenchFilename and loadBenchMatrixCF must run under the same setting. Portfolio methods pick,
 * among the top predicted algorithms, the one with the best actual rank, and cold-start methods
 * average only over the given missing instances.
 */
package fr.inria.cf.domain;

import fr.inria.cf.dao.HTReader;
import fr.inria.cf.dao.ReadDataFiles;
import fr.inria.cf.main.ARSType;
import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.object.SATMatrixCF;
import fr.inria.cf.test.Params;
import fr.inria.cf.util.QuickSort;

import java.util.ArrayList;

public class HTDomain extends Domain {

	/**
	 * Source of the actual rank and error matrices and of the precomputed baseline errors.
	 */
	private HTReader htReader;

	/**
	 * Used as a label in the printed reports.
	 */
	private String csvFilename;

	/**
	 * Constructor
	 * 
	 * @param csvFilename
	 */
	public HTDomain(String csvFilename) {
		this.csvFilename = csvFilename;

		// These stay -1 when the text before ".csv" matches no entry of Params.htDatasetFiles; if
		// several entries match, the last one wins. A name without ".csv" makes indexOf return -1,
		// and substring then throws.
		int numOfAlgorithms = -1;
		int numOfInstances = -1;
		for (int i = 0; i < Params.htDatasetFiles.length; i++)
			if (Params.htDatasetFiles[i]
					.equals(csvFilename.substring(0, csvFilename.indexOf(".csv")))) {
				numOfAlgorithms = Params.htNumOfAlgorithms[i];
				numOfInstances = Params.htNumOfInstances[i];
			}

		htReader = new HTReader(csvFilename, numOfAlgorithms, numOfInstances);
	}

	/**
	 * This method is used to load an original matrixCF for a given dataset. This
	 * considers that we are doing a controlled test with a full matrix and then
	 * removing some values
	 * 
	 * @param dataSet
	 * @return
	 */
	@Override
	public MatrixCF loadOriginalFullMatrixCF(String dataSet) {
		// The prefix is the text before the first underscore, so a dataSet "abc_x" gives
		// "HT-R123-abc-rank-bench-0.0_tr1.txt", the bench file with 0.0 removed at trial 1. A
		// dataSet without "_" makes substring throw.
		String prefix = dataSet.substring(0, dataSet.indexOf("_"));

		String originalMatrixFile = "HT-R123-" + prefix + "-rank-bench-0.0_tr1.txt";
		
		return ReadDataFiles.staticLoadFromTxt("data-HT-transpose/" + originalMatrixFile);
	}
	
	/**
	 * This method is used to get the names of the bench filename
	 * 
	 * @param dataSet
	 * @param removePercent
	 * @param trialOrFoldInx
	 * @return
	 */
	@Override
	public String getBenchFilename(String dataSet, double removePercent, int trialOrFoldInx) {
		String benchFilename = null;
		
		// With prefix "abc", removePercent 0.1 and index 3, matrix completion gives
		// "HT-R123-abc-rank-bench-0.1_tr3.txt". Cold start gives
		// "HT-R123-abc-rank-coldStart-bench-kFold-10-2-0.1.txt", because the fold in the name is
		// zero-based while trialOrFoldInx is one-based. Any other arsType returns null.
		String prefix = dataSet.substring(0, dataSet.indexOf("_"));
		if (Params.arsType == ARSType.MatrixCompletion)
			benchFilename = "HT-R123-" + prefix + "-rank-bench-" + removePercent + "_tr" + trialOrFoldInx + ".txt";
		else if (Params.arsType == ARSType.ColdStart)
			benchFilename = "HT-R123-" + prefix + "-rank-coldStart-bench-kFold-" + 10 + "-" + (trialOrFoldInx - 1) + "-" + removePercent + ".txt";
		
		return benchFilename;
	}
	
	/**
	 * This is used to construct (load) a bench matrixCF based on the BenchFilename
	 * 
	 * @param benchFilename
	 * @return
	 */
	@Override
	public MatrixCF loadBenchMatrixCF(String benchFilename) {
		MatrixCF matrixCF = null;
		
		// The folder follows arsType, and any other type returns null.
		if (Params.arsType == ARSType.MatrixCompletion)
			return ReadDataFiles.staticLoadFromTxt("data-HT-transpose/" + benchFilename);
		else if (Params.arsType == ARSType.ColdStart)
			return ReadDataFiles.staticLoadFromTxt("data-HT-transpose-ColdStart-10Fold-Perc/" + benchFilename);
		
		return matrixCF;	
	}
	
	/**
	 * For each instance column, the algorithm SATMatrixCF reports as best in the prediction is
	 * taken, and its actual error is added to the sum. The sum is then divided by the number of
	 * instances, so chosen errors 0.2 and 0.4 give 0.3. The baselines printed beside it come from
	 * the reader.
	 */
	@Override
	public double[] calculateValueAndRunTime(double[][] predictedMatrix) {
		double avgError = 0;
		
		// Determine the best solver
		int[] bestAlgPerInst = SATMatrixCF.getTheBestAlgorithmArrForEachInstanceBasedOnAResultMatrix(predictedMatrix);
		
		for (int instInx = 0; instInx < predictedMatrix[0].length; instInx++) {
			// Get corresponding error value
			avgError += htReader.getErrorMatrixCF().getMatrix()[bestAlgPerInst[instInx]][instInx];
		}
		avgError = avgError / (double) predictedMatrix[0].length;
		
		System.out.println(" << " + csvFilename + " >> AvgError = " + avgError 
				+ " (oracle=" + htReader.getOracleAvgError() + " - SingleBest=" + htReader.getSingleBestAvgError() + " - Random=" 
				+ htReader.getRandomAvgError() + " - SingleWorst=" + htReader.getSingleWorstAvgError() + " - Worst[Orc]=" 
				+ htReader.getWorstAvgError() + ") ");
		
		return new double[] {avgError};
	}	
	
	@Override
	public double[] calculateValueAndRunTimeForPortfolio(double [][] predictedMatrix, int numOfParallelPCs) {
		int [][] perInstanceAlgSortedArr = SATMatrixCF.getPerformanceBasedSortedAlgInstArr(predictedMatrix);
		double avgError = 0;
		
		for (int instInx = 0; instInx < predictedMatrix[0].length; instInx++) {
			// Caps the portfolio size at the row length of the sorted array, so asking for more
			// slots than algorithms uses all of them. The capped value persists for later
			// instances and for the printout.
			if (numOfParallelPCs > perInstanceAlgSortedArr[0].length) {
				numOfParallelPCs = perInstanceAlgSortedArr[0].length;
				System.out.println(" >> " + numOfParallelPCs + " is larger than the max number (" + perInstanceAlgSortedArr[0].length + ") - Updated !");
			}

			// Among the first numOfParallelPCs predicted algorithms, the one with the lowest
			// actual rank is chosen. On ties the one listed earlier stays, so with actual ranks 4,
			// 2, 2 the second algorithm is taken.
			double tempBestRank = Double.MAX_VALUE;
			int tempBestAlg = -1;				
			int tempAlgInx = -1;
			for (int i = 0; i < numOfParallelPCs; i++) {
				tempAlgInx = perInstanceAlgSortedArr[instInx][i];
				// update best rank
				if (htReader.getRankMatrixCF().getMatrix()[tempAlgInx][instInx] < tempBestRank) {
					tempBestRank = htReader.getRankMatrixCF().getMatrix()[tempAlgInx][instInx];								
					tempBestAlg = tempAlgInx;
				}
			}
			
			avgError += htReader.getErrorMatrixCF().getMatrix()[tempBestAlg][instInx];
		}
		
		avgError = avgError / (double) predictedMatrix[0].length;
		
		System.out.println(" << " + csvFilename + " >> PORTFOLIO@" + numOfParallelPCs + " - avgError = " + avgError);
		
		return new double[] {avgError};
	}
	
	/**
	 * avgError scores the predicted choices on the missing instances only. The oracle applies the
	 * same selection to the actual rank matrix. The single best is the lowest mean error of any
	 * one algorithm over those instances, and the random baseline is the mean over all algorithms
	 * and those instances. Only avgError is returned; the rest are printed. An empty
	 * missingInstList gives NaN.
	 */
	@Override
	public double[] calculateValueAndRunTimeForColdStart(double[][] predictedMatrix, ArrayList<Integer> missingInstList) {
		double avgError = 0;
		
		// get the bests algorithms for the given instances
		ArrayList<int[]> csInstanceBestAlgList = determineTheBestAlgorithmsForNewInstances(missingInstList, predictedMatrix);
		
		for (int[] instAndBestAlgInx : csInstanceBestAlgList) 
			avgError += htReader.getErrorMatrixCF().getMatrix()[instAndBestAlgInx[1]][instAndBestAlgInx[0]];
		
		avgError = avgError / (double) missingInstList.size();
		
		/** Results of Oracle */
		double avgErrorForCSOracle = 0;
		// get the THE algorithm for the given instances
		ArrayList<int[]> csInstanceBestAlgListForOracle = determineTheBestAlgorithmsForNewInstances(missingInstList, htReader.getRankMatrixCF().getMatrix());
		
		for (int[] instAndOracleAlgInx : csInstanceBestAlgListForOracle) 
			avgErrorForCSOracle += htReader.getErrorMatrixCF().getMatrix()[instAndOracleAlgInx[1]][instAndOracleAlgInx[0]];
		avgErrorForCSOracle = avgErrorForCSOracle / (double) missingInstList.size();
		
		
		/** Results of SingleBest */
		double avgErrorForCSSingleBest = 0;
		double [] avgErrorPerConfigurationArr = new double[htReader.getErrorMatrixCF().getNumOfRows()];
		int [] sortedAlgorithmIndexArr = new int[htReader.getErrorMatrixCF().getNumOfRows()];
		// For each algorithm
		for (int algInx = 0; algInx < htReader.getErrorMatrixCF().getNumOfRows(); algInx++) {
			// Only columns in missingInstList count, so each algorithm's mean covers the
			// cold-start instances alone.
			for (int instInx = 0; instInx < htReader.getErrorMatrixCF().getNumOfColumns(); instInx++) 
				if (missingInstList.contains(instInx))
					avgErrorPerConfigurationArr[algInx] += htReader.getErrorMatrixCF().getMatrix()[algInx][instInx];		
			avgErrorPerConfigurationArr[algInx] = avgErrorPerConfigurationArr[algInx] / (double) missingInstList.size();
		}
		
		// Sort the values
		QuickSort quickSort = new QuickSort();
		// QuickSort reorders tempVector and indexArr together; sorting a copy keeps
		// avgErrorPerConfigurationArr in algorithm order for the lookup below.
		double [] tempVector = new double[avgErrorPerConfigurationArr.length];
		System.arraycopy(avgErrorPerConfigurationArr, 0, tempVector, 0, avgErrorPerConfigurationArr.length);
		// Populating the index array
		int indexArr[] = new int[avgErrorPerConfigurationArr.length];
		for (int i = 0; i < avgErrorPerConfigurationArr.length; i++)
			indexArr[i] = i;
		quickSort.sort(tempVector, indexArr);
		// Updating order based on the index array   	
		for (int i = 0; i < avgErrorPerConfigurationArr.length; i++) 
			sortedAlgorithmIndexArr[i] = indexArr[i];
		
		// Reads the mean of the algorithm that the sort placed first.
		avgErrorForCSSingleBest = avgErrorPerConfigurationArr[sortedAlgorithmIndexArr[0]];
		
		
		/** Results of Random */
		double avgErrorForCSRandom = 0;
		
		for (int instInx : missingInstList)
			for (int algInx = 0; algInx < htReader.getErrorMatrixCF().getNumOfRows(); algInx++)
				avgErrorForCSRandom += htReader.getErrorMatrixCF().getMatrix()[algInx][instInx];
		
		// The divisor is the number of pairs, so 3 algorithms and 2 instances divide the sum by 6.
		avgErrorForCSRandom = avgErrorForCSRandom / (double) (htReader.getErrorMatrixCF().getNumOfRows() * missingInstList.size());
		
		// Report
		System.out.println(" << COLD START: " + csvFilename + " >> AvgCA = " + avgError + " (oracle=" + avgErrorForCSOracle 
				+ " - singleBest=" + avgErrorForCSSingleBest + " - random=" + avgErrorForCSRandom 
				+ "  ## out of " + missingInstList.size() + ")");
		
		return new double[] {avgError};	
	}	
	
	@Override
	public double[] calculateValueAndRunTimeForPortfolioForColdStart(double[][] predictedMatrix, ArrayList<Integer> missingInstList, int numOfParallelPCs) {
		// Uses the same top-k selection as the portfolio method, but only for instances in
		// missingInstList, and averages over their count. Rows of perInstanceAlgSortedArr are
		// addressed by the global instance index.
		int [][] perInstanceAlgSortedArr = SATMatrixCF.getPerformanceBasedSortedAlgInstArr(predictedMatrix);
		double avgError = 0;
		
		for (int instInx : missingInstList) {

			if (numOfParallelPCs > perInstanceAlgSortedArr[0].length) {
				numOfParallelPCs = perInstanceAlgSortedArr[0].length;
				System.out.println(" >> " + numOfParallelPCs + " is larger than the max number (" + perInstanceAlgSortedArr[0].length + ") - Updated !");
			}

			double tempBestRank = Double.MAX_VALUE;
			int tempBestAlg = -1;				
			int tempAlgInx = -1;
			for (int i = 0; i < numOfParallelPCs; i++) {
				tempAlgInx = perInstanceAlgSortedArr[instInx][i];
				// update best rank
				if (htReader.getRankMatrixCF().getMatrix()[tempAlgInx][instInx] < tempBestRank) {
					tempBestRank = htReader.getRankMatrixCF().getMatrix()[tempAlgInx][instInx];								
					tempBestAlg = tempAlgInx;
				}
			}
			
			avgError += htReader.getErrorMatrixCF().getMatrix()[tempBestAlg][instInx];
		}
		avgError = avgError / (double) missingInstList.size();
		
		System.out.println(" << COLD START: " + csvFilename + " >> PORTFOLIO@" + numOfParallelPCs + " - AvgError3P = " + avgError);
		
		return new double[] {avgError};	
	}

	/**
	 * Returns the reader's precomputed baselines in a fixed order: total, random, random3P,
	 * oracle, singleBest, singleBest3P, singleWorst, oracleWorst. The cold-start variant returns
	 * the same order.
	 */
	@Override
	public double[] calculateBenchmarkAnalysis() {
		double total = -100;
		double random = htReader.getRandomAvgError();
		double random3P = htReader.getRandomXPAvgError();
		double oracle = htReader.getOracleAvgError();
		double singleBest = htReader.getSingleBestAvgError();
		double singleBest3P = htReader.getSingleBestXPAvgError();
		double singleWorst = htReader.getSingleWorstAvgError();
		double oracleWorst = htReader.getWorstAvgError();
		System.out.println(" >> Total #Inst = " + total + "\n" + " >> Random #SolvedInst = " + random + "\n" + " >> Random-3P #SolvedInst = "
				+ random3P + "\n" + " >> Oracle #SolvedInst = " + oracle + "\n" + " >> SingleBest #SolvedInst = " + singleBest + "\n"
				+ " >> SingleBest-3P #SolvedInst = " + singleBest3P + "\n" + " >> singleWorst #SolvedInst = " + singleWorst + "\n"
				+ " >> OracleWorst-3P #SolvedInst = " + oracleWorst);
		
		return new double[] {total, random, random3P, oracle, singleBest, singleBest3P, singleWorst, oracleWorst};
	}

	/**
	 * Recomputes the same eight values restricted to missingInstList. The oracle and random values
	 * are computed here, and the others come from the reader's cold-start helpers.
	 */
	@Override
	public double[] calculateBenchmarkAnalysisForColdStart(ArrayList<Integer> missingInstList) {
		double total = -100;
		double oracle = 0;
		
		// get THE algorithm for the given instances
		ArrayList<int[]> csInstanceBestAlgListForOracle = determineTheBestAlgorithmsForNewInstances(missingInstList, htReader.getRankMatrixCF().getMatrix());
		
		for (int[] instAndOracleAlgInx : csInstanceBestAlgListForOracle) 
			oracle += htReader.getErrorMatrixCF().getMatrix()[instAndOracleAlgInx[1]][instAndOracleAlgInx[0]];
		oracle = oracle / (double) missingInstList.size();
		
		double [] vals = htReader.calculateAvgSingleBestAndWorstErrorForColdStart(missingInstList);
		double singleBest = vals[0];
		double singleWorst = vals[1];
		
		double random = 0;
		for (int instInx : missingInstList)
			for (int algInx = 0; algInx < htReader.getErrorMatrixCF().getNumOfRows(); algInx++)
				random += htReader.getErrorMatrixCF().getMatrix()[algInx][instInx];		
		random = random /  (double) (htReader.getErrorMatrixCF().getNumOfRows() * missingInstList.size());
				
		double random3P = htReader.calculateAvgRandomXPErrorForColdStart(missingInstList);
		
		vals = htReader.calculateAvgSingleBestAndWorstXPErrorForColdStart(missingInstList);
		double singleBest3P = vals[0];
		double singleWorst3P = vals[1];
		
		double oracleWorst = htReader.calculateAvgWorstErrorForColdStart(missingInstList);
	
		// Report
		System.out.println(" << ColdStart >> Total #Inst = " + total + "\n" + " << ColdStart >> Random #SolvedInst = " + random + "\n" + " << ColdStart >> Random-3P #SolvedInst = "
				+ random3P + "\n" + " << ColdStart >> Oracle #SolvedInst = " + oracle + "\n" + " << ColdStart >> SingleBest #SolvedInst = " + singleBest + "\n"
				+ " << ColdStart >> SingleBest-3P #SolvedInst = " + singleBest3P + "\n" + " << ColdStart >> singleWorst #SolvedInst = " + singleWorst + "\n"
				+ " << ColdStart >> OracleWorst-3P #SolvedInst = " + oracleWorst);
		
		return new double[] {total, random, random3P, oracle, singleBest, singleBest3P, singleWorst, oracleWorst};	
	}
}
