/*
 * An internal frame that lists every stored SMS message in a combo box and deletes the chosen one
 * through CL_Sms. The list m_alSms and the combo items are filled in the same order, so a combo
 * index selects the matching record. refresh() reloads both together. After Delete the frame hides
 * and asks the controller to refresh all views.
 */
package Sms;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Sms;
import Application.Model.CL_Translations;

import Bean.CL_BeanSms;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

/**
 * SMS delete dialog
 */
public class CL_SmsDeleteDialog extends JInternalFrame implements CL_Constants, ActionListener {
	
	private static final long serialVersionUID = -5750449333062402524L;
	
	private CL_Controller m_controller = null;
	
	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;
	private JComboBox<String> m_cboMessages = null;
	/**
	 * Kept parallel to the combo: item i of m_cboMessages shows the message of m_alSms.get(i).
	 */
	private ArrayList<CL_BeanSms> m_alSms = null;
	
	public CL_SmsDeleteDialog(CL_Controller _controller) {
		// title
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle(CL_Translations.titleByID(15, CL_Application.m_sLang));
		setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastsmser_ico.gif"));
		// controller
		m_controller = _controller;		
		// panel
		JPanel pnlC = new JPanel();
		pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(72, CL_Application.m_sLang)));
		// SMS
		m_alSms =  CL_Sms.selectAll();
		m_cboMessages = CL_AWT.createCombo600();
		for(int i=0;i<m_alSms.size();i++) {
			m_cboMessages.addItem("" + m_alSms.get(i).getMessage());				
		}		
		pnlC.add(m_cboMessages);
		// add
		getContentPane().add(pnlC, BorderLayout.CENTER);
		// buttons
		JPanel pnlS = new JPanel();
		pnlS.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(71, CL_Application.m_sLang)));
		pnlS.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(59, CL_Application.m_sLang)));
		// add
		getContentPane().add(pnlS, BorderLayout.SOUTH);
		// window
		pack();
		setIconifiable(true);
		setMaximizable(false);
		setResizable(false);
		setVisible(false);
	}

	public void actionPerformed(ActionEvent e)	{
		// The record is deleted only when the combo has items. The frame hides and refreshAll()
		// runs in either case.
		if(e.getSource() == m_btnSave) {
			// delete
			if(m_cboMessages.getItemCount() > 0) CL_Sms.deleteRecord(m_alSms.get(m_cboMessages.getSelectedIndex()));
			// hide and refresh
			setVisible(false);
			m_controller.refreshAll();
		} else if(e.getSource() == m_btnCancel) {
			setVisible(false);
		}
	}
	
	/**
	 * Refresh the variables of the interface
	 */
	public void refresh() {
		// Reloads the list and rebuilds the combo from it, keeping indexes aligned after messages
		// are added or removed elsewhere.
		m_alSms = CL_Sms.selectAll();
		m_cboMessages.removeAllItems();
		for(int i=0;i<m_alSms.size();i++) {
			m_cboMessages.addItem(m_alSms.get(i).getMessage());				
		}
	}
}
