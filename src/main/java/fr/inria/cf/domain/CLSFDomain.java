/*
 * Scores algorithm-selection predictions for classification datasets against the true error and
 * rank matrices held by a CLSFReader. The constructor looks up the dataset's algorithm and
 * instance counts and builds the reader. getBenchFilename builds a name that loadBenchMatrixCF
 * then reads from a folder chosen by Params.arsType, so both calls must run under the same mode.
 * The scoring methods take a predicted matrix indexed [algorithm][instance] and pick algorithms
 * per instance, either the top one or the best-ranked of the top k for portfolios. They average
 * the true error of those picks over all instances or over the cold-start instances, and print
 * baselines beside the result.
 */
package fr.inria.cf.domain;

import fr.inria.cf.dao.CLSFReader;
import fr.inria.cf.dao.ReadDataFiles;
import fr.inria.cf.main.ARSType;
import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.object.SATMatrixCF;
import fr.inria.cf.test.Params;
import fr.inria.cf.util.QuickSort;

import java.util.ArrayList;

public class CLSFDomain extends Domain {
	/**
	 * Source of the true error matrix, the true rank matrix and the precomputed baseline errors;
	 * every scoring method reads from it, so it must be built before any of them run.
	 */
	private CLSFReader clsfReader;
	
	/**
	 * Kept only so that log lines can name the dataset.
	 */
	private String csvFilename; 
	
	/**
	 * Matches the file name against Params.clsfDatasetFiles to get the sizes the reader needs.
	 */
	public CLSFDomain(String csvFilename){
		this.csvFilename = csvFilename;
		int numOfAlgorithms = -1;
		int numOfInstances = -1;
		for(int i=0; i<Params.clsfDatasetFiles.length; i++){
			// The name is cut before ".csv", so "abc.csv" is compared as "abc"; a name without
			// ".csv" makes indexOf return -1 and substring throw. If several entries match, the
			// last one wins.
			if(Params.clsfDatasetFiles[i].equals(csvFilename.substring(0, csvFilename.indexOf(".csv")) )){
				numOfAlgorithms = Params.clsfNumOfAlgorithms[i];
				numOfInstances = Params.clsfNumOfInstances[i];
			}
		}
		// With no matching entry, both counts reach the reader as -1.
		clsfReader = new CLSFReader(csvFilename, numOfAlgorithms, numOfInstances);
	}
	
	@Override
	public MatrixCF loadOriginalFullMatrixCF(String dataSet) {
		String prefix = "";
		if(dataSet.contains("Avg10CV")){
			prefix = "Avg10CV-";
		}
		// The full matrix is the bench file with 0.0 removed and trial 1, for example
		// "CLSF-Avg10CV-R123-rank-bench-0.0_tr1.txt" when the dataset name contains "Avg10CV".
		String originalMatrixFile = "CLSF-"+prefix+"R123-rank-bench-0.0_tr1.txt";
		return ReadDataFiles.staticLoadFromTxt("data-CLSF-transpose/"+originalMatrixFile);
	}

	@Override
	public String getBenchFilename(String dataSet, double removePercent,
			int trialOrFoldInx) {
		String benchFilename = null;
		String prefix = "";
		if(dataSet.contains("Avg10CV")){
			prefix = "Avg10CV-";
		}
		if (Params.arsType == ARSType.MatrixCompletion) {
			// For example, removePercent 0.3 and trial 2 give "CLSF-R123-rank-bench-0.3_tr2.txt".
			benchFilename = "CLSF-"+prefix+"R123-rank-bench-"+removePercent+"_tr"+trialOrFoldInx+".txt";
		} else if (Params.arsType == ARSType.ColdStart) {
			// Folds are counted from zero here, so trialOrFoldInx 1 with 0.3 gives
			// "CLSF-R123-rank-coldStart-bench-kFold-10-0-0.3.txt".
			benchFilename = "CLSF-"+prefix+"R123-rank-coldStart-bench-kFold-"+10+"-"+(trialOrFoldInx-1)+"-"+removePercent+".txt";
		}
		// Null when arsType is neither of the two modes handled above.
		return benchFilename;
	}

	@Override
	public MatrixCF loadBenchMatrixCF(String benchFilename) {
		MatrixCF matrixCF = null;
		if (Params.arsType == ARSType.MatrixCompletion) {
			// Matrix-completion bench files share the folder of the original matrix, while
			// cold-start files come from Params.clsfColdStartBenchFolder.
			return ReadDataFiles.staticLoadFromTxt("data-CLSF-transpose/"+benchFilename);
		} else if (Params.arsType == ARSType.ColdStart) {
			// Percentage
			return ReadDataFiles.staticLoadFromTxt(Params.clsfColdStartBenchFolder+benchFilename);
		}
		// Reached only for another arsType, returning null.
		return matrixCF;
	}

	@Override
	public double[] calculateValueAndRunTime(double[][] predictedMatrix) {
		// One algorithm index per instance, chosen from predicted values rather than true ones.
		int[] bestAlgPerInst = SATMatrixCF.getTheBestAlgorithmArrForEachInstanceBasedOnAResultMatrix(predictedMatrix);
		double avgError = 0;
		for(int instInx=0; instInx<predictedMatrix[0].length; instInx++){
			// The true error of the predicted choice is what is scored, so a bad prediction costs
			// that algorithm's real error.
			avgError += clsfReader.getErrorMatrixCF().getMatrix()[bestAlgPerInst[instInx]][instInx];
		}
		
		// predictedMatrix[0].length is the instance count; two instances with errors 0.1 and 0.3
		// give 0.2.
		avgError = avgError / predictedMatrix[0].length;
		
		System.out.println(" << " + csvFilename +" >> AvgError = " + avgError 
				+" (oracle="+clsfReader.getOracleAvgError() 
				+" - SingleBest="+clsfReader.getSingleBestAvgError()
				+" - Random="+clsfReader.getRandomAvgError()
				+" - SingleWorst="+clsfReader.getSingleWorstAvgError()
				+" - Worst[Orc]="+clsfReader.getWorstAvgError()+") ");
		return new double[]{avgError};
	}

	@Override
	public double[] calculateValueAndRunTimeForPortfolio(double[][] predictedMatrix, int numOfParallelPCs){
		// Rows are instances and hold algorithm indexes in predicted order, so [instInx][0] is the
		// predicted top choice.
		int[][] perInstanceAlgSortedArr = SATMatrixCF.getPerformanceBasedSortedAlgInstArr(predictedMatrix);
		
        double avgError = 0.0;
        
        for(int instInx=0; instInx<predictedMatrix[0].length; instInx++){
        	// perInstanceAlgSortedArr[0].length is the number of algorithms, so k is capped there;
        	// the cap takes effect on the first instance and the message prints once.
        	if(numOfParallelPCs > perInstanceAlgSortedArr[0].length ){
        		numOfParallelPCs = perInstanceAlgSortedArr[0].length ;
        		System.out.println(" >> " + numOfParallelPCs + " is larger than the max number (" +perInstanceAlgSortedArr[0].length + ") - Updated !");
        	}
        	
			// Among the top k predicted algorithms, the one with the lowest true rank is kept, as
			// if all k ran in parallel and the best counted. The strict < keeps the earlier
			// predicted choice on ties. At least one algorithm must be tried, or tempBestAlg stays
			// -1 and the lookup below throws.
			double tempBestRank = Double.MAX_VALUE;
			int tempBestAlg = -1;
			int tempAlgInx = -1;
			for(int i=0; i<numOfParallelPCs; i++){
				tempAlgInx = perInstanceAlgSortedArr[instInx][i];
				if(clsfReader.getRankMatrixCF().getMatrix()[tempAlgInx][instInx] < tempBestRank){
					tempBestRank =  clsfReader.getRankMatrixCF().getMatrix()[tempAlgInx][instInx];
					tempBestAlg = tempAlgInx;
				}
			}
			
			// The chosen algorithm is scored by its true error, while rank only decides the
			// choice.
			avgError += clsfReader.getErrorMatrixCF().getMatrix()[tempBestAlg][instInx];
        	
        }
        
        avgError = avgError / predictedMatrix[0].length;
        System.out.println(" << " + csvFilename +" >> PORTFOLIO@" + numOfParallelPCs + " - avgError = " + avgError);
        
		return new double[]{avgError};
	}
	
	@Override
	public double[] calculateValueAndRunTimeForColdStart(double[][] predictedMatrix, ArrayList<Integer> missingInstList) {
		// Each entry pairs an instance index [0] with an algorithm index [1], as the lookups below
		// use them.
		ArrayList<int[]> csInstanceBestAlgList = determineTheBestAlgorithmsForNewInstances(missingInstList, predictedMatrix);
		
		double avgError = 0;
        for (int[] instAndBestAlgInx : csInstanceBestAlgList) {
        	avgError += clsfReader.getErrorMatrixCF().getMatrix()[instAndBestAlgInx[1]][instAndBestAlgInx[0]];
        }
        // Averaged over the cold-start instances only; an empty list gives NaN from 0.0/0.
        avgError = avgError / missingInstList.size();
        
        // Oracle
         double avgErrorForCSOracle = 0;
		// The same selection run on the true rank matrix gives the best reachable error for these
		// instances.
		ArrayList<int[]> csInstanceBestAlgListForOracle = determineTheBestAlgorithmsForNewInstances(
				missingInstList, clsfReader.getRankMatrixCF().getMatrix());

		for (int[] instAndOracleAlgInx : csInstanceBestAlgListForOracle) {
			avgErrorForCSOracle += clsfReader.getErrorMatrixCF().getMatrix()[instAndOracleAlgInx[1]][instAndOracleAlgInx[0]];
		}
        avgErrorForCSOracle = avgErrorForCSOracle / missingInstList.size();
        
        // Single Best
        double avgErrorForCSSingleBest = 0;
        //find the best algorithm index for _Cold_Start
        double[] avgErrorPerConfigurationArr = new double[clsfReader.getErrorMatrixCF().getNumOfRows()];
        int[] sortedAlgorithmIndexArr = new int[clsfReader.getErrorMatrixCF().getNumOfRows()];
        for(int algInx=0; algInx<clsfReader.getErrorMatrixCF().getNumOfRows(); algInx++){
			for(int instInx=0; instInx<clsfReader.getErrorMatrixCF().getNumOfColumns(); instInx++){
				// The int is boxed to Integer for contains, so instance indexes are matched by
				// value; only cold-start columns add to each algorithm's sum.
				if(missingInstList.contains(instInx)) {
					avgErrorPerConfigurationArr[algInx] += clsfReader.getErrorMatrixCF().getMatrix()[algInx][instInx];
				}
			}
			
			// Each algorithm's mean error over the cold-start instances, for example (0.2 + 0.4) /
			// 2 = 0.3 over two instances.
			avgErrorPerConfigurationArr[algInx] = avgErrorPerConfigurationArr[algInx] / missingInstList.size();
			
		}// algorithm

		QuickSort quickSort = new QuickSort();		
		double[] tempVector = new double[avgErrorPerConfigurationArr.length];
		// Sorting a copy keeps avgErrorPerConfigurationArr in algorithm order, so the sorted index
		// list can be looked up in it.
		System.arraycopy(avgErrorPerConfigurationArr, 0, tempVector, 0, avgErrorPerConfigurationArr.length);
		int[] indexArr = new int[avgErrorPerConfigurationArr.length];
		for(int i=0; i<avgErrorPerConfigurationArr.length; i++){
			indexArr[i] = i;
		}
		quickSort.sort(tempVector, indexArr); // performance
		for(int i=0; i<avgErrorPerConfigurationArr.length; i++){
			sortedAlgorithmIndexArr[i] = indexArr[i];
		}
		// ascending	
		avgErrorForCSSingleBest = avgErrorPerConfigurationArr[sortedAlgorithmIndexArr[0]];
        
		// Random
		double avgErrorForCSRandom = 0;
		// Summing every algorithm's error on every cold-start instance gives the expected error of
		// a uniform random pick.
		for(int instInx : missingInstList) {
			for(int algInx=0; algInx<clsfReader.getErrorMatrixCF().getNumOfRows(); algInx++){
				avgErrorForCSRandom += clsfReader.getErrorMatrixCF().getMatrix()[algInx][instInx];
			}
		}
		// For example, 3 algorithms and 2 instances divide the sum by 6.
		avgErrorForCSRandom = avgErrorForCSRandom / (clsfReader.getErrorMatrixCF().getNumOfRows() * missingInstList.size());
		
		System.out.println(" << COLD START: " + csvFilename +" >> AvgCA = " + avgError 
				+" (oracle="+avgErrorForCSOracle 
				+" - singleBest="+avgErrorForCSSingleBest
				+" - random="+avgErrorForCSRandom 
				+ "  ## out of " + missingInstList.size() + ")");
		
		return new double[]{avgError};
	}

	@Override
	public double[] calculateValueAndRunTimeForPortfolioForColdStart(double[][] predictedMatrix,  ArrayList<Integer> missingInstList, int numOfParallelPCs){
		int[][] perInstanceAlgSortedArr = SATMatrixCF.getPerformanceBasedSortedAlgInstArr(predictedMatrix);
		
        double avgError = 0.0;
        
        // Same selection as the all-instance portfolio, but only over cold-start instances, which
        // still index the rows of perInstanceAlgSortedArr by their absolute instance number.
        for (int instInx : missingInstList) { 
        	if(numOfParallelPCs > perInstanceAlgSortedArr[0].length ){
        		numOfParallelPCs = perInstanceAlgSortedArr[0].length ;
        		System.out.println(" >> " + numOfParallelPCs + " is larger than the max number (" +perInstanceAlgSortedArr[0].length + ") - Updated !");
        	}
        	
			double tempBestRank = Double.MAX_VALUE;
			int tempBestAlg = -1;
			int tempAlgInx = -1;
			for(int i=0; i<numOfParallelPCs; i++){
				tempAlgInx = perInstanceAlgSortedArr[instInx][i];
				if(clsfReader.getRankMatrixCF().getMatrix()[tempAlgInx][instInx] < tempBestRank){
					tempBestRank =  clsfReader.getRankMatrixCF().getMatrix()[tempAlgInx][instInx];
					tempBestAlg = tempAlgInx;
				}
			}
			
			avgError += clsfReader.getErrorMatrixCF().getMatrix()[tempBestAlg][instInx];
        	
        }
        
        // Divides by the cold-start count, so an empty list gives NaN.
        avgError = avgError / missingInstList.size();
        System.out.println(" << COLD START: " + csvFilename +" >> PORTFOLIO@" + numOfParallelPCs + " - AvgError3P = " + avgError);
        
		return new double[]{avgError};
	}

	@Override
	public double[] calculateBenchmarkAnalysis() {
		// total is a fixed -100 and is not computed from the bench.
		double total = -100; // number of instances in the bench
		// Every figure is read from values the reader already holds; the labels say #SolvedInst,
		// but the values are average errors.
		double random = clsfReader.getRandomAvgError();
		double random3P = clsfReader.getRandomXPAvgError();
		double oracle = clsfReader.getOracleAvgError();
		double singleBest = clsfReader.getSingleBestAvgError();
		double singleBest3P = clsfReader.getSingleBestXPAvgError();
		double singleWorst = clsfReader.getSingleWorstAvgError();
		double oracleWorst = clsfReader.getWorstAvgError();
		
		System.out.println(" >> Total #Inst = "+total+"\n" 
				+" >> Random #SolvedInst = "+random+"\n"
                +" >> Random-3P #SolvedInst = "+random3P+"\n"
				+" >> Oracle #SolvedInst = "+ oracle+"\n"
				+" >> SingleBest #SolvedInst = " + singleBest+"\n"
				+" >> SingleBest-3P #SolvedInst = " + singleBest3P+"\n"
				+" >> singleWorst #SolvedInst = " + singleWorst+"\n"
				+" >> OracleWorst-3P #SolvedInst = " + oracleWorst
				);
		// Callers depend on this order of eight entries: total, random, random3P, oracle,
		// singleBest, singleBest3P, singleWorst, oracleWorst.
		return new double[] { total, random, random3P, oracle, singleBest, singleBest3P, singleWorst, oracleWorst };
	}
	
	@Override
	public double[] calculateBenchmarkAnalysisForColdStart(ArrayList<Integer> missingInstList) {
		double total = -100;
		double random;
		double random3P;
		double oracle = 0;
		double singleBest;
		double singleBest3P;
		double singleWorst;
		double singleWorst3P;
		double oracleWorst;
		
		// Oracle
		ArrayList<int[]> csInstanceBestAlgListForOracle = determineTheBestAlgorithmsForNewInstances(
				missingInstList, clsfReader.getRankMatrixCF().getMatrix());
		// The oracle error is computed the same way as in calculateValueAndRunTimeForColdStart,
		// picking by true rank and averaging true error over the cold-start instances.
		for (int[] instAndOracleAlgInx : csInstanceBestAlgListForOracle) {
			oracle += clsfReader.getErrorMatrixCF().getMatrix()[instAndOracleAlgInx[1]][instAndOracleAlgInx[0]];
		}
		oracle = oracle / missingInstList.size();
		
		// singleBest, singleWorst
		double[] vals = clsfReader.calculateAvgSingleBestAndWorstErrorForColdStart(missingInstList);
		// The reader returns the single best error at [0] and the single worst error at [1].
		singleBest = vals[0];
		singleWorst = vals[1];
		
		// Random
		random = 0;
		for(int instInx : missingInstList) {
			for(int algInx=0; algInx<clsfReader.getErrorMatrixCF().getNumOfRows(); algInx++){
				random += clsfReader.getErrorMatrixCF().getMatrix()[algInx][instInx];
			}
		}
		// Uses the same uniform random average as calculateValueAndRunTimeForColdStart.
		random = random / (clsfReader.getErrorMatrixCF().getNumOfRows() * missingInstList.size());
		
		// Random3P
		random3P = clsfReader.calculateAvgRandomXPErrorForColdStart(missingInstList);
		
		// singleBest3P, singleWorst3P
		vals = clsfReader.calculateAvgSingleBestAndWorstXPErrorForColdStart(missingInstList);
		singleBest3P = vals[0];
		singleWorst3P = vals[1];
		
		// oracleWorst
		oracleWorst = clsfReader.calculateAvgWorstErrorForColdStart(missingInstList);
		
		System.out.println(" << ColdStart >> Total #Inst = "+total+"\n" 
				+" << ColdStart >> Random #SolvedInst = "+random+"\n"
	            +" << ColdStart >> Random-3P #SolvedInst = "+random3P+"\n"
				+" << ColdStart >> Oracle #SolvedInst = "+ oracle+"\n"
				+" << ColdStart >> SingleBest #SolvedInst = " + singleBest+"\n"
				+" << ColdStart >> SingleBest-3P #SolvedInst = " + singleBest3P+"\n"
				+" << ColdStart >> singleWorst #SolvedInst = " + singleWorst+"\n"
				+" << ColdStart >> OracleWorst-3P #SolvedInst = " + oracleWorst
				);
		// Same order of entries as calculateBenchmarkAnalysis, so both results can be handled
		// alike.
		return new double[] { total, random, random3P, oracle, singleBest, singleBest3P, singleWorst, oracleWorst };
	}

}
