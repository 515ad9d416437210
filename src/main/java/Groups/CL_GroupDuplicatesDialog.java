/*
 * Removes duplicate data rows from a chosen group. actionPerformed requires the combo to be
 * non-empty and the group to have at least one data row; otherwise it shows message 158. When both
 * hold, it disables Save and starts the inner thread. The thread hides the frame and turns the
 * work menus off, then calls CL_Datas.deleteDuplicatesByGroup with the combo's text. It then
 * deletes empty groups, re-enables the controls, shows completion message 49 and refreshes every
 * view. The combo is filled from CL_Groups.selectAllSimple at construction and in refresh, when
 * connected.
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

public class CL_GroupDuplicatesDialog extends JInternalFrame implements CL_Constants, ActionListener {
	private static final long serialVersionUID = 3821503681472123230L;
	private CL_Controller m_controller = null;
	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;
	private JComboBox<String> m_cboGroups = null;
	private ArrayList<CL_BeanGroup> m_alGroups = null;
	
	public CL_GroupDuplicatesDialog(CL_Controller _controller) {
		super();
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle(CL_Translations.titleByID(150, CL_Application.m_sLang));
		setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastsmser_ico.gif"));
		m_controller = _controller;

		JPanel pnlC = new JPanel();
		pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(75, CL_Application.m_sLang)));
		m_cboGroups = CL_AWT.createCombo200();
		// A disconnected controller leaves the combo empty, so Save does nothing until refresh
		// runs while connected.
		if (_controller.isConnected()) {
			m_alGroups = CL_Groups.selectAllSimple();						
			for (int i = 0; i < m_alGroups.size(); i++)				
				m_cboGroups.addItem(m_alGroups.get(i).getName());			
		}
		pnlC.add(m_cboGroups);
		getContentPane().add(pnlC, BorderLayout.CENTER);
		JPanel pnlS = new JPanel();
		pnlS.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(71, CL_Application.m_sLang)));
		pnlS.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(59, CL_Application.m_sLang)));
		getContentPane().add(pnlS, BorderLayout.SOUTH);

		pack();
		setIconifiable(true);
		setMaximizable(false);
		setResizable(false);
		setVisible(false);
	}
	
	// ********************************************************************************************************
	// Llamada a eventos
	// ********************************************************************************************************
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnSave) {
			if (m_cboGroups.getItemCount() > 0) {
				// The row count is checked on the event thread before the worker starts, so an
				// empty group never reaches deleteDuplicatesByGroup.
				if (CL_Datas.selectAllByGroup(m_cboGroups.getSelectedItem().toString()).size() > 0) {
					// Disabled before the thread starts, so a second click cannot start a second
					// removal.
					m_btnSave.setEnabled(false);
					(new thread()).start();

				} else
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(158, CL_Application.m_sLang)), "FastSmser", JOptionPane.ERROR_MESSAGE);
			}			
		} else if (e.getSource() == m_btnCancel)
			setVisible(false);
	}
	
	// ********************************************************************************************************
	// Actualiza la información del diálogo
	// ********************************************************************************************************
	public void refresh() {
		// Clears and refills the combo; a disconnected controller leaves it empty.
		m_cboGroups.removeAllItems();
		if (m_controller.isConnected()) {
			m_alGroups = CL_Groups.selectAllSimple();						
			for (int i = 0; i < m_alGroups.size(); i++)				
				m_cboGroups.addItem(m_alGroups.get(i).getName());			
		}
	}
	
	// ********************************************************************************************************
	// Hilos
	// ********************************************************************************************************
	class thread extends Thread {
		@Override
		public void run() {
			// The frame is hidden through the controller's reference to this dialog, and the
			// button is disabled again for the length of the run.
			m_controller.getDuplicatesDialog().setVisible(false);
			m_btnSave.setEnabled(false);
			m_controller.setWorkMenus(false);

			// The combo text is passed unchanged, so any leading "#" stays in the group name given
			// to CL_Datas.
			CL_Datas.deleteDuplicatesByGroup(m_cboGroups.getSelectedItem().toString());
			
			// Empty groups are removed after the duplicates, before the controls are re-enabled.
			m_controller.deleteAllEmptyGroups();
			m_btnSave.setEnabled(true);
			m_controller.setWorkMenus(true);
			// The completion message is shown from the worker thread once the removal call has
			// returned.
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(49, CL_Application.m_sLang)), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
			// refreshAll runs last, after the message dialog is dismissed.
			m_controller.refreshAll();
		}
	}
}
