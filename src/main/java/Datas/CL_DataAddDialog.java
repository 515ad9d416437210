/*
 * Provides a hidden internal frame for entering one contact and adding it to a chosen group. The
 * constructor lays out a label and input per row, fills the group list from CL_Groups when the
 * controller reports a connection, and adds Save and Cancel buttons handled by actionPerformed.
 * Save needs at least one group, then runs controls() on the mobile number and email, and only
 * then builds a CL_BeanData for CL_Datas.addRecord and hides the frame. refresh() reloads the
 * groups and initialize() clears the inputs, so one frame can be reused between entries.
 */
package Datas;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Groups;
import Application.Model.CL_Translations;

import Bean.CL_BeanData;
import Bean.CL_BeanGroup;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;
import Util.CL_Validate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Implements CL_Constants so font constants are read by their bare names, and serves as the
 * listener for its own two buttons.
 */
public class CL_DataAddDialog extends JInternalFrame implements CL_Constants, ActionListener                 
{
              private static final long serialVersionUID = 1741001451398462872L;
	private CL_Controller     m_controller     = null;
	private JButton		        m_btnSave		     = null;
	private JButton		        m_btnCancel	     = null;
	private JComboBox<String> m_cboGroups      = null;
	/**
	 * Filled in the same order as the combo, so a combo index matches a list index after each
	 * load; Save passes the selected name, not the list element.
	 */
	private ArrayList<CL_BeanGroup> m_alGroups = null;
	private JTextField        m_txtSociety     = null;
	private JTextField        m_txtFirstName   = null;
	private JTextField        m_txtLastName    = null;
	private JTextField        m_txtAddress     = null;
	private JTextField        m_txtPostalCode  = null;
	private JTextField        m_txtTown        = null;
	private JTextField        m_txtPhone       = null;
	private JTextField        m_txtGSM         = null;
	private JTextField        m_txtFax         = null;
	private JTextField        m_txtEmail       = null;
	private JTextField        m_txtOther       = null;


	public CL_DataAddDialog(CL_Controller _controller)
	{
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14)); 
		setTitle(CL_Translations.titleByID(105, CL_Application.m_sLang) );
		setFrameIcon(new ImageIcon(CL_Path.getDefault()+"Images/fastsmser_ico.gif"));
		m_controller = _controller;
		JPanel pnlC = new JPanel();
		pnlC.setLayout(new GridBagLayout());	
		// One constraints object serves every cell: fill, anchor and the 3-pixel internal padding
		// are set once and kept, and each row only moves gridx between 0 for the label and 1 for
		// its input.
		GridBagConstraints c = new GridBagConstraints();
    // Première ligne
    c.fill = GridBagConstraints.NONE;
    c.anchor =  GridBagConstraints.WEST;
    c.ipadx = 3;
    c.ipady = 3;
    c.gridx = 0;
    c.gridy = 0;
	  pnlC.add(CL_AWT.createLabel120B(CL_Translations.translateByID(75, CL_Application.m_sLang)),c);
    m_cboGroups = CL_AWT.createCombo120();
	  // on ajoute les groupes à m_cboGroups
	  if (m_controller.isConnected())
  	{
      // When the controller is not connected the combo stays empty, and Save then does nothing
      // because actionPerformed checks the item count first.
      m_alGroups = CL_Groups.selectAllForImport();
      for (int i=0; i<m_alGroups.size(); i++)
        m_cboGroups.addItem(m_alGroups.get(i).getName());
  	}
    c.gridx = 1;
    c.gridy = 0;
	  pnlC.add(m_cboGroups,c);
	  // Deuxième ligne
		c.gridx = 0;
		c.gridy = 1;
	  pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(36, CL_Application.m_sLang)),c);
    c.gridx = 1;
    c.gridy = 1;
	  pnlC.add(m_txtSociety = CL_AWT.createTextField400(),c);
	  // Troisième ligne
		c.gridx = 0;
		c.gridy = 2;
	  pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(38, CL_Application.m_sLang)),c);
    c.gridx = 1;
    c.gridy = 2;
	  pnlC.add(m_txtFirstName = CL_AWT.createTextField200(),c);
	  // Quatrième ligne
		c.gridx = 0;
		c.gridy = 3;
	  pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(37, CL_Application.m_sLang)),c);
    c.gridx = 1;
    c.gridy = 3;
	  pnlC.add(m_txtLastName = CL_AWT.createTextField200(),c);
    // Cinquième ligne
		c.gridx = 0;
		c.gridy = 4;
	  pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(39, CL_Application.m_sLang)),c);
    c.gridx = 1;
    c.gridy = 4;
	  pnlC.add(m_txtAddress = CL_AWT.createTextField400(),c);
    // Sixième ligne
		c.gridx = 0;
		c.gridy = 5;
	  pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(40, CL_Application.m_sLang)),c);
    c.gridx = 1;
    c.gridy = 5;
	  pnlC.add(m_txtPostalCode = CL_AWT.createTextField80(),c);
	  // Septième ligne
		c.gridx = 0;
		c.gridy = 6;
	  pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(41, CL_Application.m_sLang)),c);
    c.gridx = 1;
    c.gridy = 6;
	  pnlC.add(m_txtTown = CL_AWT.createTextField400(),c);
	  // Huitième ligne
		c.gridx = 0;
		c.gridy = 7;
	  pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(43, CL_Application.m_sLang)),c);
    c.gridx = 1;
    c.gridy = 7;
	  pnlC.add(m_txtPhone = CL_AWT.createTextField120(),c);
	  // Neuvième ligne
		c.gridx = 0;
		c.gridy = 8;
	  pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(42, CL_Application.m_sLang)),c);
		c.gridx = 1;
    c.gridy = 8;
	  pnlC.add(m_txtGSM = CL_AWT.createTextField120(),c);
	  // Orange marks the one mandatory input; controls() puts this colour back before each check.
	  m_txtGSM.setBackground(Color.ORANGE);
	  // Dixième ligne
		c.gridx = 0;
		c.gridy = 9;
	  pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(44, CL_Application.m_sLang)),c);
    c.gridx = 1;
    c.gridy = 9;
	  pnlC.add(m_txtFax = CL_AWT.createTextField120(),c);
	  // Onzième ligne
		c.gridx = 0;
		c.gridy = 10;
	  pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(34, CL_Application.m_sLang)),c);
    c.gridx = 1;
    c.gridy = 10;
	  pnlC.add(m_txtEmail = CL_AWT.createTextField300(),c);
	  // Douzième ligne
		c.gridx = 0;
		c.gridy = 11;
	  pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(45, CL_Application.m_sLang)),c);
    c.gridx = 1;
    c.gridy = 11;
	  pnlC.add(m_txtOther = CL_AWT.createTextField400(),c);
	  // Panel du centre dans la fenêtre
		getContentPane().add(pnlC, BorderLayout.CENTER);
		
		// Panel du bas dans la fenêtre
		JPanel pnlS = new JPanel();
		pnlS.add(m_btnSave		= CL_AWT.createButton120(this, CL_Translations.translateByID(58, CL_Application.m_sLang)));
		pnlS.add(m_btnCancel	= CL_AWT.createButton120(this, CL_Translations.translateByID(59, CL_Application.m_sLang)));
		getContentPane().add(pnlS, BorderLayout.SOUTH);
		
		pack();
		setIconifiable(true);
		setMaximizable(false);
		setResizable(false);
		// The frame is built hidden and sized by pack(), so a caller must show it; it is not
		// resizable, so that packed size stays fixed.
		setVisible(false);
	}
	
	private boolean controls()
	{
		boolean bResult = true;
		// Colours are reset first so an input corrected since the last Save loses its red; both
		// checks always run, letting both inputs turn red together.
		m_txtGSM.setBackground(Color.ORANGE);
  	m_txtEmail.setBackground(Color.WHITE);
  	// le GSM est obligatoire et doit être numérique
		if (m_txtGSM.getText().equals(""))
		{
			// Only an exactly empty text counts as missing here; spaces alone pass this test but
			// become empty after GSM(), so Long.parseLong("") throws and the input still turns
			// red.
			bResult = false;
  		m_txtGSM.setBackground(Color.RED);
		}
		else
		{
			try
			{
				// The text is parsed as GSM() stores it, without separators, so "06 12 34" passes.
				// Long.parseLong accepts a leading '+' and at most 19 digits.
				Long.parseLong(GSM(m_txtGSM.getText()));
			}
			catch (Exception e)
			{
				bResult = false;
    		m_txtGSM.setBackground(Color.RED);
			}
		}		
  	// l'email, s'il est saisi, doit être valide
		if (!m_txtEmail.getText().equals(""))
			if (!CL_Validate.isEmailValid(m_txtEmail.getText())) 
			{
				// An empty email is allowed; any other text, even spaces only, goes to
				// CL_Validate.isEmailValid.
				bResult = false;
  			m_txtEmail.setBackground(Color.RED);
			}
		return bResult;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_btnSave)
		{
  		// With no groups loaded this returns silently: controls() is not run, so no input changes
  		// colour and nothing tells the user why Save did nothing.
  		if (m_cboGroups.getItemCount()>0)
  			if (controls())
  			{
  			  // The bean takes last name before first name, the reverse of the form's row order,
  			  // and receives the mobile number already stripped of separators.
  			  CL_Datas.addRecord(new CL_BeanData(m_cboGroups.getSelectedItem().toString(),
  			                                     m_txtSociety.getText(),
  			                                     m_txtLastName.getText(),
  			                                     m_txtFirstName.getText(),
  			                                     m_txtAddress.getText(),
  			                                     m_txtPostalCode.getText(),
  			                                     m_txtTown.getText(),
  			                                     m_txtPhone.getText(),
  			                                     GSM(m_txtGSM.getText()),
  			                                     m_txtFax.getText(),
  			                                     m_txtEmail.getText(),
  			                                     m_txtOther.getText()));                                     
  			  // Hiding leaves every input filled in; initialize() has to be called to clear them
  			  // before the next entry.
  			  setVisible(false);
  			}
    }
    else if (e.getSource() == m_btnCancel)
      setVisible(false);
	}
	
	public void refresh()
	{
	  // The combo is emptied before the connection check, so a lost connection leaves no groups to
	  // choose, while m_alGroups keeps the list from the previous load.
	  m_cboGroups.removeAllItems();
	  if (m_controller.isConnected())
  	{
  	  m_alGroups = CL_Groups.selectAllForImport();
      for (int i=0; i<m_alGroups.size(); i++)
        m_cboGroups.addItem(m_alGroups.get(i).getName());
    }
	}
	
	public void initialize()
	{
	  // Clears all eleven text inputs but not the group choice or the background colours; a red
	  // mark from a failed Save stays until controls() runs again.
	  m_txtSociety   .setText("");
    m_txtFirstName .setText("");
    m_txtLastName  .setText("");
    m_txtAddress   .setText("");
    m_txtPostalCode.setText("");
    m_txtTown      .setText("");
    m_txtPhone     .setText("");
    m_txtGSM       .setText("");
    m_txtFax       .setText("");
    m_txtEmail     .setText("");
    m_txtOther     .setText("");
  }
	
  // retire les séparateurs usuels du numéro de GSM
  private String GSM(String _sGSM)
  {
    // Removes spaces, dots, hyphens, underscores and slashes in that order; other characters
    // remain, so 06-12/34.56 becomes 06123456 and passes the numeric check, while (06)123456 keeps
    // its brackets and fails it.
    _sGSM = _sGSM.replace(" "  ,"");
    _sGSM = _sGSM.replace("."  ,"");
    _sGSM = _sGSM.replace("-"  ,"");
    _sGSM = _sGSM.replace("_"  ,"");
    _sGSM = _sGSM.replace("/"  ,"");
	  return (_sGSM);
	}

}
