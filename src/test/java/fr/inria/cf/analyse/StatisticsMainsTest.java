package fr.inria.cf.analyse;

import static fr.inria.cf.CfMainFixture.joined;
import static fr.inria.cf.CfMainFixture.lines;
import static fr.inria.cf.CfMainFixture.run;
import static fr.inria.cf.CfMainFixture.write;
import static org.junit.Assert.assertTrue;

import java.io.File;

import jsc.datastructures.PairedData;
import jsc.onesample.WilcoxonTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The three Statistics mains print Wilcoxon p-values and average ranks (shown as
 * numOfAlgorithms + 1 - mean rank) of 90 instances. Algorithm k scores k plus a little per
 * instance, and the last two algorithms score the same.
 */
public class StatisticsMainsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String results(int numOfAlgorithms, double scale) {
		return lines(90, i -> joined(numOfAlgorithms, "\t",
				k -> scale * (Math.min(k, numOfAlgorithms - 2) + (i % 10) / 100.0)));
	}

	@Test
	public void statisticsMainsPrintPValuesAndRanks() throws Exception {
		File dir = tmp.getRoot();
		write(dir, "CSP-coldSt-naryext-3P-perc-forWilc.dat", "title\n" + results(7, 1));
		String csp = run(dir, "fr.inria.cf.analyse.StatisticsCSP");
		assertTrue(csp, csp.contains("Alg6 vs Alg7 : 1.0   ## NO STATISTICAL DIFF!!"));
		assertTrue(csp, csp.matches("(?s).*Alg1 vs Alg2 : [0-9.]+E-\\d+\n.*"));
		// the test pairs the 90 instances only, not the appended mean column
		double[] alg1 = new double[90], alg2 = new double[90];
		for (int i = 0; i < 90; i++) {
			alg1[i] = (i % 10) / 100.0;
			alg2[i] = 1 + (i % 10) / 100.0;
		}
		double pValue = new WilcoxonTest(new PairedData(alg1, alg2)).approxSP();
		assertTrue(csp, csp.contains("Alg1 vs Alg2 : " + pValue + "\n"));
		assertTrue(csp, csp.contains("AVG RANK ------------------------\n7.0\t6.0\t5.0\t4.0\t3.0\t1.5\t1.5\t"));

		// HT scores are accuracies: the error 1 - value is ranked, so the order turns round
		write(dir, "HT-tree-3P-forWilc.dat", "title\n" + results(7, 0.1));
		String ht = run(dir, "fr.inria.cf.analyse.StatisticsHT");
		assertTrue(ht, ht.contains("AVG RANK ------------------------\n1.0\t2.0\t3.0\t4.0\t5.0\t6.5\t6.5\t"));

		// SAT2011's file has no title line, and its algorithms count from 0
		write(dir, "CSP-naryext-new-cs-allresults.txt", results(14, 1));
		String sat = run(dir, "fr.inria.cf.analyse.StatisticsSAT2011");
		assertTrue(sat, sat.contains("Alg12 vs Alg13 : 1.0   ## NO STATISTICAL DIFF!!"));
		assertTrue(sat, sat.contains("AVG RANK ------------------------\n14.0\t13.0\t"));
	}
}
