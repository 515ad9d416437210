package Util;

/**
 * <h1>CL_ABC</h1>
 * Text form of the licence codes used from 08/2014 on.
 */
public class CL_ABC {
	/**
	 * Deterministic letter form of a "n1-n2-n3-n4" code: every digit d becomes the letter 'A'+d,
	 * every other character is kept ("123-45" gives "BCD-EF").
	 * @param _code the numeric code
	 * @return the converted code ("" for null)
	 */
	public static String convert(String _code) {
		if (_code == null)
			return "";
		StringBuilder sb = new StringBuilder(_code.length());
		for (int i = 0; i < _code.length(); i++) {
			char c = _code.charAt(i);
			// Only ASCII digits are mapped, to 'A'..'J'. Other digits and all letters pass through
			// unchanged.
			if (c >= '0' && c <= '9')
				sb.append((char) ('A' + (c - '0')));
			else
				sb.append(c);
		}
		return sb.toString();
	}
}
