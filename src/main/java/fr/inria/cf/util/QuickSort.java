/*
 * Sorts a double array ascending in place and applies every swap to a parallel int array too, so
 * an index array of 0..n-1 ends up giving each sorted value's original position. The arrays are
 * kept in fields across the recursive calls.
 */
package fr.inria.cf.util;

public class QuickSort {

	private double[] numbers;
	private int[] indexArr;
	private int number;
	
	public void sort(double[] values, int[] indexArr)
	{
	    // Check for empty or null array
	    if (values == null || values.length == 0)
	      return;
	    
	    this.numbers = values;
	    this.indexArr = indexArr;
	    number = values.length;
	    
	    quicksort(0, number - 1);
	}
	
	private void quicksort(int low, int high)
	{
	    int i = low, j = high;
	    // pivot
	    double pivot = numbers[low + (high - low) / 2];
	    
	    // Divide into two arrays
	    while (i <= j)
	    {
	    	// Both scans stop at values equal to the pivot, so the pivot itself keeps i and j
	    	// inside the range.
	    	while (numbers[i] < pivot)
	    		i++;
	    	
	    	while (numbers[j] > pivot)
	    		j--;
	    	
	    	if (i <= j)
	    	{
	    		exchange(i, j);
	    		i++;
	    		j--;
	    	}
	    }

	    // execute recursively
	    
	    if (low < j) quicksort(low, j);
	    if (i < high) quicksort(i, high);
	}
	
	private void exchange(int i, int j)
	{
		double temp = numbers[i];
		numbers[i] = numbers[j];
		numbers[j] = temp;
		
		int temp2 = indexArr[i];
		indexArr[i] = indexArr[j];
		indexArr[j] = temp2;
	}
}
