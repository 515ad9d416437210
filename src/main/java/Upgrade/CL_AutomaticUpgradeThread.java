package Upgrade;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * <h1>CL_AutomaticUpgradeThread</h1>
 * Looks for a new version: URL_UPGRADE is downloaded into PATH_UPGRADE, its first non-empty
 * line holds the latest version ("2026.6.1" or "VERSION=2026.6.1"), compared with VERSION.
 * <p>
 * The thread starts itself in the constructor.
 * automatic = true (start-up check): only a newer version is reported, failures are silent.
 * automatic = false (menu): the user is also told when there is no new version or no connection.
 */
public class CL_AutomaticUpgradeThread extends Thread implements CL_Constants {

	private final boolean m_bAutomatic;

	/**
	 * @param _bAutomatic : true for the periodic check at start-up, false when asked from the menu
	 */
	public CL_AutomaticUpgradeThread(boolean _bAutomatic) {
		super("CL_AutomaticUpgradeThread");
		// Set before start(), because run() reads it on the new thread.
		m_bAutomatic = _bAutomatic;
		// A daemon thread, so a pending check does not hold the program open.
		setDaemon(true);
		start();
	}

	@Override
	public void run() {
		final String sLang = (CL_Application.m_sLang == null) ? "" : CL_Application.m_sLang;
		final String sFile = CL_Path.getDefault() + PATH_UPGRADE;
		String sVersion = null;
		// A failed download leaves an earlier PATH_UPGRADE untouched and is treated as no
		// connection.
		if (CL_HTTPGetFile.getFile(URL_UPGRADE, sFile)) {
			sVersion = readVersion(new File(sFile));
		}
		// no connection or unreadable file
		if (sVersion == null) {
			if (!m_bAutomatic) {
				message(CL_Translations.translateByID(188, sLang) + " [" + URL_UPGRADE + "]");
			}
			return;
		}
		// Only a strictly higher version is announced. An unreadable VERSION compares as equal.
		if (compare(sVersion, VERSION) > 0) {
			message(CL_Translations.translateByID(181, sLang) + " " + sVersion + " : " + CL_Translations.translateByID(223, sLang) + " [" + URL_DOWNLOADS + sLang + "]");
		} else if (!m_bAutomatic) {
			message(CL_Translations.translateByID(181, sLang) + " " + VERSION + " : " + CL_Translations.translateByID(224, sLang));
		}
	}

	/**
	 * @return the version written in the file, null when there is none
	 */
	private static String readVersion(File _file) {
		try {
			final List<String> lines = Files.readAllLines(_file.toPath(), StandardCharsets.UTF_8);
			for (String sLine : lines) {
				// A byte order mark is removed anywhere in the line.
				String s = sLine.replace("\uFEFF", "").trim();
				if (s.isEmpty()) continue;
				// Everything after the first '=' is used: "VERSION=2026.6.1" gives "2026.6.1".
				if (s.indexOf('=') >= 0) s = s.substring(s.indexOf('=') + 1).trim();
				// Only the first non-empty line counts. If it is not a version, the file has none.
				return (parse(s) == null) ? null : s;
			}
		} catch (Exception e) {}
		return null;
	}

	/** "2026.5.20" -> {2026,5,20}; null when it is not a version. */
	private static int[] parse(String _sVersion) {
		// "2026..1" and "" produce an empty part, which fails parseInt and gives null.
		final String[] parts = _sVersion.split("\\.");
		final int[] numbers = new int[parts.length];
		try {
			for (int i = 0; i < parts.length; i++) {
				numbers[i] = Integer.parseInt(parts[i].trim());
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return numbers;
	}

	/** Compares two versions number by number (missing numbers count as 0). */
	static int compare(String _sA, String _sB) {
		final int[] a = parse(_sA);
		final int[] b = parse(_sB);
		// If either side is invalid they compare as equal, so no update is reported.
		if (a == null || b == null) return 0;
		// "2026.6" equals "2026.6.0", and "2026.10" is above "2026.9" because numbers are
		// compared, not text.
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			final int x = (i < a.length) ? a[i] : 0;
			final int y = (i < b.length) ? b[i] : 0;
			if (x != y) return (x < y) ? -1 : 1;
		}
		return 0;
	}

	/** Information message, shown on the event thread. */
	private static void message(final String _sText) {
		// Called from the worker thread, so the dialog is shown on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(_sText), "FastSmser", CL_OptionPane.INFORMATION_MESSAGE);
			}
		});
	}
}
