/*
 * Checks licensing in two ways: validate accepts the configured kernel_version when it is an
 * integer divisible by the modulus field, and validateTimeTrial allows use while fewer than
 * TRIAL_LENGTH days have passed since the date stored under old_date. A successful validate is
 * remembered in the static validated flag, so later calls skip the check.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

public class LicenseManager {
	private static BigInteger modulus = new BigInteger("10000000000000000000000013");
	private static int TRIAL_LENGTH = 30;

	/**
	 * Number of days since the start of the trial.
	 * 
	 * @param fd
	 * @return
	 */
	public static int countDays(FinDate fd) {
		// Counts one per day stepped from the start until it is no longer before now, so a start
		// not before now gives 0.
		int count = 0;
		FinDate begin = FinDate.smartDate(fd.toString());
		FinDate current = FinDate.getInstance();

		while (begin.before(current)) {
			count++;
			begin = begin.addDays(1);
		}

		return count;
	}

	public static boolean validated = false;

	/**
	 * Validate license
	 * @return
	 */
	public static boolean validate() {
		if(validated)
			return true;
		
		boolean valid = false;
		try {
			String kVersion = ConfigurationManager.getInstance().get("kernel_version")
					.toString();
			BigInteger v = new BigInteger(kVersion);
			if (v.mod(modulus).equals(BigInteger.ZERO)) {
				valid = true;
			}
		} catch (Exception e) {
			valid = false;
		}

		if (valid)
			validated = true;

		return valid;
	}

	public static boolean validateTimeTrial() {
		String startDate = ConfigurationManager.getInstance().get("old_date");

		// On first use the current date is stored as old_date, which starts the trial.
		if (startDate == null || startDate.length() == 0) {
			FinDate cd = FinDate.getInstance();
			startDate = cd.toString();
			System.out.println("Start T");
			ConfigurationManager.getInstance().set("old_date", startDate);
		}

		FinDate sd = FinDate.smartDate(startDate);
		int daysSpentSoFar = countDays(sd);

		return daysSpentSoFar < TRIAL_LENGTH;
	}

	/**
	 * Returns a pseudorandom integer with its sign flipped when negative.
	 * @return
	 */
	private static int randInt() {
		SecureRandom random = new SecureRandom();
		Integer c = random.nextInt();
		if (c < 0)
			c *= -1;
		return c;
	}

	public static void main(String[] args) {
		// Prints 1000 numbers, each the modulus times nine values from randInt, all of which
		// validate would accept.
		for (int i = 0; i < 1000; i++) {
			BigInteger c = modulus;
			for (int j = 0; j < 9; j++) {
				Integer n = randInt();
				BigInteger nb = new BigInteger(n.toString());
				c = c.multiply(nb);
			}
			System.out.println(c.toString());
		}
	}
}
