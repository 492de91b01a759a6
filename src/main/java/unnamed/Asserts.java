/*
 * Prints the label and throws it as an Exception when the condition is false.
 */
package unnamed;

public final class Asserts {
	public static void check(boolean condition, String label) throws Exception {
		if (!condition) {
			System.out.println("assert: " + label);
			throw new Exception(label);
		}
	}
}
