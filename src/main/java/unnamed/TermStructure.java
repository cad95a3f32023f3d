/*
 * Stores a curve as ascending maturities with one value each, giving linear interpolation between
 * points and linear extrapolation outside them. addPoint keeps the two lists aligned by rebuilding
 * both.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TermStructure {
	private List<Double> maturities;
	private List<Double> values;
	private static final double MIN_RATE=0.0005; //5 bps
	
	public TermStructure(){
		maturities = new ArrayList<Double>();
		values = new ArrayList<Double>();
	}
	
	/**
	 * With one point, that value is returned for any maturity; with none, get(0) throws. Outside
	 * the range the nearest segment's slope is extended and floored at MIN_RATE: maturities [1,2]
	 * with values [0.01,0.02] give 0.03 at 3 and 0.0005 at 0 (raw 0). Inside, distance weighting
	 * gives 0.015 at 1.5, with no floor.
	 */
	public double getLinear(double maturity){
		if (maturities.size()== 1 ){
			return values.get(0);
		}
		if (maturity < maturities.get(0)){
			return Math.max(
					(((values.get(0)-values.get(1)) / (maturities.get(1)-maturities.get(0)))*
					(maturities.get(0)-maturity))+values.get(0),
					MIN_RATE);
		}
		else if (maturity > maturities.get(maturities.size()-1)){
			int end = values.size();
			return Math.max(
					(((values.get(end-2)-values.get(end-1)) / (maturities.get(end-2)-maturities.get(end-1)))*
					(maturity-maturities.get(end-1)))+values.get(end-1),MIN_RATE);
		}
		
		for (int i=1;i<values.size();i++){
			if (maturities.get(i-1) <= maturity && maturities.get(i) >= maturity){
				double distLeft = maturity-maturities.get(i-1);
				double distRight = maturities.get(i)-maturity;
				return (1/(distLeft+distRight))*(distRight*values.get(i-1) + distLeft*values.get(i));
			}	
		}
		return -1;
	}

	public void addPoint(double maturity, double val){
		//assume maturity is unique
		List<Double> newMats = new ArrayList<Double>();
		// Example: adding 2 to [1,3] inserts it before 3, giving [1,2,3]; a maturity above every
		// existing one, or the first point of an empty curve, is never inserted in the loop and is
		// appended at the end.
		List<Double> newVals = new ArrayList<Double>(); 
		boolean added = false;
		for (int i=0;i<maturities.size();i++){
			if (i == 0 || (maturities.get(i-1) < maturity)){
				if (maturities.get(i) > maturity){
					//insert
					newMats.add(maturity);
					newVals.add(val);
					added = true;
				}
			}
			newMats.add(maturities.get(i));
			newVals.add(values.get(i));
		}
		if (!added){
			newMats.add(maturity);
			newVals.add(val);
		}
		maturities = newMats;
		values = newVals;
		
	}
	
	public String toString(){
		return maturities.toString()+"\n"+values.toString();
	}

}
