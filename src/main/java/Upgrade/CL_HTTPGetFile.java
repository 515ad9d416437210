package Upgrade;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * <h1>CL_HTTPGetFile</h1>
 * Downloads a file (http, https, file, ...) to a local path.
 */
public class CL_HTTPGetFile {

	/** Connect timeout (ms). */
	private static final int CONNECT_TIMEOUT = 5000;
	/** Read timeout (ms). */
	private static final int READ_TIMEOUT = 15000;

	/**
	 * Downloads _sURL into _sPath (replaced when it exists). The data goes first into a
	 * temporary file, so nothing is written at _sPath when the download fails.
	 * 
	 * @param _sURL  : the URL
	 * @param _sPath : the local file
	 * @return true when the file is saved, false on any failure
	 */
	public static boolean getFile(String _sURL, String _sPath) {
		// A blank URL or a null path returns before any connection is opened.
		if (_sURL == null || _sPath == null || _sURL.trim().isEmpty()) return false;
		Path tmp = null;
		URLConnection con = null;
		try {
			con = new URL(_sURL.trim()).openConnection();
			con.setConnectTimeout(CONNECT_TIMEOUT);
			con.setReadTimeout(READ_TIMEOUT);
			con.setUseCaches(false);
			if (con instanceof HttpURLConnection) {
				final HttpURLConnection http = (HttpURLConnection) con;
				// HttpURLConnection follows redirects only within the same protocol, so http to
				// https is not followed.
				http.setInstanceFollowRedirects(true);
				final int iStatus = http.getResponseCode();
				// An error page is never saved as the file.
				if (iStatus < 200 || iStatus > 299) return false;
			}
			// Created in the default temporary directory, so the move below may copy across
			// drives.
			tmp = Files.createTempFile("fastsmser", ".part");
			try (InputStream in = con.getInputStream()) {
				Files.copy(in, tmp, StandardCopyOption.REPLACE_EXISTING);
			}
			final File dest = new File(_sPath);
			final File parent = dest.getAbsoluteFile().getParentFile();
			// Missing parent directories are created. If that fails, the part file is deleted in
			// finally.
			if (parent != null && !parent.isDirectory() && !parent.mkdirs()) return false;
			Files.move(tmp, dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
			// Cleared so that finally does not try to delete the moved file.
			tmp = null;
			return true;
		} catch (IOException | RuntimeException e) {
			return false;
		} finally {
			if (tmp != null) {
				try { Files.deleteIfExists(tmp); } catch (IOException e) {}
			}
			if (con instanceof HttpURLConnection) ((HttpURLConnection) con).disconnect();
		}
	}
}
