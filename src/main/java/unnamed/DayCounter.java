package unnamed;

/**
 * Subclasses define the day-count convention used to measure the span between two dates.
 */
public abstract class DayCounter {
	/**
	 * Calculates day difference between two days
	 * @param b Start date
	 * @param e End date
	 * @return calculation
	 */
	public abstract double getDifference(FinDate b, FinDate e);
}
