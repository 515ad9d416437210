/*
 * Removes one scheduled batch, chosen by its date from a combo box, in an internal frame. The
 * combo items and m_alScheduler are filled in the same order, so the combo's selected index picks
 * the matching scheduler bean. Save deletes the scheduler record by ID, its group links by the
 * same ID and the reports with its date. It then reloads the combo through refresh and asks the
 * controller's report dialog to redisplay.
 */
package Batch;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Reports;
import Application.Model.CL_Scheduler;
import Application.Model.CL_SchedulerGroup;
import Application.Model.CL_Translations;

import Bean.CL_BeanScheduler;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

public class CL_BatchDeleteDialog extends JInternalFrame implements CL_Constants, ActionListener
{
	private static final long serialVersionUID = 3821503681472123230L;
	
	private CL_Controller m_controller 				= null;
	private JButton m_btnSave 						= null;
	private JButton m_btnCancel 					= null;
	private JComboBox<String> m_cboScheduler 	= null;
	/**
	 * Parallel to the combo items: entry i is the bean whose date is item i, so both must always
	 * be reloaded together.
	 */
	private ArrayList<CL_BeanScheduler> m_alScheduler 	= null;
	
	public CL_BatchDeleteDialog(CL_Controller _controller)
	{
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle(CL_Translations.titleByID(121, CL_Application.m_sLang));
		setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastsmser_ico.gif"));

		m_controller = _controller;
	
		JPanel pnlC = new JPanel();
		pnlC.add(CL_AWT.createLabel200(CL_Translations.translateByID(124, CL_Application.m_sLang)));
		m_cboScheduler = CL_AWT.createCombo200();
		
		m_alScheduler = CL_Scheduler.selectAll();
		for(int i = 0; i < m_alScheduler.size(); i++) { m_cboScheduler.addItem(m_alScheduler.get(i).getDate()); }
		pnlC.add(m_cboScheduler);
		
		getContentPane().add(pnlC, BorderLayout.CENTER);
		
		JPanel pnlS = new JPanel();
		pnlS.add(m_btnSave   = CL_AWT.createButton120(this, CL_Translations.translateByID(71, CL_Application.m_sLang)));
		pnlS.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(59, CL_Application.m_sLang)));
		getContentPane().add(pnlS, BorderLayout.SOUTH);
				
		pack();
		setIconifiable(true);
		setMaximizable(false);
		setResizable(false);
		setVisible(false);				
	}

	public void actionPerformed(ActionEvent e) 
	{
		if( e.getSource() == m_btnSave )
		{
			// With no schedulers loaded there is nothing to pick, and save does nothing.
			if( m_cboScheduler.getItemCount() > 0 )
			{			
				// All three deletes read the selection before refresh runs, while the list and the
				// combo still line up.
				CL_Scheduler.deleteRecordByID(m_alScheduler.get(m_cboScheduler.getSelectedIndex()).getID());	
				CL_SchedulerGroup.deleteRecordsBySchedulerIndex(m_alScheduler.get(m_cboScheduler.getSelectedIndex()).getID());
				CL_Reports.deleteRecordByDate(m_alScheduler.get(m_cboScheduler.getSelectedIndex()).getDate());
				
				setVisible(false);
				refresh();
				m_controller.getBatchReportDlg().displayAll();
			}			
		}
		else if( e.getSource() == m_btnCancel ) 
		{
			this.setVisible(false);
		}
	}
	
	public void refresh()
	{
		// The combo is emptied before the list is reloaded, so the new items and the new beans
		// share the same indices.
		m_cboScheduler.removeAllItems();
		m_alScheduler = CL_Scheduler.selectAll();
		for(int i = 0; i < m_alScheduler.size(); i++) { m_cboScheduler.addItem(m_alScheduler.get(i).getDate()); }
	}
}
