/*
 * Lets the user pick groups for a batch send by moving entries between two lists in a modal
 * dialog. The left list is filled once, at construction, and only when the controller reports a
 * connection. It holds one "name(count)" entry per group, where count is the number of valid
 * records in that group. The four arrow buttons move entries across and keep m_alSelectedGroups in
 * step with the right list by storing the text before the last "(". They also recount the total
 * shown in the label. Save hands that name list to the controller's batch dialog and hides this
 * one.
 */
package Batch;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Groups;
import Application.Model.CL_Translations;

import Bean.CL_BeanGroup;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * <b>Assistant batch</b>
 * 
 */
public class CL_BatchAssistantDialog extends JDialog implements CL_Constants, ActionListener
{
	private static final long serialVersionUID = 1129136267420747061L;
	
	private CL_Controller m_controller 			= null;
	private ArrayList<CL_BeanGroup> m_alGroups 	= null;
	/**
	 * Group names, without the count suffix, of the entries now in the right list, in the order
	 * they were moved right.
	 */
	private ArrayList<String> m_alSelectedGroups= new ArrayList<String>();

	private JButton m_btnSave 		= null;
	private JButton m_btnCancel 	= null;
	private JLabel m_lblCounter 	= null;
	
	private JButton m_btnLR 		= null;
	private JButton m_btnLRR 		= null;
	private JButton m_btnRL 		= null;
	private JButton m_btnRLL 		= null;
	
	private JList<String> m_lst2 				= null;
	private JList<String> m_lst3 				= null;
	private DefaultListModel<String> m_lstModel2 	= null;
	private DefaultListModel<String> m_lstModel3 	= null; 

	/**
	 * *****************************************************************************************
	 * FUNCTION	: Constructeur 
	 * TYPE		: PUBLIC
	 * INPUT	: _controller cible du controleur 
	 * OUTPUT	: -
	 * *****************************************************************************************
	 */
	public CL_BatchAssistantDialog(CL_Controller _controller)
	{
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle(CL_Translations.titleByID(122, CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		setModal(true);
		m_controller = _controller;

		JPanel pnl = new JPanel();
		pnl.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 3;
		c.ipady = 3;
		
		c.gridx = 0;
		c.gridy = 0;
		// Empty labels at (0,0) and (5,6) pad the grid, so the lists and buttons in columns 2 to 4
		// get a margin on every side.
		pnl.add(new JLabel("   "), c);
		
		c.gridx = 2;
		c.gridy = 1;
		pnl.add(CL_AWT.createLabel120(CL_Translations.translateByID(81, CL_Application.m_sLang)), c);
		
		m_lstModel2 = new DefaultListModel<String>();
		if( m_controller.isConnected() )
		{
			m_alGroups = CL_Groups.selectAllSimple();
			for(int i = 0; i < m_alGroups.size(); i++) 
			{
				// Each entry is written as name + "(" + count + ")", and the move and count code
				// below splits on the last "(" and drops the final character, so it relies on this
				// exact format. Example: a group Clients with 12 valid records gives
				// "Clients(12)". Each group costs one record query here just to get its size.
				m_lstModel2.addElement(m_alGroups.get(i).getName() + "(" + CL_Datas.selectAllValidRecordsByGroup(m_alGroups.get(i).getName()).size() + ")");
			}
		}

		m_lst2 = new JList<String>(m_lstModel2);
		m_lst2.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		JScrollPane scrollLst2 = new JScrollPane(m_lst2);
		scrollLst2.setPreferredSize(new Dimension(120, 300));
		c.gridx = 2;
		c.gridy = 2;
		pnl.add(scrollLst2, c);
		
		JPanel pnlB1 = new JPanel();
		pnlB1.setLayout(new GridLayout(4, 1, 3, 3));
		pnlB1.add(m_btnLR  = CL_AWT.createButton50(this, ">"));
		pnlB1.add(m_btnLRR = CL_AWT.createButton50(this, ">>"));
		pnlB1.add(m_btnRL  = CL_AWT.createButton50(this, "<"));
		pnlB1.add(m_btnRLL = CL_AWT.createButton50(this, "<<"));
		c.gridx = 3;
		c.gridy = 2;
		pnl.add(pnlB1, c);

		m_lstModel3 = new DefaultListModel<String>();
		m_lst3 = new JList<String>(m_lstModel3);
		m_lst3.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		JScrollPane scrollLst3 = new JScrollPane(m_lst3);
		scrollLst3.setPreferredSize(new Dimension(120, 300));
		c.gridx = 4;
		c.gridy = 2;
		pnl.add(scrollLst3, c);
 
		c.gridx = 4;
		c.gridy = 3;
		pnl.add(new JLabel(" "), c);

		c.gridx = 4;
		c.gridy = 4;
		pnl.add(m_lblCounter = CL_AWT.createLabel100(">>>>> 0"), c);

		c.gridx = 4;
		c.gridy = 5;
		pnl.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(125, CL_Application.m_sLang)), c);

		c.gridx = 5;
		c.gridy = 6;
		pnl.add(new JLabel("   "), c);

		getContentPane().add(pnl);
		this.pack();
		setResizable(false);
		setLocationRelativeTo(_controller);
		// The dialog is built hidden; being modal, the call that later shows it blocks until save
		// hides it.
		setVisible(false);
	}

	/**
	 * *****************************************************************************************
	 * FUNCTION	: Manage the Action evennement
	 * TYPE		: PUBLIC
	 * INPUT	: e ActionEvent
	 * OUTPUT	: -
	 * *****************************************************************************************
	 */
	public void actionPerformed(ActionEvent e) 
	{
		if( e.getSource() == m_btnSave )
		{
			m_controller.getBatchObranixDlg().setGroups(m_alSelectedGroups);
			setVisible(false);
		}
		else if( e.getSource() == m_btnCancel )
		{
			setVisible(false);
		}
		else if( e.getSource() == m_btnLR )
		{
			// getSelectedIndices returns the indices in ascending order, which the removal loop
			// below depends on.
			int[] index = m_lst2.getSelectedIndices();
			if( index.length > 0 )
			{
				for(int i = 0; i < index.length; i++) 
				{
					m_lstModel3.addElement(m_lstModel2.getElementAt(index[i]));
					// The name is cut at the last "(", so a group name that itself contains "(" is
					// kept whole: "A(b)(3)" gives "A(b)".
					m_alSelectedGroups.add(m_lstModel2.getElementAt(index[i]).substring(0, m_lstModel2.getElementAt(index[i]).lastIndexOf("(")));
				}
				for(int i = 0; i < index.length; i++) 
				{
					// Each earlier removal shifts later entries down by one, so i is subtracted.
					// With 1 and 3 selected, index 1 is removed, then 3 - 1 = 2, which is where
					// the old entry 3 now sits. Copying is done first, in its own loop, so the
					// indices still point at the right entries while they are read.
					m_lstModel2.removeElementAt(index[i] - i);
				}
			} 
			
			// The total is rebuilt from every right-hand entry rather than adjusted, so it stays
			// right after any mix of moves. With "A(12)" and "B(5)" on the right the label reads
			// ">>>>> 17". The text between the last "(" and the final character must parse as an
			// int.
			int lTotal = 0;
			for(int i = 0; i < m_lstModel3.size(); i++) 
			{
				lTotal += Integer.parseInt(m_lstModel3.getElementAt(i).substring(m_lstModel3.getElementAt(i).lastIndexOf("(") + 1, m_lstModel3.getElementAt(i).length() - 1));
			}
			m_lblCounter.setText(">>>>> " + lTotal);
		}
		else if( e.getSource() == m_btnLRR )
		{
			for(int i = 0; i < m_lstModel2.size(); i++) 
			{
				m_lstModel3.addElement(m_lstModel2.getElementAt(i));
				m_alSelectedGroups.add(m_lstModel2.getElementAt(i).substring(0, m_lstModel2.getElementAt(i).lastIndexOf("(")));
			}
			// All entries are removed only after the copy loop, since removing inside it would
			// shift the indices being read.
			m_lstModel2.removeAllElements();

			int lTotal = 0;
			for(int i = 0; i < m_lstModel3.size(); i++) 
			{
				lTotal += Integer.parseInt(m_lstModel3.getElementAt(i).substring(m_lstModel3.getElementAt(i).lastIndexOf("(") + 1, m_lstModel3.getElementAt(i).length() - 1));
			}
			m_lblCounter.setText(">>>>> " + lTotal);
		}
		else if( e.getSource() == m_btnRL )
		{
			int[] index = m_lst3.getSelectedIndices();
			if( index.length > 0 )
			{
				for(int i = 0; i < index.length; i++) 
				{
					m_lstModel2.addElement(m_lstModel3.getElementAt(index[i]));
					// List.remove(Object) drops only the first equal name, matching the single add
					// made when the entry moved right.
					m_alSelectedGroups.remove(m_lstModel3.getElementAt(index[i]).substring(0, m_lstModel3.getElementAt(index[i]).lastIndexOf("(")));
				}
				for(int i = 0; i < index.length; i++) 
				{
					m_lstModel3.removeElementAt(index[i] - i);
				}
			} 
			
			int lTotal = 0;
			for(int i = 0; i < m_lstModel3.size(); i++) 
			{
				lTotal += Integer.parseInt(m_lstModel3.getElementAt(i).substring(m_lstModel3.getElementAt(i).lastIndexOf("(") + 1, m_lstModel3.getElementAt(i).length() - 1));
			}
			m_lblCounter.setText(">>>>> " + lTotal);
		}
		else if( e.getSource() == m_btnRLL )
		{
			for(int i = 0; i < m_lstModel3.size(); i++) 
			{
				m_lstModel2.addElement(m_lstModel3.getElementAt(i));
			}
			m_lstModel3.removeAllElements();
			// An empty right list means no group is selected and the total is zero, so both are
			// reset directly without recounting.
			m_alSelectedGroups.clear();
			m_lblCounter.setText(">>>>> 0");
		}
	}
}
