/*
 * Fits the MOA data-stream benchmark into the shared Domain workflow. It turns a remove percentage
 * and a trial or fold index into a benchmark file name, and loads that file as a MatrixCF from a
 * folder chosen by Params.arsType. It scores predicted matrices by handing them to a static
 * MOAAnalyser calculator together with the MOAReader built in the constructor. Each scoring method
 * prints the result and returns it as the two-element array {avgCA, timeCA}.
 */
package fr.inria.cf.domain;

import fr.inria.cf.analyse.MOAAnalyser;
import fr.inria.cf.analyse.MOAPerformance;
import fr.inria.cf.dao.MOAReader;
import fr.inria.cf.dao.ReadDataFiles;
import fr.inria.cf.main.ARSType;
import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.test.Params;

import java.util.ArrayList;

public class MOADomain extends Domain {

	/**
	 * Passed to every static MOAAnalyser calculator below; created once in the constructor from
	 * the same CSV file and sizes as moaAnalyser.
	 */
	private MOAReader moaReader;
	/**
	 * Read only in calculateValueAndRunTime, for the oracle and single-best figures printed beside
	 * the plain result.
	 */
	private MOAAnalyser moaAnalyser;
	private String csvFilename;
	
	/**
	 * Ignores dataSet and always loads the 0.0-percent, trial-1 file, which is the name
	 * getBenchFilename builds for removePercent 0.0 and trial 1 under MatrixCompletion.
	 */
	@Override
	public MatrixCF loadOriginalFullMatrixCF(String dataSet) {
		
		String originalMatrixFile = "MOA-R123-rank-MOA-bench-0.0_tr1.txt";
		return ReadDataFiles.staticLoadFromTxt("data-MOA-transpose/" + originalMatrixFile);
	}
	
	@Override
	public String getBenchFilename(String dataSet, double removePercent,
			int trialOrFoldInx) {
		
		String benchFilename = null;
		
		// The double is appended by Java string conversion, so removePercent 0.1 with trial 2
		// gives MOA-R123-rank-MOA-bench-0.1_tr2.txt. The cold-start name subtracts one from the
		// index, so fold 1 with 0.1 gives MOA-R123-rank-coldStart-MOA-bench-kFold-10-0-0.1.txt.
		if(Params.arsType == ARSType.MatrixCompletion)
			benchFilename = "MOA-R123-rank-MOA-bench-" + removePercent + "_tr" + trialOrFoldInx + ".txt";
		else if(Params.arsType == ARSType.ColdStart)
			benchFilename = "MOA-R123-rank-coldStart-MOA-bench-kFold-10-" + (trialOrFoldInx-1) + "-" + removePercent + ".txt";
			
		// Null for any ARS type other than the two handled above.
		return benchFilename;
	}
	
	@Override
	public MatrixCF loadBenchMatrixCF(String benchFilename) {
		
		MatrixCF matrixCF = null;
		
		// The folder is chosen from Params.arsType, not from the name, so the type must be the
		// same one that was in force when getBenchFilename built the name; other types return
		// null.
		if(Params.arsType == ARSType.MatrixCompletion)
			return ReadDataFiles.staticLoadFromTxt("data-MOA-transpose/" + benchFilename);
		else if(Params.arsType == ARSType.ColdStart)
			return ReadDataFiles.staticLoadFromTxt("data-MOA-transpose-ColdStart-10Fold-Perc/" + benchFilename);
			
		return matrixCF;
	}
	
	/**
	 * numOfAlgorithms and numOfInstances are only forwarded, and the reader and analyser are both
	 * built over the same csvFilename.
	 */
	public MOADomain(String csvFilename, int numOfAlgorithms, int numOfInstances) {
		
		this.csvFilename = csvFilename;
		moaReader		 = new MOAReader(csvFilename, numOfAlgorithms, numOfInstances);
		moaAnalyser		 = new MOAAnalyser(csvFilename, numOfAlgorithms, numOfInstances);
	}
	
	@Override
	public double[] calculateValueAndRunTime(double[][] predictedMatrix) {
		
		// Only this figure depends on predictedMatrix; the oracle and single-best figures printed
		// next come from the analyser and are the same on every call.
		MOAPerformance moaPerf = MOAAnalyser.staticMOAPerformanceCalculator(predictedMatrix, moaReader);
		
		System.out.println( " << " + csvFilename + " >> " + "AvgCA = " + 				moaPerf.getAvgCA() + 
																					" - " +
																					"AvgCATime = " + 
																					moaPerf.getTimeCA() + " " +
							
												" (oracle=" + 	moaAnalyser.getOraclePerformance().getAvgCA() + 
																					" - " + 
																					"time=" + 
																					moaAnalyser.getOraclePerformance().getTimeCA() +
																					") " +
												
												" (SingleBest=" + moaAnalyser.getSingleBestPerformance().getAvgCA() + 
																					" - " + 
																					"time=" + 
																					moaAnalyser.getSingleBestPerformance().getTimeCA() +
																					") "
				
				);

		return new double[] 								{moaPerf.getAvgCA(), 
				 																moaPerf.getTimeCA()
				 															 };
	}
	
	@Override
	public double[] calculateValueAndRunTimeForPortfolio(double[][] predictedMatrix, int numOfParallelPCs) {
		
		// numOfParallelPCs is passed straight through to the portfolio calculator along with the
		// whole predicted matrix.
		MOAPerformance moaPerf3P = MOAAnalyser.staticMOAPerformanceCalculatorFor3P (predictedMatrix, numOfParallelPCs, moaReader);
		
		System.out.println( " << " + csvFilename + " >> " + "PORTFOLIO@" + 3 + " - AvgCA3P = " + moaPerf3P.getAvgCA() + " - " +
															"Time=" + moaPerf3P.getTimeCA());
		

		return new double[]	{moaPerf3P.getAvgCA(), 
																moaPerf3P.getTimeCA()
															 };
		
	}
	
	@Override
	public double[] calculateValueAndRunTimeForColdStart(double[][] predictedMatrix, ArrayList<Integer> missingInstList) {
		
		// The inherited helper reduces predictedMatrix for the listed instances to a list of int
		// arrays, and only that list, not the matrix, reaches the cold-start calculator.
		ArrayList<int[]> csInstanceBestAlgList = determineTheBestAlgorithmsForNewInstances(missingInstList, predictedMatrix);
		
		MOAPerformance moaPerfColdStart = MOAAnalyser.staticMOAPerformanceCalculatorForColdStart(csInstanceBestAlgList, moaReader);
		
		// The count in parentheses is the size of missingInstList, the number of cold-start
		// instances scored.
		System.out.println( " << " + "COLD START: " + csvFilename + " >> " + "AvgCA = " + moaPerfColdStart.getAvgCA() + " (out of " + missingInstList.size() + 
				") - AvgCATime = " + moaPerfColdStart.getTimeCA());
		
		return 			new double[] 	{moaPerfColdStart.getAvgCA(), 
																moaPerfColdStart.getTimeCA()
															 };
	}

	@Override
	public double[] calculateValueAndRunTimeForPortfolioForColdStart(double[][] predictedMatrix, 
												ArrayList<Integer> missingInstList, int numOfParallelPCs) {
		
		// Unlike the single-choice cold-start path, the portfolio calculator receives the full
		// predicted matrix and the missing-instance list directly.
		MOAPerformance moaPerf3PColdStart = MOAAnalyser.staticMOAPerformanceCalculatorFor3PForColdStart(predictedMatrix, 
																									   missingInstList, numOfParallelPCs, moaReader);
		
		System.out.println(" << " + "COLD START: " + csvFilename + " >> " + "PORTFOLIO@" + numOfParallelPCs + " - AvgCA3P = " + moaPerf3PColdStart.getAvgCA() + " - " +
		 		   	  "Time=" + moaPerf3PColdStart.getTimeCA());
		
		return	new double[] {moaPerf3PColdStart.getAvgCA(), 
														moaPerf3PColdStart.getTimeCA()
													 };
	}

	@Override
	public double[] calculateBenchmarkAnalysis() { return null; }

	@Override
	public double[] calculateBenchmarkAnalysisForColdStart(ArrayList<Integer> missingInstList) { return null; }

}
