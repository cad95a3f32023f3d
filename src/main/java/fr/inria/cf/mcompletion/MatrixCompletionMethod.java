/*
 * Abstract base whose single apply method maps one MatrixCF to another.
 */
package fr.inria.cf.mcompletion;

import fr.inria.cf.object.MatrixCF;

public abstract class MatrixCompletionMethod {

	public abstract MatrixCF apply(MatrixCF incompleteMatrixCF); 
	
}
