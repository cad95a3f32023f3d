package unnamed;

import java.util.HashMap;

/**
 * This class handles the task of caching time series data in memory, as well
 * as handling the communications with the storage engine (to load into
 * memory) and with the time series (to add a point to the array).
 *
 */

public class TimeSeriesManager {
	private static TimeSeriesManager instance;
	/**
	 * The first call creates the shared instance; later calls return it.
	 */
	public static TimeSeriesManager getInstance(){
		if ( instance == null ){ instance = new TimeSeriesManager(); }
		return instance;
	}
	
	private static boolean cacheOnSinglePoint = false;
	
	/**
	 * 	Gets a hash key for a particular set of parameters
	 */
	public String getMapKey(String identifier, String metricOfInterest){
		// Identifier and metric are joined with "=>", e.g. ("ABC", "close") gives "ABC=>close".
		return identifier+"=>"+metricOfInterest;
	}
	
	/**
	 * 	Maintains a hash map of time series (the key being a combination of identifier + specifier)
	 */
	public HashMap<String,TimeSeries> series = new HashMap<String,TimeSeries>();
	
	/**
	 * 	Gets a single point on a time series given an identifier, a field (metric of interest) and a
	 * 	date for which to get the value. Returns null if no point is found
	 */
	public TimeSeriesPoint getPoint(String identifier, String metricOfInterest, FinDate asOf){
		TimeSeries ts = null;
		TimeSeriesPoint tsp = null;

		// Check to see whether that time series exists
		if ( series.containsKey(getMapKey(identifier, metricOfInterest)) ){
			// If it does, then try to get that point
			ts = series.get(getMapKey(identifier, metricOfInterest));
			if ( ts != null ){ tsp = ts.getAsOf(asOf); }
		}
		
		// If the time series does not exist, or if it does and the point does not exist and
		// the time series is marked as incomplete then go out to the storage engine and get it
		if ( ts==null || (tsp==null && ts.isIncomplete())){
			ts = StorageEngineManager.getInstance().getTimeSeries(identifier, metricOfInterest,asOf);
			
			// If storage returns nothing, the cache is left as it was and null is returned.
			if ( ts != null ){					
				// If it already existed in the hashtable remove it, because we are going to insert
				// this as an overwrite
				if ( series.containsKey(getMapKey(identifier, metricOfInterest)) ){
					series.remove(getMapKey(identifier, metricOfInterest));
				}
				
				// Cache this particular one
				series.put(getMapKey(identifier, metricOfInterest), ts);
				
				tsp = ts.getAsOf(asOf);
			}
		}
		
		return tsp;
	}
	
	/**
	 * 	Adds a complete time series to the cache
	 * @param identifier a given identifier
	 * @param metricOfInterest the metric of interest
	 * @param ts the TimeSeries to add
	 */
	public void addSeries(String identifier, String metricOfInterest, TimeSeries ts){
		// The series is cached and written to storage in one step, unlike add, which only changes
		// memory.
		this.series.put(getMapKey(identifier, metricOfInterest), ts);
		
		// Store the entire series, or what we have of it
		StorageEngineManager.getInstance().updateTimeSeries(identifier, metricOfInterest, ts);
	}
	
	/**
	 * 	Adds a point to the cache
	 */
	public void add(String identifier, String metricOfInterest, FinDate when, double price){
		// Make the point
		TimeSeriesPoint tsp = new TimeSeriesPoint(when,price);
		
		// See if that time series exists, and if not, then make it and put the point in
		if ( series.containsKey(getMapKey(identifier, metricOfInterest)) && series.get(getMapKey(identifier, metricOfInterest)) != null ){
			// Points go to memory only; commitPointsAdded writes them to storage.
			series.get(getMapKey(identifier, metricOfInterest)).addPoint(tsp);
		} else {
			// A key mapped to null is treated like a missing key and gets a new series.
			TimeSeries ts = new TimeSeries();
			ts.addPoint(tsp);
			series.put(getMapKey(identifier, metricOfInterest), ts);
		}
	}
	
	/**
	 * 	Commits the cached time series for the identifier and the metric to the storage engine
	 */
	public void commitPointsAdded(String identifier, String metricOfInterest){
		String tsKey = getMapKey(identifier,metricOfInterest);
		// A key not in memory makes this a no-op, so nothing is written.
		if ( series.containsKey(tsKey) ){
			TimeSeries ts = series.get(tsKey);
			
			StorageEngineManager.getInstance().updateTimeSeries(identifier, metricOfInterest, ts);
		}
	}
	
	/**
	 * 	Return a string representation of the entire thing
	 */
	public String toString(){
		return series.toString();
	}

	/**
	 * 	Gets a time series from memory - combines both the identifier and the metric
	 * 	into effectively one string key
	 */
	public TimeSeries getSeries(String identifier, String metricOfInterest) {
		TimeSeries ts = null;
		
		// If the series exists in the hash then return it
		if ( series.containsKey(getMapKey(identifier,metricOfInterest)) ){
			return series.get(getMapKey(identifier,metricOfInterest));
		} 
		// Otherwise load it from the storage engine
		else {
			// The status label is set before the potentially slow load.
			ComponentManager.getInstance().setStatusLabel("Data set not in memory, loading from disk. This could take a couple minutes....");
		
			ts = StorageEngineManager.getInstance().getTimeSeries(identifier,metricOfInterest);
			// Whatever storage returns is cached under the key, so later calls return it without
			// loading again.
			series.put(getMapKey(identifier,metricOfInterest), ts);
			
			return ts; 
		}
	}
}
