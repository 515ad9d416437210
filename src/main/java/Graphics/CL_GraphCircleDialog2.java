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
 * <h3>Module: Graphics</h3>
 * <h3>Class: CL_GraphCircleDialog2</h3>
 * <h4>Description: dialog raportu koła</h4>
 */
public class CL_GraphCircleDialog2 extends JInternalFrame implements CL_Constants {
	
	/** consts */
	private static final long serialVersionUID = 4790804931016682934L;
	
	/** fields */
	private CL_Controller m_controller = null;				// kontroler aplikacji
	/**
	 * The field is a CL_CanvasCircle2, unlike the CL_CanvasCircle in the first dialog.
	 */
	private CL_CanvasCircle2 m_graphCanvas = null;			// kontroler obszaru rysowania
	private JComboBox<String> m_cboGroups = null;			// grupa
	private ArrayList<CL_BeanGroup> m_alGroups = null;		// lista grup z bazy
	
	/**
	 * konstruktor
	 */
	public CL_GraphCircleDialog2(CL_Controller _controller) {
		
		/** zmienne */
		JPanel pnlNorth = null;									// panel - north
		
		/** ustaw czcionkę */
		this.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		
		/** zmień tytuł dialogu */
		setTitle(CL_Translations.titleByID(201, CL_Application.m_sLang));
		
		/** ikona aplikacji */
		setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastemailer_ico.gif"));	
		
		/** kontroler aplikacji */
		m_controller = _controller;
		
		/** panel - north */
		pnlNorth = new JPanel();
		pnlNorth.add(CL_AWT.createLabel120(CL_Translations.translateByID(75, CL_Application.m_sLang)));
		m_cboGroups = CL_AWT.createCombo200();
		// Groups are loaded only when connected. An empty first item comes before the group names.
		if (_controller.isConnected()) {
			m_alGroups = CL_Groups.selectAllSimple();
			m_cboGroups.addItem("");
			for (int i = 0; i < m_alGroups.size(); i++) {
				m_cboGroups.addItem(m_alGroups.get(i).getName());
			}
		}
		
		/** akcjia po zmianie grupy */
		m_cboGroups.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A selection change repaints the canvas, which then reads getGroup() for the new
				// group.
				m_graphCanvas.repaint();
			}
		});
		// The listener is attached after the initial fill. m_graphCanvas is assigned only further
		// down, so an earlier event would find it null.
		pnlNorth.add(m_cboGroups);
		
		getContentPane().add(pnlNorth, BorderLayout.NORTH);
		
		/** controler do obszaru rysowania */
		m_graphCanvas = new CL_CanvasCircle2(m_controller);
		
		/** zmiań kursos na CROSS */
		m_graphCanvas.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		
		/** zmień rozmiar komponentu */
		m_graphCanvas.setPreferredSize(new Dimension(750,400));
		
		/** dodaj go do dialogu */
		getContentPane().add(m_graphCanvas, BorderLayout.CENTER);
		
		/** spakuj dialog */
		pack();
		
		/** metoda dostępu do zminimalizowanego dialogu */
		this.setIconifiable(true);
		
		/** metoda przekazania informacji do users o maksymalizacji dialogu */
		this.setMaximizable(false);
		
		/** metoda przekazania informacji do users o możliwości użycia mouseDragged do zmiany sizeu dialogu */
		this.setResizable(true);
		
		/** widoczność dialogu */
		this.setVisible(false);
	}
	
	/**
	 * pobierz grupę sms'ów
	 */
	public String getGroup() {
		
		// This returns "" when disconnected or when there are no items. Otherwise it returns the
		// selected entry, which may be the leading empty string.
		if ((m_controller.isConnected()) && (m_cboGroups.getItemCount() > 0)) {
			/** aktualnie wybrana grupa */
			return(m_cboGroups.getSelectedItem().toString());
		}
		else {
			/** brak danych */
			return("");
		}
	}
	
	/**
	 * odświerz dane
	 */
	public void refresh() {
		
		/** skasuj dotychczasaowe informacje z ekranu */
		m_cboGroups.removeAllItems();
		
		// Rebuilding drops the prior selection. When not connected the combo stays empty, and
		// getGroup() then returns "".
		if (m_controller.isConnected()) {
			/** aktualnie wybrana grupa */
			m_alGroups = CL_Groups.selectAllSimple();
			m_cboGroups.addItem("");
			for (int i = 0; i < m_alGroups.size(); i++) {
				m_cboGroups.addItem(m_alGroups.get(i).getName());			
			}
		}
	}
}
