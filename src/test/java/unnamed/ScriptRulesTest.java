package unnamed;

import static org.junit.Assert.assertEquals;

import org.jfree.data.category.CategoryDataset;
import org.junit.Test;

/** The rules under the script API, each checked against a value worked out by hand. */
public class ScriptRulesTest {

	@Test
	public void expandLeavesAVariableTimesASumAsTwoFactors() {
		SymbolicExpression x = new SymbolicScalarVariable("x");
		SymbolicExpression u = new SymbolicScalarVariable("u"), v = new SymbolicScalarVariable("v");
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
