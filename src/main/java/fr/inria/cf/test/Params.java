/*
 * Gathers the program-wide settings as static fields. These cover which recommender and
 * sub-methods to use, learning and evaluation parameters, and, for each benchmark family (MOA,
 * SAT, BBOB, CSP, HT, CLSF, workflow), its folders, file names and sizes. Within one family the
 * file-name and size arrays are parallel, so index i in each describes the same dataset. arsType
 * and kSVDTruncationVal are not final and can change at run time. svmParam is a final reference
 * whose fields stay at svm_parameter's defaults until setSVMParams fills them.
 */
package fr.inria.cf.test;

import fr.inria.cf.coldstart.ColdStartType;
import fr.inria.cf.coldstart.NeuralNetworkType;
import fr.inria.cf.main.ARSType;
import fr.inria.cf.mcompletion.MatrixCompletionType;
import fr.inria.cf.mcompletion.NearestNeighbourType;
import fr.inria.cf.mcompletion.PredictionMetricType;
import fr.inria.cf.mcompletion.SimilarityType;

import libsvm.svm_parameter;

public class Params {
	
	/**
	 * The only non-final selector here, so the chosen recommender can be switched at run time
	 * while the sub-method choices below stay fixed.
	 */
	public static ARSType arsType = ARSType.MatrixCompletion;		
	public static final MatrixCompletionType mComlType = MatrixCompletionType.NearestNeighbour;		
	public static final ColdStartType cStartType = ColdStartType.NeuralNetwork;
	public static final int kNNVal = 100000;
	public static final NearestNeighbourType nnType = NearestNeighbourType.InstanceBasedKNN;
	public static final SimilarityType similarityType = SimilarityType.Cosine;
	public static final PredictionMetricType predictionType = PredictionMetricType.Proximity;
	public static final String configFilename = "default.cfg";
	public static final int dimW = 10;
	public static final String cofiLoss = "REGRESSION";
	public static final int evalNdcgK = 5;
	public static final String generalisation = "WEAK";
	public static final boolean isUVNormalised = false;
	public static final int numOfLayers = 4;
	public static final int numOfMaxIterations = 1000;
	public static final double nnLearningRateAlpha = 0.2;
	public static final double momentum = 0.7;
	public static final NeuralNetworkType neuralNetType = NeuralNetworkType.ResillientPropagationWithTypeiRPROPp;
	/**
	 * Not final, unlike its neighbours, so callers may change the truncation rank while the
	 * program runs.
	 */
	public static int kSVDTruncationVal = 10;	
	/**
	 * One object shared by every user of Params, so a change made to its fields through one caller
	 * is seen by all others.
	 */
	public static final svm_parameter svmParam = new svm_parameter();    
	public static final String csvOriginalFolder = "csvOriginal";
	public static final int kFoldVal = 10;
	/**
	 * The cut-offs at which NDCG is reported; the single evalNdcgK value of 5 is among them.
	 */
	public static final int[] ndcgKList = new int[] {1,3,5,10};
	public static final int numOfParallelPCs = 3;
	public static final int UVkVal = 10;
	
	// moa dataset:
    public static final String moaMatrixComplBenchFolder = "data-MOA-transpose/"; 
	public static final String moaColdStartBenchFolder = 
			"data-MOA-transpose-ColdStart-10Fold-Perc/";
	public static final String[] moaDatasetFiles = new String[] {"MOA-Partitioned-DSC"};	
	public static final String[] moaFeatureFiles = new String[] {"MOA-features.txt"};
	/**
	 * One MOA dataset with 15 algorithms, 3600 instances and 7 features, each value at index 0 of
	 * its array.
	 */
	public static final int[] moaNumOfAlgorithms = new int[] {15};
	public static final int[] moaNumOfInstances = new int[] {3600};
	public static final int[] moaNumOfFeatures = new int[] {7};
	/**
	 * Nine removal fractions from 0.1 to 0.9; every family uses this same list except the workflow
	 * one.
	 */
	public static final double[] moaRemovePercentList = new double[] {0.1,0.2,0.3,0.4,0.5,
		0.6,0.7,0.8,0.9};
	public static final int moaNumOfDifferentBenchPerPercent = 10;
	
	// sat dataset:
	public static final String satDataSetFolder = "E:/_DELLNtb-Offce/_Eclipse Helios/" + 
			"WorkSpaceINRIA/CFbasedPortfolioSelection/dataset/";
	public static final String satMatrixComplBenchFolder = "E:/_DELLNtb-Offce/_Eclipse Helios/" + 
			"WorkSpaceINRIA/CFbasedPortfolioSelection/data/";
	/**
	 * Same path as satMatrixComplBenchFolder, so matrix-completion and cold-start SAT files share
	 * one folder; the BBOB pair below does the same.
	 */
	public static final String satColdStartBenchFolder = "E:/_DELLNtb-Offce/_Eclipse Helios/" + 
			"WorkSpaceINRIA/CFbasedPortfolioSelection/data/";	
	/**
	 * Six datasets, two phases times three categories. Index i here lines up with satFeatureFiles,
	 * satNumOfAlgorithms, satNumOfInstances and satNumOfFeatures, so index 2 is the phase-1 random
	 * set with 42 algorithms, 600 instances and 54 features.
	 */
	public static final String[] satDatasetFiles = new String[] {
		"SAT2011-phase1-results-REMOVED-APPLICATION", "SAT2011-phase1-results-REMOVED-CRAFTED", 
		"SAT2011-phase1-results-REMOVED-RANDOM", "SAT2011-phase2-results-REMOVED-APPLICATION", 
		"SAT2011-phase2-results-REMOVED-CRAFTED", "SAT2011-phase2-results-REMOVED-RANDOM"};
	/**
	 * Phase 1 and phase 2 of a category share one feature file, so entries 0 and 3, 1 and 4, and 2
	 * and 5 are equal.
	 */
	public static final String[] satFeatureFiles = new String[] {
		"SAT2011Competition-APP-features.txt", "SAT2011Competition-CRF-features.txt", 
		"SAT2011Competition-RND-features.txt", "SAT2011Competition-APP-features.txt", 
		"SAT2011Competition-CRF-features.txt", "SAT2011Competition-RND-features.txt"};
	public static final int[] satNumOfAlgorithms = new int[] {67,52,42,26,24,14};
	public static final int[] satNumOfInstances = new int[] {300,300,600,300,300,600};
	public static final int[] satNumOfFeatures = new int[] {54,54,54,54,54,54};
	public static final double[] satRemovePercentList = new double[] {0.1,0.2,0.3,0.4,0.5,
		0.6,0.7,0.8,0.9};
	public static final int satNumOfDifferentBenchPerPercent = 10;
	
	// bbob dataset:
	public static final String bbobMatrixComplBenchFolder = "E:/_DELLNtb-Offce/_Eclipse Helios/" + 
			"WorkSpaceINRIA/CFbasedPortfolioSelection/data/";
	public static final String bbobColdStartBenchFolder = "E:/_DELLNtb-Offce/_Eclipse Helios/" +
			"WorkSpaceINRIA/CFbasedPortfolioSelection/data/";
	public static final String[] bbobDatasetFiles = new String[] {"BBOB-2012-25x144-Ert-R123"};
	public static final String[] bbobFeatureFiles = new String[] {"BBOB-144-descriptiveFeatures.txt"};
	public static final int[] bbobNumOfAlgorithms = new int[] {25};
	/**
	 * 144 instances = 24 benchmark functions × 6 dimensions, matching bbobNumOfBenchFunctions and
	 * bbobNumOfDimensions below.
	 */
	public static final int[] bbobNumOfInstances = new int[] {144};
	public static final int[] bbobNumOfFeatures = new int[] {9};
	public static final int bbobNumOfBenchFunctions = 24;
	/**
	 * The same trial count of 15 that ExtractFullBBOBFeatures.main uses when expanding the BBOB
	 * feature table.
	 */
	public static final int bbobNumOfTrials = 15;
	public static final int bbobNumOfDimensions = 6;
	public static final double[] bbobRemovePercentList = new double[] {0.1,0.2,0.3,0.4,0.5,
		0.6,0.7,0.8,0.9};
	public static final int bbobNumOfDifferentBenchPerPercent = 10;
	public static final double bbobTargetFunctionValue = 1e-8;
	
	// csp dataset
	public static final String cspDataSetFolder = "E:/_DELLNtb-Offce/_Eclipse Helios/" + 
			"WorkSpaceINRIA/CFbasedPortfolioSelection/dataset/";
	public static final String cspMatrixComplBenchFolder = "data-CSP-transpose/";
	public static final String cspColdStartBenchFolder = 
			"data-CSP-transpose-ColdStart-10Fold-Perc/";
	/**
	 * Four CSP datasets whose sizes are read by index, so index 1 (C_kARYINT) has 22 algorithms,
	 * 1411 instances and 36 features.
	 */
	public static final String[] cspDatasetFiles = new String[] {"CPAI08-REMOVED-C_GLOBAL", 
		"CPAI08-REMOVED-C_kARYINT", "CPAI08-REMOVED-C_2ARYEXT", "CPAI08-REMOVED-C_NARYEXT"};
	public static final String[] cspFeatureFiles = new String[] {"CPAI08-REMOVED-C_GLOBAL-features.txt", 
		"CPAI08-REMOVED-C_kARYINT-features.txt", "CPAI08-REMOVED-C_2ARYEXT-features.txt", 
		"CPAI08-REMOVED-C_NARYEXT-features.txt"};	
	public static final int[] cspNumOfAlgorithms = new int[] {17,22,23,24};
	public static final int[] cspNumOfInstances = new int[] {548,1411,633,546};
	public static final int[] cspNumOfFeatures = new int[] {36,36,36,36};
	public static final double[] cspRemovePercentList = new double[] {0.1,0.2,0.3,0.4,0.5,
		0.6,0.7,0.8,0.9};
	public static final int cspNumOfDifferentBenchPerPercent = 10;
	
	// ht dataset:
    public static final String htMatrixComplBenchFolder = "data-HT-transpose/"; 
	public static final String htColdStartBenchFolder = 
			"data-HT-transpose-ColdStart-10Fold-Perc/";
	public static final String[] htDatasetFiles = new String[] {"product_all_withall", "tree_withall"};	
	public static final String[] htFeatureFiles = new String[] {"product_all_withall-features.txt", 
		"tree_withall-features.txt"};
	public static final int[] htNumOfAlgorithms = new int[] {108,144};
	public static final int[] htNumOfInstances = new int[] {109,113};
	/**
	 * The two HT datasets differ in feature count (70 and 79), so the feature size must be taken
	 * per index and not assumed shared.
	 */
	public static final int[] htNumOfFeatures = new int[] {70,79};
	public static final double[] htRemovePercentList = new double[] {0.1,0.2,0.3,0.4,0.5,
		0.6,0.7,0.8,0.9};
	public static final int htNumOfDifferentBenchPerPercent = 10;
	
	// clsf dataset
	public static final String clsfMatrixComplBenchFolder = "data-CLSF-transpose/";
	/**
	 * The 10 folds that CLSFBenchmarkCreator writes and CLSFDomain reads; cold start uses 10 folds
	 * here too, though clsfNumOfDifferentBenchPerPercent below is 5.
	 */
	public static final String clsfColdStartBenchFolder = 
			"data-CLSF-transpose-ColdStart-10Fold-Perc/";
	public static final String[] clsfDatasetFiles = new String[] {"CLSF-Avg10CV-scikit-sdata"};
	public static final String[] clsfFeatureFiles = new String[] {"CLSF-Avg10CV-features.txt"};	
	public static final int[] clsfNumOfAlgorithms = new int[] {60};
	public static final int[] clsfNumOfInstances = new int[] {24};
	public static final int[] clsfNumOfFeatures = new int[] {9};
	public static final double[] clsfRemovePercentList = new double[] {0.1,0.2,0.3,0.4,0.5,
		0.6,0.7,0.8,0.9};
	public static final int clsfNumOfDifferentBenchPerPercent = 5;
	
	// workflow dataset:
	public static final String wfMatrixComplBenchFolder = "data-WF-transpose/";
	public static final String wfColdStartBenchFolder = "data-WF-transpose-ColdStart-10Fold-Perc/";
	public static final String[] wfDatasetFiles = new String[] {"WF-accuracy-Dec26AllTraining"};	
	public static final String[] wfFeatureFiles = new String[] {"WF-descriptiveFeatures.txt"};
	/**
	 * One workflow dataset with 16497 algorithms but only 117 instances and 29 features.
	 */
	public static final int[] wfNumOfAlgorithms = new int[] {16497};
	public static final int[] wfNumOfInstances = new int[] {117};
	public static final int[] wfNumOfFeatures = new int[] {29};
	/**
	 * Only three removal fractions, 0.5 to 0.7, unlike the nine used by the other families.
	 */
	public static final double[] wfRemovePercentList = new double[] {0.5,0.6,0.7};
	public static final int wfNumOfDifferentBenchPerPercent = 10;

	
	/**
	 * Configures the shared svmParam for epsilon-support-vector regression with an RBF kernel
	 * (gamma 0.2, C 1), probability estimates on, a 20000 MB kernel cache and stopping tolerance
	 * 0.0001. It must run before svmParam is handed to libsvm; running it again just rewrites the
	 * same values.
	 */
	public static void setSVMParams(){
		svmParam.probability = 1;
		svmParam.gamma = 0.2;
		svmParam.C = 1;
		svmParam.svm_type = svm_parameter.EPSILON_SVR;
		svmParam.kernel_type = svm_parameter.RBF;
		svmParam.cache_size = 20000;
		svmParam.eps = 0.0001;
	}
	


}
