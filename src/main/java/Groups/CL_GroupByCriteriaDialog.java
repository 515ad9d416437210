/*
 * Lets the user pick one group and move its records into new groups, one per distinct town, postal
 * code, department or other value, with the criterion picked by m_iFunction. The constructor and
 * refresh fill the combo with group names only while the controller is connected. actionPerformed
 * checks that the selected group has records, then starts the inner worker thread. The worker
 * loads one XML document from CL_Datas, creates any missing target groups, changes record groups
 * inside that document and writes it back with transformXml. It then deletes empty groups,
 * re-enables the button and menus, and asks the controller to refresh everything.
 */
package Groups;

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
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Document;

/**
 * Internal frame that splits the records of one chosen group into new groups, one per distinct
 * value of a criterion chosen through setFunction.
 */
public class CL_GroupByCriteriaDialog extends JInternalFrame implements
		CL_Constants, ActionListener
{

	private static final long	serialVersionUID	= -4414623151906808313L;
	/**
	 * Shared with the worker thread, which uses it to hide the dialog, lock and unlock the work
	 * menus, delete empty groups and refresh the application.
	 */
	private CL_Controller	m_controller = null;

	private JComboBox<String>	m_cboGroups = null;

	private JButton	m_btnSeparate = null;
	private JButton	m_btnCancel = null;

	/**
	 * Holds the groups last loaded into the combo; the worker reads the selection by name from the
	 * combo, not from this list.
	 */
	private ArrayList<CL_BeanGroup>	m_alGroups = null;

	/**
	 * Values 1 to 4 make the worker split by town, postal code, department or other; any other
	 * value runs no branch, so the worker only re-enables the controls and reports completion.
	 */
	private int	m_iFunction = 0;

	/**
	 * Constructor which initializes all gui objects.
	 */
	public CL_GroupByCriteriaDialog(CL_Controller _controller)
	{
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/" + "fastsmser_ico.gif"));
		m_controller = _controller;

		JPanel pnlCenter = new JPanel();
		pnlCenter.setLayout(new GridBagLayout());
		// One constraints object is reused, so the label takes column 0 and the combo column 1 of
		// the same row.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.gridy = 1;
		pnlCenter.add(CL_AWT.createLabel120(CL_Translations.translateByID(75, CL_Application.m_sLang)), c);

		m_cboGroups = CL_AWT.createCombo200();

		// When not connected the combo stays empty, and actionPerformed then ignores Separate
		// clicks because the item count is 0.
		if (_controller.isConnected() == true)
		{
			m_alGroups = CL_Groups.selectAllSimple();
			for (int i = 0; i < m_alGroups.size(); i++)
				m_cboGroups.addItem(m_alGroups.get(i).getName());
		}

		c.gridx = 1;
		c.gridy = 1;
		pnlCenter.add(m_cboGroups, c);

		getContentPane().add(pnlCenter, BorderLayout.CENTER);

		JPanel pnlSouth = new JPanel();
		pnlSouth.add(m_btnSeparate = CL_AWT.createButton120(this, 
					CL_Translations.translateByID(109, CL_Application.m_sLang)), c);
		pnlSouth.add(m_btnCancel = CL_AWT.createButton120(this, 
					CL_Translations.translateByID(59, CL_Application.m_sLang)), c);

		getContentPane().add(pnlSouth, BorderLayout.SOUTH);

		// pack sizes the frame from its children's preferred sizes before resizing is turned off;
		// the frame starts hidden until another part of the application shows it.
		pack();
		setIconifiable(true);
		setMaximizable(false);
		setResizable(false);
		setVisible(false);
	}

	/**
	 * Handles all actions from my GUIS widgets.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_btnSeparate)
		{
			// An empty combo makes the Separate click do nothing, with no message.
			if (m_cboGroups.getItemCount() > 0)
			{
				// The worker thread starts only if the selected group has at least one record;
				// otherwise an error is shown and nothing changes. The button is disabled here,
				// before the thread starts, so a second click cannot start a second pass.
				if (CL_Datas.selectAllByGroup(m_cboGroups.getSelectedItem().toString()).size() > 0)
				{
					m_btnSeparate.setEnabled(false);
					new thread().start();
				}
				else
					CL_OptionPane.showMessageDialog(CL_Application.m_controller,
							CL_AWT.createLabel(CL_Translations.translateByID(158, CL_Application.m_sLang)),
							"FastSmser", JOptionPane.ERROR_MESSAGE);
			}
		}
		else if (e.getSource() == m_btnCancel)
			setVisible(false);
	}

	/**
	 * Refreshes all groups.
	 */
	public void refresh()
	{
		// Items are cleared first so a reload does not append duplicates; if disconnected the
		// combo stays empty while m_alGroups keeps the previous list.
		m_cboGroups.removeAllItems();

		if (m_controller.isConnected() == true)
		{
			m_alGroups = CL_Groups.selectAllSimple();
			for (int i = 0; i < m_alGroups.size(); i++)
				m_cboGroups.addItem(m_alGroups.get(i).getName());
		}
	}

	/**
	 * Sets the function for this dialog by different localized title.
	 * 
	 * @param _iFunction
	 */
	public void setFunction(int _iFunction)
	{
		// The value is stored even outside 1 to 4, in which case the title is left as it was.
		m_iFunction = _iFunction;
		if (m_iFunction == 1)
			setTitle(CL_Translations.titleByID(175, CL_Application.m_sLang));
		else if (m_iFunction == 2)
			setTitle(CL_Translations.titleByID(176, CL_Application.m_sLang));
		else if (m_iFunction == 3)
			setTitle(CL_Translations.titleByID(177, CL_Application.m_sLang));
		else if (m_iFunction == 4)
			setTitle(CL_Translations.titleByID(147, CL_Application.m_sLang));
	}

	/**
	 * This class handles the way to filter and separate.
	 */
	class thread extends Thread
	{

		public thread()
		{

		}

		/**
		 * Runs the whole split off the event thread, reading the combo selection and the
		 * m_iFunction set before the click.
		 */
		public void run()
		{
			// Hides the dialog that the controller returns from getSeparateByCriteriaDlg, before
			// the work begins.
			m_controller.getSeparateByCriteriaDlg().setVisible(false);
			m_btnSeparate.setEnabled(false);

			// Work menus stay disabled until the pass ends; errors thrown inside the try blocks
			// are caught, so the menus are enabled again afterwards.
			m_controller.setWorkMenus(false);

			// The group is looked up by its full displayed name, including any leading "#".
			CL_BeanGroup bg = CL_Groups.selectByName(m_cboGroups.getSelectedItem().toString());
			String sGroup = m_cboGroups.getSelectedItem().toString();
			// The "#" is stripped only for naming new groups: for "#Clients" and town "Lyon" the
			// target is "Clients_Lyon", while lookups and sources still use "#Clients".
			if (sGroup.startsWith("#") == true)
				sGroup = sGroup.substring(1, sGroup.length());
			// Set by any caught exception, and used only to suppress the completion message.
			boolean bError = false;

			if (m_iFunction == 1)
			{
				// One bean per distinct town among the selected group's records; if there are
				// none, nothing is created or deleted.
				ArrayList<CL_BeanData> al = CL_Datas.selectAllDistinctTownByGroup(
						m_cboGroups.getSelectedItem().toString());
				if (al.size() > 0)
				{
					try
					{
						// All updates go into this in-memory document and are written once by
						// transformXml after the loop; an exception before that point skips the
						// write.
						Document doc = CL_Datas.importGetDoc();

						// Resets the shared static progress counters: current 0, one pass, and a
						// maximum equal to the number of distinct values, pushing each change with
						// updateProgress.
						CL_StatusBar.m_iCurrent = 0;
						CL_StatusBar.updateProgress();
						CL_StatusBar.m_iTimes = 1;
						CL_StatusBar.updateProgress();
						CL_StatusBar.m_iMax = al.size();
						CL_StatusBar.updateProgress();

						for (int i = 0; i < al.size(); i++)
						{
							// Null or empty towns are skipped but still advance the progress,
							// because the increment sits outside this test.
							if ((al.get(i).getTown() != null) && (al.get(i).getTown().equals("") == false))
							{
								// An existing group with the target name is reused, so running the
								// split twice moves records into the same groups instead of
								// creating copies.
								if (CL_Groups.exists(sGroup + "_" + al.get(i).getTown()) == false)
									CL_Groups.addRecord(new CL_BeanGroup(CL_Groups.nextID(),
											sGroup + "_" + al.get(i).getTown(), false));

								// For a group of groups, the records are moved from each member
								// group listed by CL_GroupsByGroups, one updateGroupByTown call
								// per member.
								if (bg.getGroupByGroup() == true)
								{
									ArrayList<CL_BeanGroupByGroup> alGBG =
											CL_GroupsByGroups.selectAllByID(bg.getID());
									for (int j = 0; j < alGBG.size(); j++)
										CL_Datas.updateGroupByTown(doc, al.get(i).getTown(),
											CL_Groups.selectByID(alGBG.get(j).getGroupID()).getName(),
											sGroup + "_" + al.get(i).getTown());
								}
								else
								{
									// Otherwise the source is the selected group under its full
									// name, "#" included.
									CL_Datas.updateGroupByTown(doc, al.get(i).getTown(),
										m_cboGroups.getSelectedItem().toString(),
										sGroup + "_" + al.get(i).getTown());
								}
							}

							CL_StatusBar.m_iCurrent++;
							CL_StatusBar.updateProgress();
						}

						CL_Datas.transformXml(doc);
					}
					catch (Exception e)
					{
						// The exception message is shown and the document is not written, but
						// empty groups are still deleted below.
						CL_OptionPane.showMessageDialog(CL_Application.m_controller,
								e.getMessage(), "FastSmser", JOptionPane.ERROR_MESSAGE);
						bError = true;
					}
					// Runs even after an error; a source group whose records all had a non-empty
					// town is left empty by the moves and removed here.
					m_controller.deleteAllEmptyGroups();
				}
			}
			else if (m_iFunction == 2)
			{
				// Same steps as the town branch, keyed on postal code; null or empty codes are
				// skipped.
				ArrayList<CL_BeanData> al = CL_Datas.selectAllDistinctPostalCodeByGroup(
						m_cboGroups.getSelectedItem().toString());
				if (al.size() > 0)
				{
					try
					{
						Document doc = CL_Datas.importGetDoc();

						CL_StatusBar.m_iCurrent = 0;
						CL_StatusBar.updateProgress();
						CL_StatusBar.m_iTimes = 1;
						CL_StatusBar.updateProgress();
						CL_StatusBar.m_iMax = al.size();
						CL_StatusBar.updateProgress();

						for (int i = 0; i < al.size(); i++)
						{
							if ((al.get(i).getPostalCode() != null) && (al.get(i).getPostalCode().equals("") == false))
							{
								if (CL_Groups.exists(sGroup + "_" + al.get(i).getPostalCode()) == false)
									CL_Groups.addRecord(new CL_BeanGroup(CL_Groups.nextID(),
											sGroup + "_" + al.get(i).getPostalCode(), false));

								if (bg.getGroupByGroup() == true)
								{
									ArrayList<CL_BeanGroupByGroup> alGBG =
											CL_GroupsByGroups.selectAllByID(bg.getID());
									for (int j = 0; j < alGBG.size(); j++)
										CL_Datas.updateGroupByPostalCode(doc, al.get(i).getPostalCode(),
											CL_Groups.selectByID(alGBG.get(j).getGroupID()).getName(),
											sGroup + "_" + al.get(i).getPostalCode());
								}
								else
								{
									CL_Datas.updateGroupByPostalCode(doc, al.get(i).getPostalCode(),
										m_cboGroups.getSelectedItem().toString(),
										sGroup + "_" + al.get(i).getPostalCode());
								}
							}

							CL_StatusBar.m_iCurrent++;
							CL_StatusBar.updateProgress();
						}

						CL_Datas.transformXml(doc);
					}
					catch (Exception e)
					{
						CL_OptionPane.showMessageDialog(CL_Application.m_controller,
								e.getMessage(), "FastSmser", JOptionPane.ERROR_MESSAGE);
						bError = true;
					}
					m_controller.deleteAllEmptyGroups();
				}
			}
			else if (m_iFunction == 3)
			{
				// Same steps as the town branch, keyed on department.
				ArrayList<CL_BeanData> al = CL_Datas.selectAllDistinctDepartmentByGroup(
						m_cboGroups.getSelectedItem().toString());
				if (al.size() > 0)
				{
					try
					{
						Document doc = CL_Datas.importGetDoc();

						CL_StatusBar.m_iCurrent = 0;
						CL_StatusBar.updateProgress();
						CL_StatusBar.m_iTimes = 1;
						CL_StatusBar.updateProgress();
						CL_StatusBar.m_iMax = al.size();
						CL_StatusBar.updateProgress();

						for (int i = 0; i < al.size(); i++)
						{
							if ((al.get(i).getDepartment() != null) && (al.get(i).getDepartment().equals("") == false))
							{
								if (CL_Groups.exists(sGroup + "_" + al.get(i).getDepartment()) == false)
									CL_Groups.addRecord(new CL_BeanGroup(CL_Groups.nextID(),
										sGroup + "_" + al.get(i).getDepartment(), false));

								if (bg.getGroupByGroup() == true)
								{
									ArrayList<CL_BeanGroupByGroup> alGBG =
											CL_GroupsByGroups.selectAllByID(bg.getID());
									for (int j = 0; j < alGBG.size(); j++)
										CL_Datas.updateGroupByDepartment(
											doc, al.get(i).getDepartment(),
											CL_Groups.selectByID(alGBG.get(j).getGroupID()).getName(),
											sGroup + "_" + al.get(i).getDepartment());
								}
								else
								{
									CL_Datas.updateGroupByDepartment(
										doc, al.get(i).getDepartment(),
										m_cboGroups.getSelectedItem().toString(),
										sGroup + "_" + al.get(i).getDepartment());
								}
							}

							CL_StatusBar.m_iCurrent++;
							CL_StatusBar.updateProgress();
						}

						CL_Datas.transformXml(doc);
					}
					catch (Exception e)
					{
						CL_OptionPane.showMessageDialog(CL_Application.m_controller,
								e.getMessage(), "FastSmser", JOptionPane.ERROR_MESSAGE);
						bError = true;
					}
					m_controller.deleteAllEmptyGroups();
				}
			}
			else if (m_iFunction == 4)
			{
				// Same steps as the town branch, keyed on the other field.
				ArrayList<CL_BeanData> al = CL_Datas.selectAllDistinctOtherByGroup(
						m_cboGroups.getSelectedItem().toString());
				if (al.size() > 0)
				{
					try
					{
						Document doc = CL_Datas.importGetDoc();

						CL_StatusBar.m_iCurrent = 0;
						CL_StatusBar.updateProgress();
						CL_StatusBar.m_iTimes = 1;
						CL_StatusBar.updateProgress();
						CL_StatusBar.m_iMax = al.size();
						CL_StatusBar.updateProgress();

						for (int i = 0; i < al.size(); i++)
						{
							if ((al.get(i).getOther() != null) && (al.get(i).getOther().equals("") == false))
							{
								if (CL_Groups.exists(sGroup + "_" + al.get(i).getOther()) == false)
									CL_Groups.addRecord(new CL_BeanGroup(CL_Groups.nextID(),
										sGroup + "_" + al.get(i).getOther(), false));

								if (bg.getGroupByGroup() == true)
								{
									ArrayList<CL_BeanGroupByGroup> alGBG =
											CL_GroupsByGroups.selectAllByID(bg.getID());
									for (int j = 0; j < alGBG.size(); j++)
										CL_Datas.updateGroupByOther(
											doc, al.get(i).getOther(),
											CL_Groups.selectByID(alGBG.get(j).getGroupID()).getName(),
											sGroup + "_" + al.get(i).getOther());
								}
								else
								{
									CL_Datas.updateGroupByOther(
										doc, al.get(i).getOther(),
										m_cboGroups.getSelectedItem().toString(),
										sGroup + "_" + al.get(i).getOther());
								}
							}

							CL_StatusBar.m_iCurrent++;
							CL_StatusBar.updateProgress();
						}

						CL_Datas.transformXml(doc);
					}
					catch (Exception e)
					{
						CL_OptionPane.showMessageDialog(CL_Application.m_controller,
								e.getMessage(), "FastSmser", JOptionPane.ERROR_MESSAGE);
						bError = true;
					}
					m_controller.deleteAllEmptyGroups();
				}
			}

			// The button is re-enabled here, reversing both the disable in actionPerformed and the
			// one at the start of run.
			m_btnSeparate.setEnabled(true);

			m_controller.setWorkMenus(true);

			// The completion message is shown even when the pass found nothing to separate, but
			// not after an error.
			if (bError == false)
				CL_OptionPane.showMessageDialog(CL_Application.m_controller,
						CL_AWT.createLabel(CL_Translations.translateByID(49, CL_Application.m_sLang)),
						"FastSmser", JOptionPane.INFORMATION_MESSAGE);
			
			// Refreshes the whole application after the message call, so the new groups and any
			// deleted ones appear in every view.
			m_controller.refreshAll();
		}
	}
}
