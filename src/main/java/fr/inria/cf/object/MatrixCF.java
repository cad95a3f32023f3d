/*
 * Wraps a rectangular 2D double array in which -99 marks a missing entry. At construction it
 * computes, once, the mean, maximum, minimum and non-empty count of each row and each column, the
 * overall extremes, and the indices of rows and columns that have no entries. Those results are
 * plain fields read through getters. The object keeps the caller's array itself, so later writes
 * through getCopyOfAMatrix or copyFromMatrixCFToMatrixCF change the values but not the computed
 * statistics. Static helpers copy, transpose, count negatives, print, and write arrays to tab- or
 * comma-separated files without needing an instance.
 */
package fr.inria.cf.object;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class MatrixCF {
    /**
     * Sentinel for a missing entry, compared exactly against each double, so only cells holding
     * -99.0 are skipped. Because it is negative, numberOfNegativeElements counts empty cells too.
     */
    private static final int emptyValue = -99;
    private double[][] matrix;
    private double[] avgOfRows;
    private double[] avgOfColumns;
    private double[] maxOfRows;
    private double[] minOfRows;
    private double[] maxOfColumns;
    private double[] minOfColumns;
    private double overallMaxEntry;
    private double overallMinEntry;
    private int numOfRows;
    private int numOfColumns;
    private int totalNumOfEntries;
    private int totalNumOfNonEmptyEntries; 
    private int[] numOfNonEmptyEntriesPerRow;
    private int[] numOfNonEmptyEntriesPerColumn;
    /**
     * Holds the sum of the per-row counts divided by numOfRows with integer division, so any
     * fraction is dropped.
     */
    private int avgNumOfNonEmptyEntriesForRows;
    private int avgNumOfNonEmptyEntriesForColumns;
    /**
     * Row indices, in ascending order, of rows with no non-empty entry; the avg, max and min of
     * those rows stay 0.
     */
    private ArrayList<Integer> emptyRowList;
    private ArrayList<Integer> emptyColumnList;

    /* 
     * after the matrix initialization, the following info could be calculated 
     * object the MatrixCF
     * hence, a brand new matrix has to be created for any change on given matrix
     */

    public MatrixCF(double[][] matrix) {

        // The caller's array is stored, not copied. Every row is assumed to be as long as row 0,
        // and an array with no rows fails at matrix[0] with ArrayIndexOutOfBoundsException.
        this.matrix = matrix;

        numOfRows = matrix.length;
        numOfColumns = matrix[0].length;

        totalNumOfEntries = numOfRows*numOfColumns;

        avgOfRows = new double[numOfRows];
        avgOfColumns = new double[numOfColumns];

        maxOfRows = new double[numOfRows];
        minOfRows = new double[numOfRows];
        maxOfColumns = new double[numOfColumns];
        minOfColumns = new double[numOfColumns];

        numOfNonEmptyEntriesPerRow = new int[numOfRows];
        numOfNonEmptyEntriesPerColumn = new int[numOfColumns];

        totalNumOfNonEmptyEntries = 0;

        avgNumOfNonEmptyEntriesForRows = 0;
        avgNumOfNonEmptyEntriesForColumns = 0;

        emptyRowList = new ArrayList<Integer>();
        emptyColumnList = new ArrayList<Integer>();

        // firstEntry seeds the overall extremes from the first non-empty cell in row-major order.
        // firstI, reset for each row, seeds that row's max and min. Seeding from a real value
        // rather than the default 0 keeps the min right when all values are positive, and the max
        // right when all are negative.
        boolean firstEntry = true;
        boolean firstI = true;

        for(int i=0; i<numOfRows; i++){
            firstI = true;
            for(int j=0; j<numOfColumns; j++){
                // Only non-empty cells feed the counts, extremes and sums, so a row holding only
                // -99 keeps its max, min and avg at 0.
                if( matrix[i][j] != emptyValue) {

                    totalNumOfNonEmptyEntries++;

                    numOfNonEmptyEntriesPerRow[i]++;
                    numOfNonEmptyEntriesPerColumn[j]++;

                    // min* and max* get the first non-empty entry as their initial value
                    if(firstEntry) {
                        overallMaxEntry = overallMinEntry = matrix[i][j];
                        firstEntry = false;
                    }
                    if(firstI){
                        maxOfRows[i] =  minOfRows[i] =  matrix[i][j];
                        firstI = false;
                    }
                    // first non-empty entry of this column
                    if(numOfNonEmptyEntriesPerColumn[j] == 1){
                        // The column count was just incremented, so a count of 1 means this is the
                        // column's first non-empty cell. It replaces the array's default 0 before
                        // the comparisons below.
                        maxOfColumns[j] =  minOfColumns[j] =  matrix[i][j];                
                    }         

                    if(matrix[i][j] < overallMinEntry) overallMinEntry = matrix[i][j];

                    if(matrix[i][j] > overallMaxEntry) overallMaxEntry = matrix[i][j];

                    if(matrix[i][j] > maxOfRows[i]) maxOfRows[i] = matrix[i][j];

                    if(matrix[i][j] < minOfRows[i]) minOfRows[i] = matrix[i][j];

                    if(matrix[i][j] > maxOfColumns[j]) maxOfColumns[j] = matrix[i][j];

                    if(matrix[i][j] < minOfColumns[j]) minOfColumns[j] = matrix[i][j];                 

                    // These are running sums; dividing by the non-empty count after each row, and
                    // after all rows for columns, turns them into means.
                    avgOfRows[i] += matrix[i][j];

                    avgOfColumns[j] += matrix[i][j];

                }

            }                    
            // In main, row 2 is {5, -99, 7, -99}, giving count 2, sum 12 and mean 6.0. A row with
            // no entries gets 0 instead of a division by zero.
            if(numOfNonEmptyEntriesPerRow[i]>0) {
                avgOfRows[i] /= (double)numOfNonEmptyEntriesPerRow[i];
            }else  avgOfRows[i]  = 0;

            // Accumulates the total of the per-row counts; it is divided by numOfRows only after
            // the loop.
            avgNumOfNonEmptyEntriesForRows += numOfNonEmptyEntriesPerRow[i];
            if(numOfNonEmptyEntriesPerRow[i]==0) emptyRowList.add(i);

        }       

        // Column means can only be finished once every row has been seen, hence this second pass.
        // In main, column 1 holds 3, 3 and 8, so its mean is 14/3, about 4.67, while column 3
        // holds only 2 and has mean 2.0.
        for(int j=0; j<numOfColumns; j++){        

            if(numOfNonEmptyEntriesPerColumn[j]>0) 
                avgOfColumns[j] /= (double)numOfNonEmptyEntriesPerColumn[j];
            else avgOfColumns[j]  = 0;

            avgNumOfNonEmptyEntriesForColumns += numOfNonEmptyEntriesPerColumn[j];

            if(numOfNonEmptyEntriesPerColumn[j]==0) emptyColumnList.add(j);
        }

        // Integer division: in main the row counts 4, 3, 2 and 2 sum to 11, and 11/4 gives 2, not
        // 2.75. The column counts 4, 3, 3 and 1 also give 2.
        avgNumOfNonEmptyEntriesForRows /= numOfRows;
        avgNumOfNonEmptyEntriesForColumns /= numOfColumns;       

    }  

    /*
     * emptyValue does not change during runtime therefore does not require
     * setter method
     */
    public static int getEmptyvalue() {
        return emptyValue;
    }

    /*
     * no setters for the following array info is requested since, they 
     * are calculated, when the MatrixCF object is constructed
     */

    public double[][] getMatrix() {
        // Returns the stored array itself, so writes through it change the values without updating
        // any computed statistic.
        return matrix;
    }

    public double[] getAvgOfRows() {
        // Like the other array getters, this returns the internal array, so changing its elements
        // alters what later calls report.
        return avgOfRows;
    }

    public double[] getAvgOfColumns() {
        return avgOfColumns;
    }

    public double[] getMaxOfRows() {
        return maxOfRows;
    }

    public double[] getMinOfRows() {
        return minOfRows;
    }

    public double[] getMaxOfColumns() {
        return maxOfColumns;
    }

    public double[] getMinOfColumns() {
        return minOfColumns;
    }
    
    /*
     * no setters for the following overall info is requested since, they 
     * are calculated, when the MatrixCF object is constructed
     */
    public double getOverallMaxEntry() {
        // If the matrix has no non-empty cell, both overall extremes keep their default 0.
        return overallMaxEntry;
    }

    public double getOverallMinEntry() {
        return overallMinEntry;
    }

    public int getNumOfRows() {
        return numOfRows;
    }

    public int getNumOfColumns() {
        return numOfColumns;
    }

    public int getTotalNumOfEntries() {
        return totalNumOfEntries;
    }

    public int getTotalNumOfNonEmptyEntries() {
        return totalNumOfNonEmptyEntries;
    }

    public int[] getNumOfNonEmptyEntriesPerRow() {
        return numOfNonEmptyEntriesPerRow;
    }

    public int[] getNumOfNonEmptyEntriesPerColumn() {
        return numOfNonEmptyEntriesPerColumn;
    }

    public int getAvgNumOfNonEmptyEntriesForRows() {
        return avgNumOfNonEmptyEntriesForRows;
    }

    public int getAvgNumOfNonEmptyEntriesForColumns() {
        return avgNumOfNonEmptyEntriesForColumns;
    }
    
    public ArrayList<Integer> getEmptyRowList() {
        return emptyRowList;
    }
    
    public ArrayList<Integer> getEmptyColumnList() {
        return emptyColumnList;
    }

    /*
     * no matrix setter, since the above structural information is
     * extracted during the construction
     */

    public static double[][] getTransposeOfAMatrix(double[][] matrix) {
        // The result has the columns as rows: a 2x3 input gives a 3x2 output with tranpose[i][j] =
        // matrix[j][i]. The width is taken from row 0.
        double[][] tranpose = new double[matrix[0].length][matrix.length];

        for(int i=0; i<tranpose.length; i++){
            for (int j=0; j<tranpose[0].length; j++){
                tranpose[i][j] = matrix[j][i];
            }
        }

        return tranpose;
    }

    /*
     * update the matrix in the current object 
     */
    public void getCopyOfAMatrix(double[][] matrix) {

        // Copies values in place into the stored array over this object's dimensions, so the
        // argument must be at least that large. The statistics from construction are kept as they
        // were.
        for(int i=0; i<numOfRows; i++){
            for (int j=0; j<numOfColumns; j++){
                this.matrix[i][j] = matrix[i][j];
            }
        }
    }

    public static double[][] getStaticCopyOfAMatrix(double[][] srcMatrix) {
        // Allocates a fresh array, so later changes to either array do not affect the other.
        double[][] dstMatrix = new double[srcMatrix.length][srcMatrix[0].length];

        for(int i=0; i<srcMatrix.length; i++){
            for (int j=0; j<srcMatrix[0].length; j++){
                dstMatrix[i][j] = srcMatrix[i][j];
            }
        }
        return dstMatrix;
    }

    public static MatrixCF getStaticCopyOfAMatrixCF(MatrixCF srcMatrixCF) {

        // Copying first gives the new object its own array, and the constructor recomputes all
        // statistics from it.
        double[][] dstMatrix = getStaticCopyOfAMatrix(srcMatrixCF.getMatrix());

        return new MatrixCF(dstMatrix);
    }

    public static int numberOfNegativeElements(double[][] matrix) {
        int cnt = 0;

        for(int i=0; i<matrix.length; i++){
            for (int j=0; j<matrix[0].length; j++){
                // Counts every cell below zero, including cells holding the -99 empty marker.
                if( matrix[i][j] < 0 )  cnt+=1;
            }
        }       
        return cnt;
    }   

    /*
     * if the dstMatrix is declared as a separate MatrixCF object,
     * then its content should be updated and this (MatrixCF) object
     * should be used for later computations, where the MatrixCF methods
     * are useful
     */

    public static void copyFromMatrixToMatrix(double[][] srcMatrix, double[][] dstMatrix) {
        // A null source, or a size mismatch below, ends the whole JVM with status -1 rather than
        // throwing.
        if( srcMatrix == null) {
            System.out.println(" >> The source matrix is null !!");
            System.exit(-1);
        }

        if( dstMatrix == null ) dstMatrix = new double[srcMatrix.length][srcMatrix[0].length];

        // Sizes are compared only by row count and by the length of row 0.
        if ( (srcMatrix.length != dstMatrix.length) || (srcMatrix[0].length != dstMatrix[0].length) ){
            System.out.println(" >> Matrices' dimensions do not match !!");
            System.exit(-1);
        }

        for(int i=0; i<srcMatrix.length; i++){
            for (int j=0; j<srcMatrix[0].length; j++){
                dstMatrix[i][j] = srcMatrix[i][j];
            }
        }
    }

    public static void copyFromMatrixCFToMatrixCF(MatrixCF srcMatrixCF, MatrixCF dstMatrixCF) {

        // Values are written into the destination object's own array, and its statistics are not
        // recomputed. A new MatrixCF is needed for statistics that match the copied values.
        double[][] srcMatrix = srcMatrixCF.getMatrix();
        double[][] dstMatrix = dstMatrixCF.getMatrix();

        if( srcMatrix == null) {
            System.out.println(" >> The source matrix is null !!");
            System.exit(-1);
        }

        if( dstMatrix == null ) dstMatrix = new double[srcMatrix.length][srcMatrix[0].length];

        if ( (srcMatrix.length != dstMatrix.length) || (srcMatrix[0].length != dstMatrix[0].length) ){
            System.out.println(" >> Matrices' dimensions do not match !!");
            System.exit(-1);
        }

        for(int i=0; i<srcMatrix.length; i++){
            for (int j=0; j<srcMatrix[0].length; j++){
                dstMatrix[i][j] = srcMatrix[i][j];
            }
        }
    }

    /*
     * matrices are printed based on the object's matrixCF with the calculated
     * row and column dimensions
     */
    public void printDoubleMatrix() {
        System.out.println("\nMATRIX : \n----------------");

        for(int i=0; i<numOfRows; i++){
            for (int j=0; j<numOfColumns; j++){
                System.out.print(matrix[i][j]+"\t");
            }
            System.out.println();
        }
    }

    /*
     * public static method is useful in case there is no matrixCF object. 
     * matrix is used based on its exact dimensions 
     */
    public static void printDoubleMatrix(double[][] matrix) {
        System.out.println("\n2D MATRIX : \n----------------");

        for(int i=0; i<matrix.length; i++){
            for (int j=0; j<matrix[0].length; j++){
                System.out.print(matrix[i][j]+"\t");
            }
            System.out.println();
        }
    }

    /*
     * public static method is useful in case there is no matrixCF object. 
     * matrix is used based on its exact dimensions 
     */
    public static void printDoubleMatrix(int[][] matrix) {
        System.out.println("\n2D MATRIX : \n----------------");

        for(int i=0; i<matrix.length; i++){
            for (int j=0; j<matrix[0].length; j++){
                System.out.print(matrix[i][j]+"\t");
            }
            System.out.println();
        }
    }

    public static void print1DMatrix(double[] matrix) {
        System.out.println("\n1D MATRIX : \n----------------");

        for(int i=0; i<matrix.length; i++){
            System.out.print(matrix[i]+"\t");
        }
        System.out.println();
    }

    public static void writeMatrixIntoAFile(String filename, double[][] matrix) {

        // The MatrixCF is built only to read the dimensions, which also runs the full statistics
        // pass. A null or row-less array fails here, before any file is opened.
        MatrixCF matrixCF = new MatrixCF(matrix); 

        try{
            // Each row becomes one line of tab-separated values with a trailing tab, and
            // FileWriter replaces any existing file. On IOException the stack trace is printed and
            // the JVM exits with -1.
            BufferedWriter out = new BufferedWriter(new FileWriter(filename));
            for(int i=0; i<matrixCF.getNumOfRows(); i++){

                for(int j=0; j<matrixCF.getNumOfColumns(); j++){
                    out.write(matrix[i][j]+"\t");
                }
                out.write("\n");
            }
            out.close();

        } catch (IOException e){
            e.printStackTrace();
            System.exit(-1);
        }
    }    

    public static void writeMatrixIntoACSVFile(String filename, double[][] matrix) {

        MatrixCF matrixCF = new MatrixCF(matrix); 

        // try-with-resources closes the writer, and each line ends with a trailing comma. Unlike
        // the tab writer, an IOException is only printed and the method returns normally.
        try (BufferedWriter out = new BufferedWriter(new FileWriter(filename))) {
            for(int i=0; i<matrixCF.getNumOfRows(); i++){

                for(int j=0; j<matrixCF.getNumOfColumns(); j++){
                    out.write(matrix[i][j]+",");
                }
                out.write("\n");
            }
            out.close();

        } catch (IOException e){
            System.out.println(e);
        }
    }    

    /**
     * Uses only its argument, not this object's array, and builds one tab-separated line per row
     * by repeated string concatenation.
     */
    public String getDoubleMatrixAsAString(double[][] matrix) {
        String str = "";
        for(int i=0; i<matrix.length; i++){
            for (int j=0; j<matrix[0].length; j++){
                str += matrix[i][j]+"\t";
            }
            str+="\n";
        }
        return str;
    }

    public void printRow(int i) {
        System.out.println("\nRow #"+i);

        for (int j=0; j<numOfColumns; j++){
            System.out.print(matrix[i][j]+"\t");
        }
        System.out.println();
    }

    public void printColumn(int j) {

        System.out.println("\nColumn #"+j);

        for(int i=0; i<numOfRows; i++){

            System.out.print(matrix[i][j]  +"\t");

        }
        System.out.println();
    }

    public void printAvgOfRows() {
        System.out.println("\navgOfRows : ");

        for(int i=0; i<numOfRows; i++){

            System.out.print(avgOfRows[i] +"\t");

        }
        System.out.println();

    }

    public void printAvgOfColumns() {
        System.out.println("\navgOfColumns : ");

        for(int j=0; j<numOfColumns; j++){

            System.out.print(avgOfColumns[j]  +"\t");

        }
        System.out.println();

    }

    public void printMaxOfRows() {
        System.out.println("\nmaxOfRows : ");
        for(int i=0; i<numOfRows; i++){

            System.out.print(maxOfRows[i]  +"\t");

        }
        System.out.println();
    }

    public void printMinOfRows() {
        System.out.println("\nminOfRows : ");
        for(int i=0; i<numOfRows; i++){

            System.out.print(minOfRows[i]  +"\t");

        }
        System.out.println();
    }

    public void printMaxOfColumns() {
        System.out.println("\nmaxOfColumns : ");
        for(int j=0; j<numOfColumns; j++){

            System.out.print(maxOfColumns[j]  +"\t");

        }
        System.out.println();
    }

    public void printMinOfColumns() {
        System.out.println("\nminOfColumns : ");
        for(int j=0; j<numOfColumns; j++){

            System.out.print(minOfColumns[j]  +"\t");

        }
        System.out.println();
    }

    public void printNumOfNonEmptyEntriesPerRow() {
        System.out.println("\nnumOfNonEmptyEntriesPerRow : ");
        for(int i=0; i<numOfRows; i++){

            System.out.print(numOfNonEmptyEntriesPerRow[i]  +"\t");
        }
        System.out.println();
    }

    public void printNumOfNonEmptyEntriesPerColumns() {
        System.out.println("\nnumOfNonEmptyEntriesPerColumn : ");
        for(int j=0; j<numOfColumns; j++){
            System.out.print(numOfNonEmptyEntriesPerColumn[j]   +"\t");
        }
        System.out.println();
    }

    /**
     * The indices are fixed: row 2 and column 1 must exist, so this needs at least 3 rows and 2
     * columns.
     */
    public void printAllTEST() {

        printDoubleMatrix();
        printRow(2);
        printColumn(1);
        printAvgOfRows();
        printAvgOfColumns();

        printMaxOfRows();
        printMinOfRows();
        printMaxOfColumns();
        printMinOfColumns();

        printNumOfNonEmptyEntriesPerRow();
        printNumOfNonEmptyEntriesPerColumns();
    }

    public static void main(String[] args) {

        // Demo data: a 4x4 array with five empty cells, a full row 0 and a column 3 holding a
        // single value. It exercises both the empty-cell skipping and the per-column seeding.
        double[][] matrix = {  {1,3,5,2} , 
                {2,3,1,emptyValue} , 
                {5,emptyValue,7,emptyValue} , 
                {1,8,emptyValue,emptyValue}
        };

        MatrixCF matrixCF = new MatrixCF(matrix);
        matrixCF.printDoubleMatrix();
        matrixCF.printRow(2);
        matrixCF.printColumn(1);

        matrixCF.printAvgOfRows();
        matrixCF.printAvgOfColumns();

        matrixCF.printMaxOfRows();
        matrixCF.printMinOfRows();
        matrixCF.printMaxOfColumns();
        matrixCF.printMinOfColumns();

        matrixCF.printNumOfNonEmptyEntriesPerRow();
        matrixCF.printNumOfNonEmptyEntriesPerColumns();

    }

}
