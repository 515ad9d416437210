package Util;

/**
 * <h1>CL_OS</h1>
 * Operating system helpers.
 */
public class CL_OS {
	/**
	 * Shuts the machine down with the command of the operating system.
	 */
	public static void shutdown() {
		try {
			String sOS = System.getProperty("os.name", "").toLowerCase();
			// Windows takes "-s -t 0", other systems "-h now"; both power off without delay.
			if (sOS.startsWith("windows"))
				Runtime.getRuntime().exec(new String[] { "shutdown", "-s", "-t", "0" });
			else
				Runtime.getRuntime().exec(new String[] { "shutdown", "-h", "now" });
		} catch (Exception e) {
			System.err.println("CL_OS.shutdown : " + e.getMessage());
		}
	}
}
