package fr.inria.cf.main;

import fr.inria.cf.coldstart.ColdStart;
import fr.inria.cf.coldstart.ColdStartMethod;
import fr.inria.cf.mcompletion.MatrixCompletion;
import fr.inria.cf.mcompletion.MatrixCompletionMethod;
import fr.inria.cf.object.MatrixCF;

import java.util.ArrayList;

/**
 * Algorithm recommendation: fills the unknown (-99) entries of an algorithm x instance matrix.
 * Matrix completion runs first; in ColdStart mode the instances whose column was wholly empty in
 * the input are then predicted by the cold-start method from their feature rows.
 */
public class ARSAlgorithmSelector {

	private ARSType arsType;

	public ARSAlgorithmSelector(ARSType arsType) {
		this.arsType = arsType;
	}

	/**
	 * Returns a new matrix of predicted values; inputMatrixCF is left untouched. featureMatrix
	 * holds one row per input column and, like cStartMethod, is only read in ColdStart mode.
	 */
	public MatrixCF apply(MatrixCF inputMatrixCF, double[][] featureMatrix,
			MatrixCompletionMethod mComplMethod, ColdStartMethod cStartMethod) {

		MatrixCF predictedMatrixCF = new MatrixCompletion(inputMatrixCF, mComplMethod).completeMatrix();

		// A full input needs no prediction; completeMatrix returns a copy of it.
		if (predictedMatrixCF == null) {
			predictedMatrixCF = MatrixCF.getStaticCopyOfAMatrixCF(inputMatrixCF);
		}

		ArrayList<Integer> emptyColumnList = inputMatrixCF.getEmptyColumnList();
		if (arsType == ARSType.ColdStart && emptyColumnList.size() > 0) {

			// The instances without any entry are left to the cold-start method, whatever the
			// completion method put there.
			double[][] matrix = predictedMatrixCF.getMatrix();
			for (int j : emptyColumnList) {
				for (int i = 0; i < matrix.length; i++) {
					matrix[i][j] = MatrixCF.getEmptyvalue();
				}
			}

			predictedMatrixCF = new ColdStart(new MatrixCF(matrix), featureMatrix, cStartMethod).completeMatrix();
		}

		return predictedMatrixCF;
	}
}
