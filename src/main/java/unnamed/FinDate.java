/*
 * Represents a date with an optional hour and minute, keeping its own year, 1-based month, day,
 * hour and minute fields alongside the inherited calendar state. Constructors, smartDate and
 * addDays each produce a new instance from these fields, while before, compareTo, equals and
 * toString read only the own fields.
 */
package unnamed;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class FinDate extends GregorianCalendar{
	/**
	 * month is 1-based (January is 1) while Calendar's MONTH is 0-based, which is why the
	 * constructors add or subtract one.
	 */
	private int year,month,day,hour,minute;
	
	// Obtains new date based upon java Calendar
	public FinDate(Calendar cal) {
		set(YEAR,cal.get(YEAR));
		set(MONTH,cal.get(MONTH));
		set(DATE,cal.get(DATE));
		set(HOUR_OF_DAY,cal.get(HOUR_OF_DAY));
		set(MINUTE,cal.get(MINUTE));
		year = cal.get(YEAR);
		month = cal.get(MONTH)+1;
		day = cal.get(DATE);
		hour = cal.get(HOUR_OF_DAY);
		minute = cal.get(MINUTE);
	}
	
	public static FinDate getInstance() {
		Calendar cal = Calendar.getInstance();
		return new FinDate(cal.get(YEAR), cal.get(MONTH)+1, cal.get(DATE), cal.get(HOUR_OF_DAY), cal.get(MINUTE));
	}
	
	/**
	 * getInstance builds the date from whole fields, so seconds and milliseconds are zero and the
	 * timestamp is rounded down to the minute.
	 */
	public static long getTimestamp() {
		return getInstance().getTime().getTime();
	}
	
	public FinDate(int year, int month, int day) {
		super(year,month-1,day,0,0);
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = 0;
		this.minute = 0;
	}
	
	public FinDate(int year, int month, int day, int hour, int minute) {
		super(year,month-1,day,hour,minute);
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
	}
	
	public void pr(String txt) {
		System.out.println(txt);
	}
	
	public String supString() {
		return super.toString();
	}
	
	/**
	 * Adds calendar days, following the real month lengths and leap years.
	 */
	public FinDate addDays(int days) {
		// Works from the day fields and keeps hour and minute, so 2020/2/28 plus 1 gives
		// 2020/2/29, and minus 60 gives 2019/12/30.
		GregorianCalendar cal = new GregorianCalendar(year, month-1, day);
		cal.add(DATE, days);
		return new FinDate(cal.get(YEAR), cal.get(MONTH)+1, cal.get(DATE), hour, minute);
	}
	
	public boolean equals(FinDate date) {
		return date.toString().equals(this.toString());
	}
	
	public int compareTo(FinDate dat1) {
		if (this.before(dat1)) return -1;
		else if (dat1.before(this)) return 1;
		else return 0;
	}
	
	/**
	 * Converts dates in String form, and returns the result (if successful).
	 * Handles dates in formats yyyy-mm-dd and mm-dd-yyyy, separated by '-' or '/',
	 * optionally followed by a time of the form hh:mm.
	 */
	public static FinDate smartDate(String txt) {
		// Example: "8/3/2010" has no '-', so dat1 has one element; dat2 is {8,3,2010} and its last
		// part has four digits, giving year 2010, month 8, day 3. A two-digit year such as
		// "8/3/10" returns null.
		String[] subdat = txt.split(" ");
		String date = subdat[0];
		int hour = 0;
		int minute = 0;
		
		if (subdat.length>1) {
			// "14:30" or "(14:30:00" sets hour 14 and minute 30; this parse sits outside the try,
			// so non-numeric parts throw instead of returning null.
			String time = subdat[1].replace("(","").trim();
			String[] tvals = time.split(":");
			if (tvals.length == 2 || tvals.length == 3) {
				hour = Integer.parseInt(tvals[0]);
				minute = Integer.parseInt(tvals[1]);
			}
		}
		try {
			String[] dat1 = date.split("-");
			String[] dat2 = date.split("/");
			if (dat1.length>=3) {
				int val1 = Integer.parseInt(dat1[0]);
				int val2 = Integer.parseInt(dat1[1]);
				int val3 = Integer.parseInt(dat1[2]);
				// yyyy-mm-dd
				if (dat1[0].length()==4) {
					return new FinDate(val1,val2,val3,hour,minute);
				// mm-dd-yyyy
				} else if (dat1[2].length()==4) {
					return new FinDate(val3,val1,val2,hour,minute);
				// other case
				} else {
					return null;
				}
			} else if (dat2.length>=3) {
				int val1 = Integer.parseInt(dat2[0]);
				int val2 = Integer.parseInt(dat2[1]);
				int val3 = Integer.parseInt(dat2[2]);
				// yyyy/mm/dd
				if (dat2[0].length()==4) {
					return new FinDate(val1,val2,val3,hour,minute);
					// mm/dd/yyyy
				} else if (dat2[2].length()==4) {
					return new FinDate(val3,val1,val2,hour,minute);
					// other case
				} else {
					return null;
				}
			} else return null;
		} catch (Exception efd) {
			return null;
		}
	}

	/**
	 * Minutes are ignored, so 10:05 and 10:30 on one day are neither before the other and
	 * compareTo gives 0.
	 */
	public boolean before(FinDate dp) {
		if (dp.getYear()>this.getYear()) return true;
		else if (dp.getYear()<this.getYear()) return false;
		if (dp.getMonth()>this.getMonth()) return true;
		else if (dp.getMonth()<this.getMonth()) return false;
		if (dp.getDay()>this.getDay()) return true;
		else if (dp.getDay()<this.getDay()) return false;
		if (dp.getHour()>this.getHour()) return true;
		else if (dp.getHour()<this.getHour()) return false;
		return false;
	}
	
	public int getHour() {
		return hour;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}
	
	public int getYear() {
		return year;
	}
	
	
	public String toString() {
		// Fields are not zero-padded, so 9:05 prints as "9:5".
		if (hour>0 || minute>0)
			return year+"/"+month+"/"+day+" "+hour+":"+minute+"";
		return year+"/"+month+"/"+day;
	}
}
