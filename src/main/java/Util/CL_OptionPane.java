package Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <h1>CL_OptionPane</h1>
 * JOptionPane of the application (showMessageDialog, showConfirmDialog and the constants are
 * those of JOptionPane), with an input dialog whose text field width is given.
 */
public class CL_OptionPane extends JOptionPane {
	private static final long serialVersionUID = 1L;

	/**
	 * Shows a modal input dialog (OK / Cancel).
	 * @param _parent the owner (may be null)
	 * @param _title the title of the dialog
	 * @param _label the prompt: a String or a component (e.g. a JLabel)
	 * @param _initial the initial text (null = empty)
	 * @param _width the width of the text field, in columns
	 * @return the text entered, or null when the dialog is cancelled or closed
	 */
	public static String showInputDialog(Component _parent, String _title, Object _label, String _initial, int _width) {
		final JTextField txt = new JTextField(_initial == null ? "" : _initial);
		txt.setFont(CL_AWT.getFont(Constants.CL_Constants.FONT_ARIAL_PLAIN_14));
		if (_width > 0)
			txt.setColumns(_width);

		JPanel pnl = new JPanel(new BorderLayout(5, 5));
		if (_label instanceof Component)
			pnl.add((Component) _label, BorderLayout.NORTH);
		else if (_label != null)
			pnl.add(new JLabel(_label.toString()), BorderLayout.NORTH);
		JPanel pnlTxt = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pnlTxt.add(txt);
		pnl.add(pnlTxt, BorderLayout.CENTER);

		// The pane is built by hand instead of calling showInputDialog, so the font and column
		// width of the field can be set.
		JOptionPane pane = new JOptionPane(pnl, QUESTION_MESSAGE, OK_CANCEL_OPTION);
		JDialog dlg = pane.createDialog(_parent, _title);
		// Focus can move into the field only once the window has focus, so the field is focused
		// and its text selected each time the dialog gains it.
		dlg.addWindowFocusListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowGainedFocus(java.awt.event.WindowEvent e) {
				txt.requestFocusInWindow();
				txt.selectAll();
			}
		});
		// Enter in the field acts as OK: setting the value closes the dialog made by createDialog.
		txt.addActionListener(e -> pane.setValue(Integer.valueOf(OK_OPTION)));
		dlg.setVisible(true);
		// The modal setVisible blocks until the dialog closes.
		dlg.dispose();

		Object value = pane.getValue();
		// Only an explicit OK returns the text; Cancel and closing the window both give null.
		if (value instanceof Integer && ((Integer) value).intValue() == OK_OPTION)
			return txt.getText();
		return null;
	}
}
