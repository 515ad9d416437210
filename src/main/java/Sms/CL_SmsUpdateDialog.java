package Sms;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Sms;
import Application.Model.CL_Translations;

import Bean.CL_BeanSms;

import Constants.CL_Constants;

import SMSlib.CL_ServiceSMSAllInOne;

import RalroRix.CL_AI;
import RalroRix.CL_AITXTUpdateDialog;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public class CL_SmsUpdateDialog extends JInternalFrame implements ActionListener,CL_Constants{

	
	private static final long serialVersionUID = -7275238737778549183L;
	
	private CL_Controller m_controller=null;
	
	private CL_AITXTUpdateDialog m_AITXTDlg=null;
	private JTextArea m_taaTexte=null;
	private JLabel m_lblCharacters=null;
	private JButton m_btnSave=null,m_btnTest=null,m_btnSaveQuit=null,m_btnCancel=null,m_btnAI=null,m_btnPrint=null;
	private String m_sPhoneDestination="";
	private CL_BeanSms m_bm=null;
	private JButton m_btnInsert0=null,m_btnInsert1=null,m_btnInsert2=null,m_btnInsert3=null,m_btnInsert4=null,m_btnInsert5=null,m_btnInsert6=null,m_btnInsert7=null,m_btnInsert8=null,m_btnInsert9=null,m_btnInsert10=null,m_btnSTOP=null;
	
	private JDialog m_dlg=null;
	private Thread m_running=null;
	
	/**
	 * Constructor
	 * @param _controller : controller
	 */
	public CL_SmsUpdateDialog(CL_Controller _controller) {
		super();
		
		//--- Font
		//---------
		this.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
			
		//--- Title
		//-----------
		this.setTitle(CL_Translations.titleByID(14,CL_Application.m_sLang));
		
		//--- Frame Icon
		//----------------
		this.setFrameIcon(new ImageIcon(CL_Path.getDefault()+"Images/fastsmser_ico.gif"));
		
		//--- Controller
		//---------------
		m_controller=_controller;
		
		m_AITXTDlg=new CL_AITXTUpdateDialog(m_controller);
		
		// Shared, undecorated modal "AI ..." wait dialog, built once here and shown by aiApply()
		// for each AI or translation run.
		m_dlg=new JDialog();
		m_dlg.setUndecorated(true);
		m_dlg.setModal(true);
		
		m_dlg.getContentPane().add(CL_AWT.createLabel(FONT_ARIAL_BOLD_48,Color.BLACK,100,50,SwingConstants.CENTER,"AI ..."));			
		
		m_dlg.setResizable(false);
		m_dlg.pack();
		
		//--- Panel pnl
		//--------------
		JPanel pnl=new JPanel();
		
		//--- Layout
		pnl.setLayout(new GridBagLayout());
		GridBagConstraints c=new GridBagConstraints();
		c.fill=GridBagConstraints.NONE;
		c.anchor=GridBagConstraints.WEST;
		c.ipadx=3;
		c.ipady=3;
		
		//------------------------------------------------ Panel pnlText for labels
		JPanel pnlText=new JPanel();
		pnlText.setLayout(new GridBagLayout());
		GridBagConstraints cText=new GridBagConstraints();
		cText.fill=GridBagConstraints.NONE;
		cText.anchor=GridBagConstraints.WEST;
		cText.ipadx=3;
		cText.ipady=3;
		
		//--- Texte
	    //----------
		cText.gridx=0;
		cText.gridy=0;
		pnlText.add(CL_AWT.createLabel120(CL_Translations.translateByID(55,CL_Application.m_sLang)+" (%SMS%)"),cText);
		
		//--- Separation
		//-------------
		cText.gridx=0;
		cText.gridy=1;
		pnlText.add(new JLabel(" "),cText);

		//--- Counter
	    //------------
		cText.gridx=0;
		cText.gridy=2;
		pnlText.add(m_lblCharacters=CL_AWT.createLabel120B24("0"),cText);

	    c.gridx=0;
		c.gridy=0;
		pnl.add(pnlText,c);

	    //--- Text field
	    //---------------
		m_taaTexte=new JTextArea("");
		m_taaTexte.setLineWrap(true);
		
		//--- Langue arabe ?
		if (CL_Application.m_sLang.equals("ARA"))
			m_taaTexte.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		
		m_taaTexte.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		
		m_taaTexte.addKeyListener(new KeyListener() { 
			public void keyPressed(KeyEvent e) {
            }
            public void keyReleased(KeyEvent e) {
                // Updates the counter on key release so it shows the length after the keystroke;
                // inserts from buttons, setBeanSms and the AI thread set it themselves.
                m_lblCharacters.setText(m_taaTexte.getText().length()+"");
            }
            public void keyTyped(KeyEvent e) {}
        });

		//--- Scroll pane for Text field
		//-------------------------------
		JScrollPane scrollTexte=new JScrollPane(m_taaTexte,ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollTexte.setPreferredSize(new Dimension(330,380));
		
		c.gridx=1;
		c.gridy=0;
		pnl.add(scrollTexte,c);
		
		//------------------------------------------------ Panel pnlInserts for insertions
		JPanel pnlInserts=new JPanel();
		// Fifteen rows: AI button, spacer, eleven insert buttons, spacer, STOP button.
		pnlInserts.setLayout(new GridLayout(15,1,3,3));
		pnlInserts.add(m_btnAI=CL_AWT.createButton100(this,""));
		m_btnAI.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/ai.png"));		
		pnlInserts.add(new JLabel(" "));
		pnlInserts.add(m_btnInsert0=CL_AWT.createButton100(this,CL_Translations.translateByID(36,CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert1=CL_AWT.createButton100(this,CL_Translations.translateByID(38,CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert2=CL_AWT.createButton100(this,CL_Translations.translateByID(37,CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert3=CL_AWT.createButton100(this,CL_Translations.translateByID(39,CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert4=CL_AWT.createButton100(this,CL_Translations.translateByID(40,CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert5=CL_AWT.createButton100(this,CL_Translations.translateByID(41,CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert6=CL_AWT.createButton100(this,CL_Translations.translateByID(43,CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert7=CL_AWT.createButton100(this,CL_Translations.translateByID(42,CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert8=CL_AWT.createButton100(this,CL_Translations.translateByID(44,CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert9=CL_AWT.createButton100(this,CL_Translations.translateByID(34,CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert10=CL_AWT.createButton100(this,CL_Translations.translateByID(45,CL_Application.m_sLang)));
		pnlInserts.add(new JLabel(" "));
		pnlInserts.add(m_btnSTOP=CL_AWT.createButton100R(this,""));
		m_btnSTOP.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/stop2.png"));
		
		c.gridx=2;
		c.gridy=0;
		pnl.add(pnlInserts,c);
		
		//--- Separation
		c.gridx=0;
		c.gridy=1;
		pnl.add(new JLabel(" "),c);
		
		//--- Mettre pnl au centre
		getContentPane().add(pnl,BorderLayout.CENTER);
		
	    //--- Panel pnlS for buttons (South)
	    //-------------------------------
		JPanel pnlS=new JPanel();
		
		//--- print
		pnlS.add(m_btnPrint=CL_AWT.createButton200(this,CL_Translations.translateByID(166,CL_Application.m_sLang)));
		
	    //--- Test
	    pnlS.add(m_btnTest=CL_AWT.createButton120(this,CL_Translations.translateByID(54,CL_Application.m_sLang)));
	    
	    //--- Save
	    pnlS.add(m_btnSave=CL_AWT.createButton120(this,CL_Translations.translateByID(58,CL_Application.m_sLang)));
	    
		//--- Save & quit
	    pnlS.add(m_btnSaveQuit=CL_AWT.createButton200(this,CL_Translations.translateByID(48,CL_Application.m_sLang)));
		
	    //--- Cancel
	    pnlS.add(m_btnCancel=CL_AWT.createButton120(this,CL_Translations.translateByID(59,CL_Application.m_sLang)));
	    
	    //--- Mettre pnlS au sud
		getContentPane().add(pnlS,BorderLayout.SOUTH);
		
		// Pack runs after both panels are added so the frame size fits them; the frame stays
		// hidden until shown elsewhere.
		pack();
		
		//--- Options of frame
		//---------------------
		this.setIconifiable(true);
		this.setMaximizable(false);
		this.setResizable(false);
		
		this.setVisible(false);
	}//--- end of constructor
	
	
	/**
	 * Set Bean of SMS
	 * @param _bm : bean of SMS
	 */
	public void setBeanSms(CL_BeanSms _bm) {
		
		//--- Set bean
		//----------------
		m_bm=_bm;
			
		//--- Set All fields of InternalFrame
		//--------------------------------
		//--- Text
		m_taaTexte.setText(m_bm.getMessage());
		//--- Characters counter
		m_lblCharacters.setText(m_taaTexte.getText().length()+"");
	}
	
	
	/**
	 * Insert Tag to cursor in text message
	 * @param _sTag : tag to insert in message
	 */
	private void insertTag(String _sTag) {
		
		String sText=m_taaTexte.getText();
		// Splits at the caret and puts the tag between the two halves; the caret position is read
		// twice, before setText runs, so both reads give the same index. E.g. "Hello" with caret 2
		// and tag "!!NOM!!" gives "He!!NOM!!llo".
		m_taaTexte.setText(sText.substring(0,m_taaTexte.getCaretPosition())+_sTag+
						   sText.substring(m_taaTexte.getCaretPosition(),sText.length()));
		m_lblCharacters.setText(m_taaTexte.getText().length()+"");
	}
	
	/**
	 * Actions of buttons
	 * @param e : event
	 */
	public void actionPerformed(ActionEvent e) {
		
		//---- AI
		//-----
		if (e.getSource()==m_btnAI) {
			m_AITXTDlg.setLocationRelativeTo(m_controller);
			m_AITXTDlg.setVisible(true);
		}
		//---- Insert
		//-----------
		else if (e.getSource()==m_btnInsert0) {
			insertTag("!!SOCIETE!!");
		}
		else if (e.getSource()==m_btnInsert1) {
			insertTag("!!PRENOM!!");
		}	
		else if (e.getSource()==m_btnInsert2) {
			insertTag("!!NOM!!");
		}
		else if (e.getSource()==m_btnInsert3) {
			insertTag("!!ADRESSE!!");
		}
		else if (e.getSource()==m_btnInsert4) {
			insertTag("!!CP!!");
		}
		else if (e.getSource()==m_btnInsert5) {
			insertTag("!!VILLE!!");
		}
		else if (e.getSource()==m_btnInsert6) {
			insertTag("!!TEL!!");
		}
		else if (e.getSource()==m_btnInsert7) {
			insertTag("!!GSM!!");
		}
		else if (e.getSource()==m_btnInsert8) {
			insertTag("!!FAX!!");
		}
		else if (e.getSource()==m_btnInsert9) {
			insertTag("!!EMAIL!!");
		}
		else if (e.getSource()==m_btnInsert10) {
			insertTag("!!AUTRE!!");
		}
		else if (e.getSource()==m_btnSTOP) {
			// Inserts the opt-out line; the middle word comes from translation 2, so the line
			// follows the interface language.
			insertTag("GSM : !!FROM_GSM!!,"+
					   CL_Translations.translateByID(2,CL_Application.m_sLang)+
					   " : STOP !!GSM!!");
		}
		//---- Save, Save & Quit
		//----------------
		else if (e.getSource()==m_btnSave || e.getSource()==m_btnSaveQuit) {
			
			// Save runs only when controls() passes: the text is not empty and no other SMS has
			// the same text.
			if (controls()) {
				// Saves only the message text under the existing ID, with the other bean fields
				// blank or false; Save & quit hides the frame, Save keeps it open and tells it.
				CL_Sms.updateRecord(new CL_BeanSms(m_bm.getID(),"",m_taaTexte.getText(),false,"",false));
				if (e.getSource()==m_btnSaveQuit) setVisible(false);
				m_controller.refreshAll();
				if (e.getSource()==m_btnSave)
					CL_OptionPane.showMessageDialog(m_controller,CL_AWT.createLabel(CL_Translations.translateByID(49,CL_Application.m_sLang)),"FastSmser",JOptionPane.INFORMATION_MESSAGE);
			}
		}
		//---- Cancel
		//-----------
		else if (e.getSource()==m_btnCancel) {
			setVisible(false);
		}
		//---- Print
		//----------
		else if (e.getSource()==m_btnPrint) {
			
			//--- is empty ?
			if (!m_taaTexte.getText().equals("")) {
				
				//--- Print dialog
				//-----------------
				try {
					m_taaTexte.print();
				}
				catch (PrinterException e1) {
					e1.printStackTrace();
					CL_OptionPane.showMessageDialog(CL_Application.m_controller,
												    CL_AWT.createLabel(CL_Translations.translateByID(169,CL_Application.m_sLang)),
												    "FastSmser",JOptionPane.ERROR_MESSAGE);
				}//--- end of catch
			}//--- end of if
		}
		//---- Test
		//---------
		else if (e.getSource()==m_btnTest) {
			
			// The same checks as saving must pass before a test SMS is sent.
			if (controls()) {
				 
				//--- Get phone test
				//-------------------
				m_sPhoneDestination=CL_OptionPane.showInputDialog(m_controller,"FastSmser",
						 										  CL_AWT.createLabel(CL_Translations.translateByID(9,CL_Application.m_sLang)),m_sPhoneDestination,20);
				// Null means the input dialog was cancelled, so nothing is sent; a non-null entry
				// is kept for the next test.
				if (m_sPhoneDestination!=null) {
					
					//--- Good phone number validation ?
					//-----------------------------------
					if (CL_ServiceSMSAllInOne.validatePhoneNumber(m_sPhoneDestination))
					{
						if (CL_ServiceSMSAllInOne.SendSMS(m_controller,m_sPhoneDestination,m_taaTexte.getText()))
							CL_OptionPane.showMessageDialog(m_controller,
														    CL_AWT.createLabel(CL_Translations.translateByID(7,CL_Application.m_sLang)),
														    "FastSmser",JOptionPane.INFORMATION_MESSAGE);
						else
							CL_OptionPane.showMessageDialog(m_controller,
														    CL_AWT.createLabel(CL_Translations.translateByID(8,CL_Application.m_sLang)),
														    "FastSmser",JOptionPane.ERROR_MESSAGE);
					}
					else
						CL_OptionPane.showMessageDialog(m_controller,
													    CL_AWT.createLabel(CL_Translations.translateByID(221,CL_Application.m_sLang)),
													    "FastSmser",JOptionPane.ERROR_MESSAGE);
				}
			}//--- end of controls
		}
	}//--- end of actions
	
	
	/**
	 * Activate control for saving
	 * @return stat of controls
	 */
	private boolean controls() {
		
		boolean ok=true;
			
		//--- Text empty ?
		//-----------------
		m_taaTexte.setBackground(Color.WHITE);
		
		if (m_taaTexte.getText().equals("")) {
			m_taaTexte.setBackground(Color.RED);
			ok=false;
		}
		
		//--- Same SMS ?
		//---------------
		else if (CL_Sms.existsMessage(m_taaTexte.getText(),m_bm.getID())) {
			m_taaTexte.setBackground(Color.RED);
			ok=false;
		}
		return ok;
	}

	/**
	 * Run AI and translation in background while showing a waiting dialog
	 */
	public void aiApply() {
		
		// Both threads start together with no ordering between them, so the wait dialog may appear
		// after a fast AI call has already hidden it; CL_AIThread hides it until its show returns.
		(m_running=new CL_AIThreadRunning()).start();
		
		new CL_AIThread().start();
	}
	
	/**
	 * Runs the modal wait dialog on its own thread, because setVisible(true) on a modal JDialog
	 * blocks until the dialog is hidden; started before CL_AIThread so the dialog can open while
	 * the AI and translation calls run.
	 */
	class CL_AIThreadRunning extends Thread {
		
		public void run() {
			
			m_dlg.setLocationRelativeTo(CL_Application.m_controller);
			m_dlg.setVisible(true);	
		}
	}
	/**
	 * Does the AI step, then the translation step, both on the text area, and hides the wait
	 * dialog last; that hide is what releases CL_AIThreadRunning.
	 */
	class CL_AIThread extends Thread {
		
		public void run() {
			
			//--- Artificial Intelligence
			if (m_controller.getRalroRixOptionsDialog().isAI()) {
				
				String sAI=AI(m_controller.getRalroRixOptionsDialog().getLLMIA());
				// Only non-empty text other than "#ERR" is appended; an empty or "#ERR" reply
				// leaves the message unchanged.
				if (!sAI.equals("") && !sAI.equals("#ERR"))
					m_taaTexte.setText(m_taaTexte.getText()+sAI);
			}
			//--- Translation
			if (m_controller.getRalroRixOptionsDialog().isTranslate())		
				m_taaTexte.setText(translate(m_taaTexte.getText()));	
			m_lblCharacters.setText(m_taaTexte.getText().length()+"");
			
			// Reached on every path through run(), so the blocking modal dialog is released
			// whether or not AI or translation was enabled or returned text, unless one of the
			// calls above throws. It hides it until the modal show returns: the work can end before.
			while (m_running.isAlive()) try { m_dlg.setVisible(false); Thread.sleep(10); } catch (InterruptedException e) { break; }
		}
	}
	
	/**
	 * Translation of SMS text
	 * @param _sTextToTranslate : Text to translate
	 * @return Translated text
	 */
	private String translate(String _sTextToTranslate) {
					
		// Translation mode 1 uses TRANSLATE_GOOGLE and mode 2 TRANSLATE_MICROSOFT; any other
		// value, or an empty translated text, returns the input unchanged.
		if (m_controller.getRalroRixOptionsDialog().getTranslate()==1) {
			
			CL_Translate tr=new CL_Translate();
			tr.translateOnLine("POST","TRANSLATE_GOOGLE",m_controller.getRalroRixOptionsDialog().getESREf(),_sTextToTranslate,
										m_controller.getRalroRixOptionsDialog().getCodeSource(),m_controller.getRalroRixOptionsDialog().getCodeTarget());
			if (!tr.getTranslatedText().equals("")) {
				
				// Counter text has the form "count (daysLeft/365)", e.g. 120 and 300 give "120
				// (300/365)".
				m_controller.getRalroRixOptionsDialog().setCount(tr.getCount()+" ("+tr.getDaysLeft()+"/365)");
				return tr.getTranslatedText();
			}
			tr=null;
		}
		else if (m_controller.getRalroRixOptionsDialog().getTranslate()==2) {
			
			CL_Translate tr=new CL_Translate();
			tr.translateOnLine("POST","TRANSLATE_MICROSOFT",m_controller.getRalroRixOptionsDialog().getESREf(),_sTextToTranslate,
										m_controller.getRalroRixOptionsDialog().getCodeSource(),m_controller.getRalroRixOptionsDialog().getCodeTarget());
			if (!tr.getTranslatedText().equals("")) {
				
				m_controller.getRalroRixOptionsDialog().setCount(tr.getCount()+" ("+tr.getDaysLeft()+"/365)");
				return tr.getTranslatedText();
			}
			tr=null;
		}
		return _sTextToTranslate;
	}
	
	/**
	 * Artificial Intelligence
	 * @param _sAI : IA
	 * @return		 message in IA
	 */
	private String AI(String _sAI) {
		
		CL_AI ai=new CL_AI();
		ai.AIonLine("POST",_sAI,m_controller.getRalroRixOptionsDialog().getESREf(),
					m_AITXTDlg.getInstructionAI().replace("%SMS%",m_taaTexte.getText())+" (TEXT BRUT)");
		// Empty response means failure: the usage counter is left unchanged and "" is returned,
		// which CL_AIThread then ignores.
		if (!ai.getResponseText().equals("")) {
			
			m_controller.getRalroRixOptionsDialog().setCount(ai.getCount()+" ("+ai.getDaysLeft()+"/365)");
			return ai.getResponseText();
		}	
		ai=null;
		return "";
	}

	/**
	 * Get AI dialog
	 * @return CL_AITXTUpdateDialog
	 */
	public CL_AITXTUpdateDialog getAIDlg() {
		return m_AITXTDlg;
	}
}

/////////////////////////////////////////////// EOF
