/*
 * Holds analytics results as a string-keyed map of arbitrary values, with constants naming the
 * result keys shared by producers and readers; a second set on the same key replaces the earlier
 * value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnalyticsData {
	public static final String FAIR_VALUE = "Fair Value";
	public static final String DELTA = "Delta";
	public static final String GAMMA = "Gamma";
	public static final String VEGA = "Vega";
	public static final String RHO = "Rho";
	public static final String THETA = "Theta";
	
	private HashMap<String, Object> bindings;
	
	public AnalyticsData(){
		bindings = new HashMap<String, Object>();
	}
	
	public void set(String key, Object value){
		bindings.put(key, value);
	}
	
	public Object get(String key){
		return bindings.get(key);
	}
	
	/**
	 * Copies the keys into a new list, so callers may change it without touching the map; the
	 * order follows HashMap iteration and is unspecified.
	 */
	public List<String> getKeys(){
		List<String> ret = new ArrayList<String>();
		for(String k : bindings.keySet()){
			ret.add(k);
		}
		return ret;
	}
	
	public String toString(){
		return bindings.toString();
	}
}
