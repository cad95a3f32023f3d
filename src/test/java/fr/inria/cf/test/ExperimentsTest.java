/*
 * Writes a small SAT or MOA data set, its full rank bench, one or two cold-start benches with some
 * instances set wholly to -99, and a feature file. It then runs TestSAT or TestMOA in a child
 * process. Each run is expected to end with status 255 at the first bench that was not written.
 * The tests then find the single results subfolder with onlyFile. Finally, they check that every
 * entry of the recommend matrix is finite and not -99.
 */
package fr.inria.cf.test;

import static fr.inria.cf.CfMainFixture.write;
import static fr.inria.cf.test.ExperimentFiles.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import fr.inria.cf.CfMainFixture;
import fr.inria.cf.analyse.MOAAnalyser;
import fr.inria.cf.analyse.MOAPerformance;
import fr.inria.cf.dao.MOAReader;
import fr.inria.cf.dao.ReadDataFiles;

import java.io.File;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The cold-start experiments TestSAT (kNN + SVR) and TestMOA (CofiRank stand-in + Encog), run from
 * their mains in a child JVM. Only the first bench of each is given, so both stop at the missing
 * second bench (exit status -1).
 */
public class ExperimentsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Seeded once per test instance and drawn from in call order, so the generated files change if
	 * calls are added or reordered.
	 */
	private final Random rnd = new Random(3);

	/**
	 * Expects folder to hold exactly one subfolder, and that subfolder exactly one file ending in
	 * suffix.
	 */
	private static File onlyFile(File folder, String suffix) {
		File[] sub = folder.listFiles();
		assertNotNull(folder + " exists", sub);
		assertEquals(1, sub.length);
		File[] found = sub[0].listFiles((d, name) -> name.endsWith(suffix));
		assertEquals(suffix, 1, found.length);
		return found[0];
	}

	/**
	 * The assertion checks shape first; a -99 or a NaN anywhere means an entry was left
	 * unpredicted.
	 */
	private static void assertAllPredicted(double[][] predicted, int rows, int columns) {
		assertEquals(rows, predicted.length);
		assertEquals(columns, predicted[0].length);
		for (double[] row : predicted)
			for (double v : row)
				assertTrue(Double.isFinite(v) && v != -99);
	}

	@Test
	public void testSATWritesTheRecommendFilesOfItsFirstColdStartBench() throws Exception {
		File dir = tmp.getRoot();
		String base = "E:/_DELLNtb-Offce/_Eclipse Helios/WorkSpaceINRIA/CFbasedPortfolioSelection/";
		// With 16 instances and columns 2 and 7 emptied, 14 known instances remain, enough for a
		// row index of 11.
		int solvers = 5, instances = 16; // the cold-start learners print row 11 of the known instances
		write(dir, base + "dataset/SAT2011-phase1-results-REMOVED-APPLICATION.csv", CfMainFixture.satPerfCsv(solvers, instances, 3));
		double[][] ranks = rankMatrix(rnd, solvers, instances);
		String name = "SAT2011-phase1-results-REMOVED-R123-APPLICATION-CPUTimeBased-rank-";
		write(dir, base + "data/" + name + "bench-0.0_tr1.txt", matrixTxt(ranks));
		// Instances 2 and 7 are wholly unknown in fold 0, so their ranks must come from the 54
		// features.
		write(dir, base + "data/" + name + "coldStart-bench-kFold-10-0-0.1.txt", matrixTxt(withEmptyColumns(ranks, 2, 7)));
		write(dir, base + "SAT2011Competition-APP-features.txt", featuresTxt(rnd, instances, 54));

		CfMainFixture.runExpecting(255, dir, TestSAT.class.getName());

		File recommend = onlyFile(new File(dir, "_results"), "-SolverBasedKNN-recommend.txt");
		assertEquals(name + "coldStart-bench-kFold-10-0-0.1-SolverBasedKNN-recommend.txt", recommend.getName());
		assertTrue(new File(recommend.getPath().replace(".txt", ".csv")).isFile());
		// Every solver-by-instance entry, including the emptied columns 2 and 7, must be
		// predicted.
		assertAllPredicted(ReadDataFiles.staticLoadFromAlgorithmInstanceTxt(recommend.getPath()).getMatrix(), solvers, instances);
	}

	/** With the first two folds given, TestSAT evaluates both and stops at the missing third. */
	@Test
	public void testSATGoesOnToTheNextColdStartBench() throws Exception {
		File dir = tmp.getRoot();
		String base = "E:/_DELLNtb-Offce/_Eclipse Helios/WorkSpaceINRIA/CFbasedPortfolioSelection/";
		int solvers = 5, instances = 16;
		write(dir, base + "dataset/SAT2011-phase1-results-REMOVED-APPLICATION.csv", CfMainFixture.satPerfCsv(solvers, instances, 3));
		double[][] ranks = rankMatrix(rnd, solvers, instances);
		String name = "SAT2011-phase1-results-REMOVED-R123-APPLICATION-CPUTimeBased-rank-";
		write(dir, base + "data/" + name + "bench-0.0_tr1.txt", matrixTxt(ranks));
		write(dir, base + "data/" + name + "coldStart-bench-kFold-10-0-0.1.txt", matrixTxt(withEmptyColumns(ranks, 2, 7)));
		// Fold 1 empties other instances (4 and 11), so the two recommend files come from
		// different gaps.
		write(dir, base + "data/" + name + "coldStart-bench-kFold-10-1-0.1.txt", matrixTxt(withEmptyColumns(ranks, 4, 11)));
		write(dir, base + "SAT2011Competition-APP-features.txt", featuresTxt(rnd, instances, 54));

		CfMainFixture.runExpecting(255, dir, TestSAT.class.getName());

		File[] sub = new File(dir, "_results").listFiles();
		assertEquals(1, sub.length);
		// Both folds write into the same single results subfolder.
		assertEquals(2, sub[0].listFiles((d, n) -> n.endsWith("-SolverBasedKNN-recommend.txt")).length);
	}

	@Test
	public void testMOAColdStartRunsCofiRankThroughTheStandIn() throws Exception {
		File dir = tmp.getRoot();
		copyCofiRankStandIn(dir);
		int classifiers = 15, streams = 16;
		StringBuilder csv = new StringBuilder("Stream");
		for (int c = 0; c < classifiers; c++)
			csv.append(",C").append(c + 1).append("-clf").append(c + 1).append(",cost,accuracy,kappa");
		csv.append("\n");
		for (int j = 0; j < streams; j++) {
			csv.append("stream").append(j + 1);
			for (int c = 0; c < classifiers; c++) {
				// Accuracy lies in 50..98.99 and time in 1..5.9. Stream 1 overrides the time with
				// 1000 and the kappa with -100.
				double accuracy = 50 + rnd.nextInt(4900) / 100.0, time = 1 + rnd.nextInt(50) / 10.0;
				// the first stream has no kappa (-100), and every run on it takes 1000
				csv.append(",").append(j == 0 ? 1000 : time).append(",0.5,").append(accuracy).append(",")
						.append(j == 0 ? -100 : accuracy / 100 - 0.3);
			}
			csv.append("\n");
		}
		write(dir, "MOA-Partitioned-DSC.csv", csv.toString());
		double[][] ranks = rankMatrix(rnd, classifiers, streams);
		write(dir, "data-MOA-transpose/MOA-R123-rank-MOA-bench-0.0_tr1.txt", matrixTxt(ranks));
		// Streams 1 and 6 are wholly unknown in this cold-start bench.
		write(dir, "data-MOA-transpose-ColdStart-10Fold-Perc/MOA-R123-rank-coldStart-MOA-bench-kFold-10-0-0.1.txt",
				matrixTxt(withEmptyColumns(ranks, 1, 6)));
		write(dir, "MOA-features.txt", featuresTxt(rnd, streams, 7));

		CfMainFixture.runExpecting(255, dir, TestMOA.class.getName());

		File recommend = onlyFile(new File(dir, "_results"), "-recommend.txt");
		assertEquals("MOA-R123-rank-coldStart-MOA-bench-kFold-10-0-0.1-InstanceBasedKNN-recommend.txt", recommend.getName());
		// the stand-in wrote its result into the output folder CofiRank was given
		assertTrue(new File(recommend.getParentFile(), "result-REGRESSION-cofirank-bench.lsvm").isFile());
		double[][] predicted = ReadDataFiles.staticLoadFromAlgorithmInstanceTxt(recommend.getPath()).getMatrix();
		assertAllPredicted(predicted, classifiers, streams);
		// the KE time is the mean over the streams that have a kappa
		MOAPerformance perf = MOAAnalyser.staticMOAPerformanceCalculator(predicted,
				new MOAReader(new File(dir, "MOA-Partitioned-DSC.csv").getPath(), classifiers, streams));
		// timeCA averages over all 16 streams, and the first stream always costs 1000. Removing it
		// gives the mean over the 15 streams with a kappa: if timeCA is 100, then (1600 - 1000) /
		// 15 = 40.
		assertEquals((perf.getTimeCA() * streams - 1000) / (streams - 1), perf.getTimeKE(), 1e-9);
	}
}
