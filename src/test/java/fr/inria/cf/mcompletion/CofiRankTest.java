/*
 * Runs CofiRank through the executable that ExperimentFiles copies into a fresh work folder. The
 * first test starts this class's main in a child JVM with that folder as working directory, so
 * CofiRank.apply finds its config and output folder by relative path, then checks the completed
 * matrix it writes. The second test calls CofiRankSAT2011RunnerFromExe directly: it rewrites the
 * config for one train and test pair, launches the executable and reads the result file.
 */
package fr.inria.cf.mcompletion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.inria.cf.CfMainFixture;
import fr.inria.cf.dao.ReadDataFiles;
import fr.inria.cf.object.MatrixCF;
import fr.inria.cf.test.ExperimentFiles;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * CofiRank jobs through the cofirank-deploy.exe stand-in (stubs/cofirank), started as the code
 * starts it: by ProcessBuilder, from the working directory.
 */
public class CofiRankTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Child JVM entry (CofiRank.apply resolves its files against the working directory). */
	public static void main(String[] args) {
		MatrixCF input = ReadDataFiles.staticLoadFromTxt(args[0]);
		// The output folder out and the loss REGRESSION reappear in the result file name checked
		// by the test.
		MatrixCF filled = new CofiRank("default.cfg", "WEAK", "out", 2, "REGRESSION", 5, 5).apply(input);
		MatrixCF.writeMatrixIntoAFile(args[1], filled.getMatrix());
	}

	/**
	 * A subfolder of the temporary root keeps the copied files apart from anything else the rule's
	 * folder holds.
	 */
	private File workFolderWithStandIn() throws Exception {
		File dir = tmp.newFolder("work");
		ExperimentFiles.copyCofiRankStandIn(dir);
		return dir;
	}

	@Test
	public void applyCompletesTheMatrixThroughTheStandIn() throws Exception {
		File dir = workFolderWithStandIn();
		// 3 algorithms x 5 instances; instance 2 is wholly unknown, two more entries are unknown
		double[][] full = { { 1, 3, 1, 2, 3 }, { 2, 2, 3, 1, 2 }, { 3, 1, 2, 3, 1 } };
		// The first line gives rows and columns; -99 marks an unknown entry, and column 2 is
		// unknown in every row.
		String matrix = "3\t5\n"
				+ "1\t3\t-99\t2\t3\n"
				+ "2\t-99\t-99\t1\t2\n"
				+ "3\t1\t-99\t3\t-99\n";
		Files.write(dir.toPath().resolve("matrix.txt"), matrix.getBytes(StandardCharsets.UTF_8));

		// The paths are relative, and exit status 0 is required before any output is read.
		CfMainFixture.runExpecting(0, dir, CofiRankTest.class.getName(), "matrix.txt", "filled.txt");

		assertTrue(new File(dir, "out/result-REGRESSION-cofirank-bench.lsvm").isFile());
		double[][] filled = ReadDataFiles.staticLoadFromAlgorithmInstanceTxt(new File(dir, "filled.txt").getPath()).getMatrix();
		assertEquals(3, filled.length);
		assertEquals(5, filled[0].length);
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 5; j++) {
				// Every cell, including the whole unknown column, must hold a finite value other
				// than -99.
				assertTrue(Double.isFinite(filled[i][j]) && filled[i][j] != -99);
				// known entries are reproduced by the learned model, including those right of the empty column
				if (matrix.split("\n")[i + 1].split("\t")[j].equals("-99") == false)
					assertEquals("entry " + i + "," + j, full[i][j], filled[i][j], 0.5);
			}
	}

	@Test
	public void runnerRewritesTheConfigAndRunsTheStandInPerBench() throws Exception {
		File dir = workFolderWithStandIn();
		File cfg = new File(dir, "default.cfg");
		File train = new File(dir, "SAT-bench-train-0.1_tr1.txt");
		File test = new File(dir, "SAT-bench-test-0.1_tr1.txt");
		// Train and test files hold one line per row of index:value pairs, each line ending in a
		// space.
		Files.write(train.toPath(), "1:1 2:2 \n1:2 3:1 \n2:3 3:1 \n".getBytes(StandardCharsets.UTF_8));
		Files.write(test.toPath(), "3:3 \n2:3 \n1:2 \n".getBytes(StandardCharsets.UTF_8));
		String outFolder = new File(dir, "COFIRank-results/x-dW2-evNdcgK5/").getPath() + "/";
		// The output folder must exist before the executable runs, and the trailing slash lets
		// names be appended to it.
		new File(outFolder).mkdirs();

		CofiRankSAT2011RunnerFromExe runner = new CofiRankSAT2011RunnerFromExe();
		// The config is rewritten in place; the checks match the exact spacing of its int and
		// string lines.
		runner.updateConfigFile2(cfg.getPath(), train.getPath(), test.getPath(), "WEAK", outFolder, 2, "NDCG", 5, 5);
		List<String> lines = Files.readAllLines(cfg.toPath());
		assertTrue(lines.contains("int    cofi.dimW  2"));
		assertTrue(lines.contains("string cofi.loss NDCG"));

		runner.runExe(dir.getPath() + "/", cfg.getPath());

		// The result name combines the loss with the train file's name minus its SAT- prefix, with
		// .lsvm replacing .txt.
		List<String> result = Files.readAllLines(Paths.get(outFolder, "result-NDCG-bench-train-0.1_tr1.lsvm"));
		assertEquals(3, result.size());
		// Each of the three result lines must hold three space-separated entries.
		for (String line : result)
			assertEquals(3, line.trim().split(" ").length);
	}
}
