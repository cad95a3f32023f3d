/*
 * Builds sparse benchmark matrices for collaborative filtering from BBOB results. The constructor
 * loads the result folders through ExtractBBOBBenchmarks into a static field. main then picks one
 * rank matrix, and createBenchmarkList blanks random cells (marked -99.) at several percentages,
 * re-ranks each column over the cells that remain, and writes tab-separated files under benchDir.
 * A second path splits the columns into k folds, blanks whole columns per fold, then blanks extra
 * random cells. The removal methods share the two index lists, refilled on each call, and the
 * static rand, which main reseeds per trial so each trial's files are reproducible.
 */
package fr.inria.cf.generator;

import fr.inria.cf.domain.ExtractBBOBBenchmarks;
import fr.inria.cf.object.MatrixCF;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import jsc.util.Rank;

public class BBOBV2BenchmarkCreator {
	/**
	 * Selects which extracted matrix main uses and which suffix goes into the output file names.
	 */
	public enum DataType {Full, Avg, SrIter, Ert};
	public enum RankMatrixType {Regular,R123};
	
	/**
	 * Replaced in main before each trial with seed 12345678*(tr+1), e.g. 24691356 for trial 1.
	 */
	private static Random rand = new Random(12345678);
	
	/**
	 * Relative path, so files land under the working directory.
	 */
	private static String benchDir="data-BBOB-transpose";
	
	/**
	 * Static and assigned only by the constructor, so main must construct an instance before
	 * calling any getter on it.
	 */
	private static ExtractBBOBBenchmarks extractBBOB;
	
	/**
	 * Each element is a {row, column} pair; removal draws from this pool, so a drawn cell cannot
	 * be blanked twice.
	 */
	private ArrayList<int[]> fullMatrixIndexList;		// contains index list of the full matrix
	private ArrayList<int[]> earlierFullMatrixIndexList;		// contains index list of the removed values so far

	public BBOBV2BenchmarkCreator() {
		int numOfBenchFunctions=24;
		int numOfTrials=15;
		int numOfDimensions=6;
		double targetFunctionValue=1e-8;
		
		extractBBOB=new ExtractBBOBBenchmarks(numOfBenchFunctions,targetFunctionValue);

		ExtractBBOBBenchmarks.BBOBBenchType benchType=ExtractBBOBBenchmarks.BBOBBenchType.Noiseless;

		String[] folderList=extractBBOB.listBenchFoldersFor2012(benchType);
		// Runs the whole extraction at construction time; a second instance would reread the
		// folders and overwrite the shared static extractBBOB.
		extractBBOB.readInfoFileSetAlgPerfArr(folderList,numOfTrials);
		
		extractBBOB.generateFitnessMatrix();
		extractBBOB.generateIterationMatrix();
		extractBBOB.generateSuccessTrialMatrix();
		extractBBOB.generateErtMatrix();
		extractBBOB.generateRankMatrix();
		extractBBOB.generateErtRankMatrix();
		extractBBOB.generateIsSolvedIterRankMatrixCF();
		extractBBOB.generateRankedSolverFullAndAvgNamePerformance();
		
		
		fullMatrixIndexList=new ArrayList<int[]>(); 
		earlierFullMatrixIndexList=new ArrayList<int[]>(); 

	}
	
	/**
	 * Writes a header of rows, columns, non-empty count and the row and column averages of
	 * non-empty entries, then one line per row with a tab after every value, blanks written as
	 * -99.0. IO errors are only printed.
	 */
	public void writeBenchmarkToAFile(double[][] matrix,String filename){

		MatrixCF matrixCF=new MatrixCF(matrix);
		(new File(benchDir)).mkdirs();
		try{
			BufferedWriter out = new BufferedWriter(new FileWriter(benchDir+"/"+filename));
			
			out.write(matrixCF.getNumOfRows()+"\t"+matrixCF.getNumOfColumns()+"\t"
					+matrixCF.getTotalNumOfNonEmptyEntries()+"\t"+matrixCF.getAvgNumOfNonEmptyEntriesForRows()+"\t"
					+matrixCF.getAvgNumOfNonEmptyEntriesForColumns()+"\n");
			
			for(int i=0;i<matrixCF.getNumOfRows();i++){
				for(int j=0;j<matrixCF.getNumOfColumns();j++)
					out.write(matrix[i][j]+"\t");
				out.write("\n");
			}
		    out.close();
		}
		catch (IOException e)
		    {
		    System.out.println(e);
		    }
		
	}
	
	/**
	 * Writes one line per row with each kept value as its 1-based column and value, skipping -99.
	 * cells; a row {3.0, -99., 1.0} becomes "1:3.0 3:1.0 ", and a row with no kept cells gives an
	 * empty line.
	 */
	public void writeBenchmarkToAFileForCOFIRankV2(double[][] matrix,String filename){

		MatrixCF matrixCF=new MatrixCF(matrix);
		(new File(benchDir)).mkdirs();
		try{
			BufferedWriter out = new BufferedWriter(new FileWriter(benchDir+"/"+filename));
			
			for(int i=0;i<matrixCF.getNumOfRows();i++){
				for(int j=0;j<matrixCF.getNumOfColumns();j++)
					if(matrix[i][j]!=-99.)
						out.write((j+1)+":"+matrix[i][j]+" ");
				out.write("\n");
			}
		    out.close();
		}
		catch (IOException e)
		    {
		    System.out.println(e);
		    }
		
	}

	
	/**
	 * Refills the pool with every {row, column} pair in row-major order, so a 3x2 matrix gives 6
	 * pairs.
	 */
	public void fillFullMatrixIndexList(MatrixCF matrixCF) {
		fullMatrixIndexList.clear();
		for(int i=0;i<matrixCF.getNumOfRows();i++)
			for(int j=0;j<matrixCF.getNumOfColumns();j++)
				fullMatrixIndexList.add(new int[]{i,j});
	}
	
	/**
	 * Copies the matrix and blanks randomly drawn cells, never letting any row or column fall
	 * below one kept cell. The per-row and per-column counts start at full size, whatever the
	 * input already holds.
	 */
	public double[][] createRandomBenchmarkMatrix(MatrixCF matrixCF,double removePercent){
		double[][] newMatrix=new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];
		
		int[] numOfRanksPerMovie=new int[matrixCF.getNumOfColumns()];
		int[] numOfRanksPerUser=new int[matrixCF.getNumOfRows()];

		for(int i=0;i<matrixCF.getNumOfRows();i++)
			numOfRanksPerUser[i]=matrixCF.getNumOfColumns();

		for(int j=0;j<matrixCF.getNumOfColumns();j++)
			numOfRanksPerMovie[j]=matrixCF.getNumOfRows();

		fillFullMatrixIndexList(matrixCF);
		
		earlierFullMatrixIndexList.clear();
		for(int i=0;i<matrixCF.getNumOfRows();i++)
			for(int j=0;j<matrixCF.getNumOfColumns();j++)
				newMatrix[i][j]=matrixCF.getMatrix()[i][j];
		
		// Truncates toward zero: 3600 entries at 0.3 gives 1080 cells to blank, before the cap.
		int numOfElementsToRemove=(int)( matrixCF.getTotalNumOfEntries()*(removePercent));
		numOfElementsToRemove=BenchmarkCreator.capToKeepOnePerRowAndColumn(numOfElementsToRemove,matrixCF);
		System.out.println("> numOfElementsToRemove = "+numOfElementsToRemove);
		
		// A negative percentage, or one of 1 or more, yields null, but only after the count has
		// been computed and printed.
		if(removePercent<0. || removePercent>=1.) return null;
		
		for(int i=0;i<numOfElementsToRemove;i++){
			int tempIndex=-1;
			int tempAlgIndex,tempInstIndex;
			// Rejection sampling: redraws while the chosen row or column has only one cell left,
			// which is what guarantees every row and column keeps a value.
			do{
				tempIndex=rand.nextInt(fullMatrixIndexList.size());
				tempAlgIndex=fullMatrixIndexList.get(tempIndex)[0];
				tempInstIndex=fullMatrixIndexList.get(tempIndex)[1];
			}while(numOfRanksPerUser[tempAlgIndex]<=1 || numOfRanksPerMovie[tempInstIndex]<=1);
			
			numOfRanksPerUser[tempAlgIndex]--;
			numOfRanksPerMovie[tempInstIndex]--;
			// Moves the pair out of the pool into the removed list, recording which cells this
			// call blanked.
			earlierFullMatrixIndexList.add(fullMatrixIndexList.remove(tempIndex));
			newMatrix[tempAlgIndex][tempInstIndex]=-99.;
		}

		return newMatrix;
	}

		/**
		 * Replays a given list of cells on a fresh copy instead of drawing at random; no keep-one
		 * check is done, and a repeated pair just blanks the same cell again.
		 */
		public double[][] createRandomBenchmarkMatrix(MatrixCF matrixCF,ArrayList<int[]> followFullMatrixIndexList){
			double[][] newMatrix=new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];
			
			for(int i=0;i<matrixCF.getNumOfRows();i++)
				for(int j=0;j<matrixCF.getNumOfColumns();j++)
					newMatrix[i][j]=matrixCF.getMatrix()[i][j];
			
			int numOfElementsToRemove=followFullMatrixIndexList.size();
			System.out.println("> numOfElementsToRemove = "+numOfElementsToRemove);
			
			for(int i=0;i<numOfElementsToRemove;i++){
				int tempAlgIndex,tempInstIndex;
				tempAlgIndex=followFullMatrixIndexList.get(i)[0];
				tempInstIndex=followFullMatrixIndexList.get(i)[1];
				newMatrix[tempAlgIndex][tempInstIndex]=-99.;
			}

			return newMatrix;
		}


	/**
	 * Produces one file per percentage, e.g. prefix-rank-BBOB-bench-0.3_tr2.txt, each from a fresh
	 * random removal on the rank matrix followed by re-ranking.
	 */
	public void createBenchmarkList(MatrixCF rankMatrixCF,MatrixCF fitnessMatrixCF,double[] removePercentList,String mainFilenamePart,int trial){

		for(int i=0;i<removePercentList.length;i++){
			double[][] matrix=createRandomBenchmarkMatrix(rankMatrixCF, removePercentList[i]);
			updateRankMatrixFor123Rank(matrix);
			writeBenchmarkToAFile(matrix, mainFilenamePart+"-rank-BBOB-bench-"+removePercentList[i]+"_tr"+trial+".txt");
			System.out.println("## Write - "+mainFilenamePart+"-rank-BBOB-bench "+removePercentList[i]+"_tr"+trial+".txt");
		}

	}
	
	/**
	 * Re-ranks each column in place over its kept values only, leaving -99. cells untouched. For
	 * example, the column {5.2, -99., 1.1, 3.0} becomes {3, -99., 1, 2}, with the smallest value
	 * taking rank 1.
	 */
	public void updateRankMatrixFor123Rank(double[][] rankMatrix) {
		MatrixCF rankMatrixCF=new MatrixCF(rankMatrix);
		
		int tempAlgInx;
		
		for(int j=0;j<rankMatrixCF.getNumOfColumns();j++){

			// Columns with no kept values are skipped, so no empty array is ranked.
			if(rankMatrixCF.getNumOfNonEmptyEntriesPerColumn()[j]==0) continue;

			double[] tempDataArr=new double[rankMatrixCF.getNumOfNonEmptyEntriesPerColumn()[j]];
			tempAlgInx=0;
			for(int i=0;i<rankMatrixCF.getNumOfRows();i++){
				if(rankMatrix[i][j]==-99.) continue;
				
				tempDataArr[tempAlgInx]=rankMatrix[i][j];
				tempAlgInx++;
			}

			
			tempDataArr = (new Rank(tempDataArr, 0.)).getRanks();
			
			// The second pass visits kept cells in the same row order as the first, so each rank
			// goes back to the cell it came from.
			tempAlgInx=0;
			for(int i=0;i<rankMatrixCF.getNumOfRows();i++){
				if(rankMatrix[i][j]==-99.) continue;
				
				rankMatrix[i][j]=tempDataArr[tempAlgInx];
				tempAlgInx++;
			}
		}
		
	}


	/**
	 * Splits columns into folds of floor(columns/k) randomly picked columns, each fold listing
	 * every row's cell in its columns. Leftover columns go to the last fold. Returns null when k
	 * is negative or larger than the fold size.
	 */
	public ArrayList<ArrayList<int[]>> generateInstanceBasedKFoldWithFullMatrixIndexList(int numOfRows,int numOfColumns,int numOfFolds){
		
		ArrayList<Integer> fullInstanceIndexList=new ArrayList<Integer>();
		
		for(int inst=0;inst<numOfColumns;inst++)
			fullInstanceIndexList.add(inst);
		
		
		fillFullMatrixIndexList(numOfRows, numOfColumns);
		
		ArrayList<ArrayList<int[]>> kFoldIndexList=new ArrayList<ArrayList<int[]>>();


		// With 144 columns and k=10, each fold gets 14 columns, i.e. 350 cells for 25 rows.
		int numOfElementsToRemove=(int)( fullInstanceIndexList.size()/(1.*numOfFolds));
		
		// Divide instances into kFold groups
		if(numOfFolds<0 || numOfFolds>numOfElementsToRemove) return null; 
		
		int foldCnt=0;

		do{
			ArrayList<int[]> separateKFoldIndexList=new ArrayList<int[]>();				

			// The size check stops a fold early if the columns run out.
			for(int i=0;i<numOfElementsToRemove && fullInstanceIndexList.size()>0;i++){

				int tempIndex=rand.nextInt(fullInstanceIndexList.size());
				for(int row=0;row<numOfRows;row++){
					int[] tempRowColNums=new int[]{row,fullInstanceIndexList.get(tempIndex)};
					
					// Also keeps the cell pool in step with the folds; the loop below ends once
					// the pool is empty.
					removeFromINTARRarrayList(fullMatrixIndexList,tempRowColNums);
					
					separateKFoldIndexList.add(tempRowColNums);
				}
				fullInstanceIndexList.remove(tempIndex);
			}

			// If still "fullInstanceIndexList" have values due to the size of fullInstanceIndexList divided by numOfFolds are remainder,
			//      assign them to the 'separateKFoldIndexList'
			if(fullInstanceIndexList.size()>0 && (separateKFoldIndexList.size()/2)>fullMatrixIndexList.size()){
				while(!fullInstanceIndexList.isEmpty()){
					for(int row=0;row<numOfRows;row++){
						int[] tempRowColNums=new int[]{row,fullInstanceIndexList.get(0)};
						
						removeFromINTARRarrayList(fullMatrixIndexList,tempRowColNums);
						
						separateKFoldIndexList.add(tempRowColNums);
					}
					fullInstanceIndexList.remove(0);
				}
			}
			
			kFoldIndexList.add(separateKFoldIndexList);
			
			foldCnt++;
			
		}while(!fullMatrixIndexList.isEmpty() && foldCnt<numOfFolds);
			

		return kFoldIndexList;
		
	}
	
	/**
	 * Searches by value because int[] compares by identity, so ArrayList.remove(Object) would not
	 * match a new pair. Removes the first match and ends the process with status -1 if there is
	 * none.
	 */
	private void removeFromINTARRarrayList(ArrayList<int[]> fullMatrixIndexList,int[] rowColNums) {

		boolean isRemoved=false;
		for(int i=0;i<fullMatrixIndexList.size();i++){
			if(fullMatrixIndexList.get(i)[0]==rowColNums[0] && fullMatrixIndexList.get(i)[1]==rowColNums[1]){
				fullMatrixIndexList.remove(i);
				isRemoved=true;
				break;
			}
		}
		if(!isRemoved){
			System.out.println(" >> Given rowColNums do not exist in the fullMatrixIndexList !!");
			System.exit(-1);
		}

	}
	
	/**
	 * Builds the folds and one matrix per fold with that fold's columns blanked. Then, for every
	 * percentage and fold, it blanks extra random cells among the rest, re-ranks the columns and
	 * writes a file named with k, fold index and percentage.
	 */
	public void createKFoldBenchmarkWithPercList(MatrixCF rankMatrixCF,int numOfFolds,String mainFilenamePart,double[] removePercentList){

		ArrayList<ArrayList<int[]>> kFoldIndexList = generateInstanceBasedKFoldWithFullMatrixIndexList(rankMatrixCF.getNumOfRows(),
																					rankMatrixCF.getNumOfColumns(), numOfFolds);

		File file=new File(benchDir);
		// An existing directory is only reported; the process exits only when it cannot be
		// created.
		if (file.exists())
			System.out.println(benchDir+" already exists !!");
		else{

		    // Create multiple directories
		    boolean success = file.mkdirs();
		    if (!success) {
		        System.out.println(benchDir+" folder could not be created !!");
		        System.exit(-1);
		    }
		}

		ArrayList<double[][]> benchMatrixListRank = kFoldBencharkMatrixGenerator(rankMatrixCF, kFoldIndexList);
		kFoldBencharkMatrixGenerator(rankMatrixCF, kFoldIndexList);

		for(int remInx=0;remInx<removePercentList.length;remInx++){
			for(int foldInx=0;foldInx<benchMatrixListRank.size();foldInx++){
				double[][] tempMatrix=createRandomBenchmarkMatrixFromInstanceMissingMatrix(benchMatrixListRank.get(foldInx), removePercentList[remInx]);
				updateRankMatrixFor123Rank(tempMatrix);
				writeBenchmarkToAFile(tempMatrix,
						mainFilenamePart+"-rank-coldStart-bench-kFold-"+numOfFolds+"-"+foldInx+"-"+removePercentList[remInx]+".txt");
				System.out.println("## Write - "+mainFilenamePart+"-rank-coldStart-bench-kFold-"+numOfFolds+"-"+foldInx+"-"+removePercentList[remInx]+".txt"+" !");
			}
		}

	}
	
	/**
	 * Works like the random removal above, but takes the percentage of the count
	 * getTotalNumOfNonEmptyEntries reports and redraws any cell that is already -99.
	 */
	public double[][] createRandomBenchmarkMatrixFromInstanceMissingMatrix(double[][] instanceMissingMatrix,double removePercent){
		
		MatrixCF matrixCF=new MatrixCF(instanceMissingMatrix);
		
		double[][] newMatrix=new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];
		
		int[] numOfRanksPerMovie=new int[matrixCF.getNumOfColumns()];
		int[] numOfRanksPerUser=new int[matrixCF.getNumOfRows()];

		for(int i=0;i<matrixCF.getNumOfRows();i++)
			numOfRanksPerUser[i]=matrixCF.getNumOfColumns();

		for(int j=0;j<matrixCF.getNumOfColumns();j++)
			numOfRanksPerMovie[j]=matrixCF.getNumOfRows();

		fillFullMatrixIndexList(matrixCF);
		
		earlierFullMatrixIndexList.clear();
		for(int i=0;i<matrixCF.getNumOfRows();i++)
			for(int j=0;j<matrixCF.getNumOfColumns();j++)
				newMatrix[i][j]=matrixCF.getMatrix()[i][j];
		
		int numOfElementsToRemove=(int)( matrixCF.getTotalNumOfNonEmptyEntries()*(removePercent));
		System.out.println("> numOfElementsToRemove = "+numOfElementsToRemove);
		
		if(removePercent<0. || removePercent>=1.) return null;
		
		for(int i=0;i<numOfElementsToRemove;i++){
			int tempIndex=-1;
			int tempAlgIndex,tempInstIndex;
			do{
				tempIndex=rand.nextInt(fullMatrixIndexList.size());
				tempAlgIndex=fullMatrixIndexList.get(tempIndex)[0];
				tempInstIndex=fullMatrixIndexList.get(tempIndex)[1];
			}while(numOfRanksPerUser[tempAlgIndex]<=1 || numOfRanksPerMovie[tempInstIndex]<=1 || matrixCF.getMatrix()[tempAlgIndex][tempInstIndex]==-99.);
			
			numOfRanksPerUser[tempAlgIndex]--;
			numOfRanksPerMovie[tempInstIndex]--;
			earlierFullMatrixIndexList.add(fullMatrixIndexList.remove(tempIndex));
			newMatrix[tempAlgIndex][tempInstIndex]=-99.;
		}

		return newMatrix;
	}

	/**
	 * Returns one copy of the matrix per fold, in fold order, with that fold's cells set to -99.
	 */
	public ArrayList<double[][]> kFoldBencharkMatrixGenerator(MatrixCF matrixCF,ArrayList<ArrayList<int[]>> kFoldIndexList){
		ArrayList<double[][]> benchMatrixList=new ArrayList<double[][]>();
		
		for(ArrayList<int[]> alist:kFoldIndexList){
			double[][] newMatrix=new double[matrixCF.getNumOfRows()][matrixCF.getNumOfColumns()];
			
			MatrixCF.copyFromMatrixToMatrix(matrixCF.getMatrix(),newMatrix);
			
			for(int[] list:alist){
				newMatrix[list[0]][list[1]]=-99.;
			}	
			benchMatrixList.add(newMatrix);
		}
		
		return benchMatrixList;
	}

	
	/**
	 * Same refill as the MatrixCF overload but takes the dimensions directly, so the folds can be
	 * built before any matrix copy exists.
	 */
	public void fillFullMatrixIndexList(int numOfRows,int numOfColumns) {
		fullMatrixIndexList.clear();
		for(int i=0;i<numOfRows;i++)
			for(int j=0;j<numOfColumns;j++)
				fullMatrixIndexList.add(new int[]{i,j});
	}

	
	/**
	 * With Ert and R123 the prefix becomes BBOB-2012-25x144-Ert-R123, and 10 trials of 10
	 * percentages give 100 files. At 0.0 nothing is blanked, but every column is still re-ranked.
	 */
	public static void main(String[] args) {

		DataType dt=DataType.Ert;

		int kFoldValue=10;
		double[] removePercentList={0.0, 0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9};
		int numOfDatasetPerPercent=10;

		String mainFilenamePart="BBOB-2012-25x";
		if(dt==DataType.Avg)
			mainFilenamePart+="144";
		else if(dt==DataType.Full)
			mainFilenamePart+="2160";
		else if(dt==DataType.SrIter)
			mainFilenamePart+="2160-SrIter";
		else if(dt==DataType.Ert)
			mainFilenamePart+="144-Ert";
		else{
			System.out.println(" >> UnIdentified DataType = "+dt.toString());
			System.exit(-1);
		}
		
		RankMatrixType rmType=RankMatrixType.R123;
		
		if(rmType==RankMatrixType.R123)
			mainFilenamePart+="-R123";

		// Must come before the getters below, since it fills the static extractBBOB they read.
		BBOBV2BenchmarkCreator benchCR=new BBOBV2BenchmarkCreator();
		
		MatrixCF rankMatrixCF=null, fitnessMatrixCF=null;
		
		if(dt==DataType.Avg){
			rankMatrixCF=extractBBOB.getAvgRankMatrixCF();
			fitnessMatrixCF=extractBBOB.getAvgFitnessMatrixCF();
		}else if(dt==DataType.Full){
			rankMatrixCF=extractBBOB.getRankMatrixCF();
			fitnessMatrixCF=extractBBOB.getFitnessMatrixCF();
		}else if(dt==DataType.SrIter){
			rankMatrixCF=extractBBOB.getIsSolvedIterRankMatrixCF();
			fitnessMatrixCF=extractBBOB.getFitnessMatrixCF();
		}else if(dt==DataType.Ert){
			rankMatrixCF=extractBBOB.getErtRankMatrixCF();
			fitnessMatrixCF=extractBBOB.getFitnessMatrixCF();
		}else{
			System.out.println(" >> UnIdentified DataType = "+dt.toString());
			System.exit(-1);
		}
		
		for(int tr=1;tr<=numOfDatasetPerPercent;tr++){
			// A distinct fixed seed per trial makes each trial differ from the others yet repeat
			// exactly across runs.
			rand = new Random(12345678 * (tr+1));
			benchCR.createBenchmarkList(rankMatrixCF,fitnessMatrixCF,removePercentList, mainFilenamePart,tr);
		}
		
	}

}
