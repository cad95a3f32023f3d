package fr.inria.cf.dao;

import fr.inria.cf.domain.CLSF;
import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.util.BasicMath;
import fr.inria.cf.util.QuickSort;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import jsc.datastructures.PairedData;
import jsc.onesample.WilcoxonTest;
import jsc.util.Rank;

/**
 * Loads per-instance classifier results from CSV and derives per-block averages, standard
 * deviations, pairwise Wilcoxon p values and ranks, using evaluation time to split tied values.
 */
public class CLSFCSVGenerator
{
	final int numOfClassifiersWithParameters;
	final int numOfDatasets;

	enum FitnessType
	{
		Maximisation, Minimisation
	}

	FitnessType fitnessType = FitnessType.Maximisation;

	ArrayList<String> classifierNameList;
	ArrayList<String> datasetList;
	ArrayList<CLSF> clsfResultList;
	ArrayList<ArrayList<CLSF>> perInstanceCLSFResultList;

	private String csvAccuracyRateFile;
	private String csvTimeFile;
	private MatrixCF accuracyRateMatrixCF;
	private MatrixCF errorRateMatrixCF;
	private MatrixCF timeMatrixCF;

	// [CLF #][Dataset #][Avg, STD]
	private double[][][] avgStdAccuracyRateMatrix;
	private double[][][] avgStdErrorRateMatrix;
	private double[][][] wilcPValues;

	private MatrixCF rankMatrixCF;
	private MatrixCF perDatasetRankMatrixCF;
	private MatrixCF perDatasetTimeMatrixCF;

	private String csvCombAccuracyRateTimeFile;

	/**
	 * Builds the generator from a separate rate file and time file.
	 * 
	 * @param csvAccuracyRateFile
	 * @param csvTimeFile
	 * @param numOfClassifiersWithParameters
	 * @param numOfDatasets
	 */
	public CLSFCSVGenerator(String csvAccuracyRateFile, String csvTimeFile, int numOfClassifiersWithParameters,
			int numOfDatasets)
	{
		this.csvAccuracyRateFile = csvAccuracyRateFile;
		this.csvTimeFile = csvTimeFile;
		classifierNameList = new ArrayList<String>();
		datasetList = new ArrayList<String>();
		perInstanceCLSFResultList = new ArrayList<ArrayList<CLSF>>();
		this.numOfClassifiersWithParameters = numOfClassifiersWithParameters;
		this.numOfDatasets = numOfDatasets;
		// Instances come in blocks of 10 successive columns, one block per dataset, so 240
		// instances give 24 blocks.
		avgStdAccuracyRateMatrix = new double[numOfClassifiersWithParameters][(numOfDatasets / 10)][2];
		avgStdErrorRateMatrix = new double[numOfClassifiersWithParameters][(numOfDatasets / 10)][2];
		wilcPValues = new double[numOfClassifiersWithParameters][numOfClassifiersWithParameters][(numOfDatasets / 10)];
		/**
		 * In this case, "accuracyRateMatrixCF" contains error rate values.
		 */
		readCSVErrorRateFile();
		// Order matters: times must be loaded before ranking reads timeMatrixCF, and averages
		// computed before the per-dataset ranking reads them.
		readCSVTimeFile(); // per instance values
		calculateAvgStdAccuracyErrorRate();
		calculateWilcPValues();
		rankMatrixCF = generateRankMatrixCF(accuracyRateMatrixCF, fitnessType);
		perDatasetRankMatrixCF = generatePerDatasetRankMatrixCF(avgStdAccuracyRateMatrix, fitnessType);
	}

	public CLSFCSVGenerator(String csvCombAccuracyRateTimeFile, int numOfClassifiersWithParameters, int numOfDatasets)
	{
		this.csvCombAccuracyRateTimeFile = csvCombAccuracyRateTimeFile;
		classifierNameList = new ArrayList<String>();
		datasetList = new ArrayList<String>();
		perInstanceCLSFResultList = new ArrayList<ArrayList<CLSF>>();
		this.numOfClassifiersWithParameters = numOfClassifiersWithParameters;
		this.numOfDatasets = numOfDatasets;
		avgStdAccuracyRateMatrix = new double[numOfClassifiersWithParameters][(numOfDatasets / 10)][2];
		avgStdErrorRateMatrix = new double[numOfClassifiersWithParameters][(numOfDatasets / 10)][2];
		wilcPValues = new double[numOfClassifiersWithParameters][numOfClassifiersWithParameters][(numOfDatasets / 10)];
		// The combined file supplies both rates and times, so this single read replaces the two
		// separate ones.
		readCSVCombinedFile();
		calculateAvgStdAccuracyErrorRate();
		calculateWilcPValues();
		rankMatrixCF = generateRankMatrixCF(accuracyRateMatrixCF, fitnessType);
		perDatasetRankMatrixCF = generatePerDatasetRankMatrixCF(avgStdAccuracyRateMatrix, fitnessType);
	}

	/**
	 * Computes pairwise p values between classifiers for every block of 10
	 * successive instances.
	 */
	private void calculateWilcPValues()
	{
		for (int cls1 = 0; cls1 < numOfClassifiersWithParameters; cls1++)
		{
			for (int cls2 = cls1 + 1; cls2 < numOfClassifiersWithParameters; cls2++)
			{
				// Both buffers are reused for every block; slots 0 to 9 are overwritten in order
				// before each block's test runs.
				double[] data1 = new double[10]; // applying WilcoxonTest for
													// each 10-CV data
				double[] data2 = new double[10]; // applying WilcoxonTest for
													// each 10-CV data

				int actualInst = 0;

				for (int inst = 0; inst < numOfDatasets; inst++)
				{
					data1[(inst) % 10] = accuracyRateMatrixCF.getMatrix()[cls1][inst];
					data2[(inst) % 10] = accuracyRateMatrixCF.getMatrix()[cls2][inst];

					// A test runs only when a block of 10 is complete, and the block counter
					// advances with it.
					if ((inst + 1) % 10 == 0)
					{
						// Stored in both orders so the table is symmetric; the diagonal is never
						// written and stays 0.
						wilcPValues[cls1][cls2][actualInst] = wilcPValues[cls2][cls1][actualInst] = calculatePValue(
								data1, data2);
						actualInst++;
					}
				}
			}
		}
	}
	

	/**
	 * Here, we check if the difference of classifiers' considered performance
	 * value is statistically relevant. A standard test, {@link WilcoxonTest}, is
	 * used for analysing the pairwise algorithm performance.
	 * 
	 * @param arr1
	 * @param arr2
	 * @return p value
	 */
	private double calculatePValue(double[] arr1, double[] arr2)
	{
		WilcoxonTest wilc = null;
		try
		{
			// If building or running the test throws, the trace is printed and NaN is returned as
			// the p value.
			wilc = new WilcoxonTest(new PairedData(arr1, arr2));
			return wilc.approxSP();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return Double.NaN;
	}

	/**
	 * Computes average and standard deviation of accuracy and error rates for
	 * every block of 10 successive instances.
	 */
	private void calculateAvgStdAccuracyErrorRate()
	{
		for (int cls = 0; cls < numOfClassifiersWithParameters; cls++)
		{
			double[] dataAcc = new double[10]; // taking every 10 successive
												// datasets for ST Dev.
			double[] dataErr = new double[10]; // taking every 10 successive
												// datasets for ST Dev.
			int actualInstInx = 0;

			// numOfDatasets must be a multiple of 10; the first instance of a trailing partial
			// block would index one past the last block.
			for (int inst = 0; inst < numOfDatasets; inst++)
			{
				dataAcc[(inst) % 10] = accuracyRateMatrixCF.getMatrix()[cls][inst];
				// The error value is 1 minus the stored value.
				dataErr[(inst) % 10] = 1D - accuracyRateMatrixCF.getMatrix()[cls][inst];

				// Sums accumulate in the zero-initialised [0] slot and are divided by 10 at the
				// block end, so this method must run only once per generator.
				avgStdAccuracyRateMatrix[cls][actualInstInx][0] += accuracyRateMatrixCF.getMatrix()[cls][inst];

				avgStdErrorRateMatrix[cls][actualInstInx][0] += (1D - accuracyRateMatrixCF.getMatrix()[cls][inst]);

				if ((inst + 1) % 10 == 0)
				{
					avgStdAccuracyRateMatrix[cls][actualInstInx][0] /= 10d;
					avgStdErrorRateMatrix[cls][actualInstInx][0] /= 10d;
					avgStdAccuracyRateMatrix[cls][actualInstInx][1] = BasicMath
							.standardDeviationCalculate(dataAcc);
					avgStdErrorRateMatrix[cls][actualInstInx][1] = BasicMath
							.standardDeviationCalculate(dataErr);

					actualInstInx++;
				}
			}
		}
	}

	private boolean isThereCommonVals(int[] arrCC1, int[] arrCC2)
	{
		for (int val1 : arrCC1)
		{
			for (int val2 : arrCC2)
				if (val1 == val2)
					return true;
		}

		return false;
	}

	/**
	 * Counts every equal pair of elements, so a value repeated in either array is counted more
	 * than once.
	 */
	private int numOfCommonValues(int[] firstArr, int[] newArrValuePair)
	{
		int commonValCnt = 0;

		for (int val1 : firstArr)
		{
			for (int val2 : newArrValuePair)
				if (val1 == val2)
					commonValCnt++;
		}

		return commonValCnt;
	}

	/**
	 * Appends to firstArr the element of the pair that is not already shared
	 * with it.
	 * 
	 * @param firstArr
	 * @param newArrValuePair
	 * @return combined array
	 */
	private int[] combineArrays(int[] firstArr, int[] newArrValuePair)
	{
		// The result is one longer than firstArr, and only newArrValuePair[0] and [1] are
		// examined. If neither occurs in firstArr the last slot stays 0, so the pair must share
		// exactly one value with firstArr.
		int[] combinedArr = new int[firstArr.length + 1];
		System.arraycopy(firstArr, 0, combinedArr, 0, firstArr.length);

		for (int fVal : firstArr)
		{
			if (newArrValuePair[0] == fVal)
			{
				combinedArr[firstArr.length] = newArrValuePair[1];
				break;
			}
			else if (newArrValuePair[1] == fVal)
			{
				combinedArr[firstArr.length] = newArrValuePair[0];
				break;
			}
		}

		return combinedArr;
	}

	/**
	 * Groups, per dataset/instance, the classifiers having the same value.
	 * 
	 * @param matrixCF
	 *            per dataset/instance
	 * @return groups of classifier indices per instance
	 */
	private ArrayList<ArrayList<int[]>> determinePerInstanceCommonValuedClassifiers(MatrixCF matrixCF)
	{
		ArrayList<ArrayList<int[]>> perInstanceCommonValuedClassifiers = new ArrayList<ArrayList<int[]>>();

		for (int dsInx = 0; dsInx < matrixCF.getNumOfColumns(); dsInx++)
		{
			ArrayList<int[]> commonValuedClassifiers = new ArrayList<int[]>();

			for (int clInx1 = 0; clInx1 < matrixCF.getNumOfRows(); clInx1++)
			{
				for (int clInx2 = clInx1 + 1; clInx2 < matrixCF.getNumOfRows(); clInx2++)
				{
					if (matrixCF.getMatrix()[clInx1][dsInx] == matrixCF.getMatrix()[clInx2][dsInx])
						commonValuedClassifiers.add(new int[] { clInx1, clInx2 });
				}
			}

			for (int comp1 = 0; comp1 < commonValuedClassifiers.size(); comp1++)
			{
				for (int comp2 = comp1 + 1; comp2 < commonValuedClassifiers.size(); comp2++)
				{
					// Fetched inside the inner loop because the entry at comp1 may just have been
					// replaced by a larger group. Entries after comp1 are never replaced, so
					// arrCC2 is always a two-element pair.
					int[] arrCC1 = commonValuedClassifiers.get(comp1);
					int[] arrCC2 = commonValuedClassifiers.get(comp2);

					// Groups grow by merging: a pair sharing exactly one classifier with the
					// current group adds its other classifier. Example: equal values for 0, 1 and
					// 2 give pairs {0,1}, {0,2}, {1,2}; {0,1} and {0,2} merge into {0,1,2}, and
					// {1,2} then shares two members and is dropped.
					if (numOfCommonValues(arrCC1, arrCC2) == 1)
					{
						int[] newArr = combineArrays(arrCC1, arrCC2);
						// The higher index is removed first so comp1 still points at the same
						// slot; the merged group takes that slot, and comp2-- revisits the element
						// that shifted into comp2.
						commonValuedClassifiers.remove(comp2);
						commonValuedClassifiers.remove(comp1);
						commonValuedClassifiers.add(comp1, newArr);

						comp2--;
					}
					else if (numOfCommonValues(arrCC1, arrCC2) == 2)
					{
						commonValuedClassifiers.remove(comp2);

						comp2--;
					}
				}
			}

			perInstanceCommonValuedClassifiers.add(commonValuedClassifiers);
		}

		return perInstanceCommonValuedClassifiers;
	}

	/**
	 * Separates equal estimate values by adding small offsets ordered by time.
	 * 
	 * @param classEstMatrix
	 * @param timeMatrix
	 * @param perInstanceCommonValuedClassifiers
	 * @return updated matrix
	 */
	private MatrixCF updateMatrixWithTimeInfoForCommonElements(double[][] classEstMatrix, double[][] timeMatrix,
			ArrayList<ArrayList<int[]>> perInstanceCommonValuedClassifiers)
	{
		QuickSort quickSort = new QuickSort();
		int instInx = 0;

		for (ArrayList<int[]> perInstCommonVals : perInstanceCommonValuedClassifiers)
		{
			double colGap = BasicMath.smallestGapInColumn(classEstMatrix, instInx);
			for (int[] commonArr : perInstCommonVals)
			{
				double[] tempValueArr = new double[commonArr.length];
				int[] tempInxArr = new int[commonArr.length];

				for (int valA = 0; valA < tempValueArr.length; valA++)
				{
					// Times come from column instInx, which follows the list order, so the outer
					// list needs exactly one entry per matrix column, as
					// determinePerInstanceCommonValuedClassifiers produces.
					tempValueArr[valA] = timeMatrix[commonArr[valA]][instInx];
					tempInxArr[valA] = valA;
				}

				// tempInxArr holds positions within commonArr, not classifier indices;
				// commonArr[tempInxArr[valA]] maps them back to classifier rows.
				quickSort.sort(tempValueArr, tempInxArr);

				// After sorting, position valA gets an offset of (length - valA) * unit, so a
				// group of 3 gets at most 0.0003, 0.0002 and 0.0001. The unit is kept below the
				// column's smallest gap between distinct values, so those values keep their order.
				double unit = Math.min(0.0001, colGap / (tempValueArr.length + 1));
				for (int valA = 0; valA < tempValueArr.length; valA++)
				{
					// descending order, larger time, smaller value on estimate
					// rates for the same order
					// since they have the same estimate rates
					classEstMatrix[commonArr[tempInxArr[valA]]][instInx] += ((tempValueArr.length - valA) * unit);
				}
			}

			instInx++;
		}

		// The offsets are written into classEstMatrix itself, which the returned MatrixCF is built
		// from.
		return new MatrixCF(classEstMatrix);
	}

	/**
	 * Ranks the classifiers per instance.
	 * 
	 * @param fitnessMatrixCF
	 * @param fitnessType
	 * @return rank matrix
	 */
	public MatrixCF generateRankMatrixCF(MatrixCF fitnessMatrixCF, FitnessType fitnessType)
	{
		double rankMatrix[][] = new double[fitnessMatrixCF.getNumOfRows()][fitnessMatrixCF.getNumOfColumns()];
		double tempRankArr[] = new double[fitnessMatrixCF.getNumOfRows()];

		/**
		 * "time" helps us to update the estimated rates/ranks in order not to
		 * deal with their original performances.
		 */
		MatrixCF tempFitnessMatrixCF = MatrixCF.getStaticCopyOfAMatrixCF(fitnessMatrixCF);
		// Ties are found on the unmodified values. The time offsets are added before the flip
		// below, so a larger offset becomes a smaller flipped value.
		ArrayList<ArrayList<int[]>> perInstanceCommonValuedClassifiers = determinePerInstanceCommonValuedClassifiers(tempFitnessMatrixCF);
		// Needs timeMatrixCF loaded with the same shape as the fitness matrix, which is why both
		// constructors read times before ranking.
		tempFitnessMatrixCF = updateMatrixWithTimeInfoForCommonElements(tempFitnessMatrixCF.getMatrix(),
				timeMatrixCF.getMatrix(), perInstanceCommonValuedClassifiers);

		double[][] transposeFitnessMatrix = MatrixCF.getTransposeOfAMatrix(tempFitnessMatrixCF.getMatrix());

		// Maximisation ranks 1 - value, so the highest fitness becomes the smallest value being
		// ranked.
		if (fitnessType == FitnessType.Maximisation) // maximisation, Classifier
														// selection etc.
		{
			/**
			 * Some rows could have the same rank, but their specified time value
			 * would differentiate their true rank.
			 */
			for (int i = 0; i < transposeFitnessMatrix.length; i++)
				for (int j = 0; j < transposeFitnessMatrix[0].length; j++)
					transposeFitnessMatrix[i][j] = 1d - transposeFitnessMatrix[i][j];
		}
		else
			// minimisation, error rates etc.: values are ranked as they are
			;

		for (int instInx = 0; instInx < transposeFitnessMatrix.length; instInx++)
		{
			// Each row of the transpose holds all classifiers for one instance; the ranks are
			// written back into classifier rows.
			tempRankArr = new Rank(tempRankArr = transposeFitnessMatrix[instInx], 0d).getRanks();

			for (int algInx = 0; algInx < rankMatrix.length; algInx++)
				rankMatrix[algInx][instInx] = tempRankArr[algInx];
		}

		return new MatrixCF(rankMatrix);
	}

	/**
	 * Ranks the classifiers per dataset using the average values.
	 * 
	 * @param avgStdAccuracyRateMatrix
	 * @param fitnessType
	 * @return rank matrix
	 */
	public MatrixCF generatePerDatasetRankMatrixCF(double[][][] avgStdAccuracyRateMatrix, FitnessType fitnessType)
	{
		double rankMatrix[][] = new double[numOfClassifiersWithParameters][numOfDatasets / 10];
		double tempRankArr[] = new double[numOfClassifiersWithParameters];
		double[][] tempFitnessMatrix = new double[numOfClassifiersWithParameters][numOfDatasets / 10];

		// Only the averages ([0]) are ranked; standard deviations play no part, and ties are split
		// with per-dataset times.
		for (int rowInx = 0; rowInx < numOfClassifiersWithParameters; rowInx++)
		{
			for (int colInx = 0; colInx < numOfDatasets / 10; colInx++)
				tempFitnessMatrix[rowInx][colInx] = avgStdAccuracyRateMatrix[rowInx][colInx][0];
		}

		MatrixCF tempFitnessMatrixCF = new MatrixCF(tempFitnessMatrix);
		ArrayList<ArrayList<int[]>> perInstanceCommonValuedClassifiers = determinePerInstanceCommonValuedClassifiers(tempFitnessMatrixCF);
		tempFitnessMatrixCF = updateMatrixWithTimeInfoForCommonElements(tempFitnessMatrixCF.getMatrix(),
				perDatasetTimeMatrixCF.getMatrix(), perInstanceCommonValuedClassifiers);

		double[][] transposeFitnessMatrix = MatrixCF.getTransposeOfAMatrix(tempFitnessMatrixCF.getMatrix());

		if (fitnessType == FitnessType.Maximisation) // maximisation, Classifier
														// selection etc.
		{
			/**
			 * Some rows could have the same rank, but their specified time value
			 * would differentiate their true rank.
			 */
			for (int i = 0; i < transposeFitnessMatrix.length; i++)
				for (int j = 0; j < transposeFitnessMatrix[0].length; j++)
					transposeFitnessMatrix[i][j] = 1d - transposeFitnessMatrix[i][j];
		}
		else
			// minimisation, error rates etc.: values are ranked as they are
			;

		for (int instInx = 0; instInx < transposeFitnessMatrix.length; instInx++)
		{
			tempRankArr = new Rank(tempRankArr = transposeFitnessMatrix[instInx], 0d).getRanks();

			for (int algInx = 0; algInx < rankMatrix.length; algInx++)
				rankMatrix[algInx][instInx] = tempRankArr[algInx];
		}

		return new MatrixCF(rankMatrix);
	}

	/**
	 * Makes "accuracyRateMatrixCF" matrix contain all the error rates read
	 * from the rate file.
	 */
	private void readCSVErrorRateFile()
	{
		double[][] accuracyRateMatrix = new double[numOfClassifiersWithParameters][numOfDatasets];

		try
		{
			BufferedReader in = new BufferedReader(new FileReader(csvAccuracyRateFile));
			String line;
			StringTokenizer st;
			int lineIdx = 0;

			while ((line = in.readLine()) != null)
			{
				st = new StringTokenizer(line, ",");

				// Line 0 is the header: its first token, the dataset column, is skipped and the
				// rest become classifier names unless names are already loaded. Each later line is
				// one instance, a name followed by one value per classifier, stored in column
				// lineIdx - 1.
				if (lineIdx != 0)
				{
					datasetList.add(st.nextToken().trim());

					int tempClsInx = 0;

					while (st.hasMoreTokens())
					{
						double errorRate = Double.parseDouble(st.nextToken().trim()); // Error Rate
						accuracyRateMatrix[tempClsInx][lineIdx - 1] = errorRate;
						tempClsInx++;
					}
				}
				else if (classifierNameList.size() == 0)
				{
					st.nextToken();

					while (st.hasMoreTokens())
						classifierNameList.add(st.nextToken().trim());
				}

				lineIdx++;
			}
			in.close();
		}
		catch (Exception e)
		{
			// Any exception, including more rows or values than the matrix holds or an unparsable
			// number, prints the trace and ends the JVM.
			e.printStackTrace();
			System.exit(-1);
		}

		accuracyRateMatrixCF = new MatrixCF(accuracyRateMatrix);
	}

	/**
	 * Reads per-dataset times and spreads each over its 10 instances.
	 */
	private void readCSVTimeFile()
	{
		double[][] timeMatrix = new double[numOfClassifiersWithParameters][numOfDatasets];
		double[][] perDatasetTimeMatrix = new double[numOfClassifiersWithParameters][numOfDatasets / 10];

		try
		{
			BufferedReader in = new BufferedReader(new FileReader(csvTimeFile));
			String line;
			StringTokenizer st;
			int lineIdx = 0;

			while ((line = in.readLine()) != null)
			{
				st = new StringTokenizer(line, ",");

				if (lineIdx != 0)
				{
					// The dataset name is skipped and not added to datasetList.
					st.nextToken();

					int tempClsInx = 0;

					while (st.hasMoreTokens())
					{
						double evalTime = Double.parseDouble(st.nextToken().trim());

						// The time file has one row per dataset; data row k fills instance columns
						// (k-1)*10 to (k-1)*10+9, so row 3 fills 20 to 29.
						for (int inx = 0; inx < 10; inx++)
							timeMatrix[tempClsInx][(((lineIdx - 1) * 10) + inx)] = evalTime;

						perDatasetTimeMatrix[tempClsInx][(lineIdx - 1)] = evalTime;

						tempClsInx++;
					}
				}

				lineIdx++;
			}
			in.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.exit(-1);
		}

		timeMatrixCF = new MatrixCF(timeMatrix);
		perDatasetTimeMatrixCF = new MatrixCF(perDatasetTimeMatrix);
	}

	/**
	 * Reads combined accuracy and time file.
	 */
	private void readCSVCombinedFile()
	{
		double[][] accuracyRateMatrix = new double[numOfClassifiersWithParameters][numOfDatasets];
		double[][] errorRateMatrix = new double[numOfClassifiersWithParameters][numOfDatasets];
		double[][] timeMatrix = new double[numOfClassifiersWithParameters][numOfDatasets];
		double[][] perDatasetTimeMatrix = new double[numOfClassifiersWithParameters][numOfDatasets / 10];

		try
		{
			BufferedReader in = new BufferedReader(new FileReader(csvCombAccuracyRateTimeFile));
			String line;
			StringTokenizer st;
			int lineIdx = 0;

			while ((line = in.readLine()) != null)
			{
				st = new StringTokenizer(line, ",");

				if (lineIdx != 0)
				{
					datasetList.add(st.nextToken().trim());

					int tempClsInx = 0;

					// Tokens come in pairs per classifier, accuracy then time; an odd count makes
					// nextToken throw, which ends the program.
					while (st.hasMoreTokens())
					{
						double accuracyRate = Double.parseDouble(st.nextToken().trim()); // Accuracy
																							// Rate
						double evalTime = Double.parseDouble(st.nextToken().trim()); // Evaluation
																						// Time
						accuracyRateMatrix[tempClsInx][lineIdx - 1] = accuracyRate;
						errorRateMatrix[tempClsInx][lineIdx - 1] = 1 - accuracyRate;

						timeMatrix[tempClsInx][lineIdx - 1] = evalTime;

						perDatasetTimeMatrix[tempClsInx][(lineIdx - 1) / 10] = evalTime;

						tempClsInx++;
					}
				}
				else if (classifierNameList.size() == 0)
				{
					st.nextToken();

					while (st.hasMoreTokens())
					{
						String name = st.nextToken().trim();
						if (!name.equals("Time"))
							classifierNameList.add(name);
					}
				}

				lineIdx++;
			}
			in.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.exit(-1);
		}

		accuracyRateMatrixCF = new MatrixCF(accuracyRateMatrix);
		errorRateMatrixCF = new MatrixCF(errorRateMatrix);
		timeMatrixCF = new MatrixCF(timeMatrix);
		perDatasetTimeMatrixCF = new MatrixCF(perDatasetTimeMatrix);
	}

	/**
	 * Writes the pairwise p values of each dataset into a given filename.
	 * 
	 * @param filename
	 */
	@SuppressWarnings("unused")
	private void writeWilcPFile(String filename)
	{
		try
		{
			BufferedWriter out = new BufferedWriter(new FileWriter(filename));

			for (int ds = 0; ds < numOfDatasets / 10; ds++)
			{
				// A block's name comes from its first instance, cut before "-CV". A name without
				// "-CV" makes substring throw, which the IOException handler does not catch.
				String datasetNmWithoutCF = datasetList.get(ds * 10).substring(0,
						datasetList.get(ds * 10).indexOf("-CV"));
				out.write(datasetNmWithoutCF);

				for (String clsfName : classifierNameList)
					out.write("," + clsfName);

				out.write("\n");

				for (int inx1 = 0; inx1 < wilcPValues.length; inx1++)
				{
					out.write(classifierNameList.get(inx1));

					for (int inx2 = 0; inx2 < wilcPValues[0].length; inx2++)
						out.write("," + wilcPValues[inx1][inx2][ds]);

					out.write("\n");
				}

				out.write("\n");
			}

			out.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			System.exit(-1);
		}
	}

	/**
	 * It writes both average and std. values for each dataset into a given
	 * filename.
	 * 
	 * @param filename
	 */
	@SuppressWarnings("unused")
	private void writeAvgStdErrorRate100File(String filename)
	{
		try
		{
			BufferedWriter out = new BufferedWriter(new FileWriter(filename));

			out.write("Dataset");
			for (String clsfName : classifierNameList)
				out.write("," + clsfName);
			// Header and rows both leave two empty columns between the average table and the
			// standard deviation table, because each row value ends with a comma and ",," follows.
			out.write(",,,");
			out.write("Dataset");
			for (String clsfName : classifierNameList)
				out.write("," + clsfName);
			out.write("\n");

			for (int inst = 0; inst < numOfDatasets / 10; inst++)
			{
				String datasetNmWithoutCF = datasetList.get(inst * 10).substring(0,
						datasetList.get(inst * 10).indexOf("-CV"));

				out.write(datasetNmWithoutCF + ",");

				// for resulting error rates ...
				for (int cls = 0; cls < numOfClassifiersWithParameters; cls++)
					out.write(100d * avgStdErrorRateMatrix[cls][inst][0] + ",");

				// Step
				out.write(",,");
				// for ST. Dev.
				out.write(datasetNmWithoutCF + ",");

				// for standard deviations of error rates ...
				for (int cls = 0; cls < numOfClassifiersWithParameters; cls++)
					out.write(100d * avgStdErrorRateMatrix[cls][inst][1] + ",");

				out.write("\n");
			}

			out.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			System.exit(-1);
		}
	}

	/**
	 * Writes per-instance accuracy and time values into a given filename.
	 * 
	 * @param filename
	 */
	private void writeCombinedAccuracyTimeDataFile(String filename)
	{
		try
		{
			BufferedWriter out = new BufferedWriter(new FileWriter(filename));

			out.write("Dataset");
			for (int cInx = 0; cInx < numOfClassifiersWithParameters; cInx++)
				out.write("," + classifierNameList.get(cInx) + "," + "Time");
			out.write("\n");

			for (int ds = 0; ds < numOfDatasets; ds++)
			{
				out.write(datasetList.get(ds));

				for (int cl = 0; cl < numOfClassifiersWithParameters; cl++)
					out.write("," + accuracyRateMatrixCF.getMatrix()[cl][ds] + ","
							+ timeMatrixCF.getMatrix()[cl][ds]);

				out.write("\n");
			}

			out.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			System.exit(-1);
		}
	}

	/**
	 * Writes per-dataset average accuracy and time values into a given
	 * filename.
	 * 
	 * @param filename
	 */
	private void writeAvg10CVCombinedAccuracyTimeDataFile(String filename)
	{
		try
		{
			BufferedWriter out = new BufferedWriter(new FileWriter(filename));

			out.write("Dataset");
			for (int cInx = 0; cInx < numOfClassifiersWithParameters; cInx++)
				out.write("," + classifierNameList.get(cInx) + "," + "Time");
			out.write("\n");

			for (int ds = 0; ds < numOfDatasets / 10; ds++)
			{
				out.write(datasetList.get(ds * 10).substring(0, datasetList.get(ds * 10).indexOf("-CV")));

				for (int cl = 0; cl < numOfClassifiersWithParameters; cl++)
					out.write("," + avgStdAccuracyRateMatrix[cl][ds][0] + "," + perDatasetTimeMatrixCF.getMatrix()[cl][ds]);

				out.write("\n");
			}

			out.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			System.exit(-1);
		}
	}

	public int getNumOfClassifiersWithParameters()
	{
		return numOfClassifiersWithParameters;
	}

	public int getNumOfDatasets()
	{
		return numOfDatasets;
	}

	public FitnessType getFitnessType()
	{
		return fitnessType;
	}

	public ArrayList<String> getClassifierNameList()
	{
		return classifierNameList;
	}

	public ArrayList<String> getDatasetList()
	{
		return datasetList;
	}

	public ArrayList<CLSF> getClsfResultList()
	{
		return clsfResultList;
	}

	public ArrayList<ArrayList<CLSF>> getPerInstanceCLSFResultList()
	{
		return perInstanceCLSFResultList;
	}

	public String getCsvAccuracyRateFile()
	{
		return csvAccuracyRateFile;
	}

	public String getCsvTimeFile()
	{
		return csvTimeFile;
	}

	public MatrixCF getAccuracyRateMatrixCF()
	{
		return accuracyRateMatrixCF;
	}

	public MatrixCF getTimeMatrixCF()
	{
		return timeMatrixCF;
	}

	public double[][][] getAvgStdAccuracyRateMatrix()
	{
		return avgStdAccuracyRateMatrix;
	}

	public double[][][] getAvgStdErrorRateMatrix()
	{
		return avgStdErrorRateMatrix;
	}

	public double[][][] getWilcPValues()
	{
		return wilcPValues;
	}

	public MatrixCF getRankMatrixCF()
	{
		return rankMatrixCF;
	}

	public MatrixCF getPerDatasetRankMatrixCF()
	{
		return perDatasetRankMatrixCF;
	}

	public MatrixCF getPerDatasetTimeMatrixCF()
	{
		return perDatasetTimeMatrixCF;
	}

	public MatrixCF getErrorRateMatrixCF()
	{
		return errorRateMatrixCF;
	}

	public String getCsvCombAccuracyRateTimeFile()
	{
		return csvCombAccuracyRateTimeFile;
	}

	public static void main(String[] args)
	{
		String csvAccuracyRateFile = "CLF-scikit-new-V3.csv";
		String csvTimeFile = "CLF-scikit-new-time-V3.csv";
		String csvSingleDataFile = "CLSF-scikit-sdata.csv";
		String csvPerDatasetSingleDataFile = "CLSF-Avg10CV-scikit-sdata.csv";

		// 240 instances form 24 datasets of 10.
		int numOfClassifiers = 60; // column
		int numOfDatasets = 240; // row

		CLSFCSVGenerator generator = new CLSFCSVGenerator(csvAccuracyRateFile, csvTimeFile, numOfClassifiers, numOfDatasets);
		generator.writeCombinedAccuracyTimeDataFile(csvSingleDataFile);
		generator.writeAvg10CVCombinedAccuracyTimeDataFile(csvPerDatasetSingleDataFile);
	}

}
