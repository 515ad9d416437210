package RalroRix;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * <h1>CL_AITXTAddDialog</h1>
 * AI instruction of the SMS add dialog: %SMS% stands for the current text. OK hides the dialog
 * and runs the AI (and translation) on the text; the options button opens the RalroRix options.
 */
public class CL_AITXTAddDialog extends JDialog implements ActionListener, CL_Constants {

	private static final long serialVersionUID = -3164915750432361846L;

	/** Default instruction; the answer of the AI is appended to the text. */
	public static final String TEMPLATE = "Write one short sentence to add at the end of this SMS, in the same language: %SMS%";

	protected CL_Controller m_controller = null;

	private JTextArea m_taaInstruction = null;
	private JButton m_btnOK = null;
	private JButton m_btnOptions = null;
	private JButton m_btnCancel = null;

	/**
	 * The area starts with TEMPLATE. Hiding the dialog keeps the text, so the user's edits are
	 * still there at the next opening.
	 */
	public CL_AITXTAddDialog(CL_Controller _controller) {
		super();
		m_controller = _controller;
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle(CL_Translations.translateByID(214, CL_Application.m_sLang));
		// The caller's setVisible(true) blocks until OK or Cancel hides the dialog.
		setModal(true);
		// instruction
		final JPanel pnl = new JPanel(new BorderLayout(3, 3));
		pnl.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		pnl.add(CL_AWT.createLabel("%SMS% = " + CL_Translations.translateByID(55, CL_Application.m_sLang)), BorderLayout.NORTH);
		m_taaInstruction = new JTextArea(TEMPLATE);
		m_taaInstruction.setLineWrap(true);
		m_taaInstruction.setWrapStyleWord(true);
		m_taaInstruction.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		final JScrollPane scroll = new JScrollPane(m_taaInstruction, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.setPreferredSize(new Dimension(450, 130));
		pnl.add(scroll, BorderLayout.CENTER);
		getContentPane().add(pnl, BorderLayout.CENTER);
		// buttons
		final JPanel pnlButtons = new JPanel();
		pnlButtons.add(m_btnOK = CL_AWT.createButton120(this, "OK"));
		pnlButtons.add(m_btnOptions = CL_AWT.createButton120(this, CL_Translations.translateByID(5, CL_Application.m_sLang)));
		pnlButtons.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(59, CL_Application.m_sLang)));
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
	}

	/**
	 * @return the AI instruction, %SMS% standing for the current text
	 */
	public String getInstructionAI() {
		return m_taaInstruction.getText();
	}

	/**
	 * Runs the AI on the text of the owning SMS dialog.
	 */
	protected void apply() {
		// Overridden by the update dialog to act on its own text. It runs after the dialog is
		// hidden.
		m_controller.getSmsAddDlg().aiApply();
	}

	@Override
	public void actionPerformed(ActionEvent _e) {
		if (_e.getSource() == m_btnOK) {
			// Clears the red mark left by an earlier empty attempt.
			m_taaInstruction.setBackground(Color.WHITE);
			// A blank instruction keeps the dialog open and marks the area red, and nothing is
			// sent.
			if (m_taaInstruction.getText().trim().isEmpty()) {
				m_taaInstruction.setBackground(Color.RED);
				return;
			}
			// Hidden before apply(), so the dialog is no longer shown while the text is processed.
			setVisible(false);
			apply();
		} else if (_e.getSource() == m_btnOptions) {
			// The options dialog opens over this one, and the instruction stays as typed.
			final CL_RalroRixOptionsDialog dlg = m_controller.getRalroRixOptionsDialog();
			dlg.setLocationRelativeTo(this);
			dlg.setVisible(true);
		} else if (_e.getSource() == m_btnCancel) {
			// Cancel only hides the dialog, so the instruction text is kept.
			setVisible(false);
		}
	}
}
