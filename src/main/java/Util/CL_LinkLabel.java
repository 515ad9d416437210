package Util;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JLabel;

/**
 * <h1>CL_LinkLabel</h1>
 * A label that opens an url in the browser on click (when the desktop supports BROWSE).
 */
public class CL_LinkLabel extends JLabel {
	private static final long serialVersionUID = 1L;
	private String m_sUrl = null;

	/**
	 * @param _text the text shown (underlined, blue)
	 * @param _url the url opened on click
	 */
	public CL_LinkLabel(String _text, String _url) {
		// The text is escaped because a JLabel starting with <html> renders HTML; a "<" in _text
		// would otherwise open a tag.
		super("<html><u>" + escape(_text) + "</u></html>");
		m_sUrl = _url;
		setForeground(java.awt.Color.BLUE);
		setToolTipText(_url);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				browse();
			}
		});
	}

	/**
	 * Opens the url, only when Desktop BROWSE is supported; errors are written on stderr.
	 */
	private void browse() {
		try {
			// Desktop.browse throws where BROWSE is unsupported, so this is checked first. A url
			// that is not a valid URI ends in the catch.
			if (m_sUrl != null && Desktop.isDesktopSupported()
					&& Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				Desktop.getDesktop().browse(new URI(m_sUrl));
		} catch (Exception e) {
			System.err.println("CL_LinkLabel : " + e.getMessage());
		}
	}

	private static String escape(String _s) {
		if (_s == null)
			return "";
		// & is replaced first so the & of the new entities is not escaped again.
		return _s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
