/*
 * Builds rank-matrix benchmark files from data loaded by HTReader. Each benchmark copies the
 * matrix, marks chosen cells as missing with -99, re-ranks every column among its remaining
 * values, and writes the result under benchDir as a dense tab-separated file or a sparse
 * column:value file. main runs the k-fold cold-start path for two CSV datasets: whole columns are
 * split into folds, each fold's columns are hidden in its own copy, and then a random share of the
 * surviving cells is removed for each percent. The random methods share the instance list
 * fullMatrixIndexList, which each one refills before use, and the static seeded rand, so results
 * depend on the order of calls; benchDir is static and shared by all instances.
 */
package fr.inria.cf.generator;

import fr.inria.cf.dao.HTReader;
import fr.inria.cf.object.MatrixCF;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import jsc.util.Rank;

public class HTBenchmarkCreator {

	/**
	 * main uses only R123, and only to add "-R123" to the output file names.
	 */
	public static enum RankMatrixType {
		Regular, R123
	};

	/**
	 * The fixed seed makes every run draw the same cells; because the field is static, all
	 * instances consume one shared sequence.
	 */
	private static Random rand = new Random(12345678);
	/**
	 * Relative output directory; createKFoldBenchmarkWithPercList appends a fold suffix to it
	 * once.
	 */
	private static String benchDir = "data-HT-transpose";

	/**
	 * Cells, as {row, column}, that are still candidates for removal or fold assignment; picked
	 * cells are taken out of it, so none is drawn twice.
	 */
	private ArrayList<int[]> fullMatrixIndexList;
	/**
	 * Cells removed by the latest percent-based random call, in removal order; it is cleared at
	 * the start of each such call.
	 */
	private ArrayList<int[]> earlierFullMatrixIndexList;

	private HTReader htReader = null;

	/**
	 * The rank matrix is later taken from this reader through getHTReader().getRankMatrixCF().
	 */
	public HTBenchmarkCreator(String csvFilename, int numOfConfigurations, int numOfInstances) {
		htReader = new HTReader(csvFilename, numOfConfigurations, numOfInstances);
		fullMatrixIndexList = new ArrayList<int[]>();
		earlierFullMatrixIndexList = new ArrayList<int[]>();
	}

	/**
	 * Writes a header of row count, column count, non-empty count and the average non-empty counts
	 * per row and per column, then one line per row; each value, including -99, is followed by a
	 * tab. An IOException is printed, not thrown.
	 */
	public void writeBenchmarkToAFile(double[][] matrix, String filename) {
		MatrixCF matrixCF = new MatrixCF(matrix);
		new File(benchDir).mkdirs();
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(benchDir + "/" + filename));

			out.write(matrixCF.getNumOfRows() + "\t" + (matrixCF.getNumOfColumns()) + "\t"
					+ matrixCF.getTotalNumOfNonEmptyEntries() + "\t" + matrixCF.getAvgNumOfNonEmptyEntriesForRows()
					+ "\t" + matrixCF.getAvgNumOfNonEmptyEntriesForColumns() + "\n");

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

	// Sparse COFIRank format: one line per row, non-missing entries as column:value
	public void writeBenchmarkToAFileForCOFIRankV2(double[][] matrix, String filename) {
		MatrixCF matrixCF = new MatrixCF(matrix);
		new File(benchDir).mkdirs();
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(benchDir + "/" + filename));

			for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
				for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
					// Columns are written 1-based and missing cells are dropped, e.g. row {3.0,
					// -99, 1.0} becomes "1:3.0 3:1.0 "; a row with no values gives an empty line.
					if (matrix[i][j] != -99)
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
	 * Lists every cell in row-major order, e.g. a 2x3 matrix gives six pairs from {0,0} to {1,2}.
	 */
	public void fillFullMatrixIndexList(MatrixCF matrixCF) {
		fullMatrixIndexList.clear();
		for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
			for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
				int[] rowColNums = { i, j };
				fullMatrixIndexList.add(rowColNums);
			}
		}
	}

	/**
	 * Removes a share of all cells from a full matrix while keeping at least one value in every
	 * row and column. The per-row and per-column counts start full, since every cell is assumed
	 * present.
	 */
	public double[][] createRandomBenchmarkMatrix(MatrixCF matrixCF, double removePercent) {
		double[][] newMatrix = new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];
		int[] numOfRanksPerMovie = new int[matrixCF.getNumOfColumns()];
		int[] numOfRanksPerUser = new int[matrixCF.getNumOfRows()];

		for (int i = 0; i < matrixCF.getNumOfRows(); i++)
			numOfRanksPerUser[i] = matrixCF.getNumOfColumns();
		for (int j = 0; j < matrixCF.getNumOfColumns(); j++)
			numOfRanksPerMovie[j] = matrixCF.getNumOfRows();

		fillFullMatrixIndexList(matrixCF);
		earlierFullMatrixIndexList.clear();

		for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
			for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
				newMatrix[i][j] = matrixCF.getMatrix()[i][j];
			}
		}

		int tempIndex;
		int tempAlgIndex;
		int tempInstIndex;
		// E.g. 108 x 109 = 11772 cells at 0.3 gives (int) 3531.6 = 3531, which
		// capToKeepOnePerRowAndColumn may then lower.
		int numOfElementsToRemove = (int) (matrixCF.getTotalNumOfEntries() * removePercent);
		numOfElementsToRemove = BenchmarkCreator.capToKeepOnePerRowAndColumn(numOfElementsToRemove, matrixCF);
		System.out.println("> numOfElementsToRemove = " + numOfElementsToRemove);

		// The range check comes after the count is printed, so an out-of-range percent still
		// prints a count before null is returned.
		if ((removePercent < 0) || (removePercent >= 1))
			return null;

		for (int i = 0; i < numOfElementsToRemove; i++) {
			tempIndex = -1;

			// Rejection sampling: redraw until the chosen cell's row and column both hold more
			// than one value. The loop ends only while some listed cell still passes that test.
			do {
				tempIndex = rand.nextInt(fullMatrixIndexList.size());
				tempAlgIndex = fullMatrixIndexList.get(tempIndex)[0];
				tempInstIndex = fullMatrixIndexList.get(tempIndex)[1];
			} while ((numOfRanksPerUser[tempAlgIndex] <= 1) || (numOfRanksPerMovie[tempInstIndex] <= 1));

			numOfRanksPerUser[tempAlgIndex]--;
			numOfRanksPerMovie[tempInstIndex]--;

			// Taking the cell out of the list keeps it from being picked again.
			earlierFullMatrixIndexList.add(fullMatrixIndexList.remove(tempIndex));
			newMatrix[tempAlgIndex][tempInstIndex] = -99;

		}

		return newMatrix;
	}

	/**
	 * Replays a given list of cells on a copy of the matrix, with no count or duplicate checks, so
	 * several matrices can share the same missing pattern.
	 */
	public double[][] createRandomBenchmarkMatrix(MatrixCF matrixCF, ArrayList<int[]> followFullMatrixIndexList) {
		double[][] newMatrix = new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];

		for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
			for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
				newMatrix[i][j] = matrixCF.getMatrix()[i][j];
			}
		}

		int tempAlgIndex;
		int tempInstIndex;
		int numOfElementsToRemove = followFullMatrixIndexList.size();
		System.out.println("> numOfElementsToRemove = " + numOfElementsToRemove);

		for (int i = 0; i < numOfElementsToRemove; i++) {
			tempAlgIndex = followFullMatrixIndexList.get(i)[0];
			tempInstIndex = followFullMatrixIndexList.get(i)[1];
			newMatrix[tempAlgIndex][tempInstIndex] = -99;
		}

		return newMatrix;
	}

	/**
	 * For each percent: remove cells at random, re-rank, then write the dense file and a sparse
	 * file of the transposed matrix. The trial number goes into the file names.
	 */
	public void createBenchmarkList(MatrixCF rankMatrixCF, double[] removePercentList, String mainFilenamePart,
			int trial) {
		double[][] matrix = null;
		for (int i = 0; i < removePercentList.length; i++) {
			matrix = createRandomBenchmarkMatrix(rankMatrixCF, removePercentList[i]);
			updateRankMatrixFor123Rank(matrix);

			// Main File
			writeBenchmarkToAFile(matrix,
					mainFilenamePart + "-rank-bench-" + removePercentList[i] + "_tr" + trial + ".txt");

			// COFIRank File
			writeBenchmarkToAFileForCOFIRankV2(MatrixCF.getTransposeOfAMatrix(matrix),
					mainFilenamePart + "-rank-bench-COFIrank-TRANSPOSE-train-" + removePercentList[i] + "_tr" + trial
							+ ".txt");

			System.out.println("## Write - " + mainFilenamePart + "-rank-bench " + removePercentList[i] + " !");
		}
	}

	/**
	 * Cold-start benchmarks: each fold hides a random set of whole columns, then every percent in
	 * removePercentList removes that share of the fold's remaining values. One dense file is
	 * written per percent and fold.
	 */
	public void createKFoldBenchmarkWithPercList(MatrixCF rankMatrixCF, int numOfFolds, String mainFilenamePart,
			double[] removePercentList) {
		ArrayList<ArrayList<int[]>> kFoldIndexList = generateInstanceBasedKFoldWithFullMatrixIndexList(
				rankMatrixCF.getNumOfRows(), rankMatrixCF.getNumOfColumns(), numOfFolds);

		// benchDir is static, so the suffix is added only on the first call, across all
		// instances.
		if (!benchDir.endsWith("Fold-Perc/"))
			benchDir += "-ColdStart-" + numOfFolds + "Fold-Perc/";
		// If the directory cannot be created, the JVM exits.
		File file = new File(benchDir);
		if (file.exists())
			System.out.println(benchDir + " already exists !!");
		else {
			boolean success = file.mkdirs();
			if (!success) {
				System.out.println(benchDir + " folder could not be created !!");
				System.exit(-1);
			}
		}

		// One matrix per fold, with all of that fold's columns set to -99.
		ArrayList<double[][]> benchMatrixListRank = kFoldBencharkMatrixGenerator(rankMatrixCF, kFoldIndexList);
		kFoldBencharkMatrixGenerator(rankMatrixCF, kFoldIndexList);

		// For every remove percent
		for (int remInx = 0; remInx < removePercentList.length; remInx++) {
			// For every fold's rank data
			for (int foldInx = 0; foldInx < benchMatrixListRank.size(); foldInx++) {
				// At percent 0.0 nothing more is removed, so the file holds the fold matrix, only
				// re-ranked.
				double[][] tempMatrix = createRandomBenchmarkMatrixFromInstanceMissingMatrix(
						benchMatrixListRank.get(foldInx), removePercentList[remInx]);
				updateRankMatrixFor123Rank(tempMatrix);
				writeBenchmarkToAFile(tempMatrix, mainFilenamePart + "-rank-coldStart-bench-kFold-" + numOfFolds + "-"
						+ foldInx + "-" + removePercentList[remInx] + ".txt");
				System.out.println("## Write - " + mainFilenamePart + "-rank-coldStart-bench-kFold-" + numOfFolds + "-"
						+ foldInx + "-" + removePercentList[remInx] + ".txt" + " !");
			}

		} // for(remInx)

	} // This method performs kfold cold start data

	// kFoldIndexList: ArrayList<ArrayList<int[]>>: [k][#instances]["rowNum,
	// colNum"]
	public ArrayList<ArrayList<int[]>> generateInstanceBasedKFoldWithFullMatrixIndexList(int numOfRows, int numOfColumns,
			int numOfFolds) // cold-start
	{
		// Prepare Full Instance Index List
		ArrayList<Integer> fullInstanceIndexList = new ArrayList<Integer>();
		// Columns not yet given to a fold.
		for (int inst = 0; inst < numOfColumns; inst++) {
			fullInstanceIndexList.add(inst);
		}

		int[] rowColNums;
		ArrayList<ArrayList<int[]>> kFoldIndexList = null;
		// Lists every cell, so that an empty list means every cell has been given to a fold; the
		// loop condition below relies on this.
		fillFullMatrixIndexList(numOfRows, numOfColumns);

		kFoldIndexList = new ArrayList<ArrayList<int[]>>();

		int tempIndex = -1;
		// Columns per fold, rounded down, e.g. 109 columns and 10 folds give 10.
		int numOfElementsToRemove = (int) (fullInstanceIndexList.size() / (1.0 * numOfFolds));

		// Returns null when there are more folds than columns.
		if ((numOfFolds < 0) || (numOfFolds > numOfColumns))
			return null;

		int foldCnt = 0;
		do {
			ArrayList<int[]> separateKFoldIndexList = new ArrayList<int[]>();
			for (int i = 0; i < numOfElementsToRemove; i++) {

				if (fullInstanceIndexList.size() <= 0)
					break;

				// Picks a random remaining column and moves all of its rows into this fold.
				tempIndex = rand.nextInt(fullInstanceIndexList.size());
				for (int row = 0; row < numOfRows; row++) {
					rowColNums = new int[] { row, fullInstanceIndexList.get(tempIndex) };
					removeFromINTARRarrayList(fullMatrixIndexList, rowColNums);
					separateKFoldIndexList.add(rowColNums);
				}
				fullInstanceIndexList.remove(tempIndex);
			}

			// To avoid leftovers: if the remaining entries are fewer than half
			// of this fold, or this is the last fold, add all remaining instances to this fold
			if ((fullInstanceIndexList.size() > 0)
					&& (((separateKFoldIndexList.size() / 2) > fullMatrixIndexList.size())
							|| (foldCnt == numOfFolds - 1))) {
				while (!fullInstanceIndexList.isEmpty()) {
					for (int row = 0; row < numOfRows; row++) {
						rowColNums = new int[] { row, fullInstanceIndexList.get(0) };
						removeFromINTARRarrayList(fullMatrixIndexList, rowColNums);
						separateKFoldIndexList.add(rowColNums);
					}
					fullInstanceIndexList.remove(0);
				}
			}

			kFoldIndexList.add(separateKFoldIndexList);
			foldCnt++;
		} while (!fullMatrixIndexList.isEmpty() && (foldCnt < numOfFolds));
		return kFoldIndexList;
	}

	// Fill fullMatrixIndexList from scratch using given row, column
	// dimensions
	public void fillFullMatrixIndexList(int numOfRows, int numOfColumns) {
		fullMatrixIndexList.clear();
		for (int i = 0; i < numOfRows; i++) {
			for (int j = 0; j < numOfColumns; j++) {
				int[] rowColNums = { i, j };
				fullMatrixIndexList.add(rowColNums);
			}
		}
	}

	// Remove rowColNum from given ArrayList
	private void removeFromINTARRarrayList(ArrayList<int[]> fullMatrixIndexList, int[] rowColNums) {
		// Check if it includes rowColNums
		boolean isRemoved = false;
		// Compares the values in each pair, because two int[] objects are equal only by reference;
		// only the first match is removed.
		for (int i = 0; i < fullMatrixIndexList.size(); i++) {
			if ((fullMatrixIndexList.get(i)[0] == rowColNums[0]) && (fullMatrixIndexList.get(i)[1] == rowColNums[1])) {
				fullMatrixIndexList.remove(i);
				isRemoved = true;
				break;
			}
		}

		// A pair that is not in the list ends the whole program.
		if (!isRemoved) {
			System.out.println(" >> Given rowColNums do not exist in the fullMatrixIndexList !!");
			System.exit(-1);
		}

	}

	/**
	 * Like the full-matrix removal, but the count is a share of the non-empty cells only, and
	 * cells already at -99 are redrawn. E.g. 99 visible columns x 108 rows = 10692 values at 0.5
	 * gives 5346. Rejected cells stay in fullMatrixIndexList.
	 */
	public double[][] createRandomBenchmarkMatrixFromInstanceMissingMatrix(double[][] instanceMissingMatrix,
			double removePercent) {
		MatrixCF matrixCF = new MatrixCF(instanceMissingMatrix);

		double[][] newMatrix = new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];
		// Copies are made so the decrements below do not change the arrays that MatrixCF returns.
		int[] numOfRanksPerMovie = matrixCF.getNumOfNonEmptyEntriesPerColumn().clone();
		int[] numOfRanksPerUser = matrixCF.getNumOfNonEmptyEntriesPerRow().clone();

		fillFullMatrixIndexList(matrixCF);
		earlierFullMatrixIndexList.clear();

		for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
			for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
				newMatrix[i][j] = matrixCF.getMatrix()[i][j];
			}
		}

		int tempIndex;
		int tempAlgIndex;
		int tempInstIndex;
		int numOfElementsToRemove = (int) (matrixCF.getTotalNumOfNonEmptyEntries() * removePercent);
		System.out.println("> numOfElementsToRemove = " + numOfElementsToRemove);

		if ((removePercent < 0) || (removePercent >= 1))
			return null;

		for (int i = 0; i < numOfElementsToRemove; i++) {
			tempIndex = -1;

			do {
				tempIndex = rand.nextInt(fullMatrixIndexList.size());
				tempAlgIndex = fullMatrixIndexList.get(tempIndex)[0];
				tempInstIndex = fullMatrixIndexList.get(tempIndex)[1];
			} while ((numOfRanksPerUser[tempAlgIndex] <= 1) || (numOfRanksPerMovie[tempInstIndex] <= 1)
			// Avoid already missing entry
					|| (matrixCF.getMatrix()[tempAlgIndex][tempInstIndex] == -99));

			numOfRanksPerUser[tempAlgIndex]--;
			numOfRanksPerMovie[tempInstIndex]--;

			earlierFullMatrixIndexList.add(fullMatrixIndexList.remove(tempIndex));
			newMatrix[tempAlgIndex][tempInstIndex] = -99;

		}

		return newMatrix;
	}

	/**
	 * Replays a given cell list on a copy of a matrix whose columns are already hidden; the count
	 * is printed only when the list is empty.
	 */
	public double[][] createRandomBenchmarkMatrixFromInstanceMissingMatrix(double[][] instanceMissingMatrix,
			ArrayList<int[]> followFullMatrixIndexList) {
		MatrixCF matrixCF = new MatrixCF(instanceMissingMatrix);

		double[][] newMatrix = new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];

		for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
			for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
				newMatrix[i][j] = matrixCF.getMatrix()[i][j];
			}
		}

		int tempAlgIndex;
		int tempInstIndex;
		int numOfElementsToRemove = followFullMatrixIndexList.size();

		if (numOfElementsToRemove == 0)
			System.out.println("> numOfElementsToRemove = " + numOfElementsToRemove);

		for (int i = 0; i < numOfElementsToRemove; i++) {
			tempAlgIndex = followFullMatrixIndexList.get(i)[0];
			tempInstIndex = followFullMatrixIndexList.get(i)[1];
			newMatrix[tempAlgIndex][tempInstIndex] = -99;
		}

		return newMatrix;
	}

	/**
	 * For each fold, copies the full matrix and sets every cell of that fold to -99; the input
	 * matrix itself is not changed.
	 */
	public ArrayList<double[][]> kFoldBencharkMatrixGenerator(MatrixCF matrixCF,
			ArrayList<ArrayList<int[]>> kFoldIndexList) {
		ArrayList<double[][]> benchMatrixList = new ArrayList<double[][]>();

		for (ArrayList<int[]> alist : kFoldIndexList) {
			// In: ArrayList<int[]> --> out: double[][]
			double[][] newMatrix = new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];
			MatrixCF.copyFromMatrixToMatrix(matrixCF.getMatrix(), newMatrix);

			for (int[] list : alist)
				newMatrix[list[0]][list[1]] = -99;

			benchMatrixList.add(newMatrix);
		}

		return benchMatrixList;

	} // kFoldBencharkMatrixGenerator

	/**
	 * Re-ranks in place, one column at a time: the column's non-missing values are gathered in row
	 * order, replaced by their ranks from jsc's Rank, and written back to the same rows. E.g.
	 * {5.0, -99, 2.0, 9.0} becomes {2.0, -99, 1.0, 3.0}. Columns with no values are skipped.
	 */
	public void updateRankMatrixFor123Rank(double[][] rankMatrix) {
		MatrixCF rankMatrixCF = new MatrixCF(rankMatrix);

		double[] tempDataArr;
		int tempAlgInx = 0;

		for (int j = 0; j < rankMatrixCF.getNumOfColumns(); j++) {
			// The counts come from the matrix as it was on entry; each column is read fully before
			// it is written, so they stay correct.
			if (!(rankMatrixCF.getNumOfNonEmptyEntriesPerColumn()[j] == 0)) {
				tempDataArr = new double[rankMatrixCF.getNumOfNonEmptyEntriesPerColumn()[j]];
				tempAlgInx = 0;

				for (int i = 0; i < rankMatrixCF.getNumOfRows(); i++) {
					if (rankMatrix[i][j] != -99) {
						tempDataArr[tempAlgInx] = rankMatrix[i][j];
						tempAlgInx++;
					}
				}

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
	}// updateRankMatrixFor123Rank

	public HTReader getHTReader() {
		return htReader;
	}

	// Generate k-Fold Benchmark Datasets together with ColdStart-Perc datasets
	// (*)
	public static void main(String[] args) {

		// Arrays are matched by index: each file has a row (configuration) count and a column
		// (instance) count.
		String[] csvFilenames = new String[] { "product_all_withall.csv", "tree_withall.csv" };
		int[] numOfConfigurations = new int[] { 108, 144 };
		int[] numOfInstances = new int[] { 109, 113 };

		// ***** k-Fold Process
		int kFoldValue = 10;
		// 0.0 still gives one re-ranked file per fold with only the fold's columns hidden.
		double[] removePercentList = new double[] { 0.0, 0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9 };// Applicable
																										// to
		// k-fold usages
		int numOfDatasetPerPercent = 10;

		String mainFilenamePart = "HT";
		RankMatrixType rmType = RankMatrixType.R123;
		if (rmType == RankMatrixType.R123)
			mainFilenamePart += "-R123";

		HTBenchmarkCreator benchCR = null;
		for (int ds = 0; ds < csvFilenames.length; ds++) {
			benchCR = new HTBenchmarkCreator(csvFilenames[ds], numOfConfigurations[ds], numOfInstances[ds]);
			// The file name part uses the text before the first '_', e.g. "tree_withall.csv" gives
			// "HT-R123-tree".
			MatrixCF rankMatrixCF = benchCR.getHTReader().getRankMatrixCF();
			// Generate k-Fold Benchmark Datasets together with ColdStart-Perc
			// datasets (*)
			benchCR.createKFoldBenchmarkWithPercList(rankMatrixCF, kFoldValue,
					mainFilenamePart + "-" + csvFilenames[ds].substring(0, csvFilenames[ds].indexOf("_")),
					removePercentList);

		}
	}

}
