// Stand-in for ojalgo's EquilibriumWeightsPortfolio: a weights column in a market equilibrium.
package org.ojalgo.finance.portfolio;

import org.ojalgo.matrix.BasicMatrix;

import Jama.Matrix;

public class EquilibriumWeightsPortfolio {
	final MarketEquilibrium market;
	final Matrix weights;

	public EquilibriumWeightsPortfolio(MarketEquilibrium market, BasicMatrix weights) {
		this.market = market;
		this.weights = MarketEquilibrium.toJama(weights);
	}
}
