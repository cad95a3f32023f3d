/*
 * Issues and checks license keys and a time-limited trial. main builds a key by multiplying the
 * modulus by nine random ints, so the key is a multiple of the modulus, which validate tests
 * against the key stored in configuration. validateTimeTrial records a start date in configuration
 * on first use, then counts the days since it with countDays.
 */
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

public class LicenseManager {
    private static BigInteger modulus = new BigInteger("10000000000000000000000013");
    private static int TRIAL_LENGTH = 30;

    private static int randInt() {
        Random generator = new SecureRandom();
        int ret = generator.nextInt();
        if (ret < 0)
            ret *= -1;
        return ret;
    }

    public static void main(String[] argv) {
        BigInteger c = modulus;
        // Each factor keeps the product a multiple of the modulus.
        for (int i = 0; i < 9; i++) {
            int _k = randInt();
            Integer _i = new Integer(_k);
            String s = _i.toString();
            BigInteger k = new BigInteger(s);
            c = c.multiply(k);
        }
        System.out.println("Key: " + c.toString());
    }

    public static int countDays(FinDate old_date) {
        old_date = FinDate.smartDate(old_date.toString());
        FinDate now = FinDate.getInstance();
        int ret = 0;
        // Steps one day at a time; a date not before now gives 0.
        while (old_date.before(now)) {
            ret += 1;
            old_date = old_date.addDays(1);
        }
        return ret;
    }

    // A key is valid when it is an exact multiple of the modulus
    public static boolean validate() {
        boolean ret = false;
        try {
            String _s = ConfigurationManager.getInstance().get("kernel_version").toString();
            BigInteger k = new BigInteger(_s);
            // For example, the modulus times 3 leaves remainder zero, so it passes; a missing or
            // non-numeric value throws and leaves false.
            ret = k.mod(modulus).equals(BigInteger.ZERO);
        } catch (java.lang.Exception e) {
        }
        return ret;
    }

   public static boolean validateTimeTrial() {
        //			Time trial
        String old_date = ConfigurationManager.getInstance().get("old_date");
        if (old_date == null || old_date.length() == 0) {
            old_date = FinDate.getInstance().toString();
            System.out.println("Start T");
            ConfigurationManager.getInstance().set("old_date", old_date);
        }
        int old_date_i = countDays(FinDate.smartDate(old_date));
        // With a trial length of 30, day 29 passes and day 30 fails.
        if (old_date_i < LicenseManager.TRIAL_LENGTH) {
            return true;
        }
        return false;
    }
}
