/*
 * Holds the known country codes, only "US", and checks membership by exact, case-sensitive match.
 */
package unnamed;

public class Country{

	public static final String US = "US";
	public static final String[] countries = {
			US};
	
	public static String[] getAllCountries() {
		return countries;
	}
	public static boolean countryExists(String countryCode) {
		for (String cp : countries) {
			if (countryCode.equals(cp)) return true;
		}
		return false;
	}
	}
