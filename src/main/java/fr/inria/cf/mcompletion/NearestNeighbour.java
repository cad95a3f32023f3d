/*
 * Fills the empty (-99) cells of a rank matrix with k-nearest-neighbour predictions. apply first
 * builds a square similarity matrix between rows (solver-based) or columns (instance-based). It
 * does this either directly from the stored values with cosine or Pearson, or from SVD factors of
 * a CofiRank completion run through an external executable and temporary files. It then orders
 * each item's other items by ascending similarity. Finally it passes the unsorted similarities,
 * that ordering and a copy of the input to PredictionMetric, which writes predictions into the
 * copy. The similarity matrix of the last call stays in a field.
 */
package fr.inria.cf.mcompletion;

import fr.inria.cf.dao.ReadDataFiles;
import fr.inria.cf.generator.BenchmarkCreator;
import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.object.SATMatrixCF;
import fr.inria.cf.util.QuickSort;
import fr.inria.cf.util.SVD;

import java.io.File;
import java.util.ArrayList;

/**
 * Instances hold the four settings plus the similarity matrix of the last apply call, so apply can
 * be called repeatedly on different matrices.
 */
public class NearestNeighbour extends MatrixCompletionMethod {

    /**
     * kNN value
     */
    private int kNNVal;
    /**
     * Execute kNN computation w.r.t. solvers or instances
     */
    private NearestNeighbourType nnType;
    /**
     * Similarity metric
     */
    private SimilarityType similarityType;
    /**
     * Prediction metric
     */
    private PredictionMetricType predictionType;
    /**
     * Similarity matrix computed by the last apply call
     */
    private double[][] similarityMatrix;

    /**
     * kNNVal counts voting neighbours: PredictionMetric skips neighbours whose value in the target
     * cell is -99 without counting them, and stops early when the ordered list runs out, so fewer
     * than kNNVal may vote.
     */
    public NearestNeighbour(int kNNVal, NearestNeighbourType nnType, SimilarityType similarityType,
            PredictionMetricType predictionType) {
        this.kNNVal = kNNVal;
        this.nnType = nnType;
        this.similarityType = similarityType;
        this.predictionType = predictionType;
    }

    /**
     * Generates similarity matrix between
     * - solvers or instances
     * Cosine and Pearson Correlation
     */
    private double[][] generateSimilarityMatrix(MatrixCF incompleteMatrixCF) {
        ArrayList<Integer> listOfCommonRankedIndexes = new ArrayList<>();
        double[][] similarityMatrix = null;
        OrientationType orientType = null;
        int numOfSingleElementsToCompare = -1;
        ArrayList<Integer> emptyRowOrColumnList = null;

        // Instance-based compares columns, solver-based compares rows; the result is square in the
        // number of compared items, and any other nnType leaves the list null for the loop below.
        if (nnType == NearestNeighbourType.InstanceBasedKNN) {
            similarityMatrix = new double[incompleteMatrixCF.getNumOfColumns()][incompleteMatrixCF.getNumOfColumns()];
            orientType = OrientationType.ColumnBased;
            numOfSingleElementsToCompare = incompleteMatrixCF.getNumOfColumns();
            emptyRowOrColumnList = incompleteMatrixCF.getEmptyColumnList();
        } else if (nnType == NearestNeighbourType.SolverBasedKNN) {
            similarityMatrix = new double[incompleteMatrixCF.getNumOfRows()][incompleteMatrixCF.getNumOfRows()];
            orientType = OrientationType.RowBased;
            numOfSingleElementsToCompare = incompleteMatrixCF.getNumOfRows();
            emptyRowOrColumnList = incompleteMatrixCF.getEmptyRowList();
        }

        // Only pairs with inx2 > inx1 are computed and then mirrored; the diagonal and every pair
        // involving an empty row or column stay at 0.0, the array default.
        for (int inx1 = 0; inx1 < numOfSingleElementsToCompare; inx1++) {
            if (emptyRowOrColumnList.contains(inx1) == true) {
                continue;
            }
            for (int inx2 = inx1 + 1; inx2 < numOfSingleElementsToCompare; inx2++) {
                if (emptyRowOrColumnList.contains(inx2) == true) {
                    continue;
                }

                if (nnType == NearestNeighbourType.InstanceBasedKNN) {
                    // The returned index list decides which entries of the two items the metric
                    // reads; it is rebuilt for every pair.
                    listOfCommonRankedIndexes = SATMatrixCF.listOfSolversAppliedToTwoInstances(incompleteMatrixCF.getMatrix(), inx1, inx2);
                } else if (nnType == NearestNeighbourType.SolverBasedKNN) {
                    listOfCommonRankedIndexes = SATMatrixCF.listOfInstancesAppliedByGivenTwoAlgorithms(incompleteMatrixCF.getMatrix(), inx1, inx2);
                }

                if (similarityType == SimilarityType.Cosine) {
                    similarityMatrix[inx1][inx2] = SimilarityMetric.calculateCosineSimilarity(incompleteMatrixCF.getMatrix(), inx1, inx2, listOfCommonRankedIndexes, orientType);
                } else if (similarityType == SimilarityType.PearsonCorrelation) {
                    similarityMatrix[inx1][inx2] = SimilarityMetric.calculatePearsonCCSimilarity(incompleteMatrixCF.getMatrix(), inx1, inx2, listOfCommonRankedIndexes, orientType);
                } else if (similarityType == SimilarityType.AdjustedCosine) {
                    // not implemented yet
                }
                // Mirroring keeps the matrix symmetric, so row i holds item i's similarity to
                // every other item, which is the row apply sorts for i.
                similarityMatrix[inx2][inx1] = similarityMatrix[inx1][inx2];

                if (Double.isNaN(similarityMatrix[inx1][inx2])) {
                    System.out.println("");
                }
            }
        }
        return similarityMatrix;
    }

    /**
     * Generates similarity matrix between
     * - solvers or instances
     * By using Cosine between items of CofiRank output U and V matrices
     */
    private double[][] generateSimilarityMatrixWithCofiRank(MatrixCF incompleteMatrixCF) {
        double[][] UMatrix = null;
        double[][] VMatrix = null;
        CofiRankSAT2011RunnerFromExe cfRunner = new CofiRankSAT2011RunnerFromExe();
        // Both names point at one relative file in the working directory; it is written, named in
        // default.cfg, read by the executable, then deleted.
        String trainFilename = "temp-cofirank-bench.txt";
        String testFilename = trainFilename;

        // first write incompleteMatrixCF to the trainFilename
        BenchmarkCreator.staticWriteBenchmarkToAFileForCOFIRankV2(MatrixCF.getTransposeOfAMatrix(incompleteMatrixCF.getMatrix()), trainFilename);
        cfRunner.updateConfigFile2("default.cfg", trainFilename, testFilename, "WEAK", "", 10, "REGRESSION", 5, 5);
        System.out.println(" << NearestNeighbour-with-CofiRank >> "
                + trainFilename + " "
                + testFilename + " "
                + "WEAK" + " "
                + "" + " "
                + 10 + " "
                + "REGRESSION" + " "
                + 5 + " "
                + 5);

        File file = new File("cofirank-deploy.exe");
        System.out.println("Path : " + file.getAbsolutePath());

        // The executable is resolved against the current working directory, and it must finish
        // before the result file below is read.
        cfRunner.runExeV2(file.getAbsolutePath(), "default.cfg");

        // The result name is derived from the train name: "temp-cofirank-bench.txt" gives
        // "cofirank-bench" (text after the first hyphen, before ".txt"), hence
        // "result-REGRESSION-cofirank-bench.lsvm".
        String cofiRankResultFileName = trainFilename.substring(trainFilename.indexOf("-") + 1, trainFilename.indexOf(".txt"));
        cofiRankResultFileName = "result-REGRESSION-" + cofiRankResultFileName + ".lsvm";

        // The result is read back with the input's row and column counts, giving a completed
        // matrix of the original shape.
        double[][] tempCofiResultMatrix = ReadDataFiles.staticLoadFromCOFIRANKlsvmToDouble(cofiRankResultFileName, incompleteMatrixCF.getNumOfRows(), incompleteMatrixCF.getNumOfColumns());

        // Both temporary files are removed after reading; a failed delete prints nothing and
        // leaves the file in place.
        file = new File(trainFilename);
        if (file.delete()) {
            System.out.println("  >> " + trainFilename + " file is removed !");
        }

        file = new File(cofiRankResultFileName);
        if (file.delete()) {
            System.out.println("  >> " + cofiRankResultFileName + " file is removed !");
        }

        // A rank-10 SVD of the completed matrix yields U as element 0 and V as element 1; each
        // compared item is represented by a row of one of them.
        ArrayList<double[][]> aList = SVD.generateUVMatricesUsingSVD(tempCofiResultMatrix, 10);
        UMatrix = aList.get(0);
        VMatrix = aList.get(1);

        ArrayList<Integer> listOfCommonRankedIndexes = new ArrayList<>();
        double[][] similarityMatrix = null;
        // Row orientation is used for both kinds because items here are rows of U or V, not rows
        // or columns of the rank matrix.
        OrientationType orientType = OrientationType.RowBased;
        int numOfSingleElementsToCompare = -1;
        ArrayList<Integer> emptyRowOrColumnList = null;

        if (nnType == NearestNeighbourType.InstanceBasedKNN) {
            similarityMatrix = new double[incompleteMatrixCF.getNumOfColumns()][incompleteMatrixCF.getNumOfColumns()];
            numOfSingleElementsToCompare = incompleteMatrixCF.getNumOfColumns();
            emptyRowOrColumnList = incompleteMatrixCF.getEmptyColumnList();
        } else if (nnType == NearestNeighbourType.SolverBasedKNN) {
            similarityMatrix = new double[incompleteMatrixCF.getNumOfRows()][incompleteMatrixCF.getNumOfRows()];
            numOfSingleElementsToCompare = incompleteMatrixCF.getNumOfRows();
            emptyRowOrColumnList = incompleteMatrixCF.getEmptyRowList();
        }

        for (int inx1 = 0; inx1 < numOfSingleElementsToCompare; inx1++) {
            if (emptyRowOrColumnList.contains(inx1) == true) {
                continue;
            }
            for (int inx2 = inx1 + 1; inx2 < numOfSingleElementsToCompare; inx2++) {
                if (emptyRowOrColumnList.contains(inx2) == true) {
                    continue;
                }

                // One list object serves every pair, so it is cleared and refilled with latent
                // indices 0 to 9, matching the SVD rank of 10 above; changing one requires
                // changing the other.
                listOfCommonRankedIndexes.clear();
                for (int inx = 0; inx < 10; inx++) { // 10 is the latent factor number
                    listOfCommonRankedIndexes.add(inx);
                }

                if (nnType == NearestNeighbourType.InstanceBasedKNN) {
                    // Instance-based pairs compare rows of U, solver-based pairs compare rows of
                    // V.
                    similarityMatrix[inx1][inx2] = SimilarityMetric.calculateCosineSimilarity(UMatrix, inx1, inx2, listOfCommonRankedIndexes, orientType);
                } else if (nnType == NearestNeighbourType.SolverBasedKNN) {
                    similarityMatrix[inx1][inx2] = SimilarityMetric.calculateCosineSimilarity(VMatrix, inx1, inx2, listOfCommonRankedIndexes, orientType);
                }

                similarityMatrix[inx2][inx1] = similarityMatrix[inx1][inx2];

                if (Double.isNaN(similarityMatrix[inx1][inx2])) {
                    System.out.println("");
                }
            }
        }
        return similarityMatrix;
    }

    /**
     * Main kNN method is applied
     * Input: Incomplete matrix to be completed
     *
     * @return solved matrix
     */
    @Override
    public MatrixCF apply(MatrixCF incompleteMatrixCF) {
        // Only CofiRankCosine goes through the external CofiRank run; every other similarity type
        // uses the direct computation.
        if (similarityType == SimilarityType.CofiRankCosine) {
            similarityMatrix = generateSimilarityMatrixWithCofiRank(incompleteMatrixCF); // cosine similarity between U and V items of CofiRank method
        } else {
            similarityMatrix = generateSimilarityMatrix(incompleteMatrixCF);
        }

        new MatrixCF(similarityMatrix);

        // The sort reorders values in place, so it works on this copy; similarityMatrix must stay
        // indexed by item number because the predictors look up similarityMatrix[i][neighbour].
        double[][] tempSimilarityMatrix = new double[similarityMatrix.length][similarityMatrix.length];

        //copy similarityMatrix to the tempSimilarityMatrix
        MatrixCF.copyFromMatrixToMatrix(similarityMatrix, tempSimilarityMatrix);

        // sort values of tempSimilarityMatrix from minimum to maximum; the index array
        // is reordered along with them
        QuickSort quickSort = new QuickSort();
        // Row elm ends up listing item indices by ascending similarity to elm, so the most similar
        // is last and the predictors walk from the end. Example: similarities {0.0, 0.9, 0.2} give
        // indices {0, 2, 1}, making item 1 the first neighbour; elm itself, with its 0.0 diagonal,
        // sorts toward the front.
        int[][] sortedInstanceInxArrr = new int[similarityMatrix.length][similarityMatrix.length];
        for (int elm = 0; elm < similarityMatrix.length; elm++) {
            int[] indexArr = new int[similarityMatrix.length];
            for (int inx = 0; inx < similarityMatrix.length; inx++) {
                indexArr[inx] = inx;
            }
            quickSort.sort(tempSimilarityMatrix[elm], indexArr);
            for (int inx = 0; inx < similarityMatrix.length; inx++) {
                sortedInstanceInxArrr[elm][inx] = indexArr[inx];
            }
        }

        // The predictors write into this separate array rather than into the input's array.
        double[][] copyMatrix = new double[incompleteMatrixCF.getNumOfRows()][incompleteMatrixCF.getNumOfColumns()];
        MatrixCF.copyFromMatrixToMatrix(incompleteMatrixCF.getMatrix(), copyMatrix);

        // Proximity prediction adds a similarity-weighted average of neighbour deviations to the
        // target's own average, then rounds to the nearest half.
        if (predictionType == PredictionMetricType.Proximity) {
            if (nnType == NearestNeighbourType.InstanceBasedKNN) {
                // Instance-based prediction uses column averages and neighbouring columns within
                // the same row.
                copyMatrix = PredictionMetric.calculateItemBasedProximityFullPrediction(
                        incompleteMatrixCF, copyMatrix, similarityMatrix, sortedInstanceInxArrr, kNNVal);
            } else if (nnType == NearestNeighbourType.SolverBasedKNN) {
                // Solver-based prediction uses row averages. Example: row average 3.0 and
                // neighbours with similarities 0.8 and 0.2 deviating +1 and -1 from their own
                // averages give 3.0 + (0.8 - 0.2) / 1.0 = 3.6, stored as 3.5; columns with no
                // entries stay -99.
                copyMatrix = PredictionMetric.calculateProximityFullPrediction(
                        incompleteMatrixCF, copyMatrix, similarityMatrix, sortedInstanceInxArrr, kNNVal);
            }
        } else if (predictionType == PredictionMetricType.Weighted) {
        } else if (predictionType == PredictionMetricType.PureWeighted) {
        } else {
            // All three enum values are handled above, so only a null prediction type reaches
            // this, and it terminates the JVM.
            System.out.println(" >> Unidentified PredictionMetricType : " + predictionType + " !!");
            System.exit(-1);
        }

        // The filled copy is returned wrapped in a new MatrixCF.
        return incompleteMatrixCF = new MatrixCF(copyMatrix);
    }
}
