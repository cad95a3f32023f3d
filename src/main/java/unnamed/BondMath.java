/*
 * Static rate helpers: discounting one cash flow continuously, a simple-interest forward rate
 * between tenors a and b, and conversion between annual and continuously compounded rates.
 */
package unnamed;

public class BondMath {
	public static double NPVSingleCashflow(double amt, double disc, double time){
		return amt / Math.exp(disc*time);
	}
	
	public static double getForwardRate(double a, double ya, double b, double yb){
		return (((1+yb*b)/(1+ya*a) - 1)) * (1 / (b - a)); 
	}
	
	public static double convertAPRToContinouslyCompounded(double apr){
		return Math.log(1+apr);
	}
	
	public static double convertContinuouslyCompoundedToAPR(double ycc){
		return Math.exp(ycc)-1;
	}
}
