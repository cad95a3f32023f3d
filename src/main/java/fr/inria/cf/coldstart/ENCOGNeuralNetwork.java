/*
 * Fills the empty columns of an algorithm-by-instance performance matrix by learning a mapping
 * from instance features to latent factors. apply drops the empty columns and splits the rest into
 * UMatrix, with one row per kept instance, and VMatrix, with k rows over algorithms, using the
 * inherited SVD helper. An Encog network is then trained from the normalized feature rows to the U
 * rows. For each empty column, the network predicts a U row from that instance's features, and the
 * U row times V gives that column. The fields are shared state: apply sets them first, and
 * initialiseNN, training, calculatePredictionValues and completePredictionMatrix must then run in
 * that order.
 */
package fr.inria.cf.coldstart;

import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.test.Params;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.StringTokenizer;

import org.encog.Encog;
import org.encog.engine.network.activation.ActivationSigmoid;
import org.encog.engine.network.activation.ActivationTANH;
import org.encog.ml.data.MLData;
import org.encog.ml.data.MLDataSet;
import org.encog.ml.data.basic.BasicMLDataSet;
import org.encog.ml.train.MLTrain;
import org.encog.ml.train.strategy.Greedy;
import org.encog.ml.train.strategy.HybridStrategy;
import org.encog.ml.train.strategy.StopTrainingStrategy;
import org.encog.neural.networks.BasicNetwork;
import org.encog.neural.networks.layers.BasicLayer;
import org.encog.neural.networks.training.CalculateScore;
import org.encog.neural.networks.training.TrainingSetScore;
import org.encog.neural.networks.training.anneal.NeuralSimulatedAnnealing;
import org.encog.neural.networks.training.propagation.back.Backpropagation;
import org.encog.neural.networks.training.propagation.manhattan.ManhattanPropagation;
import org.encog.neural.networks.training.propagation.resilient.RPROPType;
import org.encog.neural.networks.training.propagation.resilient.ResilientPropagation;
import org.encog.neural.pattern.ElmanPattern;

public class ENCOGNeuralNetwork extends ColdStartMethod {

	public static enum ActivationFunctionType {Sigmoid, Tan};
	
	private Random rand = new Random(12345678L);
	
	private BasicNetwork network;
		
	/**
	 * Learning rate used only by the backpropagation and Manhattan trainers; the resilient
	 * trainers ignore it.
	 */
	private double alpha = Params.nnLearningRateAlpha;
	private double momentum;
	private int numOfMaxIterations;
	private double errorThreshold;
	private int numOfLayers;
	private MLDataSet trainingSet;
	private MLDataSet testSet;
	private NeuralNetworkType neuralNetType;
	
	private int numOfFeatures;
	private int numOfTrainingInstances;
	private double benchMatrix[][];
	private ArrayList<Integer> missingInstList;
	/**
	 * One row per missing instance and one column per algorithm, filled by summing U×V products;
	 * apply allocates it as zeros.
	 */
	private double [][] missingInstAlgRows;
	/**
	 * Algorithm-by-instance matrix that is filled in place; getPredictionMatrix and apply both
	 * return it.
	 */
	private double [][] predictionMatrix;
	private double [][] newPredictionMatrix;
	private double[][] featureMatrix;
	private double [][] UMatrix;
	private double [][] VMatrix;
	/**
	 * One row per missing instance, in ascending column order, holding the k network outputs for
	 * that instance.
	 */
	private double predictValuesArr[][];
	private double errorArr[][];
	private double currentFitness[];
	private double totalDiffArr[];
	
	private int kSVDTruncationVal;
	
	/**
	 * numOfFeatures sets the input layer size and must equal the column count of the feature
	 * matrix passed to apply; kSVDTruncationVal sets the number of output neurons.
	 */
	public ENCOGNeuralNetwork(NeuralNetworkType neuralNetType, int numOfMaxIterations, int numOfLayers, double momentum, int kSVDTruncationVal, int numOfFeatures) {
		
		this.neuralNetType = neuralNetType;
		this.kSVDTruncationVal = kSVDTruncationVal;
		this.numOfFeatures = numOfFeatures;
		this.numOfMaxIterations = numOfMaxIterations;
		this.numOfLayers = numOfLayers;
		this.momentum = momentum;
	}

	/**
	 * Copies every column whose index is not in missingInstList, keeping the original order; for
	 * example, 19×1181 with 3 missing columns gives 19×1178.
	 */
	private double[][] getPredictionMatrixWithoutMissingInstances (double[][] predictionMatrix, ArrayList<Integer> missingInstList ) {
		
    	double [][] newPredictionMatrix = new double [predictionMatrix.length][predictionMatrix[0].length-missingInstList.size()];
    	
    	int instInx = 0;
    	for (int j = 0; j < predictionMatrix[0].length; j++) {
    		if (!missingInstList.contains(j)) {
    			for (int i = 0; i < predictionMatrix.length; i++) {
    				newPredictionMatrix[i][instInx] = predictionMatrix[i][j];
    			}
    			instInx++;
    		}
    	}
    	return newPredictionMatrix;
    }
	
	/**
	 * numOfLayers counts the input and output layers, so 4 gives two hidden TANH layers, each as
	 * wide as the input. Because the output layer is also TANH, predicted U values lie in (-1, 1).
	 */
	private void initialiseNN (int numOfLayers, int numOfInputNeurons, int numOfOutputNeurons) {
		
			
		if (numOfLayers > 2) {
			
			network = new BasicNetwork();
			
	    	// info : Input layer, one neuron per feature
	        network.addLayer(new BasicLayer(null,true, numOfInputNeurons));
	        
	        // info : Add hidden layers
	        
	        for (int ly = 0; ly < numOfLayers-2; ly++) {
	        	
	        	network.addLayer(new BasicLayer(new ActivationTANH(),true, numOfInputNeurons));
	        		        	 	
	        }
	        
	        // info : Output layer, one neuron per truncated SVD dimension
	        
	        network.addLayer(new BasicLayer(new ActivationTANH(),false, numOfOutputNeurons));
	        
	        // Encog allocates the weight arrays in finalizeStructure, so it must run before reset
	        // randomizes them.
	        network.getStructure().finalizeStructure();
	        network.reset();
	        
	        // info : Create training and test sets
	        
	        double [][] tempFeatureMatrix = new double[featureMatrix.length-missingInstList.size()][featureMatrix[0].length];
	    	double [][] tempFeatureMatrixForTest = new double[missingInstList.size()][featureMatrix[0].length];
	        	
	    	int tempFInx = 0;
	    	int tempFInxForTest = 0;
	    	// Feature rows are split by instance index: kept rows go to training and missing rows
	    	// go to test, each in ascending order. That order lines up the training rows with the
	    	// UMatrix rows, and the test rows with the ascending walk in completePredictionMatrix.
	    	for (int i = 0; i < featureMatrix.length; i++) {
	    		
	    		if (!missingInstList.contains(i)) {
	    			for (int j = 0; j < featureMatrix[0].length; j++) {
	    				tempFeatureMatrix[tempFInx][j] = featureMatrix[i][j];
	    			}
	    			tempFInx++;
	    		} else {
	    			for (int j = 0; j < featureMatrix[0].length; j++) {
	    				tempFeatureMatrixForTest[tempFInxForTest][j] = featureMatrix[i][j];
	    			}
	    			tempFInxForTest++;
	    		}
	    	}
	    	
	    	// Inputs and ideals are matched by row index, so UMatrix must have exactly one row per
	    	// kept instance.
	    	trainingSet = new BasicMLDataSet(tempFeatureMatrix, UMatrix);
	    	
	    	// The test set has no ideal values and only supplies inputs to compute.
	    	testSet = new BasicMLDataSet(tempFeatureMatrixForTest, null);
	        
		} else {
			// Two layers or fewer would leave no hidden layer, so the program stops here instead
			// of building a network.
			System.out.println(new StringBuilder(" >> numOfLayers = ").append(numOfLayers).append(" is not large enough!! ").toString() );
			System.exit(-1);
		}
	}


	/**
	 * A column index is listed when MatrixCF counts zero non-empty entries in it; indices come out
	 * in ascending order.
	 */
	private ArrayList<Integer> determineMissingInstanceList (double[][] benchMatrix) {
		
		MatrixCF benchMatrixCF = new MatrixCF (benchMatrix);
		
		ArrayList<Integer> missingInstList = new ArrayList<Integer>();
		
		for (int j = 0; j < benchMatrix[0].length; j++) {
			
			if (benchMatrixCF.getNumOfNonEmptyEntriesPerColumn()[j]==0) {
				missingInstList.add(j);
			}
		}		
		
		return missingInstList;
	}
	
	
	/**
	 * Tab-separated values fill the matrix row by row. Short lines leave zeros, and more lines or
	 * tokens than the given size overflow the array. A read error prints and exits, while a parse
	 * error is not caught.
	 */
	public double [][] loadMatrixFromTxt (String filepath, int numOfRows, int numOfColumns) {
		
		double [][] matrix = new double [numOfRows][numOfColumns];
		
		try {
			BufferedReader in = new BufferedReader(new FileReader(filepath));
			String  str;
			StringTokenizer st;
			int i = 0;
			
			while((str = in.readLine()) != null)
            {
				st = new StringTokenizer(str, "\t");
				
				int colCnt = 0;
				while (st.hasMoreTokens()) {
					
					matrix[i][colCnt] = Double.parseDouble(st.nextToken());
					
					colCnt++;
				}
				
				i++;
            }
			in.close();
		} catch (IOException e) {
			System.out.println(e);
			System.exit(-1);
		}
		return matrix;
	}
	
	
	/**
	 * The first line gives the row and column counts as tabs, and each later line fills row i-1.
	 * On a read error the exception is printed and the matrix comes back null or partly filled,
	 * without exiting.
	 */
	public double [][] loadMatrixFromTxtWithFirstInfoLine (String filename) {
		
		double [][] matrix = null;
		
		try {
			BufferedReader in = new BufferedReader(new FileReader(filename));
			String  str;
			StringTokenizer st;
			int i = 0;
			
			while((str = in.readLine()) != null) {
				
				st = new StringTokenizer(str, "\t");
				
				if (i!=0) {
					int colCnt = 0;
					while (st.hasMoreTokens()) {
						matrix[i-1][colCnt] = Double.parseDouble(st.nextToken());
						colCnt++;
					}
				} else {
					int nRows = Integer.parseInt(st.nextToken());
					int nCols = Integer.parseInt(st.nextToken());
					
					matrix = new double[nRows][nCols];
				}
				i++;
            }
			in.close();
		} catch (IOException e) {
			System.out.println(e);
		}
		return matrix;
	}
	
	/**
	 * Row pr of the test set gives row pr of predictValuesArr, keeping its first kSVDTruncationVal
	 * outputs.
	 */
	private void calculatePredictionValues () {
		
		int prInx = 0;
		
		for (int pr = 0; pr < predictValuesArr.length; pr++) {
						
			for (int uInx = 0; uInx < kSVDTruncationVal; uInx++) {
			
				MLData output = network.compute(testSet.get(pr).getInput());
				
				predictValuesArr[pr][uInx] = output.getData(uInx);
			}
			
			
		}
		
	}
	
	/**
	 * Sums the squared differences in column uIndex over the indices in missingInstList, then
	 * divides by 2×numOfTrainingInstances; the result is stored in currentFitness and also
	 * returned.
	 */
	private double calculateFitness (int uIndex) {
	
		currentFitness[uIndex] = 0;
		totalDiffArr[uIndex] = 0;
		
		for (Iterator<Integer> iter = missingInstList.iterator(); iter.hasNext();){
		    
			int pr = iter.next();
			
			double tempDiff = Math.abs(predictValuesArr[pr][uIndex] - UMatrix[pr][uIndex]);
			totalDiffArr[uIndex] = tempDiff;
			
			errorArr[pr][uIndex] = Math.pow(tempDiff,2);

			currentFitness[uIndex] += errorArr[pr][uIndex];
		}
				
		currentFitness[uIndex] /= 2*numOfTrainingInstances;
		
		return currentFitness[uIndex];
	}
	
	/**
	 * The do-while runs at least one iteration. With numOfMaxIterations = 100 and epoch starting
	 * at 1, it stops after 99 iterations unless the error drops to 0.00001 first. Progress is
	 * logged every tenth epoch.
	 */
	public void applyResillientPropagation (int numOfMaxIterations) {
		
		 ResilientPropagation train = new ResilientPropagation(network, trainingSet);
	     int epoch = 1;
	        
	     do {
	    	 
	    	 train.iteration();
	         
	         if (epoch%10==0) {
	        	 System.out.println(new StringBuilder("Epoch #").append(epoch).append(" Error:").append(train.getError()).toString());
	         }
	         
	         epoch++;
	         
	     } while(train.getError() > 0.00001 && epoch<numOfMaxIterations);
	         

	     Encog.getInstance().shutdown();
	     
	     calculatePredictionValues();
	     
	     completePredictionMatrix();
	}
	
/**
 * Same loop as applyResillientPropagation, but the trainer uses the given RPROP variant.
 */
public void applyResillientPropagationWithType (int numOfMaxIterations, RPROPType rpropType) {
    	
    	ResilientPropagation train = new ResilientPropagation(network, trainingSet);
    	train.setRPROPType(rpropType);
        int epoch = 1;
           
        do {
       	 
       	 train.iteration();
            
            if (epoch%10==0) {
           	 System.out.println(new StringBuilder("Epoch #").append(epoch).append(" Error:").append(train.getError()).toString());
            }
            
            epoch++;
            
        } while(train.getError() > 0.00001 && epoch<numOfMaxIterations);
            

        Encog.getInstance().shutdown();
        
        calculatePredictionValues();
     
        completePredictionMatrix();
	}
	
	/**
	 * Uses the alpha learning rate and the constructor momentum, and logs the error after every
	 * epoch.
	 */
	public void applyBackPropagation (int numOfMaxIterations) {
		
		Backpropagation train = new Backpropagation(network, trainingSet, alpha,momentum); 
        int epoch = 1;
        
        do {
       	 
       	 train.iteration();
            
           System.out.println(new StringBuilder("Epoch #").append(epoch).append(" Error:").append(train.getError()).toString());
            
            epoch++;
            
        } while(train.getError() > 0.00001 && epoch<numOfMaxIterations);
            

        Encog.getInstance().shutdown();
        
        calculatePredictionValues();
     
        completePredictionMatrix();
	}
	
	/**
	 * Manhattan propagation updates each weight by a fixed step alpha in the direction of its
	 * gradient sign.
	 */
	public void applyManhattanPropagation (int numOfMaxIterations) {
		
		ManhattanPropagation train = new ManhattanPropagation(network, trainingSet, alpha);
        int epoch = 1;

        do {
            train.iteration();
            System.out.println(new StringBuilder("Epoch #").append(epoch).append(" Error:").append(train.getError()).toString());
            
            epoch++;
            
        } while(train.getError() > 0.00001 && epoch<numOfMaxIterations);

        System.out.println("Neural Network Results:");
  
        Encog.getInstance().shutdown();
        
        calculatePredictionValues();
     
        completePredictionMatrix();
	}
	
	/**
	 * Replaces the layered network from initialiseNN with an Elman network of sigmoid units, but
	 * keeps the training set built there. Sigmoid outputs lie in (0, 1).
	 */
	public void applyElmanRecurrentNN (int numOfMaxIterations) {
		
		ElmanPattern pattern = new ElmanPattern();
		pattern.setActivationFunction(new ActivationSigmoid());
		pattern.setInputNeurons(numOfFeatures);
		pattern.addHiddenLayer(6);
		pattern.setOutputNeurons(kSVDTruncationVal);
		BasicNetwork elmanNetwork = (BasicNetwork)pattern.generate();
		network = elmanNetwork;
		
        CalculateScore score = new TrainingSetScore(trainingSet);
        // Simulated annealing scored on the training set error, starting at temperature 10 and
        // ending at 2 over 100 cycles.
        MLTrain trainAlt = new NeuralSimulatedAnnealing(network, score, 10, 2, 100);

        MLTrain trainMain = new Backpropagation(network, trainingSet, alpha, momentum);

        StopTrainingStrategy stop = new StopTrainingStrategy();
        // Greedy undoes an iteration that makes the error worse, and HybridStrategy hands training
        // to annealing when backpropagation stalls.
        trainMain.addStrategy(new Greedy());
        trainMain.addStrategy(new HybridStrategy(trainAlt));
        trainMain.addStrategy(stop);

        int epoch = 1;

        do {
            trainMain.iteration();
            System.out.println(new StringBuilder("Epoch #").append(epoch).append(" Error:").append(trainMain.getError()).toString());
            
            epoch++;
            
        } while(trainMain.getError() > 0.00001 && epoch<numOfMaxIterations);
        
        System.out.println("Neural Network Results:");
        
        
        Encog.getInstance().shutdown();
        
        calculatePredictionValues();
     
        completePredictionMatrix();

	}
	
	
	/**
	 * Each missing instance's algorithm row is its predicted U row times VMatrix. For example,
	 * with k = 2, U = [a, b] and a V column [c, d], the entry is a·c + b·d.
	 */
	private void calculateLinePredictionUsingUVMatrices () {
		
		// U row 11 is printed only when UMatrix has at least 12 rows.
		System.out.print(" >> Before U-update: U[11] = ");
		
		for (int uInx = 0; uInx < kSVDTruncationVal && UMatrix.length > 11; uInx++) {
			System.out.print(UMatrix[11][uInx] + "\t");
		}
		
		System.out.println();
		
		// info : Complete Missing instance U matrix values
		
		double [][] missInstUMatrix = new double[missingInstList.size()][UMatrix[0].length];
		
		for (int j = 0; j < missingInstList.size(); j++) {
			
			for (int uInx = 0; uInx < kSVDTruncationVal; uInx++) {
				
				missInstUMatrix[j][uInx] = predictValuesArr[j][uInx];
			}
		}
		
		int tempInstInx = 0;
		for (int j = 0; j < missingInstList.size(); j++) {
			
			for (int algInx = 0; algInx < VMatrix[0].length; algInx++) {
				
				for (int UVInx = 0; UVInx < kSVDTruncationVal; UVInx++) {
					
					// Adds to the existing values, so the result is correct only while
					// missingInstAlgRows still holds the zeros from apply.
					missingInstAlgRows[tempInstInx][algInx] += missInstUMatrix[j][UVInx]*VMatrix[UVInx][algInx];
				}
			}
			
			tempInstInx++;
		}
	}
	
	/**
	 * Walks the instance columns in ascending order, writing the n-th missing column from row n of
	 * missingInstAlgRows. This matches the ascending order of the test set.
	 */
	private void completePredictionMatrix() {
		
		calculateLinePredictionUsingUVMatrices();
    	
		int tempMissInstInx = 0;
		for (int instInx = 0; instInx < predictionMatrix[0].length; instInx++) {
			
			if (missingInstList.contains(instInx)) {
				
				for (int algInx = 0; algInx < predictionMatrix.length; algInx++) {
					
					predictionMatrix[algInx][instInx] = missingInstAlgRows[tempMissInstInx][algInx];
				}
				
				tempMissInstInx++;
			}	
		}

	}
	
	/**
	 * Prints the stored difference for one latent dimension; it is set only by calculateFitness.
	 */
	public void printTotalDiffArr(int uIndex) {
		
		System.out.println(new StringBuilder(" >> totalDiffArr (uInx=").append(uIndex).append(") : ").append(totalDiffArr[uIndex]).append("\n").toString());
	}
	
	
	private double[][] readFeatureMatrixFile (String filename, int numInstances, int numFeatures) {
		
		double[][] fMatrix = new double[numInstances][numFeatures];
		try {

			BufferedReader in = new BufferedReader(new FileReader(filename));
			String  str;
			StringTokenizer st;
			int i = 0;

			while((str = in.readLine()) != null) {
				st = new StringTokenizer(str, "\t");
				if (i!=0) {
					int colCnt = 0;
					st.nextToken();	
					while (st.hasMoreTokens()) {
						fMatrix[i-1][colCnt] = Double.parseDouble(st.nextToken());
						colCnt++;
					}
				}
				i++;
			}			
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(-1);
		}

		return fMatrix;
	}
	
	
	public double [][] getPredictionMatrix () {
		
		return predictionMatrix;
	}
	
	public ArrayList<Integer> getMissingInstList () {
				
		return missingInstList;
	}
	
	
	
	/**
	 * Writes at most dimensionSize values per row, each followed by a tab, and one line per row.
	 * On error the file may be left partly written.
	 */
	public void writeXDUValuesToTxt(String filename, double [][] UMatrix, int dimensionSize) {

		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(filename));
			
			for(double[] Uline : UMatrix) {
				for(int dim = 0; dim < dimensionSize && dim < Uline.length; ++dim) {
					out.write(Uline[dim] + "\t");
				}
				out.write("\n");
			}
			out.close();
		} catch(IOException e) {
			System.out.println(e);
		}   
	} // End - writeXDUValuesToTxt
	
	
	
	/**
	 * Runs the whole pipeline and returns a new MatrixCF that wraps the filled predictionMatrix.
	 * featureMatrix must have one row per column of the input matrix.
	 */
	@Override
	public MatrixCF apply(MatrixCF incompleteMatrixCF, double[][] featureMatrix) {
		
		predictionMatrix = incompleteMatrixCF.getMatrix();
		missingInstList = incompleteMatrixCF.getEmptyColumnList();
		missingInstAlgRows = new double[missingInstList.size()][incompleteMatrixCF.getNumOfRows()];
		
	    // SVD runs only on the kept columns, so the empty columns do not affect U and V.
	    newPredictionMatrix = getPredictionMatrixWithoutMissingInstances(predictionMatrix, missingInstList);
		
	    ArrayList<double[][]> UVMatrixPair = setUVMatricesUsingSVD(newPredictionMatrix, kSVDTruncationVal);

	    UMatrix = UVMatrixPair.get(0);
	    VMatrix = UVMatrixPair.get(1);
	    // The network is trained on the normalized features; numOfTrainingInstances below uses the
	    // row count of the raw parameter.
	    this.featureMatrix = normalizeMatrix(featureMatrix);
	    
	    numOfTrainingInstances = featureMatrix.length-missingInstList.size();
	    predictValuesArr = new double[missingInstList.size()][kSVDTruncationVal];
	    errorArr = new double[UMatrix.length][kSVDTruncationVal];
	    currentFitness = new double[kSVDTruncationVal];
	    totalDiffArr = new double [UMatrix.length];
	    

	    // This must follow the U and feature assignments above, because initialiseNN reads
	    // UMatrix, featureMatrix and missingInstList.
	    initialiseNN(numOfLayers, numOfFeatures, kSVDTruncationVal);
	    
	    // Each of the seven NeuralNetworkType constants has its own branch.
	    if (neuralNetType == NeuralNetworkType.ResillientPropagation) {
	  
		    applyResillientPropagation(numOfMaxIterations);
	    
	    } else if (neuralNetType == NeuralNetworkType.ResillientPropagationWithTypeiRPROPp) {
	    	
		    applyResillientPropagationWithType(numOfMaxIterations, RPROPType.iRPROPp);

	    } else if (neuralNetType == NeuralNetworkType.ResillientPropagationWithTypeiRPROPm) {
		    
		    applyResillientPropagationWithType(numOfMaxIterations, RPROPType.iRPROPm);
		
	    } else if (neuralNetType == NeuralNetworkType.ResillientPropagationWithTypeRPROPm) {
			
		    applyResillientPropagationWithType(numOfMaxIterations, RPROPType.RPROPm);

	    } else if (neuralNetType == NeuralNetworkType.BackPropagation) {
	    	
		    applyBackPropagation(numOfMaxIterations);
	    
	    } else if (neuralNetType == NeuralNetworkType.ManhattanPropagation) {
		    
		    applyManhattanPropagation(numOfMaxIterations);
		
	    } else if (neuralNetType == NeuralNetworkType.ElmanRecurrentNN) {
			
		    applyElmanRecurrentNN(numOfMaxIterations);		
	    }
	    
	    incompleteMatrixCF = new MatrixCF(predictionMatrix);
	    
		return incompleteMatrixCF;
	}
	
	
	/**
	 * Runs the RPROP variant iRPROP+ with two hidden layers, k = 5 and at most 100 epochs on a
	 * 19×1181 matrix.
	 */
	public static void main(String[] args) {
		
		ActivationFunctionType actFn = ActivationFunctionType.Tan; 		
		NeuralNetworkType nnType = NeuralNetworkType.ResillientPropagationWithTypeiRPROPp;
    	int numOfLayers = 4;
    	int kSVDTruncationVal = 5;
    	int numOfMaxIterations = 100;
    	double momemtum = 0.5; 
    	
    	String mainFolder = "E:/_DELLNtb-Offce/_Eclipse Helios/WorkSpaceINRIA/CFbasedPortfolioSelection/";
    	
    	String fullMatrixFilePath = new StringBuilder(mainFolder).append("data/SAT-HAN-rank-coldStart-bench-kFold-10-4-0.1.txt").toString();
    	String fullPredMatrixFilePath = "kNN/100000-ItemBasedKNN-Cosine-Proximity-06022013185441/SAT-HAN-rank-coldStart-bench-kFold-10-3-0.7-ItemBasedKNN-recommend.txt";
    	String featureMatrixFilePath = new StringBuilder(mainFolder).append("HAN-features.txt").toString();
    	int numOfRows = 19;
    	int numOfCols = 1181;
    	// 19 + 27 gives 46 feature columns, which must match the columns read from the feature
    	// file.
    	int numOfFeatures = numOfRows+27;
    	
    	ENCOGNeuralNetwork lr = new ENCOGNeuralNetwork(nnType, numOfMaxIterations, numOfLayers, momemtum, kSVDTruncationVal, numOfFeatures);
    	
    	// ------------------------------------
    	//            Apply NN 
    	// ------------------------------------

    	// The kNN prediction is the input; the bench's empty columns are the cold-start instances.
    	double[][] predMatrix = lr.loadMatrixFromTxt(fullPredMatrixFilePath, numOfRows, numOfCols);
    	// Sets every algorithm row to -99 in each column that is empty in the bench matrix, so
    	// apply treats those instances as missing.
    	for (int instInx : new MatrixCF(lr.loadMatrixFromTxtWithFirstInfoLine(fullMatrixFilePath)).getEmptyColumnList())
    		for (double[] algRow : predMatrix) algRow[instInx] = -99;
    	// Reads one feature row per matrix column, 1181 rows in all.
    	lr.apply(new MatrixCF(predMatrix), lr.readFeatureMatrixFile(featureMatrixFilePath, numOfCols, numOfFeatures));
    	
    	
	}

}
