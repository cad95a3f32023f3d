/*
 * Pairs an asset with a weight, an optional open mark and open date, and free-form key/value
 * bindings read back through get.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Specifies the weight of an asset in a portfolio.
 */
public class Holding {
	private Asset asset;
	private double weight;
	private FinDate openDate;
	private double openMark;
	private Map<String, Object> bindings;

	public Holding(Asset a, double weight) {
		this.asset = a;
		this.weight = weight;
		this.bindings = new HashMap<String, Object>();
	}

	public void setWeight(double d) {
		this.weight = d;
	}

	public double getOpenMark() {
		return this.openMark;
	}

	public FinDate getOpenDate() {
		return this.openDate;
	}

	public void setOpenMark(double openMark) {
		this.openMark = openMark;
	}

	public void setOpenDate(FinDate openDate) {
		this.openDate = openDate;
	}

	public Asset getAsset() {
		return asset;
	}

	public double getWeight() {
		return weight;
	}

	/**
	 * The open mark is appended only when it is nonzero.
	 */
	public String toString() {
		String s = getAsset().getName() + ": " + getWeight();
		if (this.openMark != 0) {
			s += " " + this.openMark;
		}
		return s;
	}

	/**
	 * Add custom values to a holding.
	 * 
	 * @param key
	 * @param value
	 */
	public void addBinding(String key, Object value) {
		this.bindings.put(key, value);
	}

	/**
	 * Two holdings are equal when their assets have the same name, whatever their weights or open
	 * marks.
	 */
	public boolean equals(Object o) {
		if (o instanceof Holding) {
			Holding other = (Holding) o;
			return other.getAsset().getName().equals(this.getAsset().getName());
		}

		return false;
	}
	
	/**
	 * "weight" and "quantity" match in any case and both return the weight; other keys are looked
	 * up in bindings case-sensitively, and unknown keys give null.
	 */
	public Object get(String key) {
		String keyL = key.toLowerCase();
		if (keyL.equals("weight") || keyL.equals("quantity"))
			return weight;
		else if (bindings.containsKey(key))
			return bindings.get(key);
		else 
			return null;
	}
	
	public double getProfitLoss(double lastPrice) {
		return asset.getProfitLoss(openMark, lastPrice, weight);
	}
}
