/*
 * Builds an internal frame that maps up to eleven columns of a semicolon-separated (CSV) or
 * tab-separated (TAB) text file onto the fields of a data record, then imports the rows. A single
 * file goes into the group picked in the combo box; for a directory, each .csv/.tab file goes into
 * a group named after that file. Column numbers are restored from and saved to CL_Parameters.
 * readOneLine previews the first data line through extract, and controlsForRefresh or
 * controlsForImport validate the inputs before any read. Import runs on one of two inner Thread
 * subclasses that share the dialog's separator, counters, lot text and widgets with the event
 * code, and they lock Import, Refresh and the work menus while running.
 */
package Datas;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Groups;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;
import Application.View.CL_StatusBar;

import Bean.CL_BeanData;
import Bean.CL_BeanGroup;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Filter;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.w3c.dom.Document;

/**
 * <p>Data import dialog</p>
 */
public class CL_DataImportDialog extends JInternalFrame implements CL_Constants, ActionListener {
	private static final long serialVersionUID = -7679594664347986420L;
	/**
	 * Controller used for the connection state, the add-group dialog, locking the work menus
	 * during an import and the final refresh after a directory import.
	 */
	private CL_Controller m_controller = null;
	
	/**
	 * Counter shown as "> NNNN - lot/lots": the line count zero-padded by dl, then the position of
	 * the current file among the files being imported.
	 */
	private JLabel m_lblCounter = null;	
	
	/**
	 * Path to one file or to a directory. It is disabled, so it is filled only by the browse
	 * button and cleared by reset.
	 */
	private JTextField  m_txtPath = null;
	/**
	 * Exclusive pair: CSV makes ";" the separator and TAB makes a tab character the separator. The
	 * choice is read again at the start of every preview and every import.
	 */
	private JRadioButton m_optCSV = null;
	private JRadioButton m_optTAB = null;
	/**
	 * Holds group names from CL_Groups.selectAllForImport. In single-file mode, the selected name
	 * is the target group of every imported row.
	 */
	private JComboBox<String>    m_cboGroups = null;
	private JButton     m_btnImport   = null;
	private JButton     m_btnCancel   = null;
	private JButton     m_btnRefresh  = null;
	private JButton     m_btnPath     = null;
	private JButton     m_btnCreateGroup     = null;
	private JCheckBox   m_chkFirstLine   = null;
	/**
	 * Preview fields: each one shows the value that its column number picks from the first data
	 * line. readOneLine fills them, and reset clears them.
	 */
	private JTextField  m_txtSector1  = null;
	private JTextField  m_txtSector2  = null;
	private JTextField  m_txtSector3  = null;
	private JTextField  m_txtSector4  = null;
	private JTextField  m_txtSector5  = null;
	private JTextField  m_txtSector6  = null;
	private JTextField  m_txtSector7  = null;
	private JTextField  m_txtSector8  = null;
	private JTextField  m_txtSector9  = null;
	private JTextField  m_txtSector10  = null;
	private JTextField  m_txtSector11  = null;
	/**
	 * Each field holds the 1-based column number for one record field; "0" or empty means the
	 * field is not read. They are created with "0", then restoreParameters replaces the text.
	 */
	private JTextField  m_txtSector1Num  = null;
	private JTextField  m_txtSector2Num  = null;
	private JTextField  m_txtSector3Num  = null;
	private JTextField  m_txtSector4Num  = null;
	private JTextField  m_txtSector5Num  = null;
	private JTextField  m_txtSector6Num  = null;
	private JTextField  m_txtSector7Num  = null;
	private JTextField  m_txtSector8Num  = null;
	private JTextField  m_txtSector9Num  = null;
	private JTextField  m_txtSector10Num  = null;
	private JTextField  m_txtSector11Num  = null;
	/**
	 * Group name for the file being imported in directory mode. It is the file name with its
	 * extension, e.g. "clients.csv".
	 */
	private String      m_sGroup = null;
	/**
	 * Shared with extract, which splits lines on it. It must be set from the radio choice before
	 * any extract call.
	 */
	private String      m_separator = null;
	private ArrayList<CL_BeanGroup> m_alGroups = null;
	/**
	 * Lot text appended to the counter: "1/1" for a single file, and "i/n" while file i of n valid
	 * files is being imported.
	 */
	private String      m_sLots = null;
	/**
	 * Counts rows whose column 8 value is non-empty. It is also the offset added to the base
	 * record ID, so imported rows get consecutive IDs.
	 */
	private int        m_iLinesImported = 0;
	/**
	 * Counts every data line read, imported or skipped. It is the denominator in the final
	 * summary.
	 */
	private int        m_iLinesTotal  = 0;
	

	/**
	 * <p>Constructor, IHM</p>
	 */
	public CL_DataImportDialog(CL_Controller _controller) {
    	this.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));	
    	// Title text comes from translation key 10, followed by the accepted file extensions.
    	this.setTitle(CL_Translations.titleByID(10,CL_Application.m_sLang)+" (*.TAB, *.CSV)");
    	this.setFrameIcon(new ImageIcon(CL_Path.getDefault()+"Images/fastsmser_ico.gif"));
    	m_controller = _controller;
    	
    	JPanel pnlCenter = new JPanel();
    	pnlCenter.setLayout(new GridBagLayout());
    	// GridBagLayout copies the constraints on each add, so this one object is reused and only
    	// the changed fields are set before each component.
    	GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;    
        c.ipadx = 3;
        c.ipady = 3;
    	JPanel pnlB1 = new JPanel();
    	// CSV starts selected here, but restoreParameters later selects whichever radio the saved
    	// PARACSV value names.
    	m_optCSV = CL_AWT.createRadio400(CL_Translations.translateByID(77,CL_Application.m_sLang)+" (*.CSV)", true);    
    	m_optTAB = CL_AWT.createRadio400(CL_Translations.translateByID(78,CL_Application.m_sLang)+" (*.TAB)", false);
    	pnlB1.add(m_optTAB);
    	pnlB1.add(m_optCSV);
    	// The ButtonGroup keeps at most one of the two radios selected at a time.
    	ButtonGroup optGroup = new ButtonGroup();
    	optGroup.add(m_optCSV);
    	optGroup.add(m_optTAB);
    	c.gridx = 1;
    	c.gridy = 0;
    	c.gridwidth = 2;
    	pnlCenter.add(pnlB1, c);
    	c.gridx = 0;
    	c.gridy = 1;
    	c.gridwidth = 1;
    	pnlCenter.add(CL_AWT.createLabel150(CL_Translations.translateByID(73,CL_Application.m_sLang)), c);
    	c.gridx = 1;
    	c.gridy = 1;
    	c.gridwidth = 2;
      	pnlCenter.add(m_txtPath = CL_AWT.createTextField575(), c);
      	m_txtPath.setEnabled(false);
      	c.gridx = 2;
    	c.gridy = 1;
    	c.gridwidth = 1;
    	pnlCenter.add(m_btnPath = CL_AWT.createButton120(this,CL_Translations.translateByID(74,CL_Application.m_sLang)), c);
    	c.gridx = 0;
    	c.gridy = 2;
    	pnlCenter.add(new JLabel(" "), c);  
    	c.gridx = 0;
    	c.gridy = 3;
    	pnlCenter.add(CL_AWT.createLabel150(CL_Translations.translateByID(75,CL_Application.m_sLang)), c);
    	JPanel pnlGroups = new JPanel();
    	pnlGroups.add(m_cboGroups = CL_AWT.createCombo150());
    	// Groups are loaded only when connected. Otherwise the combo stays empty and m_alGroups
    	// stays null, so a single-file import is refused with message 152.
    	if (_controller.isConnected()) {
    		m_alGroups = CL_Groups.selectAllForImport();
    		for (int i = 0; i < m_alGroups.size(); i++) 
    			m_cboGroups.addItem(m_alGroups.get(i).getName());    		
    	}
    	pnlGroups.add(m_btnCreateGroup = CL_AWT.createButton120(this, CL_Translations.translateByID(80,CL_Application.m_sLang)));
    	c.gridx = 1;
    	c.gridy = 3;
    	c.gridwidth = 2;
    	pnlCenter.add(pnlGroups, c);
    	c.gridx = 0;
    	c.gridy = 4;
    	c.gridwidth = 1;
    	pnlCenter.add(new JLabel(" "), c);    
    	c.gridx = 0;
    	c.gridy = 5;
    	pnlCenter.add(CL_AWT.createLabel150(CL_Translations.translateByID(79,CL_Application.m_sLang)+"    "), c);
    	// Nested grid with one row per record field: a translated label, the column-number field
    	// and the read-only preview.
    	JPanel pnlB2 = new JPanel();
    	pnlB2.setLayout(new GridBagLayout());
    	GridBagConstraints cB2 = new GridBagConstraints();
    	cB2.fill = GridBagConstraints.NONE;
    	cB2.anchor = GridBagConstraints.WEST;    
    	cB2.ipadx = 10;
    	cB2.ipady = 10;
    	cB2.gridx = 0;
    	cB2.gridy = 0;
    	pnlB2.add(CL_AWT.createLabel120(CL_Translations.translateByID(36,CL_Application.m_sLang)), cB2);
    	cB2.gridx = 1;
    	cB2.gridy = 0;
    	m_txtSector1Num = CL_AWT.createDecimal25("0", "1");
    	pnlB2.add(m_txtSector1Num, cB2);
    	cB2.gridx = 2;
    	cB2.gridy = 0;
    	m_txtSector1 = CL_AWT.createTextField400();
    	m_txtSector1.setEnabled(false);
    	pnlB2.add(m_txtSector1, cB2);
    	cB2.gridx = 0;
    	cB2.gridy = 1;
    	pnlB2.add(CL_AWT.createLabel120(CL_Translations.translateByID(38,CL_Application.m_sLang)), cB2);
    	cB2.gridx = 1;
    	cB2.gridy = 1;
    	pnlB2.add(m_txtSector2Num = CL_AWT.createDecimal25("0", "2"), cB2);
    	cB2.gridx = 2;
    	cB2.gridy = 1;
    	pnlB2.add(m_txtSector2 = CL_AWT.createTextField400(), cB2);
    	m_txtSector2.setEnabled(false);
    	cB2.gridx = 0;
    	cB2.gridy = 2;
    	pnlB2.add(CL_AWT.createLabel120(CL_Translations.translateByID(37,CL_Application.m_sLang)), cB2);
    	cB2.gridx = 1;
    	cB2.gridy = 2;
    	pnlB2.add(m_txtSector3Num = CL_AWT.createDecimal25("0", "3"), cB2);
    	cB2.gridx = 2;
    	cB2.gridy = 2;
    	pnlB2.add(m_txtSector3 = CL_AWT.createTextField400(), cB2);
    	m_txtSector3.setEnabled(false);
    	cB2.gridx = 0;
    	cB2.gridy = 3;
    	pnlB2.add(CL_AWT.createLabel120(CL_Translations.translateByID(39,CL_Application.m_sLang)), cB2);
    	cB2.gridx = 1;
    	cB2.gridy = 3;
    	pnlB2.add(m_txtSector4Num = CL_AWT.createDecimal25("0", "4"), cB2);
       	cB2.gridx = 2;
    	cB2.gridy = 3;
    	pnlB2.add(m_txtSector4 = CL_AWT.createTextField400(), cB2);
       	m_txtSector4.setEnabled(false);
       	cB2.gridx = 0;
    	cB2.gridy = 4;
    	pnlB2.add(CL_AWT.createLabel120(CL_Translations.translateByID(40,CL_Application.m_sLang)), cB2);
       	cB2.gridx = 1;
    	cB2.gridy = 4;
    	pnlB2.add(m_txtSector5Num = CL_AWT.createDecimal25("0", "5"), cB2);
       	cB2.gridx = 2;
    	cB2.gridy = 4;
    	pnlB2.add(m_txtSector5 = CL_AWT.createTextField400(), cB2);
       	m_txtSector5.setEnabled(false);
    	cB2.gridx = 0;
    	cB2.gridy = 5;
    	pnlB2.add(CL_AWT.createLabel120(CL_Translations.translateByID(41,CL_Application.m_sLang)), cB2);
    	cB2.gridx = 1;
    	cB2.gridy = 5;
    	pnlB2.add(m_txtSector6Num = CL_AWT.createDecimal25("0", "6"), cB2);
       	cB2.gridx = 2;
    	cB2.gridy = 5;
    	pnlB2.add(m_txtSector6 = CL_AWT.createTextField400(), cB2);
       	m_txtSector6.setEnabled(false);
       	cB2.gridx = 0;
    	cB2.gridy = 6;
    	pnlB2.add(CL_AWT.createLabel120(CL_Translations.translateByID(43,CL_Application.m_sLang)), cB2);
    	cB2.gridx = 1;
    	cB2.gridy = 6;
    	pnlB2.add(m_txtSector7Num = CL_AWT.createDecimal25("0", "7"), cB2);
       	cB2.gridx = 2;
    	cB2.gridy = 6;
    	pnlB2.add(m_txtSector7 = CL_AWT.createTextField400(), cB2);
       	cB2.gridx = 0;
    	cB2.gridy = 7;
    	pnlB2.add(CL_AWT.createLabel120(CL_Translations.translateByID(42,CL_Application.m_sLang)), cB2);
       	cB2.gridx = 1;
    	cB2.gridy = 7;
       	pnlB2.add(m_txtSector8Num = CL_AWT.createDecimal25("0", "8"), cB2);
       	// Column 8 and its preview are orange to mark the required column. Both control methods
       	// reset them to orange and turn them red on error.
       	m_txtSector8Num.setBackground(Color.ORANGE);
       	cB2.gridx = 2;
    	cB2.gridy = 7;
    	pnlB2.add(m_txtSector8 = CL_AWT.createTextField400(), cB2);
       	m_txtSector8.setBackground(Color.ORANGE);
       	m_txtSector8.setEnabled(false);
       	cB2.gridx = 0;
    	cB2.gridy = 8;
    	pnlB2.add(CL_AWT.createLabel120(CL_Translations.translateByID(44,CL_Application.m_sLang)), cB2);
    	cB2.gridx = 1;
    	cB2.gridy = 8;
       	pnlB2.add(m_txtSector9Num = CL_AWT.createDecimal25("0", "9"), cB2);
       	cB2.gridx = 2;
    	cB2.gridy = 8;
    	pnlB2.add(m_txtSector9 = CL_AWT.createTextField400(), cB2);
       	m_txtSector9.setEnabled(false);
       	cB2.gridx = 0;
    	cB2.gridy = 9;
    	pnlB2.add(CL_AWT.createLabel120(CL_Translations.translateByID(34,CL_Application.m_sLang)), cB2);
        cB2.gridx = 1;
    	cB2.gridy = 9;
    	pnlB2.add(m_txtSector10Num = CL_AWT.createDecimal25("0", "10"), cB2);
       	cB2.gridx = 2;
    	cB2.gridy = 9;
    	pnlB2.add(m_txtSector10 = CL_AWT.createTextField400(), cB2);
       	m_txtSector10.setEnabled(false);
       	cB2.gridx = 0;
    	cB2.gridy = 10;
    	pnlB2.add(CL_AWT.createLabel120(CL_Translations.translateByID(45,CL_Application.m_sLang)), cB2);
    	cB2.gridx = 1;
    	cB2.gridy = 10;
    	pnlB2.add(m_txtSector11Num = CL_AWT.createDecimal25("0", "11"), cB2);
    	cB2.gridx = 2;
    	cB2.gridy = 10;
    	pnlB2.add(m_txtSector11 = CL_AWT.createTextField400(), cB2);
    	m_txtSector11.setEnabled(false);
    	c.gridx = 1;
    	c.gridy = 5;
    	pnlCenter.add(pnlB2, c);
    	c.gridx = 1;
    	c.gridy = 7;
    	// When checked, the first line of every file is read and dropped as a header before data
    	// rows are taken.
    	pnlCenter.add(m_chkFirstLine = CL_AWT.createCheckBox300(CL_Translations.translateByID(82,CL_Application.m_sLang)), c);
    	c.gridx = 2;
    	c.gridy = 7;
    	pnlCenter.add(m_lblCounter = CL_AWT.createLabel120("> 0000"), c);
    	this.getContentPane().add(pnlCenter, BorderLayout.CENTER);
    	JPanel pnlSouth = new JPanel();
    	pnlSouth.add(m_btnRefresh = CL_AWT.createButton120(this, CL_Translations.translateByID(148,CL_Application.m_sLang)));
    	pnlSouth.add(m_btnImport = CL_AWT.createButton120(this, CL_Translations.translateByID(76,CL_Application.m_sLang)));
    	pnlSouth.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(83,CL_Application.m_sLang)));
    	this.getContentPane().add(pnlSouth, BorderLayout.SOUTH);  
    	// This must run after every column field, radio and checkbox has been created, because it
    	// writes to all of them. pack then sizes the frame to the filled layout.
    	restoreParameters();
    	this.pack();
    	this.setIconifiable(true);
    	this.setMaximizable(false);
    	this.setResizable(false);
    	// The frame starts hidden; Cancel also only hides it.
    	this.setVisible(false);
	}

	/**
	 * <p>Action listener</p>
	 */	
	public void actionPerformed(ActionEvent e) {
		// Handlers are chosen by comparing the event source with each button this frame listens
		// to.
		if (e.getSource() == m_btnCreateGroup) {
			// The add-group dialog is initialized and shown. The combo here is refilled only when
			// refresh is called.
			m_controller.getAddGroupDlg().initialize();
			m_controller.getAddGroupDlg().setVisible(true);
		} else if (e.getSource() == m_btnPath) {
			ArrayList<CL_Filter> alFilters = new ArrayList<CL_Filter>();
			alFilters.add(new CL_Filter("csv", "CSV - "+CL_Translations.translateByID(77,CL_Application.m_sLang)));
			alFilters.add(new CL_Filter("tab", "TAB - "+CL_Translations.translateByID(78,CL_Application.m_sLang)));		
			// The chooser starts in the last directory stored under IMPORTDIRECTORY and may return
			// a file or a directory; a null result leaves the dialog unchanged.
			File dir = CL_OptionOpenPane.showOpenDialogFileOrDirectoryWithFilters(m_controller,
					new JFileChooser(), 
					alFilters,
					CL_Translations.translateByID(10,CL_Application.m_sLang)+" (*.TAB, *.CSV)", 
					CL_Translations.translateByID(62,CL_Application.m_sLang),
					new File(CL_Parameters.get("IMPORTDIRECTORY")));
			if (dir != null) {
				// The chosen path is stored as the next starting directory before it is shown in
				// the path field.
				CL_Parameters.set("IMPORTDIRECTORY", dir.getPath());
				m_txtPath.setText(dir.getPath());	
				// Error colors left by an earlier check are cleared for the new path.
				m_txtPath.setBackground(Color.WHITE);
				m_txtSector8.setBackground(Color.ORANGE);
				m_txtSector8Num.setBackground(Color.ORANGE);	
				// Directory branch: a file counts if it exists, is a regular file, is not hidden,
				// and ends in .csv or .tab in any case. Example: a.csv, B.TAB and notes.txt give 2
				// valid files, and the counter reads "> 0000 - 0/2".
				if (dir.isFile() == false) {
					int iValidFiles = 0;
					File fValidFile = null;
					// listFiles returns null if the directory cannot be read; it then counts as
					// holding no valid file.
					File[] fFiles = new File(m_txtPath.getText()).listFiles();
					if (fFiles == null) fFiles = new File[0];
					for (int j=0;j<fFiles.length;j++) {
						if (fFiles[j].exists() && 
								fFiles[j].isFile() && 
								!fFiles[j].isHidden() && 
								(fFiles[j].getName().toLowerCase().endsWith(".csv") || 
								fFiles[j].getName().toLowerCase().endsWith(".tab"))) {
							iValidFiles++;
							if (iValidFiles == 1)
								fValidFile = fFiles[j];
						}
					}		
					// In directory mode each file becomes its own group, so the group choice and
					// group creation are disabled. The Import label gets translation 98 appended.
					m_cboGroups.setEnabled(false);
					m_btnCreateGroup.setEnabled(false);
					m_btnImport.setText(CL_Translations.translateByID(76,CL_Application.m_sLang)+" ("+CL_Translations.translateByID(98,CL_Application.m_sLang)+")");
					m_lblCounter.setText("> 0000 - 0/"+iValidFiles);
					if (iValidFiles > 0) {
						// Selects the combo entry named like the first valid file, if such a group
						// exists, then previews that file.
						m_cboGroups.setSelectedItem(fValidFile.getName());
						readOneLine(fValidFile);
					}
					// Returning here ends the handling of this event after the directory preview.
					return;
				} else {
					// Single-file branch: the group choice is enabled again and the lot text is
					// fixed at "1/1".
					m_cboGroups.setEnabled(true);
					m_btnCreateGroup.setEnabled(true);
					m_btnImport.setText(CL_Translations.translateByID(76,CL_Application.m_sLang));
					m_sLots = "1/1";
					m_lblCounter.setText("> 0000 - 1/1");
					readOneLine(dir);	
				}
				
			}
		} else if (e.getSource() == m_btnRefresh) {
			// Refresh repeats the preview from the path already in the field after
			// controlsForRefresh passes. It is how changed column numbers or a changed separator
			// reach the preview.
			if (controlsForRefresh()) {	
				// Same valid-file count and first-file preview as the browse branch, applied to
				// the typed-in path.
				if (new File(m_txtPath.getText()).isFile() == false) {
					int iValidFiles = 0;
					File fValidFile = null;
					File[] fFiles = new File(m_txtPath.getText()).listFiles();
					if (fFiles == null) fFiles = new File[0];
					for (int j=0;j<fFiles.length;j++) {
						if (fFiles[j].exists() && 
								fFiles[j].isFile() && 
								!fFiles[j].isHidden() && 
								(fFiles[j].getName().toLowerCase().endsWith(".csv") || 
								fFiles[j].getName().toLowerCase().endsWith(".tab"))) {
							iValidFiles++;
							if (iValidFiles == 1)
								fValidFile = fFiles[j];
						}
					}		
					m_cboGroups.setEnabled(false);
					m_btnCreateGroup.setEnabled(false);
					m_btnImport.setText(CL_Translations.translateByID(76,CL_Application.m_sLang)+" ("+CL_Translations.translateByID(98,CL_Application.m_sLang)+")");
					m_lblCounter.setText("> 0000 - 0/"+iValidFiles);
					if (iValidFiles > 0) {
						m_cboGroups.setSelectedItem(fValidFile.getName());
						readOneLine(fValidFile);
					}
					return;
				} else {	
					m_btnCreateGroup.setEnabled(true);
					m_cboGroups.setEnabled(true);
					m_btnImport.setText(CL_Translations.translateByID(76,CL_Application.m_sLang));
					m_sLots = "1/1";
					m_lblCounter.setText("> 0000 - 1/1");
					readOneLine(new File(m_txtPath.getText()));
				}
			}
		} else if (e.getSource() == m_btnImport) {
			// Counters are zeroed before validation, so a refused import also leaves them at zero.
			m_iLinesImported = 0;
			m_iLinesTotal = 0;
			if (controlsForImport()) {
				// The mapping is saved before the thread starts, so it is kept even if the import
				// then fails.
				saveParameters();
				// start returns at once. This catch only covers failures to start; errors inside
				// run are reported by the thread itself.
				if (new File(m_txtPath.getText()).isDirectory()) {
					try 
					{
						(new CL_DataImportDialog.threadInsertXMLsomeFiles()).start();				
					} 
					catch (Exception e1) 
					{				
						CL_OptionPane.showMessageDialog(CL_Application.m_controller, e1.getMessage(), "FastSmser", JOptionPane.ERROR_MESSAGE);
					} 
				} else 
				{
					// A single-file import needs at least one group in the combo, otherwise
					// message 152 is shown.
					if (m_cboGroups.getItemCount() > 0)
					{
						// A path that exists but is neither a directory nor a regular file starts
						// no thread and shows no message.
						if (new File(m_txtPath.getText()).isFile() == true) {
							try 
							{
								(new CL_DataImportDialog.threadInsertXMLaFile(new File(m_txtPath.getText()))).start();				
							} 
							catch (Exception e1) 
							{				
								CL_OptionPane.showMessageDialog(CL_Application.m_controller, e1.getMessage(), "FastSmser", JOptionPane.ERROR_MESSAGE);
							} 
						}	
					}				
					else                            
					{
						CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_Translations.translateByID(152,CL_Application.m_sLang), "FastSmser", JOptionPane.ERROR_MESSAGE);
					}                        
				}
			}
		} else if (e.getSource() == m_btnCancel) 
		{
			// Cancel only hides the frame; path, previews and counters stay until reset is called.
			this.setVisible(false);
		}	
	}	
	
	/**
	 * <p>Read a line in the file.</p><br>
	 * @param _fFile File for read a line.
	 */
	public void readOneLine(File _fFile) 
	{
		FileReader fr = null;
		BufferedReader in = null;
		String line = null;
		try 
		{
			// The separator is taken from the current radio choice, because extract reads
			// m_separator for every column below.
			if (m_optCSV.isSelected()) 
				m_separator = ";";
			else 
				m_separator = "\t";
			fr = new FileReader(_fFile);
			in = new BufferedReader(fr);
			// When the header box is checked, one line is consumed and dropped here, so the next
			// read gets the first data line.
			if (m_chkFirstLine.isSelected())
				line = in.readLine();
		    // Only the first data line is previewed. An empty file, or one holding only the
		    // header, leaves the previews unchanged.
		    if ((line = in.readLine()) != null) 
		    {
		    	// A non-numeric column number makes Integer.parseInt in extract throw
		    	// NumberFormatException, which this IOException catch does not handle; the finally
		    	// block still closes the readers.
		    	m_txtSector1.setText(extract(m_txtSector1Num.getText(), line));
		    	m_txtSector2.setText(extract(m_txtSector2Num.getText(), line));
		    	m_txtSector3.setText(extract(m_txtSector3Num.getText(), line));
		    	m_txtSector4.setText(extract(m_txtSector4Num.getText(), line));
		    	m_txtSector5.setText(extract(m_txtSector5Num.getText(), line));
		    	m_txtSector6.setText(extract(m_txtSector6Num.getText(), line));
		    	m_txtSector7.setText(extract(m_txtSector7Num.getText(), line));
		    	m_txtSector8.setText(extract(m_txtSector8Num.getText(), line));
		    	m_txtSector9.setText(extract(m_txtSector9Num.getText(), line));
		    	m_txtSector10.setText(extract(m_txtSector10Num.getText(), line));
		    	m_txtSector11.setText(extract(m_txtSector11Num.getText(), line));
		    }
		} 
		catch (IOException e1) 
		{
			// Read errors show translation 157 followed by the file name.
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
					CL_Translations.translateByID(157,CL_Application.m_sLang)+" ("+_fFile.getName()+")", 
					"FastSmser", JOptionPane.ERROR_MESSAGE);
		} finally 
		{
			// Both readers are closed, and close errors are ignored. Closing the BufferedReader
			// also closes the FileReader beneath it.
			if (in != null) 
			{
				try 
				{
					in.close();
				} catch (Exception e) {
					
				}
				in = null;
			}
			if (fr != null) 
			{
				try 
				{
					fr.close();
				} catch (Exception e2) {}
				fr = null;
			}	
		}	
	}	
	
	/**
	 *	<p>Insert a XML into data.</p>
	 */
	class threadInsertXMLaFile extends Thread 
	{
		/**
		 * The one file this thread imports, fixed at construction.
		 */
		private File fFile = null;
		
		public threadInsertXMLaFile(File _fFile) 
		{	
			this.fFile = _fFile;
		}
		
	    public void run() 
	    {
	    	// Import, Refresh and the work menus are locked for the whole run; the finally block
	    	// unlocks them on both success and failure.
	    	m_btnImport.setEnabled(false);
			m_btnRefresh.setEnabled(false);
			m_controller.setWorkMenus(false);
	    	FileReader fr = null;
			BufferedReader in = null;
			String line = null;
			String sector1 = null;
			String sector2 = null;
			String sector3 = null;
			String sector4 = null;
			String sector5 = null;
			String sector6 = null;
			String sector7 = null;
			String sector8 = null;
			String sector9 = null;
			String sector10 = null;
			String sector11 = null;
			try 
			{
				// The separator is read again at run time, so a change of radio after the preview
				// takes effect here.
				if (m_optCSV.isSelected()) 
					m_separator = ";";
				else 
					m_separator = "\t";
				fr = new FileReader(this.fFile);
				in = new BufferedReader(fr);
				if (m_chkFirstLine.isSelected())
					line = in.readLine();
			    // Builds one document for the whole file and takes the base ID once. Each imported
			    // row gets iID plus m_iLinesImported: with base 120, the first three imported rows
			    // get 120, 121 and 122.
			    Document doc = CL_Datas.importGetDoc();
			    int iID = CL_Datas.nextID();
			    while ((line = in.readLine()) != null) 
			    {
			    	sector1 = extract(m_txtSector1Num.getText(), line);
			    	sector2 = extract(m_txtSector2Num.getText(), line);
			    	sector3 = extract(m_txtSector3Num.getText(), line);
			    	sector4 = extract(m_txtSector4Num.getText(), line);
			    	sector5 = extract(m_txtSector5Num.getText(), line);
			    	sector6 = extract(m_txtSector6Num.getText(), line);
			    	sector7 = extract(m_txtSector7Num.getText(), line);
			    	sector8 = extract(m_txtSector8Num.getText(), line);
			    	sector9 = extract(m_txtSector9Num.getText(), line);
			    	sector10 = extract(m_txtSector10Num.getText(), line);
			    	sector11 = extract(m_txtSector11Num.getText(), line);
			    	// A row with an empty column 8 value is skipped, but it still counts in the
			    	// total and in the progress bar.
			    	if (sector8.equals(""))
			    	{
			    		;
			    	}
			    	else
			    	{
				    	// Columns are passed in the order 1, 3, 2, then 4 to 11, so the column-3
				    	// value fills the bean's second column parameter; both sides must stay
				    	// matched.
				    	CL_Datas.importToDoc(                
				    		doc, 
				    		new CL_BeanData(                                
				    		m_cboGroups.getSelectedItem().toString(),							 
				    		sector1, 
							sector3,
							sector2,
							sector4,
							sector5,
							sector6,
							sector7,
							sector8,
							sector9,
							sector10,
							sector11
						),iID+m_iLinesImported);
				    	m_iLinesImported++;
			    	}
			    	m_iLinesTotal++;
			    	// With 7 lines read and lot "1/1" the counter shows "> 0007 - 1/1".
			    	m_lblCounter.setText(
			    			"> "+dl(m_iLinesTotal)+
			    			" - "+m_sLots);	
			    	// The status bar is advanced once per line. This thread does not reset
			    	// m_iCurrent or m_iMax first.
			    	CL_StatusBar.m_iCurrent++;
			    	CL_StatusBar.updateProgress();
			    }
				// The document is written once, after the last line. An exception in the loop
				// skips this call.
				CL_Datas.transformXml(doc);
			}
			catch(Exception e1)
			{
				// Nothing of this file was saved, so the summary shows none imported.
				m_iLinesImported = 0;
				// On failure the counter is zeroed and message 157 is shown. The return still runs
				// the finally block, so the controls are unlocked and the summary shows 0/total.
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
						CL_Translations.translateByID(157,CL_Application.m_sLang)+" ("+this.fFile.getName()+")", 
						"FastSmser", JOptionPane.ERROR_MESSAGE);
				return;
			}
			finally
			{
				if (in != null) 
				{
					try 
					{
						in.close();
					} catch (IOException e) {}
					in = null;
				}
				if (fr != null) 
				{
					try {
						fr.close();
					} catch (IOException e) {}
					fr = null;
				}	
				m_btnImport.setEnabled(true);
				m_btnRefresh.setEnabled(true);
				m_controller.setWorkMenus(true);
				// The summary shows translation 90, then imported/total, e.g. "5/7" when two of
				// seven lines had an empty column 8.
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
						CL_Translations.translateByID(90,CL_Application.m_sLang)+
						" "+m_iLinesImported+"/"+m_iLinesTotal, 
						"FastSmser", JOptionPane.INFORMATION_MESSAGE);
			}
			
	    }
	}
	
	/**
	 *	<p>Insert some XML into data.</p>
	 */
	class threadInsertXMLsomeFiles extends Thread 
	{    
		public threadInsertXMLsomeFiles() 
		{
		}
		
	    public void run() 
	    {
	    	m_btnImport.setEnabled(false);
			m_btnRefresh.setEnabled(false);
			m_controller.setWorkMenus(false);
			// Counters are reset here too, since the whole directory is one import run.
			m_iLinesImported = 0;
			m_iLinesTotal = 0;
	    	FileReader fr = null;
			BufferedReader in = null;
			String line = null;
			String sector1 = null;
			String sector2 = null;
			String sector3 = null;
			String sector4 = null;
			String sector5 = null;
			String sector6 = null;
			String sector7 = null;
			String sector8 = null;
			String sector9 = null;
			String sector10 = null;
			String sector11 = null;
			File[] fFiles = null;
			int iCount = 0;
			int j = 0;
			int iLot = 0;
			// The same filter as the preview runs once, to count the valid files. iCount becomes
			// both the status bar maximum and the lot denominator.
			fFiles = new File(m_txtPath.getText()).listFiles();
			if (fFiles == null) fFiles = new File[0];
			for (j=0;j<fFiles.length;j++) 
			{		
				if (fFiles[j].exists() && 
						fFiles[j].isFile() && 
						!fFiles[j].isHidden() && 
						(fFiles[j].getName().toLowerCase().endsWith(".csv") || 
								fFiles[j].getName().toLowerCase().endsWith(".tab"))) 
				{
					iCount++;
				}
			}
			// The status bar is set to current 0, times 1 and max iCount, with an update after
			// each change.
			CL_StatusBar.m_iCurrent = 0;
			CL_StatusBar.updateProgress();	
			CL_StatusBar.m_iTimes = 1;
			CL_StatusBar.updateProgress();
			CL_StatusBar.m_iMax = iCount;
			CL_StatusBar.updateProgress();	
			for (int i=0;i<fFiles.length;i++) 
			{		
				if (fFiles[i].exists() && 
						fFiles[i].isFile() && 
						!fFiles[i].isHidden() && 
						(fFiles[i].getName().toLowerCase().endsWith(".csv") || 
								fFiles[i].getName().toLowerCase().endsWith(".tab"))) 
				{
					// Lots are numbered over valid files only. The third valid file out of four
					// shows "3/4", whatever its position in the listing.
					iLot++;
					m_sGroup = fFiles[i].getName();
					m_sLots = iLot+"/"+iCount;
					m_lblCounter.setText(
			    			"> "+dl(m_iLinesTotal)+
			    			" - "+m_sLots);	
					
					// A missing group is created and refresh refills the combo, so the following
					// setSelectedItem can find the new name.
					if (CL_Groups.exists(m_sGroup) == false) 
					{
						CL_Groups.addRecord(new CL_BeanGroup(CL_Groups.nextID(), m_sGroup, false));
						refresh();
					}        
					m_cboGroups.setSelectedItem(m_sGroup);
					// Snapshot of the running count, used to undo this file's rows if reading or
					// saving it fails.
					int iImported = m_iLinesImported;
					try 
					{
						if (m_optCSV.isSelected()) 
							m_separator = ";";
						else 
							m_separator = "\t";
						fr = new FileReader(fFiles[i]);
						in = new BufferedReader(fr);
						if (m_chkFirstLine.isSelected())
							line = in.readLine();
					    // Each file gets its own document and base ID. The offset is the running
					    // total over all files so far, not only this file's rows.
					    Document doc = CL_Datas.importGetDoc();
					    int iID = CL_Datas.nextID();
					    while ((line = in.readLine()) != null) 
					    {
					    	sector1 = extract(m_txtSector1Num.getText(), line);
					    	sector2 = extract(m_txtSector2Num.getText(), line);
					    	sector3 = extract(m_txtSector3Num.getText(), line);
					    	sector4 = extract(m_txtSector4Num.getText(), line);
					    	sector5 = extract(m_txtSector5Num.getText(), line);
					    	sector6 = extract(m_txtSector6Num.getText(), line);
					    	sector7 = extract(m_txtSector7Num.getText(), line);
					    	sector8 = extract(m_txtSector8Num.getText(), line);
					    	sector9 = extract(m_txtSector9Num.getText(), line);
					    	sector10 = extract(m_txtSector10Num.getText(), line);
					    	sector11 = extract(m_txtSector11Num.getText(), line);
					    	if (sector8.equals(""))
					    	{
					    		;
					    	}
					    	else
					    	{
						    	// Rows go to the group named after the file, not to the combo
						    	// selection.
						    	CL_Datas.importToDoc(                
						    		doc, 
						    		new CL_BeanData(                                
						    		m_sGroup,							 
						    		sector1, 
									sector3,
									sector2,
									sector4,
									sector5,
									sector6,
									sector7,
									sector8,
									sector9,
									sector10,
									sector11
								),iID+m_iLinesImported);
						    	m_iLinesImported++;
					    	}
					    	m_iLinesTotal++;
					    	m_lblCounter.setText(
					    			"> "+dl(m_iLinesTotal)+
					    			" - "+m_sLots);	
					    	CL_StatusBar.m_iCurrent++;
					    	CL_StatusBar.updateProgress();
					    }
						CL_Datas.transformXml(doc);
					}
					catch(Exception e1)
					{
						// Nothing of this file was saved, so its lines are not counted as imported.
						m_iLinesImported = iImported;
						// A failing file shows message 157 with its name, and the loop then
						// continues with the next file.
						CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
								CL_Translations.translateByID(157,CL_Application.m_sLang)+" ("+fFiles[i].getName()+")", 
								"FastSmser", JOptionPane.ERROR_MESSAGE);
					}
					finally
					{
						if (in != null) 
						{
							try 
							{
								in.close();
							} catch (Exception e) {
								
							}
							in = null;
						}
						if (fr != null) 
						{
							try 
							{
								fr.close();
							} catch (Exception e2) {}
							fr = null;
						}	
					
					}	
				}
			}
			// After the last file the controller view is refreshed, the controls are unlocked, and
			// one summary for all files is shown.
			m_controller.refreshAllWithoutImport();
			m_btnImport.setEnabled(true);
			m_btnRefresh.setEnabled(true);
			m_controller.setWorkMenus(true);
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
					CL_Translations.translateByID(90,CL_Application.m_sLang)+
					" "+m_iLinesImported+"/"+m_iLinesTotal, 
					"FastSmser", JOptionPane.INFORMATION_MESSAGE);
	    }
	}

	/**
	 * <p>Controls</p>
	 * @return Result of controls
	 */
	private boolean controlsForRefresh() {
		// Colors are reset first. Both checks always run, so every failing field turns red in one
		// pass: the path must be non-empty and exist, and column 8 must not be "0". An empty
		// column-8 number passes this check.
		boolean ok = true;
		m_txtPath.setBackground(Color.WHITE);
		m_txtSector8.setBackground(Color.ORANGE);
		m_txtSector8Num.setBackground(Color.ORANGE);
		if (m_txtPath.getText().equals("")) {
			m_txtPath.setBackground(Color.RED);
			ok = false;
		} else if (new File(m_txtPath.getText()).exists() == false) {
			m_txtPath.setBackground(Color.RED);
			ok = false;
		}
		if (m_txtSector8Num.getText().equals("0")) {
			m_txtSector8Num.setBackground(Color.RED);
			ok = false;
		}
		return ok;
	}

	/**
	 * <p>Controls</p>
	 * @return Result of controls
	 */
	private boolean controlsForImport() {
		// Same path and column-8 checks as controlsForRefresh, plus a rule that the column-8
		// preview must parse as a long. The preview comes from the last readOneLine, so a changed
		// column number is checked against the old preview until Refresh is pressed.
		boolean ok = true;
		m_txtSector8.setBackground(Color.ORANGE);
		m_txtSector8Num.setBackground(Color.ORANGE);
		m_txtPath.setBackground(Color.WHITE);
		if (m_txtPath.getText().equals("")) {
			m_txtPath.setBackground(Color.RED);
			ok = false;
		} else if (new File(m_txtPath.getText()).exists() == false) {
			m_txtPath.setBackground(Color.RED);
			ok = false;
		}
		if (m_txtSector8Num.getText().equals("0")) {
			m_txtSector8Num.setBackground(Color.RED);
			ok = false;
		} else {
			try {
				// Values such as "12a" or an empty preview fail this parse and turn the preview
				// red.
				Long.parseLong(m_txtSector8.getText());
			} catch(Exception e) {
				ok = false;
				m_txtSector8.setBackground(Color.RED);
			}				
		}
		return ok;
	}
	
	/**
	 * <p>Display length</p>
	 * @param _l Length
	 * @return String
	 */
	private String dl(int _l) 
	{
		// Pads to four digits: 7 gives "0007", 42 gives "0042", 999 gives "0999", and 12345 is
		// shown unpadded as "12345".
		if (_l < 10) 
		{
			return "000"+_l;
		} 	
		else if (_l < 100) 
		{
			return "00"+_l;
		} 
		else if (_l < 1000) 
		{
			return "0"+_l;
		} 
		else 
		{
			return ""+_l;
		}
	}	
		
	/**
	 * <p>Extract a data from line.</p>
	 * @param _strSector The native field (1, 2, ...)
	 * @param _strLine The line in the input file
	 */
	private String extract(String _strSector, String _strLine) {
		// Returns the 1-based column _strSector of the line, split on m_separator; "" or "0" means
		// the column is not mapped and yields "". Example with ";" and sector "3": "a;b;c;d" is
		// cut to "b;c;d", then to "c;d", and "c" is returned. If the line has fewer columns, ""
		// is returned: sector "5" on "a;b" gives "".
		String line = _strLine;
		if (_strSector.equals("") || _strSector.equals("0")) {
			return "";
		} else {
			// A non-numeric sector text throws NumberFormatException here. A negative number skips
			// the loop and returns the first column.
			for (int i=1; i<Integer.parseInt(_strSector); i++) {
				if (line.indexOf(m_separator) == -1)
					return "";
				// Drops everything up to and including the first separator, so each pass moves one
				// column to the right.
				line = line.substring(line.indexOf(m_separator)+1, line.length());
			}
			// The last column has no trailing separator, so the whole remaining text is returned.
			if (line.indexOf(m_separator) == -1)
				return line.substring(0, line.length());
			else
				return line.substring(0, line.indexOf(m_separator));
		}	
	}
	
	/**
	 * <p>Restore parameters.</p>
	 */
	private void restoreParameters() {
		// The values are read back from the keys saveParameters writes. TAB is selected and
		// PARAFIRST is false unless the stored text is "true".
		m_txtSector1Num.setText(CL_Parameters.get("PARA1"));
		m_txtSector2Num.setText(CL_Parameters.get("PARA2"));
		m_txtSector3Num.setText(CL_Parameters.get("PARA3"));
		m_txtSector4Num.setText(CL_Parameters.get("PARA4"));
		m_txtSector5Num.setText(CL_Parameters.get("PARA5"));
		m_txtSector6Num.setText(CL_Parameters.get("PARA6"));
		m_txtSector7Num.setText(CL_Parameters.get("PARA7"));
		m_txtSector8Num.setText(CL_Parameters.get("PARA8"));
		m_txtSector9Num.setText(CL_Parameters.get("PARA9"));
		m_txtSector10Num.setText(CL_Parameters.get("PARA10"));	
		m_txtSector11Num.setText(CL_Parameters.get("PARA11"));	
		(Boolean.parseBoolean(CL_Parameters.get("PARACSV")) ? m_optCSV : m_optTAB).setSelected(true);
		m_chkFirstLine.setSelected(Boolean.parseBoolean(CL_Parameters.get("PARAFIRST")));
	}	

	/**
	 * <p>Save parameters.</p>
	 */
	private void saveParameters() {
		// Keys match restoreParameters. Booleans are stored as the text "true" or "false", which
		// Boolean.parseBoolean reads back.
		CL_Parameters.set("PARA1", m_txtSector1Num.getText());
		CL_Parameters.set("PARA2", m_txtSector2Num.getText());
		CL_Parameters.set("PARA3", m_txtSector3Num.getText());
		CL_Parameters.set("PARA4", m_txtSector4Num.getText());
		CL_Parameters.set("PARA5", m_txtSector5Num.getText());
		CL_Parameters.set("PARA6", m_txtSector6Num.getText());
		CL_Parameters.set("PARA7", m_txtSector7Num.getText());
		CL_Parameters.set("PARA8", m_txtSector8Num.getText());
		CL_Parameters.set("PARA9", m_txtSector9Num.getText());
		CL_Parameters.set("PARA10", m_txtSector10Num.getText());
		CL_Parameters.set("PARA11", m_txtSector11Num.getText());
		CL_Parameters.set("PARACSV", ""+m_optCSV.isSelected());
		CL_Parameters.set("PARAFIRST", ""+m_chkFirstLine.isSelected());
	}

    /**
	 * <p>Refresh.</p>
	 */
	public void refresh() 
	{
		// The combo is emptied first so names are not added twice. When not connected it stays
		// empty.
		m_cboGroups.removeAllItems();
		
		if (m_controller.isConnected()) 
		{
			m_alGroups = CL_Groups.selectAllForImport();
			for (int i = 0; i < m_alGroups.size(); i++) 
				m_cboGroups.addItem(m_alGroups.get(i).getName());
		}
	}

	/**
	 * <p>Re-init some fields.</p>
	 */
	public void reset() 
	{
		// Clears previews, path and counters, and re-enables the group choice that directory mode
		// disabled. Column numbers, radios, the header box, the Import label and the lot text are
		// kept.
		m_txtSector1.setText("");
		m_txtSector2.setText("");
		m_txtSector3.setText("");
		m_txtSector4.setText("");
		m_txtSector5.setText("");
		m_txtSector6.setText("");
		m_txtSector7.setText("");
		m_txtSector8.setText("");
		m_txtSector9.setText("");
		m_txtSector10.setText("");
		m_txtSector11.setText("");
		m_txtPath.setText("");
		m_iLinesImported = 0;
		m_iLinesTotal = 0;
		
		m_btnCreateGroup.setEnabled(true);
		m_cboGroups.setEnabled(true);
	}
	 
}
