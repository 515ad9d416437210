package Util;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * <h1>CL_File</h1>
 * File helpers.
 */
public class CL_File {
	/**
	 * Copies _src to _dst, overwriting _dst and creating its parent folders.
	 * A missing source does nothing; errors are written on stderr, never thrown.
	 * @param _src the file to copy
	 * @param _dst the destination file
	 */
	public static void copy(File _src, File _dst) {
		if (_src == null || _dst == null || !_src.isFile())
			return;
		try {
			// getAbsoluteFile gives a bare file name a parent to create. A failed mkdirs shows up
			// as the copy error.
			File parent = _dst.getAbsoluteFile().getParentFile();
			if (parent != null && !parent.exists())
				parent.mkdirs();
			// Without REPLACE_EXISTING, an existing _dst makes Files.copy throw.
			Files.copy(_src.toPath(), _dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			System.err.println("CL_File.copy : " + e.getMessage() + " [" + _src + " -> " + _dst + "]");
		}
	}

	/**
	 * Writes the stream into _dst (overwritten) and closes the stream. A null stream (missing
	 * resource) creates no file. Write errors are shown against _owner, and the partial file is
	 * removed.
	 * @param _in the stream to copy, may be null
	 * @param _dst the destination file
	 * @param _owner the component the error message is shown against (may be null)
	 */
	public static void copy(InputStream _in, File _dst, Component _owner) {
		if (_in == null || _dst == null)
			return;
		boolean ok = false;
		// The try closes both streams, the caller's _in included, on success and on error.
		try (InputStream in = _in; OutputStream out = new FileOutputStream(_dst)) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			ok = true;
		} catch (IOException e) {
			CL_OptionPane.showMessageDialog(_owner, e.getMessage() + " [" + _dst.getPath() + "]", "FastSmser",
					CL_OptionPane.ERROR_MESSAGE);
		}
		// Any IOException leaves no partial file behind, including a file that could not be
		// opened.
		if (!ok)
			_dst.delete();
	}
}
