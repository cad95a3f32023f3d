/*
 * Builds cold-start cross-validation benchmark files from a rows × columns data set. Columns are
 * split into folds, and each fold's columns are emptied with the -99.0 marker to make one training
 * matrix per fold. Further random shares of the remaining known entries can then be emptied before
 * the result is written out. The fold generators draw [row, column] pairs or column numbers from
 * the shared fullMatrixIndexList pool using one seeded static Random, so the same call sequence
 * yields the same split. The create methods set the static benchDir before the writers put files
 * there. In the percentage-based methods the isSolved matrix is processed first, because its
 * random removal records the emptied cells in earlierFullMatrixIndexList and the rank and time
 * matrices then replay exactly those cells.
 */
package fr.inria.cf.generator;

import fr.inria.cf.dao.ReadDataFiles;
import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.object.SATMatrixCF;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import jsc.util.Rank;

/**
 * This class provides cold start (instance-based) benchmarks for cross-validation.
 */
public class ColdStartBenchmarkCreator {

	/**
	 * Chooses which family of writers main uses: CofiRankBench leads to column-per-line sparse
	 * files without the held-out columns, and kNNBench to dense tab-separated files.
	 */
	public static enum BenchType {
		CofiRankBench, kNNBench
	};

	/**
	 * A single seeded generator shared by every instance and every random method here. Each fold
	 * split and each percentage removal consumes numbers from it, so changing the order or number
	 * of calls changes all later splits, while the same run order reproduces the same files.
	 */
	private static Random rand = new Random(12345678);

	/**
	 * Output folder read by every writer. It is static, so a create method overwrites it for all
	 * instances before writing, and a writer called on its own uses whatever value was set last.
	 */
	private static String benchDir = "data-transpose";

	private ArrayList<int[]> toBePredictedIJList = new ArrayList<int[]>();

	private ArrayList<MatrixCF> benchmarkMatrixList = new ArrayList<MatrixCF>();

	/**
	 * Pool of [row, column] pairs not yet assigned. The fill methods reset it to every cell in
	 * row-major order, and the generators and the random removal take pairs out of it, so it must
	 * be refilled before each use.
	 */
	private ArrayList<int[]> fullMatrixIndexList = new ArrayList<int[]>();

	/**
	 * Cells emptied by the latest percentage-based removal, in the order they were drawn. The
	 * list-based removal overload replays them on the rank and time matrices, so all three
	 * matrices lose the same cells.
	 */
	private ArrayList<int[]> earlierFullMatrixIndexList = new ArrayList<int[]>();

	/**
	 * Generate kFoldIndexList randomly by removing matrix entries. With using
	 * this indexes, 5-fold or 10-fold benchmarks can be used for validation
	 * processes.
	 * 
	 * @param numOfRows
	 * @param numOfColumns
	 * @param numOfFolds
	 *            10 -> 10 folds 5 -> 5 folds
	 */
	public ArrayList<ArrayList<int[]>> generateKFoldIndexList(int numOfRows, int numOfColumns, int numOfFolds) {

		// Resets the shared pool to all numOfRows × numOfColumns cells; the loop below removes
		// from it until it is empty or every fold is built.
		fillFullMatrixIndexList(numOfRows, numOfColumns);

		ArrayList<ArrayList<int[]>> kFoldIndexList = new ArrayList<ArrayList<int[]>>();

		// Per-fold size is the cell count divided by the fold count and truncated, e.g. 32 cells
		// and 5 folds give 6.
		int numOfElementsToRemove = (int) (fullMatrixIndexList.size() / (1.0 * numOfFolds));

		// Null comes back when the fold count is negative or larger than the per-fold size, so
		// roughly numOfFolds² cells are needed; 12 cells with 5 folds give a size of 2 and
		// therefore null.
		if (numOfFolds < 0 || numOfFolds > numOfElementsToRemove) {
			return null;
		}

		int tempIndex = -1;
		int foldCnt = 0;

		do {

			ArrayList<int[]> separateKFoldIndexList = new ArrayList<int[]>();

			// Each draw removes its pair from the pool, so no cell can fall into two folds; the
			// size check ends the loop early once the pool runs out.
			for (int i = 0; i < numOfElementsToRemove && fullMatrixIndexList.size() > 0; i++) {
				tempIndex = rand.nextInt(fullMatrixIndexList.size());

				separateKFoldIndexList.add(fullMatrixIndexList.remove(tempIndex));
			}

			/**
			 * If final size is not large enough for a new fold, separates this to
			 * separateKFoldIndexList!!
			 */
			if (fullMatrixIndexList.size() > 0) {
				// Leftovers are swept into the current fold when fewer than half a fold remain or
				// when this is the last fold. With 32 cells and 5 folds, folds 0 to 3 take 6 each,
				// fold 4 takes 6 more, and the 2 cells still left join it, giving 8.
				if (separateKFoldIndexList.size() / 2 > fullMatrixIndexList.size() || foldCnt == numOfFolds - 1) {
					do {
						separateKFoldIndexList.add(fullMatrixIndexList.remove(0));
					} while (fullMatrixIndexList.isEmpty() == false);
				}

			}

			kFoldIndexList.add(separateKFoldIndexList);

			foldCnt++;
		} while (fullMatrixIndexList.isEmpty() == false && foldCnt < numOfFolds);

		return kFoldIndexList;
	}

	/**
	 * Generate instance based kFoldIndexList randomly by removing number of columns.
	 * With using this indexes, 5-fold or 10-fold benchmarks can be used for
	 * validation processes.
	 * 
	 * @param numOfRows
	 * @param numOfColumns
	 * @param numOfFolds
	 *            10 -> 10 folds 5 -> 5 folds
	 */
	public ArrayList<ArrayList<Integer>> generateInstanceBasedKFoldIndexList(int numOfRows, int numOfColumns, int numOfFolds) {

		// Column numbers 0 to numOfColumns-1 form the pool here, so folds hold whole column
		// numbers rather than cells.
		ArrayList<Integer> fullInstanceIndexList = new ArrayList<Integer>();

		for (int inst = 0; inst < numOfColumns; inst++) {
			fullInstanceIndexList.add(inst);
		}

		ArrayList<ArrayList<Integer>> kFoldIndexList = new ArrayList<ArrayList<Integer>>();
		// Columns per fold, truncated; 22 columns and 4 folds give 5. As above, null comes back
		// when numOfFolds exceeds this size.
		int numOfInstancesToRemove = (int) (numOfColumns / (1.0 * numOfFolds));

		if (numOfFolds < 0 || numOfFolds > numOfInstancesToRemove) {
			return null;
		}

		int tempIndex = -1;
		int foldCnt = 0;

		do {

			ArrayList<Integer> separateKFoldIndexList = new ArrayList<Integer>();

			for (int i = 0; i < numOfInstancesToRemove && fullInstanceIndexList.size() > 0; i++) {
				tempIndex = rand.nextInt(fullInstanceIndexList.size());

				separateKFoldIndexList.add(fullInstanceIndexList.remove(tempIndex));
			}

			/**
			 * If final size is not large enough for a new fold, separates this to
			 * separateKFoldIndexList!!
			 */
			if (fullInstanceIndexList.size() > 0) {
				// This variant has no last-fold sweep, so remaining columns join a fold only when
				// fewer than half a fold's size remain. With 5 per fold, 2 columns left after the
				// fourth fold give 5/2 = 2, which is not greater than 2, so those 2 columns are in
				// none of the returned folds.
				if (separateKFoldIndexList.size() / 2 > fullInstanceIndexList.size()) {
					do {
						separateKFoldIndexList.add(fullInstanceIndexList.remove(0));
					} while (fullInstanceIndexList.isEmpty() == false);
				}

			}

			kFoldIndexList.add(separateKFoldIndexList);

			foldCnt++;
		} while (fullInstanceIndexList.isEmpty() == false && foldCnt < numOfFolds);

		return kFoldIndexList;
	}

	/**
	 * Removes a pair of array from ArrayList<int[]>; exits if the pair is not found.
	 * 
	 * @param fullMatrixIndexList
	 * @param rowColNums
	 */
	private void removeFromINTARRarrayList(ArrayList<int[]> fullMatrixIndexList, int[] rowColNums) {
		// Searches linearly for the first pair that matches in both row and column, because int[]
		// elements compare by reference and ArrayList.remove(Object) would not find an equal new
		// array. When no match is found the whole process stops with status -1.
		boolean isRemoved = false;
		for (int i = 0; i < fullMatrixIndexList.size(); i++) {
			if (fullMatrixIndexList.get(i)[0] == rowColNums[0] && fullMatrixIndexList.get(i)[1] == rowColNums[1]) {
				fullMatrixIndexList.remove(i);
				isRemoved = true;
				break;
			}
		}

		if (isRemoved == false) {
			System.out.println(" >> Given rowColNums do not exist in the fullMatrixIndexList !!");
			System.exit(-1);
		}
	}

	/**
	 * Generate instance based kFoldIndexList randomly by removing number of
	 * columns. With using this indexes, 5-fold or 10-fold benchmarks can be used
	 * for validation processes.
	 * 
	 * @param numOfRows
	 * @param numOfColumns
	 * @param numOfFolds
	 *            10 -> 10 folds 5 -> 5 folds
	 */
	public ArrayList<ArrayList<int[]>> generateInstanceBasedKFoldWithFullMatrixIndexList(int numOfRows, int numOfColumns, int numOfFolds) {

		// Two pools are kept in step. The column numbers decide which columns form each fold, and
		// the cell pool filled below loses every cell of each chosen column, so both run empty
		// together.
		ArrayList<Integer> fullInstanceIndexList = new ArrayList<Integer>();

		for (int inst = 0; inst < numOfColumns; inst++) {
			fullInstanceIndexList.add(inst);
		}

		fillFullMatrixIndexList(numOfRows, numOfColumns);

		ArrayList<ArrayList<int[]>> kFoldIndexList = new ArrayList<ArrayList<int[]>>();

		// Columns per fold, truncated: 23 columns and 5 folds give 4.
		int numOfElementsToRemove = (int) (fullInstanceIndexList.size() / (1.0 * numOfFolds));

		// Returns null when there are more folds than columns.
		if (numOfFolds < 0 || numOfFolds > numOfColumns) {
			return null;
		}

		int tempIndex = -1;
		int[] tempRowColNums;

		int foldCnt = 0;

		do {

			ArrayList<int[]> separateKFoldIndexList = new ArrayList<int[]>();

			for (int i = 0; i < numOfElementsToRemove && fullInstanceIndexList.size() > 0; i++) {
				// tempIndex is a position in the column pool, not a column number. The number is
				// read from the pool for every row, and the pool entry is removed only after the
				// row loop, so that order must stay.
				tempIndex = rand.nextInt(fullInstanceIndexList.size());

				for (int row = 0; row < numOfRows; row++) {
					tempRowColNums = new int[2];
					tempRowColNums[0] = row;
					tempRowColNums[1] = fullInstanceIndexList.get(tempIndex);

					// Each [row, column] pair must still be in the cell pool. A pair taken twice
					// would stop the process inside removeFromINTARRarrayList, so this only works
					// while the two pools agree.
					removeFromINTARRarrayList(fullMatrixIndexList, tempRowColNums);
					// A new array is stored in the fold, so fold entries are separate objects from
					// the pairs that were in the cell pool.
					separateKFoldIndexList.add(tempRowColNums);
				}

				fullInstanceIndexList.remove(tempIndex);
			}

			/**
			 * If final size is not large enough for a new fold, separates this to
			 * separateKFoldIndexList!!
			 */
			if (fullInstanceIndexList.size() > 0) {
				// Here the half-size test compares cell counts, the fold's cells against the cells
				// left in the pool, and the last fold always takes what remains. With 3 rows, 23
				// columns and 5 folds, folds 0 to 3 take 4 columns (12 cells) each, fold 4 takes 4
				// more, and the 3 columns left join it, giving 7 columns or 21 cells.
				if (separateKFoldIndexList.size() / 2 > fullMatrixIndexList.size() || foldCnt == numOfFolds - 1) {
					do {
						for (int row = 0; row < numOfRows; row++) {
							tempRowColNums = new int[2];
							tempRowColNums[0] = row;
							tempRowColNums[1] = fullInstanceIndexList.get(0);

							removeFromINTARRarrayList(fullMatrixIndexList, tempRowColNums);
							separateKFoldIndexList.add(tempRowColNums);
						}
						fullInstanceIndexList.remove(0);

					} while (fullInstanceIndexList.isEmpty() == false);
				}

			}

			kFoldIndexList.add(separateKFoldIndexList);

			foldCnt++;
		} while (fullMatrixIndexList.isEmpty() == false && foldCnt < numOfFolds);

		return kFoldIndexList;
	}

	/**
	 * Generates benchmark matrices from given matrix and kFoldIndexList.
	 */
	public ArrayList<double[][]> kFoldBencharkMatrixGenerator(MatrixCF matrixCF, ArrayList<ArrayList<int[]>> kFoldIndexList) {
		double[][] newMatrix;
		ArrayList<double[][]> benchMatrixList = new ArrayList<double[][]>();

		// Each fold yields its own new full-size array starting from matrixCF's values, in which
		// only that fold's cells are set to the -99.0 marker. Fold k's matrix is thus the training
		// matrix with fold k held out, and the output list follows kFoldIndexList order.
		for (ArrayList<int[]> alist : kFoldIndexList) {
			newMatrix = new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];
			MatrixCF.copyFromMatrixToMatrix(matrixCF.getMatrix(), newMatrix);
			for (int[] list : alist) {
				newMatrix[list[0]][list[1]] = -99.0;
			}

			benchMatrixList.add(newMatrix);
		}
		return benchMatrixList;
	}

	/**
	 * Fills a full matrix index list to get row-col indexes
	 */
	public void fillFullMatrixIndexList(MatrixCF matrixCF) {

		// Clearing first makes repeated calls replace the pool instead of appending to it; the
		// pool then holds rows × columns pairs in row-major order, empty cells included.
		fullMatrixIndexList.clear();

		for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
			for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
				fullMatrixIndexList.add(new int[] { i, j });
			}
		}
	}

	/**
	 * Fills a full matrix index list to get row-col indexes
	 */
	public void fillFullMatrixIndexList(int numOfRows, int numOfColumns) {

		// Same as the MatrixCF overload but sized from the given counts; generateKFoldIndexList
		// and the full-matrix instance generator both call this form.
		fullMatrixIndexList.clear();

		for (int i = 0; i < numOfRows; i++) {
			for (int j = 0; j < numOfColumns; j++) {
				fullMatrixIndexList.add(new int[] { i, j });
			}
		}
	}

	/**
	 * Fills a full matrix index list to get row-col indexes
	 */
	public void fillFullMatrixIndexListForTheFollowupFile(MatrixCF matrixCF, ArrayList<int[]> earlierFullMatrixIndexList) {

		// The earlier list is only copied into a local list; the shared pool is rebuilt exactly as
		// in fillFullMatrixIndexList(MatrixCF), so it holds every cell afterwards.
		ArrayList<int[]> tempIndexList = new ArrayList<int[]>();

		for (int[] a : earlierFullMatrixIndexList) {
			tempIndexList.add(a);
		}

		fullMatrixIndexList.clear();
		for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
			for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
				fullMatrixIndexList.add(new int[] { i, j });
			}
		}
	}

	/**
	 * Just writes given data matrix to a file
	 */
	public void writeBenchmarkToAFile(double[][] matrix, String filename) {
		// The MatrixCF wrapper supplies only the header statistics; the cell values are written
		// straight from matrix.
		MatrixCF matrixCF = new MatrixCF(matrix);

		// Makes sure the current benchDir exists, since a writer can run before any create method
		// has made the folder.
		new File(benchDir).mkdirs();

		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(benchDir + "/" + filename));

			// Header line: rows, columns, non-empty count, then the per-row and per-column
			// averages of non-empty entries, all tab-separated.
			out.write(matrixCF.getNumOfRows() + "\t" + matrixCF.getNumOfColumns() + "\t" + matrixCF.getTotalNumOfNonEmptyEntries() + "\t"
					+ matrixCF.getAvgNumOfNonEmptyEntriesForRows() + "\t" + matrixCF.getAvgNumOfNonEmptyEntriesForColumns() + "\n");

			for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
				for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
					// Every cell is written, -99.0 markers included, each followed by a tab, so
					// each row line ends with a tab before the newline.
					out.write(matrix[i][j] + "\t");
				}
				out.write("\n");
			}

			out.close();
		} catch (IOException e) {
			System.out.println(e);
			System.exit(-1);
		}
	}

	/**
	 * Just writes given data matrix to a file. Cofi Rank require a different format.
	 */
	public void writeCofiRankBenchmarkToAFile(double[][] matrix, String filename) {
		MatrixCF matrixCF = new MatrixCF(matrix);

		new File(benchDir).mkdirs();

		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(benchDir + "/" + filename));

			out.write(matrixCF.getNumOfRows() + "\t" + matrixCF.getNumOfColumns() + "\t" + matrixCF.getTotalNumOfNonEmptyEntries() + "\t"
					+ matrixCF.getAvgNumOfNonEmptyEntriesForRows() + "\t" + matrixCF.getAvgNumOfNonEmptyEntriesForColumns() + "\n");

			// One line per row after the header line; each kept entry is keyed by its 1-based column
			// number.
			for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
				for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
					// Cells holding the -99.0 marker are skipped, so a row with no known entry
					// gives an empty line and line order still matches row order.
					if (matrix[i][j] != -99.0) {
						out.write((j + 1) + ":" + matrix[i][j] + " ");

					}
				}
				out.write("\n");
			}

			out.close();
		} catch (IOException e) {
			// Unlike writeBenchmarkToAFile, an IOException here is only printed and the run
			// continues.
			System.out.println(e);
		}
	}

	/**
	 * Remove missing instances from given benchMatrix.
	 * 
	 * @param benchMatrix
	 * @return the matrix without the columns whose entries are all empty
	 */
	private double[][] removeMissingInstances(double[][] benchMatrix) {
		// Counting is done on a copy, so benchMatrix itself is never changed. At least one row is
		// needed, because the width is read from benchMatrix[0].
		double[][] copyMatrix = new double[benchMatrix.length][benchMatrix[0].length];

		for (int i = 0; i < benchMatrix.length; i++) {
			for (int j = 0; j < benchMatrix[0].length; j++) {
				copyMatrix[i][j] = benchMatrix[i][j];
			}
		}

		int tempNumOfMissingInsts = 0;

		ArrayList<Integer> toRemoveInstList = new ArrayList<Integer>();

		for (int j = 0; j < copyMatrix[0].length; j++) {
			tempNumOfMissingInsts = 0;

			for (int i = 0; i < copyMatrix.length; i++) {
				if (copyMatrix[i][j] == -99.0) {
					tempNumOfMissingInsts++;
				}
			}

			// A column is dropped only when every row holds the marker; a 3 × 4 matrix whose
			// column 1 is all -99.0 gives a 3 × 3 result holding old columns 0, 2 and 3 in that
			// order.
			if (tempNumOfMissingInsts == benchMatrix.length) {
				toRemoveInstList.add(j);
			}

		}

		// The result width is the old width minus the dropped columns. missingMatrixJInx packs the
		// kept columns to the left in their original order, so every column after a dropped one
		// shifts down by one position.
		double[][] matrixWithoutMissInstArr = new double[benchMatrix.length][benchMatrix[0].length - toRemoveInstList.size()];

		int missingMatrixJInx = 0;

		for (int j = 0; j < benchMatrix[0].length; j++) {
			if (toRemoveInstList.contains(j) == false) {
				for (int i = 0; i < benchMatrix.length; i++) {
					matrixWithoutMissInstArr[i][missingMatrixJInx] = benchMatrix[i][j];
				}
				missingMatrixJInx++;
			}
		}

		return matrixWithoutMissInstArr;
	}

	/**
	 * Just writes given data matrix to a file. Cofi Rank require a different format.
	 * Each line holds the non-empty entries of one instance (column) as
	 * rowIndex:value pairs, with 1-based row indexes.
	 */
	public void writeBenchmarkToAFileForCOFIRank(double[][] matrix, String filename) {
		MatrixCF matrixCF = new MatrixCF(matrix);

		new File(benchDir).mkdirs();

		try {
			// No header line is written, and columns become lines, so the file is the transpose of
			// the row-wise layout. When the input has passed through removeMissingInstances, no
			// line is empty.
			BufferedWriter out = new BufferedWriter(new FileWriter(benchDir + "/" + filename));

			for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
				for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
					if (matrix[i][j] != -99.0) {
						out.write((i + 1) + ":" + matrix[i][j] + " ");

					}
				}
				out.write("\n");
			}

			out.close();
		} catch (IOException e) {
			System.out.println(e);
			System.exit(-1);
		}
	}
	
	/**
	 * Just writes given data matrix to a file. Cofi Rank require a different format.
	 * Each line holds the non-empty entries of one row as columnIndex:value
	 * pairs, with 1-based column indexes.
	 */
	public void writeBenchmarkToAFileForCOFIRankV2(double[][] matrix, String filename) {
		MatrixCF matrixCF = new MatrixCF(matrix);

		new File(benchDir).mkdirs();

		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(benchDir + "/" + filename));

			// Same row-wise sparse layout as writeCofiRankBenchmarkToAFile but without its header
			// line; an IOException is printed and the run continues.
			for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
				for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
					if (matrix[i][j] != -99.0) {
						out.write((j + 1) + ":" + matrix[i][j] + " ");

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
	 * Builds a test matrix holding the ranks of satMatrixCF for the entries that
	 * are empty in the given training matrix; all other entries are empty.
	 * 
	 * @param trainingMatrix
	 * @param satMatrixCF
	 * @return
	 */
	public double[][] getTestMatrixUsingTrainingMatrix(double[][] trainingMatrix, SATMatrixCF satMatrixCF) {
		// The shape comes from trainingMatrix, so the rank matrix must be at least that large. A
		// training cell of -99.0 at (2, 5) takes rank[2][5], so the training and test matrices
		// never both hold a value at the same cell.
		double[][] testMatrix = new double[trainingMatrix.length][trainingMatrix[0].length];

		for (int i = 0; i < testMatrix.length; i++) {
			for (int j = 0; j < testMatrix[0].length; j++) {
				if (trainingMatrix[i][j] == -99.0) {
					testMatrix[i][j] = satMatrixCF.getRankMatrixCF().getMatrix()[i][j];
				} else {
					testMatrix[i][j] = -99.0;
				}
			}
		}

		return testMatrix;
	}

	/**
	 * Creates 10-fold Or 5-fold benchmarks from given satMatrixCF with consideration
	 * of isSolved, rank and time matrices. Both isSolved and the other matrix have
	 * the same missing entries.
	 * 
	 * @param satMatrixCF
	 * @param numOfFolds
	 * @param mainFilenamePart
	 *            SAT-RAN
	 */
	public void createKFoldBenchmarkList(SATMatrixCF satMatrixCF, int numOfFolds, String mainFilenamePart) {

		// One index list drives all three matrices, so each fold holds out the same columns in
		// isSolved, rank and time. numOfFolds must stay within the range the generator accepts,
		// since its null result is passed on unchanged.
		ArrayList<ArrayList<int[]>> kFoldIndexList = generateInstanceBasedKFoldWithFullMatrixIndexList(satMatrixCF.getIsSolvedMatrixCF()
				.getNumOfRows(), satMatrixCF.getIsSolvedMatrixCF().getNumOfColumns(), numOfFolds);

		// Overwrites the shared output folder for every later write; 10 folds give
		// data-ColdStart-10Fold/.
		benchDir = "data-ColdStart-" + numOfFolds + "Fold/";

		// create the folder where the benchmark will be written
		File file = new File(benchDir);
		// An existing folder is reused, and the writers replace any files with the same names.
		if (file.exists() == true) {
			System.out.println(benchDir + " already exists !!");
		} else {
			boolean success = file.mkdirs();

			if (!success) {
				System.out.println(benchDir + " folder could not be created !!");
				System.exit(-1);
			}
		}

		ArrayList<double[][]> benchMatrixList = kFoldBencharkMatrixGenerator(satMatrixCF.getIsSolvedMatrixCF(), kFoldIndexList);
		int fileIndex = 0;
		for (double[][] matrix : benchMatrixList) {
			// Names carry the matrix kind, fold count and fold number, e.g.
			// SAT-RAN-isSolved-coldStart-bench-kFold-10-3.txt for fold 3 of 10.
			writeBenchmarkToAFile(matrix, mainFilenamePart + "-isSolved-coldStart-bench-kFold-" + numOfFolds + "-" + fileIndex + ".txt");
			System.out.println("## Write - " + mainFilenamePart + "-isSolved-coldStart-bench-kFold-" + numOfFolds + "-" + fileIndex + " !");
			fileIndex++;
		}

		benchMatrixList = kFoldBencharkMatrixGenerator(satMatrixCF.getRankMatrixCF(), kFoldIndexList);
		fileIndex = 0;
		for (double[][] matrix : benchMatrixList) {
			writeBenchmarkToAFile(matrix, mainFilenamePart + "-rank-coldStart-bench-kFold-" + numOfFolds + "-" + fileIndex + ".txt");
			System.out.println("## Write - " + mainFilenamePart + "-rank-coldStart-bench-kFold-" + numOfFolds + "-" + fileIndex + " !");
			fileIndex++;
		}

		benchMatrixList = kFoldBencharkMatrixGenerator(satMatrixCF.getTimeMatrixCF(), kFoldIndexList);
		fileIndex = 0;
		for (double[][] matrix : benchMatrixList) {
			writeBenchmarkToAFile(matrix, mainFilenamePart + "-time-coldStart-bench-kFold-" + numOfFolds + "-" + fileIndex + ".txt");
			System.out.println("## Write - " + mainFilenamePart + "-time-coldStart-bench-kFold-" + numOfFolds + "-" + fileIndex + " !");
			fileIndex++;
		}

	}

	/**
	 * Creates benchmarks based on the percentage list
	 * 
	 * @param satMatrixCF
	 * @param numOfFolds
	 * @param mainFilenamePart
	 * @param removePercentList
	 */
	public void createKFoldBenchmarkWithPercList(SATMatrixCF satMatrixCF, int numOfFolds, String mainFilenamePart, double[] removePercentList) {

		// The folds are built once, and the percentage loop below reuses the same fold matrices,
		// so every percentage is applied to the same held-out columns.
		ArrayList<ArrayList<int[]>> kFoldIndexList = generateInstanceBasedKFoldWithFullMatrixIndexList(satMatrixCF.getIsSolvedMatrixCF()
				.getNumOfRows(), satMatrixCF.getIsSolvedMatrixCF().getNumOfColumns(), numOfFolds);

		// All percentage-based create methods share this folder name, so runs with the same fold
		// count write to the same place; the COFIRANK methods differ only through the
		// COFIRANK-TRANSP part of their file names.
		benchDir = "data-ColdStart-" + numOfFolds + "Fold-Perc/";

		// create the folder where the benchmark will be written
		File file = new File(benchDir);
		if (file.exists() == true) {
			System.out.println(benchDir + " already exists !!");
		} else {
			boolean success = file.mkdirs();

			if (!success) {
				System.out.println(benchDir + " folder could not be created !!");
				System.exit(-1);
			}
		}

		ArrayList<double[][]> benchMatrixListIsSolved = kFoldBencharkMatrixGenerator(satMatrixCF.getIsSolvedMatrixCF(), kFoldIndexList);

		ArrayList<double[][]> benchMatrixListRank = kFoldBencharkMatrixGenerator(satMatrixCF.getRankMatrixCF(), kFoldIndexList);

		ArrayList<double[][]> benchMatrixListTime = kFoldBencharkMatrixGenerator(satMatrixCF.getTimeMatrixCF(), kFoldIndexList);

		double[][] tempMatrix;
		for (int remInx = 0; remInx < removePercentList.length; remInx++) {
			for (int foldInx = 0; foldInx < benchMatrixListIsSolved.size(); foldInx++) {

				// The isSolved call must come first. It draws the random cells from the non-empty
				// isSolved entries and records them in earlierFullMatrixIndexList, which the rank
				// and time calls below replay. Each percentage starts again from the unmodified
				// fold matrix, so each one is a separate draw.
				tempMatrix = createRandomBenchmarkMatrixFromInstanceMissingMatrix(benchMatrixListIsSolved.get(foldInx), removePercentList[remInx]);
				// File name example: part SAT-RAN, 10 folds, fold 3 and 0.2 give
				// SAT-RAN-isSolved-coldStart-bench-kFold-10-3-0.2.txt.
				writeBenchmarkToAFile(tempMatrix, mainFilenamePart + "-isSolved-coldStart-bench-kFold-" + numOfFolds + "-" + foldInx + "-"
						+ removePercentList[remInx] + ".txt");
				System.out.println("## Write - " + mainFilenamePart + "-isSolved-coldStart-bench-kFold-" + numOfFolds + "-" + foldInx + "-"
						+ removePercentList[remInx] + ".txt" + " !");

				// Replaying the recorded cells instead of drawing again keeps rank and time
				// aligned with isSolved. This holds when all three matrices share the same empty
				// cells.
				tempMatrix = createRandomBenchmarkMatrixFromInstanceMissingMatrix(benchMatrixListRank.get(foldInx), earlierFullMatrixIndexList);
				writeBenchmarkToAFile(tempMatrix, mainFilenamePart + "-rank-coldStart-bench-kFold-" + numOfFolds + "-" + foldInx + "-"
						+ removePercentList[remInx] + ".txt");
				System.out.println("## Write - " + mainFilenamePart + "-rank-coldStart-bench-kFold-" + numOfFolds + "-" + foldInx + "-"
						+ removePercentList[remInx] + ".txt" + " !");

				tempMatrix = createRandomBenchmarkMatrixFromInstanceMissingMatrix(benchMatrixListTime.get(foldInx), earlierFullMatrixIndexList);
				writeBenchmarkToAFile(tempMatrix, mainFilenamePart + "-time-coldStart-bench-kFold-" + numOfFolds + "-" + foldInx + "-"
						+ removePercentList[remInx] + ".txt");
				System.out.println("## Write - " + mainFilenamePart + "-time-coldStart-bench-kFold-" + numOfFolds + "-" + foldInx + "-"
						+ removePercentList[remInx] + ".txt" + " !");
			}
		}
	}

	/**
	 * Creates benchmarks based on the percentage list
	 * 
	 * @param isSolvedMatrixCF
	 * @param timeMatrixCF
	 * @param rankMatrixCF
	 * @param numOfFolds
	 * @param mainFilenamePart
	 * @param removePercentList
	 */
	public void createKFoldBenchmarkWithPercList(MatrixCF isSolvedMatrixCF, MatrixCF timeMatrixCF, MatrixCF rankMatrixCF, int numOfFolds,
			String mainFilenamePart, double[] removePercentList) {

		// Same flow as the SATMatrixCF overload, with the three matrices passed separately. Sizes
		// are taken from isSolvedMatrixCF, so rank and time must have the same shape.
		ArrayList<ArrayList<int[]>> kFoldIndexList = generateInstanceBasedKFoldWithFullMatrixIndexList(isSolvedMatrixCF.getNumOfRows(),
				isSolvedMatrixCF.getNumOfColumns(), numOfFolds);

		benchDir = "data-ColdStart-" + numOfFolds + "Fold-Perc/";

		// create the folder where the benchmark will be written
		File file = new File(benchDir);
		if (file.exists() == true) {
			System.out.println(benchDir + " already exists !!");
		} else {
			boolean success = file.mkdirs();

			if (!success) {
				System.out.println(benchDir + " folder could not be created !!");
				System.exit(-1);
			}
		}

		ArrayList<double[][]> benchMatrixListIsSolved = kFoldBencharkMatrixGenerator(isSolvedMatrixCF, kFoldIndexList);

		ArrayList<double[][]> benchMatrixListRank = kFoldBencharkMatrixGenerator(rankMatrixCF, kFoldIndexList);

		ArrayList<double[][]> benchMatrixListTime = kFoldBencharkMatrixGenerator(timeMatrixCF, kFoldIndexList);

		double[][] tempMatrix;
		for (int remInx = 0; remInx < removePercentList.length; remInx++) {
			for (int foldInx = 0; foldInx < benchMatrixListIsSolved.size(); foldInx++) {

				// As in the other overload, this isSolved draw fills earlierFullMatrixIndexList
				// before the rank and time calls read it.
				tempMatrix = createRandomBenchmarkMatrixFromInstanceMissingMatrix(benchMatrixListIsSolved.get(foldInx), removePercentList[remInx]);
				writeBenchmarkToAFile(tempMatrix, mainFilenamePart + "-isSolved-coldStart-bench-kFold-" + numOfFolds + "-" + foldInx + "-"
						+ removePercentList[remInx] + ".txt");
				System.out.println("## Write - " + mainFilenamePart + "-isSolved-coldStart-bench-kFold-" + numOfFolds + "-" + foldInx + "-"
						+ removePercentList[remInx] + ".txt" + " !");

				tempMatrix = createRandomBenchmarkMatrixFromInstanceMissingMatrix(benchMatrixListRank.get(foldInx), earlierFullMatrixIndexList);
				writeBenchmarkToAFile(tempMatrix, mainFilenamePart + "-rank-coldStart-bench-kFold-" + numOfFolds + "-" + foldInx + "-"
						+ removePercentList[remInx] + ".txt");
				System.out.println("## Write - " + mainFilenamePart + "-rank-coldStart-bench-kFold-" + numOfFolds + "-" + foldInx + "-"
						+ removePercentList[remInx] + ".txt" + " !");

				tempMatrix = createRandomBenchmarkMatrixFromInstanceMissingMatrix(benchMatrixListTime.get(foldInx), earlierFullMatrixIndexList);
				writeBenchmarkToAFile(tempMatrix, mainFilenamePart + "-time-coldStart-bench-kFold-" + numOfFolds + "-" + foldInx + "-"
						+ removePercentList[remInx] + ".txt");
				System.out.println("## Write - " + mainFilenamePart + "-time-coldStart-bench-kFold-" + numOfFolds + "-" + foldInx + "-"
						+ removePercentList[remInx] + ".txt" + " !");
			}
		}
	}

	/**
	 * Creates benchmarks based on the percentage list
	 * 
	 * @param isSolvedMatrixCF
	 * @param timeMatrixCF
	 * @param rankMatrixCF
	 * @param numOfFolds
	 * @param mainFilenamePart
	 * @param removePercentList
	 */
	public void createKFoldBenchmarkWithPercListForRankMatrixTypeR123(MatrixCF isSolvedMatrixCF, MatrixCF timeMatrixCF, MatrixCF rankMatrixCF,
			int numOfFolds, String mainFilenamePart, double[] removePercentList) {

		// Differs from createKFoldBenchmarkWithPercList only in recomputing the rank values of
		// each rank matrix before it is written.
		ArrayList<ArrayList<int[]>> kFoldIndexList = generateInstanceBasedKFoldWithFullMatrixIndexList(isSolvedMatrixCF.getNumOfRows(),
				isSolvedMatrixCF.getNumOfColumns(), numOfFolds);

		benchDir = "data-ColdStart-" + numOfFolds + "Fold-Perc/";

		// create the folder where the benchmark will be written
		File file = new File(benchDir);
		if (file.exists() == true) {
			System.out.println(benchDir + " already exists !!");
		} else {
			boolean success = file.mkdirs();

			if (!success) {
				System.out.println(benchDir + " folder could not be created !!");
				System.exit(-1);
			}
		}

		ArrayList<double[][]> benchMatrixListIsSolved = kFoldBencharkMatrixGenerator(isSolvedMatrixCF, kFoldIndexList);

		ArrayList<double[][]> benchMatrixListRank = kFoldBencharkMatrixGenerator(rankMatrixCF, kFoldIndexList);

		ArrayList<double[][]> benchMatrixListTime = kFoldBencharkMatrixGenerator(timeMatrixCF, kFoldIndexList);

		double[][] tempMatrix;
		for (int remInx = 0; remInx < removePercentList.length; remInx++) {
			for (int foldInx = 0; foldInx < benchMatrixListIsSolved.size(); foldInx++) {

				tempMatrix = createRandomBenchmarkMatrixFromInstanceMissingMatrix(benchMatrixListIsSolved.get(foldInx), removePercentList[remInx]);
				writeBenchmarkToAFile(tempMatrix, mainFilenamePart + "-isSolved-coldStart-bench-kFold-" + numOfFolds + "-" + foldInx + "-"
						+ removePercentList[remInx] + ".txt");
				System.out.println("## Write - " + mainFilenamePart + "-isSolved-coldStart-bench-kFold-" + numOfFolds + "-" + foldInx + "-"
						+ removePercentList[remInx] + ".txt" + " !");

				tempMatrix = createRandomBenchmarkMatrixFromInstanceMissingMatrix(benchMatrixListRank.get(foldInx), earlierFullMatrixIndexList);
				// Ranks are recomputed after the removal, so each column is ranked only among its
				// remaining known entries. Passing the full isSolved matrix works because only
				// cells that still hold a value are looked up in it.
				updateRankMatrixFor123Rank(tempMatrix, isSolvedMatrixCF.getMatrix());
				writeBenchmarkToAFile(tempMatrix, mainFilenamePart + "-rank-coldStart-bench-kFold-" + numOfFolds + "-" + foldInx + "-"
						+ removePercentList[remInx] + ".txt");
				System.out.println("## Write - " + mainFilenamePart + "-rank-coldStart-bench-kFold-" + numOfFolds + "-" + foldInx + "-"
						+ removePercentList[remInx] + ".txt" + " !");

				tempMatrix = createRandomBenchmarkMatrixFromInstanceMissingMatrix(benchMatrixListTime.get(foldInx), earlierFullMatrixIndexList);
				writeBenchmarkToAFile(tempMatrix, mainFilenamePart + "-time-coldStart-bench-kFold-" + numOfFolds + "-" + foldInx + "-"
						+ removePercentList[remInx] + ".txt");
				System.out.println("## Write - " + mainFilenamePart + "-time-coldStart-bench-kFold-" + numOfFolds + "-" + foldInx + "-"
						+ removePercentList[remInx] + ".txt" + " !");
			}
		}
	}

	/**
	 * Creates benchmarks based on the percentage list
	 * 
	 * @param isSolvedMatrixCF
	 * @param timeMatrixCF
	 * @param rankMatrixCF
	 * @param numOfFolds
	 * @param mainFilenamePart
	 * @param removePercentList
	 */
	public void createKFoldBenchmarkWithPercListForCOFIRANK(MatrixCF isSolvedMatrixCF, MatrixCF timeMatrixCF, MatrixCF rankMatrixCF,
			int numOfFolds, String mainFilenamePart, double[] removePercentList) {

		// Builds the same fold and percentage matrices, but passes each one through
		// removeMissingInstances and writes it column-per-line.
		ArrayList<ArrayList<int[]>> kFoldIndexList = generateInstanceBasedKFoldWithFullMatrixIndexList(isSolvedMatrixCF.getNumOfRows(),
				isSolvedMatrixCF.getNumOfColumns(), numOfFolds);

		benchDir = "data-ColdStart-" + numOfFolds + "Fold-Perc/";

		// create the folder where the benchmark will be written
		File file = new File(benchDir);
		if (file.exists() == true) {
			System.out.println(benchDir + " already exists !!");
		} else {
			boolean success = file.mkdirs();

			if (!success) {
				System.out.println(benchDir + " folder could not be created !!");
				System.exit(-1);
			}
		}

		ArrayList<double[][]> benchMatrixListIsSolved = kFoldBencharkMatrixGenerator(isSolvedMatrixCF, kFoldIndexList);

		ArrayList<double[][]> benchMatrixListRank = kFoldBencharkMatrixGenerator(rankMatrixCF, kFoldIndexList);

		ArrayList<double[][]> benchMatrixListTime = kFoldBencharkMatrixGenerator(timeMatrixCF, kFoldIndexList);

		double[][] tempMatrix;
		double[][] missInstRemovedMatrix;

		for (int remInx = 0; remInx < removePercentList.length; remInx++) {
			for (int foldInx = 0; foldInx < benchMatrixListIsSolved.size(); foldInx++) {

				tempMatrix = createRandomBenchmarkMatrixFromInstanceMissingMatrix(benchMatrixListIsSolved.get(foldInx), removePercentList[remInx]);
				// Dropping all-empty columns removes the held-out fold columns, because the random
				// removal never takes the last known entry of a column. When isSolved, rank and
				// time share their empty cells, the same columns vanish from each, and the three
				// files stay aligned line by line.
				missInstRemovedMatrix = removeMissingInstances(tempMatrix);

				writeBenchmarkToAFileForCOFIRank(missInstRemovedMatrix, mainFilenamePart + "-isSolved-coldStart-COFIRANK-TRANSP-bench-kFold-"
						+ numOfFolds + "-" + foldInx + "-" + removePercentList[remInx] + ".txt");
				System.out.println("## Write - " + mainFilenamePart + "-isSolved-coldStart-COFIRANK-TRANSP-bench-kFold-" + numOfFolds + "-"
						+ foldInx + "-" + removePercentList[remInx] + ".txt" + " !");

				tempMatrix = createRandomBenchmarkMatrixFromInstanceMissingMatrix(benchMatrixListRank.get(foldInx), earlierFullMatrixIndexList);
				missInstRemovedMatrix = removeMissingInstances(tempMatrix);
				writeBenchmarkToAFileForCOFIRank(missInstRemovedMatrix, mainFilenamePart + "-rank-coldStart-COFIRANK-TRANSP-bench-kFold-"
						+ numOfFolds + "-" + foldInx + "-" + removePercentList[remInx] + ".txt");
				System.out.println("## Write - " + mainFilenamePart + "-rank-coldStart-COFIRANK-TRANSP-bench-kFold-" + numOfFolds + "-" + foldInx
						+ "-" + removePercentList[remInx] + ".txt" + " !");

				tempMatrix = createRandomBenchmarkMatrixFromInstanceMissingMatrix(benchMatrixListTime.get(foldInx), earlierFullMatrixIndexList);
				missInstRemovedMatrix = removeMissingInstances(tempMatrix);
				writeBenchmarkToAFileForCOFIRank(missInstRemovedMatrix, mainFilenamePart + "-time-coldStart-COFIRANK-TRANSP-bench-kFold-"
						+ numOfFolds + "-" + foldInx + "-" + removePercentList[remInx] + ".txt");
				System.out.println("## Write - " + mainFilenamePart + "-time-coldStart-COFIRANK-TRANSP-bench-kFold-" + numOfFolds + "-" + foldInx
						+ "-" + removePercentList[remInx] + ".txt" + " !");
			}
		}
	}

	/**
	 * Creates benchmarks based on the percentage list
	 * 
	 * @param isSolvedMatrixCF
	 * @param timeMatrixCF
	 * @param rankMatrixCF
	 * @param numOfFolds
	 * @param mainFilenamePart
	 * @param removePercentList
	 */
	public void createKFoldBenchmarkWithPercListForCOFIRANKForRankMatrixTypeR123(MatrixCF isSolvedMatrixCF, MatrixCF timeMatrixCF,
			MatrixCF rankMatrixCF, int numOfFolds, String mainFilenamePart, double[] removePercentList) {

		// Combines the column-per-line output with the rank recomputation of the R123 variant.
		ArrayList<ArrayList<int[]>> kFoldIndexList = generateInstanceBasedKFoldWithFullMatrixIndexList(isSolvedMatrixCF.getNumOfRows(),
				isSolvedMatrixCF.getNumOfColumns(), numOfFolds);

		benchDir = "data-ColdStart-" + numOfFolds + "Fold-Perc/";

		// create the folder where the benchmark will be written
		File file = new File(benchDir);
		if (file.exists() == true) {
			System.out.println(benchDir + " already exists !!");
		} else {
			boolean success = file.mkdirs();

			if (!success) {
				System.out.println(benchDir + " folder could not be created !!");
				System.exit(-1);
			}
		}

		ArrayList<double[][]> benchMatrixListIsSolved = kFoldBencharkMatrixGenerator(isSolvedMatrixCF, kFoldIndexList);

		ArrayList<double[][]> benchMatrixListRank = kFoldBencharkMatrixGenerator(rankMatrixCF, kFoldIndexList);

		ArrayList<double[][]> benchMatrixListTime = kFoldBencharkMatrixGenerator(timeMatrixCF, kFoldIndexList);

		double[][] tempMatrix;
		double[][] missInstRemovedMatrix;

		for (int remInx = 0; remInx < removePercentList.length; remInx++) {
			for (int foldInx = 0; foldInx < benchMatrixListIsSolved.size(); foldInx++) {

				tempMatrix = createRandomBenchmarkMatrixFromInstanceMissingMatrix(benchMatrixListIsSolved.get(foldInx), removePercentList[remInx]);
				missInstRemovedMatrix = removeMissingInstances(tempMatrix);
				writeBenchmarkToAFileForCOFIRank(missInstRemovedMatrix, mainFilenamePart + "-isSolved-coldStart-COFIRANK-TRANSP-bench-kFold-"
						+ numOfFolds + "-" + foldInx + "-" + removePercentList[remInx] + ".txt");
				System.out.println("## Write - " + mainFilenamePart + "-isSolved-coldStart-COFIRANK-TRANSP-bench-kFold-" + numOfFolds + "-"
						+ foldInx + "-" + removePercentList[remInx] + ".txt" + " !");

				tempMatrix = createRandomBenchmarkMatrixFromInstanceMissingMatrix(benchMatrixListRank.get(foldInx), earlierFullMatrixIndexList);
				// The ranks must be recomputed before removeMissingInstances. Afterwards the
				// column positions shift left and would no longer line up with the full isSolved
				// matrix used here.
				updateRankMatrixFor123Rank(tempMatrix, isSolvedMatrixCF.getMatrix());
				missInstRemovedMatrix = removeMissingInstances(tempMatrix);
				writeBenchmarkToAFileForCOFIRank(missInstRemovedMatrix, mainFilenamePart + "-rank-coldStart-COFIRANK-TRANSP-bench-kFold-"
						+ numOfFolds + "-" + foldInx + "-" + removePercentList[remInx] + ".txt");
				System.out.println("## Write - " + mainFilenamePart + "-rank-coldStart-COFIRANK-TRANSP-bench-kFold-" + numOfFolds + "-" + foldInx
						+ "-" + removePercentList[remInx] + ".txt" + " !");

				tempMatrix = createRandomBenchmarkMatrixFromInstanceMissingMatrix(benchMatrixListTime.get(foldInx), earlierFullMatrixIndexList);
				missInstRemovedMatrix = removeMissingInstances(tempMatrix);
				writeBenchmarkToAFileForCOFIRank(missInstRemovedMatrix, mainFilenamePart + "-time-coldStart-COFIRANK-TRANSP-bench-kFold-"
						+ numOfFolds + "-" + foldInx + "-" + removePercentList[remInx] + ".txt");
				System.out.println("## Write - " + mainFilenamePart + "-time-coldStart-COFIRANK-TRANSP-bench-kFold-" + numOfFolds + "-" + foldInx
						+ "-" + removePercentList[remInx] + ".txt" + " !");
			}
		}
	}

	/**
	 * Creates benchmarks based on the percentage list
	 * 
	 * @param satMatrixCF
	 * @param numOfFolds
	 * @param mainFilenamePart
	 * @param removePercentList
	 */
	public void createKFoldBenchmarkWithPercListForCOFIRANK(SATMatrixCF satMatrixCF, int numOfFolds, String mainFilenamePart,
			double[] removePercentList) {

		// main uses this overload for CofiRankBench. It matches the MatrixCF version of
		// createKFoldBenchmarkWithPercListForCOFIRANK but reads the three matrices from
		// satMatrixCF.
		ArrayList<ArrayList<int[]>> kFoldIndexList = generateInstanceBasedKFoldWithFullMatrixIndexList(satMatrixCF.getIsSolvedMatrixCF()
				.getNumOfRows(), satMatrixCF.getIsSolvedMatrixCF().getNumOfColumns(), numOfFolds);

		benchDir = "data-ColdStart-" + numOfFolds + "Fold-Perc/";

		// create the folder where the benchmark will be written
		File file = new File(benchDir);
		if (file.exists() == true) {
			System.out.println(benchDir + " already exists !!");
		} else {
			boolean success = file.mkdirs();

			if (!success) {
				System.out.println(benchDir + " folder could not be created !!");
				System.exit(-1);
			}
		}

		ArrayList<double[][]> benchMatrixListIsSolved = kFoldBencharkMatrixGenerator(satMatrixCF.getIsSolvedMatrixCF(), kFoldIndexList);

		ArrayList<double[][]> benchMatrixListRank = kFoldBencharkMatrixGenerator(satMatrixCF.getRankMatrixCF(), kFoldIndexList);

		ArrayList<double[][]> benchMatrixListTime = kFoldBencharkMatrixGenerator(satMatrixCF.getTimeMatrixCF(), kFoldIndexList);

		double[][] tempMatrix;
		double[][] missInstRemovedMatrix;

		for (int remInx = 0; remInx < removePercentList.length; remInx++) {
			for (int foldInx = 0; foldInx < benchMatrixListIsSolved.size(); foldInx++) {

				tempMatrix = createRandomBenchmarkMatrixFromInstanceMissingMatrix(benchMatrixListIsSolved.get(foldInx), removePercentList[remInx]);
				missInstRemovedMatrix = removeMissingInstances(tempMatrix);

				writeBenchmarkToAFileForCOFIRank(missInstRemovedMatrix, mainFilenamePart + "-isSolved-coldStart-COFIRANK-TRANSP-bench-kFold-"
						+ numOfFolds + "-" + foldInx + "-" + removePercentList[remInx] + ".txt");
				System.out.println("## Write - " + mainFilenamePart + "-isSolved-coldStart-COFIRANK-TRANSP-bench-kFold-" + numOfFolds + "-"
						+ foldInx + "-" + removePercentList[remInx] + ".txt" + " !");

				// Rank and time replay the isSolved draw from earlierFullMatrixIndexList, as in
				// the other percentage methods.
				tempMatrix = createRandomBenchmarkMatrixFromInstanceMissingMatrix(benchMatrixListRank.get(foldInx), earlierFullMatrixIndexList);
				missInstRemovedMatrix = removeMissingInstances(tempMatrix);
				writeBenchmarkToAFileForCOFIRank(missInstRemovedMatrix, mainFilenamePart + "-rank-coldStart-COFIRANK-TRANSP-bench-kFold-"
						+ numOfFolds + "-" + foldInx + "-" + removePercentList[remInx] + ".txt");
				System.out.println("## Write - " + mainFilenamePart + "-rank-coldStart-COFIRANK-TRANSP-bench-kFold-" + numOfFolds + "-" + foldInx
						+ "-" + removePercentList[remInx] + ".txt" + " !");

				tempMatrix = createRandomBenchmarkMatrixFromInstanceMissingMatrix(benchMatrixListTime.get(foldInx), earlierFullMatrixIndexList);
				missInstRemovedMatrix = removeMissingInstances(tempMatrix);
				writeBenchmarkToAFileForCOFIRank(missInstRemovedMatrix, mainFilenamePart + "-time-coldStart-COFIRANK-TRANSP-bench-kFold-"
						+ numOfFolds + "-" + foldInx + "-" + removePercentList[remInx] + ".txt");
				System.out.println("## Write - " + mainFilenamePart + "-time-coldStart-COFIRANK-TRANSP-bench-kFold-" + numOfFolds + "-" + foldInx
						+ "-" + removePercentList[remInx] + ".txt" + " !");
			}
		}
	}

	/**
	 * Creates a benchmark matrix by randomly emptying the given percentage of the
	 * non-empty entries of instanceMissingMatrix. The emptied indexes are kept in
	 * earlierFullMatrixIndexList.
	 * 
	 * @param instanceMissingMatrix
	 * @param removePercent
	 *            (e.g. 0.1 = 10%, 0.2 = 20%)
	 */
	public double[][] createRandomBenchmarkMatrixFromInstanceMissingMatrix(double[][] instanceMissingMatrix, double removePercent) {

		// The input is wrapped so its per-row and per-column non-empty counts and its total can be
		// read; newMatrix is a separate array, so instanceMissingMatrix is left unchanged.
		MatrixCF matrixCF = new MatrixCF(instanceMissingMatrix);

		double[][] newMatrix = new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];

		// These counters start at the number of non-empty entries of each row and column, so
		// every row and column keeps at least one known entry.
		int[] numOfRanksPerMovie = matrixCF.getNumOfNonEmptyEntriesPerColumn().clone();
		int[] numOfRanksPerUser = matrixCF.getNumOfNonEmptyEntriesPerRow().clone();

		// The pool holds every cell, empty ones too. Empty draws are rejected below and stay in
		// the pool, while accepted ones are removed, so no cell is emptied twice.
		fillFullMatrixIndexList(matrixCF);

		// Clearing here means the list only reflects the most recent call, which is what the rank
		// and time replay relies on.
		earlierFullMatrixIndexList.clear();

		for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
			for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
				newMatrix[i][j] = matrixCF.getMatrix()[i][j];
			}
		}

		// The count is the non-empty total times the share, truncated; 151 known entries at 0.5
		// give 75.
		int numOfElementsToRemove = (int) (matrixCF.getTotalNumOfNonEmptyEntries() * removePercent);

		System.out.println("> numOfElementsToRemove = " + numOfElementsToRemove);

		// Shares below 0, or of 1 and above, give null. A share of 0 returns an unchanged copy and
		// leaves earlierFullMatrixIndexList empty.
		if (removePercent < 0 || removePercent >= 1) {
			return null;
		}

		int tempIndex = -1;
		int tempAlgIndex;
		int tempInstIndex;

		for (int i = 0; i < numOfElementsToRemove; i++) {
			// Draws until it hits a non-empty cell whose row and column both still have more than
			// one known entry; cells of held-out columns hold -99.0 and are always rejected. The
			// removal count must leave enough eligible cells for this loop to finish.
			do {
				tempIndex = rand.nextInt(fullMatrixIndexList.size());
				tempAlgIndex = fullMatrixIndexList.get(tempIndex)[0];
				tempInstIndex = fullMatrixIndexList.get(tempIndex)[1];
			} while (numOfRanksPerUser[tempAlgIndex] <= 1 || numOfRanksPerMovie[tempInstIndex] <= 1
					|| matrixCF.getMatrix()[tempAlgIndex][tempInstIndex] == -99.0);

			// The counters drop with each removal, so the at-least-one rule also holds for later
			// draws in the same call.
			numOfRanksPerUser[tempAlgIndex]--;
			numOfRanksPerMovie[tempInstIndex]--;

			// The cell is recorded in draw order for the later replay on rank and time.
			earlierFullMatrixIndexList.add(fullMatrixIndexList.remove(tempIndex));

			newMatrix[tempAlgIndex][tempInstIndex] = -99.0;

		}

		return newMatrix;

	}

	/**
	 * Creates a benchmark matrix by emptying the entries of instanceMissingMatrix
	 * at the given indexes.
	 * 
	 * @param instanceMissingMatrix
	 * @param followFullMatrixIndexList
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

		// Every listed cell is set to -99.0 whatever its current value, and a repeated pair just
		// sets it again; the pairs must lie inside the matrix.
		int numOfElementsToRemove = followFullMatrixIndexList.size();

		// An empty list is reported, e.g. after a share of 0, and the result is then an unchanged
		// copy.
		if (numOfElementsToRemove == 0) {
			System.out.println("> numOfElementsToRemove = " + numOfElementsToRemove);
		}

		int tempAlgIndex;
		int tempInstIndex;

		for (int i = 0; i < numOfElementsToRemove; i++) {
			tempAlgIndex = followFullMatrixIndexList.get(i)[0];
			tempInstIndex = followFullMatrixIndexList.get(i)[1];

			newMatrix[tempAlgIndex][tempInstIndex] = -99.0;

		}

		return newMatrix;

	}

	/**
	 * This makes 1, 2 and 3 rank for all entries except isSolved = 0 entries.
	 * 
	 * @param rankMatrix
	 * @param isSolvedMatrix
	 */
	public void updateRankMatrixFor123Rank(double[][] rankMatrix, double[][] isSolvedMatrix) {

		// The wrapper supplies per-column non-empty counts. These must agree with the != -99.0
		// test below, because tempDataArr is sized by the count and filled by that test.
		MatrixCF rankMatrixCF = new MatrixCF(rankMatrix);

		double[] tempDataArr;

		int tempAlgInx = 0;
		for (int j = 0; j < rankMatrixCF.getNumOfColumns(); j++) {

			// Columns with no known entry are skipped, so the held-out columns stay all -99.0.
			if (rankMatrixCF.getNumOfNonEmptyEntriesPerColumn()[j] != 0) {

				tempDataArr = new double[rankMatrixCF.getNumOfNonEmptyEntriesPerColumn()[j]];

				tempAlgInx = 0;
				for (int i = 0; i < rankMatrixCF.getNumOfRows(); i++) {
					if (rankMatrix[i][j] != -99.0) {
						tempDataArr[tempAlgInx] = rankMatrix[i][j];
						tempAlgInx++;
					}
				}

				// The collected values are replaced by their ranks from jsc's Rank in collection
				// order, so the second pass can hand them back by walking the rows in the same
				// order.
				tempDataArr = new Rank(tempDataArr, 0).getRanks();

				tempAlgInx = 0;
				for (int i = 0; i < rankMatrixCF.getNumOfRows(); i++) {
					if (rankMatrix[i][j] != -99.0) {

						// Unsolved cells get the row count whatever their computed rank was. In a
						// 4-row column holding 5.0, -99.0, 2.0, 7.0 with isSolved 1, -, 0, 1, row
						// 1 stays empty and row 2 becomes 4.
						if (isSolvedMatrix[i][j] == 0) {
							rankMatrix[i][j] = rankMatrixCF.getNumOfRows();
						} else {
							rankMatrix[i][j] = tempDataArr[tempAlgInx];
						}

						// The index also advances for unsolved cells, which keeps the later rows
						// paired with their own ranks.
						tempAlgInx++;
					}
				}
			}
		}
	}

	public static void main(String[] args) {

		// Selects the column-per-line output; switching to kNNBench writes the dense tab-separated
		// files instead.
		BenchType benchType = BenchType.CofiRankBench;

		String[] mainDatasetFilenames = { "HAN_all_only_perf.csv",
		 "IND_all_only_perf.csv", "RAN_all_only_perf.csv" };

		// percentage of non-missing entries to remove
		double[] removePercentList = {0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9};
		// With 10 folds each dataset needs at least 10 columns, or fold generation returns null.
		// With enough columns, this gives 10 folds × 9 percentages × 3 matrices = 270 files per
		// dataset.
		int kFoldValue = 10;

		for (String filename : mainDatasetFilenames) {

			// The prefix is SAT- plus the first three characters of the file name, so
			// RAN_all_only_perf.csv gives SAT-RAN.
			String mainFilenamePart = "SAT-" + filename.substring(0, 3);
			ReadDataFiles rd = new ReadDataFiles(filename);

			SATMatrixCF satMatrixCF = new SATMatrixCF(rd.readSATFile());
			satMatrixCF.createCFMatrices();

			// A new creator per data set gives fresh pools, but the static Random and benchDir
			// carry over, so each data set's split depends on the data sets processed before it.
			ColdStartBenchmarkCreator benchCR = new ColdStartBenchmarkCreator();

			if (benchType == BenchType.kNNBench) {
				benchCR.createKFoldBenchmarkWithPercList(satMatrixCF, kFoldValue, mainFilenamePart, removePercentList);
			} else if (benchType == BenchType.CofiRankBench) {

				benchCR.createKFoldBenchmarkWithPercListForCOFIRANK(satMatrixCF, kFoldValue, mainFilenamePart, removePercentList);
			}
		}

	}
}
