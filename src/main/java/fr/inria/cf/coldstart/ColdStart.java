package fr.inria.cf.coldstart;

import fr.inria.cf.object.MatrixCF;

/**
 * Fills the empty entries of a MatrixCF with a ColdStartMethod, passing the feature matrix along.
 */
public class ColdStart 
{
    private String matrixFile;
    private ColdStartMethod cStartMethod;

    private MatrixCF inputMatrixCF;
    private MatrixCF filledMatrixCF;
    private double[][] featureMatrix;


    public ColdStart(MatrixCF inputMatrixCF, double[][] featureMatrix, ColdStartMethod cStartMethod) {
        this.inputMatrixCF = inputMatrixCF;
        this.featureMatrix = featureMatrix;
        this.cStartMethod = cStartMethod;
    }




    /**
     * it does the call to the cold start method
     * @return filledMatrixCF, the completed matrix
     */
    public MatrixCF completeMatrix() {

        // Matrix Filling, if it is needed
        if (inputMatrixCF.getTotalNumOfNonEmptyEntries() == inputMatrixCF.getTotalNumOfEntries()) {
            System.out.println(new StringBuilder(" << @MatrixCompletionMethod >> the matrix given in ").append(matrixFile)
                    .append(" is already FULL !").toString());
            filledMatrixCF = MatrixCF.getStaticCopyOfAMatrixCF(inputMatrixCF);
        } else {

            //
            // inputMatrixCF is left untouched, the method works on a copy
            //
            filledMatrixCF = MatrixCF.getStaticCopyOfAMatrixCF(inputMatrixCF);

            // The result replaces the copy, so only the returned matrix is sure to hold the filled
            // values.
            filledMatrixCF = cStartMethod.apply(this.filledMatrixCF, this.featureMatrix);

        }

        // A full matrix is returned as a copy of the input.
        return filledMatrixCF;

    }





}
