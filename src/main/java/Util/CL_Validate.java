package Util;

import java.util.regex.Pattern;

/**
 * <h1>CL_Validate</h1>
 * Validation helpers.
 */
public class CL_Validate {
	private static final Pattern EMAIL = Pattern.compile(
			"^[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*"
			+ "@[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*\\.[A-Za-z]{2,}$");

	/**
	 * @param _email the address to check
	 * @return true if _email looks like a valid e-mail address (local@domain.tld)
	 */
	public static boolean isEmailValid(String _email) {
		if (_email == null)
			return false;
		return EMAIL.matcher(_email.trim()).matches();
	}
}
