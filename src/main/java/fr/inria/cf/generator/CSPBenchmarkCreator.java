/*
 * Reads solver performance data from a CSV file into a list of SAT records and their
 * collaborative-filtering matrices, then writes sparse rank-matrix benchmark files for those
 * experiments. In the cold-start path, instance columns are split into k folds, and each fold's
 * columns are blanked with -99.0, the empty-cell marker used throughout. At each removal
 * percentage more random entries are then blanked, each column's remaining ranks are renumbered
 * from 1, and the matrix is written as tab-separated text under benchDir. The static seeded Random
 * and the fullMatrixIndexList pool are shared by fold generation and random removal. Each of those
 * steps refills the pool, so calls must run one after another.
 */
package fr.inria.cf.generator;

import fr.inria.cf.dao.ReadDataFiles;
import fr.inria.cf.object.Instance;
import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.object.SAT;
import fr.inria.cf.object.SATMatrixCF;
import fr.inria.cf.solution.SolutionDetails;
import fr.inria.cf.test.Params;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import jsc.util.Rank;

public class CSPBenchmarkCreator {
	
	/**
	 * Chooses which ColdStartBenchmarkCreator or BenchmarkCreator methods build the benchmarks.
	 */
	public enum RankMatrixType{
		Regular,
		R123
	};

	/**
	 * Fixed seed, so a run with the same calls in the same order draws the same folds and removed
	 * cells; one generator is shared by all instances.
	 */
	private static Random rand = new Random(12345678);
	/**
	 * Static output folder; main appends a suffix to it once, and later datasets keep that suffix.
	 */
	private static String benchDir = "data-CSP-transpose";
	/**
	 * Pool of {row, column} cells still available, rebuilt by fillFullMatrixIndexList and shrunk
	 * as folds take cells or random removal blanks them.
	 */
	private ArrayList<int[]> fullMatrixIndexList;
	private ArrayList<int[]> earlierFullMatrixIndexList;	// debug purpose
	/**
	 * Rows are algorithms and columns are instances, sized in the constructor and filled by
	 * generateRankMatrixForAGivenInstType; unsolved cells hold 0.0 here and in timeMatrix.
	 */
	private double[][] isSolvedMatrix;
	private double[][] timeMatrix;
	private double[][] rankMatrix;
	private int numOfAlgorithms;
	private int numOfInstances;
	private String csvFilename;
	private ArrayList<SAT> performanceDB;
	private SATMatrixCF satMatrixCF;

	
	
	/**
	 * Loads the dataset and builds its CF matrices at construction, so the getters can be used
	 * straight away.
	 */
	public CSPBenchmarkCreator(String csvFilename, int numOfAlgorithms, int numOfInstances) {
		super();
		this.isSolvedMatrix = new double[numOfAlgorithms][numOfInstances];
		this.timeMatrix = new double[numOfAlgorithms][numOfInstances];
		this.rankMatrix = new double[numOfAlgorithms][numOfInstances];
		this.csvFilename = csvFilename;
		this.numOfAlgorithms = numOfAlgorithms;
		this.numOfInstances = numOfInstances;

		ReadDataFiles rd = new ReadDataFiles("E:/_DELLNtb-Offce/_Eclipse Helios/WorkSpaceINRIA/CFbasedPortfolioSelection/dataset/"+csvFilename);
		this.performanceDB = rd.readSATFile();

		// The CF matrices built here supply the rank matrix that main feeds to the k-fold
		// generator.
		this.satMatrixCF = new SATMatrixCF(performanceDB);
		satMatrixCF.createCFMatrices();
		
		this.fullMatrixIndexList = new ArrayList<int[]>();	// in order not to create same instance in different folds
		earlierFullMatrixIndexList = new ArrayList<int[]>();	//debug purpose
	}

	
	
	/**
	 * Fills isSolvedMatrix and timeMatrix for one instance type only, then ranks each column by
	 * running time. Rows follow only the solvers that have that type, and columns follow the order
	 * of their matching solution details.
	 */
	public MatrixCF generateRankMatrixForAGivenInstType(ArrayList<SAT> performanceDB, Instance.InstanceType instType)	{
		int algInx=0,instInx = 0;

		for(SAT solverStat: performanceDB){		// instances of solver items	
			instInx = 0;
			
			// Solvers without this instance type are skipped and get no row, so algInx only moves
			// on after a matching solver.
			if((solverStat).getInstanceTypeList().contains(instType))	{
			for(SolutionDetails slnDetails:solverStat.getSolutionDetails()){
				if((slnDetails).getInstance().getInstanceType() == instType){

					if((slnDetails).getIsSolved() == 1)	{// task is solved within the given time otherwise, running time is 0.0 seconds.
						this.isSolvedMatrix[algInx][instInx] = (slnDetails).getIsSolved();
						this.timeMatrix[algInx][instInx] = (slnDetails).getRunningTime();
					}
					else{
						this.isSolvedMatrix[algInx][instInx] = 0.0;
						this.timeMatrix[algInx][instInx] = 0.0;
					}	
					
					instInx++;
				}
			}//for-slnDetails
			algInx++;
		}
		}//for-solverStat
		
		// The rank matrix is rebuilt from the time matrix; the isSolved matrix is not used for
		// ranking.
		this.rankMatrix = this.createRankMatrix(new MatrixCF(this.timeMatrix));

		
		return new MatrixCF(this.rankMatrix);
	}
	
	
	
	/**
	 * Ranks every column (instance) separately across the rows (algorithms), so that within a
	 * column a shorter time gives a lower rank.
	 */
	public double[][] createRankMatrix(MatrixCF timeMatrixCF){
		double [][] matrix	 = new double[timeMatrixCF.getNumOfRows()][timeMatrixCF.getNumOfColumns()];
		double[] tempDataArr = new double[timeMatrixCF.getNumOfRows()];

		for(int j=0;j<timeMatrixCF.getNumOfColumns();j++){	// instances of solver items				
			for(int i=0;i<timeMatrixCF.getNumOfRows();i++){
				if(timeMatrixCF.getMatrix()[i][j] == 0.0)	// not solved: 0.0s running time
					tempDataArr[i] = Double.MAX_VALUE;
				else
					tempDataArr[i] = timeMatrixCF.getMatrix()[i][j];
			}//for-i
			// Example: times {2.5, 0.0, 1.0} become {2.5, MAX_VALUE, 1.0} and rank as {2, 3, 1},
			// so the unsolved algorithm is placed last.
			tempDataArr = new Rank(tempDataArr,0.0).getRanks();					
			for(int i=0;i<timeMatrixCF.getNumOfRows();i++)
				matrix[i][j] = tempDataArr[i];
		}//for-j		
		return matrix;
	}

	
	
	/**
	 * Wraps the creator's three matrices in new MatrixCF objects and hands them to
	 * ColdStartBenchmarkCreator, writing both the plain and the COFIRANK variant for the chosen
	 * rank type.
	 */
	private void createColdStartBenchmarks(CSPBenchmarkCreator txtBenchCreator, int numOfFolds,
			String mainFilenamePart, double[] removePercentList, RankMatrixType rankMatrixType) {
		ColdStartBenchmarkCreator coldStartBenchCreator = new ColdStartBenchmarkCreator();
		if (rankMatrixType == RankMatrixType.Regular) {
			coldStartBenchCreator.createKFoldBenchmarkWithPercList(new MatrixCF(txtBenchCreator.getIsSolvedMatrix()),
					new MatrixCF(txtBenchCreator.getTimeMatrix()), new MatrixCF(txtBenchCreator.getRankMatrix()),
					numOfFolds, mainFilenamePart, removePercentList);
			coldStartBenchCreator.createKFoldBenchmarkWithPercListForCOFIRANK(new MatrixCF(txtBenchCreator.getIsSolvedMatrix()),
					new MatrixCF(txtBenchCreator.getTimeMatrix()), new MatrixCF(txtBenchCreator.getRankMatrix()), numOfFolds,
					mainFilenamePart, removePercentList);
		} else if (rankMatrixType == RankMatrixType.R123) {
			coldStartBenchCreator.createKFoldBenchmarkWithPercListForRankMatrixTypeR123(new MatrixCF(txtBenchCreator.getIsSolvedMatrix()),
					new MatrixCF(txtBenchCreator.getTimeMatrix()), new MatrixCF(txtBenchCreator.getRankMatrix()), numOfFolds,
					mainFilenamePart, removePercentList);
			coldStartBenchCreator.createKFoldBenchmarkWithPercListForCOFIRANKForRankMatrixTypeR123(new MatrixCF(txtBenchCreator.getIsSolvedMatrix()),
					new MatrixCF(txtBenchCreator.getTimeMatrix()), new MatrixCF(txtBenchCreator.getRankMatrix()), numOfFolds,
					mainFilenamePart, removePercentList);
		}
	}

	
	
	/**
	 * Calls the list builder once per trial, and the trial count equals the length of
	 * removePercentList. With ten percentages that gives ten trials, and each trial writes every
	 * percentage.
	 */
	private void createRegularBenchmarks(CSPBenchmarkCreator txtBenchCreator, String mainFilenamePart,
			double[] removePercentList, RankMatrixType rankMatrixType) {
		BenchmarkCreator benchCreator = new BenchmarkCreator();
		for (int tr = 1; tr <= removePercentList.length; tr++) {
			if (rankMatrixType == RankMatrixType.Regular) {
				benchCreator.createBenchmarkList(new MatrixCF(txtBenchCreator.getIsSolvedMatrix()),
						new MatrixCF(txtBenchCreator.getTimeMatrix()), new MatrixCF(txtBenchCreator.getRankMatrix()),
						removePercentList, mainFilenamePart, tr);
			} else if (rankMatrixType == RankMatrixType.R123) {
				benchCreator.createBenchmarkListForRankMatrixTypeR123(new MatrixCF(txtBenchCreator.getIsSolvedMatrix()),
						new MatrixCF(txtBenchCreator.getTimeMatrix()), new MatrixCF(txtBenchCreator.getRankMatrix()),
						removePercentList, mainFilenamePart, tr);
			}
		}
	}
	
	
	
	/*	GET & SET POINTS	*/
	
	public double[][] getIsSolvedMatrix() {
		return isSolvedMatrix;
	}

	public double[][] getTimeMatrix() {
		return timeMatrix;
	}
	
	public double[][] getRankMatrix() {
		return rankMatrix;
	}

	public int getNumOfAlgorithms() {
		return numOfAlgorithms;
	}

	
	public int getNumOfInstances() {
		return numOfInstances;
	}

	
	public String getCsvFilename() {
		return csvFilename;
	}


	public ArrayList<SAT> getPerformanceDB() {
		return performanceDB;
	}



	public SATMatrixCF getSatMatrixCF() {
		return satMatrixCF;
	}
	
	
	
	/*	COLD START BENCHMARK GENERATION	*/
	
	public void createKFoldBenchmarkWithPercList(MatrixCF rankMatrixCF, int numOfFolds,
			String mainFilenamePart, double[] removePercentList) {
		
		// Fold cell lists come first; this call refills fullMatrixIndexList, and the random
		// removal below refills it again for each matrix.
		ArrayList<ArrayList<int[]>> kFoldIndexList = this.generateInstanceBasedKFoldWithFullMatrixIndexList(rankMatrixCF.getNumOfRows(), rankMatrixCF.getNumOfColumns(), numOfFolds);
		
		// create a folder for benchmarks
		File file = new File(benchDir);
		if (file.exists())
			System.out.println(benchDir + " already exists !!");
		else{
			// If the folder cannot be created, the process exits with status -1 before any file is
			// written.
			boolean success = file.mkdirs();
			if (!success) {
				System.out.println(benchDir + " folder could not be created !!");
				System.exit(-1);
			}
		}
		
		
		// One matrix per fold, in which that fold's columns are wholly -99.0 (the cold-start
		// instances).
		ArrayList<double[][]> benchMatrixListRank = this.kFoldBencharkMatrixGenerator(rankMatrixCF, kFoldIndexList);
		
		this.kFoldBencharkMatrixGenerator(rankMatrixCF, kFoldIndexList);
		
		double[][] tempMatrix;
		
		// create benchmarks
		for (int remInx = 0; remInx < removePercentList.length; remInx++) {
			// Example: 10 folds and 10 percentages write 100 files, named for example
			// mainFilenamePart-rank-coldStart-bench-kFold-10-3-0.2.txt for fold 3 at 0.2.
			for (int foldInx = 0; foldInx < benchMatrixListRank.size(); foldInx++) {
				
				// Blanks a further share of the entries still present, never the fold's own blank
				// columns.
				tempMatrix = this.createRandomBenchmarkMatrixFromInstanceMissingMatrix(benchMatrixListRank.get(foldInx), removePercentList[remInx]);
				// Renumbers each column's remaining ranks so they run from 1 without gaps after
				// the removals.
				this.updateRankMatrixFor123Rank(tempMatrix);
				writeBenchmarkToAFile(tempMatrix, mainFilenamePart + "-rank-coldStart-bench-kFold-"
							+ numOfFolds + "-" + foldInx + "-" + removePercentList[remInx] + ".txt");
				System.out.println("## Write - " + mainFilenamePart + "-rank-coldStart-bench-kFold-"
							+ numOfFolds + "-" + foldInx + "-" + removePercentList[remInx] + ".txt" + " !");
			}
		}
	}
	
	
	
	/**
	 * Splits the columns into folds and returns each fold as its list of {row, column} cells,
	 * taking every row of a chosen column. Each chosen cell is also removed from
	 * fullMatrixIndexList, so the loop ends once every cell has been assigned or numOfFolds folds
	 * exist.
	 */
	public ArrayList<ArrayList<int[]>> generateInstanceBasedKFoldWithFullMatrixIndexList(int numOfRows,
			int numOfColumns, int numOfFolds) {	
		ArrayList<Integer> fullInstanceIndexList = new ArrayList<Integer>();
		
		for (int inst = 0; inst < numOfColumns; inst++)
			fullInstanceIndexList.add(inst);
		
		
		this.fillFullMatrixIndexList(numOfRows, numOfColumns);
		ArrayList<ArrayList<int[]>> kFoldIndexList = new ArrayList<ArrayList<int[]>>();
		// Columns per fold, floored: 25 columns over 10 folds gives 2.
		int numOfElementsToRemove = (int) (fullInstanceIndexList.size() / (1.0 * numOfFolds));
		int[] tempRowColNums;
		int tempIndex; 
		int foldCnt = 0;
		
		// Returns null when there are more folds than columns.
		if ((numOfFolds < 0) || (numOfFolds > numOfColumns))
			return null;
		
		// Example with 25 columns and 5 rows: folds 1 to 9 take 2 random columns each (10 cells),
		// leaving 7 columns. The tenth fold takes 2 at random and, as the last fold, also takes
		// the other 5, so it holds 7 columns.
		do {
			ArrayList<int[]> separateKFoldIndexList = new ArrayList<int[]>();
			
			for (int i = 0; (i < numOfElementsToRemove) && (fullInstanceIndexList.size() > 0); i++) {
				// The index points into the list of columns still unassigned, so a column can join
				// only one fold.
				tempIndex = rand.nextInt(fullInstanceIndexList.size());
			
				for (int row = 0; row < numOfRows; row++) {
					tempRowColNums = new int[]{row, fullInstanceIndexList.get(tempIndex)};
					// The cell must still be in the pool; otherwise removeFromINTARRarrayList ends
					// the process.
					removeFromINTARRarrayList(fullMatrixIndexList, tempRowColNums);
					separateKFoldIndexList.add(tempRowColNums);
				}
				fullInstanceIndexList.remove(tempIndex);
			}
			
			// If half of this fold's cells outnumber the cells still unassigned, the remaining
			// columns join this fold instead of forming a small one. The last fold also takes any
			// remaining columns.
			if ((fullInstanceIndexList.size() > 0) && ((foldCnt == numOfFolds - 1) || (separateKFoldIndexList.size() / 2 > fullMatrixIndexList.size()))) {
				do{
					for (int row = 0; row < numOfRows; row++) {
						tempRowColNums = new int[]{row, fullInstanceIndexList.get(0)};
						removeFromINTARRarrayList(fullMatrixIndexList, tempRowColNums);
						separateKFoldIndexList.add(tempRowColNums);
					}
					fullInstanceIndexList.remove(0);
				}while (!fullInstanceIndexList.isEmpty());
			}
			
			kFoldIndexList.add(separateKFoldIndexList);
			foldCnt++;
		}
		while (!fullMatrixIndexList.isEmpty() && (foldCnt < numOfFolds));
		
		
		return kFoldIndexList;
	}
	
	
	
	/**
	 * Returns one copy of the matrix per fold, with that fold's cells set to -99.0; the input
	 * matrix itself is not changed.
	 */
	public ArrayList<double[][]> kFoldBencharkMatrixGenerator(MatrixCF matrixCF, ArrayList<ArrayList<int[]>> kFoldIndexList){
		ArrayList<double[][]> benchMatrixList = new ArrayList<double[][]>();

		for(ArrayList<int[]> alist:kFoldIndexList){
			double[][] newMatrix = new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];
			// The copy is made before masking, so folds do not blank one another's cells.
			MatrixCF.copyFromMatrixToMatrix(matrixCF.getMatrix(), newMatrix);
			for(int[] list: alist)
				newMatrix[list[0]][list[1]] = -99.0;
			
			benchMatrixList.add(newMatrix);
		}
		
		return benchMatrixList;
	}

	
	
	/**
	 * Re-ranks each column in place over its non-empty cells only, keeping -99.0 cells as they
	 * are. Example: column {3, -99, 1, 4} is ranked as {3, 1, 4}, giving {2, -99, 1, 3}.
	 */
	public void updateRankMatrixFor123Rank(double[][] rankMatrix){
		MatrixCF rankMatrixCF = new MatrixCF(rankMatrix);
		int tempAlgInx =0 ;

		for(int j=0;j<rankMatrixCF.getNumOfColumns();j++){//instances	
			
			// there are some non-empty values - otherwise skip to the next column
			if(rankMatrixCF.getNumOfNonEmptyEntriesPerColumn()[j] != 0){  
				
				// The array is sized by MatrixCF's non-empty count for the column, so that count
				// has to match the number of non -99.0 cells the loop below finds.
				double[] tempDataArr = new double[rankMatrixCF.getNumOfNonEmptyEntriesPerColumn()[j]];
				tempAlgInx =0;
				for(int i=0;i<rankMatrixCF.getNumOfRows();i++){//algorithms

					if(rankMatrix[i][j] != -99.0){
						tempDataArr[tempAlgInx] = rankMatrix[i][j];
						tempAlgInx++;
					}
				}//for-i
				tempDataArr = new Rank(tempDataArr,0.0).getRanks();
				tempAlgInx = 0;
				// Ranks are written back in the same row order they were collected in, so each one
				// returns to its own algorithm.
				for(int i=0;i<rankMatrixCF.getNumOfRows();i++)
					if(rankMatrix[i][j] != -99.0){
						rankMatrix[i][j] = tempDataArr[tempAlgInx];
						tempAlgInx++;
					}
			}
		}
	}

	

	/**
	 * Randomly blanks a share of the cells that are not already -99.0, working on a copy. No row
	 * or column that has entries drops below one.
	 */
	public double[][] createRandomBenchmarkMatrixFromInstanceMissingMatrix(double[][] instanceMissingMatrix, double removePercent) {

		MatrixCF matrixCF = new MatrixCF(instanceMissingMatrix);

		double[][] newMatrix = new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];

		// Only entries that are not already -99.0 count, so every row and column keeps one.
		int[] numOfRanksPerMovie = matrixCF.getNumOfNonEmptyEntriesPerColumn().clone();// eksi olma ihtimali var???
		// The clones are decremented below, so the counts held by MatrixCF stay unchanged.
		int[] numOfRanksPerUser = matrixCF.getNumOfNonEmptyEntriesPerRow().clone();

		// The pool holds all cells, including ones already -99.0; those are rejected in the draw
		// loop below.
		this.fillFullMatrixIndexList(matrixCF);
		earlierFullMatrixIndexList.clear();

		for (int i = 0; i < matrixCF.getNumOfRows(); i++)
			for (int j = 0; j < matrixCF.getNumOfColumns(); j++)
				newMatrix[i][j] = matrixCF.getMatrix()[i][j];

		// Example: 5 rows by 25 columns with 2 fold columns blank gives 115 entries; at 0.2 that
		// is (int)23.0 = 23 cells to blank.
		int numOfElementsToRemove = (int) (matrixCF.getTotalNumOfNonEmptyEntries() * removePercent);

		System.out.println("> numOfElementsToRemove = " + numOfElementsToRemove);

		// Percentages outside [0, 1) return null after the count is printed; 0.0 returns an
		// unchanged copy.
		if (removePercent < 0.0 || removePercent >= 1.0)
			return null;

		for (int i = 0; i < numOfElementsToRemove; i++) {
			int tempIndex = -1;
			int tempAlgIndex;
			int tempInstIndex;

			// Draws again until the cell is present and blanking it leaves at least one entry in
			// both its row and its column. Blank fold columns count 0, so they are always
			// rejected.
			do {
				tempIndex = rand.nextInt(fullMatrixIndexList.size());
				tempAlgIndex = fullMatrixIndexList.get(tempIndex)[0];
				tempInstIndex = fullMatrixIndexList.get(tempIndex)[1];
			} while (((numOfRanksPerUser[tempAlgIndex] <= 1) || (numOfRanksPerMovie[tempInstIndex] <= 1))
					|| (matrixCF.getMatrix()[tempAlgIndex][tempInstIndex] == -99.0));

			numOfRanksPerUser[tempAlgIndex]--;
			numOfRanksPerMovie[tempInstIndex]--;
			// Only accepted cells leave the pool, so each cell can be blanked at most once;
			// rejected cells stay and can be drawn again.
			earlierFullMatrixIndexList.add(fullMatrixIndexList.remove(tempIndex));

			newMatrix[tempAlgIndex][tempInstIndex] = -99.0;
		}

		return newMatrix;
	}
	
		

	/**********************************
	 *  FINALIZE THE BENCHMARK
	 **********************************/
	public void writeBenchmarkToAFile(double[][] matrix, String filename) {
		
		// Output format: a header line with rows, columns, non-empty count and the average
		// non-empty entries per row and per column, then one line per row of tab-separated values,
		// each followed by a tab.
		MatrixCF matrixCF = new MatrixCF(matrix);
		
		// create a folder for benchmarks
		File file = new File(benchDir);
		file.mkdirs();
		try {
			// FileWriter replaces any existing file with the same name under benchDir.
			BufferedWriter out = new BufferedWriter(new FileWriter(benchDir + "/" + filename));
			// header
			out.write(matrixCF.getNumOfRows() + "\t"
					+ matrixCF.getNumOfColumns() + "\t" 
					+ matrixCF.getTotalNumOfNonEmptyEntries() + "\t"
					+ matrixCF.getAvgNumOfNonEmptyEntriesForRows() + "\t"
					+ matrixCF.getAvgNumOfNonEmptyEntriesForColumns()
					+ "\n");
			// write matrix
			for (int i = 0; i < matrixCF.getNumOfRows(); i++) {
				for (int j = 0; j < matrixCF.getNumOfColumns(); j++) {
					out.write(matrix[i][j] + "\t");
				}
				out.write("\n");
			}
			out.close();
		} catch (IOException e) {
			// Write errors are printed and not thrown again, so the caller carries on as if the
			// file had been written.
			System.out.println(e);
		}
		return;
	}
	
	
	/**
	 * Refills the shared pool with every {row, column} pair in row-major order, clearing what was
	 * there before.
	 */
	public void fillFullMatrixIndexList(MatrixCF matrixCF) {
		int[] new_arr;
		fullMatrixIndexList.clear();
		for(int i=0;i<matrixCF.getNumOfRows();i++)
			for(int j=0;j<matrixCF.getNumOfColumns();j++){
				new_arr = new int[]{i,j};
				fullMatrixIndexList.add(new_arr);
			}
	}
	
	/**
	 * Same as the MatrixCF overload, for when only the size is known.
	 */
	public void fillFullMatrixIndexList(int numOfRows, int numOfColumns) {
		int[] new_arr;
		fullMatrixIndexList.clear();
		for(int i=0;i<numOfRows;i++)
			for(int j=0;j<numOfColumns;j++){
				new_arr = new int[]{i,j};
				fullMatrixIndexList.add(new_arr);
			}
	}

	
	
	/**
	 * int arrays only compare equal as the same object, so matching is done by value on both
	 * coordinates and only the first match is removed. A missing cell ends the process with status
	 * -1.
	 */
	private void removeFromINTARRarrayList(ArrayList<int[]> fullMatrixIndexList, int[] rowColNums) {
		boolean isRemoved=false;
		
		// A linear scan, so each removal costs time proportional to the size of the pool.
		for(int i=0 ;i<fullMatrixIndexList.size();i++)
			if((fullMatrixIndexList.get(i)[0]==rowColNums[0]) && (fullMatrixIndexList.get(i)[1]==rowColNums[1])){
				fullMatrixIndexList.remove(i);
				isRemoved = true;
				break;
			}
		
		if(!isRemoved){
			System.out.println(" >> Given rowColNums do not exist in the fullMatrixIndexList !!");
			System.exit(-1);
		}
	}

	
	/**********************************
	 *  PERCENTAGE LIST 
	 **********************************/
	
	public void createBenchmarkList(MatrixCF rankMatrixCF, double[] removePercentList, String mainFilenamePart, int trial) {
		double[][] matrix;
		
		for (int i = 0; i < removePercentList.length; i++) {
			// Each percentage starts again from the full rankMatrixCF, so the removals at one
			// level do not carry over to the next.
			matrix = this.createRandomBenchmarkMatrix(rankMatrixCF, removePercentList[i]);
			this.updateRankMatrixFor123Rank(matrix);
			// Example: percentage 0.3 in trial 2 writes mainFilenamePart-rank-bench-0.3_tr2.txt;
			// the log line below leaves out the trial.
			writeBenchmarkToAFile(matrix, mainFilenamePart + "-rank-bench-" + removePercentList[i] + "_tr"
						+ trial + ".txt");
			
			System.out.println("## Write - " + mainFilenamePart + "-rank-bench " + removePercentList[i] + " !");
		}
	}
		
	
	
	/**
	 * Like createRandomBenchmarkMatrixFromInstanceMissingMatrix, but it treats every cell as
	 * present: the counts start at the full row and column sizes and there is no -99.0 check.
	 */
	public double[][] createRandomBenchmarkMatrix(MatrixCF matrixCF, double removePercent) {
		double[][] newMatrix = new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];

		int[] numOfRanksPerMovie = new int[matrixCF.getNumOfColumns()];// eksi olma ihtimali var???
		int[] numOfRanksPerUser = new int[matrixCF.getNumOfRows()];

		for (int i = 0; i < matrixCF.getNumOfRows(); i++)
			numOfRanksPerUser[i] = matrixCF.getNumOfColumns();

		for (int j = 0; j < matrixCF.getNumOfColumns(); j++)
			numOfRanksPerMovie[j] = matrixCF.getNumOfRows();

		this.fillFullMatrixIndexList(matrixCF);
		earlierFullMatrixIndexList.clear();

		for (int i = 0; i < matrixCF.getNumOfRows(); i++)
			for (int j = 0; j < matrixCF.getNumOfColumns(); j++)
				newMatrix[i][j] = matrixCF.getMatrix()[i][j];

		// Example: a 4 by 3 matrix at 0.5 gives 6 cells before the count goes through
		// BenchmarkCreator.capToKeepOnePerRowAndColumn.
		int numOfElementsToRemove = (int) (matrixCF.getTotalNumOfEntries() * removePercent);
		numOfElementsToRemove = BenchmarkCreator.capToKeepOnePerRowAndColumn(numOfElementsToRemove, matrixCF);

		System.out.println("> numOfElementsToRemove = "+numOfElementsToRemove);

		// Percentages outside [0, 1) return null after the count is printed.
		if (removePercent < 0.0 || removePercent >= 1.0)
			return null;

		for (int i = 0; i < numOfElementsToRemove; i++) {
			int tempIndex = -1;
			int tempAlgIndex;
			int tempInstIndex;
			// Rejects any cell whose row or column is down to one entry.
			do{
				tempIndex = rand.nextInt(fullMatrixIndexList.size());
				tempAlgIndex = fullMatrixIndexList.get(tempIndex)[0];
				tempInstIndex = fullMatrixIndexList.get(tempIndex)[1];
			}while((numOfRanksPerUser[tempAlgIndex] <= 1) || (numOfRanksPerMovie[tempInstIndex] <= 1)); 

			numOfRanksPerUser[tempAlgIndex]--;
			numOfRanksPerMovie[tempInstIndex]--;
			earlierFullMatrixIndexList.add(fullMatrixIndexList.remove(tempIndex));
			
			newMatrix[tempAlgIndex][tempInstIndex] = -99.0;			
		}
		
		return newMatrix;
	}
	

	/**
	 * Builds the 10-fold cold-start benchmarks at ten removal percentages for every CSP dataset
	 * listed in Params, using the rank matrix from SATMatrixCF.
	 */
	public static void main(String[] args) {

		// K-fold values
		double[] removePercentList = new double[] { 0.0, 0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9 };
		int kFoldValue = 10;
		
		RankMatrixType rankMatrixType = RankMatrixType.R123;

		CSPBenchmarkCreator benchCR = null;
		String mainFilenamePart = "CPAI08-REMOVED";

		RankMatrixType rmType = RankMatrixType.R123;		
		// rmType, not rankMatrixType, decides the name tag; both are R123 here.
		if (rmType == RankMatrixType.R123)
			mainFilenamePart += "-R123-C_";
		
		
		
		for (int ds = 0; ds < Params.cspDatasetFiles.length; ds++) {
						
			benchCR = new CSPBenchmarkCreator(Params.cspDatasetFiles[ds] + ".csv", Params.cspNumOfAlgorithms[ds],
					Params.cspNumOfInstances[ds]);
			
			// This rank matrix comes from the CF matrices built in the constructor, not from
			// generateRankMatrixForAGivenInstType.
			MatrixCF rankMatrixCF = benchCR.getSatMatrixCF().getRankMatrixCF();

			// benchDir is static, so the suffix is added only on the first dataset to keep it from
			// building up.
			if(ds == 0)
				CSPBenchmarkCreator.benchDir = CSPBenchmarkCreator.benchDir + "-ColdStart-" + kFoldValue + "Fold-Perc/";
				

			// The name keeps the part of the dataset name after its first underscore, or the whole
			// name if there is none (indexOf gives -1). Example: X_abc gives
			// CPAI08-REMOVED-R123-C_abc.
			benchCR.createKFoldBenchmarkWithPercList(rankMatrixCF, kFoldValue, "" + mainFilenamePart +
					Params.cspDatasetFiles[ds].substring(Params.cspDatasetFiles[ds].indexOf("_") + 1)
					, removePercentList);
		}
	}
}
