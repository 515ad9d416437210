/*
 * Asks for the interface language: the combo lists the country of every language from
 * CL_Languages, preselected from the stored LANG code. Save stores the chosen language code, sets
 * FIRSTSTART to false, hides the dialog and calls the application's start(), while closing the
 * window ends the whole process. The dialog is built hidden, so the caller must show it.
 */
package Options;

import Application.CL_Application;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * <b>S</b>tart language dialog <br>
 * <p>
 * class CL_StartLangDialog<br>
 * extends JDialog<br>
 * implements CL_Constants, ActionListener, Serializable<br>
 * <p>
 */
public class CL_StartLangDialog extends JDialog implements CL_Constants, ActionListener, Serializable 
{ 


	/**	For serialization */
	private static final long serialVersionUID = 4790804931016682934L;
	/**	Parent */
	private CL_Application m_application = null;
	/**	Button to save parameters */
	private JButton m_btnSave = null;
	/**	Combo-box for languages */
	private JComboBox<String> m_cboLang = null;
	
	/**
	 * Create the dialog
	 */
	public CL_StartLangDialog(final CL_Application _application) 
	{
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		
		setTitle("FastSmser");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));

		m_application = _application;
		
		JPanel pnlC = new JPanel();
		pnlC.setLayout(new GridLayout(1,2,3,3));
		pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(50, CL_Application.m_sLang)));
		m_cboLang = CL_AWT.createCombo120();
		
		// Items are added in selectAll order, and the combo index is used directly as a language
		// ID in both restoreParameters and updateParameters, so IDs must match list positions: the
		// language with ID 0 must come first.
		ArrayList<CL_BeanLanguage> al = CL_Languages.selectAll();
		for (int i = 0; i < al.size(); i++) m_cboLang.addItem(al.get(i).getCountry());
		
		pnlC.add(m_cboLang);
		
		getContentPane().add(pnlC, BorderLayout.CENTER);
		
		/** South panel **/
		
		JPanel pnlS = new JPanel();
		
		pnlS.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(58, CL_Application.m_sLang)));
		
		getContentPane().add(pnlS, BorderLayout.SOUTH);

		restoreParameters();
		
		addWindowListener(new WindowHandler());
		
		pack();
		
		setResizable(false);
		setLocationRelativeTo(null);
		setVisible(false);
	}

	class WindowHandler extends WindowAdapter 
	{
		/**
		 * Closing the window exits the JVM, so start() is reached only through Save.
		 */
		public void windowClosing(WindowEvent e) 
		{ 
			System.exit(0);
		}
	}
	
	/**
	 * Restore parameters 
	 */
	private void restoreParameters()
	{
		m_cboLang.setSelectedIndex(CL_Languages.selectByCode(CL_Parameters.get("LANG")).getID());
	}
	
	/**
	 * Save parameters updates 
	 */
	private void updateParameters()
	{
		CL_Parameters.set("LANG", CL_Languages.selectByID(m_cboLang.getSelectedIndex()).getCode());
		CL_Parameters.set("FIRSTSTART", "false");
	}

	/**
	 * Actions on buttons
	 */
	public void actionPerformed(ActionEvent e) 
	{
		if (e.getSource() == m_btnSave)
		{
			// Parameters are written before start() is called, and the dialog is hidden first.
			updateParameters();
				
			setVisible(false);
			
    		m_application.start();
		}
	}
}
