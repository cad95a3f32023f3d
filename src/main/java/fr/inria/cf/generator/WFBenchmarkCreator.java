package fr.inria.cf.generator;

import fr.inria.cf.dao.WFCSVReader;
import fr.inria.cf.object.MatrixCF;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import jsc.util.Rank;

public class WFBenchmarkCreator {
	public static enum RankMatrixType {Regular, R123};
	
	/**
	 * A single fixed-seed generator is shared by every instance, so the files produced depend on
	 * the order of all calls that draw from it; reordering calls changes the output even with the
	 * same seed.
	 */
	private static Random rand = new Random(12345678L);	// it is to get the same result for each run
	/**
	 * Static and rewritten by createKFoldBenchmarkWithPercList, so every later write from any
	 * instance goes to the changed folder.
	 */
	private static String benchDir = "data-WF-transpose";

	/**
	 * Holds {row, column} pairs still eligible for removal; a pair is removed from here once it is
	 * used.
	 */
	private ArrayList <int[]> fullMatrixIndexList;
	/**
	 * Holds the removed pairs in removal order, so that run can be replayed through the
	 * list-taking overloads.
	 */
	private ArrayList <int[]> earlierFullMatrixIndexList;
	
	private WFCSVReader wfReader;
	

	public WFBenchmarkCreator(String csvAccuracyRateFile, int numOfWorkflows, int numOfDatasets) {
		this.wfReader = new WFCSVReader(csvAccuracyRateFile, numOfWorkflows, numOfDatasets);

		fullMatrixIndexList = new ArrayList <int[]> ();	// it is to be MUTABLE LIST always
		earlierFullMatrixIndexList = new ArrayList <int[]> ();	// it is to be MUTABLE LIST always
	}



	public void writeBenchmarkToAFile(double[][] matrix, String filename) {
		MatrixCF matrixCF = new MatrixCF(matrix);

		new File(benchDir).mkdirs();
		BufferedWriter out;
		try {
			out = new BufferedWriter(new FileWriter(benchDir + "/" + filename));

			// writing the first line with statistical info about the benchmark matrix
			out.write("" + matrixCF.getNumOfRows() + "\t" + matrixCF.getNumOfColumns() + "\t" + matrixCF.getTotalNumOfNonEmptyEntries() + "\t" + matrixCF.getAvgNumOfNonEmptyEntriesForRows() + "\t" + matrixCF.getAvgNumOfNonEmptyEntriesForColumns() + "\n");



			// Write matrix data into the .txt file
			for (int i=0; i<matrixCF.getNumOfRows(); i++) {
				for (int j=0; j<matrixCF.getNumOfColumns(); j++) {
					out.write("" + matrix[i][j] + "\t");	// just tab after each entry and newline after each row of the data matrix
				}
				out.write("\n");
			}
			out.close();
		} catch (IOException e) {
			System.out.println(e);
		}
	}



	public void writeBenchmarkToAFileForCOFIRankV2(double[][] matrix, String filename) {
		MatrixCF matrixCF = new MatrixCF(matrix);

		new File(benchDir).mkdirs();
		BufferedWriter out;
		try {
			out = new BufferedWriter(new FileWriter(benchDir + "/" + filename));


			// Write matrix data into the .txt file
			for (int i=0; i<matrixCF.getNumOfRows(); i++) {
				for (int j=0; j<matrixCF.getNumOfColumns(); j++) {
					// -99.0 marks a missing entry everywhere in this class; the exact comparison
					// works because the marker is always assigned as this literal.
					if (matrix[i][j] != -99.0) {
						// Column numbers are written 1-based, so column 0 appears as "1:".
						out.write("" + (j+1) + ":" + matrix[i][j] + " ");	// "column:value" pairs separated by a space for each non-missing entry, newline after each row
					}
				}
				out.write("\n");
			}
			out.close();
		} catch (IOException e) {
			System.out.println(e);
		}
	}



	/**
	 * Add each indexes of the given matrix into fullMatrixIndexList to remove the missing data after creating a new benchmark 
	 * 
	 * @param MatrixCF matrixCF
	 */
	public void fillFullMatrixIndexList(MatrixCF matrixCF) {
		// Cleared first so repeated calls do not pile up pairs from earlier matrices.
		fullMatrixIndexList.clear();
		for (int i=0; i<matrixCF.getNumOfRows(); i++) {
			for (int j=0; j<matrixCF.getNumOfColumns(); j++) {
				fullMatrixIndexList.add(new int[]{i,j});
			}
		}
	}



	/**
	 * Randomly creates a benchmark matrix from the given matrix removing total number of values according to the given remPercent of all its entries
	 * 
	 * @param MatrixCF matrixCF  
	 * @param double remPercent (from 0.00 to 1.00, exclusive)
	 * @return double[][] benchMatrix, or null if remPercent is out of range
	 */
	public double[][] createRandomBenchmarkMatrix(MatrixCF matrixCF, double remPercent) {

		// The per-row and per-column counters start at full size, so this method treats every
		// input entry as present.
		double[][] benchMatrix = new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];
		// the lines below are for making sure that we keep at least one value (non-missing) for each row and column
		int[] tempNumOfRanksPerMovie = new int[matrixCF.getNumOfColumns()];
		int[] tempNumOfRanksPerUser = new int[matrixCF.getNumOfRows()];
		for (int i=0; i<matrixCF.getNumOfRows(); i++) {
			tempNumOfRanksPerUser[i] = matrixCF.getNumOfColumns();
		}
		for (int j=0; j<matrixCF.getNumOfColumns(); j++) {
			tempNumOfRanksPerMovie[j] = matrixCF.getNumOfRows();
		}

		fillFullMatrixIndexList(matrixCF);
		earlierFullMatrixIndexList.clear();

		// cloning the matrix into benchMatrix
		for (int i=0; i<matrixCF.getNumOfRows(); i++) {
			for (int j=0; j<matrixCF.getNumOfColumns(); j++) {
				benchMatrix[i][j] = matrixCF.getMatrix()[i][j];
			}	
		}

		// removing randomly missing values from the above matrix
		int tempTotalNumOfEntries = (int) (matrixCF.getTotalNumOfEntries() * remPercent);
		int tempIndex;
		int tempAlgIndex;
		int tempInstIndex;

		System.out.println("> numOfElementsToRemove = " + tempTotalNumOfEntries);

		// The range check runs after both index lists have been reset, so a null return still
		// leaves them changed. remPercent 0 returns an unchanged copy.
		if ((remPercent < 0) || (remPercent >= 1)) {
			return null;
		} else {
			for (int i=0; i<tempTotalNumOfEntries; i++) {
				tempIndex = -1;
				// the condition below is for making sure that we keep at least one value (non-missing) for each row and column
				do {
					// Draws only from pairs not yet removed, so no entry is removed twice. A
					// rejected draw stays in the list and may be drawn again. The loop retries
					// until some pair leaves its row and column with at least one value, so
					// remPercent must leave such a pair.
					tempIndex = rand.nextInt(fullMatrixIndexList.size());
					tempAlgIndex = fullMatrixIndexList.get(tempIndex)[0];
					tempInstIndex = fullMatrixIndexList.get(tempIndex)[1];
				} while ((tempNumOfRanksPerUser[tempAlgIndex] <= 1) || (tempNumOfRanksPerMovie[tempInstIndex] <= 1));
				tempNumOfRanksPerUser[tempAlgIndex]--;
				tempNumOfRanksPerMovie[tempInstIndex]--;

				// creating missing value in benchMatrix
				earlierFullMatrixIndexList.add(fullMatrixIndexList.remove(tempIndex));
				benchMatrix[tempAlgIndex][tempInstIndex] = -99.0;
			}
		}

		return benchMatrix;
	}



	/**
	 * Creates a benchmark matrix from the given matrix marking as missing the entries listed in followFullMatrixIndexList
	 * 
	 * @param MatrixCF matrixCF  
	 * @param ArrayList <int[]> followFullMatrixIndexList
	 * @return double[][] benchMatrix
	 */
	public double[][] createRandomBenchmarkMatrix(MatrixCF matrixCF, ArrayList <int[]> followFullMatrixIndexList) {

		double[][] benchMatrix = new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];

		// cloning the matrix into benchMatrix
		for (int i=0; i<matrixCF.getNumOfRows(); i++) {
			for (int j=0; j<matrixCF.getNumOfColumns(); j++) {
				benchMatrix[i][j] = matrixCF.getMatrix()[i][j];
			}	
		}

		// removing the listed values from the above matrix
		int tempTotalNumOfEntries = followFullMatrixIndexList.size();
		int tempAlgIndex;
		int tempInstIndex;

		System.out.println("> numOfElementsToRemove = " + tempTotalNumOfEntries);

		for (int i=0; i<tempTotalNumOfEntries; i++) {
			tempAlgIndex = followFullMatrixIndexList.get(i)[0];
			tempInstIndex = followFullMatrixIndexList.get(i)[1];

			// creating missing value in benchMatrix
			benchMatrix[tempAlgIndex][tempInstIndex] = -99.0;
		}
		return benchMatrix;
	}

	
	
	
	/**
	 * Create a list of rank benchmarks, one for each removal percentage, and write them to files
	 * 
	 * @param MatrixCF rankMatrixCF
	 * @param double[] removePercentList
	 * @param String mainFilenamePart
	 * @param int trial
	 */
	public void createBenchmarkList(MatrixCF rankMatrixCF, double[] removePercentList, String mainFilenamePart, int trial) {

		for (int i=0; i<removePercentList.length; i++) {
			double [][] benchMatrix = createRandomBenchmarkMatrix(rankMatrixCF, removePercentList[i]);
			
			// Ranks are recomputed after removal, so they rank only the values left in each
			// column. Every remPercent must be in [0,1), because an out-of-range value yields a
			// null matrix here.
			updateRankMatrixFor123Rank(benchMatrix);
			
			writeBenchmarkToAFile(benchMatrix, mainFilenamePart + "-rank-bench-" + removePercentList[i] + "_tr" + trial + ".txt");

			System.out.println("## Write - " + mainFilenamePart + "-rank-bench " + removePercentList[i] + " !");
		}
	}
	
	
	
	
	
	/**
	 * Creates a KFold (folds are created according to the instances, not the algorithms or qualities because of the cold-start problem) with missing percentages for each fold
	 * A single folder is created for the benchmarks, and the given percentage removal range is applied to each fold (kFoldIndexList) 
	 * 
	 * @param MatrixCF rankMatrixCF
	 * @param int numOfFolds
	 * @param String mainFilenamePart
	 * @param double[] remPercentList
	 */
	public void createKFoldBenchmarkWithPercList(MatrixCF rankMatrixCF, int numOfFolds, String mainFilenamePart, double[] remPercentList) {

		// Folds split columns, and each fold holds every row of its columns, so a fold's columns
		// become fully missing.
		ArrayList <ArrayList <int[]>> kFoldIndexList = generateInstanceBasedKFoldWithFullMatrixIndexList(rankMatrixCF.getNumOfRows(), rankMatrixCF.getNumOfColumns(), numOfFolds);

		// Appends to the static folder name, so a second call nests the suffix again.
		benchDir = benchDir + "-ColdStart-" + numOfFolds + "Fold-Perc/";

		File file;
		file = new File(benchDir);
		if (file.exists()) {
			System.out.println(benchDir + " already exists !!");
		}
		else {
			boolean success = file.mkdirs();
			if ( !success ) {
				System.out.println(benchDir + " folder could not be created !!");
				// Ends the whole process when the folder cannot be made.
				System.exit(-1);
			}
		}

		ArrayList <double[][]> benchMatrixListRank = kFoldBencharkMatrixGenerator(rankMatrixCF, kFoldIndexList);
		kFoldBencharkMatrixGenerator(rankMatrixCF, kFoldIndexList);

		double[][] benchMatrix;

		double[][] tempMatrix;

		// first percentage values, second testsets
		for (int remInx=0; remInx<remPercentList.length; remInx++) {
			for (int foldInx = 0; foldInx < benchMatrixListRank.size(); foldInx++) {
				benchMatrix = benchMatrixListRank.get(foldInx);

				// Each fold matrix already has its fold columns fully missing; more entries are
				// removed at random from the non-missing ones.
				tempMatrix = createRandomBenchmarkMatrixFromInstanceMissingMatrix(benchMatrix, remPercentList[remInx]);

				updateRankMatrixFor123Rank(tempMatrix);

				writeBenchmarkToAFile(tempMatrix, mainFilenamePart + "-rank-coldStart-bench-kFold-" + numOfFolds + "-" + foldInx + "-" + remPercentList[remInx] + ".txt");

				System.out.println("## Write - " + mainFilenamePart + "-rank-coldStart-bench-kFold-" + numOfFolds + "-" + foldInx + "-" + remPercentList[remInx] + ".txt" + " !");
			}
		}
	}
	
	
	
	/**
	 * It returns a KFold (folds are created according to the instances, not the algorithms or qualities because of the cold-start problem) of information for the completion of BENCHMARK dataset
	 * 
	 * @param int numOfRows AND int numOfColumns AND int numOfFolds
	 * 
	 * @return ArrayList <ArrayList <int[]>> kFoldIndexList, or null if numOfFolds is out of range
	 */
	public ArrayList <ArrayList <int[]>> generateInstanceBasedKFoldWithFullMatrixIndexList(int numOfRows, int numOfColumns, int numOfFolds) {
		ArrayList<Integer> fullInstanceIndexList = new ArrayList <Integer> ();
		for (int inst=0; inst<numOfColumns; inst++) {
			fullInstanceIndexList.add(inst);
		}

		fillFullMatrixIndexList(numOfRows, numOfColumns);		
		ArrayList <ArrayList <int[]>> kFoldIndexList = new ArrayList <ArrayList <int[]>> ();
		int foldCnt = 0;
		// Floor of columns per fold; for example, 117 columns in 10 folds gives 11 columns per
		// fold.
		int numOfElementsToRemove = (int) (fullInstanceIndexList.size() / (1.0 * numOfFolds));

		// Checked only after fullMatrixIndexList has been refilled.
		if ((numOfFolds < 0) || (numOfFolds > numOfColumns)) {
			return null;
		} else {
			do {
				ArrayList <int[]> separateKFoldIndexList = new ArrayList <int[]>();
				for (int i=0; i<numOfElementsToRemove; i++) {
					if (fullInstanceIndexList.size() > 0) {
						int tempIndex = rand.nextInt(fullInstanceIndexList.size());
						for (int row=0; row<numOfRows; row++) {
							int[] tempRowColNums = new int[] {row, fullInstanceIndexList.get(tempIndex)};
							removeFromINTARRarrayList(fullMatrixIndexList, tempRowColNums);
							separateKFoldIndexList.add(tempRowColNums);
						} 
						fullInstanceIndexList.remove(tempIndex);
					}
				}

				// the remaining instances are put into the current fold if they are too few for a fold of their own or this is the last fold
				if ((fullInstanceIndexList.size() > 0) && ((separateKFoldIndexList.size() / 2 > fullMatrixIndexList.size()) || (foldCnt == numOfFolds - 1))) {
					do  {
						for (int row=0; row<numOfRows; row++) {
							int[] tempRowColNums = new int[] {row, fullInstanceIndexList.get(0)};
							removeFromINTARRarrayList(fullMatrixIndexList, tempRowColNums);
							separateKFoldIndexList.add(tempRowColNums);
						} 
						fullInstanceIndexList.remove(0);
					} while (fullInstanceIndexList.isEmpty() == false);
				}
				kFoldIndexList.add(separateKFoldIndexList);

				foldCnt++;
			} while ((fullMatrixIndexList.isEmpty() == false) && (foldCnt < numOfFolds));
			return kFoldIndexList;
		}
	}
	
	
	
	/**
	 * Add each indexes of a matrix of the given size into fullMatrixIndexList to remove the missing data after creating a new benchmark 
	 * 
	 * @param int numOfRows
	 * @param int numOfColumns
	 */
	public void fillFullMatrixIndexList(int numOfRows, int numOfColumns) {
		fullMatrixIndexList.clear();
		for (int i=0; i<numOfRows; i++) {
			for (int j=0; j<numOfColumns; j++) {
				fullMatrixIndexList.add(new int[]{i,j});
			}
		}
	}
	
	
	
	/**
	 * Compares contents, since int[] equality is by identity, and removes only the first match.
	 * Ends the process if the pair is absent, so each pair may be removed only once.
	 */
	private void removeFromINTARRarrayList(ArrayList <int[]> fullMatrixIndexList, int[] rowColNums) {

		boolean isRemoved = false;
		for (int i=0; i<fullMatrixIndexList.size(); i++) {	
			if ((fullMatrixIndexList.get(i)[0] == rowColNums[0]) && (fullMatrixIndexList.get(i)[1] == rowColNums[1])) { 
				fullMatrixIndexList.remove(i);
				isRemoved = true;
				break;
			}
		}
		if (!isRemoved) {
			System.out.println(" >> Given rowColNums do not exist in the fullMatrixIndexList !!");
			System.exit(-1);
		}
	}
	
	
	
	/**
	 * Randomly creates a benchmark matrix from the given instance missing matrix (i.e., instanceMissingMatrix) removing total number of values according to the given remPercent of its NonEmpty values
	 * 
	 * @param double[][] instanceMissingMatrix  
	 * @param double remPercent (from 0.00 to 1.00, exclusive)
	 * @return double[][] benchMatrix, or null if remPercent is out of range
	 */
	public double[][] createRandomBenchmarkMatrixFromInstanceMissingMatrix(double[][] instanceMissingMatrix, double remPercent) {

		MatrixCF matrixCF = new MatrixCF(instanceMissingMatrix);
		
		double[][] benchMatrix = new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];
		// the lines below are for making sure that we keep at least one value (non-missing) for each row and column
		int[] tempNumOfRanksPerMovie = matrixCF.getNumOfNonEmptyEntriesPerColumn().clone();
		int[] tempNumOfRanksPerUser = matrixCF.getNumOfNonEmptyEntriesPerRow().clone();

		fillFullMatrixIndexList(matrixCF);
		earlierFullMatrixIndexList.clear();

		// cloning the matrix into benchMatrix
		for (int i=0; i<matrixCF.getNumOfRows(); i++) {
			for (int j=0; j<matrixCF.getNumOfColumns(); j++) {
				benchMatrix[i][j] = matrixCF.getMatrix()[i][j];
			}	
		}

		// removing randomly missing values from the above matrix
		int tempTotalNumOfEntries = (int) (matrixCF.getTotalNumOfNonEmptyEntries() * remPercent);
		int tempIndex;
		int tempAlgIndex;
		int tempInstIndex;

		System.out.println("> numOfElementsToRemove = " + tempTotalNumOfEntries);

		if ((remPercent < 0) || (remPercent >= 1)) {
			return null;
		} else {
			for (int i=0; i<tempTotalNumOfEntries; i++) {
				tempIndex = -1;
				// the condition below is for making sure that we keep at least one value (non-missing) for each row and column and only pick non-missing entries
				do {
					tempIndex = rand.nextInt(fullMatrixIndexList.size());
					tempAlgIndex = fullMatrixIndexList.get(tempIndex)[0];
					tempInstIndex = fullMatrixIndexList.get(tempIndex)[1];
				} while ((tempNumOfRanksPerUser[tempAlgIndex] <= 1) || (tempNumOfRanksPerMovie[tempInstIndex] <= 1) || (matrixCF.getMatrix()[tempAlgIndex][tempInstIndex] == -99.0));
				tempNumOfRanksPerUser[tempAlgIndex]--;
				tempNumOfRanksPerMovie[tempInstIndex]--;

				// creating missing value in benchMatrix
				earlierFullMatrixIndexList.add(fullMatrixIndexList.remove(tempIndex));
				benchMatrix[tempAlgIndex][tempInstIndex] = -99.0;
			}
		}

		return benchMatrix;
	}
	
	
	
	/**
	 * Creates a benchmark matrix from the given instance missing matrix (i.e., instanceMissingMatrix) marking as missing the entries listed in followFullMatrixIndexList
	 * 
	 * @param double[][] instanceMissingMatrix  
	 * @param ArrayList <int[]> followFullMatrixIndexList
	 * @return double[][] benchMatrix
	 */
	public double[][] createRandomBenchmarkMatrixFromInstanceMissingMatrix(double[][] instanceMissingMatrix, ArrayList <int[]> followFullMatrixIndexList) {

		MatrixCF matrixCF = new MatrixCF(instanceMissingMatrix);
		
		double[][] benchMatrix = new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];

		// cloning the matrix into benchMatrix
		for (int i=0; i<matrixCF.getNumOfRows(); i++) {
			for (int j=0; j<matrixCF.getNumOfColumns(); j++) {
				benchMatrix[i][j] = matrixCF.getMatrix()[i][j];
			}	
		}

		// removing the listed values from the above matrix
		int tempTotalNumOfEntries = followFullMatrixIndexList.size();
		int tempAlgIndex;
		int tempInstIndex;

		// Prints the count only when there is nothing to remove.
		if (tempTotalNumOfEntries == 0) {
			System.out.println("> numOfElementsToRemove = " + tempTotalNumOfEntries);
		}

		for (int i=0; i<tempTotalNumOfEntries; i++) {
			tempAlgIndex = followFullMatrixIndexList.get(i)[0];
			tempInstIndex = followFullMatrixIndexList.get(i)[1];

			// creating missing value in benchMatrix
			benchMatrix[tempAlgIndex][tempInstIndex] = -99.0;
		}
		return benchMatrix;
	}
	
	
	
	/**
	 * It creates AND returns one BENCHMARK matrix per fold: a copy of the given matrix where the entries of that fold are marked as missing
	 * 
	 * @param MatrixCF matrixCF
	 * @param ArrayList <ArrayList <int[]>> kFoldIndexList
	 * @return ArrayList <double[][]> benchMatrixList
	 */
	public ArrayList <double[][]> kFoldBencharkMatrixGenerator(MatrixCF matrixCF, ArrayList <ArrayList <int[]>> kFoldIndexList) {
		ArrayList <double[][]> benchMatrixList = new ArrayList <double[][]> ();
		for (ArrayList <int[]> alist : kFoldIndexList) {
			double[][] newMatrix = new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];			
			// Each fold gets its own copy, so the source matrix and the other folds are untouched.
			MatrixCF.copyFromMatrixToMatrix(matrixCF.getMatrix(), newMatrix);
			for (int[] list: alist) {
				newMatrix[list[0]][list[1]] = -99.0;
			}
			benchMatrixList.add(newMatrix);
		}
		return benchMatrixList;
	}
	
	
	
	/**
	 * It updates the RankMatrix in place for 123 Ranking problem (each column's non-missing values are replaced by their ranks)
	 * 
	 * @param double[][] rankMatrix
	 */
	public void updateRankMatrixFor123Rank(double[][] rankMatrix) {
		MatrixCF rankMatrixCF = new MatrixCF(rankMatrix);

		int tempAlgInx = 0;
		for (int j=0; j<rankMatrixCF.getNumOfColumns(); j++) {					
			// Columns with no values are skipped and keep their -99.0 entries.
			if (rankMatrixCF.getNumOfNonEmptyEntriesPerColumn()[j] != 0) {
				double tempDataArr[] = new double [rankMatrixCF.getNumOfNonEmptyEntriesPerColumn()[j]];

				tempAlgInx = 0;
				for (int i=0; i<rankMatrixCF.getNumOfRows(); i++) {
					if (rankMatrix[i][j] != -99.0) {
						tempDataArr[tempAlgInx] = rankMatrix[i][j];

						tempAlgInx++;
					}
				}

				// Ranks come back in the order the values were gathered; the pass below must use
				// the same row order and the same -99.0 test so each rank returns to its own cell.
				tempDataArr = new Rank(tempDataArr, 0).getRanks();

				tempAlgInx = 0;
				for (int i=0; i<rankMatrixCF.getNumOfRows(); i++) {
					if (rankMatrix[i][j] != -99.0) {
						rankMatrix[i][j] = tempDataArr[tempAlgInx];

						tempAlgInx++;
					}
				}
			}
		}
	}
	
	
	
	public WFCSVReader getWfReader() {
		return wfReader;
	}

	public static void main(String args[]){

		String csvAccuracyRateFile = "WF-accuracy-Dec26AllTraining.csv";
		// Rows are workflows and columns are datasets, so folds split datasets.
		int numOfWorkflows = 16497; // number of rows in the matrix
		int numOfDatasets = 117; // number of columns in the matrix

		// kFoldValue is for cross-fold evaluation
		int kFoldValue = 10;	// to create known-x% benchmark set (instance based)



		// remPercentList can use any value in [0,1) for generating one of the cross-folds according to the percentage 
		double[] remPercentList = {0.0, 0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9};
		
		int numOfDatasetPerPercent = 10;
		
		String mainFilenamePart = "WF";
		
		RankMatrixType rmType = RankMatrixType.R123;

		if (rmType == RankMatrixType.R123) {
			mainFilenamePart += "-R123";
		}
		
		WFBenchmarkCreator benchCR = new WFBenchmarkCreator(csvAccuracyRateFile, numOfWorkflows, numOfDatasets);

		benchCR.createKFoldBenchmarkWithPercList(benchCR.getWfReader().getRankMatrixCF(), kFoldValue, mainFilenamePart, remPercentList);
	}


}
