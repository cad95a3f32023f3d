/*
 * Each test writes the inputs a feature-extractor main reads, at the relative paths it expects,
 * then runs that main in a child JVM whose working directory is the temporary folder, and compares
 * the file it writes. The SAT tests run two extractor classes on the same inputs and the same
 * output name, so the output is deleted before each run. The BBOB test checks the row count and
 * the first and last rows of the expanded matrix. The MOA tests read the written file back through
 * ReadDataFiles or as plain text.
 */
package fr.inria.cf.domain;

import static fr.inria.cf.CfMainFixture.joined;
import static fr.inria.cf.CfMainFixture.lines;
import static fr.inria.cf.CfMainFixture.read;
import static fr.inria.cf.CfMainFixture.run;
import static fr.inria.cf.CfMainFixture.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import fr.inria.cf.dao.ReadDataFiles;
import fr.inria.cf.test.Params;

/** The feature extractors. */
public class FeatureMainsTest {

	/**
	 * JUnit gives each test method a new empty folder and deletes it afterwards, so files from one
	 * test never reach another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Both SAT extractors take the last two lines of each instance's .features file. */
	@Test
	public void satFeaturesAreGatheredIntoOneCsv() throws Exception {
		File dir = tmp.getRoot();
		// Each list line is type, a bar, then a path; only the part after the last slash, such as
		// a0.cnf, reaches the Instance column and names the features file.
		write(dir, "SAT-Benchmarks-List.txt", "APPLICATION|app/a0.cnf\nRANDOM|rnd/r1.cnf\n");
		// Values come out as doubles (10 becomes 10.0), and every field, the last one included, is
		// followed by a comma.
		String expected = "Type,Instance,nvars,nclauses,\nAPPLICATION,a0.cnf,10.0,40.0,\nRANDOM,r1.cnf,11.0,41.0,\n";
		String[][] mains = { { "jdoe", "fr.inria.cf.util.ExtractSATFeatures" },
				{ "exampleuser", "fr.inria.cf.generator.ExtractSATFeatures" } };
		for (String[] main : mains) {
			// Each main reads from its own fixed folder, and both folders are resolved under the
			// working directory.
			String folder = "C:/Users/" + main[0] + "/Desktop/SAT Challenge/2012/SAT-features-competition2012/_SAT2011InstFeatFiles/";
			// The leading comment line shows that a file with more than two lines still yields
			// only its header and value lines.
			write(dir, folder + "a0.cnf.features", "c run 1\nnvars,nclauses\n10,40\n");
			write(dir, folder + "r1.cnf.features", "nvars,nclauses\n11,41\n");
			// Without this delete, the first main's CSV would still be present, and a second main
			// that wrote nothing would pass.
			new File(dir, "SAT2011features.csv").delete();
			run(dir, main[1]);
			// The class name is the assertion message, so a failure names the main that produced
			// it.
			assertEquals(main[1], expected, read(new File(dir, "SAT2011features.csv")));
		}
	}

	/** An instance whose features file is empty gets no row, not a copy of the previous one. */
	@Test
	public void satInstanceWithEmptyFeaturesFileIsLeftOut() throws Exception {
		File dir = tmp.getRoot();
		write(dir, "SAT-Benchmarks-List.txt", "APPLICATION|app/a0.cnf\nRANDOM|rnd/r1.cnf\n");
		String[][] mains = { { "jdoe", "fr.inria.cf.util.ExtractSATFeatures" },
				{ "exampleuser", "fr.inria.cf.generator.ExtractSATFeatures" } };
		for (String[] main : mains) {
			String folder = "C:/Users/" + main[0] + "/Desktop/SAT Challenge/2012/SAT-features-competition2012/_SAT2011InstFeatFiles/";
			write(dir, folder + "a0.cnf.features", "nvars,nclauses\n10,40\n");
			// An empty file has no last two lines, so r1.cnf must be dropped rather than reuse
			// a0.cnf's values.
			write(dir, folder + "r1.cnf.features", "");
			new File(dir, "SAT2011features.csv").delete();
			run(dir, main[1]);
			assertEquals(main[1], "Type,Instance,nvars,nclauses,\nAPPLICATION,a0.cnf,10.0,40.0,\n",
					read(new File(dir, "SAT2011features.csv")));
		}
	}

	/** The 24 function rows grow to 24 x 6 dimensions x 15 trials, each with its dimension and trial. */
	@Test
	public void bbobFeaturesAreRepeatedPerDimensionAndTrial() throws Exception {
		File dir = tmp.getRoot();
		// Row f(k+1) holds k, k + 0.1, ..., k + 0.7; for example f1 is 0.0 to 0.7, so each output
		// row shows which function it came from.
		write(dir, "BBOB-Main24FeatureMatrix.txt", "Function\t" + joined(8, "\t", k -> "ft" + k) + "\n"
				+ lines(24, f -> "f" + (f + 1) + "\t" + joined(8, "\t", k -> f + k / 10.0)));
		for (String main : new String[] { "fr.inria.cf.domain.ExtractFullBBOBFeatures",
				"fr.inria.cf.test.ExtractFullBBOBFeatures" }) {
			run(dir, main);
			String[] rows = read(new File(dir, "BBOB-newFeatureMatrix.txt")).split("\n");
			// 24 functions x 6 dimensions x 15 trials = 2160 rows.
			assertEquals(main, 2160, rows.length);
			// The first row is f1 at dimension 2, trial 1, and the last is f24 at dimension 40,
			// trial 15, so dimension and trial are appended after the eight features.
			assertEquals(main, "0.0\t0.1\t0.2\t0.3\t0.4\t0.5\t0.6\t0.7\t2.0\t1.0\t", rows[0]);
			assertEquals(main, "23.0\t23.1\t23.2\t23.3\t23.4\t23.5\t23.6\t23.7\t40.0\t15.0\t", rows[2159]);
		}
	}

	/** The MOA features file is the tab-separated MOA-features.txt that TestMOA and ARSTester read. */
	@Test
	public void moaFeaturesAreWrittenForTheMoaExperiments() throws Exception {
		File dir = tmp.getRoot();
		String folder = "C:/Users/exampleuser/Desktop/UPC-Visit-Papers/___DataStreams/";
		// s1 has three attributes, a class with three values and one data row; s2 has two
		// attributes, a two-valued class and no data.
		write(dir, folder + "s1.arff", "@relation s1\n\n@attribute a1 numeric\n@attribute a2 {x,y}\n"
				+ "@attribute class {c1,c2,c3}\n\n@data\n1,x,c1\n");
		write(dir, folder + "s2.arff", "@relation s2\n@attribute a1 numeric\n@attribute class {c1,c2}\n@data\n");
		run(dir, "fr.inria.cf.domain.MOAFeatureExtractor");
		double[][] features = ReadDataFiles.readFeatureMatrixFile(new File(dir, Params.moaFeatureFiles[0]).getPath(),
				200, Params.moaNumOfFeatures[0]);
		// The rows are compared whole; their first entries, 3 and 2, equal the attribute counts of
		// s1 and s2.
		assertArrayEquals(new double[] { 3, 2, 1, 1, 2 / 3.0, 1, 10000 }, features[0], 1e-12);
		assertArrayEquals(new double[] { 2, 1, 1, 0, 0.5, 1000, 1000000 }, features[199], 1e-12);
	}

	/** Class values written with a space after each comma are all counted. */
	@Test
	public void moaClassesAreCountedWhenSpacedAfterCommas() throws Exception {
		File dir = tmp.getRoot();
		write(dir, "C:/Users/exampleuser/Desktop/UPC-Visit-Papers/___DataStreams/s1.arff",
				"@relation s1\n@attribute a1 numeric\n@attribute class {c1, c2, c3}\n@data\n");
		run(dir, "fr.inria.cf.domain.MOAFeatureExtractor");
		// rows[0] is the header, so rows[1] is s1's row, and its second tab field must count c1,
		// c2 and c3 as 3.
		String[] rows = read(new File(dir, Params.moaFeatureFiles[0])).split("\n");
		assertEquals("3", rows[1].split("\t")[1]);
	}
}
