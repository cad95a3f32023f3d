/*
 * Scores algorithm selection on one CPAI08 benchmark data set. The constructor reads the
 * per-instance performance records once and builds the collaborative-filtering matrices from them.
 * Every later call measures a predicted algorithm-by-instance matrix against those records. File
 * names for the full and benchmark rank matrices come from the data-set name and the global
 * Params.arsType, which chooses between the matrix-completion and cold-start layouts. Scoring
 * methods pass the prediction to static SATMatrixCF helpers for single picks, parallel portfolios
 * and held-out subsets, then print and return the figures. The benchmark methods return eight
 * baseline counts in a fixed order.
 */
package fr.inria.cf.domain;

import fr.inria.cf.dao.ReadDataFiles;
import fr.inria.cf.main.ARSType;
import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.object.SAT;
import fr.inria.cf.object.SATMatrixCF;
import fr.inria.cf.test.Params;

import java.util.ArrayList;

public class CSPDomain extends Domain{

	/**
	 * Performance records read at construction. Every scoring helper receives them as the ground
	 * truth against which the chosen algorithms are checked.
	 */
	private ArrayList<SAT> performanceDB;
	/**
	 * Built from performanceDB in the constructor. The benchmark methods and the printed oracle
	 * figures read their values from it.
	 */
	private SATMatrixCF satMatrixCF;
	/**
	 * Used to label printed output and, at construction, to name the data file to read.
	 */
	private String csvFilename;

	///////////////

	@Override
	public MatrixCF loadOriginalFullMatrixCF(String dataSet) {

		// Takes the text after "-REMOVED" plus one more character. For "CPAI08-REMOVED-X", indexOf
		// gives 6 and 6+9 = 15, so the suffix is "X" and the name is
		// CPAI08-REMOVED-R123-X-rank-bench-0.0_tr1.txt. The data-set name must contain "-REMOVED".
		String originalMatrixFile = "CPAI08-REMOVED-R123-"+ (dataSet.substring(dataSet.indexOf("-REMOVED")+9)) +"-rank-bench-0.0_tr1.txt";
		return ReadDataFiles.staticLoadFromTxt("data-CSP-transpose/" + originalMatrixFile);
	}

	@Override
	public String getBenchFilename(String dataSet, double removePercent, int trialOrFoldInx) {

		String benchFilename  = null;
		// The first part keeps the text up to "REMOVED" without its dash, and the second part
		// keeps the text after "CPAI08-REMOVED-". For "CPAI08-REMOVED-X" that is "CPAI08-REMOVED",
		// then "-R123-", then "X", which matches the full-matrix name above.
		String prefix = (dataSet.substring(0, dataSet.indexOf("REMOVED-") + 7)) +"-R123-"+ (dataSet.substring(dataSet.indexOf("CPAI08-REMOVED-") + 15)) ;

		if (Params.arsType == ARSType.MatrixCompletion) {
			// A removePercent of 0.3 with trial 2 ends in -rank-bench-0.3_tr2.txt. A zero percent
			// prints as 0.0, which gives the same name the full-matrix loader uses.
			benchFilename = prefix + "-rank-bench-" + removePercent + "_tr" + trialOrFoldInx + ".txt";		
		} else	if (Params.arsType == ARSType.ColdStart) {
			// The fold count is fixed at 10 and the fold index is shifted to zero-based, so
			// trialOrFoldInx 1 with 0.3 gives -rank-coldStart-bench-kFold-10-0-0.3.txt. For any
			// other arsType neither branch runs and null is returned.
			benchFilename = prefix + "-rank-coldStart-bench-kFold-" + 10 + "-" + (trialOrFoldInx-1) + "-" + removePercent + ".txt";
		}

		return benchFilename;		
	}

	@Override
	public MatrixCF loadBenchMatrixCF(String benchFilename) {

		// Every type other than MatrixCompletion reads from the cold-start fold directory, so that
		// directory must hold the names built by getBenchFilename.
		if (Params.arsType == ARSType.MatrixCompletion) {
			return ReadDataFiles.staticLoadFromTxt("data-CSP-transpose/" + benchFilename);			
		} else {
			return ReadDataFiles.staticLoadFromTxt("data-CSP-transpose-ColdStart-10Fold-Perc/" + benchFilename);

		}		
	}
	
	///////////////
	public CSPDomain (String csvFilename){
		this.csvFilename = csvFilename;
		// The data file is opened under a fixed absolute directory prefix followed by csvFilename.
		ReadDataFiles rd = new ReadDataFiles("E:/_DELLNtb-Offce/_Eclipse Helios/" +
				"WorkSpaceINRIA/CFbasedPortfolioSelection" +
				"/dataset/" + csvFilename);
		performanceDB = rd.readSATFile();
		satMatrixCF = new SATMatrixCF(performanceDB);
		// createCFMatrices runs once here, before any scoring or benchmark method queries
		// satMatrixCF.
		satMatrixCF.createCFMatrices();
	}
	

	@Override
	public double[] calculateValueAndRunTime(double[][] predictedMatrix){

		// Chooses one algorithm index per instance from the predicted matrix. Only those choices,
		// not the predicted values, are then checked against the records.
		int[] bestAlgPerInst = SATMatrixCF.getTheBestAlgorithmArrForEachInstanceBasedOnAResultMatrix(predictedMatrix);	

		// Index 0 holds the number of instances solved by the chosen algorithms and index 1 their
		// total execution time, as the printout labels them. The oracle figures are printed beside
		// them but are not returned.
		double[] valueAndRunTime = SATMatrixCF.calculateNumOfSolvedInstAndTotalExecTime(bestAlgPerInst, performanceDB);
		System.out.println(" << " + csvFilename + " >> NumOfInstSolved = " + valueAndRunTime[0]
		                                                                                    + " (best=" + satMatrixCF.getNumOfSolvedInsByBestAlgSelection() + ") " 
		                                                                                    + "TotalExecTime = " + valueAndRunTime[1] + "(best=" + satMatrixCF.getTotalExecTimeByBestAlgSelection() + ")" );
		return valueAndRunTime;
	}


	//////////////for Portfolio
	@Override
	public double[] calculateValueAndRunTimeForPortfolio(double[][] predictedMatrix, int numOfParallelPCs){		
		
		// Algorithms are ordered per instance by predicted performance. That ordering is then
		// evaluated with numOfParallelPCs machines running in parallel.
		int[][] sortedDArr = SATMatrixCF.getPerformanceBasedSortedAlgInstArr(predictedMatrix);		
		double[] valueAndRunTime = SATMatrixCF.calculateNumOfSolvedInstAndTotalExecTimeForPortfolioOpt(sortedDArr, performanceDB, numOfParallelPCs);		
		System.out.println(" << " + this.csvFilename + " >> PORTFOLIO@"+numOfParallelPCs+" - NumOfInstSolved = " + valueAndRunTime[0] + " TotalExecTime = " + valueAndRunTime[1]);		
		return valueAndRunTime;
	}

	//////////////for Coldstart test scenario...	
	@Override
	public double[] calculateValueAndRunTimeForColdStart(double[][] predictedMatrix, ArrayList<Integer> missingInstList) {
		
		// Only instances listed in missingInstList are scored. Each gets an {instance, algorithm}
		// pair holding its smallest predicted value, as Domain chooses it.
		ArrayList<int[]> csInstanceBestAlgList = determineTheBestAlgorithmsForNewInstances(missingInstList, predictedMatrix); // missinginstancelardaki min algoritma degeri 
		double[] csNumOfSolvedAndExecTime = SATMatrixCF.calculateNumOfSolvedInstAndTotalExecTimeForColdStart(csInstanceBestAlgList, performanceDB);
	    System.out.println(" << ColdStart >> " + this.csvFilename + " : # Solved = " + csNumOfSolvedAndExecTime[0] + " (out of " +  missingInstList.size() + ") " + " - TotalExecTime = " + csNumOfSolvedAndExecTime[1]);
		return csNumOfSolvedAndExecTime;
	}
	
	@Override
	public double[] calculateValueAndRunTimeForPortfolioForColdStart(double[][] predictedMatrix, ArrayList<Integer> missingInstList, int numOfParallelPCs){
		
		// The ordering covers every instance. Restriction to missingInstList happens inside the
		// evaluating helper.
		int[][] sortedDArr = SATMatrixCF.getPerformanceBasedSortedAlgInstArr(predictedMatrix);		
		double[] valueAndRunTime = SATMatrixCF.calculateNumOfSolvedInstAndTotalExecTimeForPortfolioOptForMissingInstances(sortedDArr, performanceDB, missingInstList, numOfParallelPCs);		
		System.out.println(" << COLDSTART: " + this.csvFilename + " >> PORTFOLIO@"+numOfParallelPCs+" - NumOfInstSolved = " + valueAndRunTime[0] + " TotalExecTime = " + valueAndRunTime[1]);		
		return valueAndRunTime;
	}


	@Override
	public double[] calculateBenchmarkAnalysis() {

		// Counts every instance in the data set, whereas the cold-start variant counts only the
		// listed ones.
		double total = satMatrixCF.getNumOfInstances();
		// Both random baselines work on the solved/unsolved matrix rather than on run times.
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
		// The order matches the printout and calculateBenchmarkAnalysisForColdStart, so callers
		// that read this array by position rely on it.
		return new double[] {total, random, random3P, oracle, singleBest, singleBest3P, singleWorst, oracleWorst};
	}

	// time-based analysis is not implemented
	public double[] calculateBenchmarkAnalysisForTime() {

		throw new Error("Unresolved compilation problems: \n\tSyntax error, insert \"AssignmentOperator Expression\" to complete Assignment\n\tSyntax error, insert \";\" to complete BlockStatements\n\tTODO cannot be resolved to a variable\n\ttotal cannot be resolved to a variable\n");
	}

	
	////////////////
	@Override
	public double[] calculateBenchmarkAnalysisForColdStart(ArrayList<Integer> missingInstList) {
		
		// Every figure below is restricted to the listed instances, so total is the list size.
		double total = missingInstList.size();		
		double random = satMatrixCF.calculateRandomSelectionForColdStart(satMatrixCF.getIsSolvedMatrixCF().getMatrix(), missingInstList);
		double random3P = satMatrixCF.calculate3RandomPortfolioForColdStart(satMatrixCF.getIsSolvedMatrixCF().getMatrix(), missingInstList);
		// The oracle reuses the smallest-value pick used in cold-start scoring, applied here to
		// the ground-truth rank matrix. It therefore takes each listed instance's best-ranked
		// algorithm.
		ArrayList<int[]> csInstanceBestAlgList = determineTheBestAlgorithmsForNewInstances(missingInstList, satMatrixCF.getRankMatrixCF().getMatrix());			
		double oracle = SATMatrixCF.calculateNumOfSolvedInstAndTotalExecTimeForColdStart(csInstanceBestAlgList, performanceDB)[0];

		double singleBest = satMatrixCF.calculateNumOfSolvedInstAndTotalExecTimeBySingleBestSolver(missingInstList)[0];
		// 3 sets the portfolio size for the single-best portfolio baseline.
		double singleBest3P = satMatrixCF.calculateAvgNumOfSolvedInstBySingleBestXPForColdStart(3, missingInstList);
		double singleWorst = satMatrixCF.calculateNumOfSolvedInstAndTotalExecTimeBySingleWorstSolver(missingInstList)[0];
		double oracleWorst = satMatrixCF.calculateNumOfSolvedInsByWorstAlgSelection(missingInstList);
		
		System.out.println(" << ColdStart >> Total #Inst = " + total + "\n" + " << ColdStart >> Random #SolvedInst = " + random  + "\n" + " << ColdStart >> Random-3P #SolvedInst = " + random3P  + "\n" 
				+ " << ColdStart >> Oracle #SolvedInst = " + oracle + "\n" + " << ColdStart >> SingleBest #SolvedInst = " + singleBest + "\n" + " << ColdStart >> SingleBest-3P #SolvedInst = " + singleBest3P + "\n"
				+ " << ColdStart >> singleWorst #SolvedInst = " + singleWorst + "\n" + " << ColdStart >> OracleWorst-3P #SolvedInst = " + oracleWorst);
		// Same positional order as calculateBenchmarkAnalysis, so both results can be read with
		// one layout.
		return new double[] {total, random, random3P, oracle, singleBest, singleBest3P, singleWorst, oracleWorst};
	}

}
