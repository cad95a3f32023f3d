/*
 * Base for cold-start completion strategies: subclasses implement apply to fill a MatrixCF from a
 * feature matrix and can use the package-private helpers here. setUVMatricesUsingSVD factors a
 * matrix into a rank-k U and V pair through Colt's SVD. The min-max helpers rescale each column
 * into 0..1 and back, and deNormalizeUMatrix inverts normalizeUMatrix when given the same source U
 * matrix.
 */
package fr.inria.cf.coldstart;

import cern.colt.matrix.DoubleFactory2D;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;
import cern.colt.matrix.linalg.Algebra;
import cern.colt.matrix.linalg.SingularValueDecomposition;

import fr.inria.cf.object.MatrixCF;

import java.util.ArrayList;

abstract public class ColdStartMethod {


    /**
     * Receives the copy made by ColdStart.completeMatrix and returns the matrix that caller hands
     * back as the completed result.
     */
    abstract public MatrixCF apply(MatrixCF inputMatrixCF, double[][] featureMatrix);



    /**
     * Returns U first and V second. U has one row per column of matrix and V one column per row,
     * so U times V approximates the transpose of matrix, with the top k singular values folded
     * into V. k must not exceed the smaller dimension, or the views below go out of range.
     */
    ArrayList<double[][]> setUVMatricesUsingSVD(double[][] matrix, int k) {
        Algebra alg = new Algebra();

        double[][] tempTranspose = MatrixCF.getTransposeOfAMatrix(matrix);

        // replace all NaN entries by the number of columns
        for (int j = 0; j<tempTranspose.length; j++) {
            // tempTranspose[0].length is the row count of the original matrix, so NaNs in a 4 x 3
            // input are filled with 4.
            for (int i=0; i<tempTranspose[0].length; i++) {
                if (Double.isNaN(tempTranspose[j][i]))
                    tempTranspose[j][i] = tempTranspose[0].length;
            }
        }


        // the SVD needs at least as many rows as columns
        boolean isLessIntance = false;
        // For example, a 3 x 5 input becomes 5 x 3 and is used as is, while a 5 x 3 input becomes
        // 3 x 5 and is flipped back to 5 x 3 with the flag set.
        if (tempTranspose.length < tempTranspose[0].length) {
            isLessIntance = true;
            tempTranspose = MatrixCF.getTransposeOfAMatrix(tempTranspose);
        }


        DenseDoubleMatrix2D dfMatrix = (DenseDoubleMatrix2D) DoubleFactory2D.dense.make(tempTranspose);
        SingularValueDecomposition svd = new SingularValueDecomposition(dfMatrix);

        System.out.println("\nSingularValueDecomposition\n---------------");
        DoubleMatrix2D Sk = svd.getS().viewPart(0, 0, k, k); // singular value matrix k x k
        DoubleMatrix2D U = svd.getU();
        DoubleMatrix2D Uk = U.viewPart(0, 0, U.rows(), k).copy(); // m x k rank svd U matrix
        DoubleMatrix2D VPrime = alg.transpose(svd.getV()); // the transpose of matrix V
        DoubleMatrix2D VPrimek = VPrime.viewPart(0, 0, k, VPrime.columns()).copy(); // k x vPrime rank svd V' matrix

        double[][] UMatrix = null;
        double[][] VMatrix = null;

        if (isLessIntance) { // the matrix was transposed, so Uk and V'k swap roles
            UMatrix = alg.transpose(VPrimek).toArray();
            VMatrix = alg.mult(Sk, alg.transpose(Uk)).toArray();
        }
        else {
            UMatrix = Uk.toArray();
            VPrimek = alg.mult(Sk, VPrimek);
            VMatrix = VPrimek.toArray();
        }

        ArrayList<double[][]> UVMatrixPair = new ArrayList<>();
        UVMatrixPair.add(UMatrix);
        UVMatrixPair.add(VMatrix);
        return UVMatrixPair;

    }



    /**
     * Scales each column by (x - min) / (max - min), so a column 2, 4, 6 becomes 0, 0.5, 1; a
     * column whose max equals its min becomes all zeros instead of dividing by zero.
     */
    double[][] normalizeMatrix(double[][] fMatrix) {
        MatrixCF fMatrixCF = new MatrixCF(fMatrix);
        for (int i = 0; i < fMatrixCF.getNumOfRows(); i++) {
            for (int j = 0; j < fMatrixCF.getNumOfColumns(); j++) {
                if (fMatrixCF.getMaxOfColumns()[j] - fMatrixCF.getMinOfColumns()[j] == 0) // max of a column - min of the same column == 0
                    fMatrixCF.getMatrix()[i][j] = 0.0;
                else
                    fMatrixCF.getMatrix()[i][j] = (fMatrixCF.getMatrix()[i][j] - fMatrixCF.getMinOfColumns()[j]) / (fMatrixCF.getMaxOfColumns()[j] - fMatrixCF.getMinOfColumns()[j]);

                if (Double.isNaN(fMatrixCF.getMatrix()[i][j]))
                    System.out.print(" << normalizeMatrix >> fMatrixCF.getMatrix()[i][j]) is NaN !!");
            }
        }

        return fMatrixCF.getMatrix();
    }


    /**
     * Uses the same column scaling as normalizeMatrix, but reads the values from UMatrix and
     * writes the result into a fresh array.
     */
    double[][] normalizeUMatrix(double[][] UMatrix) {
        MatrixCF UMatrixCF = new MatrixCF(UMatrix);
        double[][] newMatrix = new double[UMatrixCF.getNumOfRows()][UMatrixCF.getNumOfColumns()];
        for (int i = 0; i < UMatrixCF.getNumOfRows(); i++) {
            for (int j = 0; j < UMatrixCF.getNumOfColumns(); j++) {
                if (UMatrixCF.getMaxOfColumns()[j] - UMatrixCF.getMinOfColumns()[j] == 0)
                    newMatrix[i][j] = 0.0;
                else
                    newMatrix[i][j] = (UMatrix[i][j] - UMatrixCF.getMinOfColumns()[j]) / (UMatrixCF.getMaxOfColumns()[j] - UMatrixCF.getMinOfColumns()[j]);
            }
        }

        return newMatrix;
    }

    /**
     * maps a normalised U matrix back to the column ranges of the given U matrix
     */
    double[][] deNormalizeUMatrix(double[][] normalisedUMatrix, double[][] UMatrix) {
        // Inverse of normalizeUMatrix for the same UMatrix: 0.5 in a column ranging 2..6 gives 0.5
        // * 4 + 2 = 4, and a constant column, normalised to 0, comes back as its constant.
        MatrixCF UMatrixCF = new MatrixCF(UMatrix);
        double[][] newMatrix = new double[UMatrixCF.getNumOfRows()][UMatrixCF.getNumOfColumns()];
        for (int i = 0; i < normalisedUMatrix.length; i++) {
            for (int j = 0; j < UMatrixCF.getNumOfColumns(); j++) {
                newMatrix[i][j] = normalisedUMatrix[i][j] * (UMatrixCF.getMaxOfColumns()[j] - UMatrixCF.getMinOfColumns()[j]) + UMatrixCF.getMinOfColumns()[j];
            }
        }

        return newMatrix;
    }

}
