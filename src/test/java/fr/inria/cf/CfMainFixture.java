package fr.inria.cf;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.IntFunction;

/**
 * Runs a part-002 main in a child JVM whose working folder holds the input, as the mains read
 * fixed relative names ("E:/..." names resolve under that folder), and writes the small input
 * files in the formats the mains read.
 */
public final class CfMainFixture {

	public static final String E_DATASET = "E:/_DELLNtb-Offce/_Eclipse Helios/WorkSpaceINRIA/CFbasedPortfolioSelection/dataset/";

	private CfMainFixture() {
	}

	/** Output (stdout and stderr) of a main that must end with status 0. */
	public static String run(File dir, String mainClass, String... args) throws Exception {
		return runExpecting(0, dir, mainClass, args);
	}

	public static String runExpecting(int status, File dir, String mainClass, String... args) throws Exception {
		String[] cmd = new String[4 + args.length];
		cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		cmd[3] = mainClass;
		System.arraycopy(args, 0, cmd, 4, args.length);
		File log = File.createTempFile("cf-main", ".log");
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
				.redirectOutput(log).start();
		if (!p.waitFor(120, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			throw new AssertionError(mainClass + " did not end within 120 s");
		}
		String out = read(log);
		log.delete();
		assertEquals(mainClass + " output:\n" + tail(out), status, p.exitValue());
		return out;
	}

	private static String tail(String s) {
		return s.length() > 3000 ? s.substring(s.length() - 3000) : s;
	}

	public static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	public static File write(File dir, String name, String text) throws IOException {
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/** Lines 0..n-1 made by the function, each ended by a newline. */
	public static String lines(int n, IntFunction<String> line) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++)
			sb.append(line.apply(i)).append('\n');
		return sb.toString();
	}

	/** n values made by the function, joined by sep. */
	public static String joined(int n, String sep, IntFunction<Object> value) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++)
			sb.append(i == 0 ? "" : sep).append(value.apply(i));
		return sb.toString();
	}

	/**
	 * SAT performance CSV read by ReadDataFiles.readSATFile: a header with one group of five
	 * columns per algorithm, then per instance and algorithm time, solved flag, cutoff and exit
	 * code (unsolved runs take the 1200 s cutoff).
	 */
	public static String satPerfCsv(int numOfAlgorithms, int numOfInstances, long seed) {
		Random rand = new Random(seed);
		return "inst," + joined(numOfAlgorithms, ",", a -> "alg" + a + ",t,s,c,e") + "\n"
				+ lines(numOfInstances, i -> joined(numOfAlgorithms, ",", a -> {
					boolean solved = rand.nextDouble() < 0.7;
					return (a == 0 ? "" + (i + 1) : "x") + "," + (solved ? 1 + rand.nextInt(99) : 1200)
							+ "," + (solved ? 1 : 0) + ",1200,0";
				}));
	}

	/** A rows x cols table of random values in [0, 1) with three decimals. */
	public static double[][] randomMatrix(int rows, int cols, long seed) {
		Random rand = new Random(seed);
		double[][] m = new double[rows][cols];
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < cols; j++)
				m[i][j] = Math.round(rand.nextDouble() * 1000) / 1000.0;
		return m;
	}

	/** Per instance (row) a name and one error per configuration, as HTReader reads. */
	public static String htErrorCsv(int numOfConfigurations, int numOfInstances, long seed) {
		double[][] m = randomMatrix(numOfInstances, numOfConfigurations, seed);
		return "Benchmark," + joined(numOfConfigurations, ",", c -> "Conf" + c + "-error") + "\n"
				+ lines(numOfInstances, i -> "inst" + i + "," + joined(numOfConfigurations, ",", c -> m[i][c]) + ",");
	}

	/** Accuracy per CV part and time per dataset, as CLSFCSVGenerator reads them. */
	public static void writeClsfRateAndTimeFiles(File dir) throws IOException {
		double[][] acc = randomMatrix(240, 60, 4), time = randomMatrix(24, 60, 5);
		String header = "Dataset," + joined(60, ",", c -> "clf" + c) + "\n";
		write(dir, "CLF-scikit-new-V3.csv", header
				+ lines(240, i -> "ds" + i / 10 + "-CV" + i % 10 + "," + joined(60, ",", c -> acc[i][c])));
		write(dir, "CLF-scikit-new-time-V3.csv", header
				+ lines(24, d -> "ds" + d + "," + joined(60, ",", c -> 1 + time[d][c])));
	}

}
