package fr.inria.cf.util;

import java.util.ArrayList;

/**
 * Finds values outside the fences Q1 - 1.5*IQR and Q3 + 1.5*IQR.
 */
public class Outlier
{
	public enum OutlierType 
	{
		All, Lower, Upper
	}
	
	/**
	 * Input must be sorted ascending. An even length averages the two middle entries, e.g.
	 * {1,3,5,7} gives 4. An empty array throws.
	 */
	private double calculateMedian(double[] sortedValues)
	{
		if((sortedValues.length % 2) == 1)	// if length is odd
			return sortedValues[(sortedValues.length - 1) / 2];
		else
			return (sortedValues[((sortedValues.length) / 2)] + 
					sortedValues[((sortedValues.length - 1) / 2)]) / 2.0;
	}
	
	/**
	 * Returns indexes into the original values, in ascending index order. Only a copy is sorted.
	 * On small inputs a quartile half can come out empty, and calculateMedian then throws.
	 */
	public ArrayList<Integer> determineOutlierIndexes(double[] values, OutlierType outlierType)
	{
		ArrayList<Integer> outlierInxList = new ArrayList<Integer>();
		
		QuickSort quickSort = new QuickSort();
					
		// DETERMINE OUTLIERS BY THE HELP OF 5-NUMBERS & IQR
		
		// (0) COPY distance values to a temp array for sorting and temp holding
		double[] sortedValues = new double[values.length];
		System.arraycopy(values, 0, sortedValues, 0, values.length);
		// CORRESPONDING INDEXES ARRAY DECLARATION
		int indexArr[] = new int[values.length];
		for(int inx=0; inx<values.length; inx++)
			indexArr[inx] = inx;
		// (1.1) CALCULATE THE 5-Numbers
			// SORT
		quickSort.sort(sortedValues, indexArr);

			// 5-NUMBER PLACE HOLDER
		double[] fiveNum = new double[5];
		fiveNum[0] = sortedValues[0];				// min
			// Q2
		fiveNum[2] = calculateMedian(sortedValues);	
		fiveNum[4] = sortedValues[sortedValues.length - 1];	// max
			// Q1
		double[] tempQ1;
		
		// An odd length leaves the median out of both halves: n=7 takes Q1 from the first 3 values
		// and Q3 from the last 3.
		if((sortedValues.length % 2) == 1)	
		{		
			tempQ1 = new double[(sortedValues.length - 1) / 2];
			System.arraycopy(sortedValues, 0, tempQ1, 0, tempQ1.length);
		}
		else
		{
			// For the 14 values in main, the median is 8, Q1 is taken from the first 7 (giving
			// 3), and Q3 from the last 7 (giving 21). That makes IQR 18 and the fences -24
			// and 48.
			if(sortedValues[sortedValues.length / 2 - 1] < fiveNum[2])
			{
				tempQ1 = new double[sortedValues.length / 2];
				System.arraycopy(sortedValues, 0, tempQ1, 0, tempQ1.length);
			}
			else
			{
				tempQ1 = new double[sortedValues.length / 2 + 1];
				System.arraycopy(sortedValues, 0, tempQ1, 0, tempQ1.length);
			}
		}
		
		fiveNum[1] = calculateMedian(tempQ1);
			// Q3
		int tempStartPnt = -1;
		double[] tempQ3;
		
		if((sortedValues.length % 2) == 1)	// if length is odd
		{				
			tempQ3 = new double[(sortedValues.length - 1) / 2];
			tempStartPnt = sortedValues.length - (sortedValues.length - 1) / 2;
			System.arraycopy(sortedValues, tempStartPnt, tempQ3, 0, tempQ3.length);
		}
		else	// if length is even
		{
			if(sortedValues[sortedValues.length / 2] > fiveNum[2])
			{
				tempQ3 = new double[sortedValues.length / 2];
				tempStartPnt = sortedValues.length - sortedValues.length / 2;
				System.arraycopy(sortedValues, tempStartPnt, tempQ3, 0, tempQ3.length);
			}
			else
			{
				tempQ3 = new double[sortedValues.length / 2 + 1];
				tempStartPnt = sortedValues.length - (sortedValues.length / 2 + 1);
				System.arraycopy(sortedValues, tempStartPnt, tempQ3, 0, tempQ3.length);
			}
		}
		
		fiveNum[3] = calculateMedian(tempQ3);
					
		System.out.print("## FiveNum: ");
		for(double fiveNumVal : fiveNum)
			System.out.print(fiveNumVal + "\t");
		System.out.println("\n");
			// (1.2) CALCULATE IQR
		double IQR = fiveNum[3] - fiveNum[1];
			// (1.3) CALCULATE LOWER AND UPPER BOUNDS
		double lowerBound = fiveNum[1] - 1.5d * IQR;
		double upperBound = fiveNum[3] + 1.5d * IQR;
				
		// (2) DETERMINE OUTLIER INDEXES
		
		if(outlierType == OutlierType.All)
		{
			// (2.1) COLLECT TOTAL OUTLIERS (UPPER AND LOWER) TO A DEDICATED ARRAYLIST
			for(int inx=0; inx<values.length; inx++)
			{
				if(values[inx] < lowerBound || values[inx] > upperBound)
					outlierInxList.add(inx);
			}
		}
		else if(outlierType == OutlierType.Lower)
		{
			// (2.1) COLLECT LOWER OUTLIERS TO A DEDICATED ARRAYLIST
			for(int inx=0; inx<values.length; inx++)
			{
				if(values[inx] < lowerBound)
					outlierInxList.add(inx);
			}
		}
		else
		{
			if(outlierType == OutlierType.Upper)
			{
			// (2.1) COLLECT UPPER OUTLIERS TO A DEDICATED ARRAYLIST
				for(int inx=0; inx<values.length; inx++)
				{
					if(values[inx] > upperBound)
						outlierInxList.add(inx);
				}
			}
		}
		
		return outlierInxList;
	}
	
	private void printOutliers(double[] values, ArrayList<Integer> outlierInxList, OutlierType outlierType)
	{
		System.out.print("<< " + outlierType + " >> Outliers: ");
		
		for(int outlierInx : outlierInxList)
			System.out.print(values[outlierInx] + "\t");
		
		System.out.println("\n");
	}
	
	public static void main(String[] args)
	{
		OutlierType outlierType = OutlierType.Upper;
		Outlier outlier = new Outlier();
		double[] values = {-10d, 2d, 7d, 65d, 99d, -45d, 3d, 4d, 6d, 9d, 13d, 18d, 21d, 106d};
		ArrayList<Integer> outlierInxList = outlier.determineOutlierIndexes(values, outlierType);
		
		outlier.printOutliers(values, outlierInxList, outlierType);
	}
}
