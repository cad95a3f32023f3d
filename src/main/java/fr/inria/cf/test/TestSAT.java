/*
 * Evaluates algorithm recommendation on SAT solver performance data. For each dataset it loads the
 * solver run records and a full rank matrix. For each removal percentage and each bench (a trial
 * or a fold), it loads a partial matrix, has the algorithm selector fill it, and scores the
 * prediction against the full matrix with MAE, NMAE, RMSE, true-prediction ratio and NDCG@k. The
 * predicted matrix is then turned into per-instance best-solver picks and ranked solver lists, and
 * these are scored by solved-instance count and total run time against the run records.
 * setDomainSpecificElements must run for a dataset before that dataset's scoring, since the
 * scoring reads performanceDB and satMatrixCF. Each Result goes into the static resultList, which
 * the final CSV write consumes.
 */
package fr.inria.cf.test;

import fr.inria.cf.analyse.NDCG;
import fr.inria.cf.coldstart.ColdStartMethod;
import fr.inria.cf.coldstart.ColdStartType;
import fr.inria.cf.coldstart.ENCOGNeuralNetwork;
import fr.inria.cf.coldstart.NeuralNetworkType;
import fr.inria.cf.coldstart.SVRlibsvmV2;
import fr.inria.cf.dao.ReadDataFiles;
import fr.inria.cf.main.ARSAlgorithmSelector;
import fr.inria.cf.main.ARSType;
import fr.inria.cf.mcompletion.EvaluationMetric;
import fr.inria.cf.mcompletion.MatrixCompletionMethod;
import fr.inria.cf.mcompletion.MatrixCompletionType;
import fr.inria.cf.mcompletion.NearestNeighbour;
import fr.inria.cf.mcompletion.NearestNeighbourType;
import fr.inria.cf.mcompletion.PredictionMetricType;
import fr.inria.cf.mcompletion.SimilarityType;
import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.object.SAT;
import fr.inria.cf.object.SATMatrixCF;
import fr.inria.cf.solution.Result;

import java.io.File;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import libsvm.svm_parameter;

/**
 * Test steps for the SAT domain.
 *  
 */
public class TestSAT extends TestDomain {
	
	/**
	 * Nearest-neighbour settings kept for the getters; of these, only nnType is read by the
	 * instance methods here, to name the recommendation output files.
	 */
	int kNNVal;
	NearestNeighbourType nnType;
	SimilarityType similarityType;
	PredictionMetricType predictionType;
	
	
	/**
	 * Solver run records for the dataset currently under test, replaced on every
	 * setDomainSpecificElements call and null before the first one.
	 */
	private ArrayList<SAT> performanceDB = null;
	private SATMatrixCF satMatrixCF;
	/**
	 * Static, so it is shared by all instances; the constructor assigns a new list, so building
	 * another TestSAT drops any results already collected.
	 */
	public static ArrayList<Result> resultList;

	
	
	public TestSAT(int kNNVal,
                    NearestNeighbourType nnType,
                    SimilarityType similarityType,
                    PredictionMetricType predictionType) {
		super();
		this.kNNVal = kNNVal;
		this.nnType = nnType;
		this.similarityType = similarityType;
		this.predictionType = predictionType;
		this.resultList = new ArrayList<Result>();
	}
	
	/**
	 * TestDomain specific member variables retrieved from original performance matrix.
	 */
	private void setDomainSpecificElements(String originalFilename) {
		
		// Reads the dataset's SAT run records, wraps them and builds the CF matrices here, so that
		// later calls to getSatMatrixCF see matrices already built for this dataset.
		ReadDataFiles rd = new ReadDataFiles(originalFilename);
		this.performanceDB = rd.readSATFile(); // SAT solver performance data set.
		this.satMatrixCF = new SATMatrixCF(performanceDB);
		satMatrixCF.createCFMatrices();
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

	public ArrayList<SAT> getPerformanceDB() {
		return performanceDB;
	}

	public SATMatrixCF getSatMatrixCF() {
		return satMatrixCF;
	}

	public static ArrayList<Result> getResultList() {
		return resultList;
	}

	/**
	 * Pairs each withheld instance index with the algorithm chosen for it, in list order; for
	 * example missingInstList [2, 5] with perInstanceBestAlgArr[2]=7 and [5]=1 gives
	 * [[2,7],[5,1]]. An empty list gives an empty result, and an index past the array end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public ArrayList<int[]> determineTheBestAlgorithmsForNewInstances(ArrayList<Integer> missingInstList, int[] perInstanceBestAlgArr){
		ArrayList<int[]> instanceBestAlgList = new ArrayList<int[]>();
		for (Integer instInx : missingInstList) {
			instanceBestAlgList.add(new int[]{instInx, perInstanceBestAlgArr[instInx]});
		}
		return instanceBestAlgList;
	}
	
	/**
	 * Collects the cells that the selector had to predict, so that solve scores only those; the
	 * scan is row by row, so a 2x2 bench whose only marked cell is [0][1] yields [[0,1]].
	 */
	public ArrayList<int[]> calculatePredictedIJList(MatrixCF benchMatrixCF){
		
		ArrayList<int[]> predictedIJList = new ArrayList<int[]>();
		for(int i = 0; i < benchMatrixCF.getNumOfRows(); i++) {
			for(int j = 0; j < benchMatrixCF.getNumOfColumns(); j++) {
				// -99.0 marks an entry missing from the bench matrix.
				if(benchMatrixCF.getMatrix()[i][j] == -99.0) {
					predictedIJList.add(new int[]{i,j});
				}
			}
		}
		return predictedIJList;
	}
	
	
	/**
	 * Gets the predicted matrix from the selector and writes it as text and CSV. It then scores
	 * only the cells missing from inputMatrixCF against originalFullMatrixCF, using the full
	 * matrix's overall minimum and maximum entries as the range for NMAE. NDCG is computed over
	 * the whole matrices, once for each k in ndcgKList.
	 */
	public Result solve(MatrixCF inputMatrixCF, MatrixCF originalFullMatrixCF, double[][] featureMatrix, ARSAlgorithmSelector ars, MatrixCompletionMethod mComplMethod, ColdStartMethod cStartMethod, int[] ndcgKList, String benchFilename, String outFolder) {

			double[][] originalFullMatrix = null;
			double rMin=0;
			double rMax=0;
			double mae = 0;
			double nmae = 0;
			double rmse = 0;
			double trueRatio = 0;
			double[] ndcgkVals = new double[ndcgKList.length];

			// 1. Apply recommendation for feasible execution time estimation.
			originalFullMatrix =  originalFullMatrixCF.getMatrix(); // original full matrix
			rMin = originalFullMatrixCF.getOverallMinEntry(); // get minth Rating
			rMax = originalFullMatrixCF.getOverallMaxEntry(); // get maxth Rating
			/* Call for Algorithm Selection system to get the predicted matrix. */
			double[][] resultMatrix = ars.apply(inputMatrixCF, featureMatrix, mComplMethod, cStartMethod).getMatrix();

			// 2. Write the output matrix (called as CF Matrix) into file with the bench filename.
			File file = new File(outFolder);
			// An existing folder is only reported, so later benches reuse it. If mkdirs fails, the
			// JVM exits with status -1.
			if(file.exists()){
				  System.out.println(outFolder + " already exists !!");
			}
			else{
				boolean success=file.mkdirs();
				if(!success){
					System.out.println(outFolder + " folder could not be created !!");
					System.exit(-1);
				}
			}
			// benchFilename must contain ".txt"; otherwise indexOf returns -1 and substring
			// throws. For example, "X-bench-0.1_tr1.txt" with SolverBasedKNN becomes
			// "X-bench-0.1_tr1-SolverBasedKNN-recommend".
			String resultFilename = benchFilename.substring(0,benchFilename.indexOf(".txt")) + "-"+ nnType + "-recommend";
			MatrixCF.writeMatrixIntoAFile(outFolder+"/"+resultFilename+".txt", resultMatrix);
			MatrixCF.writeMatrixIntoACSVFile(outFolder+"/"+resultFilename+".csv", resultMatrix);
			// 3. Calculate the MAE, NMAE, RMSE, TR and NDCGk values.
			ArrayList<int[]> predictedIJList = calculatePredictedIJList(inputMatrixCF);
			// All four metrics share the same cell list, so they are directly comparable for one
			// bench.
			mae = EvaluationMetric.MeanAbsoluteError(resultMatrix, originalFullMatrix, predictedIJList);
			nmae = EvaluationMetric.NormalizedMeanAbsoluteError(resultMatrix, originalFullMatrix, predictedIJList, rMin, rMax);
			rmse = EvaluationMetric.RootMeanSquaredError(resultMatrix, originalFullMatrix, predictedIJList);
			trueRatio = EvaluationMetric.TruePredictionRatio(resultMatrix, originalFullMatrix, predictedIJList);

			for(int nd = 0; nd < ndcgKList.length; nd++) {
				// Each k gets its own NDCG instance, comparing the ranking in the full matrix with
				// the ranking in the predicted matrix.
				ndcgkVals[nd] = new NDCG().normalizedDiscountedGainK(originalFullMatrix, resultMatrix, ndcgKList[nd]);
			}
			
			// temporarily check the MAE values.
			if (Double.isNaN(mae))
				System.out.println("MAE is NaN !");
			
			// Print the results onto the screen.
			System.out.println("\n "+benchFilename);
			System.out.println("\n >> MAE = "+mae);
			System.out.println(" >> NMAE = "+nmae);
			System.out.println(" >> RMSE = "+rmse);
			System.out.println(" >> TR = "+trueRatio);
			for(int nd = 0; nd < ndcgKList.length; nd++) {
				System.out.println(" >> NDCGK (k="+ndcgKList[nd]+") = "+ndcgkVals[nd]);
			}
			
			// 4. Choose the best algorithm for each instance.
			SATMatrixCF.getTheBestAlgorithmArrForEachInstanceBasedOnAResultMatrix(resultMatrix);
			
			// Bundles the matrices, every metric, the rating range and the bench name, so that the
			// CSV writer can work from resultList alone.
			return new Result(originalFullMatrix, resultMatrix, mae, nmae, rmse, trueRatio, ndcgkVals,
																									rMin, rMax, benchFilename);
	}
	
	public void coldStart() {
		
	}
	
	/**
	 * Holds the whole experiment setup as fixed settings. The timestamp, taken down to the second,
	 * goes into both the output folder name and the CSV name, so runs started in different seconds
	 * write to separate places.
	 */
	public static void main(String[] args) {
		
		Date today = new Date();
		Format formatter = new SimpleDateFormat("ddMMyyyyHHmmss");
		String todayDate = formatter.format(today);
		
		// 0. Legend
		ARSType arsType = ARSType.ColdStart;
		MatrixCompletionType mComlType = MatrixCompletionType.NearestNeighbour;
		ColdStartType cStartType = ColdStartType.SVM;
		
		int kNNVal = 10;
		NearestNeighbourType nnType = NearestNeighbourType.SolverBasedKNN;
		SimilarityType similarityType = SimilarityType.Cosine;
		PredictionMetricType predictionType = PredictionMetricType.Proximity;
		int numOfLayers = 4;
		int numOfMaxIterations = 1000;
		double nnLearningRateAlpha = 0.2;
		double momentum = 0.7;
		NeuralNetworkType neuralNetType = NeuralNetworkType.ResillientPropagationWithTypeiRPROPp;
		int kSVDTruncationVal = 5;
		// Settings for the SVR cold-start method; they are only used when cStartType is SVM.
		svm_parameter param = new svm_parameter();
		// default values
		param.probability = 1;
		param.gamma = 0.2;
		param.C = 1;
		// These are for training only.
		param.svm_type = 3;
		param.kernel_type = 2;
		param.cache_size = 20000.0;
		param.eps = 0.0001;

		
		// 1. Fixed parameters.
		String[] dataset = new String[]{	// domain
										"SAT2011-phase1-results-REMOVED-APPLICATION",			// 0
									  	"SAT2011-phase1-results-REMOVED-CRAFTED",				// 1
									  	"SAT2011-phase1-results-REMOVED-RANDOM",					// 2
									  	"SAT2011-phase2-results-REMOVED-APPLICATION",			// 3
									  	"SAT2011-phase2-results-REMOVED-CRAFTED",					// 4
									  	"SAT2011-phase2-results-REMOVED-RANDOM"
									  };
		// Nine removal fractions, from 0.1 to 0.9 in steps of 0.1.
		double[] removePercentList = new double[]{0.1,0.2,0.3,0.4,0.5,0.6,0.7,0.8,0.9}; //10%, ..., 80%, 90%
		int numOfDifferentBenchPerPercent = 10;
		int[] ndcgKList = new int[]{1, 3, 5, 10};
		// The number of features read per instance from the feature file; the same value is passed
		// to the cold-start method.
		int numFeatures = 54;
		String[] featureFiles = new String[]{// featureNum
										"SAT2011Competition-APP-features.txt",			// 0
									  	"SAT2011Competition-CRF-features.txt",			// 1
									  	"SAT2011Competition-RND-features.txt",			// 2
									  	"SAT2011Competition-APP-features.txt",			// 3
									  	"SAT2011Competition-CRF-features.txt",			// 4
									  	"SAT2011Competition-RND-features.txt"			// 5
									  };
		int kFoldVal = 10;
		
		// For a ColdStartType other than NeuralNetwork or SVM, this stays null and is passed on as
		// null to solve.
		ColdStartMethod cStartMethod = null;
		if (cStartType==ColdStartType.NeuralNetwork) {
			cStartMethod = new ENCOGNeuralNetwork(neuralNetType, numOfMaxIterations, numOfLayers, momentum, kSVDTruncationVal, numFeatures);
		}
		else if (cStartType==ColdStartType.SVM) {
			cStartMethod = new SVRlibsvmV2(kSVDTruncationVal, numFeatures, param);
		}
		

		// 2. Initialize.
		TestSAT 	testSAT = new TestSAT(kNNVal, nnType, similarityType,  predictionType);
		ARSAlgorithmSelector ars = new ARSAlgorithmSelector(arsType);
		MatrixCompletionMethod mComplMethod = new NearestNeighbour(kNNVal, nnType, similarityType, predictionType);
		// variables
		String benchFilename = null;
		String resultCSVfilename = "ResAn-", originalFilename = "", originalMatrixFile = "";
		// The folder name combines the kNN settings with the timestamp, so outputs from different
		// settings stay apart.
		String outFolder = "_results/"+kNNVal+"NN-"+nnType.toString()+"-"+similarityType+"-"+predictionType+"-"+todayDate;
		
		// For instance of performing the ColdStart approach.
		int numOfTestCases = dataset.length * removePercentList.length * numOfDifferentBenchPerPercent;
		// One row per bench: 6 datasets × 9 percentages × 10 benches = 540 rows, filled in order
		// by benchIndexTemp. The size is computed before the ColdStart branch reassigns
		// numOfDifferentBenchPerPercent, so kFoldVal must not exceed its initial value of 10.
		double[][] numOfSolvedAndExecTime = new double[numOfTestCases][2];
		double[][] numOfSolvedAndExecTimeForPortfolio = new double[numOfTestCases][2];
		int numOfParallelPCs = 3;
		int UVkVal = 10; // k value for the UV-decomposition or SVD based algorithms.
		int benchIndexTemp = 0;
		ArrayList<Integer> missingInstList = null;
		if(arsType == ARSType.ColdStart) {
			missingInstList = new ArrayList<Integer>();
			ArrayList<int[]> instanceBestAlgList = new ArrayList<int[]>();
		}

		// 3. Execute recommendation.
		// Input is a bench, output is a matrix.
		for(int ds = 0; ds < dataset.length ; ds++) {
			String dataS = dataset[ds];
			originalFilename = dataS+".csv";
			testSAT.setDomainSpecificElements("E:/_DELLNtb-Offce/_Eclipse Helios/WorkSpaceINRIA/CFbasedPortfolioSelection/dataset/"+originalFilename);
			// Inserts "-R123" just after "-REMOVED", which is 8 characters long; for example
			// "SAT2011-phase1-results-REMOVED-APPLICATION" becomes
			// "SAT2011-phase1-results-REMOVED-R123-APPLICATION".
			String dataSWithR123 = dataS.substring(0,dataS.indexOf("-REMOVED") + 8) + "-R123" + dataS.substring( dataS.indexOf("-REMOVED")+8 );
			// The full reference matrix is the bench with 0.0 removed from trial 1, and the double
			// 0.0 concatenates as "0.0".
			originalMatrixFile = dataSWithR123 + "-CPUTimeBased-rank-bench-"+0.0+"_tr1.txt";
			// 1. Use this matrix as a source file for the benches to be generated.
			MatrixCF originalFullMatrixCF = ReadDataFiles.staticLoadFromTxt("E:/_DELLNtb-Offce/_Eclipse Helios/WorkSpaceINRIA/CFbasedPortfolioSelection/data/"+originalMatrixFile);
			for(double removePercent: removePercentList) {
				// In cold start, each percentage runs one bench per fold.
				if(arsType == ARSType.ColdStart) // Coldstart (withholding a percentage of instances)
					numOfDifferentBenchPerPercent = kFoldVal;
				for(int tr = 1; tr <= numOfDifferentBenchPerPercent; tr++) {
					// get bench file... e.g.: "SAT2011-phase1-results-REMOVED-APPLICATION"
					dataSWithR123 = dataS.substring(0,dataS.indexOf("-REMOVED") + 8) + "-R123" + dataS.substring( dataS.indexOf("-REMOVED")+8 );
					if(arsType == ARSType.MatrixCompletion) // Matrix completion (withholding a percentage of elements)
						benchFilename = dataSWithR123+"-CPUTimeBased-rank-bench-"+removePercent+"_tr"+tr+".txt";
					else if(arsType == ARSType.ColdStart) // Coldstart (withholding a percentage of instances)
						benchFilename = dataSWithR123+"-CPUTimeBased-rank-coldStart-bench-kFold-"+kFoldVal+"-"+(tr-1)+"-"+removePercent+".txt";
					MatrixCF inputMatrixCF = ReadDataFiles.staticLoadFromTxt("E:/_DELLNtb-Offce/_Eclipse Helios/WorkSpaceINRIA/CFbasedPortfolioSelection/data/"+benchFilename);
					if(arsType == ARSType.ColdStart) {
						// The empty columns of the bench are the withheld instances, which the
						// cold-start score below is limited to.
						missingInstList = inputMatrixCF.getEmptyColumnList();
					}
					// load the file and read them as a target instance feature matrix.
					double[][] featureMatrix = null;
					if(arsType == ARSType.ColdStart)
						featureMatrix = ReadDataFiles.readFeatureMatrixFile("E:/_DELLNtb-Offce/_Eclipse Helios/WorkSpaceINRIA/CFbasedPortfolioSelection/"+featureFiles[ds], inputMatrixCF.getNumOfColumns(), numFeatures);
					
					// 2. Apply "Algorihm recommendation".
					Result rs = testSAT.solve(inputMatrixCF, originalFullMatrixCF, featureMatrix, ars, mComplMethod, cStartMethod, ndcgKList, benchFilename, outFolder);
					resultList.add(rs);

					// 3. Apply solver selection to select the best algorithm for each problem instance.
					int[] bestAlgPerInst = SATMatrixCF.getTheBestAlgorithmArrForEachInstanceBasedOnAResultMatrix(rs.getPredictedMatrix());
					// [0]: number of solved instances, [1]: total execution time.
					numOfSolvedAndExecTime[benchIndexTemp] = SATMatrixCF.calculateNumOfSolvedInstAndTotalExecTime(bestAlgPerInst, testSAT.getPerformanceDB());
					System.out.println(" << "+ dataS +" >> NumOfInstSolved = "+numOfSolvedAndExecTime[benchIndexTemp][0]+" (best="+testSAT.getSatMatrixCF().getNumOfSolvedInsByBestAlgSelection()+") TotalExecTime = "+numOfSolvedAndExecTime[benchIndexTemp][1]+"(best="+testSAT.getSatMatrixCF().getTotalExecTimeByBestAlgSelection()+")");
					
					// 4. Apply the ranked list of solvers for each instance.
					int[][] sortedDArr = SATMatrixCF.getPerformanceBasedSortedAlgInstArr(rs.getPredictedMatrix());
					// Scores the ranked solver lists as a portfolio that runs numOfParallelPCs
					// solvers side by side.
					numOfSolvedAndExecTimeForPortfolio[benchIndexTemp] = SATMatrixCF.calculateNumOfSolvedInstAndTotalExecTimeForPortfolioOpt(sortedDArr, testSAT.getPerformanceDB(), numOfParallelPCs);
					System.out.println(" << "+ dataS +" >> PORTFOLIO@"+numOfParallelPCs+" - NumOfInstSolved = "+numOfSolvedAndExecTimeForPortfolio[benchIndexTemp][0]+" TotalExecTime = "+numOfSolvedAndExecTimeForPortfolio[benchIndexTemp][1]);
					
					if(arsType == ARSType.ColdStart) {
						// Scores only the withheld instances, using the best-solver picks taken
						// from the full predicted matrix.
						ArrayList<int[]> csInstanceBestAlgList = testSAT.determineTheBestAlgorithmsForNewInstances(missingInstList, bestAlgPerInst);
						double[] csNumOfSolvedAndExecTime = SATMatrixCF.calculateNumOfSolvedInstAndTotalExecTimeForColdStart(csInstanceBestAlgList, testSAT.getPerformanceDB());
						System.out.println(" << ColdStart >> "+benchFilename+" : # Solved = "+csNumOfSolvedAndExecTime[0]+" (out of "+missingInstList.size()+") "+" - TotalExecTime = "+csNumOfSolvedAndExecTime[1]);
					}
					benchIndexTemp++;
				}
			}
			
		}
		
		// 4. Write the results into a CSV file for comparion.
		resultCSVfilename = resultCSVfilename+"-"+nnType+"-kNN"+kNNVal+"-sim"+similarityType+"-pred"+predictionType+"-"+todayDate+".csv";
		// numOfDifferentBenchPerPercent is passed with its final value, which in ColdStart is
		// kFoldVal, so the writer groups the results by that many benches per percentage.
		SATMatrixCF.writeResultCSVFiles(outFolder, resultCSVfilename, resultList, UVkVal, ndcgKList, numOfSolvedAndExecTime, numOfSolvedAndExecTimeForPortfolio, numOfParallelPCs, numOfDifferentBenchPerPercent);
		
	}
	
	
}
