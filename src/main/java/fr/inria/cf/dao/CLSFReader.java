/*
 * Loads a CSV table of per-dataset accuracy and evaluation time for a set of classifier
 * configurations into configuration-by-dataset matrices, ranks the configurations on each dataset,
 * and derives baseline average errors from those matrices. The constructor does all the work in a
 * fixed order. Reading the file fills the accuracy, error and time matrices, and ranking reads the
 * time matrix to break exact accuracy ties. The oracle and worst baselines read the rank matrix,
 * and the single-best step fills the sorted configuration order that the top-three and
 * bottom-three baselines read. The public cold-start methods repeat these baselines over a
 * caller-chosen list of dataset columns, using the state the constructor leaves behind.
 */
package fr.inria.cf.dao;

import fr.inria.cf.domain.CLSF;
import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.object.SATMatrixCF;
import fr.inria.cf.util.QuickSort;
import fr.inria.cf.util.BasicMath;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.StringTokenizer;

import jsc.util.Rank;

public class CLSFReader {

    /**
     * Maximisation scores are turned into 1 - score before ranking; Minimisation scores are ranked
     * unchanged.
     */
    enum FitnessType{
        Maximisation, Minimisation
    }


    //filenames
    private String csvCombAccuracyRateTimeFile;

    /**
     * Row count of every matrix. A data row carrying more accuracy/time pairs than this throws
     * inside the reader, which then ends the process.
     */
    final int numOfClassifiersWithParameters;
    /**
     * Column count of every matrix. More data rows than this also ends the process, while fewer
     * leave the trailing columns at 0.0 accuracy, 1.0 error and 0.0 time.
     */
    final int numOfDatasets;

    /**
     * Set to Maximisation in the constructor and not changed anywhere in this class.
     */
    FitnessType fitnessType;

    ArrayList<String> classifierNameList;
    ArrayList<String> datasetList;
    ArrayList<CLSF> clsfResultList;
    ArrayList<ArrayList<CLSF>> perInstanceCLSFResultList;

    /**
     * Raw accuracies, one row per configuration and one column per dataset, in file order.
     */
    private MatrixCF accuracyRateMatrixCF;

    //additional matrix operations for the framework
    private MatrixCF errorMatrixCF;
    /**
     * Used only to break exact accuracy ties before ranking.
     */
    private MatrixCF timeMatrixCF;
    /**
     * Rank of each configuration on each dataset, laid out like the accuracy matrix, produced by
     * generateRankMatrixCF.
     */
    private MatrixCF rankMatrixCF;

    //derived algorithm statistics
    private double oracleAvgError;
    private double singleBestAvgError;
    private double randomAvgError;
    private double worstAvgError;
    /**
     * Assigned as a side effect of calculateAvgSingleBestError: the largest per-configuration mean
     * error.
     */
    private double singleWorstAvgError;
    private double singleBestXPAvgError;
    /**
     * Assigned as a side effect of calculateAvgSingleBestXPError, and zero until that runs.
     */
    private double singleWorstXPAvgError;
    private double randomXPAvgError;

    private String singleBestConfiguration;

    /**
     * Mean error of each configuration across all datasets, indexed by configuration row.
     */
    private double[] avgErrorPerConfigurationArr;
    /**
     * Configuration rows in QuickSort order of their mean error; position 0 is treated as the
     * single best and the last position as the single worst.
     */
    private int[] sortedAlgorithmIndexArr;

    //statistical p-value
    private double[][] configurationPairwisePValues;


    /**
     * The file must hold a header row followed by one row per dataset, each giving the dataset
     * name and then an accuracy,time pair per configuration.
     */
    public CLSFReader(String csvCombAccuracyRateTimeFile, int numOfClassifiersWithParameters, int numOfDatasets) {
        fitnessType = FitnessType.Maximisation;

        this.csvCombAccuracyRateTimeFile = csvCombAccuracyRateTimeFile;
        classifierNameList = new ArrayList<String>();
        datasetList = new ArrayList<String>();

        perInstanceCLSFResultList = new ArrayList<ArrayList<CLSF>>();


        this.numOfClassifiersWithParameters = numOfClassifiersWithParameters;
        this.numOfDatasets = numOfDatasets;

        // Must come first: it fills timeMatrixCF, which ranking reads directly, and errorMatrixCF,
        // which every baseline reads.
        readCSVCombinedFile();
        rankMatrixCF = generateRankMatrixCF(accuracyRateMatrixCF, fitnessType);

        //additional matrix operations for the framework and derived statistics
        oracleAvgError = calculateAvgOracleError();
        // Must run before the two XP baselines, because it fills sortedAlgorithmIndexArr and
        // avgErrorPerConfigurationArr.
        singleBestAvgError = calculateAvgSingleBestError();
        randomAvgError = calculateAvgRandomError();
        worstAvgError = calculateAvgWorstError();
        // Needs oracleAvgError from the earlier call, since fewer than three configurations make
        // it return that value.
        singleBestXPAvgError = calculateAvgSingleBestXPError();
        randomXPAvgError = calculateAvgRandomXPError();

    }



    ///////////////////////////
    //statistical derivations//
    ///////////////////////////

    private double calculateAvgRandomXPError() {
        // Monte Carlo estimate of picking three distinct configurations at random and keeping the
        // lowest error among them, averaged first over 10000 draws per dataset and then over
        // datasets.
        Random rand = new Random();

        double  iterToCheck = 10000,
                perInstanceError, bestErrorRate, avgError = 0;

        ArrayList<Integer> conf3PList = new ArrayList<>();

        // The distinct-draw loop below needs at least three rows, or it would never finish.
        if(3>errorMatrixCF.getNumOfRows()){
            return oracleAvgError;
        }

        for (int instInx = 0; instInx < errorMatrixCF.getNumOfColumns(); instInx++) {
            perInstanceError = 0;
            for (int iter = 0; iter < iterToCheck; iter++) {
                conf3PList.clear();
                // Keeps drawing until three different rows are held. A repeated index is ignored
                // rather than counted, so each draw is a uniform three-element subset.
                do {
                    int confInx = rand.nextInt(errorMatrixCF.getNumOfRows());
                    if (!conf3PList.contains(confInx)) {
                        conf3PList.add(confInx);
                    }
                } while (conf3PList.size() < 3);
                // The minimum error among the three drawn configurations is the error credited to
                // this draw.
                bestErrorRate = Double.MAX_VALUE;
                for (int confInx : conf3PList) {
                    if (errorMatrixCF.getMatrix()[confInx][instInx] < bestErrorRate) {
                        bestErrorRate = errorMatrixCF.getMatrix()[confInx][instInx];
                    }
                }
                perInstanceError += bestErrorRate;
            }
            avgError += perInstanceError / iterToCheck;

        }
        avgError /= (double) errorMatrixCF.getNumOfColumns();

        return avgError;
    }

    /**
     * For each dataset, takes the lowest error among the three configurations with the best mean
     * error, and separately among the three with the worst mean error. Both results are averaged
     * over datasets.
     */
    private double calculateAvgSingleBestXPError() {
        ArrayList<Integer> topXConfigurations = new ArrayList<>();
        ArrayList<Integer> bottomXConfigurations = new ArrayList<>();

        if(3>errorMatrixCF.getNumOfRows()){
            return oracleAvgError;
        }

        // Copies the first three sorted positions; with exactly three rows the top and bottom
        // groups hold the same configurations.
        for(int sortInx = 0; sortInx < sortedAlgorithmIndexArr.length; sortInx++){
            topXConfigurations.add(sortedAlgorithmIndexArr[sortInx]);
            if(topXConfigurations.size()==3){
                break;
            }
        }

        // Walks the sorted order from the end, so the bottom group lists the worst mean first.
        for(int sortInx = sortedAlgorithmIndexArr.length - 1; sortInx >= 0; sortInx--){
            bottomXConfigurations.add(sortedAlgorithmIndexArr[sortInx]);
            if(bottomXConfigurations.size()==3){
                break;
            }
        }


        singleBestXPAvgError = 0;
        singleWorstXPAvgError = 0;
        for (int instInx = 0; instInx < errorMatrixCF.getNumOfColumns(); instInx++) {

            double minError = Double.MAX_VALUE;

            for(int confInx : topXConfigurations){
                if(minError>errorMatrixCF.getMatrix()[confInx][instInx]){
                    minError = errorMatrixCF.getMatrix()[confInx][instInx];
                }
            }
            // Even the bottom group keeps its minimum, so it scores the best of the three weakest
            // configurations.
            singleBestXPAvgError += minError;

            minError = Double.MAX_VALUE;

            for(int confInx : bottomXConfigurations){
                if(minError>errorMatrixCF.getMatrix()[confInx][instInx]){
                    minError = errorMatrixCF.getMatrix()[confInx][instInx];
                }
            }
            singleWorstXPAvgError += minError;

        }
        singleBestXPAvgError /= errorMatrixCF.getNumOfColumns();
        singleWorstXPAvgError /= errorMatrixCF.getNumOfColumns();


        // Also writes both fields directly, so singleWorstXPAvgError is set here even though only
        // the best value is returned.
        return singleBestXPAvgError;
    }

    /**
     * Averages, over all datasets, the error of the configuration that SATMatrixCF reports as
     * worst on that dataset's rank column.
     */
    private double calculateAvgWorstError() {
        double avgError = 0;
        int[] worstAlgPerInst = SATMatrixCF.
                getTheWorstAlgorithmArrForEachInstanceBasedOnAResultMatrix(rankMatrixCF.getMatrix());
        for (int instInx = 0; instInx < rankMatrixCF.getNumOfColumns(); instInx++) {
            // The rank matrix only chooses the row; the value added comes from the error matrix
            // for the same dataset column.
            avgError += errorMatrixCF.getMatrix()[worstAlgPerInst[instInx]][instInx];
        }
        avgError /= (double) rankMatrixCF.getNumOfColumns();

        return avgError;
    }

    /**
     * Mean of every cell in the error matrix, which is the expected error of choosing one
     * configuration uniformly at random for each dataset.
     */
    private double calculateAvgRandomError() {
        double avgError = 0;
        for (int instInx = 0; instInx < errorMatrixCF.getNumOfColumns(); instInx++) {
            for(int algInx = 0; algInx < errorMatrixCF.getNumOfRows(); algInx++) {
                avgError += errorMatrixCF.getMatrix()[algInx][instInx];
            }
        }
        // rows*cols is an int product, and the division is in double because avgError is double.
        // Example: 60 by 240 gives 14400 cells.
        avgError /= (errorMatrixCF.getNumOfRows()*errorMatrixCF.getNumOfColumns());

        return avgError;
    }


    /**
     * Averages, over all datasets, the error of the configuration that SATMatrixCF reports as best
     * on that dataset's rank column.
     */
    private double calculateAvgOracleError() {
        double avgError = 0;
        int[] bestAlgPerInst = SATMatrixCF.
                getTheBestAlgorithmArrForEachInstanceBasedOnAResultMatrix(rankMatrixCF.getMatrix());
        for (int instInx = 0; instInx < rankMatrixCF.getNumOfColumns(); instInx++) {
            avgError += errorMatrixCF.getMatrix()[bestAlgPerInst[instInx]][instInx];
        }
        avgError /= (double) rankMatrixCF.getNumOfColumns();

        return avgError;
    }


    /**
     * Computes each configuration's mean error, orders configuration rows by that mean, and
     * records the first as the single best and the last as the single worst.
     */
    private double calculateAvgSingleBestError() {
        avgErrorPerConfigurationArr = new double[errorMatrixCF.getNumOfRows()];
        sortedAlgorithmIndexArr = new int[errorMatrixCF.getNumOfRows()];
        for(int algInx = 0; algInx < errorMatrixCF.getNumOfRows(); algInx++){
            for(int instInx = 0; instInx < errorMatrixCF.getNumOfColumns(); instInx++) {
                avgErrorPerConfigurationArr[algInx] += errorMatrixCF.getMatrix()[algInx][instInx];
            }
            avgErrorPerConfigurationArr[algInx] /= (double)errorMatrixCF.getNumOfColumns();
        }

        QuickSort quickSort = new QuickSort();

        // QuickSort rearranges the array it is given, so it sorts a copy and
        // avgErrorPerConfigurationArr stays indexed by configuration.
        double[] tempVector = new double[avgErrorPerConfigurationArr.length];

        System.arraycopy(avgErrorPerConfigurationArr, 0, tempVector, 0, avgErrorPerConfigurationArr.length);

        // Index array sorted alongside the values: position k ends up holding the original row
        // whose mean sits at sorted position k.
        int[] indexArr = new int[avgErrorPerConfigurationArr.length];
        for(int i = 0; i < avgErrorPerConfigurationArr.length; i++){
            indexArr[i] = i;
        }

        quickSort.sort(tempVector, indexArr);

        for(int i = 0; i < avgErrorPerConfigurationArr.length; i++){
            sortedAlgorithmIndexArr[i] = indexArr[i];
        }

        singleWorstAvgError = avgErrorPerConfigurationArr[sortedAlgorithmIndexArr[sortedAlgorithmIndexArr.length-1]];

        // classifierNameList is filled from the header in column order, so a sorted row index maps
        // straight to its name.
        singleBestConfiguration = classifierNameList.get(sortedAlgorithmIndexArr[0]);
        singleBestAvgError = avgErrorPerConfigurationArr[sortedAlgorithmIndexArr[0]];

        return singleBestAvgError;
    }

    /**
     * Same top-three and bottom-three computation as calculateAvgSingleBestXPError, but only over
     * the listed dataset columns and without touching any fields. It relies on
     * sortedAlgorithmIndexArr from the constructor.
     */
    public double[] calculateAvgSingleBestAndWorstXPErrorForColdStart(ArrayList<Integer> missingInstList){

        ArrayList<Integer> topXConfigurations = new ArrayList<>();
        ArrayList<Integer> bottomXConfigurations = new ArrayList<>();

        double singleBestXPAvgErrorForCS = 0, singleWorstXPAvgErrorForCS = 0;

        if(3>errorMatrixCF.getNumOfRows()){
            // Both slots return the oracle value when fewer than three configurations exist.
            return new double[]{oracleAvgError,oracleAvgError};
        }

        for(int sortInx = 0; sortInx < sortedAlgorithmIndexArr.length; sortInx++){
            topXConfigurations.add(sortedAlgorithmIndexArr[sortInx]);
            if(topXConfigurations.size()==3){
                break;
            }
        }

        for(int sortInx = sortedAlgorithmIndexArr.length - 1; sortInx >= 0; sortInx--){
            bottomXConfigurations.add(sortedAlgorithmIndexArr[sortInx]);
            if(bottomXConfigurations.size()==3){
                break;
            }
        }


        singleBestXPAvgErrorForCS = 0;
        singleWorstXPAvgErrorForCS = 0;
        for (int instInx : missingInstList) {

            double minError = Double.MAX_VALUE;

            for(int confInx : topXConfigurations){
                if(minError>errorMatrixCF.getMatrix()[confInx][instInx]){
                    minError = errorMatrixCF.getMatrix()[confInx][instInx];
                }
            }
            singleBestXPAvgErrorForCS += minError;

            minError = Double.MAX_VALUE;

            for(int confInx : bottomXConfigurations){
                if(minError>errorMatrixCF.getMatrix()[confInx][instInx]){
                    minError = errorMatrixCF.getMatrix()[confInx][instInx];
                }
            }
            singleWorstXPAvgErrorForCS += minError;
        }
        // An empty list divides 0.0 by 0.0, giving NaN in both slots.
        singleBestXPAvgErrorForCS /= (double) missingInstList.size();
        singleWorstXPAvgErrorForCS /= (double) missingInstList.size();

        return new double[]{singleBestXPAvgErrorForCS,singleWorstXPAvgErrorForCS};
    }


    /**
     * Errors of the single best and single worst configurations, ranked over all datasets,
     * averaged over only the listed dataset columns. Returns {best, worst}.
     */
    public double[] calculateAvgSingleBestAndWorstErrorForColdStart(ArrayList<Integer> missingInstList) {
        double singleBestAvgErrorForCS = 0;
        double singleWorstAvgErrorForCS = 0;
        for(int instInx : missingInstList) {
            singleBestAvgErrorForCS += errorMatrixCF.getMatrix()[sortedAlgorithmIndexArr[0]][instInx];
            singleWorstAvgErrorForCS += errorMatrixCF.getMatrix()[sortedAlgorithmIndexArr[sortedAlgorithmIndexArr.length-1]][instInx];
        }
        // An empty list gives NaN for both values.
        singleBestAvgErrorForCS /= (double) missingInstList.size();
        singleWorstAvgErrorForCS /= (double) missingInstList.size();

        return new double[]{singleBestAvgErrorForCS,singleWorstAvgErrorForCS};
    }

    /**
     * Cold-start version of calculateAvgRandomXPError: it visits only the listed dataset columns
     * and uses 1000000 draws per column instead of 10000.
     */
    public double calculateAvgRandomXPErrorForColdStart(ArrayList<Integer> missingInstList) {
        Random rand = new Random();

        double  iterToCheck = 1000000,
                perInstanceError, bestErrorRate, avgError = 0;

        ArrayList<Integer> conf3PList = new ArrayList<>();

        if(3>errorMatrixCF.getNumOfRows()){
            return oracleAvgError;
        }

        for (int instInx : missingInstList) {
            perInstanceError = 0;
            for (int iter = 0; iter < iterToCheck; iter++) {
                conf3PList.clear();
                do {
                    int confInx = rand.nextInt(errorMatrixCF.getNumOfRows());
                    if (!conf3PList.contains(confInx)) {
                        conf3PList.add(confInx);
                    }
                } while (conf3PList.size() < 3);
                bestErrorRate = Double.MAX_VALUE;
                for (int confInx : conf3PList) {
                    if (errorMatrixCF.getMatrix()[confInx][instInx] < bestErrorRate) {
                        bestErrorRate = errorMatrixCF.getMatrix()[confInx][instInx];
                    }
                }
                perInstanceError += bestErrorRate;
            }
            avgError += perInstanceError / iterToCheck;

        }
        // Averages over the list length, so a column listed twice counts twice and an empty list
        // yields NaN.
        avgError /= (double) missingInstList.size();

        return avgError;
    }



    /**
     * Worst-per-dataset error restricted to the listed columns. The worst row is still chosen from
     * the full rank matrix for each column.
     */
    public double calculateAvgWorstErrorForColdStart(ArrayList<Integer> missingInstList) {
        double avgError = 0;
        int[] worstAlgPerInst = SATMatrixCF.
                getTheWorstAlgorithmArrForEachInstanceBasedOnAResultMatrix(rankMatrixCF.getMatrix());
        for (int instInx : missingInstList) {
            avgError += errorMatrixCF.getMatrix()[worstAlgPerInst[instInx]][instInx];
        }
        avgError /= (double) missingInstList.size();

        return avgError;
    }


    //////////////////////////////////////////
    //complex time equalisation calculations//
    //////////////////////////////////////////

    private boolean isThereCommonVals(int[] arrCC1, int[] arrCC2) {
        // Returns true as soon as any value appears in both arrays, and false if either array is
        // empty.
        for (int val1:arrCC1){
            for (int val2:arrCC2){
                if(val1==val2){
                    return true;
                }
            }
        }

        return false;
    }


    private int numOfCommonValues(int[] firstArr, int[] newArrValuePair) {
        // Counts matching pairs rather than distinct values, so a repeated value in either array
        // adds more than once.
        int commonValCnt = 0;
        for (int val1:firstArr){
            for (int val2:newArrValuePair){
                if(val1==val2){
                    commonValCnt++;
                }
            }
        }

        return commonValCnt;
    }

    /**
     * Appends to firstArr the element of the pair that it does not already hold. Example: [1,2]
     * with [2,5] gives [1,2,5]. If neither pair element is found, the extra slot stays 0.
     */
    private int[] combineArrays(int[] firstArr, int[] newArrValuePair) {

        int[] combinedArr = new int[firstArr.length+1];
        System.arraycopy(firstArr, 0, combinedArr, 0, firstArr.length);

        // Stops at the first match, so only one new element is added even when both pair values
        // are present.
        for (int fVal:firstArr){
            if(newArrValuePair[0]==fVal){
                combinedArr[firstArr.length] = newArrValuePair[1];
                break;
            }else if(newArrValuePair[1]==fVal){
                combinedArr[firstArr.length] = newArrValuePair[0];
                break;
            }
        }

        return combinedArr;
    }


    /**
     * For each dataset column, groups configuration rows whose values are exactly equal (double
     * ==). It returns one list of index groups per column, in column order.
     */
    private ArrayList<ArrayList<int[]>> determinePerInstanceCommonValuedClassifiers(MatrixCF matrixCF) {

        ArrayList<ArrayList<int[]>> perInstanceCommonValuedClassifiers = new ArrayList<>();


        for(int dsInx = 0; dsInx < matrixCF.getNumOfColumns(); dsInx++){
            ArrayList<int[]> commonValuedClassifiers = new ArrayList<>();

            for(int clInx1 = 0; clInx1 < matrixCF.getNumOfRows(); clInx1++){
                // Starting clInx2 at clInx1+1 records each unordered pair once, always smaller
                // index first.
                for(int clInx2 = clInx1+1; clInx2 < matrixCF.getNumOfRows(); clInx2++){
                    if(matrixCF.getMatrix()[clInx1][dsInx]==matrixCF.getMatrix()[clInx2][dsInx]){
                        commonValuedClassifiers.add(new int[]{clInx1, clInx2});
                    }
                }
            }


            //merging common pairs
            for(int comp1 = 0; comp1 < commonValuedClassifiers.size(); comp1++){
                for(int comp2 = comp1+1; comp2 < commonValuedClassifiers.size(); comp2++){
                    int[] arrCC1 = commonValuedClassifiers.get(comp1),
                            arrCC2 = commonValuedClassifiers.get(comp2);

                    if(numOfCommonValues(arrCC1, arrCC2)==1){
                        int[] newArr = combineArrays(arrCC1, arrCC2);
                        // comp2 is removed before comp1 because comp2 is the larger index;
                        // removing comp1 first would shift comp2's element down one place.
                        commonValuedClassifiers.remove(comp2);
                        commonValuedClassifiers.remove(comp1);
                        commonValuedClassifiers.add(comp1, newArr);
                        // Steps back so the element that slid into comp2's slot is compared
                        // against the new merged group.
                        comp2--;
                    }else if(numOfCommonValues(arrCC1, arrCC2)==2){
                        commonValuedClassifiers.remove(comp2);
                        comp2--;
                    }
                }
            }

            //adding
            perInstanceCommonValuedClassifiers.add(commonValuedClassifiers);
        }


        return perInstanceCommonValuedClassifiers;
    }


    /**
     * Adds small time-based offsets to tied scores in the given array itself, then wraps that same
     * array in a new MatrixCF. The outer list must be in column order, because its position is
     * used as the column index.
     */
    private MatrixCF updateMatrixWithTimeInfoForCommonElements(double[][] classEstMatrix, double [][] timeMatrix,
                                           ArrayList<ArrayList<int[]>> perInstanceCommonValuedClassifiers) {
        int instInx = 0;

        QuickSort quickSort = new QuickSort();


        for(ArrayList<int[]> perInstCommonVals : perInstanceCommonValuedClassifiers){
            // The offset unit is tied to the smallest gap that BasicMath reports for this column.
            double colGap = BasicMath.smallestGapInColumn(classEstMatrix, instInx);
            for(int[] commonArr : perInstCommonVals){
                // tempInxArr holds positions inside the group, not matrix rows, so after sorting
                // it is mapped back through commonArr.
                double[] tempValueArr = new double[commonArr.length];
                int[] tempInxArr = new int[commonArr.length];
                for(int valA = 0; valA < tempValueArr.length; valA++){
                    tempValueArr[valA] = timeMatrix[commonArr[valA]][instInx];
                    tempInxArr[valA] = valA;
                }
                quickSort.sort(tempValueArr, tempInxArr);

                //break ties: the faster a configuration, the larger its small offset
                double unit = Math.min(1e-4, colGap/(tempValueArr.length+1));
                for(int valA = 0; valA < tempValueArr.length; valA++){
                    // A group of three gets offsets of at most 3e-4, 2e-4 and 1e-4 by sorted time
                    // position, so equal scores become distinct before ranking.
                    classEstMatrix[commonArr[tempInxArr[valA]]][instInx] += (tempValueArr.length-valA)*unit;
                }
            }
            //instance index increase
            instInx++;
        }

        return new MatrixCF(classEstMatrix);
    }

    /**
     * Breaks exact ties using evaluation time, then ranks the configurations within each dataset
     * column. Rows in the result are configurations and columns are datasets. It reads the
     * timeMatrixCF field regardless of which matrix is passed in, so it only works after the file
     * has been read.
     */
    public MatrixCF generateRankMatrixCF(MatrixCF fitnessMatrixCF, FitnessType fitnessType){
        double[][] rankMatrix = new double[fitnessMatrixCF.getNumOfRows()][fitnessMatrixCF.getNumOfColumns()];

        double[] tempRankArr = new double[fitnessMatrixCF.getNumOfRows()];

        MatrixCF tempFitnessMatrixCF = MatrixCF.getStaticCopyOfAMatrixCF(fitnessMatrixCF);

        ArrayList<ArrayList<int[]>> perInstanceCommonValuedClassifiers = determinePerInstanceCommonValuedClassifiers(tempFitnessMatrixCF);
        //update common score in the fitness matrix with time information
        tempFitnessMatrixCF = updateMatrixWithTimeInfoForCommonElements(tempFitnessMatrixCF.getMatrix(), timeMatrixCF.getMatrix(),
                perInstanceCommonValuedClassifiers);


        // Transposing gives one row per dataset, so each Rank call sees all configurations for
        // that dataset.
        double[][] transposeFitnessMatrix = MatrixCF.getTransposeOfAMatrix(tempFitnessMatrixCF.getMatrix());

        //map the instance ranks for maximisation problems
        if(fitnessType == FitnessType.Maximisation){
            for(int i = 0; i<transposeFitnessMatrix.length; i++){
                for(int j = 0; j<transposeFitnessMatrix[0].length; j++){
                    // Turns higher accuracy into a smaller value. Example: accuracies 0.9 and 0.7
                    // become 0.1 and 0.3, so the better configuration sits lower in the ranked
                    // order.
                    transposeFitnessMatrix[i][j] = 1- transposeFitnessMatrix[i][j];
                }
            }
        }else if(fitnessType == FitnessType.Minimisation){
            //keep as it is
        }


        for(int instInx=0; instInx < transposeFitnessMatrix.length; instInx++) {

            // Rank returns one rank per configuration in input order, and the loop below writes it
            // back as column instInx.
            tempRankArr  = (new Rank(transposeFitnessMatrix[instInx], 0)).getRanks();
            for(int algInx = 0; algInx < rankMatrix.length; algInx++) {
                rankMatrix[algInx][instInx] = tempRankArr[algInx];
            }

        }

        return new MatrixCF(rankMatrix);
    }


    /////////////////////////
    //reading files methods//
    /////////////////////////

    private void readCSVCombinedFile() {
        // Parses the combined CSV. The header skips its first token and keeps every other name
        // that is not exactly "Time". Each later row gives a dataset name, then accuracy,time
        // pairs. Example: "d1,0.9,1.2,0.8,3.4" sets accuracy 0.9, error 0.1 and time 1.2 for
        // configuration 0, and 0.8, 0.2 and 3.4 for configuration 1, in dataset column 0.
        double[][] accuracyRateMatrix = new double[numOfClassifiersWithParameters][numOfDatasets];
        double[][] errorRateMatrix = new double[numOfClassifiersWithParameters][numOfDatasets];
        double[][] timeMatrix = new double[numOfClassifiersWithParameters][numOfDatasets];

        double accuracyRate, evalTime;
        try {
            BufferedReader in = new BufferedReader(new FileReader(csvCombAccuracyRateTimeFile));

            String str;
            int i = 0;
            while ((str = in.readLine()) != null) {
                StringTokenizer st = new StringTokenizer(str, ",");
                // Row i of the file (counting the header as 0) fills column i-1 of each matrix.
                if (i != 0) {
                    datasetList.add(st.nextToken().trim());
                    int tempClsInx = 0;
                    while(st.hasMoreTokens()){
                        accuracyRate = Double.parseDouble(st.nextToken().trim());
                        // Each accuracy token must be followed by a time token; an odd count
                        // throws, which ends the process.
                        evalTime = Double.parseDouble(st.nextToken().trim());
                        accuracyRateMatrix[tempClsInx][i-1] = accuracyRate;

                        errorRateMatrix[tempClsInx][i-1] = 1.0-accuracyRate;

                        timeMatrix[tempClsInx][i-1] = evalTime;
                        tempClsInx++;
                    }
                } else {

                    // Names are only taken when the list is still empty, so a reader instance
                    // never appends a second header.
                    if(classifierNameList.size()==0) {
                        st.nextToken();
                        while (st.hasMoreTokens()) {
                            String name = st.nextToken().trim();
                            if (!name.equals("Time")) {
                                classifierNameList.add(name);
                            }
                        }
                    }
                }
                i++;
            }
            in.close();

        } catch (Exception e) {
            e.printStackTrace();
            System.exit(-1);
        }

        // The matrices are wrapped only after the loop, so the fields stay null if reading stops
        // early; the process exits in that case anyway.
        accuracyRateMatrixCF = new MatrixCF(accuracyRateMatrix);
        errorMatrixCF = new MatrixCF(errorRateMatrix);
        timeMatrixCF = new MatrixCF(timeMatrix);

    }


    /////////////////////////
    //writing file methods  //
    /////////////////////////

    private void writeCombinedAccuracyTimeDataFile(String filename){
        // Writes the same layout that readCSVCombinedFile parses: a "Dataset" header with a
        // name,"Time" pair for each configuration, then one row per dataset. It expects
        // classifierNameList and datasetList to be at least as long as the configured counts.
        try {
            BufferedWriter out = new BufferedWriter(new FileWriter(filename));
            out.write("Dataset");
            for (int cInx = 0; cInx < numOfClassifiersWithParameters; cInx++) {
                out.write(","+classifierNameList.get(cInx)+","+"Time");
            }
            out.write("\n");
            for (int ds = 0; ds < numOfDatasets; ds++) {
                out.write(datasetList.get(ds));
                for (int cl = 0; cl < numOfClassifiersWithParameters; cl++) {
                    out.write(","+accuracyRateMatrixCF.getMatrix()[cl][ds]+","+timeMatrixCF.getMatrix()[cl][ds]);
                }
                out.write("\n");
            }
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
            System.exit(-1);
        }
    }


    /////////////////////
    //getters & setters//
    /////////////////////

    public int getNumOfClassifiersWithParameters() {
        return numOfClassifiersWithParameters;
    }

    public int getNumOfDatasets() {
        return numOfDatasets;
    }

    public FitnessType getFitnessType() {
        return fitnessType;
    }

    /**
     * Returns the live list, so changes made by a caller show up in this reader.
     */
    public ArrayList<String> getClassifierNameList() {
        return classifierNameList;
    }

    public ArrayList<String> getDatasetList() {
        return datasetList;
    }

    public ArrayList<CLSF> getClsfResultList() {
        return clsfResultList;
    }

    public ArrayList<ArrayList<CLSF>> getPerInstanceCLSFResultList() {
        return perInstanceCLSFResultList;
    }

    public MatrixCF getAccuracyRateMatrixCF() {
        return accuracyRateMatrixCF;
    }

    public MatrixCF getTimeMatrixCF() {
        return timeMatrixCF;
    }

    public MatrixCF getRankMatrixCF() {
        return rankMatrixCF;
    }

    public MatrixCF getErrorMatrixCF() {
        return errorMatrixCF;
    }

    public String getCsvCombAccuracyRateTimeFile() {
        return csvCombAccuracyRateTimeFile;
    }

    public double getOracleAvgError() {
        return oracleAvgError;
    }

    public double getSingleBestAvgError() {
        return singleBestAvgError;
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

    /**
     * Holds the value assigned by the constructor, which equals the one
     * calculateAvgSingleBestXPError wrote.
     */
    public double getSingleBestXPAvgError() {
        return singleBestXPAvgError;
    }

    public double getSingleWorstXPAvgError() {
        return singleWorstXPAvgError;
    }

    public double getRandomXPAvgError() {
        return randomXPAvgError;
    }

    public String getSingleBestConfiguration() {
        return singleBestConfiguration;
    }

    public double[] getAvgErrorPerConfigurationArr() {
        return avgErrorPerConfigurationArr;
    }

    /**
     * Returns the internal array itself, so a caller that reorders it changes what the cold-start
     * methods use as best and worst.
     */
    public int[] getSortedAlgorithmIndexArr() {
        return sortedAlgorithmIndexArr;
    }

    public double[][] getConfigurationPairwisePValues() {
        return configurationPairwisePValues;
    }


    /**
     * Builds a reader for a fixed file of 60 configurations and 240 datasets; all the computation
     * happens inside the constructor.
     */
    public static void main(String[] args) {
        String csvSingleDataFile = "CLSF-scikit-sdata.csv";
        String csvPerDatasetSingleDataFile = "CLSF-Avg10CV-scikit-sdata.csv";
        int numOfClassifiers = 60, numOfDatasets = 240;


        new CLSFReader(csvSingleDataFile, numOfClassifiers, numOfDatasets);
    }

}
