package IP;

import Constants.CL_Constants;

/**
 * <h1>CL_IP2</h1>
 * Online re-check of a registered licence against the activation server (URL_INSTALL).
 * <p>
 * Request : GET URL_INSTALL + "ACTION=VERIFY&amp;SOFTWARE=FS&amp;USER=..&amp;LICENCE=..&amp;VERSION=.."<br>
 * Answer (plain text) : one status word, OK, EXPIRED, DEPRECATED (version too old) or
 * NOTOK (also UNINSTALLED / UNKNOWN : licence removed or not known).<br>
 * After verify() exactly one of the five flags is true. No connection, a refusal or an
 * unreadable answer count as "not connected": the caller's grace period (BASE + 30 days) applies.
 */
public class CL_IP2 implements CL_Constants {

	/**
	 * Before any verify() call, only "not connected" is true.
	 */
	private static boolean m_bNotConnected = true;
	private static boolean m_bExpired = false;
	private static boolean m_bDeprecated = false;
	private static boolean m_bNotOK = false;
	private static boolean m_bOK = false;

	/**
	 * Asks the server for the state of the licence; never throws.
	 */
	public static void verify(String _sUser, String _sLicence) {
		// All flags are cleared first, so exactly one is true after this call.
		m_bNotConnected = false;
		m_bExpired = false;
		m_bDeprecated = false;
		m_bNotOK = false;
		m_bOK = false;
		final String sAnswer = CL_IP.get("VERIFY", _sUser, _sLicence);
		// The status is compared in upper case, so "ok" counts as OK. A null (no connection) or ""
		// (refusal) answer lands in the last branch.
		final String sStatus = (sAnswer == null) ? "" : sAnswer.trim().toUpperCase();
		if (sStatus.equals("OK")) {
			m_bOK = true;
		} else if (sStatus.equals("EXPIRED")) {
			m_bExpired = true;
		} else if (sStatus.equals("DEPRECATED")) {
			m_bDeprecated = true;
		} else if (sStatus.equals("NOTOK") || sStatus.equals("UNINSTALLED") || sStatus.equals("UNKNOWN")) {
			m_bNotOK = true;
		} else {
			// Any other answer, garbage included, counts as not connected, so the grace period
			// applies rather than a refusal.
			m_bNotConnected = true;
		}
	}

	public static boolean isNotConnected() {
		return m_bNotConnected;
	}

	public static boolean isExpired() {
		return m_bExpired;
	}

	public static boolean isDeprecated() {
		return m_bDeprecated;
	}

	public static boolean isNotOK() {
		return m_bNotOK;
	}

	public static boolean isOK() {
		return m_bOK;
	}
}
