/*
 * A window where the user picks the interface language, a look-and-feel style name and a date
 * format, all kept in CL_Parameters. restoreParameters loads the stored values into the three
 * combos when the window is built. Pressing save writes them back through updateParameters, hides
 * the frame and shows a confirmation message. The language combo's index is used directly as the
 * language ID in both directions, so the code relies on CL_Languages.selectAll returning languages
 * in ID order starting at 0.
 */
package Options;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * <code>StyleDialog</code> permet de spécifier les paramètres graphiques.
 * 
 */

public class CL_StyleDialog extends JInternalFrame implements CL_Constants,ActionListener {

	private static final long serialVersionUID = 4790804931016682934L;

	/**
	 * Owner window for the confirmation dialog shown after saving.
	 */
	private CL_Controller m_controller = null;
	
	// boutons
	private JButton m_btnSave  = null;
	
	// combos
	private JComboBox<String> m_cboLang = null;
	private JComboBox<String> m_cboStyle = null;
	private JComboBox<String> m_cboDates = null;
	
	/**
	 * Constructeur.
	 * @param _controller Classe de controle.
	 */
	
	public CL_StyleDialog(CL_Controller _controller) {
		
		super();
		
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle( CL_Translations.titleByID(47, CL_Application.m_sLang) );
		setFrameIcon( new ImageIcon(CL_Path.getDefault() + "Images/fastsmser_ico.gif"));

		m_controller = _controller;
		
		JPanel pnlC = new JPanel();
		pnlC.setLayout(new GridLayout(3, 2, 3, 3));
		pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(50, CL_Application.m_sLang))); // langue
		// langues
		pnlC.add(m_cboLang = CL_AWT.createCombo120());
		// Entries are added in selectAll order, so entry i must be the language whose ID is i for
		// restoreParameters and updateParameters to agree.
		ArrayList<CL_BeanLanguage> al = CL_Languages.selectAll();
		for(int i=0;i<al.size();i++)
			m_cboLang.addItem(al.get(i).getCountry());
		// style
		pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(51, CL_Application.m_sLang))); //style
		// The chosen name is stored as-is under STYLE, and restoreParameters re-selects it by
		// exact string match.
		String[] styleList = { "Java","Windows","Motif","GTK","Kunststoff","MacOS" };
		pnlC.add(m_cboStyle = CL_AWT.createCombo120(styleList));
		// format dates
		pnlC.add(CL_AWT.createLabel120( CL_Translations.translateByID(95, CL_Application.m_sLang) ));
		// Index 0 (dd/MM/yyyy) corresponds to DATEFORMAT_IS_FR = true and index 1 to false.
		String[] dateList = { "dd/MM/yyyy", "MM/dd/yyyy" };
		pnlC.add(m_cboDates = CL_AWT.createCombo120(dateList));
		getContentPane().add(pnlC, BorderLayout.CENTER);

		JPanel pnlS = new JPanel();
		pnlS.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(58, CL_Application.m_sLang)));
		getContentPane().add(pnlS, BorderLayout.SOUTH);

		// Must run after all three combos exist, since it selects values in each of them.
		restoreParameters();
		
		pack();
		setIconifiable(true);
		setMaximizable(false);
		setResizable(false);
		setVisible(false);
	}

	/**
	 * Restaurer les paramètres dans l'écran.
	 */
	
	public void restoreParameters() {

		// The stored language code is resolved to its ID, which is used as a combo index. For
		// example, a code whose ID is 2 selects the third entry.
		m_cboLang.setSelectedIndex(CL_Languages.selectByCode( CL_Parameters.get("LANG") ).getID());
		m_cboStyle.setSelectedItem(CL_Parameters.get("STYLE"));
		// parseBoolean gives false for null or any text other than "true" (case ignored), so a
		// missing parameter selects MM/dd/yyyy.
		if(Boolean.parseBoolean(CL_Parameters.get("DATEFORMAT_IS_FR")))
			m_cboDates.setSelectedIndex(0);
		else
			m_cboDates.setSelectedIndex(1);
	}	
	
	/**
	 * Mettre à jour les paramètres avec ceux présents dans l'écran.
	 */

	private void updateParameters() {

		CL_Parameters.set("LANG", CL_Languages.selectByID(m_cboLang.getSelectedIndex()).getCode());
		CL_Parameters.set("STYLE", m_cboStyle.getSelectedItem().toString());
		// Stores the string "true" when index 0 is selected and "false" otherwise.
		CL_Parameters.set("DATEFORMAT_IS_FR",(m_cboDates.getSelectedIndex() == 0) + "");

	}	
	
	@Override
	public void actionPerformed(ActionEvent e) {

		// Only the save button is registered with this listener.
		if (e.getSource() == m_btnSave) {

			updateParameters();
			setVisible(false);
			// The frame is hidden first, so the message appears on its own, owned by the
			// controller.
			CL_OptionPane.showMessageDialog(m_controller,CL_AWT.createLabel(CL_Translations.translateByID(52, CL_Application.m_sLang)),"FastSmser", JOptionPane.INFORMATION_MESSAGE);
		}

	}

}
