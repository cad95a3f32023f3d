/*
 * Writes small inputs under the fixed names each result-analysis main reads, then runs the main in
 * a child process that must exit with status 0. It then parses the CSV or coordinate files the
 * main writes. wfResults writes the workflow data shared by two generators: an accuracy CSV, a
 * full rank bench, and 30 benches with random recommend files. assertResultRows checks the
 * resulting row layout. The checks cover row counts, column counts and ranges, not exact values.
 */
package fr.inria.cf.test;

import static fr.inria.cf.CfMainFixture.write;
import static fr.inria.cf.test.ExperimentFiles.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.inria.cf.CfMainFixture;
import fr.inria.cf.analyse.CompleteResultCSVGenerator;
import fr.inria.cf.analyse.CopyOfCompleteResultCSVGenerator;
import fr.inria.cf.analyse.MDSSimilarityAnalyser;
import fr.inria.cf.analyse.ROCwf;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The result-analysis mains, each run in a child JVM from a folder holding small inputs.
 */
public class ResultAnalysisTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Seeded once per test instance, so inputs repeat between runs but depend on the order of
	 * draws.
	 */
	private final Random rnd = new Random(7);

	/** CLSF-Avg10CV-scikit-sdata.csv: 60 classifiers (accuracy, time) for 24 data sets, as Params names them. */
	static String clsfCSV(Random rnd) {
		StringBuilder sb = new StringBuilder("Dataset");
		for (int c = 0; c < 60; c++)
			sb.append(",clf").append(c + 1).append(",Time");
		sb.append("\n");
		for (int d = 0; d < 24; d++) {
			sb.append("ds").append(d + 1);
			for (int c = 0; c < 60; c++)
				sb.append(",").append(0.5 + rnd.nextInt(500) / 1000.0).append(",").append(rnd.nextInt(100) / 10.0);
			sb.append("\n");
		}
		return sb.toString();
	}

	@Test
	public void arsAnalyserWritesTheClsfAnalysisCSV() throws Exception {
		File dir = tmp.getRoot();
		write(dir, "CLSF-Avg10CV-scikit-sdata.csv", clsfCSV(rnd));
		double[][] ranks = rankMatrix(rnd, 60, 24);
		for (int fold = 0; fold < 10; fold++)
			write(dir, Params.clsfColdStartBenchFolder + "CLSF-Avg10CV-R123-rank-coldStart-bench-kFold-10-" + fold + "-0.1.txt",
					matrixTxt(withEmptyColumns(ranks, 2 * fold, 2 * fold + 1)));

		CfMainFixture.runExpecting(0, dir, ARSAnalyser.class.getName());

		List<String> rows = Files.readAllLines(new File(dir, "CLSF-CLSF-Avg10CV-scikit-sdata-Analysis.csv").toPath());
		// A header, the matrix-completion row for the original data, then one cold-start row per
		// fold: 1 + 1 + 10.
		assertEquals(12, rows.size());
		assertTrue(rows.get(1).startsWith("CLSF-Avg10CV-scikit-sdata-MC-Original,"));
		assertTrue(rows.get(11).startsWith("CLSF-Avg10CV-scikit-sdata-CS-fold#10,"));
		for (String row : rows.subList(1, 12)) {
			String[] cells = row.split(",");
			assertEquals(9, cells.length);
			double oracle = Double.parseDouble(cells[4]), singleBest = Double.parseDouble(cells[5]);
			// errors are 1 - accuracy; the per-instance oracle is never worse than the single best
			assertTrue(row, oracle >= 0 && oracle <= singleBest + 1e-9 && singleBest <= 0.5);
		}
	}

	/**
	 * WF-accuracy-Dec26AllTraining.csv (8 workflows, 6 data sets), the full rank matrix and, for
	 * removal 0.5, 0.6 and 0.7 and trial/fold 1..10, a bench (name from WFDomain) with its
	 * recommend file (the bench's name less ".txt" plus "-recommend.txt") in recommendFolder.
	 */
	private void wfResults(File dir, boolean coldStart, String recommendFolder) throws Exception {
		// In this CSV, -99 marks a workflow with no accuracy on that data set.
		write(dir, "WF-accuracy-Dec26AllTraining.csv", "Dataset,w1,w2,w3,w4,w5,w6,w7,w8\n"
				+ "d1,0.9,-99,0.8,0.7,-99,0.6,-99,0.5\nd2,-99,0.9,0.8,-99,0.7,-99,0.6,0.5\n"
				+ "d3,0.5,0.6,-99,0.7,0.8,-99,-99,0.9\nd4,0.6,0.7,0.8,0.9,0.5,0.6,0.7,0.8\n"
				+ "d5,0.8,0.8,0.7,-99,0.6,0.9,0.5,-99\nd6,0.7,-99,0.6,0.8,0.9,0.5,0.6,0.7\n");
		double[][] ranks = rankMatrix(rnd, 8, 6);
		write(dir, "data-WF-transpose/WF-R123-rank-bench-0.0_tr1.txt", matrixTxt(ranks));
		for (double p : new double[] { 0.5, 0.6, 0.7 })
			for (int tr = 1; tr <= 10; tr++) {
				String bench = coldStart ? "WF-R123-rank-coldStart-bench-kFold-10-" + (tr - 1) + "-" + p
						: "WF-R123-rank-bench-" + p + "_tr" + tr;
				write(dir, (coldStart ? "data-WF-transpose-ColdStart-10Fold-Perc/" : "data-WF-transpose/") + bench + ".txt",
						matrixTxt(withEmptyColumns(ranks, tr % 6)));
				// The recommend files are fresh random rankings unrelated to the bench, so only
				// the output's form and ranges can be checked.
				write(dir, recommendFolder + bench + "-recommend.txt", rowsTxt(rankMatrix(rnd, 8, 6)));
			}
	}

	private static void assertResultRows(List<String> rows) {
		// A header plus the 30 benches.
		assertEquals(31, rows.size());
		for (int r = 1; r <= 30; r++) {
			// A limit of -1 keeps trailing empty cells, so index 13 exists even in rows without
			// averages.
			String[] cells = rows.get(r).split(",", -1);
			assertTrue(cells[0].endsWith("-recommend.txt"));
			// MAE and the workflow AvgError are numbers; every tenth row carries the averages
			assertTrue(Double.parseDouble(cells[1]) >= 0 && Double.parseDouble(cells[11]) >= 0);
			// Only rows 10, 20 and 30, the last of each percent, fill cell 13.
			assertEquals(r % 10 == 0, !cells[13].isEmpty());
		}
	}

	@Test
	public void completeResultCSVGeneratorWritesOneRowPerColdStartBench() throws Exception {
		File dir = tmp.getRoot();
		wfResults(dir, true, "E:/_DELLNtb-Offce/________________TEST-RESULTS/ARS-off/_WF/"
				+ "ColdStart-SVM-100000NN-InstanceBasedKNN-Cosine-Proximity-15102013121337/");

		CfMainFixture.runExpecting(0, dir, CompleteResultCSVGenerator.class.getName());

		// The output name carries the same trailing digits as the recommend folder name.
		List<String> rows = Files.readAllLines(new File(dir, "Res-ColdStart-15102013121337.csv").toPath());
		assertTrue(rows.get(0).startsWith("Bench,MAE,NMAE,RMSE,TRUERatio,RMIN,RMAX,NDCG@1,"));
		assertResultRows(rows);
	}

	@Test
	public void copyOfCompleteResultCSVGeneratorWritesItsResultsThroughARSTester() throws Exception {
		File dir = tmp.getRoot();
		wfResults(dir, false, "E:/_DELLNtb-Offce/________________TEST-RESULTS/ARS-off/_WF/"
				+ "100000NN-InstanceBasedKNN-Cosine-Proximity-30082013130418/");

		CfMainFixture.runExpecting(0, dir, CopyOfCompleteResultCSVGenerator.class.getName());

		File[] outFolders = new File(dir, "_results/_WF").listFiles();
		assertEquals(1, outFolders.length);
		// CopyOfCompleteResultCSVGenerator writes through ARSTester's result layout: one folder
		// under _results/_WF holding one CSV.
		File[] csv = outFolders[0].listFiles((d, name) -> name.startsWith("WF-InstanceBasedKNN-kNN100000-") && name.endsWith(".csv"));
		assertEquals(1, csv.length);
		assertResultRows(Files.readAllLines(csv[0].toPath()));
	}

	@Test
	public void rocWfWritesTheCoordinateFile() throws Exception {
		File dir = tmp.getRoot();
		// 8 workflows, 3 data sets; -99 marks a workflow that does not apply
		write(dir, "WF-accuracy-Dec26AllTraining.csv", "Dataset,w1,w2,w3,w4,w5,w6,w7,w8\n"
				+ "d1,0.9,-99,0.8,0.7,-99,0.6,-99,0.5\n"
				+ "d2,-99,0.9,0.8,-99,0.7,-99,0.6,0.5\n"
				+ "d3,0.5,0.6,-99,0.7,0.8,-99,-99,0.9\n");
		// 8 workflows by 3 data sets, as rows of ranks without a size header.
		double[][] recommend = rankMatrix(rnd, 8, 3);
		write(dir, "E:/_DELLNtb-Offce/________________TEST-RESULTS/ARS-off/_WF/100000NN-InstanceBasedKNN-Cosine-Proximity-30082013130418/"
				+ "WF-R123-rank-bench-0.5_tr1-recommend.txt", rowsTxt(recommend));

		CfMainFixture.runExpecting(0, dir, ROCwf.class.getName());

		List<String> lines = Files.readAllLines(new File(dir, "WF-R123-rank-bench-0.5_tr1-recommend-ROC-coord.txt").toPath());
		// A starting line of zeros plus one line per workflow: 1 + 8.
		assertEquals(9, lines.size());
		// Six values: two rates for each of the three data sets.
		assertEquals("0.0\t0.0\t0.0\t0.0\t0.0\t0.0", lines.get(0));
		// after every workflow both rates reach 1 for each data set
		assertEquals("1.0\t1.0\t1.0\t1.0\t1.0\t1.0", lines.get(8));
	}

	@Test
	public void mdsSimilarityAnalyserWritesBothCoordinateFiles() throws Exception {
		File dir = tmp.getRoot();
		write(dir, "data-CLSF-transpose/CLSF-R123-rank-bench-0.0_tr1.txt", matrixTxt(rankMatrix(rnd, 12, 15)));
		// A 12-by-15 and a 60-by-24 bench, from which the two output files are derived.
		write(dir, "data-CLSF-transpose/CLSF-Avg10CV-R123-rank-bench-0.0_tr1.txt", matrixTxt(rankMatrix(rnd, 60, 24)));

		CfMainFixture.runExpecting(0, dir, MDSSimilarityAnalyser.class.getName());

		// V-matrix based: one point per row of the bench matrix, two MDS dimensions written as two lines
		int[] points = { 12, 60 };
		String[] names = { "CLSFR1232DVMatrix.txt", "CLSFAvg10CVR1232DVMatrix.txt" };
		for (int f = 0; f < 2; f++) {
			List<String> lines = Files.readAllLines(new File(dir, names[f]).toPath());
			assertEquals(2, lines.size());
			for (String line : lines) {
				String[] vals = line.trim().split("\t");
				// Each line lists one coordinate for every point, 12 or 60 of them.
				assertEquals(points[f], vals.length);
				for (String v : vals)
					assertTrue(Double.isFinite(Double.parseDouble(v)));
			}
		}
	}
}
