package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Arrays;

import org.jfree.data.category.CategoryDataset;
import org.junit.Test;

/** The rules under the script API (issue 7), each checked against a value worked out by hand. */
public class ScriptRulesTest {

	@Test
	public void gaussianTakesMeanSdPointAndSdInBoth() {
		ScriptingManager.ScriptInterop f = new ScriptingManager.ScriptInterop();
		// N(1, 2^2) at x = 3 is one standard deviation above the mean: Phi(1) = 0.841345
		assertEquals(0.841345, f.uniGaussianCDF(3, 1, 2), 1e-6);
		// density exp(-1/2) / (2 sqrt(2 pi)) = 0.120985
		assertEquals(0.120985, f.uniGaussianPDF(3, 1, 2), 1e-6);
	}

	@Test
	public void makeMatrixTakesIntegersAsRubyPassesThem() {
		FinMatrix m = new ScriptingManager.ScriptInterop().makeMatrix(
				Arrays.asList(Arrays.asList(1L, 2L), Arrays.asList(3L, 4.5)));
		assertNotNull(m);
		assertEquals(2.0, m.get(0, 1), 0);
		assertEquals(4.5, m.get(1, 1), 0);
	}

	@Test
	public void expandMultipliesSumsOut() {
		SymbolicExpression x = new SymbolicScalarVariable("x"), y = new SymbolicScalarVariable("y");
		SymbolicExpression u = new SymbolicScalarVariable("u"), v = new SymbolicScalarVariable("v");
		assertEquals("((x*u)+(x*v)+(y*u)+(y*v))", x.sum(y).multiply(u.sum(v)).expand().toString());
		// a variable times a sum stays a two-factor product
		assertEquals("(x*(u+v))", x.multiply(u.sum(v)).expand().toString());
	}

	@Test
	public void histogramCountsEveryValueOnceWithTheMaximumInTheLastBin() {
		BarGraph g = BarGraph.makeHistogram("h", new double[] { 10, 0, 2, 3, 9.5, 10 }, 5);
		CategoryDataset d = g.makeChart().getCategoryPlot().getDataset();
		// bins of width 2 from 0: [0,2) [2,4) [4,6) [6,8) [8,10]
		double[] want = { 1, 2, 0, 0, 3 };
		for (int i = 0; i < 5; i++)
			assertEquals(want[i], d.getValue(0, i).doubleValue(), 0);
	}
}
