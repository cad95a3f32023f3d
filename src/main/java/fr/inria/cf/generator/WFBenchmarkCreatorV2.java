/*
 * Builds collaborative-filtering benchmark files from a rank matrix by marking hidden cells with
 * -99. The k-fold path first splits the columns into folds and hides each fold's columns in its
 * own copy of the matrix. It then hides a random share of the remaining entries, re-ranks each
 * column over the entries still present, and writes each result to a tab-separated file. The
 * shared static Random, the static output directory and the candidate-cell lists are state that
 * every generator reads and rewrites, so the order of calls changes which cells get hidden.
 */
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

public class WFBenchmarkCreatorV2 {

	
	/**
	 * Only R123 is checked, in main, where it just adds a suffix to the output file names.
	 */
	public enum RankMatrixType {Regular, R123};
	
	/**
	 * The fixed seed makes a run reproducible, but only if the generators are called in the same
	 * order, because they all draw from this one static instance.
	 */
	private static Random rand = new Random(12345678l);
	/**
	 * Static and rewritten by createKFoldBenchmarkWithPercList, so every later write in the
	 * process goes to the extended path.
	 */
	private static String benchDir = "data-WF-transpose";
	/**
	 * Cells that can still be picked; the generators refill it at the start and remove each cell
	 * they pick or assign.
	 */
	private ArrayList<int[]> fullMatrixIndexList;
	/**
	 * Cells hidden by the latest random pass, in the order they were picked.
	 */
	private ArrayList<int[]> earlierFullMatrixIndexList;
	private WFCSVReader wfReader;
	
	public WFBenchmarkCreatorV2(String csvAccuracyRateFile, int numOfWorkflows, int numOfDatasets){
		wfReader = new WFCSVReader(csvAccuracyRateFile,numOfWorkflows, numOfDatasets);
			
		fullMatrixIndexList = new ArrayList<int[]>();
		earlierFullMatrixIndexList = new ArrayList<int[]>();
	}
	
	/**
	 * Writes a header line, then one line per row with each value followed by a tab, so -99
	 * markers are written as values. An I/O failure ends the whole process.
	 */
	public void writeBenchmarkToAFile(double[][] matrix, String filename){
		MatrixCF matrixCF = new MatrixCF(matrix);
		
		File f = new File(benchDir);
		f.mkdirs();
		
		BufferedWriter out;
		try {
			out = new BufferedWriter(new FileWriter(""+benchDir+"/"+filename));
			
			// rows columns nonEmptyEntries avgNonEmptyEntriesPerRow avgNonEmptyEntriesPerColumn
			out.write(""+matrixCF.getNumOfRows()+"\t"+matrixCF.getNumOfColumns()+"\t"+matrixCF.getTotalNumOfNonEmptyEntries()+"\t"+matrixCF.getAvgNumOfNonEmptyEntriesForRows()+"\t"+matrixCF.getAvgNumOfNonEmptyEntriesForColumns()+"\n");
			
			for(int i=0; i<matrixCF.getNumOfRows(); i++){
				for(int j=0; j<matrixCF.getNumOfColumns(); j++){
					out.write(""+matrix[i][j]+"\t");
				}
				out.write("\n");
			}
			
			out.close();
			
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(-1);
		}
		
	}
	
	/**
	 * Sparse row format: each kept cell is written as its one-based column index, a colon and the
	 * value, and -99 cells are left out. For example, row {0.5, -99, 2.0} becomes "1:0.5 3:2.0 ".
	 * I/O errors are only printed.
	 */
	public void writeBenchmarkToAFileForCOFIRankV2(double[][] matrix, String filename) {
		MatrixCF matrixCF = new MatrixCF(matrix);
		
		File f = new File(benchDir);
		f.mkdirs();
		
		BufferedWriter out;
		try {
			out = new BufferedWriter(new FileWriter(""+benchDir+"/"+filename));
			
			for(int i=0; i<matrixCF.getNumOfRows(); i++){
				for(int j=0; j<matrixCF.getNumOfColumns(); j++){
					if(matrix[i][j] != -99)
						out.write(""+(j+1)+":"+matrix[i][j]+" ");
				}
				out.write("\n");
			}
			
			out.close();
			
		} catch (IOException e) {
			System.out.println(e);
		}
	}
	
	/**
	 * Lists every (row, column) pair in row-major order, rows times columns entries in all.
	 */
	public void fillFullMatrixIndexList(MatrixCF matrixCF){
		fullMatrixIndexList.clear();
		for(int i=0; i<matrixCF.getNumOfRows(); i++){
			for(int j=0; j<matrixCF.getNumOfColumns(); j++){
				fullMatrixIndexList.add(new int[]{i, j});
			}
		}
	}
	
	/**
	 * Treats every cell as present: the per-row and per-column counts start full, and no -99 check
	 * is made. The requested count is floor(total cells times removePercent), passed through
	 * BenchmarkCreator.capToKeepOnePerRowAndColumn. For example, a 3x4 matrix with removePercent
	 * 0.25 gives floor(12 * 0.25) = 3 before the cap. It then hides that many random cells on a
	 * copy.
	 */
	public double[][] createRandomBenchmarkMatrix(MatrixCF matrixCF, double removePercent){		
		double[][] newMatrix = new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];
		int[] numOfRanksPerMovie = new int[matrixCF.getNumOfColumns()];
		int[] numOfRanksPerUser = new int[matrixCF.getNumOfRows()];
		
		
		for(int i=0; i<matrixCF.getNumOfRows(); i++){
			numOfRanksPerUser[i] = matrixCF.getNumOfColumns();
		}
		
		for(int j=0; j<matrixCF.getNumOfColumns(); j++){
			numOfRanksPerMovie[j] = matrixCF.getNumOfRows();
		}
		
		fillFullMatrixIndexList(matrixCF);
		earlierFullMatrixIndexList.clear();
		
		for(int i=0; i<matrixCF.getNumOfRows(); i++){
			for(int j=0; j<matrixCF.getNumOfColumns(); j++){
				newMatrix[i][j] = matrixCF.getMatrix()[i][j];
			}
		}
		
			
		int numOfElementsToRemove = (int)( matrixCF.getTotalNumOfEntries() * removePercent);
		numOfElementsToRemove = BenchmarkCreator.capToKeepOnePerRowAndColumn(numOfElementsToRemove, matrixCF);
		
		System.out.println("> numOfElementsToRemove = "+numOfElementsToRemove);
		
		// The range check runs after the count is computed and printed, so a negative or >= 1
		// percent still prints a count before null is returned. A percent of 0 returns an
		// unchanged copy.
		if(removePercent < 0 || removePercent >= 1){
			return null;
			
		}
		else{
			for (int i=0; i<numOfElementsToRemove; i++){
				
				int tempIndex = -1;
				int tempAlgIndex, tempInstIndex;
						
				// Rejection sampling: cells are drawn until the row and the column each still hold
				// more than one entry. Removing the chosen cell from the candidate list stops it
				// from being drawn twice.
				do{
					tempIndex = rand.nextInt(fullMatrixIndexList.size()); // required always to have min. 1 rating for each user 					
					tempAlgIndex = fullMatrixIndexList.get(tempIndex)[0];
					tempInstIndex = fullMatrixIndexList.get(tempIndex)[1];
				} while( (numOfRanksPerUser[tempAlgIndex] <= 1) || (numOfRanksPerMovie[tempInstIndex] <= 1));
				
				numOfRanksPerUser[tempAlgIndex]--;
				numOfRanksPerMovie[tempInstIndex]--;
				
				earlierFullMatrixIndexList.add(fullMatrixIndexList.remove(tempIndex));
				
				newMatrix[tempAlgIndex][tempInstIndex] = -99;
				
			}
		}
		
		return newMatrix;
	
	}
	
	/**
	 * Replays a given list of cells onto a copy: no randomness, and the shared lists are left
	 * alone.
	 */
	public double[][] createRandomBenchmarkMatrix(MatrixCF matrixCF, ArrayList<int[]> followFullMatrixIndexList){		
		double[][] newMatrix = new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];
		
		for(int i=0; i<matrixCF.getNumOfRows(); i++){
			for(int j=0; j<matrixCF.getNumOfColumns(); j++){
				newMatrix[i][j] = matrixCF.getMatrix()[i][j];
			}
		}
		
			
		int numOfElementsToRemove = followFullMatrixIndexList.size();
		
		System.out.println("> numOfElementsToRemove = "+numOfElementsToRemove);
		
		for (int i=0; i<numOfElementsToRemove; i++){
				
			int tempAlgIndex = followFullMatrixIndexList.get(i)[0];
			int tempInstIndex = followFullMatrixIndexList.get(i)[1];
			
			newMatrix[tempAlgIndex][tempInstIndex] = -99;
			
		}
		
		
		
		return newMatrix;
	
	}
	
	/**
	 * Uses one random matrix per percent, re-ranked in place, with the percent and trial number in
	 * the file name. Each matrix takes fresh draws from the shared Random.
	 */
	public void createBenchmarkList(MatrixCF rankMatrixCF, double[] removePercentList, String mainFilenamePart, int trial){
		
		for(int i=0; i<removePercentList.length; i++){
			double[][] matrix = createRandomBenchmarkMatrix(rankMatrixCF, removePercentList[i]);
			
			updateRankMatrixFor123Rank(matrix);
			
			writeBenchmarkToAFile(matrix, ""+mainFilenamePart+"-rank-bench-"+removePercentList[i]+"_tr"+trial+".txt");
			
			System.out.println("## Write - "+mainFilenamePart+"-rank-bench "+removePercentList[i]+" !");
			
		}
		
	}
	
	/**
	 * Cold-start flow: column folds, one matrix per fold with that fold's columns hidden, then a
	 * random extra removal for each percent. Percents are the outer loop and folds the inner loop,
	 * so each file's hidden cells depend on this order through the shared Random.
	 */
	public void createKFoldBenchmarkWithPercList(MatrixCF rankMatrixCF, int numOfFolds, String mainFilenamePart, double[] removePercentList){
		ArrayList<ArrayList<int[]>> kFoldIndexList = generateInstanceBasedKFoldWithFullMatrixIndexList(rankMatrixCF.getNumOfRows(), rankMatrixCF.getNumOfColumns(), numOfFolds);
				
		// Changes the static directory for all later writes; the mkdirs below exits the process if
		// it fails.
		benchDir = benchDir + "-ColdStart-"+numOfFolds+"Fold-Perc/";
		
		File file = new File(benchDir);
		 
		
		
		if (file.exists()){
			 System.out.println(benchDir + " already exists !!");
	    }
		else{
			    boolean success = file.mkdirs();
			    if (!success) {
			        System.out.println(benchDir + " folder could not be created !!");
				    System.exit(-1);
			    }
		}
		
		ArrayList<double[][]> benchMatrixListRank = kFoldBencharkMatrixGenerator(rankMatrixCF, kFoldIndexList);
		kFoldBencharkMatrixGenerator(rankMatrixCF, kFoldIndexList);
				
		double[][] tempMatrix;
		for(int remInx=0; remInx<removePercentList.length; remInx++){
			for(int foldInx=0; foldInx<benchMatrixListRank.size(); foldInx++){
				tempMatrix = createRandomBenchmarkMatrixFromInstanceMissingMatrix(benchMatrixListRank.get(foldInx), removePercentList[remInx]);
				updateRankMatrixFor123Rank(tempMatrix);
				writeBenchmarkToAFile(tempMatrix, ""+mainFilenamePart+"-rank-coldStart-bench-kFold-"+numOfFolds+"-"+foldInx+"-"+removePercentList[remInx]+".txt");
				System.out.println("## Write - "+mainFilenamePart+"-rank-coldStart-bench-kFold-"+numOfFolds+"-"+foldInx+"-"+removePercentList[remInx]+".txt"+" !");
			}
		}
		
	}
	
	/**
	 * Splits column indices into folds, each fold holding every (row, column) cell of its columns.
	 * Each fold first takes floor(columns / folds) random columns. For example, 117 columns and 10
	 * folds give 11 per fold. The last fold also takes all leftover columns, so nine folds of 11
	 * leave 18, and the tenth fold gets 18 columns.
	 */
	public ArrayList<ArrayList<int[]>> generateInstanceBasedKFoldWithFullMatrixIndexList(int numOfRows, int numOfColumns, int numOfFolds){
				
		ArrayList<Integer> fullInstanceIndexList = new ArrayList<Integer>();
		
		for(int inst=0; inst<numOfColumns; inst++){
			fullInstanceIndexList.add(inst);		
		}
		
		// Resets the shared candidate cells before the range check, so even a null result leaves
		// the list refilled.
		fillFullMatrixIndexList(numOfRows, numOfColumns);	
			
		ArrayList<ArrayList<int[]>> kFoldIndexList = new ArrayList<ArrayList<int[]>>();
		
		int numOfElementsToRemove = (int) (fullInstanceIndexList.size()/(1.0*numOfFolds));
		
		int foldCnt = 0;
		int tempIndex;
		
		
		// A negative fold count, or more folds than columns, gives null.
		if(numOfFolds < 0 || numOfFolds > numOfColumns ){
			return null;			
		}
		else{
			do{			
				ArrayList<int[]> separateKFoldIndexList = new ArrayList<int[]>();
					
					// Each picked column's cells are taken out of the candidate list one row at a
					// time, so the loop below can stop once no cells remain.
					for(int i=0; i<numOfElementsToRemove && fullInstanceIndexList.size() > 0; i++){				
						tempIndex = rand.nextInt(fullInstanceIndexList.size());
						for(int row=0; row<numOfRows; row++){
							int[] tempRowColNums = {row, fullInstanceIndexList.get(tempIndex)};
							removeFromINTARRarrayList(fullMatrixIndexList, tempRowColNums);
							separateKFoldIndexList.add(tempRowColNums);
						}
						
						fullInstanceIndexList.remove(tempIndex);
						
					}
					
				if(!(fullInstanceIndexList.size() <= 0)){
					tempIndex = 0;
					
					// remaining instances go into this fold when too few are left for another one
					if(foldCnt == numOfFolds - 1 || (separateKFoldIndexList.size()/2 > fullMatrixIndexList.size()) ){
									
						do{
							for(int row=0; row<numOfRows; row++){
								int[] tempRowColNums = {row, fullInstanceIndexList.get(tempIndex)};
								removeFromINTARRarrayList(fullMatrixIndexList, tempRowColNums);
								separateKFoldIndexList.add(tempRowColNums);
							}
							
							fullInstanceIndexList.remove(tempIndex);
							
						}while( !(fullInstanceIndexList.isEmpty()) );
					
					}
				}
					
				kFoldIndexList.add(separateKFoldIndexList);
				
				foldCnt++;
			}while( !(fullMatrixIndexList.isEmpty()) && foldCnt<numOfFolds);
			return kFoldIndexList;
		}
		
	}
	
	
	/**
	 * Same row-major fill as the MatrixCF overload, but from explicit dimensions.
	 */
	public void fillFullMatrixIndexList(int numOfRows, int numOfColumns){
		fullMatrixIndexList.clear();
		for(int i=0; i<numOfRows; i++){
			for(int j=0; j<numOfColumns; j++){
				fullMatrixIndexList.add(new int[]{i, j});
			}
		}
	}
	
	/**
	 * Matches on both coordinates, because ArrayList.remove(Object) compares int arrays by
	 * identity. Only the first match is removed, and a cell that is not listed ends the process.
	 */
	private void removeFromINTARRarrayList(ArrayList<int[]> fullMatrixIndexList, int[] rowColNums){
		boolean isRemoved = false;
		
		for(int i=0; i<fullMatrixIndexList.size(); i++){
			if(fullMatrixIndexList.get(i)[0] == rowColNums[0] && fullMatrixIndexList.get(i)[1] == rowColNums[1]){
				fullMatrixIndexList.remove(i);
				isRemoved = true;
				break;					
			}
		}
		if(!isRemoved){
			System.out.println(" >> Given rowColNums do not exist in the fullMatrixIndexList !!");
			System.exit(-1);
		}
	}
	
	/**
	 * For matrices that already hold -99 cells. The counts come from the present entries, and the
	 * removal count is floor(present entries times removePercent), with no cap. For example, 90
	 * present entries at 0.3 give 27. The candidate list still holds every cell, so the loop must
	 * also skip cells that are already -99.
	 */
	public double[][] createRandomBenchmarkMatrixFromInstanceMissingMatrix(double[][] instanceMissingMatrix, double removePercent){		
		MatrixCF matrixCF = new MatrixCF(instanceMissingMatrix);
		double[][] newMatrix = new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];
		// Cloned so the decrements below change local copies only, not arrays returned by
		// MatrixCF.
		int[] numOfRanksPerMovie = matrixCF.getNumOfNonEmptyEntriesPerColumn().clone();
		int[] numOfRanksPerUser = matrixCF.getNumOfNonEmptyEntriesPerRow().clone();
		
		fillFullMatrixIndexList(matrixCF);
		earlierFullMatrixIndexList.clear();
		
		for(int i=0; i<matrixCF.getNumOfRows(); i++){
			for(int j=0; j<matrixCF.getNumOfColumns(); j++){
				newMatrix[i][j] = matrixCF.getMatrix()[i][j];
			}
		}
		
			
		int numOfElementsToRemove = (int)( matrixCF.getTotalNumOfNonEmptyEntries() * removePercent);
		
		System.out.println("> numOfElementsToRemove = "+numOfElementsToRemove);
		
		if(removePercent < 0 || removePercent >= 1){
			return null;
			
		}
		else{
			for (int i=0; i<numOfElementsToRemove; i++){
				
				int tempIndex = -1;
				int tempAlgIndex, tempInstIndex;
						
				// Loops until it finds a present cell whose row and column each keep at least one
				// other present entry.
				do{
					tempIndex = rand.nextInt(fullMatrixIndexList.size()); // required always to have min. 1 rating for each user 					
					tempAlgIndex = fullMatrixIndexList.get(tempIndex)[0];
					tempInstIndex = fullMatrixIndexList.get(tempIndex)[1];
				} while( (numOfRanksPerUser[tempAlgIndex] <= 1) || (numOfRanksPerMovie[tempInstIndex] <= 1) || (matrixCF.getMatrix()[tempAlgIndex][tempInstIndex] == -99));
				
				numOfRanksPerUser[tempAlgIndex]--;
				numOfRanksPerMovie[tempInstIndex]--;
				
				earlierFullMatrixIndexList.add(fullMatrixIndexList.remove(tempIndex));
				
				newMatrix[tempAlgIndex][tempInstIndex] = -99;
				
			}
		}
		
		return newMatrix;
	
	}
	
	/**
	 * Replays the given cells onto a copy of an already-sparse matrix, and prints the count only
	 * when the list is empty.
	 */
	public double[][] createRandomBenchmarkMatrixFromInstanceMissingMatrix(double[][] instanceMissingMatrix, ArrayList<int[]> followFullMatrixIndexList){		
		MatrixCF matrixCF = new MatrixCF(instanceMissingMatrix);
		double[][] newMatrix = new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];
		
		for(int i=0; i<matrixCF.getNumOfRows(); i++){
			for(int j=0; j<matrixCF.getNumOfColumns(); j++){
				newMatrix[i][j] = matrixCF.getMatrix()[i][j];
			}
		}
		
			
		int numOfElementsToRemove = followFullMatrixIndexList.size();
		
		if(numOfElementsToRemove == 0)
			System.out.println("> numOfElementsToRemove = "+numOfElementsToRemove);
		
		for (int i=0; i<numOfElementsToRemove; i++){
				
			int tempAlgIndex = followFullMatrixIndexList.get(i)[0];
			int tempInstIndex = followFullMatrixIndexList.get(i)[1];
			newMatrix[tempAlgIndex][tempInstIndex] = -99;			
		}
		
		return newMatrix;
	
	}
	
	/**
	 * Returns one matrix per fold, in fold order: a fresh copy of the source with only that fold's
	 * cells set to -99.
	 */
	public ArrayList<double[][]> kFoldBencharkMatrixGenerator(MatrixCF matrixCF, ArrayList<ArrayList<int[]>> kFoldIndexList){
		
		ArrayList<double[][]> benchMatrixList = new ArrayList<double[][]>();
		double[][] newMatrix;
		
		for(ArrayList<int[]> alist : kFoldIndexList){
			newMatrix = new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];
			MatrixCF.copyFromMatrixToMatrix(matrixCF.getMatrix(), newMatrix);
			for(int[] list : alist){
				newMatrix[list[0]][list[1]] = -99;
			}
			benchMatrixList.add(newMatrix);
		}
		
		return benchMatrixList;
	}
	
	/**
	 * Re-ranks in place, column by column. The present values are gathered in row order, replaced
	 * by Rank's ranks, and written back to the same rows in the same order; -99 cells keep their
	 * place. For example, a column of 0.8, -99, 0.6, 0.9 ranks three values, written back to rows
	 * 0, 2 and 3.
	 */
	public void updateRankMatrixFor123Rank(double[][] rankMatrix){
		MatrixCF rankMatrixCF = new MatrixCF(rankMatrix);
		
		
		int tempAlgInx = 0;
		double[] tempDataArr;
		for(int j=0; j<rankMatrixCF.getNumOfColumns(); j++){
			// Columns with no present entries are skipped, so Rank never receives an empty array.
			if(rankMatrixCF.getNumOfNonEmptyEntriesPerColumn()[j] == 0 ) 
				continue; 
			
			tempDataArr = new double[rankMatrixCF.getNumOfNonEmptyEntriesPerColumn()[j]];
			tempAlgInx = 0;
			for(int i=0; i<rankMatrixCF.getNumOfRows(); i++){				 
				if(rankMatrix[i][j]!=-99){
					tempDataArr[tempAlgInx] = rankMatrix[i][j];
					tempAlgInx++;
				}
			
			}
			
			tempDataArr = new Rank(tempDataArr, 0).getRanks();
						
			tempAlgInx = 0;
			for(int i=0; i<rankMatrixCF.getNumOfRows(); i++){	
			
				if(rankMatrix[i][j]!=-99){
					rankMatrix[i][j] = tempDataArr[tempAlgInx];
					tempAlgInx++;
				}
			
			}
		}
		
	}

	public WFCSVReader getWfReader() {
		return wfReader;
	}
	
	
	/**
	 * Settings for one run: a 10-fold cold-start split with extra removal rates from 0 to 0.9 in
	 * steps of 0.1.
	 */
	public static void main(String[]args){
		
		String csvAccuracyRateFile = "WF-accuracy-Dec26AllTraining.csv";
		int numOfWorkflows = 16497;
		int numOfDatasets = 117;
		int kFoldValue = 10;
				
		double[] removePercentList = null;
		
		removePercentList = new double[] {0, 0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9};
		
		
			
		int numOfDatasetPerPercent = 10;
		
		// accuracy as rank version
		
		String mainFilenamePart = "WF";
		RankMatrixType rmType = RankMatrixType.R123;
		
		
		if(rmType == RankMatrixType.R123){
			mainFilenamePart += "-R123";
		}
				
		WFBenchmarkCreatorV2 benchCR = new WFBenchmarkCreatorV2(csvAccuracyRateFile, numOfWorkflows, numOfDatasets);
			
		// Uses the rank matrix built by the reader, so the file is parsed once in the constructor
		// and every benchmark derives from that one matrix.
		benchCR.createKFoldBenchmarkWithPercList(benchCR.getWfReader().getRankMatrixCF(), kFoldValue, mainFilenamePart, removePercentList);
		
	}
}
