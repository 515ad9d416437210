/*
 * Splits the data rows of one chosen group into a series of new groups, with the batch size typed
 * into a text field. The constructor fills a combo with group names when the controller is
 * connected, and refresh refills it. actionPerformed requires a group with data rows and a valid
 * size, then starts the inner thread. The thread loops while the source group still has rows: it
 * creates a target group named after the base name plus a min-max range, and passes the XML
 * document from CL_Datas.importGetDoc to updateAllRecordByRange and then to transformXml. After
 * the loop, empty groups are deleted, the work menus come back and every view is refreshed.
 */
package Groups;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Groups;
import Application.Model.CL_Translations;
import Application.View.CL_StatusBar;

import Bean.CL_BeanGroup;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.JTextField;

import org.w3c.dom.Document;

public class CL_GroupByRangeDialog extends JInternalFrame implements CL_Constants, ActionListener {
	private static final long serialVersionUID = -5891530506040818736L;
	private CL_Controller m_controller = null;
	private JComboBox<String> m_cboGroups = null;
	private JButton m_btnSeparate = null;
	private JButton m_btnCancel = null;
	private ArrayList<CL_BeanGroup> m_alGroups = null;
	private JTextField m_txtGroups = null;
	/**
	 * Lower bound written into each target group name; the thread sets it to 0 at the start and
	 * raises it by the typed size on each pass.
	 */
	private int m_iGroupMin = 1;
	/**
	 * controls() sets this to the typed size minus one only to validate it. The thread then reuses
	 * it as the name's upper bound, starting at the typed size, so a size of 100 gives the names
	 * G_0-100, G_100-200 and so on.
	 */
	private int m_iGroupMax = 1;

	public CL_GroupByRangeDialog(CL_Controller _controller) {
		super();
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle(CL_Translations.titleByID(110, CL_Application.m_sLang));
		setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastsmser_ico.gif"));
		m_controller = _controller;

		JPanel pnlC = new JPanel();
		pnlC.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;

		// Grupo a separar
		c.gridx = 0;
		c.gridy = 1;
		pnlC.add(CL_AWT.createLabel300(CL_Translations.translateByID(75, CL_Application.m_sLang)), c);
		m_cboGroups = CL_AWT.createCombo200();
		// When the controller is not connected the combo stays empty, and the Separate button then
		// does nothing because its item count is 0.
		if (_controller.isConnected()) {
			m_alGroups = CL_Groups.selectAllSimple();
			for (int i = 0; i < m_alGroups.size(); i++)
				m_cboGroups.addItem(m_alGroups.get(i).getName());
		}
		c.gridx = 1;
		c.gridy = 1;
		pnlC.add(m_cboGroups, c);
		// Tamaño del rango
		c.gridx = 0;
		c.gridy = 2;
		pnlC.add(CL_AWT.createLabel300(CL_Translations.translateByID(111, CL_Application.m_sLang)), c);
		c.gridx = 1;
		c.gridy = 2;
		pnlC.add(m_txtGroups = CL_AWT.createDecimal50("0", "0"), c);
		
		getContentPane().add(pnlC, BorderLayout.CENTER);
		
		JPanel pnlS = new JPanel();
		pnlS.add(m_btnSeparate = CL_AWT.createButton120(this, CL_Translations.translateByID(109, CL_Application.m_sLang)), c);
		pnlS.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(59, CL_Application.m_sLang)), c);
		getContentPane().add(pnlS, BorderLayout.SOUTH);

		pack();
		setIconifiable(true);
		setMaximizable(false);
		setResizable(false);
		setVisible(false);
	}

	/**
	 * Validates the size field and marks it red on failure. It returns false for text that is not
	 * an integer and for any value below 2.
	 */
	private boolean controls() {
		boolean ok = true;

		// The background is reset first so that a corrected value clears an earlier red mark.
		m_txtGroups.setBackground(Color.WHITE);
		try {
			// Because of the minus one, "1" gives 0 and is rejected, while "50" gives 49 and
			// passes.
			m_iGroupMax = Integer.parseInt(m_txtGroups.getText()) - 1;
		} catch (Exception e1) {
			m_txtGroups.setBackground(Color.RED);
			ok = false;
		}
		// If parsing failed, m_iGroupMax still holds its previous value; ok is already false, so
		// this check cannot turn the result back to true.
		if (m_iGroupMax < 1) {
			m_txtGroups.setBackground(Color.RED);
			ok = false;
		}

		return (ok);
	}

	// ********************************************************************************************************
	// Llamada a eventos
	// ********************************************************************************************************
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnSeparate) {
			if (m_cboGroups.getItemCount() > 0) {
				// Splitting needs a group with at least one data row; an empty group gets message
				// 158 instead of starting the thread. The button is disabled before the thread
				// starts, so a second click cannot start a second split.
				if (CL_Datas.selectAllByGroup(m_cboGroups.getSelectedItem().toString()).size() > 0) {
					if (controls()) {
						m_btnSeparate.setEnabled(false);
						(new thread()).start();
					}
				} else
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(158, CL_Application.m_sLang)), "FastSmser", JOptionPane.ERROR_MESSAGE);
			}
		} else if (e.getSource() == m_btnCancel) {
			// Cancel only hides the frame, which keeps its combo and fields.
			setVisible(false);
		}
	}

	// ********************************************************************************************************
	// Actualiza la información del diálogo
	// ********************************************************************************************************
	public void refresh() {
		// The combo is emptied before it is refilled. When disconnected it stays empty, and
		// m_alGroups keeps the previous list.
		m_cboGroups.removeAllItems();
		if (m_controller.isConnected()) {
			m_alGroups = CL_Groups.selectAllSimple();
			for (int i = 0; i < m_alGroups.size(); i++)
				m_cboGroups.addItem(m_alGroups.get(i).getName());
		}
	}

	// ********************************************************************************************************
	// Hilos
	// ********************************************************************************************************
	class thread extends Thread {
		@Override
		public void run() {
			// A leading "#" is stripped only from the base of the new names. The full combo text,
			// "#" included, is still passed as the source group to existsAllGroup and
			// updateAllRecordByRange, so "#Clients" yields groups named Clients_0-100 and so on.
			String sGroup = m_cboGroups.getSelectedItem().toString();
			if (sGroup.startsWith("#"))
				sGroup = sGroup.substring(1, sGroup.length());

			// The frame is hidden through the controller. The work menus stay off until the loop
			// and the cleanup below finish.
			m_controller.getSeparateByRangeDlg().setVisible(false);
			m_btnSeparate.setEnabled(false);
			m_controller.setWorkMenus(false);

			// The typed size, already accepted by controls(), becomes the first count passed to
			// updateAllRecordByRange.
			int iRange = Integer.parseInt(m_txtGroups.getText());			
			boolean bError = false;
			try {
				// Both bounds are reset here so that names always start at 0, whatever controls()
				// left in m_iGroupMax.
				m_iGroupMin = 0;
				m_iGroupMax = iRange;
				CL_StatusBar.m_iCurrent = 0;
				CL_StatusBar.updateProgress();
				// The loop repeats until existsAllGroup returns false for the source group.
				while (CL_Datas.existsAllGroup(m_cboGroups.getSelectedItem().toString())) {
					// A target group is created only if none has that name yet, so an existing
					// range group with the same name is reused.
					if (!CL_Groups.exists(sGroup + "_" + m_iGroupMin + "-" + m_iGroupMax))
						CL_Groups.addRecord(new CL_BeanGroup(CL_Groups.nextID(), sGroup + "_" + m_iGroupMin + "-" + m_iGroupMax, false));
					Document doc = CL_Datas.importGetDoc();						
					// The return value replaces iRange. When that value is 0, the count sent on
					// the next pass goes back to the full typed size.
					iRange = CL_Datas.updateAllRecordByRange(doc, m_cboGroups.getSelectedItem().toString(), sGroup + "_" + m_iGroupMin + "-" + m_iGroupMax, iRange);						
					CL_Datas.transformXml(doc);
					// Both bounds advance by the typed size, re-read from the field on each pass:
					// 0-100, 100-200, 200-300 for a size of 100.
					m_iGroupMin += Integer.parseInt(m_txtGroups.getText());
					m_iGroupMax += Integer.parseInt(m_txtGroups.getText());
					if (iRange == 0) iRange = Integer.parseInt(m_txtGroups.getText());
				}
			} catch (Exception e) {
				// Any exception ends the loop and shows its message. The cleanup below still runs,
				// and only the completion message is skipped.
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "FastSmser", JOptionPane.ERROR_MESSAGE);
				bError = true;
			}

			// Empty groups are removed and controls re-enabled whether the split succeeded or
			// failed.
			m_controller.deleteAllEmptyGroups();
			m_controller.setWorkMenus(true);
			m_btnSeparate.setEnabled(true);
			// The completion message is not shown after an error.
			if (!bError)
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(49, CL_Application.m_sLang)), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
			m_controller.refreshAll();
		}
	}
}
