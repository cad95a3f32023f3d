package fr.inria.cf.mcompletion;

import fr.inria.cf.object.MatrixCF;

/**
 * Applies a matrix completion method to an input matrix.
 *
 */
public class MatrixCompletion {
	
	
	private String matrixFile;
	
	private MatrixCompletionMethod mComplMethod;

	private MatrixCF inputMatrixCF;
	
	private MatrixCF filledMatrixCF;
	
	
	
	public MatrixCompletion(
			MatrixCF inputMatrixCF,
			MatrixCompletionMethod mComplMethod){
		
		this.inputMatrixCF = inputMatrixCF;
		
		this.mComplMethod = mComplMethod;
	}
	
	
	
	public MatrixCF completeMatrix(){
		
		// A full matrix skips the method, and a copy of it is returned.
		if(inputMatrixCF.getTotalNumOfNonEmptyEntries() == inputMatrixCF.getTotalNumOfEntries()){
			
			System.out.println(" << @MatrixCompletionMethod >> the matrix given in "+matrixFile+" is already FULL !");
			
			filledMatrixCF = MatrixCF.getStaticCopyOfAMatrixCF(inputMatrixCF);
			
		}else{
		
			//initially filled matrix completion is equal to incomplete one.
			filledMatrixCF = MatrixCF.getStaticCopyOfAMatrixCF(inputMatrixCF);
			
			
			
			//apply specified matrix completion algorithm
			filledMatrixCF = mComplMethod.apply(filledMatrixCF);	
		}
		
		
		return filledMatrixCF;
	}

	
	
	
	
	
	
	//ACCESS METHODS
	public MatrixCF getInputMatrixCF() {
		return inputMatrixCF;
	}

	

	public MatrixCF getFilledMatrixCF() {
		return filledMatrixCF;
	}
	
	
	
}//class
