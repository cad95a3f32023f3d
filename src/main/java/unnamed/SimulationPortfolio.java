/*
 * Extends Portfolio for simulations. New holdings are dated at the portfolio's valuation date, and
 * scripts can keep values by name in a session map. close() removes a position and appends its
 * weight and its profit to two parallel lists, which callers read back through the getters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SimulationPortfolio extends Portfolio {

	public List<Double> pnlRecord = new ArrayList();
	public List<Double> pnlPositionRecord = new ArrayList();
	private HashMap<String, Object> session = new HashMap();
	
	public SimulationPortfolio(FinDate valuation_date) {
		setValuationDate(valuation_date);
	}

	public void sessionSet(String name, Object data) {
		session.put(name, data);
	}
	
	public Object sessionGet(String name) {
		try {
			return session.get(name);
		}
		catch (Exception e) { return null; }
	}
	
	public void addHolding(Asset a, double weight) {
		addHolding(a, weight, getValuationDate());
	}

	public void addHoldings(Portfolio p) {
		unnamed.Holding[] my_holdings = p.getHoldings();
		for (unnamed.Holding h : my_holdings) {
			addHolding(h.getAsset(), h.getWeight());
		}
	}

	public List<Double> getPLPositionRecord() {
		return pnlPositionRecord;
	}

	public List<Double> getPLRecord() {
		return pnlRecord;
	}

	/**
	 * Prices the asset from its "Price" series at valuationDate and closes only the first holding
	 * whose asset name matches. It returns 0.0 and records nothing when no price exists or no
	 * holding matches.
	 */
	public double close(Asset a) {
		double profit_ret = 0.0;

		TimeSeriesPoint price_point = a.getTimeSeriesPoint("Price", valuationDate);
		if (price_point == null)
			return 0.0;
		double price = price_point.getValue();
		for (int i = 0; i < holdings.size(); i++) {
			if (a.getName().equals(holdings.get(i).getAsset().getName())) {
				profit_ret = holdings.get(i).getProfitLoss(price);
				// The weight is read before the holding is removed, so each closed position adds
				// exactly one entry to both pnlPositionRecord and pnlRecord.
				pnlPositionRecord.add(new Double(holdings.get(i).getWeight()));
				holdings.remove(i);
				profit += profit_ret;
				pnlRecord.add(new Double(profit_ret));
				return profit_ret;
			}
		}
		return 0.0;
	}

}
