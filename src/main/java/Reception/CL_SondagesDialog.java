/*
 * An internal frame listing sondages as word and count in a read-only table, with New, Delete and
 * Close buttons. displayAll reloads every record from CL_Sondages, rebuilds the table model,
 * reapplies column widths and asks the controller's search dialog to refresh. New opens a modal
 * CL_AddSondageDialog, which itself calls back displayAll through the controller. Delete maps the
 * selected table row to m_alSondage by index, which relies on the table rows always being built in
 * list order.
 */
package Reception;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Sondages;
import Application.Model.CL_Translations;

import Bean.CL_BeanSondage;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * <code>SondagesDialog</code> pour effectuer les sondages.
 * 
 */

public class CL_SondagesDialog extends JInternalFrame implements CL_Constants,ActionListener {

	private static final long serialVersionUID = -7766979574375537608L;

	private CL_Controller m_controller = null;

	private JButton m_btnNew = null;
	private JButton m_btnDelete = null;
	private JButton m_btnCancel = null;

	private JTable m_tableSondage = null;
	private DefaultTableModel m_modelSondage = null;

	private String[][] m_sDatas = null;
	/**
	 * Headers are translated once, when the instance is created, using the language active at that
	 * moment.
	 */
	private String[] m_sColumns = { CL_Translations.translateByID(135, CL_Application.m_sLang),
									CL_Translations.translateByID(185, CL_Application.m_sLang)  };

	/**
	 * Holds the beans in the same order as the table rows, so a row index is also a list index.
	 */
	private ArrayList<CL_BeanSondage> m_alSondage = null;

	/**
	 * Constructeur.
	 */

	public CL_SondagesDialog(CL_Controller _controller) {

		super();

		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle(CL_Translations.titleByID(186, CL_Application.m_sLang)); 
		setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastsmser_ico.gif"));

		m_controller = _controller;

		// premier panneau.
		m_modelSondage = new DefaultTableModel();
		m_tableSondage = new JTable(m_modelSondage) ;
		m_tableSondage.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		m_tableSondage.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The same renderer and editor instances serve every cell of type Object.
		m_tableSondage.setDefaultRenderer(Object.class, new AttributiveCellRenderer());
		// This editor's isCellEditable returns false, so cells cannot be edited.
		m_tableSondage.setDefaultEditor(Object.class, new AttributiveCellEditor());

		JScrollPane scrSondage = new JScrollPane(m_tableSondage);
		scrSondage.setPreferredSize(new Dimension(200,400));
		getContentPane().add(scrSondage,BorderLayout.CENTER);

		JPanel pnlS = new JPanel();
		pnlS.add(m_btnNew = CL_AWT.createButton120(this, CL_Translations.translateByID(131, CL_Application.m_sLang))); //nouveau
		pnlS.add(m_btnDelete = CL_AWT.createButton120(this, CL_Translations.translateByID(71, CL_Application.m_sLang))); //supprimer 
		pnlS.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(83, CL_Application.m_sLang))); //fermer
		getContentPane().add(pnlS, BorderLayout.SOUTH);

		// The frame's own construction already calls
		// m_controller.getSearchDlg().refreshSmsSondages() through displayAll.
		displayAll();

		pack();
		setIconifiable(true);
		setMaximizable(false);
		setResizable(false);
		setVisible(false);
	}

	// affichage tableau.
	public void displayAll(){

		m_alSondage = CL_Sondages.selectAll(); 
		// Two columns: the word at index 0 and its count as text at index 1.
		m_sDatas = new String[m_alSondage.size()][2];

		for(int i=0;i<m_alSondage.size();i++){
			m_sDatas[i][0] = m_alSondage.get(i).getWord();
			m_sDatas[i][1] = m_alSondage.get(i).getCount() + "";
		}
		// setDataVector rebuilds the columns, which drops earlier widths. That is why the widths
		// are set again after every reload.
		m_modelSondage.setDataVector(m_sDatas,m_sColumns);

		//redimension du tablau.
		TableColumnModel tcm = m_tableSondage.getColumnModel();
		TableColumn tc0 = tcm.getColumn(0); tc0.setPreferredWidth(350);
		TableColumn tc1 = tcm.getColumn(1); tc1.setPreferredWidth(100);
		// sondage
		m_controller.getSearchDlg().refreshSmsSondages();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == m_btnNew){
			//Ajouter un sondage.
			CL_AddSondageDialog addSondageDlg = new CL_AddSondageDialog(m_controller);
			addSondageDlg.setLocationRelativeTo( m_controller );
			// A fresh dialog is created on each click. Because it is modal, this call blocks until
			// that dialog is hidden.
			addSondageDlg.setVisible(true);

		}else if(e.getSource() == m_btnDelete){
			//supprimer
			if(m_tableSondage.getSelectedRows().length >0){
				CL_Sondages.deleteRecord( m_alSondage.get( m_tableSondage.getSelectedRow() ));
				// Reloads from the store so both the table and m_alSondage match again after the
				// delete.
				displayAll();
			}
		}else if(e.getSource() == m_btnCancel){
			setVisible(false);
		}
	}
	//--------------------------------------------------------------------
	// Classe gerant la cellule en ecriture.
	//--------------------------------------------------------------------
	class AttributiveCellEditor extends JLabel implements TableCellEditor {

		private static final long serialVersionUID = 966306323481420694L;

		public AttributiveCellEditor(){
			setOpaque(true);
		}

		@Override
		public Component getTableCellEditorComponent(JTable arg0, Object arg1,boolean arg2, int arg3, int arg4) {
			// Never reached in practice, since isCellEditable always returns false.
			return null;
		}

		@Override
		public void addCellEditorListener(CellEditorListener arg0) {
		}

		@Override
		public void cancelCellEditing() {

		}

		@Override
		public Object getCellEditorValue() {
			return null;
		}

		@Override
		public boolean isCellEditable(EventObject arg0) {
			return false;
		}

		@Override
		public void removeCellEditorListener(CellEditorListener arg0) {
		}

		@Override
		public boolean shouldSelectCell(EventObject arg0) {
			return false;
		}

		@Override
		public boolean stopCellEditing() {
			// Returning false reports that editing did not stop. No editing session ever starts
			// with this editor.
			return false;
		}
	}

	// ------------------------------------------------------------------------------------
	// Déffinition d'une classe pour colorier une ligne et une colonne du tableau.
	// ------------------------------------------------------------------------------------
	class AttributiveCellRenderer extends JLabel implements TableCellRenderer {

		private static final long serialVersionUID = 2871120209159693402L;

		public AttributiveCellRenderer(){
			setOpaque(true);
		}

		/**
		 * A single label is reused for every cell, so each call must set text, font and background
		 * again.
		 */
		public Component getTableCellRendererComponent(JTable table,Object value,
				boolean isSelected,boolean hasFocus,
				int row, int column) {

			// For a null value the previous cell's text stays on the label.
			if( value != null )setText( value.toString() );

			// Column 0 (word) is plain 16-point and column 1 (count) bold 16-point.
			if( column == 0) setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_16));
			if( column == 1) setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_16));

			// Even rows are light gray and odd rows white, e.g. row 0 gray, row 1 white. Selection
			// then overrides either with cyan.
			if(row % 2 == 0) setBackground(Color.LIGHT_GRAY);
			else setBackground(Color.WHITE);

			if(isSelected == true) setBackground(Color.CYAN);

			return this;
		}
	}
}
