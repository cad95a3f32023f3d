/*
 * Scores a predicted matrix against the original one. The error and match-ratio metrics are
 * averaged over a list of index pairs, while the per-row ratio scans every cell. All methods are
 * static and share no state, and NormalizedMeanAbsoluteError reuses MeanAbsoluteError.
 */
package fr.inria.cf.mcompletion;

import java.util.ArrayList;

public class EvaluationMetric {

	
	public static double MeanAbsoluteError(
			double[][] matrixPredicted,
			double[][] matrixOriginal,
			ArrayList<int[]> predictedIJList){
		
		double mae = 0;
		
		for(int[] ij:predictedIJList){
			
			// Each pair is read as {row, column}; for example, predicted 3.0 against original 1.5
			// adds 1.5.
			mae += Math.abs(matrixPredicted[ij[0]][ij[1]] - matrixOriginal[ij[0]][ij[1]]);
			
			//check NaN mae !
			if(Double.isNaN(mae))
				System.out.print(" >> MAE is NaN !");
			
		}
		
		
		
		// An empty pair list gives 0/0, which is NaN.
		return mae /= predictedIJList.size();
		
	}//MeanAbsoluteError
	
	
	public static double NormalizedMeanAbsoluteError(
			double[][] matrixPredicted,
			double[][] matrixOriginal,
			ArrayList<int[]> predictedIJList,
			double rMin,
			double rMax){
		
		double mae = MeanAbsoluteError(matrixPredicted, matrixOriginal, predictedIJList);
		
		// For example, an MAE of 1.5 with rMin 1 and rMax 4 gives 1.5/3 = 0.5.
		return mae/(rMax - rMin);
	}
	
	public static double RootMeanSquaredError(
			double[][] matrixPredicted,
			double[][] matrixOriginal,
			ArrayList<int[]> predictedIJList){
		
		double rmse = 0;
		
		for(int[] ij:predictedIJList){
			
			rmse += Math.pow(matrixPredicted[ij[0]][ij[1]] - matrixOriginal[ij[0]][ij[1]], 2);
			
		}
		
		
		
		return Math.sqrt(rmse /= predictedIJList.size());
		
	}//RootMeanSquaredError
	
	
	
	public static double TruePredictionRatio(
			double[][] matrixPredicted,
			double[][] matrixOriginal,
			ArrayList<int[]> predictedIJList){
		
		double trueRatio = 0;
		
		for(int[] ij:predictedIJList){
			
			// Exact double equality, so only identical values count.
			if(matrixPredicted[ij[0]][ij[1]] == matrixOriginal[ij[0]][ij[1]]){
				trueRatio++;
			}//true-prediction ratio
			
		}
		
		return trueRatio /= predictedIJList.size();
	}
	
	
	public static double[] TruePredictionRatioPerAlgorithm(
			double[][] matrixPredicted,
			double[][] matrixOriginal){
		
		double[] trueRatioPerAlgorithm = new double[matrixOriginal.length];
		
		double trueRatio = 0;
		for(int i=0; i< matrixOriginal.length; i++){
			trueRatio = 0;
			for(int j=0; j< matrixOriginal[0].length; j++){
			
				if(matrixPredicted[i][j] == matrixOriginal[i][j]){
					trueRatio++;
				}
			}
			
			// Divides by the first row's length, so every row is taken to have that many columns.
			trueRatioPerAlgorithm[i] = trueRatio /= matrixOriginal[0].length;
		}
		
		
		
		return trueRatioPerAlgorithm;
		
	}//TruePredictionRatioPerAlgorithm
}
