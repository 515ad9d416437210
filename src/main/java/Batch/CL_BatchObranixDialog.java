/*
 * Lets the user plan a batch SMS send and runs the background scheduler that carries out due
 * batches. Saving checks the message, groups and date, then writes a scheduler record, one
 * scheduler-group record per chosen group and an empty report with the same date. startBatch
 * launches CL_BatchThread, which about once a minute asks CL_Scheduler for due entries, sends the
 * first entry's message to every valid contact of its groups, completes the report found by date,
 * deletes the scheduler records and may shut the machine down. The chosen groups arrive through
 * setGroups, and the volatile m_isBatchRunning flag, written by the thread and read by the
 * controller, tells whether the scheduler is running.
 */
package Batch;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Parameters;
import Application.Model.CL_Reports;
import Application.Model.CL_Scheduler;
import Application.Model.CL_SchedulerGroup;
import Application.Model.CL_Sms;
import Application.Model.CL_Translations;

import Bean.CL_BeanData;
import Bean.CL_BeanReport;
import Bean.CL_BeanScheduler;
import Bean.CL_BeanSchedulerGroup;
import Bean.CL_BeanSms;

import Constants.CL_Constants;

import Licence.CL_Registry;
import Licence.CL_RegistryUser;

import SMSlib.CL_ServiceSMS;
import SMSlib.CL_ServiceSMSAllInOne;

import Util.CL_AWT;
import Util.CL_Date;
import Util.CL_Dateformat;
import Util.CL_OS;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Programme permettant d'envoyer un sms automatiquement
 */
public class CL_BatchObranixDialog extends JInternalFrame implements ListSelectionListener, ActionListener, CL_Constants
{

	private static final long serialVersionUID = -7679594664347986420L;
	
	/**
	 * Gives access to the connection state, the parameters dialog, the other batch dialogs and the
	 * batch menus.
	 */
	private CL_Controller m_controller = null;
	
	/**
	 * Kept index-aligned with m_cboSubjects: combo item i shows the message of element i, so the
	 * selected index picks the bean used by controls and Save.
	 */
	private ArrayList<CL_BeanSms> m_alSms = null;
	/**
	 * Set only by setGroups, and reset to null by initialize; controls treats null and empty alike
	 * as "no group chosen".
	 */
	private ArrayList<String> m_alGroups = null;
	
	private JComboBox<String> m_cboSubjects = null;
	private JLabel m_lblGroups = null;
	private JLabel m_lblSms = null;
	
	private JButton m_btnDatas = null;
	private JButton m_btnCancel = null;
	private JButton m_btnSave = null;
		
	private JFormattedTextField m_txtDate = null;
	
	private CL_BatchPopupDialog m_popupDlg = null;

	private JCheckBox m_chkShutdown = null;
	private JLabel m_lblSelect = null;

	private JCheckBox m_chkTestSMS = null;

	/**
	 * Volatile because the batch thread writes it while the Swing thread reads it through
	 * isBatchRunning and startBatch.
	 */
	private volatile boolean m_isBatchRunning = false;

	/**
	 * Last thread started; stopBatch clears that thread's loop flag.
	 */
	private CL_BatchThread m_batchThread = null;

	/**
	 * Constructeur
	 */
	public CL_BatchObranixDialog(CL_Controller _controller)
	{
		super();
		// Propriétés
		this.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		this.setTitle(CL_Translations.titleByID(119,CL_Application.m_sLang));
		this.setFrameIcon(new ImageIcon(CL_Path.getDefault()+"Images/fastsmser_ico.gif"));

		// Objets
		this.m_controller = _controller;
		// Shows the progress of a running batch as "contact/contacts - group/groups".
		this.m_popupDlg = new CL_BatchPopupDialog(this.m_controller);
	
		// Panel central
		JPanel pnlCenter = new JPanel();
			pnlCenter.setLayout(new GridBagLayout());			
			GridBagConstraints c = new GridBagConstraints();
				c.fill = GridBagConstraints.NONE;
				c.anchor = GridBagConstraints.WEST;
				c.ipadx = 3;
				c.ipady = 3;
				//0
				c.gridx = 0;
				c.gridy = 0;
		pnlCenter.add(m_lblSms=CL_AWT.createLabel400(CL_Translations.translateByID(72,CL_Application.m_sLang)), c);
			// First fill of the message list and combo, done in the same order so that combo
			// indexes match list indexes.
			this.m_alSms = CL_Sms.selectAll();
			this.m_cboSubjects = CL_AWT.createCombo400();
			for(int i=0; i< this.m_alSms.size(); i++)	{this.m_cboSubjects.addItem(""+this.m_alSms.get(i).getMessage());}		
				c.gridx = 0;
				c.gridy = 1;
		pnlCenter.add(this.m_cboSubjects, c);		
				c.gridx = 0;
				c.gridy = 2;
		pnlCenter.add(new JLabel(" "), c);		
				c.gridx = 0;
				c.gridy = 3;
		pnlCenter.add(m_lblSelect=CL_AWT.createLabel400(CL_Translations.translateByID(122,CL_Application.m_sLang)), c);
				c.gridx = 0;
				c.gridy = 4;
		pnlCenter.add(m_btnDatas=CL_AWT.createButton400(this,CL_Translations.translateByID(62,CL_Application.m_sLang)), c);
				c.gridx = 0;
				c.gridy = 5;
		pnlCenter.add(m_lblGroups=CL_AWT.createLabel400B("0 "+CL_Translations.translateByID(81,CL_Application.m_sLang)), c);
				c.gridx = 0;
				c.gridy = 6;
		pnlCenter.add(new JLabel(" "), c);		
				c.gridx = 0;
				c.gridy = 7;
		pnlCenter.add(CL_AWT.createLabel400(CL_Translations.translateByID(123,CL_Application.m_sLang)), c);
				c.gridx = 0;
				c.gridy = 8;
		// The mask forces the dd/MM/yyyy HH:mm shape, and the field starts at the current time, so
		// an unchanged field plans the batch for now.
		pnlCenter.add(this.m_txtDate=CL_AWT.createFormattedTextField170("##/##/#### ##:##"), c);
			this.m_txtDate.setText(CL_Dateformat.getddMMyyyyHHmm().format(new Date()));
				c.gridx = 0;
				c.gridy = 9;
		pnlCenter.add(new JLabel(" "), c);		
				c.gridx = 0;
				c.gridy = 10;
		pnlCenter.add(this.m_chkTestSMS=CL_AWT.createCheckBox300(CL_Translations.translateByID(222,CL_Application.m_sLang)), c);
				c.gridx = 0;
				c.gridy = 11;
		pnlCenter.add(this.m_chkShutdown=CL_AWT.createCheckBox300(CL_Translations.translateByID(128,CL_Application.m_sLang)), c);
		
		this.getContentPane().add(pnlCenter, BorderLayout.CENTER);

		JPanel pnlSouth = new JPanel();
			pnlSouth.add(m_btnSave=CL_AWT.createButton120(this,CL_Translations.translateByID(58,CL_Application.m_sLang)));
			pnlSouth.add(m_btnCancel=CL_AWT.createButton120(this,CL_Translations.translateByID(59,CL_Application.m_sLang)));
		this.getContentPane().add(pnlSouth, BorderLayout.SOUTH);
		
		// Paramètres
		restoreParameters();
		
		this.pack();
        this.setIconifiable(true);
        this.setMaximizable(false);
		this.setResizable(false);
		this.setVisible(false);			
	}
		
	/**
	 * Initialise l'objet
	 */
	public void initialize()
	{
		// Reloads the messages and forgets the group choice, so groups must be chosen again before
		// Save passes controls.
		this.refresh();
		this.m_alGroups = null;
		this.m_lblGroups.setText("0 "+CL_Translations.translateByID(81,CL_Application.m_sLang));
	}
	
	/**
	 * Restore les paramètres
	 */
	private void restoreParameters()
	{
		// Boolean.parseBoolean gives false for null or any text other than "true", so a missing
		// parameter leaves the box unticked.
		this.m_chkTestSMS.setSelected(Boolean.parseBoolean(CL_Parameters.get("CHKSMSNUMBER")));
	}
	
	/**
	 * Sauve les paramètres
	 */
	private void saveParameters()
	{
		// Stored as the text "true" or "false", which restoreParameters reads back.
		CL_Parameters.set("CHKSMSNUMBER",""+this.m_chkTestSMS.isSelected());
	}
	
	/**
	 * Controls de saisie
	 */
	private boolean controls()
	{
		// Every check runs even after one fails, so that all faulty fields are marked at once; the
		// colours are reset first to clear the marks left by the previous attempt.
		boolean ok = true;
		this.m_lblSms.setForeground(Color.BLUE);
		this.m_lblSelect.setForeground(Color.BLUE);
		this.m_txtDate.setBackground(Color.WHITE);

		// Message obligatoire
		if(this.m_cboSubjects.getItemCount()==0)
		{
		 	this.m_lblSms.setForeground(Color.RED);
		 	ok = false;
		}

		// Groupes obligatoires
		if(this.m_alGroups!=null)
		{
			if(this.m_alGroups.size()==0)
			{
				this.m_lblSelect.setForeground(Color.RED);
				ok = false;
			}
		}
		else
		{
			this.m_lblSelect.setForeground(Color.RED);
			ok = false;				
		}
		
		// Date/heure obligatoire et valide
		if(!CL_Date.isValid(this.m_txtDate.getText(),true,CL_Dateformat.getddMMyyyyHHmm()))
		{
			this.m_txtDate.setBackground(Color.RED);
			ok = false;
		}
		else if(CL_Scheduler.existsDate(this.m_txtDate.getText()))
		{
			// A date already held by a planned batch is refused, because the thread later finds
			// the report to update by its date alone.
			this.m_txtDate.setBackground(Color.RED);
			ok = false;
		}

		// Only for a selected multimedia message: its file path must exist on disk, otherwise Save
		// is refused and the path is shown in an error dialog.
		if(this.m_cboSubjects.getSelectedIndex()>=0 && this.m_alSms.get(this.m_cboSubjects.getSelectedIndex()).getIsMultimedia()==true)	// image à joindre?
		{
			if(new File(this.m_alSms.get(this.m_cboSubjects.getSelectedIndex()).getMultimedia()).exists()==false) // file doesn't exist!
			{
				ok = false;
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(155,CL_Application.m_sLang)+" ("+this.m_alSms.get(this.m_cboSubjects.getSelectedIndex()).getMultimedia()+")"),"FastSmser", JOptionPane.ERROR_MESSAGE);
			}
		}				
		return ok;
	}					

	/**
	 * Evènements sur les boutons
 	 */
	public void actionPerformed(ActionEvent e)
	{		
		// Datas
		if (e.getSource() == this.m_btnDatas)
		{
			// Opens the group assistant; m_alGroups changes only through setGroups, not here.
			CL_BatchAssistantDialog assistantDlg = new CL_BatchAssistantDialog(this.m_controller);
				assistantDlg.setLocationRelativeTo(this.m_controller);
						 assistantDlg.setVisible(true);
		}
		
		// Cancel
		else if (e.getSource() == this.m_btnCancel)
		{
			this.setVisible(false);
		}

		// Save
		else if (e.getSource() == this.m_btnSave)
		{
			// Nothing is written unless every check passed, and the test-box choice is saved
			// before the records.
			if (this.controls() == false)	{return;}
			this.saveParameters();
			
			// One ID links the scheduler record to its group records (as schedulerIndex), which
			// the thread uses to read and later delete them.
			int iID = CL_Scheduler.nextID();
			
			// Planification
			CL_BeanScheduler bs = new CL_BeanScheduler();
				bs.setID(iID);
				bs.setDate(this.m_txtDate.getText());
				bs.setSchedulerSmsID(this.m_alSms.get(this.m_cboSubjects.getSelectedIndex()).getID());
				bs.setShutdown(this.m_chkShutdown.isSelected());

			CL_Scheduler.addRecord(bs);			

			// Groupes
			for(int i=0; i<this.m_alGroups.size(); i++)
			{
				CL_BeanSchedulerGroup bsg = new CL_BeanSchedulerGroup();
					bsg.setGroupName(this.m_alGroups.get(i));
					bsg.setSchedulerIndex(iID);

				CL_SchedulerGroup.addRecord(bsg);
			}
			
			// Rapport
			CL_BeanReport br = new CL_BeanReport();
				br.setDate(this.m_txtDate.getText());
				br.setStartDate("");				
				br.setEndDate("");
				br.setEEnv(0);
				br.setETot(0);
				br.setStatus(0);
			CL_Reports.addRecord(br);
				
			this.setVisible(false);
			// The other batch dialogs are refreshed so the new planned batch and its report show
			// at once.
			this.m_controller.getBatchDeleteDlg().refresh();
			this.m_controller.getBatchReportDlg().displayAll();
		}		
	}
	/**
	 * Evènements sur la liste
 	 */
	public void valueChanged(ListSelectionEvent arg0) 
	{}
	
	/**
	 * Positionne les groupes sélectionnés
	 */
	public void setGroups(ArrayList<String> _value)
	{
		// The list is kept as given, not copied, and its size is shown in the groups label.
		this.m_alGroups = _value;		
		this.m_lblGroups.setText(""+this.m_alGroups.size()+" "+CL_Translations.translateByID(81,CL_Application.m_sLang));	
	}
	/**
	 * Rafraichit les données
	 */
	public void refresh()
	{
		// Clearing first keeps the combo and m_alSms index-aligned after the reload.
		this.m_cboSubjects.removeAllItems();
		this.m_alSms = CL_Sms.selectAll();
		for(int i=0; i< this.m_alSms.size(); i++)	{this.m_cboSubjects.addItem(this.m_alSms.get(i).getMessage());}			
	}
	
	/**
	 * Thread d'envoi des sms par lot.
	 */
	class CL_BatchThread extends Thread implements Runnable
	{
		/**
		 * Sends left without a licence; read from CL_Registry, lowered by one per contact handled
		 * and written back after each batch.
		 */
		private int m_iLimit = 0;

		// Cleared by the error limit, the shareware limit or stopBatch.
		private volatile boolean isAlive = true;

		public void run()
		{
			// Without a connection the thread ends before setting the running flag, so the menus
			// stay as they were.
			if(CL_BatchObranixDialog.this.m_controller.isConnected()==false) { return;}
			
			// Limite du shareware
			if (CL_RegistryUser.isLicenceOK == false)
			{
				this.m_iLimit = CL_Registry.getLimit();
			}
			
			if (CL_RegistryUser.isLicenceOK == false)
			{
				// With no licence and no sends left, the scheduler never starts.
				if (this.m_iLimit<=0) { return;}
			}
					
			CL_BatchObranixDialog.this.m_isBatchRunning = true;
						
			// Called after the flag is set so the menus reflect the running state.
			CL_BatchObranixDialog.this.m_controller.setMenuBatchEnabled();

			while(isAlive)
			{
				// Only the first due entry is handled per pass; any other waits for the next pass,
				// about a minute later.
				ArrayList<CL_BeanScheduler> alScheduler = CL_Scheduler.selectByNow();

				if(alScheduler.size()>0)  	// Actions
				{
					// Initialise
					boolean hasError = false;
					int iSuccess = 0, iErrors = 0, iTotal = 0;
					
					// The stored limit is read again, as Send SMS may have used some meanwhile;
					// 0 or less ends the scheduler (flag and menus reset below).
					if (CL_RegistryUser.isLicenceOK == false)
					{
						this.m_iLimit = CL_Registry.getLimit();
						if (this.m_iLimit<=0) { break;}
					}

					// Créé l'objet SMS
					if(CL_ServiceSMS.createClient(CL_BatchObranixDialog.this.m_controller) == false)
					{
						// The scheduler stops (flag and menus reset below); the batch stays planned.
						break;
					}
				
					// The popup is shown before the contact loop and hidden once the report is
					// saved.
					CL_BatchObranixDialog.this.m_popupDlg.setVisible(true);				
					CL_BatchObranixDialog.this.m_popupDlg.setText("0/0 - 0/0");
	
					// Sauvegarde du rapport
					CL_BeanReport br = new CL_BeanReport();
						// Uses the planned date, not the current one, so updateRecordByDate finds
						// the report written by Save.
						br.setDate(alScheduler.get(0).getDate());
						br.setStartDate(CL_Dateformat.getddMMyyyyHHmmss().format(new Date()));

					// Pour la liste des groupes
					ArrayList<CL_BeanSchedulerGroup> alSchedulerGroup = CL_SchedulerGroup.selectBySchedulerIndex(alScheduler.get(0).getID());					

					// Le texte enregistré avec le lot ("" s'il a été effacé : chaque envoi échoue)
					String sText = "";
					// Scans all messages for the batch's message ID; if several match, the last
					// one wins.
					for(CL_BeanSms bsms : CL_Sms.selectAll()) {if(bsms.getID()==alScheduler.get(0).getSchedulerSmsID()) {sText = bsms.getMessage();}}
				
					for(int iGroup=0; iGroup < alSchedulerGroup.size(); iGroup++)
					{
						// Pour chaque contact valide
						ArrayList<CL_BeanData> alDatas = CL_Datas.selectAllValidRecordsByGroup(alSchedulerGroup.get(iGroup).getGroupName());
						// Adds the whole size of every group, even one reached after a stop, so an
						// early stop gives status 2; with groups of 10 and 5 and a stop after 8
						// contacts, iTotal is 15 and iSuccess at most 8.
						iTotal = iTotal + alDatas.size();						
				
						// Checking isAlive here ends the contacts loop on a stop; the groups loop
						// still runs, but each later group only reads its contacts and pauses 250
						// ms.
						for(int iData=0; isAlive==true && alDatas.size()>iData; iData++)
						{
							// affichage
							CL_BatchObranixDialog.this.m_popupDlg.setText((iData+1)+"/"+alDatas.size()+" - "+(iGroup+1)+"/"+alSchedulerGroup.size());							
							
							hasError = false;
							
							// When the test box is ticked, a contact whose number is not valid is
							// counted as an error and gets no SMS.
							if(CL_BatchObranixDialog.this.m_chkTestSMS.isSelected()) 
							{
								if(!CL_ServiceSMSAllInOne.validatePhoneNumber(alDatas.get(iData).getGsm()))
								{
									hasError = true;
									iErrors++;
									CL_Datas.setSENTByID(alDatas.get(iData).getID(),false);
									CL_Datas.setERRORByID(alDatas.get(iData).getID(),true);
								}
							}

							if(hasError==false)
							{
								if(CL_ServiceSMS.sendSMS(alDatas.get(iData).getGsm(),
									 				   addPubText(fillTextWithDatas(alDatas.get(iData),
			       										 					    sText)))==true) // SEND!
								{
									iSuccess++;
									CL_Datas.setSENTByID(alDatas.get(iData).getID(),true);
									CL_Datas.setERRORByID(alDatas.get(iData).getID(),false);
								}
								else // ERROR!
								{
									iErrors++;
									CL_Datas.setSENTByID(alDatas.get(iData).getID(),false);
									CL_Datas.setERRORByID(alDatas.get(iData).getID(),true);
								}
							}
							
							// An error limit of 0 disables this check; with a limit of 3, the
							// third failure, whether invalid number or failed send, stops the
							// batch after that contact.
							if(iErrors >= CL_BatchObranixDialog.this.m_controller.getParametersDlg().getErrors() && CL_BatchObranixDialog.this.m_controller.getParametersDlg().getErrors()!=0)
							{
								isAlive = false;
							}
							
							// Shareware
							if (CL_RegistryUser.isLicenceOK == false)
							{
								// Every contact handled uses one send, failures included; with 2
								// left, the second contact brings it to 0 and stops the batch.
								this.m_iLimit--;
								
								if (this.m_iLimit<=0)
								{
									isAlive = false;
									this.m_iLimit=0;
								}								
							}
							
							// Pause of 250 ms between contacts.
							try{Thread.sleep(250);}catch(Exception e) {}																									
							Thread.yield();
						}
						try{Thread.sleep(250);}catch(Exception e) {}																						
						Thread.yield();
					}
									
					// Mise à jour du rapport
					br.setEndDate(CL_Dateformat.getddMMyyyyHHmmss().format(new Date()));
					br.setEEnv(iSuccess);
					br.setETot(iTotal);
			
					// Status 1 only when every counted contact succeeded; groups with no valid
					// contact give 0 of 0, which also counts as status 1.
					if (iSuccess == iTotal)	
					{
						br.setStatus(1);
					}
					else 
					{
						br.setStatus(2);
					}
					CL_Reports.updateRecordByDate(br);

					// Sauvegarde du nombre de contacts restant s'il n'y a pas de licence
					if (CL_RegistryUser.isLicenceOK == false)
					{
						// Saves what is left so the next batch and other senders start from it.
						CL_Registry.setLimit(this.m_iLimit);
					}
					
					// Fermeture du moteur
					CL_ServiceSMS.stopServiceSafely();
																										
					CL_BatchObranixDialog.this.m_popupDlg.setVisible(false);
					CL_BatchObranixDialog.this.m_controller.getBatchReportDlg().displayAll();
					// The planned batch is deleted even after an early stop, so it is never sent a
					// second time.
					CL_SchedulerGroup.deleteRecordsBySchedulerIndex(alScheduler.get(0).getID());
					CL_Scheduler.deleteRecordByID(alScheduler.get(0).getID());
					CL_BatchObranixDialog.this.m_controller.getBatchDeleteDlg().refresh();
					
					// Shutdown 
					if(alScheduler.get(0).getShutdown()==true)
					{
						// Attente que la réception et l'envoi en cours soient terminés
						//---------------------------------------------------------------------------------
						while(CL_BatchObranixDialog.this.m_controller.getReceptionDlg().isRunning()==true || 
							  CL_BatchObranixDialog.this.m_controller.getObranixDlg().isRunning()==true)
						{
							try{Thread.sleep(1000);}catch(InterruptedException e) {}
						    Thread.yield();						
						}						
						// Runs only after the reception dialog and the Obranix dialog both report
						// they are not running, checked once a second.
						CL_OS.shutdown();
					}
				}
				// Sixty one-second waits that check isAlive each second, so a stop during the wait
				// takes effect within about a second.
				for(int t=60; t>0 && isAlive==true; t--)
				{
					try{Thread.sleep(1000);}catch(InterruptedException e) {}
				}				
			}

			// Reached through the error limit, the shareware limit, stopBatch or a modem failure;
			// the flag is cleared first so that the menus show the stopped state.
			CL_BatchObranixDialog.this.m_isBatchRunning = false;		
			CL_BatchObranixDialog.this.m_controller.setMenuBatchEnabled();
	    }	
	}
	
	/**
	 * Rempli les champs pour un destinataire
	 */
	private String fillTextWithDatas(CL_BeanData _bd, String _sText)
	{
		// Each placeholder is replaced at every place it occurs, but only when the contact field
		// is not null, otherwise it stays in the text; "Bonjour !!PRENOM!!" with first name "A"
		// becomes "Bonjour A".
		if(_bd.getSociety()!=null) {_sText = _sText.replace("!!SOCIETE!!", _bd.getSociety());}
		if(_bd.getFirstName()!=null) {_sText = _sText.replace("!!PRENOM!!", _bd.getFirstName());}
		if(_bd.getLastName()!=null) {_sText = _sText.replace("!!NOM!!", _bd.getLastName());}
		if(_bd.getAddress()!=null) {_sText = _sText.replace("!!ADRESSE!!", _bd.getAddress());}
		if(_bd.getPostalCode()!=null) {_sText = _sText.replace("!!CP!!", _bd.getPostalCode());}
		if(_bd.getTown()!=null) {_sText = _sText.replace("!!VILLE!!", _bd.getTown());}
		if(_bd.getPhone()!=null) {_sText = _sText.replace("!!TEL!!", _bd.getPhone());}
		if(_bd.getGsm()!=null) {_sText = _sText.replace("!!GSM!!", _bd.getGsm());}
		if(_bd.getFax()!=null) {_sText = _sText.replace("!!FAX!!", _bd.getFax());}
		if(_bd.getEmail()!=null) {_sText = _sText.replace("!!EMAIL!!", _bd.getEmail());}		
		if(_bd.getOther()!=null) {_sText = _sText.replace("!!AUTRE!!", _bd.getOther());}
		// Replaced for every contact, whatever the contact's fields hold.
		_sText = _sText.replace("!!FROM_GSM!!", this.m_controller.getParametersDlg().getPhoneSmsCenter());

		return _sText;
	}
	
	/**
	 * Ajoute du texte publicitaire
	 */
	private String addPubText(String _sText)
	{
		// With a licence the text is sent unchanged; without one, two line breaks and a fixed
		// promotional line are appended to every SMS.
		if(CL_RegistryUser.isLicenceOK==true)
		{
			return _sText;
		}
		else 
		{
			return _sText + "\n\nShareware FastSmser : https://www.shareware-vendor.example/";
		}
	}
	
	/**
	 * Lance le thread des envois par lot.
	 */
	public void startBatch()
	{
		// Lance le thread d'envoi des SMS
		// -------------------------------
		if(this.m_isBatchRunning==false)
		{
			// A new thread is made each time because a Thread can be started only once; nothing
			// starts while the running flag is set.
			this.m_batchThread = new CL_BatchThread();
			this.m_batchThread.start();		
		}   
	}
	
	/**
	 * Demande l'arrêt du traitement
	 */
	public void stopBatch()
	{
		// The thread ends after the current contact (or within a second while it waits), then
		// clears the running flag and resets the menus.
		if(this.m_batchThread!=null) {this.m_batchThread.isAlive = false;}
	}
	
	/**
	 * Détermine si le traitement n'est pas arrêté
	 */
	public boolean isBatchRunning()
	{
		// True from the passed licence checks in run until its loop ends.
		return this.m_isBatchRunning;
	}
}
