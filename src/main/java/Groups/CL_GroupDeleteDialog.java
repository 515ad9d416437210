/*
 * Deletes one group chosen in a combo. The combo and m_alGroups are filled in the same loop, at
 * construction and in refresh, so the combo's selected index picks the matching bean. The delete
 * path depends on whether the bean is a composed group. A composed group loses its
 * CL_GroupsByGroups rows by ID and then its record. A plain group loses its record, its links as a
 * member, and its data rows by name. The frame then hides and the controller refreshes every view.
 */
package Groups;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Groups;
import Application.Model.CL_GroupsByGroups;
import Application.Model.CL_Translations;

import Bean.CL_BeanGroup;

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

public class CL_GroupDeleteDialog extends JInternalFrame implements CL_Constants, ActionListener {
	private static final long serialVersionUID = 3821503681472123230L;
	private CL_Controller m_controller = null;
	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;
	private JComboBox<String> m_cboGroups = null;
	/**
	 * Kept parallel to the combo: item i of the combo is bean i here, as both come from one
	 * selectAllSimple result.
	 */
	private ArrayList<CL_BeanGroup> m_alGroups = null;
	
	public CL_GroupDeleteDialog(CL_Controller _controller) {
		super();
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle(CL_Translations.titleByID(18, CL_Application.m_sLang));
		setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastsmser_ico.gif"));
		m_controller = _controller;

		JPanel pnlCenter = new JPanel();
		pnlCenter.add(CL_AWT.createLabel120(CL_Translations.translateByID(75, CL_Application.m_sLang)));
		m_cboGroups = CL_AWT.createCombo200();
		if (_controller.isConnected()) {
			m_alGroups = CL_Groups.selectAllSimple();						
			for (int i = 0; i < m_alGroups.size(); i++)				
				m_cboGroups.addItem(m_alGroups.get(i).getName());
		}
		pnlCenter.add(m_cboGroups);
		getContentPane().add(pnlCenter, BorderLayout.CENTER);
		JPanel pnlSouth = new JPanel();
		pnlSouth.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(71, CL_Application.m_sLang)));
		pnlSouth.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(59, CL_Application.m_sLang)));
		getContentPane().add(pnlSouth, BorderLayout.SOUTH);

		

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
				// getSelectedIndex indexes m_alGroups directly, which relies on refresh having
				// rebuilt both from the same list.
				if (m_alGroups.get(m_cboGroups.getSelectedIndex()).getGroupByGroup()) {
					// For a composed group, only its CL_GroupsByGroups rows and its group record
					// are removed; no data rows are deleted here.
					CL_GroupsByGroups.deleteRecordsByID(m_alGroups.get(m_cboGroups.getSelectedIndex()).getID());
					CL_Groups.deleteRecordByID(m_alGroups.get(m_cboGroups.getSelectedIndex()).getID());
				} else {
					// For a plain group, the group record goes first, then its links as a member of
					// composed groups, then its data rows by group name.
					CL_Groups.deleteRecordByID(m_alGroups.get(m_cboGroups.getSelectedIndex()).getID());
					CL_GroupsByGroups.deleteRecordByGroupID(m_alGroups.get(m_cboGroups.getSelectedIndex()).getID());
					CL_Datas.deleteRecordByGroup(m_cboGroups.getSelectedItem().toString());
				}
				// The frame is hidden and refreshAll runs only when a group was deleted; an empty
				// combo leaves the frame open.
				setVisible(false);
				m_controller.refreshAll();
			}			
		} else if (e.getSource() == m_btnCancel)
			setVisible(false);
	}
	
	// ********************************************************************************************************
	// Actualiza la información del diálogo
	// ********************************************************************************************************
	public void refresh() {
		// Rebuilds the combo and m_alGroups together so that their indices stay aligned for
		// actionPerformed.
		m_cboGroups.removeAllItems();
		if (m_controller.isConnected()) {
			m_alGroups = CL_Groups.selectAllSimple();						
			for (int i = 0; i < m_alGroups.size(); i++)				
				m_cboGroups.addItem(m_alGroups.get(i).getName());			
		}
	}
}
