package fr.inria.cf.mcompletion;

import fr.inria.cf.object.MatrixCF;

import java.util.ArrayList;

/**
 * Includes different prediction metrics
 * Weighted and Proximity Based
 * 
 */
public class PredictionMetric {

	/**
	 * Calculates all values matrix whose cell values are -99
	 * Weighted calculation is only applied to cells which include -99
	 * 
	 * @param rankMatrix
	 * @param sortedInstanceInxArrr
	 * @param kNN
	 */
	public static double[][] calculatePureWeightedFullPrediction(double[][] rankMatrix, 
			double[][] similarityMatrix, int[][] sortedInstanceInxArrr, int kNN){
		// -99.0 marks an empty cell, and only those cells are predicted. The matrix is changed in
		// place and returned. Each list entry pairs a neighbour's similarity with its value, and
		// the weights are normalised by their sum.
		double nom, denom;
		int indexInx, secondAlgInx;
		double tempSimTotal;
		ArrayList<double[]> tempSimilarityRankValuesList = new ArrayList<double[]>();

		// Cells filled earlier in the same pass no longer read -99, so they vote for later cells.
		for(int i=0; i<rankMatrix.length; i++){
			for(int j=0; j<rankMatrix[0].length; j++){
				if(rankMatrix[i][j]==-99.0){
					nom=0;
					denom=0;
					tempSimTotal=0;
					// Neighbours are read from the end of the sorted row, most similar first. When
					// a neighbour has no value, kInx is stepped back, so kNN counts only voting
					// neighbours. The walk also stops once every index has been seen, so fewer
					// than kNN may vote. The cell's own row holds -99 here and never votes.
					indexInx = sortedInstanceInxArrr[i].length-1;
					for(int kInx=0; kInx<kNN; kInx++){
						secondAlgInx = sortedInstanceInxArrr[i][indexInx];
						// neighbours without a value for this column do not vote
						if(rankMatrix[secondAlgInx][j]==-99.0){
							kInx--;
						}
						else{
							tempSimTotal+=similarityMatrix[i][secondAlgInx];
							tempSimilarityRankValuesList.add(new double[]{similarityMatrix[i][secondAlgInx], rankMatrix[secondAlgInx][j]});
						}
						indexInx--;
						if(indexInx < 0){
							break;
						}
					}
					rankMatrix[i][j]=0.0;
					for(double[] tempSimVal: tempSimilarityRankValuesList){
						rankMatrix[i][j] += (tempSimVal[0]/tempSimTotal)*tempSimVal[1];
					}
					// rounding values to nearest half
					double fracPart = rankMatrix[i][j]%1;
					// For example, 3.2 gives 3.0, 3.6 gives 3.5 and 3.8 gives 4.0.
					double intPart = rankMatrix[i][j]-fracPart;
					if(fracPart < 0.25){
						rankMatrix[i][j] = intPart + 0;
					}
					else if(fracPart < 0.75){
						rankMatrix[i][j] = intPart + 0.5;
					}
					else{
						rankMatrix[i][j] = intPart + 1;
					}
					
					// The list is shared across cells, so it is emptied before the next one.
					tempSimilarityRankValuesList.clear();
				}
			}
		}
		return rankMatrix;
	}
	
	/**
	 * Prediction metric
	 * To update only a given index
	 * 
	 * @param rankMatrix
	 * @param sortedInstanceInxArrr
	 * @param kNN
	 * @param rowInx
	 * @param colInx
	 */
	public static double calculateWeightedSinglePrediction(double[][] rankMatrix, 
			double[][] similarityMatrix, int[][] sortedInstanceInxArrr, int rowInx, int colInx, int kNN){
		double nom, denom;
		int indexInx, secondAlgInx;

		// A cell that already holds a value is returned unchanged and nothing is written.
		if(rankMatrix[rowInx][colInx]!=-99.0){
			System.out.println(" >> RankMatrix[" + rowInx + "][" + colInx + "] is not empty - Prediction cancelled !!");
			return rankMatrix[rowInx][colInx];
		}
		
		nom=0;
		denom=0;
		indexInx = sortedInstanceInxArrr[rowInx].length-1;
		// Same neighbour walk as the full prediction: most similar first, and only neighbours with
		// a value count toward kNN.
		for(int kInx=0; kInx<kNN; kInx++){
			secondAlgInx = sortedInstanceInxArrr[rowInx][indexInx];
			if(rankMatrix[secondAlgInx][colInx]==-99.0){
				kInx--;
			}
			else{
				nom+=similarityMatrix[rowInx][secondAlgInx]*rankMatrix[secondAlgInx][colInx];
				denom+=similarityMatrix[rowInx][secondAlgInx];
			}
			indexInx--;
			if(indexInx < 0){
				break;
			}
		}
		// with no voting weight the cell keeps -99
		if(denom==0){
			return rankMatrix[rowInx][colInx];
		}
		rankMatrix[rowInx][colInx]=nom/denom;
		
		// rounding values to nearest half
		double fracPart = rankMatrix[rowInx][colInx]%1;
		double intPart = rankMatrix[rowInx][colInx]-fracPart;
		if(fracPart < 0.25){
			rankMatrix[rowInx][colInx] = intPart + 0;
		}
		else if(fracPart < 0.75){
			rankMatrix[rowInx][colInx] = intPart + 0.5;			
		}
		else{
			rankMatrix[rowInx][colInx] = intPart + 1;
		}
		
		return rankMatrix[rowInx][colInx];
	}
	
	/**
	 * Calculates all values matrix whose cell values are -99
	 * Weighted calculation is only applied to cells which include -99
	 * 
	 * @param rankMatrix
	 * @param sortedInstanceInxArrr
	 * @param kNN
	 */
	public static double[][] calculateWeightedFullPrediction(double[][] rankMatrix, 
			double[][] similarityMatrix, int[][] sortedInstanceInxArrr, int kNN){
		double nom, denom;
		int indexInx, secondAlgInx;
		
		//calculate Weighted prediction for only cells whose values are -99
		for(int i=0; i<rankMatrix.length; i++){
			for(int j=0; j<rankMatrix[0].length; j++){
				if(rankMatrix[i][j]==-99.0){
					nom=0;
					denom=0;
					indexInx = sortedInstanceInxArrr[i].length-1;
					for(int kInx=0; kInx<kNN; kInx++){
						secondAlgInx = sortedInstanceInxArrr[i][indexInx];
						if(rankMatrix[secondAlgInx][j]==-99.0){	
							kInx--;
						}
						else{
							nom+=similarityMatrix[i][secondAlgInx]*rankMatrix[secondAlgInx][j];
							denom+=similarityMatrix[i][secondAlgInx];
						}
						indexInx--;
						if(indexInx < 0){
							break;
						}
					}
					// with no voting weight the cell keeps -99
					if(denom==0){
						continue;
					}
					rankMatrix[i][j]=nom/denom;
					// rounding values to nearest half
					double fracPart = rankMatrix[i][j]%1;
					double intPart = rankMatrix[i][j]-fracPart;
					if(fracPart < 0.25){
						rankMatrix[i][j] = intPart + 0;
					}
					else if(fracPart < 0.75){
						rankMatrix[i][j] = intPart + 0.5;
					}
					else{
						rankMatrix[i][j] = intPart + 1;
					}
				}
			}
		}
		return rankMatrix;
	}

	/**
	 * Prediction metric
	 * To update only a given index
	 * 
	 * @param benchMatrixCF
	 * @param rankMatrix
	 * @param sortedInstanceInxArrr
	 * @param kNN
	 * @param rowInx
	 * @param colInx
	 */
	public static double calculateProximitySinglePrediction(MatrixCF benchMatrixCF, double[][] rankMatrix, 
			double[][] similarityMatrix, int[][] sortedInstanceInxArrr, int rowInx, int colInx, int kNN){
		double nom, denom;
		int indexInx, secondAlgInx;
		
		if(rankMatrix[rowInx][colInx]!=-99.0){
			System.out.println(" >> RankMatrix[" + rowInx + "][" + colInx + "] is not empty - Prediction cancelled !!");
			return rankMatrix[rowInx][colInx];
		}
		
		// Neighbour values are centred on each neighbour's row average, and the weighted deviation
		// is added to the target row's average.
		nom=0;
		denom=0;
		indexInx = sortedInstanceInxArrr[rowInx].length-1;
		for(int kInx=0; kInx<kNN; kInx++){
			secondAlgInx = sortedInstanceInxArrr[rowInx][indexInx];
			if(rankMatrix[secondAlgInx][colInx]==-99.0){
				kInx--;
			}
			else{
				nom+=similarityMatrix[rowInx][secondAlgInx]*(rankMatrix[secondAlgInx][colInx]-benchMatrixCF.getAvgOfRows()[secondAlgInx]);
				denom+=similarityMatrix[rowInx][secondAlgInx];
			}
			indexInx--;
			if(indexInx < 0){
				break;
			}
		}
		rankMatrix[rowInx][colInx]=benchMatrixCF.getAvgOfRows()[rowInx]+nom/denom;
		
		// rounding values to nearest half
		double fracPart = rankMatrix[rowInx][colInx]%1;
		double intPart = rankMatrix[rowInx][colInx]-fracPart;
		if(fracPart < 0.25){
			rankMatrix[rowInx][colInx] = intPart + 0;
		}
		else if(fracPart < 0.75){
			rankMatrix[rowInx][colInx] = intPart + 0.5;			
		}
		else{
			rankMatrix[rowInx][colInx] = intPart + 1;
		}
		
		return rankMatrix[rowInx][colInx];
	}	

	/**
	 * Row-wise variant: the neighbours are other rows of the same column, ordered by
	 * sortedInstanceInxArrr[i].
	 */
	public static double[][] calculateProximityFullPrediction(MatrixCF benchMatrixCF, double[][] rankMatrix, 
				double[][] similarityMatrix, int[][] sortedInstanceInxArrr, int kNN)
	{
		double nom, denom;
		int indexInx, secondAlgInx;
		
		// Columns with no known entry keep -99. The count comes from benchMatrixCF, not from the
		// partly filled rankMatrix.
		for(int i=0; i<rankMatrix.length; i++){
			for(int j=0; j<rankMatrix[0].length; j++){
				// this condition skips columns which are empty
				if(benchMatrixCF.getNumOfNonEmptyEntriesPerColumn()[j]==0){ 
					continue;
				}
				
				if(rankMatrix[i][j]==-99.0){
					nom=0;
					denom=0;
					indexInx = sortedInstanceInxArrr[i].length-1;
					for(int kInx=0; kInx<kNN; kInx++){
						secondAlgInx = sortedInstanceInxArrr[i][indexInx];
						if(rankMatrix[secondAlgInx][j]==-99.0){
							kInx--;
						}
						else{
							// Deviations come from the neighbours' row averages and are added to
							// row i's average below.
							nom+=similarityMatrix[i][secondAlgInx]*(rankMatrix[secondAlgInx][j]-benchMatrixCF.getAvgOfRows()[secondAlgInx]);
							denom+=similarityMatrix[i][secondAlgInx];
							if(denom==0){ // it was used for debugging
								System.out.print("");
							}
						}
						indexInx--;
						if(indexInx < 0){
							break;
						}
					}
					// If no neighbour voted, or the similarities sum to zero, the cell falls back
					// to the row average.
					rankMatrix[i][j]=benchMatrixCF.getAvgOfRows()[i];
					if(denom!=0){
						rankMatrix[i][j]+=nom/denom;						
					}
					
					if(Double.isNaN(rankMatrix[i][j])){ // it was used for debugging
						double ddd = rankMatrix[i][j];
					}
					// rounding values to nearest half
					double fracPart = rankMatrix[i][j]%1;
					double intPart = rankMatrix[i][j]-fracPart;
					if(fracPart < 0.25){
						rankMatrix[i][j] = intPart + 0;
					}
					else if(fracPart < 0.75){
						rankMatrix[i][j] = intPart + 0.5;
					}
					else{
						rankMatrix[i][j] = intPart + 1;
					}
				}
			}
		}
		return rankMatrix;
	}

	/**
	 * Column-wise variant: the neighbours of column j are other columns in the same row, ordered
	 * by sortedInstanceInxArrr[j]. Their values are centred on their own column averages.
	 */
	public static double[][] calculateItemBasedProximityFullPrediction(MatrixCF benchMatrixCF, double[][] rankMatrix, 
				double[][] similarityMatrix, int[][] sortedInstanceInxArrr, int kNN)
	{
		double nom, denom;
		int indexInx, secondInstInx;
		
		for(int j=0; j<rankMatrix[0].length; j++){
			// this condition skips columns which are empty
			if(benchMatrixCF.getNumOfNonEmptyEntriesPerColumn()[j]==0){ 
				continue;
			}
			for(int i=0; i<rankMatrix.length; i++){
				
				if(rankMatrix[i][j]==-99.0){
					nom=0;
					denom=0;
					indexInx = sortedInstanceInxArrr[j].length-1;
					for(int kInx=0; kInx<kNN; kInx++){
						secondInstInx = sortedInstanceInxArrr[j][indexInx];
						// The cell's own column holds -99 here, so it never votes for itself.
						if(rankMatrix[i][secondInstInx]==-99.0){
							kInx--;
						}
						else{
							nom+=similarityMatrix[j][secondInstInx]*(rankMatrix[i][secondInstInx]-benchMatrixCF.getAvgOfColumns()[secondInstInx]);
							denom+=similarityMatrix[j][secondInstInx];
							if(Double.isNaN(nom)){ // it was used for debugging
								System.out.print("");
							}
							if(nom<0.0){ // it was used for debugging
								System.out.print("");
							}
						}
						indexInx--;
						if(indexInx < 0){
							break;
						}
					}
					// With a zero similarity sum, the prediction is just the column average.
					rankMatrix[i][j]=benchMatrixCF.getAvgOfColumns()[j];
					if(denom!=0){
						rankMatrix[i][j]+=nom/denom;						
					}
					
					if(Double.isNaN(rankMatrix[i][j])){ // it was used for debugging
						System.out.print(" >> rankMatrix[i][j] is NaN @calculateItemBasedProximityFullPrediction");
					}
					// NaN and negative results are only reported and still go through rounding.
					if(rankMatrix[i][j]<0.0){
						System.out.print(" >> rankMatrix[i][j] < 0 @calculateItemBasedProximityFullPrediction");
					}
					// rounding values to nearest half
					double fracPart = rankMatrix[i][j]%1;
					double intPart = rankMatrix[i][j]-fracPart;
					if(fracPart < 0.25){
						rankMatrix[i][j] = intPart + 0;
					}
					else if(fracPart < 0.75){
						rankMatrix[i][j] = intPart + 0.5;
					}
					else{
						rankMatrix[i][j] = intPart + 1;
					}
				}
			}
		}
		return rankMatrix;
	}

}
