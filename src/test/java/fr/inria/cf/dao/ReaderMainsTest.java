package fr.inria.cf.dao;

import static fr.inria.cf.CfMainFixture.joined;
import static fr.inria.cf.CfMainFixture.lines;
import static fr.inria.cf.CfMainFixture.randomMatrix;
import static fr.inria.cf.CfMainFixture.read;
import static fr.inria.cf.CfMainFixture.run;
import static fr.inria.cf.CfMainFixture.runExpecting;
import static fr.inria.cf.CfMainFixture.satPerfCsv;
import static fr.inria.cf.CfMainFixture.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import fr.inria.cf.CfMainFixture;

/** The readers and summaries of the SAT, HT, WF, CLSF and MOA data. */
public class ReaderMainsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void satPerformanceCsvIsReadAndSummarised() throws Exception {
		File dir = tmp.getRoot();
		String csv = satPerfCsv(12, 100, 1);
		write(dir, "HAN_all_only_perf.csv", csv);
		String out = run(dir, "fr.inria.cf.dao.ReadDataFiles");
		assertTrue(out, out.contains("# of Algorithms: 12\n# of Instances: 100"));

		for (String ds : new String[] { "ALL", "HAND", "INDU", "RAND" })
			write(dir, "SAT" + ds + "12S-OnlyPerf.csv", csv);
		out = run(dir, "fr.inria.cf.object.SATMatrixCF");
		assertTrue(out, out.matches("(?s).*RAND: \\d+ solved out of 100\nRAND: 3-Rand-Portfolio SolvedInst # = .*"));
		assertEquals(1 + 12, read(new File(dir, "SATRAND12S-SolverPerformanceStat.csv")).split("\n").length);
		assertTrue(read(new File(dir, "SATRAND12S-SolverPerformanceStat.csv")).contains("\nalg0,"));
	}

	/**
	 * Three solvers on four APPLICATION and four RANDOM instances; the removal list drops s2's
	 * APPLICATION runs (phase 2 reads the fourth group as APPLICATION) and a solved run over
	 * 5000 s counts as unsolved.
	 */
	@Test
	public void satChallengeResultsAreSplitPerTypeWithoutRemovedSolvers() throws Exception {
		File dir = tmp.getRoot();
		String[] insts = { "APPLICATION|app/a0.cnf", "APPLICATION|app/a1.cnf", "APPLICATION|app/a2.cnf",
				"APPLICATION|app/a3.cnf", "RANDOM|rnd/r0.cnf", "RANDOM|rnd/r1.cnf", "RANDOM|rnd/r2.cnf",
				"RANDOM|rnd/r3.cnf" };
		write(dir, "data/SAT2011-phase2-results.txt", "SAT 2011 phase 2\ntype|name|result|cpu|wc|solver|arch\n"
				+ lines(24, r -> insts[r % 8] + (r == 0 ? "|SAT|6000|6001|s0|x86" : r % 3 == 1 ? "|UNKNOWN|5000|5000|s"
						: "|SAT|" + (10 + r) + "|" + (11 + r) + "|s") + (r == 0 ? "" : r / 8 + "|x86")));
		String end = "---------------------\n";
		write(dir, "SAT2011-SolversToRemove.txt", end + end + end + "s2-x86\n" + end + end + end);
		write(dir, "SAT-Benchmarks-List.txt", lines(8, i -> insts[i]));
		for (int i = 0; i < 8; i++)
			write(dir, "C:/Users/user1/Desktop/SAT Challenge/2012/SAT-features-competition2012/_SAT2011InstFeatFiles/"
					+ new File(insts[i]).getName() + ".features", "run\nnvars,nclauses\n" + (10 + i) + "," + (40 + i) + "\n");

		String out = run(dir, "fr.inria.cf.generator.SATTxtReader");
		assertTrue(out, out.contains(" >> isSolved was updated from 1 to 0 !!"));
		String app = read(new File(dir, "SAT2011-phase2-results-REMOVED-APPLICATION-CPUTimeBased-SolverPerformanceStat.csv"));
		assertEquals(Arrays.asList("AlgoritmId,NumOfSolvedInst,SolvedPerc,TotalExecTime", "s0-x86,2,50.0,25.0",
				"s1-x86,3,75.0,58.0"), Arrays.asList(app.split("\n")));
		String rnd = read(new File(dir, "SAT2011-phase2-results-REMOVED-RANDOM-CPUTimeBased-SolverPerformanceStat.csv"));
		assertEquals(1 + 3, rnd.split("\n").length);
	}

	/** Full shapes (108 x 109 and 144 x 113); each row: benchmark, 2 features, 2 parameters, error. */
	@Test
	public void htTextFilesBecomeTheErrorCsvAndFeatureFiles() throws Exception {
		File dir = tmp.getRoot();
		int[][] shapes = { { 108, 109 }, { 144, 113 } };
		String[] names = { "product_all_withall", "tree_withall" };
		for (int ds = 0; ds < 2; ds++) {
			int numOfConfs = shapes[ds][0];
			double[][] err = randomMatrix(shapes[ds][1], numOfConfs, ds);
			write(dir, names[ds] + ".txt", "Benchmark f1 f2 p1 p2 error\n" + lines(numOfConfs * shapes[ds][1],
					r -> "b" + r / numOfConfs + " " + r / numOfConfs + " 0.5 " + r % numOfConfs / 12 + " " + r % 12
							+ " " + err[r / numOfConfs][r % numOfConfs]));
		}
		run(dir, "fr.inria.cf.dao.HTarsFileGenerator");
		String[] csv = read(new File(dir, "tree_withall.csv")).split("\n");
		assertEquals(1 + 113, csv.length);
		assertTrue(csv[0], csv[0].startsWith("Benchmark,Conf0.0-0.0-error,Conf0.0-1.0-error,"));
		assertEquals(1 + 144, csv[1].split(",").length);
		String[] features = read(new File(dir, "product_all_withall-features.txt")).split("\n");
		assertEquals(Arrays.asList("Benchmark\tf1\tf2", "b0\t0.0\t0.5\t", "b1\t1.0\t0.5\t"),
				Arrays.asList(features).subList(0, 3));
	}

	/**
	 * The WF mains fix 16497 workflows x 117 datasets and print nothing. The text file names every
	 * workflow on dataset 1 (the single best is looked up among the workflows seen); the CSV
	 * gives 12 workflows, -99 where one is not applicable.
	 */
	@Test
	public void wfFilesAreRead() throws Exception {
		File dir = tmp.getRoot();
		double[][] acc = randomMatrix(117, 12, 8);
		write(dir, "classification_Dec26AllTraining.txt", lines(16497, w -> "1 " + (w + 1) + " 0.5")
				+ lines(116 * 12, r -> (2 + r / 12) + " " + (1 + r % 12) + " " + (r % 13 == 0 ? "NaN" : acc[r / 12][r % 12])));
		run(dir, "fr.inria.cf.dao.WFCSVGenerator");
		write(dir, "WF-accuracy-Dec26AllTraining.csv", "Dataset," + joined(12, ",", w -> "WF#" + (w + 1) + "-ACC")
				+ "\n" + lines(117, d -> "DS#" + (d + 1) + "," + joined(12, ",", w -> w == d % 12 ? -99 : acc[d][w])));
		run(dir, "fr.inria.cf.dao.WFCSVReader");
		run(dir, "fr.inria.cf.analyse.CheckWF");
		write(dir, "WF-accuracy-Dec26AllTraining.csv", "Dataset,WF#1-ACC\nDS#1,high\n");
		runExpecting(255, dir, "fr.inria.cf.analyse.CheckWF");
	}

	/** A workflow missing on a dataset counts as error 1 there, not as -99, the lowest error. */
	@Test
	public void wfGeneratorCountsAMissingWorkflowAsTheWorst() throws Exception {
		File file = write(tmp.getRoot(), "acc.txt", "1 1 0.9\n1 2 0.8\n2 1 0.7\n2 2 0.6\n2 3 0.5\n");
		WFCSVGenerator wf = new WFCSVGenerator(file.getPath(), 3, 2);
		assertEquals((0.1 + 0.2 + 1 + 0.3 + 0.4 + 0.5) / 6, wf.getRandomAvgError(), 1e-9);
		assertEquals((1 + 0.5) / 2, wf.getWorstAvgError(), 1e-9);
	}

	/**
	 * CLSFCSVGenerator writes the per-part and the per-dataset (10 CV parts averaged) accuracy and
	 * time files that CLSFReader and CLSFDomain read.
	 */
	@Test
	public void clsfRatesBecomeTheCombinedFilesCLSFReaderReads() throws Exception {
		File dir = tmp.getRoot();
		CfMainFixture.writeClsfRateAndTimeFiles(dir);
		run(dir, "fr.inria.cf.dao.CLSFCSVGenerator");
		String[] single = read(new File(dir, "CLSF-scikit-sdata.csv")).split("\n");
		String[] perDataset = read(new File(dir, "CLSF-Avg10CV-scikit-sdata.csv")).split("\n");
		assertEquals(1 + 240, single.length);
		assertEquals(1 + 24, perDataset.length);
		assertTrue(perDataset[2], perDataset[2].startsWith("ds1,"));
		assertTrue(single[0], single[0].startsWith("Dataset,clf0,Time,clf1,Time,"));
		double sum = 0;
		for (int part = 1; part <= 10; part++)
			sum += Double.parseDouble(single[part].split(",")[1]);
		assertEquals(sum / 10, Double.parseDouble(perDataset[1].split(",")[1]), 1e-9);
		run(dir, "fr.inria.cf.dao.CLSFReader");
	}

	/** 15 classifiers x 3600 stream parts: time, model cost, accuracy and kappa each. */
	@Test
	public void moaResultsAreAnalysed() throws Exception {
		File dir = tmp.getRoot();
		double[][] m = randomMatrix(3600, 60, 9);
		write(dir, "MOA-Partitioned-DSC.csv", "Stream," + joined(15, ",", c -> c + "-clf" + c + ",cost,acc,kappa")
				+ "\n" + lines(3600, i -> "ds" + i / 100 + "-Part" + (i % 100 + 1) + "," + joined(60, ",",
						v -> v % 4 == 0 ? 1.0 : v % 4 == 3 && i % 2 == 0 ? -100 : m[i][v])));
		run(dir, "fr.inria.cf.dao.MOAReader");
		String out = run(dir, "fr.inria.cf.analyse.MOAAnalyser");
		assertTrue(out, out.contains(" << Oracle >> CA="));
		// every run takes time 1 and every other part has no kappa: all six printed times are 1
		assertEquals(out, 6, out.split("Time=1\\.0\\)").length - 1);
		assertTrue(out, out.contains("\nclf14,"));
	}

	/** clf0 beats 14 classifiers tied 0.0001 below it on every part; the tie offsets must not lift them over it. */
	@Test
	public void moaTiedClassifiersDoNotOvertakeABetterOne() throws Exception {
		File dir = tmp.getRoot();
		write(dir, "MOA-Partitioned-DSC.csv", "Stream," + joined(15, ",", c -> c + "-clf" + c + ",cost,acc,kappa")
				+ "\n" + lines(3600, i -> "ds" + i / 100 + "-Part" + (i % 100 + 1) + ","
						+ joined(15, ",", c -> "1.0,1.0," + (c == 0 ? "90.0002" : "90.0001") + ",0.5")));
		String out = run(dir, "fr.inria.cf.analyse.MOAAnalyser");
		Matcher m = Pattern.compile(" << Oracle >> CA=([0-9.E-]+) ").matcher(out);
		assertTrue(out, m.find());
		assertEquals(90.0002, Double.parseDouble(m.group(1)), 1e-6);
	}
}
