/*
 * Checks the pricing code against independent references. The binomial fair value from
 * VanillaOptionsAnalytics is compared with a Black-Scholes closed form computed here with
 * commons-math's normal distribution, and the table printed by EquityOptions.main is parsed by row
 * label and checked against both. runMain swaps System.out to capture what a main prints. SvmTrain
 * is trained on a sine curve, and its prediction at an unseen point is checked, then checked again
 * after training with a tiny cost.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.distribution.NormalDistribution;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The binomial pricer behind the "Run Analysis" gate, the SVM learner behind predictSVM,
 * and the mains EquityOptions, VanillaOptionsAnalytics, FinMatrix, Actual365Fixed.
 */
public class OptionsPricingTest {
	/**
	 * Gives each test a fresh directory that JUnit removes afterwards; it holds the SVM model
	 * file.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Binomial tree steps; the 0.5% tolerance against the closed form relies on a tree this fine.
	 */
	private static final int STEPS = 200;

	/** Black-Scholes closed form, the reference for European prices. */
	private static double blackScholes(boolean call, double s, double k, double vol, double t, double r) {
		NormalDistribution n = new NormalDistribution();
		// Standard d1 and d2: for the put case s=36, k=40, vol 0.2, t=1, r=0.06, d1 = (ln 0.9 +
		// 0.08)/0.2, about -0.127.
		double d1 = (Math.log(s / k) + (r + vol * vol / 2) * t) / (vol * Math.sqrt(t));
		double d2 = d1 - vol * Math.sqrt(t);
		// The put uses N(-d2) and N(-d1), the same terms mirrored.
		return call ? s * n.cumulativeProbability(d1) - k * Math.exp(-r * t) * n.cumulativeProbability(d2)
				: k * Math.exp(-r * t) * n.cumulativeProbability(-d2) - s * n.cumulativeProbability(-d1);
	}

	private static double fairValue(double s, double k, double vol, double t, double r, boolean call, boolean american) {
		// The result is an AnalyticsData map; the price is read under FAIR_VALUE as a Double.
		AnalyticsData d = VanillaOptionsAnalytics.analyzeVanillaOption(s, k, vol, t, r, call, american, 0, STEPS);
		return (Double) d.get(AnalyticsData.FAIR_VALUE);
	}

	@Test
	public void europeanAndAmericanPricesFollowTheRules() {
		// Each row is spot, strike, volatility, years and rate: an out-of-the-money call case and
		// the 36/40 put case.
		double[][] cases = { { 100, 110, 0.30, 1.0, 0.01 }, { 36, 40, 0.20, 1.0, 0.06 } };
		for (double[] c : cases) {
			double euCall = fairValue(c[0], c[1], c[2], c[3], c[4], true, false);
			double euPut = fairValue(c[0], c[1], c[2], c[3], c[4], false, false);
			double amCall = fairValue(c[0], c[1], c[2], c[3], c[4], true, true);
			double amPut = fairValue(c[0], c[1], c[2], c[3], c[4], false, true);
			// The tolerance is 0.5% of the tree's own price.
			assertEquals(blackScholes(true, c[0], c[1], c[2], c[3], c[4]), euCall, 0.005 * euCall);
			assertEquals(blackScholes(false, c[0], c[1], c[2], c[3], c[4]), euPut, 0.005 * euPut);
			// Strictly greater: with a positive rate, being able to exercise the put early is
			// worth something.
			assertTrue("American put " + amPut + " below European " + euPut, amPut > euPut);
			assertEquals("no dividends: early exercise of a call never pays", euCall, amCall, 1e-9);
		}
	}

	private static String runMain(Runnable main) {
		// Restored in finally so a main that throws still leaves System.out as it was; the capture
		// stream flushes on each write.
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			main.run();
		} finally {
			System.setOut(old);
		}
		return buf.toString();
	}

	@Test
	public void equityOptionsTableAgreesWithClosedFormAndOwnTree() {
		String out = runMain(() -> EquityOptions.main(new String[0]));
		List<String> rows = new ArrayList<String>();
		// Rows are trimmed so the label check can use startsWith on the text.
		for (String line : out.split("\n")) {
			rows.add(line.trim());
		}
		String bs = null, crr = null;
		for (String row : rows) {
			if (row.startsWith("Black-Scholes")) bs = row;
			if (row.startsWith("Binomial Cox-Ross-Rubinstein")) crr = row;
		}
		// For these methods only that their row appears is checked.
		for (String method : new String[] { "Barone-Adesi/Whaley", "Bjerksund/Stensland", "Ju Quadratic", "Integral" }) {
			assertTrue(method + " row missing:\n" + out, out.contains(method));
		}
		// The table's put: spot 36, strike 40, vol 20%, rate 6%, one year.
		String[] bsCells = bs.substring("Black-Scholes".length()).trim().split("\\s+");
		// The first cell after the label is the European price, checked to 1e-3.
		assertEquals(blackScholes(false, 36, 40, 0.20, 1.0, 0.06), Double.parseDouble(bsCells[0]), 1e-3);
		String[] crrCells = crr.substring("Binomial Cox-Ross-Rubinstein".length()).trim().split("\\s+");
		// The third cell of the CRR row is taken as the American price and must match this code's
		// own tree within 0.01.
		double jqlAmerican = Double.parseDouble(crrCells[2]);
		assertEquals(jqlAmerican, fairValue(36, 40, 0.20, 1.0, 0.06, false, true), 0.01);
	}

	@Test
	public void otherMainsRunAndEnd() {
		// Each of these mains must run to the end and print nothing.
		assertEquals("", runMain(() -> VanillaOptionsAnalytics.main(new String[0])));
		assertEquals("", runMain(() -> FinMatrix.main(new String[0])));
		assertEquals("", runMain(() -> Actual365Fixed.main(new String[0])));
	}

	@Test
	public void svmTrainLearnsSmoothFunction() throws Exception {
		List<RegPoint> points = new ArrayList<RegPoint>();
		// 31 points, x from 0.0 to 3.0 in steps of 0.1, with y = sin(x).
		for (int i = 0; i <= 30; i++) {
			double x = i / 10.0;
			points.add(new RegPoint(new double[] { x }, Math.sin(x)));
		}
		SvmTrain svm = new SvmTrain();
		svm.setDataset(points);
		File model = new File(tmp.getRoot(), "svm.model");
		// In libsvm's options, -s 3 is epsilon-SVR and -t 2 the RBF kernel; the last argument is
		// where the model file is written.
		svm.run(new String[] { "-s", "3", "-t", "2", model.getPath() });
		assertTrue(model.length() > 0);
		// 1.55 lies between the training points 1.5 and 1.6, so the prediction is not a recall of
		// a training value.
		double held = 1.55;
		double fit = ((Number) svm.predict(new double[] { held })).doubleValue();
		assertEquals(Math.sin(held), fit, 0.1);
		// a tiny cost, passed as trainRBF passes it, keeps the fit almost flat
		model.delete();
		// -c sets the cost and -e the stopping tolerance.
		svm.run(new String[] { "-s", "3", "-t", "2", "-c", "0.001", "-e", "0.001", model.getPath() });
		assertTrue(model.length() > 0);
		// The second prediction must move more than 0.1 away from the well-fitted one.
		assertTrue(Math.abs(fit - ((Number) svm.predict(new double[] { held })).doubleValue()) > 0.1);
	}
}
