/*
 * Builds the BBOB benches with BBOBV2BenchmarkCreator in a child process, then copies them into
 * the data folder that ARSTester reads. ARSTester then runs in the same folder. The test checks
 * that ARSTester makes exactly one result folder, holding one CSV with a row per bench and
 * recommend files that keep each bench's known rank order.
 */
package fr.inria.cf.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import fr.inria.cf.CfMainFixture;
import fr.inria.cf.dao.ReadDataFiles;
import fr.inria.cf.generator.BBOBV2BenchmarkCreator;
import fr.inria.cf.generator.BBOBV2BenchmarkCreatorTest;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ARSTester's main (the BBOB kNN experiment) on the benches that BBOBV2BenchmarkCreator writes,
 * copied into the data folder the BBOB domain reads, with the BBOB data beside them.
 */
public class ARSTesterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void completesEveryBBOBBenchAndWritesOneResultRowEach() throws Exception {
		File dir = tmp.getRoot();
		BBOBV2BenchmarkCreatorTest.writeBBOBData(dir);
		CfMainFixture.run(dir, BBOBV2BenchmarkCreator.class.getName());
		// The data folder is the fixture's dataset path with "dataset/" replaced by "data/";
		// mkdirs creates it before the copy.
		File data = new File(dir, CfMainFixture.E_DATASET.replace("dataset/", "data/"));
		data.mkdirs();
		for (File bench : new File(dir, "data-BBOB-transpose").listFiles())
			Files.copy(bench.toPath(), new File(data, bench.getName()).toPath());

		CfMainFixture.run(dir, ARSTester.class.getName());

		File[] runs = new File(dir, "_results/_BBOB").listFiles();
		assertNotNull(runs);
		assertEquals(1, runs.length);
		File[] csv = runs[0].listFiles((d, name) -> name.endsWith(".csv"));
		assertEquals(1, csv.length);
		assertTrue(csv[0].getName().startsWith("BBOB-InstanceBasedKNN-kNN100000-simCosine-predProximity-"));
		List<String> rows = Files.readAllLines(csv[0].toPath());
		// One header plus 90 rows: nine removal percents, 0.1 to 0.9, times ten trials each.
		assertEquals(1 + 90, rows.size());
		String name = "BBOB-2012-25x144-Ert-R123-rank-BBOB-bench-";
		assertTrue(rows.get(1).startsWith(name + "0.1_tr1.txt,"));
		assertTrue(rows.get(90).startsWith(name + "0.9_tr10.txt,"));
		// each remove percent's ten rows end with their averages
		assertTrue(rows.get(1).endsWith(",,,,") && !rows.get(10).endsWith(",,,,"));
		for (String p : new String[] {"0.1_tr1", "0.9_tr10"}) {
			double[][] out = ReadDataFiles.staticLoadFromAlgorithmInstanceTxt(
					new File(runs[0], name + p + "-recommend.txt").getPath()).getMatrix();
			// Recommend files are algorithm-by-instance with 25 algorithms; every known pair of
			// ranks in the original bench must keep its order.
			assertEquals(25, out.length);
			ARSCLTest.assertKnownOrderKept(ReadDataFiles.staticLoadFromTxt(data + "/" + name + p + ".txt").getMatrix(), out);
		}
	}
}
