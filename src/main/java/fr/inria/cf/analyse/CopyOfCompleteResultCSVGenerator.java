package fr.inria.cf.analyse;

import fr.inria.cf.dao.ReadDataFiles;
import fr.inria.cf.domain.ApplicationDomain;
import fr.inria.cf.domain.Domain;
import fr.inria.cf.mcompletion.EvaluationMetric;
import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.object.SATMatrixCF;
import fr.inria.cf.solution.Result;
import fr.inria.cf.test.ARSTester;
import fr.inria.cf.test.Params;

import java.util.ArrayList;

/**
 * Holds every Result in resultList and hands the value arrays to ARSTester.writeCompleteResults,
 * instead of writing rows one by one.
 */
public class CopyOfCompleteResultCSVGenerator {

	/**
	 * Instance of ARSTester
	 */
	private ARSTester arsTester;

	/**
	 * List of Result objects
	 */
	private ArrayList<Result> resultList;

	/**
	 * Constructor
	 * 
	 * @param appDomain
	 *            : application domain
	 */
	public CopyOfCompleteResultCSVGenerator(ApplicationDomain appDomain) {
		this.arsTester = new ARSTester(appDomain);
		arsTester.setProblemSpecificParams(appDomain);
		// the list ARSTester.writeCompleteResults writes out
		resultList = ARSTester.getResultList();
	}

	/**
	 * Generate and return the Result object of this test setup (e.g., the
	 * benchmark)
	 * 
	 * @param inputMatrixCF
	 *            : input matrix CF
	 * @param originalFullMatrixCF
	 *            : the original full matrix CF
	 * @param recommendedMatrixFile
	 *            : recommended matrix
	 */
	public Result generateResultObj(MatrixCF inputMatrixCF,
			MatrixCF originalFullMatrixCF, String recommendedMatrixFile,
			String resultOutFolder) {

		double[][] originalFullMatrix = null;
		double rMin = 0.0, rMax = 0.0; // Min and max values of entries
		double mae = 0.0, nmae = 0.0, rmse = 0.0;
		double trueRatio = 0.0;
		double ndcgkVals[] = new double[Params.ndcgKList.length];

		originalFullMatrix = originalFullMatrixCF.getMatrix();

		rMin = originalFullMatrixCF.getOverallMinEntry();
		rMax = originalFullMatrixCF.getOverallMaxEntry();

		double[][] resultMatrix = ReadDataFiles
				.staticLoadFromAlgorithmInstanceTxt(
						resultOutFolder + recommendedMatrixFile).getMatrix();

		// The metrics score only these predicted cells. NDCG compares the whole matrices.
		ArrayList<int[]> predictedIJList = arsTester
				.calculatePredictedIJList(inputMatrixCF);

		mae = EvaluationMetric.MeanAbsoluteError(resultMatrix,
				originalFullMatrix, predictedIJList);

		nmae = EvaluationMetric.NormalizedMeanAbsoluteError(resultMatrix,
				originalFullMatrix, predictedIJList, rMin, rMax);

		rmse = EvaluationMetric.RootMeanSquaredError(resultMatrix,
				originalFullMatrix, predictedIJList);

		trueRatio = EvaluationMetric.TruePredictionRatio(resultMatrix,
				originalFullMatrix, predictedIJList);

		for (int nd = 0; nd < Params.ndcgKList.length; nd++)
			ndcgkVals[nd] = new NDCG().normalizedDiscountedGainK(
					originalFullMatrix, resultMatrix, Params.ndcgKList[nd]);

		if (Double.isNaN(mae)) {
			System.out.println("MAE is NaN !");
		}

		System.out.println("\n " + recommendedMatrixFile);
		System.out.println("\n >> MAE = " + mae);
		System.out.println(" >> NMAE = " + nmae);
		System.out.println(" >> RMSE = " + rmse);
		System.out.println(" >> TR = " + trueRatio);
		for (int nd = 0; nd < Params.ndcgKList.length; nd++)
			System.out.println(" >> NDCGK (k=" + Params.ndcgKList[nd] + ")"
					+ " = " + ndcgkVals[nd]);

		SATMatrixCF
				.getTheBestAlgorithmArrForEachInstanceBasedOnAResultMatrix(resultMatrix);

		Result rs = new Result(originalFullMatrix, resultMatrix, mae, nmae,
				rmse, trueRatio, ndcgkVals, rMin, rMax, recommendedMatrixFile);
		return rs;
	}

	/**
	 * Generate and write the result in a CSV file
	 * 
	 * @param resultOutFolder
	 */
	public void generateResultCSV(String resultOutFolder) {

		Domain domain;
		String dataS, dsFilename, recommendedMatrixFile, benchFilename;
		MatrixCF inputMatrixCF, originalFullMatrixCF;

		// Wf application specific methods
		double[][] valueAndRunTime = new double[arsTester.getNumOfTestCases()][2];
		double[][] valueAndRunTimeForPortfolio = new double[arsTester
				.getNumOfTestCases()][2];

		// Row of the value arrays for the next bench; like the position in resultList it runs on
		// across datasets.
		int benchIndexTemp = 0;
		for (int ds = 0; ds < arsTester.getDatasetFiles().length; ds++) {

			dataS = arsTester.getDatasetFiles()[ds];
			dsFilename = dataS + ".csv";

			// Initialise the domain ...
			domain = arsTester.constructDomain(dsFilename);

			// Getting the Full Matrix CF
			originalFullMatrixCF = domain.loadOriginalFullMatrixCF(null);

			// Try with different test data
			inputMatrixCF = null;
			for (double removePercent : Params.wfRemovePercentList)
				for (int tr = 1; tr <= 10; tr++) {

					// Get the benchmark filename
					benchFilename = domain.getBenchFilename(dataS,
							removePercent, tr);

					// 1- load matrix
					inputMatrixCF = domain.loadBenchMatrixCF(benchFilename);

					// Drops the four-character extension and adds "-recommend.txt". The file is
					// read from resultOutFolder.
					recommendedMatrixFile = benchFilename.substring(0,
							benchFilename.length() - 4)
							+ "-recommend.txt";

					// The Result added here is read back as the list's last element by the value
					// calculations below.
					resultList.add(generateResultObj(inputMatrixCF,
							originalFullMatrixCF, recommendedMatrixFile,
							resultOutFolder));

					// Try: WF specific methods ...
					valueAndRunTime[benchIndexTemp] = domain
							.calculateValueAndRunTime(resultList.get(resultList
									.size() - 1).getPredictedMatrix());
					// The 3 is the portfolio size.
					valueAndRunTimeForPortfolio[benchIndexTemp] = domain
							.calculateValueAndRunTimeForPortfolio(
									resultList.get(resultList.size() - 1)
											.getPredictedMatrix(), 3);

					benchIndexTemp++;
				}

		}

		// The two cold-start arguments are passed as null.
		arsTester.writeCompleteResults(valueAndRunTime,
				valueAndRunTimeForPortfolio, null, null);
	}

	/**
	 * The main method
	 * 
	 * @param args
	 */
	public static void main(String[] args) {

		ApplicationDomain appDomain = null;
		String dsFilename = "", resultOutFolder = "";

		// WF
		appDomain = ApplicationDomain.WF;
		dsFilename = Params.wfDatasetFiles[0] + ".csv";

		// Must end with "/", since recommended file names are appended directly.
		resultOutFolder = "E:/_DELLNtb-Offce/________________TEST-RESULTS/ARS-off/_WF/100000NN-InstanceBasedKNN-Cosine-Proximity-30082013130418/";

		CopyOfCompleteResultCSVGenerator compResCSV = new CopyOfCompleteResultCSVGenerator(
				appDomain);
		compResCSV.generateResultCSV(resultOutFolder);
	}

}
