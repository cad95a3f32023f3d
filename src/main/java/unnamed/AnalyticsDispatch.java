/*
 * Routes an asset to its pricing routine once the options license check passes; only equity
 * vanilla options are handled and every other type yields null. For an option, the contract
 * fields, the underlier's Price point as of the valuation date, a volatility and a rate read off
 * the country yield curve at the time to expiry are gathered and passed to
 * VanillaOptionsAnalytics. Any exception along the way is caught and leaves the result null.
 */
package unnamed;

/*
 * Identifies asset, figures out analysis and dispatches it
 */
public class AnalyticsDispatch {
	public static void debPr(String msg,Object o){
	}
	
	private static AnalyticsData analyzeVanillaOption(Asset s, FinDate valDate){
		AnalyticsData ret = null;
		String guid = "error";
		Asset a;
		
		try{
			guid = s.getFieldByName(Asset.UNDERLIER_GUID).toString();

			a = AssetManager.getInstance().getByGuid(guid);
			DayCounter dc = s.getDayCounter();
			FinDate exp = (FinDate)s.getFieldByName(Asset.MATURITY);
			// Year fraction from valDate to expiry, positive while the option is live; it is both
			// the pricing horizon and the tenor looked up on the curve below.
			double t = dc.getDifference(exp, valDate); // get difference in years
			boolean callPutFlag = false;
			boolean exerciseType = false;
			double dividendAmount;
			
			double K = Double.parseDouble(s.getFieldByName(Asset.STRIKE_PRICE).toString());
			
			// exercise type
			String exTypStr = s.getFieldByName(Asset.EXERCISE_TYPE).toString();
			String opTypStr = s.getFieldByName(Asset.OPTION_TYPE).toString();
			
			// Any exercise type other than American prices as European, and any option type other
			// than Call prices as a put.
			if(exTypStr.equals(Asset.EX_TYP_EUROPEAN)){
				exerciseType = false;
			}else if(exTypStr.equals(Asset.EX_TYP_AMERICAN)){
				exerciseType = true;
			}
			
			// call-put flag
			if(opTypStr.equals(Asset.OPT_TYP_CALL)){
				callPutFlag = true;
			}
			
			debPr("K",K);
			debPr("t",t);
			debPr("exp",exp);
			debPr("valDate",valDate);
			
			// get S
			TimeSeriesPoint tsp = a.getTimeSeriesPoint("Price",valDate);
			
			// Get sigma
			int vol_model = Integer.parseInt(s.getFieldByName(Asset.VOL_MODEL).toString());
			
			double sigma = 0;
			// An unmatched model leaves sigma at 0. A realized-volatility failure prints its trace
			// before returning null, while a bad constant returns null silently; each break sits
			// inside its try, so no case falls through.
			switch(vol_model){
			case VolatilityModel.SAMPLE_REALIZED_VOL: // realized
				try{
				sigma = a.getRealizedVolatility("Price", valDate, Integer.parseInt(s.getFieldByName(Asset.VOL_MODEL_SOURCE).toString()));
				break;
				}catch(Exception e){
					e.printStackTrace();
					return null;
				}
			case VolatilityModel.ASSUMPTION: // constant
				try{
					sigma = Double.parseDouble(s.getFieldByName(Asset.VOL_MODEL_SOURCE).toString());
					break;
				}catch(Exception e){
					return null;
				}
			}
			
			// Get rf
			double r = 0.01;
			
			TermStructure ts = AssetManager.getInstance().getYieldCurve(s, valDate);
			
			// With no risk-free curve for the asset's country ts is null, this call throws, and
			// the outer catch leaves ret null.
			r = ts.getLinear(t);
			
			// div amt
			dividendAmount = 0.00;
			
			// compose data and get results
			ret = VanillaOptionsAnalytics.analyzeVanillaOption(tsp.getValue(), K, sigma, t, r, callPutFlag, exerciseType, dividendAmount, 500);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return ret;
	}
	
	public static AnalyticsData dispatch(Asset s, FinDate valDate){
		// Checked before any pricing, so without this license every asset gets null.
		if(!ComponentManager.getInstance().validateLicense("options pricing and risk models")){
			return null;
		}

		switch(s.getType()){
			case Asset.VANILLA_OPTION_EQUITY:
				return analyzeVanillaOption(s, valDate);
			default:
				return null;
		}
	}
}
