package fr.inria.cf.test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Random;

/**
 * Small input matrices and feature files in the formats the experiment and result-analysis mains
 * read (run in a child JVM by CfMainFixture), and the CofiRank stand-in for their working folder.
 */
public class ExperimentFiles {

	/** Puts the cofirank-deploy.exe stand-in and its default.cfg into dir, as the README tells users to. */
	public static void copyCofiRankStandIn(File dir) throws IOException {
		Files.copy(Paths.get("stubs/cofirank/cofirank-deploy.exe"), dir.toPath().resolve("cofirank-deploy.exe"),
				StandardCopyOption.COPY_ATTRIBUTES);
		Files.copy(Paths.get("stubs/cofirank/default.cfg"), dir.toPath().resolve("default.cfg"));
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
