/*
 * A modal dialog showing one received SMS: its date, an editable message, and a backup panel that
 * forwards the message to a phone number. setSms must be called before the dialog is used, because
 * save and the forward button both read m_bsr. Save rejects an empty message, copies the edited
 * text into the bean, updates its record by ID and refreshes the controller's reception list. The
 * backup number is persisted to the BACKUPGSM parameter whenever its field loses focus.
 */
package Reception;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_SmsRecepted;
import Application.Model.CL_Translations;

import Bean.CL_BeanSmsRecepted;

import Constants.CL_Constants;

import SMSlib.CL_ServiceSMSAllInOne;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * <code>SmsDisplayDialog.java</code> affichage message sms.
 * 
 */
public class CL_SmsDisplayDialog extends JDialog implements ActionListener,CL_Constants{

	private static final long serialVersionUID = -7275238737778549183L;

	private CL_Controller m_controller                    = null;
	/**
	 * The message currently shown. It stays null until setSms is called, and both save and forward
	 * dereference it.
	 */
	private CL_BeanSmsRecepted m_bsr                      = null;
	private JLabel      m_lblDate                         = null;
	private JEditorPane m_taaMessage                      = null;
	private JButton     m_btnCancel                       = null;
	private JButton     m_btnSave                         = null;
	private JTextField m_txtBackup                        = null;
	private JButton m_btnBackup                           = null;
	
	/**
	 * Constructeur.
	 */
	
	public CL_SmsDisplayDialog(CL_Controller _controller){

		super();

		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif") );
		setModal(true);

		m_controller = _controller;

		//panneau central.
		{
			JPanel pnlCenter = new JPanel();
			pnlCenter.setLayout(new GridBagLayout());
			GridBagConstraints	c = new GridBagConstraints();
			// No fill with a west anchor keeps each component at its preferred size, aligned to
			// the left of its cell.
			c.fill   = GridBagConstraints.NONE;
			c.anchor = GridBagConstraints.WEST;
			c.ipadx  = 10; 
			c.ipady  = 10;			
			
			//date.
			c.gridx = 0;
			c.gridy = 0;
			pnlCenter.add(CL_AWT.createLabel200B( CL_Translations.translateByID(95, CL_Application.m_sLang)),c); //date
			c.gridx = 1;
			c.gridy = 0;
			pnlCenter.add(m_lblDate = CL_AWT.createLabelB(""),c);

			//message
			c.gridx = 0;
			c.gridy = 1;
			pnlCenter.add(CL_AWT.createLabel200B(CL_Translations.translateByID(55, CL_Application.m_sLang)),c); //message
			m_taaMessage = new JEditorPane();
			m_taaMessage.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
			m_taaMessage.setEnabled(true);
			// A plain-text content type, so the message is shown literally and not parsed as
			// markup.
			m_taaMessage.setContentType("text/plain;charset=UTF-8");
			m_taaMessage.setText("");
			//ajout du scroll
			JScrollPane scrollTexte = new JScrollPane(m_taaMessage);
			scrollTexte.setPreferredSize(new Dimension(400, 100));
			c.gridx = 1;
			c.gridy = 1;
			pnlCenter.add(scrollTexte,c);

			//actualites
			c.gridx = 0;
			c.gridy = 2;
			pnlCenter.add(CL_AWT.createLabel200B(CL_Translations.translateByID(88, CL_Application.m_sLang)),c); //Actualites  

			// vide
			c.gridx = 0;
			// The empty rows 3 and 4 collapse to zero height in GridBagLayout, so this blank label
			// is what provides the visible gap before the backup section.
			c.gridy = 5;
			pnlCenter.add( new JLabel(" "),c);
			
			// sauvegarde gsm
			c.gridx = 0;
			c.gridy = 6;
			pnlCenter.add(CL_AWT.createLabel200M18(CL_Translations.translateByID(5, CL_Application.m_sLang)),c); //Sauvegarde gsm
			
			JPanel pnlBackup = new JPanel();
			pnlBackup.add(CL_AWT.createLabel200M16(CL_Translations.translateByID(42, CL_Application.m_sLang))); // numero telephone 
			pnlBackup.add(m_txtBackup = CL_AWT.createTextField300());
			// Every focus loss saves the current text, including an empty one, with no validation.
			m_txtBackup.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
				}
				public void focusLost(FocusEvent e) {
					//sauvegarde parametre.
					CL_Parameters.set("BACKUPGSM", m_txtBackup.getText());
				}});
			// Loaded after the listener is attached. setText fires no focus event, so this does
			// not re-save the value.
			m_txtBackup.setText( CL_Parameters.get("BACKUPGSM") );
			pnlBackup.add(m_btnBackup = CL_AWT.createButton120(">>>"));
			m_btnBackup.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				m_txtBackup.setBackground(Color.WHITE);
				// An empty number marks the field red and sends nothing.
				if(m_txtBackup.getText().equals("")){
					m_txtBackup.setBackground(Color.RED);
					return;
				}
				// envoi message
				if( CL_ServiceSMSAllInOne.SendSMS(m_controller,m_txtBackup.getText(),m_bsr.getMessage()) )
					CL_OptionPane.showMessageDialog(m_controller,CL_AWT.createLabel( CL_Translations.translateByID(7, CL_Application.m_sLang)),"FastSmser", JOptionPane.INFORMATION_MESSAGE);
				else{
					CL_OptionPane.showMessageDialog(m_controller,CL_AWT.createLabel( CL_Translations.translateByID(8, CL_Application.m_sLang)),"FastSmser", JOptionPane.ERROR_MESSAGE);
				}
			}});
			c.gridx = 0;
			c.gridy =  7;
			// Spans both grid columns so the backup panel is laid out under the labels and the
			// message area.
			c.gridwidth = 2;
			pnlCenter.add(pnlBackup,c);
			getContentPane().add(pnlCenter,BorderLayout.CENTER);
		} 

		// panneau sud.
		{
			JPanel pnlSouth = new JPanel();
			pnlSouth.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(58, CL_Application.m_sLang))); //enregistrer
			pnlSouth.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(59, CL_Application.m_sLang))); //quitter
			getContentPane().add(pnlSouth, BorderLayout.SOUTH);
		}

		pack();
		setLocationRelativeTo( _controller );
		setResizable(false);
		setVisible(false);
	}
	/**
	 * Affichage du Sms.
	 * @param _bsr message.
	 */
	public void setSms(CL_BeanSmsRecepted _bsr){

		m_bsr = _bsr;
		// The title is the translated title followed by the bean's EFS in brackets, e.g. "Title
		// [X]".
		setTitle(CL_Translations.titleByID(2, CL_Application.m_sLang)+" ["+_bsr.getEFS()+"]");
		m_lblDate.setText(_bsr.getDate());
		m_taaMessage.setText(_bsr.getMessage());
	}
	/**
	 * Controler le contenu des champs.
	 * @return true si tous les elements sont valides.
	 */
	private boolean controls() {
		boolean ok = true;

		m_taaMessage.setBackground(Color.WHITE);
		// Only an exactly empty text fails. A message made of spaces passes.
		if(m_taaMessage.getText().equals("") ){
			ok = false;				
			m_taaMessage.setBackground(Color.RED);
		}
		return ok;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == m_btnCancel){
			setVisible(false);
		}else if(e.getSource() == m_btnSave){
			if(controls() == false) return;
			//mise a jour du message.
			m_bsr.setMessage( m_taaMessage.getText() );
			CL_SmsRecepted.updateRecordByID(m_bsr);
			// The list is refreshed before hiding so the reception view reflects the saved text.
			m_controller.getReceptionDlg().displayMessages();
			setVisible(false);
		}
	}
	/**
	 * Clears only the editor. m_bsr and the date label keep their previous values.
	 */
	public void initialize() {
		m_taaMessage.setText("");
	}
}
