package fr.inria.cf.generator;

import static fr.inria.cf.CfMainFixture.E_DATASET;
import static fr.inria.cf.CfMainFixture.joined;
import static fr.inria.cf.CfMainFixture.lines;
import static fr.inria.cf.CfMainFixture.randomMatrix;
import static fr.inria.cf.CfMainFixture.run;
import static fr.inria.cf.CfMainFixture.runExpecting;
import static fr.inria.cf.CfMainFixture.satPerfCsv;
import static fr.inria.cf.CfMainFixture.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import fr.inria.cf.CfMainFixture;
import fr.inria.cf.dao.ReadDataFiles;
import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.test.Params;

/** The benchmark creators write their bench files. */
public class BenchmarkCreatorMainsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * 12 algorithms x 100 instances: 10 instance folds need 100 instances, and removing 90% of a
	 * fold's entries while each row and column keeps one needs more than 10 algorithms.
	 */
	@Test
	public void satAndCspCreatorsWriteFoldBenches() throws Exception {
		File dir = tmp.getRoot();
		String csv = satPerfCsv(12, 100, 1);
		for (String name : new String[] { "HAN", "IND", "RAN" })
			write(dir, name + "_all_only_perf.csv", csv);
		for (String name : new String[] { "GLOBAL", "kARYINT", "2ARYEXT", "NARYEXT" })
			write(dir, E_DATASET + "CPAI08-REMOVED-C_" + name + ".csv", csv);

		run(dir, "fr.inria.cf.generator.BenchmarkCreator");
		// cell folds: each of the 10 hides a tenth of the 1200 cells
		MatrixCF fold = ReadDataFiles.staticLoadFromTxt(dir + "/data-10Fold/SAT-HAN-rank-bench-kFold-10-3.txt");
		assertEquals(1200 - 120, fold.getTotalNumOfNonEmptyEntries());

		run(dir, "fr.inria.cf.generator.ColdStartBenchmarkCreator");
		assertEquals(3 * 3 * 10 * 9, new File(dir, "data-ColdStart-10Fold-Perc").list().length);

		run(dir, "fr.inria.cf.generator.CSPBenchmarkCreator");
		// instance folds: the fold's 10 instances are hidden whole, the others re-ranked 1..12
		MatrixCF bench = ReadDataFiles.staticLoadFromTxt(dir + "/" + Params.cspColdStartBenchFolder
				+ "CPAI08-REMOVED-R123-C_GLOBAL-rank-coldStart-bench-kFold-10-0-0.0.txt");
		assertEquals(10, bench.getEmptyColumnList().size());
		for (int j = 0; j < 100; j++)
			if (!bench.getEmptyColumnList().contains(j))
				assertEquals(78.0, columnSum(bench, j), 1e-9);
	}

	/**
	 * 7 x 11 = 77 cells in 10 folds of 7: fewer cells than folds squared, and 7 cells left after
	 * the tenth fold. Every cell is hidden in exactly one fold.
	 */
	@Test
	public void satCellFoldsCoverEveryCellOfAnUnevenMatrix() throws Exception {
		File dir = tmp.getRoot();
		for (String name : new String[] { "HAN", "IND", "RAN" })
			write(dir, name + "_all_only_perf.csv", satPerfCsv(7, 11, 1));
		run(dir, "fr.inria.cf.generator.BenchmarkCreator");
		int hidden = 0;
		for (int k = 0; k < 10; k++)
			hidden += 77 - ReadDataFiles.staticLoadFromTxt(dir + "/data-10Fold/SAT-RAN-rank-bench-kFold-10-" + k + ".txt")
					.getTotalNumOfNonEmptyEntries();
		assertEquals(77, hidden);
	}

	/**
	 * 12 algorithms x 55 instances in 10 folds of 5, 5 left over: every instance is held out in
	 * one fold, and the CofiRank file lists one line per instance that is not held out.
	 */
	@Test
	public void coldStartInstanceFoldsCoverEveryInstanceOfAnUnevenMatrix() throws Exception {
		File dir = tmp.getRoot();
		for (String name : new String[] { "HAN", "IND", "RAN" })
			write(dir, name + "_all_only_perf.csv", satPerfCsv(12, 55, 1));
		run(dir, "fr.inria.cf.generator.ColdStartBenchmarkCreator");
		int lines = 0;
		for (int k = 0; k < 10; k++)
			lines += CfMainFixture.read(new File(dir, "data-ColdStart-10Fold-Perc/SAT-RAN-rank-coldStart-COFIRANK-TRANSP-bench-kFold-10-"
					+ k + "-0.1.txt")).split("\n").length;
		assertEquals(10 * 55 - 55, lines);
	}

	/** 12 algorithms x 105 instances: the 5 instances left after 10 folds of 10 join the last fold. */
	@Test
	public void cspInstanceFoldsCoverEveryInstanceOfAnUnevenMatrix() throws Exception {
		File dir = tmp.getRoot();
		for (String name : new String[] { "GLOBAL", "kARYINT", "2ARYEXT", "NARYEXT" })
			write(dir, E_DATASET + "CPAI08-REMOVED-C_" + name + ".csv", satPerfCsv(12, 105, 1));
		run(dir, "fr.inria.cf.generator.CSPBenchmarkCreator");
		int hidden = 0;
		for (int k = 0; k < 10; k++)
			hidden += ReadDataFiles.staticLoadFromTxt(dir + "/" + Params.cspColdStartBenchFolder
					+ "CPAI08-REMOVED-R123-C_NARYEXT-rank-coldStart-bench-kFold-10-" + k + "-0.0.txt").getEmptyColumnList().size();
		assertEquals(105, hidden);
	}

	private static double columnSum(MatrixCF m, int j) {
		double sum = 0;
		for (double[] row : m.getMatrix())
			sum += row[j];
		return sum;
	}

	/** 23 datasets in 10 folds of 2: the last fold also holds the 3 datasets left over. */
	@Test
	public void wfCreatorsPutLeftoverDatasetsIntoTheLastFold() throws Exception {
		for (String creator : new String[] { "WF", "WFV2" }) {
			File dir = tmp.newFolder(creator);
			double[][] acc = randomMatrix(23, 12, 4);
			write(dir, "WF-accuracy-Dec26AllTraining.csv", "Dataset," + joined(12, ",", w -> "WF#" + (w + 1) + "-ACC")
					+ "\n" + lines(23, d -> "DS#" + (d + 1) + "," + joined(12, ",", w -> acc[d][w])));
			run(dir, "fr.inria.cf.generator.SmallShapeCreators", creator, "12", "23");
			MatrixCF bench = ReadDataFiles.staticLoadFromTxt(dir + "/" + Params.wfColdStartBenchFolder
					+ "WF-R123-rank-coldStart-bench-kFold-10-9-0.0.txt");
			assertEquals(creator, 5, bench.getEmptyColumnList().size());
		}
	}

	/** 0.9 of a 3 x 3 matrix asks for 8 cells; 4 can go while every row and column keeps one. */
	@Test(timeout = 10000)
	public void randomRemovalStopsWhereEveryRowAndColumnStillHasAnEntry() {
		MatrixCF left = new MatrixCF(new BenchmarkCreator().createRandomBenchmarkMatrix(
				new MatrixCF(new double[][] { { 1, 2, 3 }, { 2, 3, 1 }, { 3, 1, 2 } }), 0.9));
		assertEquals(5, left.getTotalNumOfNonEmptyEntries());
		assertTrue(left.getEmptyRowList().isEmpty() && left.getEmptyColumnList().isEmpty());
	}

	/** ReadDataFiles ends the run when the SAT CSV is missing. */
	@Test
	public void creatorWithoutItsInputFileExits() throws Exception {
		runExpecting(255, tmp.getRoot(), "fr.inria.cf.generator.BenchmarkCreator");
	}

	/** 60 classifiers x 240 instances (24 datasets of 10 CV parts), as the main fixes. */
	@Test
	public void clsfCreatorWritesWhereCLSFDomainReads() throws Exception {
		File dir = tmp.getRoot();
		CfMainFixture.writeClsfRateAndTimeFiles(dir);
		run(dir, "fr.inria.cf.generator.CLSFBenchmarkCreator");
		File bench = new File(dir, Params.clsfColdStartBenchFolder
				+ "CLSF-Avg10CV-R123-rank-coldStart-bench-kFold-10-9-0.9.txt");
		MatrixCF m = ReadDataFiles.staticLoadFromTxt(bench.getPath());
		assertEquals(60, m.getNumOfRows());
		assertEquals(24, m.getNumOfColumns());
		// 24 datasets in 10 folds of 2: the last fold also holds the 4 left over
		int held = 0;
		for (int k = 0; k < 10; k++)
			held += ReadDataFiles.staticLoadFromTxt(new File(dir, Params.clsfColdStartBenchFolder
					+ "CLSF-Avg10CV-R123-rank-coldStart-bench-kFold-10-" + k + "-0.0.txt").getPath()).getEmptyColumnList().size();
		assertEquals(24, held);
		// removing 90% keeps at least one known entry in every classifier's row
		assertTrue(m.getEmptyRowList().isEmpty());
		// the time benches hold the time file's values (1 to 2), not ranks
		for (double[] row : ReadDataFiles.staticLoadFromTxt(new File(dir, Params.clsfColdStartBenchFolder
				+ "CLSF-Avg10CV-R123-time-coldStart-bench-kFold-10-0-0.0.txt").getPath()).getMatrix())
			for (double v : row)
				assertTrue(String.valueOf(v), v == -99 || v >= 1 && v < 2);
	}

	@Test
	public void htCreatorWritesWhereHTDomainReads() throws Exception {
		File dir = tmp.getRoot();
		write(dir, "product_all_withall.csv", CfMainFixture.htErrorCsv(12, 100, 2));
		write(dir, "tree_withall.csv", CfMainFixture.htErrorCsv(12, 100, 3));
		run(dir, "fr.inria.cf.generator.SmallShapeCreators", "HT", "12", "100");
		// both data sets in the one folder
		assertEquals(2 * 10 * 10, new File(dir, Params.htColdStartBenchFolder).list().length);
	}

	/** Both WF creators at 12 workflows x 20 datasets; the main's 16497 x 117 runs for hours. */
	@Test
	public void wfCreatorsWriteWhereWFDomainReads() throws Exception {
		for (String creator : new String[] { "WF", "WFV2" }) {
			File dir = tmp.newFolder(creator);
			double[][] acc = randomMatrix(20, 12, 3);
			write(dir, "WF-accuracy-Dec26AllTraining.csv", "Dataset," + joined(12, ",", w -> "WF#" + (w + 1) + "-ACC")
					+ "\n" + lines(20, d -> "DS#" + (d + 1) + "," + joined(12, ",", w -> w == d ? -99 : acc[d][w])));
			run(dir, "fr.inria.cf.generator.SmallShapeCreators", creator, "12", "20");
			MatrixCF bench = ReadDataFiles.staticLoadFromTxt(dir + "/" + Params.wfColdStartBenchFolder
					+ "WF-R123-rank-coldStart-bench-kFold-10-0-0.0.txt");
			assertEquals(creator, 2, bench.getEmptyColumnList().size());
			assertTrue(creator, new File(dir, Params.wfColdStartBenchFolder
					+ "WF-R123-rank-coldStart-bench-kFold-10-9-0.9.txt").isFile());
		}
	}
}
