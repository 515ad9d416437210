/*
 * A modal dialog that shows a list of data records one at a time and lets the user edit, save,
 * delete, hand the list to the dialog returned by getObranixDlg(), or export it to a folder.
 * setMulti must run before the dialog is shown: it stores the list and resets the index m_MultiID,
 * and displayMulti copies the record at that index into the fields. actionPerformed handles each
 * button; Save and Delete write to the store through CL_Datas and keep the in-memory list in step.
 * Export copies the application's XML files into the chosen folder, then an inner thread appends
 * the records, their groups and the group links to those copies.
 */
package Datas;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Groups;
import Application.Model.CL_GroupsByGroups;
import Application.Model.CL_Translations;
import Application.View.CL_StatusBar;

import Bean.CL_BeanData;
import Bean.CL_BeanGroup;
import Bean.CL_BeanGroupByGroup;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_File;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_Validate;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.Document;

/** Classe CL_DataMultiDialog
 * 
 * Description/Usage :
 * 
 * Dialog for modifying GSM from list
 */
public class CL_DataMultiDialog extends JDialog implements CL_Constants, ActionListener
{
	private static final long serialVersionUID = 1741001451398462872L;
	/**
	 * Owner of the dialog, used to position it, to reach the search dialog and the getObranixDlg()
	 * dialog, and to turn work menus off and on during export.
	 */
	private CL_Controller 	m_controller	= null;
	/**
	 * Same object as this, kept so message dialogs can use it as parent, including from the inner
	 * export thread.
	 */
	private CL_DataMultiDialog m_this		= null;
	//BUTTONS
	private JButton m_btnSave		= null;
	private JButton m_btnDelete		= null;
	private JButton m_btnCancel		= null;
	private JButton m_btnPrevious	= null;
	private JButton m_btnNext		= null;
	private JButton m_btnObranix		= null;	
	private JButton m_btnExport		= null;	
	//VARIABLES
	private int					m_MultiID	= 0;
	/**
	 * Holds the list passed to setMulti, not a copy, so Delete removes entries from the caller's
	 * list too.
	 */
	private ArrayList<CL_BeanData>	m_alMulti	= null;	
	//TEXT FIELDS
	private JTextField m_txtGroup		= null;
	private JTextField m_txtID			= null;
	private JTextField m_txtSociety		= null;
	private JTextField m_txtFirstName	= null;
	private JTextField m_txtLastName	= null;
	private JTextField m_txtAddress		= null;
	private JTextField m_txtPostalCode	= null;
	private JTextField m_txtTown		= null;
	private JTextField m_txtPhone		= null;
	private JTextField m_txtGSM			= null;
	private JTextField m_txtFax			= null;
	private JTextField m_txtEmail		= null;
	private JTextField m_txtOther		= null;
	//COMBO BOXES
	private JComboBox<String> m_cboSmsIsSent	= null;
	/**
	 * Disabled, so the send date can't be typed, but Save still passes its text back unchanged.
	 */
	private JTextField m_txtSendDate			= null;
	private JComboBox<String> m_cboSmsStop		= null;
	private JComboBox<String> m_cboSmsHasError	= null;
	
	/**
	 * Constructor
	 * Creates GUI
	 * @param _controller CL_Controller : main component in action
	 */
	public CL_DataMultiDialog(CL_Controller _controller)
	{				
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		// The count reads 0 until setMulti sets the real title.
		setTitle(CL_Translations.titleByID(64, CL_Application.m_sLang) + " : 1/0");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		setModal(true);
		m_controller = _controller;
		m_this = this;
		//CREATION DES ZONES
		JPanel pnlCenter = new JPanel();
		// 19 rows of 2 columns: 13 field rows, a blank row, a header row and 4 SMS rows, so adding
		// a field needs a larger row count.
		pnlCenter.setLayout(new GridLayout(19,2,3,3));
		pnlCenter.add(CL_AWT.createLabel300B(CL_Translations.translateByID(99, CL_Application.m_sLang)));
		pnlCenter.add(m_txtID=CL_AWT.createTextField300(""));
		// Disabled because Save and Delete parse this text as the record's int ID, so it must keep
		// the value displayMulti wrote.
		m_txtID.setEnabled(false);
		pnlCenter.add(CL_AWT.createLabel300B(CL_Translations.translateByID(75, CL_Application.m_sLang)));
		pnlCenter.add(m_txtGroup=CL_AWT.createTextField300(""));
		// The group can't be edited here; Save sends the shown value back and replaceData leaves
		// it unchanged.
		m_txtGroup.setEnabled(false);
		pnlCenter.add(CL_AWT.createLabel300B(CL_Translations.translateByID(36, CL_Application.m_sLang)));
		pnlCenter.add(m_txtSociety=CL_AWT.createTextField300(""));
		pnlCenter.add(CL_AWT.createLabel300B(CL_Translations.translateByID(38, CL_Application.m_sLang)));
		pnlCenter.add(m_txtFirstName=CL_AWT.createTextField300(""));
		pnlCenter.add(CL_AWT.createLabel300B(CL_Translations.translateByID(37, CL_Application.m_sLang)));
		pnlCenter.add(m_txtLastName=CL_AWT.createTextField300(""));
		pnlCenter.add(CL_AWT.createLabel300B(CL_Translations.translateByID(39, CL_Application.m_sLang)));
		pnlCenter.add(m_txtAddress=CL_AWT.createTextField300(""));
		pnlCenter.add(CL_AWT.createLabel300B(CL_Translations.translateByID(40, CL_Application.m_sLang)));
		pnlCenter.add(m_txtPostalCode=CL_AWT.createTextField300(""));
		pnlCenter.add(CL_AWT.createLabel300B(CL_Translations.translateByID(41, CL_Application.m_sLang)));
		pnlCenter.add(m_txtTown=CL_AWT.createTextField300(""));
		pnlCenter.add(CL_AWT.createLabel300B(CL_Translations.translateByID(43, CL_Application.m_sLang)));
		pnlCenter.add(m_txtPhone=CL_AWT.createTextField300(""));
		pnlCenter.add(CL_AWT.createLabel300B(CL_Translations.translateByID(42, CL_Application.m_sLang)));
		pnlCenter.add(m_txtGSM=CL_AWT.createTextField300(""));
		// Orange marks the required number; controls turns it red when it is invalid and back to
		// orange on the next check.
		m_txtGSM.setBackground(Color.ORANGE);
		pnlCenter.add(CL_AWT.createLabel300B(CL_Translations.translateByID(44, CL_Application.m_sLang)));
		pnlCenter.add(m_txtFax=CL_AWT.createTextField300(""));
		pnlCenter.add(CL_AWT.createLabel300B(CL_Translations.translateByID(34, CL_Application.m_sLang)));
		pnlCenter.add(m_txtEmail=CL_AWT.createTextField300(""));
		pnlCenter.add(CL_AWT.createLabel300B(CL_Translations.translateByID(45, CL_Application.m_sLang)));
		pnlCenter.add(m_txtOther=CL_AWT.createTextField300(""));
		pnlCenter.add(new JLabel(" "));
		pnlCenter.add(new JLabel(" "));
		pnlCenter.add(CL_AWT.createLabel300M18(CL_Translations.translateByID(2, CL_Application.m_sLang)));
		pnlCenter.add(new JLabel(" "));
		pnlCenter.add(CL_AWT.createLabel300(CL_Translations.translateByID(100, CL_Application.m_sLang)));
		pnlCenter.add(m_cboSmsIsSent = new JComboBox<String>());
		// Added first so it sits at index 0, the index read as true.
		m_cboSmsIsSent.addItem(""+CL_Translations.translateByID(96, CL_Application.m_sLang));
		m_cboSmsIsSent.addItem(""+CL_Translations.translateByID(97, CL_Application.m_sLang));
		pnlCenter.add(CL_AWT.createLabel300(CL_Translations.translateByID(101, CL_Application.m_sLang)));
		pnlCenter.add(m_txtSendDate=CL_AWT.createTextField300(""));
		m_txtSendDate.setEnabled(false);
		pnlCenter.add(CL_AWT.createLabel300(CL_Translations.translateByID(138, CL_Application.m_sLang)));
		pnlCenter.add(m_cboSmsStop = new JComboBox<String>());
		m_cboSmsStop.addItem(""+CL_Translations.translateByID(96, CL_Application.m_sLang));
		m_cboSmsStop.addItem(""+CL_Translations.translateByID(97, CL_Application.m_sLang));
		pnlCenter.add(CL_AWT.createLabel300(CL_Translations.translateByID(133, CL_Application.m_sLang)));
		pnlCenter.add(m_cboSmsHasError = new JComboBox<String>());
		m_cboSmsHasError.addItem(""+CL_Translations.translateByID(96, CL_Application.m_sLang));
		m_cboSmsHasError.addItem(""+CL_Translations.translateByID(97, CL_Application.m_sLang));
		//AJOUTS DANS LE DIALOG
		getContentPane().add(pnlCenter,"Center");
		JPanel pnlSouth = new JPanel();
		// actionPerformed tells buttons apart by identity, so these fields must keep the same
		// instances that are added to the panel.
		pnlSouth.add(m_btnPrevious	= CL_AWT.createButton50(this,"<<"));
		pnlSouth.add(m_btnObranix	= CL_AWT.createButton120(this,CL_Translations.translateByID(19, CL_Application.m_sLang)));
		pnlSouth.add(m_btnExport	= CL_AWT.createButton120(this,CL_Translations.translateByID(139, CL_Application.m_sLang)));
		pnlSouth.add(m_btnSave		= CL_AWT.createButton120(this,CL_Translations.translateByID(58, CL_Application.m_sLang)));
		pnlSouth.add(m_btnDelete	= CL_AWT.createButton120(this,CL_Translations.translateByID(71, CL_Application.m_sLang)));
		pnlSouth.add(m_btnCancel	= CL_AWT.createButton120(this,CL_Translations.translateByID(83, CL_Application.m_sLang)));
		pnlSouth.add(m_btnNext		= CL_AWT.createButton50(this,">>"));		
		getContentPane().add(pnlSouth,"South");
		//PARAMETRES
		pack();
		setResizable(false);
		setLocationRelativeTo(m_controller);
		// Stays hidden until a caller shows it; as the dialog is modal, showing it blocks the
		// caller until it is hidden again.
		setVisible(false);
	}

	/**
	 * Sets and display list
	 * @param _alMulti ArrayList<CL_BeanData> : list of datas to display
	 */
	public void setMulti(ArrayList<CL_BeanData> _alMulti)
	{
		m_alMulti = _alMulti;
		setTitle(CL_Translations.titleByID(64, CL_Application.m_sLang) + " : 1/" + m_alMulti.size());
		m_MultiID = 0;
		// With a single record the navigation buttons are hidden, not just disabled.
		if (m_alMulti.size() == 1)
		{
			m_btnPrevious.setVisible(false);
			m_btnNext.setVisible(false);
		}
		else
		{
			m_btnPrevious.setVisible(true);
			m_btnNext.setVisible(true);
			// Example with 3 records: the index is 0, 0 != 2, so Next is enabled.
			m_btnNext.setEnabled(m_MultiID != m_alMulti.size()-1);
			// The index was just reset to 0, so Previous always starts disabled here; Next
			// re-enables it.
			if (m_MultiID == 0)
					m_btnPrevious.setEnabled(false);
		}
		displayMulti();
	}
	
	/**
	 * Controls GSM and email
	 * @return boolean true : correct fields
	 */
	public boolean controls()
	{
		boolean ok = true;
		//CONTROLE DU NUMERO
		m_txtGSM.setBackground(Color.ORANGE);
		m_txtEmail.setBackground(Color.WHITE);
		// An empty number always fails, while an empty email is accepted below.
		if (m_txtGSM.getText().equals(""))
		{
			ok = false;
			m_txtGSM.setBackground(Color.RED);
		}
		else
		{
			try
			{
				// The number is checked as GSM() saves it, without separators such as spaces or
				// dots. Only digits with an optional '+' fit a long; more than 19 digits fail.
				Long.parseLong(GSM(m_txtGSM.getText()));
			}
			catch (Exception e)
			{
				ok = false;
				m_txtGSM.setBackground(Color.RED);
			}
		}
		//CONTROL OF EMAIL
		if (!m_txtEmail.getText().equals(""))
			if (!CL_Validate.isEmailValid(m_txtEmail.getText()))
			{
				ok = false;
				m_txtEmail.setBackground(Color.RED);
			}
		return ok;
	}
	
	/**
	 * Interface method for buttons activation
	 * @param e ActionEvent : source of action
	 */
	public void actionPerformed(ActionEvent e)
	{
		//SAVE BUTTON
		if(e.getSource() == m_btnSave)
		{
			// Nothing is written unless the GSM, without its separators, is a string that
			// Long.parseLong accepts and the email is empty or valid. Invalid fields are shown in red.
			if (controls())
			{
				//UPDATE RECORD IN DATABASE
				CL_Datas.updateRecordByID(new CL_BeanData(Integer.parseInt(m_txtID.getText()),
														  m_txtGroup.getText(),
														  m_txtSociety.getText(),
														  m_txtFirstName.getText(),
														  m_txtLastName.getText(),
														  m_txtAddress.getText(),
														  m_txtPostalCode.getText(),
														  m_txtTown.getText(),
														  m_txtPhone.getText(),
														  GSM(m_txtGSM.getText()),
														  m_txtFax.getText(),
														  m_txtEmail.getText(),
														  m_txtOther.getText(),
														  m_cboSmsIsSent.getSelectedIndex()==0,
														  m_txtSendDate.getText(),
														  m_cboSmsStop.getSelectedIndex()==0,
														  m_cboSmsHasError.getSelectedIndex()==0));
				// This keeps the in-memory bean in step with the saved record, so navigating back
				// shows the new values. It stores the GSM stripped as sent to updateRecordByID.
				replaceData();
				//VALIDATION
				CL_OptionPane.showMessageDialog(m_this,
										  CL_AWT.createLabel(CL_Translations.translateByID(66, CL_Application.m_sLang)),
										  "FastSmser",
									      JOptionPane.INFORMATION_MESSAGE);
			}
		}
		//DELETE BUTTON
		else if(e.getSource() == m_btnDelete)
		{
			// Deletes the stored record with the shown ID, then removes the current entry from the
			// list, so the index now points at the following record, if any.
			CL_Datas.deleteRecordByID(Integer.parseInt(m_txtID.getText()));
			m_alMulti.remove(m_alMulti.get(m_MultiID));
			//VALIDATION
			CL_OptionPane.showMessageDialog(m_this,
										  CL_AWT.createLabel(CL_Translations.translateByID(65, CL_Application.m_sLang)),
										  "FastSmser",
									      JOptionPane.INFORMATION_MESSAGE);
			// When nothing is left, the dialog closes.
			if (m_alMulti.size() == 0)
				setVisible(false);
			else
			{
				if (m_alMulti.size() == 1)
				{
					m_btnPrevious.setVisible(false);
					m_btnNext.setVisible(false);
					// With one record left, it can only be at index 0.
					m_MultiID = 0;
					displayMulti();
				}
				else
				{
					m_btnPrevious.setVisible(true);
					m_btnNext.setVisible(true);
					// Example: deleting index 2 of 3 leaves 2 records, 2 >= 1, so the index moves
					// to 1 and Next is disabled. Deleting index 0 of 3 keeps index 0 and shows the
					// former second record.
					if (m_MultiID >= m_alMulti.size()-1)
						{
							m_btnNext.setEnabled(false);
							m_MultiID = m_alMulti.size()-1;
						}
					if (m_MultiID == 0)
							m_btnPrevious.setEnabled(false);
					displayMulti();
				}
			}
			
		}
		//CANCEL BUTTON
		else if(e.getSource() == m_btnCancel)
			setVisible(false);
		//NEXT BUTTON
		else if(e.getSource() == m_btnNext)
		{
			// Next is enabled only while the index is below size-1, so the increment stays in
			// range; with 3 records, 0 to 1 keeps Next on, and 1 to 2 turns it off.
			m_MultiID += 1;
			m_btnPrevious.setEnabled(true);
			if (m_MultiID == m_alMulti.size()-1)
				m_btnNext.setEnabled(false);
			displayMulti();
		}
		//PREVIOUS BUTTON
		else if(e.getSource() == m_btnPrevious)
		{
			// Mirrors Next: Previous is enabled only while the index is above 0.
			m_MultiID -= 1;
			m_btnNext.setEnabled(true);
			if (m_MultiID == 0)
				m_btnPrevious.setEnabled(false);
			displayMulti();
		}
		//OBRANIX BUTTON
		else if(e.getSource() == m_btnObranix)
		{
			// Passes the same list, not a copy, then hides this dialog and the search dialog
			// before showing the other one.
			m_controller.getObranixDlg().setDatas(m_alMulti);
			CL_OptionPane.showMessageDialog(m_this,
										  CL_AWT.createLabel(CL_Translations.translateByID(63, CL_Application.m_sLang)),
										  "FastSmser",
									      JOptionPane.INFORMATION_MESSAGE);
			setVisible(false);
			m_controller.getSearchDlg().setVisible(false);
			m_controller.getObranixDlg().setVisible(true);
		}
		//EXPORT BUTTON
		else if(e.getSource() == m_btnExport)
		{
			// Asks for a target folder; a null result means the user cancelled, and nothing
			// happens.
			File file = CL_OptionOpenPane.showOpenDialogDirectory(m_controller,
																new JFileChooser(),
																CL_Translations.translateByID(141, CL_Application.m_sLang),
																CL_Translations.translateByID(139, CL_Application.m_sLang),
																null);
			if(file != null)
			{
				File fFlag;
				// A FAST_DB.HERE file already in the folder is taken to mean it holds a database,
				// and the export is refused with an error message.
				fFlag = new File(file.getPath() + "/FAST_DB.HERE");
				if(!fFlag.exists())
				{
					// Creates the folder when missing, because the copies below need it to exist.
					if(!file.exists()) file.mkdirs();
					// The application's current XML files are copied as the starting content; the
					// thread then adds the exported records and groups to these copies.
					CL_File.copy(new File(CL_Path.getDefault() + "XML/FAST_DB.HERE"), new File(file.getPath() + "/FAST_DB.HERE"));
					CL_File.copy(new File(CL_Path.getDefault() + "XML/DATAS.XML"), new File(file.getPath() + "/DATAS.XML"));
					CL_File.copy(new File(CL_Path.getDefault() + "XML/GROUPS.XML"), new File(file.getPath() + "/GROUPS.XML"));
					CL_File.copy(new File(CL_Path.getDefault() + "XML/GROUPSBYGROUPS.XML"), new File(file.getPath() + "/GROUPSBYGROUPS.XML"));
					// The export runs off the event thread. It receives a copy of the list, so
					// deleting entries while it runs does not change what gets exported.
					new thread(file, new ArrayList<CL_BeanData>(m_alMulti)).start();
				}
				else
				{
					CL_OptionPane.showMessageDialog(m_this,
							CL_AWT.createLabel(CL_Translations.translateByID(11, CL_Application.m_sLang)),
							"FastSmser",
							JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}
	
	/**
	 * Test if group name (String) already exists in ArrayList
	 * @param _al ArrayList<CL_BeanData> : ArrayList of datas
	 * @param _s String : name to found
	 * @return boolean  true : already exists
	 */
	private static boolean existGroupInDatas(ArrayList<CL_BeanData> _al, String _s)
	{
		// An empty group name counts as found, so groups with an empty name are always exported.
		if (_s.equals("")) return true;
		int i=0;
		// Linear scan with an exact, case-sensitive name match against each record's group.
		while (i < _al.size())
		{
			if (_al.get(i).getGroup().equals(_s))
				return true;
			i += 1;
		}
		return false;
	} 
	
	/**
	 * Test if group ID (int) already exists in ArrayList
	 * @param _al ArrayList<CL_BeanGroup> : ArrayList of groups
	 * @param _iGroupID int : groupID to found
	 * @return boolean  true : already exists
	 */
	private static boolean existGroupIDInGroups(ArrayList<CL_BeanGroup> _al, int _iGroupID)
	{
		// Linear scan matching the group's int ID.
		int i=0;
		while (i < _al.size())
		{
			if (_al.get(i).getID() == _iGroupID)
				return true;
			i += 1;
		}
		return false;
	} 
	
	/**
	 * Display data
	 */
	private void displayMulti()
	{
		// With an empty list, the fields keep whatever they showed before.
		if (m_alMulti.size() > 0)
		{
			// Clears any red left by a failed check on the previous record.
			m_txtGSM.setBackground(Color.ORANGE);
			m_txtID.setText(m_alMulti.get(m_MultiID).getID()+ "");
			m_txtGroup.setText(m_alMulti.get(m_MultiID).getGroup());
			m_txtSociety.setText(m_alMulti.get(m_MultiID).getSociety());
			m_txtFirstName.setText(m_alMulti.get(m_MultiID).getFirstName());
			m_txtLastName.setText(m_alMulti.get(m_MultiID).getLastName());
			m_txtAddress.setText(m_alMulti.get(m_MultiID).getAddress());
			m_txtPostalCode.setText(m_alMulti.get(m_MultiID).getPostalCode());
			m_txtTown.setText(m_alMulti.get(m_MultiID).getTown());
			m_txtPhone.setText(m_alMulti.get(m_MultiID).getPhone());
			m_txtGSM.setText(m_alMulti.get(m_MultiID).getGsm());
			m_txtFax.setText(m_alMulti.get(m_MultiID).getFax());
			m_txtEmail.setText(m_alMulti.get(m_MultiID).getEmail());
			m_txtOther.setText(m_alMulti.get(m_MultiID).getOther());
			m_txtSendDate.setText(m_alMulti.get(m_MultiID).getSmsSendDate());
			// True selects index 0 and false selects index 1, the reverse of the mapping Save
			// reads back.
			if(m_alMulti.get(m_MultiID).getSmsIsSent())
				m_cboSmsIsSent.setSelectedIndex(0);
			else
				m_cboSmsIsSent.setSelectedIndex(1);
			if(m_alMulti.get(m_MultiID).getSmsStop())
				m_cboSmsStop.setSelectedIndex(0);
			else
				m_cboSmsStop.setSelectedIndex(1);
			if(m_alMulti.get(m_MultiID).getSmsHasError())
				m_cboSmsHasError.setSelectedIndex(0);
			else
				m_cboSmsHasError.setSelectedIndex(1);
				
			// Example: index 0 of 4 gives "1/4".
			setTitle(CL_Translations.titleByID(64, CL_Application.m_sLang) + " : " + (m_MultiID+1) + "/" + m_alMulti.size());
		}
	}
	
	/**
	 * Replace data in the current BeanData object of the list
	 */
	private void replaceData()
	{
		// ID, group and send date are not copied back; they are disabled fields that Save passes
		// unchanged.
		m_alMulti.get(m_MultiID).setSociety(m_txtSociety.getText());
		m_alMulti.get(m_MultiID).setFirstName(m_txtFirstName.getText());
		m_alMulti.get(m_MultiID).setLastName(m_txtLastName.getText());
		m_alMulti.get(m_MultiID).setAddress(m_txtAddress.getText());
		m_alMulti.get(m_MultiID).setPostalCode(m_txtPostalCode.getText());
		m_alMulti.get(m_MultiID).setTown(m_txtTown.getText());
		m_alMulti.get(m_MultiID).setPhone(m_txtPhone.getText());
		// Stores the number stripped of separators, as it was saved, so the shown text changes
		// when this record is displayed again.
		m_alMulti.get(m_MultiID).setGsm(GSM(m_txtGSM.getText()));
		m_alMulti.get(m_MultiID).setFax(m_txtFax.getText());
		m_alMulti.get(m_MultiID).setEmail(m_txtEmail.getText());
		m_alMulti.get(m_MultiID).setOther(m_txtOther.getText());
		m_alMulti.get(m_MultiID).setSmsIsSent(m_cboSmsIsSent.getSelectedIndex()==0);
		m_alMulti.get(m_MultiID).setSmsStop(m_cboSmsStop.getSelectedIndex()==0);
		m_alMulti.get(m_MultiID).setSmsHasError(m_cboSmsHasError.getSelectedIndex()==0);
	}
	
	/** Class thread
	 * 
	 * Description/Usage :
	 * 
	 * Export datas by thread
	 */
	class thread extends Thread
	{
		/**
		 * Target folder that already holds the copied XML files.
		 */
		private File fFile = null;
		/**
		 * Private copy of the list made by the Export button.
		 */
		private ArrayList<CL_BeanData> alMulti = null;
		
		/**
		 * Constructor
		 * @param _fFile File : possible new directory for datas
		 * @param _alMulti ArrayList<CL_BeanData> : multi ArrayList to export
		 */
		public thread(File _fFile, ArrayList<CL_BeanData> _alMulti)
		{
			fFile = _fFile;
			alMulti = _alMulti;
		}
		
		/**
		 * Thread body : exports datas with their groups
		 */
		public void run()
		{
			// Export and the work menus stay off while the thread runs and are turned back on near
			// the end of run.
			m_btnExport.setEnabled(false);
			m_controller.setWorkMenus(false);
			// Each group whose name is used by at least one exported record is appended to the
			// target GROUPS.XML and remembered for the link pass below.
			ArrayList<CL_BeanGroup> alGroups = CL_Groups.selectAllForImport();
			ArrayList<CL_BeanGroup> alGroupsImported = new ArrayList<CL_BeanGroup>();
			for (int i=0;i < alGroups.size();i++)
			{
				if(existGroupInDatas(alMulti, alGroups.get(i).getName()))
				{
					CL_Groups.addRecord(alGroups.get(i), fFile.getPath()+"/GROUPS.XML");
					alGroupsImported.add(alGroups.get(i));
				}
			}

			// Progress restarts at 0; the maximum is one step per record plus one for the link
			// pass. Example: 4 records give a maximum of 5, reaching 4 after the loop and 5 after
			// the links.
			CL_StatusBar.m_iCurrent = 0;
			CL_StatusBar.updateProgress();
			CL_StatusBar.m_iCurrent = 0;
			CL_StatusBar.updateProgress();
			CL_StatusBar.m_iMax = alMulti.size() + 1;
			Document doc = null;
			try
			{
				// Loads the copied DATAS.XML once, appends every record to the in-memory document,
				// and writes the file back once at the end.
				doc = CL_Datas.GetDoc(fFile.getPath()+"/DATAS.XML");
				for(int i=0; i<alMulti.size(); i++)
				{
					CL_Datas.exportRecords(alMulti.get(i), doc);
					CL_StatusBar.m_iCurrent += 1;
					CL_StatusBar.updateProgress();
					// Gives other threads a chance to run between records, such as those drawing
					// the progress.
					Thread.yield();
				}
				CL_Datas.transformXml(doc, fFile.getPath()+"/DATAS.XML");
			} 
			catch (Exception e)
			{
				// A failure in the record step is reported, and the thread goes on to the link
				// pass and still re-enables the button and menus.
				CL_OptionPane.showMessageDialog(	m_controller,
												e.getMessage(),
												"FastSmser",
												JOptionPane.ERROR_MESSAGE);										
			}

			// Copies each link whose getGroupID() is an exported group, and adds the group looked
			// up by the link's getID() value if no group with that name is in the target file yet.
			ArrayList<CL_BeanGroupByGroup> alGByG = CL_GroupsByGroups.selectAll();
			for (int i=0;i < alGByG.size();i++)
				if(existGroupIDInGroups(alGroupsImported, alGByG.get(i).getGroupID()))
				{
					CL_GroupsByGroups.addRecord(alGByG.get(i), fFile.getPath()+"/GROUPSBYGROUPS.XML");
					CL_BeanGroup bg = CL_Groups.selectByID(alGByG.get(i).getID());
					// The name check keeps a group from being written twice to the target
					// GROUPS.XML.
					if (!CL_Groups.exists(bg.getName(), fFile.getPath()+"/GROUPS.XML"))
					{
						CL_Groups.addRecord(bg, fFile.getPath()+"/GROUPS.XML");						
					}
				}
			CL_StatusBar.m_iCurrent += 1;
			CL_StatusBar.updateProgress();
			m_controller.setWorkMenus(true);
			m_btnExport.setEnabled(true);
			// Completion message, shown even if the record step reported an error.
			CL_OptionPane.showMessageDialog(m_this,
					 CL_AWT.createLabel(CL_Translations.translateByID(49, CL_Application.m_sLang)),
					"FastSmser",
					JOptionPane.INFORMATION_MESSAGE);		
		}
	}
	
	/**
	 * Formate GSM number
	 * @param _sGSM String : number in string
	 * @return String : formate number
	 */
	private String GSM(String _sGSM)
	{
		// Removes spaces, dots, hyphens, underscores and slashes in that order. Example: "06
		// 12.34-56/78" becomes "0612345678". Other characters, such as parentheses, are kept, so
		// controls rejects them.
		_sGSM = _sGSM.replace(" ", "");
		_sGSM = _sGSM.replace(".", "");
		_sGSM = _sGSM.replace("-", "");
		_sGSM = _sGSM.replace("_", "");
		_sGSM = _sGSM.replace("/", "");
		return _sGSM;
	}
}
