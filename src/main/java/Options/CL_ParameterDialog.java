/*
 * Edits the modem and SMS settings held in CL_Parameters inside an internal frame. The constructor
 * builds a grid of fields and fills the port list from the serial ports the comm library reports.
 * It then loads stored values through restoreParameters and probes whether the comm library works
 * at all. Save and Test both run controls() first; Save then writes the fields back through
 * saveParameters, hides the frame and starts or stops reception through the controller. The
 * m_bError flag records a failed port scan and is shared by the constructor, the port rescan
 * button and controls(), while the getters expose current field values rather than saved ones.
 */
package Options;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import RXTX.CL_RXTXDialog;

import SMSlib.CL_ServiceModem;

import Util.CL_AWT;
import Util.CL_CryptoAES;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import org.smslib.helper.CommPortIdentifier;

/**
 * <b>P</b>arameters dialog <br>
 * <p>
 * class CL_ParameterDialog<br>
 * extends JInternalFrame<br>
 * implements CL_Constants, ActionListener<br>
 * <p>
 */
public class CL_ParameterDialog extends JInternalFrame implements CL_Constants, ActionListener 
{ 
   /**	For serialization */
	private static final long serialVersionUID = -7679594664347986420L;

	/**	Parent */
	private CL_Controller m_controller = null;

	/**	Button to test connection */
	private JButton m_btnTest = null;
	/**	Button for search ports */
	private JButton m_btnPorts = null;
	/**	Button to save parameters */
	private JButton m_btnSave = null;
	/**	Button to cancel */
	private JButton m_btnCancel = null;
	/**	Spinner error number */
	private JSpinner m_spnErrors = null;
	/**	Spinner frequence */
	private JSpinner m_spnFreq = null;
	/**	Spinner validity */
	private JSpinner m_spnValidity = null;
	/**	Text for phone sms center */
	private JTextField m_txtPhoneSmsCenter = null;
	/**	Text for code pin */
	private JPasswordField m_txtCodePin = null;
	/**	Check-box for sms priority */
	private JCheckBox m_chkPriority = null;
	/**	Combo-box for modem ports */
	private JComboBox<String> m_cboPorts = null;
	/**	Combo-box for modem speed */
	private JComboBox<String> m_cboBaudsRate = null;
	/**	Checkbox for reception */
	private JCheckBox m_chkReception = null;
	/**	Check-box for sms delete */
	private JCheckBox m_chkDelete = null;
	/**	boolean to determine if any error was found */
	private boolean m_bError = false; 
	/**	Text for rxtx library */
	private JTextField m_lblRxTx = null;
		
	/**
	 * Create the dialog
	 */
	public CL_ParameterDialog(final CL_Controller _controller) 
	{
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		
		setTitle(CL_Translations.titleByID(20, CL_Application.m_sLang));		
		setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastsmser_ico.gif"));
		m_controller = _controller;
		
		JPanel pnlC = new JPanel();
		pnlC.setLayout(new GridBagLayout());
		
		// One constraints object is reused for every cell, so each add first sets gridx and gridy,
		// and settings such as gridwidth and anchor persist until they are changed again.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 3;
		c.ipady = 3;
		
		c.gridx = 0; c.gridy = 0; 
		// The label carries a sample number in international form, which matches the leading '+'
		// that controls() requires.
		pnlC.add(CL_AWT.createLabel400(new StringBuilder().append(CL_Translations.translateByID(42, CL_Application.m_sLang)).append("  *(ex: +33699999999)").toString()), c);
		c.gridx = 1; c.gridy = 0; 
		pnlC.add(m_txtPhoneSmsCenter = CL_AWT.createTextField120(), c);
				
		c.gridx = 0; c.gridy = 1; 
		pnlC.add(CL_AWT.createLabel200("Code Pin"), c);
		c.gridx = 1; c.gridy = 1; 
		pnlC.add(m_txtCodePin = CL_AWT.createPasswordField50(), c);
		// Caps the PIN at four characters: after each key release anything past the fourth
		// character is cut off, so pasting 123456 leaves 1234, while controls() still checks that
		// exactly four digits remain.
		m_txtCodePin.addKeyListener(new KeyListener() 
		{         
    		public void keyTyped(KeyEvent e) {}
    				
            public void keyPressed(KeyEvent e) {}
				
			public void keyReleased(KeyEvent e) 
			{
	    		if (new String (m_txtCodePin.getPassword()).length() > 4) 
	    		{
	    			m_txtCodePin.setText(new String (m_txtCodePin.getPassword()).substring(0,4));						    			
	    		}	
			}
       });
		
		c.gridx = 0; c.gridy = 3; 
		pnlC.add(CL_AWT.createLabel200(CL_Translations.translateByID(149, CL_Application.m_sLang) + " (RxTx)"), c);
		c.gridx = 1; c.gridy = 3; 
		pnlC.add(m_cboPorts = CL_AWT.createCombo100(), c);
		m_cboPorts.setBackground(Color.WHITE);
		// Lists only serial ports and skips other port types. An empty list turns the combo
		// orange, while any Throwable from the comm library marks it red and sets m_bError, which
		// controls() later reads to refuse saving. Throwable is caught rather than Exception, so
		// Errors raised by the library are caught as well.
		try
	    {
	    	String sPort = "";
	    	Enumeration<CommPortIdentifier> portList = CommPortIdentifier.getPortIdentifiers();
	    	while (portList.hasMoreElements()) 
	        {
	          CommPortIdentifier portId = portList.nextElement();
	          if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) 
	          {
	        	sPort = portId.getName();
	            m_cboPorts.addItem(sPort);
	          }
	        }
	    	if (m_cboPorts.getItemCount() == 0) 
	    	{
	    		m_cboPorts.setBackground(Color.ORANGE);
	    	}
	    }
	    catch (Throwable e1)
	    { 
	    	m_bError = true;
	    	m_cboPorts.setBackground(Color.RED);
	    }
		c.gridx = 2; c.gridy = 3; 
		pnlC.add(m_btnPorts = CL_AWT.createButton40(this, "+"), c);
		
		c.gridx = 0; c.gridy = 4; 
		pnlC.add(CL_AWT.createLabel200(CL_Translations.translateByID(68, CL_Application.m_sLang)), c);
		c.gridx = 1; c.gridy = 4; 
		pnlC.add(m_cboBaudsRate = CL_AWT.createCombo100(), c);
		// Rates are offered as strings: getModemSpeed parses the selected one back to an int, and
		// restoreParameters can only select the stored SPEED if it equals one of these entries.
		m_cboBaudsRate.addItem("2400");
		m_cboBaudsRate.addItem("4800");
		m_cboBaudsRate.addItem("9600");
		m_cboBaudsRate.addItem("19200");
		m_cboBaudsRate.addItem("38400");
		m_cboBaudsRate.addItem("57600");
		m_cboBaudsRate.addItem("115200");
			
		c.gridx = 0; c.gridy = 5; 
		pnlC.add(new JLabel(" "), c);
		
		c.gridx = 0; c.gridy = 6; 
		pnlC.add(CL_AWT.createLabel500("RxTxComm"), c);
		c.gridx = 1; c.gridy = 6; 
		// Read-only status field for the comm library, left orange with "OK ?" until the probe at
		// the end of the constructor changes it.
		pnlC.add(m_lblRxTx = CL_AWT.createTextField100C("OK ?"), c);
		m_lblRxTx.setBackground(Color.ORANGE);
		m_lblRxTx.setEditable(false);
				
		c.gridx = 0; c.gridy = 7; 
		pnlC.add(new JLabel(" "), c);	
		
		// The test button spans both columns and is centered; because the constraints object is
		// shared, the next row resets gridwidth to 1 and anchor to WEST before further adds.
		c.gridx = 0; c.gridy = 8; c.gridwidth = 2; c.anchor = GridBagConstraints.CENTER;
		pnlC.add(m_btnTest = CL_AWT.createButton400(this, CL_Translations.translateByID(103, CL_Application.m_sLang)), c);
		
		/** SMS Options **/
					
		c.gridx = 0; c.gridy = 9; c.gridwidth = 1; c.anchor = GridBagConstraints.WEST;
		pnlC.add(new JLabel(" "), c);
		
		c.gridx = 0; c.gridy = 10; 
		pnlC.add(CL_AWT.createLabel200M16("#" + CL_Translations.translateByID(191, CL_Application.m_sLang)), c);
		
		c.gridx = 0; c.gridy = 11; 
		pnlC.add(m_chkPriority = CL_AWT.createCheckBox300B(CL_Translations.translateByID(116, CL_Application.m_sLang)), c);

		c.gridx = 0; c.gridy = 12; 
		pnlC.add(CL_AWT.createLabel400B(CL_Translations.translateByID(53, CL_Application.m_sLang)), c);
		
		// Default 20, range 1 to 100, step 1. The editor text is made non-editable, so the user
		// changes the value only through the arrows and cannot type a value outside the model's
		// range.
		m_spnErrors = new JSpinner(new SpinnerNumberModel(20,1,100,1));
		m_spnErrors.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		((JSpinner.NumberEditor)m_spnErrors.getEditor()).getTextField().setEditable(false);
		((JSpinner.NumberEditor)m_spnErrors.getEditor()).getTextField().setHorizontalAlignment(JTextField.LEFT);
		
		c.gridx = 1; c.gridy = 12; 
		pnlC.add(m_spnErrors, c);
		
		c.gridx = 0; c.gridy = 13; 
		pnlC.add(CL_AWT.createLabel400B(CL_Translations.translateByID(56, CL_Application.m_sLang)), c);

		// Same read-only spinner pattern, with default 7 and range 1 to 30.
		m_spnValidity = new JSpinner(new SpinnerNumberModel(7,1,30,1));
		m_spnValidity.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		((JSpinner.NumberEditor)m_spnValidity.getEditor()).getTextField().setEditable(false);
		((JSpinner.NumberEditor)m_spnValidity.getEditor()).getTextField().setHorizontalAlignment(JTextField.LEFT);
		
		c.gridx = 1; c.gridy = 13; 
		pnlC.add(m_spnValidity, c);
		
		c.gridx = 0; c.gridy = 14; 
		pnlC.add(new JLabel(" "), c);
		
		c.gridx = 0; c.gridy = 15; 
		pnlC.add(CL_AWT.createLabel200M16("#" + CL_Translations.translateByID(192, CL_Application.m_sLang)), c);

		c.gridx = 0; c.gridy = 16; 
		pnlC.add(m_chkReception = CL_AWT.createCheckBox400B(CL_Translations.translateByID(129, CL_Application.m_sLang)), c);
		// Reception may stay checked only while the controller reports a connection; otherwise the
		// box is cleared. In both branches setMenusDataBase receives the inverse of the checkbox.
		// Clearing a checked box from inside the listener fires it again, and that nested call
		// takes the else branch with the box already cleared.
		m_chkReception.addItemListener(new ItemListener() {
			
			public void itemStateChanged(ItemEvent e) 
			{
				if (m_controller.isConnected()) 
				{
					m_controller.setMenusDataBase(!m_chkReception.isSelected());
	    		}
				else
		    	{	
	    			m_chkReception.setSelected(false);
	    			m_controller.setMenusDataBase(!m_chkReception.isSelected());
		    	}
			}
		});
		
		c.gridx = 0; c.gridy = 17; 
		pnlC.add(CL_AWT.createLabel400B(CL_Translations.translateByID(130, CL_Application.m_sLang)), c);
		
		// Same read-only spinner pattern, with default 10 and range 1 to 60.
		m_spnFreq = new JSpinner(new SpinnerNumberModel(10,1,60,1));
		m_spnFreq.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		((JSpinner.NumberEditor)m_spnFreq.getEditor()).getTextField().setEditable(false);
		((JSpinner.NumberEditor)m_spnFreq.getEditor()).getTextField().setHorizontalAlignment(JTextField.LEFT);
		
		c.gridx = 1; c.gridy = 17; 
		pnlC.add(m_spnFreq, c);
		
		c.gridx = 0; c.gridy = 18; 
		pnlC.add(m_chkDelete = CL_AWT.createCheckBox400B(CL_Translations.translateByID(218, CL_Application.m_sLang)), c);

		getContentPane().add(pnlC, BorderLayout.CENTER);
		
		/** South panel **/
		
		JPanel pnlS = new JPanel();
		
		pnlS.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(58, CL_Application.m_sLang)));
		
		pnlS.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(59, CL_Application.m_sLang)));
		
		getContentPane().add(pnlS, BorderLayout.SOUTH);

		// Stored values are loaded only after every control exists, since restoreParameters writes
		// into all of them; the stored PORT can match only ports found by the scan above.
		restoreParameters();
		
		pack();
		
		setIconifiable(true);
		setMaximizable(false);
		setResizable(false);
	
		// The frame is shown straight away only when the port scan threw; otherwise it stays
		// hidden until the caller shows it.
		if (m_bError)
		{
			setVisible(true);
		}
		else
		{
			setVisible(false);
		}
		
		try
	    {
			// A second probe of the comm library: if the enumeration yields at least one port of
			// any type the status turns green with "OK !", and if it throws the status goes red
			// and a CL_RXTXDialog is opened. With no ports and no error the status keeps its
			// orange "OK ?".
			Enumeration<?> portList = CommPortIdentifier.getPortIdentifiers();
	    	while (portList.hasMoreElements()) 
	        {
	        	m_lblRxTx.setText("OK !");
				m_lblRxTx.setBackground(Color.GREEN);
	        	break;
	        }
	    }
	    catch (Throwable e) 
	    {
	    	m_lblRxTx.setText("NOT OK !");
	    	m_lblRxTx.setBackground(Color.RED);

	    	CL_RXTXDialog rxtxDlg = new CL_RXTXDialog(m_controller);
	    	rxtxDlg.setVisible(true);
	    }
	}
	
	/**
	 * Restore parameters 
	 */
	public void restoreParameters()
	{
		// Reads each stored key except reception back into its control; the PIN is stored
		// encrypted and decrypted here, mirroring saveParameters. ERROR, FREQUENCE and VALIDITY
		// must hold plain integers, because new Integer throws NumberFormatException otherwise,
		// including for a null value.
		m_txtPhoneSmsCenter.setText(CL_Parameters.get("TELSMSCENTER"));
		m_txtCodePin.setText(CL_CryptoAES.decrypt(CL_Parameters.get("CODEPIN")));;
		
		m_cboPorts.setSelectedItem(CL_Parameters.get("PORT"));
		m_cboBaudsRate.setSelectedItem(CL_Parameters.get("SPEED"));
		m_chkPriority.setSelected(Boolean.parseBoolean(CL_Parameters.get("PRIORITY")));
		m_spnErrors.setValue(new Integer(CL_Parameters.get("ERROR")));
		m_spnFreq.setValue(new Integer(CL_Parameters.get("FREQUENCE")));
		m_spnValidity.setValue(new Integer(CL_Parameters.get("VALIDITY")));
		m_chkDelete.setSelected(Boolean.parseBoolean(CL_Parameters.get("DELETE")));
	}
	
	/**
	 * Save parameters 
	 */
	private void saveParameters()
	{
		// Writes the keys that restoreParameters reads, all as strings: booleans become "true" or
		// "false", spinner values their decimal text, and the PIN is encrypted first. It runs only
		// after controls() has passed, so the port list is not empty.
		CL_Parameters.set("TELSMSCENTER", m_txtPhoneSmsCenter.getText());
		CL_Parameters.set("CODEPIN", CL_CryptoAES.encrypt(new String(m_txtCodePin.getPassword())));
		CL_Parameters.set("PORT", m_cboPorts.getSelectedItem().toString());
		CL_Parameters.set("SPEED", m_cboBaudsRate.getSelectedItem().toString());
		CL_Parameters.set("PRIORITY", "" + m_chkPriority.isSelected());
		CL_Parameters.set("ERROR", m_spnErrors.getValue().toString());
		CL_Parameters.set("FREQUENCE", m_spnFreq.getValue().toString());
		CL_Parameters.set("VALIDITY", m_spnValidity.getValue().toString());
		CL_Parameters.set("DELETE", "" + m_chkDelete.isSelected());
		
	}

	/** 
	 * Actions on buttons
	 */
	public void actionPerformed(ActionEvent e) 
	{
		// Save changes nothing if controls() fails; on success it persists the fields, hides the
		// frame and then starts or stops reception to match the checkbox.
		if (e.getSource() == m_btnSave)
		{	
			if (controls())
			{
				saveParameters();
	            
				setVisible(false);
				
				if (m_chkReception.isSelected())
		    	{
					m_controller.getReceptionDlg().receptionStart();
		    	}
		    	else
		    	{
		    		m_controller.getReceptionDlg().receptionStop();
		    	}
			}
		}
		else if (e.getSource() == m_btnTest)
		{
			// Test also runs controls() first, so the modem test is never attempted with invalid
			// fields; the outcome is shown as an information or an error message.
			if (controls())
			{
				if (CL_ServiceModem.TestModem(m_controller))
				{
					CL_OptionPane.showMessageDialog(m_controller, CL_AWT.createLabel(CL_Translations.translateByID(69, CL_Application.m_sLang)), "FastSmser", JOptionPane.INFORMATION_MESSAGE);		
				}
				else
				{
					CL_OptionPane.showMessageDialog(m_controller, CL_AWT.createLabel(CL_Translations.translateByID(70, CL_Application.m_sLang)), "FastSmser", JOptionPane.ERROR_MESSAGE);		
				}			
			}
		}
		else if (e.getSource() == m_btnPorts)
		{
			// Rescan clears the list and m_bError before scanning again, so a scan that now
			// succeeds removes the red state that would otherwise keep controls() failing.
			m_cboPorts.removeAllItems();
			String sPort = "";
			m_cboPorts.setBackground(Color.WHITE);
			m_bError=false;
			try
		    {
				Enumeration<CommPortIdentifier> portList = CommPortIdentifier.getPortIdentifiers();
		    	while (portList.hasMoreElements()) 
		        {
		          CommPortIdentifier portId = portList.nextElement();
		          if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) 
		          {
		        	sPort = portId.getName();
		            m_cboPorts.addItem(sPort);
		          }
		        }
		    	if (m_cboPorts.getItemCount() == 0) 
		    	{
		    		m_cboPorts.setBackground(Color.ORANGE);
		    	}
		    }
		    catch (Throwable e1)
		    { 
		    	m_bError = true;
		    	m_cboPorts.setBackground(Color.RED);
		    }
		}
		else if (e.getSource() == m_btnCancel)
		{
			// Cancel only hides the frame: edited values stay in the controls, are not written to
			// CL_Parameters, and are still what the getters return.
			setVisible(false);
		}	
	} 
	
	/**
	 * Controls before savings
	 */
	private boolean controls() 
	{
		// Validates the port list, the SMS center number and the PIN, painting each bad field red,
		// or the port combo orange when it is empty. Backgrounds are reset to white first so marks
		// from an earlier run do not linger, and every check runs even after one fails, so all
		// faulty fields show at once.
		boolean ok = true;
		
		m_cboPorts.setBackground(Color.WHITE);
		m_txtPhoneSmsCenter.setBackground(Color.WHITE);
		m_txtCodePin.setBackground(Color.WHITE);
		
		if (m_bError)
		{
			m_cboPorts.setBackground(Color.RED);
			ok = false;
		}
		else if (m_cboPorts.getItemCount() == 0)
		{
			m_cboPorts.setBackground(Color.ORANGE);
			ok = false;
		}
		
		// The number must be non-empty and begin with '+': +33699999999 passes and 0699999999
		// fails; nothing else about it is checked.
		if (m_txtPhoneSmsCenter.getText().equals(""))
		{
			m_txtPhoneSmsCenter.setBackground(Color.RED);
			ok = false;
		}
		else if (!m_txtPhoneSmsCenter.getText().startsWith("+"))
		{
			m_txtPhoneSmsCenter.setBackground(Color.RED);
			ok = false;
		}
		
		// The PIN must be exactly four digits: 1234 passes, 123 fails on length and 12a4 fails in
		// the numeric check below.
		if (new String(m_txtCodePin.getPassword()).equals(""))
		{
			m_txtCodePin.setBackground(Color.RED);
			ok = false;
		}
		else if (new String(m_txtCodePin.getPassword()).length() != 4)
    	{
    		m_txtCodePin.setBackground(Color.RED);
    		ok = false;	
    	}	
		else // code-pin must be numeric
    	{
        	try
        	{
        		// parseInt rejects letters but allows a sign, so digits alone are checked first
        		if (!new String(m_txtCodePin.getPassword()).matches("[0-9]+")) throw new NumberFormatException();
        		Integer.parseInt(new String(m_txtCodePin.getPassword()));
        	}
        	catch (Exception exc)
        	{
        		m_txtCodePin.setBackground(Color.RED);
        		ok = false;
        	}
    	}
		
		return ok;
    }

	/**
	 * Return phone sms center 
	 * @return phone sms center
	 */
	public String getPhoneSmsCenter()
	{
		return m_txtPhoneSmsCenter.getText();
	}

	/**
	 * Return code pin
	 * @return code pin
	 */
	public String getCodePin()
	{
		return new String(m_txtCodePin.getPassword());
	}

	/**
	 * Return modem port 
	 * @return modem port
	 */
	public String getModemPort()
	{
		// Throws NullPointerException when no port is selected, for example after a scan that
		// found none.
		return m_cboPorts.getSelectedItem().toString();
	}
	
	/**
	 * Return modem speed 
	 * @return modem speed
	 */
	public int getModemSpeed()
	{
		// Parses the chosen rate, so the entry "115200" becomes 115200.
		return Integer.parseInt(m_cboBaudsRate.getSelectedItem().toString());
	}

	/**
	 * Return priority 
	 * @return priority
	 */
	public boolean getPriority()
	{
		return m_chkPriority.isSelected();
	}
	
	/**
	 * Return reception 
	 * @return reception
	 */
	public boolean getReception()
	{
		return m_chkReception.isSelected();
	}
	
	/**
	 * Return delete 
	 * @return delete
	 */
	public boolean isDelete()
	{
		return m_chkDelete.isSelected();
	}
	
	/**
	 * Set reception
	 * @param _b reception
	 */
	public void setReception(boolean _b) 
	{
	   // When the state changes, this fires the same item listener as a click, so the connection
	   // check and the menu update run as well.
	   m_chkReception.setSelected(_b);
    }

	/**
	 * Return number  of errors
	 * @return number of errors
	 */
	public int getErrors()
	{
		// Spinner values come back as Objects, so their text is parsed to an int; the default
		// gives 20.
		return Integer.parseInt(m_spnErrors.getValue().toString());
	}
	
	/**
	 * Return frequence  of attemps
	 * @return frequence of attemps
	 */
	public int getFrequence()
	{
		return Integer.parseInt(m_spnFreq.getValue().toString());
	}
	
	/**
	 * Return validity  of SMS
	 * @return validity of SMS
	 */
	public int getValidity()
	{
		return Integer.parseInt(m_spnValidity.getValue().toString());
	}
}
