package unnamed;

/**
 * Year fraction on an actual/365 basis.
 */
public class Actual365Fixed extends DayCounter {
	public Actual365Fixed(){
		
	}
	
	public double getDifference(FinDate d1, FinDate d2){
		long a = d1.getTimeInMillis();		
		long b = d2.getTimeInMillis();		
		long days = a-b;
		Util.dpr("a: " + a + "   b: " + b);
		Util.dpr("Diff of " + d1.supString() + " - " + d2.supString() + " = "+ days);
		// Milliseconds are rounded to whole days first, so 730 days gives 2.0 and a day made 23 or
		// 25 hours long by daylight saving counts as one. The result is positive when d1 is later
		// than d2.
		return Math.round(days/(1000.0*60*60*24)) / 365.0;
	}
	
	public static void main(String[] args){
		Actual365Fixed a = new Actual365Fixed();
		FinDate d1 = new FinDate(2010,1,1,1,1);
		FinDate d2 = new FinDate(2020,1,1,1,1);
		
		a.getDifference(d1, d2);
	}
}
