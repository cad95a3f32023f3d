/*
 * Runs an algorithm-selection experiment on MOA classifier performance data and scores it. main
 * fixes one configuration (here cold-start selection with CofiRank completion and an ENCOG neural
 * network). For each dataset, removal percentage and trial or fold, it loads an incomplete
 * benchmark matrix and passes it to solve, which asks the ARSAlgorithmSelector for a completed
 * matrix, writes it to disk and scores the hidden entries against the full original matrix. main
 * then turns each predicted matrix into classification accuracy and time through MOAAnalyser, and
 * writes every row to one CSV. The per-case arrays are indexed by benchIndexTemp, which must stay
 * aligned with the order results are appended to the static resultList.
 */
package fr.inria.cf.test;

import fr.inria.cf.analyse.MOAAnalyser;
import fr.inria.cf.analyse.MOAPerformance;
import fr.inria.cf.analyse.NDCG;
import fr.inria.cf.coldstart.ColdStartMethod;
import fr.inria.cf.coldstart.ColdStartType;
import fr.inria.cf.coldstart.ENCOGNeuralNetwork;
import fr.inria.cf.coldstart.NeuralNetworkType;
import fr.inria.cf.coldstart.SVRlibsvmV2;
import fr.inria.cf.dao.MOAReader;
import fr.inria.cf.dao.ReadDataFiles;
import fr.inria.cf.main.ARSAlgorithmSelector;
import fr.inria.cf.main.ARSType;
import fr.inria.cf.mcompletion.CofiRank;
import fr.inria.cf.mcompletion.EvaluationMetric;
import fr.inria.cf.mcompletion.MatrixCompletionMethod;
import fr.inria.cf.mcompletion.MatrixCompletionType;
import fr.inria.cf.mcompletion.NearestNeighbour;
import fr.inria.cf.mcompletion.NearestNeighbourType;
import fr.inria.cf.mcompletion.PredictionMetricType;
import fr.inria.cf.mcompletion.SimilarityType;
import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.object.SATMatrixCF;
import fr.inria.cf.solution.Result;

import java.io.File;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import libsvm.svm_parameter;

public class TestMOA extends TestDomain {

	/**
	 * Nearest-neighbour settings kept for reporting; solve also puts nnType into its output file
	 * name, whichever completion method is used.
	 */
	int kNNVal;
	NearestNeighbourType nnType;
	SimilarityType similarityType;
	PredictionMetricType predictionType; 

	private SATMatrixCF satMatrixCF;

	/**  Keeps the performance measures in all the rounds */
	public static ArrayList<Result> resultList; 
	
	/**  Keeps the class accuracy and prediction times of all instances */
	private MOAReader moaReader;
	/**
	 * These three values are also handed to the MOAReader built in the constructor, so the reader
	 * and the getters describe the same data.
	 */
	private String csvFilename;
	private int numOfClassifiers;
	private int numOfDatastreamsWithParts;

	public TestMOA(int kNNVal, NearestNeighbourType nnType, SimilarityType similarityType,
			PredictionMetricType predictionType, String csvFilename, int numOfClassifiers, int numOfDatastreamsWithParts) {
		
		super();
		this.kNNVal = kNNVal;
		this.nnType = nnType;
		this.similarityType = similarityType;
		this.predictionType = predictionType;
		// resultList is static, so constructing any TestMOA discards every Result collected so far
		// by earlier instances.
		resultList = new ArrayList<Result>();
		
		this.csvFilename = csvFilename;
		this.numOfClassifiers = numOfClassifiers;
		this.numOfDatastreamsWithParts = numOfDatastreamsWithParts;
		// The reader built here is what main passes to the MOAAnalyser performance calculators for
		// this dataset.
		this.moaReader = new MOAReader(csvFilename, numOfClassifiers, numOfDatastreamsWithParts);
		
	}	
	
	
	public int getkNNVal() {
		return kNNVal;
	}


	public NearestNeighbourType getNnType() {
		return nnType;
	}


	public SimilarityType getSimilarityType() {
		return similarityType;
	}


	public PredictionMetricType getPredictionType() {
		return predictionType;
	}


	public SATMatrixCF getSatMatrixCF() {
		return satMatrixCF;
	}


	/**
	 * Returns the shared static list itself, so callers see and change the same results main
	 * appends to.
	 */
	public static ArrayList<Result> getResultList() {
		return resultList;
	}


	public MOAReader getMoaReader() {
		return moaReader;
	}
	
	
	public String getCsvFilename() {
		return csvFilename;
	}


	public int getNumOfClassifiers() {
		return numOfClassifiers;
	}


	public int getNumOfDatastreamsWithParts() {
		return numOfDatastreamsWithParts;
	}

	

	/**
	 * Scans the matrix row by row and returns a [row, column] pair for each unknown cell, in
	 * row-major order. For example, {{1,-99},{-99,3}} yields [0,1] then [1,0]. If no cell is
	 * unknown, the list is empty.
	 */
	public ArrayList<int[]> calculatePredictedIJList(MatrixCF benchMatrixCF) {
		
		ArrayList<int[]> predictedIJList = new ArrayList<int[]>();
		for (int i=0; i<benchMatrixCF.getNumOfRows(); i++)
			for (int j=0; j<benchMatrixCF.getNumOfColumns(); j++) {
				// -99.0 marks an unknown entry
				if (benchMatrixCF.getMatrix()[i][j] == -99.0)
					predictedIJList.add(new int[]{i,j});
			}
		
		return predictedIJList;
	}
	
	

	public Result solve(MatrixCF inputMatrixCF, MatrixCF originalFullMatrixCF, double[][] featureMatrix, 
			ARSAlgorithmSelector ars, MatrixCompletionMethod mComplMethod
			,ColdStartMethod cStartMethod
			,int[] ndcgKList, String benchFilename, String outFolder) {
		
		double[][] originalFullMatrix = null; 
		double rMin = 0.0, rMax = 0.0;

		double mae = 0.0; 
		double nmae = 0.0;
		double rmse = 0.0; 
		double trueRatio = 0.0; 		
		double[] ndcgkVals = new double[ndcgKList.length];
			
		originalFullMatrix = originalFullMatrixCF.getMatrix();
		// The overall minimum and maximum of the full matrix give the range used to normalise
		// NMAE.
		rMin = originalFullMatrixCF.getOverallMinEntry();
		rMax = originalFullMatrixCF.getOverallMaxEntry();
		
		// The selector completes the input matrix with the given completion and cold-start methods
		// and returns the filled matrix that every metric below is computed on.
		MatrixCF bestPredictedMatrix = ars.apply(inputMatrixCF, 
											featureMatrix
											,mComplMethod, cStartMethod);
		double[][] resultMatrix = bestPredictedMatrix.getMatrix();

		// benchFilename must contain ".txt", otherwise indexOf gives -1 and substring throws. For
		// example, "MOA-R123-rank-MOA-bench-0.1_tr1.txt" with InstanceBasedKNN becomes
		// "MOA-R123-rank-MOA-bench-0.1_tr1-InstanceBasedKNN-recommend".
		String resultFilename = benchFilename.substring(0, benchFilename.indexOf(".txt")) 
								+"-"+nnType+"-recommend";
			
		MatrixCF.writeMatrixIntoAFile(outFolder+"/"+resultFilename+".txt", resultMatrix);
		MatrixCF.writeMatrixIntoACSVFile(outFolder+"/"+resultFilename+".csv", resultMatrix);

		// The indices come from the input matrix before completion, so the error metrics cover
		// only the entries that were hidden from the method.
		ArrayList<int[]> predictedIJList = calculatePredictedIJList(inputMatrixCF);
		
		// calculate mae, rmse, for those predictions only that we have to calculate their accuracy
		mae = EvaluationMetric.MeanAbsoluteError(resultMatrix, originalFullMatrix, predictedIJList);
		nmae = EvaluationMetric.NormalizedMeanAbsoluteError(resultMatrix, originalFullMatrix, predictedIJList, rMin, rMax);
		rmse = EvaluationMetric.RootMeanSquaredError(resultMatrix, originalFullMatrix, predictedIJList);
		trueRatio = EvaluationMetric.TruePredictionRatio(resultMatrix, originalFullMatrix, predictedIJList);
		
		// NDCG is computed over the whole original and predicted matrices, not just the hidden
		// cells, once for each k in ndcgKList.
		for (int nd=0; nd<ndcgKList.length; nd++) {
			ndcgkVals[nd] = new NDCG().normalizedDiscountedGainK(originalFullMatrix, resultMatrix, ndcgKList[nd]);
		}
			
		if(Double.isNaN(mae))
			System.out.println("MAE is NaN !");
		System.out.println("\n "+benchFilename);
		System.out.println("\n >> MAE = "+mae);
		System.out.println(" >> NMAE = "+nmae);
		System.out.println(" >> RMSE = "+rmse);
		System.out.println(" >> TR = "+trueRatio);
		for (int nd=0; nd<ndcgKList.length; nd++) {
			System.out.println(" >> NDCGK (k="+ndcgKList[nd]+") = "+ndcgkVals[nd]);
		}
		
		SATMatrixCF.getTheBestAlgorithmArrForEachInstanceBasedOnAResultMatrix(resultMatrix);
		
		// The Result keeps both matrices, so main can later read the predicted one back through
		// getPredictedMatrix.
		return new Result(originalFullMatrix, resultMatrix, mae, nmae, rmse, trueRatio
				,ndcgkVals, rMin, rMax, benchFilename);
				
	}


	public static void main(String[] args) {

		// The timestamp goes into the output folder and CSV names, so runs started in different
		// seconds write to separate folders.
		Date today = new Date();
	    Format formatter = new SimpleDateFormat("ddMMyyyyHHmmss");
	    String todayDate = formatter.format(today);

		// Only the branches below that match these three fixed choices take effect; the other
		// settings are built but left unused.
		ARSType arsType = ARSType.ColdStart;
		MatrixCompletionType mComlType = MatrixCompletionType.CofiRank;
		ColdStartType cStartType = ColdStartType.NeuralNetwork;
		
		int kNNVal = 10;
		NearestNeighbourType nnType = NearestNeighbourType.InstanceBasedKNN;
		SimilarityType similarityType = SimilarityType.Cosine;
		PredictionMetricType predictionType = PredictionMetricType.Proximity;
		
		// CofiRank settings; evalNdcgK is passed twice to the CofiRank constructor.
		String configFilename = "default.cfg";
		int dimW = 10;
		String cofiLoss = "REGRESSION";
		int evalNdcgK = 5;
		String generalisation = "WEAK";
		
		// Neural Network: ENCOG
		int numOfLayers = 4;
		int numOfMaxIterations = 1000;
		double nnLearningRateAlpha = 0.2;
		double momentum = 0.7;
		NeuralNetworkType neuralNetType = NeuralNetworkType.ResillientPropagationWithTypeiRPROPp;
		// LibSVM
		int kSVDTruncationVal = 5;
		// These SVR parameters reach a model only when cStartType is SVM.
		svm_parameter param = new svm_parameter();
		param.probability = 1;
		param.gamma =  0.2;
		param.C = 1.0;
		param.svm_type = svm_parameter.EPSILON_SVR;
		param.kernel_type = svm_parameter.RBF;
		param.cache_size = 20000.0;
		param.eps = 0.0001;

		// MOA
		String[] dataset = {"MOA-Partitioned-DSC"};
		String[] featureFiles = {"MOA-features.txt"};
		// Shape of the MOA data: one column per data stream part, and numFeatures values per
		// stream in the feature file.
		int numOfClassifiers = 15;
		int numOfDatastreamsWithParts = 3600;
		int numFeatures = 7;

		// initialise the cold start components
		ColdStartMethod cStartMethod = null;
		// cStartMethod stays null for any cold-start type other than these two.
		if(cStartType == ColdStartType.NeuralNetwork)
			cStartMethod = new ENCOGNeuralNetwork(neuralNetType, numOfMaxIterations, numOfLayers, momentum, kSVDTruncationVal, numFeatures);
		else if (cStartType == ColdStartType.SVM)
			cStartMethod = new SVRlibsvmV2(kSVDTruncationVal, numFeatures, param);
		
		int kFoldVal = 10;		

		// Nine removal ratios; each is run numOfDifferentBenchPerPercent times, or kFoldVal times
		// in cold-start mode.
		double[] removePercentList = {0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9};
		int numOfDifferentBenchPerPercent = 10;
		int[] ndcgKList = {1,3,5,10};
		
		String benchFilename = null;
		String resultCSVfilename = "ResMOA-"
								,originalFilename = "";

		MatrixCF inputMatrixCF = null;
		int numOfTestCases=-1;
		
		/**
		 * Experimental setup
		 */		
		String outFolder = "_results/";
		if(arsType == ARSType.MatrixCompletion) {
			
			// With one dataset, 9 ratios and 10 trials this gives 90 rows in each per-case array.
			numOfTestCases = dataset.length * removePercentList.length * numOfDifferentBenchPerPercent;

			if (mComlType == MatrixCompletionType.NearestNeighbour)
				outFolder += kNNVal+"NN-"+nnType.toString()+"-"+similarityType+"-"+predictionType+"-"+todayDate;
			else if (mComlType == MatrixCompletionType.CofiRank)
				outFolder += "CofiRank-"+cofiLoss+"-dim"+dimW+"-"+todayDate+"/";
			
		}
		else if(arsType == ARSType.ColdStart) {
			
			// With one dataset, 9 ratios and 10 folds this also gives 90 rows.
			numOfTestCases = dataset.length * removePercentList.length * kFoldVal;
			
			if (mComlType == MatrixCompletionType.NearestNeighbour) {
				outFolder += "ColdStart-"+kNNVal+"NN-"+nnType.toString()+"-"+similarityType+"-"+predictionType+"-"+todayDate;
			}
			else if (mComlType == MatrixCompletionType.CofiRank)
				outFolder += "ColdStart-CofiRank-"+cofiLoss+"-dim"+dimW+"-"+todayDate+"/";
			
			resultCSVfilename += "ColdStart-";
		}
		
		// An existing folder is reused and its files may be overwritten; if the folder cannot be
		// created, the program stops with status -1.
		File file = new File(outFolder);
		if(file.exists()) {
			System.out.println(outFolder+" already exists !!");
		}
		else {
			boolean success = file.mkdirs();
			if (!success) {
				System.out.println(outFolder+" folder could not be created !!");
				System.exit(-1);
			}
		}
		
		//initialise the algorithm selector
		ARSAlgorithmSelector ars = new ARSAlgorithmSelector(arsType);
		
		// mComplMethod stays null for any completion type other than these two.
		MatrixCompletionMethod mComplMethod = null;
		if (mComlType == MatrixCompletionType.NearestNeighbour)
			mComplMethod = new NearestNeighbour(kNNVal, nnType, similarityType, predictionType);
		else if (mComlType == MatrixCompletionType.CofiRank)
			mComplMethod = new CofiRank(configFilename, generalisation
					, outFolder, dimW, cofiLoss, evalNdcgK, evalNdcgK);
		
		// One row per test case: column 0 holds average classification accuracy and column 1 holds
		// time.
		double[][] CAAvgClassAccAndExecTime = new double[numOfTestCases][2], 
					CAAvgClassAccAndExecTimeForPortfolio = new double[numOfTestCases][2];
		
		// numOfParallelPCs is the portfolio size used by the 3P calculators; UVkVal only reaches
		// the CSV writer.
		int numOfParallelPCs = 3;
		int UVkVal = 10;
		
		/** cs stands for cold start */
		int benchIndexTemp=0;
		ArrayList<Integer> missingInstList = null, csMissingInstList = null;

		if(arsType == ARSType.ColdStart) {
			missingInstList = new ArrayList<Integer>();
			csMissingInstList = new ArrayList<Integer>();
		}
		// These are filled only in cold-start mode; in matrix-completion mode they stay all zero
		// and are not written.
		double[][] ColdStartCAAvgClassAccAndExecTime = new double[numOfTestCases][2], 
				ColdStartCAAvgClassAccAndExecTimeForPortfolio = new double[numOfTestCases][2];

		for (int ds=0; ds<dataset.length; ds++) {
			
			String dataS = dataset[ds];
			originalFilename = dataS+".csv";
			
			// A new TestMOA per dataset also resets the static resultList.
			TestMOA testMOA = new TestMOA(kNNVal, nnType, similarityType, predictionType, originalFilename, numOfClassifiers, numOfDatastreamsWithParts);
			
			// The reference matrix is the 0.0-removal benchmark, and all trials are scored against
			// it.
			String originalMatrixFile = "MOA-R123-rank-MOA-bench-0.0_tr1.txt";
			MatrixCF originalFullMatrixCF = ReadDataFiles.staticLoadFromTxt("data-MOA-transpose/"+originalMatrixFile);
			//analyse the original data file to obtain the oracle and the SingleBest classifier performances
			MOAAnalyser moaAnalyser = new MOAAnalyser(originalFilename, numOfClassifiers, numOfDatastreamsWithParts);
			
			for(double removePercent: removePercentList) {
				
				if(arsType == ARSType.ColdStart) {
					// In cold-start mode the trial count becomes the fold count, and this changed
					// value is also passed to the CSV writer at the end.
					numOfDifferentBenchPerPercent = kFoldVal;
				}
				
				// tr runs from 1; the cold-start file name uses tr-1 as the fold index. For
				// example, 0.3 with tr=1 loads
				// "MOA-R123-rank-coldStart-MOA-bench-kFold-10-0-0.3.txt".
				for (int tr=1; tr<=numOfDifferentBenchPerPercent; tr++) {

				if(arsType == ARSType.MatrixCompletion) {
					// benchmark files are compared with the original one
					benchFilename = "MOA-R123-rank-MOA-bench-"+removePercent+"_tr"+tr+".txt";
					inputMatrixCF = ReadDataFiles.staticLoadFromTxt("data-MOA-transpose/"+benchFilename);
				}else if(arsType == ARSType.ColdStart) {
					// benchmark files are compared with the original one
					benchFilename = "MOA-R123-rank-coldStart-MOA-bench-kFold-"+kFoldVal+"-"+(tr-1)+"-"+removePercent+".txt";
					inputMatrixCF = ReadDataFiles.staticLoadFromTxt("data-MOA-transpose-ColdStart-"+kFoldVal+"Fold-Perc/"+benchFilename);
				}

				//read the feature matrix
				double[][] featureMatrix = null;

				if(arsType == ARSType.ColdStart) {
					// Columns reported by getEmptyColumnList are the instances treated as new. The
					// feature matrix is read with one row size per column of the input, each with
					// numFeatures values.
					missingInstList = inputMatrixCF.getEmptyColumnList();
					featureMatrix = ReadDataFiles.readFeatureMatrixFile(featureFiles[ds], inputMatrixCF.getNumOfColumns(), numFeatures);
				}

				// featureMatrix is null in matrix-completion mode and is passed on as null.
				Result rs = testMOA.solve(inputMatrixCF, originalFullMatrixCF, featureMatrix, ars, mComplMethod
						,cStartMethod
						, ndcgKList, benchFilename, outFolder);
				resultList.add(rs);			

				// The single-pick performance is measured from the predicted matrix using this
				// dataset's reader.
				MOAPerformance moaPerf = MOAAnalyser.staticMOAPerformanceCalculator(rs.getPredictedMatrix(), testMOA.getMoaReader());
				CAAvgClassAccAndExecTime[benchIndexTemp][0] = moaPerf.getAvgCA();
				CAAvgClassAccAndExecTime[benchIndexTemp][1] = moaPerf.getTimeCA();
				System.out.println(" << "+dataS+" >> AvgCA = "+CAAvgClassAccAndExecTime[benchIndexTemp][0]
						+" - AvgCATime = "+CAAvgClassAccAndExecTime[benchIndexTemp][1]+" "
						+" (oracle="+moaAnalyser.getOraclePerformance().getAvgCA()+" - time="+moaAnalyser.getOraclePerformance().getTimeCA()+") "
						+" (SingleBest="+moaAnalyser.getSingleBestPerformance().getAvgCA()+" - time="+moaAnalyser.getSingleBestPerformance().getTimeCA()+") ");						

				// The portfolio variant scores the predicted matrix with numOfParallelPCs
				// classifiers run per instance.
				MOAPerformance moaPerf3P = MOAAnalyser.staticMOAPerformanceCalculatorFor3P(rs.getPredictedMatrix(), numOfParallelPCs, testMOA.getMoaReader());
				CAAvgClassAccAndExecTimeForPortfolio[benchIndexTemp][0] = moaPerf3P.getAvgCA();
				CAAvgClassAccAndExecTimeForPortfolio[benchIndexTemp][1] = moaPerf3P.getTimeCA();
				System.out.println(" << "+dataS+" >> PORTFOLIO@"+numOfParallelPCs+" - AvgCA3P = "+CAAvgClassAccAndExecTimeForPortfolio[benchIndexTemp][0]
						+" - Time="+CAAvgClassAccAndExecTimeForPortfolio[benchIndexTemp][1]);						
				
				if(arsType == ARSType.ColdStart) {

					ArrayList<int[]> csInstanceBestAlgList = testMOA.determineTheBestAlgorithmsForNewInstances(missingInstList, rs.getPredictedMatrix());
					MOAPerformance moaPerfColdStart = MOAAnalyser.staticMOAPerformanceCalculatorForColdStart(csInstanceBestAlgList, testMOA.getMoaReader());
					ColdStartCAAvgClassAccAndExecTime[benchIndexTemp][0] = moaPerfColdStart.getAvgCA();
					ColdStartCAAvgClassAccAndExecTime[benchIndexTemp][1] = moaPerfColdStart.getTimeCA();
					// The "out of" figure is the number of new instances in this fold.
					System.out.println(" << COLD START: "+benchFilename+" >> AvgCA = "+ColdStartCAAvgClassAccAndExecTime[benchIndexTemp][0]
							+" (out of "+missingInstList.size() +")"+" - AvgCATime = "+ColdStartCAAvgClassAccAndExecTime[benchIndexTemp][1]);						

					// for evaluating portfolios, start with the best predicted algorithms for new instances
					MOAPerformance moaPerf3PColdStart = MOAAnalyser.staticMOAPerformanceCalculatorFor3PForColdStart(rs.getPredictedMatrix(), missingInstList, numOfParallelPCs, testMOA.getMoaReader());
					ColdStartCAAvgClassAccAndExecTimeForPortfolio[benchIndexTemp][0] = moaPerf3PColdStart.getAvgCA();
					ColdStartCAAvgClassAccAndExecTimeForPortfolio[benchIndexTemp][1] = moaPerf3PColdStart.getTimeCA();
					System.out.println(" << COLD START: "+dataS+" >> PORTFOLIO@"+numOfParallelPCs+" - AvgCA3P = "+ColdStartCAAvgClassAccAndExecTimeForPortfolio[benchIndexTemp][0]
							+" - Time="+ColdStartCAAvgClassAccAndExecTimeForPortfolio[benchIndexTemp][1]);						
				}
				
				// Increment after each test case so that row benchIndexTemp lines up with the
				// position of rs in resultList.
				benchIndexTemp++;
				
				}
			}
		}
		
		if(arsType == ARSType.MatrixCompletion) {
			resultCSVfilename += "-"+nnType+"-kNN"+kNNVal+"-sim"+similarityType+"-pred"+predictionType+"-"+todayDate+".csv";
			// write the results into a CSV file
			SATMatrixCF.writeResultCSVFilesForMOA(outFolder, resultCSVfilename, 
				resultList, UVkVal, ndcgKList,
				CAAvgClassAccAndExecTime,
				CAAvgClassAccAndExecTimeForPortfolio,		
				numOfParallelPCs, numOfDifferentBenchPerPercent);
		} else if(arsType == ARSType.ColdStart) {
			// The prefix already ends in "ColdStart-", so the name reads like
			// "ResMOA-ColdStart--CS-InstanceBasedKNN-kNN10-simCosine-predProximity-" followed by
			// the timestamp and ".csv".
			resultCSVfilename += "-CS-"+nnType+"-kNN"+kNNVal+"-sim"+similarityType+"-pred"+predictionType+"-"+todayDate+".csv";
			SATMatrixCF.writeResultCSVFilesForMOA(outFolder, resultCSVfilename, 
					resultList, UVkVal, ndcgKList,
					ColdStartCAAvgClassAccAndExecTime,
					ColdStartCAAvgClassAccAndExecTimeForPortfolio,		
					numOfParallelPCs, numOfDifferentBenchPerPercent);
		}
	}

}
