/*
 * Evaluates algorithm-selection results on BBOB benchmark data as a Domain subclass. The
 * constructor builds an ExtractBBOBBenchmarks for 24 instances and a 1e-8 target, reads the 2012
 * noiseless benchmark folders and runs its generate steps, after which extractBBOB holds the
 * reference matrices. Each evaluation method picks a reference rank matrix, and mostly an
 * iteration matrix, from extractBBOB by substrings of the CSV filename given at construction. It
 * then hands them with the predicted result matrix to static SATMatrixCF helpers and prints and
 * returns average rank and iteration figures. Benchmark file names and loading depend on the
 * global Params.arsType.
 */
package fr.inria.cf.domain;

import fr.inria.cf.dao.ReadDataFiles;
import fr.inria.cf.main.ARSType;
import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.object.SATMatrixCF;
import fr.inria.cf.test.Params;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class BBOBDomain extends Domain {
    /**
     * Built once in the constructor and only read afterwards; every evaluation method takes its
     * reference matrices and solver rankings from it.
     */
    private ExtractBBOBBenchmarks extractBBOB;
    /**
     * Only substring tests are made on this name: "ert", then "SrIter", then "144", else the
     * default, and the first match wins, so a name containing both "ert" and "144" uses the ERT
     * matrices.
     */
    private String csvFilename;
    
    public BBOBDomain(String csvDomainFilename) {
        this.csvFilename = csvDomainFilename;
        
        int numOfInstances = 24;
        double targetFunctionValue = 1.e-8;
        
        // The instance count and target value are fixed here, not taken from the CSV file or
        // Params.
        extractBBOB = new ExtractBBOBBenchmarks(numOfInstances, targetFunctionValue);
        ExtractBBOBBenchmarks.BBOBBenchType benchType = ExtractBBOBBenchmarks.BBOBBenchType.Noiseless;
        // TODO: Choose the trial numbers from command line
        int numOfMaxFunctionCall = 15; // 144 files
        String[] folders = 
                extractBBOB.listBenchFoldersFor2012(benchType);

        // The read and generate calls run in this sequence inside the constructor, so a BBOBDomain
        // is fully populated before any calculate method can be called on it.
        extractBBOB.readInfoFileSetAlgPerfArr(folders, numOfMaxFunctionCall);
        extractBBOB.generateFitnessMatrix();
        extractBBOB.generateIterationMatrix();
        extractBBOB.generateSuccessTrialMatrix();
        extractBBOB.generateErtMatrix();
        extractBBOB.generateRankMatrix();
        extractBBOB.generateErtRankMatrix();
        extractBBOB.generateIsSolvedIterRankMatrixCF();
        extractBBOB.generateRankedSolverFullAndAvgNamePerformance();
    }
    
    // TODO: Check why the original BBOB matrix is read instead of a new one !!!!
    @Override
    public MatrixCF loadOriginalFullMatrixCF(String datasetName) {
        // This yields the same name getBenchFilename builds in matrix-completion mode for
        // remPercentage 0.0 and expCounter 1, since 0.0 concatenates as "0.0"; e.g. datasetName
        // "X" gives "X-rank-BBOB-bench-0.0_tr1.txt".
        String originalCSVfileNameForExp = datasetName + "-rank-BBOB-bench-" + "0.0_tr1.txt";
        return ReadDataFiles.staticLoadFromTxt("E:/_DELLNtb-Offce/_Eclipse Helios/WorkSpaceINRIA/CFbasedPortfolioSelection/data/" + originalCSVfileNameForExp);
    }
        
    @Override
    public String getBenchFilename(String datasetName, double remPercentage, int expCounter) {
        // Stays null, and is returned as null, when Params.arsType is neither MatrixCompletion nor
        // ColdStart.
        String newBenchFilename = null;
        
        // Choose the 144 files input format for these experiments
        if (datasetName.contains("144")) {
            if (Params.arsType == ARSType.MatrixCompletion) {
                // Example: datasetName "BBOB144", remPercentage 0.3, expCounter 2 gives
                // "BBOB144-rank-BBOB-bench-0.3_tr2.txt"; the non-144 branch builds the same
                // pattern.
                newBenchFilename = datasetName + "-rank-BBOB-bench-" + remPercentage + "_tr" + expCounter + ".txt";
            } else if (Params.arsType == ARSType.ColdStart) {
                final int kFoldSize = 10;
                // The fold number is expCounter - 1, so experiment counters starting at 1 map to
                // folds starting at 0; e.g. "BBOB144", 0.3, 2 gives
                // "BBOB144-rank-coldStart-bench-kFold-10-1-0.3.txt".
                newBenchFilename = datasetName + "-rank-coldStart-bench-kFold-" + kFoldSize + "-" + (expCounter - 1) + "-" + remPercentage + ".txt";
            }
        } else {
            if (Params.arsType == ARSType.MatrixCompletion) {
                newBenchFilename = datasetName + "-rank-BBOB-bench-" + remPercentage + "_tr" + expCounter + ".txt";
            } else if (Params.arsType == ARSType.ColdStart) {
                final int kFoldSize = 10;
                // Differs from the 144 case only by the extra "-BBOB" segment, e.g.
                // "X-rank-coldStart-BBOB-bench-kFold-10-1-0.3.txt".
                newBenchFilename = datasetName + "-rank-coldStart-BBOB-bench-kFold-" + kFoldSize + "-" + (expCounter - 1) + "-" + remPercentage + ".txt";
            }
        }
        return newBenchFilename;
    }
    
    @Override
    public MatrixCF loadBenchMatrixCF(String benchFilename) {
        MatrixCF benchMatrixCF = null;
        
        // Both modes read from the same data folder; with any other arsType nothing is loaded and
        // null is returned.
        if (Params.arsType == ARSType.MatrixCompletion) {
            benchMatrixCF = ReadDataFiles.staticLoadFromTxt("E:/_DELLNtb-Offce/_Eclipse Helios/WorkSpaceINRIA/CFbasedPortfolioSelection/data/" + benchFilename);
        } else if (Params.arsType == ARSType.ColdStart) {
            benchMatrixCF = ReadDataFiles.staticLoadFromTxt("E:/_DELLNtb-Offce/_Eclipse Helios/WorkSpaceINRIA/CFbasedPortfolioSelection/data/" + benchFilename);
        }
        
        return benchMatrixCF;
    }

    @Override
    public double[] calculateValueAndRunTime(double[][] resultMatrix) {
        // One chosen algorithm per instance, derived from the predicted result matrix; its ranks
        // and iterations are then looked up in the reference matrices.
        int[] theBestAlgArr = SATMatrixCF.getTheBestAlgorithmArrForEachInstanceBasedOnAResultMatrix(resultMatrix);

        MatrixCF refRankMatrixCF = null;
        MatrixCF refIterMatrixCF = null;

        // The three named variants all pair their rank matrix with the averaged iteration matrix;
        // only the default branch uses the plain rank and iteration matrices.
        if (csvFilename.contains("ert")) {
            // e.g. ./csvfiles/BBOB2014-ert-rank.csv
            refRankMatrixCF = extractBBOB.getErtRankMatrixCF();
            refIterMatrixCF = extractBBOB.getAvgIterationMatrixCF();
        } else if (csvFilename.contains("SrIter")) {
            // e.g. ./csvfiles/BBOB2014-SrIter-rank.csv
            refRankMatrixCF = extractBBOB.getIsSolvedIterRankMatrixCF();
            refIterMatrixCF = extractBBOB.getAvgIterationMatrixCF();                
        } else if (csvFilename.contains("144")) {
            refRankMatrixCF = extractBBOB.getAvgRankMatrixCF();
            refIterMatrixCF = extractBBOB.getAvgIterationMatrixCF();                                
        } else {
            refRankMatrixCF = extractBBOB.getRankMatrixCF();
            refIterMatrixCF = extractBBOB.getIterationMatrixCF();            
        } 
            
        // Element 0 is the average rank and element 1 the average iteration count, as the print
        // below shows; the oracle rank is printed for comparison but not returned.
        double[] perfRankAndRunTime = SATMatrixCF.calculateAvgPerformanceRankWithIteration(theBestAlgArr
            , refRankMatrixCF, refIterMatrixCF);
        
        double oraclePerfRank = SATMatrixCF.calculateOraclePerformanceRank(refRankMatrixCF);
        System.out.println(" << bbob >> AvgRank = " + perfRankAndRunTime[0] + " (Oracle=" + oraclePerfRank + ") " 
                            + "AvgIter = " + perfRankAndRunTime[1]);
        
        return perfRankAndRunTime;
    }
    
    @Override
    public double[] calculateValueAndRunTimeForPortfolio(double[][] resultMatrix, int numOfParallelPCs) {
        MatrixCF refRankMatrixCF = null;
        MatrixCF refIterMatrixCF = null;

        if (csvFilename.contains("ert")) {
            // e.g. ./csvfiles/BBOB2014-ert-rank.csv
            refRankMatrixCF = extractBBOB.getErtRankMatrixCF();
            refIterMatrixCF = extractBBOB.getAvgIterationMatrixCF();                
        } else if (csvFilename.contains("SrIter")) {
            // e.g. ./csvfiles/BBOB2014-SrIter-rank.csv
            refRankMatrixCF = extractBBOB.getIsSolvedIterRankMatrixCF();
            refIterMatrixCF = extractBBOB.getAvgIterationMatrixCF();                
        } else if (csvFilename.contains("144")) {
            refRankMatrixCF = extractBBOB.getAvgRankMatrixCF();
            refIterMatrixCF = extractBBOB.getAvgIterationMatrixCF();                                
        } else {
            refRankMatrixCF = extractBBOB.getRankMatrixCF();
            refIterMatrixCF = extractBBOB.getIterationMatrixCF();
        }
        
        // Unlike the single-choice methods, this keeps an ordering of algorithms per instance so
        // the helper can take the top numOfParallelPCs of them as the portfolio.
        int[][] sortedAlgInstArr = SATMatrixCF.getPerformanceBasedSortedAlgInstArr(resultMatrix);
        double[] perfRankAndRunTime = SATMatrixCF.calculateAvgRankUsingPredictionMatrixWithIterationForPortfolioOpt(
            sortedAlgInstArr, refRankMatrixCF, refIterMatrixCF, numOfParallelPCs);
        
        System.out.println(" << bbob >> PORTFOLIO@" + numOfParallelPCs + " - AvgRank = " + perfRankAndRunTime[0] + " AvgIter = " + perfRankAndRunTime[1]);
        
        return perfRankAndRunTime;
    }

    @Override
    public double[] calculateValueAndRunTimeForColdStart(double[][] resultMatrix, ArrayList<Integer> missingInstList) {
        MatrixCF refRankMatrixCF = null;
        MatrixCF refIterMatrixCF = null;

        if (csvFilename.contains("ert")) {
            // e.g. ./csvfiles/BBOB2014-ert-rank.csv
            refRankMatrixCF = extractBBOB.getErtRankMatrixCF();
            refIterMatrixCF = extractBBOB.getAvgIterationMatrixCF();
        } else if (csvFilename.contains("SrIter")) {
            // e.g. ./csvfiles/BBOB2014-SrIter-rank.csv
            refRankMatrixCF = extractBBOB.getIsSolvedIterRankMatrixCF();
            refIterMatrixCF = extractBBOB.getAvgIterationMatrixCF();
        } else if (csvFilename.contains("144")) {
            refRankMatrixCF = extractBBOB.getAvgRankMatrixCF();
            refIterMatrixCF = extractBBOB.getAvgIterationMatrixCF();
        } else {
            refRankMatrixCF = extractBBOB.getRankMatrixCF();
            refIterMatrixCF = extractBBOB.getIterationMatrixCF();                                
        }            
        
        int[] theBestAlgArr = SATMatrixCF.getTheBestAlgorithmArrForEachInstanceBasedOnAResultMatrix(resultMatrix);
        // Only instances listed in missingInstList are scored; the list size is printed as the
        // denominator context of the average.
        double[] csPerfRankAndRunTime = SATMatrixCF.calculateAvgPerformanceRankWithIterationForColdStart(theBestAlgArr
                , missingInstList, refRankMatrixCF, refIterMatrixCF);
        
        System.out.println(" << ColdStart >> bbob : AvgRank = " + csPerfRankAndRunTime[0] 
                        + " (out of " + missingInstList.size() + ") " + " - AvgIter = " + csPerfRankAndRunTime[1]);
        
        return csPerfRankAndRunTime;
    }
    
    @Override
    public double[] calculateValueAndRunTimeForPortfolioForColdStart(double[][] resultMatrix, ArrayList<Integer> missingInstList, int numOfParallelPCs) {
        MatrixCF refRankMatrixCF = null;
        MatrixCF refIterMatrixCF = null;

        if (csvFilename.contains("ert")) {
            // e.g. ./csvfiles/BBOB2014-ert-rank.csv
            refRankMatrixCF = extractBBOB.getErtRankMatrixCF();
            refIterMatrixCF = extractBBOB.getAvgIterationMatrixCF();
        } else if (csvFilename.contains("SrIter")) {
            // e.g. ./csvfiles/BBOB2014-SrIter-rank.csv
            refRankMatrixCF = extractBBOB.getIsSolvedIterRankMatrixCF();
            refIterMatrixCF = extractBBOB.getAvgIterationMatrixCF();
        } else if (csvFilename.contains("144")) {
            refRankMatrixCF = extractBBOB.getAvgRankMatrixCF();
            refIterMatrixCF = extractBBOB.getAvgIterationMatrixCF();
        } else {
            refRankMatrixCF = extractBBOB.getRankMatrixCF();
            refIterMatrixCF = extractBBOB.getIterationMatrixCF();                                
        }                    
        
        // Combines both variations: sorted per-instance algorithm orders for the portfolio,
        // restricted to the cold-start instances in missingInstList.
        int[][] sortedAlgInstArr = SATMatrixCF.getPerformanceBasedSortedAlgInstArr(resultMatrix);
        double[] perfRankAndRunTime = SATMatrixCF.calculateAvgRankUsingPredictionMatrixWithIterationForPortfolioOptForColdStart(
            sortedAlgInstArr, missingInstList, refRankMatrixCF, refIterMatrixCF, numOfParallelPCs);
        
        System.out.println(" << COLDSTART: bbob >> " + "PORTFOLIO@" + numOfParallelPCs 
                + " - AvgRank = " + perfRankAndRunTime[0] + " AvgIter = " + perfRankAndRunTime[1]);        

        return perfRankAndRunTime;
    }
    
    @Override
    public double[] calculateBenchmarkAnalysis() {

        // Needs no result matrix: it only summarises baseline ranks of the reference rank matrix
        // chosen from csvFilename.
        System.out.println(" >> Start calculateBenchmarkAnalysis");
        
        MatrixCF refRankMatrixCF = null;

        if (csvFilename.contains("ert")) {
            // e.g. ./csvfiles/BBOB2014-ert-rank.csv
            refRankMatrixCF = extractBBOB.getErtRankMatrixCF();
        } else if (csvFilename.contains("SrIter")) {
            // e.g. ./csvfiles/BBOB2014-SrIter-rank.csv
            refRankMatrixCF = extractBBOB.getIsSolvedIterRankMatrixCF();
        } else if (csvFilename.contains("144")) {
            refRankMatrixCF = extractBBOB.getAvgRankMatrixCF();
        } else {
            refRankMatrixCF = extractBBOB.getRankMatrixCF();
        }    
                            
        // Fixed value returned as the first element; nothing in this method computes it.
        double total = -100.0; // BBOB
        double random = extractBBOB.calculateRandomAvgRank(refRankMatrixCF);
        double random3P = extractBBOB.calculateRandomXPAvgRank(refRankMatrixCF);
        double oracle = extractBBOB.calculateOracleAvgRank(refRankMatrixCF);
        // Element 0 is the single-best and element 1 the single-worst average rank.
        double[] vals = extractBBOB.calculateSingleBestAndWorstAvgRank(refRankMatrixCF);
        double singleBest = vals[0];
        double singleWorst = vals[1];
        // Only element 0 of this pair is used here.
        vals = extractBBOB.calculateSingleBestAndWorstXPAvgRank(refRankMatrixCF);
        double singleBest3P = vals[0];
        // TODO: Calculate the Worst-3P
        double oracleWorst = extractBBOB.calculateAvgWorstRank(refRankMatrixCF);
        
        System.out.println(" >> Total = " + total + "\n"
                + " >> Random AvgRank = " + random + "\n"
                + " >> Random-3P AvgRank = " + random3P + "\n"
                + " >> Oracle AvgRank = " + oracle + "\n"
                + " >> SingleBest AvgRank = " + singleBest + "\n"
                + " >> SingleBest-3P AvgRank = " + singleBest3P + "\n"
                + " >> singleWorst AvgRank = " + singleWorst + "\n"
                + " >> OracleWorst-3P AvgRank = " + oracleWorst);
        
        // Order: total, random, random-3P, oracle, single-best, single-best-3P, single-worst,
        // oracle-worst; callers must read results by these positions.
        return new double[] {total, random, random3P, oracle, singleBest, singleBest3P, singleWorst, oracleWorst};
    }
    
    @Override
    public double[] calculateBenchmarkAnalysisForColdStart(ArrayList<Integer> newInstanceIdList) {
        MatrixCF refRankMatrixCF = null;
        // Chosen for symmetry with the other methods, but only the rank matrix is used below.
        MatrixCF refIterMatrixCF = null;

        if (csvFilename.contains("ert")) {
            // e.g. ./csvfiles/BBOB2014-ert-rank.csv
            refRankMatrixCF = extractBBOB.getErtRankMatrixCF();
            refIterMatrixCF = extractBBOB.getAvgIterationMatrixCF();
        } else if (csvFilename.contains("SrIter")) {
            // e.g. ./csvfiles/BBOB2014-SrIter-rank.csv
            refRankMatrixCF = extractBBOB.getIsSolvedIterRankMatrixCF();
            refIterMatrixCF = extractBBOB.getAvgIterationMatrixCF();                
        } else if (csvFilename.contains("144")) {
            refRankMatrixCF = extractBBOB.getAvgRankMatrixCF();
            refIterMatrixCF = extractBBOB.getAvgIterationMatrixCF();
        } else {
            refRankMatrixCF = extractBBOB.getRankMatrixCF();
            refIterMatrixCF = extractBBOB.getIterationMatrixCF();                                
        }                              
        
        double total = -100.0;
        
        // Calculate the Oracle performance for the new instances only
        double oracle = 0.0;
        // Each entry pairs an instance index (element 0) with its best algorithm index (element
        // 1), taken from the inherited Domain helper; the rank matrix is indexed
        // [algorithm][instance], hence the swapped subscripts.
        ArrayList<int[]> csInstanceBestAlgList = determineTheBestAlgorithmsForNewInstances(newInstanceIdList,
                            refRankMatrixCF.getMatrix());        
        
        for (int[] instAndOracleAlgInx : csInstanceBestAlgList) {
            oracle += refRankMatrixCF.getMatrix()[instAndOracleAlgInx[1]][instAndOracleAlgInx[0]];
        }
        
        // An empty newInstanceIdList gives 0.0 / 0, so oracle and random become NaN rather than
        // throwing.
        oracle /= newInstanceIdList.size();
        
        double[] result = extractBBOB.calculateSingleBestAndWorstAvgRankForColdStart(newInstanceIdList, refRankMatrixCF);
        double singleBest = result[0];
        double singleWorst = result[1];
        
        // Calculate the Random rank for the new instances
        double random = 0.0;
        // Averages every algorithm's rank over the new instances, i.e. the expected rank of a
        // uniformly random pick; e.g. 3 algorithms ranked 1, 2, 3 on 2 instances give 12 / (3 * 2)
        // = 2.0.
        for (int instInx : newInstanceIdList) {
            for (int algInx = 0; algInx < refRankMatrixCF.getNumOfRows(); algInx++) {
                random += refRankMatrixCF.getMatrix()[algInx][instInx];
            }
        }
        random /= (refRankMatrixCF.getNumOfRows() * newInstanceIdList.size());
        double random3P = extractBBOB.calculateRandomXPAvgRankForColdStart(newInstanceIdList, refRankMatrixCF);
        result = extractBBOB.calculateSingleBestAndWorstXPAvgRankForColdStart(newInstanceIdList, refRankMatrixCF);
        double singleBest3P = result[0];
        // Read but not part of the returned array.
        double singleWorst3P = result[1];
        
        // Calculate the OracleWorst-3P for the new instances
        double oracleWorst = extractBBOB.calculateAvgWorstRankForColdStart(newInstanceIdList, refRankMatrixCF);
        
        System.out.println(" >> Total = " + total + "\n"
                + " >> Random AvgRank = " + random + "\n"
                + " >> Random-3P AvgRank = " + random3P + "\n"
                + " >> Oracle AvgRank = " + oracle + "\n"
                + " >> SingleBest AvgRank = " + singleBest + "\n"
                + " >> SingleBest-3P AvgRank = " + singleBest3P + "\n"
                + " >> singleWorst AvgRank = " + singleWorst + "\n"
                + " >> OracleWorst-3P AvgRank = " + oracleWorst);
                
        // Same layout as calculateBenchmarkAnalysis, so both results can be handled by the same
        // caller code.
        return new double[] {total, random, random3P, oracle, singleBest, singleBest3P, singleWorst, oracleWorst};
    }
    
    /**
     * Writes one "solverName,rank" line per entry of the ranked solver list matching csvFilename,
     * in the order the extractor returns it.
     */
    private void generateRankedAlgorithmListCSV(String filename) {
        ExtractBBOBBenchmarks.SolverPerf[] sps = null;
        
        if (csvFilename.contains("ert")) {
            // e.g. ./csvfiles/BBOB2014-ert-rank.csv
            sps = extractBBOB.getErtRankedSolverNamePerformance();
        } else if (csvFilename.contains("SrIter")) {
            // e.g. ./csvfiles/BBOB2014-SrIter-rank.csv
            sps = extractBBOB.getSrIterRankedSolverNamePerformance();
        } else if (csvFilename.contains("144")) {
            sps = extractBBOB.getRankedSolverAvgNamePerformance();
        } else {
            sps = extractBBOB.getRankedSolverNamePerformance();                                
        }    
        
        try {
            // FileWriter creates or overwrites the target file.
            BufferedWriter out = new BufferedWriter(new FileWriter(filename));
            
            for (ExtractBBOBBenchmarks.SolverPerf sp : sps) {
                out.write(sp.getSolverName() + "," + sp.getRank() + "\n");
            }
            
            out.close();
        } catch (IOException e) {
            // Any write failure ends the JVM with status -1 after the stack trace; the writer is
            // not closed on that path.
            e.printStackTrace();
            System.exit(-1);
        }                
    }
}
