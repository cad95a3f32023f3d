/*
 * Models an instrument as a name, a numeric type code, a string guid and a map of free-form
 * fields, with type and class names computed on read. Prices and other series live in
 * TimeSeriesManager keyed by guid and namespace; this class reads them, falls back to model prices
 * from AnalyticsDispatch when a Price series is missing and mark-to-model mode is on, and derives
 * realized volatility from them. Underliers and yield curves are resolved through AssetManager.
 * Guids come from, or advance, a static counter shared by all instances.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Asset {
	private String assetName;
	private String guid;
	private int assetType;
	/**
	 * Holds every field without its own member; setFieldByName never puts NAME or TYPE here.
	 */
	private HashMap<String,Object> customFields;
    
	// Types
    public static final int EQUITY = 1;
    public static final int BOND_CORP = 2; // corporate
    public static final int BOND_SOV = 3; // soverign
    public static final int BOND_UST = 4; // US Treasury
    public static final int FX_SPOT = 5;
    public static final int VANILLA_OPTION_EQUITY = 6;
    public static final int RATE = 7; // interest rate
    
    // Classes
    public static final int NULL_ASSET = 0;
    /**
     * Class codes returned by getTypeClass. Class EQUITY reuses the type constant of that name,
     * and this value equals BOND_CORP, so type and class codes must not be mixed.
     */
    public static final int FIXED_INCOME = 2;
    public static final int DERIVATIVE = 3;
    public static final int CURRENCY = 4;
    
    // Fields
    public static final String ASSET_NAME = "NAME";
    public static final String TICKER = "TICKER";
    public static final String ASSET_TYPE = "TYPE";
    public static final String COUNTRY = "COUNTRY";
    public static final String ASSET_CLASS = "CLASS";
    public static final String ASSET_TYPE_ID = "TYPE_ID";
    public static final String ASSET_CLASS_ID = "CLASS_ID";
    
    public static final String MATURITY = "MATURITY";
    
    // Options CP flag and exercise type
    public static final String OPTION_TYPE = "OPTION_TYPE";
    public static final String EXERCISE_TYPE = "EXERCISE_TYPE";    
    public static final String UNDERLIER_GUID = "UNDERLIER_GUID";
    public static final String UNDERLIER_NAME = "UNDERLIER_NAME";
    public static final String STRIKE_PRICE = "STRIKE_PX";
    public static final String VOL_MODEL = "VOL_MODEL"; // 1=realized, 4=fixed
    public static final String VOL_MODEL_SOURCE = "VOL_MODEL_SOURCE";
    public static final String IS_RISK_FREE = "RISK_FREE_RATE";
    
    // Enumerations
    public static final String EX_TYP_AMERICAN = "American";
    public static final String EX_TYP_EUROPEAN = "European";
    public static final String OPT_TYP_PUT = "Put";
    public static final String OPT_TYP_CALL = "Call"; 
    
    /**
     * Public and static, so all instances share one counter; each constructor bumps it before use,
     * making the first automatic guid 10001.
     */
    public static int guidCounter = 10000;
    
    /*
     * Constructors
     */
    
	public Asset(String name, int type){
		assetName = name;
		assetType = type;
		customFields = new HashMap<String,Object>();
		
		guidCounter++;
		guid = new Integer(guidCounter).toString();
	}
	
	/**
	 * A numeric guid above the counter moves it to guid+1 so later automatic guids stay above it:
	 * counter 10005 and guid "20000" leave the counter at 20001, and the next automatic guid is
	 * "20002". A numeric guid at or below the counter is kept as given; a non-numeric one is
	 * replaced by the counter value.
	 */
	public Asset(String name, int type, String guid){
		assetName = name;
		assetType = type;
		customFields = new HashMap<String,Object>();
		
		guidCounter++;
		
		try{
			int guidInt = Integer.parseInt(guid);
			if(guidInt > guidCounter){
				guidCounter = guidInt+1;
			}
			
			this.guid = guid;
		}catch(Exception e){
			this.guid = new Integer(guidCounter).toString();
		}
	}
	
	/*
	 * Analytics
	 */
	
	public AnalyticsData analyze(){
		return analyze(FinDate.getInstance());
	}

	public AnalyticsData analyze(FinDate asOf){
		return AnalyticsDispatch.dispatch(this, asOf);
	}
	
	/*
	 * Getters
	 */
	
	public String getName(){
		return assetName;
	}
	public String getGuid(){
		return guid;
	}
	public int getType(){
		return assetType;
	}
	public DayCounter getDayCounter(){
		// A fresh Actual365Fixed on every call, whatever the asset type.
		return new Actual365Fixed();
	}
	
	/**
	 * Prices this asset at asOf and wraps the fair value in a point; null when dispatch gives
	 * nothing or no fair value.
	 */
	public TimeSeriesPoint getMarkToModelPoint(FinDate asOf){
		AnalyticsData ad = AnalyticsDispatch.dispatch(this, asOf);
		if(ad == null){
			return null;
		}
		
		Double fairValue = (Double)ad.get(AnalyticsData.FAIR_VALUE);
		
		if(fairValue != null){
			return new TimeSeriesPoint(asOf, fairValue);
		}else{
			return null;
		}
	}
	
	public TimeSeriesPoint[] getTimeSeriesPointsBetween(String nameSpace ,FinDate before, FinDate after){
		
		getTimeSeriesPoint(nameSpace, before);
		
		TimeSeries ts = TimeSeriesManager.getInstance().getSeries(this.getGuid(), nameSpace);
		if(ts == null){
			return new TimeSeriesPoint[0];
		}
		
		FinDate cur;
		List<TimeSeriesPoint> ret = new ArrayList<TimeSeriesPoint>();
		
		for(int i=0; i<ts.getPoints().size(); i++){
			cur = ts.getPoints().get(i).getDate();
			
			// Keeps points with before <= date < after, so before is the inclusive start and after
			// the exclusive end.
			if(false == cur.before(before)){
				if(cur.before(after)){
					ret.add(ts.getPoints().get(i));
				}
			}
		}
		
		TimeSeriesPoint[] out = new TimeSeriesPoint[ret.size()];
		for(int i=0; i<ret.size(); i++){
			out[i] = ret.get(i);
		}
		
		return out;
	}
	
	public TimeSeriesPoint getTimeSeriesPoint(String nameSpace, FinDate date){
		
		// Takes the last element of the up to two points found as of date; null when there is no
		// series and no model fallback, or no points.
		TimeSeriesPoint look[] = getLastTimeSeriesPoints(nameSpace, date, 2);
		if(look == null || look.length == 0){
			return null;
		}
		
		return look[look.length - 1];
	}
	
	/**
	 * Uses the dates of the underlier's last n Price points and prices this asset on each through
	 * getMarkToModelPoint, so an entry is null wherever pricing fails. Null when there is no
	 * underlier guid or the underlier yields no points.
	 */
	public TimeSeriesPoint[] getLastMarkToModelPoints(FinDate date, int n){
		// The underlier guid is a String when set by the workbench and an Integer once reloaded.
		Object underLierField = getFieldByName(Asset.UNDERLIER_GUID);
		if(underLierField == null){
			return null;
		}
		String underLierGuid = underLierField.toString();
		Asset underLier = AssetManager.getInstance().getByGuid(underLierGuid);
		
		TimeSeriesPoint[] tsp = underLier.getLastTimeSeriesPoints("Price", date, n);
		
		if(tsp != null){
			TimeSeriesPoint[] ret = new TimeSeriesPoint[tsp.length];
			
			for(int i=0; i<ret.length; i++){
				ret[i] = getMarkToModelPoint(tsp[i].getDate());
			}
			
			return ret;
			
		}else{
			return null;
		}
	}
	
	public TimeSeriesPoint[] getLastTimeSeriesPoints(String nameSpace, FinDate date, int n){
		
		TimeSeries series = TimeSeriesManager.getInstance().getSeries(this.getGuid(), nameSpace);
		
		if(series != null){
			return series.getLastAsOf(date, n);
		}else{
			// if we can't find the existing point and the user wants a mark to model,
			// create one
			if(nameSpace.equals("Price") && ConfigurationManager.getInstance().getMarkToModelMode()){
				return getLastMarkToModelPoints(date, n);
			}
			// Namespaces other than Price, or Price with the mode off, give null.
			return null;
		}
		
	}
	
	public double getRealizedVolatility(String nameSpace, FinDate date, int n){
		TimeSeriesPoint[] tsp = getLastTimeSeriesPoints(nameSpace, date, n);
		
		if(tsp == null){
			// No series yields a volatility of 0.0.
			return 0.0;
		}
		
		double[] vals = new double[tsp.length];
		double timeDiffAccum = 0.0;
		double timeDiff;
		
		// Absolute gaps make the sum the same whether the points run forward or backward in time.
		for(int i=1; i<vals.length; i++){
			timeDiff = getDayCounter().getDifference(tsp[i-1].getDate(), tsp[i].getDate());
			timeDiffAccum += Math.abs(timeDiff);
		}
		
		// The sum is divided by the interval count. For example, 3 points a day apart give 2/365 over
		// 2, so f is about 365. With one point the sum is 0 and f is infinite.
		double f = 1/ (timeDiffAccum/Math.max(vals.length - 1, 1));
		
		for(int i=0; i<tsp.length; i++){
			vals[i] = tsp[i].getValue();
		}
		
		return Util.getBlackScholesVolatility(vals, this, f);
	}
	
	/*
	 * Adders
	 */
	
	public void addTimeSeriesPoint(String nameSpace, FinDate date, double value){
		TimeSeriesManager.getInstance().add(this.getGuid(), nameSpace, date, value);
	}
	
	public void commitPoints(String nameSpace){
		TimeSeriesManager.getInstance().commitPointsAdded(this.getGuid(), nameSpace);
	}
	
	/*
	 * Generic field accessors
	 */
	
	public Object getFieldByName(String name){
		if(name.equals(ASSET_NAME)){
			return getName();
		}else if(name.equals(ASSET_TYPE)){
			return getTypeAsString();
		}else if(name.equals(ASSET_CLASS)){
			return getClassAsString();
		}else if(customFields.containsKey(name)){
			return customFields.get(name);
		}
		
		return null;
	}
	
	public String getFieldByNameAsString(String name){
		Object o = getFieldByName(name);
		if(o == null){
			return null;
		}else{
			return o.toString();
		}
	}
	
	/**
	 * TYPE expects a numeric code parsed with Integer.parseInt, so a display name such as "Equity"
	 * throws NumberFormatException. A CLASS value lands in the custom map but stays hidden behind
	 * the computed class. A null value for NAME or TYPE throws.
	 */
	public void setFieldByName(String name, Object value){
		if(name.equals(ASSET_NAME)){
			assetName = value.toString();
		}else if(name.equals(ASSET_TYPE)){
			assetType = Integer.parseInt(value.toString());
		}else{
			customFields.put(name, value);
		}
	}
	
	public int getTypeClass(){
		if(assetType == Asset.EQUITY){
			return Asset.EQUITY;
		}else if(assetType == Asset.BOND_CORP || 
				assetType == Asset.BOND_SOV || 
				assetType == Asset.BOND_UST || 
				assetType == Asset.RATE){
			return Asset.FIXED_INCOME;
		}else if(assetType == Asset.VANILLA_OPTION_EQUITY){
			return Asset.DERIVATIVE;
		}else if(assetType == Asset.FX_SPOT){
			return Asset.CURRENCY;
		}else{
			return Asset.NULL_ASSET;
		}
	}
	
	/**
	 * Order follows HashMap iteration and is unspecified.
	 */
	public String[] getCustomFieldKeys(){
		String[] keys = new String[customFields.size()];
		
		int i=0;
		for(String k : customFields.keySet()){
			keys[i++] = k;
		}
		
		return keys;
	}
	
	public Asset getUnderlier(){
		if(getFieldByName(UNDERLIER_GUID) != null){
			return AssetManager.getInstance().getByGuid(getFieldByName(UNDERLIER_GUID).toString());
		}else{
			return null;
		}
	}
	
	/**
	 * Simple return scaled by the nominal: base 100, current 110 and nominal 1000 give 1000 * (1.1
	 * - 1) = 100. A base price of 0 gives an infinite or NaN result.
	 */
	public double getProfitLoss(double basePx, double curPx, double nominalAmount){
		String cl = getClassAsString().toLowerCase();
		
		double ret = 0;
		
		ret = nominalAmount * (curPx / basePx - 1);
		
		return ret;
	}
	
	public String getClassAsString(){
		switch(getTypeClass()){
			case EQUITY:
				return "Equity";
			case FIXED_INCOME:
				return "Fixed Income";
			case CURRENCY:
				return "Currency";
			case DERIVATIVE:
				return "Derivative";
			default:
				return "";
		}
	}
	
	/**
	 * Unknown type codes map to an empty string.
	 */
	public static String secTypeToString(int assetType){
		switch(assetType){
		case EQUITY:
			return "Equity";
		case BOND_CORP:
			return "Bond (Corp)";
		case BOND_SOV:
			return "Bond (Sov)";
		case BOND_UST:
			return "Bond (Tsy)";
		case FX_SPOT:
			return "FX";
		case VANILLA_OPTION_EQUITY:
			return "Equity Option (Vanilla)";
		case RATE:
			return "Rate";
		default:
			return "";
		}
	}
	
	public String getTypeAsString(){
		return secTypeToString(assetType);
	}
}
