package fr.inria.cf.generator;

import fr.inria.cf.dao.CLSFCSVGenerator;
import fr.inria.cf.object.MatrixCF;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import jsc.util.Rank;

public class CLSFBenchmarkCreator {
	public enum RankMatrixType { Regular, R123 };

	/**
	 * The seed is fixed and the generator is static, so output repeats between runs only if the
	 * same calls happen in the same order. Every instance shares this one sequence.
	 */
	private static Random rand = new Random(12345678);
	/**
	 * This is static and createKFoldBenchmarkWithPercList appends to it. Each call adds another
	 * suffix, and every later write goes under the extended path, for all instances.
	 */
	private static String benchDir = "data-CLSF-transpose";

	/**
	 * These are the candidate cells as {row, column} pairs. Every fill clears the list and
	 * rebuilds it.
	 */
	private ArrayList<int[]> fullMatrixIndexList;
	/**
	 * Holds the cells removed by the latest percent-based removal. The k-fold run replays this
	 * list to blank the same cells in the time benchmark.
	 */
	private ArrayList<int[]> earlierFullMatrixIndexList;
	private CLSFCSVGenerator clsfReader;

	/**
	 * csvAccuracyRateFile: 1st column instance names (i.e. datasets) and
	 * remaining columns are the algorithms csvTimeFile: 1st column instance
	 * names (i.e. datasets) and remaining columns are the algorithms
	 * 
	 * @param csvAccuracyRateFile
	 * @param csvTimeFile
	 * @param numOfClassifiers
	 * @param numOfDatastreamsWithParts
	 */
	public CLSFBenchmarkCreator(String csvAccuracyRateFile, String csvTimeFile, int numOfClassifiers, int numOfDatastreamsWithParts) {
		this.clsfReader = new CLSFCSVGenerator(csvAccuracyRateFile, csvTimeFile, numOfClassifiers, numOfDatastreamsWithParts);
		this.fullMatrixIndexList = new ArrayList<int[]>();
		this.earlierFullMatrixIndexList = new ArrayList<int[]>();
	}

	/**
	 * 
	 * @param matrix
	 * @param filename
	 * 
	 *            Writes dropped percentage benchmark file [DenseMatrix]
	 */
	public void writeBenchmarkToAFile(double[][] matrix, String filename) {
		MatrixCF matrixCF = new MatrixCF(matrix);
		File dir = new File(benchDir);
		dir.mkdirs();

		BufferedWriter out;

		try {
			out = new BufferedWriter(new FileWriter(benchDir + "/" + filename));
			// The header holds rows, columns, non-empty count, average per row and average per
			// column, separated by tabs. After it comes one line per row, where every value,
			// including the last, is followed by a tab.
			out.write(matrixCF.getNumOfRows() + "\t" + matrixCF.getNumOfColumns() + "\t" + matrixCF.getTotalNumOfNonEmptyEntries() + "\t" + matrixCF.getAvgNumOfNonEmptyEntriesForRows() + "\t" + matrixCF.getAvgNumOfNonEmptyEntriesForColumns() + "\n");
			for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
				for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
					out.write(matrix[i][j] + "\t");
				}
				out.write("\n");
			}
			out.close();
		} catch (IOException e) {
			System.out.println(e);
		}
	}

	// COFIRank-v2 uses this kind of data [SparseMatrix]
	/**
	 * 
	 * @param matrix
	 * @param filename
	 * 
	 *            Writes dropped percentage benchmark file [SparseMatrix]
	 */
	public void writeBenchmarkToAFileForCOFIRankV2(double[][] matrix, String filename) {
		MatrixCF matrixCF = new MatrixCF(matrix);
		File dir = new File(benchDir);
		dir.mkdirs();

		BufferedWriter out;

		try {
			out = new BufferedWriter(new FileWriter(benchDir + "/" + filename));
			// write training part
			for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
				for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
					if (matrix[i][j] != -99) // only non-missing entries are written
						out.write((j + 1) + ":" + matrix[i][j] + " ");
				}
				out.write("\n");
			}
			out.close();
		} catch (IOException e) {
			System.out.println(e);
		}
	}

	/**
	 * 
	 * @param matrixCF
	 */
	public void fillFullMatrixIndexList(MatrixCF matrixCF) {
		this.fullMatrixIndexList.clear();

		for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
			for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
				this.fullMatrixIndexList.add(new int[] { i, j });
			}
		}
	}

	public double[][] createRandomBenchmarkMatrix(MatrixCF matrixCF, double removePercent) {
		double[][] newMatrix = new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];

		int[] numOfRanksPerMovie = new int[matrixCF.getNumOfColumns()];
		int[] numOfRanksPerUser = new int[matrixCF.getNumOfRows()];

		for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
			numOfRanksPerUser[i] = matrixCF.getNumOfColumns();
		}
		for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
			numOfRanksPerMovie[j] = matrixCF.getNumOfRows();
		}
		// creates fullMatrixIndexList
		fillFullMatrixIndexList(matrixCF);
		// This is reset before the range check, so a null return still leaves it empty.
		this.earlierFullMatrixIndexList.clear();

		// copy currentMatrix to newMatrix
		for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
			for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
				newMatrix[i][j] = matrixCF.getMatrix()[i][j];
			}
		}

		// The count is truncated and is computed and printed before the range check, even when
		// null is returned. For example, 10 entries at 0.15 give 1.
		int numOfElementsToRemove = (int) (matrixCF.getTotalNumOfEntries() * removePercent);
		numOfElementsToRemove = BenchmarkCreator.capToKeepOnePerRowAndColumn(numOfElementsToRemove, matrixCF);
		System.out.println("> numOfElementsToRemove = " + numOfElementsToRemove);

		if (removePercent < 0 || removePercent >= 1) {
			return null;
		}

		int tempIndex = -1;
		int tempAlgIndex;
		int tempInstIndex;
		// Each row and column must keep at least one entry.
		for (int i = 0; i < numOfElementsToRemove; i++) {
			do {
				// Rejected cells stay in the list and may be drawn again. Only accepted cells are
				// removed, so no cell is blanked twice.
				tempIndex = rand.nextInt(this.fullMatrixIndexList.size());
				tempAlgIndex = this.fullMatrixIndexList.get(tempIndex)[0];
				tempInstIndex = this.fullMatrixIndexList.get(tempIndex)[1];
			} while (numOfRanksPerUser[tempAlgIndex] <= 1 || numOfRanksPerMovie[tempInstIndex] <= 1);

			numOfRanksPerUser[tempAlgIndex]--;
			numOfRanksPerMovie[tempInstIndex]--;
			this.earlierFullMatrixIndexList.add(this.fullMatrixIndexList.remove(tempIndex));
			newMatrix[tempAlgIndex][tempInstIndex] = -99;
		}

		return newMatrix;
	}

	/**
	 * 
	 * @param matrixCF
	 * @param followFullMatrixIndexList
	 * @return
	 * 
	 *         Marks the entries given in followFullMatrixIndexList as missing
	 */
	public double[][] createRandomBenchmarkMatrix(MatrixCF matrixCF, ArrayList<int[]> followFullMatrixIndexList) {
		double[][] newMatrix = new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];
		for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
			for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
				newMatrix[i][j] = matrixCF.getMatrix()[i][j];
			}
		}

		int numOfElementsToRemove = followFullMatrixIndexList.size();
		System.out.println("> numOfElementsToRemove = " + numOfElementsToRemove);

		int tempAlgIndex;
		int tempInstIndex;
		// Indexes must lie inside the matrix. Duplicates just blank the same cell again.
		for (int i = 0; i < numOfElementsToRemove; i++) {
			tempAlgIndex = followFullMatrixIndexList.get(i)[0];
			tempInstIndex = followFullMatrixIndexList.get(i)[1];

			newMatrix[tempAlgIndex][tempInstIndex] = -99;
		}

		return newMatrix;
	}

	public void createBenchmarkList(MatrixCF rankMatrixCF, double[] removePercentList, String mainFilenamePart, int trial) {

		double[][] matrix;
		for (int i = 0; i < removePercentList.length; i++) {
			matrix = createRandomBenchmarkMatrix(rankMatrixCF, removePercentList[i]);
			// Ranks are recomputed after removal, so each column ranks only the entries left in
			// it.
			updateRankMatrixFor123Rank(matrix);
			writeBenchmarkToAFile(matrix, mainFilenamePart + "-rank-bench-" + removePercentList[i] + "_tr" + trial + ".txt");
			// The COFIRank file is written transposed and keeps only non-missing cells.
			writeBenchmarkToAFileForCOFIRankV2(MatrixCF.getTransposeOfAMatrix(matrix), mainFilenamePart + "-rank-bench-COFIrank-TRANSPOSE-train-" + removePercentList[i] + "_tr" + trial + ".txt");
			System.out.println("## Write - " + mainFilenamePart + "-rank-bench " + removePercentList[i] + " !");
		}
	}

	/**
	 * 
	 * @param rankMatrixCF
	 * @param numOfFolds
	 * @param mainFilenamePart
	 * @param removePercentList
	 * 
	 *            percentage k-fold (to crosscheck ColdStartRtg k-fold results)
	 */
	public void createKFoldBenchmarkWithPercList(MatrixCF rankMatrixCF, int numOfFolds, String mainFilenamePart, double[] removePercentList) {
		// The folds are drawn once and reused for every percentage, so each percentage blanks the
		// same columns per fold.
		ArrayList<ArrayList<int[]>> kFoldIndexList = generateInstanceBasedKFoldWithFullMatrixIndexList(rankMatrixCF.getNumOfRows(), rankMatrixCF.getNumOfColumns(), numOfFolds);

		benchDir += "-ColdStart-" + numOfFolds + "Fold-Perc/";
		File fl = new File(benchDir);

		if (fl.exists()) {
			System.out.println(benchDir + " already exists !!");
		} else {
			boolean success = fl.mkdirs();
			if (!success) {
				System.out.println(benchDir + " folder could not be created !!");
				System.exit(-1);
			}
		}

		// Both lists use the same folds, so the rank and time files of a fold share the held-out
		// columns.
		ArrayList<double[][]> benchMatrixListRank = kFoldBencharkMatrixGenerator(rankMatrixCF, kFoldIndexList);
		ArrayList<double[][]> benchMatrixListFitness = kFoldBencharkMatrixGenerator(clsfReader.getPerDatasetTimeMatrixCF(), kFoldIndexList);

		double[][] tempMatrix;
		for (int remInx = 0; remInx < removePercentList.length; remInx++) {
			for (int foldInx = 0; foldInx < benchMatrixListRank.size(); foldInx++) {
				tempMatrix = createRandomBenchmarkMatrixFromInstanceMissingMatrix(benchMatrixListRank.get(foldInx), removePercentList[remInx]);

				// the removed entries are kept in earlierFullMatrixIndexList for the time benchmark below
				updateRankMatrixFor123Rank(tempMatrix);
				writeBenchmarkToAFile(tempMatrix, mainFilenamePart + "-rank-coldStart-bench-kFold-" + numOfFolds + "-" + foldInx + "-" + removePercentList[remInx] + ".txt");
				System.out.println("## Write - " + mainFilenamePart + "-rank-coldStart-bench-kFold-" + numOfFolds + "-" + foldInx + "-" + removePercentList[remInx] + ".txt" + " !");

				// generate the time benchmark with the same removed entries
				tempMatrix = createRandomBenchmarkMatrixFromInstanceMissingMatrix(benchMatrixListFitness.get(foldInx), earlierFullMatrixIndexList);
				writeBenchmarkToAFile(tempMatrix, mainFilenamePart + "-time-coldStart-bench-kFold-" + numOfFolds + "-" + foldInx + "-" + removePercentList[remInx] + ".txt");
				System.out.println("## Write - " + mainFilenamePart + "-time-coldStart-bench-kFold-" + numOfFolds + "-" + foldInx + "-" + removePercentList[remInx] + ".txt" + " !");
			}
		}
	}

	/**
	 * Splits the instances (columns) into k folds; each fold holds the
	 * indexes of all entries of its instances. Returns null when numOfFolds
	 * is negative or larger than numOfColumns.
	 * 
	 * @param numOfRows
	 * @param numOfColumns
	 * @param numOfFolds
	 * @return
	 */
	public ArrayList<ArrayList<int[]>> generateInstanceBasedKFoldWithFullMatrixIndexList(int numOfRows, int numOfColumns, int numOfFolds) {

		ArrayList<Integer> fullInstanceIndexList = new ArrayList<Integer>();
		for (int inst = 0; inst < numOfColumns; inst++) {
			fullInstanceIndexList.add(inst);
		}

		fillFullMatrixIndexList(numOfRows, numOfColumns);

		ArrayList<ArrayList<int[]>> kFoldIndexList = new ArrayList<ArrayList<int[]>>();

		// This is the number of columns per fold, truncated. For example, 240 columns in 10 folds
		// give 24. The division is done in double, so numOfFolds 0 does not throw before the
		// check.
		int numOfElementsToRemove = (int) (fullInstanceIndexList.size() / (1.0 * numOfFolds));
		if (numOfFolds < 0 || numOfFolds > numOfColumns) {
			return null;
		}

		int tempIndex;
		int foldCnt = 0;
		do {
			ArrayList<int[]> separateKFoldIndexList = new ArrayList<int[]>();

			for (int i = 0; i < numOfElementsToRemove; i++) {
				if (fullInstanceIndexList.size() <= 0) {
					break;
				}
				// Columns are drawn without replacement, so no column lands in two folds.
				tempIndex = rand.nextInt(fullInstanceIndexList.size());

				int[] tempRowColNums;
				for (int row = 0; row < numOfRows; row++) {
					tempRowColNums = new int[] { row, fullInstanceIndexList.get(tempIndex) };
					removeFromINTARRarrayList(this.fullMatrixIndexList, tempRowColNums); // membership check
					separateKFoldIndexList.add(tempRowColNums);
				}
				// Removed only after the row loop, because the loop reads this index on every row.
				fullInstanceIndexList.remove(tempIndex);
			}

			// remaining instances (numOfColumns % numOfFolds != 0) are added to the current fold;
			// the last fold takes whatever is left
			if (fullInstanceIndexList.size() > 0 && (separateKFoldIndexList.size() / 2 > this.fullMatrixIndexList.size() || foldCnt == numOfFolds - 1)) {
				do {
					int[] tempRowColNums;
					for (int row = 0; row < numOfRows; row++) {
						tempRowColNums = new int[] { row, fullInstanceIndexList.get(0) };

						removeFromINTARRarrayList(this.fullMatrixIndexList, tempRowColNums); // membership check
						separateKFoldIndexList.add(tempRowColNums);
					}
					fullInstanceIndexList.remove(0);
				} while (!fullInstanceIndexList.isEmpty());
			}

			kFoldIndexList.add(separateKFoldIndexList);
			foldCnt++;
		} while (!this.fullMatrixIndexList.isEmpty() && foldCnt < numOfFolds);

		return kFoldIndexList;
	}

	/**
	 * Creates fullMatrixIndexList by using given parameters
	 * 
	 * @param numOfRows
	 * @param numOfColumns
	 */
	public void fillFullMatrixIndexList(int numOfRows, int numOfColumns) {
		this.fullMatrixIndexList.clear();

		for (int i = 0; i < numOfRows; i++) {
			for (int j = 0; j < numOfColumns; j++) {
				this.fullMatrixIndexList.add(new int[] { i, j });
			}
		}
	}

	/**
	 * Given int[] rowColNums removed from the given ArrayList<int[]>
	 * fullMatrixIndexList; exits if fullMatrixIndexList does not contain
	 * rowColNums (checks by membership)
	 * 
	 * 
	 * @param fullMatrixIndexList
	 * @param rowColNums
	 */
	private void removeFromINTARRarrayList(ArrayList<int[]> fullMatrixIndexList, int[] rowColNums) {
		boolean isRemoved = false;

		// This is a linear scan per call, so splitting a whole matrix costs time quadratic in its
		// size.
		for (int i = 0; i < fullMatrixIndexList.size(); i++) {
			if (fullMatrixIndexList.get(i)[0] == rowColNums[0] && fullMatrixIndexList.get(i)[1] == rowColNums[1]) {
				fullMatrixIndexList.remove(i);
				isRemoved = true;
				break;
			}
		}

		if (!isRemoved) {
			System.out.println(" >> Given rowColNums do not exist in the fullMatrixIndexList !!");
			// A cell missing from the list ends the whole program. Here that would mean a column
			// was taken twice.
			System.exit(-1);
		}
	}

	/**
	 * To build new matrix from remaining instance missing matrix FULL
	 * 
	 * @param instanceMissingMatrix
	 * @param removePercent
	 * @return
	 */
	public double[][] createRandomBenchmarkMatrixFromInstanceMissingMatrix(double[][] instanceMissingMatrix, double removePercent) {
		MatrixCF matrixCF = new MatrixCF(instanceMissingMatrix);
		double[][] newMatrix = new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];

		int[] numOfRanksPerMovie = new int[matrixCF.getNumOfColumns()];
		// The row counters count only cells that are not already -99. The column counters start
		// at full column sizes.
		int[] numOfRanksPerUser = matrixCF.getNumOfNonEmptyEntriesPerRow().clone();

		for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
			numOfRanksPerMovie[j] = matrixCF.getNumOfRows();
		}
		// creates fullMatrixIndexList
		fillFullMatrixIndexList(matrixCF);
		this.earlierFullMatrixIndexList.clear();

		// copy currentMatrix to newMatrix
		for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
			for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
				newMatrix[i][j] = matrixCF.getMatrix()[i][j];
			}
		}

		// The percentage applies to non-empty entries only. A fold matrix with held-out columns
		// gets fewer removals than the full matrix would.
		int numOfElementsToRemove = (int) (matrixCF.getTotalNumOfNonEmptyEntries() * removePercent);
		System.out.println("> numOfElementsToRemove = " + numOfElementsToRemove);

		if (removePercent < 0 || removePercent >= 1) {
			return null;
		}

		int tempIndex = -1;
		int tempAlgIndex;
		int tempInstIndex;
		for (int i = 0; i < numOfElementsToRemove; i++) {
			do {
				tempIndex = rand.nextInt(this.fullMatrixIndexList.size());
				tempAlgIndex = this.fullMatrixIndexList.get(tempIndex)[0];
				tempInstIndex = this.fullMatrixIndexList.get(tempIndex)[1];
			} while (numOfRanksPerUser[tempAlgIndex] <= 1 || numOfRanksPerMovie[tempInstIndex] <= 1 || matrixCF.getMatrix()[tempAlgIndex][tempInstIndex] == -99);

			numOfRanksPerUser[tempAlgIndex]--;
			numOfRanksPerMovie[tempInstIndex]--;
			this.earlierFullMatrixIndexList.add(this.fullMatrixIndexList.remove(tempIndex));
			newMatrix[tempAlgIndex][tempInstIndex] = -99;
		}

		return newMatrix;

	}

	/**
	 * To build new matrix from remaining instance missing matrix
	 * 
	 * 
	 * @param instanceMissingMatrix
	 * @param followFullMatrixIndexList
	 * @return
	 */
	public double[][] createRandomBenchmarkMatrixFromInstanceMissingMatrix(double[][] instanceMissingMatrix, ArrayList<int[]> followFullMatrixIndexList) {
		MatrixCF matrixCF = new MatrixCF(instanceMissingMatrix);
		double[][] newMatrix = new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];
		for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
			for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
				newMatrix[i][j] = matrixCF.getMatrix()[i][j];
			}
		}

		int numOfElementsToRemove = followFullMatrixIndexList.size();
		// The count is printed only when the list is empty, which shows that nothing was replayed.
		if (numOfElementsToRemove == 0) {
			System.out.println("> numOfElementsToRemove = " + numOfElementsToRemove);
		}

		int tempAlgIndex;
		int tempInstIndex;
		for (int i = 0; i < numOfElementsToRemove; i++) {
			tempAlgIndex = followFullMatrixIndexList.get(i)[0];
			tempInstIndex = followFullMatrixIndexList.get(i)[1];

			newMatrix[tempAlgIndex][tempInstIndex] = -99;
		}

		return newMatrix;
	}

	/**
	 * Generate benchmark matrix from kFoldIndexList which contains removed fold
	 * indexes
	 * 
	 * @param matrixCF
	 * @param kFoldIndexList
	 * @return
	 */
	public ArrayList<double[][]> kFoldBencharkMatrixGenerator(MatrixCF matrixCF, ArrayList<ArrayList<int[]>> kFoldIndexList) {
		ArrayList<double[][]> benchMatrixList = new ArrayList<double[][]>();

		for (ArrayList<int[]> alist : kFoldIndexList) {
			double[][] newMatrix = new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];

			// copy currentMatrix to newMatrix
			MatrixCF.copyFromMatrixToMatrix(matrixCF.getMatrix(), newMatrix);

			for (int[] list : alist) {
				// Each fold's cells are set to -99 in its own copy. The other folds' columns keep
				// their values.
				newMatrix[list[0]][list[1]] = -99;
			}
			benchMatrixList.add(newMatrix);
		}

		return benchMatrixList;
	}

	/**
	 * Replaces the non-missing values (not -99) of each column by their ranks
	 * within that column. Missing entries are left as -99.
	 * 
	 * @param rankMatrix
	 */
	public void updateRankMatrixFor123Rank(double[][] rankMatrix) {
		MatrixCF rankMatrixCF = new MatrixCF(rankMatrix);

		int tempAlgInx = 0;

		for (int j = 0; j < rankMatrixCF.getNumOfColumns(); j++) {

			// Empty columns are skipped, so no zero-length array is ranked.
			if (rankMatrixCF.getNumOfNonEmptyEntriesPerColumn()[j] != 0) {
				// This count must equal the number of non -99 cells in column j, or the fill below
				// overruns or leaves gaps.
				double[] tempDataArr = new double[rankMatrixCF.getNumOfNonEmptyEntriesPerColumn()[j]];

				tempAlgInx = 0;
				for (int i = 0; i < rankMatrixCF.getNumOfRows(); i++) {
					if (rankMatrix[i][j] != -99) {
						tempDataArr[tempAlgInx] = rankMatrix[i][j];
						tempAlgInx++;
					}
				}
				// The write-back below assumes the ranks come back in the same order as
				// tempDataArr. Both loops walk the rows in the same order, so position k maps back
				// to the same cell.
				tempDataArr = new Rank(tempDataArr, 0.0).getRanks();

				tempAlgInx = 0;
				for (int i = 0; i < rankMatrixCF.getNumOfRows(); i++) {
					if (rankMatrix[i][j] != -99) {
						rankMatrix[i][j] = tempDataArr[tempAlgInx];
						tempAlgInx++;
					}
				}
			}
		}
	}

	/**
	 * @return the clsfReader
	 */
	public CLSFCSVGenerator getClsfReader() {
		return clsfReader;
	}

	public static void main(String[] args) {
		String csvAccuracyRateFile = "CLF-scikit-new-V3.csv"; // CLF-scikit
		String csvTimeFile = "CLF-scikit-new-time-V3.csv";
		int numOfClassifiers = 60;

		int numOfDatastreamsWithParts = 240;

		// With 240 columns, 10 folds hold 24 columns each.
		int kFoldValue = 10;
		double[] removePercentList = new double[] { 0.0, 0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9 };
		int numOfDatasetPerPercent = 10;

		String mainFilenamePart = "CLSF-Avg10CV";
		RankMatrixType rmType = RankMatrixType.R123;

		if (rmType == RankMatrixType.R123) {
			mainFilenamePart += "-R123";
		}

		CLSFBenchmarkCreator benchCR = new CLSFBenchmarkCreator(csvAccuracyRateFile, csvTimeFile, numOfClassifiers, numOfDatastreamsWithParts);

		benchCR.createKFoldBenchmarkWithPercList(benchCR.getClsfReader().getPerDatasetRankMatrixCF(), kFoldValue, mainFilenamePart, removePercentList);
	}
}
