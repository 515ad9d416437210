/*
 * Builds a search form inside a JInternalFrame, turns what the user enters into a CL_BeanData
 * filter, and lists the matching records in a separate multi-record dialog. The constructor lays
 * out the contact fields, a group combo and three tabs (SMS, email, fax), and leaves the frame
 * hidden. Each tab has yes/no combos, a comparator with a date, and a word table with a checkbox
 * column and a delete-button column. The refresh methods load the groups and the word lists and
 * keep each list's rows in an array field. The Search button first runs controls(), then copies
 * every field, combo index and ticked word into a fresh bean and hands it to
 * CL_Datas.selectMultiAll. Search copies table rows back into those arrays, so refresh (or the
 * matching per-channel refresh) has to run before the first search.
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
import Util.CL_Dateformat;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Passes itself to CL_AWT.createButton120 for the three bottom buttons, and its actionPerformed
 * tells them apart by comparing the event source with each button field.
 */
public class CL_DataSearchDialog extends JInternalFrame implements ActionListener, CL_Constants
{
	private static final long serialVersionUID = 1643009542503515324L;
	/**
	 * Gives the connection check done before any data load, and is the parent of the delete
	 * confirmations in the word tables.
	 */
	private CL_Controller m_controller = null;
	/**
	 * Column headers shared by the three word tables: a checkbox column, a word column with a
	 * translated heading, and the delete-button column. The refresh methods pass this with
	 * two-entry rows, and DefaultTableModel pads each row to three columns, so the button column
	 * holds no stored word.
	 */
	private String[] m_sColumns = {"", CL_Translations.translateByID( 135, CL_Application.m_sLang ), ""};
	
	private JButton m_btnSearch = null;
	private JButton m_btnInitialize = null;
	private JButton m_btnCancel = null;
	
	/**
	 * Entry 0 is always the blank entry added before the names, so entry i+1 is the name of
	 * m_alGroups.get(i) for whichever list was loaded last.
	 */
	private JComboBox<String> m_cboGroups = null;
	/**
	 * Replaced, not appended to, on every reload; the checkbox listener and refresh() both assign
	 * a new list.
	 */
	private ArrayList<CL_BeanGroup> m_alGroups = null;
	/**
	 * Must be empty or parse as an int; controls() enforces this before the Search handler calls
	 * Integer.parseInt on it.
	 */
	private JTextField m_txtID = null;
	private JTextField m_txtSociety = null;
	private JTextField m_txtFirstName = null;
	private JTextField m_txtLastName = null;
	private JTextField m_txtAddress = null;
	private JTextField m_txtCP = null;
	private JTextField m_txtTown = null;
	private JTextField m_txtPhone = null;
	private JTextField m_txtGSM = null;
	private JTextField m_txtFax = null;
	private JTextField m_txtEmail = null;
	private JTextField m_txtOther = null;
	
	/**
	 * Switches the group combo between the CL_Groups.selectAll list (checked) and the
	 * selectAllSimple list (unchecked, the initial state).
	 */
	private JCheckBox m_chkAllGroups = null;
	/**
	 * Each of these three boxes, when checked, clears and disables its text field, and its state
	 * goes to the bean as a separate flag.
	 */
	private JCheckBox m_chkEmailEmpty = null;
	private JCheckBox m_chkGsmEmpty = null;
	private JCheckBox m_chkFaxEmpty = null;
	
	/**
	 * Every yes/no combo gets three entries in a fixed order: blank, then the texts of
	 * translations 96 and 97. The search passes the selected index (0, 1 or 2) and not the text,
	 * so that addItem order is what the index means.
	 */
	private JComboBox<String> m_cboEmailIsSent = null;
	/**
	 * Uses the mask "##/##/####"; an untouched field reads as "  /  /    ", which controls()
	 * treats as no date.
	 */
	private JFormattedTextField m_txtEmailSendDate = null;
	/**
	 * Holds "<", "=" and ">" at indices 0, 1 and 2; the bean receives the index, so the reset
	 * state, index 0, is "<".
	 */
	private JComboBox<String> m_cboEmailSent = null;
	private JComboBox<String> m_cboEmailDeliveryFail = null;
	private JComboBox<String> m_cboEmailDeliveryReceipt = null;
	private JComboBox<String> m_cboEmailRead = null;
	private JComboBox<String> m_cboEmailNotRead = null;
	private JComboBox<String> m_cboEmailStop = null;
	private JComboBox<String> m_cboEmailError = null;
	private JTable m_tabEmailSondages = null;
	private DefaultTableModel m_modEmailSondages = null;
	/**
	 * Rows of [Boolean ticked, String word], rebuilt by refreshEmailSondages and overwritten in
	 * place from the table on each search.
	 */
	private Object[][] m_oEmailDatas = null;
	
	private JComboBox<String> m_cboSmsIsSent = null;
	private JComboBox<String> m_cboSmsSent = null;
	private JFormattedTextField m_txtSmsSendDate = null;
	private JComboBox<String> m_cboSmsStop = null;
	private JComboBox<String> m_cboSmsError = null;
	private JTable m_tabSmsSondages = null;
	private DefaultTableModel m_modSmsSondages = null;
	/**
	 * Same row layout as the email array, rebuilt by refreshSmsSondages.
	 */
	private Object[][] m_oSmsDatas = null;
	
	private JComboBox<String> m_cboFaxIsSent = null;
	private JComboBox<String> m_cboFaxSent = null;
	private JFormattedTextField m_txtFaxSendDate = null;
	private JComboBox<String> m_cboFaxStop = null;
	private JComboBox<String> m_cboFaxError = null;
	private JTable m_tabFaxSondages = null;
	private DefaultTableModel m_modFaxSondages = null;
	/**
	 * Same row layout, rebuilt by refreshFaxSondages.
	 */
	private Object[][] m_oFaxDatas = null;

	/**
	 * Created once in the constructor and reused for every search that finds at least one record.
	 */
	private CL_DataMultiDialog m_dlgDataMulti = null;
	
	/**
	 * Only the group combo may be filled here, and only when connected; the three word tables
	 * start as models with no columns until a refresh method runs.
	 */
	public CL_DataSearchDialog( CL_Controller _controller )
	{
		setFont( CL_AWT.getFont( CL_Constants.FONT_ARIAL_PLAIN_14 ));
		setTitle( CL_Translations.titleByID( 113, CL_Application.m_sLang ));
		setFrameIcon( new ImageIcon( CL_Path.getDefault()+"Images/fastfaxer_ico.gif") );
		m_controller = _controller;
		
		// Built with the same controller so the result dialog shares this frame's connection
		// state.
		m_dlgDataMulti = new CL_DataMultiDialog( _controller );
		
		JPanel pnlCenter = new JPanel();
		pnlCenter.setLayout( new GridBagLayout() );
		// The main form is a four-column grid (label, field, label, field). One constraints object
		// is reused with new gridx/gridy before each add, which works because GridBagLayout stores
		// a copy of the constraints on each add.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 0;
		c.ipady = 0;

		c.gridx = 0;
		c.gridy = 0;
		pnlCenter.add( CL_AWT.createLabel200( CL_Translations.translateByID( 75, CL_Application.m_sLang )), c );
		m_cboGroups = CL_AWT.createCombo200();
		// Without a connection the combo stays empty; the Initialize and Search handlers check
		// getItemCount before they use it.
		if( _controller.isConnected() ) 
		{
			// Loads the simple list, matching the initial unchecked state of m_chkAllGroups.
			m_alGroups = CL_Groups.selectAllSimple();
			// The blank first entry makes index 0 mean no group filter.
			m_cboGroups.addItem( "" );
			for( int i = 0; i < m_alGroups.size(); i++ )
				m_cboGroups.addItem( m_alGroups.get(i).getName() );
		}
		c.gridx = 1;
		c.gridy = 0;
		// A nested panel puts the combo and the all-groups checkbox in one cell of the main grid.
		JPanel pnlGroups = new JPanel();
		pnlGroups.setLayout( new GridBagLayout() );
		GridBagConstraints cg = new GridBagConstraints();
		cg.fill = GridBagConstraints.NONE;
		cg.anchor = GridBagConstraints.WEST;
		cg.ipadx = 0;
		cg.ipady = 0;
		pnlGroups.add( m_cboGroups, cg );
		cg.ipadx = 1;
		cg.ipady = 0;
		// With gridx left at its RELATIVE default, this add places the checkbox to the right of
		// the combo in the same row.
		pnlGroups.add( m_chkAllGroups = CL_AWT.createCheckBox(), cg );
		// Both branches empty the combo and rebuild it with a blank entry first, so toggling the
		// box always loses the current group selection and leaves index 0 selected.
		m_chkAllGroups.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if( m_chkAllGroups.isSelected() )
				{
					m_cboGroups.removeAllItems();
					m_alGroups = CL_Groups.selectAll();
					m_cboGroups.addItem( "" );
					for( int i = 0; i < m_alGroups.size(); i++ )
						m_cboGroups.addItem( m_alGroups.get(i).getName() );
				}
				else
				{
					m_cboGroups.removeAllItems();
					m_alGroups = CL_Groups.selectAllSimple();
					m_cboGroups.addItem( "" );
					for( int i = 0; i < m_alGroups.size(); i++ )
						m_cboGroups.addItem( m_alGroups.get(i).getName() );
				}
			}} );
		pnlCenter.add( pnlGroups, c );
		c.gridx = 2;
		c.gridy = 0;
		pnlCenter.add( CL_AWT.createLabel200( CL_Translations.translateByID( 99, CL_Application.m_sLang )), c );
		c.gridx = 3;
		c.gridy = 0;
		pnlCenter.add( m_txtID = CL_AWT.createTextField200(), c );
		
		c.gridx = 0;
		c.gridy = 1;
		pnlCenter.add( CL_AWT.createLabel200( CL_Translations.translateByID( 36, CL_Application.m_sLang )), c );
		c.gridx = 1;
		c.gridy = 1;
		pnlCenter.add( m_txtSociety = CL_AWT.createTextField200(), c );
		c.gridx = 2;
		c.gridy = 1;
		pnlCenter.add( CL_AWT.createLabel200( CL_Translations.translateByID( 38, CL_Application.m_sLang )+" (#**)" ), c );
		c.gridx = 3;
		c.gridy = 1;
		pnlCenter.add( m_txtFirstName = CL_AWT.createTextField200(), c );
		
		c.gridx = 0;
		c.gridy = 2;
		pnlCenter.add( CL_AWT.createLabel200( CL_Translations.translateByID( 37, CL_Application.m_sLang )+" (#**)" ), c );
		c.gridx = 1;
		c.gridy = 2;
		pnlCenter.add( m_txtLastName = CL_AWT.createTextField200(), c );
		c.gridx = 2;
		c.gridy = 2;
		pnlCenter.add( CL_AWT.createLabel200( CL_Translations.translateByID( 39, CL_Application.m_sLang )), c );
		c.gridx = 3;
		c.gridy = 2;
		pnlCenter.add( m_txtAddress = CL_AWT.createTextField200(), c );
		
		c.gridx = 0;
		c.gridy = 3;
		pnlCenter.add( CL_AWT.createLabel200( CL_Translations.translateByID( 40, CL_Application.m_sLang )+" (#**)" ), c );
		c.gridx = 1;
		c.gridy = 3;
		pnlCenter.add( m_txtCP = CL_AWT.createTextField200(), c );
		c.gridx = 2;
		c.gridy = 3;
		pnlCenter.add( CL_AWT.createLabel200( CL_Translations.translateByID( 41, CL_Application.m_sLang )), c );
		c.gridx = 3;
		c.gridy = 3;
		pnlCenter.add( m_txtTown = CL_AWT.createTextField200(), c );
		
		c.gridx = 0;
		c.gridy = 4;
		pnlCenter.add( CL_AWT.createLabel200( CL_Translations.translateByID( 43, CL_Application.m_sLang )+" (#**)" ), c );
		c.gridx = 1;
		c.gridy = 4;
		pnlCenter.add( m_txtPhone = CL_AWT.createTextField200(), c );
		c.gridx = 2;
		c.gridy = 4;
		pnlCenter.add( CL_AWT.createLabel200( CL_Translations.translateByID( 42, CL_Application.m_sLang )+" (#**)" ), c );
		c.gridx = 3;
		c.gridy = 4;
		// The GSM cell follows the same pattern as the group cell: a nested panel with the text
		// field and a checkbox to its right.
		JPanel pnlGsm = new JPanel();
		pnlGsm.setLayout( new GridBagLayout() );
		GridBagConstraints c3 = new GridBagConstraints();
		c3.fill = GridBagConstraints.NONE;
		c3.anchor = GridBagConstraints.WEST;
		c3.ipadx = 0;
		c3.ipady = 0;
		pnlGsm.add( m_txtGSM = CL_AWT.createTextField200(), c3 );
		c3.ipadx = 1;
		c3.ipady = 0;
		pnlGsm.add( m_chkGsmEmpty = CL_AWT.createCheckBox(), c3 );
		// Checking clears and disables the GSM field; unchecking only re-enables it and does not
		// bring the old text back.
		m_chkGsmEmpty.addItemListener( new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if( m_chkGsmEmpty.isSelected() )
				{
					m_txtGSM.setText( "" );
					m_txtGSM.setEnabled( false );
				}
				else
					m_txtGSM.setEnabled( true );
			}} );
		pnlCenter.add( pnlGsm, c );
		
		c.gridx = 0;
		c.gridy = 5;
		pnlCenter.add( CL_AWT.createLabel200( CL_Translations.translateByID( 44, CL_Application.m_sLang )+" (#**)" ), c );
		c.gridx = 1;
		c.gridy = 5;
		// The fax cell uses the same field-plus-checkbox layout as the GSM cell.
		JPanel pnlFax = new JPanel();
		pnlFax.setLayout( new GridBagLayout() );
		GridBagConstraints c5 = new GridBagConstraints();
		c5.fill = GridBagConstraints.NONE;
		c5.anchor = GridBagConstraints.WEST;
		c5.ipadx = 0;
		c5.ipady = 0;
		pnlFax.add( m_txtFax = CL_AWT.createTextField200(), c5 );
		c5.ipadx = 1;
		c5.ipady = 0;
		pnlFax.add( m_chkFaxEmpty = CL_AWT.createCheckBox(), c5 );
		// Same clear-and-disable behaviour as the GSM checkbox, applied to the fax field.
		m_chkFaxEmpty.addItemListener( new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if( m_chkFaxEmpty.isSelected() )
				{
					m_txtFax.setText( "" );
					m_txtFax.setEnabled( false );
				}
				else
					m_txtFax.setEnabled( true );
			}} );
		pnlCenter.add( pnlFax, c );
		c.gridx = 2;
		c.gridy = 5;
		pnlCenter.add( CL_AWT.createLabel200( CL_Translations.translateByID( 34, CL_Application.m_sLang )+" (*#*)" ), c );
		c.gridx = 3;
		c.gridy = 5;
		JPanel pnlEmail = new JPanel();
		pnlEmail.setLayout( new GridBagLayout() );
		GridBagConstraints c4 = new GridBagConstraints();
		c4.fill = GridBagConstraints.NONE;
		c4.anchor = GridBagConstraints.WEST;
		c4.ipadx = 0;
		c4.ipady = 0;
		pnlEmail.add( m_txtEmail = CL_AWT.createTextField200(), c4 );
		c4.ipadx = 1;
		c4.ipady = 0;
		pnlEmail.add( m_chkEmailEmpty = CL_AWT.createCheckBox(), c4 );
		// Same clear-and-disable behaviour, applied to the email field.
		m_chkEmailEmpty.addItemListener( new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if( m_chkEmailEmpty.isSelected() )
				{
					m_txtEmail.setText( "" );
					m_txtEmail.setEnabled( false );
				}
				else
					m_txtEmail.setEnabled( true );
			}} );
		pnlCenter.add( pnlEmail, c );
		
		c.gridx = 0;
		c.gridy = 6;
		pnlCenter.add( CL_AWT.createLabel200( CL_Translations.translateByID( 45, CL_Application.m_sLang )+" (*#*)" ), c );
		c.gridx = 1;
		c.gridy = 6;
		pnlCenter.add( m_txtOther = CL_AWT.createTextField200(), c );
		
		c.gridx = 0;
		c.gridy = 7;
		// A single-space label gives an empty spacer row between the contact fields and the tabs.
		pnlCenter.add( new JLabel( " " ), c );
		// The email tab has its own grid, with label/field pairs in columns 0 to 3, starting below
		// a spacer at row 1.
		JPanel pnlCE = new JPanel();
		pnlCE.setLayout( new GridBagLayout() );
		GridBagConstraints ce = new GridBagConstraints();
		ce.fill = GridBagConstraints.NONE;
		ce.anchor = GridBagConstraints.WEST;
		ce.ipadx = 0;
		ce.ipady = 0;
		ce.gridx = 0;
		ce.gridy = 1;
		pnlCE.add( new JLabel( " " ), ce );
		ce.gridx = 0;
		ce.gridy = 2;
		pnlCE.add( CL_AWT.createLabel200B( CL_Translations.translateByID( 100, CL_Application.m_sLang )), ce );
		ce.gridx = 1;
		ce.gridy = 2;
		// The items added right after this call fix the index the bean receives.
		pnlCE.add( m_cboEmailIsSent = CL_AWT.createCombo200(), ce );
		m_cboEmailIsSent.addItem("");
		m_cboEmailIsSent.addItem(""+CL_Translations.translateByID(96, CL_Application.m_sLang ));
		m_cboEmailIsSent.addItem(""+CL_Translations.translateByID(97, CL_Application.m_sLang ));
		ce.gridx = 2;
		ce.gridy = 2;
		pnlCE.add( CL_AWT.createLabel200B( CL_Translations.translateByID( 101, CL_Application.m_sLang )), ce );
		// The nested panel keeps the narrow comparator combo and the date field together in one
		// grid cell.
		JPanel pnlEmailSent = new JPanel();
		pnlEmailSent.setLayout( new GridBagLayout() );
		GridBagConstraints c1 = new GridBagConstraints();
		c1.fill = GridBagConstraints.NONE;
		c1.anchor = GridBagConstraints.WEST;
		c1.ipadx = 0;
		c1.ipady = 0;
		pnlEmailSent.add( m_cboEmailSent = CL_AWT.createCombo40(), c1 );
		m_cboEmailSent.addItem("<");
		m_cboEmailSent.addItem( "=" );
		m_cboEmailSent.addItem( ">" );
		c1.ipadx = 1;
		c1.ipady = 0;
		// The mask fixes where the slashes go, and the text that controls() parses follows this
		// layout.
		pnlEmailSent.add( m_txtEmailSendDate = CL_AWT.createFormattedTextField160( "##/##/####" ), c1 );
		ce.gridx = 3;
		ce.gridy = 2;
		pnlCE.add( pnlEmailSent, ce );
		
		ce.gridx = 0;
		ce.gridy = 3;
		pnlCE.add( CL_AWT.createLabel200B( CL_Translations.translateByID( 136, CL_Application.m_sLang )), ce);
		ce.gridx = 1;
		ce.gridy = 3;
		pnlCE.add( m_cboEmailDeliveryReceipt = CL_AWT.createCombo200(), ce );
		m_cboEmailDeliveryReceipt.addItem("");
		m_cboEmailDeliveryReceipt.addItem(""+CL_Translations.translateByID(96, CL_Application.m_sLang ));
		m_cboEmailDeliveryReceipt.addItem(""+CL_Translations.translateByID(97, CL_Application.m_sLang ));
		ce.gridx = 2;
		ce.gridy = 3;
		pnlCE.add( CL_AWT.createLabel200B( CL_Translations.translateByID( 204, CL_Application.m_sLang )), ce );
		ce.gridx = 3;
		ce.gridy = 3;
		pnlCE.add( m_cboEmailDeliveryFail = CL_AWT.createCombo200(), ce );
		m_cboEmailDeliveryFail.addItem("");
		m_cboEmailDeliveryFail.addItem(""+CL_Translations.translateByID(96, CL_Application.m_sLang ));
		m_cboEmailDeliveryFail.addItem(""+CL_Translations.translateByID(97, CL_Application.m_sLang ));
				
		ce.gridx = 0;
		ce.gridy = 4;
		pnlCE.add( CL_AWT.createLabel200B( CL_Translations.translateByID( 60, CL_Application.m_sLang )), ce );
		ce.gridx = 1;
		ce.gridy = 4;
		pnlCE.add( m_cboEmailRead = CL_AWT.createCombo200(), ce );
		m_cboEmailRead.addItem("");
		m_cboEmailRead.addItem(""+CL_Translations.translateByID(96, CL_Application.m_sLang ));
		m_cboEmailRead.addItem(""+CL_Translations.translateByID(97, CL_Application.m_sLang ));
		ce.gridx = 2;
		ce.gridy = 4;
		pnlCE.add( CL_AWT.createLabel200B( CL_Translations.translateByID( 61, CL_Application.m_sLang )), ce );
		ce.gridx = 3;
		ce.gridy = 4;
		pnlCE.add( m_cboEmailNotRead = CL_AWT.createCombo200(), ce );
		m_cboEmailNotRead.addItem("");
		m_cboEmailNotRead.addItem(""+CL_Translations.translateByID(96, CL_Application.m_sLang ));
		m_cboEmailNotRead.addItem(""+CL_Translations.translateByID(97, CL_Application.m_sLang ));
		
		ce.gridx = 0;
		ce.gridy = 5;
		pnlCE.add( CL_AWT.createLabel200B( CL_Translations.translateByID( 138, CL_Application.m_sLang )), ce);
		ce.gridx = 1;
		ce.gridy = 5;
		pnlCE.add( m_cboEmailStop = CL_AWT.createCombo200(), ce );
		m_cboEmailStop.addItem("");
		m_cboEmailStop.addItem(""+CL_Translations.translateByID(96, CL_Application.m_sLang ));
		m_cboEmailStop.addItem(""+CL_Translations.translateByID(97, CL_Application.m_sLang ));
		ce.gridx = 2;
		ce.gridy = 5;
		pnlCE.add( CL_AWT.createLabel200B( CL_Translations.translateByID( 134, CL_Application.m_sLang )), ce );
		ce.gridx = 3;
		ce.gridy = 5;
		pnlCE.add( m_cboEmailError = CL_AWT.createCombo200(), ce );
		m_cboEmailError.addItem("");
		m_cboEmailError.addItem(""+CL_Translations.translateByID(96, CL_Application.m_sLang ));
		m_cboEmailError.addItem(""+CL_Translations.translateByID(97, CL_Application.m_sLang ));
		
		ce.gridx = 0;
		ce.gridy = 6;
		pnlCE.add( new JLabel( " " ), ce );
		ce.gridx = 0;
		ce.gridy = 7;
		pnlCE.add( CL_AWT.createLabel200M16( CL_Translations.translateByID( 186, CL_Application.m_sLang )), ce);
		// The model starts empty; its columns and rows come from refreshEmailSondages.
		m_modEmailSondages = new DefaultTableModel();
		m_tabEmailSondages = new JTable( m_modEmailSondages );
		m_tabEmailSondages.setFont( CL_AWT.getFont( CL_Constants.FONT_ARIAL_PLAIN_14 ));
		// With auto-resize off, the preferred widths set in the refresh method (20 + 115 + 40 =
		// 175 pixels) are kept inside the 200-pixel-wide scroll pane instead of being stretched.
		m_tabEmailSondages.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		// The delete button reads getSelectedRow, so only one row may be selected at a time.
		m_tabEmailSondages.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		JScrollPane scrEmailSondage = new JScrollPane( m_tabEmailSondages );
		scrEmailSondage.setPreferredSize( new Dimension( 200, 130 ) );
		ce.gridx = 1;
		ce.gridy = 8;
		// gridwidth stays 4 on ce after this, so the spacer label added below also spans four
		// columns.
		ce.gridwidth = 4;
		pnlCE.add( scrEmailSondage, ce );

		ce.gridx = 0;
		ce.gridy = 9;
		pnlCE.add( new JLabel( " " ), ce );
		
		// The SMS tab starts its spacer at row 0 and has fewer criteria than the email tab: only
		// sent, date, stop and error.
		JPanel pnlCS = new JPanel();
		pnlCS.setLayout( new GridBagLayout() );
		GridBagConstraints cs = new GridBagConstraints();
		cs.fill = GridBagConstraints.NONE;
		cs.anchor = GridBagConstraints.WEST;
		cs.ipadx = 0;
		cs.ipady = 0;
		cs.gridx = 0;
		cs.gridy = 0;
		pnlCS.add( new JLabel( " " ), cs );
		cs.gridx = 0;
		cs.gridy = 1;
		pnlCS.add( CL_AWT.createLabel200B( CL_Translations.translateByID( 100, CL_Application.m_sLang )), cs );
		cs.gridx = 1;
		cs.gridy = 1;
		pnlCS.add( m_cboSmsIsSent = CL_AWT.createCombo200(), cs );
		m_cboSmsIsSent.addItem("");
		m_cboSmsIsSent.addItem(""+CL_Translations.translateByID(96, CL_Application.m_sLang ));
		m_cboSmsIsSent.addItem(""+CL_Translations.translateByID(97, CL_Application.m_sLang ));
		cs.gridx = 2;
		cs.gridy = 1;
		pnlCS.add( CL_AWT.createLabel200B( CL_Translations.translateByID( 101, CL_Application.m_sLang )), cs );
		JPanel pnlSmsSent = new JPanel();
		pnlSmsSent.setLayout( new GridBagLayout() );
		GridBagConstraints c2 = new GridBagConstraints();
		c2.fill = GridBagConstraints.NONE;
		c2.anchor = GridBagConstraints.WEST;
		c2.ipadx = 0;
		c2.ipady = 0;
		// The SMS comparator uses the same "<", "=", ">" order, so the same index rule applies.
		pnlSmsSent.add( m_cboSmsSent = CL_AWT.createCombo40(), c2 );
		m_cboSmsSent.addItem("<");
		m_cboSmsSent.addItem( "=" );
		m_cboSmsSent.addItem( ">" );
		c2.ipadx = 1;
		c2.ipady = 0;
		pnlSmsSent.add( m_txtSmsSendDate = CL_AWT.createFormattedTextField160( "##/##/####" ), c2 );
		cs.gridx = 3;
		cs.gridy = 1;
		pnlCS.add( pnlSmsSent, cs );
		
		cs.gridx = 0;
		cs.gridy = 2;
		pnlCS.add( CL_AWT.createLabel200B( CL_Translations.translateByID( 138, CL_Application.m_sLang )), cs);
		cs.gridx = 1;
		cs.gridy = 2;
		pnlCS.add( m_cboSmsStop = CL_AWT.createCombo200(), cs );
		m_cboSmsStop.addItem("");
		m_cboSmsStop.addItem(""+CL_Translations.translateByID(96, CL_Application.m_sLang ));
		m_cboSmsStop.addItem(""+CL_Translations.translateByID(97, CL_Application.m_sLang ));
		cs.gridx = 2;
		cs.gridy = 2;
		pnlCS.add( CL_AWT.createLabel200B( CL_Translations.translateByID( 133, CL_Application.m_sLang )), cs );
		cs.gridx = 3;
		cs.gridy = 2;
		pnlCS.add( m_cboSmsError = CL_AWT.createCombo200(), cs );
		m_cboSmsError.addItem("");
		m_cboSmsError.addItem(""+CL_Translations.translateByID(96, CL_Application.m_sLang ));
		m_cboSmsError.addItem(""+CL_Translations.translateByID(97, CL_Application.m_sLang ));
		
		cs.gridx = 0;
		cs.gridy = 3;
		pnlCS.add( new JLabel( " " ), cs );
		cs.gridx = 0;
		cs.gridy = 4;
		pnlCS.add( CL_AWT.createLabel200M16( CL_Translations.translateByID( 186, CL_Application.m_sLang )), cs);
		// Empty until refreshSmsSondages sets its data and columns.
		m_modSmsSondages = new DefaultTableModel();
		m_tabSmsSondages = new JTable( m_modSmsSondages );
		m_tabSmsSondages.setFont( CL_AWT.getFont( CL_Constants.FONT_ARIAL_PLAIN_14 ));
		m_tabSmsSondages.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		m_tabSmsSondages.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		JScrollPane scrSmsSondage = new JScrollPane( m_tabSmsSondages );
		scrSmsSondage.setPreferredSize( new Dimension( 200, 130 ) );
		cs.gridx = 1;
		cs.gridy = 5;
		cs.gridwidth = 4;
		pnlCS.add( scrSmsSondage, cs );
		
		// The fax tab's grid mirrors the SMS tab row for row.
		JPanel pnlCF = new JPanel();
		pnlCF.setLayout( new GridBagLayout() );
		GridBagConstraints cf = new GridBagConstraints();
		cf.fill = GridBagConstraints.NONE;
		cf.anchor = GridBagConstraints.WEST;
		cf.ipadx = 0;
		cf.ipady = 0;
		cf.gridx = 0;
		cf.gridy = 0;
		pnlCF.add( new JLabel( " " ), cf );
		cf.gridx = 0;
		cf.gridy = 1;
		pnlCF.add( CL_AWT.createLabel200B( CL_Translations.translateByID( 100, CL_Application.m_sLang )), cf );
		cf.gridx = 1;
		cf.gridy = 1;
		pnlCF.add( m_cboFaxIsSent = CL_AWT.createCombo200(), cf );
		m_cboFaxIsSent.addItem("");
		m_cboFaxIsSent.addItem(""+CL_Translations.translateByID(96, CL_Application.m_sLang ));
		m_cboFaxIsSent.addItem(""+CL_Translations.translateByID(97, CL_Application.m_sLang ));
		cf.gridx = 2;
		cf.gridy = 1;
		pnlCF.add( CL_AWT.createLabel200B( CL_Translations.translateByID( 101, CL_Application.m_sLang )), cf );
		JPanel pnlFaxSent = new JPanel();
		pnlFaxSent.setLayout( new GridBagLayout() );
		GridBagConstraints cfs = new GridBagConstraints();
		cfs.fill = GridBagConstraints.NONE;
		cfs.anchor = GridBagConstraints.WEST;
		cfs.ipadx = 0;
		cfs.ipady = 0;
		pnlFaxSent.add( m_cboFaxSent = CL_AWT.createCombo40(), cfs );
		m_cboFaxSent.addItem("<");
		m_cboFaxSent.addItem( "=" );
		m_cboFaxSent.addItem( ">" );
		cfs.ipadx = 1;
		cfs.ipady = 0;
		pnlFaxSent.add( m_txtFaxSendDate = CL_AWT.createFormattedTextField160( "##/##/####" ), cfs );
		cf.gridx = 3;
		cf.gridy = 1;
		pnlCF.add( pnlFaxSent, cf );
		
		cf.gridx = 0;
		cf.gridy = 2;
		pnlCF.add( CL_AWT.createLabel200B( CL_Translations.translateByID( 138, CL_Application.m_sLang )), cf );
		cf.gridx = 1;
		cf.gridy = 2;
		pnlCF.add( m_cboFaxStop = CL_AWT.createCombo200(), cf );
		m_cboFaxStop.addItem("");
		m_cboFaxStop.addItem(""+CL_Translations.translateByID(96, CL_Application.m_sLang ));
		m_cboFaxStop.addItem(""+CL_Translations.translateByID(97, CL_Application.m_sLang ));
		cf.gridx = 2;
		cf.gridy = 2;
		pnlCF.add( CL_AWT.createLabel200B( CL_Translations.translateByID( 161, CL_Application.m_sLang )), cf );
		cf.gridx = 3;
		cf.gridy = 2;
		pnlCF.add( m_cboFaxError = CL_AWT.createCombo200(), cf );
		m_cboFaxError.addItem("");
		m_cboFaxError.addItem(""+CL_Translations.translateByID(96, CL_Application.m_sLang ));
		m_cboFaxError.addItem(""+CL_Translations.translateByID(97, CL_Application.m_sLang ));
		
		cf.gridx = 0;
		cf.gridy = 3;
		pnlCF.add( new JLabel( " " ), cf );
		cf.gridx = 0;
		cf.gridy = 4;
		pnlCF.add( CL_AWT.createLabel200M16( CL_Translations.translateByID( 186, CL_Application.m_sLang )), cf);
		// Empty until refreshFaxSondages sets its data and columns.
		m_modFaxSondages = new DefaultTableModel();
		m_tabFaxSondages = new JTable( m_modFaxSondages );
		m_tabFaxSondages.setFont( CL_AWT.getFont( CL_Constants.FONT_ARIAL_PLAIN_14 ));
		m_tabFaxSondages.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		m_tabFaxSondages.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		JScrollPane scrFaxSondage = new JScrollPane( m_tabFaxSondages );
		scrFaxSondage.setPreferredSize( new Dimension( 200, 130 ) );
		cf.gridx = 1;
		cf.gridy = 5;
		cf.gridwidth = 4;
		pnlCF.add( scrFaxSondage, cf );
		
		// The tabs are added in the order SMS, email, fax, which sets their order on screen; the
		// email and fax titles share the same translated suffix.
		JTabbedPane tabCenter = new JTabbedPane();
		tabCenter.addTab( CL_Translations.translateByID( 2, CL_Application.m_sLang ), pnlCS );
		tabCenter.addTab( CL_Translations.translateByID( 57, CL_Application.m_sLang )+" ("+CL_Translations.translateByID( 160, CL_Application.m_sLang )+")", pnlCE );
		tabCenter.addTab( CL_Translations.translateByID( 159, CL_Application.m_sLang )+" ("+CL_Translations.translateByID( 160, CL_Application.m_sLang )+")", pnlCF );
		
		c.gridx = 0;
		c.gridy = 8;
		// The tabbed pane sits under the last contact row and spans all four columns of the main
		// grid.
		c.gridwidth = 4;
		pnlCenter.add( tabCenter, c );
		
		getContentPane().add( pnlCenter, BorderLayout.CENTER );
		
		JPanel pnlSouth = new JPanel();
		// Each button is created with this frame as its listener, so actionPerformed below handles
		// all three.
		pnlSouth.add( m_btnInitialize = CL_AWT.createButton120( this, CL_Translations.translateByID( 107, CL_Application.m_sLang )));
		pnlSouth.add( m_btnSearch = CL_AWT.createButton120( this, CL_Translations.translateByID( 102, CL_Application.m_sLang )));
		pnlSouth.add( m_btnCancel = CL_AWT.createButton120( this, CL_Translations.translateByID( 83, CL_Application.m_sLang )));
		
		getContentPane().add( pnlSouth, BorderLayout.SOUTH );
		
		// pack() sizes the frame to the preferred sizes of its contents before resizing is
		// switched off, so that size is fixed.
		pack();
		setIconifiable( true );
		setMaximizable( false );
		setResizable( false );
		
		// The frame starts hidden; a caller shows it, and Cancel only hides it again, so entered
		// values stay for the next showing.
		setVisible( false );
	}

	public void actionPerformed( ActionEvent e ) 
	{
		// Resets each criterion to its blank state, including the checkboxes and every word-table
		// tick, but leaves the loaded group list and words in place.
		if( e.getSource() == m_btnInitialize )
		{
			// Index 0 is the empty entry that every group load adds first, so this selects "no
			// group" whichever list is loaded; without a connection the combo is empty.
			if( m_cboGroups.getItemCount() > 0 )
				m_cboGroups.setSelectedIndex( 0 );
			m_txtID.setText( "" );
			m_txtSociety.setText( "" );
			m_txtFirstName.setText( "" );
			m_txtLastName.setText( "" );
			m_txtAddress.setText( "" );
			m_txtCP.setText( "" );
			m_txtTown.setText( "" );
			m_txtPhone.setText( "" );
			m_txtGSM.setText( "" );
			m_txtFax.setText( "" );
			m_txtEmail.setText( "" );
			m_txtOther.setText( "" );
			// Unchecking fires each box's ItemListener, which re-enables the text field that
			// checking had disabled.
			m_chkGsmEmpty.setSelected( false );
			m_chkEmailEmpty.setSelected( false );
			m_chkFaxEmpty.setSelected( false );
			
			m_txtEmailSendDate.setText( "" );
			// Index 0 is the blank entry in each yes/no combo.
			m_cboEmailIsSent.setSelectedIndex( 0 );
			m_cboEmailDeliveryFail.setSelectedIndex( 0 );
			m_cboEmailStop.setSelectedIndex( 0 );
			m_cboEmailDeliveryReceipt.setSelectedIndex( 0 );
			m_cboEmailRead.setSelectedIndex( 0 );
			m_cboEmailNotRead.setSelectedIndex( 0 );
			m_cboEmailError.setSelectedIndex( 0 );
			// For the comparator combos, index 0 is "<", not a blank entry.
			m_cboEmailSent.setSelectedIndex( 0 );
			// Uncheck the checkbox column, keep the words
			for( int i = 0; i < m_tabEmailSondages.getRowCount(); i++ )
				m_tabEmailSondages.setValueAt( Boolean.FALSE, i, 0 );
			
			m_txtSmsSendDate.setText( "" );
			m_cboSmsIsSent.setSelectedIndex( 0 );
			m_cboSmsStop.setSelectedIndex( 0 );
			m_cboSmsError.setSelectedIndex( 0 );
			m_cboSmsSent.setSelectedIndex( 0 );
			for( int i = 0; i < m_tabSmsSondages.getRowCount(); i++ )
				m_tabSmsSondages.setValueAt( Boolean.FALSE, i, 0 );
			
			m_txtFaxSendDate.setText( "" );
			m_cboFaxIsSent.setSelectedIndex( 0 );
			m_cboFaxStop.setSelectedIndex( 0 );
			m_cboFaxError.setSelectedIndex( 0 );
			m_cboFaxSent.setSelectedIndex( 0 );
			for( int i = 0; i < m_tabFaxSondages.getRowCount(); i++ )
				m_tabFaxSondages.setValueAt( Boolean.FALSE, i, 0 );
		}
		else if( e.getSource() == m_btnSearch )
		{
			// controls() checks the ID and every date field before returning, so all invalid fields
			// are marked red in one pass instead of stopping at the first one.
			if( controls() )
			{
				// A new bean is built on each search, so nothing from an earlier search carries
				// over except the arrays reused below.
				CL_BeanData bd = new CL_BeanData();
				// An empty ID field leaves the bean's ID unset; any other text goes to
				// Integer.parseInt, which controls() has already checked.
				if( !m_txtID.getText().equals( "" ) )
					bd.setID( Integer.parseInt( m_txtID.getText() ));
				// The group is passed by name, not by index into m_alGroups; index 0 is the empty
				// entry added ahead of the names, so it gives an empty group name, as an empty combo
				// does.
				if( m_cboGroups.getItemCount() > 0 )
					bd.setGroup( m_cboGroups.getSelectedItem().toString() );
				bd.setSociety( m_txtSociety.getText() );
				bd.setFirstName( m_txtFirstName.getText() );
				bd.setLastName( m_txtLastName.getText() );
				bd.setAddress( m_txtAddress.getText() );
				bd.setPostalCode( m_txtCP.getText() );
				bd.setTown( m_txtTown.getText() );
				bd.setPhone( m_txtPhone.getText() );
				bd.setGsm( m_txtGSM.getText() );
				bd.setFax( m_txtFax.getText() );
				bd.setEmail( m_txtEmail.getText() );
				bd.setOther( m_txtOther.getText() );
	
				// The date goes as displayed text, so an empty date arrives as the blank mask "  /
				// /    ".
				bd.setEmailSendDate( m_txtEmailSendDate.getText() );
				// The comparator travels as an index: for example "=" gives 1 and ">" gives 2.
				bd.setCBOEmailSent( m_cboEmailSent.getSelectedIndex() );
				bd.setCBOEmailIsSent( m_cboEmailIsSent.getSelectedIndex() );
				bd.setCBOEmailDeliveryFail( m_cboEmailDeliveryFail.getSelectedIndex() );
				bd.setCBOEmailStop( m_cboEmailStop.getSelectedIndex() );
				bd.setCBOEmailDeliveryReceipt( m_cboEmailDeliveryReceipt.getSelectedIndex() );
				bd.setCBOEmailRead( m_cboEmailRead.getSelectedIndex() );
				bd.setCBOEmailNotRead( m_cboEmailNotRead.getSelectedIndex() );
				bd.setCBOEmailHasError( m_cboEmailError.getSelectedIndex() );
				// Writes each row's current tick and word back into m_oEmailDatas. The loop runs
				// to the table's row count, which matches the array because both come from the
				// same list in refreshEmailSondages.
				for( int i = 0; i < m_tabEmailSondages.getRowCount(); i++ ) 
				{
					m_oEmailDatas[i][0] = m_tabEmailSondages.getValueAt( i, 0 );
					m_oEmailDatas[i][1] = m_tabEmailSondages.getValueAt( i, 1 );
				}
				// The bean gets the dialog's own array, so it sees the ticks exactly as they stood
				// in the table at this moment.
				bd.setEmailSondages( m_oEmailDatas );

				bd.setSmsSendDate( m_txtSmsSendDate.getText() );
				bd.setCBOSmsSent( m_cboSmsSent.getSelectedIndex() );
				bd.setCBOSmsIsSent( m_cboSmsIsSent.getSelectedIndex() );
				bd.setCBOSmsStop( m_cboSmsStop.getSelectedIndex() );
				bd.setCBOSmsHasError( m_cboSmsError.getSelectedIndex() );
				// Same copy-back as the email loop, for the SMS word ticks.
				for( int i = 0; i < m_tabSmsSondages.getRowCount(); i++ ) 
				{
					m_oSmsDatas[i][0] = m_tabSmsSondages.getValueAt( i, 0 );
					m_oSmsDatas[i][1] = m_tabSmsSondages.getValueAt( i, 1 );
				}
				bd.setSmsSondages( m_oSmsDatas );
				
				bd.setFaxSendDate( m_txtFaxSendDate.getText() );
				bd.setCBOFaxSent( m_cboFaxSent.getSelectedIndex() );
				bd.setCBOFaxIsSent( m_cboFaxIsSent.getSelectedIndex() );
				bd.setCBOFaxStop( m_cboFaxStop.getSelectedIndex() );
				bd.setCBOFaxHasError( m_cboFaxError.getSelectedIndex() );
				// Same copy-back, for the fax word ticks.
				for( int i = 0; i < m_tabFaxSondages.getRowCount(); i++ ) 
				{
					m_oFaxDatas[i][0] = m_tabFaxSondages.getValueAt( i, 0 );
					m_oFaxDatas[i][1] = m_tabFaxSondages.getValueAt( i, 1 );
				}
				bd.setFaxSondages( m_oFaxDatas );
				
				// The empty-field flags are sent together with the (now blank) text of the fields
				// they disabled.
				bd.setEmailEmpty( m_chkEmailEmpty.isSelected() );
				bd.setGsmEmpty( m_chkGsmEmpty.isSelected() );
				bd.setFaxEmpty( m_chkFaxEmpty.isSelected() );

				// The whole filter goes to CL_Datas in a single call; a non-empty result opens the
				// multi dialog, and an empty one shows a message instead.
				ArrayList<CL_BeanData> alMulti = CL_Datas.selectMultiAll( bd );
				if( alMulti.size() > 0 )
				{
					// The list is handed over before the dialog is shown, so it opens with this
					// search's records.
					m_dlgDataMulti.setMulti( alMulti );
					m_dlgDataMulti.setVisible( true );
				}
				else
					CL_OptionPane.showMessageDialog( CL_Application.m_controller, CL_AWT.createLabel( CL_Translations.translateByID( 114, CL_Application.m_sLang )), "FastSmser", JOptionPane.INFORMATION_MESSAGE );
			}
		}
		else if( e.getSource() == m_btnCancel  )
		{
			// Hides and does not dispose, so the same frame and its state are reused when shown
			// again.
			this.setVisible( false );
		}
	}

	/**
	 * Checks the ID field and the three send-date fields; returns false if the ID is not a number
	 * or any holds a date that does not parse, after marking it red (and clearing a date).
	 */
	public boolean controls()
	{
		// Every field is checked even after a failure, so the result collects them all; the
		// backgrounds are reset to white first so red marks from the previous run disappear.
		boolean bOK = true;
		m_txtEmailSendDate.setBackground( Color.WHITE );
		m_txtSmsSendDate.setBackground( Color.WHITE );
		m_txtFaxSendDate.setBackground( Color.WHITE );
		m_txtID.setBackground( Color.WHITE );

		try
		{
			// Non-digit text or a value outside the int range marks the ID field red.
			if( !m_txtID.getText().equals( "" ))
				Integer.parseInt( m_txtID.getText() );
		} catch( NumberFormatException e1 )
		{
			m_txtID.setBackground( Color.RED );
			bOK = false;
		}
		try
		{
			// The blank mask is skipped as no date; any other text must parse with the formatter
			// from CL_Dateformat.getddMMyyyy().
			if( !m_txtEmailSendDate.getText().equals( "  /  /    " ))
				CL_Dateformat.getddMMyyyy().parse( m_txtEmailSendDate.getText() );
		} catch( ParseException e1 )
		{
			m_txtEmailSendDate.setBackground( Color.RED );
			// On failure the field is reset to the blank mask, so the next check passes unless the
			// user enters a new date.
			m_txtEmailSendDate.setText( "  /  /    ");
			bOK = false;
		}
		try
		{
			if( !m_txtSmsSendDate.getText().equals( "  /  /    " ))
				CL_Dateformat.getddMMyyyy().parse( m_txtSmsSendDate.getText() );
		} catch( ParseException e1 )
		{
			m_txtSmsSendDate.setBackground( Color.RED );
			m_txtSmsSendDate.setText( "  /  /    ");
			bOK = false;
		}
		try
		{
			if( !m_txtFaxSendDate.getText().equals( "  /  /    " ))
				CL_Dateformat.getddMMyyyy().parse( m_txtFaxSendDate.getText() );
		} catch( ParseException e1 )
		{
			m_txtFaxSendDate.setBackground( Color.RED );
			m_txtFaxSendDate.setText( "  /  /    ");
			bOK = false;
		}
		
		return bOK;
	}
		
	/**
	 * When connected and the list is not null, this rebuilds the rows with every tick cleared.
	 * Otherwise it keeps the previous array and still resets the model, and a null array gives an
	 * empty table with the three columns.
	 */
	public void refreshEmailSondages()
	{
		if( m_controller.isConnected() )
		{
			ArrayList<String> al = CL_Datas.selectEmailsSondagesWords();
			if( al != null )
			{
				m_oEmailDatas = new Object[al.size()][2];
				for( int i = 0; i < al.size(); i++ )
				{
					m_oEmailDatas[i][0] = Boolean.FALSE;
					m_oEmailDatas[i][1] = al.get(i);
				}
			}
		}
		// setDataVector replaces the table's columns, which drops any renderer, editor and width
		// set before, so the column setup below has to run again after every reload.
		m_modEmailSondages.setDataVector( m_oEmailDatas, m_sColumns );
		TableColumn col0 = m_tabEmailSondages.getColumnModel().getColumn( 0 );
		// The checkbox renderer and a JCheckBox editor together let column 0 show and toggle the
		// Boolean tick.
		col0.setCellRenderer( new MyCheckBoxRenderer() );
		col0.setCellEditor( new DefaultCellEditor( new JCheckBox() ));
		col0.setPreferredWidth(20);
		TableColumn col1 = m_tabEmailSondages.getColumnModel().getColumn( 1 );
		// A disabled text field as the editor means a word cell cannot be typed into.
		JTextField tf = new JTextField();
		tf.setEnabled( false );
		col1.setCellEditor( new DefaultCellEditor(tf));
		col1.setPreferredWidth(115);
		TableColumn col2 = m_tabEmailSondages.getColumnModel().getColumn( 2 );
		// Column 2 shows an "x" button in every row; clicking it starts editing with the editor's
		// own button, which handles the delete.
		col2.setCellRenderer( new myButtonRenderer() );
		col2.setCellEditor( new myEmailButtonEditor() );
		col2.setPreferredWidth(40);
	}

	/**
	 * Same reload and column setup as the email version, using the SMS word list and the SMS
	 * delete editor.
	 */
	public void refreshSmsSondages()
	{
		if( m_controller.isConnected() )
		{
			ArrayList<String> al = CL_Datas.selectSmsSondagesWords();
			if( al != null )
			{
				m_oSmsDatas = new Object[al.size()][2];
				for( int i = 0; i < al.size(); i++ )
				{
					m_oSmsDatas[i][0] = Boolean.FALSE;
					m_oSmsDatas[i][1] = al.get(i);
				}
			}
		}
		m_modSmsSondages.setDataVector( m_oSmsDatas, m_sColumns );
		TableColumn col0 = m_tabSmsSondages.getColumnModel().getColumn( 0 );
		col0.setCellRenderer( new MyCheckBoxRenderer() );
		col0.setCellEditor( new DefaultCellEditor( new JCheckBox() ));
		col0.setPreferredWidth(20);
		TableColumn col1 = m_tabSmsSondages.getColumnModel().getColumn( 1 );
		JTextField tf = new JTextField();
		tf.setEnabled( false );
		col1.setCellEditor( new DefaultCellEditor(tf));
		col1.setPreferredWidth(115);
		TableColumn col2 = m_tabSmsSondages.getColumnModel().getColumn( 2 );
		col2.setCellRenderer( new myButtonRenderer() );
		col2.setCellEditor( new mySmsButtonEditor() );
		col2.setPreferredWidth(40);
	}

	/**
	 * Same reload and column setup again, for the fax word list and the fax delete editor.
	 */
	public void refreshFaxSondages()
	{
		if( m_controller.isConnected() )
		{
			ArrayList<String> al = CL_Datas.selectFaxSondagesWords();
			if( al != null )
			{
				m_oFaxDatas = new Object[al.size()][2];
				for( int i = 0; i < al.size(); i++ )
				{
					m_oFaxDatas[i][0] = Boolean.FALSE;
					m_oFaxDatas[i][1] = al.get(i);
				}
			}
		}
		m_modFaxSondages.setDataVector( m_oFaxDatas, m_sColumns );
		TableColumn col0 = m_tabFaxSondages.getColumnModel().getColumn( 0 );
		col0.setCellRenderer( new MyCheckBoxRenderer() );
		col0.setCellEditor( new DefaultCellEditor( new JCheckBox() ));
		col0.setPreferredWidth(20);
		TableColumn col1 = m_tabFaxSondages.getColumnModel().getColumn( 1 );
		JTextField tf = new JTextField();
		tf.setEnabled( false );
		col1.setCellEditor( new DefaultCellEditor(tf));
		col1.setPreferredWidth(115);
		TableColumn col2 = m_tabFaxSondages.getColumnModel().getColumn( 2 );
		col2.setCellRenderer( new myButtonRenderer() );
		col2.setCellEditor( new myFaxButtonEditor() );
		col2.setPreferredWidth(40);
	}

	/**
	 * Column 0 must hold a Boolean or null: null paints unchecked, and any other type fails the
	 * cast.
	 */
	public class MyCheckBoxRenderer extends JCheckBox implements TableCellRenderer
	{
		private static final long serialVersionUID = 8618176883417046299L;

		@Override
		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {
			// A single checkbox instance paints every cell, so its state has to be set on each
			// call.
			setSelected( ( value != null && ((Boolean)value).booleanValue()) );
			return this;
		}
	}

	/**
	 * Delete editor for the email word table. It always returns the same button and acts on the
	 * table's selected row, not on the row argument it is given.
	 */
	public class myEmailButtonEditor extends AbstractCellEditor implements TableCellEditor
	{
		private static final long serialVersionUID = 5810009028124530524L;
		private JButton button = null;

		public myEmailButtonEditor()
		{
			this.button = new JButton();
			this.button.setText( "x" );
			this.button.setFont( CL_AWT.getFont( CL_Constants.FONT_ARIAL_PLAIN_8 ));
			this.button.setBorderPainted(false);
			this.button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Does nothing unless a row is selected; single selection makes getSelectedRow
					// that row.
					if( m_tabEmailSondages.getSelectedRowCount() > 0 )
					{
						// The dialog uses YES_NO_OPTION but the result is compared with OK_OPTION;
						// in Swing both equal 0, so a Yes answer passes.
						if( CL_OptionPane.showConfirmDialog( 
								m_controller, 
								CL_AWT.createLabel(CL_Translations.translateByID( 94, CL_Application.m_sLang )+" ("+m_tabEmailSondages.getModel().getValueAt(m_tabEmailSondages.getSelectedRow(), 1).toString()+")" ),
								"FastSmser",
								JOptionPane.YES_NO_OPTION 
							) == JOptionPane.OK_OPTION )
						{
							// The word is deleted by its text, read from column 1 of the selected
							// row.
							CL_Datas.updateEmailSondagesDeleteWord( 
								m_tabEmailSondages.getModel().getValueAt(m_tabEmailSondages.getSelectedRow(), 1).toString()
							);
							// Reloading rebuilds the rows and columns, which also clears every
							// tick in this table.
							refreshEmailSondages();
						}
					}
				}
			} );
		}
		public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column ) 
		{
			return this.button;
		}
		public Object getCellEditorValue() 
		{
			// The table stores this false into column 2 when editing stops; myButtonRenderer
			// ignores the value, so it has no visible effect.
			return false;
		}
	}

	/**
	 * SMS counterpart of the email delete editor: it confirms, deletes the selected word through
	 * updateSmsSondagesDeleteWord and reloads the SMS table.
	 */
	public class mySmsButtonEditor extends AbstractCellEditor implements TableCellEditor
	{
		private static final long serialVersionUID = 5810009028124530524L;
		private JButton button = null;
		
		public mySmsButtonEditor()
		{
			this.button = new JButton();
			this.button.setText( "x" );
			this.button.setFont( CL_AWT.getFont( CL_Constants.FONT_ARIAL_PLAIN_8 ));
			this.button.setBorderPainted(false);
			this.button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// No row selected means the click is ignored.
					if( m_tabSmsSondages.getSelectedRowCount() > 0 )
					{
						if( CL_OptionPane.showConfirmDialog( 
								m_controller, 
								CL_AWT.createLabel(CL_Translations.translateByID( 94, CL_Application.m_sLang )+" ("+m_tabSmsSondages.getModel().getValueAt(m_tabSmsSondages.getSelectedRow(), 1).toString()+")" ),
								"FastSmser",
								JOptionPane.YES_NO_OPTION 
							) == JOptionPane.OK_OPTION )
						{
							CL_Datas.updateSmsSondagesDeleteWord( 
								m_tabSmsSondages.getModel().getValueAt(m_tabSmsSondages.getSelectedRow(), 1).toString()
							);
							refreshSmsSondages();
						}
					}
				}
			} );
		}
		public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column ) 
		{
			return this.button;
		}
		public Object getCellEditorValue() 
		{
			// As with the email editor, this value only lands in the button column, which the
			// renderer never reads.
			return false;
		}
	}

	/**
	 * Fax counterpart of the email delete editor; it works on m_tabFaxSondages and reloads it with
	 * refreshFaxSondages after a confirmed delete.
	 */
	public class myFaxButtonEditor extends AbstractCellEditor implements TableCellEditor
	{
		private static final long serialVersionUID = 5810009028124530524L;
		private JButton button = null;
		
		public myFaxButtonEditor()
		{
			this.button = new JButton();
			this.button.setText( "x" );
			this.button.setFont( CL_AWT.getFont( CL_Constants.FONT_ARIAL_PLAIN_8 ));
			this.button.setBorderPainted(false);
			this.button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// A row has to be selected for the confirmation to appear.
					if( m_tabFaxSondages.getSelectedRowCount() > 0 )
					{
						if( CL_OptionPane.showConfirmDialog( 
								m_controller, 
								CL_AWT.createLabel(CL_Translations.translateByID( 94, CL_Application.m_sLang )+" ("+m_tabFaxSondages.getModel().getValueAt(m_tabFaxSondages.getSelectedRow(), 1).toString()+")" ),
								"FastSmser",
								JOptionPane.YES_NO_OPTION 
							) == JOptionPane.OK_OPTION )
						{
							CL_Datas.updateFaxSondagesDeleteWord( 
								m_tabFaxSondages.getModel().getValueAt(m_tabFaxSondages.getSelectedRow(), 1).toString()
							);
							refreshFaxSondages();
						}
					}
				}
			} );
		}
		public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column ) 
		{
			return this.button;
		}
		public Object getCellEditorValue() 
		{
			return false;
		}
	}

	/**
	 * Paints the same "x" button in every row of column 2 and ignores the cell value, so whatever
	 * the editors store there never shows.
	 */
	public class myButtonRenderer extends JButton implements TableCellRenderer
	{
		private static final long serialVersionUID = 587683008967698419L;
		
		public myButtonRenderer()
		{
			this.setText( "x" );
			this.setFont( CL_AWT.getFont( CL_Constants.FONT_ARIAL_PLAIN_8 ));
		}
		
		@Override
		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) 
		{
			return this;
		}
	}
	
	/**
	 * Reloads the three word tables and then the group combo. The combo is always refilled with
	 * the simple list, and without a connection it is left empty after removeAllItems.
	 */
	public void refresh()
	{
		refreshEmailSondages();
		refreshSmsSondages();
		refreshFaxSondages();
		
		// The combo is emptied before the connection check, so a disconnected refresh leaves no
		// entries, not even the blank one.
		m_cboGroups.removeAllItems();
		if( m_controller.isConnected() ) 
		{
			m_alGroups = CL_Groups.selectAllSimple();
			m_cboGroups.addItem( "" );
			for( int i = 0; i < m_alGroups.size(); i++ )
				m_cboGroups.addItem( m_alGroups.get(i).getName() );
		}
	}
}
