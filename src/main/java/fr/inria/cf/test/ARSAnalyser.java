/*
 * Computes baseline selector statistics for every dataset of one application domain and writes
 * them to one CSV file per dataset. The constructor takes the domain's dataset names and algorithm
 * and instance counts from Params. For each dataset, run builds a Domain, takes one analysis row
 * for the full matrix and ten more for the cold-start folds, and passes all eleven rows to
 * writeAnalysisCSV. The per-domain arrays must be set before constructDomain runs, because its MOA
 * branch reads them.
 */
package fr.inria.cf.test;

import fr.inria.cf.domain.ApplicationDomain;
import fr.inria.cf.domain.BBOBDomain;
import fr.inria.cf.domain.CLSFDomain;
import fr.inria.cf.domain.CSPDomain;
import fr.inria.cf.domain.Domain;
import fr.inria.cf.domain.HTDomain;
import fr.inria.cf.domain.MOADomain;
import fr.inria.cf.domain.SATDomain;
import fr.inria.cf.domain.WFDomain;
import fr.inria.cf.main.ARSType;
import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.solution.Result;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 *
 * Writes benchmark analysis (baseline selectors) for each dataset of a domain
 */
public class ARSAnalyser extends TestDomain {

	public static ArrayList<Result> resultList;

	/**
	 * Per-domain settings copied from Params. datasetFiles drives the outer loop of run, while
	 * only index 0 of the two count arrays is read, by the MOA branch.
	 */
	private String[] datasetFiles;
	private int[] numOfAlgorithms;
	private int[] numOfInstances;
	private ApplicationDomain appDomain;

	/***
	 * Constructor
	 * 
	 * @param appDomain
	 */
	public ARSAnalyser(ApplicationDomain appDomain) {
		this.appDomain = appDomain;
		setProblemSpecificParams(appDomain);
	}

	/**
	 * Calculates (i,j) indices of missing values in a matrix
	 **/
	public ArrayList<int[]> calculatePredictedIJList(MatrixCF benchMatrixCF) {

		// Scans row by row and collects {row, column} pairs for cells equal to -99.0, the marker
		// for a missing value. For example, a 2x2 matrix with only cell (1,0) at -99.0 yields the
		// single pair {1,0}, and a matrix with no such cell yields an empty list.
		ArrayList<int[]> predictedIJList = new ArrayList<int[]>();

		for (int i = 0; i < benchMatrixCF.getNumOfRows(); i++) {
			for (int j = 0; j < benchMatrixCF.getNumOfColumns(); j++) {

				if (benchMatrixCF.getMatrix()[i][j] == -99.0) {
					predictedIJList.add(new int[] { i, j });
				}
			}
		}
		return predictedIJList;
	}

	/**
	 * Sets fields for a given problem domain
	 ***/
	private void setProblemSpecificParams(ApplicationDomain appDomain) {

		// Checked first because the final else branch calls appDomain.toString(), which would
		// throw on null instead of printing the message.
		if (appDomain == null) {
			System.out.println(" >> ApplicationDomain is null ! Exiting...");
			System.exit(-1);
		}

		if (appDomain == ApplicationDomain.SAT) {
			datasetFiles = Params.satDatasetFiles;
			numOfAlgorithms = Params.satNumOfAlgorithms;
			numOfInstances = Params.satNumOfInstances;

		} else if (appDomain == ApplicationDomain.BBOB) {
			datasetFiles = Params.bbobDatasetFiles;
			numOfAlgorithms = Params.bbobNumOfAlgorithms;
			numOfInstances = Params.bbobNumOfInstances;

		} else if (appDomain == ApplicationDomain.CSP) {
			datasetFiles = Params.cspDatasetFiles;
			numOfAlgorithms = Params.cspNumOfAlgorithms;
			numOfInstances = Params.cspNumOfInstances;

		} else if (appDomain == ApplicationDomain.MOA) {
			datasetFiles = Params.moaDatasetFiles;
			numOfAlgorithms = Params.moaNumOfAlgorithms;
			numOfInstances = Params.moaNumOfInstances;

		} else if (appDomain == ApplicationDomain.HT) {
			datasetFiles = Params.htDatasetFiles;
			numOfAlgorithms = Params.htNumOfAlgorithms;
			numOfInstances = Params.htNumOfInstances;

		} else if (appDomain == ApplicationDomain.CLSF) {
			datasetFiles = Params.clsfDatasetFiles;
			numOfAlgorithms = Params.clsfNumOfAlgorithms;
			numOfInstances = Params.clsfNumOfInstances;
		} else if (appDomain == ApplicationDomain.WF) {
			datasetFiles = Params.wfDatasetFiles;
			numOfAlgorithms = Params.wfNumOfAlgorithms;
			numOfInstances = Params.wfNumOfInstances;
		} else {
			System.out.println(" >> Undefined ApplicationDomain: "
					+ appDomain.toString() + " ! Exiting...");
			System.exit(-1);
		}
	}

	/**
	 * Chooses a domain obj domain based on the ApplicationDomain value
	 * 
	 * @param csvFilename
	 * @return obj domain
	 ***/
	private Domain constructDomain(String csvFilename) {
		Domain domain = null;

		if (appDomain == ApplicationDomain.SAT) {
			domain = new SATDomain(csvFilename);
		} else if (appDomain == ApplicationDomain.BBOB) {
			domain = new BBOBDomain(csvFilename);
		} else if (appDomain == ApplicationDomain.CSP) {
			domain = new CSPDomain(csvFilename);
		} else if (appDomain == ApplicationDomain.MOA) {
			// Only MOADomain takes the algorithm and instance counts, and it uses entry 0 of each
			// array whatever dataset is being built.
			domain = new MOADomain(csvFilename, numOfAlgorithms[0],
					numOfInstances[0]);

		} else if (appDomain == ApplicationDomain.HT) {
			domain = new HTDomain(csvFilename);
		} else if (appDomain == ApplicationDomain.CLSF) {
			domain = new CLSFDomain(csvFilename);
		} else if (appDomain == ApplicationDomain.WF) {
			domain = new WFDomain(csvFilename);
		} else {
			System.out.println("  >> Unknown ApplicationDomain: "
					+ appDomain.toString() + " ! Exiting...");
			System.exit(-1);
		}

		return domain;
	}

	/**
	 * Writes the benchmark analysis rows of a dataset into a CSV file
	 * @param dataSetName
	 * @param analysisList
	 */
	public void writeAnalysisCSV(String dataSetName,
			ArrayList<double[]> analysisList) {
		BufferedWriter out;

		try {
			out = new BufferedWriter(new FileWriter(appDomain.toString() + "-"
					+ dataSetName + "-Analysis.csv"));
			out.write("Benchmark,Total#,Random,Random3P,Oracle,SingleBest,SingleBest3P,SingleWorst,OracleWorst\n");

			// The first row's label is written before the loop, and index 0 adds no label of its
			// own, so the first analysis row carries the full-matrix label.
			out.write(dataSetName + "-MC-Original");
			for (int inx = 0; inx < analysisList.size(); inx++) {

				if (inx > 0) {
					// Later rows are labelled by fold. Index 1 gives fold#1 and index 10 gives
					// fold#10; an eleventh extra row would wrap back to fold#1.
					out.write(dataSetName + "-CS-" + "fold#"
							+ (((inx - 1) % 10) + 1));
				}

				// Each value is preceded by a comma, so a row is its label followed by its
				// numbers. The number of values is whatever the Domain returned and is not checked
				// against the header.
				for (double val : analysisList.get(inx)) {
					out.write("," + val);
				}
				out.write("\n");
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(-1);
		}
	}

	/**
	 * Runs the benchmark analysis for each dataset of the domain
	 */
	private void run() {

		String benchFilename = null;
		String originalFilename = null;

		MatrixCF inputMatrixCF = null;
		ArrayList<Integer> missingInstList = new ArrayList<Integer>();

		for (int ds = 0; ds < datasetFiles.length; ds++) {
			String dataS = datasetFiles[ds];
			originalFilename = dataS + ".csv"; // original data set filename

			Domain domain = constructDomain(originalFilename); // create problem
																// domain
			ArrayList<double[]> analysisList = new ArrayList<double[]>();

			// for Original Dataset with Matrix Completion Problem
			analysisList
					.add(domain.calculateBenchmarkAnalysis());

			// for each Dataset Cold-Start Problem
			for (int tr = 1; tr <= 10; tr++) {

				// Fold tr names one bench file, with a fixed 0.1 argument. That file's empty
				// columns are the instances passed to the cold-start analysis for the fold.
				benchFilename = domain.getBenchFilename(dataS, 0.1, tr);

				inputMatrixCF = domain.loadBenchMatrixCF(benchFilename);
				missingInstList = inputMatrixCF.getEmptyColumnList();

				analysisList
						.add(domain
								.calculateBenchmarkAnalysisForColdStart(missingInstList));
			}
			// Called once per dataset, after all eleven rows exist, so the row order matches the
			// labels chosen in writeAnalysisCSV.
			writeAnalysisCSV(dataS, analysisList);
		}
	}

	public static void main(String[] args) {

		// Set globally before construction, so any code that reads Params.arsType sees cold-start
		// mode. The domain is fixed to CLSF here.
		Params.arsType = ARSType.ColdStart;

		ApplicationDomain appDomain = ApplicationDomain.CLSF;

		ARSAnalyser arsAnalyser = new ARSAnalyser(appDomain);
		arsAnalyser.run();
	}
}
