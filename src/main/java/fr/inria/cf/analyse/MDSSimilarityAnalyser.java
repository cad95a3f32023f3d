/*
 * Loads a numeric matrix, min-max scales it column by column, and projects its rows into a
 * low-dimensional space with MDS through MDSCalculator, printing the coordinates and writing them
 * to a text file. The input is either a tab-separated feature file whose header line and first
 * token on each row are skipped, an array passed in, or a matrix file loaded through ReadDataFiles
 * and reduced by truncated SVD. In the SVD case, the U factor or the transposed V factor is scaled
 * instead of the matrix. Each constructor fills the matrix fields and creates mdsCal, so the
 * applyMDSToAMatrix overloads can only run on a constructed object. main picks the input kind
 * through SimAnalysisType and derives each output filename from its input filename.
 */
package fr.inria.cf.analyse;

import cern.colt.matrix.DoubleFactory2D;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;
import cern.colt.matrix.linalg.Algebra;
import cern.colt.matrix.linalg.SingularValueDecomposition;

import fr.inria.cf.dao.ReadDataFiles;
import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.util.MDSCalculator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * This application aims to apply MDS to either
 * - Matrices derived using SVD 
 * - Matrices directly derived on distance measures
 * 
 * MDS application helps to visualize different similarity measures
 * in a 2 dimensional space.
 *
 */

public class MDSSimilarityAnalyser {
	
	/**
	 * Matrix filled by the constructor; the two-argument applyMDSToAMatrix overload runs MDS on
	 * this field directly.
	 */
	private double matrix[][];
	/**
	 * Left SVD factor, with one row per column of matrix and k columns; only the SVD constructor
	 * sets it, so it stays null after the other two constructors.
	 */
	private double UMatrix[][];
	/**
	 * Right SVD factor, with k rows and one column per row of matrix as returned; it is transposed
	 * to one row per matrix row unless the analysis type is UMatrixBased.
	 */
	private double VMatrix[][];
	private MDSCalculator mdsCal;
	
	/**
	 * Selects what main feeds to MDS: the raw feature matrix, the U factor, or the transposed V
	 * factor.
	 */
	private static enum SimAnalysisType {
		FeatureMatrixBased, UMatrixBased, VMatrixBased
	};
	
	public MDSSimilarityAnalyser( String featureMatrixFile, int numOfInstances, int numOfFeatures ){
		matrix = readFeatureMatrixFile( featureMatrixFile, numOfInstances, numOfFeatures );
		
		// normalize matrices 
		normalizeMatrix( matrix );
		
		mdsCal = new MDSCalculator();
	}
	
	public MDSSimilarityAnalyser( double[][] featureMatrix ){
		matrix = featureMatrix;
		
		// normalize matrices 
		normalizeMatrix( matrix );
		
		mdsCal = new MDSCalculator();
	}
	
	/**
	 * Any type other than UMatrixBased takes the else branch, so FeatureMatrixBased here also
	 * transposes and scales V. The matrix field itself is left unscaled, and kSVDTruncationVal
	 * must not exceed its smaller dimension for the SVD views to exist.
	 */
	public MDSSimilarityAnalyser( String perfMtxFile, int kSVDTruncationVal, SimAnalysisType saType  ){
		// read the matrix
		matrix = ReadDataFiles.staticLoadFromTxt( perfMtxFile ).getMatrix(); 
		
		// set U and V Matrices using SVD 
		ArrayList<double[][]> UVMatrixPair = setUVMatricesUsingSVD( matrix, kSVDTruncationVal );
		UMatrix = UVMatrixPair.get(0);
		VMatrix = UVMatrixPair.get(1);
		
		// normalize the matrix chosen by the analysis type (V is transposed first)
		if ( saType == SimAnalysisType.UMatrixBased ){
			normalizeMatrix( UMatrix );
		}
		else {
			// Transposing turns the k-row V factor into one row per matrix row with k columns, so
			// each row becomes one point for MDS.
			VMatrix = MatrixCF.getTransposeOfAMatrix( VMatrix ); 
			normalizeMatrix( VMatrix );
		}
		
		mdsCal = new MDSCalculator();
	}
	
	/**
	 * Prints the first dimension columns of each row; a negative dimension falls back to 2, and
	 * one larger than the column count is clamped to that count.
	 */
	private void printMatrixWithDim( double[][] matrix, int dimension ){
		if ( dimension < 0 )
			dimension = 2; 
		else if ( dimension > matrix[0].length )
			dimension = matrix[0].length;
		
		for ( int i=0; i<matrix.length; i++ ){
			for ( int d=0; d<dimension; d++ ){
				System.out.print( matrix[i][d] + "\t" );
			}
			System.out.println();
		}
	}
	
	/**
	 * Skips the first line and the first tab-separated token of every later line, so file line i
	 * fills row i-1. Rows past numOfInstances or tokens past numOfFeatures throw
	 * ArrayIndexOutOfBoundsException, and short rows or short files leave 0.0 cells. An
	 * IOException is printed and the partly filled matrix is returned.
	 */
	private double[][] readFeatureMatrixFile( String filename, int numOfInstances, int numOfFeatures ){
		double[][] fMatrix = new double[ numOfInstances ][ numOfFeatures ];
		String str;
		
		try ( BufferedReader in = new BufferedReader( new FileReader( filename ) ) ) {
	        StringTokenizer st;
	        
	        int i = 0; 
	        int colCnt; 
	        // No Need to read the first line 
	        while ( (str = in.readLine()) != null ) {
	        	st = new StringTokenizer( str, "\t" );
	        	if ( i != 0 ){
	        		colCnt = 0; 
	        		// first token of each row is skipped
	        		st.nextToken();
	            	while ( st.hasMoreTokens() ) {
	            		fMatrix[i-1][colCnt++] = Double.parseDouble( st.nextToken() );  	
	            	}
	        	}
	        	i++;
	        }
        } catch (IOException e) {
        	System.out.println( e );
        }
        
		return fMatrix;
	}
	
	/**
	 * Min-max scales each column to [0,1] using MatrixCF's per-column max and min: a column with
	 * min 2 and max 6 maps 5 to (5-2)/(6-2) = 0.75. A constant column would divide by zero, so its
	 * cells are set to 0.0 instead. The warning fires for any NaN result, for example from a NaN
	 * input cell.
	 */
	private double[][] normalizeMatrix( double[][] fMatrix ){
		MatrixCF fMatrixCF = new MatrixCF( fMatrix );
		
		for ( int i=0; i<fMatrixCF.getNumOfRows(); i++ ){
			for ( int j=0; j<fMatrixCF.getNumOfColumns(); j++ ){
				if ( (fMatrixCF.getMaxOfColumns()[j] - fMatrixCF.getMinOfColumns()[j]) == 0.0 ){
					fMatrixCF.getMatrix()[i][j] = 0.0;
				}
				else 
					fMatrixCF.getMatrix()[i][j] = ( fMatrixCF.getMatrix()[i][j] - fMatrixCF.getMinOfColumns()[j] ) / 
												  ( fMatrixCF.getMaxOfColumns()[j] - fMatrixCF.getMinOfColumns()[j] );
				
				if ( Double.isNaN( fMatrixCF.getMatrix()[i][j] ) )
					System.out.print(" << normalizeMatrix >> fMatrixCF.getMatrix()[i][j]) is NaN !!" );
			}
		}
		
		return fMatrixCF.getMatrix();
	}
	
	/**
	 * Returns [U, V] from a rank-k SVD, arranged so U has one row per column of matrix and V has
	 * one column per row of matrix, whichever way the decomposition ran. Example with a 5x3 matrix
	 * and k=2: the 3x5 transpose is wider than tall, so the 5x3 matrix is decomposed. U becomes
	 * the first two columns of its V (3x2), and V becomes its first two U columns transposed
	 * (2x5).
	 */
	ArrayList<double[][]> setUVMatricesUsingSVD( double[][] matrix, int k ){
		Algebra alg = new Algebra();
		
		/** PRE-PROCESSING */
		double[][] tempTranspose = MatrixCF.getTransposeOfAMatrix( matrix ); 
		// NaN cells are replaced by tempTranspose[0].length, which equals the number of rows of
		// matrix, so the decomposition sees only numbers.
		for ( int j=0; j<tempTranspose.length; j++ ){
			for ( int i=0; i<tempTranspose[0].length; i++ ){
				if ( Double.isNaN( tempTranspose[j][i] ) )
					tempTranspose[j][i] = tempTranspose[0].length;
			}
		}
		
		boolean isLessIntance = false;
		// Colt's SingularValueDecomposition needs at least as many rows as columns, so a
		// wider-than-tall matrix is turned back; isLessIntance records this so the factors are
		// swapped afterwards.
		if ( tempTranspose.length < tempTranspose[0].length ){
			isLessIntance = true;
			tempTranspose = MatrixCF.getTransposeOfAMatrix( tempTranspose );
		}
		
		DenseDoubleMatrix2D dfMatrix = (DenseDoubleMatrix2D) DoubleFactory2D.dense.make( tempTranspose ); 
		
		// SVD decomposition
        SingularValueDecomposition svd = new SingularValueDecomposition(dfMatrix);
        System.out.println("\nSingularValueDecomposition\n---------------" );
        svd.getS().viewPart(0, 0, k, k);
        
        DoubleMatrix2D U = svd.getU();
        // viewPart keeps the first k columns, and copy detaches them from the full U; a k above
        // the factor's width throws IndexOutOfBoundsException.
        DoubleMatrix2D Uk = U.viewPart(0, 0, U.rows(), k).copy();
        
        // V is not transposed after decomposition 
        DoubleMatrix2D VPrime = alg.transpose( svd.getV() );
        // First k rows of V transposed, that is, the first k right singular vectors laid out as
        // rows.
        DoubleMatrix2D VPrimek = VPrime.viewPart(0, 0, k, VPrime.columns() ).copy();
        
        // Set UMatrix and VMatrix, swapping them back if the input was transposed
        double[][] UMatrix = ( double[][] ) null;
        double[][] VMatrix = ( double[][] ) null;
        // When A rather than its transpose was decomposed, the SVD of the transpose is V S U^T, so
        // the roles of U and V trade places. Transposing each factor gives the same shapes as the
        // other branch.
        if ( isLessIntance ){
        	UMatrix = alg.transpose( VPrimek ).toArray();
        	VMatrix = alg.transpose( Uk ).toArray();
        }
        else{
        	UMatrix = Uk.toArray();
        	VMatrix = VPrimek.toArray();
        }
        
        ArrayList<double[][]> UVMatrixPair = new ArrayList<double[][]>();
        UVMatrixPair.add( UMatrix );
        UVMatrixPair.add( VMatrix );
        
        return UVMatrixPair;
	}
	
	/**
	 * Prints the first dimension columns of each UMatrix row, lowering dimension to the column
	 * count with a notice; UMatrix is null unless the SVD constructor ran.
	 */
	public void printUMatrix( int dimension ){
		if ( dimension > UMatrix[0].length ) {
			System.out.println( " >> dimension value " + dimension + " is larger than its limit UMatrix[0].length !" );
			System.out.println( " >> Set dimension to " + UMatrix[0].length );
			
			dimension = UMatrix[0].length;
		}
		System.out.println( " UMatrix " + dimension + "D \n--------------------" );
		for( int i=0; i<UMatrix.length; i++ ){
			for( int j=0; j<dimension; j++ ){
				System.out.print( UMatrix[i][j] + "\t" );
			}
			System.out.println();
		}
	}
	
	/**
	 * Writes coordinates transposed: line j holds column j of every row, so a 2-D MDS result gives
	 * two lines, one per dimension, with a tab after each value. An IOException is only printed.
	 */
	public void writeCoordinateFiles( String filename, double coordinates[][] ){
		try {
	        BufferedWriter out = new BufferedWriter(new FileWriter(filename));
	        for( int j=0; j<coordinates[0].length; j++ ){
	        	for( int i=0; i<coordinates.length; i++ ){
	        		out.write( coordinates[i][j] + "\t" ); 
	        	}
	        	out.write("\n");
	        }
	        out.close();
        } catch (IOException e) {
        	System.out.println( e );
        }
	}
	
	/**
	 * Writes matrix row by row with a tab after each value, using the first row's length for every
	 * row; an IOException is only printed.
	 */
	public void writeMatrix( String filename, double matrix[][] ){
		try {
	        BufferedWriter out = new BufferedWriter(new FileWriter(filename));
	        for( int i=0; i<matrix.length; i++ ){
	        	for( int j=0; j<matrix[0].length; j++ ){
	        		out.write( matrix[i][j] + "\t" ); 
	        	}
	        	out.write("\n");
	        }
	        out.close();
        } catch (IOException e) {
        	System.out.println( e );
        }
	}
	
	/**
	 * Builds the dissimilarity matrix from the given matrix, computes MDS coordinates in dimension
	 * dimensions, and prints them without writing a file.
	 */
	public void applyMDSToAMatrix( double[][] matrix, int dimension ){
		// generate dissimilarity matrix
		double dissimilarityMatrix[][] = mdsCal.generateDissimilarityMatrix( matrix );
		
		// calculate MDS coordinates
		double output[][] = mdsCal.calculateMDSCoordinates( dissimilarityMatrix, dimension );
		
		// print MDS coordinates
		mdsCal.printMDSCoordinates( output );
	}
	
	/**
	 * Same pipeline as the printing overload, then writes the coordinates through
	 * writeCoordinateFiles, one line per dimension.
	 */
	public void applyMDSToAMatrix( double[][] matrix, int dimension, String outFilename ){
		// generate dissimilarity matrix
		double dissimilarityMatrix[][] = mdsCal.generateDissimilarityMatrix( matrix );
		
		// calculate MDS coordinates
		double output[][] = mdsCal.calculateMDSCoordinates( dissimilarityMatrix, dimension );
		
		// print MDS coordinates
		mdsCal.printMDSCoordinates( output );
		writeCoordinateFiles( outFilename, output );
	}
	
	/**
	 * Runs the pipeline on the matrix field; after the SVD constructor that field is the unscaled
	 * input, so U or V must go through the three-argument overload instead.
	 */
	public void applyMDSToAMatrix( int dimension, String outFilename ){
		// generate dissimilarity matrix
		double dissimilarityMatrix[][] = mdsCal.generateDissimilarityMatrix( matrix );
		
		// calculate MDS coordinates
		double output[][] = mdsCal.calculateMDSCoordinates( dissimilarityMatrix, dimension );
		
		// print MDS coordinates
		mdsCal.printMDSCoordinates( output );
		writeCoordinateFiles( outFilename, output );
	}
	
	public double[][] getMatrix() {
		return matrix;
	}

	public double[][] getUMatrix() {
		return UMatrix;
	}

	public double[][] getVMatrix() {
		return VMatrix;
	}
	
	/**
	 * Settings are fixed in code: saType chooses the branch, and each featureFiles entry pairs by
	 * index with numOfInstances and numOfFeatures.
	 */
	public static void main( String[] args ){
		int mdsDimension = 2;
		SimAnalysisType saType = SimAnalysisType.VMatrixBased;
		
		/** CLSF datasets features */
		String[] featureFiles = {"CLSF-features.txt", "CLSF-Avg10CV-features.txt"};
		int[] numOfInstances = { 240, 24 };
		int[] numOfFeatures = { 9, 9 };
		
		/* CLSF datasets transposed benchmark matrices */
		String[] benchFiles = { "data-CLSF-transpose/CLSF-R123-rank-bench-0.0_tr1.txt", "data-CLSF-transpose/CLSF-Avg10CV-R123-rank-bench-0.0_tr1.txt" };
		
		// number of singular values kept by the SVD truncation
		int kSVDTruncationVal = 10;
		
		
		System.out.println( "\n saType : " + saType.toString() + "\n---------------" );
		if ( saType == SimAnalysisType.FeatureMatrixBased ){ // read feature files and apply MDS
			for ( int inx=0; inx<featureFiles.length; inx++ ){
				// read feature matrices and initialize MDSSimilarityAnalyser
				MDSSimilarityAnalyser simAnlyz = new MDSSimilarityAnalyser( featureFiles[inx], numOfInstances[inx], numOfFeatures[inx] );
				
				// Example: CLSF-features.txt becomes CLSF-features2DMDS.txt, then
				// CLSFfeatures2DMDS.txt once hyphens are removed; replaceAll takes a regex, but -
				// and _ are literal in one.
				String tempFilename = featureFiles[inx].substring( 0, featureFiles[inx].indexOf(".txt") ) + "2DMDS.txt"; 
				tempFilename = tempFilename.replaceAll("-", "");
				tempFilename = tempFilename.replaceAll("_", "");
				
				// apply MDS and print it to a file
				simAnlyz.applyMDSToAMatrix( mdsDimension, tempFilename );
			}
		}
		else if ( saType == SimAnalysisType.UMatrixBased ){
			// read benchmark matrices and apply MDS
			for ( int inx=0; inx<benchFiles.length; inx++ ){
				// read benchmark matrix and initialize MDSSimilarityAnalyser
				MDSSimilarityAnalyser simAnlyz = new MDSSimilarityAnalyser( benchFiles[inx], kSVDTruncationVal, saType );
				
				String tempFilename = "";
				if ( benchFiles[inx].contains( "/") )
					tempFilename = benchFiles[inx].substring( benchFiles[inx].indexOf( "/" ) + 1 );
				else
					tempFilename = benchFiles[inx];
				
				tempFilename = tempFilename.replaceAll("-", "");
				tempFilename = tempFilename.replaceAll("_", "");
				// Example: data-CLSF-transpose/CLSF-R123-rank-bench-0.0_tr1.txt becomes
				// CLSFR123rankbench0.0tr1.txt once the directory and separators are dropped, then
				// CLSFR1232DUMatrix.txt. A name without rank makes indexOf return -1, and
				// substring throws.
				tempFilename = tempFilename.substring( 0, tempFilename.indexOf("rank") ) + "2DUMatrix.txt";
				
				// apply MDS and print it to a file
				simAnlyz.applyMDSToAMatrix( simAnlyz.getUMatrix(), mdsDimension, tempFilename );
			}
		}
		else if ( saType == SimAnalysisType.VMatrixBased ){
			// read benchmark matrices and apply MDS
			for ( int inx=0; inx<benchFiles.length; inx++ ){
				// read benchmark matrix and initialize MDSSimilarityAnalyser
				MDSSimilarityAnalyser simAnlyz = new MDSSimilarityAnalyser( benchFiles[inx], kSVDTruncationVal, saType );
				
				String tempFilename = "";
				if ( benchFiles[inx].contains( "/") )
					tempFilename = benchFiles[inx].substring( benchFiles[inx].indexOf( "/" ) + 1 );
				else
					tempFilename = benchFiles[inx];
				
				tempFilename = tempFilename.replaceAll("-", "");
				tempFilename = tempFilename.replaceAll("_", "");
				// Same naming as the U branch with a V suffix, for example CLSFR1232DVMatrix.txt.
				tempFilename = tempFilename.substring( 0, tempFilename.indexOf("rank") ) + "2DVMatrix.txt";
				
				// apply MDS and print it to a file
				simAnlyz.applyMDSToAMatrix( simAnlyz.getVMatrix(), mdsDimension, tempFilename );
			}
		}
	}
	
}
