/*
 * Runs the clustering, instance-analysis, outlier, MatrixCF and cold-start mains in a child
 * process through CfMainFixture, started in a temporary folder that holds the input files each
 * main reads by a fixed name. The tests then check either the printed output or the files the
 * mains write. points builds synthetic data in groups of four near grid corners, so the printed
 * cluster sizes can be checked by summing them. The cold-start tests write a bench in which -99
 * marks unknown entries, two kNN recommend files and a feature file. One test instead runs
 * ENCOGNeuralNetwork in-process while capturing System.out.
 */
package fr.inria.cf.novelty;

import static fr.inria.cf.CfMainFixture.joined;
import static fr.inria.cf.CfMainFixture.lines;
import static fr.inria.cf.CfMainFixture.randomMatrix;
import static fr.inria.cf.CfMainFixture.read;
import static fr.inria.cf.CfMainFixture.run;
import static fr.inria.cf.CfMainFixture.runExpecting;
import static fr.inria.cf.CfMainFixture.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import fr.inria.cf.coldstart.ENCOGNeuralNetwork;
import fr.inria.cf.coldstart.NeuralNetworkType;
import fr.inria.cf.object.MatrixCF;

/** K-means clustering, the instance analyser, outliers, MatrixCF, and the cold-start mains. */
public class ClusterAndColdStartMainsTest {

	/**
	 * Path prefix under which the cold-start mains look for their bench and feature files; the
	 * tests write files beneath the temporary folder with this prefix so the mains find them
	 * there.
	 */
	private static final String E_MAIN = "E:/_DELLNtb-Offce/_Eclipse Helios/WorkSpaceINRIA/CFbasedPortfolioSelection/";

	/**
	 * Each test gets a fresh root, so files written by one test are never seen by another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** n points in groups of four around (10 c, 10 (c mod 3)). */
	private static String points(int n) {
		double[][] noise = randomMatrix(n, 2, n);
		// Point i joins group i / 4, placed at x = 10 * group and y = 10 * (group mod 3), plus
		// noise; for example, i = 13 is in group 3 at about (30, 0). With 27 points the groups are
		// 0..6, and group 6 has only three points (24, 25, 26).
		return lines(n, i -> (i / 4 * 10 + noise[i][0]) + "\t" + (i / 4 % 3 * 10 + noise[i][1]));
	}

	/**
	 * Takes the text after the first occurrence of title, trims it and parses each of the next
	 * count lines as an integer; there must be at least count such lines, each holding one number.
	 */
	private static int sumOfLinesAfter(String out, String title, int count) {
		String[] rest = out.substring(out.indexOf(title) + title.length()).trim().split("\n");
		int sum = 0;
		for (int i = 0; i < count; i++)
			sum += Integer.parseInt(rest[i].trim());
		return sum;
	}

	@Test
	public void pointsAreClusteredAndTheClsfRanksSplitPerCluster() throws Exception {
		File dir = tmp.getRoot();
		// 27 points: Weka's seeded start finds all seven groups
		write(dir, "CPAI08CGLOBA2DUMatrixVer2.txt", points(27));
		String out = run(dir, "fr.inria.cf.util.KMeansClustering");
		// The seven printed sizes add up to 27, so every point falls in exactly one of the seven
		// clusters.
		assertEquals(27, sumOfLinesAfter(out, "CLUSTER SIZES:", 7));
		// a point lies within sqrt(2) of its group's centroid
		String[] densities = out.substring(out.indexOf("DENSITIES:") + 10).trim().split("\n");
		for (int c = 0; c < 7; c++)
			assertTrue(out, Double.parseDouble(densities[c]) < Math.sqrt(2));

		// the 24 instances of the per-dataset CLSF file (60 classifiers, accuracy and time each)
		write(dir, "CLSFAvg10CVR1232DUMatrix.txt", points(24));
		// 24 data sets by 120 values, giving each of the 60 classifiers an accuracy column and a
		// time column.
		double[][] acc = randomMatrix(24, 120, 11);
		write(dir, "CLSF-Avg10CV-scikit-sdata.csv", "Dataset," + joined(60, ",", c -> "clf" + c + ",Time") + "\n"
				+ lines(24, d -> "ds" + d + "," + joined(120, ",", v -> acc[d][v])));
		out = run(dir, "fr.inria.cf.novelty.InstanceAnalyser");
		assertEquals(24, sumOfLinesAfter(out, "CLUSTER SIZES:", 7));
		int columns = 0;
		for (int c = 0; c < 7; c++) {
			// Each per-cluster file has one row per classifier (60) and one tab-separated column
			// per instance in that cluster. The widths therefore add up to the 24 instances.
			String[] rows = read(new File(dir, "CLSFAvg10CVR1232DUMatrixCluster" + c + ".txt")).split("\n");
			assertEquals(60, rows.length);
			columns += rows[0].split("\t").length;
		}
		assertEquals(24, columns);
	}

	@Test
	public void outlierAndMatrixMainsPrintTheirExamples() throws Exception {
		String out = run(tmp.getRoot(), "fr.inria.cf.util.Outlier");
		// The expected strings are the examples built into these mains, not values derived from
		// files in dir.
		assertTrue(out, out.contains("## FiveNum: -45.0\t3.0\t8.0\t21.0\t106.0\t"));
		assertTrue(out, out.contains("<< Upper >> Outliers: 65.0\t99.0\t106.0\t"));
		out = run(tmp.getRoot(), "fr.inria.cf.object.MatrixCF");
		assertTrue(out, out.contains("avgOfRows : \n2.75\t2.0\t6.0\t4.5\t"));
	}

	/**
	 * The mains' shape: 19 algorithms x 1181 instances, 46 features. Every tenth instance is
	 * empty in the bench, so it is predicted from the features.
	 */
	@Test
	public void coldStartMainsTrainOnTheFilesTheyName() throws Exception {
		File dir = tmp.getRoot();
		double[][] ranks = randomMatrix(19, 1181, 12), features = randomMatrix(1181, 46, 13);
		// Columns 0, 10, ..., 1180 are set to -99, so 119 of the 1181 instances are wholly
		// unknown; the known ranks are scaled by 19.
		write(dir, E_MAIN + "data/SAT-HAN-rank-coldStart-bench-kFold-10-4-0.1.txt", "19\t1181\n"
				+ lines(19, a -> joined(1181, "\t", i -> i % 10 == 0 ? -99.0 : 19 * ranks[a][i])));
		// The full matrix without the size header; both kNN recommend files get this same content.
		String predicted = lines(19, a -> joined(1181, "\t", i -> 19 * ranks[a][i]));
		write(dir, "kNN/10-UserBasedKNN-Cosine-Proximity-04022013191124/"
				+ "SAT-HAN-rank-coldStart-bench-kFold-10-4-0.1-UserBasedKNN-recommend.txt", predicted);
		write(dir, "kNN/100000-ItemBasedKNN-Cosine-Proximity-06022013185441/"
				+ "SAT-HAN-rank-coldStart-bench-kFold-10-3-0.7-ItemBasedKNN-recommend.txt", predicted);

		// The feature file is not written yet, so SVRlibsvmV2 must end with status 255. The
		// feature file is written only after this run.
		runExpecting(255, dir, "fr.inria.cf.coldstart.SVRlibsvmV2");
		write(dir, E_MAIN + "HAN-features.txt", "Instance\t" + joined(46, "\t", f -> "f" + f) + "\n"
				+ lines(1181, i -> "i" + i + "\t" + joined(46, "\t", f -> features[i][f])));

		String out = run(dir, "fr.inria.cf.coldstart.ENCOGNeuralNetwork");
		assertTrue(out, out.contains("Epoch #90 Error:"));
		out = run(dir, "fr.inria.cf.coldstart.SVRlibsvmV2");
		// one epsilon-SVR per SVD dimension (5), each with libsvm's 5 extra runs for probabilities
		assertEquals(5 * 6, out.split("optimization finished").length - 1);
		assertTrue(out, out.contains(" >> After U-update: U[11] = "));
	}

	/** Back propagation learns at Params' rate, so the training error moves from epoch to epoch. */
	@Test
	public void backPropagationTrainsTheNetwork() {
		// 4 algorithms by 12 instances and 3 features per instance; columns 0 and 1 are set to -99
		// so that two instances must be predicted from their features.
		double[][] ranks = randomMatrix(4, 12, 14), features = randomMatrix(12, 3, 15);
		for (int a = 0; a < 4; a++)
			ranks[a][0] = ranks[a][1] = -99;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// The autoflush stream collects the training printout, and finally restores the real
		// stdout even if apply throws.
		System.setOut(new PrintStream(out, true));
		try {
			new ENCOGNeuralNetwork(NeuralNetworkType.BackPropagation, 4, 3, 0.7, 2, 3).apply(new MatrixCF(ranks), features);
		} finally {
			System.setOut(stdout);
		}
		// Splitting on the epoch headers puts the text before the first header at index 0, so
		// indices 1 and 2 hold the errors of the first two epochs; the network must print at least
		// two epochs.
		String[] errors = out.toString().split("Epoch #\\d+ Error:");
		assertNotEquals(errors[1].trim(), errors[2].trim());
	}

	/** A bench whose only instances with data are the 11 columns 0, 118, ..., 1180. */
	@Test
	public void coldStartMainsCompleteABenchWithFewerThanTwelveInstancesWithData() throws Exception {
		File dir = tmp.getRoot();
		double[][] ranks = randomMatrix(19, 1181, 12), features = randomMatrix(1181, 46, 13);
		write(dir, E_MAIN + "data/SAT-HAN-rank-coldStart-bench-kFold-10-4-0.1.txt", "19\t1181\n"
				+ lines(19, a -> joined(1181, "\t", i -> i % 118 != 0 ? -99.0 : 19 * ranks[a][i])));
		String predicted = lines(19, a -> joined(1181, "\t", i -> 19 * ranks[a][i]));
		write(dir, "kNN/10-UserBasedKNN-Cosine-Proximity-04022013191124/"
				+ "SAT-HAN-rank-coldStart-bench-kFold-10-4-0.1-UserBasedKNN-recommend.txt", predicted);
		write(dir, "kNN/100000-ItemBasedKNN-Cosine-Proximity-06022013185441/"
				+ "SAT-HAN-rank-coldStart-bench-kFold-10-3-0.7-ItemBasedKNN-recommend.txt", predicted);
		write(dir, E_MAIN + "HAN-features.txt", "Instance\t" + joined(46, "\t", f -> "f" + f) + "\n"
				+ lines(1181, i -> "i" + i + "\t" + joined(46, "\t", f -> features[i][f])));

		String out = run(dir, "fr.inria.cf.coldstart.ENCOGNeuralNetwork");
		assertTrue(out, out.contains(" >> Before U-update: U[11] = "));
		out = run(dir, "fr.inria.cf.coldstart.SVRlibsvmV2");
		assertTrue(out, out.contains(" >> After U-update: U[11] = "));
	}
}
