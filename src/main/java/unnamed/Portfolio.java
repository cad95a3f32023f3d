package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ojalgo.finance.portfolio.EquilibriumWeightsPortfolio;
import org.ojalgo.finance.portfolio.MarketEquilibrium;
import org.ojalgo.finance.portfolio.NormalisedPortfolio;
import org.ojalgo.matrix.jama.JamaMatrix;
import org.ojalgo.random.RandomUtils;

/**
 *	Portfolio class.  Maintains a list of holdings along with weight fraction and has function for operations on the portfolio
 */
public class Portfolio
{
	/**
	 * Encapsulates the details of a particular holding in the context of a portfolio
	 */
	public static class Holding
	{
		private Asset asset;
		private double weight;
		
		public Holding(Asset asset, double weight)
		{
			this.asset = asset;
			this.weight = weight;
		}
		
		public Asset getAsset()
		{
			return asset;
		}
		
		public double getWeight()
		{
			return weight;
		}
	}
	
	// By default we take a 100 period look back when we compute returns and covariance
	public static final int DEFAULT_LOOKBACK=100;
	// holdings contains all the holdings in the portfolio
	protected List<unnamed.Holding> holdings;
	// covariances and returns can be overridden
	private Map<String,Double> covs;
	private Map<String,Double> returns;
	// valuationDate is provided so content can be built from a point in the past
	// When a asset lookup occurs it uses this point in time for it's calculations
	protected FinDate valuationDate;
	// profit tracks accumulated gains
	protected double profit;
	
	// periodsLookback is used for return and covariance calculations
	private int periodsLookback=DEFAULT_LOOKBACK;
	
	public Portfolio()
	{
		holdings = new ArrayList<unnamed.Holding>();
		covs = new HashMap<String,Double>();
		returns = new HashMap<String,Double>();
		profit = 0;
	}
	
	public FinDate getValuationDate()
	{
		return valuationDate;
	}
	
	public void setValuationDate(FinDate valuationDate)
	{
		this.valuationDate = valuationDate;
	}
	
	public void setLookback(int periodsLookback)
	{
		this.periodsLookback=periodsLookback;
	}
	
	public int getLookback()
	{
		return periodsLookback;
	}
	
	/**
	 * The key is ordered: (a,b) gives "guidA/guidB". getCovarianceOverride tries both orders, so
	 * one stored entry serves both pairs.
	 */
	public String makeAssetsKey(Asset a, Asset b)
	{
		return a.getGuid()+"/"+b.getGuid();
	}
	
	public void addReturnOverride(Asset a, double r)
	{
		returns.put(a.getGuid(), new Double(r));
	}
	
	/**
	 * Returns null when no override was registered for the asset's guid.
	 */
	public Double getReturnOverride(Asset a)
	{
		if (returns.containsKey(a.getGuid()))
			return returns.get(a.getGuid());
		if (returns.containsKey(a.getGuid()))
			return returns.get(a.getGuid());
		return null;
	}
	
	/**
	 * Looks up a covariance override for the pair of assets in either order
	 */
	public Double getCovarianceOverride(Asset a, Asset b)
	{
		if (covs.containsKey(makeAssetsKey(a,b)))
		{
			return covs.get(makeAssetsKey(a,b));
		}
		if (covs.containsKey(makeAssetsKey(b,a)))
		{
			return covs.get(makeAssetsKey(b,a));
		}
		
		return null;
	}
	
	/**
	 * An override wins over price history. Otherwise the result is last price / first price - 1
	 * over up to the lookback points, e.g. 100 then 110 gives 0.10. No price data gives 0.0. An
	 * unset valuation date falls back to the application's date.
	 */
	public double getReturn(Asset a)
	{
		Double r_override = this.getReturnOverride(a);
		// If you found something then return that and we're done
		FinDate vd = this.valuationDate;
		if (vd==null) vd = ComponentManager.getInstance().getValDate();
		if (r_override!=null) {return r_override.doubleValue();}
		TimeSeriesPoint[] tsPoints = a.getLastTimeSeriesPoints("Price",vd,this.periodsLookback);
		if (tsPoints!=null)
			return tsPoints[tsPoints.length-1].getValue()/tsPoints[0].getValue()-1.0;
		else return 0.0;
	}
	
	public double getCovariance(Asset a, Asset b)
	{
		Double cov_override = this.getCovarianceOverride(a, b);
		FinDate vd = this.valuationDate;
		if (vd==null) vd = ComponentManager.getInstance().getValDate();
		if (cov_override!=null) {return cov_override.doubleValue();}
		Util.dpr("Getting cov mat as of "+vd.toString());
		TimeSeriesPoint[] tsPoints_a = a.getLastTimeSeriesPoints("Price", vd, this.periodsLookback);
		TimeSeriesPoint[] tsPoints_b = b.getLastTimeSeriesPoints("Price", vd, this.periodsLookback);
		
		// Missing history for either asset makes the covariance 0.
		if (tsPoints_a==null || tsPoints_b==null) return 0.0;
		
		// n prices give n-1 simple period returns, e.g. 100, 110, 99 gives 0.10 and -0.10. If the
		// two series differ in length, only the most recent points common to both lengths are used.
		int n = Math.min(tsPoints_a.length, tsPoints_b.length)-1;
		int oa = tsPoints_a.length-1-n;
		int ob = tsPoints_b.length-1-n;
		double[] as = new double[n];
		double[] bs = new double[n];
		
		for(int i=0; i < as.length && i < bs.length; i++)
		{
			as[i]=tsPoints_a[oa+i+1].getValue()/tsPoints_a[oa+i].getValue()-1.0;
			bs[i]=tsPoints_b[ob+i+1].getValue()/tsPoints_b[ob+i].getValue()-1.0;
		}
		
		
		return FinMath.cov(as, bs);
	}
	
	/**
	 * Returns a column vector with weights
	 */
	public FinMatrix getWeightVector()
	{
		double[] weights = new double[holdings.size()];
		
		for(int i = 0; i < this.holdings.size(); i++)
			weights[i]=(this.holdings.get(i)).getWeight();
		
		return (FinMatrix.makeColumnVector(weights));
	}
	
	/**
	 * Part of markowitz optimization 
	 * getEquilibriumWeightsPortfolio may be used to generate the portfolio that the given weights correspond to
	 */
	public EquilibriumWeightsPortfolio getEquilibriumWeightsPortfolio()
	{
		JamaMatrix covarianceMatrix = this.getCovarianceMatrix().getJamaMatrix();
		this.getReturnVector().getJamaMatrix();
		
		BigDecimal bd = new BigDecimal(1);
		MarketEquilibrium me = new MarketEquilibrium(covarianceMatrix, bd);
		
		return new EquilibriumWeightsPortfolio(me, this.getWeightVector().getJamaMatrix());
	}

	public NormalisedPortfolio getNormalisedPortfolio()
	{
		JamaMatrix covarianceMatrix = this.getCovarianceMatrix().getJamaMatrix();
		this.getReturnVector().getJamaMatrix();
		
		BigDecimal bd = new BigDecimal(1);
		MarketEquilibrium me = new MarketEquilibrium(covarianceMatrix, bd);
		EquilibriumWeightsPortfolio p = new EquilibriumWeightsPortfolio(me, this.getWeightVector().getJamaMatrix());
		return new NormalisedPortfolio(p);
	}
	
	/**
	 * Returns a column vector with returns over the lookback period
	 */
	public FinMatrix getReturnVector()
	{
		double[] returns = new double[holdings.size()];
		
		for(int i = 0; i < this.holdings.size(); i++)
			returns[i]=this.getReturn(this.holdings.get(i).getAsset());
		
		return (FinMatrix.makeColumnVector(returns));
	}
	
	/**
	 * Returns the symmetric covariance matrix of the holdings over the lookback period
	 */
	public FinMatrix getCovarianceMatrix()
	{
		double[][] covariance = new double[holdings.size()][];
		for(int i = 0; i < holdings.size(); i++) covariance[i] = new double[holdings.size()];
		
		for (int i = 0; i < holdings.size(); i++)
		{
			// j starts at i, so only the upper triangle and the diagonal (variances) are fetched,
			// n(n+1)/2 calls, and each value is mirrored below.
			for (int j = i; j < holdings.size(); j++)
			{
				covariance[i][j] = this.getCovariance(holdings.get(i).getAsset(), holdings.get(j).getAsset());
				covariance[j][i] = covariance[i][j];
			}
		}
		
		return (new FinMatrix(covariance));
	}
	
	/**
	 * Helper method for getVaR. This calculates a Value at Risk for a given mean return and standard deviation.
	 */
	public static double calculateVaR(double mu, double sigma, double percentile, double horizon) 
    {
        // 1 - 2(1 - percentile) equals 2*percentile - 1.
        double zscore = RandomUtils.erfi(1 - (2.0 * (1 - percentile))) * Math.sqrt(2.0);
        // The volatility term grows with sqrt(horizon) and the mean term with horizon. Example:
        // sigma 0.02, mu 0.001, z 1.645, horizon 1 gives about 0.0319. Results are floored at 0.
        return Math.max(Math.sqrt(horizon) * sigma * zscore - ((horizon) * mu), 0);
    }

    /**
     * Uses the Covariance Matrix to find a Value at Risk for the portfolio
     */
    public double getVaR(double percentile, double horizon)
    {
    	NormalisedPortfolio nPortfolio = this.getNormalisedPortfolio();
    	return calculateVaR(nPortfolio.getMeanReturn().doubleValue(),
    			nPortfolio.getVolatility().doubleValue(),
    			percentile, horizon);
    	
    }
    
    /**
     * Uses the Covariance Matrix to find a Value at Risk for the portfolio. Assumes a horizon
     * of 1 time period
     */
    public double getVaR(double percentile)
    {
    	return getVaR(percentile, 1);
    }
	
	/**
	 * Closing a position realises a profit or loss.
	 */
	public double close(Asset asset)
	{
		double p;
		
		TimeSeriesPoint t = asset.getTimeSeriesPoint("Price", valuationDate);
		if (t==null) return 0.0;
		
		for(int i = 0; i < holdings.size(); i++)
			if (asset.getName().equals((this.holdings.get(i)).getAsset().getName()))
			{
				p = holdings.get(i).getProfitLoss(t.getValue());
				
				holdings.remove(i);
				profit = profit+p;
				return p;

				
			}
		
		return 0;
			
	}	
	
	public Portfolio markowitzOptimize(double targetReturn)
	{
		return FinMath.markowitzOptimize(this.getCovarianceMatrix(),targetReturn,this.getReturnVector(),this);
	}
	
	
	public double getProfitLoss()
	{
		return profit;
	}
	
	public void addCovariance(Asset a, Asset b, double c)
	{
		covs.put((makeAssetsKey(a,b)), new Double(c));
	}
	
	/**
	 * If there is no price on date o, the holding is added without an open date or open mark.
	 */
	public void addHolding(Asset a, double w, FinDate o)
	{
		// get the price
		// can be null - so check for that
		TimeSeriesPoint t = a.getTimeSeriesPoint("Price", o);
		
		if (t==null)
		{
			this.addHolding(new unnamed.Holding(a, w));
			return;
		}
		
		unnamed.Holding h = new unnamed.Holding(a,w);
		h.setOpenDate(o);
		h.setOpenMark(t.getValue());
		this.holdings.add(h);
	}
	
	public void addHolding(unnamed.Holding h)
	{
		this.holdings.add(h);
	}
	
	public void addHolding(Asset a, double w)
	{
		unnamed.Holding h = new unnamed.Holding(a,w);
		this.holdings.add(h);
	}
	
	/**
	 * A new array is returned, but the Holding objects in it are shared with the portfolio.
	 */
	public unnamed.Holding[] getHoldings()
	{
		unnamed.Holding[] out = new unnamed.Holding[holdings.size()];
		for(int i = 0; i < holdings.size(); i++)
			out[i] = holdings.get(i);
		return out;
	}
	
	public String toString()
	{
		String s = "";
		for(unnamed.Holding h : this.holdings)
			s = s+h.toString();
		return s;
	}

}
