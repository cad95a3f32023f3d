/*
 * Loads a hyperparameter-tuning error table from a CSV file into a configuration-by-instance error
 * matrix and computes baseline average errors from it. The baselines are the per-instance oracle
 * and worst choice, a uniformly random choice, the configuration with the lowest mean error, and
 * "XP" variants that keep the best of three configurations. The constructor fixes the order:
 * readCSVFile, then generateRankMatrixCF, then the baselines, which are cached in fields the
 * getters return. The public cold-start methods repeat the averages over a caller-given list of
 * instance column indices and need the sorted configuration order set during construction.
 */
package fr.inria.cf.dao;

import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.object.SATMatrixCF;
import fr.inria.cf.util.QuickSort;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Random;
import java.util.StringTokenizer;

import jsc.datastructures.PairedData;
import jsc.onesample.WilcoxonTest;
import jsc.util.Rank;

public class HTReader {
	
	/**
	 * Sizes come from the constructor, not from the file; readCSVFile allocates the error matrix
	 * with them, so they must match the CSV's value columns and data rows.
	 */
	int numOfConfigurations;
	int numOfInstances;
	
	/**
	 * Header names with their "-error" suffix removed, in column order, so entry k names row k of
	 * the error matrix.
	 */
	ArrayList<String> configurationList;
	ArrayList<String> instanceList;

	private String csvFilename;
	
	/**
	 * Rows are configurations and columns are instances; every baseline reads its values from
	 * here.
	 */
	private MatrixCF errorMatrixCF;
	/**
	 * Same shape as the error matrix, holding each configuration's rank within its instance
	 * column.
	 */
	private MatrixCF rankMatrixCF;
	private double oracleAvgError;
	private double singleBestAvgError;
	private double randomAvgError;
	private double worstAvgError;
	/**
	 * Set only as a side effect of calculateAvgSingleBestError.
	 */
	private double singleWorstAvgError;

	// overall XP-SingleBest's and XP-Random's ground-truth average error rate for the given HT scenario
	private double singleBestXPAvgError;
	/**
	 * Set only as a side effect of calculateAvgSingleBestXPError, and left at 0 when that method
	 * returns early for fewer than three configurations.
	 */
	private double singleWorstXPAvgError;
	private double randomXPAvgError;
	private String singleBestConfiguration;
	
	/**
	 * Mean error of each configuration over all instances, indexed by configuration row, not by
	 * sorted position.
	 */
	private double[] avgErrorPerConfigurationArr;
	/**
	 * Configuration row indices ordered by mean error; entry 0 is read as the single best and the
	 * last entry as the single worst.
	 */
	private int[] sortedAlgorithmIndexArr;
	
	// p-values of paired Wilcoxon test between algorithms
	private double[][] configurationPairwisePValues;
	
	/**
	 * loads csv file and basic info about loaded data can be accessible from class methods 
	 * @param csvFilename	csv file to be read
	 * @param numOfConfigurations	numOfConfigurations in csv file (without headers)
	 * @param numOfInstances	numOfInstances in csv file (without headers) 
	 */
	public HTReader(String csvFilename, int numOfConfigurations, int numOfInstances) {
		
		this.csvFilename = csvFilename;
		configurationList = new ArrayList<String>();
		instanceList = new ArrayList<String>();
		this.numOfConfigurations = numOfConfigurations;
		this.numOfInstances = numOfInstances;
		
		// readCSVFile exits the JVM on any read or parse failure, so construction never returns
		// with a half-filled matrix.
		readCSVFile();
		
		rankMatrixCF = generateRankMatrixCF();
		
		oracleAvgError = calculateAvgOracleError();
		// Besides returning a value, this call fills avgErrorPerConfigurationArr,
		// sortedAlgorithmIndexArr, singleWorstAvgError and singleBestConfiguration, so it has to
		// run before calculateAvgSingleBestXPError.
		singleBestAvgError = calculateAvgSingleBestError();
		randomAvgError = calculateAvgRandomError();
		worstAvgError = calculateAvgWorstError();
		singleBestXPAvgError = calculateAvgSingleBestXPError();
		randomXPAvgError = calculateAvgRandomXPError();
		
		System.out.print("");
	}
	
	/**
	 * calculates paired Wilcoxon test results between algorithms by using jsc.onesample.WilcoxonTest class
	 */
	private void calculateConfBasedPairwisePValues() {
		
		// Builds a symmetric configuration-by-configuration table: each unordered pair is tested
		// once and the result is written to both cells, while the diagonal keeps its default 0.
		configurationPairwisePValues = new double[configurationList.size()][configurationList.size()];
		
		WilcoxonTest wilc = null;
		double pVal;
		
		for (int confInx1 = 0; confInx1 < configurationPairwisePValues.length; confInx1++) {
			for (int confInx2 = confInx1 + 1; confInx2 < configurationPairwisePValues.length; confInx2++) {
				try {
					// Pairs two configurations' error rows instance by instance; exactSP gives the
					// exact significance probability of the Wilcoxon signed-rank test on those
					// pairs.
					wilc = new WilcoxonTest(new PairedData(errorMatrixCF.getMatrix()[confInx1], errorMatrixCF.getMatrix()[confInx2]));
					pVal = wilc.exactSP();
					configurationPairwisePValues[confInx1][confInx2] = configurationPairwisePValues[confInx2][confInx1] = pVal;
				} catch (Exception e) {
					e.printStackTrace();
					// If the test throws for a pair, both cells become NaN and the loop goes on
					// with the other pairs.
					configurationPairwisePValues[confInx1][confInx2] = configurationPairwisePValues[confInx2][confInx1] = Double.NaN;
				}
				
				pVal = configurationPairwisePValues[confInx1][confInx2];
			}	
		}	
	}


	/**
	 * @return oracle's average ground-truth error rate for the given HT scenario
	 */
	private double calculateAvgOracleError() {
		
		double avgError = 0;
		// The rank matrix chooses the row for each instance, but the value added is that
		// configuration's actual error, so the result is a mean error, not a mean rank.
		int bestAlgPerInst[] = SATMatrixCF.getTheBestAlgorithmArrForEachInstanceBasedOnAResultMatrix(rankMatrixCF.getMatrix());
				
		for(int instInx = 0; instInx < rankMatrixCF.getNumOfColumns(); instInx++)
			avgError += errorMatrixCF.getMatrix()[bestAlgPerInst[instInx]][instInx];
		// Example: if the chosen configurations have errors 0.1 and 0.3 on two instances, the
		// oracle average is (0.1 + 0.3) / 2 = 0.2.
		avgError = avgError / (rankMatrixCF.getNumOfColumns());
		
		return avgError;
	}
	
	/**
	 * @return average error rate of the worst configurations for each SAT instance
	 */
	private double calculateAvgWorstError() {
		double avgError = 0;
		// Same walk as the oracle, but with the row SATMatrixCF reports as worst for each
		// instance.
		int worstAlgPerInst[] = SATMatrixCF.getTheWorstAlgorithmArrForEachInstanceBasedOnAResultMatrix(rankMatrixCF.getMatrix());
				
		for(int instInx = 0; instInx < rankMatrixCF.getNumOfColumns(); instInx++)
			avgError += errorMatrixCF.getMatrix()[worstAlgPerInst[instInx]][instInx];
		avgError = avgError / (rankMatrixCF.getNumOfColumns());
		
		return avgError;
	}
	
	
	/**
	 * @return average error rate of the worst configurations for each cold-start SAT instance (i.e. instances in missingInstList)
	 */
	public double calculateAvgWorstErrorForColdStart(ArrayList<Integer> missingInstList) {
		double avgError = 0;
		// Indices in missingInstList are error-matrix columns; a duplicate index is counted twice,
		// and an empty list divides 0.0 by 0 and returns NaN.
		int worstAlgPerInst[] = SATMatrixCF.getTheWorstAlgorithmArrForEachInstanceBasedOnAResultMatrix(rankMatrixCF.getMatrix());
				
		for(Integer integer : missingInstList) {
			int instInx = integer;
			avgError += errorMatrixCF.getMatrix()[worstAlgPerInst[instInx]][instInx];
		}
		avgError = avgError / (missingInstList.size());
		
		return avgError;
	}

	
	/**
	 *  @return average error rate of choosing a random configuration for each SAT instance
	 */
	private double calculateAvgRandomError() {
		double avgError = 0;
		
		// Every instance has the same number of configurations, so the mean over all cells equals
		// the expected error of picking one configuration uniformly at random. Example: rows {0.1,
		// 0.3} and {0.2, 0.4} give 1.0 / 4 = 0.25.
		for(int instInx = 0; instInx < errorMatrixCF.getNumOfColumns(); instInx++) {
			
			for(int algInx = 0; algInx < errorMatrixCF.getNumOfRows(); algInx++) {
				avgError += errorMatrixCF.getMatrix()[algInx][instInx];
			}
		}
		
		avgError = avgError / (errorMatrixCF.getNumOfRows() * errorMatrixCF.getNumOfColumns());
		
		return avgError;
	}
	
	
	/**
	 *  @return XP-average ground-truth error rate of choosing a 3 random configuration for each SAT instance
	 */
	private double calculateAvgRandomXPError() {
		
		// Monte Carlo estimate: for each instance, one million draws of three distinct
		// configurations each keep the lowest error. Random is unseeded, so the result differs
		// slightly between runs.
		Random rand = new Random();
		double iterToCheck = 1000000.;
		double avgError = 0;
		double perInstanceError;
		ArrayList<Integer> conf3PList = new ArrayList<Integer>();
		
		// The draw loop below stops only once it holds three distinct indices and would never
		// finish with fewer than three rows, so the oracle average is returned instead.
		if(3 > errorMatrixCF.getNumOfRows())
			return oracleAvgError;
		
		int confInx;
		double bestErrorRate;
		
		for(int instInx = 0; instInx < errorMatrixCF.getNumOfColumns(); instInx++) {
			
			perInstanceError = 0;
			
			for(int iter = 0; iter < iterToCheck; iter++) {
				
				conf3PList.clear();
				
				// Rejection sampling: a repeated index is dropped and drawing continues until
				// three different configurations are held.
				do {
					confInx = rand.nextInt(errorMatrixCF.getNumOfRows());
					if(conf3PList.contains(confInx) == false)
						conf3PList.add(confInx);
				}
				while(conf3PList.size() < 3);
				
				// Starting at Double.MAX_VALUE lets the first compared error become the initial
				// minimum.
				bestErrorRate = Double.MAX_VALUE;
				for(Integer integer : conf3PList) {
					confInx = integer;
					if(errorMatrixCF.getMatrix()[confInx][instInx] < bestErrorRate)
						bestErrorRate = errorMatrixCF.getMatrix()[confInx][instInx];
				}
				
				perInstanceError += bestErrorRate;
			}
			
			// Turns the summed minima into this instance's expected best-of-three error before it
			// is averaged over instances.
			avgError += perInstanceError / iterToCheck;
		}
		
		avgError = avgError / errorMatrixCF.getNumOfColumns();
		
		return avgError;
	}
	
	
	/**
	 *  @return average error rate of the best of 3 random configurations for each cold-start SAT instance
	 */
	public double calculateAvgRandomXPErrorForColdStart(ArrayList<Integer> missingInstList) {
		
		// Same best-of-three estimate, but only over the listed instance columns; an empty list
		// gives NaN, and fewer than three configurations return the full-data oracle average.
		Random rand = new Random();
		double iterToCheck = 1000000.;
		double avgError = 0;
		double perInstanceError;
		ArrayList<Integer> conf3PList = new ArrayList<Integer>();
		
		if(3 > errorMatrixCF.getNumOfRows())
			return oracleAvgError;
		
		int confInx;
		double bestErrorRate;
		
		for(Integer integer2 : missingInstList) {
			int instInx = integer2;
			
			perInstanceError = 0;
			
			for(int iter = 0; iter < iterToCheck; iter++) {
				
				conf3PList.clear();
				
				do {
					confInx = rand.nextInt(errorMatrixCF.getNumOfRows());
					if(conf3PList.contains(confInx) == false)
						conf3PList.add(confInx);
				}
				while(conf3PList.size() < 3);
				
				bestErrorRate = Double.MAX_VALUE;
				for(Integer integer : conf3PList) {
					confInx = integer;
					if(errorMatrixCF.getMatrix()[confInx][instInx] < bestErrorRate)
						bestErrorRate = errorMatrixCF.getMatrix()[confInx][instInx];
				}
				
				perInstanceError += bestErrorRate;
			}
			
			avgError += perInstanceError / iterToCheck;
		}
		
		avgError = avgError / (missingInstList.size());
		
		return avgError;
	}

	
	/**
	 *  @return lowest single average error rate achieved among all configurations
	 */
	private double calculateAvgSingleBestError() {
		
		// Accumulates each configuration's row sum, then divides it by the instance count to get
		// that configuration's mean error.
		avgErrorPerConfigurationArr = new double[errorMatrixCF.getNumOfRows()];
		sortedAlgorithmIndexArr = new int[errorMatrixCF.getNumOfRows()];
		
		for(int algInx = 0; algInx < errorMatrixCF.getNumOfRows(); algInx++) {
			
			for(int instInx = 0; instInx < errorMatrixCF.getNumOfColumns(); instInx++) {
				avgErrorPerConfigurationArr[algInx] += errorMatrixCF.getMatrix()[algInx][instInx];
			}
			
			avgErrorPerConfigurationArr[algInx] = avgErrorPerConfigurationArr[algInx] / errorMatrixCF.getNumOfColumns();
		}
		
		// sort and get the best algorithm
		QuickSort quickSort = new QuickSort();
		// The sort works on a copy, so avgErrorPerConfigurationArr stays indexed by configuration
		// row. indexArr starts as 0..n-1, and the following lines read it as row indices in
		// ascending order of mean error, so the sort has to reorder it in step with tempVector.
		double[] tempVector = new double[avgErrorPerConfigurationArr.length];		
		System.arraycopy(avgErrorPerConfigurationArr, 0, tempVector, 0, avgErrorPerConfigurationArr.length);
		int[] indexArr = new int[avgErrorPerConfigurationArr.length];
		for(int i = 0; i < avgErrorPerConfigurationArr.length; i++)
			indexArr[i] = i;
		quickSort.sort(tempVector, indexArr);

		for(int i = 0; i < avgErrorPerConfigurationArr.length; i++) {
			sortedAlgorithmIndexArr[i] = indexArr[i];
		}
		
		// Example: means {0.30, 0.10, 0.20} give the order {1, 2, 0}, so row 1 is the single best
		// at 0.10 and row 0 the single worst at 0.30.
		singleWorstAvgError = avgErrorPerConfigurationArr[sortedAlgorithmIndexArr[sortedAlgorithmIndexArr.length - 1]];
		singleBestConfiguration = configurationList.get(sortedAlgorithmIndexArr[0]);
		return singleBestAvgError = avgErrorPerConfigurationArr[sortedAlgorithmIndexArr[0]];
	}
	
	/**
	 *  @return lowest single average and worst single average error rates achieved among all configurations only for the cold-start SAT instances
	 */
	public double[] calculateAvgSingleBestAndWorstErrorForColdStart(ArrayList<Integer> missingInstList) {
		
		// The single best and worst configurations are the ones chosen over all instances; only
		// their errors are averaged again over the listed instances, without choosing them anew
		// for that subset. An empty list yields NaN for both values.
		double singleBestAvgErrorForCS = 0.;
		double singleWorstAvgErrorForCS = 0.;
			
		for(Integer integer : missingInstList) {
			int instInx = integer;
			singleBestAvgErrorForCS += errorMatrixCF.getMatrix()[sortedAlgorithmIndexArr[0]][instInx];
			singleWorstAvgErrorForCS += errorMatrixCF.getMatrix()[sortedAlgorithmIndexArr[sortedAlgorithmIndexArr.length - 1]][instInx];			
		}
			
		singleBestAvgErrorForCS = singleBestAvgErrorForCS / missingInstList.size();
		singleWorstAvgErrorForCS = singleWorstAvgErrorForCS / missingInstList.size();
		
		
		return new double[] {singleBestAvgErrorForCS, singleWorstAvgErrorForCS};
	}
	
	/**
	 *  @return XP-lowest single average error rate achieved among all configurations (i.e. selecting the best algorithm among the top3 (i.e. lowest-error rates) single configurations)
	 */
	private double calculateAvgSingleBestXPError() {
		
		int confInx;
		double minError;
		ArrayList<Integer> topXConfigurations = new ArrayList<Integer>();
		ArrayList<Integer> bottomXConfigurations = new ArrayList<Integer>();
		
		if(3 > errorMatrixCF.getNumOfRows())
			return oracleAvgError;
		
		// The first three sorted entries are the three configurations with the lowest means; the
		// loop breaks as soon as three are held.
		for(int sortInx = 0; sortInx < sortedAlgorithmIndexArr.length; sortInx++) {
			topXConfigurations.add(sortedAlgorithmIndexArr[sortInx]);
			if(topXConfigurations.size() == 3)
				break;
		}
		
		// Walking back from the end collects the three configurations with the highest means,
		// worst first.
		for(int sortInx = sortedAlgorithmIndexArr.length - 1; sortInx >= 0; sortInx--) {
			bottomXConfigurations.add(sortedAlgorithmIndexArr[sortInx]);
			if(bottomXConfigurations.size() == 3)
				break;
		}
		
		
		singleBestXPAvgError = 0;
		singleWorstXPAvgError = 0;
		
		for(int instInx = 0; instInx < errorMatrixCF.getNumOfColumns(); instInx++) {
			
			minError = Double.MAX_VALUE;
			for(Integer integer : topXConfigurations) {
				confInx = integer;
				if(minError > errorMatrixCF.getMatrix()[confInx][instInx])
					minError = errorMatrixCF.getMatrix()[confInx][instInx];
			}
			singleBestXPAvgError += minError;
			
			// The worst variant also keeps the minimum, that is, the best of the three worst
			// configurations. Example: errors 0.6, 0.4 and 0.5 on an instance add 0.4.
			minError = Double.MAX_VALUE;
			for(Integer integer : bottomXConfigurations) {
				confInx = integer;
				if(minError > errorMatrixCF.getMatrix()[confInx][instInx])
					minError = errorMatrixCF.getMatrix()[confInx][instInx];
			}
			singleWorstXPAvgError += minError;
		}
		
		singleBestXPAvgError = singleBestXPAvgError / errorMatrixCF.getNumOfColumns();
		singleWorstXPAvgError = singleWorstXPAvgError / errorMatrixCF.getNumOfColumns();
		
		return singleBestXPAvgError;
	}
	
	/**
	 *  @return XP-lowest single average and XP-worst single average error only for the cold-start SAT instances (i.e. selecting the best algorithm among the top3 (i.e. lowest-error rates) single configurations and worst3 configurations only for cs-sat instances)
	 */
	public double[] calculateAvgSingleBestAndWorstXPErrorForColdStart(ArrayList<Integer> missingInstList) {
		
		// Uses the top three and bottom three chosen over all instances and averages their
		// per-instance minima only over the listed columns; an empty list gives NaN for both
		// values.
		int confInx;
		double minError;
		
		ArrayList<Integer> topXConfigurations = new ArrayList<Integer>();
		ArrayList<Integer> bottomXConfigurations = new ArrayList<Integer>();
		
		double singleBestXPAvgErrorForCS = 0.;
		double singleWorstXPAvgErrorForCS = 0.;
		
		// With fewer than three configurations, both returned entries are the full-data oracle
		// average.
		if(3 > errorMatrixCF.getNumOfRows())
			return new double[] {oracleAvgError, oracleAvgError};
		
		for(int sortInx = 0; sortInx < sortedAlgorithmIndexArr.length; sortInx++) {
			topXConfigurations.add(sortedAlgorithmIndexArr[sortInx]);
			if(topXConfigurations.size() == 3)
				break;
		}
		
		for(int sortInx = sortedAlgorithmIndexArr.length - 1; sortInx >= 0; sortInx--) {
			bottomXConfigurations.add(sortedAlgorithmIndexArr[sortInx]);
			if(bottomXConfigurations.size() == 3)
				break;
		}
		
		singleBestXPAvgErrorForCS = 0;
		singleWorstXPAvgErrorForCS = 0;
		
		for(Integer integer : missingInstList) {
			int instInx = integer;
			
			minError = Double.MAX_VALUE;
			for(Integer integer2 : topXConfigurations) {
				confInx = integer2;
				if(minError > errorMatrixCF.getMatrix()[confInx][instInx])
					minError = errorMatrixCF.getMatrix()[confInx][instInx];
			}
			singleBestXPAvgErrorForCS += minError;
			
			minError = Double.MAX_VALUE;
			for(Integer integer2 : bottomXConfigurations) {
				confInx = integer2;
				if(minError > errorMatrixCF.getMatrix()[confInx][instInx])
					minError = errorMatrixCF.getMatrix()[confInx][instInx];
			}
			singleWorstXPAvgErrorForCS += minError;
		}
		
		singleBestXPAvgErrorForCS = singleBestXPAvgErrorForCS / missingInstList.size();
		singleWorstXPAvgErrorForCS = singleWorstXPAvgErrorForCS / missingInstList.size();
		
		return new double[] {singleBestXPAvgErrorForCS, singleWorstXPAvgErrorForCS};
	}


	/**
	 *  @return rank matrix of the error matrix (configurations ranked per instance)
	 */
	public MatrixCF generateRankMatrixCF() {
		
		// Rank rows are configurations and columns are instances, the same layout as the error
		// matrix, so both can be indexed by the same row and column.
		double[][] rankMatrix = new double[errorMatrixCF.getNumOfRows()][errorMatrixCF.getNumOfColumns()];
		double[] tempRankArr = new double[errorMatrixCF.getNumOfRows()];

		MatrixCF tempErrorMatrixCF = MatrixCF.getStaticCopyOfAMatrixCF(errorMatrixCF);
		double[][] transposeErrorMatrix = MatrixCF.getTransposeOfAMatrix(tempErrorMatrixCF.getMatrix());
		
		// After transposing, each row holds one instance's errors across configurations, so Rank
		// orders configurations within that instance; the ranks are then written back column by
		// column.
		for(int instInx = 0; instInx < transposeErrorMatrix.length; instInx++) {
			tempRankArr = new Rank(transposeErrorMatrix[instInx], 0.0).getRanks();
			for(int algInx = 0; algInx < rankMatrix.length; algInx++) {
				rankMatrix[algInx][instInx] = tempRankArr[algInx];
			}
		}
		
		return new MatrixCF(rankMatrix);
	}
	

	/**
	 * read Hyperparemeter Tuning scenarios (.csv data file)
	 */
	private void readCSVFile() {
		
		String str;
		int i = 0;
		// Sized from the constructor arguments: more data rows or value columns than declared
		// throw ArrayIndexOutOfBoundsException, which ends in the exit below, while fewer leave
		// the extra cells at 0.
		double[][] errorMatrix = new double[numOfConfigurations][numOfInstances];
			
		try {
			BufferedReader in = new BufferedReader(new FileReader(csvFilename));

			while ((str = in.readLine()) != null) {
				
				// StringTokenizer skips empty tokens, so the trailing comma HTarsFileGenerator
				// writes after each row's last value adds no extra column.
				StringTokenizer st = new StringTokenizer(str, ",");
				
				if(i == 0) {
					
					st.nextToken(); // Header: Benchmark
					while(st.hasMoreTokens()) {
						String tempStr = st.nextToken().trim();
						// Cuts each header cell before its first "-error", so "Conf1.0-0.01-error"
						// becomes "Conf1.0-0.01"; a cell without "-error" makes substring throw,
						// and the program exits.
						tempStr = tempStr.substring(0, tempStr.indexOf("-error"));
						configurationList.add(tempStr);
					}
				}
				else {
					// The first token names the instance; the rest fill column i - 1 one
					// configuration row at a time, because the header took the first line.
					instanceList.add(st.nextToken().trim());
					int algInx = 0;
					while(st.hasMoreTokens()) {
						errorMatrix[algInx][i - 1] = Double.parseDouble(st.nextToken().trim());
						algInx++;
					}
				}
				
				i++;
			}
			in.close();
		}
		catch (Exception e) {
			e.printStackTrace();
			// Any read or parse error ends the JVM with status -1 instead of leaving a partly
			// filled reader.
			System.exit(-1);
		}
		
		errorMatrixCF = new MatrixCF(errorMatrix);
	}


	/**
	 * prints all ordered algorithms and their average error
	 */
	private void printOrderedConfsAndAvgError() {
		
		// Prints in order of mean error, looking up each name and mean by configuration row.
		for(Integer integer : sortedAlgorithmIndexArr) {
			int confInx = integer;
			System.out.println(configurationList.get(confInx) + "\t" + avgErrorPerConfigurationArr[confInx]);
		}
	}
	
	
	/* GETTERS */
	
	public int getNumOfConfigurations() {
		return numOfConfigurations;
	}

	public int getNumOfInstances() {
		return numOfInstances;
	}

	public ArrayList<String> getConfigurationList() {
		return configurationList;
	}

	public ArrayList<String> getInstanceList() {
		return instanceList;
	}

	public String getCsvFilename() {
		return csvFilename;
	}

	public MatrixCF getErrorMatrixCF() {
		return errorMatrixCF;
	}

	public MatrixCF getRankMatrixCF() {
		return rankMatrixCF;
	}
	
	public double getOracleAvgError() {
		return oracleAvgError;
	}

	public double getSingleBestAvgError() {
		return singleBestAvgError;
	}

	public double[] getAvgErrorPerConfigurationArr() {
		return avgErrorPerConfigurationArr;
	}

	public int[] getSortedAlgorithmIndexArr() {
		return sortedAlgorithmIndexArr;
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

	public String getSingleBestConfiguration() {
		return singleBestConfiguration;
	}

	public double getRandomXPAvgError() {
		return randomXPAvgError;
	}



	/* test cases for the basic functionalities of the class */
	public static void main(String args[]) {
		
		// Reads two CSV files from the working directory with their declared sizes, then prints
		// each one's single best configuration and every configuration's mean error in sorted
		// order.
		String[] csvFilenames = {
				"product_all_withall.csv",
				"tree_withall.csv", 
				};
	    
	    int[] numOfConfigurations = {
	    		108,
	    		144, 
	    		};
	    
	    int[] numOfInstances = {
	    		109,
	    		113,
	    		};
		
		for(int ds = 0; ds < csvFilenames.length; ds++) {
			
			HTReader htReader = new HTReader(csvFilenames[ds], numOfConfigurations[ds], numOfInstances[ds]);
			
			System.out.println(" << " + csvFilenames[ds] + " >> bestConf= " + htReader.getSingleBestConfiguration());
			htReader.printOrderedConfsAndAvgError();
		}
	}

}
