/*
 * Builds solver-by-instance matrices from per-solver run results (a solved flag and a running time
 * for each instance), derives algorithm-selection baselines and evaluation figures from them, and
 * writes them out as CSV reports. The constructor tallies each solver's solved count and total
 * time and picks a single best and a single worst solver. createCFMatrices must run next: it fills
 * the time, solved and rank matrices, the best solver per instance, and the oracle and
 * worst-selection counts that the methods reading those fields depend on. Static helpers score
 * chosen algorithms, or predicted per-instance orderings, against the true data, either over all
 * instances or over a given list of missing instances. Other static methods write result rows to
 * CSV files and average each block of trials.
 */
package fr.inria.cf.object;

import fr.inria.cf.dao.ReadDataFiles;
import fr.inria.cf.domain.ExtractBBOBBenchmarks;
import fr.inria.cf.solution.PerInstanceSolverPerformance;
import fr.inria.cf.solution.Result;
import fr.inria.cf.solution.SolverPerformance;
import fr.inria.cf.util.QuickSort;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import jsc.util.Rank;

/**
 * Each object serves one performance table, and its fields are filled in two stages: first by the
 * constructor, then by createCFMatrices. Most statistics below are only valid after both stages
 * have run.
 */
public class SATMatrixCF {

	/**
	 * Holds one SAT entry per solver, in row order. Each entry's solution details hold one result
	 * per instance, in column order. Every solver is expected to have as many details as the first
	 * one, because the instance count is read from index 0 only.
	 */
	private ArrayList<SAT> performanceDB;

	/**
	 * These are solver-by-instance matrices built in createCFMatrices: running time (0 where
	 * unsolved), solved flag (1 or 0), and per-instance rank. All three stay null until that call.
	 */
	private MatrixCF timeMatrixCF, isSolvedMatrixCF, rankMatrixCF;

	/**
	 * numberOfSolvedInstances and numOfSolvedInsByBestAlgSelection are raised together, once for
	 * each instance that any solver solved, so they always hold the same value.
	 */
	private int numOfSolvers, numOfInstances, numberOfSolvedInstances, numOfSolvedInsByBestAlgSelection;
	/**
	 * Counts instances that every solver solved, which are the instances that even the worst
	 * per-instance choice still solves.
	 */
	private int numOfSolvedInsByWorstAlgSelection;
	/**
	 * Sum, over instances, of the running time of the lowest-ranked solver, added only when that
	 * solver actually solved the instance.
	 */
	private double totalExecTimeByBestAlgSelection;

	/**
	 * In the first array, row i holds {solved count, total time} of solver i. In the second, row j
	 * holds {index of the best-ranked solver, its running time} for instance j, with the index
	 * stored as a double.
	 */
	private double[][] numOfSolvedInstAndExecTimeByEachSolver, bestAlgAndTimeArr;
	/**
	 * Number of instances solved by at least one of the three solvers with the most solved
	 * instances; set at the end of createCFMatrices.
	 */
	private double avgNumOfSolvedInstBySingleBestXP;
	/**
	 * Row indices of the chosen single best and single worst solver; -1 means none has been chosen
	 * yet.
	 */
	private int singleBestSolverInx, singleWorstSolverInx;
	private String singleBestSolver, singleWorstSolver;

	/**
	 * {solved count, total time} of the single best solver. It starts at {0, 0}, so a solver must
	 * solve at least one instance to be picked.
	 */
	private double[] numOfSolvedInstAndExecTimeBySingleBestSolver;
	/**
	 * {solved count, total time} of the single worst solver. It starts at MAX_VALUE, so the first
	 * solver examined always takes this slot before the others compete for it.
	 */
	private double[] numOfSolvedInstAndExecTimeBySingleWorstSolver;

	// isInstanceSolvedArr: 'true' if at least one solver solved the instance
	// isAllSolversSolvedArr: 'true' if every solver solved the instance
	private boolean[] isInstanceSolvedArr, isAllSolversSolvedArr;

	/**
	 * Requires a non-empty list: the instance count comes from the first solver, so an empty list
	 * throws IndexOutOfBoundsException at get(0). The field assignments must come before the
	 * per-solver tally on the last lines. That tally reads numOfSolvers and numOfInstances and
	 * writes into the best and worst arrays created just before it.
	 */
	public SATMatrixCF(ArrayList<SAT> performanceDB) {
		this.performanceDB = performanceDB;
		this.numOfSolvers = performanceDB.size();
		this.numOfInstances = performanceDB.get(0).getSolutionDetails().size();
		this.isInstanceSolvedArr = new boolean[this.numOfInstances];
		this.isAllSolversSolvedArr = new boolean[this.numOfInstances];

		// initialize the flags
		for (int j = 0; j < this.isInstanceSolvedArr.length; j++) {
			// A later solved entry flips the first flag to true, and any unsolved entry flips the
			// second to false. These starting values are what an instance keeps when no entry
			// contradicts them.
			this.isInstanceSolvedArr[j] = false;
			this.isAllSolversSolvedArr[j] = true;
		}

		this.numOfSolvedInsByBestAlgSelection = 0;
		this.numOfSolvedInsByWorstAlgSelection = 0;
		this.totalExecTimeByBestAlgSelection = 0;

		// -1 marks that no single best or worst solver is known yet; the tally call below replaces
		// it.
		this.singleBestSolverInx = -1;
		this.singleWorstSolverInx = -1;
		this.numOfSolvedInstAndExecTimeBySingleBestSolver = new double[2];
		this.numOfSolvedInstAndExecTimeBySingleWorstSolver = new double[] { Double.MAX_VALUE, Double.MAX_VALUE };
		// Fills the per-solver table and, as a side effect, sets the single best and single worst
		// solver fields.
		this.numOfSolvedInstAndExecTimeByEachSolver = this.calculateForEachSolverNumOfSolvedInstAndTotalExecTime(
				performanceDB);

		// A placeholder of zeros, replaced in createCFMatrices by the array computed from the rank
		// matrix.
		this.bestAlgAndTimeArr = new double[this.numOfInstances][2];
	}

	/**
	 * Call this once per object, after construction. The counters it adds to are not reset here,
	 * so a second call would add the worst-selection count and the best-selection time again. The
	 * steps run in a fixed order because each uses the previous result: time and solved matrices,
	 * then ranks from times, then the best solver per instance from ranks, then its time total,
	 * and finally the top-3 count, which reads the solved matrix.
	 */
	public void createCFMatrices() {
		/**
		 * Create ns x ni matrix for collaborative filtering
		 */

		double[][] timeMatrix = new double[performanceDB.size()][performanceDB.get(0).getSolutionDetails().size()];
		double[][] isSolvedMatrix = new double[performanceDB.size()][performanceDB.get(0).getSolutionDetails().size()];

		// create timeMatrix
		for (int i = 0; i < performanceDB.size(); i++)
			for (int j = 0; j < performanceDB.get(0).getSolutionDetails().size(); j++) {
				// Any non-zero solved flag counts as solved here.
				if (performanceDB.get(i).getSolutionDetails().get(j).getIsSolved() != 0) {
					// Time is stored only for solved entries; unsolved ones keep 0.
					// createRankMatrix relies on that 0 to push unsolved runs to the bottom of
					// each column.
					timeMatrix[i][j] = performanceDB.get(i).getSolutionDetails().get(j).getRunningTime();
					isSolvedMatrix[i][j] = 1;

					// General Algorithm Selection - numOfSolvedInsByBestAlgSelection
					if (this.isInstanceSolvedArr[j] == false) {
						// The flag check makes each instance count once, however many solvers
						// solved it. For example, if 3 solvers solve instance j, only the first
						// one raises these counters.
						numberOfSolvedInstances++;
						this.numOfSolvedInsByBestAlgSelection++;
						this.isInstanceSolvedArr[j] = true;
					}
				} else {
					// 0 doubles as the unsolved marker in the time matrix, so a solved run with a
					// recorded time of 0 would be ranked like an unsolved one.
					timeMatrix[i][j] = 0;
					isSolvedMatrix[i][j] = 0;

					// 0 flag means, there is at least one solver which did not solver the j-th
					// instance
					this.isAllSolversSolvedArr[j] = false;
				}
			}

		// Worst Algorithm Selection - numOfSolvedInsByWorstAlgSelection
		for (int j = 0; j < performanceDB.get(0).getSolutionDetails().size(); j++) {

			// all the solvers solved the j-th instance
			if (this.isAllSolversSolvedArr[j] == true) {
				this.numOfSolvedInsByWorstAlgSelection++;
			}
		}

		// Wraps the raw arrays. rankMatrixCF below is derived from timeMatrixCF, so the time
		// matrix must be built first.
		timeMatrixCF = new MatrixCF(timeMatrix);
		isSolvedMatrixCF = new MatrixCF(isSolvedMatrix);

		/**
		 * Create ns x ni rank matrix
		 */

		rankMatrixCF = new MatrixCF(createRankMatrix(this.timeMatrixCF));

		/**
		 * Find the best algorithm index and time of the instance
		 */

		this.bestAlgAndTimeArr = getTheBestAlgorithmAndTimeArrForEachInstance();

		// Calculate the total time to solve each instance with the best algorithm (time
		// exceed the timeout would not be included)
		for (int j = 0; j < this.bestAlgAndTimeArr.length; j++) {
			// The best-ranked solver can still be one that failed. When no solver solved instance
			// j, all ranks tie and index 0 is picked, so its time is added only if it actually
			// solved the instance.
			if (this.performanceDB.get((int) this.bestAlgAndTimeArr[j][0]).getSolutionDetails().get(j)
					.getIsSolved() != 0) {
				this.totalExecTimeByBestAlgSelection += this.bestAlgAndTimeArr[j][1];
			}
		}

		// Calculate the number of solved instances by the top 3 single best solvers
		this.avgNumOfSolvedInstBySingleBestXP = this.calculateAvgNumOfSolvedInstBySingleBestXP(3);
	}

	/**
	 * Ranks each column (instance) separately among solvers, lowest time first. Zero times, which
	 * mark unsolved runs, become Double.MAX_VALUE so they rank after every solved run. Example
	 * with three solvers and times {5, 0, 2}: the column becomes {5, MAX, 2} and the ranks are {2,
	 * 3, 1}. With {5, 0, 0}, the two unsolved runs tie and the ranks are {1, 2.5, 2.5}.
	 */
	public double[][] createRankMatrix(MatrixCF timeMatrixCF) {
		double matrix[][] = new double[timeMatrixCF.getNumOfRows()][timeMatrixCF.getNumOfColumns()];
		double[] tempDataArr = new double[timeMatrixCF.getNumOfRows()];

		Rank rank;

		for (int j = 0; j < timeMatrixCF.getNumOfColumns(); j++) {
			for (int i = 0; i < timeMatrixCF.getNumOfRows(); i++) {
				if (timeMatrixCF.getMatrix()[i][j] == 0.0)
					tempDataArr[i] = Double.MAX_VALUE;
				else
					tempDataArr[i] = timeMatrixCF.getMatrix()[i][j];
			}

			rank = new Rank(tempDataArr, 0.0); // 0.0 :Ties are replaced with average rank. Ex. {1,1} -> {1.5, 1.5}
			// The array returned by getRanks becomes the buffer for the next column. Every entry
			// is overwritten before it is ranked again, so nothing carries over between columns.
			tempDataArr = rank.getRanks();

			for (int i = 0; i < timeMatrixCF.getNumOfRows(); i++) {
				matrix[i][j] = tempDataArr[i];
			}
		}

		return matrix;
	}

	/**
	 * Re-ranks each column of any matrix, such as predicted values, so the entries become ranks
	 * 1..n with averaged ties. Unlike createRankMatrix, it does not treat 0 specially. Example:
	 * the column {0.3, 2.1, 0.3} becomes {1.5, 3, 1.5}. All rows must have the length of row 0.
	 */
	public static double[][] correctRankMatrix(double[][] rankMatrix) {
		double matrix[][] = new double[rankMatrix.length][rankMatrix[0].length];
		double[] tempDataArr = new double[rankMatrix.length];

		Rank rank;

		for (int j = 0; j < rankMatrix[0].length; j++) {
			for (int i = 0; i < rankMatrix.length; i++) {
				tempDataArr[i] = rankMatrix[i][j];
			}

			rank = new Rank(tempDataArr, 0.0); // 0.0 :Ties are replaced with average rank. Ex. {1,1} -> {1.5, 1.5}
			tempDataArr = rank.getRanks();

			for (int i = 0; i < rankMatrix.length; i++) {
				matrix[i][j] = tempDataArr[i];
			}
		}

		return matrix;
	}

	/**
	 * For each dataset name, reads <name>_all_only_perf.csv, builds a fresh SATMatrixCF, and
	 * writes <name>-SolverPerformanceStat.csv and <name>-InstancePerformanceStat.csv in the
	 * working directory. Each dataset gets its own object, so statistics never mix across
	 * datasets.
	 */
	private void generateSolverInstanceStatFiles(String[] datasets) {
		/**
		 * Generate two statistical files
		 * 
		 * 1. SolverPerformance.csv : Num/Perc of total solved instances and total CPU
		 * running-times for each solver over the whole dataset
		 * 
		 * 2. InstancePerformance.csv : For each instance Num/Avg CPU of solved solvers,
		 * min/max required CPU times, and the best solver to solve the instance
		 * 
		 */
		for (String dataset : datasets) {
			// Read the dataset performance results as CSV format
			ReadDataFiles rd = new ReadDataFiles(dataset + "_all_only_perf.csv");
			ArrayList<SAT> performanceDB = rd.readSATFile();

			// Generate the CF matrices
			SATMatrixCF satMatrixCF = new SATMatrixCF(performanceDB);
			satMatrixCF.createCFMatrices();

			// Generate and write SolverPerformanceStat.csv
			satMatrixCF.writeEachAlgorithmPerfStatToCSV(dataset + "-SolverPerformanceStat.csv",
					satMatrixCF.getPerformanceDB());

			// Generate and write InstancePerformanceStat.csv
			satMatrixCF.writeEachInstancePerfStatToCSV(dataset + "-InstancePerformanceStat.csv",
					satMatrixCF.getPerformanceDB());
		}
	}

	/**
	 * -99.0 marks a missing entry, and an instance is listed only when both rows hold a value
	 * there. Example: row a = {1, -99, 3} and row b = {2, 5, -99} give [0]. Returns an empty list
	 * when no column qualifies.
	 */
	public static ArrayList<Integer> listOfInstancesAppliedByGivenTwoAlgorithms(double[][] matrix, int alg1Index,
			int alg2Index) {
		/**
		 * Return the index of instances having a value for both given algorithms
		 * 
		 * @param matrix : Performance matrix of algorithms on instances
		 * @param alg1Index : Index of the first algorithm
		 * @param alg2Index : Index of the second algorithm
		 */

		ArrayList<Integer> listOfInstances = new ArrayList<Integer>();

		for (int j = 0; j < matrix[0].length; j++)
			// Both solvers have not a missing value
			if (matrix[alg1Index][j] != -99.0 && matrix[alg2Index][j] != -99.0)
				listOfInstances.add(j);

		return listOfInstances;
	}

	/**
	 * Column counterpart of the method above: lists the row (solver) indices where both given
	 * columns are not -99.0. The list is named for instances but holds solver indices.
	 */
	public static ArrayList<Integer> listOfSolversAppliedToTwoInstances(double[][] matrix, int inst1Index,
			int inst2Index) {
		/**
		 * Return the index of solvers having a value for both given instances
		 * 
		 * @param matrix : Performance matrix of algorithms on instances
		 * @param inst1Index : Index of the first instance
		 * @param inst2Index : Index of the second instance
		 */

		ArrayList<Integer> listOfInstances = new ArrayList<Integer>();

		for (int i = 0; i < matrix.length; i++)
			// Both instances have not a missing value
			if (matrix[i][inst1Index] != -99.0 && matrix[i][inst2Index] != -99.0)
				listOfInstances.add(i);

		return listOfInstances;
	}

	/**
	 * Counts instances where the prediction marks, with exactly 1.0, at least one solver that
	 * truly solved the instance. Truly solved means the stored solved matrix holds 1 or 2 at that
	 * cell. Requires createCFMatrices first, and the predicted matrix must not be larger than the
	 * solved matrix. The break stops at the first match, so each instance adds at most 1; the
	 * count is returned as a double.
	 */
	public double calculateNumberOfTrueSolvedInstances(double[][] matrixPredicted) {
		/**
		 * Return the number of true solved instances.
		 * 
		 * @param matrixPredicted
		 */

		// Instances which at least one solver solved
		int solvedInstCnt = 0;

		for (int j = 0; j < matrixPredicted[0].length; j++) {
			for (int i = 0; i < matrixPredicted.length; i++) {
				if (this.isSolvedMatrixCF.getMatrix()[i][j] == 1.0 || this.isSolvedMatrixCF.getMatrix()[i][j] == 2) {
					if (matrixPredicted[i][j] == 1.0) {
						solvedInstCnt++;
						break;
					}
				}
			}
		}

		return solvedInstCnt;
	}

	/**
	 * Prints, for each instance, the solver with the lowest rank; the strict comparison keeps the
	 * lower index on ties. Requires createCFMatrices.
	 */
	public void printTheBestAlgorithmForEachInstance() {
		/**
		 * Find and print the best configuration for each instance
		 */
		double smallestRank = -1;
		int bestAlgInx = -1;

		for (int j = 0; j < rankMatrixCF.getNumOfColumns(); j++) {
			for (int i = 0; i < rankMatrixCF.getNumOfRows(); i++) {
				// Row 0 seeds the minimum for every column, so the -1 starting values never reach
				// the output as long as there is at least one solver.
				if (i == 0) {
					smallestRank = rankMatrixCF.getMatrix()[i][j];
					bestAlgInx = i;
				} else if (rankMatrixCF.getMatrix()[i][j] < smallestRank) {
					smallestRank = rankMatrixCF.getMatrix()[i][j];
					bestAlgInx = i;
				}
			}

			System.out.println("Best algorithm for Instance #" + j + " : " + bestAlgInx + " (rank=" + smallestRank
					+ ")" + " : " + this.performanceDB.get(bestAlgInx).getAlgorithmId() + " : RunTime="
					+ this.performanceDB.get(bestAlgInx).getSolutionDetails().get(j).getRunningTime());
		}
	}

	/**
	 * Runs the same per-column minimum-rank search as the printing method and returns the solver
	 * index for each instance.
	 */
	public int[] getTheBestAlgorithmArrForEachInstance() {
		/**
		 * Find and return the best configuration for each instance as an array
		 */

		int[] bestAlgArr = new int[rankMatrixCF.getNumOfColumns()];
		double smallestRank = -1;
		int bestAlgInx = -1;

		for (int j = 0; j < rankMatrixCF.getNumOfColumns(); j++) {
			for (int i = 0; i < rankMatrixCF.getNumOfRows(); i++) {
				if (i == 0) {
					smallestRank = rankMatrixCF.getMatrix()[i][j];
					bestAlgInx = i;
				} else if (rankMatrixCF.getMatrix()[i][j] < smallestRank) {
					smallestRank = rankMatrixCF.getMatrix()[i][j];
					bestAlgInx = i;
				}
			}

			bestAlgArr[j] = bestAlgInx;
		}

		return bestAlgArr;
	}

	/**
	 * Also records the running time from performanceDB for the chosen solver, not the value in the
	 * time matrix. An unsolved choice therefore carries its recorded run time rather than 0.
	 * Called from createCFMatrices after rankMatrixCF exists; on equal ranks the earlier solver
	 * wins.
	 */
	public double[][] getTheBestAlgorithmAndTimeArrForEachInstance() {
		/**
		 * Find and return the best configuration for each instance as a 2D array
		 * bestAlgAndTimeArr[instanceID][0:BestAlgorithmID, 1:BestTime]
		 */

		double[][] bestAlgAndTimeArr = new double[rankMatrixCF.getNumOfColumns()][2];
		double smallestRank = -1;
		int bestAlgInx = -1;
		double bestTime = -1;

		for (int j = 0; j < rankMatrixCF.getNumOfColumns(); j++) {
			for (int i = 0; i < rankMatrixCF.getNumOfRows(); i++) {
				if (i == 0) {
					smallestRank = rankMatrixCF.getMatrix()[i][j];
					bestAlgInx = i;
					bestTime = performanceDB.get(i).getSolutionDetails().get(j).getRunningTime();
				} else if (rankMatrixCF.getMatrix()[i][j] < smallestRank) {
					smallestRank = rankMatrixCF.getMatrix()[i][j];
					bestAlgInx = i;
					bestTime = performanceDB.get(i).getSolutionDetails().get(j).getRunningTime();
				}
			}

			bestAlgAndTimeArr[j][0] = bestAlgInx;
			bestAlgAndTimeArr[j][1] = bestTime;
		}

		return bestAlgAndTimeArr;
	}

	/**
	 * Static form of the minimum-rank search for any rank matrix; ties go to the lower row index.
	 */
	public static int[] getTheBestAlgorithmForEachInstance(MatrixCF rankMatrixCF) {
		/**
		 * Find and return the best configuration for each instance as an array
		 */
		int[] bestAlgArr = new int[rankMatrixCF.getNumOfColumns()];
		double smallestRank = -1;
		int bestAlgInx = -1;
		double bestTime = -1;

		for (int j = 0; j < rankMatrixCF.getNumOfColumns(); j++) {
			for (int i = 0; i < rankMatrixCF.getNumOfRows(); i++) {
				if (i == 0) {
					smallestRank = rankMatrixCF.getMatrix()[i][j];
					bestAlgInx = i;
				} else if (rankMatrixCF.getMatrix()[i][j] < smallestRank) {
					smallestRank = rankMatrixCF.getMatrix()[i][j];
					bestAlgInx = i;
				}
			}

			bestAlgArr[j] = bestAlgInx;
		}

		return bestAlgArr;
	}

	/**
	 * Picks, per column, the row with the smallest value, so it suits any matrix where lower means
	 * better, such as predicted ranks or times. Example: the column {3.2, 1.0, 1.0} gives row 1.
	 */
	public static int[] getTheBestAlgorithmArrForEachInstanceBasedOnAResultMatrix(double[][] resultMatrix) {
		/**
		 * Find and return the best configuration for each instance as an array
		 */

		int[] bestAlgArr = new int[resultMatrix[0].length];
		double smallestRank = -1;
		int bestAlgInx = -1;

		for (int j = 0; j < resultMatrix[0].length; j++) {
			for (int i = 0; i < resultMatrix.length; i++) {
				if (i == 0) {
					smallestRank = resultMatrix[i][j];
					bestAlgInx = i;
				} else if (resultMatrix[i][j] < smallestRank) {
					smallestRank = resultMatrix[i][j];
					bestAlgInx = i;
				}
			}

			bestAlgArr[j] = bestAlgInx;
		}

		return bestAlgArr;
	}

	/**
	 * Mirror of the method above, taking the largest value per column; on ties the first row keeps
	 * the slot. Example: the column {3.2, 1.0, 3.2} gives row 0.
	 */
	public static int[] getTheWorstAlgorithmArrForEachInstanceBasedOnAResultMatrix(double[][] resultMatrix) {
		/**
		 * Find and return the worst configuration for each instance as an array
		 */

		int[] worstAlgArr = new int[resultMatrix[0].length];
		double highestRank = -1;
		int worstAlgInx = -1;

		for (int j = 0; j < resultMatrix[0].length; j++) {
			for (int i = 0; i < resultMatrix.length; i++) {
				if (i == 0) {
					highestRank = resultMatrix[i][j];
					worstAlgInx = i;
				} else if (resultMatrix[i][j] > highestRank) {
					highestRank = resultMatrix[i][j];
					worstAlgInx = i;
				}
			}

			worstAlgArr[j] = worstAlgInx;
		}

		return worstAlgArr;
	}

	/**
	 * Writes one CSV row per result, with its error and NDCG columns followed by the four given
	 * {solved, time} values. After every block of numOfTrials rows it appends the mean of that
	 * block. numOfTrials must be positive, because 0 makes the modulo throw ArithmeticException.
	 * Both arrays need at least resultList.size() rows, and each result needs at least
	 * ndcgKList.length NDCG values. The folder must already exist; an IOException prints the stack
	 * trace and ends the JVM with status -1.
	 */
	public static void writeResultCSVFiles(String outFolder, String filename, ArrayList<Result> resultList,
			int svdTruncationK, int[] ndcgKList, double[][] numOfSolvedAndExecTime,
			double[][] numOfSolvedAndExecTimeForPortfolio, int numOfParallelPCs, int numOfTrials) {
		double[] tempAvgStd = new double[2];
		double tempNumOfSolvedInst = 0, tempTotalExecTime = 0, tempPortfolioNumOfSolvedInst = 0,
				tempPortfolioTotalExecTime = 0;

		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(outFolder + "/" + filename));

			out.write("Bench-SVDk=" + svdTruncationK + ",MAE,NMAE,RMSE,TRUERatio,RMIN,RMAX,");

			for (int nd = 0; nd < ndcgKList.length; nd++)
				out.write("NDCG@" + ndcgKList[nd] + ",");

			// Header for the per-row values; the next two writes add the four block-average
			// columns.
			out.write("SolvedInst,TotalExecTime,Portfolio" + numOfParallelPCs + "-SolvedInst,Portfolio"
					+ numOfParallelPCs + "-TotalExecTime,");

			out.write("AvgNumSolvedInst,AvgTotalExecTime,");
			out.write("AvgPortfolio" + numOfParallelPCs + "-SolvedInst,AvgPortfolio" + numOfParallelPCs
					+ "-TotalExecTime\n");

			for (int rs = 0; rs < resultList.size(); rs++) {
				out.write(resultList.get(rs).getBenchmarkName() + "," + resultList.get(rs).getMae() + ","
						+ resultList.get(rs).getNmae() + "," + resultList.get(rs).getRmse() + ","
						+ resultList.get(rs).getTrueRatio() + "," + resultList.get(rs).getrMin() + ","
						+ resultList.get(rs).getrMax() + ",");

				for (int nd = 0; nd < ndcgKList.length; nd++)
					out.write(resultList.get(rs).getNdcgkVals()[nd] + ",");

				out.write(numOfSolvedAndExecTime[rs][0] + "," + numOfSolvedAndExecTime[rs][1] + ","
						+ numOfSolvedAndExecTimeForPortfolio[rs][0] + "," + numOfSolvedAndExecTimeForPortfolio[rs][1]
						+ ",");

				// Calculate average NumSolvedInst and TotalExecTime
				tempNumOfSolvedInst += numOfSolvedAndExecTime[rs][0];
				tempTotalExecTime += numOfSolvedAndExecTime[rs][1];
				tempPortfolioNumOfSolvedInst += numOfSolvedAndExecTimeForPortfolio[rs][0];
				tempPortfolioTotalExecTime += numOfSolvedAndExecTimeForPortfolio[rs][1];

				// With numOfTrials = 3, rows 0 and 1 get empty cells and row 2 gets the mean of
				// rows 0 to 2; the sums are then zeroed for the next block. Rows after the last
				// full block never get averages.
				if ((rs + 1) % numOfTrials == 0) {
					out.write((tempNumOfSolvedInst / numOfTrials) + "," + (tempTotalExecTime / numOfTrials) + ",");
					tempTotalExecTime = 0;
					tempNumOfSolvedInst = 0;

					// original and portfolio
					out.write((tempPortfolioNumOfSolvedInst / numOfTrials) + ","
							+ (tempPortfolioTotalExecTime / numOfTrials) + ",");
					tempPortfolioTotalExecTime = 0;
					tempPortfolioNumOfSolvedInst = 0;
				} else {
					// Four empty cells keep the column count equal to the header on rows without
					// averages.
					out.write(",,,,");
				}

				out.write("\n");
			}

			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(-1);
		}
	}

	/**
	 * Uses the same row and block-averaging layout as writeResultCSVFiles. In place of solved
	 * counts and times, it writes {average rank, average iterations} pairs for the single choice
	 * and for the portfolio.
	 */
	public static void writeResultCSVFilesForBBOB(String outFolder, String filename, ArrayList<Result> resultList,
			int svdTruncationK, int[] ndcgKList, double[][] avgRankAndAvgIter,
			double[][] avgRankAndAvgIterForPortfolio, int numOfParallelPCs, int numOfTrials) {
		double[] tempAvgStd = new double[2];
		double tempAvgRank = 0, tempAvgIter = 0, tempPortfolioAvgRank = 0, tempPortfolioAvgIter = 0;

		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(outFolder + "/" + filename));

			out.write("Bench-SVDk=" + svdTruncationK + ",MAE,NMAE,RMSE,TRUERatio,RMIN,RMAX,");

			for (int nd = 0; nd < ndcgKList.length; nd++)
				out.write("NDCG@" + ndcgKList[nd] + ",");

			out.write(
					"AvgRank,AvgIter,Portfolio" + numOfParallelPCs + "-AvgRank,Portfolio" + numOfParallelPCs + "-AvgIter,");

			out.write("AvgRank,AvgIter,");
			out.write("AvgPortfolio" + numOfParallelPCs + "-AvgRank,AvgPortfolio" + numOfParallelPCs + "-AvgIter\n");

			for (int rs = 0; rs < resultList.size(); rs++) {
				out.write(resultList.get(rs).getBenchmarkName() + "," + resultList.get(rs).getMae() + ","
						+ resultList.get(rs).getNmae() + "," + resultList.get(rs).getRmse() + ","
						+ resultList.get(rs).getTrueRatio() + "," + resultList.get(rs).getrMin() + ","
						+ resultList.get(rs).getrMax() + ",");

				for (int nd = 0; nd < ndcgKList.length; nd++)
					out.write(resultList.get(rs).getNdcgkVals()[nd] + ",");

				out.write(avgRankAndAvgIter[rs][0] + "," + avgRankAndAvgIter[rs][1] + ","
						+ avgRankAndAvgIterForPortfolio[rs][0] + "," + avgRankAndAvgIterForPortfolio[rs][1] + ",");

				// Calculate average AvgRank and AvgIter
				tempAvgRank += avgRankAndAvgIter[rs][0];
				tempAvgIter += avgRankAndAvgIter[rs][1];
				tempPortfolioAvgRank += avgRankAndAvgIterForPortfolio[rs][0];
				tempPortfolioAvgIter += avgRankAndAvgIterForPortfolio[rs][1];

				// Same block rule as the writer above: a mean is written only on every
				// numOfTrials-th row, and numOfTrials must not be 0.
				if ((rs + 1) % numOfTrials == 0) {
					out.write((tempAvgRank / numOfTrials) + "," + (tempAvgIter / numOfTrials) + ",");
					tempAvgIter = 0.0;
					tempAvgRank = 0.0;

					// original and portfolio
					out.write((tempPortfolioAvgRank / numOfTrials) + "," + (tempPortfolioAvgIter / numOfTrials) + ",");
					tempPortfolioAvgIter = 0.0;
					tempPortfolioAvgRank = 0.0;
				} else {
					out.write(",,,,");
				}

				out.write("\n");
			}

			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(-1);
		}
	}

	/**
	 * Creates the output folder, with any parents, when it is missing, and ends the JVM if that
	 * fails; an existing folder is reused after printing a message. Each row holds the error and
	 * NDCG columns plus the two given averages, with no per-block averaging, so both arrays need
	 * at least resultList.size() entries.
	 */
	public static void writeResultCSVFilesForBBOB(String outFolder, String filename, ArrayList<Result> resultList,
			int svdTruncationK, int[] ndcgKList, double[] avgPerfRank, double[] avgPerfRank3P, int numOfParallelPCs,
			int numOfTrials) {
		File file = new File(outFolder);

		if (file.exists()) {
			System.out.println(outFolder + " already exists !!");
		} else {
			boolean success = file.mkdirs();

			if (!success) {
				System.out.println(outFolder + " folder could not be created !!");
				System.exit(-1);
			}
		}

		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(outFolder + "/" + filename));

			out.write("Bench-SVDk=" + svdTruncationK + ",MAE,NMAE,RMSE,TRUERatio,RMIN,RMAX,");

			for (int nd = 0; nd < ndcgKList.length; nd++)
				out.write("NDCG@" + ndcgKList[nd] + ",");

			out.write("AvgPerfRank," + numOfParallelPCs + "P-AvgPerfRank\n");

			for (int rs = 0; rs < resultList.size(); rs++) {
				out.write(resultList.get(rs).getBenchmarkName() + "," + resultList.get(rs).getMae() + ","
						+ resultList.get(rs).getNmae() + "," + resultList.get(rs).getRmse() + ","
						+ resultList.get(rs).getTrueRatio() + "," + resultList.get(rs).getrMin() + ","
						+ resultList.get(rs).getrMax() + ",");

				for (int nd = 0; nd < ndcgKList.length; nd++)
					out.write(resultList.get(rs).getNdcgkVals()[nd] + ",");

				out.write(avgPerfRank[rs] + "," + avgPerfRank3P[rs] + "\n");
			}

			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(-1);
		}
	}

	/**
	 * Same layout as writeResultCSVFiles, for {class accuracy, time} pairs. The accumulators reuse
	 * the solved-instance names but sum accuracy and time values.
	 */
	public static void writeResultCSVFilesForMOA(String outFolder, String filename, ArrayList<Result> resultList,
			int svdTruncationK, int[] ndcgKList, double[][] CAAvgClassAccAndExecTime,
			double[][] CAAvgClassAccAndExecTimeForPortfolio, int numOfParallelPCs, int numOfTrials) {
		double[] tempAvgStd = new double[2];
		double tempNumOfSolvedInst = 0, tempTotalExecTime = 0, tempPortfolioNumOfSolvedInst = 0,
				tempPortfolioTotalExecTime = 0;

		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(outFolder + "/" + filename));

			out.write("Bench-SVDk=" + svdTruncationK + ",MAE,NMAE,RMSE,TRUERatio,RMIN,RMAX,");

			for (int nd = 0; nd < ndcgKList.length; nd++)
				out.write("NDCG@" + ndcgKList[nd] + ",");

			out.write("ClassAcc,TotalExecTime,Portfolio" + numOfParallelPCs + "-ClassAcc,Portfolio" + numOfParallelPCs
					+ "-TotalExecTime,");

			out.write("AvgClassAcc,AvgTotalExecTime,");
			out.write("AvgPortfolio" + numOfParallelPCs + "-SolvedInst,AvgPortfolio" + numOfParallelPCs
					+ "-TotalExecTime\n");

			for (int rs = 0; rs < resultList.size(); rs++) {
				out.write(resultList.get(rs).getBenchmarkName() + "," + resultList.get(rs).getMae() + ","
						+ resultList.get(rs).getNmae() + "," + resultList.get(rs).getRmse() + ","
						+ resultList.get(rs).getTrueRatio() + "," + resultList.get(rs).getrMin() + ","
						+ resultList.get(rs).getrMax() + ",");

				for (int nd = 0; nd < ndcgKList.length; nd++)
					out.write(resultList.get(rs).getNdcgkVals()[nd] + ",");

				out.write(CAAvgClassAccAndExecTime[rs][0] + "," + CAAvgClassAccAndExecTime[rs][1] + ","
						+ CAAvgClassAccAndExecTimeForPortfolio[rs][0] + ","
						+ CAAvgClassAccAndExecTimeForPortfolio[rs][1] + ",");

				// Calculate average ClassAcc and TotalExecTime
				tempNumOfSolvedInst += CAAvgClassAccAndExecTime[rs][0];
				tempTotalExecTime += CAAvgClassAccAndExecTime[rs][1];
				tempPortfolioNumOfSolvedInst += CAAvgClassAccAndExecTimeForPortfolio[rs][0];
				tempPortfolioTotalExecTime += CAAvgClassAccAndExecTimeForPortfolio[rs][1];

				if ((rs + 1) % numOfTrials == 0) {
					out.write((tempNumOfSolvedInst / numOfTrials) + "," + (tempTotalExecTime / numOfTrials) + ",");
					tempTotalExecTime = 0;
					tempNumOfSolvedInst = 0;

					// original and portfolio
					out.write((tempPortfolioNumOfSolvedInst / numOfTrials) + ","
							+ (tempPortfolioTotalExecTime / numOfTrials) + ",");
					tempPortfolioTotalExecTime = 0;
					tempPortfolioNumOfSolvedInst = 0;
				} else {
					out.write(",,,,");
				}

				out.write("\n");
			}

			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(-1);
		}
	}

	/**
	 * Same block-averaging layout, with one value per result. Only column 0 of each given row is
	 * read, so each row gets two per-row cells and two average cells.
	 */
	public static void writeResultCSVFilesForHT(String outFolder, String filename, ArrayList<Result> resultList,
			int svdTruncationK, int[] ndcgKList, double[][] avgErrorAndNoTime, double[][] avgErrorAndNoTimeForPortfolio,
			int numOfParallelPCs, int numOfTrials) {
		double[] tempAvgStd = new double[2];
		double tempAvgError = 0, tempPortfolioAvgError = 0;

		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(outFolder + "/" + filename));

			out.write("Bench-SVDk=" + svdTruncationK + ",MAE,NMAE,RMSE,TRUERatio,RMIN,RMAX,");

			for (int nd = 0; nd < ndcgKList.length; nd++)
				out.write("NDCG@" + ndcgKList[nd] + ",");

			out.write("AvgError,Portfolio" + numOfParallelPCs + "-AvgError,");

			out.write("AvgOfAvgError,");
			out.write("AvgOfAvgErrorPortfolio" + numOfParallelPCs + "\n");

			for (int rs = 0; rs < resultList.size(); rs++) {
				out.write(resultList.get(rs).getBenchmarkName() + "," + resultList.get(rs).getMae() + ","
						+ resultList.get(rs).getNmae() + "," + resultList.get(rs).getRmse() + ","
						+ resultList.get(rs).getTrueRatio() + "," + resultList.get(rs).getrMin() + ","
						+ resultList.get(rs).getrMax() + ",");

				for (int nd = 0; nd < ndcgKList.length; nd++)
					out.write(resultList.get(rs).getNdcgkVals()[nd] + ",");

				out.write(avgErrorAndNoTime[rs][0] + "," + avgErrorAndNoTimeForPortfolio[rs][0] + ",");

				// Calculate average AvgError
				tempAvgError += avgErrorAndNoTime[rs][0];
				tempPortfolioAvgError += avgErrorAndNoTimeForPortfolio[rs][0];

				if ((rs + 1) % numOfTrials == 0) {
					out.write((tempAvgError / numOfTrials) + ",");
					tempAvgError = 0;
					// original and portfolio AvgOfAvgError
					out.write((tempPortfolioAvgError / numOfTrials) + ",");
					tempPortfolioAvgError = 0;
				} else {
					// Two empty cells match the two average columns of this header.
					out.write(",,");
				}

				out.write("\n");
			}

			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(-1);
		}
	}

	/**
	 * Writes one line per instance with the chosen solver's index, id, solved flag and running
	 * time. It then writes a footer with how many chosen runs solved the instance (flag above 0)
	 * and their summed time. bestAlgArrPerInstance[j] is the solver row chosen for instance j and
	 * must be a valid index. The file path is used as given.
	 */
	public static void writeAlgorithmSelectionStat(String filename, int[] bestAlgArrPerInstance,
			ArrayList<SAT> performanceDB) {

		int numOfInstancesSolved = 0;
		double totalExecTime = 0;

		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(filename));

			for (int j = 0; j < bestAlgArrPerInstance.length; j++) {
				out.write(bestAlgArrPerInstance[j] + " : "
						+ performanceDB.get(bestAlgArrPerInstance[j]).getAlgorithmId() + "\t:\t"
						+ performanceDB.get(bestAlgArrPerInstance[j]).getSolutionDetails().get(j).getIsSolved()
						+ "\t:\t"
						+ performanceDB.get(bestAlgArrPerInstance[j]).getSolutionDetails().get(j).getRunningTime()
						+ "\n");

				if (performanceDB.get(bestAlgArrPerInstance[j]).getSolutionDetails().get(j).getIsSolved() > 0) {
					numOfInstancesSolved++;
					totalExecTime += performanceDB.get(bestAlgArrPerInstance[j]).getSolutionDetails().get(j)
							.getRunningTime();
				}
			}

			out.write("\n-----------------------------------------------\n");
			out.write(" >> numOfInstancesSolved = " + numOfInstancesSolved + "\n");
			out.write(" >> totalExecTime = " + totalExecTime + "\n");
			out.write("-----------------------------------------------\n");
			out.close();

		} catch (IOException e) {
			e.printStackTrace();
			System.exit(-1);

		}
	}

	/**
	 * Builds one SolverPerformance per solver, holding its name, its solved count, the total time
	 * of its solved runs only, and the list of solved instance indices. Loop bounds come from
	 * numOfSolvers and numOfInstances set by the constructor, not from the list passed in, so that
	 * list must have at least that many solvers and details. Example: a solver solving instances 0
	 * and 2 in 10 and 30 seconds gets count 2, time 40 and list [0, 2].
	 */
	public SolverPerformance[] getAllSolversPerfStat(ArrayList<SAT> performanceDB) {

		SolverPerformance[] solverPerfArr = new SolverPerformance[numOfSolvers];
		ArrayList<Integer> solvedInstancesList;
		int tempNumOfSolvedInst;
		double tempTotalExecTime;

		for (int i = 0; i < numOfSolvers; i++) {
			solvedInstancesList = new ArrayList<Integer>();
			tempNumOfSolvedInst = 0;
			tempTotalExecTime = 0;

			for (int j = 0; j < numOfInstances; j++) {
				if (performanceDB.get(i).getSolutionDetails().get(j).getIsSolved() > 0) {
					tempNumOfSolvedInst++;
					tempTotalExecTime += performanceDB.get(i).getSolutionDetails().get(j).getRunningTime();
					solvedInstancesList.add(j);
				}
			}

			// update slvrPerf data
			solverPerfArr[i] = new SolverPerformance();
			solverPerfArr[i].setName(performanceDB.get(i).getAlgorithmName());
			solverPerfArr[i].setNumOfInstSolved(tempNumOfSolvedInst);
			solverPerfArr[i].setTotalExecTime(tempTotalExecTime);
			solverPerfArr[i].setSolvedInstancesList(solvedInstancesList);
		}

		return solverPerfArr;
	}

	/**
	 * Builds one PerInstanceSolverPerformance per instance, with its id set to the column index as
	 * text. It counts the solvers that solved the instance, tracks the fastest and slowest solving
	 * solver with their times, and computes the mean solving time.
	 */
	public PerInstanceSolverPerformance[] getSolvedSolversStatsPerInstance(ArrayList<SAT> performanceDB) {

		PerInstanceSolverPerformance[] solvedSolverStat = new PerInstanceSolverPerformance[numOfInstances];

		for (int j = 0; j < numOfInstances; j++) {
			solvedSolverStat[j] = new PerInstanceSolverPerformance();
			solvedSolverStat[j].setInstanceId("" + j);

			for (int i = 0; i < numOfSolvers; i++) {

				// Only runs with a solved flag above 0 add to the count, sum, minimum and maximum;
				// unsolved runs are ignored entirely.
				if (performanceDB.get(i).getSolutionDetails().get(j).getIsSolved() > 0) {
					// Increase the number of solved solvers
					solvedSolverStat[j].setNumOfSolvedSolvers(solvedSolverStat[j].getNumOfSolvedSolvers() + 1);

					// calculate the total require time
					solvedSolverStat[j].setAvgExecTimeRequiredToSolve(solvedSolverStat[j].getAvgExecTimeRequiredToSolve()
							+ performanceDB.get(i).getSolutionDetails().get(j).getRunningTime());

					// Calculate the minimum required time and set the solver
					if (performanceDB.get(i).getSolutionDetails().get(j).getRunningTime() < solvedSolverStat[j]
							.getMinExecTimeRequiredToSolve()) {
						// Strict comparisons keep the earlier solver as best or worst when times
						// are equal. The starting minimum and maximum come from
						// PerInstanceSolverPerformance itself.
						solvedSolverStat[j].setMinExecTimeRequiredToSolve(
								performanceDB.get(i).getSolutionDetails().get(j).getRunningTime());
						solvedSolverStat[j].setBestSolverToSolve(performanceDB.get(i).getAlgorithmId());
						solvedSolverStat[j].setBestSolverToSolveNum(i);
					}
					if (performanceDB.get(i).getSolutionDetails().get(j).getRunningTime() > solvedSolverStat[j]
							.getMaxExecTimeRequiredToSolve()) {
						solvedSolverStat[j].setMaxExecTimeRequiredToSolve(
								performanceDB.get(i).getSolutionDetails().get(j).getRunningTime());
						solvedSolverStat[j].setWorstSolverToSolve(performanceDB.get(i).getAlgorithmId());
						solvedSolverStat[j].setWorstSolverToSolveNum(i);
					}
				}
			}

			// Find the average of total execution time required
			if (solvedSolverStat[j].getNumOfSolvedSolvers() > 0) {
				// The average field held a running sum until here; dividing by the solver count
				// turns it into a mean. For example, times of 10, 20 and 60 give 30.
				solvedSolverStat[j].setAvgExecTimeRequiredToSolve(
						solvedSolverStat[j].getAvgExecTimeRequiredToSolve() / solvedSolverStat[j].getNumOfSolvedSolvers());
			} else {
				// When no solver solved the instance, min and max are set to 0.0 and the sum is
				// left undivided, which avoids a division by zero.
				solvedSolverStat[j].setMinExecTimeRequiredToSolve(0.0);
				solvedSolverStat[j].setMaxExecTimeRequiredToSolve(0.0);
			}
		}

		return solvedSolverStat;
	}

	/**
	 * Counts, for each solver pair with i < m, the instances both solved. Only the upper triangle
	 * is filled; the diagonal and lower triangle stay 0.
	 */
	public int[][] generateSolverCommonInstanceSolvedMatrix(ArrayList<SAT> performanceDB) {

		int[][] commonInstMatrix = new int[numOfSolvers][numOfSolvers];

		for (int i = 0; i < numOfSolvers; i++) {
			for (int m = i + 1; m < numOfSolvers; m++) {
				// Check the common solved instances between the i-th and the m-th solvers

				for (int j = 0; j < numOfInstances; j++) {
					// The solver and the m-th solver solved a common j-th instance
					if (performanceDB.get(i).getSolutionDetails().get(j).getIsSolved() > 0
							&& performanceDB.get(m).getSolutionDetails().get(j).getIsSolved() > 0) {
						commonInstMatrix[i][m]++;
					}
				}
			}
		}

		return commonInstMatrix;
	}

	/**
	 * Writes one line per solver: the id from getName, the solved count, that count as a
	 * percentage of all instances, and the total time. Example: 150 solved out of 600 gives 25.0.
	 */
	public void writeEachAlgorithmPerfStatToCSV(String filename, ArrayList<SAT> performanceDB) {
		/**
		 * Generate a statistical file for each solver performance
		 * 
		 * @param filename : CSV format
		 */

		SolverPerformance[] solverPerfArr = getAllSolversPerfStat(performanceDB);

		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(filename));
			out.write("AlgoritmId,NumOfSolvedInst,SolvedPerc,TotalExecTime\n");

			for (SolverPerformance solverPerf : solverPerfArr) {
				out.write(solverPerf.getName() + "," + solverPerf.getNumOfInstSolved() + ","
						+ (100.0 * (double) solverPerf.getNumOfInstSolved()
								/ (double) performanceDB.get(0).getSolutionDetails().size())
						+ "," + solverPerf.getTotalExecTime() + "\n");
			}
			out.close();

		} catch (IOException e) {
			e.printStackTrace();
			System.exit(-1);

		}
	}

	/**
	 * Writes one line per instance from getSolvedSolversStatsPerInstance. For instances that no
	 * solver solved, the best and worst columns hold whatever PerInstanceSolverPerformance starts
	 * with, and the times read 0.0.
	 */
	public void writeEachInstancePerfStatToCSV(String filename, ArrayList<SAT> performanceDB) {
		/**
		 * Generate a statistical file for each instance specific solving properties
		 * 
		 * @param filename : CSV format
		 */

		PerInstanceSolverPerformance[] perInstSolverPerfArr = getSolvedSolversStatsPerInstance(performanceDB);

		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(filename));
			out.write(
					"Instance," + "NumOfSolvedSolvers," + "BestSolverName," + "BestSolverNum," + "WorstSolver,"
							+ "WorstSolverNum," + "BestSolverExecTime," + "WorstSolverExecTime," + "AvgExecTime\n");

			for (PerInstanceSolverPerformance perInstSolverPerf : perInstSolverPerfArr) {
				out.write(perInstSolverPerf.getInstanceId() + "," + perInstSolverPerf.getNumOfSolvedSolvers() + ","
						+ perInstSolverPerf.getBestSolverToSolve() + "," + perInstSolverPerf.getBestSolverToSolveNum()
						+ "," + perInstSolverPerf.getWorstSolverToSolve() + ","
						+ perInstSolverPerf.getWorstSolverToSolveNum() + ","
						+ perInstSolverPerf.getMinExecTimeRequiredToSolve() + ","
						+ perInstSolverPerf.getMaxExecTimeRequiredToSolve() + ","
						+ perInstSolverPerf.getAvgExecTimeRequiredToSolve() + "\n");
			}

			out.close();

		} catch (IOException e) {
			e.printStackTrace();
			System.exit(-1);

		}
	}

	/**
	 * Writes the pair matrix as a square table with solver ids as row and column headers. Since
	 * only pairs with i < m were counted, cells on and below the diagonal print 0.
	 */
	public void writeSolverCommonInstanceSolvedMatrixToCSV(String filename, ArrayList<SAT> performanceDB) {
		/**
		 * Generate statFile for common instances solved by each pair of solvers
		 * 
		 * @param filename : CSV format
		 */

		int[][] commonInstMatrix = generateSolverCommonInstanceSolvedMatrix(performanceDB);

		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(filename));

			out.write("SOLVERS,");
			for (int i = 0; i < numOfSolvers; i++)
				out.write(performanceDB.get(i).getAlgorithmId() + ",");
			out.write("\n");

			for (int i = 0; i < numOfSolvers; i++) {
				out.write(performanceDB.get(i).getAlgorithmId() + ",");
				for (int m = 0; m < numOfSolvers; m++) {
					out.write(commonInstMatrix[i][m] + "");
					// A comma separates cells but none follows the last cell of a row, whereas the
					// header line does end with a trailing comma.
					if (m < numOfSolvers - 1)
						out.write(",");
				}
				out.write("\n");
			}

			out.close();

		} catch (IOException e) {
			e.printStackTrace();
			System.exit(-1);

		}
	}

	/**
	 * Scores a choice of one solver per instance against the real runs. Index j of the array is
	 * instance j, and the instance counts when the chosen solver's flag is above 0, adding that
	 * solver's running time. Example: choices {2, 0}, where solver 2 solved instance 0 in 12 s and
	 * solver 0 failed instance 1, give {1, 12}.
	 */
	public static double[] calculateNumOfSolvedInstAndTotalExecTime(int[] bestAlgArrPerInstance,
			ArrayList<SAT> performanceDB) {
		/**
		 * Return double[] = {numOfSolvedInstances, totalExecTimes}
		 */

		double[] numOfSolvedAndExecTime = new double[2];

		for (int j = 0; j < bestAlgArrPerInstance.length; j++) {
			if (performanceDB.get(bestAlgArrPerInstance[j]).getSolutionDetails().get(j).getIsSolved() > 0) {
				numOfSolvedAndExecTime[0]++;
				numOfSolvedAndExecTime[1] += performanceDB.get(bestAlgArrPerInstance[j]).getSolutionDetails().get(j)
						.getRunningTime();
			}
		}

		return numOfSolvedAndExecTime;
	}

	/**
	 * Same scoring, restricted to instances in the given list. contains is a linear scan of an
	 * ArrayList, so the cost grows with the list length times the instance count.
	 */
	public static double[] calculateNumOfSolvedInstAndTotalExecTimeForAGivenMissingInstanceList(
			int[] bestAlgArrPerInstance, ArrayList<Integer> missingInstanceList, ArrayList<SAT> performanceDB) {
		/**
		 * Return double[] = {numOfSolvedInstances, totalExecTimes}
		 */

		double[] numOfSolvedAndExecTime = new double[2];

		for (int j = 0; j < bestAlgArrPerInstance.length; j++) {

			// Only for missing instances
			if (missingInstanceList.contains(j)) {
				if (performanceDB.get(bestAlgArrPerInstance[j]).getSolutionDetails().get(j).getIsSolved() > 0) {
					numOfSolvedAndExecTime[0]++;
					numOfSolvedAndExecTime[1] += performanceDB.get(bestAlgArrPerInstance[j]).getSolutionDetails().get(j)
							.getRunningTime();
				}
			}
		}

		return numOfSolvedAndExecTime;
	}

	/**
	 * Mean of the true rank of the chosen solver across instances. Example: chosen solvers with
	 * true ranks 1 and 3 give 2.0. An empty array gives 0/0, which is NaN.
	 */
	public static double calculateAvgPerformanceRank(int[] bestAlgArrPerInstance, MatrixCF originalRankMatrix) {
		/**
		 * Calculate the average performance rank of the originalRankMatrix
		 */

		double avgAlgRank = 0;

		for (int j = 0; j < bestAlgArrPerInstance.length; j++)
			avgAlgRank += originalRankMatrix.getMatrix()[bestAlgArrPerInstance[j]][j];

		avgAlgRank /= (double) bestAlgArrPerInstance.length;

		return avgAlgRank;
	}

	/**
	 * Like calculateAvgPerformanceRank, but also averages the chosen solver's value in the
	 * iteration matrix; both matrices must share the solver-by-instance layout.
	 */
	public static double[] calculateAvgPerformanceRankWithIteration(int[] bestAlgArrPerInstance,
			MatrixCF originalRankMatrix, MatrixCF originalIterationMatrix) {
		/**
		 * Calculate the average performance rank and average number of iteration of the
		 * originalRankMatrix
		 */

		double avgAlgRank = 0, avgIteration = 0;

		for (int j = 0; j < bestAlgArrPerInstance.length; j++) {
			avgAlgRank += originalRankMatrix.getMatrix()[bestAlgArrPerInstance[j]][j];
			avgIteration += originalIterationMatrix.getMatrix()[bestAlgArrPerInstance[j]][j];
		}

		avgAlgRank /= (double) bestAlgArrPerInstance.length;
		avgIteration /= (double) bestAlgArrPerInstance.length;

		return new double[] { avgAlgRank, avgIteration };
	}

	/**
	 * Averages over the given instance indices only. bestAlgArrPerInstance is still indexed by
	 * instance, so it must cover every listed index. An empty list yields NaN for both values.
	 */
	public static double[] calculateAvgPerformanceRankWithIterationForColdStart(int[] bestAlgArrPerInstance,
			ArrayList<Integer> missingInstanceList, MatrixCF rankMatrixCF, MatrixCF iterationMatrixCF) {
		/**
		 * Calculate the average performance rank and average number of iteration of the
		 * originalRankMatrix for only missing instances
		 */

		double avgAlgRank = 0, avgIteration = 0;

		for (int j : missingInstanceList) {
			avgAlgRank += rankMatrixCF.getMatrix()[bestAlgArrPerInstance[j]][j];
			avgIteration += iterationMatrixCF.getMatrix()[bestAlgArrPerInstance[j]][j];
		}

		avgAlgRank /= (double) missingInstanceList.size();
		avgIteration /= (double) missingInstanceList.size();

		return new double[] { avgAlgRank, avgIteration };
	}

	/**
	 * Adds the MatrixCF column minimum for each instance and divides by the column count, giving
	 * the average rank when the best solver is always picked.
	 */
	public static double calculateOraclePerformanceRank(MatrixCF originalRankMatrix) {
		/**
		 * Calculate the average performance rank of the oracle for the originalRankMatrix
		 */

		double avgAlgRank = 0;

		for (int j = 0; j < originalRankMatrix.getNumOfColumns(); j++)
			avgAlgRank += originalRankMatrix.getMinOfColumns()[j];

		avgAlgRank /= (double) originalRankMatrix.getNumOfColumns();

		return avgAlgRank;
	}

	/**
	 * Each row j of sortedAlgoRanksPerInst lists solver indices for instance j in predicted order,
	 * and the first numOfParallelPCs of them form the portfolio. The best true rank among them
	 * counts for the instance, and that solver's iteration value is added. A portfolio larger than
	 * a row is shrunk to the row length. Example: with k = 3, top entries {4, 1, 7} with true
	 * ranks 5, 2 and 9 add rank 2 and the iteration value of solver 1.
	 */
	public static double[] calculateAvgRankUsingPredictionMatrixWithIterationForPortfolioOpt(
			int[][] sortedAlgoRanksPerInst, MatrixCF rankMatrixCF, MatrixCF iterationMatrixCF, int numOfParallelPCs) {
		/**
		 * Calculate the average ranking and iteration among the best ranks selected from
		 * the numOfParallelPCs different solvers using parallel CPUs
		 */

		double avgRank = 0, avgIter = 0;

		if (numOfParallelPCs > sortedAlgoRanksPerInst[0].length) {
			numOfParallelPCs = sortedAlgoRanksPerInst[0].length;
			System.out.println(
					" >> " + numOfParallelPCs + " is larger than the max number (" + sortedAlgoRanksPerInst[0].length
							+ ") - Updated !");
		}

		double bestRank, tempBestRank;
		int tempBestAlgInx = -1;

		for (int j = 0; j < sortedAlgoRanksPerInst.length; j++) {
			bestRank = Double.MAX_VALUE;

			for (int i = 0; i < numOfParallelPCs; i++) {
				// Strict < keeps the earlier portfolio member when two share the best rank.
				tempBestRank = rankMatrixCF.getMatrix()[sortedAlgoRanksPerInst[j][i]][j];
				if (tempBestRank < bestRank) {
					bestRank = tempBestRank;
					tempBestAlgInx = sortedAlgoRanksPerInst[j][i];
				}
			}

			avgRank += bestRank;
			avgIter += iterationMatrixCF.getMatrix()[tempBestAlgInx][j];
		}

		avgRank /= (double) sortedAlgoRanksPerInst.length;
		avgIter /= (double) sortedAlgoRanksPerInst.length;

		return new double[] { avgRank, avgIter };
	}

	/**
	 * Cold-start form of the method above: the same portfolio choice, averaged only over the
	 * listed instances, so an empty list returns NaN values.
	 */
	public static double[] calculateAvgRankUsingPredictionMatrixWithIterationForPortfolioOptForColdStart(
			int[][] sortedAlgoRanksPerInst, ArrayList<Integer> missingInstList, MatrixCF rankMatrixCF,
			MatrixCF iterationMatrixCF, int numOfParallelPCs) {
		/**
		 * Calculate the average ranking and iteration among the best ranks selected from
		 * the numOfParallelPCs different solvers using parallel CPUs for only missing
		 * instances
		 */

		double avgRank = 0, avgIter = 0;

		if (numOfParallelPCs > sortedAlgoRanksPerInst[0].length) {
			numOfParallelPCs = sortedAlgoRanksPerInst[0].length;
			System.out.println(
					" >> " + numOfParallelPCs + " is larger than the max number (" + sortedAlgoRanksPerInst[0].length
							+ ") - Updated !");
		}

		double bestRank, tempBestRank;
		int tempBestAlgInx = -1;

		for (int j : missingInstList) {
			bestRank = Double.MAX_VALUE;

			for (int i = 0; i < numOfParallelPCs; i++) {
				tempBestRank = rankMatrixCF.getMatrix()[sortedAlgoRanksPerInst[j][i]][j];
				if (tempBestRank < bestRank) {
					bestRank = tempBestRank;
					tempBestAlgInx = sortedAlgoRanksPerInst[j][i];
				}
			}

			avgRank += bestRank;
			avgIter += iterationMatrixCF.getMatrix()[tempBestAlgInx][j];
		}

		avgRank /= (double) missingInstList.size();
		avgIter /= (double) missingInstList.size();

		return new double[] { avgRank, avgIter };
	}

	/**
	 * Per-instance form of calculateAvgPerformanceRank: element j is the true rank of the solver
	 * chosen for instance j, left unaveraged.
	 */
	public static double[] generatePerInstanceRankArrUsingPredictedBestAlgs(int[] bestAlgArrPerInstance,
			MatrixCF originalRankMatrix) {
		/**
		 * Return an array withi size of numOfInstances where each element shows the
		 * rank value of the predicted best algorithm for that instance
		 */

		double algRankArr[] = new double[bestAlgArrPerInstance.length];

		for (int j = 0; j < bestAlgArrPerInstance.length; j++)
			algRankArr[j] = originalRankMatrix.getMatrix()[bestAlgArrPerInstance[j]][j];

		return algRankArr;
	}

	/**
	 * Each list element is a pair {instance index, solver index}, and the pair counts when that
	 * solver solved that instance, adding its time. Pairs are scored as given, so a repeated
	 * instance counts again.
	 */
	public static double[] calculateNumOfSolvedInstAndTotalExecTimeForColdStart(
			ArrayList<int[]> instanceBestAlgList, ArrayList<SAT> performanceDB) {
		/**
		 * Return double[] = {numOfSolvedInstances, totalExecTimes} for only missing
		 * instances
		 */

		double[] numOfSolvedAndExecTime = new double[2];
		int tempInstInx, tempAlgInx;

		for (int inx = 0; inx < instanceBestAlgList.size(); inx++) {
			tempInstInx = instanceBestAlgList.get(inx)[0];
			tempAlgInx = instanceBestAlgList.get(inx)[1];

			if (performanceDB.get(tempAlgInx).getSolutionDetails().get(tempInstInx).getIsSolved() > 0) {
				numOfSolvedAndExecTime[0]++;
				numOfSolvedAndExecTime[1] += performanceDB.get(tempAlgInx).getSolutionDetails().get(tempInstInx)
						.getRunningTime();
			}
		}

		return numOfSolvedAndExecTime;
	}

	/**
	 * Builds the per-solver {solved, time} table from getAllSolversPerfStat. In the same pass it
	 * picks the single best solver (most solved, with lower total time breaking equal counts) and
	 * the single worst (fewest solved, with higher total time breaking equal counts). Example:
	 * solvers with {10, 500}, {10, 300} and {4, 50} give best index 1 and worst index 2. A later
	 * solver with exactly the same pair does not replace the earlier one.
	 */
	public double[][] calculateForEachSolverNumOfSolvedInstAndTotalExecTime(ArrayList<SAT> performanceDB) {
		/**
		 * Return 2D matrix for each solver as double[] = {numOfSolvedInst,
		 * totalExecTime}
		 * 
		 */

		double[][] numOfSolvedAndExecTime = new double[performanceDB.size()][2];
		SolverPerformance[] solverPerfArr = getAllSolversPerfStat(performanceDB);

		int solverInx = 0;
		for (SolverPerformance solverPerf : solverPerfArr) {
			numOfSolvedAndExecTime[solverInx][0] = solverPerf.getNumOfInstSolved();
			numOfSolvedAndExecTime[solverInx][1] = solverPerf.getTotalExecTime();

			// Save the best solver solution
			if (this.numOfSolvedInstAndExecTimeBySingleBestSolver[0] < numOfSolvedAndExecTime[solverInx][0]) {
				// Strictly more solved instances wins outright, regardless of time.
				this.numOfSolvedInstAndExecTimeBySingleBestSolver[0] = numOfSolvedAndExecTime[solverInx][0];
				this.numOfSolvedInstAndExecTimeBySingleBestSolver[1] = numOfSolvedAndExecTime[solverInx][1];
				this.singleBestSolver = performanceDB.get(solverInx).getAlgorithmId();
				this.singleBestSolverInx = solverInx;

			} else if (this.numOfSolvedInstAndExecTimeBySingleBestSolver[0] == numOfSolvedAndExecTime[solverInx][0]
					&& this.numOfSolvedInstAndExecTimeBySingleBestSolver[1] > numOfSolvedAndExecTime[solverInx][1]) {
				// the number of solved insyances are the same, but the execution time is lower
				this.numOfSolvedInstAndExecTimeBySingleBestSolver[0] = numOfSolvedAndExecTime[solverInx][0];
				this.numOfSolvedInstAndExecTimeBySingleBestSolver[1] = numOfSolvedAndExecTime[solverInx][1];
				this.singleBestSolver = performanceDB.get(solverInx).getAlgorithmId();
				this.singleBestSolverInx = solverInx;
			}

			// Save the worst solver
			if (this.numOfSolvedInstAndExecTimeBySingleWorstSolver[0] > numOfSolvedAndExecTime[solverInx][0]) {
				// Because the worst slot starts at MAX_VALUE, solver 0 always enters here first.
				this.numOfSolvedInstAndExecTimeBySingleWorstSolver[0] = numOfSolvedAndExecTime[solverInx][0];
				this.numOfSolvedInstAndExecTimeBySingleWorstSolver[1] = numOfSolvedAndExecTime[solverInx][1];
				this.singleWorstSolver = performanceDB.get(solverInx).getAlgorithmId();
				this.singleWorstSolverInx = solverInx;

			} else if (this.numOfSolvedInstAndExecTimeBySingleWorstSolver[0] == numOfSolvedAndExecTime[solverInx][0]
					&& this.numOfSolvedInstAndExecTimeBySingleWorstSolver[1] < numOfSolvedAndExecTime[solverInx][1]) {
				// the number of solved instances are the same, but the execution time is bigger
				this.numOfSolvedInstAndExecTimeBySingleWorstSolver[0] = numOfSolvedAndExecTime[solverInx][0];
				this.numOfSolvedInstAndExecTimeBySingleWorstSolver[1] = numOfSolvedAndExecTime[solverInx][1];
				this.singleWorstSolver = performanceDB.get(solverInx).getAlgorithmId();
				this.singleWorstSolverInx = solverInx;
			}

			solverInx++;
		}

		return numOfSolvedAndExecTime;
	}

	/**
	 * Scores the first numOfParallelPCs predicted solvers of each instance run in parallel. The
	 * instance counts once if any of them solved it, and only the shortest solving time among them
	 * is added. Example: in a portfolio of 3 where only the 2nd and 3rd solved, in 30 s and 12 s,
	 * the instance adds 1 to the count and 12 to the time.
	 */
	public static double[] calculateNumOfSolvedInstAndTotalExecTimeForPortfolioOpt(int[][] sortedAlgoRanksPerInst,
			ArrayList<SAT> performanceDB, int numOfParallelPCs) {
		/**
		 * Return the number of solved instances using Portfolio Optimization algorithm
		 * which uses parallel CPUs
		 */

		double[] numOfSolvedAndExecTime = new double[2];

		if (numOfParallelPCs > sortedAlgoRanksPerInst[0].length) {
			numOfParallelPCs = sortedAlgoRanksPerInst[0].length;
			System.out.println(
					" >> " + numOfParallelPCs + " is larger than the max number (" + sortedAlgoRanksPerInst[0].length
							+ ") - Updated !");
		}

		boolean isSolved;
		double tempTime, shortestExecTime;

		for (int j = 0; j < sortedAlgoRanksPerInst.length; j++) {
			isSolved = false;
			shortestExecTime = Double.MAX_VALUE;

			for (int i = 0; i < numOfParallelPCs; i++) {
				if (performanceDB.get(sortedAlgoRanksPerInst[j][i]).getSolutionDetails().get(j).getIsSolved() > 0) {
					// isSolved keeps a second solving member from counting the instance again.
					if (isSolved == false) {
						numOfSolvedAndExecTime[0]++;
						isSolved = true;
					}

					tempTime = performanceDB.get(sortedAlgoRanksPerInst[j][i]).getSolutionDetails().get(j)
							.getRunningTime();
					if (tempTime < shortestExecTime) {
						shortestExecTime = tempTime;
					}
				}
			}

			// Unsolved instances add no time, so shortestExecTime never adds MAX_VALUE.
			if (isSolved == true) {
				numOfSolvedAndExecTime[1] += shortestExecTime;
			}
		}

		return numOfSolvedAndExecTime;
	}

	/**
	 * Cold-start form: the same portfolio scoring, iterating only over the listed instance
	 * indices, which must be valid rows of sortedAlgoRanksPerInst.
	 */
	public static double[] calculateNumOfSolvedInstAndTotalExecTimeForPortfolioOptForColdStart(
			int[][] sortedAlgoRanksPerInst, ArrayList<Integer> missingInstList, ArrayList<SAT> performanceDB,
			int numOfParallelPCs) {
		/**
		 * Return the number of solved instances using Portfolio Optimization algorithm
		 * which uses parallel CPUs for only missing instances
		 */

		double[] numOfSolvedAndExecTime = new double[2];

		if (numOfParallelPCs > sortedAlgoRanksPerInst[0].length) {
			numOfParallelPCs = sortedAlgoRanksPerInst[0].length;
			System.out.println(
					" >> " + numOfParallelPCs + " is larger than the max number (" + sortedAlgoRanksPerInst[0].length
							+ ") - Updated !");
		}

		boolean isSolved;
		double tempTime, shortestExecTime;

		for (int j : missingInstList) {
			isSolved = false;
			shortestExecTime = Double.MAX_VALUE;

			for (int i = 0; i < numOfParallelPCs; i++) {
				if (performanceDB.get(sortedAlgoRanksPerInst[j][i]).getSolutionDetails().get(j).getIsSolved() > 0) {
					if (isSolved == false) {
						numOfSolvedAndExecTime[0]++;
						isSolved = true;
					}

					tempTime = performanceDB.get(sortedAlgoRanksPerInst[j][i]).getSolutionDetails().get(j)
							.getRunningTime();
					if (tempTime < shortestExecTime) {
						shortestExecTime = tempTime;
					}
				}
			}

			if (isSolved == true) {
				numOfSolvedAndExecTime[1] += shortestExecTime;
			}
		}

		return numOfSolvedAndExecTime;
	}

	/**
	 * Gives the same result as the cold-start form for a list without repeats. However, it walks
	 * all instances and filters them with a linear contains check, so a repeated index in the list
	 * is counted only once here.
	 */
	public static double[] calculateNumOfSolvedInstAndTotalExecTimeForPortfolioOptForMissingInstances(
			int[][] sortedAlgoRanksPerInst, ArrayList<SAT> performanceDB, ArrayList<Integer> missingInstanceList,
			int numOfParallelPCs) {
		/**
		 * Return the number of solved instances using Portfolio Optimization algorithm
		 * which uses parallel CPUs
		 */

		double[] numOfSolvedAndExecTime = new double[2];

		if (numOfParallelPCs > sortedAlgoRanksPerInst[0].length) {
			numOfParallelPCs = sortedAlgoRanksPerInst[0].length;
			System.out.println(
					" >> " + numOfParallelPCs + " is larger than the max number (" + sortedAlgoRanksPerInst[0].length
							+ ") - Updated !");
		}

		boolean isSolved;
		double tempTime, shortestExecTime;

		for (int j = 0; j < sortedAlgoRanksPerInst.length; j++) {
			// Initialize for each instance
			if (missingInstanceList.contains(j)) {
				isSolved = false;
				shortestExecTime = Double.MAX_VALUE;

				for (int i = 0; i < numOfParallelPCs; i++) {
					if (performanceDB.get(sortedAlgoRanksPerInst[j][i]).getSolutionDetails().get(j)
							.getIsSolved() > 0) {
						// At least one of the top-k solvers solved the instance
						if (isSolved == false) {
							// Increase the number of solved instances and set isSolved to true
							numOfSolvedAndExecTime[0]++;
							isSolved = true;
						}

						// Save the execution time
						tempTime = performanceDB.get(sortedAlgoRanksPerInst[j][i]).getSolutionDetails().get(j)
								.getRunningTime();
						if (tempTime < shortestExecTime)
							shortestExecTime = tempTime;
					}
				}

				// if the j-th instance is solved, then add the shortestExecTime
				if (isSolved == true)
					numOfSolvedAndExecTime[1] += shortestExecTime;
			}
		}

		return numOfSolvedAndExecTime;
	}

	/**
	 * Averages, over instances, the best true rank among the first numOfParallelPCs predicted
	 * solvers, read from the BBOB extractor's rank matrix; no iteration values are tracked.
	 */
	public static double calculateAvgRankUsingPredictionMatrixForPortfolioOpt(int[][] sortedAlgoRanksPerInst,
			ExtractBBOBBenchmarks extractBBOB, int numOfParallelPCs) {
		/**
		 * Calculate the average ranking among the best ranks selected from the
		 * numOfParallelPCs different solvers using parallel CPUs
		 */

		double avgRank = 0;

		if (numOfParallelPCs > sortedAlgoRanksPerInst[0].length) {
			numOfParallelPCs = sortedAlgoRanksPerInst[0].length;
			System.out.println(
					" >> " + numOfParallelPCs + " is larger than the max number (" + sortedAlgoRanksPerInst[0].length
							+ ") - Updated !");
		}

		double bestRank, tempBestRank;

		for (int j = 0; j < sortedAlgoRanksPerInst.length; j++) {
			bestRank = Double.MAX_VALUE;

			for (int i = 0; i < numOfParallelPCs; i++) {
				tempBestRank = extractBBOB.getRankMatrixCF().getMatrix()[sortedAlgoRanksPerInst[j][i]][j];
				if (tempBestRank < bestRank)
					bestRank = tempBestRank;
			}

			avgRank += bestRank;
		}

		avgRank /= (double) sortedAlgoRanksPerInst.length;

		return avgRank;
	}

	/**
	 * Same as the BBOB overload, but takes the true rank matrix directly.
	 */
	public static double calculateAvgRankUsingPredictionMatrixForPortfolioOpt(int[][] sortedAlgoRanksPerInst,
			double[][] rankMatrix, int numOfParallelPCs) {
		/**
		 * Calculate the average ranking among the best ranks selected from the
		 * numOfParallelPCs different solvers using parallel CPUs
		 */

		double avgRank = 0;

		if (numOfParallelPCs > sortedAlgoRanksPerInst[0].length) {
			numOfParallelPCs = sortedAlgoRanksPerInst[0].length;
			System.out.println(
					" >> " + numOfParallelPCs + " is larger than the max number (" + sortedAlgoRanksPerInst[0].length
							+ ") - Updated !");
		}

		double bestRank, tempBestRank;

		for (int j = 0; j < sortedAlgoRanksPerInst.length; j++) {
			bestRank = Double.MAX_VALUE;

			for (int i = 0; i < numOfParallelPCs; i++) {
				tempBestRank = rankMatrix[sortedAlgoRanksPerInst[j][i]][j];
				if (tempBestRank < bestRank)
					bestRank = tempBestRank;
			}

			avgRank += bestRank;
		}

		avgRank /= (double) sortedAlgoRanksPerInst.length;

		return avgRank;
	}

	/**
	 * Turns a solver-by-instance matrix into one ordering per instance: row i of the result lists
	 * solver indices in the order QuickSort places row i's values. The output is the
	 * sortedAlgoRanksPerInst input read by the portfolio methods.
	 */
	public static int[][] getPerformanceBasedSortedAlgInstArr(double[][] algInstMatrix) {
		/**
		 * Find the sorted algorithm performances based on the values contained in
		 * algInstMatrix
		 * 
		 * sortedAlgoRanksPerInst[0-number of instances][0-algInx (top) : number of
		 * algorithms-1 (bottom)]
		 */

		QuickSort quickSort = new QuickSort();
		double[][] transposeORG;
		int[][] sortedInstanceInxArrORG = new int[algInstMatrix[0].length][algInstMatrix.length];
		int indexArrORG[];
		double[] tempVector;

		// Transpose the algInstMatrix (rows become instances, columns algorithms)
		transposeORG = new double[algInstMatrix[0].length][algInstMatrix.length];
		for (int i = 0; i < transposeORG.length; i++) // iterate for instances
			for (int j = 0; j < transposeORG[0].length; j++) // iterate for algorithms
				transposeORG[i][j] = algInstMatrix[j][i];

		for (int i = 0; i < transposeORG.length; i++) // i is for instance
		{
			// A fresh identity index array, {0, 1, ..., n-1}, is made for each instance and
			// permuted together with the values, so the result holds solver indices rather than
			// values.
			indexArrORG = new int[transposeORG[0].length]; // covert to index array
			for (int inx = 0; inx < transposeORG[0].length; inx++)
				indexArrORG[inx] = inx;

			tempVector = new double[transposeORG[0].length];
			// Sorting a copy leaves the transposed row, and so the caller's matrix, unchanged.
			System.arraycopy(transposeORG[i], 0, tempVector, 0, transposeORG[0].length);

			quickSort.sort(tempVector, indexArrORG);
			for (int inx = 0; inx < transposeORG[0].length; inx++)
				sortedInstanceInxArrORG[i][inx] = indexArrORG[inx];
		}

		return sortedInstanceInxArrORG;
	}

	/**
	 * Expected number of solved instances when one solver is drawn uniformly at random per
	 * instance: each instance adds the share of solvers that solved it. Example: if 4 of 10
	 * solvers solved instance j, it adds 0.4. Only cells exactly equal to 1 count as solved.
	 */
	public double calculateRandomSelection(double[][] isSolvedMatrix) {

		double avgNumOfSolvedInst = 0;
		double tempTotalNumOf1s;

		for (int j = 0; j < numOfInstances; j++) {
			tempTotalNumOf1s = 0;

			for (int i = 0; i < numOfSolvers; i++) {
				if (isSolvedMatrix[i][j] == 1)
					tempTotalNumOf1s++;
			}

			avgNumOfSolvedInst += (tempTotalNumOf1s / (double) numOfSolvers);
		}

		return avgNumOfSolvedInst;
	}

	/**
	 * Sums, per instance, the mean time of the solvers that solved it. Example: an instance solved
	 * in 10 s and 20 s by two solvers adds 15.
	 */
	public double calculateRandomSelectionTime(double[][] isSolvedMatrix, double[][] timeMatrix) {

		double totalTime = 0;
		double tempTime, tempTotalNumOf1s;

		for (int j = 0; j < numOfInstances; j++) {
			tempTime = 0;
			tempTotalNumOf1s = 0;

			for (int i = 0; i < numOfSolvers; i++) {
				if (isSolvedMatrix[i][j] == 1) {
					tempTime += timeMatrix[i][j];
					tempTotalNumOf1s++;
				}
			}

			// instances solved by no solver add no time
			if (tempTotalNumOf1s > 0)
				totalTime += (tempTime / tempTotalNumOf1s);
		}

		return totalTime;
	}

	/**
	 * Cold-start form of calculateRandomSelection, over the listed instances only.
	 */
	public double calculateRandomSelectionForColdStart(double[][] isSolvedMatrix,
			ArrayList<Integer> missingInstList) {

		double avgNumOfSolvedInst = 0;
		double tempTotalNumOf1s;

		for (int j : missingInstList) {
			tempTotalNumOf1s = 0;

			for (int i = 0; i < numOfSolvers; i++) {
				if (isSolvedMatrix[i][j] == 1)
					tempTotalNumOf1s++;
			}

			avgNumOfSolvedInst += (tempTotalNumOf1s / (double) numOfSolvers);
		}

		return avgNumOfSolvedInst;
	}

	/**
	 * Cold-start form of calculateRandomSelectionTime, over the listed instances only.
	 */
	public double calculateRandomSelectionTimeForColdStart(double[][] isSolvedMatrix, double[][] timeMatrix,
			ArrayList<Integer> missingInstList) {

		double totalTime = 0;
		double tempTime, tempTotalNumOf1s;

		for (int j : missingInstList) {
			tempTime = 0;
			tempTotalNumOf1s = 0;

			for (int i = 0; i < numOfSolvers; i++) {
				if (isSolvedMatrix[i][j] == 1) {
					tempTime += timeMatrix[i][j];
					tempTotalNumOf1s++;
				}
			}

			// instances solved by no solver add no time
			if (tempTotalNumOf1s > 0)
				totalTime += (tempTime / tempTotalNumOf1s);
		}

		return totalTime;
	}

	/**
	 * Expected number of solved instances when 3 distinct solvers are drawn at random per
	 * instance. Each instance adds 1 minus the chance that all three drawn solvers failed,
	 * computed from the count f of failing solvers as f/n × (f-1)/(n-1) × (f-2)/(n-2). Example: n
	 * = 10 with 4 solving gives f = 6, and 6/10 × 5/9 × 4/8 = 1/6, so the instance adds about
	 * 0.833. With fewer than 3 failing solvers, three failures cannot be drawn and the instance
	 * adds 1.
	 */
	public double calculate3RandomPortfolio(double[][] isSolvedMatrix) {

		double avgNumOfSolvedInst = 0;
		double tempTotalNumOf1s, tempPrev = 0;

		for (int j = 0; j < numOfInstances; j++) {
			tempTotalNumOf1s = 0;

			// Count the solvers which solved the j-th instance
			for (int i = 0; i < numOfSolvers; i++) {
				if (isSolvedMatrix[i][j] == 1)
					tempTotalNumOf1s++;
			}

			avgNumOfSolvedInst += 1;

			// Subtract the probability that 3 randomly picked solvers all fail
			if (numOfSolvers - tempTotalNumOf1s >= 3)
				avgNumOfSolvedInst -= (((numOfSolvers - tempTotalNumOf1s) / numOfSolvers)
						* ((numOfSolvers - 1 - tempTotalNumOf1s) / (numOfSolvers - 1))
						* ((numOfSolvers - 2 - tempTotalNumOf1s) / (numOfSolvers - 2)));

			tempPrev = avgNumOfSolvedInst;
		}

		return avgNumOfSolvedInst;
	}

	/**
	 * Cold-start form of calculate3RandomPortfolio, over the listed instances only.
	 */
	public double calculate3RandomPortfolioForColdStart(double[][] isSolvedMatrix,
			ArrayList<Integer> missingInstList) {

		double avgNumOfSolvedInst = 0;
		double tempTotalNumOf1s, tempPrev = 0;

		for (int j : missingInstList) {
			tempTotalNumOf1s = 0;

			// Count the solvers which solved the j-th instance
			for (int i = 0; i < numOfSolvers; i++) {
				if (isSolvedMatrix[i][j] == 1)
					tempTotalNumOf1s++;
			}

			avgNumOfSolvedInst += 1;

			// Subtract the probability that 3 randomly picked solvers all fail
			if (numOfSolvers - tempTotalNumOf1s >= 3)
				avgNumOfSolvedInst -= (((numOfSolvers - tempTotalNumOf1s) / numOfSolvers)
						* ((numOfSolvers - 1 - tempTotalNumOf1s) / (numOfSolvers - 1))
						* ((numOfSolvers - 2 - tempTotalNumOf1s) / (numOfSolvers - 2)));

			tempPrev = avgNumOfSolvedInst;
		}

		return avgNumOfSolvedInst;
	}

	/**
	 * Counts instances solved by at least one of the numOfParallelPCs solvers with the most solved
	 * instances overall. It reads the table the constructor built and isSolvedMatrixCF, so
	 * createCFMatrices must have built the solved matrix first. When the portfolio is larger than
	 * the number of solvers, it returns the count of instances any solver solved.
	 */
	public double calculateAvgNumOfSolvedInstBySingleBestXP(int numOfParallelPCs) {
		/**
		 * Calculate and return the numOfSolvedInsByBestAlgSelection using top/best
		 * XP(s)
		 */

		if (numOfParallelPCs > this.performanceDB.size())
			return this.numOfSolvedInsByBestAlgSelection;

		double avgInstSolved = 0;
		double[] perSolverNumOfSolvedInst = new double[this.performanceDB.size()];
		int[] indexArr = new int[this.performanceDB.size()];

		for (int slvInx = 0; slvInx < perSolverNumOfSolvedInst.length; slvInx++) {
			perSolverNumOfSolvedInst[slvInx] = this.numOfSolvedInstAndExecTimeByEachSolver[slvInx][0];
			indexArr[slvInx] = slvInx;
		}

		QuickSort qSort = new QuickSort();
		// The counts and the index array are sorted together, so indexArr[k] names the solver
		// whose count sits at position k.
		qSort.sort(perSolverNumOfSolvedInst, indexArr);

		for (int instInx = 0; instInx < this.numOfInstances; instInx++) {
			// Walks the last numOfParallelPCs positions of the sorted order; with 5 solvers and 3
			// PCs, that is positions 4, 3 and 2. The break stops at the first solver that solved
			// the instance, so each instance adds at most 1.
			for (int pcInx = perSolverNumOfSolvedInst.length - 1; pcInx >= (perSolverNumOfSolvedInst.length
					- numOfParallelPCs); pcInx--) {
				if (this.isSolvedMatrixCF.getMatrix()[indexArr[pcInx]][instInx] == 1.0) {
					avgInstSolved += 1;
					break;
				}
			}

		}

		return avgInstSolved;
	}

	/**
	 * Cold-start form over the listed instances. The oversize shortcut still returns the count
	 * over all instances, not over the list.
	 */
	public double calculateAvgNumOfSolvedInstBySingleBestXPForColdStart(int numOfParallelPCs,
			ArrayList<Integer> missingInstList) {
		/**
		 * Calculate and return the numOfSolvedInsByBestAlgSelection using top/best
		 * XP(s) for only missing instances
		 */

		if (numOfParallelPCs > this.performanceDB.size())
			return this.numOfSolvedInsByBestAlgSelection;

		double numInstSolved = 0;
		double[] perSolverNumOfSolvedInst = new double[this.performanceDB.size()];
		int[] indexArr = new int[this.performanceDB.size()];

		for (int slvInx = 0; slvInx < perSolverNumOfSolvedInst.length; slvInx++) {
			perSolverNumOfSolvedInst[slvInx] = this.numOfSolvedInstAndExecTimeByEachSolver[slvInx][0];
			indexArr[slvInx] = slvInx;
		}

		QuickSort qSort = new QuickSort();
		qSort.sort(perSolverNumOfSolvedInst, indexArr);

		for (int instInx : missingInstList) {
			for (int pcInx = perSolverNumOfSolvedInst.length - 1; pcInx >= (perSolverNumOfSolvedInst.length
					- numOfParallelPCs); pcInx--) {
				if (this.isSolvedMatrixCF.getMatrix()[indexArr[pcInx]][instInx] == 1.0) {
					numInstSolved += 1;
					break;
				}
			}

		}

		return numInstSolved;
	}

	/**
	 * Reads the single best solver's row of the solved and time matrices for the listed instances.
	 * Unsolved cells are 0 in both, so they add nothing. Requires createCFMatrices and a
	 * best-solver index chosen by the constructor.
	 */
	public double[] calculateNumOfSolvedInstAndTotalExecTimeBySingleBestSolver(ArrayList<Integer> missingInstList) {
		/**
		 * Get 2 return values for only missing instances
		 * 
		 * Result[0] : Return the total number of solved instances using the
		 * singleBestSolverInx
		 * 
		 * Result[1] : Return the total execution time to solve instances using the
		 * singleBestSolverInx
		 */

		int numOfSolvedInst = 0;
		double totalExecTime = 0;

		for (int j : missingInstList) {
			// The compound assignment narrows the double flag back to int, which is exact for 0
			// and 1.
			numOfSolvedInst += this.isSolvedMatrixCF.getMatrix()[this.singleBestSolverInx][j];
			totalExecTime += this.timeMatrixCF.getMatrix()[this.singleBestSolverInx][j];
		}

		return new double[] { numOfSolvedInst, totalExecTime };
	}

	/**
	 * Worst-solver counterpart of the method above; it reads singleWorstSolverInx instead.
	 */
	public double[] calculateNumOfSolvedInstAndTotalExecTimeBySingleWorstSolver(
			ArrayList<Integer> missingInstList) {
		/**
		 * Get 2 return values for only missing instances
		 * 
		 * Result[0] : Return the total number of solved instances using the
		 * singleWorstSolverInx
		 * 
		 * Result[1] : Return the total execution time to solve instances using the
		 * singleWorstSolverInx
		 */

		int numOfSolvedInst = 0;
		double totalExecTime = 0;

		for (int j : missingInstList) {
			numOfSolvedInst += this.isSolvedMatrixCF.getMatrix()[this.singleWorstSolverInx][j];
			totalExecTime += this.timeMatrixCF.getMatrix()[this.singleWorstSolverInx][j];
		}

		return new double[] { numOfSolvedInst, totalExecTime };
	}

	/**
	 * Counts the listed instances that every solver solved, using flags set in createCFMatrices.
	 */
	public int calculateNumOfSolvedInsByWorstAlgSelection(ArrayList<Integer> missingInstList) {
		/**
		 * Return the number of solved instances by the worst algorithm selection for
		 * only missing instances
		 */

		int numOfSolvedInsByWorstAlgSelectionForCS = 0;

		for (int j : missingInstList) {
			// all the solvers solved the j-th instance
			if (this.isAllSolversSolvedArr[j] == true) {
				numOfSolvedInsByWorstAlgSelectionForCS++;
			}
		}

		return numOfSolvedInsByWorstAlgSelectionForCS;
	}

	public ArrayList<SAT> getPerformanceDB() {
		return performanceDB;
	}

	public MatrixCF getTimeMatrixCF() {
		return timeMatrixCF;
	}

	public MatrixCF getIsSolvedMatrixCF() {
		return isSolvedMatrixCF;
	}

	public MatrixCF getRankMatrixCF() {
		return rankMatrixCF;
	}

	/**
	 * Returns the internal array itself, as the other array getters here also do, so writes by a
	 * caller change this object's state.
	 */
	public boolean[] getIsInstanceSolvedArr() {
		return isInstanceSolvedArr;
	}

	/**
	 * Same value as getNumOfSolvedInsByBestAlgSelection; both are 0 before createCFMatrices runs.
	 */
	public int getNumberOfSolvedInstances() {
		return numberOfSolvedInstances;
	}

	public int getNumOfSolvedInsByBestAlgSelection() {
		return numOfSolvedInsByBestAlgSelection;
	}

	public double getTotalExecTimeByBestAlgSelection() {
		return totalExecTimeByBestAlgSelection;
	}

	public int getNumOfSolvers() {
		return numOfSolvers;
	}

	public int getNumOfInstances() {
		return numOfInstances;
	}

	public double[][] getNumOfSolvedInstAndExecTimeByEachSolver() {
		return numOfSolvedInstAndExecTimeByEachSolver;
	}

	public String getSingleBestSolver() {
		return singleBestSolver;
	}

	public double[] getNumOfSolvedInstAndExecTimeBySingleBestSolver() {
		return numOfSolvedInstAndExecTimeBySingleBestSolver;
	}

	/**
	 * Holds zeros until createCFMatrices replaces it.
	 */
	public double[][] getBestAlgAndTimeArr() {
		return bestAlgAndTimeArr;
	}

	public double getAvgNumOfSolvedInstBySingleBestXP() {
		return avgNumOfSolvedInstBySingleBestXP;
	}

	public String getSingleWorstSolver() {
		return singleWorstSolver;
	}

	public double[] getNumOfSolvedInstAndExecTimeBySingleWorstSolver() {
		return numOfSolvedInstAndExecTimeBySingleWorstSolver;
	}

	public int getNumOfSolvedInsByWorstAlgSelection() {
		return numOfSolvedInsByWorstAlgSelection;
	}

	/**
	 * Runs the pipeline on four dataset files named SAT<name>12S-OnlyPerf.csv in the working
	 * directory. For each, it builds the matrices, prints the oracle solved count and the expected
	 * count for a random 3-solver portfolio, and writes per-solver statistics.
	 */
	public static void main(String[] args) {
		// running example
		String[] dataset = { "ALL", "HAND", "INDU", "RAND" };
		for (String dataS : dataset) {

			ReadDataFiles rd = new ReadDataFiles("SAT" + dataS + "12S-OnlyPerf.csv");
			SATMatrixCF satMatrixCF = new SATMatrixCF(rd.readSATFile());
			satMatrixCF.createCFMatrices();

			System.out.println(dataS + ": " + satMatrixCF.getNumberOfSolvedInstances() + " solved out of " + satMatrixCF.getNumOfInstances());
			double temp3RPortfolioSolvedInst = satMatrixCF
					.calculate3RandomPortfolio(satMatrixCF.getIsSolvedMatrixCF().getMatrix());
			System.out.println(dataS + ": 3-Rand-Portfolio " + "SolvedInst # = " + temp3RPortfolioSolvedInst + "\n");

			satMatrixCF.writeEachAlgorithmPerfStatToCSV("SAT" + dataS + "12S-SolverPerformanceStat.csv",
					satMatrixCF.getPerformanceDB());
		}
	}
}
