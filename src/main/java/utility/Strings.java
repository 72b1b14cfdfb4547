/*
 * Treats null and whitespace-only strings alike as empty.
 */
package utility;

public class Strings {

	public static boolean isNullOrEmpty(String value) {
		if (value == null || value.trim().length() == 0) {
			return true;
		}
		return false;
	}
}
