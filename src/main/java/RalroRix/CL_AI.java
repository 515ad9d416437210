package RalroRix;

import Application.CL_Application;

import Constants.CL_Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * <h1>CL_AI</h1>
 * Client of the vendor's paid AI service (credits bought under the reference ESREF).
 * <p>
 * Request : form (application/x-www-form-urlencoded, UTF-8) sent to URL_TRANSLATE + LANG with
 * ACTION (COUNT, AI, TRANSLATE_GOOGLE, TRANSLATE_MICROSOFT), REFERENCE, SOFTWARE, VERSION and the
 * fields of the action (AI : LLM, PROMPT).<br>
 * Answer (plain text, UTF-8) : "count;daysleft;text" (credits left ; days left ; result text,
 * which may hold ';' and new lines).<br>
 * Without an answer : getCount() 0, getDaysLeft() 0, getResponseText() "".
 */
public class CL_AI implements CL_Constants {

	/** Connect timeout (ms), short because the count runs while the main window is built. */
	static final int CONNECT_TIMEOUT = 3000;
	/** Read timeout of the count (ms). */
	static final int COUNT_TIMEOUT = 3000;
	/** Read timeout of an AI or translation request (ms), run in a background thread. */
	static final int WORK_TIMEOUT = 30000;

	/**
	 * The three values always belong to one answer, because set() clears all of them before it
	 * reads a new one.
	 */
	private int m_iCount = 0;
	private int m_iDaysLeft = 0;
	private String m_sResponseText = "";

	/**
	 * Asks for the credits left on the reference.
	 * 
	 * @param _sAction : the action ("COUNT")
	 * @param _sRef    : the reference (ESREF)
	 */
	public void countOnLine(String _sAction, String _sRef) {
		// The count uses the short read timeout because it runs while the main window is built.
		final String[] answer = post("POST", COUNT_TIMEOUT, _sRef, "ACTION", _sAction);
		set(answer);
	}

	/**
	 * Sends a prompt to the AI model.
	 * 
	 * @param _sMethod : HTTP method ("POST" or "GET")
	 * @param _sLLM    : the model (CL_BeanIAModel.getLLMIA)
	 * @param _sRef    : the reference (ESREF)
	 * @param _sPrompt : the prompt
	 */
	public void AIonLine(String _sMethod, String _sLLM, String _sRef, String _sPrompt) {
		final String[] answer = post(_sMethod, WORK_TIMEOUT, _sRef, "ACTION", "AI", "LLM", _sLLM, "PROMPT", _sPrompt);
		set(answer);
	}

	/**
	 * Resets first, so a failed call never leaves values from an earlier answer. A non-null
	 * _answer comes from parse(), whose first two entries are plain integers, so parseInt cannot
	 * fail here.
	 */
	private void set(String[] _answer) {
		m_iCount = 0;
		m_iDaysLeft = 0;
		m_sResponseText = "";
		if (_answer == null) return;
		m_iCount = Integer.parseInt(_answer[0]);
		m_iDaysLeft = Integer.parseInt(_answer[1]);
		m_sResponseText = _answer[2];
	}

	/** Credits left (0 without answer). */
	public int getCount() {
		return m_iCount;
	}

	/** Days left on the reference (0 without answer). */
	public int getDaysLeft() {
		return m_iDaysLeft;
	}

	/** The AI answer, "" without answer (never null). */
	public String getResponseText() {
		return m_sResponseText;
	}

	/**
	 * Sends the form to the service and parses the answer.
	 * 
	 * @param _sMethod  : "GET" sends the fields in the query string, anything else POSTs them
	 * @param _iTimeout : read timeout (ms)
	 * @param _sRef     : the reference (ESREF); empty means no request
	 * @param _fields   : name, value, name, value ...
	 * @return {count, daysleft, text} (count and daysleft are integers), null on any failure
	 */
	static String[] post(String _sMethod, int _iTimeout, String _sRef, String... _fields) {
		// With no reference no request is made, and the caller sees 0 credits, 0 days and "".
		if (_sRef == null || _sRef.trim().isEmpty()) return null;
		final StringBuilder form = new StringBuilder();
		form.append("REFERENCE=").append(enc(_sRef.trim()));
		form.append("&SOFTWARE=").append(enc(PREFIX1));
		form.append("&VERSION=").append(enc(VERSION));
		// Fields are read in pairs, so an odd last name without a value is dropped.
		for (int i = 0; i + 1 < _fields.length; i += 2) {
			form.append('&').append(enc(_fields[i])).append('=').append(enc(_fields[i + 1]));
		}
		// Any method other than "GET", null included, is sent as POST.
		final boolean bGet = "GET".equalsIgnoreCase(_sMethod);
		final String sLang = (CL_Application.m_sLang == null) ? "" : CL_Application.m_sLang;
		HttpURLConnection con = null;
		try {
			String sURL = URL_TRANSLATE + enc(sLang);
			// For GET the form follows the language as further query parameters joined with '&'.
			if (bGet) sURL = sURL + "&" + form;
			con = (HttpURLConnection) new URL(sURL).openConnection();
			con.setConnectTimeout(CONNECT_TIMEOUT);
			con.setReadTimeout(_iTimeout);
			con.setUseCaches(false);
			if (bGet) {
				con.setRequestMethod("GET");
			} else {
				// Encoded once, before the headers, so the fixed length matches the bytes written.
				final byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// Must be set before getOutputStream(). The body is then streamed without
				// buffering.
				con.setFixedLengthStreamingMode(body.length);
				try (OutputStream out = con.getOutputStream()) {
					out.write(body);
				}
			}
			// Sends the request and waits for the status. A timeout surfaces here as an
			// IOException.
			final int iStatus = con.getResponseCode();
			// Any status outside 2xx counts as no answer, and its body is not read.
			if (iStatus < 200 || iStatus > 299) return null;
			final String sAnswer;
			try (InputStream in = con.getInputStream()) {
				sAnswer = read(in);
			}
			return parse(sAnswer);
		} catch (IOException | RuntimeException e) {
			return null;
		} finally {
			if (con != null) con.disconnect();
		}
	}

	/** "count;daysleft;text" -> {count, daysleft, text}; null when it does not match. */
	static String[] parse(String _sAnswer) {
		if (_sAnswer == null) return null;
		String s = _sAnswer;
		// A leading UTF-8 byte order mark would stop the count from parsing.
		if (s.startsWith("\uFEFF")) s = s.substring(1);
		// one final line break is not part of the text
		if (s.endsWith("\r\n")) s = s.substring(0, s.length() - 2);
		else if (s.endsWith("\n")) s = s.substring(0, s.length() - 1);
		// Limit 3 keeps every later ';' in the text: "12;30;a;b\n" gives {"12","30","a;b"}.
		final String[] fields = s.split(";", 3);
		// "12;30" is accepted with empty text, but a single field is not.
		if (fields.length < 2) return null;
		try {
			final int iCount = Integer.parseInt(fields[0].trim());
			final int iDaysLeft = Integer.parseInt(fields[1].trim());
			// The numbers go back without spaces or leading zeros (" 07" gives "7").
			return new String[] { "" + iCount, "" + iDaysLeft, (fields.length > 2) ? fields[2] : "" };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Reads the answer (at most 1 MB) as UTF-8 text. */
	private static String read(InputStream _in) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] buf = new byte[8192];
		int n;
		while ((n = _in.read(buf)) != -1) {
			out.write(buf, 0, n);
			// Checked after each write, so an answer over 1048576 bytes (1 MB) fails as a whole
			// rather than being cut short.
			if (out.size() > 1048576) throw new IOException("answer too long");
		}
		// Invalid UTF-8 bytes become replacement characters rather than raising an exception.
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static String enc(String _s) {
		// null is sent as an empty value. Spaces become '+', as in form encoding.
		return URLEncoder.encode(_s == null ? "" : _s, StandardCharsets.UTF_8);
	}
}
