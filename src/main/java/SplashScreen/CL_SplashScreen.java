package SplashScreen;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;

/**
 * <h1>CL_SplashScreen</h1>
 * Start-up window showing one image; the caller makes it undecorated and the image is set
 * by CL_AsyncImageLoader.
 */
public class CL_SplashScreen extends JFrame {

	private static final long serialVersionUID = 2716459215873521784L;

	private final JLabel m_lblImage = new JLabel("", SwingConstants.CENTER);

	public CL_SplashScreen() {
		super("FastSmser");
		// no title bar drawn by the look and feel ("Java" style decorates frames)
		getRootPane().setWindowDecorationStyle(JRootPane.NONE);
		getContentPane().setBackground(Color.WHITE);
		getContentPane().add(m_lblImage, BorderLayout.CENTER);
		// Closing the splash frees the window without ending the program.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}

	/**
	 * Sizes the window to _iWidth x _iHeight and centres it on the screen.
	 */
	public void positionAtCenter(int _iWidth, int _iHeight) {
		final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Integer centring: a 500 x 300 image on a 1920 x 1080 screen gets x 710 and y 390. An
		// image larger than the screen gets negative coordinates.
		setBounds((screen.width - _iWidth) / 2, (screen.height - _iHeight) / 2, _iWidth, _iHeight);
	}

	/**
	 * Shows the image (called on the event thread by CL_AsyncImageLoader).
	 */
	public void setImage(ImageIcon _icon) {
		m_lblImage.setIcon(_icon);
		// Lays the label out again for the new icon before it is repainted.
		validate();
		repaint();
	}
}
