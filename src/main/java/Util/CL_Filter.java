package Util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * <h1>CL_Filter</h1>
 * File chooser filter on one extension (case-insensitive); directories are always accepted.
 */
public class CL_Filter extends FileFilter {
	private String m_sExtension = null;
	private String m_sDescription = null;

	/**
	 * @param _ext the extension without the dot (e.g. "csv")
	 * @param _description the text shown in the chooser
	 */
	public CL_Filter(String _ext, String _description) {
		String sExt = _ext == null ? "" : _ext.trim();
		// A leading dot is dropped, so ".csv" and "csv" make the same filter.
		if (sExt.startsWith("."))
			sExt = sExt.substring(1);
		m_sExtension = sExt.toLowerCase();
		m_sDescription = _description;
	}

	@Override
	public boolean accept(File _file) {
		if (_file == null)
			return false;
		// Directories are accepted so the user can still browse into them.
		if (_file.isDirectory())
			return true;
		// Both sides are compared in lower case, so "DATA.CSV" matches "csv".
		return _file.getName().toLowerCase().endsWith("." + m_sExtension);
	}

	@Override
	public String getDescription() {
		return m_sDescription;
	}

	/**
	 * @return the extension without the dot, lower case
	 */
	public String getExtension() {
		return m_sExtension;
	}
}
