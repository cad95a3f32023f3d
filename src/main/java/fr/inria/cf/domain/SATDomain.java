/*
 * Adapts a SAT solver performance dataset to the Domain contract used by the
 * collaborative-filtering experiments. The constructor reads a CSV of solver runs into
 * performanceDB and builds a SATMatrixCF from it, so the evaluation methods can score a predicted
 * matrix against the measured runs. The filename helpers derive "-R123" variants of a dataset
 * name. Depending on the global Params.arsType, they pick either the matrix-completion or the
 * cold-start benchmark file, which loadBenchMatrixCF then reads from a fixed data directory. Each
 * evaluation method prints its figures to standard output and returns them as a double array.
 */
package fr.inria.cf.domain;

import fr.inria.cf.dao.ReadDataFiles;
import fr.inria.cf.main.ARSType;
import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.object.SAT;
import fr.inria.cf.object.SATMatrixCF;
import fr.inria.cf.test.Params;

import java.util.ArrayList;

public class SATDomain extends Domain {

	/**
	 * Name of the CSV file, kept only to label printed results.
	 */
	private String csvFilename;
	
	/**
	 * Raw run records read in the constructor. The SATMatrixCF static scorers use them to look up
	 * the solved status and execution time of the chosen algorithms.
	 */
	private ArrayList<SAT> performanceDB;
	
	/**
	 * Matrices built from performanceDB; its solved and rank matrices feed the baseline figures in
	 * both benchmark analysis methods.
	 */
	private SATMatrixCF satMatrixCF;
	
	/**
	 * Inserts "-R123" right after the "-REMOVED" part of the dataset name and loads
	 * the corresponding full rank matrix, 
	 * e.g. "SAT-ALL-REMOVED-R123-CPUTimeBased-rank-bench-0.0_tr1.txt"
	 * @param dataSet name of a SAT dataset containing "-REMOVED"
	 */
	@Override
	public MatrixCF loadOriginalFullMatrixCF(String dataSet) {
		// Cuts just after "-REMOVED" (its index plus its 8 characters). For "SAT-ALL-REMOVED",
		// indexOf gives 7 and the cut falls at 15, so the head is the whole name plus "-R123" and
		// the tail is empty, giving "SAT-ALL-REMOVED-R123".
		String strR123Part = dataSet.substring(0, dataSet.indexOf("-REMOVED")+8) + "-R123";
		String strRestPart = dataSet.substring(dataSet.indexOf("-REMOVED")+8);
		String datasetR123 = strR123Part + strRestPart;
		String matrixFilename = datasetR123 + "-CPUTimeBased-rank-bench-" + "0.0_tr1.txt";
				
		// Reads from a fixed absolute data directory, the same one loadBenchMatrixCF uses.
		return ReadDataFiles.staticLoadFromTxt("E:/_DELLNtb-Offce/_Eclipse Helios/WorkSpaceINRIA/CFbasedPortfolioSelection/data/" + matrixFilename);
	}

	@Override
	public String getBenchFilename(String dataSet, double removePercent, int trialOrFoldInx) {
		// Same "-R123" splice as loadOriginalFullMatrixCF; the dataset name must contain
		// "-REMOVED" for the insertion to land after it.
		String strR123Part = dataSet.substring(0, dataSet.indexOf("-REMOVED")+8) + "-R123";
		String strRestPart = dataSet.substring(dataSet.indexOf("-REMOVED")+8);
		String datasetR123 = strR123Part + strRestPart;
		
		// Stays null, and is returned as null, when Params.arsType is neither MatrixCompletion nor
		// ColdStart.
		String benchFilename = null;
		if( Params.arsType ==  ARSType.MatrixCompletion ){
			// For example, removePercent 0.1 and trial 2 give
			// "...-R123-CPUTimeBased-rank-bench-0.1_tr2.txt".
			benchFilename = datasetR123 + "-CPUTimeBased-rank-bench-" +
					removePercent + "_tr" + trialOrFoldInx + ".txt";
			}else if( Params.arsType ==  ARSType.ColdStart ){
			// The fold count is fixed at 10 and the file's fold number is trialOrFoldInx minus
			// one. So fold index 1 with removePercent 0.1 gives
			// "...-coldStart-bench-kFold-10-0-0.1.txt".
			benchFilename = datasetR123 + "-CPUTimeBased-rank-coldStart-bench-" +
					"kFold-" + 10 + "-" + (trialOrFoldInx-1) + "-" + removePercent + ".txt";
			}
		
		return benchFilename;
	}
	
	@Override
	public MatrixCF loadBenchMatrixCF(String benchFilename) {
		MatrixCF matrixCF = null;
		
		// Both ARS types read the same directory; the branch only decides whether anything is
		// loaded, and any other type returns null.
		if( Params.arsType ==  ARSType.MatrixCompletion ){
			matrixCF = ReadDataFiles.staticLoadFromTxt("E:/_DELLNtb-Offce/_Eclipse Helios/WorkSpaceINRIA/CFbasedPortfolioSelection/data/" + benchFilename);
		}else if( Params.arsType ==  ARSType.ColdStart ){
			matrixCF = ReadDataFiles.staticLoadFromTxt("E:/_DELLNtb-Offce/_Eclipse Helios/WorkSpaceINRIA/CFbasedPortfolioSelection/data/" + benchFilename);
		}
		return matrixCF;
	}
	
	/**
	 * Does all file reading and matrix building up front, so every evaluation method can run right
	 * after construction.
	 */
	public SATDomain(String csvFilename){
		this.csvFilename = csvFilename;
		
		ReadDataFiles rd = new ReadDataFiles("E:/_DELLNtb-Offce/_Eclipse Helios/WorkSpaceINRIA/CFbasedPortfolioSelection/dataset/" + csvFilename);
		performanceDB = rd.readSATFile();
		
		satMatrixCF = new SATMatrixCF(performanceDB);
		// Builds the CF matrices before any evaluation or analysis method asks satMatrixCF for
		// them.
		satMatrixCF.createCFMatrices();
	}
	
	@Override
	public double[] calculateValueAndRunTime(double[][] predictedMatrix) {
		// Picks, for each instance, the algorithm the predicted matrix rates best. It then counts
		// solved instances and total time from the real runs in performanceDB.
		int[] bestAlgPerInst = 
				SATMatrixCF.getTheBestAlgorithmArrForEachInstanceBasedOnAResultMatrix(
						predictedMatrix);
		
		double[] valueAndRunTime = 
				SATMatrixCF.calculateNumOfSolvedInstAndTotalExecTime(
						bestAlgPerInst, performanceDB);
		
		// Prints the predicted selection next to the per-instance best-selection figures for
		// comparison; index 0 holds the solved count and index 1 the total execution time.
		System.out.println(
				" << " + csvFilename + " >> " + 
				"NumOfInstSolved = " + valueAndRunTime[0] + 
					" (best=" + satMatrixCF.getNumOfSolvedInsByBestAlgSelection() + ") " +
				"TotalExecTime = " + valueAndRunTime[1] + 
					"(best=" + satMatrixCF.getTotalExecTimeByBestAlgSelection() + ")");
		
		return valueAndRunTime;
	}

	@Override
	public double[] calculateValueAndRunTimeForPortfolio(double[][] predictedMatrix, int numOfParallelPCs) {
		// Ranks algorithms per instance by predicted performance. This ordering and
		// numOfParallelPCs go to the portfolio scorer, which checks them against the measured
		// runs.
		int[][] sortedDArr = SATMatrixCF.getPerformanceBasedSortedAlgInstArr(predictedMatrix);
		
		double[] valueAndRunTime = 
				SATMatrixCF.calculateNumOfSolvedInstAndTotalExecTimeForPortfolioOpt(sortedDArr, performanceDB, numOfParallelPCs);
		
		System.out.println(" << " + csvFilename + " >> " + 
				"PORTFOLIO@" + numOfParallelPCs + " - NumOfInstSolved = " + valueAndRunTime[0] + " TotalExecTime = " + valueAndRunTime[1]);
		
		return valueAndRunTime;
	}
	

	@Override
	public double[] calculateValueAndRunTimeForColdStart(double[][] predictedMatrix, ArrayList<Integer> missingInstList) {
		// Scores only the instances in missingInstList, choosing each one's best algorithm from
		// predictedMatrix.
		ArrayList<int[]> csInstanceBestAlgList = 
				determineTheBestAlgorithmsForNewInstances(missingInstList, predictedMatrix);
			
		double[] csNumOfSolvedAndExecTime = 
				SATMatrixCF.calculateNumOfSolvedInstAndTotalExecTimeForColdStart(
							csInstanceBestAlgList, performanceDB);
		
		// The solved count is shown out of the number of missing instances, not the full dataset.
		System.out.println(" << ColdStart >> " + csvFilename + " : " + 
				"# Solved = " + csNumOfSolvedAndExecTime[0] + " (out of " + missingInstList.size() + ") "  +  
				" - TotalExecTime = " + csNumOfSolvedAndExecTime[1]);
		
		return csNumOfSolvedAndExecTime;
	}
	
	@Override
	public double[] calculateValueAndRunTimeForPortfolioForColdStart(double[][] predictedMatrix, ArrayList<Integer> missingInstList, int numOfParallelPCs) {
		// Same predicted ordering as the non-cold-start portfolio, but scoring is limited to
		// missingInstList.
		int[][] sortedDArr = SATMatrixCF.getPerformanceBasedSortedAlgInstArr(predictedMatrix);
		
		double[] valueAndRunTime = 
				SATMatrixCF.calculateNumOfSolvedInstAndTotalExecTimeForPortfolioOptForMissingInstances(sortedDArr, performanceDB, missingInstList, numOfParallelPCs);
		
		System.out.println(" << COLDSTART: " + csvFilename + " >> " + 
				"PORTFOLIO@" + numOfParallelPCs + " - NumOfInstSolved = " + valueAndRunTime[0] + " TotalExecTime = " + valueAndRunTime[1]);
		
		return valueAndRunTime;
	}
	
	@Override
	public double[] calculateBenchmarkAnalysis() {
		
		double total = satMatrixCF.getNumOfInstances();
		
		// The random and random-portfolio baselines are computed from the solved matrix rather
		// than from run times.
		double random = 
				satMatrixCF.calculateRandomSelection(satMatrixCF.getIsSolvedMatrixCF().getMatrix()); 
		
		double random3P = 
				satMatrixCF.calculate3RandomPortfolio(satMatrixCF.getIsSolvedMatrixCF().getMatrix()); 
		
		double oracle = 
				satMatrixCF.getNumOfSolvedInsByBestAlgSelection();
		
		double singleBest = 
				satMatrixCF.getNumOfSolvedInstAndExecTimeBySingleBestSolver()[0];
		
		double singleBest3P = 
				satMatrixCF.getAvgNumOfSolvedInstBySingleBestXP();
		
		double singleWorst = 
				satMatrixCF.getNumOfSolvedInstAndExecTimeBySingleWorstSolver()[0];

		double oracleWorst = 
				satMatrixCF.getNumOfSolvedInsByWorstAlgSelection();
		
		System.out.println( 
				" >> Total #Inst = " + total + "\n" +
				" >> Random #SolvedInst = " + random + "\n" +
				" >> Random-3P #SolvedInst = " + random3P + "\n" +
				" >> Oracle #SolvedInst = " + oracle + "\n" + 
				" >> SingleBest #SolvedInst = " + singleBest + "\n" +
				" >> SingleBest-3P #SolvedInst = " + singleBest3P + "\n" +
				" >> singleWorst #SolvedInst = " + singleWorst + "\n" +
				" >> OracleWorst-3P #SolvedInst = " + oracleWorst);
		
		// Slot order follows the printed labels and is identical to the array from
		// calculateBenchmarkAnalysisForColdStart.
		return new double[]{total, random, random3P, oracle, singleBest, singleBest3P, singleWorst, oracleWorst};
	}
	
	
	
	@Override
	public double[] calculateBenchmarkAnalysisForColdStart(ArrayList<Integer> missingInstList) {
		
		// Every baseline here is recomputed over the missing instances only, so total is their
		// count.
		double total = missingInstList.size();
		
		double random = 
				satMatrixCF.calculateRandomSelectionForColdStart(satMatrixCF.getIsSolvedMatrixCF().getMatrix(),  missingInstList); 
		
		double random3P = 
				satMatrixCF.calculate3RandomPortfolioForColdStart(satMatrixCF.getIsSolvedMatrixCF().getMatrix(),  missingInstList); 
		
		// Uses the true rank matrix instead of a prediction, running the same cold-start selection
		// as calculateValueAndRunTimeForColdStart so that the oracle and the predicted figures are
		// comparable.
		ArrayList<int[]> csInstanceBestAlgList =  
				determineTheBestAlgorithmsForNewInstances(
								missingInstList, satMatrixCF.getRankMatrixCF().getMatrix());
		
		double oracle = 
				SATMatrixCF.calculateNumOfSolvedInstAndTotalExecTimeForColdStart(
						csInstanceBestAlgList, performanceDB)[0];

		double singleBest = 
				satMatrixCF.calculateNumOfSolvedInstAndTotalExecTimeBySingleBestSolver(missingInstList)[0];
		
		// The portfolio size of 3 is passed explicitly here, whereas the non-cold-start analysis
		// reads a stored average.
		double singleBest3P = 
				satMatrixCF.calculateAvgNumOfSolvedInstBySingleBestXPForColdStart(3, missingInstList);
		
		double singleWorst = 
				satMatrixCF.calculateNumOfSolvedInstAndTotalExecTimeBySingleWorstSolver(missingInstList)[0];
		
		double oracleWorst = 
				satMatrixCF.calculateNumOfSolvedInsByWorstAlgSelection(missingInstList);
		
		System.out.println( 
				" << ColdStart >> Total #Inst = " + total + "\n" +
				" << ColdStart >> Random #SolvedInst = " + random + "\n" +
				" << ColdStart >> Random-3P #SolvedInst = " + random3P + "\n" +
				" << ColdStart >> Oracle #SolvedInst = " + oracle + "\n" + 
				" << ColdStart >> SingleBest #SolvedInst = " + singleBest + "\n" +
				" << ColdStart >> SingleBest-3P #SolvedInst = " + singleBest3P + "\n" +
				" << ColdStart >> singleWorst #SolvedInst = " + singleWorst + "\n" +
				" << ColdStart >> OracleWorst-3P #SolvedInst = " + oracleWorst);
		
		// Same eight-slot order as calculateBenchmarkAnalysis.
		return new double[]{total, random, random3P, oracle, singleBest, singleBest3P, singleWorst, oracleWorst};
	}
	
}
