package Util;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * <h1>CL_OptionSavePane</h1>
 * Save dialogs: each returns the chosen File, or null when cancelled.
 */
public class CL_OptionSavePane {
	/**
	 * Chooses the file to write, through the given filters. When the name has no extension, the
	 * extension of the selected filter is added.
	 * @param _parent the owner (may be null)
	 * @param _fc the chooser to use
	 * @param _filters the filters offered (may be null)
	 * @param _title the title of the dialog
	 * @param _approve the text of the approve button
	 * @param _start the file or folder shown first (may be null or missing)
	 * @return the chosen file, or null
	 */
	public static File showSaveDialogFileWithFilters(Component _parent, JFileChooser _fc, ArrayList<CL_Filter> _filters,
			String _title, String _approve, File _start) {
		JFileChooser fc = _fc == null ? new JFileChooser() : _fc;
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setMultiSelectionEnabled(false);
		fc.setDialogTitle(_title);
		// The dialog type is set although showDialog is used, so the chooser behaves as a save
		// dialog.
		fc.setDialogType(JFileChooser.SAVE_DIALOG);
		setFilters(fc, _filters);
		setStart(fc, _start, false);
		if (fc.showDialog(_parent, _approve) != JFileChooser.APPROVE_OPTION)
			return null;
		File file = fc.getSelectedFile();
		if (file == null)
			return null;
		FileFilter filter = fc.getFileFilter();
		// Only a name without a dot gets the extension: "report" becomes "report.csv", while
		// "report.txt" stays as typed even under the csv filter.
		if (filter instanceof CL_Filter && file.getName().indexOf('.') < 0)
			file = new File(file.getPath() + "." + ((CL_Filter) filter).getExtension());
		return file;
	}

	/** Replaces the chooser's filters by _filters (the first one selected); none keeps "All files". */
	static void setFilters(JFileChooser _fc, ArrayList<CL_Filter> _filters) {
		if (_filters == null || _filters.isEmpty())
			return;
		// Earlier filters are dropped because the chooser may be shared between calls.
		_fc.resetChoosableFileFilters();
		// "All files" is removed, so only the given extensions are offered.
		_fc.setAcceptAllFileFilterUsed(false);
		for (CL_Filter f : _filters)
			_fc.addChoosableFileFilter(f);
		_fc.setFileFilter(_filters.get(0));
	}

	/** Shows _start: a folder becomes the current directory, a file is selected in its folder. */
	static void setStart(JFileChooser _fc, File _start, boolean _directoryMode) {
		if (_start == null || _start.getPath().isEmpty())
			return;
		File f = _start.getAbsoluteFile();
		if (f.isDirectory()) {
			// In directory mode the folder is selected inside its parent instead of becoming the
			// current directory.
			if (_directoryMode) {
				File parent = f.getParentFile();
				if (parent != null)
					_fc.setCurrentDirectory(parent);
				_fc.setSelectedFile(f);
			} else
				_fc.setCurrentDirectory(f);
		} else {
			File parent = f.getParentFile();
			// A missing file opens in its nearest existing ancestor folder.
			while (parent != null && !parent.isDirectory())
				parent = parent.getParentFile();
			if (parent != null)
				_fc.setCurrentDirectory(parent);
			// The name is preset only when its own folder exists.
			if (f.getParentFile() != null && f.getParentFile().isDirectory())
				_fc.setSelectedFile(f);
		}
	}
}
