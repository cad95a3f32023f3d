/*
 * Command-line front end that reads a performance matrix and fills in its missing entries with a
 * nearest-neighbour matrix completion method; in cold-start mode it also trains an SVM or
 * neural-network model on a feature matrix. run parses the arguments, loads the input, checks that
 * it fits the chosen mode, clamps the SVD truncation size in Params, builds the cold-start learner
 * and calls ARSAlgorithmSelector.apply. It then writes the rank-corrected, transposed result into
 * the working directory. Any bad argument ends the process through printUsageAndExit.
 */
package fr.inria.cf.test;

import fr.inria.cf.coldstart.ColdStartMethod;
import fr.inria.cf.coldstart.ColdStartType;
import fr.inria.cf.coldstart.ENCOGNeuralNetwork;
import fr.inria.cf.coldstart.SVRlibsvmV2;
import fr.inria.cf.dao.ReadDataFiles;
import fr.inria.cf.main.ARSAlgorithmSelector;
import fr.inria.cf.main.ARSType;
import fr.inria.cf.mcompletion.MatrixCompletionMethod;
import fr.inria.cf.mcompletion.MatrixCompletionType;
import fr.inria.cf.mcompletion.NearestNeighbour;
import fr.inria.cf.mcompletion.NearestNeighbourType;
import fr.inria.cf.mcompletion.PredictionMetricType;
import fr.inria.cf.mcompletion.SimilarityType;
import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.object.SATMatrixCF;

import java.io.File;

public class ARSCL {

	
	private ARSAlgorithmSelector ars;
	
	private ARSType arsType;

	private MatrixCompletionType mComlType;
	private MatrixCompletionMethod mComplMethod;

	private ColdStartType csType;
	private ColdStartMethod csMethod;

	private double[][] featureMatrix;
	
	/***
	 * Constructor
	 */
	public ARSCL() {
		// Builds the same nearest-neighbour settings that run sets again, so mComplMethod is
		// already set even before run is called.
		int kNNVal = 100000;
		NearestNeighbourType nnType = NearestNeighbourType.InstanceBasedKNN;
		SimilarityType similarityType = SimilarityType.Cosine;
		PredictionMetricType predictionType = PredictionMetricType.Proximity;

		mComplMethod = new NearestNeighbour(kNNVal, nnType, similarityType,
				predictionType);
	}
	
	
	/**
	 * Prints both accepted argument forms and ends the JVM with status -1, so the checks in run do
	 * not continue past a failure.
	 */
	public static void printUsageAndExit(){
		System.out.println("\n    Usage (command line):\n    For Matrix Completion: " +
		"e.g. M incompleteRankMatrix.txt");
		System.out.println("    For Cold Start: " +
		"e.g. C SVM features.txt incompleteRankMatrix.txt");
		System.out.println("    (SVM for Support Vector Machines - NN for Neural Networks)");
		
		System.out.println("\n Exiting ...");
		System.exit(-1);
		
	}
	
	/**
	 * Main
	 * @param args
	 */
	public void run(String args[]){
	
		mComlType = MatrixCompletionType.NearestNeighbour;
		
		int kNNVal = 100000;
		NearestNeighbourType nnType = NearestNeighbourType.InstanceBasedKNN;
		SimilarityType similarityType = SimilarityType.Cosine;
		PredictionMetricType predictionType = PredictionMetricType.Proximity;

		mComplMethod = new NearestNeighbour(kNNVal, nnType, similarityType, predictionType);
		
		
		String inputMatrixFilePath="";
		
		
		if (args.length==0){
			System.out.println(" >> No parameters passed !");
			printUsageAndExit();
		}
		else{
			
			//If user ask ARS Type, it should be "MatrixCompletion" or "ColdStart"
			if (args[0].trim().equals("C")){ //first argument
				// For input such as 'C SVM features.txt ranks.txt', args[1] picks the learner,
				// args[2] is the feature file, read right away, and args[3] is the input matrix
				// path. Arguments are trimmed before they are compared.
				arsType = ARSType.ColdStart;
				
				//if user chose Cold Start, read rest of the parameters (column 2) -- SVM vs. Neural Network			
				if (args.length < 2){
					System.out.println(" >> Missing ColdStart learning method ! ");
					printUsageAndExit();
				}
				else if (args[1].trim().equals("SVM")){ //SVM
					csType = ColdStartType.SVM;
				}
				else if (args[1].trim().equals("NN")){
					csType = ColdStartType.NeuralNetwork;
				}
				else{
					System.out.println(" >> Undefined ColdStart learning method: " +args[1].trim() + " ! ");
					printUsageAndExit();
				}
				
				if (args.length < 3 || args[2].trim().equals("")){
					System.out.println(" >> Missing feature matrix filename ! ");
					printUsageAndExit();
				}
				else{
					featureMatrix = ReadDataFiles.readFeatureMatrixFile(args[2].trim(), true);
				}
				
				if (args.length < 4 || args[3].trim().equals("")){
					System.out.println(" >> Missing input matrix filename ! ");
					printUsageAndExit();
				}
				else{
					inputMatrixFilePath = args[3].trim();
				}
			}///endif
			
			else if (args[0].trim().equals("M")){ //Matrix Completion (Default Algorithm -> KNN)
				// For input such as 'M ranks.txt', only the matrix path is read. featureMatrix and
				// csMethod stay null and are passed to apply that way.
				arsType = ARSType.MatrixCompletion;
				
				if (args.length < 2 || args[1].trim().equals("")){
					System.out.println(" >> Missing input matrix filename ! ");
					printUsageAndExit();
				}
				else{
					inputMatrixFilePath = args[1].trim();
				}
			}///endelse
			
			else{
				System.out.println(" >> Undefined ARSType: " +args[0].trim() + " ! ");
				printUsageAndExit();
			}
			

			ars  = new ARSAlgorithmSelector(arsType);
			
	 
			//First read data file 
			MatrixCF inputMatrixCF = ReadDataFiles.staticLoadFromInstanceAlgorithmTxt(inputMatrixFilePath);
			
			
			//Check whether user asked the right type!!!
			if (arsType==ARSType.MatrixCompletion){
				
				//First check whether input user selected the right option for ARS Type
				//If there is one or more empty column, user must select ColdStart prediction method.
				if (inputMatrixCF.getEmptyColumnList().size()>0){
					// An empty column means an instance with no performance data, which only cold
					// start can handle, so matrix completion stops here.
					System.out.println(" >> Performance data is missing for "+ inputMatrixCF.getEmptyColumnList().size() +" instances !");
					System.out.println("    You should use Cold Start");
					printUsageAndExit();
				}//endIf
			}//endif
				
			//In some cases, original matrix may be smaller then kSVD truncation param value
			int tempSVDkDim = Math.min(inputMatrixCF.getNumOfRows(), inputMatrixCF.getNumOfColumns());
			if(Params.kSVDTruncationVal > tempSVDkDim){
				Params.kSVDTruncationVal =  tempSVDkDim;
			}


			if (arsType==ARSType.ColdStart){
				if (csType== ColdStartType.NeuralNetwork){
					
					//Cold Start
					csMethod = new ENCOGNeuralNetwork(Params.neuralNetType, 1000,
							4, 0.7,  Params.kSVDTruncationVal, featureMatrix[0].length);
				}
				else if (csType==ColdStartType.SVM){
								
					// Called before Params.svmParam is read. The SVR model is sized by the
					// truncation value and by the number of feature columns, which is taken from
					// the first feature row.
					Params.setSVMParams();
					csMethod = new  SVRlibsvmV2(Params.kSVDTruncationVal, featureMatrix[0].length, Params.svmParam);
				}			
			}

			//Base Algorithm
			double[][] resultMatrix = ars.apply(inputMatrixCF, featureMatrix,  mComplMethod, csMethod).getMatrix();

			resultMatrix = SATMatrixCF.correctRankMatrix(resultMatrix);
			resultMatrix = MatrixCF.getTransposeOfAMatrix(resultMatrix);
			// Keeps only the input's base name, so data/ranks.txt gives ranks.txt-recommend.txt,
			// written in the working directory.
			String resultFilename =  (new File(inputMatrixFilePath)).getName()+"-recommend.txt";
			MatrixCF.writeMatrixIntoAFile(resultFilename, resultMatrix);
			
		}////endelse
	}

	public static void main(String args[]){
		
		ARSCL arsCL = new ARSCL();
		arsCL.run(args);
	}
}
