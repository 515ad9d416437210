package SplashScreen;

import Util.CL_Path;

import java.awt.MediaTracker;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * <h1>CL_AsyncImageLoader</h1>
 * Loads the splash image in the background, then sizes the splash to the image and
 * centres it again. A missing or unreadable image leaves the splash as it is (small and blank).
 */
public class CL_AsyncImageLoader extends Thread {

	private final CL_SplashScreen m_splash;
	private final String m_sPath;

	/**
	 * @param _splash  : the splash window
	 * @param _sPath   : image path relative to the install directory (e.g. "Images/splashimage.gif")
	 */
	public CL_AsyncImageLoader(CL_SplashScreen _splash, String _sPath) {
		super("CL_AsyncImageLoader");
		// A daemon thread, so a slow load never keeps the program running.
		setDaemon(true);
		m_splash = _splash;
		m_sPath = CL_Path.getDefault() + _sPath;
	}

	@Override
	public void run() {
		// A missing file returns at once, before any ImageIcon is built.
		if (!new File(m_sPath).isFile()) return;
		// ImageIcon waits until the image is loaded
		final ImageIcon icon = new ImageIcon(m_sPath);
		// For a broken or aborted image the splash keeps its current size.
		if (icon.getImageLoadStatus() != MediaTracker.COMPLETE) return;
		final int iWidth = icon.getIconWidth();
		final int iHeight = icon.getIconHeight();
		if (iWidth <= 0 || iHeight <= 0) return;
		// Swing components are changed on the event thread only.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				m_splash.setImage(icon);
				m_splash.positionAtCenter(iWidth, iHeight);
			}
		});
	}
}
