/*
 * A modal dialog for choosing the member groups of a composed group; it is opened with the
 * CL_GroupAddDialog that receives a reset. The left list is filled once, at construction, from
 * CL_Groups.selectAllForImport. The four arrow buttons move the selected names, or all of them,
 * between the two lists. Save appends the right list's names to m_alDatas, which getGroups
 * returns, and hides the dialog. When nothing was chosen, or when the window is closed, the add
 * dialog's resetChecked is called instead.
 */
package Groups;

import Application.CL_Application;
import Application.Controller.CL_Controller;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

// ########################################################################################################
// CL_GroupComposedDialog
// ********************************************************************************************************
// Creación de grupo compuesto
// ########################################################################################################
public class CL_GroupComposedDialog extends JDialog implements CL_Constants, ActionListener {
	private static final long serialVersionUID = 1129136267420747061L;
	private ArrayList<CL_BeanGroup> m_alGroups = null;
	/**
	 * Filled by Save from the right list. Nothing here clears it, so each Save appends after the
	 * names from earlier ones.
	 */
	private ArrayList<String> m_alDatas = new ArrayList<String>();
	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;
	private JButton m_btnLR = null;
	private JButton m_btnLRR = null;
	private JButton m_btnRL = null;
	private JButton m_btnRLL = null;
	private JList<String> m_lst1 = null;
	private JList<String> m_lst2 = null;
	private DefaultListModel<String> m_lstModel1 = null;
	private DefaultListModel<String> m_lstModel2 = null;
	/**
	 * The add dialog that gets resetChecked when the dialog ends with no groups chosen or is
	 * closed from the window.
	 */
	private CL_GroupAddDialog m_dlgAddGroup = null;

	public CL_GroupComposedDialog(CL_GroupAddDialog _dlgAddGroup, CL_Controller _controller) {
		super();
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle(CL_Translations.titleByID(92, CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		// Because the dialog is modal, the code that shows it blocks until Save or the window
		// close hides it. After that, getGroups can be read.
		setModal(true);
		addWindowListener(new WindowHandler());

		m_dlgAddGroup = _dlgAddGroup;

		// Panel principal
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

		// Grupos existentes
		c.gridx = 1;
		c.gridy = 1;
		pnl.add(CL_AWT.createLabel120(CL_Translations.translateByID(81, CL_Application.m_sLang)), c);
		m_lstModel1 = new DefaultListModel<String>();
		// Añade los grupos de la base de datos
		m_alGroups = CL_Groups.selectAllForImport();
		for (int i = 0; i < m_alGroups.size(); i++)
			m_lstModel1.addElement(m_alGroups.get(i).getName() + "");
		m_lst1 = new JList<String>(m_lstModel1);
		m_lst1.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		// Multiple-interval selection lets > and < move several names in one click.
		m_lst1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JScrollPane scrollLst1 = new JScrollPane(m_lst1);
		scrollLst1.setPreferredSize(new Dimension(120, 300));
		c.gridx = 1;
		c.gridy = 2;
		pnl.add(scrollLst1, c);

		// Grupo de botones
		JPanel pnlB1 = new JPanel();
		pnlB1.setLayout(new GridLayout(4, 1, 3, 3));
		pnlB1.add(m_btnLR = CL_AWT.createButton50(this, ">"));
		pnlB1.add(m_btnLRR = CL_AWT.createButton50(this, ">>"));
		pnlB1.add(m_btnRL = CL_AWT.createButton50(this, "<"));
		pnlB1.add(m_btnRLL = CL_AWT.createButton50(this, "<<"));
		c.gridx = 2;
		c.gridy = 2;
		pnl.add(pnlB1, c);

		m_lstModel2 = new DefaultListModel<String>();
		m_lst2 = new JList<String>(m_lstModel2);
		m_lst2.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		m_lst2.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JScrollPane scrollLst2 = new JScrollPane(m_lst2);
		scrollLst2.setPreferredSize(new Dimension(120, 300));
		c.gridx = 3;
		c.gridy = 2;
		pnl.add(scrollLst2, c);

		// Grupo de botones
		c.gridx = 3;
		c.gridy = 3;
		pnl.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(62, CL_Application.m_sLang)), c);

		c.gridx = 4;
		c.gridy = 4;
		pnl.add(new JLabel("   "), c);

		getContentPane().add(pnl);
		pack();

		// The dialog is centred over the controller component.
		setLocationRelativeTo(_controller);
		setResizable(false);
		setVisible(false);
	}

	// ********************************************************************************************************
	// Gestor de ventana
	// ********************************************************************************************************
	class WindowHandler extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent e) {
			// Closing the window counts as an empty selection for the add dialog.
			m_dlgAddGroup.resetChecked();
		}
	}

	// ********************************************************************************************************
	// Llamada a eventos
	// ********************************************************************************************************
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnSave) {
			for (int i = 0; i < m_lstModel2.size(); i++)
				m_alDatas.add(m_lstModel2.getElementAt(i) + "");
			// An empty right list at Save also resets the add dialog, the same result as closing
			// the window.
			if (m_alDatas.size() == 0)
				m_dlgAddGroup.resetChecked();
			setVisible(false);
		} else if (e.getSource() == m_btnCancel)
			setVisible(false);
		else if (e.getSource() == m_btnLR) { // >
			int[] index = m_lst1.getSelectedIndices();
			// getSelectedIndices is ascending. The names are copied first and removed afterwards,
			// and each removal shifts the later items up by one, hence index[i] - i. For
			// selections 1, 3 and 4 this removes 1, then 2 (formerly 3), then 2 (formerly 4).
			if (index.length > 0) {
				// Añade a la Lista 2
				for (int i = 0; i < index.length; i++)
					m_lstModel2.addElement(m_lstModel1.getElementAt(index[i]) + "");
				// Elimina de la Lista 1
				for (int i = 0; i < index.length; i++)
					m_lstModel1.removeElementAt(index[i] - i);
			}
		} else if (e.getSource() == m_btnLRR) { // >>
			// Añade a la Lista 2
			for (int i = 0; i < m_lstModel1.size(); i++)
				m_lstModel2.addElement(m_lstModel1.getElementAt(i) + "");
			// Elimina to do de la Lista 1
			m_lstModel1.removeAllElements();
		} else if (e.getSource() == m_btnRL) { // <
			int[] index = m_lst2.getSelectedIndices();
			// The same copy-then-remove order as >, in the other direction. Names returned to the
			// left list are appended at its end, not at their old places.
			if (index.length > 0) {
				// Añade a la Lista 1
				for (int i = 0; i < index.length; i++)
					m_lstModel1.addElement(m_lstModel2.getElementAt(index[i]) + "");
				// Elimina de la Lista 2
				for (int i = 0; i < index.length; i++)
					m_lstModel2.removeElementAt(index[i] - i);
			}
		} else if (e.getSource() == m_btnRLL) { // <<
			// Añade a la Lista 1
			for (int i = 0; i < m_lstModel2.size(); i++)
				m_lstModel1.addElement(m_lstModel2.getElementAt(i) + "");
			// Elimina to do de la Lista 2
			m_lstModel2.removeAllElements();
		}
	}

	// ********************************************************************************************************
	// Devuelve los grupos elegidos
	// ********************************************************************************************************
	public ArrayList<String> getGroups() {
		// Returns the field itself rather than a copy, so later Saves show up in a list the caller
		// already holds.
		return (m_alDatas);
	}
}
