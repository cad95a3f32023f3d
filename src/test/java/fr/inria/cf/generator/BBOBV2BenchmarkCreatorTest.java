/*
 * Builds a BBOB noiseless folder tree of synthetic info files from a fixed seed, runs
 * BBOBV2BenchmarkCreator's main in a child JVM on it, then reads the bench files it wrote. The 0%
 * file is compared cell by cell with an ERT rank matrix built directly by ExtractBBOBBenchmarks
 * from the same folders, and the 90% file is checked for its entry count, non-empty rows and
 * columns, and per-column re-ranking. A second test runs the main with no data and expects exit
 * status 255 with no output folder.
 */
package fr.inria.cf.generator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.inria.cf.CfMainFixture;
import fr.inria.cf.dao.ReadDataFiles;
import fr.inria.cf.domain.ExtractBBOBBenchmarks;
import fr.inria.cf.object.MatrixCF;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs BBOBV2BenchmarkCreator's main in a working folder holding BBOB-2012/noiseless with 25
 * algorithms x 3 functions x 6 dimensions (its 90% removal needs about 10 x (rows + columns)
 * cells, so fewer algorithms would make it loop for ever).
 */
public class BBOBV2BenchmarkCreatorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	private static final int[] DIMS = {2, 3, 5, 10, 20, 40};
	
	/** BBOB-2012/noiseless under workDir, as the BBOB mains read it. */
	public static void writeBBOBData(File workDir) throws IOException {
		// Seed 7 makes the info files identical on every run; the removal inside the main draws
		// its own random numbers.
		Random rand = new Random(7);
		for (int alg = 0; alg < 25; alg++) {
			// Folders algA to algY sort by name into algorithm order.
			File algFolder = new File(workDir, "BBOB-2012/noiseless/alg" + (char) ('A' + alg));
			algFolder.mkdirs();
			for (int f = 1; f <= 3; f++) {
				PrintWriter out = new PrintWriter(new File(algFolder, "bbobexp_f" + f + ".info"));
				for (int dim : DIMS) {
					// The first line of each block gives function, dimension, precision and
					// algorithm id; the data line lists trial:evaluations|final fitness.
					out.println("funcId = " + f + ", DIM = " + dim + ", Precision = 1.000e-08, algId = 'alg" + alg + "'");
					out.println("% ");
					out.print("data_f" + f + "/bbobexp_f" + f + "_DIM" + dim + ".dat");
					for (int tr = 1; tr <= 15; tr++)
						out.print(", " + tr + ":" + (100 + rand.nextInt(1000)) * dim + "|"
								+ (rand.nextInt(3) == 0 ? 1e-9 : Math.pow(10, rand.nextInt(6) - 4)));
					out.println();
				}
				out.close();
			}
		}
	}
	
	@Test
	public void writesErtRankBenchFiles() throws Exception {
		File workDir = tmp.getRoot();
		writeBBOBData(workDir);
		CfMainFixture.run(workDir, BBOBV2BenchmarkCreator.class.getName());
		
		File benchDir = new File(workDir, "data-BBOB-transpose");
		// 100 files fit ten removal levels, 0.0 to 0.9, each written for trials 1 to 10, as the
		// names 0.0_tr1 and 0.9_tr10 show.
		assertEquals(100, benchDir.list().length);
		String name = benchDir + "/BBOB-2012-25x144-Ert-R123-rank-BBOB-bench-";
		
		// 0% removed: the ERT rank matrix itself, 25 algorithms x 18 function-dimension pairs
		assertEquals("25\t18\t450\t18\t25", Files.readAllLines(new File(name + "0.0_tr1.txt").toPath()).get(0));
		// These steps recompute, outside the main, the ERT rank matrix that the 0% file should
		// contain.
		ExtractBBOBBenchmarks extractBBOB = new ExtractBBOBBenchmarks(24, 1e-8);
		File[] algFolders = new File(workDir, "BBOB-2012/noiseless").listFiles();
		// listFiles gives no fixed order, and sorting makes row i here the same algorithm as row i
		// in the file.
		Arrays.sort(algFolders);
		String[] folders = new String[algFolders.length];
		for (int i = 0; i < folders.length; i++)
			folders[i] = algFolders[i].getPath();
		extractBBOB.readInfoFileSetAlgPerfArr(folders, 15);
		extractBBOB.generateFitnessMatrix();
		extractBBOB.generateIterationMatrix();
		extractBBOB.generateSuccessTrialMatrix();
		extractBBOB.generateErtMatrix();
		extractBBOB.generateErtRankMatrix();
		double[][] full = ReadDataFiles.staticLoadFromTxt(name + "0.0_tr1.txt").getMatrix();
		for (int i = 0; i < full.length; i++)
			assertArrayEquals(extractBBOB.getErtRankMatrixCF().getMatrix()[i], full[i], 0);
		
		// 90% removed: 405 cells are -99, every row and column keeps an entry, and the rest of each
		// column is ranked 1..k again
		MatrixCF bench = ReadDataFiles.staticLoadFromTxt(name + "0.9_tr10.txt");
		// 25 x 18 = 450 cells; removing 90% hides 405 and leaves 45.
		assertEquals(45, bench.getTotalNumOfNonEmptyEntries());
		assertTrue(bench.getEmptyRowList().isEmpty() && bench.getEmptyColumnList().isEmpty());
		for (int j = 0; j < bench.getNumOfColumns(); j++) {
			int k = bench.getNumOfNonEmptyEntriesPerColumn()[j];
			// Ranks 1..k, with or without averaged ties, sum to k(k+1)/2; for k = 2 that is 3,
			// which is the column average times k.
			assertEquals(k * (k + 1) / 2., bench.getAvgOfColumns()[j] * k, 1e-9);
		}
	}
	
	@Test
	public void stopsWithoutBBOBData() throws Exception {
		// The main prints its message and exits with 255 before it creates data-BBOB-transpose.
		String out = CfMainFixture.runExpecting(255, tmp.getRoot(), BBOBV2BenchmarkCreator.class.getName());
		assertTrue(out, out.contains("No algorithm folder"));
		assertTrue(!new File(tmp.getRoot(), "data-BBOB-transpose").exists());
	}
}
