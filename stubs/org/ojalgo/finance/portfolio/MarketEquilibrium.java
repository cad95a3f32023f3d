// Stand-in for ojalgo's MarketEquilibrium: a covariance matrix and a risk aversion lambda; the
// returns it implies for weights w are lambda * covariances * w. Matrix work by JAMA.
package org.ojalgo.finance.portfolio;

import java.math.BigDecimal;

import org.ojalgo.matrix.BasicMatrix;

import Jama.Matrix;

public class MarketEquilibrium {
	final Matrix covariances;
	final double riskAversion;

	public MarketEquilibrium(BasicMatrix covariances, BigDecimal riskAversion) {
		this.covariances = toJama(covariances);
		this.riskAversion = riskAversion.doubleValue();
	}

	static Matrix toJama(BasicMatrix m) {
		Matrix out = new Matrix(m.getRowDim(), m.getColDim());
		for (int i = 0; i < m.getRowDim(); i++)
			for (int j = 0; j < m.getColDim(); j++)
				out.set(i, j, m.get(i, j));
		return out;
	}

	Matrix impliedReturns(Matrix weights) {
		return covariances.times(weights).times(riskAversion);
	}
}
