package Util;

import java.text.DateFormat;
import java.text.ParsePosition;

/**
 * <h1>CL_Date</h1>
 * Date helpers.
 */
public class CL_Date {
	/**
	 * Checks a date text against a format, strictly (no lenient rollover, whole text consumed).
	 * @param _text the text to check
	 * @param _mandatory true: an empty text (or an empty mask such as "  /  /       :  ") is invalid;
	 *                   false: an empty text is accepted
	 * @param _format the expected format
	 * @return true if the text is a valid date of the format (or empty and not mandatory)
	 */
	public static boolean isValid(String _text, boolean _mandatory, DateFormat _format) {
		String sText = _text == null ? "" : _text.trim();
		// Spaces and separators are dropped first, so an untouched input mask counts as empty
		// rather than as a bad date.
		if (sText.replaceAll("[\\s/:.\\-]", "").isEmpty())
			return !_mandatory;
		if (_format == null)
			return false;
		// The format is cloned so setLenient does not change the caller's format. Strict parsing
		// rejects 31/02 instead of rolling it into March.
		DateFormat df = (DateFormat) _format.clone();
		df.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		// parse stops at the first unusable character without failing, so the index check rejects
		// trailing text.
		return df.parse(sText, pos) != null && pos.getIndex() == sText.length();
	}
}
