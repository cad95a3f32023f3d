/*
 * Computes similarity scores between two rows or two columns of a double matrix, or between two
 * feature vectors. Pearson variants centre entries on per-row or per-column values from MatrixCF,
 * cosine variants divide a dot product by the product of Jama Frobenius norms, and the distance
 * variants score 1 over the square root of a summed difference. Overloads taking a list of common
 * indexes compare only those positions, picked along rows or columns by OrientationType. Every
 * method is static and keeps no state.
 */
package fr.inria.cf.mcompletion;

import Jama.Matrix;

import fr.inria.cf.object.MatrixCF;

import java.util.ArrayList;

public class SimilarityMetric {
	
	/**
	 * Sums, over every column, the product of each row's entries minus that row's getAvgOfRows
	 * value, then divides by the product of the square roots of the squared deviation sums; a zero
	 * deviation sum in either row makes the result NaN or infinite.
	 */
	public static double calculatePearsonCCSimilarity(double[][] matrix, int user1Index, int user2Index){
		double similarity = 0;
		MatrixCF matrixCF = new MatrixCF(matrix);
		/*
		 * calculating similarity
		 */
		for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
			similarity += 
					(matrix[user1Index][j] - matrixCF.getAvgOfRows()[user1Index]) * 
					(matrix[user2Index][j] - matrixCF.getAvgOfRows()[user2Index]); 
		}
		/*
		 * calculating the denominator terms
		 */
		double tempDenom1 = 0.0, tempDenom2 = 0.0;
		for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
			tempDenom1 += Math.pow( (matrix[user1Index][j] - matrixCF.getAvgOfRows()[user1Index]), 2.0);		
			tempDenom2 += Math.pow( (matrix[user2Index][j] - matrixCF.getAvgOfRows()[user2Index]), 2.0);		
		}
		similarity /= (Math.sqrt(tempDenom1) * Math.sqrt(tempDenom2));
		return similarity;
	}
	
	/**
	 * Cosine of two whole rows; for rows (1, 0) and (1, 1) the dot product 1 over norms 1 and
	 * about 1.414 gives about 0.707.
	 */
	public static double calculateCosineSimilarity(double[][] matrix, int firstIndex, int secondIndex){
		double similarity = 0;
		
		// Wrapping each row as a 1 x n Jama matrix makes first times the transpose of second a 1 x
		// 1 matrix holding the dot product; rows of unequal length make Jama's times reject the
		// sizes.
		Matrix firstVector = new Matrix(new double[][]{matrix[firstIndex]});
		Matrix secondVector = new Matrix(new double[][]{matrix[secondIndex]});
		
		// An all-zero row gives 0/0, which is NaN.
		similarity = firstVector.times(secondVector.transpose()).get(0, 0) / (firstVector.normF() * secondVector.normF());
		return similarity;
	}
	
	/*
	 * can be used only for finding similarity between two rows or two columns
	 */
	public static double calculateCosineSimilarity(double[][] matrix, int firstIndex, int secondIndex, ArrayList<Integer> listOfCommonRankedIndexes, OrientationType orientType){
		double similarity = 0;
		
		/*
		 * extracting common ranked algorithms/instances of two solvers/instances
		 */
		double[][] firstVectorMat = new double[1][listOfCommonRankedIndexes.size()];
		double[][] secondVectorMat = new double[1][listOfCommonRankedIndexes.size()];
		
		// inx is the next free slot, so the k-th listed index fills position k whatever its matrix
		// index.
		int inx = 0;
		for (Integer i : listOfCommonRankedIndexes) {
			// RowBased compares two rows at the listed columns; ColumnBased compares two columns
			// at the listed rows.
			if (orientType == OrientationType.RowBased){
				firstVectorMat[0][inx] = matrix[firstIndex][i];
				secondVectorMat[0][inx] = matrix[secondIndex][i];				
			} else if (orientType == OrientationType.ColumnBased){
				firstVectorMat[0][inx] = matrix[i][firstIndex];
				secondVectorMat[0][inx] = matrix[i][secondIndex];				
			} else{
				if (orientType == null)
					System.out.println(" >> Invalid OrientationType : null !");
				else
					System.out.println(" >> Invalid OrientationType : " + orientType.toString());
				// Any other orientation ends the JVM with status -1, but only inside the loop, so
				// an empty list never reaches this check.
				System.exit(-1);
			}
			inx++;
		} // for
		/*
		 * calculating cosine similarity
		 */
		if (listOfCommonRankedIndexes.size() > 0){
			Matrix firstVector = new Matrix(firstVectorMat);
			Matrix secondVector = new Matrix(secondVectorMat);
			similarity = firstVector.times(secondVector.transpose()).get(0, 0) / (firstVector.normF() * secondVector.normF());
			if (similarity == 1)
				System.out.print("");
		}
		return similarity;
	}
	
	/**
	 * Same extraction as the cosine overload, then scores 1 over the Euclidean distance; for (1,
	 * 2) and (4, 6) the squared differences 9 and 16 sum to 25, giving 1/5 = 0.2.
	 */
	public static double calculateEuclideanSimilarity(double[][] matrix, int firstIndex, int secondIndex, ArrayList<Integer> listOfCommonRankedIndexes, OrientationType orientType){
		double similarity = 0;
		/*
		 * extracting common ranked algorithms/instances of two solvers/instances
		 */
		double[] firstVector = new double[listOfCommonRankedIndexes.size()];
		double[] secondVector = new double[listOfCommonRankedIndexes.size()];
	
		int inx = 0;
		for (Integer i : listOfCommonRankedIndexes) {
			if (orientType == OrientationType.RowBased){
				firstVector[inx] = matrix[firstIndex][i];
				secondVector[inx] = matrix[secondIndex][i];				
			} else if (orientType == OrientationType.ColumnBased){
				firstVector[inx] = matrix[i][firstIndex];
				secondVector[inx] = matrix[i][secondIndex];				
			} else{
				if (orientType == null)
					System.out.println(" >> Invalid OrientationType : null !");
				else
					System.out.println(" >> Invalid OrientationType : " + orientType.toString());
				System.exit(-1);
			}
			inx++;
		} // for
		/*
		 * calculating euclidean distance
		 */
		for (int i = 0; i < firstVector.length; i++) {
			similarity += Math.pow((firstVector[i] - secondVector[i]), 2);
		}
		// Identical vectors or an empty list leave the sum at 0, so the score is positive
		// infinity; larger distances give smaller scores.
		similarity = 1.0 / Math.sqrt(similarity);
		if (Double.isInfinite(similarity)){
			System.out.println();
		}
		return similarity;
	}
	
	/*
	 * cosine similarity between two feature vectors
	 */
	public static double calculateCosineSimilarity(double[] firstFeatureVector, double[] secondFeatureVector){
		double similarity = 0;
		double[][] firstVectorMat = new double[1][firstFeatureVector.length];
		double[][] secondVectorMat = new double[1][secondFeatureVector.length];
		for(int i = 0; i < firstFeatureVector.length; i++){
			firstVectorMat[0][i] = firstFeatureVector[i];
			secondVectorMat[0][i] = secondFeatureVector[i];
		} // for
		
		/*
		 * calculating cosine similarity
		 */
		if(firstVectorMat.length > 0){
			Matrix firstVector = new Matrix(firstVectorMat);
			Matrix secondVector = new Matrix(secondVectorMat);
			similarity = firstVector.times(secondVector.transpose()).get(0, 0) / (firstVector.normF() * secondVector.normF());
		}
		
		return similarity;
	}
	
	/**
	 * Returns 1 over the distance, not the distance, so equal vectors give positive infinity.
	 */
	public static double calculateEuclideanDistance(double[] firstFeatureVector, double[] secondFeatureVector){
		double similarity = 0;
		for (int i = 0; i < firstFeatureVector.length; i++){
			similarity += Math.pow((firstFeatureVector[i] - secondFeatureVector[i]), 2);
		}
		return 1 / Math.sqrt(similarity);
	}
	
	/**
	 * Sums absolute differences and returns 1 over that sum's square root; for (0, 0) and (1, 3)
	 * the sum 4 gives 0.5.
	 */
	public static double calculateManhattanDistance(double[] firstFeatureVector, double[] secondFeatureVector){
		double similarity = 0;
		for (int i = 0; i < firstFeatureVector.length; i++){
			similarity += Math.abs(firstFeatureVector[i] - secondFeatureVector[i]);
		}
		return 1 / Math.sqrt(similarity);
	}
	
	/**
	 * Centres only the common positions, but on row or column values computed by a MatrixCF built
	 * over the whole matrix; an empty list leaves every sum at 0 and returns NaN.
	 */
	public static double calculatePearsonCCSimilarity(double[][] matrix, int firstIndex, int secondIndex, ArrayList<Integer> listOfCommonRankedIndexes, OrientationType orientType) {
		MatrixCF matrixCF = new MatrixCF(matrix);
		double nom = 0;
		double denom1 = 0, denom2 = 0;
		double tempDiff1 = 0, tempDiff2 = 0;
		for (Integer i : listOfCommonRankedIndexes) {
			if (orientType == OrientationType.RowBased){
				tempDiff1 = matrix[firstIndex][i] - matrixCF.getAvgOfRows()[firstIndex]; 
				tempDiff2 = matrix[secondIndex][i] - matrixCF.getAvgOfRows()[secondIndex]; 
			} else if (orientType == OrientationType.ColumnBased){
				tempDiff1 = matrix[i][firstIndex] - matrixCF.getAvgOfColumns()[firstIndex]; 
				tempDiff2 = matrix[i][secondIndex] - matrixCF.getAvgOfColumns()[secondIndex]; 
			} else{
				if (orientType == null)
					System.out.println(" >> Invalid OrientationType : null !");
				else
					System.out.println(" >> Invalid OrientationType : " + orientType.toString());
				System.exit(-1);
			}
			nom += (tempDiff1 * tempDiff2);
			denom1 +=  Math.pow(tempDiff1, 2);
			denom2 +=  Math.pow(tempDiff2, 2);
			if (denom1 == 0 || denom2 == 0)
				System.out.print(" >> denom1 || denom2 is zero ! ");
		}
		return (nom / (Math.sqrt(denom1) * Math.sqrt(denom2)));
	}
	
	public static void printCosineSimilarity(double[][] matrix, int firstIndex, int secondIndex){
		System.out.println("\nCosine similarity row #" + firstIndex + " - row #" + secondIndex + " : ");
		System.out.println(calculateCosineSimilarity(matrix, firstIndex, secondIndex));
		System.out.println();
	}

}
