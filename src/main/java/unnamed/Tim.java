/*
 * Prints the result of URLRead.main for the first command-line argument.
 */
package unnamed;

public class Tim {

	public static void main(String[] args) {
		try {
			System.out.println(URLRead.main(args[0]));
		} catch (Exception e) {
		}
	}

}
