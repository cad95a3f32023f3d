package fr.inria.cf.test;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Small input files in the formats the experiment and result-analysis mains read, and a child JVM
 * that runs a main in a given working folder (the mains read and write fixed relative paths).
 */
public class ExperimentFiles {

	/** Runs mainClass in a child JVM with the test classpath, working folder dir; returns its exit code. */
	public static int runMain(File dir, Class<?> mainClass, String... args) throws Exception {
		String[] cmd = new String[4 + args.length];
		cmd[0] = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		cmd[3] = mainClass.getName();
		System.arraycopy(args, 0, cmd, 4, args.length);
		File log = new File(dir, mainClass.getSimpleName() + ".log");
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(log).start();
		assertTrue(mainClass.getSimpleName() + " finished in time", p.waitFor(300, TimeUnit.SECONDS));
		List<String> lines = Files.readAllLines(log.toPath());
		// the end of the child's output lands in the test report
		lines.subList(Math.max(0, lines.size() - 15), lines.size()).forEach(System.out::println);
		return p.exitValue();
	}

	/** Puts the cofirank-deploy.exe stand-in and its default.cfg into dir, as the README tells users to. */
	public static void copyCofiRankStandIn(File dir) throws IOException {
		Files.copy(Paths.get("stubs/cofirank/cofirank-deploy.exe"), dir.toPath().resolve("cofirank-deploy.exe"),
				StandardCopyOption.COPY_ATTRIBUTES);
		Files.copy(Paths.get("stubs/cofirank/default.cfg"), dir.toPath().resolve("default.cfg"));
	}

	public static File write(File dir, String path, String text) throws IOException {
		File f = new File(dir, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/** Tab-separated matrix with a "rows\tcolumns" first line (ReadDataFiles.staticLoadFromTxt). */
	public static String matrixTxt(double[][] m) {
		return m.length + "\t" + m[0].length + "\n" + rowsTxt(m);
	}

	/** Tab-separated rows only (ReadDataFiles.staticLoadFromAlgorithmInstanceTxt, the recommend files). */
	public static String rowsTxt(double[][] m) {
		StringBuilder sb = new StringBuilder();
		for (double[] row : m) {
			for (int j = 0; j < row.length; j++)
				sb.append(j == 0 ? "" : "\t").append(row[j]);
			sb.append("\n");
		}
		return sb.toString();
	}

	/** algorithms x instances; each column a random order of the ranks 1..algorithms. */
	public static double[][] rankMatrix(Random rnd, int algorithms, int instances) {
		double[][] m = new double[algorithms][instances];
		for (int j = 0; j < instances; j++) {
			for (int i = 0; i < algorithms; i++)
				m[i][j] = i + 1;
			for (int i = algorithms - 1; i > 0; i--) {
				int k = rnd.nextInt(i + 1);
				double t = m[i][j];
				m[i][j] = m[k][j];
				m[k][j] = t;
			}
		}
		return m;
	}

	/** A copy with the given columns wholly unknown (-99), as in the cold-start benches. */
	public static double[][] withEmptyColumns(double[][] m, int... columns) {
		double[][] c = new double[m.length][];
		for (int i = 0; i < m.length; i++) {
			c[i] = m[i].clone();
			for (int j : columns)
				c[i][j] = -99;
		}
		return c;
	}

	/** Feature file: a header line, then per instance its name and the features, tab-separated. */
	public static String featuresTxt(Random rnd, int instances, int features) {
		StringBuilder sb = new StringBuilder("instance");
		for (int f = 0; f < features; f++)
			sb.append("\tf").append(f + 1);
		sb.append("\n");
		for (int i = 0; i < instances; i++) {
			sb.append("inst").append(i + 1);
			for (int f = 0; f < features; f++)
				sb.append("\t").append(Math.round(rnd.nextDouble() * 1000) / 100.0);
			sb.append("\n");
		}
		return sb.toString();
	}
}
