package unnamed;

import java.math.BigDecimal;
import java.util.List;

import org.ojalgo.finance.portfolio.MarketEquilibrium;
import org.ojalgo.finance.portfolio.MarkowitzModel;
import org.ojalgo.matrix.BasicMatrix;
import org.ojalgo.matrix.jama.JamaMatrix;
import org.ojalgo.random.Normal;

/**
 * Basic statistical measures.
 */
public class FinMath {
	/**
	 * Cumulative distribution function (univariate Gaussian random variables)
	 * 
	 * @param mu
	 * @param sig
	 * @param x
	 * @return
	 */
	public static double uniGaussianCDF(double mu, double sig, double x) {
		return new Normal(mu, sig).getDistribution(x);
	}

	/**
	 * Probability density function (univariate Gaussian random variables)
	 * 
	 * @param mu
	 * @param sig
	 * @param x
	 * @return
	 */
	public static double uniGaussianPDF(double mu, double sig, double x) {
		return Math.exp((-1 * (x - mu) * (x - mu)) / (2 * sig * sig))
				/ (sig * Math.sqrt(2 * Math.PI));
	}

	/**
	 * Covariance for two same-length vectors.
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public static double cov(double[] x, double[] y) {
		double sum = 0;
		double xMean = mean(x);
		double yMean = mean(y);

		for (int i = 0; i < x.length; i++) {
			sum += (x[i] - xMean) * (y[i] - yMean);
		}

		return sum / x.length;
	}

	/**
	 * Compute mean for a vector.
	 * 
	 * @param v
	 * @return
	 */
	public static double mean(double[] v) {
		double sum = 0;

		for (double d : v) {
			sum += d;
		}

		return sum / v.length;
	}

	/**
	 * Compute variance for a vector.
	 * 
	 * @param v
	 * @return
	 */
	public static double variance(double[] v) {
		return cov(v, v);
	}

	/**
	 * Compute standard deviation for a vector.
	 * 
	 * @param v
	 * @return
	 */
	public static double stddev(double[] v) {
		return Math.sqrt(variance(v));
	}

	/**
	 * Compute correlation coefficient for two same-length vectors.
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public static double correlation(double[] x, double[] y) {
		return cov(x, y) / (stddev(x) * stddev(y));
	}

	public static void portOptTest(BasicMatrix covariance,
			BigDecimal riskAversion, BasicMatrix views) {
		MarketEquilibrium eq = new MarketEquilibrium(covariance, riskAversion);
		MarkowitzModel model = new MarkowitzModel(eq, views);
		List<BigDecimal> weights = model.getWeights();
	}

	public static Portfolio markowitzOptimize(FinMatrix covariance,
			double riskAversion, FinMatrix views, Portfolio currentPort) {
		if (!ComponentManager.getInstance().validateLicense(
				"Markowitz portfolio optimization")) {
			return currentPort;
		}

		JamaMatrix jm = covariance.getJamaMatrix();
		JamaMatrix vw = views.getJamaMatrix();
		BigDecimal riskAver = new BigDecimal(riskAversion);

		MarketEquilibrium eq = new MarketEquilibrium(jm, riskAver);
		MarkowitzModel model = new MarkowitzModel(eq, vw);
		model.setShortingAllowed(true);

		Portfolio newPort = new Portfolio();
		newPort.setValuationDate(currentPort.getValuationDate());
		List<BigDecimal> weights = model.getWeights();
		double[] weightVector = new double[weights.size()];
		for (int i = 0; i < weights.size(); i++) {
			weightVector[i] = weights.get(i).doubleValue();
			newPort.addHolding(currentPort.getHoldings()[i].getAsset(),
					weightVector[i]);
		}
		return newPort;
	}
}
