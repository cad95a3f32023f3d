package fr.inria.cf.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import fr.inria.cf.dao.ReadDataFiles;
import fr.inria.cf.main.ARSAlgorithmSelector;
import fr.inria.cf.main.ARSType;
import fr.inria.cf.mcompletion.MatrixCompletionMethod;
import fr.inria.cf.mcompletion.NearestNeighbour;
import fr.inria.cf.object.MatrixCF;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The ARSCL jobs: matrix completion (M) through ARSAlgorithmSelector as ARSCL joins it, cold
 * start (C) through ARSCL itself, and the usage path.
 */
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
	public void matrixCompletionKeepsKnownAndFillsUnknownEntries() throws IOException {
		File matrix = writeMatrix("m", new int[][] {{1, 2}, {4, 0}, {9, 1}, {13, 3}});
		// read and completed as ARSCL does in mode M
		MatrixCF input = ReadDataFiles.staticLoadFromInstanceAlgorithmTxt(matrix.getPath());
		double[][] in = MatrixCF.getStaticCopyOfAMatrix(input.getMatrix());
		MatrixCompletionMethod knn = new NearestNeighbour(Params.kNNVal, Params.nnType,
				Params.similarityType, Params.predictionType);

		double[][] out = new ARSAlgorithmSelector(ARSType.MatrixCompletion).apply(input, null, knn, null).getMatrix();

		assertArrayEquals(in, input.getMatrix());
		for (int a = 0; a < in.length; a++) {
			for (int j = 0; j < in[0].length; j++) {
				if (in[a][j] == -99) {
					assertNotEquals(-99, out[a][j], 0.0);
				} else {
					assertEquals(in[a][j], out[a][j], 0.0);
				}
			}
		}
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
		double[][] in = ReadDataFiles.staticLoadFromInstanceAlgorithmTxt(matrix.getPath()).getMatrix();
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
		// the wholly unknown instances get the ranking of the instances with like features
		assertArrayEquals(new double[] {1, 2, 3, 4}, column(out, 3), 0.0);
		assertArrayEquals(new double[] {4, 3, 2, 1}, column(out, 12), 0.0);
	}

	private static double[] column(double[][] m, int j) {
		double[] c = new double[m.length];
		for (int i = 0; i < m.length; i++) {
			c[i] = m[i][j];
		}
		return c;
	}

	/** printUsageAndExit ends the JVM, so each wrong call runs ARSCL in a JVM of its own. */
	@Test
	public void wrongArgumentsPrintUsage() throws Exception {
		String matrixWithEmptyInstance = writeMatrix("e", new int[0][], 5).getPath();
		String[][] wrongArgs = {{}, {"X"}, {"C", "RF", "f.txt", "m.txt"}, {"M", ""},
				{"M", matrixWithEmptyInstance}, {"M"}, {"C"}, {"C", "NN"}, {"C", "SVM", matrixWithEmptyInstance}};
		for (String[] args : wrongArgs) {
			List<String> cmd = new ArrayList<>(List.of(
					new File(System.getProperty("java.home"), "bin/java").getPath(),
					"-cp", System.getProperty("java.class.path"), ARSCL.class.getName()));
			cmd.addAll(List.of(args));
			Process p = new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true).start();
			String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			assertNotEquals(output, 0, p.waitFor());
			assertTrue(output, output.contains("Usage (command line)"));
		}
	}
}
