/*
 * A hidden internal frame for composing a new SMS message, which it saves through CL_Sms, sends
 * once to a test number, or prints. The user types text, with a live character count, and can
 * insert placeholder tags at the caret. The text can also be extended by an AI service and/or
 * translated. The save and test paths first run controls(), which rejects empty or already stored
 * text by painting the text area red. AI work runs on two threads that share m_dlg and m_running:
 * one blocks showing a modal wait dialog, and the other changes the text and then hides that
 * dialog. initialize() clears the text and count so the same frame can be reused.
 */
package Sms;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Sms;
import Application.Model.CL_Translations;

import Bean.CL_BeanSms;

import Constants.CL_Constants;

import SMSlib.CL_ServiceSMSAllInOne;

import RalroRix.CL_AI;
import RalroRix.CL_AITXTAddDialog;
import RalroRix.CL_Translate;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.print.PrinterException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * SMS add dialog
 */
public class CL_SmsAddDialog extends JInternalFrame implements ActionListener, CL_Constants {
	
	private static final long serialVersionUID = -7275238737778549183L;
	
	private CL_Controller m_controller = null;
	
	/**
	 * Instruction dialog opened by the AI button. AI() reads its instruction text, and getAIDlg()
	 * hands it to other code.
	 */
	private CL_AITXTAddDialog m_AITXTDlg = null;
	
	private JTextArea m_taaTexte = null;
	private JLabel m_lblCharacters = null;
	private JButton m_btnSave = null;
	private JButton m_btnSaveQuit = null;
	private JButton m_btnTest = null;
	private JButton m_btnCancel = null;
	private JButton m_btnAI = null;
	private JButton m_btnPrint = null;
	/**
	 * Last number typed for a test send, offered as the prefill the next time the prompt opens. A
	 * null result from the prompt skips the send.
	 */
	private String m_sPhoneDestination = "";
	
	private JButton m_btnInsert0 = null;
	private JButton m_btnInsert1 = null;
	private JButton m_btnInsert2 = null;
	private JButton m_btnInsert3 = null;
	private JButton m_btnInsert4 = null;
	private JButton m_btnInsert5 = null;
	private JButton m_btnInsert6 = null;
	private JButton m_btnInsert7 = null;
	private JButton m_btnInsert8 = null;
	private JButton m_btnInsert9 = null;
	private JButton m_btnInsert10 = null;
	private JButton m_btnSTOP = null;
	
	/**
	 * Wait dialog shown while AI or translation work runs. It is hidden again by the loop at the
	 * end of CL_AIThread.
	 */
	private JDialog m_dlg = null;
	/**
	 * Thread that shows m_dlg. Because the modal show blocks until the dialog is hidden, isAlive()
	 * tells whether the dialog may still be up or still about to appear.
	 */
	private Thread m_running = null;
	
	public CL_SmsAddDialog(CL_Controller _controller) {
		// title
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle(CL_Translations.titleByID(13, CL_Application.m_sLang));
		setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastsmser_ico.gif"));
		// controller
		m_controller = _controller;
		// add AI dialog
		m_AITXTDlg = new CL_AITXTAddDialog(m_controller);
		// AI wait dialog
		m_dlg = new JDialog();
		// Undecorated and modal, so setVisible(true) blocks its caller until the dialog is hidden.
		// That is why CL_AIThreadRunning shows it from its own thread.
		m_dlg.setUndecorated(true);
		m_dlg.setModal(true);
		m_dlg.getContentPane().add(CL_AWT.createLabel(FONT_ARIAL_BOLD_48, Color.BLACK, 100, 50, SwingConstants.CENTER, "AI ..."));
		m_dlg.setResizable(false);
		m_dlg.pack();
		// panel
		JPanel pnl = new JPanel();
		pnl.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 3;
		c.ipady = 3;
		// description
		JPanel pnlText = new JPanel();
		pnlText.setLayout(new GridBagLayout());
		GridBagConstraints cText = new GridBagConstraints();
		cText.fill = GridBagConstraints.NONE;
		cText.anchor = GridBagConstraints.WEST;
		cText.ipadx = 3;
		cText.ipady = 3;
		cText.gridx = 0;
		cText.gridy = 0;
		pnlText.add(CL_AWT.createLabel120(CL_Translations.translateByID(55, CL_Application.m_sLang) + " (%SMS%)"), cText);
		cText.gridx = 0;
		cText.gridy = 1;
		pnlText.add(new JLabel(" "), cText);
		cText.gridx = 0;
		cText.gridy = 2;
		pnlText.add(m_lblCharacters = CL_AWT.createLabel120B24("0"), cText);
		c.gridx = 0;
		c.gridy = 0;
		pnl.add(pnlText, c);
		// text
		m_taaTexte = new JTextArea("");
		m_taaTexte.setLineWrap(true);
		// With the Arabic interface language the text area is switched to right-to-left entry.
		if(CL_Application.m_sLang.equals("ARA")) m_taaTexte.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		m_taaTexte.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		// The count is taken on key release, after the key has changed the text, so deletions are
		// counted too. Changes made with setText elsewhere must update m_lblCharacters themselves.
		m_taaTexte.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {}
			public void keyReleased(KeyEvent e) {				
				m_lblCharacters.setText("" + m_taaTexte.getText().length());
			}
			public void keyTyped(KeyEvent e) {}
		});		
		JScrollPane scrollTexte = new JScrollPane(m_taaTexte, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollTexte.setPreferredSize(new Dimension(330, 380));
		c.gridx = 1;
		c.gridy = 0;
		pnl.add(scrollTexte, c);
		// inserts buttons
		JPanel pnlInserts = new JPanel();
		// Fifteen rows hold the AI button, a spacer, the eleven tag buttons, a spacer and the STOP
		// button.
		pnlInserts.setLayout(new GridLayout(15, 1, 3, 3));
		pnlInserts.add(m_btnAI = CL_AWT.createButton100(this, ""));
		m_btnAI.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/ai.png"));
		pnlInserts.add(new JLabel(" "));
		pnlInserts.add(m_btnInsert0 = CL_AWT.createButton100(this, CL_Translations.translateByID(36, CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert1 = CL_AWT.createButton100(this, CL_Translations.translateByID(38, CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert2 = CL_AWT.createButton100(this, CL_Translations.translateByID(37, CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert3 = CL_AWT.createButton100(this, CL_Translations.translateByID(39, CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert4 = CL_AWT.createButton100(this, CL_Translations.translateByID(40, CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert5 = CL_AWT.createButton100(this, CL_Translations.translateByID(41, CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert6 = CL_AWT.createButton100(this, CL_Translations.translateByID(43, CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert7 = CL_AWT.createButton100(this, CL_Translations.translateByID(42, CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert8 = CL_AWT.createButton100(this, CL_Translations.translateByID(44, CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert9 = CL_AWT.createButton100(this, CL_Translations.translateByID(34, CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert10 = CL_AWT.createButton100(this, CL_Translations.translateByID(45, CL_Application.m_sLang)));		
		pnlInserts.add(new JLabel(" "));
		pnlInserts.add(m_btnSTOP = CL_AWT.createButton100R(this, ""));
		m_btnSTOP.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/stop2.png"));
		c.gridx = 2;
		c.gridy = 0;
		pnl.add(pnlInserts, c);
		c.gridx = 0;
		c.gridy = 1;
		pnl.add(new JLabel(" "), c);
		// add
		getContentPane().add(pnl, BorderLayout.CENTER);
		// buttons
		JPanel pnlS = new JPanel();
		pnlS.add(m_btnPrint = CL_AWT.createButton200(this, CL_Translations.translateByID(166, CL_Application.m_sLang)));
		pnlS.add(m_btnTest = CL_AWT.createButton120(this, CL_Translations.translateByID(54, CL_Application.m_sLang)));
		pnlS.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(58, CL_Application.m_sLang)));
		pnlS.add(m_btnSaveQuit = CL_AWT.createButton200(this, CL_Translations.translateByID(48, CL_Application.m_sLang)));
		pnlS.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(59, CL_Application.m_sLang)));
		// add
		getContentPane().add(pnlS, BorderLayout.SOUTH);
		// window
		pack();
		setIconifiable(true);
		setMaximizable(false);
		setResizable(false);
		// Built hidden; the frame appears only when another caller makes it visible.
		setVisible(false);
	}
	
	/**
	 * Insert SMS tag
	 *
	 * @param _sTag : the SMS tag
	 */
	private void insertTag(String _sTag) {
		// Splices the tag into the text at the caret. For example, text "Hi " with the caret at 3
		// and tag "!!NOM!!" becomes "Hi !!NOM!!". The count is refreshed here because no key event
		// fires for this change.
		String sText = m_taaTexte.getText();
		m_taaTexte.setText(sText.substring(0, m_taaTexte.getCaretPosition()) + _sTag + sText.substring(m_taaTexte.getCaretPosition(), sText.length()));
		m_lblCharacters.setText("" + m_taaTexte.getText().length());
	}

	/**
	 * Dispatches on which button fired. Each branch compares the event source by identity with one
	 * field.
	 */
	public void actionPerformed(ActionEvent e)	{
		if(e.getSource() == m_btnAI) {
			m_AITXTDlg.setLocationRelativeTo(m_controller);
			m_AITXTDlg.setVisible(true);			
		} else if(e.getSource() == m_btnInsert0) {
			insertTag("!!SOCIETE!!");
		} else if(e.getSource() == m_btnInsert1) {
			insertTag("!!PRENOM!!");
		} else if(e.getSource() == m_btnInsert2) {
			insertTag("!!NOM!!");
		} else if(e.getSource() == m_btnInsert3) {
			insertTag("!!ADRESSE!!");
		} else if(e.getSource() == m_btnInsert4) {
			insertTag("!!CP!!");
		} else if(e.getSource() == m_btnInsert5) {
			insertTag("!!VILLE!!");
		} else if(e.getSource() == m_btnInsert6) {
			insertTag("!!TEL!!");
		} else if(e.getSource() == m_btnInsert7) {
			insertTag("!!GSM!!");
		} else if(e.getSource() == m_btnInsert8) {
			insertTag("!!FAX!!");
		} else if(e.getSource() == m_btnInsert9) {
			insertTag("!!EMAIL!!");
		} else if(e.getSource() == m_btnInsert10) {
			insertTag("!!AUTRE!!");
		} else if(e.getSource() == m_btnSTOP) {
			// Inserts an opt-out line built from the !!FROM_GSM!! tag, a translated word, and
			// "STOP !!GSM!!".
			insertTag("GSM : !!FROM_GSM!!," + CL_Translations.translateByID(2, CL_Application.m_sLang) + 
					  " : STOP !!GSM!!");
		} else if(e.getSource() == m_btnSave) {
			// Save stores the text as a new record with the next ID and an empty or false value in
			// every other field. It refreshes the controller's views and confirms, while the frame
			// stays open for further saves.
			if(controls()) {			
				// save
				CL_Sms.addRecord(new CL_BeanSms(CL_Sms.nextID(),									// ID
						   								"",
						   								m_taaTexte.getText(),       				// message
						   								false,
						   								"",
						   								false));
				// refresh and message
				m_controller.refreshAll();
				CL_OptionPane.showMessageDialog(m_controller, CL_AWT.createLabel(CL_Translations.translateByID(49, CL_Application.m_sLang)), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
			}
		} else if(e.getSource() == m_btnSaveQuit) {
			if(controls()) {			
				// save
				CL_Sms.addRecord(new CL_BeanSms(CL_Sms.nextID(),									// ID
						   								"",
						   								m_taaTexte.getText(),       				// message
						   								false,
						   								"",
						   								false));
				// hide and refresh
				setVisible(false);
				// Save-and-quit hides the frame before refreshing, unlike Save, and shows no
				// confirmation.
				m_controller.refreshAll();
			}
		} else if(e.getSource() == m_btnCancel) {
			setVisible(false);
		} else if(e.getSource() == m_btnPrint) {
			// Printing is skipped for empty text. A PrinterException is logged and reported in an
			// error dialog.
			if(!m_taaTexte.getText().equals("")) {
				try {
					m_taaTexte.print();
				} catch (PrinterException e1) {
					e1.printStackTrace();
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(169, CL_Application.m_sLang)), "FastSmser", JOptionPane.ERROR_MESSAGE);
				}
			}
		} else if(e.getSource() == m_btnTest) {
			// A test send also needs controls() to pass, so text that is empty or already stored
			// is never sent. The number is then asked for, checked with validatePhoneNumber, sent,
			// and the outcome reported.
			if(controls()) {
				// phone number destination
				m_sPhoneDestination = CL_OptionPane.showInputDialog(m_controller, "FastSmser", CL_AWT.createLabel(CL_Translations.translateByID(9, CL_Application.m_sLang)), m_sPhoneDestination, 20);
				if(m_sPhoneDestination != null) {
					if(CL_ServiceSMSAllInOne.validatePhoneNumber(m_sPhoneDestination)) {
						if(CL_ServiceSMSAllInOne.SendSMS(m_controller, m_sPhoneDestination, m_taaTexte.getText())) {
							CL_OptionPane.showMessageDialog(m_controller, CL_AWT.createLabel(CL_Translations.translateByID(7, CL_Application.m_sLang)), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
						} else {						
							CL_OptionPane.showMessageDialog(m_controller, CL_AWT.createLabel(CL_Translations.translateByID(8, CL_Application.m_sLang)), "FastSmser", JOptionPane.ERROR_MESSAGE);
						}
					} else {
						CL_OptionPane.showMessageDialog(m_controller, CL_AWT.createLabel(CL_Translations.translateByID(221, CL_Application.m_sLang)), "FastSmser", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
	}
	
	/**
	 * Check the interface controls values
	 * 
	 * @return if it is ok or not
	 */
	private boolean controls() {
		// The background is reset to white first so that an earlier red mark clears once the text
		// is valid. Empty text and text already saved through CL_Sms both fail and turn the area
		// red.
		boolean ok = true;
		m_taaTexte.setBackground(Color.WHITE);
		if(m_taaTexte.getText().equals("")) {
			m_taaTexte.setBackground(Color.RED);
			ok = false;
		} else if(CL_Sms.existsMessage(m_taaTexte.getText())) {
			m_taaTexte.setBackground(Color.RED);
			ok = false;
		}
		return ok;
	}
	
	/**
	 * Initialize the interface controls
	 */
	public void initialize() {
		// Clears the text and resets the count label to match, since setText fires no key event.
		m_taaTexte.setText("");
		m_lblCharacters.setText("0");
	}
	
	/**
	 * AI apply
	 */
	public void aiApply()  {
		// AI thread modal
		(m_running = new CL_AIThreadRunning()).start();						
		// AI thread
		(new CL_AIThread()).start();					
	}	

	/*
	 * Modal message thread
	 * 
	 */
	class CL_AIThreadRunning extends Thread {
		/**
		 * m_running is assigned before start(), so CL_AIThread can poll it. This run() stays
		 * blocked inside the modal show until the dialog is hidden.
		 */
		public void run() {
			// center message dialog
			m_dlg.setLocationRelativeTo(CL_Application.m_controller);
			// modal show
			m_dlg.setVisible(true);
		}
	}
	
	/*
	 * AI thread
	 * 
	 */
	class CL_AIThread extends Thread {
		/**
		 * The AI step, then the translation step, each runs only if its option is set. A
		 * translation therefore covers any AI text just appended. The count is updated afterwards,
		 * and then the wait dialog is hidden.
		 */
		public void run() {
			// AI
			if(m_controller.getRalroRixOptionsDialog().isAI()) {
				String sAI = AI(m_controller.getRalroRixOptionsDialog().getLLMIA());
				// An empty reply or "#ERR" leaves the text unchanged. Any other reply is appended
				// to the existing text rather than replacing it.
				if(!sAI.equals("") && !sAI.equals("#ERR")) {
					m_taaTexte.setText(m_taaTexte.getText() + sAI);
				}
			}
			// translate
			if(m_controller.getRalroRixOptionsDialog().isTranslate()) {				
				// translate() returns its input when no provider gives a result, so the text is
				// then left as it was.
				m_taaTexte.setText(translate(m_taaTexte.getText()));
			}			
			m_lblCharacters.setText("" + m_taaTexte.getText().length());
			// stop wait message, until its modal show returns (the work can end before the modal shows)
			while (m_running.isAlive()) try { m_dlg.setVisible(false); Thread.sleep(10); } catch (InterruptedException e) { break; }
		}		
	}

	/**
	 * Translate
	 * 
	 * @param _sTextToTranslate : the raw text
	 * @return the translate text
	 */
	private String translate(String _sTextToTranslate) {
		// [1]: Google Translate
		if(m_controller.getRalroRixOptionsDialog().getTranslate() == 1) {
			// Option 1 or 2 picks the online provider, and any other value returns the text
			// untouched. A non-empty result also updates the usage label as "count
			// (daysLeft/365)", e.g. 120 and 300 give "120 (300/365)". An empty result falls
			// through to return the original text.
			CL_Translate tr = new CL_Translate();
			tr.translateOnLine("POST", "TRANSLATE_GOOGLE", m_controller.getRalroRixOptionsDialog().getESREf(), _sTextToTranslate, m_controller.getRalroRixOptionsDialog().getCodeSource(), m_controller.getRalroRixOptionsDialog().getCodeTarget());
			if(!tr.getTranslatedText().equals("")) {
				m_controller.getRalroRixOptionsDialog().setCount(tr.getCount() + " (" + tr.getDaysLeft() + "/365)");
				return(tr.getTranslatedText());
			} else tr = null;
		}
		// [2]: Microsoft Translate
		else if(m_controller.getRalroRixOptionsDialog().getTranslate() == 2) {
			CL_Translate tr = new CL_Translate();
			tr.translateOnLine("POST", "TRANSLATE_MICROSOFT", m_controller.getRalroRixOptionsDialog().getESREf(), _sTextToTranslate, m_controller.getRalroRixOptionsDialog().getCodeSource(), m_controller.getRalroRixOptionsDialog().getCodeTarget());
			if(!tr.getTranslatedText().equals("")) {
				m_controller.getRalroRixOptionsDialog().setCount(tr.getCount() + " (" + tr.getDaysLeft() + "/365)");
				return(tr.getTranslatedText());
			} else tr = null;
		}
		return(_sTextToTranslate);
	}		
	
	/**
	 * AI
	 * 
	 * @param _sAI : the AI model
	 * @return the new text
	 */
	private String AI(String _sAI) {
		// AI
		CL_AI ai = new CL_AI();
		// The prompt is the instruction with %SMS% replaced by the current text, plus " (TEXT
		// BRUT)". For example, "Shorten: %SMS%" with text "Hello" gives "Shorten: Hello (TEXT
		// BRUT)". A non-empty reply updates the usage label as in translate(), and an empty reply
		// returns "", which CL_AIThread skips.
		ai.AIonLine("POST",
				  		_sAI,
				  		m_controller.getRalroRixOptionsDialog().getESREf(),
				  		(m_AITXTDlg.getInstructionAI().replace("%SMS%", m_taaTexte.getText()) + " (TEXT BRUT)"));
		if(!ai.getResponseText().equals("")) {
			m_controller.getRalroRixOptionsDialog().setCount(ai.getCount() + " (" + ai.getDaysLeft() + "/365)");
			return(ai.getResponseText());
		} else ai = null;
		return("");
	}

	public CL_AITXTAddDialog getAIDlg() {
		return(m_AITXTDlg);
	}	
}
