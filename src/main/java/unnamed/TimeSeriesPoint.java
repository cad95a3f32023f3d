package unnamed;

/** 
 * This class is a single point of data associated with a single point in time
 *
 */

public class TimeSeriesPoint implements Comparable {
	private FinDate when;
	private double value;
	
	public TimeSeriesPoint(FinDate date, double price){
		value = price;
		when = date;
	}
	
	/**
	 * 	Comparison on date so they can be easily sorted
	 */
	@Override
	public int compareTo(Object o) {
		// Points are ordered by date only, so two points on the same date compare equal whatever
		// their values.
		if ( o instanceof TimeSeriesPoint ){
			TimeSeriesPoint tsp = (TimeSeriesPoint) o;
			
			return when.compareTo(tsp.getDate());
		}
		// Any other type compares as equal.
		return 0;
	}

	/**
	 *  Returns the date of this point
	 */
	public FinDate getDate() {
		return when;
	}
	
	/**
	 * 	Returns the value recorded on the given date
	 */
	public double getValue() {
		return value;
	}

	/**
	 * 	Gets a descriptive string representation
	 */
	public String toString(){
		return when.toString()+": "+value;
	}
}
