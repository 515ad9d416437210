package Util;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;

/**
 * <h1>CL_OptionOpenPane</h1>
 * Open dialogs: each returns the chosen File, or null when cancelled.
 */
public class CL_OptionOpenPane {
	/**
	 * Chooses a folder.
	 * @param _parent the owner (may be null)
	 * @param _fc the chooser to use
	 * @param _title the title of the dialog
	 * @param _approve the text of the approve button
	 * @param _start the folder shown first (may be null or missing)
	 * @return the chosen folder, or null
	 */
	public static File showOpenDialogDirectory(Component _parent, JFileChooser _fc, String _title, String _approve, File _start) {
		return show(_parent, _fc, null, _title, _approve, _start, JFileChooser.DIRECTORIES_ONLY);
	}

	/**
	 * Chooses a file through the given filters.
	 * @return the chosen file, or null
	 */
	public static File showOpenDialogFileWithFilters(Component _parent, JFileChooser _fc, ArrayList<CL_Filter> _filters,
			String _title, String _approve, File _start) {
		return show(_parent, _fc, _filters, _title, _approve, _start, JFileChooser.FILES_ONLY);
	}

	/**
	 * Chooses a file (through the given filters) or a folder.
	 * @return the chosen file or folder, or null
	 */
	public static File showOpenDialogFileOrDirectoryWithFilters(Component _parent, JFileChooser _fc, ArrayList<CL_Filter> _filters,
			String _title, String _approve, File _start) {
		return show(_parent, _fc, _filters, _title, _approve, _start, JFileChooser.FILES_AND_DIRECTORIES);
	}

	/**
	 * All three open dialogs share this. A chooser passed in keeps its folder and filters from
	 * earlier calls unless new ones are given.
	 */
	private static File show(Component _parent, JFileChooser _fc, ArrayList<CL_Filter> _filters, String _title,
			String _approve, File _start, int _mode) {
		JFileChooser fc = _fc == null ? new JFileChooser() : _fc;
		// The mode is set on every call because a shared chooser may last have been used in
		// another mode.
		fc.setFileSelectionMode(_mode);
		fc.setMultiSelectionEnabled(false);
		fc.setDialogTitle(_title);
		CL_OptionSavePane.setFilters(fc, _filters);
		// In directory mode a starting folder is selected inside its parent rather than opened, so
		// it shows highlighted.
		CL_OptionSavePane.setStart(fc, _start, _mode == JFileChooser.DIRECTORIES_ONLY);
		if (fc.showDialog(_parent, _approve) != JFileChooser.APPROVE_OPTION)
			return null;
		// Unlike the save dialog, no extension is added here.
		return fc.getSelectedFile();
	}
}
