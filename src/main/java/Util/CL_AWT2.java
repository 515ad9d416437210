package Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * <h1>CL_AWT2</h1>
 * Swing factories with explicit font, colour and size.
 */
public class CL_AWT2 {
	/**
	 * @return a left aligned label of preferred size _width x _height
	 */
	public static JLabel createLabel(Font _font, Color _color, int _width, int _height, String _text) {
		return createLabel(_font, _color, _width, _height, SwingConstants.LEADING, _text);
	}

	/**
	 * @param _align horizontal alignment (SwingConstants: 0 = CENTER, LEFT, RIGHT, ...)
	 * @return a label of preferred size _width x _height
	 */
	public static JLabel createLabel(Font _font, Color _color, int _width, int _height, int _align, String _text) {
		JLabel lbl = new JLabel(_text);
		lbl.setFont(CL_AWT.getFont(_font));
		if (_color != null)
			lbl.setForeground(_color);
		lbl.setHorizontalAlignment(_align);
		lbl.setPreferredSize(new Dimension(_width, _height));
		return lbl;
	}

	/**
	 * @return a check box with _listener registered as ActionListener
	 */
	public static JCheckBox createCheckBox(Font _font, ActionListener _listener, String _text, boolean _selected) {
		JCheckBox chk = new JCheckBox(_text, _selected);
		chk.setFont(CL_AWT.getFont(_font));
		if (_listener != null)
			chk.addActionListener(_listener);
		return chk;
	}
}
