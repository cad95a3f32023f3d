package fr.inria.cf.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.inria.cf.CfMainFixture;
import fr.inria.cf.dao.ReadDataFiles;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The ARSCL jobs: matrix completion (M), cold start (C) and the usage path. */
public class ARSCLTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// ARSCL lowers this shared setting to the matrix size.
	private final int kSVDTruncationVal = Params.kSVDTruncationVal;
	private File resultFile;

	@After
	public void restore() {
		Params.kSVDTruncationVal = kSVDTruncationVal;
		if (resultFile != null) {
			resultFile.delete();
		}
	}

	/** 16 instances (lines) ranking 4 algorithms; the listed instances are wholly unknown. */
	private File writeMatrix(String name, int[][] holes, int... emptyInstances) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			for (int a = 0; a < 4; a++) {
				int rank = i < 8 ? a + 1 : 4 - a;
				for (int[] h : holes) {
					if (h[0] == i && h[1] == a) rank = -99;
				}
				for (int e : emptyInstances) {
					if (e == i) rank = -99;
				}
				sb.append(a == 0 ? "" : "\t").append(rank);
			}
			sb.append('\n');
		}
		File f = tmp.newFile(name + "-" + System.nanoTime() + ".txt");
		Files.write(f.toPath(), sb.toString().getBytes(StandardCharsets.US_ASCII));
		return f;
	}

	@Test
	public void matrixCompletionRanksEveryInstanceKeepingKnownOrder() throws Exception {
		File matrix = writeMatrix("m", new int[][] {{1, 2}, {4, 0}, {9, 1}, {13, 3}});

		CfMainFixture.run(tmp.getRoot(), ARSCL.class.getName(), "M", matrix.getPath());

		double[][] out = ReadDataFiles.staticLoadFromInstanceAlgorithmTxt(
				new File(tmp.getRoot(), matrix.getName() + "-recommend.txt").getPath()).getMatrix();
		assertKnownOrderKept(matrix, out);
		// an unknown rank between known ones takes the rank of the like instances
		assertArrayEquals(new double[] {1, 2, 3, 4}, column(out, 1), 0.0);
		assertArrayEquals(new double[] {4, 3, 2, 1}, column(out, 9), 0.0);
	}

	@Test
	public void coldStartPredictsEmptyInstancesFromFeatures() throws IOException {
		File matrix = writeMatrix("c", new int[][] {{1, 2}, {9, 1}}, 3, 12);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			sb.append(i / 10.0).append('\t').append(i % 3).append('\n');
		}
		File features = tmp.newFile("features.txt");
		Files.write(features.toPath(), sb.toString().getBytes(StandardCharsets.US_ASCII));
		resultFile = new File(matrix.getName() + "-recommend.txt");

		ARSCL.main(new String[] {"C", "SVM", features.getPath(), matrix.getPath()});

		double[][] out = ReadDataFiles.staticLoadFromInstanceAlgorithmTxt(resultFile.getPath()).getMatrix();
		assertKnownOrderKept(matrix, out);
		// the wholly unknown instances get the ranking of the instances with like features
		assertArrayEquals(new double[] {1, 2, 3, 4}, column(out, 3), 0.0);
		assertArrayEquals(new double[] {4, 3, 2, 1}, column(out, 12), 0.0);
	}

	/** In each instance (column) the known ranks of the matrix file keep their order in out. */
	private static void assertKnownOrderKept(File matrix, double[][] out) {
		assertKnownOrderKept(ReadDataFiles.staticLoadFromInstanceAlgorithmTxt(matrix.getPath()).getMatrix(), out);
	}

	static void assertKnownOrderKept(double[][] in, double[][] out) {
		for (int j = 0; j < in[0].length; j++) {
			for (int a = 0; a < in.length; a++) {
				for (int b = 0; b < in.length; b++) {
					if (in[a][j] != -99 && in[b][j] != -99) {
						assertEquals("instance " + j, Math.signum(in[a][j] - in[b][j]),
								Math.signum(out[a][j] - out[b][j]), 0.0);
					}
				}
			}
		}
	}

	private static double[] column(double[][] m, int j) {
		double[] c = new double[m.length];
		for (int i = 0; i < m.length; i++) {
			c[i] = m[i][j];
		}
		return c;
	}

	/** printUsageAndExit ends the JVM with -1, so each wrong call runs ARSCL in a JVM of its own. */
	@Test
	public void wrongArgumentsPrintUsage() throws Exception {
		String matrixWithEmptyInstance = writeMatrix("e", new int[0][], 5).getPath();
		String[][] wrongArgs = {{}, {"X"}, {"C", "RF", "f.txt", "m.txt"}, {"M", ""},
				{"M", matrixWithEmptyInstance}, {"M"}, {"C"}, {"C", "NN"}, {"C", "SVM", matrixWithEmptyInstance}};
		for (String[] args : wrongArgs) {
			String output = CfMainFixture.runExpecting(255, tmp.getRoot(), ARSCL.class.getName(), args);
			assertTrue(output, output.contains("Usage (command line)"));
		}
	}
}
