/*
 * For each listed instance, takes the algorithm index that QuickSort.sort leaves at position 0.
 * The sort runs over that instance's column of a prediction matrix with one row per algorithm and
 * one column per instance.
 */
package fr.inria.cf.test;

import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.util.QuickSort;

import java.util.ArrayList;

public class TestDomain {

	// returns the list of best algorithm for a new instance:
	public ArrayList<int[]> determineTheBestAlgorithmsForNewInstances(
			ArrayList<Integer> missingInstList, final double[][] predictionMatrix) {
		
		QuickSort quickSort = new QuickSort();
		ArrayList<int[]> instanceBestAlgList = new ArrayList<int []>();
		
		for(int instInx : missingInstList){
			double[] tempVector = new double[predictionMatrix.length];
			// The whole matrix is transposed so the instance's column can be copied as a row; its
			// length equals the number of algorithm rows.
			System.arraycopy(MatrixCF.getTransposeOfAMatrix(predictionMatrix)[instInx], 0,
					tempVector, 0, tempVector.length);
			
			int[] tempIndexArr = new int[predictionMatrix.length];
			for (int inx = 0; inx < tempIndexArr.length; inx++)
				tempIndexArr[inx] = inx;
			
			quickSort.sort(tempVector, tempIndexArr);
			// Each entry is {instance index, algorithm row index}, for example {7, 3}; an empty
			// missingInstList gives an empty list.
			instanceBestAlgList.add(new int[]{instInx,tempIndexArr[0]});
		}
		
		return instanceBestAlgList;
	}
	
}
