/*
 * Builds ROC-style curves per dataset from a rank matrix of workflows. Workflows are walked in
 * sorted rank order, and at each step the share of applicable workflows seen so far and the share
 * of non-applicable ones form one point. Applicability and per-dataset counts come from
 * WFCSVReader. The constructor loads all inputs and fills the points, and writeCoordinateFile
 * saves them afterwards.
 */
package fr.inria.cf.analyse;

import fr.inria.cf.dao.ReadDataFiles;
import fr.inria.cf.dao.WFCSVReader;
import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.test.Params;
import fr.inria.cf.util.QuickSort;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ROCwf {

	WFCSVReader wfReader;
	double[][] transposeRankMatrix; 
	double[][][] coordinateMatrix;
	
	int numOfWorkflows;
	int numOfDatasets;
	/**
	 * Looks up the workflow and instance counts by matching the CSV name without .csv against
	 * Params.wfDatasetFiles; with no match, both stay -1 and are passed to WFCSVReader as is. The
	 * rank matrix is transposed so rows are datasets and columns are workflows.
	 */
	public ROCwf( String csvFilename, String rankMatrixFile ) {
		int numOfAlgorithms 	= -1;
		int numOfInstances		= -1;
		for ( int i=0; i<Params.wfDatasetFiles.length; i++ ){
			if ( Params.wfDatasetFiles[i].equals( csvFilename.substring( 0, csvFilename.indexOf(".csv") ) ) ){
				numOfAlgorithms = Params.wfNumOfAlgorithms[i];
				numOfInstances	= Params.wfNumOfInstances[i];
			}
		}
		
		wfReader = new WFCSVReader( csvFilename, numOfAlgorithms, numOfInstances );
		
		transposeRankMatrix = MatrixCF.getTransposeOfAMatrix( 
				ReadDataFiles.staticLoadFromAlgorithmInstanceTxt( rankMatrixFile ).getMatrix() );
		numOfDatasets = transposeRankMatrix.length;
		numOfWorkflows = transposeRankMatrix[0].length;
		
		// Each dataset gets numOfWorkflows+1 points; slot 0 is never written, so it stays at
		// (0,0), the start of the curve.
		coordinateMatrix 	= new double[ numOfDatasets ][ numOfWorkflows+1 ][ 2 ]; 
		
		setCoordinates();
		
		System.out.println( "" );
	}
	
	private void setCoordinates(){
		QuickSort quick = new QuickSort();
		int[] indexArr; 
		
		// for each dataset, each workflow iterating in a rank order building a true positive rate and a false positive rate value
		int dsInx = 0;
		// for each dataset build a coordinate matrix from transposeRankMatrix
		for ( double[] wfRanks : transposeRankMatrix ){
			indexArr = generateIndexArr( numOfWorkflows );
			quick.sort( wfRanks, indexArr );
			
			int wfCnt = 0;
			int numOfApplicable = 0;
			for ( int wfInx : indexArr ){
				wfCnt++;
				if ( wfReader.getWorkflowApplicableMatrix()[wfInx][dsInx] ) numOfApplicable++;
				
				// Slot 0 holds the applicable share and slot 1 the non-applicable share. Example:
				// 5 workflows, 2 applicable, the first two in rank order being applicable then
				// not: step 2 stores 1/2 = 0.5 and (2-1)/3 ≈ 0.33. A dataset with no applicable
				// workflows, or with all of them applicable, divides by zero, giving NaN or
				// Infinity.
				coordinateMatrix[ dsInx ][ wfCnt ][ 0 ] = numOfApplicable / ( 1D*wfReader.getNumOfApplicableWorkflowsPerDataset()[dsInx] );
				coordinateMatrix[ dsInx ][ wfCnt ][ 1 ] = ( wfCnt - numOfApplicable ) / ( 1D*(numOfWorkflows - wfReader.getNumOfApplicableWorkflowsPerDataset()[dsInx]) );
				if ( coordinateMatrix[ dsInx ][ wfCnt ][ 1 ] < 0 ) System.out.print( "" );
			}
			dsInx++;
		}
	}
	
	/**
	 * Returns 0..numOfWorkflows-1; QuickSort reorders it along with the ranks, so it ends up
	 * listing workflow indices in sorted order.
	 */
	private int[] generateIndexArr( int size ){
		int[] indexArr = new int[ numOfWorkflows ];
		for ( int i=0; i<numOfWorkflows; i++ ) indexArr[i] = i;
	
		return indexArr;
	}
	
	/**
	 * Writes one line per step from 0 to numOfWorkflows, each holding every dataset's two values,
	 * tab-separated with no trailing tab; any IOException ends the program with status -1.
	 */
	private void writeCoordinateFile( String coordFilename ){
		try {
	        BufferedWriter out = new BufferedWriter(new FileWriter( coordFilename ));
	        
	        for ( int wfInx=0; wfInx<=numOfWorkflows; wfInx++ ){
	        	for ( int dsInx=0; dsInx<numOfDatasets; dsInx++ ){
	        		out.write( coordinateMatrix[ dsInx ][ wfInx ][ 0 ] + "\t" +  coordinateMatrix[ dsInx ][ wfInx ][ 1 ] );
	        		if (dsInx < (numOfDatasets-1)) out.write( "\t" );
	        	}
	         	out.write( "\n" );
	        }
	        	
	        out.close();
        } catch (IOException e) {
        	e.printStackTrace();
        	System.exit(-1);
        }
	}
	
	public static void main(String[] args){
		
		/** RANK MATRIX FILE */
		String rankMatrixFile = "E:/_DELLNtb-Offce/________________TEST-RESULTS/ARS-off/_WF/100000NN-InstanceBasedKNN-Cosine-Proximity-30082013130418/WF-R123-rank-bench-0.5_tr1-recommend.txt";
		
		ROCwf roc = new ROCwf( Params.wfDatasetFiles[0] + ".csv", rankMatrixFile );
		
		File userFile = new File( rankMatrixFile );
		String coordFilename = userFile.getName();
		// The output goes to the working directory, with the -recommend.txt ending replaced by
		// -recommend-ROC-coord.txt.
		coordFilename = coordFilename.substring( 0, coordFilename.indexOf(".txt") ) + "-ROC-coord.txt";
		roc.writeCoordinateFile( coordFilename );
	}

}
