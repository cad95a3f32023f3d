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

// This class is used to create benchmark matrices using main validation matrix 
public class BenchmarkCreator {

	/**
	 * Fixed seed, so a run repeats the same removals. It is static, so all instances draw from one
	 * sequence and the order of calls changes which cells are picked.
	 */
	private static Random rand = new Random(12345678);
	
	/**
	 * Static and reassigned by createKFoldBenchmarkList, so later writes from every instance go to
	 * the new folder.
	 */
	private static String benchDir = "data-transpose-06062013";

	// holds the index information of the "to be predicted" values
	private ArrayList<int[]> toBePredictedIJList = new ArrayList<int[]>();
	// holds the matrixCF instances of benchmark matrices
	private ArrayList<MatrixCF> benchmarkMatrixList = new ArrayList<MatrixCF>();
	//all available values for matrix, used for random selection
	private ArrayList<int[]> fullMatrixIndexList = new ArrayList<int[]>();
	//it is used for the followup files
	private ArrayList<int[]> earlierFullMatrixIndexList = new ArrayList<int[]>();
	
	
	//the size of the index list is the number of cells, it is used for calculating 
	//total number of values and find the removed elements using random
	public ArrayList<ArrayList<int[]>> generateKFoldIndexList (double removePercent) {
		ArrayList<ArrayList<int[]>> kFoldIndexList = new ArrayList<ArrayList<int[]>>();
		
		// Counts the cells in fullMatrixIndexList, so the list must be filled first.
		int numOfElementsToRemove = (int) (fullMatrixIndexList.size()
		        * removePercent);
		
		if (removePercent < 0 || removePercent >= 1 || numOfElementsToRemove == 0) {
			return null;
		}
		
		int tempIndex;
		ArrayList<int[]> separateKFoldIndexList;
		do {
			separateKFoldIndexList = new ArrayList<int[]>();
			for (int i = 0; i < numOfElementsToRemove && fullMatrixIndexList.size() > 0; i++) {
				tempIndex = rand.nextInt(fullMatrixIndexList.size());
				separateKFoldIndexList.add(fullMatrixIndexList.remove(tempIndex));
			}
			// append the remaining indexes to this fold if only a few are left
			if (fullMatrixIndexList.size() > 0 && separateKFoldIndexList.size() / 2 > fullMatrixIndexList.size()) {
				do {
					separateKFoldIndexList.add(fullMatrixIndexList.remove(0));
				} while (!fullMatrixIndexList.isEmpty());
			}
			kFoldIndexList.add(separateKFoldIndexList);
		} while (!fullMatrixIndexList.isEmpty());
		
		
		return kFoldIndexList;
	}
	
	//if we want to use the number of Folds instead of percentage of fold
	//Returns NULL for wrong inputs  
	public ArrayList<ArrayList<int[]>> generateKFoldIndexList (int numOfRows, int numOfColumns, int numOfFolds) {
		fillFullMatrixIndexList(numOfRows, numOfColumns);
		ArrayList<ArrayList<int[]>> kFoldIndexList = new ArrayList<ArrayList<int[]>>();
		
		
		// Cells per fold, truncated: 10x7 = 70 cells with 10 folds gives 7.
		int numOfElementsToRemove = (int) (fullMatrixIndexList.size() / (1.0 * numOfFolds));

		// Returns null when there are more folds than cells.
		if (numOfFolds < 0 || numOfElementsToRemove < 1) {
			return null;
		}
		
		int tempIndex, foldCnt = 0;
		ArrayList<int[]> separateKFoldIndexList;
		do {
			separateKFoldIndexList = new ArrayList<int[]>();
			for (int i = 0; i < numOfElementsToRemove && fullMatrixIndexList.size() > 0; i++) {				
				tempIndex = rand.nextInt(fullMatrixIndexList.size());
				separateKFoldIndexList.add(fullMatrixIndexList.remove(tempIndex));
			}
			// append the remaining indexes if they are less than the half of the fold
			if (fullMatrixIndexList.size() > 0 && separateKFoldIndexList.size() / 2 > fullMatrixIndexList.size()) {
				do {
					separateKFoldIndexList.add(fullMatrixIndexList.remove(0));
				} while (!fullMatrixIndexList.isEmpty());
			}
			kFoldIndexList.add(separateKFoldIndexList);
		} while (!fullMatrixIndexList.isEmpty() && ++foldCnt < numOfFolds);
		// the truncated remainder goes to the last fold
		while (!fullMatrixIndexList.isEmpty()) {
			separateKFoldIndexList.add(fullMatrixIndexList.remove(0));
		}
		return kFoldIndexList;
	}
	
	//it returns doubleMatrix for K-Folds, if we have ten folds, then there are ten separate matrices
	public ArrayList<double[][]> kFoldBencharkMatrixGenerator (MatrixCF matrixCF, ArrayList<ArrayList<int[]>> kFoldIndexList) {
		ArrayList<double[][]> benchMatrixList = new ArrayList<double[][]>();
		
		for (ArrayList<int[]> alist : kFoldIndexList) {
			// Each fold starts from a fresh copy, so removals from one fold never appear in
			// another.
			double[][] newMatrix = new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];
			MatrixCF.copyFromMatrixToMatrix(matrixCF.getMatrix(), newMatrix);
			for (int[] list : alist) {
				// -99 marks a hidden cell. The writers and test builders treat it as empty.
				newMatrix[list[0]][list[1]] = -99;
			}
			benchMatrixList.add(newMatrix);
		}
		
		return benchMatrixList;
	}
	
	//removes a random percentage of the entries, keeping at least one entry per row and column
	public double[][] createRandomBenchmarkMatrix (MatrixCF matrixCF, double removePercent) {
		double[][] newMatrix = new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];
		
		// Counters start at the full row and column sizes, so every cell is counted as present
		// even if it already holds -99.
		int[] numOfRanksPerMovie = new int[matrixCF.getNumOfColumns()];
		int[] numOfRanksPerUser = new int[matrixCF.getNumOfRows()];

		for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
			numOfRanksPerUser[i] = matrixCF.getNumOfColumns();
		}
		for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
			numOfRanksPerMovie[j] = matrixCF.getNumOfRows();
		}
		fillFullMatrixIndexList(matrixCF);
		// Cleared so the list holds only this call's removals, not those of an earlier percent.
		earlierFullMatrixIndexList.clear();
		for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
			for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
				newMatrix[i][j] = matrixCF.getMatrix()[i][j];
			}
		}
		
		// The cast truncates, e.g. 0.3 * 55 = 16.5 gives 16 cells.
		int numOfElementsToRemove = (int) ((matrixCF.getTotalNumOfEntries()) * removePercent);
		numOfElementsToRemove = capToKeepOnePerRowAndColumn(numOfElementsToRemove, matrixCF);
		System.out.println("> numOfElementsToRemove = " + numOfElementsToRemove);

		if (removePercent < 0 || removePercent >= 1) {
			return null;
		}
		
		int tempAlgIndex, tempInstIndex, tempIndex = -1;
		for (int i = 0; i < numOfElementsToRemove; i++) {
			// Keep drawing until the cell's row and column would each still hold at least one
			// value after removal.
			do {
				tempIndex = rand.nextInt(fullMatrixIndexList.size());
				tempAlgIndex = fullMatrixIndexList.get(tempIndex)[0];
				tempInstIndex = fullMatrixIndexList.get(tempIndex)[1];
			} while (numOfRanksPerUser[tempAlgIndex] <= 1 || numOfRanksPerMovie[tempInstIndex] <= 1);
			numOfRanksPerUser[tempAlgIndex]--;
			numOfRanksPerMovie[tempInstIndex]--;
			if (numOfRanksPerMovie[tempInstIndex] < 1) {
				System.out.print("");
			}
			// The removed index pairs are kept so the isSolved and time matrices for the same
			// percent hide exactly the same cells. Callers must run this overload before the
			// list-taking one.
			earlierFullMatrixIndexList.add(fullMatrixIndexList.remove(tempIndex));
			newMatrix[tempAlgIndex][tempInstIndex] = -99;
		}
		
		return newMatrix;
	}
	
	/**
	 * The random removal can get stuck once only rows + columns - 2 cells of a full matrix are
	 * left, so at most (rows - 1) * (columns - 1) cells are removed.
	 */
	static int capToKeepOnePerRowAndColumn(int numOfElementsToRemove, MatrixCF matrixCF) {
		return Math.min(numOfElementsToRemove, (matrixCF.getNumOfRows() - 1) * (matrixCF.getNumOfColumns() - 1));
	}
	
	//use the same index list for the following files
	public double[][] createRandomBenchmarkMatrix (MatrixCF matrixCF,  ArrayList<int[]> followFullMatrixIndexList) {
		double[][] newMatrix = new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];
		
		for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
			for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
				newMatrix[i][j] = matrixCF.getMatrix()[i][j];
			}
		}
		
		int numOfElementsToRemove = followFullMatrixIndexList.size();
		System.out.println("> numOfElementsToRemove = " + numOfElementsToRemove);
		
		int tempAlgIndex, tempInstIndex;
		for (int i = 0; i < numOfElementsToRemove; i++) {
				tempAlgIndex = followFullMatrixIndexList.get(i)[0];
				tempInstIndex = followFullMatrixIndexList.get(i)[1];
			
			newMatrix[tempAlgIndex][tempInstIndex] = -99;
		}
		
		
		return newMatrix;
	}	
	
	public void fillFullMatrixIndexList (MatrixCF matrixCF) {
		fullMatrixIndexList.clear();
		for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
			for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
				fullMatrixIndexList.add(new int[]{i, j});
			}
		}
	}
	//numbers are the dimensions of a matrix
	public void fillFullMatrixIndexList (int numOfRows, int numOfColumns) {
		fullMatrixIndexList.clear();
		for (int i = 0; i < numOfRows; i++) {
			for (int j = 0; j < numOfColumns; j++) {
				fullMatrixIndexList.add(new int[]{i, j});
			}
		}
	}	
	
	public void fillFullMatrixIndexListForTheFollowupFile (MatrixCF matrixCF, ArrayList<int[]> earlierFullMatrixIndexList ) {
		ArrayList<int[]> tempIndexList = new ArrayList<int[]>();
		for (int[] fullMatrixIndex : earlierFullMatrixIndexList) {
			tempIndexList.add(fullMatrixIndex);
		}
		
		
		fullMatrixIndexList.clear();
		for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
			for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
				fullMatrixIndexList.add(new int[]{i, j});
			}
		}
	}
	
	
	/**
	 * Header line is rows, columns, non-empty count and the two averages, all tab separated. It is
	 * followed by one tab-separated line per row.
	 */
	public void writeBenchmarkToAFile(double[][] matrix, String filename) {
		MatrixCF matrixCF = new MatrixCF(matrix);
		File folder = new File(benchDir);
		folder.mkdirs();
		
		try {
			   // Create file 
			   FileWriter fstream = new FileWriter(benchDir + "/" + filename);
			   BufferedWriter out = new BufferedWriter(fstream);
			   out.write(matrixCF.getNumOfRows() +
					   "\t" + 
					   matrixCF.getNumOfColumns() + 
					   "\t" + 
					   matrixCF.getTotalNumOfNonEmptyEntries() + 
					   "\t" + 
					   matrixCF.getAvgNumOfNonEmptyEntriesForRows() + 
					   "\t" + 
					   matrixCF.getAvgNumOfNonEmptyEntriesForColumns() + 
					   "\n");
			   
			   // Only reports a zero average; the file is still written.
			   if (matrixCF.getAvgNumOfNonEmptyEntriesForColumns() == 0) {
				   System.out.println(" >> matrixCF.getAvgNumOfNonEmptyEntriesForColumns() = " + matrixCF.getAvgNumOfNonEmptyEntriesForColumns());
			   }
			   
			   for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
				   for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
					    out.write(matrix[i][j] + "\t");
				   }
				   out.write("\n");
			   }			 		   
			   //Close the output stream
			   out.close();
			   
		} catch (IOException e) { // Catch exception if any			  
			// The error is passed on, so the caller can tell that the file is missing or partial.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * One line per column, with 1-based row indices as "row:value". -99 cells are skipped, but
	 * empty columns still get a blank line.
	 */
	public void writeBenchmarkToAFileForCOFIRank(double[][] matrix, String filename) {
		MatrixCF matrixCF = new MatrixCF(matrix);
		new File(benchDir).mkdirs();
		
		try {
			   // Create file 
			   FileWriter fstream = new FileWriter(benchDir + "/" + filename);
			   BufferedWriter out = new BufferedWriter(fstream);
			   
			   
			   for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
				   for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
						if (matrix[i][j] != -99) {
							out.write((i+1) + ":" + matrix[i][j] + " ");
						}						
				   }
				   out.write("\n");
			   }
			   //Close the output stream
			   out.close();
		} catch (IOException e) { // Catch exception if any			  
			// A write failure ends the whole program.
			e.printStackTrace();
			System.exit(-1);
		}
	}
	
	/**
	 * One line per row, with 1-based column indices. Blank lines are kept for empty rows, so line
	 * k always means row k.
	 */
	public void writeBenchmarkToAFileForCOFIRankV2(double[][] matrix, String filename) {
		MatrixCF matrixCF = new MatrixCF(matrix);
		new File(benchDir).mkdirs();
		
		try {
			   // Create file 
			   FileWriter fstream = new FileWriter(benchDir + "/" + filename);
			   BufferedWriter out = new BufferedWriter(fstream);
			   
			   
			   for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
				   for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
					   if (matrix[i][j] != -99) {
							out.write((j+1) + ":" + matrix[i][j] + " ");
						}			
				   }
				   out.write("\n");
			   }
			   //Close the output stream
			   out.close();
		} catch (IOException e) { // Catch exception if any			  
			e.printStackTrace();
			System.exit(-1);
		}
	}
	
	/**
	 * Writes to the given path, not benchDir. A row with no values writes a blank line, so line k
	 * always means row k (CofiRank's result is read back line by line into the same rows).
	 */
	public static void staticWriteBenchmarkToAFileForCOFIRankV2(double[][] matrix, String filename) {
		MatrixCF matrixCF = new MatrixCF(matrix);		
		try {
			   // Create file 
			   FileWriter fstream = new FileWriter(filename);
			   BufferedWriter out = new BufferedWriter(fstream);
			   
			   int tempNimOfAddedValuesPerRow;
			   for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
				   tempNimOfAddedValuesPerRow = 0;
				   for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
					   if (matrix[i][j] != -99) {
						   out.write((j+1) + ":" + matrix[i][j] + " ");
						   tempNimOfAddedValuesPerRow++;
					   }			
				   }
				   out.write("\n");
			   }
			   //Close the output stream
			   out.close();
		} catch (IOException e) { // Catch exception if any			  
			e.printStackTrace();
			System.exit(-1);
		}
	}
	
	/**
	 * Builds the complement of the training matrix: hidden cells get the true rank and known cells
	 * become -99. The input must be non-empty and the same shape as the rank matrix.
	 */
	public double[][] getTestMatrixUsingTrainingMatrix(double[][] trainingMatrix, SATMatrixCF satMatrixCF) {
		double[][] testMatrix = new double[trainingMatrix.length][trainingMatrix[0].length];
		
		for (int i = 0; i < testMatrix.length; i++) {
			for (int j = 0; j < testMatrix[0].length; j++) {
				if (trainingMatrix[i][j] == -99) {
					testMatrix[i][j] = satMatrixCF.getRankMatrixCF().getMatrix()[i][j];
				}
				else {
					testMatrix[i][j] = -99;
				}
			}
		}
		return testMatrix;
	}
	
	public double[][] getTestMatrixUsingTrainingMatrix(double[][] trainingMatrix, MatrixCF rankMatrixCF) {
		double[][] testMatrix = new double[trainingMatrix.length][trainingMatrix[0].length];
		
		for (int i = 0; i < testMatrix.length; i++) {
			for (int j = 0; j < testMatrix[0].length; j++) {
				if (trainingMatrix[i][j] == -99) {
					testMatrix[i][j] = rankMatrixCF.getMatrix()[i][j];
				}
				else {
					testMatrix[i][j] = -99;
				}
			}
		}
		return testMatrix;
	}
	
	public void createBenchmarkList(MatrixCF isSolvedMatrixCF, MatrixCF timeMatrixCF, MatrixCF rankMatrixCF, double[] removePercentList, String mainFilenamePart, int trial) {
		double[][] matrix;
		for (int i = 0; i < removePercentList.length; i++) {
			
			if (mainFilenamePart.equals("SAT2011-phase2-results-REMOVED-CRAFTED-CPUTimeBased") && trial == 1) {
				System.out.print("");
			}
			
			matrix = createRandomBenchmarkMatrix(rankMatrixCF, removePercentList[i]);
			writeBenchmarkToAFile(matrix, mainFilenamePart + "-rank-bench-" + removePercentList[i] + "_tr" + trial + ".txt");
			// Transposed first, so each line of the COFIrank file is one column of the original
			// matrix.
			writeBenchmarkToAFileForCOFIRankV2(MatrixCF.getTransposeOfAMatrix(matrix), mainFilenamePart + "-rank-bench-COFIrank-TRANSPOSE-" + "train-" + removePercentList[i] + "_tr" + trial + ".txt");
			writeBenchmarkToAFileForCOFIRankV2(
					MatrixCF.getTransposeOfAMatrix(getTestMatrixUsingTrainingMatrix(matrix, rankMatrixCF)), 
					mainFilenamePart + "-rank-bench-COFIrank-TRANSPOSE-" + "test-" + removePercentList[i] + "_tr" + trial + ".txt");							
			System.out.println("## Write - " + mainFilenamePart + "-rank-bench " + removePercentList[i] + " !");
			
			// Relies on earlierFullMatrixIndexList filled by the rank call just above, so the
			// three files share the hidden cells.
			matrix = createRandomBenchmarkMatrix(isSolvedMatrixCF, earlierFullMatrixIndexList);
			writeBenchmarkToAFile(matrix, mainFilenamePart + "-isSolved-bench-" + removePercentList[i] + "_tr" + trial + ".txt");
			System.out.println("## Write - " + mainFilenamePart + "-isSolved-bench " + removePercentList[i] + "_tr" + trial + " !");
		
			
			matrix = createRandomBenchmarkMatrix(timeMatrixCF,  earlierFullMatrixIndexList);							
			    writeBenchmarkToAFile(matrix, mainFilenamePart + "-time-bench-" + removePercentList[i] + "_tr" + trial + ".txt");
			    System.out.println("## Write - " + mainFilenamePart + "-time-bench " + removePercentList[i] + "_tr" + trial + " !");			
			
				 				
		}	

	}
	//Rank matrix type R123
	public void createBenchmarkListForRankMatrixTypeR123(MatrixCF isSolvedMatrixCF, MatrixCF timeMatrixCF, MatrixCF rankMatrixCF, double[] removePercentList, String mainFilenamePart, int trial) {
			double[][] matrix;
			for (int i = 0; i < removePercentList.length; i++) {
				matrix = createRandomBenchmarkMatrix(rankMatrixCF, removePercentList[i]);
				
				// Ranks are recomputed in place, among only the cells left after removal. The test
				// file below still takes its values from the unmodified rankMatrixCF.
				updateRankMatrixFor123Rank(matrix, isSolvedMatrixCF.getMatrix());
				
				writeBenchmarkToAFile(matrix, mainFilenamePart + "-rank-bench-" + removePercentList[i] + "_tr" + trial + ".txt");
				writeBenchmarkToAFileForCOFIRankV2(MatrixCF.getTransposeOfAMatrix(matrix), mainFilenamePart + "-rank-bench-COFIrank-TRANSPOSE-" + "train-" + removePercentList[i] + "_tr" + trial + ".txt");
				writeBenchmarkToAFileForCOFIRankV2(
						MatrixCF.getTransposeOfAMatrix(getTestMatrixUsingTrainingMatrix(matrix, rankMatrixCF)), 
						mainFilenamePart + "-rank-bench-COFIrank-TRANSPOSE-" + "test-" + removePercentList[i] + "_tr" + trial + ".txt");							
				System.out.println("## Write - " + mainFilenamePart + "-rank-bench " + removePercentList[i] + " !");
				
				matrix = createRandomBenchmarkMatrix(isSolvedMatrixCF, earlierFullMatrixIndexList);
				writeBenchmarkToAFile(matrix, mainFilenamePart + "-isSolved-bench-" + removePercentList[i] + "_tr" + trial + ".txt");
				System.out.println("## Write - " + mainFilenamePart + "-isSolved-bench " + removePercentList[i] + "_tr" + trial + " !");
			
				
				matrix = createRandomBenchmarkMatrix(timeMatrixCF,  earlierFullMatrixIndexList);							
				    writeBenchmarkToAFile(matrix, mainFilenamePart + "-time-bench-" + removePercentList[i] + "_tr" + trial + ".txt");
				    System.out.println("## Write - " + mainFilenamePart + "-time-bench " + removePercentList[i] + "_tr" + trial + " !");			
				
					 				
			}	

		}
	
	/**
	 * Per column, reranks the cells that are not -99 and gives unsolved ones (isSolved == 0) the
	 * worst rank, the number of rows. Hidden cells stay -99.
	 */
	public void updateRankMatrixFor123Rank(double[][] rankMatrix, double[][] isSolvedMatrix) {
		MatrixCF rankMatrixCF = new MatrixCF(rankMatrix);
		
		int tempAlgInx = 0;
		for (int j=0; j < rankMatrixCF.getNumOfColumns(); j++) {
			// The array length assumes the per-column count equals the number of cells that are
			// not -99 in that column, as collected below.
			double[] tempDataArr = new double[rankMatrixCF.getNumOfNonEmptyEntriesPerColumn()[j]];
			
			// Collect Non-Empty elements of the column in their original order
			tempAlgInx = 0;
			for (int i=0; i < rankMatrixCF.getNumOfRows(); i++) {
				if (rankMatrix[i][j] != -99) {
					tempDataArr[tempAlgInx] = rankMatrix[i][j];
					tempAlgInx++;
				}
			}
			
			//Calculate ranks for the fresh array -- tempRank
			tempDataArr = new Rank(tempDataArr,0.0).getRanks();
			
			// Write the ranks back; unsolved instances get the worst rank (number of rows)
			tempAlgInx = 0;
			for (int i=0; i < rankMatrixCF.getNumOfRows(); i++) {
				if (rankMatrix[i][j] != -99) {
					if (isSolvedMatrix[i][j] == 0) {
						// With 4 rows an unsolved cell gets rank 4 whatever its rank was before.
						rankMatrix[i][j] = rankMatrixCF.getNumOfRows();
					}
					else {
						rankMatrix[i][j] = tempDataArr[tempAlgInx];
					}
					// Advanced for unsolved cells too, so position k in the ranks array stays
					// matched to the k-th non-empty cell.
					tempAlgInx++;
				}				
			}
			
		}		
	}
	
	
	
	public void createBenchmarkList(SATMatrixCF satMatrixCF,  double[] removePercentList, String mainFilenamePart, int trial) {
		double[][] matrix;
		for (int i = 0; i < removePercentList.length; i++) {
			matrix = createRandomBenchmarkMatrix(satMatrixCF.getRankMatrixCF(), removePercentList[i]);
			writeBenchmarkToAFile(matrix, mainFilenamePart + "-rank-bench-" + removePercentList[i] + "_tr" + trial + ".txt");
			writeBenchmarkToAFileForCOFIRankV2(MatrixCF.getTransposeOfAMatrix(matrix), mainFilenamePart + "-rank-bench-COFIrank-TRANSPOSE-" + "train-" + removePercentList[i] + "_tr" + trial + ".txt");
			writeBenchmarkToAFileForCOFIRankV2(
					MatrixCF.getTransposeOfAMatrix(getTestMatrixUsingTrainingMatrix(matrix, satMatrixCF)), 
					mainFilenamePart + "-rank-bench-COFIrank-TRANSPOSE-" + "test-" + removePercentList[i] + "_tr" + trial + ".txt");
			System.out.println("## Write - " + mainFilenamePart + "-rank-bench " + removePercentList[i] + " !");
			
			matrix = createRandomBenchmarkMatrix(satMatrixCF.getIsSolvedMatrixCF(),  earlierFullMatrixIndexList);
			writeBenchmarkToAFile(matrix, mainFilenamePart + "-isSolved-bench-" + removePercentList[i] + "_tr" + trial + ".txt");
			System.out.println("## Write - " + mainFilenamePart + "-isSolved-bench " + removePercentList[i] + "_tr" + trial + " !");
			
			
			
			matrix = createRandomBenchmarkMatrix(satMatrixCF.getTimeMatrixCF(),  earlierFullMatrixIndexList);							
			    writeBenchmarkToAFile(matrix, mainFilenamePart + "-time-bench-" + removePercentList[i] + "_tr" + trial + ".txt");
			    System.out.println("## Write - " + mainFilenamePart + "-time-bench " + removePercentList[i] + "_tr" + trial + " !");
				
			 				
		}	

	}
	
	
	//It creates K-Folds for each matrix
	public void createKFoldBenchmarkList(SATMatrixCF satMatrixCF,  int numOfFolds, String mainFilenamePart) {

		//It returns a list containing K-Folds, each value keeps the instances which will be removed for that fold
		ArrayList<ArrayList<int[]>> kFoldIndexList = generateKFoldIndexList(satMatrixCF.getIsSolvedMatrixCF().getNumOfRows(), 
				satMatrixCF.getIsSolvedMatrixCF().getNumOfColumns(), numOfFolds);
		
		// From here on, every writer that uses benchDir writes into the k-fold folder.
		benchDir = "data-" + numOfFolds + "Fold/";

		//It returns one modified matrix for each fold, it will be written to disk folder
		ArrayList<double[][]> benchMatrixList = kFoldBencharkMatrixGenerator(satMatrixCF.getIsSolvedMatrixCF(), kFoldIndexList);
		int fileIndex = 0;
		for (double[][] matrix : benchMatrixList) {
			writeBenchmarkToAFile(matrix, mainFilenamePart + "-isSolved-bench-kFold-" + numOfFolds + "-" + fileIndex + ".txt");
			System.out.println("## Write - " + mainFilenamePart + "-isSolved-bench-kFold-" + numOfFolds + "-" + fileIndex + " !");
			fileIndex++;
		}
		
		//It returns one modified matrix for each fold, it will be written to disk folder
		benchMatrixList = kFoldBencharkMatrixGenerator(satMatrixCF.getRankMatrixCF(), kFoldIndexList);
		fileIndex = 0;
		for (double[][] matrix : benchMatrixList) {
			writeBenchmarkToAFile(matrix, mainFilenamePart + "-rank-bench-kFold-" + numOfFolds + "-" + fileIndex + ".txt");
			System.out.println("## Write - " + mainFilenamePart + "-rank-bench-kFold-" + numOfFolds + "-" + fileIndex + " !");
			fileIndex++;
		}
		
		//It returns one modified matrix for each fold, it will be written to disk folder
		benchMatrixList = kFoldBencharkMatrixGenerator(satMatrixCF.getTimeMatrixCF(), kFoldIndexList);
		fileIndex = 0;
		for (double[][] matrix : benchMatrixList) {
			writeBenchmarkToAFile(matrix, mainFilenamePart + "-time-bench-kFold-" + numOfFolds + "-" + fileIndex + ".txt");
			System.out.println("## Write - " + mainFilenamePart + "-time-bench-kFold-" + numOfFolds + "-" + fileIndex + " !");
			fileIndex++;
		}
	}
	
	public static void main(String[] args) {

		int kFoldValue = 10;
		int numOfRowsToHoldForStrongGnl = 100;
		
		String[] mainDatasetFilenames = {"HAN_all_only_perf.csv",
                "IND_all_only_perf.csv",
                "RAN_all_only_perf.csv"};
		double[] removePercentList = {0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9};

		int numOfDatasetPerPercent = 10;
		
	
		SATMatrixCF satMatrixCF;
		String mainFilenamePart;
		ReadDataFiles rd;
		BenchmarkCreator benchCR;

		for (String filename: mainDatasetFilenames) {
			// Uses the first three characters as the name prefix, e.g. "HAN_all_only_perf.csv"
			// gives "SAT-HAN".
			mainFilenamePart = "SAT-" + filename.substring(0, 3);
			rd = new ReadDataFiles(filename);
			satMatrixCF = new SATMatrixCF(rd.readSATFile());
			satMatrixCF.createCFMatrices();
			
			// A new creator per dataset starts with empty index lists. The static random sequence
			// still carries on from the previous dataset.
			benchCR = new BenchmarkCreator();
			
			benchCR.createKFoldBenchmarkList(satMatrixCF, kFoldValue, mainFilenamePart);
		}
	}
	
	
}
