/*
 * Runs one algorithm-selection experiment for a single application domain and records how well
 * predicted matrices match the full ones. The constructor copies the domain's file lists and sizes
 * from the static Params settings and creates a timestamped output folder. It then builds the
 * selector, the matrix-completion method and the cold-start method from Params. run() loops over
 * datasets, remove percentages and bench indexes, loading each incomplete bench matrix through a
 * Domain and passing it to solve(), which applies the selector, writes the completed matrix and
 * scores it. Each Result goes into the static resultList, and per-bench value/runtime rows are
 * filled so that writeCompleteResults can pick a domain-specific CSV writer at the end.
 */
package fr.inria.cf.test;

import fr.inria.cf.analyse.NDCG;
import fr.inria.cf.coldstart.ColdStartMethod;
import fr.inria.cf.coldstart.ColdStartType;
import fr.inria.cf.coldstart.ENCOGNeuralNetwork;
import fr.inria.cf.coldstart.SVRlibsvmV2;
import fr.inria.cf.dao.ReadDataFiles;
import fr.inria.cf.domain.ApplicationDomain;
import fr.inria.cf.domain.BBOBDomain;
import fr.inria.cf.domain.CLSFDomain;
import fr.inria.cf.domain.CSPDomain;
import fr.inria.cf.domain.Domain;
import fr.inria.cf.domain.HTDomain;
import fr.inria.cf.domain.MOADomain;
import fr.inria.cf.domain.SATDomain;
import fr.inria.cf.domain.WFDomain;
import fr.inria.cf.main.ARSAlgorithmSelector;
import fr.inria.cf.main.ARSType;
import fr.inria.cf.mcompletion.CofiRank;
import fr.inria.cf.mcompletion.EvaluationMetric;
import fr.inria.cf.mcompletion.MatrixCompletionMethod;
import fr.inria.cf.mcompletion.MatrixCompletionType;
import fr.inria.cf.mcompletion.NaiveBayes;
import fr.inria.cf.mcompletion.NearestNeighbour;
import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.object.SATMatrixCF;
import fr.inria.cf.solution.Result;

import java.io.File;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ARSTester extends TestDomain{
	
	private SATMatrixCF satMatrixCF;
	
	/**
	 * Static, so every instance shares it; the constructor replaces it with an empty list, so
	 * building a second tester drops the results gathered by the first.
	 */
	public static ArrayList<Result> resultList;
	
	//     files ----------------------------
	private String[] datasetFiles;
	private String[] featureFiles;
	
	//     parameters of the experiment -----
	private int[] numOfAlgorithms;
	private int[] numOfInstances;
	private int[] numOfFeatures;
	
	private double[] removePercentList;
	private int numOfDifferentBenchPerPercent; // number of different bench for each (SAT_Data_Set,Remove_percent)
	/**
	 * Sizes the four value/runtime arrays allocated in run(), so it must equal the number of
	 * benches run() actually visits.
	 */
	private int numOfTestCases;
	
	// timestamp of the experiment, so that result folders are different each time
	private String uniqueFolderFileNamePart;
	
	// other parameters -----------------------
	private String outFolder = "_results/";
	/**
	 * Assigned only in writeCompleteResults; it stays null until then, and also if the completion
	 * type matches none of its branches.
	 */
	private String resultCSVfilename;
	
	// parameter settings of the main experiment
	private static Params arsParams;
	
	private ApplicationDomain appDomain;
	
	//  comparing object instances ------------------------------
	private ARSAlgorithmSelector ars;
	private MatrixCompletionMethod mComplMethod;
	private ColdStartMethod cStartMethod;
	
	/**
	 * The order of calls matters: setProblemSpecificParams must come first because it sets
	 * outFolder, which the CofiRank method receives, and numOfFeatures, which the cold-start
	 * methods read at index 0.
	 */
	public ARSTester(ApplicationDomain appDomain){
		this.appDomain = appDomain;
		
		// obtain unique file/folder names
		Date today = new Date();
		// Gives a day-month-year-hour-minute-second stamp, so two testers built within the same
		// second share a folder and CSV name part.
		Format formatter = new SimpleDateFormat("ddMMyyyyHHmmss"); 
		uniqueFolderFileNamePart = formatter.format(today);
		
		setProblemSpecificParams(appDomain);
		
		ars = new ARSAlgorithmSelector(Params.arsType);
		
		mComplMethod = setMatrixCompletionMethod();
		
		cStartMethod = setColdStartMethod();
		
		Params.setSVMParams();
		
		// Resets the shared static result list for this experiment.
		resultList = new ArrayList<Result>();
	}
	
	/**
	 * Scans the matrix row by row and returns the (row, column) pair of every entry equal to -99,
	 * the marker for a removed entry. For [[1,-99],[-99,3]] it returns [0,1] then [1,0]. A matrix
	 * with no markers gives an empty list.
	 */
	public ArrayList<int[]> calculatePredictedIJList(MatrixCF benchMatrixCF)
	{
		ArrayList<int []> predictedIJList = new ArrayList<int []>();
		for (int i=0; i<benchMatrixCF.getNumOfRows(); i++)
		{
			for (int j=0; j<benchMatrixCF.getNumOfColumns(); j++)
			{
				// Exact double comparison, so only entries stored as exactly -99 count as missing.
				if (benchMatrixCF.getMatrix()[i][j] == -99)
				{
					predictedIJList.add(new int [] {i,j});
				}
			}
		}
		return predictedIJList;
	}
	
	/**
	 * Completes one bench matrix and scores it against the full matrix. The selector fills
	 * inputMatrixCF (with featureMatrix for cold start), the rank matrix is corrected and written
	 * to outFolder, and then the error metrics are computed only over the positions that were -99
	 * in the input. NDCG values are computed per k in ndcgKList. Everything is packed into a
	 * Result together with both matrices and the rating range.
	 */
	public Result solve(MatrixCF inputMatrixCF, MatrixCF originalFullMatrixCF, 
			double [][]featureMatrix, ARSAlgorithmSelector ars, 
			MatrixCompletionMethod mComplMethod, ColdStartMethod cStartMethod,
			int ndcgKList[], String benchFilename, String outFolder)
	{
		double [][] originalFullMatrix = null;
		
		double rMin = 0.0;
		double rMax = 0.0;
		
		double mae = 0.0;
		double nmae = 0.0;
		double rmse = 0.0;
		double trueRatio = 0.0;
		double [] ndcgkVals = new double [ndcgKList.length];
		
		// get the original full cf matrix, to evaluate the predicted matrix
		originalFullMatrix = originalFullMatrixCF.getMatrix();
			
		// The overall minimum and maximum of the full matrix give the rating range that NMAE
		// normalises by.
		rMin = originalFullMatrixCF.getOverallMinEntry();
		rMax = originalFullMatrixCF.getOverallMaxEntry();
		
		double [][] resultMatrix = ars.apply(inputMatrixCF, featureMatrix, mComplMethod, cStartMethod).getMatrix();
		
		// correct rank matrix
		resultMatrix = SATMatrixCF.correctRankMatrix(resultMatrix);
		
		// write result matrix to a file
		String resultFilename = benchFilename.substring(0,benchFilename.indexOf(".txt"))+"-recommend";
		MatrixCF.writeMatrixIntoAFile(outFolder+"/"+resultFilename+".txt", resultMatrix);
		
		// evaluate the learning methods
		ArrayList<int[]> predictedIJList = calculatePredictedIJList(inputMatrixCF);
		mae = EvaluationMetric.MeanAbsoluteError(resultMatrix, originalFullMatrix, predictedIJList);
		nmae = EvaluationMetric.NormalizedMeanAbsoluteError(resultMatrix, originalFullMatrix, predictedIJList, rMin, rMax);	
		rmse = EvaluationMetric.RootMeanSquaredError(resultMatrix, originalFullMatrix, predictedIJList);
		trueRatio = EvaluationMetric.TruePredictionRatio(resultMatrix, originalFullMatrix, predictedIJList);
		
		// calculate ndcgk
		for (int nd=0; nd < ndcgKList.length; nd++)
			ndcgkVals[nd] = new NDCG().normalizedDiscountedGainK(originalFullMatrix, resultMatrix, ndcgKList[nd]);
		
		// A NaN MAE is only reported; the NaN is still stored in the Result.
		if (Double.isNaN(mae)){
			System.out.println("MAE is NaN !");
		}
		
		System.out.println("\n "+benchFilename);
		System.out.println("\n >> MAE = "+mae);
		System.out.println(" >> NMAE = "+nmae);
		System.out.println(" >> RMSE = "+rmse);
		System.out.println(" >> TR = "+trueRatio);
		for (int nd=0; nd < ndcgKList.length; nd++)
			System.out.println(" >> NDCGK (k="+ndcgKList[nd]+") = "+ndcgkVals[nd]);
		
		// for checking algorithm selection
		SATMatrixCF.getTheBestAlgorithmArrForEachInstanceBasedOnAResultMatrix(resultMatrix);
		
		Result rs = new Result(originalFullMatrix, resultMatrix, mae, nmae, rmse, trueRatio, ndcgkVals, rMin, rMax, benchFilename);
		
		return rs;
	}

	
/********************************************************************************************************/	
	public void setProblemSpecificParams(ApplicationDomain appDomain){
		// A null domain terminates the whole JVM rather than throwing.
		if (appDomain == null)
		{
			System.out.println(" >> ApplicationDomain is null ! Exiting...");
			System.exit(-1);
		}
		if (appDomain == ApplicationDomain.SAT)
		{
			datasetFiles = Params.satDatasetFiles;
			featureFiles = Params.satFeatureFiles;
			numOfAlgorithms = Params.satNumOfAlgorithms;
			numOfInstances = Params.satNumOfInstances;
			numOfFeatures = Params.satNumOfFeatures;
			removePercentList = Params.satRemovePercentList;
			numOfDifferentBenchPerPercent = 10;
		}
		else
		if (appDomain == ApplicationDomain.BBOB)
		{
			datasetFiles = Params.bbobDatasetFiles;
			featureFiles = Params.bbobFeatureFiles;
			numOfAlgorithms = Params.bbobNumOfAlgorithms;
			numOfInstances = Params.bbobNumOfInstances;
			numOfFeatures = Params.bbobNumOfFeatures;
			removePercentList = Params.bbobRemovePercentList;
			numOfDifferentBenchPerPercent = 10;
		}
		else
		if (appDomain == ApplicationDomain.CSP)
		{
			datasetFiles = Params.cspDatasetFiles;
			featureFiles = Params.cspFeatureFiles;
			numOfAlgorithms = Params.cspNumOfAlgorithms;
			numOfInstances = Params.cspNumOfInstances;
			numOfFeatures = Params.cspNumOfFeatures;
			removePercentList = Params.cspRemovePercentList;
			numOfDifferentBenchPerPercent = 10;
		}
		else
		if (appDomain == ApplicationDomain.MOA)
		{
			datasetFiles = Params.moaDatasetFiles;
			featureFiles = Params.moaFeatureFiles;
			numOfAlgorithms = Params.moaNumOfAlgorithms;
			numOfInstances = Params.moaNumOfInstances;
			numOfFeatures = Params.moaNumOfFeatures;
			removePercentList = Params.moaRemovePercentList;
			numOfDifferentBenchPerPercent = 10;
		}
		else
		if (appDomain == ApplicationDomain.HT)
		{
			datasetFiles = Params.htDatasetFiles;
			featureFiles = Params.htFeatureFiles;
			numOfAlgorithms = Params.htNumOfAlgorithms;
			numOfInstances = Params.htNumOfInstances;
			numOfFeatures = Params.htNumOfFeatures;
			removePercentList = Params.htRemovePercentList;
			numOfDifferentBenchPerPercent = 10;
		}
		else
		if (appDomain == ApplicationDomain.CLSF)
		{
			datasetFiles = Params.clsfDatasetFiles;
			featureFiles = Params.clsfFeatureFiles;
			numOfAlgorithms = Params.clsfNumOfAlgorithms;
			numOfInstances = Params.clsfNumOfInstances;
			numOfFeatures = Params.clsfNumOfFeatures;
			removePercentList = Params.clsfRemovePercentList;
			numOfDifferentBenchPerPercent = 5;
		}
		else
		if (appDomain == ApplicationDomain.WF)
		{
			datasetFiles = Params.wfDatasetFiles;
			featureFiles = Params.wfFeatureFiles;
			numOfAlgorithms = Params.wfNumOfAlgorithms;
			numOfInstances = Params.wfNumOfInstances;
			numOfFeatures = Params.wfNumOfFeatures;
			removePercentList = Params.wfRemovePercentList;
			numOfDifferentBenchPerPercent = 10;
		}
		else
		{
			System.out.println(" >> Undefined ApplicationDomain: "+appDomain.toString()+" ! Exiting...");
			System.exit(-1);
		}
		
		
		
		// Replaces the default folder with a per-domain subfolder; the method-specific part and
		// the timestamp are appended below.
		outFolder = "_results/"+"_"+appDomain.toString()+"/";
		if (Params.arsType == ARSType.MatrixCompletion){
			// One test case per (dataset, percentage, bench), e.g. 2 datasets × 3 percentages × 10
			// benches = 60 rows.
			numOfTestCases = datasetFiles.length*removePercentList.length*numOfDifferentBenchPerPercent;
			
			if (Params.mComlType == MatrixCompletionType.NearestNeighbour){
				// This name has no trailing slash, unlike the other branches; solve() inserts its
				// own "/" before the file name. The 100000 matches the neighbour count passed to
				// NearestNeighbour.
				outFolder += "100000NN-"+Params.nnType.toString()+"-"+
						Params.similarityType + "-" + Params.predictionType + "-" +
						uniqueFolderFileNamePart;
			}
			else
			if (Params.mComlType == MatrixCompletionType.CofiRank){
				// "REGRESSION" and "dim10" repeat literals passed to CofiRank in
				// setMatrixCompletionMethod and used in the CSV name, so they must be changed
				// together.
				outFolder += "CofiRank-REGRESSION-dim10-"+uniqueFolderFileNamePart+"/";
			}
			else
			if (Params.mComlType == MatrixCompletionType.NaiveBayes || Params.mComlType == MatrixCompletionType.NaiveBayesWeighted){
				outFolder += Params.mComlType.toString()+"-"+uniqueFolderFileNamePart+"/";
			}
		}
		else
		if (Params.arsType == ARSType.ColdStart){
			// Cold start always counts 10 benches per percentage, even for CLSF, which matches
			// run() forcing numOfDifferentBenchPerPercent to 10 in this mode.
			numOfTestCases = datasetFiles.length*removePercentList.length*10;
			
			if (Params.mComlType == MatrixCompletionType.NearestNeighbour){
				outFolder += "ColdStart-"+Params.cStartType.toString()+"-"+
						100000+"NN-"+Params.nnType.toString()+"-"+
						Params.similarityType + "-" + Params.predictionType + "-" +
						uniqueFolderFileNamePart;
			}
			else
			if (Params.mComlType == MatrixCompletionType.CofiRank){
				outFolder += "ColdStart-CofiRank-"+Params.cStartType.toString()+"-REGRESSION-dim"+10+"-"+uniqueFolderFileNamePart+"/";
			}
			else
			if (Params.mComlType == MatrixCompletionType.NaiveBayes || Params.mComlType == MatrixCompletionType.NaiveBayesWeighted){
				outFolder += "ColdStart-"+Params.cStartType.toString()+"-"+Params.mComlType.toString()+"-"
						+uniqueFolderFileNamePart+"/";
			}
		}
		
		// create folder
		File file = new File(outFolder);
		// An existing folder is only reported, so files written into it replace any with the same
		// names.
		if (file.exists()){
			System.out.println(outFolder+" already exists !!");
		}
		else{
			// mkdirs also creates the missing parent folders such as "_results/".
			boolean success = file.mkdirs();
			if (!success) {
				System.out.println(outFolder+" folder could not be created !!");
				System.exit(-1);
			}
		}
	}
	
	/**
	 * Builds the cold-start learner chosen by Params.cStartType, sized by the feature count of the
	 * first dataset only. It returns null for any other type, which is acceptable only while the
	 * selector does not need a cold-start method.
	 */
	private ColdStartMethod setColdStartMethod(){
		ColdStartMethod cStartMethod = null;
		
		// cold start method
		if (Params.cStartType == ColdStartType.NeuralNetwork){
			cStartMethod = new ENCOGNeuralNetwork(
					Params.neuralNetType, 
					1000, 
					4, 
					0.7,
					Params.kSVDTruncationVal,
					numOfFeatures[0]);
		}
		else
		if (Params.cStartType == ColdStartType.SVM){
			cStartMethod = new SVRlibsvmV2(Params.kSVDTruncationVal,
					numOfFeatures[0],
					Params.svmParam);
		}
		
		return cStartMethod;
	}
	
	/**
	 * Builds the completion method chosen by Params.mComlType and returns null for any other type.
	 * NaiveBayes and NaiveBayesWeighted both produce the same NaiveBayes object here.
	 */
	private MatrixCompletionMethod setMatrixCompletionMethod()
	{
		MatrixCompletionMethod mComplMethod = null;
		
		// matrix completion method
		if (Params.mComlType == MatrixCompletionType.NearestNeighbour){
			// The 100000 here must stay in step with the literal used in the folder and CSV names.
			mComplMethod = new NearestNeighbour(100000, Params.nnType, Params.similarityType, Params.predictionType);
		}
		else
		if (Params.mComlType == MatrixCompletionType.CofiRank){
			// Receives outFolder, so it depends on setProblemSpecificParams having already run.
			mComplMethod = new CofiRank("default.cfg", "WEAK", outFolder, 10, "REGRESSION", 5, 5);
		}
		else
		if (Params.mComlType == MatrixCompletionType.NaiveBayes || Params.mComlType == MatrixCompletionType.NaiveBayesWeighted){
			mComplMethod = new NaiveBayes();
		}
		
		return mComplMethod;
	}
	
	/**
	 * Maps the current application domain to its Domain loader for the given CSV file. MOA is the
	 * only domain that also needs sizes, taken from the first entries of numOfAlgorithms and
	 * numOfInstances. Unknown domains end the process.
	 */
	public Domain constructDomain(String csvFilename)
	{
		Domain domain = null;
		
		if (appDomain == ApplicationDomain.SAT)
		{
			domain = new SATDomain(csvFilename);
		}
		else
		if (appDomain == ApplicationDomain.BBOB)
		{
			domain = new BBOBDomain(csvFilename);
		}
		else
		if (appDomain == ApplicationDomain.CSP)
		{
			domain = new CSPDomain(csvFilename);
		}
		else
		if (appDomain == ApplicationDomain.MOA)
		{
			domain = new MOADomain(csvFilename, numOfAlgorithms[0], numOfInstances[0]);
		}
		else
		if (appDomain == ApplicationDomain.HT)
		{
			domain = new HTDomain(csvFilename);
		}
		else
		if (appDomain == ApplicationDomain.CLSF)
		{
			domain = new CLSFDomain(csvFilename);
		}
		else
		if (appDomain == ApplicationDomain.WF)
		{
			domain = new WFDomain(csvFilename);
		}
		else
		{
			System.out.println("  >> Unknown ApplicationDomain: "+appDomain.toString()+" ! Exiting...");
			System.exit(-1);
		}
		
		return domain;
	}
	
	/**
	 * Chooses the CSV name from the experiment type and method settings, then calls the writer for
	 * the domain. SAT and CSP share writeResultCSVFiles, and HT, CLSF and WF share
	 * writeResultCSVFilesForHT. Matrix-completion runs pass the general value/runtime arrays, and
	 * cold-start runs pass the cold-start arrays. The literal 3 must match the portfolio size used
	 * in run().
	 */
	public void writeCompleteResults(double [][] valueAndRunTime, double [][] valueAndRunTimeForPortfolio,
			double [][] ColdStartValueAndRunTime, double [][] ColdStartValueAndRunTimeForPortfolio){

		// obtain result csv filename
		if (Params.arsType == ARSType.MatrixCompletion)
		{
			if (Params.mComlType == MatrixCompletionType.NearestNeighbour)
				resultCSVfilename = appDomain.toString()+"-"+Params.nnType+"-kNN"+100000+"-sim"+
						Params.similarityType+"-pred"+Params.predictionType+"-"+uniqueFolderFileNamePart+".csv";
			else
			if (Params.mComlType == MatrixCompletionType.CofiRank)
				resultCSVfilename = appDomain.toString()+"-CofiRank-"+"REGRESSION"+"-"+10+"-"+uniqueFolderFileNamePart+".csv";
			else
			if (Params.mComlType == MatrixCompletionType.NaiveBayes || Params.mComlType == MatrixCompletionType.NaiveBayesWeighted)
				resultCSVfilename = appDomain.toString()+"-"+Params.mComlType.toString()+"-"+uniqueFolderFileNamePart+".csv";
			
			// write the complete results to a .csv file
			if (appDomain == ApplicationDomain.SAT) // SAT domain result
				SATMatrixCF.writeResultCSVFiles(
						outFolder, 
						resultCSVfilename, 
						resultList, 
						10,
						Params.ndcgKList,
						valueAndRunTime,
						valueAndRunTimeForPortfolio,
						3, // for portfolio
						numOfDifferentBenchPerPercent
						);
			else
			if (appDomain == ApplicationDomain.BBOB) // BBOB domain result
				SATMatrixCF.writeResultCSVFilesForBBOB(
						outFolder,
						resultCSVfilename,
						resultList,
						10,
						Params.ndcgKList,
						valueAndRunTime,
						valueAndRunTimeForPortfolio,
						3,
						numOfDifferentBenchPerPercent
						);
			else
			if (appDomain == ApplicationDomain.MOA) // MOA domain result
				SATMatrixCF.writeResultCSVFilesForMOA(
						outFolder,
						resultCSVfilename,
						resultList,
						10,
						Params.ndcgKList,
						valueAndRunTime,
						valueAndRunTimeForPortfolio,
						3,
						numOfDifferentBenchPerPercent
						);
			else
			if (appDomain == ApplicationDomain.CSP) // CSP domain result
				SATMatrixCF.writeResultCSVFiles(
						outFolder, 
						resultCSVfilename, 
						resultList, 
						10,
						Params.ndcgKList,
						valueAndRunTime,
						valueAndRunTimeForPortfolio,
						3, // for portfolio
						numOfDifferentBenchPerPercent
						);
			else
			if (appDomain == ApplicationDomain.HT) // HT domain result
				SATMatrixCF.writeResultCSVFilesForHT(
						outFolder, 
						resultCSVfilename, 
						resultList, 
						10,
						Params.ndcgKList,
						valueAndRunTime,
						valueAndRunTimeForPortfolio,
						3, // for portfolio
						numOfDifferentBenchPerPercent
						);
			else
			if (appDomain == ApplicationDomain.CLSF) // CLSF domain result
				SATMatrixCF.writeResultCSVFilesForHT(
						outFolder, 
						resultCSVfilename, 
						resultList, 
						10,
						Params.ndcgKList,
						valueAndRunTime,
						valueAndRunTimeForPortfolio,
						3, // for portfolio
						numOfDifferentBenchPerPercent
						);
			else
			if (appDomain == ApplicationDomain.WF) // WF domain result
				SATMatrixCF.writeResultCSVFilesForHT(
						outFolder, 
						resultCSVfilename, 
						resultList, 
						10,
						Params.ndcgKList,
						valueAndRunTime,
						valueAndRunTimeForPortfolio,
						3, // for portfolio
						numOfDifferentBenchPerPercent
						);
		}
		else
		if (Params.arsType == ARSType.ColdStart)
		{
			// Same naming scheme as above with the cold-start type and "-CS-" inserted, so the two
			// modes never share a file name.
			if (Params.mComlType == MatrixCompletionType.NearestNeighbour)
				resultCSVfilename = appDomain.toString()
									+"-"+Params.cStartType.toString()
									+"-CS-"+Params.nnType+"-kNN"	
									+100000
									+"-sim"+Params.similarityType
									+"-pred"+Params.predictionType
									+"-"+uniqueFolderFileNamePart
									+".csv";
			else
			if (Params.mComlType == MatrixCompletionType.CofiRank)
				resultCSVfilename = appDomain.toString()
									+"-"+Params.cStartType.toString()
									+"-CS-CofiRank"
									+"-"+"REGRESSION"
									+"-"+10
									+"-"+uniqueFolderFileNamePart
									+".csv";
			else
			if (Params.mComlType == MatrixCompletionType.NaiveBayes || Params.mComlType == MatrixCompletionType.NaiveBayesWeighted)
				resultCSVfilename = appDomain.toString()
									+"-"+Params.cStartType.toString()
									+"-CS-"+Params.mComlType.toString()
									+"-"+uniqueFolderFileNamePart
									+".csv";
			
			// write the complete results to a .csv file
			if (appDomain == ApplicationDomain.SAT) // SAT domain result
				SATMatrixCF.writeResultCSVFiles(
						outFolder, 
						resultCSVfilename, 
						resultList, 
						10,
						Params.ndcgKList,
						ColdStartValueAndRunTime,
						ColdStartValueAndRunTimeForPortfolio,
						3, // for portfolio
						numOfDifferentBenchPerPercent
						);
			else
			if (appDomain == ApplicationDomain.BBOB) // BBOB domain result
				SATMatrixCF.writeResultCSVFilesForBBOB(
						outFolder,
						resultCSVfilename,
						resultList,
						10,
						Params.ndcgKList,
						ColdStartValueAndRunTime,
						ColdStartValueAndRunTimeForPortfolio,
						3,
						numOfDifferentBenchPerPercent
						);
			else
			if (appDomain == ApplicationDomain.MOA) // MOA domain result
				SATMatrixCF.writeResultCSVFilesForMOA(
						outFolder,
						resultCSVfilename,
						resultList,
						10,
						Params.ndcgKList,
						ColdStartValueAndRunTime,
						ColdStartValueAndRunTimeForPortfolio,
						3,
						numOfDifferentBenchPerPercent
						);
			else
			if (appDomain == ApplicationDomain.CSP) // CSP domain result
				SATMatrixCF.writeResultCSVFiles(
						outFolder, 
						resultCSVfilename, 
						resultList, 
						10,
						Params.ndcgKList,
						ColdStartValueAndRunTime,
						ColdStartValueAndRunTimeForPortfolio,
						3, // for portfolio
						numOfDifferentBenchPerPercent
						);
			else
			if (appDomain == ApplicationDomain.HT) // HT domain result
				SATMatrixCF.writeResultCSVFilesForHT(
						outFolder, 
						resultCSVfilename, 
						resultList, 
						10,
						Params.ndcgKList,
						ColdStartValueAndRunTime,
						ColdStartValueAndRunTimeForPortfolio,
						3, // for portfolio
						numOfDifferentBenchPerPercent
						);
			else
			if (appDomain == ApplicationDomain.CLSF) // CLSF domain result
				SATMatrixCF.writeResultCSVFilesForHT(
						outFolder, 
						resultCSVfilename, 
						resultList, 
						10,
						Params.ndcgKList,
						ColdStartValueAndRunTime,
						ColdStartValueAndRunTimeForPortfolio,
						3, // for portfolio
						numOfDifferentBenchPerPercent
						);
			else
			if (appDomain == ApplicationDomain.WF) // WF domain result
				SATMatrixCF.writeResultCSVFilesForHT(
						outFolder, 
						resultCSVfilename, 
						resultList, 
						10,
						Params.ndcgKList,
						ColdStartValueAndRunTime,
						ColdStartValueAndRunTimeForPortfolio,
						3, // for portfolio
						numOfDifferentBenchPerPercent
						);
		}
	}
	
	/**
	 * Visits benches in dataset, then percentage, then bench-index order, and benchIndexTemp gives
	 * each bench its own row in the value/runtime arrays. If the loops visit more benches than
	 * numOfTestCases, the array writes throw ArrayIndexOutOfBoundsException. The CSV is written
	 * once, after all benches are done.
	 */
	private void run()
	{
		// -------------------------------------------------------------------------------------
		
		int ds; // an index for 'datasetFiles'
		int tr; // an index for number of bench files for each <dataS,removePercent> pair 
		
		String benchFilename = null; // bench file name as String
		String originalFilename = null; // original full file
		
		MatrixCF inputMatrixCF = null;
		
		// One row per bench; each row is replaced by the two-element array returned by the Domain
		// calculation.
		double [][] valueAndRunTime = new double[numOfTestCases][2]; // average value and run time from the results
		double [][] valueAndRunTimeForPortfolio = new double[numOfTestCases][2];
		
		// for calculation of cold-start value and runtime
		ArrayList<Integer> missingInstList = null;
		if (Params.arsType == ARSType.ColdStart){
			missingInstList = new ArrayList<Integer>(); // list of missing instances
		}
		// Allocated in both modes so writeCompleteResults always receives arrays; the rows stay
		// zero outside cold start.
		double [][] ColdStartValueAndRunTime = new double[numOfTestCases][2]; // average value and run time from the results
		double [][] ColdStartValueAndRunTimeForPortfolio = new double[numOfTestCases][2];
		
		//-------------------------------------------------------------------------------------------------------
		int benchIndexTemp = 0;
		
		for (ds=0; ds<datasetFiles.length; ds++)
		{
			String dataS = datasetFiles[ds];
			
			// The same name serves as the Domain's CSV file and, without the extension, as the key
			// for loading the full matrix.
			originalFilename = dataS + ".csv";
			
			//construct the problem domain
			Domain domain = constructDomain(originalFilename);
			
			// Loaded once per dataset and reused as the reference for every bench and percentage.
			MatrixCF originalFullMatrixCF = domain.loadOriginalFullMatrixCF(dataS);
			
			for (double removePercent : removePercentList)
			{
				// Keeps the loop count equal to the 10 used when numOfTestCases was computed for
				// cold start.
				if (Params.arsType == ARSType.ColdStart)
					numOfDifferentBenchPerPercent = 10;
				
				// Bench indexes start at 1, and the Domain builds the file name from this value.
				for (tr=1; tr<=numOfDifferentBenchPerPercent; tr++)
				{
					// set the bench file name
					benchFilename = domain.getBenchFilename(dataS, removePercent, tr);
					
					inputMatrixCF = domain.loadBenchMatrixCF(benchFilename);
					
					// feature matrix of the selection problem (only used for cold start)
					double [][] featureMatrix = null;
					
					// load the feature matrix
					if (Params.arsType == ARSType.ColdStart){
						// Recomputed for each bench, since each bench can leave a different set of
						// columns empty.
						missingInstList = inputMatrixCF.getEmptyColumnList(); // missing instances
						// The feature file for this dataset is read with one row per input column
						// and numOfFeatures[ds] features each.
						featureMatrix = ReadDataFiles.readFeatureMatrixFile(
								featureFiles[ds], 
								inputMatrixCF.getNumOfColumns(),
								numOfFeatures[ds]);
					}
					
					// give bench to know the missing entry indices, solve the methods
					//and compare to the original cf,
					//calculate evaluation metric values and add to result instance
					Result rs = solve(inputMatrixCF, originalFullMatrixCF, featureMatrix,
									ars, mComplMethod, cStartMethod, 
									Params.ndcgKList, benchFilename, outFolder);
					// Results are appended in the same order as the rows of the value/runtime
					// arrays, which the CSV writers receive side by side.
					resultList.add(rs);
					
					// process the results in rs
					valueAndRunTime[benchIndexTemp] = domain.calculateValueAndRunTime(rs.getPredictedMatrix());
					// The 3 is the portfolio size and must match the 3 passed to the CSV writers.
					valueAndRunTimeForPortfolio[benchIndexTemp] = domain.calculateValueAndRunTimeForPortfolio(rs.getPredictedMatrix(), 3);
					
					if (Params.arsType == ARSType.ColdStart)
					{
						// Cold-start scores are restricted to the instances that were empty in
						// this bench.
						ColdStartValueAndRunTime[benchIndexTemp] = domain.calculateValueAndRunTimeForColdStart(rs.getPredictedMatrix(), missingInstList);
						ColdStartValueAndRunTimeForPortfolio[benchIndexTemp] = domain.calculateValueAndRunTimeForPortfolioForColdStart(rs.getPredictedMatrix(), missingInstList, 3);
					}
					
					// increment
					benchIndexTemp++;
				}
			}
		}
		
		// write the complete results to a .csv file
		writeCompleteResults(valueAndRunTime, valueAndRunTimeForPortfolio, ColdStartValueAndRunTime, ColdStartValueAndRunTimeForPortfolio);
	}
	/********************************************************************************************************/

	public SATMatrixCF getSatMatrixCF() {
		return satMatrixCF;
	}

	/**
	 * Returns the shared static list itself, so callers see later additions and any reset by a new
	 * constructor.
	 */
	public static ArrayList<Result> getResultList() {
		return resultList;
	}

	public String[] getDatasetFiles() {
		return datasetFiles;
	}

	public String[] getFeatureFiles() {
		return featureFiles;
	}

	public int[] getNumOfAlgorithms() {
		return numOfAlgorithms;
	}

	public int[] getNumOfInstances() {
		return numOfInstances;
	}

	public int[] getNumOfFeatures() {
		return numOfFeatures;
	}

	public double[] getRemovePercentList() {
		return removePercentList;
	}

	public int getNumOfDifferentBenchPerPercent() {
		return numOfDifferentBenchPerPercent;
	}

	public int getNumOfTestCases() {
		return numOfTestCases;
	}

	public String getUniqueFolderFileNamePart() {
		return uniqueFolderFileNamePart;
	}

	public String getOutFolder() {
		return outFolder;
	}

	public String getResultCSVfilename() {
		return resultCSVfilename;
	}

	public static Params getArsParams() {
		return arsParams;
	}

	public ApplicationDomain getAppDomain() {
		return appDomain;
	}

	public ARSAlgorithmSelector getArs() {
		return ars;
	}

	public MatrixCompletionMethod getmComplMethod() {
		return mComplMethod;
	}

	public ColdStartMethod getcStartMethod() {
		return cStartMethod;
	}
/********************************************************************************************************/	
	public static void main(String[] args) 
	{
		ApplicationDomain appDomain = ApplicationDomain.BBOB;
		
		ARSTester arsTester = new ARSTester(appDomain);
		
		new ARSAlgorithmSelector(Params.arsType);
		
		// run() relies on the folder, methods and counts that the constructor has just set up.
		arsTester.run();
	}
}
