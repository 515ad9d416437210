/*
 * A modal dialog with one text field for entering a new sondage word. On save, controls() checks
 * the text. If it is valid, the word goes to CL_Sondages.addRecord, the dialog hides and the
 * controller's sondages window is told to redisplay its table. Cancel only hides the dialog.
 * Invalid input turns the field red and leaves the dialog open.
 */
package Reception;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Sondages;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <code>CL_AddSondageDialog</code> Ajouter un sondage.
 * 
 */
public class CL_AddSondageDialog extends JDialog implements ActionListener,CL_Constants {

	private static final long serialVersionUID = -7821497888177722419L;
	
	private CL_Controller m_controller = null;

	private JButton m_btnAdd = null;
	private JButton m_btnCancel = null;
	private JTextField m_txtSondage = null;
	
	/**
	 * Constructeur.
	 */
	
	public CL_AddSondageDialog(CL_Controller _controller) {

		super();
		
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle(CL_Translations.titleByID(186, CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif") );
		// Being modal, setVisible(true) blocks the caller until the dialog is hidden.
		setModal(true);
		
		m_controller = _controller;
		
		JPanel pnlC = new JPanel();
		
		pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(135, CL_Application.m_sLang)));
		pnlC.add(m_txtSondage = CL_AWT.createTextField200());
		getContentPane().add(pnlC, BorderLayout.CENTER);
		
		JPanel pnlS = new JPanel();
		pnlS.add(m_btnAdd = CL_AWT.createButton120(this, CL_Translations.translateByID(58, CL_Application.m_sLang))); //sauvegarder 
		pnlS.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(59, CL_Application.m_sLang))); //annuler
		getContentPane().add(pnlS, BorderLayout.SOUTH);
		
		pack();
		setLocationRelativeTo( _controller );
		setResizable(false);
		setVisible(false);
	
		m_txtSondage.setBackground(Color.WHITE);
	}
	
	/**
	 * Controler le contenu des champs.
	 * @return true si tous les elements sont valides.
	 */
	
	private boolean controls() {
		
		boolean bOK = true;
		
		// The colour is reset first, so an earlier red mark clears once the input becomes valid.
		m_txtSondage.setBackground(Color.WHITE);
		// An empty field is rejected.
		if( m_txtSondage.getText().equals("") ) { 
			m_txtSondage.setBackground(Color.RED);
			bOK = false; 
		}
		else if( m_txtSondage.getText().contains(";") ) { 
			m_txtSondage.setBackground(Color.RED);
			bOK = false; 
		}
		return bOK;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		if(e.getSource() == m_btnCancel){
			setVisible(false);
		}
		else if(e.getSource() == m_btnAdd){
			
			// On failure nothing is stored and the dialog stays open.
			if(controls()){
				
				// ajout dans la base.
				CL_Sondages.addRecord( m_txtSondage.getText() );
				
				//mise à jour et affichage.
				setVisible(false);
				// This refreshes the table of the existing sondages window. It uses the
				// controller's instance, not the window that opened this dialog.
				m_controller.getSondagesDlg().displayAll();
			}
		}
	}
}
