/*
 * Collects a group name and an option that marks the group as composed of other groups, then saves
 * it through CL_Groups. A composed name must start with "#" and a plain name must not; the
 * checkbox adds or strips the "#" as it is toggled, and controls enforces the rule on save.
 * Checking the box opens a CL_GroupComposedDialog, and on save each name it returns is linked to
 * the new group's ID through CL_GroupsByGroups. After a save the frame hides and the controller
 * refreshes every view.
 */
package Groups;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Groups;
import Application.Model.CL_GroupsByGroups;
import Application.Model.CL_Translations;

import Bean.CL_BeanGroup;
import Bean.CL_BeanGroupByGroup;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Groups addition dialog for SMS deliveries.<P>
 * Base JInternalFrame component.
 */
public class CL_GroupAddDialog extends JInternalFrame implements ActionListener, CL_Constants {

	private static final long serialVersionUID = 1643009542503515324L;
	
	//Application controller
	private CL_Controller m_controller = null;
	
	private JTextField m_txtGroup = null;
	private JCheckBox m_chkGroup = null;
	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;
	
	/**
	 * Created afresh each time the checkbox is checked and stays null until then; save reads it
	 * only when the box is checked.
	 */
	private CL_GroupComposedDialog m_assistantGroup = null;
	private CL_GroupAddDialog m_this = null;
	
	// Constructor
	public CL_GroupAddDialog(CL_Controller _controller) {
		
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		
		setTitle(CL_Translations.titleByID(81, CL_Application.m_sLang));
		setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastsmser_ico.gif"));
		
		m_controller = _controller;
		
		m_this = this;
		
		// Group name
		JPanel pnlCenter = new JPanel();
		pnlCenter.add(CL_AWT.createLabel120(CL_Translations.translateByID(75, CL_Application.m_sLang)));
		pnlCenter.add(m_txtGroup = CL_AWT.createTextField200());
		pnlCenter.add(m_chkGroup = CL_AWT.createCheckBox200(CL_Translations.translateByID(92, CL_Application.m_sLang)));
		m_chkGroup.addActionListener(this);
		getContentPane().add(pnlCenter, BorderLayout.CENTER);
		
		// Buttons panel
		JPanel pnlSouth = new JPanel();
		pnlSouth.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(58, CL_Application.m_sLang)));
		pnlSouth.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(59, CL_Application.m_sLang)));
		getContentPane().add(pnlSouth, BorderLayout.SOUTH);
		
		pack();
		
		setIconifiable(true);
		setMaximizable(false);
		setResizable(false);
		setVisible(false);
		
	}
	
	/* *
	 * Checks if controls are correct to proceed.
	 * @return true if controls are correct, else false.
	 * */
	private boolean controls() {
		boolean ok = true;
		
		// Resets the colour first so a field marked red by an earlier failed save clears once the
		// input is valid.
		m_txtGroup.setBackground(java.awt.Color.WHITE);
		
		// Fails on an empty name or when the "#" prefix and the checkbox disagree; for example
		// "Friends" with the box checked, or "#Friends" with it unchecked, turns the field red.
		if (m_txtGroup.getText().equals("")) {
			m_txtGroup.setBackground(java.awt.Color.RED);
			ok = false;
		} else if (!m_txtGroup.getText().startsWith("#") && m_chkGroup.isSelected() ||
				   m_txtGroup.getText().startsWith("#") && !m_chkGroup.isSelected()) {
			m_txtGroup.setBackground(java.awt.Color.RED);
			ok = false;
		}
		
		return ok;
	}
	
	// Actions callback
	public void actionPerformed(ActionEvent e) {
		
		if (e.getSource() == m_btnSave) {
			
			if (controls()) {
					
				// The existence check uses the text exactly as typed, before the prefix adjustment
				// below.
				if (!CL_Groups.exists(m_txtGroup.getText())) {
					
					int idx = 0;
					
					if (m_chkGroup.isSelected()) {
						
						if (!m_txtGroup.getText().startsWith("#"))
							m_txtGroup.setText("#" + m_txtGroup.getText());
						
					} else {
						if (m_txtGroup.getText().startsWith("#"))
							m_txtGroup.setText(m_txtGroup.getText().substring(1, m_txtGroup.getText().length()));
					}
					// The ID is taken just before the group record is written so the same value
					// can be used as the parent ID of every composed link.
					idx = CL_Groups.nextID();
					CL_Groups.addRecord(new CL_BeanGroup(idx, m_txtGroup.getText(), m_chkGroup.isSelected()));
					
					if (m_chkGroup.isSelected()) {
						
						if (!m_txtGroup.getText().startsWith("#"))
							m_txtGroup.setText("#" + m_txtGroup.getText());
						
						// Each selected name is looked up with CL_Groups.getIDByName and stored as
						// a (new group ID, member ID) pair.
						for (int i = 0; i < m_assistantGroup.getGroups().size(); i++) {
							CL_GroupsByGroups.addRecord(new CL_BeanGroupByGroup(idx, 
																			    CL_Groups.getIDByName(m_assistantGroup.getGroups().get(i))));
						}
					}
						
					setVisible(false);
					// The text is not cleared here; initialize does that before the next use.
					m_chkGroup.setSelected(false);
					// Runs only after the records are written, so refreshed views include the new
					// group.
					m_controller.refreshAll();
						
				} else
					CL_OptionPane.showMessageDialog(CL_Application.m_controller,
															   CL_AWT.createLabel(CL_Translations.translateByID(115, CL_Application.m_sLang)),
															   "FastSmser",
															   JOptionPane.ERROR_MESSAGE);
					
			}
			
		} else if (e.getSource() == m_btnCancel) {
			
			// Cancel unchecks the box but keeps the typed text, including any "#" prefix.
			m_chkGroup.setSelected(false);
			
			setVisible(false);
			
		} else if (e.getSource() == m_chkGroup) {
			
			if (m_chkGroup.isSelected()) {
				
				// The prefix is added before the assistant opens so the name already meets the
				// rule controls checks.
				if (!m_txtGroup.getText().startsWith("#"))
					m_txtGroup.setText("#" + m_txtGroup.getText());
				
				// The assistant gets this frame as its owner and is placed relative to the
				// controller window.
				m_assistantGroup = new CL_GroupComposedDialog(m_this, m_controller);
				m_assistantGroup.setLocationRelativeTo(m_controller);
				m_assistantGroup.setVisible(true);
				
			} else {
				if (m_txtGroup.getText().startsWith("#"))
					m_txtGroup.setText(m_txtGroup.getText().substring(1, m_txtGroup.getText().length()));
			}
			
		}
		
	}
	
	/* *
	 * Resets checked option.
	 * */
	public void resetChecked() {
		// Unchecks the box without firing its action and strips a single leading "#", leaving the
		// name valid for a plain group.
		m_chkGroup.setSelected(false);
		
		if (m_txtGroup.getText().startsWith("#"))
			m_txtGroup.setText(m_txtGroup.getText().substring(1, m_txtGroup.getText().length()));
			
	}
	
	/* *
	 * Initializes all components for a new group.
	 * */
	public void initialize() {
		// Clears the red error mark, the text and the option so the next group starts from an
		// empty form.
		m_txtGroup.setBackground(java.awt.Color.WHITE);
		m_txtGroup.setText("");
		m_chkGroup.setSelected(false);	
	}
	
}
