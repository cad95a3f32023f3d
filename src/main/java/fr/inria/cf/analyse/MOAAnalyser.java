/*
 * Reads per-classifier, per-instance results through MOAReader and turns its CA, KE, time and rank
 * matrices, all indexed [classifier][instance], into averaged MOAPerformance figures. The
 * constructor sets the order: it finds each instance's best classifier from the CA and KE rank
 * matrices, then fills per-classifier and per-instance averages, then the oracle figure (best
 * classifier per instance) and the single-best figure (one classifier for all). The single-best
 * step reads the per-classifier averages, so it must come after them. The static calculators score
 * a predicted rank matrix, or a list of chosen pairs, against the same actual matrices. The
 * averages treat a KE cell of -100 as missing, dropping it from the KE sum and its divisor.
 */
package fr.inria.cf.analyse;

import fr.inria.cf.dao.MOAReader;
import fr.inria.cf.generator.MOABenchmarkCreator;
import fr.inria.cf.object.SATMatrixCF;

import java.util.ArrayList;

public class MOAAnalyser {

	/**
	 * Source of all actual matrices; every lookup below reads
	 * getMatrix()[classifierIndex][instanceIndex].
	 */
	private MOAReader moaReader;
	private MOABenchmarkCreator.MOABenchType moaBenchType;
	private int numOfClassifiers;
	private int numOfDatastreamsWithParts;

	/**
	 * Per instance, the classifier row chosen from the CA rank matrix; the KE array is chosen the
	 * same way from the KE rank matrix, so the two can differ for one instance.
	 */
	private int[] bestAlgPerInstArrForCA;
	private int[] bestAlgPerInstArrForKE;
	private double[] algRankArrCA;
	private double[] algRankArrKE;

	/**
	 * Per-classifier averages over all instances, filled in place by
	 * calculatePerAlgorithmAvgPerformance from the zeros Java gives a new array.
	 */
	private double[] perAlgorithmAvgPerformanceForCA;
	private double[] perAlgorithmAvgPerformanceForKE;
	/**
	 * Per-instance averages over all classifiers, filled in place by
	 * calculatePerInstanceAvgPerformance.
	 */
	private double[] perInstanceAvgPerformanceForCA;
	private double[] perInstanceAvgPerformanceForKE;
	private double[] perInstanceAvgTime;

	private MOAPerformance perInstanceAvgPerformance;
	private MOAPerformance oraclePerformance;
	private MOAPerformance singleBestPerformance;
	private MOAPerformance randomPerformance;
	private MOAPerformance random3PPerformance;
	private MOAPerformance singleBest3PPerformance;
	private MOAPerformance arsPerformance;

	/**
	 * Stays -1 until a single-best calculation picks a classifier.
	 */
	private int singleBestClassifierInxForCA = -1;
	private int singleBestClassifierInxForKE = -1;

	/**
	 * Both counts size the arrays and bound every loop, so the matrices MOAReader returns must
	 * have at least numOfClassifiers rows and numOfDatastreamsWithParts columns, or the lookups
	 * run past their ends.
	 */
	public MOAAnalyser(String csvFilename, int numOfClassifiers, int numOfDatastreamsWithParts) {
		this.numOfClassifiers = numOfClassifiers;
		this.numOfDatastreamsWithParts = numOfDatastreamsWithParts;

		perAlgorithmAvgPerformanceForCA = new double[numOfClassifiers];
		perAlgorithmAvgPerformanceForKE = new double[numOfClassifiers];
		// numOfDatastreamsWithParts is the number of instances
		perInstanceAvgPerformanceForCA = new double[numOfDatastreamsWithParts];
		perInstanceAvgPerformanceForKE = new double[numOfDatastreamsWithParts];
		perInstanceAvgTime = new double[numOfDatastreamsWithParts];

		moaReader = new MOAReader(csvFilename, numOfClassifiers, numOfDatastreamsWithParts);
		// The best classifiers are taken from the rank matrices, not the raw CA and KE values, and
		// the oracle calculation below depends on these arrays being set first.
		bestAlgPerInstArrForCA = SATMatrixCF
				.getTheBestAlgorithmArrForEachInstanceBasedOnAResultMatrix(moaReader.getCARankMatrixCF().getMatrix());
		bestAlgPerInstArrForKE = SATMatrixCF
				.getTheBestAlgorithmArrForEachInstanceBasedOnAResultMatrix(moaReader.getKERankMatrixCF().getMatrix());
		algRankArrCA = SATMatrixCF.generatePerInstanceRankArrUsingPredictedBestAlgs(bestAlgPerInstArrForCA,
				moaReader.getCARankMatrixCF());
		algRankArrKE = SATMatrixCF.generatePerInstanceRankArrUsingPredictedBestAlgs(bestAlgPerInstArrForKE,
				moaReader.getKERankMatrixCF());

		// calculatePerAlgorithmAvgPerformance must run before calculateSingleBestAvgPerformance,
		// which picks its classifier from the averages it fills.
		calculatePerAlgorithmAvgPerformance();
		calculatePerInstanceAvgPerformance();
		calculateOracleAvgPerformance();
		calculateSingleBestAvgPerformance();

		System.out.print("");
	}

	
	/**
	 * Scores a predicted rank matrix by taking, per instance, the classifier SATMatrixCF names as
	 * best in it and reading that classifier's actual CA, KE and time from moaReader.
	 */
	public static MOAPerformance staticMOAPerformanceCalculator(double[][] predictedRankMatrix, MOAReader moaReader) {
		int[] bestPredictedAlgPerInstArrForCA = SATMatrixCF
				.getTheBestAlgorithmArrForEachInstanceBasedOnAResultMatrix(predictedRankMatrix);

		double predictedBestForCA = 0;
		double predictedBestForKE = 0;
		double timeForCA = 0;
		double timeForKE = 0;

		int numOfMissingKE = 0;

		// predictedRankMatrix[0].length is used as the instance count, so the predicted matrix
		// must share the [classifier][instance] layout of moaReader's matrices.
		for (int instInx = 0; instInx < predictedRankMatrix[0].length; instInx++) {
			predictedBestForCA += moaReader.getClassAccMatrixCF().getMatrix()[bestPredictedAlgPerInstArrForCA[instInx]][instInx];

			// A KE cell equal to -100 counts as missing: it is left out of the KE sum, the KE time
			// and their divisor. KE and time are read for the algorithm chosen by CA.
			if (moaReader.getKappaEstMatrixCF().getMatrix()[bestPredictedAlgPerInstArrForCA[instInx]][instInx] != -100) {
				predictedBestForKE += moaReader.getKappaEstMatrixCF().getMatrix()[bestPredictedAlgPerInstArrForCA[instInx]][instInx];
				timeForKE += moaReader.getTimeMatrixCF().getMatrix()[bestPredictedAlgPerInstArrForCA[instInx]][instInx];
			} else {
				numOfMissingKE++;
			}

			timeForCA += moaReader.getTimeMatrixCF().getMatrix()[bestPredictedAlgPerInstArrForCA[instInx]][instInx];
		}
		// With 4 instances and KE values 0.5, -100, 0.7, 0.3, CA is divided by 4 but KE by 3,
		// giving KE 1.5 / 3 = 0.5. If every KE cell is missing, the KE figures become 0.0 / 0.0,
		// which is NaN.
		predictedBestForCA /= (predictedRankMatrix[0].length * 1.0);
		predictedBestForKE /= ((predictedRankMatrix[0].length - numOfMissingKE) * 1.0);
		timeForCA /= (predictedRankMatrix[0].length * 1.0);
		timeForKE /= ((predictedRankMatrix[0].length - numOfMissingKE) * 1.0);

		return new MOAPerformance(predictedBestForCA, predictedBestForKE, timeForCA, timeForKE, numOfMissingKE);
	}

	/**
	 * 
	 * @param csInstanceBestAlgList
	 *            int[instanceInx, bestAlgInx]
	 * @param moaReader
	 * @return
	 */
	public static MOAPerformance staticMOAPerformanceCalculatorForColdStart(
			ArrayList<int[]> csInstanceBestAlgList, MOAReader moaReader) {

		// Same sums as staticMOAPerformanceCalculator, but the classifier for each instance is
		// given directly instead of derived from a rank matrix.
		double predictedBestForCA = 0;
		double predictedBestForKE = 0;
		double timeForCA = 0;
		double timeForKE = 0;

		int numOfMissingKE = 0;

		// Only the listed instances are scored, and a duplicated pair is counted twice.
		for (int inx = 0; inx < csInstanceBestAlgList.size(); inx++) {

			int tempInstInx = csInstanceBestAlgList.get(inx)[0];
			int tempAlgInx = csInstanceBestAlgList.get(inx)[1];

			predictedBestForCA += moaReader.getClassAccMatrixCF().getMatrix()[tempAlgInx][tempInstInx];

			if (moaReader.getKappaEstMatrixCF().getMatrix()[tempAlgInx][tempInstInx] != -100) {
				predictedBestForKE += moaReader.getKappaEstMatrixCF().getMatrix()[tempAlgInx][tempInstInx];
				timeForKE += moaReader.getTimeMatrixCF().getMatrix()[tempAlgInx][tempInstInx];
			} else {
				numOfMissingKE++;
			}

			timeForCA += moaReader.getTimeMatrixCF().getMatrix()[tempAlgInx][tempInstInx];
		}
		// Averages divide by the list size; an empty list yields NaN for all four figures.
		predictedBestForCA /= (csInstanceBestAlgList.size() * 1.0);
		predictedBestForKE /= ((csInstanceBestAlgList.size() - numOfMissingKE) * 1.0);
		timeForCA /= (csInstanceBestAlgList.size() * 1.0);
		timeForKE /= ((csInstanceBestAlgList.size() - numOfMissingKE) * 1.0);

		return new MOAPerformance(predictedBestForCA, predictedBestForKE, timeForCA, timeForKE, numOfMissingKE);
	}

	
	
	/**
	 * For each instance, takes the top numOfParallelPCs predicted algorithms
	 * and keeps the one with the best actual CA rank.
	 * 
	 * @param predictedRankMatrix
	 * @param numOfParallelPCs
	 * @param moaReader
	 * @return
	 */
	public static MOAPerformance staticMOAPerformanceCalculatorFor3P(double[][] predictedRankMatrix,
			int numOfParallelPCs, MOAReader moaReader) {
		// Row instInx of this array lists classifier indexes in predicted order for that instance;
		// its first row's length is taken as the classifier count.
		int[][] perInstanceAlgSortedArr = SATMatrixCF.getPerformanceBasedSortedAlgInstArr(predictedRankMatrix);
		double predictedBestForCA = 0;
		double predictedBestForKE = 0;
		double timeForCA = 0;
		double timeForKE = 0;

		int numOfMissingKE = 0;

		for (int instInx = 0; instInx < predictedRankMatrix[0].length; instInx++) {

			// Clamps the requested count to the classifiers available; after the first clamp the
			// condition is false, so the message prints at most once.
			if (numOfParallelPCs > perInstanceAlgSortedArr[0].length) {
				numOfParallelPCs = perInstanceAlgSortedArr[0].length;
				System.out.println(" >> " + numOfParallelPCs + " is larger than the max number ("
						+ perInstanceAlgSortedArr[0].length + ") - Updated !");
			}

			// Among the top numOfParallelPCs predicted classifiers, keeps the one with the lowest
			// actual CA rank. For example, with 3 picks ordered 4, 1, 7 whose actual ranks are
			// 2.0, 1.0, 5.0, classifier 1 is kept. The strict comparison keeps the earlier pick on
			// ties.
			double tempBestRank = Double.MAX_VALUE;
			int tempBestAlg = -1;
			int tempAlgInx = -1;
			for (int i = 0; i < numOfParallelPCs; i++) {
				tempAlgInx = perInstanceAlgSortedArr[instInx][i];
				if (moaReader.getCARankMatrixCF().getMatrix()[tempAlgInx][instInx] < tempBestRank) {
					tempBestRank = moaReader.getCARankMatrixCF().getMatrix()[tempAlgInx][instInx];
					tempBestAlg = tempAlgInx;
				}
			}

			// With numOfParallelPCs of zero or less the inner loop never runs, tempBestAlg stays
			// -1, and this lookup throws ArrayIndexOutOfBoundsException.
			predictedBestForCA += moaReader.getClassAccMatrixCF().getMatrix()[tempBestAlg][instInx];

			if (moaReader.getKappaEstMatrixCF().getMatrix()[tempBestAlg][instInx] != -100) {
				predictedBestForKE += moaReader.getKappaEstMatrixCF().getMatrix()[tempBestAlg][instInx];
				timeForKE += moaReader.getTimeMatrixCF().getMatrix()[tempBestAlg][instInx];
			} else {
				numOfMissingKE++;
			}

			timeForCA += moaReader.getTimeMatrixCF().getMatrix()[tempBestAlg][instInx];

		}
		predictedBestForCA /= (predictedRankMatrix[0].length * 1.0);
		predictedBestForKE /= ((predictedRankMatrix[0].length - numOfMissingKE) * 1.0);
		timeForCA /= (predictedRankMatrix[0].length * 1.0);
		timeForKE /= ((predictedRankMatrix[0].length - numOfMissingKE) * 1.0);
		return new MOAPerformance(predictedBestForCA, predictedBestForKE, timeForCA, timeForKE, numOfMissingKE);

	}

	
	/**
	 * Same top-few selection as staticMOAPerformanceCalculatorFor3P, restricted to the instance
	 * indexes in missingInstList; predictedRankMatrix must still cover those indexes.
	 */
	public static MOAPerformance staticMOAPerformanceCalculatorFor3PForColdStart(double[][] predictedRankMatrix,
			ArrayList<Integer> missingInstList, int numOfParallelPCs, MOAReader moaReader) {
		int[][] perInstanceAlgSortedArr = SATMatrixCF.getPerformanceBasedSortedAlgInstArr(predictedRankMatrix);

		double predictedBestForCA = 0;
		double predictedBestForKE = 0;
		double timeForCA = 0;
		double timeForKE = 0;

		int numOfMissingKE = 0;

		for (int instInx : missingInstList) {

			if (numOfParallelPCs > perInstanceAlgSortedArr[0].length) {
				numOfParallelPCs = perInstanceAlgSortedArr[0].length;
				System.out.println(" >> " + numOfParallelPCs + " is larger than the max number ("
						+ perInstanceAlgSortedArr[0].length + ") - Updated !");
			}

			double tempBestRank = Double.MAX_VALUE;
			int tempBestAlg = -1;
			int tempAlgInx = -1;
			for (int i = 0; i < numOfParallelPCs; i++) {
				tempAlgInx = perInstanceAlgSortedArr[instInx][i];
				if (moaReader.getCARankMatrixCF().getMatrix()[tempAlgInx][instInx] < tempBestRank) {
					tempBestRank = moaReader.getCARankMatrixCF().getMatrix()[tempAlgInx][instInx];
					tempBestAlg = tempAlgInx;
				}
			}

			predictedBestForCA += moaReader.getClassAccMatrixCF().getMatrix()[tempBestAlg][instInx];

			if (moaReader.getKappaEstMatrixCF().getMatrix()[tempBestAlg][instInx] != -100) {
				predictedBestForKE += moaReader.getKappaEstMatrixCF().getMatrix()[tempBestAlg][instInx];
				timeForKE += moaReader.getTimeMatrixCF().getMatrix()[tempBestAlg][instInx];
			} else {
				numOfMissingKE++;
			}

			timeForCA += moaReader.getTimeMatrixCF().getMatrix()[tempBestAlg][instInx];

		}
		// Divides by the list size, so only the listed instances count toward each average.
		predictedBestForCA /= (missingInstList.size() * 1.0);
		predictedBestForKE /= ((missingInstList.size() - numOfMissingKE) * 1.0);
		timeForCA /= (missingInstList.size() * 1.0);
		timeForKE /= ((missingInstList.size() - numOfMissingKE) * 1.0);
		return new MOAPerformance(predictedBestForCA, predictedBestForKE, timeForCA, timeForKE, numOfMissingKE);
	}

	/**
	 * CA and its time follow the best CA classifier per instance, while KE and its time follow the
	 * separately chosen best KE classifier.
	 */
	private void calculateOracleAvgPerformance() {
		double oracleSelectionForCA = 0;
		double oracleSelectionForKE = 0;
		double timeForCA = 0;
		double timeForKE = 0;

		int numOfMissingKE = 0;

		for (int instInx = 0; instInx < numOfDatastreamsWithParts; instInx++) {
			oracleSelectionForCA += moaReader.getClassAccMatrixCF().getMatrix()[bestAlgPerInstArrForCA[instInx]][instInx];

			// A missing KE cell on the best KE classifier skips that instance for KE, even if
			// other classifiers have a KE value there.
			if (moaReader.getKappaEstMatrixCF().getMatrix()[bestAlgPerInstArrForKE[instInx]][instInx] != -100) {
				oracleSelectionForKE += moaReader.getKappaEstMatrixCF().getMatrix()[bestAlgPerInstArrForKE[instInx]][instInx];
				timeForKE += moaReader.getTimeMatrixCF().getMatrix()[bestAlgPerInstArrForKE[instInx]][instInx];
			} else {
				numOfMissingKE++;
			}

			timeForCA += moaReader.getTimeMatrixCF().getMatrix()[bestAlgPerInstArrForCA[instInx]][instInx];
		}
		oracleSelectionForCA /= (numOfDatastreamsWithParts * 1.0);
		oracleSelectionForKE /= ((numOfDatastreamsWithParts - numOfMissingKE) * 1.0);
		timeForCA /= (numOfDatastreamsWithParts * 1.0);
		timeForKE /= ((numOfDatastreamsWithParts - numOfMissingKE) * 1.0);

		oraclePerformance = new MOAPerformance(oracleSelectionForCA, oracleSelectionForKE, timeForCA, timeForKE,
				numOfMissingKE);
	}

	/**
	 * This is to find the best PC (single best) based on the average
	 * performance on the given datasets.
	 */
	private void calculateSingleBestAvgPerformance() {
		// Starting the maximum at 0 with a strict comparison means ties go to the lowest index,
		// and a NaN average never wins. If no average is above 0, the index stays -1 and the
		// lookups below throw.
		double maxValCA = 0;
		double maxValKE = 0;

		for (int algInx = 0; algInx < numOfClassifiers; algInx++) {
			if (perAlgorithmAvgPerformanceForCA[algInx] > maxValCA) {
				maxValCA = perAlgorithmAvgPerformanceForCA[algInx];
				singleBestClassifierInxForCA = algInx;
			}
			if (perAlgorithmAvgPerformanceForKE[algInx] > maxValKE) {
				maxValKE = perAlgorithmAvgPerformanceForKE[algInx];
				singleBestClassifierInxForKE = algInx;
			}
		}

		double singleBestForCA = 0;
		double singleBestForKE = 0;
		double timeForCA = 0;
		double timeForKE = 0;

		int numOfMissingKE = 0;

		for (int instInx = 0; instInx < numOfDatastreamsWithParts; instInx++) {
			singleBestForCA += moaReader.getClassAccMatrixCF().getMatrix()[singleBestClassifierInxForCA][instInx];

			// KE and its time use the KE single-best classifier, which may differ from the CA one.
			if (moaReader.getKappaEstMatrixCF().getMatrix()[singleBestClassifierInxForKE][instInx] != -100) {
				singleBestForKE += moaReader.getKappaEstMatrixCF().getMatrix()[singleBestClassifierInxForKE][instInx];
				timeForKE += moaReader.getTimeMatrixCF().getMatrix()[singleBestClassifierInxForKE][instInx];
			} else {
				numOfMissingKE++;
			}

			timeForCA += moaReader.getTimeMatrixCF().getMatrix()[singleBestClassifierInxForCA][instInx];
		}
		singleBestForCA /= (numOfDatastreamsWithParts * 1.0);
		singleBestForKE /= ((numOfDatastreamsWithParts - numOfMissingKE) * 1.0);
		timeForCA /= (numOfDatastreamsWithParts * 1.0);
		timeForKE /= ((numOfDatastreamsWithParts - numOfMissingKE) * 1.0);

		singleBestPerformance = new MOAPerformance(singleBestForCA, singleBestForKE, timeForCA, timeForKE,
				numOfMissingKE);
	}

	/**
	 * Same selection as calculateSingleBestAvgPerformance, and it writes into the same singleBest
	 * index fields and singleBestPerformance.
	 */
	private void calculateARSAvgPerformance() {
		double maxValCA = 0;
		double maxValKE = 0;

		for (int algInx = 0; algInx < numOfClassifiers; algInx++) {
			if (perAlgorithmAvgPerformanceForCA[algInx] > maxValCA) {
				maxValCA = perAlgorithmAvgPerformanceForCA[algInx];
				singleBestClassifierInxForCA = algInx;
			}
			if (perAlgorithmAvgPerformanceForKE[algInx] > maxValKE) {
				maxValKE = perAlgorithmAvgPerformanceForKE[algInx];
				singleBestClassifierInxForKE = algInx;
			}
		}

		double singleBestForCA = 0;
		double singleBestForKE = 0;
		double timeForCA = 0;
		double timeForKE = 0;

		int numOfMissingKE = 0;

		for (int instInx = 0; instInx < numOfDatastreamsWithParts; instInx++) {
			singleBestForCA += moaReader.getClassAccMatrixCF().getMatrix()[singleBestClassifierInxForCA][instInx];

			if (moaReader.getKappaEstMatrixCF().getMatrix()[singleBestClassifierInxForKE][instInx] != -100) {
				singleBestForKE += moaReader.getKappaEstMatrixCF().getMatrix()[singleBestClassifierInxForKE][instInx];
			} else {
				numOfMissingKE++;
			}

			timeForCA += moaReader.getTimeMatrixCF().getMatrix()[singleBestClassifierInxForCA][instInx];
			// KE time here adds every instance, including those with missing KE, while its divisor
			// below still leaves the missing ones out.
			timeForKE += moaReader.getTimeMatrixCF().getMatrix()[singleBestClassifierInxForKE][instInx];
		}
		singleBestForCA /= (numOfDatastreamsWithParts * 1.0);
		singleBestForKE /= ((numOfDatastreamsWithParts - numOfMissingKE) * 1.0);
		timeForCA /= (numOfDatastreamsWithParts * 1.0);
		timeForKE /= ((numOfDatastreamsWithParts - numOfMissingKE) * 1.0);

		singleBestPerformance = new MOAPerformance(singleBestForCA, singleBestForKE, timeForCA, timeForKE,
				numOfMissingKE);
	}

	/**
	 * Adds into the existing array contents, so it relies on the fresh zeros from the constructor;
	 * a second call would add onto the earlier averages.
	 */
	private void calculatePerAlgorithmAvgPerformance() {
		for (int algInx = 0; algInx < numOfClassifiers; algInx++) {
			int numOfMissingKE = 0;
			for (int instInx = 0; instInx < numOfDatastreamsWithParts; instInx++) {
				perAlgorithmAvgPerformanceForCA[algInx] += moaReader.getClassAccMatrixCF().getMatrix()[algInx][instInx];

				if (moaReader.getKappaEstMatrixCF().getMatrix()[algInx][instInx] != -100) {
					perAlgorithmAvgPerformanceForKE[algInx] += moaReader.getKappaEstMatrixCF().getMatrix()[algInx][instInx];
				} else {
					numOfMissingKE++;
				}
			}
			perAlgorithmAvgPerformanceForCA[algInx] /= (numOfDatastreamsWithParts * 1.0);
			// A classifier whose KE cells are all -100 ends with 0.0 / 0.0, which is NaN.
			perAlgorithmAvgPerformanceForKE[algInx] /= ((numOfDatastreamsWithParts - numOfMissingKE) * 1.0);
		}
	}

	/**
	 * Averages CA, KE and time over all classifiers for each instance. Missing
	 * KE values (-100) are left out of the KE average, and instances without
	 * any KE value are left out of the overall KE average.
	 */
	private void calculatePerInstanceAvgPerformance() {
		double randomAvgValCA = 0;
		double randomAvgValKE = 0;
		double time = 0;

		// numOfMissingInstanceKE counts instances with no KE at all, while numOfMissingKE counts
		// missing cells across the whole matrix and goes into the result.
		int numOfMissingInstanceKE = 0;
		int numOfMissingKE = 0;

		for (int instInx = 0; instInx < numOfDatastreamsWithParts; instInx++) {
			int tempNumOfMissingKE = 0;
			for (int algInx = 0; algInx < numOfClassifiers; algInx++) {
				perInstanceAvgPerformanceForCA[instInx] += moaReader.getClassAccMatrixCF().getMatrix()[algInx][instInx];

				if (moaReader.getKappaEstMatrixCF().getMatrix()[algInx][instInx] != -100) {
					perInstanceAvgPerformanceForKE[instInx] += moaReader.getKappaEstMatrixCF().getMatrix()[algInx][instInx];
				} else {
					tempNumOfMissingKE++;
				}
				perInstanceAvgTime[instInx] += moaReader.getTimeMatrixCF().getMatrix()[algInx][instInx];
			}
			numOfMissingKE += tempNumOfMissingKE;
			perInstanceAvgPerformanceForCA[instInx] /= (numOfClassifiers * 1.0);
			// For example, with 3 classifiers and KE 0.6, -100, 0.4, the instance average is 1.0 /
			// 2 = 0.5; an instance with all KE missing keeps 0 and adds 0 to the total.
			if (numOfClassifiers != tempNumOfMissingKE) {
				perInstanceAvgPerformanceForKE[instInx] /= ((numOfClassifiers - tempNumOfMissingKE) * 1.0);
			} else {
				numOfMissingInstanceKE++;
			}
			perInstanceAvgTime[instInx] /= (numOfClassifiers * 1.0);

			randomAvgValCA += perInstanceAvgPerformanceForCA[instInx];
			randomAvgValKE += perInstanceAvgPerformanceForKE[instInx];
			time += perInstanceAvgTime[instInx];
		}

		randomAvgValCA /= (numOfDatastreamsWithParts * 1.0);
		if (numOfDatastreamsWithParts != numOfMissingInstanceKE) {
			randomAvgValKE /= ((numOfDatastreamsWithParts - numOfMissingInstanceKE) * 1.0);
		}
		time /= (numOfDatastreamsWithParts * 1.0);

		// The one averaged time is stored as both the CA time and the KE time.
		perInstanceAvgPerformance = new MOAPerformance(randomAvgValCA, randomAvgValKE, time, time, numOfMissingKE);
	}

	private void evaluateOracle() {

	}

	private void evaluateRandom() {

	}

	private void evaluate3PRandom() {

	}

	private void evaluateSingleBest() {

	}

	private void evaluate3PSingleBest() {

	}

	
	/**
	 * Reads the three MOAPerformance objects the constructor sets; the line labelled Random prints
	 * the per-instance average over all classifiers.
	 */
	public void printAnalysis() {
		System.out.println("\n << Oracle >> CA=" + oraclePerformance.getAvgCA() + " (Time=" + oraclePerformance.getTimeCA()
				+ ")" + " - KE=" + oraclePerformance.getAvgKE() + " (Time=" + oraclePerformance.getTimeKE() + ")"
				+ " - # Missing KE=" + oraclePerformance.getNumOfMissingKE());

		System.out.println(" << SingleBest >> CA=" + singleBestPerformance.getAvgCA() + " (Time="
				+ singleBestPerformance.getTimeCA() + ")" + " - KE=" + singleBestPerformance.getAvgKE() + " (Time="
				+ singleBestPerformance.getTimeKE() + ")" + " - # Missing KE=" + singleBestPerformance.getNumOfMissingKE());

		System.out.println(" << Random >> CA=" + perInstanceAvgPerformance.getAvgCA() + " (Time="
				+ perInstanceAvgPerformance.getTimeCA() + ")" + " - KE=" + perInstanceAvgPerformance.getAvgKE() + " (Time="
				+ perInstanceAvgPerformance.getTimeKE() + ")" + " - # Missing KE=" + perInstanceAvgPerformance.getNumOfMissingKE());

	}

	/**
	 * Prints one "name,average CA" line per classifier, which assumes the name list is ordered
	 * like the matrix rows.
	 */
	public void printPerClassifierPerformance() {
		for (int algInx = 0; algInx < numOfClassifiers; algInx++) {
			System.out.println(moaReader.getClassifierNameList().get(algInx) + ","
					+ perAlgorithmAvgPerformanceForCA[algInx]);
		}
	}

	
	public MOAReader getMoaReader() {
		return moaReader;
	}

	public MOABenchmarkCreator.MOABenchType getMoaBenchType() {
		return moaBenchType;
	}

	public int getNumOfClassifiers() {
		return numOfClassifiers;
	}

	public int getNumOfDatastreamsWithParts() {
		return numOfDatastreamsWithParts;
	}

	/**
	 * Returns the internal array itself, so a caller's changes alter this analyser's state; the
	 * other array getters behave the same way.
	 */
	public int[] getBestAlgPerInstArrForCA() {
		return bestAlgPerInstArrForCA;
	}

	public int[] getBestAlgPerInstArrForKE() {
		return bestAlgPerInstArrForKE;
	}

	public double[] getAlgRankArrCA() {
		return algRankArrCA;
	}

	public double[] getAlgRankArrKE() {
		return algRankArrKE;
	}

	public double[] getPerAlgorithmAvgPerformanceForCA() {
		return perAlgorithmAvgPerformanceForCA;
	}

	public double[] getPerAlgorithmAvgPerformanceForKE() {
		return perAlgorithmAvgPerformanceForKE;
	}

	public double[] getPerInstanceAvgPerformanceForCA() {
		return perInstanceAvgPerformanceForCA;
	}

	public double[] getPerInstanceAvgPerformanceForKE() {
		return perInstanceAvgPerformanceForKE;
	}

	public double[] getPerInstanceAvgTime() {
		return perInstanceAvgTime;
	}

	public MOAPerformance getPerInstanceAvgPerformance() {
		return perInstanceAvgPerformance;
	}

	public MOAPerformance getOraclePerformance() {
		return oraclePerformance;
	}

	public MOAPerformance getSingleBestPerformance() {
		return singleBestPerformance;
	}

	public MOAPerformance getRandomPerformance() {
		return randomPerformance;
	}

	public MOAPerformance getRandom3PPerformance() {
		return random3PPerformance;
	}

	public MOAPerformance getSingleBest3PPerformance() {
		return singleBest3PPerformance;
	}

	public int getSingleBestClassifierInxForCA() {
		return singleBestClassifierInxForCA;
	}

	public int getSingleBestClassifierInxForKE() {
		return singleBestClassifierInxForKE;
	}

	
	/**
	 * Builds the analyser, which reads the file and computes all figures, then prints the summary
	 * and the per-classifier lines.
	 */
	public static void main(String[] args) {
		// This is for MOA partitioned!
		String csvFilename = "MOA-Partitioned-DSC.csv";
		// The classifier and instance counts must fit the CSV named above, since they bound every
		// matrix lookup.
		int numOfClassifiers = 15;
		int numOfDatastreamsWithParts = 3600;
		
		MOAAnalyser moaAnalyser = new MOAAnalyser(csvFilename, numOfClassifiers, numOfDatastreamsWithParts);
		
		moaAnalyser.printAnalysis();
		moaAnalyser.printPerClassifierPerformance();
	}
}
