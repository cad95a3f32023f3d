// Stand-in for ojalgo's MarkowitzModel: the weights w (summing to 1) that maximise
// w'r - (lambda/2) w'C w for expected returns r, covariances C and risk aversion lambda of the
// market equilibrium. With shorting allowed: w = C^-1 (r - g 1) / lambda, g chosen so the weights
// sum to 1 (JAMA does the matrix work). Without shorting, assets whose weight comes out negative
// are set to 0 one at a time (most negative first) and the rest solved again.
package org.ojalgo.finance.portfolio;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.ojalgo.matrix.BasicMatrix;

import Jama.Matrix;

public class MarkowitzModel {
	private final MarketEquilibrium market;
	private final Matrix returns;
	private boolean shortingAllowed = false;

	public MarkowitzModel(MarketEquilibrium market, BasicMatrix expectedReturns) {
		this.market = market;
		this.returns = MarketEquilibrium.toJama(expectedReturns);
	}

	public void setShortingAllowed(boolean allowed) {
		shortingAllowed = allowed;
	}

	public List<BigDecimal> getWeights() {
		int n = returns.getRowDimension();
		double[] w = new double[n];
		List<Integer> free = new ArrayList<Integer>();
		for (int i = 0; i < n; i++)
			free.add(i);
		while (!free.isEmpty()) {
			int[] idx = free.stream().mapToInt(Integer::intValue).toArray();
			Matrix inv = market.covariances.getMatrix(idx, idx).inverse();
			Matrix r = returns.getMatrix(idx, new int[] { 0 });
			Matrix ones = new Matrix(idx.length, 1, 1.0);
			double a = ones.transpose().times(inv).times(ones).get(0, 0);
			double b = ones.transpose().times(inv).times(r).get(0, 0);
			double g = (b - market.riskAversion) / a;
			Matrix x = inv.times(r.minus(ones.times(g))).times(1.0 / market.riskAversion);
			int worst = -1;
			for (int k = 0; k < idx.length; k++) {
				w[idx[k]] = x.get(k, 0);
				if (!shortingAllowed && w[idx[k]] < 0 && (worst < 0 || w[idx[k]] < w[idx[worst]]))
					worst = k;
			}
			if (worst < 0)
				break;
			w[idx[worst]] = 0;
			free.remove(worst);
		}
		List<BigDecimal> out = new ArrayList<BigDecimal>();
		for (double d : w)
			out.add(new BigDecimal(d));
		return out;
	}
}
