/*
 * Scores how well a predicted matrix orders the rows of an original matrix, column by column, as a
 * ratio of discounted cumulative gains. Both matrices are transposed so each column becomes a row,
 * and each row is sorted with QuickSort through an index array. Gains are always read from the
 * original values, which serve as ranks.
 */
package fr.inria.cf.analyse;

import fr.inria.cf.util.QuickSort;

public class NDCG {

	/**
	 * Gains from all columns are summed into one DCG and one ideal DCG before dividing, giving a
	 * single ratio rather than a mean of per-column ratios. Example with 4 rows: an original value
	 * of 1 at position 1 gives score 4-1+1 = 4 and gain (2^4-1)/log2(3) ≈ 9.46. A k of 0 or less
	 * leaves both sums at 0, so the result is NaN. predictedMatrix must be at least as large as
	 * originalMatrix.
	 */
	public double normalizedDiscountedGainK( double[][] originalMatrix, double[][] predictedMatrix, int k ){
		QuickSort quickSort = new QuickSort();
		double dcgk = 0.0, idcgk = 0.0; 
		
		double[][] transposeORG = new double[originalMatrix[0].length][originalMatrix.length]; 
		double[][] transposePRD = new double[originalMatrix[0].length][originalMatrix.length];
		int[][] sortedInstanceInxArrORG = new int[originalMatrix[0].length][originalMatrix.length]; 
		int[][] sortedInstanceInxArrPRD = new int[originalMatrix[0].length][originalMatrix.length];
		
		for ( int i=0; i<transposeORG.length; i++ ){
			for ( int j=0; j<transposeORG[0].length; j++ ){
				transposeORG[i][j] = originalMatrix[j][i];
				transposePRD[i][j] = predictedMatrix[j][i];
			}
		}
		
		// sort each row of the transposed original and predicted matrix
		for ( int i=0; i<transposeORG.length; i++ ){
			int[] indexArrORG = new int[transposeORG[0].length];
			for ( int inx=0; inx<transposeORG[0].length; inx++ ) indexArrORG[inx] = inx;
				
			double[] tempVector = new double[transposeORG[0].length];
			// Sorting runs on a copy, so transposeORG keeps its values for the gain lookups by
			// original index.
			System.arraycopy( transposeORG[i], 0, tempVector, 0, transposeORG[0].length );
			
			quickSort.sort( tempVector, indexArrORG );
			for( int inx=0; inx<transposeORG[0].length; inx++ ){
				sortedInstanceInxArrORG[i][inx] = indexArrORG[inx];
			}
			
			int[] indexArrPRD = new int[transposePRD[0].length];
			for ( int inx=0; inx<transposePRD[0].length; inx++ ) indexArrPRD[inx] = inx;
				
			tempVector = new double[transposePRD[0].length];
			System.arraycopy( transposePRD[i], 0, tempVector, 0, transposePRD[0].length );
			
			quickSort.sort( tempVector, indexArrPRD );
			for( int inx=0; inx<transposePRD[0].length; inx++ )	sortedInstanceInxArrPRD[i][inx] = indexArrPRD[inx];
			
			if ( k > sortedInstanceInxArrPRD[0].length ){
				System.out.println( "k is bigger than the corresponding dimension of the matrix. Set k to the size of the matrix." );
				k = sortedInstanceInxArrPRD[0].length;
			}
			
			double tempScore = 0.0;
			for ( int kInx=1; kInx<=k; kInx++ ){
				tempScore = transposeORG[0].length-transposeORG[i][sortedInstanceInxArrPRD[i][kInx-1]] + 1;
				dcgk += (Math.pow(2.0, tempScore) - 1.0) / log2( kInx+2 );
				
				tempScore = transposeORG[0].length-transposeORG[i][sortedInstanceInxArrORG[i][kInx-1]] + 1;
				idcgk += (Math.pow(2.0, tempScore) - 1.0) / log2( kInx+2 );
			}
		}
		
		return dcgk / idcgk;
	}

	private double log2( double val ){
		return Math.log( val ) / Math.log( 2.0 );
	}
	
}
