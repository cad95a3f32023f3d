/*
 * Scores algorithm selection on one CPAI08 benchmark data set against performance records loaded
 * once at construction. Rank-matrix file names are built from the data-set name and the global
 * Params.arsType. Benchmark matrices for both layouts are read from the same data-CSP-transpose
 * directory. Scoring methods turn a predicted algorithm-by-instance matrix into per-instance
 * choices or orderings, hand them to static SATMatrixCF helpers with the records, and print and
 * return the results. The baseline methods return eight counts in a fixed order, for all instances
 * or for a held-out list.
 */
package fr.inria.cf.domain;

import fr.inria.cf.dao.ReadDataFiles;
import fr.inria.cf.main.ARSType;
import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.object.SAT;
import fr.inria.cf.object.SATMatrixCF;
import fr.inria.cf.test.Params;

import java.util.ArrayList;

public class CopyOfCSPDomain extends Domain{

	/**
	 * Ground-truth performance records passed to every SATMatrixCF scoring helper.
	 */
	private ArrayList<SAT> performanceDB;
	/**
	 * Matrices derived from performanceDB. The benchmark methods and the printed oracle figures
	 * depend on them.
	 */
	private SATMatrixCF satMatrixCF;
	/**
	 * Used to label output lines and, at construction, to name the data file.
	 */
	private String csvFilename;


	///////////////

	@Override
	public MatrixCF loadOriginalFullMatrixCF(String dataSet) {

		// For "CPAI08-REMOVED-X", indexOf("-REMOVED") is 6 and 6+9 = 15 skips the marker and its
		// trailing dash, giving "X". The result is CPAI08-REMOVED-R123-X-rank-bench-0.0_tr1.txt.
		String originalMatrixFile = "CPAI08-REMOVED-R123-"+ (dataSet.substring(dataSet.indexOf("-REMOVED")+9)) +"-rank-bench-0.0_tr1.txt";
		return ReadDataFiles.staticLoadFromTxt("data-CSP-transpose/" + originalMatrixFile);
	}

	@Override
	public String getBenchFilename(String dataSet, double removePercent, int trialOrFoldInx) {

		String benchFilename  = null;
		// Inserts "-R123-" after "REMOVED". "CPAI08-REMOVED-X" yields "CPAI08-REMOVED" plus
		// "-R123-" plus "X". The name must contain "CPAI08-REMOVED-" for the offsets to land
		// there.
		String prefix = (dataSet.substring(0, dataSet.indexOf("REMOVED-") + 7)) +"-R123-"+ (dataSet.substring(dataSet.indexOf("CPAI08-REMOVED-") + 15)) ;

		if (Params.arsType == ARSType.MatrixCompletion) {
			// removePercent 0.2 and trial 3 give ...-rank-bench-0.2_tr3.txt.
			benchFilename = prefix + "-rank-bench-" + removePercent + "_tr" + trialOrFoldInx + ".txt";		
		} else	if (Params.arsType == ARSType.ColdStart) {
			// The fold count is fixed at 10 and the fold index is made zero-based, so fold 1 at
			// 0.2 gives ...-kFold-10-0-0.2.txt. Any other arsType leaves the name null.
			benchFilename = prefix + "-rank-coldStart-bench-kFold-" + 10 + "-" + (trialOrFoldInx-1) + "-" + removePercent + ".txt";
		}

		return benchFilename;		
	}

	@Override
	public MatrixCF loadBenchMatrixCF(String benchFilename) {

		// Both the matrix-completion and cold-start names are resolved in this one directory.
		return ReadDataFiles.staticLoadFromTxt("data-CSP-transpose/" + benchFilename);

	}
	//////////////
	
	///////////////
	public CopyOfCSPDomain (String csvFilename){
		this.csvFilename = csvFilename;
		// The data file sits under a fixed absolute directory prefix followed by csvFilename.
		ReadDataFiles rd = new ReadDataFiles("E:/_DELLNtb-Offce/_Eclipse Helios/" +
				"WorkSpaceINRIA/CFbasedPortfolioSelection" +
				"/dataset/" + csvFilename);
		performanceDB = rd.readSATFile();
		satMatrixCF = new SATMatrixCF(performanceDB);
		// Builds the derived matrices once, before any method below reads satMatrixCF.
		satMatrixCF.createCFMatrices();

	}


	@Override
	public double[] calculateValueAndRunTime(double[][] predictedMatrix){

		// One chosen algorithm index per instance, taken from the predicted matrix.
		int[] bestAlgPerInst = SATMatrixCF.getTheBestAlgorithmArrForEachInstanceBasedOnAResultMatrix(predictedMatrix);	

		// Returns the solved count at index 0 and total execution time at index 1. The oracle
		// figures are only printed for comparison.
		double[] valueAndRunTime = SATMatrixCF.calculateNumOfSolvedInstAndTotalExecTime(bestAlgPerInst, performanceDB);
		System.out.println(" << " + csvFilename + " >> NumOfInstSolved = " + valueAndRunTime[0]
		                                                                                    + " (best=" + satMatrixCF.getNumOfSolvedInsByBestAlgSelection() + ") " 
		                                                                                    + "TotalExecTime = " + valueAndRunTime[1] + "(best=" + satMatrixCF.getTotalExecTimeByBestAlgSelection() + ")" );
		return valueAndRunTime;
	}


	//////////////for Portfolio
	@Override
	public double[] calculateValueAndRunTimeForPortfolio(double[][] predictedMatrix, int numOfParallelPCs){		
		
		// A per-instance algorithm ordering by predicted performance. It is evaluated with
		// numOfParallelPCs machines running in parallel.
		int[][] sortedDArr = SATMatrixCF.getPerformanceBasedSortedAlgInstArr(predictedMatrix);		
		double[] valueAndRunTime = SATMatrixCF.calculateNumOfSolvedInstAndTotalExecTimeForPortfolioOpt(sortedDArr, performanceDB, numOfParallelPCs);		
		System.out.println(" << " + this.csvFilename + " >> PORTFOLIO@"+numOfParallelPCs+" - NumOfInstSolved = " + valueAndRunTime[0] + " TotalExecTime = " + valueAndRunTime[1]);		
		return valueAndRunTime;
	}

	//////////////for Coldstart test scenario...
	@Override
	public double[] calculateValueAndRunTimeForColdStart(double[][] predictedMatrix, ArrayList<Integer> missingInstList) {
		
		// Builds {instance, algorithm} pairs only for the listed instances, each taking the
		// smallest predicted value.
		ArrayList<int[]> csInstanceBestAlgList = determineTheBestAlgorithmsForNewInstances(missingInstList, predictedMatrix); // missinginstancelardaki min algoritma degeri 
		double[] csNumOfSolvedAndExecTime = SATMatrixCF.calculateNumOfSolvedInstAndTotalExecTimeForColdStart(csInstanceBestAlgList, performanceDB);
	    System.out.println(" << ColdStart >> " + csvFilename + " : # Solved = " + csNumOfSolvedAndExecTime[0] + " (out of " +  missingInstList.size() + ") " + " - TotalExecTime = " + csNumOfSolvedAndExecTime[1]);
		return csNumOfSolvedAndExecTime;
	}
	
	@Override
	public double[] calculateValueAndRunTimeForPortfolioForColdStart(double[][] predictedMatrix, ArrayList<Integer> missingInstList, int numOfParallelPCs){
		
		// The ordering is computed over every instance. The helper limits scoring to
		// missingInstList.
		int[][] sortedDArr = SATMatrixCF.getPerformanceBasedSortedAlgInstArr(predictedMatrix);		
		double[] valueAndRunTime = SATMatrixCF.calculateNumOfSolvedInstAndTotalExecTimeForPortfolioOptForMissingInstances(sortedDArr, performanceDB, missingInstList, numOfParallelPCs);		
		System.out.println(" << COLDSTART: " + this.csvFilename + " >> PORTFOLIO@"+numOfParallelPCs+" - NumOfInstSolved = " + valueAndRunTime[0] + " TotalExecTime = " + valueAndRunTime[1]);		
		return valueAndRunTime;
	}


	@Override
	public double[] calculateBenchmarkAnalysis() {

		// Counts all instances, while the cold-start variant uses the list size.
		double total = satMatrixCF.getNumOfInstances();
		double random = satMatrixCF.calculateRandomSelection(satMatrixCF.getIsSolvedMatrixCF().getMatrix());
		double random3P = satMatrixCF.calculate3RandomPortfolio(satMatrixCF.getIsSolvedMatrixCF().getMatrix());
		double oracle = satMatrixCF.getNumOfSolvedInsByBestAlgSelection();
		double singleBest = satMatrixCF.getNumOfSolvedInstAndExecTimeBySingleBestSolver()[0];
		double singleBest3P = satMatrixCF.getAvgNumOfSolvedInstBySingleBestXP();
		double singleWorst = satMatrixCF.getNumOfSolvedInstAndExecTimeBySingleWorstSolver()[0];
		double oracleWorst = satMatrixCF.getNumOfSolvedInsByWorstAlgSelection();
		
		System.out.println(" >> Total #Inst = " + total + "\n" + " >> Random #SolvedInst = " + random  + "\n" + " >> Random-3P #SolvedInst = " + random3P  + "\n" 
				+ " >> Oracle #SolvedInst = " + oracle + "\n" + " >> SingleBest #SolvedInst = " + singleBest + "\n" + " >> SingleBest-3P #SolvedInst = " + singleBest3P + "\n"
				+ " >> singleWorst #SolvedInst = " + singleWorst + "\n" + " >> OracleWorst-3P #SolvedInst = " + oracleWorst);
		// The return order matches the printout and the cold-start variant, which callers reading
		// by position rely on.
		return new double[] {total, random, random3P, oracle, singleBest, singleBest3P, singleWorst, oracleWorst};
	}

	///////////////
	@Override
	public double[] calculateBenchmarkAnalysisForColdStart(ArrayList<Integer> missingInstList) {
		
		// Every baseline below covers only the listed instances.
		double total = missingInstList.size();
		// benchmark info (ground truth) in terms of coldstart inst. 
		double random = satMatrixCF.calculateRandomSelectionForColdStart(satMatrixCF.getIsSolvedMatrixCF().getMatrix(), missingInstList);
		double random3P = satMatrixCF.calculate3RandomPortfolioForColdStart(satMatrixCF.getIsSolvedMatrixCF().getMatrix(), missingInstList);
		// The oracle applies the smallest-value pick to the ground-truth rank matrix instead of a
		// prediction.
		ArrayList<int[]> csInstanceBestAlgList = determineTheBestAlgorithmsForNewInstances(missingInstList, satMatrixCF.getRankMatrixCF().getMatrix());			
		double oracle = SATMatrixCF.calculateNumOfSolvedInstAndTotalExecTimeForColdStart(csInstanceBestAlgList, performanceDB)[0];

		double singleBest = satMatrixCF.calculateNumOfSolvedInstAndTotalExecTimeBySingleBestSolver(missingInstList)[0];
		// 3 is the portfolio size for the single-best portfolio baseline.
		double singleBest3P = satMatrixCF.calculateAvgNumOfSolvedInstBySingleBestXPForColdStart(3, missingInstList);
		double singleWorst = satMatrixCF.calculateNumOfSolvedInstAndTotalExecTimeBySingleWorstSolver(missingInstList)[0];
		double oracleWorst = satMatrixCF.calculateNumOfSolvedInsByWorstAlgSelection(missingInstList);
		
		System.out.println(" << ColdStart >> Total #Inst = " + total + "\n" + " << ColdStart >> Random #SolvedInst = " + random  + "\n" + " << ColdStart >> Random-3P #SolvedInst = " + random3P  + "\n" 
				+ " << ColdStart >> Oracle #SolvedInst = " + oracle + "\n" + " << ColdStart >> SingleBest #SolvedInst = " + singleBest + "\n" + " << ColdStart >> SingleBest-3P #SolvedInst = " + singleBest3P + "\n"
				+ " << ColdStart >> singleWorst #SolvedInst = " + singleWorst + "\n" + " << ColdStart >> OracleWorst-3P #SolvedInst = " + oracleWorst);
		// Same positional layout as calculateBenchmarkAnalysis.
		return new double[] {total, random, random3P, oracle, singleBest, singleBest3P, singleWorst, oracleWorst};
	}

}
