package fr.inria.cf.analyse;

import fr.inria.cf.dao.ReadDataFiles;
import fr.inria.cf.domain.ApplicationDomain;
import fr.inria.cf.domain.Domain;
import fr.inria.cf.main.ARSType;
import fr.inria.cf.mcompletion.EvaluationMetric;
import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.object.SATMatrixCF;
import fr.inria.cf.solution.Result;
import fr.inria.cf.test.ARSTester;
import fr.inria.cf.test.Params;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Writes one CSV row per benchmark matrix: error metrics, NDCG values and workflow value columns,
 * plus an average over each group of ten rows.
 */
public class CompleteResultCSVGenerator {

	/**
	 * Instance of ARSTester
	 */
	private ARSTester arsTester;

	/**
	 * List of Result objects
	 */
	private ArrayList<Result> resultList;

	private String resultFilename;

	/**
	 * Row index read by the next appendResultObj call. It advances once per benchmark and is reset
	 * at the start of each dataset.
	 */
	private int resultWrtInx;
	/**
	 * First of the ten rows the next average covers. It moves in steps of 10.
	 */
	private int lastAvgResultWrtInx;

	/**
	 * value and run time
	 */
	private double[][] valueAndRunTime;
	private double[][] valueAndRunTimeForPortfolio;

	/***** For cold-start execution ******/

	/**
	 * MissingInstList
	 */
	ArrayList<Integer> missingInstList;

	/**
	 * CS Best algorithm for each of the missing instance
	 */
	ArrayList<int[]> csInstanceBestAlgList;

	/**
	 * value and run time
	 */
	private double[][] ColdStartValueAndRunTime;
	private double[][] ColdStartValueAndRunTimeForPortfolio;

	/******* END ********/

	/**
	 * Constructor
	 * 
	 * @param appDomain
	 *            : application domain
	 */
	public CompleteResultCSVGenerator(ApplicationDomain appDomain,
			String resultFilename) {
		this.arsTester = new ARSTester(appDomain);
		arsTester.setProblemSpecificParams(appDomain);
		resultList = new ArrayList<Result>();
		// One row per test case. Column 0 is the value written to the CSV error columns.
		valueAndRunTime = new double[arsTester.getNumOfTestCases()][2];
		valueAndRunTimeForPortfolio = new double[arsTester
				.getNumOfTestCases()][2];

		ColdStartValueAndRunTime = new double[arsTester.getNumOfTestCases()][2];
		ColdStartValueAndRunTimeForPortfolio = new double[arsTester
				.getNumOfTestCases()][2];

		if (Params.arsType == ARSType.ColdStart) {
			missingInstList = new ArrayList<Integer>();
			csInstanceBestAlgList = new ArrayList<int[]>();
		}

		this.resultFilename = resultFilename;

		// Truncates any existing file of this name and writes the header. All later rows are
		// appended.
		initialiseResultCSVFile();
		resultWrtInx = 0;
		lastAvgResultWrtInx = 0;// the last index of the value/error list where
								// an avg error was calculated and written to
								// the result CSV file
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

		// rMin and rMax come from the full matrix and give the range NMAE normalises by.
		rMin = originalFullMatrixCF.getOverallMinEntry();
		rMax = originalFullMatrixCF.getOverallMaxEntry();

		//TODO shell we consider the inputMatrixCF here?
		double[][] resultMatrix = ReadDataFiles
				.staticLoadFromAlgorithmInstanceTxt(
						resultOutFolder + recommendedMatrixFile).getMatrix();

		// MAE, NMAE, RMSE and the true ratio score only the cells in this list. NDCG compares the
		// whole matrices.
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
	public void generateResultCSV(String resultOutFolder, String resultFilename) {

		Domain domain;
		String dataS, dsFilename, recommendedMatrixFile, benchFilename;
		MatrixCF inputMatrixCF, originalFullMatrixCF;
		Result rs;

		for (int ds = 0; ds < arsTester.getDatasetFiles().length; ds++) {

			dataS = arsTester.getDatasetFiles()[ds];
			dsFilename = dataS + ".csv";

			// Initialise the domain ...
			domain = arsTester.constructDomain(dsFilename);

			// Getting the Full Matrix CF
			originalFullMatrixCF = domain.loadOriginalFullMatrixCF(dataS);

			// Try with different test data
			inputMatrixCF = null;
			int benchIndexTemp = 0;
			resultWrtInx = 0;
			lastAvgResultWrtInx = 0;
			// Ten trials per removal percentage. appendResultObj averages in fixed groups of 10,
			// so changing the trial count makes averages span two percentages.
			for (double removePercent : Params.wfRemovePercentList)
				for (int tr = 1; tr <= 10; tr++) {

					// Get the benchmark filename
					benchFilename = domain.getBenchFilename(dataS,
							removePercent, tr);

					// 1- load matrix
					inputMatrixCF = domain.loadBenchMatrixCF(benchFilename);

					// missingInstList must be refreshed here, before the cold-start value
					// calculations below read it.
					if (Params.arsType == ARSType.ColdStart) {
						// Get and set the values
						// get the list of missing instances
						missingInstList = inputMatrixCF.getEmptyColumnList();
					}

					// Drops the last four characters (the extension), so "b.csv" becomes
					// "b-recommend.txt". The file is read from resultOutFolder joined directly to
					// this name.
					recommendedMatrixFile = benchFilename.substring(0,
							benchFilename.length() - 4)
							+ "-recommend.txt";

					rs = generateResultObj(inputMatrixCF, originalFullMatrixCF,
							recommendedMatrixFile, resultOutFolder);

					// Try: WF specific methods ...
					valueAndRunTime[benchIndexTemp] = domain
							.calculateValueAndRunTime(rs.getPredictedMatrix());
					// The 3 is the portfolio size behind the Portfolio3 columns.
					valueAndRunTimeForPortfolio[benchIndexTemp] = domain
							.calculateValueAndRunTimeForPortfolio(
									rs.getPredictedMatrix(), 3);

					// Calculate value and run time for CS
					if (Params.arsType == ARSType.ColdStart) {
						ColdStartValueAndRunTime[benchIndexTemp] = domain
								.calculateValueAndRunTimeForColdStart(
										rs.getPredictedMatrix(), missingInstList);
						ColdStartValueAndRunTimeForPortfolio[benchIndexTemp] = domain
								.calculateValueAndRunTimeForPortfolioForColdStart(
										rs.getPredictedMatrix(),
										missingInstList, 3);
					}

					// Must follow the value calculations, since it reads row resultWrtInx of the
					// value arrays.
					appendResultObj(rs);

					benchIndexTemp++;
					resultWrtInx++;
				}

		}
	}

	private void initialiseResultCSVFile() {

		double tempAvgStd[] = new double[2];

		double tempAvgError = 0.0;
		double tempPortfolioAvgError = 0.0;

		try {

			// Opened without the append flag, so a rerun with the same name starts a fresh file
			// holding only the header.
			BufferedWriter out = new BufferedWriter(
					new FileWriter(resultFilename));

			// Create header
			out.write("Bench,MAE,NMAE,RMSE,TRUERatio,RMIN,RMAX,");
			for (int nd = 0; nd < Params.ndcgKList.length; nd++)
				out.write("NDCG@" + Params.ndcgKList[nd] + ",");

			// WF specific
			out.write("AvgError,Portfolio3-AvgError,");

			// AvgofAvgErorr
			out.write("AvgOfAvgError,");

			out.write("AvgOfAvgErrorPortfolio3\n");
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Any write failure ends the process with status -1.
			System.exit(-1);
		}
	}

	private void appendResultObj(Result rs) {

		double tempAvgStd[] = new double[2];

		double tempAvgError = 0.0;
		double tempPortfolioAvgError = 0.0;

		double[][] tempvalueAndRunTime = null;
		double[][] tempvalueAndRunTimeForPortfolio = null;

		// In cold-start mode the cold-start arrays are written. Their rows are filled only in that
		// mode.
		if (Params.arsType == ARSType.MatrixCompletion) {
			tempvalueAndRunTime = valueAndRunTime;
			tempvalueAndRunTimeForPortfolio = valueAndRunTimeForPortfolio;
		} else if (Params.arsType == ARSType.ColdStart) {
			tempvalueAndRunTime = ColdStartValueAndRunTime;
			tempvalueAndRunTimeForPortfolio = ColdStartValueAndRunTimeForPortfolio;
		}

		try {

			BufferedWriter out = new BufferedWriter(new FileWriter(
					resultFilename, true));

			out.write(rs.getBenchmarkName() + ",");

			// Metrics
			out.write(rs.getMae() + "," + rs.getNmae() + "," + rs.getRmse()
					+ "," + rs.getTrueRatio() + "," + rs.getrMin() + ","
					+ rs.getrMax() + ",");

			for (int nd = 0; nd < Params.ndcgKList.length; nd++)
				out.write(rs.getNdcgkVals()[nd] + ",");

			// Try: WF specific methods
			out.write(tempvalueAndRunTime[resultWrtInx][0] + ","
					+ tempvalueAndRunTimeForPortfolio[resultWrtInx][0] + ",");

			// AvgOfAvgError --- If we reach at end of bench, we can
			// write the avgofavg error in the row
			if ((resultWrtInx + 1) % 10 == 0) {

				// Add the values
				for (int inx = lastAvgResultWrtInx; inx < lastAvgResultWrtInx
						+ 10; inx++) {
					// Only on every tenth row are the last ten values averaged. At resultWrtInx 9
					// it averages rows 0–9 and lastAvgResultWrtInx becomes 10. The next average is
					// written at row 19.
					tempAvgError += tempvalueAndRunTime[inx][0];
					tempPortfolioAvgError += tempvalueAndRunTimeForPortfolio[inx][0];
				}

				// Calculate AVGofAVGError for this Bechmark
				out.write(tempAvgError / 10.0 + ",");
				tempAvgError = 0.0; // Reset the value
				out.write(tempPortfolioAvgError / 10.0 + ",");
				tempPortfolioAvgError = 0.0; // Reset the Portfolio value

				lastAvgResultWrtInx = lastAvgResultWrtInx + 10;
			} else
				out.write(",,");

			// Rows without an average get two empty fields, so the column count matches rows that
			// carry one.
			out.write("\n");

			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(-1);
		}
	}

	/**
	 * The main method
	 * 
	 * @param args
	 */
	public static void main(String[] args) {

		ApplicationDomain appDomain = null;
		String dsFilename = "", resultOutFolder = "";
		String resultFilename = "Res-";

		// Forces cold-start mode. This selects the cold-start value arrays and adds the
		// "ColdStart-" prefix to the file name.
		Params.arsType = ARSType.ColdStart;

		// WF
		appDomain = ApplicationDomain.WF;
		dsFilename = Params.wfDatasetFiles[0] + ".csv";
		// Must end with "/". File names are appended to it directly, and the result name takes the
		// 14 characters before that slash. For a 100-character path this is substring(85, 99).
		resultOutFolder = "E:/_DELLNtb-Offce/________________TEST-RESULTS/ARS-off/_WF/ColdStart-SVM-100000NN-InstanceBasedKNN-Cosine-Proximity-15102013121337/";

		// Utils: Generating a result file for CS evaluation
		if (Params.arsType == ARSType.ColdStart)
			resultFilename += "ColdStart-";
		// Name the result file after the timestamp suffix of the result folder
		resultFilename += resultOutFolder
				.substring(resultOutFolder.length() - 15,
						resultOutFolder.lastIndexOf("/"))
				+ ".csv";

		CompleteResultCSVGenerator compResCSV = new CompleteResultCSVGenerator(
				appDomain, resultFilename);
		compResCSV.generateResultCSV(resultOutFolder, resultFilename);
	}

}
