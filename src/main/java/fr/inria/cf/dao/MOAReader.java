/*
 * Loads a comma-separated results table of stream classifiers and builds classifier-by-stream
 * matrices of accuracy, kappa estimate and evaluation time, plus a rank matrix for accuracy and
 * one for kappa. The constructor does all the work. readCSVFile fills the three value matrices and
 * the per-row MOA lists. generateRankMatrixCF then copies a value matrix, finds classifiers with
 * equal values on each stream, nudges them apart using their evaluation times, and ranks each
 * stream's column. The time matrix must be loaded before any ranking, because the tie-breaking
 * reads it.
 */
package fr.inria.cf.dao;

import fr.inria.cf.domain.MOA;
import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.util.QuickSort;
import fr.inria.cf.util.BasicMath;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import jsc.util.Rank;

public class MOAReader {

	/**
	 * These fix the matrix sizes: rows are classifiers and columns are the data rows of the file.
	 * A file with more data rows or classifier groups than these makes readCSVFile exit.
	 */
	int numOfClassifiers, numOfDatastreamsWithParts;
	enum FitnessType{Maximisation, Minimisation};
	/**
	 * Never reassigned, so the constructor ranks both matrices through the 100-minus transform in
	 * generateRankMatrixCF.
	 */
	FitnessType fitnessType = FitnessType.Maximisation;
	ArrayList<String> classifierNameList, dataStreamWithPartNameList;
	/* Results of each classifier (one element per classifier) for the most recently read data stream. */
	ArrayList<MOA> moaResultList;
	/**
	 * Holds one list of MOA results per data row, in file order; moaResultList is the last one
	 * added.
	 */
	ArrayList<ArrayList<MOA>> perInstanceMOAResultList;
	private String csvFilename;
	/**
	 * Each value matrix has classifiers as rows and data rows as columns, as filled by
	 * readCSVFile.
	 */
	private MatrixCF classAccMatrixCF;
	private MatrixCF kappaEstMatrixCF;
	private MatrixCF timeMatrixCF;
	
	private MatrixCF CARankMatrixCF, KERankMatrixCF;

	/**
	 * Reading must come before ranking. generateRankMatrixCF needs the accuracy and kappa
	 * matrices, and its tie-breaking reads timeMatrixCF, all of which only readCSVFile sets.
	 */
	public MOAReader(String csvFilename, int numOfClassifiers,
			int numOfDatastreamsWithParts) {
		super();
		this.csvFilename = csvFilename;
		this.classifierNameList = new ArrayList<String>();
		this.dataStreamWithPartNameList = new ArrayList<String>();
		this.perInstanceMOAResultList = new ArrayList<ArrayList<MOA>>();
		this.numOfClassifiers = numOfClassifiers;
		this.numOfDatastreamsWithParts = numOfDatastreamsWithParts;
		
		readCSVFile();
		CARankMatrixCF = generateRankMatrixCF(classAccMatrixCF, fitnessType);
		KERankMatrixCF = generateRankMatrixCF(kappaEstMatrixCF, fitnessType);
	}
	
	/**
	 * Returns true as soon as any value appears in both arrays, and false when either array is
	 * empty.
	 */
	private boolean isThereCommonVals(int[] arrCC1, int[] arrCC2){
		for (int fVal : arrCC1) {
			for (int sVal : arrCC2) {
				if(fVal == sVal)
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Counts equal pairs across the two arrays, so a value repeated in either array is counted
	 * once per match; for the group [0,1,2] and the pair [1,2] it returns 2.
	 */
	private int numOfCommonValues(int[] firstArr, int[] newArrValuePair){
		int commonValCnt = 0;
		
		for (int fVal : firstArr) {
			for (int nVal : newArrValuePair) {
				if(fVal == nVal){
					commonValCnt++;
				}
			}
		}
		
		return commonValCnt;
	}
	
	/**
	 * Grows a tied group by one: copies firstArr and appends whichever member of the two-element
	 * pair is not the first match found in firstArr. For example, [1,3] with [3,5] gives [1,3,5].
	 */
	private int[] combineArrays(int[] firstArr, int[] newArrValuePair){
		int[] combinedArr = new int[firstArr.length + 1];
		
		System.arraycopy(firstArr, 0, combinedArr, 0, firstArr.length);
		for (int fVal : firstArr) {
			if(newArrValuePair[0] == fVal){
				combinedArr[firstArr.length] = newArrValuePair[1];
				break;
			}else if(newArrValuePair[1] == fVal){
				combinedArr[firstArr.length] = newArrValuePair[0];
				break;
			}
		}
		
		return combinedArr;
	}
	
	/**
	 * For each column (stream), collects every pair of rows (classifiers) with exactly equal
	 * values, then merges pairs that share one classifier into larger groups, giving one list of
	 * tied index groups per column.
	 */
	private ArrayList<ArrayList<int[]>>  determinePerInstanceCommonValuedClassifiers(MatrixCF matrixCF){
		ArrayList<ArrayList<int[]>> perInstanceCommonValuedClassifiers = new ArrayList<ArrayList<int[]>>(); 
		ArrayList<int[]> commonValuedClassifiers;
		
		for (int dsInx = 0; dsInx < matrixCF.getNumOfColumns(); dsInx++) {
			commonValuedClassifiers = new ArrayList<int[]>();
			for (int clInx1 = 0; clInx1 < matrixCF.getNumOfRows(); clInx1++) {
				for (int clInx2 = clInx1 + 1; clInx2 < matrixCF.getNumOfRows(); clInx2++) {
					if(matrixCF.getMatrix()[clInx1][dsInx] == matrixCF.getMatrix()[clInx2][dsInx])
						commonValuedClassifiers.add(new int[]{clInx1, clInx2});
				}
			}
			/* Cascading common valued classifiers. */
			for (int comp1 = 0; comp1 < commonValuedClassifiers.size(); comp1++) {
				for (int comp2 = comp1 + 1; comp2 < commonValuedClassifiers.size(); comp2++) {
					int[] arrCC1 = commonValuedClassifiers.get(comp1);
					int[] arrCC2 = commonValuedClassifiers.get(comp2);
					// Trace with rows 0, 1 and 2 tied: [0,1] and [0,2] share one index and become
					// [0,1,2] at comp1. Then [1,2] shares two indices with that group and is
					// dropped, leaving only [0,1,2].
					if(numOfCommonValues(arrCC1, arrCC2) == 1){
						int[] newArr = combineArrays(arrCC1, arrCC2);
						// comp2 is the larger index, so removing it first leaves comp1's position
						// unchanged; comp2-- then revisits the element that shifted into the freed
						// slot.
						commonValuedClassifiers.remove(comp2);
						commonValuedClassifiers.remove(comp1);
						commonValuedClassifiers.add(comp1, newArr);
						comp2--;
					}else if(numOfCommonValues(arrCC1, arrCC2) == 2){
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
	 * Breaks ties in classEstMatrix in place. Each tied group's members are ordered by their
	 * evaluation times from timeMatrixCF through QuickSort and given descending multiples of a
	 * small unit, and then the adjusted array is wrapped in a new MatrixCF. The outer list must be
	 * in column order, because instInx counts columns as it goes.
	 */
	private MatrixCF updateMatrixWithTimeInfoForCommonElements(double[][] classEstMatrix, ArrayList<ArrayList<int[]>> perInstanceCommonValuedClassifiers){
		QuickSort quickSort = new QuickSort();
		int instInx = 0;
			
		for(ArrayList<int[]> perInstCommonVals : perInstanceCommonValuedClassifiers){
			double colGap = BasicMath.smallestGapInColumn(classEstMatrix, instInx);
			for(int[] commonArr : perInstCommonVals){
				double[] tempValueArr = new double[commonArr.length];
				int[] tempInxArr = new int[commonArr.length];
				for(int valA=0; valA<tempValueArr.length; valA++){
					tempValueArr[valA] = timeMatrixCF.getMatrix()[commonArr[valA]][instInx];
					// tempInxArr holds positions within commonArr; the bonus loop reads it after
					// sorting to find which group member each sorted slot belongs to.
					tempInxArr[valA] = valA;
				}
				quickSort.sort(tempValueArr, tempInxArr);
				// Worked case: a smallest column gap of 0.0002 with three tied classifiers gives
				// 0.0002/4 = 0.00005, which is used instead of 0.0001.
				double unit = Math.min(0.0001, colGap/(tempValueArr.length + 1));
				for(int valA=0; valA<tempValueArr.length; valA++){
					// The first sorted position gets the largest bonus; a group of three gets at
					// most +0.0003, +0.0002 and +0.0001. The unit is kept below the column's
					// smallest gap between distinct values, so the ties break without reordering
					// other values.
					classEstMatrix[commonArr[tempInxArr[valA]]][instInx] += ((double)(tempValueArr.length - valA) * unit);
				}
			}
			instInx++;
		}
		return new MatrixCF(classEstMatrix);
	}
	
	/**
	 * Builds a classifier-by-stream rank matrix. It works on a copy of the input, breaks exact
	 * ties with evaluation times, and transposes so that each row is one stream. It then ranks
	 * each row with jsc's Rank and writes the ranks back in the classifier-by-stream layout.
	 */
	public MatrixCF generateRankMatrixCF(MatrixCF fitnessMatrixCF, FitnessType fitnessType) {
		double[][] rankMatrix = new double[fitnessMatrixCF.getNumOfRows()][fitnessMatrixCF.getNumOfColumns()];
		double[] tempRankArr;
		MatrixCF tempFitnessMatrixCF= MatrixCF.getStaticCopyOfAMatrixCF(fitnessMatrixCF);
	
		/* Break ties between equal values using the evaluation times. */
		ArrayList<ArrayList<int[]>> perInstanceCommonValuedClassifiers = determinePerInstanceCommonValuedClassifiers(tempFitnessMatrixCF);
		tempFitnessMatrixCF = updateMatrixWithTimeInfoForCommonElements(tempFitnessMatrixCF.getMatrix(), perInstanceCommonValuedClassifiers);

		
		/* First extract matrix transpose, (i.e. datasets in rows and algorithms in columns)  */
		double[][] transposeFitnessMatrix = MatrixCF.getTransposeOfAMatrix(tempFitnessMatrixCF.getMatrix());
		// Subtracting from 100 reverses the order, so a larger fitness gives a smaller value:
		// accuracies 90 and 85 become 10 and 15.
		if(fitnessType == FitnessType.Maximisation) {
			for (int datasetInx = 0; datasetInx < transposeFitnessMatrix.length; datasetInx++) {
				for (int algInx = 0; algInx < transposeFitnessMatrix[0].length; algInx++) {
					transposeFitnessMatrix[datasetInx][algInx] = 100-transposeFitnessMatrix[datasetInx][algInx];
				}
			}
		}else if(fitnessType == FitnessType.Minimisation) {
			/* Values are used as they are */
		}
		
		for (int instInx = 0; instInx < transposeFitnessMatrix.length; instInx++) {
			tempRankArr = new Rank(transposeFitnessMatrix[instInx], 0.0).getRanks();
			// rankMatrix.length is the number of classifiers, which equals the length of each
			// transposed row.
			for (int algInx = 0; algInx < rankMatrix.length; algInx++) {
				rankMatrix[algInx][instInx] = tempRankArr[algInx];
			}			
		}

		return new MatrixCF(rankMatrix);
	}
	
	/**
	 * Reads the file line by line. The first line is the header, and each later row i fills column
	 * i-1 of the three matrices. Any I/O, parse or index error prints the stack trace and ends the
	 * JVM with status -1, so the matrices are only ever built from a fully read file.
	 */
	private void readCSVFile() {
		double[][] classAccMatrix = new double[numOfClassifiers][numOfDatastreamsWithParts];
		double[][] kappaEstMatrix = new double[numOfClassifiers][numOfDatastreamsWithParts];
		double[][] timeMatrix = new double[numOfClassifiers][numOfDatastreamsWithParts];
		
		try {
			String csvFilename = this.csvFilename;
			BufferedReader in = new BufferedReader(new FileReader(csvFilename));
			String line;
			StringTokenizer st;
			int i=0;
			while ( (line = in.readLine()) != null) {
				// StringTokenizer treats adjacent commas as one separator, so an empty field is
				// skipped instead of read, and the values after it shift.
				st = new StringTokenizer(line, ",");
				if(i == 0){
					String tempStr = "";
					// The header's first cell is skipped. After that, each classifier spans four
					// cells: the first names it and the other three are skipped.
					st.nextToken();
					while(st.hasMoreTokens()){
						tempStr = st.nextToken().trim();
						// Keeps the text after the first hyphen, so 'ab-cd' gives 'cd'. Without a
						// hyphen, indexOf gives -1 and the whole cell is kept.
						tempStr = tempStr.substring(tempStr.indexOf("-") + 1);
						st.nextToken();
						st.nextToken();
						st.nextToken();
						classifierNameList.add(tempStr);
					}
				}else{
					dataStreamWithPartNameList.add(st.nextToken().trim());
					moaResultList = new ArrayList<MOA>();
					int tempClsInx = 0;
					// Each classifier's four values come in the order time, model cost, accuracy,
					// kappa. An incomplete group or more groups than numOfClassifiers throws,
					// which ends the program.
					while(st.hasMoreTokens()){
						// The file carries no sample count, so each MOA gets -1.
						int numSamples = -1;
						double evalTime = Double.parseDouble(st.nextToken().trim());
						double modelCost = Double.parseDouble(st.nextToken().trim());
						double classificationAccuracy = Double.parseDouble(st.nextToken().trim());
						double kappaEstimate = Double.parseDouble(st.nextToken().trim());
						
						MOA tempMOA = new MOA(numSamples, evalTime, modelCost, classificationAccuracy, kappaEstimate);
						moaResultList.add(tempMOA);
						/* matrix[row][column] */
						classAccMatrix[tempClsInx][i-1] = classificationAccuracy;
						kappaEstMatrix[tempClsInx][i-1] = kappaEstimate;
						timeMatrix[tempClsInx][i-1] = evalTime;
						tempClsInx++;
					}
					perInstanceMOAResultList.add(moaResultList);
				}
				i++;
			}
			in.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
		
		this.classAccMatrixCF = new MatrixCF(classAccMatrix);
		this.kappaEstMatrixCF = new MatrixCF(kappaEstMatrix);
		this.timeMatrixCF = new MatrixCF(timeMatrix);
	}
	

	public ArrayList<String> getClassifierNameList() {
		return classifierNameList;
	}

	public ArrayList<String> getDataStreamWithPartNameList() {
		return dataStreamWithPartNameList;
	}

	public ArrayList<MOA> getMoaResultList() {
		return moaResultList;
	}

	public String getCsvFilename() {
		return csvFilename;
	}

	public MatrixCF getClassAccMatrixCF() {
		return classAccMatrixCF;
	}

	public MatrixCF getKappaEstMatrixCF() {
		return kappaEstMatrixCF;
	}

	public MatrixCF getTimeMatrixCF() {
		return timeMatrixCF;
	}

	public MatrixCF getCARankMatrixCF() {
		return CARankMatrixCF;
	}

	public MatrixCF getKERankMatrixCF() {
		return KERankMatrixCF;
	}

	/**
	 * Constructing the reader runs the whole load-and-rank pipeline; the fixed counts must match
	 * the file's classifiers and data rows.
	 */
	public static void main(String args[]){
		/**************************************************************************************
		 ************************* Add the name of the datasets and the configurations ********
		 ***************************************************************************************/
		String csvFilename = "MOA-Partitioned-DSC.csv";
		int numOfClassifiers = 15;
		int numOfDatastreamsWithParts = 3600;
		
		MOAReader moaReaderInstance = new MOAReader(csvFilename, numOfClassifiers, numOfDatastreamsWithParts);
	}
}
