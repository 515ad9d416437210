package Obranix;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Parameters;
import Application.Model.CL_Sms;
import Application.Model.CL_Translations;

import Bean.CL_BeanData;
import Bean.CL_BeanSms;

import Constants.CL_Constants;

import Licence.CL_Registry;
import Licence.CL_RegistryUser;

import SMSlib.CL_ServiceSMS;
import SMSlib.CL_ServiceSMSAllInOne;

import Util.CL_AWT;
import Util.CL_Dateformat;
import Util.CL_OS;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class CL_ObranixDialog extends JInternalFrame implements ActionListener,
		CL_Constants
{
	// variables
	private static final long serialVersionUID = -7679594664347986420L;
	private CL_Controller m_controller = null;
	private ArrayList<CL_BeanSms> m_alSms = null;
	private ArrayList<CL_BeanData> m_alDatas = null;

	// components
	private JComboBox<String> m_cboSubjects = null;
	private JLabel m_lblSend = null;
	private JLabel m_lblSelect = null;
	private JLabel m_lblSms = null;
	private JButton m_btnDatas = null;
	private JButton m_btnSend = null;
	private JButton m_btnClose = null;
	private JButton m_btnStopRestart = null;
	private JCheckBox m_chkShutdown = null;
	private JCheckBox m_chkTestSMS = null;
	// send thread
	private volatile boolean m_isAlive = false;
	// sms errors
	private int m_iErrors = 0;
	private JList<String> m_lstErrors = null;
	private DefaultListModel<String> m_lstModelErrors = null;
	private String m_sSendText = null;
	private boolean m_isRunning = false;

	public CL_ObranixDialog(CL_Controller _controller)
	{
		// init
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle(CL_Translations.titleByID(35, CL_Application.m_sLang));
		setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/"
				+ "fastsmser_ico.gif"));
		// controler
		m_controller = _controller;
		// components
		JPanel pnl = new JPanel();
		pnl.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 15;
		c.ipady = 3;
		// sms
		c.gridx = 0;
		c.gridy = 0;
		pnl.add(m_lblSms = CL_AWT.createLabel300(CL_Translations
				.translateByID(72, CL_Application.m_sLang)), c);
		// get sms datas
		m_alSms = CL_Sms.selectAll();
		// combo sms
		m_cboSubjects = CL_AWT.createCombo300();
		for (int i = 0; i < m_alSms.size(); i++)
			m_cboSubjects.addItem(m_alSms.get(i).getMessage() + "");
		c.gridx = 0;
		c.gridy = 1;
		pnl.add(m_cboSubjects, c);
		// select datas
		c.gridx = 0;
		c.gridy = 2;
		pnl.add(m_lblSelect = CL_AWT.createLabel300(CL_Translations
				.translateByID(85, CL_Application.m_sLang)), c);
		// select
		c.gridx = 0;
		c.gridy = 3;
		pnl.add(m_btnDatas = CL_AWT.createButton300(this, CL_Translations
				.translateByID(62, CL_Application.m_sLang)), c);
		// more
		c.gridx = 0;
		c.gridy = 4;
		pnl.add(m_lblSend = CL_AWT.createLabel300(CL_Translations
				.translateByID(86, CL_Application.m_sLang)), c);
		// The base label text is kept on its own so progress can be shown as "text n/total"
		// without adding to the text again.
		m_sSendText = CL_Translations.translateByID(86, CL_Application.m_sLang);
		// send
		c.gridx = 0;
		c.gridy = 5;
		pnl.add(
				m_btnSend = CL_AWT.createButton300(this, CL_Translations
						.translateByID(84, CL_Application.m_sLang)), c);
		// Uses the same cell as the send button. Only one of the two is visible at a time, and the
		// send thread switches them.
		pnl.add(
				m_btnStopRestart = CL_AWT.createButton300(this,
						CL_Translations.translateByID(104,
								CL_Application.m_sLang)), c);
		m_btnStopRestart.setVisible(false);
		// errors
		m_lstModelErrors = new DefaultListModel<String>();
		m_lstErrors = new JList<String>(m_lstModelErrors);
		m_lstErrors.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_lstErrors.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		final JScrollPane scrollList = new JScrollPane(m_lstErrors);
		scrollList.setPreferredSize(new Dimension(300, 250));
		c.gridx = 0;
		c.gridy = 6;
		pnl.add(CL_AWT.createLabel300(CL_Translations.translateByID(87,
				CL_Application.m_sLang)), c);
		c.gridx = 0;
		c.gridy = 7;
		pnl.add(scrollList, c);
		// close
		c.gridx = 0;
		c.gridy = 8;
		pnl.add(
				m_btnClose = CL_AWT.createButton300(this, CL_Translations
						.translateByID(83, CL_Application.m_sLang)), c);
		// shutdown
		c.gridx = 0;
		c.gridy = 9;
		pnl.add(m_chkShutdown = CL_AWT.createCheckBox300(CL_Translations
				.translateByID(128, CL_Application.m_sLang)), c);
		// test sms number
		c.gridx = 0;
		c.gridy = 10;
		pnl.add(m_chkTestSMS = CL_AWT.createCheckBox300(CL_Translations
				.translateByID(222, CL_Application.m_sLang)), c);
		// set components
		getContentPane().add(pnl);
		// restore params
		restoreParameters();
		pack();
		setIconifiable(true);
		setMaximizable(false);
		setResizable(false);
		setVisible(false);
	}

	/**
	 * restore parameters
	 */
	private void restoreParameters()
	{
		// A missing parameter is parsed as false, so the check is off by default.
		m_chkTestSMS.setSelected(Boolean.parseBoolean(CL_Parameters
				.get("CHKSMSNUMBER")));
	}

	/**
	 * save parameters
	 */
	private void saveParameters()
	{
		CL_Parameters.set("CHKSMSNUMBER", m_chkTestSMS.isSelected() + "");
	}

	/**
	 * Checks the inputs before sending. Every failed check is shown in red on its label, and the
	 * labels are reset to blue first so that earlier marks disappear.
	 */
	private boolean controls()
	{
		boolean ok = true;
		m_lblSms.setForeground(Color.BLUE);
		m_lblSelect.setForeground(Color.BLUE);
		// test sms
		if (m_cboSubjects.getItemCount() == 0)
		{
			m_lblSms.setForeground(Color.RED);
			ok = false;
		}
		// test contact selected
		if (m_alDatas != null)
		{
			if (m_alDatas.size() == 0)
			{
				m_lblSelect.setForeground(Color.RED);
				ok = false;
			}
		}
		else
		{
			m_lblSelect.setForeground(Color.RED);
			ok = false;
		}
		// test multimedia data
		if (m_cboSubjects.getSelectedIndex() >= 0
				&& m_alSms.get(m_cboSubjects.getSelectedIndex()).getIsMultimedia())
			if (new File(m_alSms.get(m_cboSubjects.getSelectedIndex())
					.getMultimedia()).exists() == false)
			{
				ok = false;
				CL_OptionPane.showMessageDialog(CL_Application.m_controller,
						CL_AWT.createLabel(CL_Translations.translateByID(155,
								CL_Application.m_sLang)
								+ " ("
								+ m_alSms.get(m_cboSubjects.getSelectedIndex())
										.getMultimedia() + ")"),
						"FastSmser", JOptionPane.ERROR_MESSAGE);
			}
		return (ok);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_btnSend)
		{
			if (controls() == true)
			{
				// save parameters
				saveParameters();
				// The parameters are saved before the confirmation, so the checkbox state is kept
				// even if the user answers no.
				if (CL_OptionPane.showConfirmDialog(
						CL_Application.m_controller,
						CL_AWT.createLabel(CL_Translations.translateByID(94,
								CL_Application.m_sLang)), "FastSmser",
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
				{
					new CL_SendThread().start();
				}
			}
		}
		else
		{
			if (e.getSource() == m_btnStopRestart)
			{
				// The running send thread only sees this between two contacts, so the current SMS
				// is still finished.
				m_isAlive = false;
			}
			else
			{
				if (e.getSource() == m_btnDatas)
				{
					// no error
					m_iErrors = 0;
					m_lstModelErrors.removeAllElements();
					// open send aid dialog
					CL_ObranixAssistantDialog assistantDlg = new CL_ObranixAssistantDialog(
							m_controller);
					assistantDlg.setLocationRelativeTo(m_controller);
					assistantDlg.setVisible(true);
				}
				else
				{
					if (e.getSource() == m_btnClose)
					{
						setVisible(false);
					}
				}
			}
		}
	}

	/**
	 * set datas to send
	 * 
	 * @param _value
	 *            [in] datas
	 */
	public void setDatas(ArrayList<CL_BeanData> _value)
	{
		// The list is stored as given for the next Send (a running send keeps the list it started
		// with and reads it by index). The counter starts at 0 of the list size, and so do the
		// errors, as after Select (the list may also come from the search results).
		m_alDatas = _value;
		m_iErrors = 0;
		m_lstModelErrors.removeAllElements();
		m_lblSend.setText(CL_Translations.translateByID(86,
				CL_Application.m_sLang) + " 0/" + _value.size());
		if (_value.size() > 0)
		{
			m_lblSelect.setForeground(Color.BLUE);
		}
		else
		{
			m_lblSelect.setForeground(Color.RED);
		}
	}

	/**
	 * refresh for new sms subjects
	 */
	public void refresh()
	{
		String sTemp = null;
		// sut sms combo
		if (m_cboSubjects.getSelectedItem() != null)
		{
			sTemp = m_cboSubjects.getSelectedItem() + "";
			// Items are only cleared when something was selected, so with no selection the
			// reloaded messages are added after the existing items.
			m_cboSubjects.removeAllItems();
		}
		// get all sms
		m_alSms = CL_Sms.selectAll();
		for (int i = 0; i < m_alSms.size(); i++)
			m_cboSubjects.addItem(m_alSms.get(i).getMessage());
		if (sTemp != null)
		{
			m_cboSubjects.setSelectedItem(sTemp);
		}
	}

	/**
	 * thread sending sms
	 */
	class CL_SendThread extends Thread implements Runnable
	{
		/**
		 * Remaining quota for an unlicensed run. It stays 0 when a licence is present and is then
		 * neither counted down nor saved.
		 */
		private int m_iLimit = 0;

		@Override
		public void run()
		{
			// not connected
			if (m_controller.isConnected() == false)
			{
				CL_OptionPane
						.showMessageDialog(
								CL_Application.m_controller,
								CL_AWT.createLabel(CL_Translations.translateByID(220,
										CL_Application.m_sLang) + " (" + m_iLimit + ")"),
								"FastSmser", JOptionPane.ERROR_MESSAGE);
				return;
			}
			// test licence key
			if (CL_RegistryUser.isLicenceOK == false)
				m_iLimit = CL_Registry.getLimit();
			// no more sms
			if (CL_RegistryUser.isLicenceOK == false && m_iLimit <= 0)
			{
				CL_OptionPane.showMessageDialog(CL_Application.m_controller,
						CL_AWT.createLabel(CL_Translations.translateByID(193,
								CL_Application.m_sLang) + " (" + m_iLimit
								+ ")"), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// send count
			int iData = 0;
			// The text chosen when Send was confirmed, kept for the whole batch even if the texts are
			// reloaded (added, changed or deleted) while it runs.
			String sText = m_alSms.get(m_cboSubjects.getSelectedIndex()).getMessage();
			// The recipients chosen when Send was confirmed; a list set meanwhile from the search
			// results waits for the next Send.
			ArrayList<CL_BeanData> alDatas = m_alDatas;
			// test all service (before the dialog is switched to running, so a failure leaves it
			// usable)
			if (CL_ServiceSMS.createClient(m_controller) == false)
			{
				CL_OptionPane
						.showMessageDialog(
								CL_Application.m_controller,
								CL_AWT.createLabel(CL_Translations.translateByID(219,
										CL_Application.m_sLang) + " (" + m_iLimit + ")"),
								"FastSmser", JOptionPane.ERROR_MESSAGE);
				return;
			}
			// m_isAlive is set before the Stop button shows, so a stop request is never
			// overwritten.
			m_isAlive = true;
			// running
			m_isRunning = true;
			// disable some components
			m_btnDatas.setEnabled(false);
			m_cboSubjects.setEnabled(false);
			// hide some components
			m_btnStopRestart.setVisible(true);
			m_btnSend.setVisible(false);
			// send loop
			while (m_isAlive == true)
			{
				// test sms number
				boolean hasError = false;
				if (m_chkTestSMS.isSelected() == true)
				{
					if (CL_ServiceSMSAllInOne
							.validatePhoneNumber(alDatas.get(iData).getGsm()) == true)
						hasError = false;
					else
					{
						// sms error
						m_iErrors++;
						hasError = true;
						// set error
						CL_Datas.setSENTByID(alDatas.get(iData).getID(),
								false);
						CL_Datas.setERRORByID(alDatas.get(iData).getID(),
								true);
						// error list
						m_lstModelErrors
								.addElement(CL_Dateformat.getHHmmss().format(
										new Date())
										+ " ["
										+ m_iErrors
										+ "]ID="
										+ alDatas.get(iData).getID()
										+ " ["
										+ CL_Dateformat.getHHmmss().format(
												new Date()) + "] "
										+ alDatas.get(iData).getGsm());
					}
				}
				if (hasError == false)
				{
					if (CL_ServiceSMS.sendSMS(alDatas.get(iData).getGsm(),
							addPubText(fillTextWithDatas(
									alDatas.get(iData),
									sText))) == true)
					{
						// set send
						CL_Datas.setSENTByID(alDatas.get(iData).getID(),
								true);
						CL_Datas.setERRORByID(alDatas.get(iData).getID(),
								false);
					}
					else
					{
						// sms error
						m_iErrors++;
						// set error
						CL_Datas.setSENTByID(alDatas.get(iData).getID(),
								false);
						CL_Datas.setERRORByID(alDatas.get(iData).getID(),
								true);
						// error list
						m_lstModelErrors
								.addElement(CL_Dateformat.getHHmmss().format(
										new Date())
										+ " ["
										+ m_iErrors
										+ "]ID="
										+ alDatas.get(iData).getID()
										+ " ["
										+ CL_Dateformat.getHHmmss().format(
												new Date()) + "] "
										+ alDatas.get(iData).getGsm());
					}
				}
				// set label info
				m_lblSend.setText(m_sSendText + " " + (iData + 1) + "/"
						+ alDatas.size());
				// max sms errors
				if (m_iErrors >= m_controller.getParametersDlg().getErrors())
					if (m_controller.getParametersDlg().getErrors() != 0)
						m_isAlive = false;
				// Without a licence, every contact uses one unit of quota, whether it was sent or
				// failed. For example, a limit of 3 stops the batch after three contacts and
				// stores 0.
				if (CL_RegistryUser.isLicenceOK == false)
				{
					// dec limit
					m_iLimit--;
					// max sms limit
					if (m_iLimit <= 0)
					{
						m_isAlive = false;
						// The stored limit is clamped so it never goes below zero.
						m_iLimit = 0;
					}
				}
				// next sms
				iData++;
				// all datas sent
				if (iData >= alDatas.size())
					m_isAlive = false;
				try
				{
					// The pause spaces out consecutive sends by a quarter of a second. An
					// interrupt only cuts the pause short.
					Thread.sleep(250);
				}
				catch (Exception sleepE)
				{
				}
				Thread.yield();
			}
			// stop sms service
			CL_ServiceSMS.stopServiceSafely();
			// save limit
			if (CL_RegistryUser.isLicenceOK == false)
				CL_Registry.setLimit(m_iLimit);
			// shutdown requested
			if (m_chkShutdown.isSelected() == true)
			{
				// The machine is only shut down once the batch and reception dialogs report that
				// they are idle, polling once per second.
				while (m_controller.getBatchObranixDlg().isBatchRunning() == true
						|| m_controller.getReceptionDlg().isRunning() == true)
				{
					try
					{
						// wait for 1 second
						Thread.sleep(1000);
					}
					catch (InterruptedException ex)
					{
					}
					Thread.yield();
				}
				// shutdown
				CL_OS.shutdown();
			}
			// restore some components
			m_btnDatas.setEnabled(true);
			m_cboSubjects.setEnabled(true);
			// hide some components
			m_btnStopRestart.setVisible(false);
			m_btnSend.setVisible(true);
			// end information
			CL_OptionPane
					.showMessageDialog(CL_Application.m_controller, CL_Translations.translateByID(49,
							CL_Application.m_sLang), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
			m_isRunning = false;
		}
	}

	/**
	 * fill text with bean data informations
	 * 
	 * @param _bd
	 *            [in] bean data
	 * @param _sText
	 *            [in] text form
	 * @return text with datas
	 */
	private String fillTextWithDatas(CL_BeanData _bd, String _sText)
	{
		// A placeholder is left in the text when the matching field is null. Each call to replace
		// changes every occurrence of that placeholder.
		if (_bd.getSociety() != null)
			_sText = _sText.replace("!!SOCIETE!!", _bd.getSociety());
		if (_bd.getFirstName() != null)
			_sText = _sText.replace("!!PRENOM!!", _bd.getFirstName());
		if (_bd.getLastName() != null)
			_sText = _sText.replace("!!NOM!!", _bd.getLastName());
		if (_bd.getAddress() != null)
			_sText = _sText.replace("!!ADRESSE!!", _bd.getAddress());
		if (_bd.getPostalCode() != null)
			_sText = _sText.replace("!!CP!!", _bd.getPostalCode());
		if (_bd.getTown() != null)
			_sText = _sText.replace("!!VILLE!!", _bd.getTown());
		if (_bd.getPhone() != null)
			_sText = _sText.replace("!!TEL!!", _bd.getPhone());
		if (_bd.getGsm() != null)
			_sText = _sText.replace("!!GSM!!", _bd.getGsm());
		if (_bd.getFax() != null)
			_sText = _sText.replace("!!FAX!!", _bd.getFax());
		if (_bd.getEmail() != null)
			_sText = _sText.replace("!!EMAIL!!", _bd.getEmail());
		if (_bd.getOther() != null)
			_sText = _sText.replace("!!AUTRE!!", _bd.getOther());
		// The sender number is always filled in, with no null check.
		_sText = _sText.replace("!!FROM_GSM!!", m_controller
				.getParametersDlg().getPhoneSmsCenter());
		return (_sText);
	}

	/**
	 * add developer information to sms text when no licence
	 * 
	 * @param _sText
	 *            [in] sms text
	 * @return sms text with add to developer infos
	 */
	private String addPubText(String _sText)
	{
		// The extra text is added only when there is no licence.
		if (CL_RegistryUser.isLicenceOK == true)
			return (_sText);
		return (_sText + "\n\n" + "https://www.smsvendor.example/");
	}

	/**
	 * is running....?
	 * 
	 * @return current running status
	 */
	public boolean isRunning()
	{
		return (m_isRunning);
	}
}
