package Util;

import Application.Model.CL_Parameters;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * <h1>CL_Dateformat</h1>
 * Date formats of the application. Day and month are ordered by the parameter DATEFORMAT_IS_FR:
 * "false" gives MM/dd, any other value dd/MM. A new instance is returned on each call
 * (SimpleDateFormat is not thread safe).
 */
public class CL_Dateformat {
	/**
	 * @return true unless DATEFORMAT_IS_FR is "false"
	 */
	private static boolean isFR() {
		// A missing or other value keeps dd/MM; only the exact text "false" switches to MM/dd.
		return !"false".equals(CL_Parameters.get("DATEFORMAT_IS_FR"));
	}

	/** @return "dd/MM/yyyy" or "MM/dd/yyyy" */
	public static DateFormat getddMMyyyy() {
		// Callers get their own instance, so changing it (setLenient, time zone) affects no one
		// else.
		return new SimpleDateFormat(isFR() ? "dd/MM/yyyy" : "MM/dd/yyyy");
	}

	/** @return "dd/MM/yyyy HH:mm" or "MM/dd/yyyy HH:mm" */
	public static DateFormat getddMMyyyyHHmm() {
		return new SimpleDateFormat(isFR() ? "dd/MM/yyyy HH:mm" : "MM/dd/yyyy HH:mm");
	}

	/** @return "dd/MM/yyyy HH:mm:ss" or "MM/dd/yyyy HH:mm:ss" */
	public static DateFormat getddMMyyyyHHmmss() {
		return new SimpleDateFormat(isFR() ? "dd/MM/yyyy HH:mm:ss" : "MM/dd/yyyy HH:mm:ss");
	}

	/** @return "HH:mm:ss" */
	public static DateFormat getHHmmss() {
		return new SimpleDateFormat("HH:mm:ss");
	}

	/** @return "yyyyMMdd" */
	public static DateFormat getyyyyMMdd() {
		// yyyyMMdd has no day/month order, so DATEFORMAT_IS_FR is not read. Such texts also sort
		// in date order.
		return new SimpleDateFormat("yyyyMMdd");
	}
}
