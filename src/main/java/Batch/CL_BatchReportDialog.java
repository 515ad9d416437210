/*
 * Lists batch reports in a read-only table inside an internal frame and colours each row by its
 * report status. displayAll reloads every report and fills parallel arrays with one entry per row:
 * the five displayed texts, the status and the ID. The renderer reads the status array by row
 * index, so that array must be rebuilt in the same call that replaces the table data. Delete all,
 * after a yes/no confirmation, calls CL_Reports.deleteAllByStatus and redisplays; other dialogs
 * also call displayAll to refresh the table.
 */
package Batch;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Reports;
import Application.Model.CL_Translations;

import Bean.CL_BeanReport;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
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
import javax.swing.JOptionPane;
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
 * <b>Rapports batch</b>
 */
public class CL_BatchReportDialog extends JInternalFrame implements CL_Constants, ActionListener 
{	
	private static final long serialVersionUID = -7766979574375537608L;

	private JButton m_btnDeleteAll 				= null;
	private JButton m_btnCancel 				= null;
	private JTable m_tabReport 					= null;
	private DefaultTableModel m_modReport 		= null;
	
	/**
	 * Row i of the table: date, start date, end date and the two counters, all as text.
	 */
	private String[][] m_sDatas = null;
	private int[] m_iDatas 		= null;
	/**
	 * Status of row i, read by the renderer to pick the row colour.
	 */
	private int[] m_iDatasOK	= null;
	
	/**
	 * The headers are translated once, when the frame is created, in the language set at that
	 * moment.
	 */
	private String[] m_sColumns = {
			CL_Translations.translateByID(142, CL_Application.m_sLang), 
			CL_Translations.translateByID(143, CL_Application.m_sLang),
			CL_Translations.translateByID(144, CL_Application.m_sLang),
			CL_Translations.translateByID(145, CL_Application.m_sLang),
			CL_Translations.translateByID(146, CL_Application.m_sLang),
			};
	
	private ArrayList<CL_BeanReport> m_alReport = null;
	
	/**
	 * *****************************************************************************************
	 * FUNCTION	: Constructeur 
	 * TYPE		: PUBLIC
	 * INPUT	: _controller cible du controleur
	 * OUTPUT	: -
	 * *****************************************************************************************
	 */
	public CL_BatchReportDialog(CL_Controller _controller)
	{
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle(CL_Translations.titleByID(117, CL_Application.m_sLang));
		setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastsmser_ico.gif"));

		m_modReport = new DefaultTableModel();
		m_tabReport = new JTable(m_modReport);
		
		m_tabReport.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		m_tabReport.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_tabReport.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		m_tabReport.setRowHeight(25);
		// DefaultTableModel reports Object as every column class, so this renderer and the editor
		// below apply to all five columns.
		m_tabReport.setDefaultRenderer(Object.class, new AttributiveCellRenderer());
		m_tabReport.setDefaultEditor(Object.class, new AttributiveCellEditor());
		JScrollPane scrReport = new JScrollPane(m_tabReport); 
		scrReport.setPreferredSize(new Dimension(600, 500));
		getContentPane().add(scrReport, BorderLayout.CENTER);
		
		JPanel pnlS = new JPanel();
		pnlS.add(m_btnDeleteAll = CL_AWT.createButton120(this, CL_Translations.translateByID(132, CL_Application.m_sLang)));
		pnlS.add(m_btnCancel    = CL_AWT.createButton120(this, CL_Translations.translateByID(83, CL_Application.m_sLang)));
		getContentPane().add(pnlS, BorderLayout.SOUTH);
		
		// The table is filled during construction, so it already holds the reports when the frame
		// is first shown.
		displayAll();
				
		pack();
		setIconifiable(true);
		setMaximizable(false);
		setResizable(false);
		setVisible(false);				
	}

	/**
	 * *****************************************************************************************
	 * FUNCTION	: Affiche tous les rapports
	 * TYPE		: PUBLIC
	 * INPUT	: -
	 * OUTPUT	: -
	 * *****************************************************************************************
	 */
	public void displayAll()
	{
		m_alReport = CL_Reports.selectAll();
		
		// All three arrays are sized by the report count; with no reports the table gets zero rows
		// and only the five headers.
		m_iDatas = new int[m_alReport.size()];
		m_sDatas = new String[m_alReport.size()][5];
		m_iDatasOK = new int[m_alReport.size()];
		for(int i = 0; i < m_alReport.size(); i++) 
		{
			m_iDatas[i] = m_alReport.get(i).getID();
			m_sDatas[i][0] = m_alReport.get(i).getDate();
			m_sDatas[i][1] = m_alReport.get(i).getStartDate();
			m_sDatas[i][2] = m_alReport.get(i).getEndDate();
			// The two counters are turned into text by concatenation with an empty string.
			m_sDatas[i][3] = m_alReport.get(i).getEEnv() + "";
			m_sDatas[i][4] = m_alReport.get(i).getETot() + "";
			m_iDatasOK[i]  = m_alReport.get(i).getStatus();
		}
		
		// setDataVector replaces the data and rebuilds the columns, which resets their widths, so
		// the widths are set again after every call: 150 for the three date columns and 60 for the
		// two counters.
		m_modReport.setDataVector(m_sDatas, m_sColumns);
		TableColumnModel tcm=m_tabReport.getColumnModel();
				
		TableColumn tc0=tcm.getColumn(0);
		tc0.setPreferredWidth(150);
		TableColumn tc1=tcm.getColumn(1);
		tc1.setPreferredWidth(150);
		TableColumn tc2=tcm.getColumn(2);
		tc2.setPreferredWidth(150);
		TableColumn tc3=tcm.getColumn(3);
		tc3.setPreferredWidth(60);
		TableColumn tc4=tcm.getColumn(4);
		tc4.setPreferredWidth(60);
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
		if( e.getSource() == m_btnDeleteAll ) 
		{
			// The && means the confirmation only appears when the table has rows; on an empty
			// table the button does nothing.
			if( m_tabReport.getRowCount() > 0 && CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(94, CL_Application.m_sLang)), "FastSmser", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION )
			{
				CL_Reports.deleteAllByStatus();
				// Reloading right after the delete keeps the table and the status array in step
				// with the stored reports.
				displayAll();
			}			
		}
		else if( e.getSource() == m_btnCancel ) this.setVisible(false);
	}
	
	/**
	 * <b>Éditeur de cellule qui rend les cellules du tableau non éditables</b>
	 */
	class AttributiveCellEditor extends JLabel implements TableCellEditor 
	{
		private static final long serialVersionUID = 966306323481420694L;

		public AttributiveCellEditor()
		{
			setOpaque(true);
		}
		
		/**
		 * Returning null here and false from isCellEditable means JTable never starts an edit, so
		 * every cell stays read-only and the remaining methods can stay empty.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{	
			return null;
		}
		
		public void addCellEditorListener(CellEditorListener listener){}
		
		@Override
		public void cancelCellEditing() {}
		
		@Override
		public Object getCellEditorValue() {
			return null;
		}

		@Override
		public boolean isCellEditable(EventObject e) {
			return false;
		}

		@Override
		public void removeCellEditorListener(CellEditorListener listener){}

		@Override
		public boolean shouldSelectCell(EventObject event) {
			return false;
		}

		@Override
		public boolean stopCellEditing() {
			return false;
		}
	}

	/**
	 * <b>Rendu des cellules du tableau des rapports</b>
	 * <p>
	 * La couleur de fond de chaque ligne dépend du statut du rapport.
	 */
	class AttributiveCellRenderer extends JLabel implements TableCellRenderer 
	{
		private static final long serialVersionUID = 2871120209159693402L;

		public AttributiveCellRenderer()
		{
			setOpaque(true);
		}

		/**
		 * <b>Affiche la valeur de la cellule avec la couleur du statut de la ligne</b>
		 * <p>
		 * Statut 0 : orange, 1 : vert, 2 : rouge ; une ligne sélectionnée est en cyan.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
		{

			// One JLabel paints every cell, so text and background carry over between cells; a
			// null value keeps the text of the cell painted before.
			if( value != null )
			{
				this.setText(value.toString());
			}
			setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
			
			// row is the view row, and it indexes m_iDatasOK directly because no sorter is set, so
			// view and model rows match. A status other than 0, 1 or 2 sets no colour and the
			// label keeps its last background. Selection is tested last, so cyan overrides the
			// status colour.
			if( m_iDatasOK[row] == 0) setBackground(Color.ORANGE);
			if( m_iDatasOK[row] == 1) setBackground(Color.GREEN);
			if( m_iDatasOK[row] == 2) setBackground(Color.RED);
			if( isSelected )          setBackground(Color.CYAN);

			return this;
		}
	}
}
