/*
 * Internal frame that lets the user pick a group and reset the sent flag on that group's data. The
 * constructor fills the combo from CL_Groups when the controller is connected, and refresh
 * rebuilds it the same way. The save button checks that the selected group has data, then hands
 * the work to the inner thread. That thread loads the XML document, resets the flag for the group,
 * writes the document back, removes empty groups and refreshes the application.
 */
package Groups;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Groups;
import Application.Model.CL_Translations;

import Bean.CL_BeanGroup;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Document;

/**
 * Suppression en groupe du statut ENVOYE
 * 
 * Permet le suppression du statut ENVOYE d'un groupe de données 
 */
public class CL_GroupSentDialog extends JInternalFrame implements CL_Constants, ActionListener {

	private static final long serialVersionUID = 3821503681472123230L;
	private CL_Controller m_controller = null;
	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;
	private JComboBox<String> m_cboGroups = null;
	private ArrayList<CL_BeanGroup> m_alGroups = null;
	
	public CL_GroupSentDialog(CL_Controller _controller) {
		super();
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle(CL_Translations.titleByID(106,CL_Application.m_sLang));
		setFrameIcon(new ImageIcon(CL_Path.getDefault()+"Images/fastsmser_ico.gif"));

		m_controller = _controller;
		
        // CENTRE
        JPanel pnlC = new JPanel();
        pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(75,CL_Application.m_sLang)));
        m_cboGroups = CL_AWT.createCombo200();
        // Without a connection the combo stays empty and m_alGroups stays null; save then does
        // nothing, because the item count check fails.
        if (_controller.isConnected()) {
        	m_alGroups  = CL_Groups.selectAllSimple();
        	for (int i=0; i<m_alGroups.size(); i++) {
        		m_cboGroups.addItem(m_alGroups.get(i).getName());
        	}
        }
        pnlC.add(m_cboGroups);
        getContentPane().add(pnlC, BorderLayout.CENTER);
        
        // SOUTH
        JPanel pnlS = new JPanel();
		pnlS.add(m_btnSave = CL_AWT.createButton120(this,CL_Translations.translateByID(107,CL_Application.m_sLang)));
		pnlS.add(m_btnCancel = CL_AWT.createButton120(this,CL_Translations.translateByID(59,CL_Application.m_sLang)));
        getContentPane().add(pnlS, BorderLayout.SOUTH);

		pack();
        setIconifiable(true);
        setMaximizable(false);
        setResizable(false);
        setVisible(false);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnSave) {
			if(m_cboGroups.getItemCount()>0) {
				// The group's data is fetched here only to be counted; an empty group gets the
				// error message and no thread starts, so the XML is not rewritten.
				if (CL_Datas.selectAllByGroup(m_cboGroups.getSelectedItem().toString()).size()>0) {
					// Disabled before the thread starts, so a second click cannot start a second
					// reset.
					m_btnSave.setEnabled(false);
					new thread().start();
				}else {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByID(158,CL_Application.m_sLang)),"FastSmser",JOptionPane.ERROR_MESSAGE);
				}
			}
		}else if (e.getSource() == m_btnCancel) {
			this.setVisible(false);		
		}
	}
	
	 public void refresh() {
		 // Items are removed first so repeated calls don't append duplicate names; when
		 // disconnected the combo is left empty.
		 m_cboGroups.removeAllItems();
		 if (m_controller.isConnected()) {
			m_alGroups  = CL_Groups.selectAllSimple();
			for (int i=0; i<m_alGroups.size(); i++) {
	       		m_cboGroups.addItem(m_alGroups.get(i).getName());
	       	}			
		 }
	 }

	/**
	 * Runs the reset off the event thread. It reads the combo selection when it runs, not when
	 * save was clicked.
	 */
	class thread extends Thread{
		public thread() {
		
		}
		@Override
		public void run() {
			
			m_controller.getSentDialog().setVisible(false);
			m_btnSave.setEnabled(false);
			// The work menus stay off until the end of run and are switched back on whether or not
			// an error occurred.
			m_controller.setWorkMenus(false);
			
			// TRANSFORMATION ECRITURE XML
			boolean bError = false;
			// The document must be loaded and changed in memory before transformXml writes it; any
			// exception shows its message and sets bError.
			try {
				Document doc = CL_Datas.importGetDoc();
				CL_Datas.resetISSENTAllByGroup(doc,m_cboGroups.getSelectedItem().toString());
				CL_Datas.transformXml(doc);
			} catch (Exception e) {
				CL_OptionPane.showMessageDialog(CL_Application.m_controller,e.getMessage(),"FastSmser",JOptionPane.ERROR_MESSAGE);
				bError = true;
			}

			// SUPPRESSION EVENTUELLE DES GROUPES SANS AUCUN ENFANTS (not after an error, when
			// nothing was changed)
			if (!bError)
				m_controller.deleteAllEmptyGroups();

			m_btnSave.setEnabled(true);
			m_controller.setWorkMenus(true);
			if (!bError)
				CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByID(49,CL_Application.m_sLang)),"FastSmser",JOptionPane.INFORMATION_MESSAGE);
			// This refresh runs even after an error, so the views reload whatever the data now
			// holds.
			m_controller.refreshAll();
		}
	}
}
