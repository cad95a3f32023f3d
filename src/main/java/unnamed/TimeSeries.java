/*
 * Keeps points sorted by their natural ordering and answers as-of queries by date. addPoint
 * removes points that share the new point's date, appends the new point and re-sorts; getAsOf and
 * getLastAsOf both go through getAsOfIndex, which depends on that order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeSeries
{
	private List<TimeSeriesPoint> points;
	private Map<String,TimeSeriesPoint> pointsHash;
	
	public static final String PRICE="Price";
	public static final String RATE="Rate";
	public static final String COUPON="Coupon";
	
	public TimeSeries(){
		points=new ArrayList<TimeSeriesPoint>();
		pointsHash = new HashMap<String,TimeSeriesPoint>();
	}
	
	public void addPoint(TimeSeriesPoint point){
		for (int i=0; i< points.size();i++){
			if (points.get(i).getDate().equals(point.getDate())){
				points.remove(i);
			}
		}
		points.add(point);
		resort();
	}
	
	private void resort(){
		Collections.sort(points);
	}
	
	private boolean incomplete = false;
	public void setIncomplete(boolean incomplete){
		this.incomplete = incomplete;
	}
	
	/**
	 * Earliest date, since points are sorted; on an empty series get(0) throws.
	 */
	public FinDate getStartDate(){
		return points.get(0).getDate();
	}
	
	public boolean isIncomplete(){
		return incomplete;
	}
	
	public List<TimeSeriesPoint> getPoints(){
		return points;
	}


	/**
	 * Returns up to num points ending at the as-of index, oldest first. Example: index 5 with num
	 * 3 gives points 3, 4 and 5; index 1 with num 3 gives points 0 and 1. Returns null when no
	 * point precedes the date.
	 */
	public  TimeSeriesPoint[] getLastAsOf( FinDate date,int num) {

		int nodeIndex = getAsOfIndex(date);
		if (nodeIndex >= 0) {
			int nodeLastIndex = num;
			if (nodeIndex < num) {
				nodeLastIndex = nodeIndex + 1;
			}
			List<TimeSeriesPoint> retPts = new ArrayList<TimeSeriesPoint>();
			for (int i = 0; i < nodeLastIndex; i++) {
				retPts.add(this.points.get(nodeIndex - nodeLastIndex + i + 1));
			}
			TimeSeriesPoint[] newArray = new TimeSeriesPoint[retPts.size()];
			for (int j = 0; j < retPts.size(); j++) {
				newArray[j] = retPts.get(j);
			}
			return newArray;
		}
		return null;
	}
	
	public TimeSeriesPoint getAsOf(FinDate date)
	{
		int nodeIndex = getAsOfIndex(date);
		if (nodeIndex >= 0) {
			return this.points.get(nodeIndex);
		}
		return null;
	}
	
	/**
	 * Returns the index of the last point strictly before date. With dates d0<d1<d2, a date
	 * between d1 and d2 stops the scan at 2 and gives 1, while a date equal to d1 stops at 1 and
	 * gives 0. With no points, or a first point not before date, it returns -1.
	 */
	public int getAsOfIndex(FinDate date)
	{
		int nodeIndex = -1;
		if (points.size() == 0) {
			return -1;
		}
		if ((points.size() > 0) && (points.get(0).getDate().before(date))) {
			for (nodeIndex = 0; nodeIndex < points.size(); nodeIndex++) {
				if (!((points.get(nodeIndex).getDate()).before(date))) {
					break;
				}
			}
			nodeIndex = nodeIndex - 1;
		}
		return nodeIndex;
	}

}
