package fr.inria.cf.mcompletion;

import fr.inria.cf.object.MatrixCF;

public class NaiveBayes extends MatrixCompletionMethod{

	private double[] calculatePriorProbabilities(
			MatrixCF incompleteMatrixCF, 
			int rowInx) {
		//P(XY|C) := P(X|C) * P(Y|C)
		//P(C|X) / P(C) := P(X|C) / P(X)

		//Assuming P(C) and (X) are independent
		
		
		int numOfPossibleRanks 
			= incompleteMatrixCF.getNumOfRows() * 2 - 1;
		// Rank values run from 1 to the number of rows in steps of 0.5, giving 2·rows − 1 of them.
		// Four rows give seven values: 1, 1.5, …, 4.
		int numNonEmptyEntries 
			= incompleteMatrixCF.getNumOfNonEmptyEntriesPerRow()[rowInx];
		
		//priorProbabilities of each rankValue of a row 'rowInx'
		double priorProbArr[] =  new double[numOfPossibleRanks];
	
		
		
		double tempCnt = 0;
		for(int rnkInx=1; rnkInx <= numOfPossibleRanks; rnkInx++){
			
			tempCnt = 0;
			for(int instInx=0; instInx < incompleteMatrixCF.getNumOfColumns(); instInx++){
	
				// Index r stands for rank value 1 + (r−1)·0.5. Half steps are exact in double, so
				// == matches. Unknown -99 cells never match.
				if(incompleteMatrixCF.getMatrix()[rowInx][instInx] == 1 + (rnkInx-1) * 0.5){
					tempCnt++;
				}
			}
	
			// Dividing by the row's non-empty count gives NaN for each rank when the row has no
			// known entries.
			priorProbArr[rnkInx-1] = tempCnt / numNonEmptyEntries;
		}
		
		return priorProbArr;
	}

	
	
	
	/**
	 * Rank prediction for an unknown entry; not implemented,
	 * always throws an Error.
	 * 
	 * 
	 * @param incompleteMatrixCF
	 * @param rowInx
	 * @param columnInx
	 * @return
	 */
	private double predictRank(
			MatrixCF incompleteMatrixCF,
			int rowInx, 
			int columnInx) {
		throw new Error("Unresolved compilation problems: \n\tSyntax error, insert \"AssignmentOperator Expression\" to complete Assignment\n\tSyntax error, insert \";\" to complete Statement\n\tTODO cannot be resolved to a variable\n");
	}	
	

	
	/**
	 * Apply Naive Bayes algorithm to a given (incomplete) Matrix,
	 * which unknown places filled by -99.0.
	 * Numerical matrix completion type.
	 * Assuming P(C) and P(X) are *independent.
	 * 
	 * 
	 * @param incompleteMatrixCF
	 */
	@Override
	public MatrixCF apply(MatrixCF incompleteMatrixCF){
		
		double[][] copyMatrix = new double[incompleteMatrixCF.getNumOfRows()][incompleteMatrixCF.getNumOfColumns()];
		MatrixCF.copyFromMatrixToMatrix(incompleteMatrixCF.getMatrix(), copyMatrix);
		
		
		//for each unknown entry of algorithm, predict its performance by using Naive Bayes
		for(int algInx=0; algInx < incompleteMatrixCF.getNumOfRows(); algInx++){
			
			for(int instInx=0; instInx < incompleteMatrixCF.getNumOfColumns(); instInx++){

				// Only cells exactly equal to -99 are treated as unknown and predicted.
				if(copyMatrix[algInx][instInx] == -99)
					copyMatrix[algInx][instInx] = predictRank(incompleteMatrixCF, algInx, instInx);
			}//for-instInx
		}//for-algInx
		
		
		//fill the incomplete matrix with copyMatrix after completing unknown ranking entries. 
		incompleteMatrixCF = new MatrixCF(copyMatrix);
		
		//matrix after Naive Bayes
		return incompleteMatrixCF;		
	}
	
}
