package unnamed;

/**
 * This class specifies the integers for allowed models for both historical and prospective volatility
 * calculations, as well as the ability to generate the name of a volatility model from its type
 *
 */
public class VolatilityModel {
	/**
	 * Codes start at 1; 0 or any unlisted value gets an empty name from getModelNameFromType.
	 */
	public static final int SAMPLE_REALIZED_VOL = 1;
	public static final int IMPLIED_VOL = 2;
	public static final int GARCH_VOL = 3;
	public static final int ASSUMPTION = 4;
	public static final int CUSTOM = 5;
	
	public static String getModelNameFromType(int type){
		switch(type){
			case SAMPLE_REALIZED_VOL: return "Realized Volatility";
			case IMPLIED_VOL: return "Implied Volatility";
			case GARCH_VOL: return "GARCH-type Model";
			case ASSUMPTION: return "Assumption";
			case CUSTOM: return "Custom Script";
			default: return "";
		}
	}
}
