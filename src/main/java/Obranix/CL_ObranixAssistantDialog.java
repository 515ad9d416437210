/*
 * A modal Swing dialog that fills a selection of contact records from database groups. When the
 * controller is connected, the constructor lists group names in the left list and builds the
 * dialog hidden, so a caller must show it. Picking a group loads that group's valid records
 * through CL_Datas and lists their non-empty GSM numbers in the middle list, advancing the
 * progress bar as it goes. The transfer buttons add and remove entries in the right list and in
 * m_alSelectedDatas together. Save passes the selection to the controller's obranix dialog and
 * hides this one.
 */
package Obranix;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Groups;
import Application.Model.CL_Translations;

import Bean.CL_BeanData;
import Bean.CL_BeanGroup;
import Bean.CL_BeanSms;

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
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal dialog that builds a list of GSM entries: pick a group (list 1), its numbers show in list
 * 2, and the chosen ones are moved into list 3. Save hands m_alSelectedDatas to the obranix dialog.
 */
public class CL_ObranixAssistantDialog extends JDialog implements
		ChangeListener, ListSelectionListener, CL_Constants, ActionListener {

	private static final long serialVersionUID = 1129136267420747061L;

	// Data
	private CL_Controller m_controller = null;
	private ArrayList<CL_BeanSms> m_alSms = null;
	private ArrayList<CL_BeanGroup> m_alGroups = null;
	private ArrayList<CL_BeanData> m_alDatas = null;
	/**
	 * Kept parallel to m_lstModel3: each action adds or removes the same position in both, so
	 * index i here is the record behind the number shown at index i in list 3.
	 */
	private ArrayList<CL_BeanData> m_alSelectedDatas = new ArrayList<CL_BeanData>();

	// GUI
	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;
	private JButton m_btnLR = null;
	private JButton m_btnLRR = null;
	private JButton m_btnRL = null;
	private JButton m_btnRLL = null;

	private JLabel m_lblCounter = null;
	private JLabel m_lblCounterTemp = null;
	private JList<String> m_lst1 = null;
	private JList<String> m_lst2 = null;
	private JList<String> m_lst3 = null;

	private DefaultListModel<String> m_lstModel1 = null;
	private DefaultListModel<String> m_lstModel2 = null;
	private DefaultListModel<String> m_lstModel3 = null;

	private JProgressBar m_pbDatas = null;

	// Other
	private int m_lst1memo = 0;
	/**
	 * Makes the first group selection load even when its index equals the initial memo of 0.
	 */
	private boolean m_bFirstPass = true;

	/**
	 * Constructor
	 * 
	 */
	public CL_ObranixAssistantDialog(CL_Controller _controller) {
		super();
		
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle(CL_Translations.titleByID(85, CL_Application.m_sLang));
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
		pnl.add(new JLabel("   "), c);
		
		c.gridx = 1;
		c.gridy = 1;
		pnl.add(CL_AWT.createLabel200B(CL_Translations.translateByID(81, CL_Application.m_sLang)), c);
		
		// Add list for groups
		m_lstModel1 = new DefaultListModel<String>();
		// With no connection the group list stays empty, so no group can be picked and the middle
		// list never fills.
		if (_controller.isConnected()) {
			// Load groups
			m_alGroups = CL_Groups.selectAllSimple();
			for (int i = 0; i < m_alGroups.size(); i++) {
				m_lstModel1.addElement(m_alGroups.get(i).getName());
			}
		}
		m_lst1 = new JList<>(m_lstModel1);
		m_lst1.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		m_lst1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_lst1.addListSelectionListener(this); 
		JScrollPane scrollLst1 = new JScrollPane(m_lst1);
		scrollLst1.setPreferredSize(new Dimension(200, 300));
		c.gridx = 1;
		c.gridy = 2;
		pnl.add(scrollLst1, c);
		
		
		c.gridx = 2;
		c.gridy = 2;
		pnl.add(new JLabel(" "), c);
		
		// Add data GSM
		m_lstModel2 = new DefaultListModel<String>();
		m_lst2 = new JList<>(m_lstModel2);
		m_lst2.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		m_lst2.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_lst2.addListSelectionListener(this); 
		JScrollPane scrollLst2 = new JScrollPane(m_lst2);
		scrollLst2.setPreferredSize(new Dimension(120, 300));
		c.gridx = 3;
		c.gridy = 2;
		pnl.add(scrollLst2, c);
		
		c.gridx = 3;
		c.gridy = 4;
		// Shows how many numbers the middle list holds for the current group.
		pnl.add(m_lblCounterTemp = CL_AWT.createLabel120(">>>> 0"), c);
		
		// Add transfer buttons
		JPanel pnlB1 = new JPanel();
		pnlB1.setLayout(new GridLayout(4, 1, 3, 3));
		pnlB1.add(m_btnLR = CL_AWT.createButton50(this, ">"));
		pnlB1.add(m_btnLRR = CL_AWT.createButton50(this, ">>"));
		pnlB1.add(m_btnRL = CL_AWT.createButton50(this, "<"));
		pnlB1.add(m_btnRLL = CL_AWT.createButton50(this, "<<"));
		c.gridx = 4;
		c.gridy = 2;
		pnl.add(pnlB1, c);
		
		c.gridx = 5;
		c.gridy = 1;
		pnl.add(CL_AWT.createLabel120(CL_Translations.translateByID(3, CL_Application.m_sLang)), c);
		
		m_lstModel3 = new DefaultListModel<String>();
		m_lst3 = new JList<>(m_lstModel3);
		m_lst3.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		m_lst3.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_lst3.addListSelectionListener(this); 
		JScrollPane scrollLst3 = new JScrollPane(m_lst3);
		scrollLst3.setPreferredSize(new Dimension(120, 300));
		c.gridx = 5;
		c.gridy = 2;
		pnl.add(scrollLst3, c);
		c.gridx = 5;
		c.gridy = 3;
		pnl.add(new JLabel(" "), c);
		
		// Progressbar
		c.gridx = 1;
		c.gridy = 4;
		// The range is 0 to 99, so the later setValue(100) is clamped to 99 by the bounded range
		// model, which still reads as 99/99, or 100%.
		pnl.add(m_pbDatas = new JProgressBar(0, 99), c);
		m_pbDatas.setPreferredSize(new Dimension(200, 25));
		// Each value change calls stateChanged, which rewrites the percentage text.
		m_pbDatas.addChangeListener(this);
		m_pbDatas.setStringPainted(true);
		m_pbDatas.setDoubleBuffered(true);
	
		c.gridx = 5;
		c.gridy = 4;
		pnl.add(m_lblCounter = CL_AWT.createLabel120(">>>> 0"), c);
		
		c.gridx = 5;
		c.gridy = 5;
		pnl.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(62, CL_Application.m_sLang)), c);
		
		c.gridx = 6;
		c.gridy = 6;
		pnl.add(new JLabel("   "), c);
		
		getContentPane().add(pnl);
		
		// Pack, kept hidden until requested
		pack();
		setLocationRelativeTo(_controller);
		setResizable(false);
		// Because the dialog is modal, a caller's setVisible(true) blocks until Save hides it
		// again.
		setVisible(false);
		
	}

	/* ACTION events */
	public void actionPerformed(ActionEvent e) {
		
		if (e.getSource() == m_btnSave) {
			// Close
			m_lst1memo = 0;
			// The field itself is passed; no copy is made on this side, so it is the same list
			// object this dialog keeps editing.
			m_controller.getObranixDlg().setDatas(m_alSelectedDatas);
			setVisible(false);
		}
		else if (e.getSource() == m_btnCancel) {
			// Cancel
			setVisible(false);
		}
		else if (e.getSource() == m_btnLR) {
			// Move selected numbers to the selection
			int index[] = m_lst2.getSelectedIndices();
			if (index.length > 0) {
				for (int i = 0; i < index.length; i++) {
					// existIn3 skips empty numbers and, unless no-limit mode is on, numbers
					// already in list 3; getData maps each number back to the first record in the
					// current group with that GSM.
					if (!existIn3(m_lstModel2.get(index[i]))) {
						m_lstModel3.addElement(m_lstModel2.get(index[i]));
						m_alSelectedDatas.add(getData(m_lstModel2.get(index[i])));
					}
				}
				m_lblCounter.setText(new StringBuilder(">>>> ").append(m_alSelectedDatas.size()).toString());
			}
		}
		else if (e.getSource() == m_btnLRR) {
			// Move all numbers of the group to the selection
			if (m_alDatas != null) {
				for (int i = 0; i < m_alDatas.size(); i++) {
					// Records are taken straight from m_alDatas, so no lookup is needed; the
					// counter is refreshed after each record actually added.
					if (!existIn3(m_alDatas.get(i).getGsm())) {
						m_lstModel3.addElement(m_alDatas.get(i).getGsm());
						m_alSelectedDatas.add(m_alDatas.get(i));
						m_lblCounter.setText(new StringBuilder(">>>> ").append(m_alSelectedDatas.size()).toString());
					}
				}
			}
		}
		else if (e.getSource() == m_btnRL) {
			// Remove selected numbers from the selection
			int index[] = m_lst3.getSelectedIndices();
			if (index.length > 0) {
				// Walks the selected indices from last to first so that removing one does not
				// shift the positions still to remove. With [1, 3] selected, 3 goes before 1,
				// whereas going forward would remove 1 and then hit what had been the element at
				// 4.
				for (int i = index.length - 1; i >= 0; i--) {
					m_lstModel3.removeElementAt(index[i]);
					// remove(int) removes by position, which keeps this list aligned with
					// m_lstModel3.
					m_alSelectedDatas.remove(index[i]);
				}
				m_lblCounter.setText(new StringBuilder(">>>> ").append(m_alSelectedDatas.size()).toString());
			}
		}
		else if (e.getSource() == m_btnRLL) {
			// Clear the selection
			m_lstModel3.removeAllElements();
			m_alSelectedDatas.clear();
			m_lblCounter.setText(new StringBuilder(">>>> ").append(m_alSelectedDatas.size()).toString());
		}
	}
	
	/* LISTENER events */
	public void valueChanged(ListSelectionEvent e) {
		if (e.getSource() == m_lst1) {
			// Selection events can arrive several times for one click and with no selection (-1);
			// the memo check keeps those from reloading the same group.
			if (m_bFirstPass || (m_lst1.getSelectedIndex() >= 0 && m_lst1.getSelectedIndex() != m_lst1memo)) {
				// groups
				m_bFirstPass = false;
				m_lst1memo = m_lst1.getSelectedIndex();
				m_pbDatas.setValue(5);
				// The load runs on the event thread, so painting the bar synchronously is the only
				// way its progress shows before the method returns.
				m_pbDatas.update(m_pbDatas.getGraphics());
				m_alDatas = CL_Datas.selectAllValidRecordsByGroup(m_lst1.getSelectedValue().toString());
				m_pbDatas.setValue(10);
				m_pbDatas.update(m_pbDatas.getGraphics());
				m_lstModel2.removeAllElements();
				m_pbDatas.setValue(15);
				m_pbDatas.update(m_pbDatas.getGraphics());
				for (int i = 0; i < m_alDatas.size(); i++) {
					// Records with an empty GSM are left out, so the middle list can be shorter
					// than m_alDatas.
					if (!m_alDatas.get(i).getGsm().equals("")) {
						m_lstModel2.addElement(m_alDatas.get(i).getGsm());
						// Maps position i onto 15 to 95 by integer division. With 40 records, i =
						// 20 gives 15 + 1600 / 40 = 55, and the last, i = 39, gives 15 + 78 = 93.
						m_pbDatas.setValue(15 + (i * 80 / m_alDatas.size()));
						m_pbDatas.update(m_pbDatas.getGraphics());
					}
				}
				m_lst2.setModel(m_lstModel2);
				m_pbDatas.setValue(100);
				m_lblCounterTemp.setText(new StringBuilder(">>>> ").append(m_lstModel2.getSize()).toString());
				m_pbDatas.update(m_pbDatas.getGraphics());
			}
		}
	}
	
	/**
	 * getMails
	 * 
	 * @return
	 */
	public ArrayList<CL_BeanSms> getMails() {
		return m_alSms;
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent e) {
		// getPercentComplete is (value - min) / (max - min), truncated here by the int cast. A
		// value of 55 gives 55 / 99 ≈ 0.555, shown as "55%".
		m_pbDatas.setString(new StringBuilder(String.valueOf((int) (m_pbDatas.getPercentComplete() * 100))).append("%").toString());
		
	}
	
	/**
	 * Get data
	 * @param _sGsm
	 * @return
	 */
	private CL_BeanData getData(String _sGsm) {
		// Linear search returning the first record whose GSM matches. Numbers taken from the
		// middle list came from m_alDatas, so they are found there; otherwise the result is null.
		for (int i = 0; i < m_alDatas.size(); i++) {
			if (_sGsm.equals(m_alDatas.get(i).getGsm())) {
				return m_alDatas.get(i);
			}
		}
		return null;
	}

	/**
	 * Whether the number is empty or, unless there is no limit, already in the selection list
	 * 
	 * @param _sExist
	 * @return
	 */
	private boolean existIn3(String _sExist) {
		// An empty number counts as already present, so it is never added to the selection.
		if (_sExist.equals(""))
			return true;
		// In no-limit mode any non-empty number is reported absent, so the same number can be
		// added more than once.
		if (!CL_Application.m_bNoLimit) {
			for (int i = 0; i < m_lstModel3.size(); i++) {
				if (_sExist.equals(m_lstModel3.getElementAt(i))) {
					return true;
				}
			}
		} else {
			return false;
		}
		return false;
	}
}
