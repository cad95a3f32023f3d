/*
 * Scores collaborative-filtering predictions for one WF dataset against true results held by a
 * WFCSVReader. The constructor looks up the dataset's algorithm and instance counts in Params and
 * builds the reader, whose rank and error matrices are indexed [algorithm][instance]. The loader
 * methods pick bench file names and folders from Params.arsType. Each scoring method turns a
 * predicted matrix into one chosen algorithm per instance and averages that algorithm's true
 * error. Portfolio variants keep whichever of the top predicted algorithms has the best true rank,
 * and cold-start variants look only at the listed instances.
 */
package fr.inria.cf.domain;

import fr.inria.cf.dao.ReadDataFiles;
import fr.inria.cf.dao.WFCSVReader;
import fr.inria.cf.main.ARSType;
import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.object.SATMatrixCF;
import fr.inria.cf.test.Params;
import fr.inria.cf.util.QuickSort;

import java.util.ArrayList;

public class WFDomain extends Domain {

	/**
	 * Built once in the constructor; every scoring method reads its rank and error matrices and
	 * reference averages.
	 */
	private WFCSVReader wfReader;

	private String csvFilename;

	public WFDomain(String csvFilename) {
		this.csvFilename = csvFilename;
		// Both stay -1 when no entry in Params.wfDatasetFiles matches, and are passed to the
		// reader unchanged.
		int numOfAlgorithms = -1;
		int numOfInstances = -1;
		for (int i = 0; i < Params.wfDatasetFiles.length; i++) {
			// The name is cut at ".csv", so "abc.csv" is compared as "abc"; a name without ".csv"
			// makes indexOf return -1 and substring throw. The loop does not break, so the last
			// matching entry wins.
			if (Params.wfDatasetFiles[i].equals(csvFilename.substring(0, csvFilename.indexOf(".csv")))) {
				numOfAlgorithms = Params.wfNumOfAlgorithms[i];
				numOfInstances = Params.wfNumOfInstances[i];
			}
		}
		wfReader = new WFCSVReader(csvFilename, numOfAlgorithms, numOfInstances);
	}

	/***
	 * Loads the full (nothing removed) rank matrix of the first trial.
	 * @return original matrixCF full
	 */
	@Override
	public MatrixCF loadOriginalFullMatrixCF(String dataSet) {
		// Always the same trial-1 file with nothing removed, whatever dataSet is passed.
		String originalMatrixFile = "WF-R123-rank-bench-0.0_tr1.txt";
		return ReadDataFiles.staticLoadFromTxt("data-WF-transpose/" + originalMatrixFile);
	}

	/**
	 * todo make generic structure
	 * implemented for wf's for now.
	 * @return the bench file name, or null for other ARS types
	 */
	@Override
	public String getBenchFilename(String dataSet, double removePercent, int trialOrFoldInx) {
		String benchFilename = null;
		String str = "";
		if (Params.arsType == ARSType.MatrixCompletion) {
			// For example, removePercent 0.1 and trial 2 give "WF-R123-rank-bench-0.1_tr2.txt".
			benchFilename = "WF-R123-rank-bench-" + removePercent + "_tr" + trialOrFoldInx + ".txt";
		} else if (Params.arsType == ARSType.ColdStart) {
			// Fold numbers in file names start at 0, so trialOrFoldInx 1 with 0.1 gives
			// "WF-R123-rank-coldStart-bench-kFold-10-0-0.1.txt".
			benchFilename = "WF-R123-rank-coldStart-bench-kFold-10-" + (trialOrFoldInx - 1) + "-" + removePercent + ".txt";
		}
		return benchFilename;
	}

	/**
	 * Loads the bench matrix from the folder that matches the ARS type.
	 * @return the bench matrix, or null for other ARS types
	 */
	@Override
	public MatrixCF loadBenchMatrixCF(String benchFilename) {
		MatrixCF matrixCF = null;
		// Each ARS type reads from its own folder; the file name should come from getBenchFilename
		// under the same Params.arsType.
		if (Params.arsType == ARSType.MatrixCompletion) {
			return ReadDataFiles.staticLoadFromTxt("data-WF-transpose/" + benchFilename);
		} else if (Params.arsType == ARSType.ColdStart) {
			return ReadDataFiles.staticLoadFromTxt("data-WF-transpose-ColdStart-10Fold-Perc/" + benchFilename);
		}
		return matrixCF;
	}

	/**
	 * Average error of the algorithm predicted best for each instance.
	 *
	 * @param predictedMatrix matrix predicted by CF
	 *
	 * @return the average error
	 */
	@Override
	public double[] calculateValueAndRunTime(double predictedMatrix[][]) {
		// The result is read as one algorithm index per instance column of predictedMatrix.
		int[] bestAlgPerInst = SATMatrixCF.getTheBestAlgorithmArrForEachInstanceBasedOnAResultMatrix(predictedMatrix);
		double avgError = 0;
		// Sums the true error of the chosen algorithm. The divisor is the column count, so
		// predictedMatrix must have at least one row.
		for (int instInx = 0; instInx < predictedMatrix[0].length; instInx++)
			avgError += wfReader.getErrorMatrixCF().getMatrix()[bestAlgPerInst[instInx]][instInx];
		avgError /= predictedMatrix[0].length;
		System.out.println(" << " + csvFilename + " >> AvgError = " + avgError +
				" (oracle=" + wfReader.getOracleAvgError() +
				" - SingleBest=" + wfReader.getSingleBestAvgError() +
				" - Random=" + wfReader.getRandomAvgError() +
				" - SingleWorst=" + wfReader.getSingleWorstAvgError() +
				" - Worst[Orc]=" + wfReader.getWorstAvgError() + ") ");

		return new double[]{avgError};
	}

	/**
	 * The predictedMatrix is rank based.
	 * @param predictedMatrix rank based
	 * @param numOfParallelPCs number of top predicted algorithms run per instance
	 * @return the average error of the best of the top predicted algorithms
	 */
	@Override
	public double[] calculateValueAndRunTimeForPortfolio(double predictedMatrix[][], int numOfParallelPCs) {
		// Rows of this array are indexed by instance, each listing algorithm indices in predicted
		// order.
		int[][] perInstanceAlgSortedArr = SATMatrixCF.getPerformanceBasedSortedAlgInstArr(predictedMatrix);
		double avgError = 0;
		for (int instInx = 0; instInx < predictedMatrix[0].length; instInx++) {
			// Clamps k to the number of algorithms. Once clamped the condition is false, so the
			// message prints at most once.
			if (numOfParallelPCs > perInstanceAlgSortedArr[0].length) {
				numOfParallelPCs = perInstanceAlgSortedArr[0].length;
				System.out.println(" >> " + numOfParallelPCs + " is larger than the max number (" + perInstanceAlgSortedArr[0].length + ") - Updated !");
			}
			// Among the first k predicted algorithms, keeps the one with the lowest true rank. For
			// example, top three 4, 1, 7 with true ranks 2, 5, 1 pick algorithm 7. Strict < keeps
			// the earlier one on ties. With k of 0, tempBestAlg stays -1 and the error lookup
			// throws.
			double tempBestRank = Double.MAX_VALUE;
			int tempBestAlg = -1;
			int tempAlgInx = -1;
			for (int i = 0; i < numOfParallelPCs; i++) {
				tempAlgInx = perInstanceAlgSortedArr[instInx][i];
				if (wfReader.getRankMatrixCF().getMatrix()[tempAlgInx][instInx] < tempBestRank) {
					tempBestRank = wfReader.getRankMatrixCF().getMatrix()[tempAlgInx][instInx];
					tempBestAlg = tempAlgInx;
				}
			}
			avgError += wfReader.getErrorMatrixCF().getMatrix()[tempBestAlg][instInx];
		}
		avgError /= predictedMatrix[0].length;
		System.out.println(" << " + csvFilename + " >> PORTFOLIO@" + 3 + " - avgError = " + avgError);
		return new double[]{avgError};
	}

    @Override
    public double[] calculateValueAndRunTimeForColdStart(double predictedMatrix[][], ArrayList<Integer> missingInstList) {
        // Each returned pair holds the instance index at position 0 and the chosen algorithm at
        // position 1. An empty missingInstList makes the division yield NaN.
        ArrayList<int[]> csInstanceBestAlgList = determineTheBestAlgorithmsForNewInstances(missingInstList, predictedMatrix);
        double avgError = 0;
        for (int[] instAndBestAlgInx : csInstanceBestAlgList)
            avgError += wfReader.getErrorMatrixCF().getMatrix()[instAndBestAlgInx[1]][instAndBestAlgInx[0]];
        avgError /= missingInstList.size();
        double avgErrorForCSOracle = 0;
        // The oracle applies the same selection to the true rank matrix, giving the lowest error
        // any per-instance choice could reach.
        ArrayList<int[]> csInstanceBestAlgListForOracle = determineTheBestAlgorithmsForNewInstances(missingInstList, wfReader.getRankMatrixCF().getMatrix());
        for (int[] instAndOracleAlgInx : csInstanceBestAlgListForOracle)
            avgErrorForCSOracle += wfReader.getErrorMatrixCF().getMatrix()[instAndOracleAlgInx[1]][instAndOracleAlgInx[0]];
        avgErrorForCSOracle /= missingInstList.size();
        double avgErrorForCSSingleBest = 0;
        // Per-algorithm mean error over the missing instances. contains counts each instance once,
        // but the divisor counts duplicates in the list, so duplicates lower every mean.
        double[] avgErrorPerConfigurationArr = new double[wfReader.getErrorMatrixCF().getNumOfRows()];
        int[] sortedAlgorithmIndexArr = new int[wfReader.getErrorMatrixCF().getNumOfRows()];
        for (int algInx = 0; algInx < wfReader.getErrorMatrixCF().getNumOfRows(); algInx++) {
                for (int instInx = 0; instInx < wfReader.getErrorMatrixCF().getNumOfColumns(); instInx++)
                    if (missingInstList.contains(instInx))
                        avgErrorPerConfigurationArr[algInx] += wfReader.getErrorMatrixCF().getMatrix()[algInx][instInx];
                avgErrorPerConfigurationArr[algInx] /= missingInstList.size();
        }
        // Sorts a copy with a parallel index array, so avgErrorPerConfigurationArr keeps its
        // algorithm order for the lookup that follows.
        QuickSort quickSort = new QuickSort();
        double[] tempVector = new double[avgErrorPerConfigurationArr.length];
        System.arraycopy(avgErrorPerConfigurationArr, 0, tempVector, 0, avgErrorPerConfigurationArr.length);
        int[] indexArr = new int[avgErrorPerConfigurationArr.length];
        for (int i = 0; i < avgErrorPerConfigurationArr.length; i++) indexArr[i] = i;
        quickSort.sort(tempVector, indexArr);
        for (int i = 0; i < avgErrorPerConfigurationArr.length; i++) sortedAlgorithmIndexArr[i] = indexArr[i];
        // Takes the algorithm at the first sorted position as the single best, which relies on the
        // sort putting the lowest error first.
        avgErrorForCSSingleBest = avgErrorPerConfigurationArr[sortedAlgorithmIndexArr[0]];
        double avgErrorForCSRandom = 0;
        // The random baseline is the mean error over every algorithm and missing-instance pair.
        // Here a duplicated instance is counted each time it appears. For example, 3 algorithms
        // and 2 instances divide the sum by 6.
        for (int instInx : missingInstList)
            for (int algInx = 0; algInx < wfReader.getErrorMatrixCF().getNumOfRows(); algInx++)
                avgErrorForCSRandom += wfReader.getErrorMatrixCF().getMatrix()[algInx][instInx];
        avgErrorForCSRandom /= (wfReader.getErrorMatrixCF().getNumOfRows() * missingInstList.size());
        System.out.println(" << COLD START: " + csvFilename + " >> AvgCA = " + avgError + " (oracle=" + avgErrorForCSOracle + " - singleBest=" + avgErrorForCSSingleBest + " - random=" + avgErrorForCSRandom + "  ## out of " + missingInstList.size() + ")");
        return new double[]{avgError};
    }

    @Override
    public double[] calculateValueAndRunTimeForPortfolioForColdStart(double predictedMatrix[][], ArrayList<Integer> missingInstList, int numOfParallelPCs) {
        // Same top-k selection as the non-cold-start portfolio, but only over the missing
        // instances. Their indices address rows of the sorted array, so predictedMatrix must cover
        // every instance.
        int[][] perInstanceAlgSortedArr = SATMatrixCF.getPerformanceBasedSortedAlgInstArr(predictedMatrix);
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
                if (wfReader.getRankMatrixCF().getMatrix()[tempAlgInx][instInx] < tempBestRank) {
                    tempBestRank = wfReader.getRankMatrixCF().getMatrix()[tempAlgInx][instInx];
                    tempBestAlg = tempAlgInx;
                }
            }
            avgError += wfReader.getErrorMatrixCF().getMatrix()[tempBestAlg][instInx];
        }
        avgError /= missingInstList.size();
        // Prints k after clamping, so it shows the number actually used.
        System.out.println(" << COLD START: " + csvFilename + " >> PORTFOLIO@" + numOfParallelPCs + " - AvgError3P = " + avgError
        );
        return new double[]{avgError};
    }

	/**
	 * Reference errors from the reader; the total is a fixed placeholder.
	 * @return analysis
	 */
	@Override
	public double[] calculateBenchmarkAnalysis() {
		// Callers read the returned array by position, so its eight-slot order must stay the same
		// here and in the cold-start version.
		double total = -100;
		double random = wfReader.getRandomAvgError();
		double random3P = wfReader.getRandomXPAvgError();
		double oracle = wfReader.getOracleAvgError();
		double singleBest = wfReader.getSingleBestAvgError();
		double singleBest3P = wfReader.getSingleBestXPAvgError();
		double singleWorst = wfReader.getSingleWorstAvgError();
		double oracleWorst = wfReader.getWorstAvgError();
		System.out.println(" >> Total Error = " + total + "\n"
				+ " >> Random Error = " + random + "\n"
				+ " >> Random-3P Error = " + random3P + "\n"
				+ " >> Oracle Error = " + oracle + "\n"
				+ " >> SingleBest Error = " + singleBest + "\n"
				+ " >> SingleBest-3P Error = " + singleBest3P + "\n"
				+ " >> singleWorst Error = " + singleWorst + "\n"
				+ " >> OracleWorst-3P Error = " + oracleWorst);
		return new double[]{total, random, random3P, oracle, singleBest, singleBest3P, singleWorst, oracleWorst};
	}

    @Override
    public double[] calculateBenchmarkAnalysisForColdStart(ArrayList<Integer> missingInstList) {
        double total = -100;
        double oracle = 0;
        // The oracle is computed here from the true rank matrix. The other references come from
        // the reader, restricted to the missing instances.
        ArrayList<int[]> csInstanceBestAlgListForOracle = determineTheBestAlgorithmsForNewInstances(missingInstList, wfReader.getRankMatrixCF().getMatrix());
        for (int[] instAndOracleAlgInx : csInstanceBestAlgListForOracle) {
            oracle += wfReader.getErrorMatrixCF().getMatrix()[instAndOracleAlgInx[1]][instAndOracleAlgInx[0]];
        }
        oracle /= missingInstList.size();
        double[] vals = wfReader.calculateAvgSingleBestAndWorstErrorForColdStart(missingInstList);
        double singleBest = vals[0];
        double singleWorst = vals[1];
        double random = 0;
        for (int instInx : missingInstList)
            for (int algInx = 0; algInx < wfReader.getErrorMatrixCF().getNumOfRows(); algInx++)
                random += wfReader.getErrorMatrixCF().getMatrix()[algInx][instInx];
        // Same random baseline as in calculateValueAndRunTimeForColdStart. The int product in the
        // divisor is promoted to double only after multiplying.
        random /= (wfReader.getErrorMatrixCF().getNumOfRows() * missingInstList.size());
        double random3P = wfReader.calculateAvgRandomXPErrorForColdStart(missingInstList);
        vals = wfReader.calculateAvgSingleBestAndWorstXPErrorForColdStart(missingInstList);
        double singleBest3P = vals[0];
        double singleWorst3P = vals[1];
        // The last slot takes the reader's worst per-instance average for the missing instances,
        // in the place the general version gives to getWorstAvgError.
        double oracleWorst = wfReader.calculateAvgWorstErrorForColdStart(missingInstList);
        System.out.println(" << ColdStart >> Total Error = " + total + "\n"
                + " << ColdStart >> Random Error = " + random + "\n"
                + " << ColdStart >> Random-3P Error = " + random3P + "\n"
                + " << ColdStart >> Oracle Error = " + oracle + "\n"
                + " << ColdStart >> SingleBest Error = " + singleBest + "\n"
                + " << ColdStart >> SingleBest-3P Error = " + singleBest3P + "\n"
                + " << ColdStart >> singleWorst Error = " + singleWorst + "\n"
                + " << ColdStart >> OracleWorst-3P Error = " + oracleWorst);
        return new double[]{total, random, random3P, oracle, singleBest, singleBest3P, singleWorst, oracleWorst};
    }

}
