package fr.inria.cf.domain;

import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.object.SATMatrixCF;
import fr.inria.cf.util.QuickSort;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.function.ToDoubleBiFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Reads the BBOB-2012 results of the compared algorithms (one folder per algorithm, holding its
 * .info files) into BBOBAlgorithmPerformance / BBOBInstance, and builds the algorithm x instance
 * matrices from them. An instance is one function in one dimension. "Full" matrices have one
 * column per function x dimension x trial, "avg" and ERT matrices one per function x dimension,
 * ordered function, then dimension, then trial (the row order of ExtractFullBBOBFeatures).
 */
public class ExtractBBOBBenchmarks {
	public enum BBOBBenchType {Noiseless};
	
	/**
	 * Relative to the working directory: BBOB-2012/noiseless/<algorithm>/...info
	 */
	private static final String bbob2012Folder = "BBOB-2012/";
	
	/**
	 * An algorithm's name and its average rank over the columns of a rank matrix.
	 */
	public static class SolverPerf {
		private String solverName;
		private double rank;
		
		public SolverPerf(String solverName, double rank) {
			this.solverName = solverName;
			this.rank = rank;
		}
		
		public String getSolverName() {
			return solverName;
		}
		
		public double getRank() {
			return rank;
		}
	}
	
	private int numOfBenchFunctions;
	private double targetFunctionValue;
	private int numOfTrials;
	
	private BBOBAlgorithmPerformance[] algPerfArr;
	
	private MatrixCF fitnessMatrixCF, avgFitnessMatrixCF;
	private MatrixCF iterationMatrixCF, avgIterationMatrixCF;
	private MatrixCF successTrialMatrixCF;
	private MatrixCF ertMatrixCF;
	private MatrixCF rankMatrixCF, avgRankMatrixCF, ertRankMatrixCF, isSolvedIterRankMatrixCF;
	
	private SolverPerf[] rankedSolverNamePerformance, rankedSolverAvgNamePerformance;
	private SolverPerf[] ertRankedSolverNamePerformance, srIterRankedSolverNamePerformance;
	
	/**
	 * @param numOfBenchFunctions	functions with a larger funcId are not read
	 * @param targetFunctionValue	a trial is solved when its final f - fopt is at most this value
	 */
	public ExtractBBOBBenchmarks(int numOfBenchFunctions, double targetFunctionValue) {
		this.numOfBenchFunctions = numOfBenchFunctions;
		this.targetFunctionValue = targetFunctionValue;
	}
	
	/**
	 * @return the algorithm folders under BBOB-2012/<benchType>, sorted by name
	 */
	public String[] listBenchFoldersFor2012(BBOBBenchType benchType) {
		File benchFolder = new File(bbob2012Folder + benchType.toString().toLowerCase());
		File[] algFolders = benchFolder.listFiles(File::isDirectory);
		
		if (algFolders == null || algFolders.length == 0) {
			System.out.println(" >> No algorithm folder in " + benchFolder.getPath() + " !!");
			System.exit(-1);
		}
		
		Arrays.sort(algFolders);
		String[] folders = new String[algFolders.length];
		for (int i = 0; i < algFolders.length; i++)
			folders[i] = algFolders[i].getPath();
		
		return folders;
	}
	
	/**
	 * Reads every .info file under each algorithm folder. Afterwards every algorithm holds one
	 * instance per function x dimension found in any folder, in that order; an instance (or trial)
	 * with no result keeps fitness Double.MAX_VALUE and counts as unsolved.
	 */
	public void readInfoFileSetAlgPerfArr(String[] folders, int numOfTrials) {
		this.numOfTrials = numOfTrials;
		algPerfArr = new BBOBAlgorithmPerformance[folders.length];
		TreeSet<Integer> functions = new TreeSet<Integer>();
		TreeSet<Integer> dimensions = new TreeSet<Integer>();
		
		for (int algInx = 0; algInx < folders.length; algInx++) {
			algPerfArr[algInx] = new BBOBAlgorithmPerformance(algInx);
			algPerfArr[algInx].setAlgorithmName(new File(folders[algInx]).getName());
			
			try (Stream<Path> paths = Files.walk(new File(folders[algInx]).toPath())) {
				for (Path infoFile : paths.filter(p -> p.toString().endsWith(".info")).sorted().collect(Collectors.toList()))
					readInfoFile(infoFile.toString(), algPerfArr[algInx], functions, dimensions);
			} catch (IOException e) {
				e.printStackTrace();
				System.exit(-1);
			}
		}
		
		for (BBOBAlgorithmPerformance algPerf : algPerfArr) {
			ArrayList<BBOBInstance> orderedInstanceList = new ArrayList<BBOBInstance>();
			for (int funcId : functions)
				for (int dim : dimensions) {
					BBOBInstance inst = findInstance(algPerf, funcId, dim);
					orderedInstanceList.add(inst != null ? inst : newInstance(funcId, dim));
				}
			algPerf.setInstanceList(orderedInstanceList);
		}
	}
	
	/**
	 * Each block of an .info file: a header "funcId = F, DIM = D, Precision = P, algId = '...'",
	 * a comment line, then "data_fF/...dat, inst:evals|deltaF, ..." with one entry per trial.
	 */
	private void readInfoFile(String filename, BBOBAlgorithmPerformance algPerf, TreeSet<Integer> functions, TreeSet<Integer> dimensions) throws IOException {
		try (BufferedReader in = new BufferedReader(new FileReader(filename))) {
		BBOBInstance inst = null;
		String str;
		
		while ((str = in.readLine()) != null) {
			str = str.trim();
			if (str.startsWith("funcId")) {
				int funcId = 0, dim = 0;
				for (String field : str.split(",")) {
					String[] keyValue = field.split("=");
					if (keyValue.length < 2) continue;
					String key = keyValue[0].trim(), value = keyValue[1].trim();
					if (key.equals("funcId")) funcId = Integer.parseInt(value);
					else if (key.equals("DIM")) dim = Integer.parseInt(value);
					else if (key.equals("algId")) algPerf.setAlgorithmName(value.replace("'", ""));
				}
				
				inst = null;
				if (funcId <= numOfBenchFunctions) {
					inst = newInstance(funcId, dim);
					algPerf.getInstanceList().add(inst);
					functions.add(funcId);
					dimensions.add(dim);
				}
			} else if (inst != null && !str.startsWith("%")) {
				int trial = 0;
				for (String entry : str.split(",")) {
					// the leading .dat file names have no "|"
					if (!entry.contains("|") || trial >= numOfTrials) continue;
					String[] evalsAndDeltaF = entry.substring(entry.indexOf(':') + 1).split("\\|");
					inst.getIterationPerTrial()[trial] = (int) Double.parseDouble(evalsAndDeltaF[0].trim());
					inst.getFitnessPerTrial()[trial] = Double.parseDouble(evalsAndDeltaF[1].trim());
					trial++;
				}
			}
		}
		}
	}
	
	private BBOBInstance newInstance(int funcId, int dim) {
		BBOBInstance inst = new BBOBInstance(numOfTrials);
		inst.setInstanceName("f" + funcId);
		inst.setDimension(dim);
		inst.setTargetFunctionValue(targetFunctionValue);
		Arrays.fill(inst.getFitnessPerTrial(), Double.MAX_VALUE);
		return inst;
	}
	
	private BBOBInstance findInstance(BBOBAlgorithmPerformance algPerf, int funcId, int dim) {
		for (BBOBInstance inst : algPerf.getInstanceList())
			if (inst.getInstanceName().equals("f" + funcId) && inst.getDimension() == dim)
				return inst;
		return null;
	}
	
	/**
	 * @return {full matrix of trialValue, avg matrix of its mean over the trials}
	 */
	private MatrixCF[] generateFullAndAvgMatrix(ToDoubleBiFunction<BBOBInstance, Integer> trialValue) {
		int numOfInstances = algPerfArr[0].getInstanceList().size();
		double[][] fullMatrix = new double[algPerfArr.length][numOfInstances * numOfTrials];
		double[][] avgMatrix = new double[algPerfArr.length][numOfInstances];
		
		for (int algInx = 0; algInx < algPerfArr.length; algInx++)
			for (int instInx = 0; instInx < numOfInstances; instInx++)
				for (int trial = 0; trial < numOfTrials; trial++) {
					double value = trialValue.applyAsDouble(algPerfArr[algInx].getInstanceList().get(instInx), trial);
					fullMatrix[algInx][instInx * numOfTrials + trial] = value;
					avgMatrix[algInx][instInx] += value / numOfTrials;
				}
		
		return new MatrixCF[] {new MatrixCF(fullMatrix), new MatrixCF(avgMatrix)};
	}
	
	/**
	 * final f - fopt of each trial
	 */
	public void generateFitnessMatrix() {
		MatrixCF[] matrices = generateFullAndAvgMatrix((inst, trial) -> inst.getFitnessPerTrial()[trial]);
		fitnessMatrixCF = matrices[0];
		avgFitnessMatrixCF = matrices[1];
	}
	
	/**
	 * function evaluations of each trial
	 */
	public void generateIterationMatrix() {
		MatrixCF[] matrices = generateFullAndAvgMatrix((inst, trial) -> inst.getIterationPerTrial()[trial]);
		iterationMatrixCF = matrices[0];
		avgIterationMatrixCF = matrices[1];
	}
	
	/**
	 * 1 where a trial reached the target function value, else 0; also sets each instance's
	 * isSolvedPerTrial and numOfSuccesfulTrials.
	 */
	public void generateSuccessTrialMatrix() {
		for (BBOBAlgorithmPerformance algPerf : algPerfArr)
			for (BBOBInstance inst : algPerf.getInstanceList()) {
				int numOfSuccesfulTrials = 0;
				for (int trial = 0; trial < numOfTrials; trial++) {
					inst.getIsSolvedPerTrial()[trial] = inst.getFitnessPerTrial()[trial] <= targetFunctionValue ? 1 : 0;
					numOfSuccesfulTrials += inst.getIsSolvedPerTrial()[trial];
				}
				inst.setNumOfSuccesfulTrials(numOfSuccesfulTrials);
			}
		
		successTrialMatrixCF = generateFullAndAvgMatrix((inst, trial) -> inst.getIsSolvedPerTrial()[trial])[0];
	}
	
	/**
	 * ERT = evaluations of all trials / number of successful trials; with no success it stays
	 * Double.MAX_VALUE, so the instance ranks last.
	 */
	public void generateErtMatrix() {
		double[][] ertMatrix = new double[algPerfArr.length][algPerfArr[0].getInstanceList().size()];
		
		for (int algInx = 0; algInx < algPerfArr.length; algInx++)
			for (int instInx = 0; instInx < ertMatrix[0].length; instInx++) {
				BBOBInstance inst = algPerfArr[algInx].getInstanceList().get(instInx);
				if (inst.getNumOfSuccesfulTrials() > 0) {
					double totalEvals = 0;
					for (int evals : inst.getIterationPerTrial())
						totalEvals += evals;
					inst.setERT(totalEvals / inst.getNumOfSuccesfulTrials());
				}
				ertMatrix[algInx][instInx] = inst.getERT();
			}
		
		ertMatrixCF = new MatrixCF(ertMatrix);
	}
	
	/**
	 * Ranks of the full and avg fitness matrices, per column (1 = smallest f - fopt, ties averaged)
	 */
	public void generateRankMatrix() {
		rankMatrixCF = new MatrixCF(SATMatrixCF.correctRankMatrix(fitnessMatrixCF.getMatrix()));
		avgRankMatrixCF = new MatrixCF(SATMatrixCF.correctRankMatrix(avgFitnessMatrixCF.getMatrix()));
	}
	
	public void generateErtRankMatrix() {
		ertRankMatrixCF = new MatrixCF(SATMatrixCF.correctRankMatrix(ertMatrixCF.getMatrix()));
	}
	
	/**
	 * Per trial column: the solved trials ranked by their evaluations, the unsolved ones last.
	 */
	public void generateIsSolvedIterRankMatrixCF() {
		double[][] isSolvedIterMatrix = MatrixCF.getStaticCopyOfAMatrix(iterationMatrixCF.getMatrix());
		
		for (int i = 0; i < isSolvedIterMatrix.length; i++)
			for (int j = 0; j < isSolvedIterMatrix[0].length; j++)
				if (successTrialMatrixCF.getMatrix()[i][j] == 0)
					isSolvedIterMatrix[i][j] = Double.MAX_VALUE;
		
		isSolvedIterRankMatrixCF = new MatrixCF(SATMatrixCF.correctRankMatrix(isSolvedIterMatrix));
	}
	
	public void generateRankedSolverFullAndAvgNamePerformance() {
		rankedSolverNamePerformance = generateRankedSolverNamePerformance(rankMatrixCF);
		rankedSolverAvgNamePerformance = generateRankedSolverNamePerformance(avgRankMatrixCF);
		ertRankedSolverNamePerformance = generateRankedSolverNamePerformance(ertRankMatrixCF);
		srIterRankedSolverNamePerformance = generateRankedSolverNamePerformance(isSolvedIterRankMatrixCF);
	}
	
	/**
	 * @return the algorithms from the lowest to the highest average rank
	 */
	private SolverPerf[] generateRankedSolverNamePerformance(MatrixCF rankMatrixCF) {
		int[] sortedAlgInxArr = sortAlgorithmsByAvgRank(rankMatrixCF);
		SolverPerf[] solverPerfArr = new SolverPerf[sortedAlgInxArr.length];
		
		for (int i = 0; i < sortedAlgInxArr.length; i++)
			solverPerfArr[i] = new SolverPerf(algPerfArr[sortedAlgInxArr[i]].getAlgorithmName(),
					rankMatrixCF.getAvgOfRows()[sortedAlgInxArr[i]]);
		
		return solverPerfArr;
	}
	
	/**
	 * @return the algorithm (row) indices in ascending order of their average rank
	 */
	private static int[] sortAlgorithmsByAvgRank(MatrixCF rankMatrixCF) {
		double[] avgRankArr = rankMatrixCF.getAvgOfRows().clone();
		int[] algInxArr = new int[avgRankArr.length];
		for (int i = 0; i < algInxArr.length; i++)
			algInxArr[i] = i;
		
		new QuickSort().sort(avgRankArr, algInxArr);
		return algInxArr;
	}
	
	private static ArrayList<Integer> allColumns(MatrixCF rankMatrixCF) {
		ArrayList<Integer> columnList = new ArrayList<Integer>();
		for (int j = 0; j < rankMatrixCF.getNumOfColumns(); j++)
			columnList.add(j);
		return columnList;
	}
	
	/* Baselines on a rank matrix (algorithms x instances); the ...ForColdStart forms average over
	 * the given instances only. */
	
	/**
	 * @return average rank of picking one algorithm at random per instance (the mean of all ranks)
	 */
	public double calculateRandomAvgRank(MatrixCF rankMatrixCF) {
		double avgRank = 0;
		for (double columnAvg : rankMatrixCF.getAvgOfColumns())
			avgRank += columnAvg;
		return avgRank / rankMatrixCF.getNumOfColumns();
	}
	
	public double calculateRandomXPAvgRank(MatrixCF rankMatrixCF) {
		return calculateRandomXPAvgRankForColdStart(allColumns(rankMatrixCF), rankMatrixCF);
	}
	
	/**
	 * @return expected best rank among 3 algorithms picked at random (without repeats) per
	 * instance; the oracle's rank when there are fewer than 3 algorithms
	 */
	public double calculateRandomXPAvgRankForColdStart(ArrayList<Integer> instList, MatrixCF rankMatrixCF) {
		int n = rankMatrixCF.getNumOfRows();
		if (3 > n)
			return calculateOracleAvgRankForColdStart(instList, rankMatrixCF);
		
		double numOfTriples = n * (n - 1) * (n - 2) / 6.;
		double avgRank = 0;
		
		for (int instInx : instList) {
			double[] sortedRanks = new double[n];
			for (int algInx = 0; algInx < n; algInx++)
				sortedRanks[algInx] = rankMatrixCF.getMatrix()[algInx][instInx];
			Arrays.sort(sortedRanks);
			// the i-th smallest rank is the best of a triple when the other two are among the
			// n - 1 - i larger ones
			for (int i = 0; i < n - 2; i++)
				avgRank += sortedRanks[i] * (n - 1 - i) * (n - 2 - i) / 2. / numOfTriples;
		}
		
		return avgRank / instList.size();
	}
	
	/**
	 * @return average of the best rank per instance
	 */
	public double calculateOracleAvgRank(MatrixCF rankMatrixCF) {
		return SATMatrixCF.calculateOraclePerformanceRank(rankMatrixCF);
	}
	
	private double calculateOracleAvgRankForColdStart(ArrayList<Integer> instList, MatrixCF rankMatrixCF) {
		double avgRank = 0;
		for (int instInx : instList)
			avgRank += rankMatrixCF.getMinOfColumns()[instInx];
		return avgRank / instList.size();
	}
	
	/**
	 * @return average of the worst rank per instance
	 */
	public double calculateAvgWorstRank(MatrixCF rankMatrixCF) {
		return calculateAvgWorstRankForColdStart(allColumns(rankMatrixCF), rankMatrixCF);
	}
	
	public double calculateAvgWorstRankForColdStart(ArrayList<Integer> instList, MatrixCF rankMatrixCF) {
		double avgRank = 0;
		for (int instInx : instList)
			avgRank += rankMatrixCF.getMaxOfColumns()[instInx];
		return avgRank / instList.size();
	}
	
	/**
	 * @return {average rank of the single best algorithm, of the single worst one}, best and worst
	 * by average rank over all instances
	 */
	public double[] calculateSingleBestAndWorstAvgRank(MatrixCF rankMatrixCF) {
		return calculateSingleBestAndWorstAvgRankForColdStart(allColumns(rankMatrixCF), rankMatrixCF);
	}
	
	public double[] calculateSingleBestAndWorstAvgRankForColdStart(ArrayList<Integer> instList, MatrixCF rankMatrixCF) {
		int[] sortedAlgInxArr = sortAlgorithmsByAvgRank(rankMatrixCF);
		double singleBest = 0, singleWorst = 0;
		
		for (int instInx : instList) {
			singleBest += rankMatrixCF.getMatrix()[sortedAlgInxArr[0]][instInx];
			singleWorst += rankMatrixCF.getMatrix()[sortedAlgInxArr[sortedAlgInxArr.length - 1]][instInx];
		}
		
		return new double[] {singleBest / instList.size(), singleWorst / instList.size()};
	}
	
	/**
	 * @return {average of the best rank among the top 3 single algorithms, among the bottom 3};
	 * the oracle's rank twice when there are fewer than 3 algorithms
	 */
	public double[] calculateSingleBestAndWorstXPAvgRank(MatrixCF rankMatrixCF) {
		return calculateSingleBestAndWorstXPAvgRankForColdStart(allColumns(rankMatrixCF), rankMatrixCF);
	}
	
	public double[] calculateSingleBestAndWorstXPAvgRankForColdStart(ArrayList<Integer> instList, MatrixCF rankMatrixCF) {
		if (3 > rankMatrixCF.getNumOfRows()) {
			double oracle = calculateOracleAvgRankForColdStart(instList, rankMatrixCF);
			return new double[] {oracle, oracle};
		}
		
		int[] sortedAlgInxArr = sortAlgorithmsByAvgRank(rankMatrixCF);
		int n = sortedAlgInxArr.length;
		double singleBestXP = 0, singleWorstXP = 0;
		
		for (int instInx : instList) {
			double[][] m = rankMatrixCF.getMatrix();
			singleBestXP += Math.min(m[sortedAlgInxArr[0]][instInx], Math.min(m[sortedAlgInxArr[1]][instInx], m[sortedAlgInxArr[2]][instInx]));
			singleWorstXP += Math.min(m[sortedAlgInxArr[n - 1]][instInx], Math.min(m[sortedAlgInxArr[n - 2]][instInx], m[sortedAlgInxArr[n - 3]][instInx]));
		}
		
		return new double[] {singleBestXP / instList.size(), singleWorstXP / instList.size()};
	}
	
	/* GETTERS */
	
	public MatrixCF getFitnessMatrixCF() {
		return fitnessMatrixCF;
	}
	
	public MatrixCF getAvgFitnessMatrixCF() {
		return avgFitnessMatrixCF;
	}
	
	public MatrixCF getIterationMatrixCF() {
		return iterationMatrixCF;
	}
	
	public MatrixCF getAvgIterationMatrixCF() {
		return avgIterationMatrixCF;
	}
	
	public MatrixCF getRankMatrixCF() {
		return rankMatrixCF;
	}
	
	public MatrixCF getAvgRankMatrixCF() {
		return avgRankMatrixCF;
	}
	
	public MatrixCF getErtRankMatrixCF() {
		return ertRankMatrixCF;
	}
	
	public MatrixCF getIsSolvedIterRankMatrixCF() {
		return isSolvedIterRankMatrixCF;
	}
	
	public SolverPerf[] getRankedSolverNamePerformance() {
		return rankedSolverNamePerformance;
	}
	
	public SolverPerf[] getRankedSolverAvgNamePerformance() {
		return rankedSolverAvgNamePerformance;
	}
	
	public SolverPerf[] getErtRankedSolverNamePerformance() {
		return ertRankedSolverNamePerformance;
	}
	
	public SolverPerf[] getSrIterRankedSolverNamePerformance() {
		return srIterRankedSolverNamePerformance;
	}
}
