// Stand-in for ojalgo's NormalisedPortfolio: the weights of a portfolio scaled to sum to 1, with
// the mean return w'(lambda C w) and volatility sqrt(w'C w) they give in its market equilibrium.
package org.ojalgo.finance.portfolio;

import Jama.Matrix;

public class NormalisedPortfolio {
	private final MarketEquilibrium market;
	private final Matrix weights;

	public NormalisedPortfolio(EquilibriumWeightsPortfolio portfolio) {
		market = portfolio.market;
		double sum = 0;
		for (int i = 0; i < portfolio.weights.getRowDimension(); i++)
			sum += portfolio.weights.get(i, 0);
		weights = portfolio.weights.times(1.0 / sum);
	}

	public Double getMeanReturn() {
		return weights.transpose().times(market.impliedReturns(weights)).get(0, 0);
	}

	public Double getVolatility() {
		return Math.sqrt(weights.transpose().times(market.covariances).times(weights).get(0, 0));
	}
}
