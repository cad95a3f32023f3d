/*
 * Holds one Portfolio as the shared fund, reached through a lazily created getInstance. addToFund
 * adds a holding and records it through StorageEngineManager, and initHolding adds it without
 * storage.
 */
package unnamed;

public class PortfolioManager {
	public static PortfolioManager instance;
	
	public static PortfolioManager getInstance() {
		if(instance==null) instance = new PortfolioManager();
		return instance;
	}
	
	private Portfolio fund = null;
	
	public
	PortfolioManager() {
		fund = new Portfolio();
	}
	
	public void
	initHolding(Holding h) {
		fund.addHolding(h);
	}
	
	public Portfolio getPortfolio() {
		return fund;
	}
	
	/**
	 * This is done in two steps. First, do the deletion from memory and recreate the fund,
	 * then save the positions
	 */
	public void deletePosition(Holding hold) {
		// The new Portfolio keeps only holdings that hold does not equal, and it starts with the
		// default lookback, no overrides and zero profit.
		Portfolio np = new Portfolio();
		for (Holding h : fund.getHoldings()) {
			if (!hold.equals(h))
				np.addHolding(h);
		}
		fund = np;
		StorageEngineManager.getInstance().savePositions();
	}

	public void addToFund(Asset a, double numShares, double price) {
		// The weight is the cost, e.g. 10 shares at 25.0 give 250.0.
		Holding hold = new Holding(a,numShares*price);
		hold.setOpenMark(price);
		hold.setOpenDate(FinDate.getInstance());
		fund.addHolding(hold);
		StorageEngineManager.getInstance().addPosition(hold);
	}
	
	public void addToFund(Asset a, double amount) {
		Holding hold = new Holding(a,amount);
		fund.addHolding(hold);
		StorageEngineManager.getInstance().addPosition(hold);
	}
}
