package Util;

import Application.CL_Application;

import java.io.File;

/**
 * <h1>CL_Path</h1>
 * Install folder of the application: every data file lives under it.
 */
public class CL_Path {
	/**
	 * @return CL_Application.DEFAULT_JAR ending with a File.separator
	 */
	public static String getDefault() {
		String sPath = CL_Application.DEFAULT_JAR;
		if (sPath == null)
			sPath = "";
		// Both separators are checked, so a path ending in "/" gets no second separator on
		// Windows.
		if (!sPath.endsWith(File.separator) && !sPath.endsWith("/"))
			sPath = sPath + File.separator;
		return sPath;
	}
}
