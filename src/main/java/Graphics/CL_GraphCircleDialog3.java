/*
 * Shows a circle chart canvas under a combo box listing group names, with a blank first entry.
 * Names are loaded from CL_Groups only while the controller reports a connection, and refresh
 * reloads them the same way. Any combo action repaints the canvas, and getGroup exposes the
 * current choice.
 */
package Graphics;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Groups;
import Application.Model.CL_Translations;

import Bean.CL_BeanGroup;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

/**
 * FrequencyChart dialog.<P>
 * Base JInternalFrame component.
 */
public class CL_GraphCircleDialog3 extends JInternalFrame implements CL_Constants {

	private static final long serialVersionUID = 4790804931016682934L;
	
	private CL_Controller m_controller = null;
	
	/**
	 * Canvas that fills the centre of the frame; it is repainted whenever the group combo fires an
	 * action.
	 */
	private CL_CanvasCircle3 m_graphCanvas = null;
	private JComboBox<String> m_cboGroups = null;
	/**
	 * Group beans from the last load; the combo shows their names in the same order after the
	 * blank entry.
	 */
	private ArrayList<CL_BeanGroup> m_alGroups = null;
	
	public CL_GraphCircleDialog3(CL_Controller _controller) {
		
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		
		setTitle(CL_Translations.titleByID(202, CL_Application.m_sLang));
		setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastemailer_ico.gif"));
		
		m_controller = _controller;
		
		JPanel pnlNorth = new JPanel();
		pnlNorth.add(CL_AWT.createLabel120(CL_Translations.translateByID(75, CL_Application.m_sLang)));
		m_cboGroups = CL_AWT.createCombo200();
		// Load current Groups
		if (_controller.isConnected()) {
			m_alGroups = CL_Groups.selectAllSimple();
			// A leading blank entry lets the combo show no specific group; getGroup returns it as
			// "".
			m_cboGroups.addItem("");
			for (int i = 0; i < m_alGroups.size(); i++) {
				m_cboGroups.addItem( m_alGroups.get(i).getName() );
			}
		}
		// Initialize listeners
		m_cboGroups.addActionListener(new ActionListener() {
			// The constructor fills the combo before this listener is added, so loading never
			// calls repaint while the canvas field is still null; the canvas is created further
			// down.
			public void actionPerformed(ActionEvent e) {
				m_graphCanvas.repaint();
			}
		});
		pnlNorth.add(m_cboGroups);
		
		getContentPane().add(pnlNorth, BorderLayout.NORTH);
		
		m_graphCanvas = new CL_CanvasCircle3(m_controller);
		
		m_graphCanvas.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.CROSSHAIR_CURSOR));
		
		m_graphCanvas.setPreferredSize(new Dimension(750, 400));
		getContentPane().add(m_graphCanvas, BorderLayout.CENTER);
		
		pack();
		
		setIconifiable(true);
		setMaximizable(false);
		setResizable(true);
		setVisible(false);
	}
	
	/* *
	 * Gets the current group name.
	 * */
	public String getGroup() {
		// Returns "" when disconnected or when the combo is empty; otherwise returns the selected
		// text, which is "" for the blank first entry.
		if (m_controller.isConnected() && m_cboGroups.getItemCount() > 0)
			return m_cboGroups.getSelectedItem().toString();
		else
			return "";
	}
	
	public void refresh() {
		// Refresh current Groups
		m_cboGroups.removeAllItems();
		if (m_controller.isConnected()) {
			m_alGroups = CL_Groups.selectAllSimple();
			m_cboGroups.addItem("");
			for (int i = 0; i < m_alGroups.size(); i++) {
				m_cboGroups.addItem( m_alGroups.get(i).getName() );
			}
		}
	}

}
