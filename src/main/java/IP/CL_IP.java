package IP;

import Constants.CL_Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * <h1>CL_IP</h1>
 * Client of the activation server (URL_INSTALL): install and uninstall of a licence.
 * <p>
 * Request : GET URL_INSTALL + "ACTION=INSTALL|UNINSTALL&amp;SOFTWARE=FS&amp;USER=..&amp;LICENCE=..&amp;VERSION=.."<br>
 * Answer (plain text, UTF-8) : "count;max" for INSTALL (installations used ; installations allowed),
 * "count" for UNINSTALL (installations left in use).<br>
 * No connection gives NOCONNECTION (999999), a refusal (HTTP error) or an unreadable answer gives ERROR (9999).
 */
public class CL_IP implements CL_Constants {
	/** Result when the server cannot be reached. */
	public static final int NOCONNECTION = 999999;
	/** Result when the server refuses the request or answers garbage. */
	public static final int ERROR = 9999;
	/** Connect and read timeouts (ms). */
	static final int TIMEOUT = 5000;

	/**
	 * Before any install() call, getCount() gives NOCONNECTION and getMax() gives ERROR.
	 */
	private static int m_iCount = NOCONNECTION;
	private static int m_iMax = ERROR;

	/**
	 * Declares an installation of the licence; read the result with getCount() and getMax().
	 */
	public static void install(String _sUser, String _sLicence) {
		// Reset first, so a result from an earlier call is never read after this one fails.
		m_iCount = NOCONNECTION;
		m_iMax = ERROR;
		final String sAnswer = get("INSTALL", _sUser, _sLicence);
		if (sAnswer == null) return; // no connection
		try {
			final String[] fields = sAnswer.trim().split(";");
			// An answer with a single field such as "5" counts as ERROR. So does the "" of a
			// refused request, because "".split(";") gives one empty field.
			if (fields.length < 2) throw new NumberFormatException(sAnswer);
			final int iCount = Integer.parseInt(fields[0].trim());
			final int iMax = Integer.parseInt(fields[1].trim());
			m_iCount = iCount;
			m_iMax = iMax;
		} catch (NumberFormatException e) {
			// Both values are set to ERROR, so the caller cannot mix a parsed count with a failed
			// max.
			m_iCount = ERROR;
			m_iMax = ERROR;
		}
	}

	/** Installations used, after install() (999999 = no connection, 9999 = error). */
	public static int getCount() {
		return m_iCount;
	}

	/** Installations allowed, after install() (9999 = error or no connection). */
	public static int getMax() {
		return m_iMax;
	}

	/**
	 * Declares the removal of this installation.
	 * 
	 * @return the installations left in use, 999999 (no connection) or 9999 (error)
	 */
	public static int uninstall(String _sUser, String _sLicence) {
		final String sAnswer = get("UNINSTALL", _sUser, _sLicence);
		if (sAnswer == null) return NOCONNECTION;
		try {
			// Only the first field is used, so "3;5" gives 3. The "" of a refusal fails parseInt
			// and gives ERROR.
			return Integer.parseInt(sAnswer.trim().split(";")[0].trim());
		} catch (NumberFormatException e) {
			return ERROR;
		}
	}

	/**
	 * GET of URL_INSTALL with the action, the user, the licence and the version.
	 * 
	 * @return the answer text, "" when the server refused the request (HTTP status not 2xx),
	 * null when the server could not be reached
	 */
	static String get(String _sAction, String _sUser, String _sLicence) {
		HttpURLConnection con = null;
		try {
			final String sQuery = "ACTION=" + enc(_sAction)
					+ "&SOFTWARE=" + enc(PREFIX1)
					+ "&USER=" + enc(_sUser)
					+ "&LICENCE=" + enc(_sLicence)
					+ "&VERSION=" + enc(VERSION);
			// URL_INSTALL must end with the query separator, because the query is appended to it
			// directly.
			con = (HttpURLConnection) new URL(URL_INSTALL + sQuery).openConnection();
			con.setRequestMethod("GET");
			con.setConnectTimeout(TIMEOUT);
			con.setReadTimeout(TIMEOUT);
			con.setUseCaches(false);
			final int iStatus = con.getResponseCode();
			// A refusal returns "", not null, so the callers count it as ERROR and not as no
			// connection.
			if (iStatus < 200 || iStatus > 299) return "";
			try (InputStream in = con.getInputStream()) {
				return read(in);
			}
		} catch (IOException | RuntimeException e) {
			// Any failure to reach or read the server, runtime errors included, is reported as no
			// connection.
			return null;
		} finally {
			// Runs on every path, including the early "" return.
			if (con != null) con.disconnect();
		}
	}

	/** Reads a small answer (at most 64 KB) as UTF-8 text. */
	static String read(InputStream _in) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] buf = new byte[4096];
		int n;
		while ((n = _in.read(buf)) != -1) {
			out.write(buf, 0, n);
			// The cap is checked after each write, so up to 65536 + 4095 bytes can be kept.
			if (out.size() > 65536) break;
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static String enc(String _s) {
		// null is sent as an empty parameter. The Charset overload of URLEncoder.encode needs Java
		// 10 or later.
		return URLEncoder.encode(_s == null ? "" : _s, StandardCharsets.UTF_8);
	}
}
