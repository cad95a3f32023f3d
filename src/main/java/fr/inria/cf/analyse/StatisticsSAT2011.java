package fr.inria.cf.analyse;

import fr.inria.cf.object.MatrixCF;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.StringTokenizer;

import jsc.datastructures.PairedData;
import jsc.onesample.WilcoxonTest;
import jsc.util.Rank;

public class StatisticsSAT2011 implements Serializable {

	private static int numOfInstances;
	private static int numOfAlgorithms;
	
	private double[][] algInstPerfArr;
	private double[][] pValueMatrix;
	
	/* is decided based on what kind of rank is used for instance equivalence */
	enum RankType implements Serializable {AVG, MIN};
	
	public StatisticsSAT2011() { }

	/**
	 * compare each algorithm against each other
	 */
	private void compareEachAlgorithm() {
		int numOfAlgs = algInstPerfArr.length;
		pValueMatrix = new double[numOfAlgs][numOfAlgs];
		
		for (int i = 0; i < numOfAlgs; i++) {
			for (int j = i + 1; j < numOfAlgs; j++) {
				
				// Indices print 0-based here, so the first pair shows as "Alg0 vs Alg1".
				System.out.print("Alg"+ (i) + " vs Alg" + (j) + " : " );
				// Fills the matrix symmetrically and leaves the diagonal at 0. Only the instance
				// columns are passed to the test, not the mean column.
				pValueMatrix[i][j] = pValueMatrix[j][i] =  calculatePValue(Arrays.copyOf(algInstPerfArr[i], numOfInstances), Arrays.copyOf(algInstPerfArr[j], numOfInstances));
				// 0.05 is the significance level. A failed test returns NaN, so it prints with
				// no verdict.
				if (pValueMatrix[i][j] >= 0.05) {
					System.out.println(pValueMatrix[i][j] + "   ## NO STATISTICAL DIFF!!");
				} else {
					System.out.println(pValueMatrix[i][j]);
				}
			}
		}
	}
	
	
	/**
	 * Calculate p value using Wilcoxon
	 * 
	 * @param arr1 : Algorithm 1
	 * @param arr2 : Algorithm 2
	 * 
	 * @return p value, or NaN if the test fails
	 */
	private double calculatePValue(double[] arr1, double[] arr2) {
		WilcoxonTest wilcoxon = null;
		try {
			wilcoxon = new WilcoxonTest(new PairedData(arr1, arr2));
			return wilcoxon.approxSP();
		} catch (Exception e) {
			printArr(arr1);
			printArr(arr2);
			e.printStackTrace();
			return Double.NaN;
		}
	}

	/**
	 * @param arr1 : array to print
	 */
	private void printArr(double[] arr1) {
		for (int j = 0; j < arr1.length; j++) {
			System.out.print(arr1[j] + ", ");
		}
		System.out.println();
	}

	
	/**
	 * read performance file 
	 * 
	 * @param filename : result file
	 * @param numOfInstances
	 * @param numOfAlgorithms
	 */
	private void readFile(String filename, int numOfInstances, int numOfAlgorithms) {
		// One extra column per algorithm holds its mean. With 90 instances there are 91 columns,
		// and index 90 is the mean.
		algInstPerfArr = new double[numOfAlgorithms][numOfInstances + 1];
		
		try {
			BufferedReader reader = new BufferedReader(new FileReader(filename));
			String line;
			int instInx = 0;
			StringTokenizer tokenizer;
			
			while ((line = reader.readLine()) != null) {
				tokenizer = new StringTokenizer(line, "\t");
			
				// There is no header skip, so the first line with a token is already instance 0.
				// Lines with no token do not use up an index.
				if (tokenizer.hasMoreTokens()) {
					int algInx = 0;
					while (tokenizer.hasMoreTokens()) {
						String token = tokenizer.nextToken();
						
						// Token k belongs to algorithm k. More tokens than numOfAlgorithms throws
						// an index exception that the IOException handler does not catch.
						algInstPerfArr[algInx][instInx] = Double.parseDouble(token.trim());
						
						algInstPerfArr[algInx][numOfInstances] += algInstPerfArr[algInx][instInx];
						algInx++;
					}
					instInx++;
				}
			} 

			/** calculate average performance of each algorithm */
			for (int algInx = 0; algInx < numOfAlgorithms; algInx++) {
				// Divides by numOfInstances, not by the number of lines read, so a shorter file
				// lowers every mean.
				algInstPerfArr[algInx][numOfInstances] /= numOfInstances;
			}

			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(-1);
		}
	}

	/**
	 * rank algorithms & display as formated
	 */
	public void rank() {

		System.out.println("\nRankList " + "\n------------------------");

		double[][] instAlgArr = MatrixCF.getTransposeOfAMatrix(algInstPerfArr);

		Rank rank = null;
		double[] rankArr = null;
		double[] avgOfRank = new double[numOfAlgorithms];

		// Only the first numOfInstances rows of the transpose are ranked, so the mean row never
		// affects the ranks.
		for (int i = 0; i < numOfInstances; i++) {

			rank = new Rank(instAlgArr[i], 0);
			rankArr = rank.getRanks();

			for (int j = 0; j < rankArr.length; j++) {
				System.out.print(rankArr[j] + "\t");
				avgOfRank[j] += rankArr[j];
			}
			System.out.println();
		}

		System.out.println("\n------------------------ AVG RANK ------------------------");
		for (int i = 0; i < numOfAlgorithms; i++) {
			avgOfRank[i] /= numOfInstances;
			// Flips the mean rank so that larger is better. With 14 algorithms, a mean rank of 2.5
			// prints 15 - 2.5 = 12.5.
			System.out.print(round((numOfAlgorithms + 1 - avgOfRank[i]), 2) + "\t");
		}
		System.out.println();
	}	

	/**
	 * calculate the total value of array
	 * 
	 * @param arr
	 * @return sum of the elements
	 */
	private double calculateArrayTotal(double[] arr) {
		double total = 0;
		for (int i = 0; i < arr.length; i++) {
			total += arr[i];
		}
		
		return total;
	}
	  
    /**
     * round the value to the the given decimal place !
     * 
     * @param v
     * @param decimalPlace
     * @return rounded value
     */
	private double round(double v, int decimalPlace) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675 rounds to 2.67.
        BigDecimal bd = new BigDecimal(v);
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        v = bd.doubleValue();
        return v;
    }

	/**
	 * print p-value matrix
	 */
	private void printPValueMatrix() {
		if (pValueMatrix != null) {
			System.out.println("\n >> pValueMatrix : " + "\n-----------------------");

			for (int i = 0; i < pValueMatrix.length; i++) {
				for (int j = 0; j < pValueMatrix[0].length; j++) {
					System.out.print(pValueMatrix[i][j] + "\t");
				}
				System.out.println();
			}
		} else {
			// Reached when compareEachAlgorithm has not run.
			System.out.println(" >> pValueMatrix is null !");
			System.exit(-1);
		}
	}

	public double[][] getpValueMatrix() {
		return pValueMatrix;
	}

	
	/**
	 * MAIN
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		
		StatisticsSAT2011 stat = new StatisticsSAT2011();
		
		// Set the static counts first, because rank reads these fields rather than the readFile
		// arguments.
		numOfInstances = 90; numOfAlgorithms = 14;
		stat.readFile("CSP-naryext-new-cs-allresults.txt", numOfInstances, numOfAlgorithms);
		stat.compareEachAlgorithm();
		stat.printPValueMatrix();
		
		stat.rank();
	}
	
}
