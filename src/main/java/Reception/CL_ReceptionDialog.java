/*
 * Reads incoming SMS from the phone line through the SMS service and sorts each one as a STOP
 * request, a poll (sondage) answer or a plain message. Plain messages are stored in the
 * received-SMS table. Stored messages are shown in a filterable, colour-coded table, and the
 * application log is shown in a second tab. A background receptionThread runs one reading pass,
 * saves counters 1 and 6, and then queues displayMessages on the event thread; in automatic mode
 * it then counts down the configured frequency before the next pass. displayMessages acts on each
 * stored row according to its state (1, 6, 99 or other), writes the results back and rebuilds the
 * table. The message-table renderers, editors and popup actions all index m_arlSmsRecepted by
 * table row, so that list must be refilled in step with m_model. The flags m_isAlive, m_isRunning
 * and m_isManualReceptionEnabled coordinate the thread with the buttons.
 */
package Reception;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Counters;
import Application.Model.CL_Datas;
import Application.Model.CL_Logs;
import Application.Model.CL_SmsRecepted;
import Application.Model.CL_Sondages;
import Application.Model.CL_Translations;

import Bean.CL_BeanLog;
import Bean.CL_BeanSmsRecepted;
import Bean.CL_BeanSondage;

import Constants.CL_Constants;

import SMSlib.CL_ServiceSMSAllInOne;

import Util.CL_AWT;
import Util.CL_Array;
import Util.CL_Dateformat;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventObject;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.smslib.InboundMessage;

/**
 * <b>Cette classe permet de g&eacute;rer la r&eacute;ception des SMS.</b>
 * 
 * @see CL_Constants
 */
public class CL_ReceptionDialog extends JInternalFrame implements CL_Constants, ActionListener {
	
	private static final long serialVersionUID = 5988398561124503343L;
	/**
	 * Supplies the connection state, the parameters dialog (frequency and automatic-reception
	 * flag), the sondages dialog and the database menus that are toggled while a pass runs.
	 */
	private CL_Controller m_controller = null;
	/**
	 * Alias of this, so anonymous listeners can reach the frame; the thread also locks on it,
	 * which is the same monitor that the synchronized displayMessages uses.
	 */
	private CL_ReceptionDialog m_this = null;
	/**
	 * A single display dialog, created once and reused for every double-clicked message.
	 */
	private CL_SmsDisplayDialog smsDlg = null;
	/**
	 * Case-insensitive substring filter on message text; an empty field keeps every row, because
	 * contains("") is true.
	 */
	private JTextField m_txtFiltre = null;
	private JButton m_btnFiltreV = null;
	private JButton m_btnFiltreX = null;
	private JButton m_btnManualReception = null;
	private JButton m_btnRAZ = null;
	private JButton m_btnCancel = null;
	private JButton m_btnDeleteAllLogs = null;
	private JLabel m_lblMessage1 = null;
	private JLabel m_lblMessage6 = null;
	/**
	 * Translated captions that prefix the counter 1 and counter 6 values in the two labels, e.g.
	 * caption + " : 3".
	 */
	private String m_sText1 = null;
	private String m_sText6 = null;
	/**
	 * Loop condition of receptionThread; cleared by receptionStop, or after one pass in manual
	 * mode.
	 */
	private boolean m_isAlive = false;
	/**
	 * True from the start of the first pass until the thread has saved its counters; while it is
	 * set, delete-all is ignored and receptionStop leaves the manual button disabled.
	 */
	private boolean m_isRunning = false;
	private JTable m_table = null;
	private DefaultTableModel m_model = null;
	private JScrollPane m_scroll = null;
	private JScrollPane m_scrLog = null;
	private JTable m_LogTable = null;
	private DefaultTableModel m_LogModel = null;
	/**
	 * Six headers for date, message, binary flag, icon, type and EFS; the last three are blank.
	 */
	private final Object[] m_sColumns = {CL_Translations.translateByID(95, CL_Application.m_sLang), CL_Translations.translateByID(55, CL_Application.m_sLang), CL_Translations.translateByID(88, CL_Application.m_sLang), "", "", ""};
	/**
	 * Rebuilt on every display call, with one row per entry of m_arlSmsRecepted, so both always
	 * have the same length.
	 */
	private Object[][] m_oDatas = null;
	/**
	 * Running STOP and poll counts: loaded from counters 1 and 6, incremented as messages are
	 * classified, then written back.
	 */
	private int m_iStop = 0;
	private int m_iSondages = 0;
	/**
	 * m_pb shows progress through the current batch (e.g. "2/5"); m_pbReception shows the
	 * countdown to the next automatic pass.
	 */
	private JProgressBar m_pb = null;
	private JProgressBar m_pbReception = null;
	private JPopupMenu m_PopupMenu = null;
	private JMenuItem m_mnuSetOK = null;
	private JMenuItem m_mnuSetStop = null;
	private JMenuItem m_mnuSondages = null;
	private JMenuItem m_mnuRefresh = null;
	private JMenuItem m_mnuDeleteRow = null;
	private JMenuItem m_mnuDeleteAllRows = null;
	/**
	 * True when no automatic reception is active; receptionThread then stops after a single pass
	 * instead of waiting and looping.
	 */
	private boolean m_isManualReceptionEnabled = true;
	/**
	 * Row-aligned copy of the filtered stored messages; row i of the message table is element i
	 * here, with no sorter in between.
	 */
	private ArrayList<CL_BeanSmsRecepted> m_arlSmsRecepted = new ArrayList<CL_BeanSmsRecepted>();
	
	/**
	 * Builds the filter bar, the message tab, the log tab and the popup menu, then packs the frame
	 * while it is still hidden. It loads the counters and the table without processing them, and
	 * starts automatic reception only if the controller is connected and the parameters ask for
	 * it.
	 */
	public CL_ReceptionDialog(CL_Controller _controller) {
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle(CL_Translations.titleByID(127, CL_Application.m_sLang));
		setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastsmser_ico.gif"));
		m_controller = _controller;
		m_this = this;
		smsDlg = new CL_SmsDisplayDialog(m_controller);
		
		this.addComponentListener(new ComponentListener() {
			@Override
			public void componentHidden(ComponentEvent e) {}
			@Override
			public void componentMoved(ComponentEvent e) {}
			@Override
			public void componentResized(ComponentEvent e) {
				// Keeps the message list 20 px narrower and 200 px shorter than the frame; e.g. a
				// 1000x700 frame gives a 980x500 scroll pane.
				CL_ReceptionDialog.this.m_scroll.setPreferredSize(new Dimension(m_this.getWidth() - 20, m_this.getHeight() - 200));
				CL_ReceptionDialog.this.m_scroll.revalidate();
			}
			@Override
			public void componentShown(ComponentEvent e) {}
		});
		
		// The plain items pass this frame to CL_AWT, and actionPerformed tells them apart by event
		// source; the sondages submenu is refilled on every right-click.
		m_PopupMenu = new JPopupMenu();
		m_PopupMenu.add(m_mnuSetOK = CL_AWT.createMenuItem(this, "OK"));
		m_PopupMenu.add(m_mnuSetStop = CL_AWT.createMenuItem(this, CL_Translations.translateByID(138, CL_Application.m_sLang)));
		m_PopupMenu.add(m_mnuSondages = CL_AWT.createMenuB(CL_Translations.translateByID(186, CL_Application.m_sLang)));
		m_PopupMenu.addSeparator();
		m_PopupMenu.add(m_mnuRefresh = CL_AWT.createMenuItem(this, CL_Translations.translateByID(148, CL_Application.m_sLang)));
		m_PopupMenu.addSeparator();
		m_PopupMenu.add(m_mnuDeleteRow = CL_AWT.createMenuItem(this, CL_Translations.translateByID(71, CL_Application.m_sLang)));
		m_PopupMenu.add(m_mnuDeleteAllRows = CL_AWT.createMenuItem(this, CL_Translations.translateByID(132, CL_Application.m_sLang)));
		m_mnuSetOK.setIcon(new ImageIcon(CL_Path.getDefault() + "images/ok.png"));
		m_mnuSetStop.setIcon(new ImageIcon(CL_Path.getDefault() + "images/stopabo.png"));
		m_mnuRefresh.setIcon(new ImageIcon(CL_Path.getDefault() + "images/refresh.png"));
		m_mnuDeleteRow.setIcon(new ImageIcon(CL_Path.getDefault() + "images/suppress.png"));
		m_mnuDeleteAllRows.setIcon(new ImageIcon(CL_Path.getDefault() + "images/suppress.png"));
		
		/** **************************/
		/** Message/Filter de saisie */
		/** **************************/
		JPanel pnlNorth = new JPanel();
		pnlNorth.setLayout(new FlowLayout());
		// The " (*#*)" suffix is only label text; the filter itself matches plain substrings, not
		// wildcards.
		pnlNorth.add(CL_AWT.createLabel120(CL_Translations.translateByID(67, CL_Application.m_sLang) + " (*#*)"));
		m_txtFiltre = CL_AWT.createTextField120();
		m_txtFiltre.setBackground(Color.ORANGE);
		pnlNorth.add(m_txtFiltre);
		pnlNorth.add(m_btnFiltreV = CL_AWT.createButton40(this, "V"));
		pnlNorth.add(m_btnFiltreX = CL_AWT.createButton40(this, "X"));
		pnlNorth.add(CL_AWT.createLabelB("               "));
		pnlNorth.add(m_btnManualReception = CL_AWT.createButton120(this, CL_Translations.translateByID(126, CL_Application.m_sLang)));
		// The "0000" button resets all counters after a confirmation dialog; see actionPerformed.
		pnlNorth.add(m_btnRAZ = CL_AWT.createButton120(this, "0000"));
		pnlNorth.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(83, CL_Application.m_sLang)));
		getContentPane().add(pnlNorth, BorderLayout.NORTH);
		
		/** **************************************************************** */
		/** JTable recevoir les messages de serveurs */
		/** **************************************************************** */
		m_model = new DefaultTableModel();
		m_table = new JTable(m_model);
		m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		m_table.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_table.setGridColor(Color.white);
		// DefaultTableModel reports Object as the class of every column, so this non-editing
		// editor covers each column that has no editor of its own, which is all but columns 4 and
		// 5.
		m_table.setDefaultEditor(Object.class, new AttributiveCellEditor());
		m_table.addMouseListener(new MouseListener() {
			private Point m_pntStart = null;
			public void mouseClicked(MouseEvent e) {
				// The row from rowAtPoint indexes m_arlSmsRecepted directly, which is valid
				// because this table has no row sorter; the size check covers a click on an empty
				// table.
				if(e.getClickCount() == 2) {
					// double-click on a row: display the full message
					JTable aTable = (JTable) e.getSource();
					int iRow = aTable.rowAtPoint(e.getPoint());
					if(iRow >= 0 && m_arlSmsRecepted.size() > 0) {
						smsDlg.setSms(m_arlSmsRecepted.get(iRow));
						smsDlg.setLocationRelativeTo(m_controller);
						smsDlg.setVisible(true);
					}
				}
			}
			public void mouseEntered(MouseEvent arg0) {}
			public void mouseExited(MouseEvent arg0) {}
			public void mousePressed(MouseEvent e) {
				// The press point is kept because the popup is later shown where the button went
				// down, not where it was released.
				m_pntStart = e.getPoint();
			}
			public void mouseReleased(MouseEvent e) {
				// The popup opens only when at least one row is selected, since every action in it
				// works on the selected rows.
				if(m_table.getSelectedRowCount() > 0) {
					if(e.isPopupTrigger() || javax.swing.SwingUtilities.isRightMouseButton(e)) {
						/** ******************/
						/** Read sondages */
						/** ******************/
						m_mnuSondages.removeAll();
						ArrayList<CL_BeanSondage> arlSondages = CL_Sondages.selectAll();
						for(int i = 0; i < arlSondages.size(); i++) {
							JMenuItem item = null;
							m_mnuSondages.add(item = new JMenuItem(arlSondages.get(i).getWord()));
							// Copied into a final local so each item's listener keeps its own poll
							// ID.
							final int iID = arlSondages.get(i).getID();
							item.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
							item.setIcon(new ImageIcon(CL_Path.getDefault() + "images/!.png"));
							item.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									// Marks each selected row as state 6 and links it to the
									// chosen poll; the count is applied and the row removed on the
									// next displayMessages run.
									if(m_table.getSelectedRowCount() > 0) {
										int[] indexes = m_table.getSelectedRows();
										for(int i = 0;i < indexes.length;i++) {
											m_arlSmsRecepted.get(indexes[i]).setState(6);
											m_arlSmsRecepted.get(indexes[i]).setSondageID(iID);
											CL_SmsRecepted.updateRecordByID(m_arlSmsRecepted.get(indexes[i]));
										}
									}
									// Repaints so the renderers pick up the new state colour
									// (orange for 6).
									m_model.fireTableDataChanged();
								}
							});
						}
						// The menu is shown only if the pointer is over a row, at the press point
						// stored by mousePressed.
						int iRow = m_table.rowAtPoint(e.getPoint());
						if (iRow >= 0) {
							m_PopupMenu.show((Component) e.getSource(), m_pntStart.x, m_pntStart.y);
						}
					}
				}
			}
		});
		
		JPanel pnlC1 = new JPanel();
		pnlC1.setLayout(new GridBagLayout());
		GridBagConstraints c1 = new GridBagConstraints();
		
		c1.fill = GridBagConstraints.NONE;
		c1.anchor = GridBagConstraints.WEST;
		c1.ipadx = 3;
		c1.ipady = 3;
		c1.gridx = 0;
		c1.gridy = 0;
		// Spans six grid columns so the list sits above both progress bars, which take 4 and 2
		// columns.
		c1.gridwidth = 6;
		m_scroll = new JScrollPane(m_table);
		m_scroll.setPreferredSize(new Dimension(900, 440));
		pnlC1.add(m_scroll, c1);
		
		c1.gridx = 0;
		c1.gridy = 1;
		c1.gridwidth = 4;
		pnlC1.add(m_pb = new JProgressBar(JProgressBar.HORIZONTAL, 0, 100), c1);
		m_pb.setPreferredSize(new Dimension(600, 23));
		m_pb.setStringPainted(true);
		// Placeholder text shown until the first pass replaces it with "0/0" and then "n/total".
		m_pb.setString(">>>> " + CL_Translations.translateByID(20, CL_Application.m_sLang) + " >>>> " + CL_Translations.translateByID(129, CL_Application.m_sLang));
		
		c1.gridx = 4;
		c1.gridy = 1;
		c1.gridwidth = 2;
		pnlC1.add(m_pbReception = new JProgressBar(JProgressBar.HORIZONTAL, 0, 100), c1);
		m_pbReception.setPreferredSize(new Dimension(300, 23));
		m_pbReception.setStringPainted(true);
		// Shows one full period in mm:ss; e.g. a frequency of 5 minutes gives 300000 ms and
		// "05:00".
		m_pbReception.setString(lTos(m_controller.getParametersDlg().getFrequence() * 60 * 1000));
		m_pbReception.setValue(0);
		
		m_sText1 = CL_Translations.translateByID(138, CL_Application.m_sLang);
		m_sText6 = CL_Translations.translateByID(186, CL_Application.m_sLang);
		
		c1.gridx = 0;
		c1.gridy = 2;
		pnlC1.add(m_lblMessage1 = CL_AWT.createLabel300(m_sText1 + " : " + "0"), c1);
		c1.gridx = 0;
		c1.gridy = 3;
		pnlC1.add(m_lblMessage6 = CL_AWT.createLabel200B(m_sText6 + " : " + "0"), c1);
		
		/** ******************************************** */
		/** JTable enregistrer les logs d'application */
		/** ******************************************** */
		JPanel pnlC2 = new JPanel();
		pnlC2.setLayout(new GridBagLayout());
		GridBagConstraints c2 = new GridBagConstraints();
		c2.fill = GridBagConstraints.NONE;
		c2.anchor = GridBagConstraints.WEST;
		c2.ipadx = 3;
		c2.ipady = 3;
		// This model allows editing in column 0 only; the other log columns are read-only.
		m_LogModel = new myTableModel();
		m_LogTable = new JTable(m_LogModel);
		m_LogTable.setShowGrid(false);
		m_LogTable.setRowHeight(25);
		m_LogTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		m_LogTable.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		// Sorting is turned off for columns 0 and 1 and left on for the action and text columns.
		TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(m_LogTable.getModel()) {
			@Override
			public boolean isSortable(int column) {
				if(column < 2) return false;
				return true;
			}
		};
		m_LogTable.setRowSorter(sorter);
		m_LogTable.getTableHeader().setReorderingAllowed(true);
		m_scrLog = new JScrollPane(m_LogTable);
		m_scrLog.setPreferredSize(new Dimension(900, 420));
		c2.gridx = 0;
		c2.gridy = 0;
		pnlC2.add(m_scrLog, c2);
		c2.gridx = 0;
		c2.gridy = 1;
		c2.anchor = GridBagConstraints.CENTER;
		pnlC2.add(m_btnDeleteAllLogs = CL_AWT.createButton300(this, CL_Translations.translateByID(206, CL_Application.m_sLang)), c2);
		
		/** ************/
		/** Tabbed pane */
		/** ************/
		JTabbedPane tab = new JTabbedPane();
		tab.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_14));
		tab.add(pnlC1, CL_Translations.translateByID(126, CL_Application.m_sLang));
		tab.add(pnlC2, CL_Translations.translateByID(205, CL_Application.m_sLang));
		getContentPane().add(tab, BorderLayout.CENTER);
		
		/** ***************************/
		/** Display dialog - IMPORTANT */
		/** ***************************/
		this.pack();
		this.setIconifiable(true);
		this.setMaximizable(false);
		this.setResizable(true);
		this.setVisible(false);
		
        /** ***********************************/
        /** Update values of counters labels  */
        /** ***********************************/
        m_lblMessage1.setText(m_sText1 + " : " + CL_Counters.selectByID(1));
        m_lblMessage6.setText(m_sText6 + " : " + CL_Counters.selectByID(6));
        displayMessagesWithoutExecute();
        
		/** ************************************************************/
		/** Start la r&eacute;ception des messages */
		/** ************************************************************/
        m_btnManualReception.setEnabled(m_controller.isConnected());
		if(m_controller.isConnected() && m_controller.getParametersDlg().getReception()) {
			receptionStart();
	    }
	}
	
	/**
	 * Log model whose only editable column is column 0, the ">" marker.
	 */
	class myTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 8978872185985240302L;
		
		@Override
		public boolean isCellEditable(int row, int column) {
            // only the first column is editable
            if (column > 0) return false;
            return true;
		}
	}

	/**
	 * Zebra renderer for the log table: even rows light grey (224), odd rows white; it ignores
	 * selection and message state.
	 */
	class AttributiveCellRenderer3 extends javax.swing.JLabel implements javax.swing.table.TableCellRenderer {
		
		private static final long serialVersionUID = -6021478807915090L;

		public AttributiveCellRenderer3() {
			super();
			setOpaque(true);
		}

		@Override
		public Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if(row % 2 == 0) setBackground(new Color(224, 224, 224));
			else setBackground(Color.WHITE);
			setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
			if(value != null) setText(value.toString());
			return this;
		}
	}
	
	/**
	 * Affiche tous les logs dans la JTable des logs.
	 */
	public void displayLogsAll() {
		int iLine = 0;
		// The array starts with zero rows and is passed through CL_Array.arrayExpand before row
		// iLine is written, so that call must return at least iLine + 1 rows of four cells.
		Object[][] objDatas = new String[0][4];
		ArrayList<CL_BeanLog> alLogs = CL_Logs.selectAll();
		for(int i = 0; i < alLogs.size(); i++) {
			objDatas = CL_Array.arrayExpand(objDatas);
			objDatas[iLine][0] = ">";
			objDatas[iLine][1] = alLogs.get(i).getDate();
			objDatas[iLine][2] = alLogs.get(i).getAction();
			objDatas[iLine][3] = alLogs.get(i).getText();
			iLine++;
		}
		String[] sColumns = {"", CL_Translations.translateByID(95, CL_Application.m_sLang), CL_Translations.translateByID(207, CL_Application.m_sLang), ""};
		// setDataVector rebuilds the table columns, which drops earlier widths and renderers, so
		// all four columns are set up again below.
		m_LogModel.setDataVector(objDatas, sColumns);
		TableColumn col0 = m_LogTable.getColumnModel().getColumn(0);
		col0.setPreferredWidth(20);
		col0.setCellRenderer(new AttributiveCellRenderer3());
		TableColumn col1 = m_LogTable.getColumnModel().getColumn(1);
		col1.setPreferredWidth(150);
		col1.setCellRenderer(new AttributiveCellRenderer3());
		TableColumn col2 = m_LogTable.getColumnModel().getColumn(2);
		col2.setPreferredWidth(300);
		col2.setCellRenderer(new AttributiveCellRenderer3());
		TableColumn col3 = m_LogTable.getColumnModel().getColumn(3);
		col3.setPreferredWidth(300);
		col3.setCellRenderer(new AttributiveCellRenderer3());
	}
	
    /**
     * Called from outside to follow connection changes; it only toggles the manual reception
     * button.
     */
    public void refresh() {
    	m_btnManualReception.setEnabled(m_controller.isConnected());
    }
	
    /**
     * Dispatches on the event source. The state codes written here are 0 (OK), 1 (STOP) and 99 (to
     * delete); 6 is set by the sondages submenu. Database rows change at once, but STOP, poll and
     * delete effects happen only in displayMessages.
     */
    @Override
	public void actionPerformed(ActionEvent e) {
    	// delete all logs
    	if(e.getSource() == m_btnDeleteAllLogs) {
			CL_Logs.deleteAll();
			displayLogsAll();
		}
    	// message OK
    	else if(e.getSource() == m_mnuSetOK) {
			if(m_table.getSelectedRowCount() > 0) {
				// Selected rows are view indexes that map one-to-one onto m_arlSmsRecepted,
				// because the message table has no sorter.
				int[] indexes = m_table.getSelectedRows();
				for(int i = 0;i < indexes.length;i++) {
					m_arlSmsRecepted.get(indexes[i]).setState(0);
					CL_SmsRecepted.updateRecordByID(m_arlSmsRecepted.get(indexes[i]));
				}
			}
			// Only a repaint: the states are already saved, and the list objects were changed in
			// place.
			m_model.fireTableDataChanged();
    	}
    	// message STOP
    	else if(e.getSource() == m_mnuSetStop) {
			if(m_table.getSelectedRowCount() > 0) {
				int[] indexes = m_table.getSelectedRows();
				for(int i = 0; i < indexes.length; i++) {
					// State 1 asks the next displayMessages run to set STOP on the matching
					// contact.
					m_arlSmsRecepted.get(indexes[i]).setState(1);
					CL_SmsRecepted.updateRecordByID(m_arlSmsRecepted.get(indexes[i]));
				}
			}
			m_model.fireTableDataChanged();
    	}
    	// rafraichir
    	else if(e.getSource() == m_mnuRefresh) {
    		displayMessages();
    	}
    	// message suppression
    	else if(e.getSource() == m_mnuDeleteRow) { // suppression ligne(s) sélectionnée(s)
			if(m_table.getSelectedRowCount() > 0) {
				int[] indexes = m_table.getSelectedRows();
				for(int i = 0; i < indexes.length; i++) {
					// State 99 only marks the row, which is painted dark grey; the record is
					// deleted by the next displayMessages run.
					m_arlSmsRecepted.get(indexes[i]).setState(99);
					CL_SmsRecepted.updateRecordByID(m_arlSmsRecepted.get(indexes[i]));
				}
			}
			m_model.fireTableDataChanged();
    	}
    	else if(e.getSource() == m_mnuDeleteAllRows) { // suppression de tout
            // Clearing everything needs a non-empty table, no reading pass in progress and a
            // confirmed dialog; after deleting, the table is rebuilt.
            if(m_table.getRowCount() > 0) {
            	if(!m_isRunning) {
    				int ret = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(94, CL_Application.m_sLang)), "FastSmser", JOptionPane.OK_CANCEL_OPTION);
    				if(ret == JOptionPane.OK_OPTION) {
    					CL_SmsRecepted.deleteAll();
    					displayMessages();
    				}
    			}
            }
    	}
		else if(e.getSource() == m_btnCancel) {
			setVisible(false);
		} 
		else if(e.getSource() == m_btnFiltreV) {
			// V applies the filter without processing states; X clears it and shows every stored
			// message.
			displayMessagesWithoutExecute();
		} 
		else if(e.getSource() == m_btnFiltreX) {
			m_txtFiltre.setText("");
			displayMessagesWithoutExecute();
		} 
		// manual receiving
		else if(e.getSource() == m_btnManualReception) {
			// Starts a reading thread; in manual mode it runs one pass and ends. In automatic mode
			// the button is disabled, so it cannot start a second loop.
			new receptionThread().start();
		} 
		// RAZ compteurs réception
		else if(e.getSource() == m_btnRAZ) {
            int ret = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(94, CL_Application.m_sLang)), "FastSmser", JOptionPane.OK_CANCEL_OPTION);
            if(ret == JOptionPane.OK_OPTION) {
                // Resets all counters, then re-reads counters 1 and 6 from the database for the
                // labels.
                CL_Counters.resetAll();
                m_lblMessage1.setText(m_sText1 + " : " + CL_Counters.selectByID(1));
                m_lblMessage6.setText(m_sText6 + " : " + CL_Counters.selectByID(6));
            }
		}
	}
	
	/**
	 * Ends automatic mode. The loop sees m_isAlive false within about one second of its countdown.
	 * If no pass is running, the button is re-enabled here; otherwise setButtonEnabled(true) does
	 * it when the thread ends.
	 */
	public void receptionStop() {
		m_isManualReceptionEnabled = true;
		m_isAlive = false;
		if(!m_isRunning) {
			m_btnManualReception.setEnabled(true);
		}
	}
	
	/**
	 * Switches to automatic mode and starts a thread only if none is alive, so repeated calls do
	 * not stack loops.
	 */
	public void receptionStart() {
		m_isManualReceptionEnabled = false;
		m_btnManualReception.setEnabled(false);
		if(!m_isAlive) {
			new receptionThread().start();
		}
	}
	
	/**
	 * Partie de la r&eacute;ception des SMS.<br>
	 *
	 */
	// receiving messages on GSM
	class receptionThread extends Thread implements Runnable{
		public void run() {
			// Disables the database menus and marks the batch bar green while reading.
			setButtonEnabled(false);
			m_isAlive = true;
			while(m_isAlive) {
				m_isRunning = true;
				// Counters are reloaded at the start of each pass, because displayMessages may
				// have changed them since the last one.
				m_iStop = CL_Counters.selectByID(1);
				m_iSondages = CL_Counters.selectByID(6);
				m_pb.setValue(0);
				m_pb.setString("0/0");
				
				/** **********************************/
				/** Lecture des messages recus du GSM */
				/** **********************************/
				List<InboundMessage> alInboundMessages = CL_ServiceSMSAllInOne.readExistingMessages(m_controller);
				// The value was just reset to 0, so the maximum equals the batch size; e.g. 3
				// messages show "1/3", "2/3", "3/3".
				m_pb.setMaximum(m_pb.getValue() + alInboundMessages.size());
				for(InboundMessage aInboundMessage : alInboundMessages) {
					m_pb.setValue(m_pb.getValue() + 1);
					m_pb.setString(m_pb.getValue() + "/" + alInboundMessages.size());
					
					/** *****************/
					/** STOP messages? */
					/** *****************/
					if(receptionMessagesStop(aInboundMessage.getText(), "")) {
						m_iStop++;
					}
					
					/** ***************/
					/** Sondage */
					/** ***************/
					else if(receptionMessagesSondages(aInboundMessage.getText(), "")) {
						m_iSondages++;
					}

					/** ******************************************/
					/** Insertion dans la table des SMS recu */
					/** ******************************************/
					else { 
						// Only the date, formatted by getddMMyyyyHHmm, and the text are set; every
						// other field keeps the bean's defaults.
						CL_BeanSmsRecepted bsr = new CL_BeanSmsRecepted();
						bsr.setDate(CL_Dateformat.getddMMyyyyHHmm().format(new Date()));
						bsr.setMessage(aInboundMessage.getText());
			            CL_SmsRecepted.addRecord(bsr);
					}
				}
				CL_Counters.updateByID(1, m_iStop); // saved before displayMessages() reads them back
				CL_Counters.updateByID(6, m_iSondages);
				// on the event thread, so the tables are not refilled while they are painted
				javax.swing.SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						displayMessages(); // Update tableau reception display
						m_controller.getSondagesDlg().displayAll();
					}
				});
				
				// The period in milliseconds; e.g. a frequency of 2 minutes gives 120000.
				int t = m_controller.getParametersDlg().getFrequence() * 60 * 1000; // minutes
				m_pbReception.setString(lTos(t));
				m_pbReception.setValue(100);
				// In automatic mode the wait is split into one-second sleeps with a check of
				// m_isAlive after each, so a stop request takes effect within about a second. A
				// frequency of 0 skips the wait entirely.
				if(!m_isManualReceptionEnabled) { 	// pas en mode manuel
					while(t > 0 && m_isAlive) {
						try {Thread.sleep(1000);} catch (InterruptedException e1) {}
						t = t - 1000;
						// The percentage of the period still left, in integer arithmetic: with T =
						// 120000 and t = 90000, 100 - 100 * 30000 / 120000 = 75.
						int f = 100 - 100 * ((m_controller.getParametersDlg().getFrequence() * 60 * 1000) - t) / (m_controller.getParametersDlg().getFrequence() * 60 * 1000);
						m_pbReception.setValue(f);
						m_pbReception.setString(lTos(t));
					}
				}
				else { // mode manuel on sort de la boucle
					// In manual mode one pass is enough, so the outer loop ends here.
					m_isAlive = false;
				}
                Thread.yield();
			}
			// Re-enables the menus (and the manual button in manual mode) and marks the batch bar
			// red as idle.
			setButtonEnabled(true);
			synchronized(m_this) { // not while the event thread's displayMessages() uses the counters
			CL_Counters.updateByID(1, m_iStop);
			CL_Counters.updateByID(6, m_iSondages);
            m_lblMessage1.setText(m_sText1 + " : " + CL_Counters.selectByID(1));
            m_lblMessage6.setText(m_sText6 + " : " + CL_Counters.selectByID(6));
			}
			// Cleared last, so delete-all and receptionStop see the thread as busy until its
			// counters are saved.
			m_isRunning = false;
		}
	}
	
	/**
	 * Works in two phases under the frame's lock. First it acts on each filtered row by state:
	 * STOP for 1, poll answer for 6, deletion for 99, and for any other state a re-check of the
	 * text plus filling in a missing EFS. Then it reloads the rows, rebuilds the table and saves
	 * counters 1 and 6. It also refreshes the log tab.
	 */
	public synchronized void displayMessages() {
		m_arlSmsRecepted.clear();
		// Starts from the saved counters; each STOP or poll handled below adds one, and the totals
		// are written back at the end.
		m_iStop = CL_Counters.selectByID(1);
		m_iSondages = CL_Counters.selectByID(6);
		/** ************************/
		/** Filtre sur la fen&ecirc;tre */
		/** ************************/
		String sFiltre = m_txtFiltre.getText().toLowerCase();
		ArrayList<CL_BeanSmsRecepted> arlSmsReceptedWithoutFilter = CL_SmsRecepted.selectAll();
		for(int i = 0; i < arlSmsReceptedWithoutFilter.size(); i++) {
			if(arlSmsReceptedWithoutFilter.get(i).getMessage().toLowerCase().contains(sFiltre)) {
				m_arlSmsRecepted.add(arlSmsReceptedWithoutFilter.get(i));
			}
		}
		
		/** **********************************/
		/** Traitement des messages selon leur &eacute;tat */
		/** **********************************/
		for(int i = 0; i < m_arlSmsRecepted.size(); i++) {
			// STOP?
			if(m_arlSmsRecepted.get(i).getState() == 1) {
				// Email
				if(m_arlSmsRecepted.get(i).getEmailOrFaxOrSms() == 0) { // Email
					String sEFS = m_arlSmsRecepted.get(i).getEFS();
					// These placeholders are what the extractors and the EFS editor write when
					// nothing was found, so they are treated like an empty field.
					if(sEFS.equals("") || sEFS.equals("NO_EMAIL_FOUND") || sEFS.equals("NO_FAX_FOUND") || sEFS.equals("NO_GSM_FOUND")) sEFS = extractEmail(m_arlSmsRecepted.get(i).getMessage());
					if(CL_Datas.existsEmail(sEFS)) {
						m_iStop++;
						CL_Datas.setSTOPByEmail(sEFS, true);
						CL_Logs.addRecord(CL_Translations.translateByID(138, CL_Application.m_sLang), sEFS);
						CL_SmsRecepted.deleteRecordByID(m_arlSmsRecepted.get(i).getID());
					}
				}
				// Fax
				else if(m_arlSmsRecepted.get(i).getEmailOrFaxOrSms() == 1) { // Fax
					String sEFS = m_arlSmsRecepted.get(i).getEFS();
					if(sEFS.equals("") || sEFS.equals("NO_EMAIL_FOUND") || sEFS.equals("NO_FAX_FOUND") || sEFS.equals("NO_GSM_FOUND")) sEFS = extractFax(m_arlSmsRecepted.get(i).getMessage());
					if(CL_Datas.existsFax(sEFS)) {
						m_iStop++;
						CL_Datas.setSTOPByFax(sEFS, true);
						CL_Logs.addRecord(CL_Translations.translateByID(138, CL_Application.m_sLang), sEFS);
						CL_SmsRecepted.deleteRecordByID(m_arlSmsRecepted.get(i).getID());
					}
				}
				// GSM
				else if(m_arlSmsRecepted.get(i).getEmailOrFaxOrSms() == 2) { // GSM
					String sEFS = m_arlSmsRecepted.get(i).getEFS();
					if(sEFS.equals("") || sEFS.equals("NO_EMAIL_FOUND") || sEFS.equals("NO_FAX_FOUND") || sEFS.equals("NO_GSM_FOUND")) sEFS = extractGsm(m_arlSmsRecepted.get(i).getMessage());
					if(CL_Datas.existsGSM(sEFS)) {
						m_iStop++;
						CL_Datas.setSTOPByGSM(sEFS, true);
						CL_Logs.addRecord(CL_Translations.translateByID(138, CL_Application.m_sLang), sEFS);
						CL_SmsRecepted.deleteRecordByID(m_arlSmsRecepted.get(i).getID());
					}
				}
			}
			// SONDAGE?
			else if(m_arlSmsRecepted.get(i).getState() == 6) {
				// Email
				if(m_arlSmsRecepted.get(i).getEmailOrFaxOrSms() == 0) { // Email
					String sEFS = m_arlSmsRecepted.get(i).getEFS();
					if(sEFS.equals("") || sEFS.equals("NO_EMAIL_FOUND") || sEFS.equals("NO_FAX_FOUND") || sEFS.equals("NO_GSM_FOUND")) sEFS = extractEmail(m_arlSmsRecepted.get(i).getMessage());
					if(CL_Datas.existsEmail(sEFS)) {
						m_iSondages++;
						// The ID was set by the sondages submenu when the row was marked.
						CL_BeanSondage bs = CL_Sondages.selectByID(m_arlSmsRecepted.get(i).getSondageID());
						bs.setCount(bs.getCount() + 1);
						bs.setTotal(bs.getTotal() + 1);
						CL_Sondages.updateRecord(bs);
						// s&eacute;lection de l'ID de l'adresse email
						int iID = CL_Datas.getIDFromEmail(sEFS);
						// update database
						CL_Datas.updateSmsSondagesByID(iID, bs.getWord());
						// logs des sondage
						CL_Logs.addRecord(CL_Translations.translateByID(186, CL_Application.m_sLang) + " [" + bs.getWord() + "]", sEFS);
						CL_SmsRecepted.deleteRecordByID(m_arlSmsRecepted.get(i).getID());
					}
				}
				// Fax
				else if(m_arlSmsRecepted.get(i).getEmailOrFaxOrSms() == 1) { // Fax
					String sEFS = m_arlSmsRecepted.get(i).getEFS();
					if(sEFS.equals("") || sEFS.equals("NO_EMAIL_FOUND") || sEFS.equals("NO_FAX_FOUND") || sEFS.equals("NO_GSM_FOUND")) sEFS = extractFax(m_arlSmsRecepted.get(i).getMessage());
					if(CL_Datas.existsFax(sEFS)) {
						m_iSondages++;
						CL_BeanSondage bs = CL_Sondages.selectByID(m_arlSmsRecepted.get(i).getSondageID());
						bs.setCount(bs.getCount() + 1);
						bs.setTotal(bs.getTotal() + 1);
						CL_Sondages.updateRecord(bs);
						// s&eacute;lection de l'ID du num&eacute;ro de Fax
						int iID = CL_Datas.getIDFromFax(sEFS);
						// update database
						CL_Datas.updateSmsSondagesByID(iID, bs.getWord());
						// logs des sondage
						CL_Logs.addRecord(CL_Translations.translateByID(186, CL_Application.m_sLang) + " [" + bs.getWord() + "]", sEFS);
						CL_SmsRecepted.deleteRecordByID(m_arlSmsRecepted.get(i).getID());
					}
				}
				// GSM
				else if(m_arlSmsRecepted.get(i).getEmailOrFaxOrSms() == 2) { // GSM
					String sEFS = m_arlSmsRecepted.get(i).getEFS();
					if(sEFS.equals("") || sEFS.equals("NO_EMAIL_FOUND") || sEFS.equals("NO_FAX_FOUND") || sEFS.equals("NO_GSM_FOUND")) sEFS = extractGsm(m_arlSmsRecepted.get(i).getMessage());
					if(CL_Datas.existsGSM(sEFS)) {
						m_iSondages++;
						CL_BeanSondage bs = CL_Sondages.selectByID(m_arlSmsRecepted.get(i).getSondageID());
						bs.setCount(bs.getCount() + 1);
						bs.setTotal(bs.getTotal() + 1);
						CL_Sondages.updateRecord(bs);
						// s&eacute;lection de l'ID du num&eacute;ro de GSM
						int iID = CL_Datas.getIDFromGSM(sEFS);
						// update database
						CL_Datas.updateSmsSondagesByID(iID, bs.getWord());
						// logs des sondage
						CL_Logs.addRecord(CL_Translations.translateByID(186, CL_Application.m_sLang) + " [" + bs.getWord() + "]", sEFS);
						CL_SmsRecepted.deleteRecordByID(m_arlSmsRecepted.get(i).getID());
					}
				}
			}
			// mis &agrave; supprimer d&eacute;j&agrave; pr&eacute;sent dans la liste
			else if((m_arlSmsRecepted.get(i)).getState() == 99) { 
				CL_SmsRecepted.deleteRecordByID(m_arlSmsRecepted.get(i).getID());
			} 
			else { // Attention: prendre en compte le OK de l'utilisateur
				/** ****************************************************/
				/** lecture des messages d&eacute;j&agrave; pr&eacute;sents */
				/** ****************************************************/
				if(receptionMessagesStop(m_arlSmsRecepted.get(i).getMessage(), "")) { // STOP
					m_iStop++;
					CL_SmsRecepted.deleteRecordByID(m_arlSmsRecepted.get(i).getID());
				}
				else if(receptionMessagesSondages(m_arlSmsRecepted.get(i).getMessage(), "")) { // SONDAGES
					m_iSondages++;
					CL_SmsRecepted.deleteRecordByID(m_arlSmsRecepted.get(i).getID());
				}
				
				// Email
				if(m_arlSmsRecepted.get(i).getEmailOrFaxOrSms() == 0) { 
					String sEFS = m_arlSmsRecepted.get(i).getEFS();
					// An EFS that is already set is kept; only empty or placeholder values are
					// extracted again from the text.
					if(sEFS.equals("") || sEFS.equals("NO_EMAIL_FOUND") || sEFS.equals("NO_FAX_FOUND") || sEFS.equals("NO_GSM_FOUND")) sEFS = extractEmail(m_arlSmsRecepted.get(i).getMessage()); // raffraichissement pour controle
					if(CL_Datas.existsEmail(sEFS)) {
						m_arlSmsRecepted.get(i).setEFS(sEFS);					// update arraylist
						CL_SmsRecepted.updateRecordByID(m_arlSmsRecepted.get(i)); // update database
					}
				}
				// Fax
				else if(m_arlSmsRecepted.get(i).getEmailOrFaxOrSms() == 1) { 
					String sEFS = m_arlSmsRecepted.get(i).getEFS();
					if(sEFS.equals("") || sEFS.equals("NO_EMAIL_FOUND") || sEFS.equals("NO_FAX_FOUND") || sEFS.equals("NO_GSM_FOUND")) sEFS = extractFax(m_arlSmsRecepted.get(i).getMessage()); // raffraichissement pour controle
					if(CL_Datas.existsFax(sEFS)) {
						m_arlSmsRecepted.get(i).setEFS(sEFS);					// update arraylist
						CL_SmsRecepted.updateRecordByID(m_arlSmsRecepted.get(i)); // update database
					}
				}
				// GSM
				else if(m_arlSmsRecepted.get(i).getEmailOrFaxOrSms() == 2) { 
					String sEFS = m_arlSmsRecepted.get(i).getEFS();
					if(sEFS.equals("") || sEFS.equals("NO_EMAIL_FOUND") || sEFS.equals("NO_FAX_FOUND") || sEFS.equals("NO_GSM_FOUND")) sEFS = extractGsm(m_arlSmsRecepted.get(i).getMessage()); // raffraichissement pour controle
					if(CL_Datas.existsGSM(sEFS)) {
						m_arlSmsRecepted.get(i).setEFS(sEFS);					// update arraylist
						CL_SmsRecepted.updateRecordByID(m_arlSmsRecepted.get(i)); // update database
					}
				}
			}
		}

		m_table.removeAll();

		/** ***************************************/
		/** Affichage dans un tableau JTable */
		/** ***************************************/
		m_arlSmsRecepted.clear();
		arlSmsReceptedWithoutFilter.clear();
		arlSmsReceptedWithoutFilter = CL_SmsRecepted.selectAll();
		for(int i = 0; i < arlSmsReceptedWithoutFilter.size(); i++) {
			if(arlSmsReceptedWithoutFilter.get(i).getMessage().toLowerCase().contains(sFiltre)) {
				m_arlSmsRecepted.add(arlSmsReceptedWithoutFilter.get(i));
			}
		}
		// Six cells per row: date, message, binary flag as Boolean, a fixed icon, the type index
		// as a string, and EFS.
		m_oDatas = new Object[m_arlSmsRecepted.size()][6];
		for(int i = 0; i < m_arlSmsRecepted.size(); i++) {
			m_oDatas[i][0] = m_arlSmsRecepted.get(i).getDate();
			m_oDatas[i][1] = m_arlSmsRecepted.get(i).getMessage();
			if(m_arlSmsRecepted.get(i).getIsBinary()) m_oDatas[i][2] = Boolean.TRUE; else m_oDatas[i][2] = Boolean.FALSE;
			m_oDatas[i][3] = new ImageIcon(CL_Path.getDefault() + "images/!.png");
			m_oDatas[i][4] = "" + m_arlSmsRecepted.get(i).getEmailOrFaxOrSms(); 
			m_oDatas[i][5] = m_arlSmsRecepted.get(i).getEFS();
		}
		// setDataVector recreates the columns, so every width, renderer and editor below must be
		// applied again after each load.
		m_model.setDataVector(m_oDatas, m_sColumns);
		
		/** ****************************************************/
		/** break JTable line on size less than column width 0 */
		/** ****************************************************/
		TableColumnModel tcm = m_table.getColumnModel();
		TableColumn tc0 = tcm.getColumn(0);
		tc0.setPreferredWidth(75);
		tc0.setCellRenderer(new AttributiveCellRenderer0());
		
		/** ****************************************************/
		/** break JTable line on size less than column width 1 */
		/** ****************************************************/
		TableColumn tc1 = tcm.getColumn(1);
		// The message column is much the widest, and renderer 1 wraps its text at this width.
		tc1.setPreferredWidth(550);
		tc1.setCellRenderer(new AttributiveCellRenderer1());
		
		/** ****************************************************/
		/** CheckBox message binaire in Table                  */
		/** ****************************************************/
		TableColumn tc2 = tcm.getColumn(2);
		tc2.setPreferredWidth(25);
		tc2.setCellRenderer(new myCheckBoxCellRenderer());
		
		/** ****************************************************/
		/** Icone du message                                   */
		/** ****************************************************/
		TableColumn tc3 = tcm.getColumn(3);
		tc3.setPreferredWidth(25);
		tc3.setCellRenderer(new myIconRenderer());
		
		/** ********************/
		/** ComboBox in Table  */
		/** ********************/
		TableColumn tc4 = tcm.getColumn(4);
		tc4.setPreferredWidth(60);
		// Column 4 gets its own editor and renderer; the editor saves the type as soon as a new
		// item is chosen.
		tc4.setCellEditor(new myComboBoxEditor());
		tc4.setCellRenderer(new myComboBoxRenderer());
		
		/** ********************/
		/** EFS in Table  */
		/** ********************/
		TableColumn tc5 = tcm.getColumn(5);
		tc5.setPreferredWidth(150);
		// Column 5 accepts typed addresses, which the editor checks against the contact data.
		tc5.setCellEditor(new myEFSCellEditor());
		tc5.setCellRenderer(new myEFSCellRenderer());
		
		/** ***********************************/
		/** Update values of counters labels  */
		/** ***********************************/
		CL_Counters.updateByID(1, m_iStop);
		CL_Counters.updateByID(6, m_iSondages);
        m_lblMessage1.setText(m_sText1 + " : " + CL_Counters.selectByID(1));
        m_lblMessage6.setText(m_sText6 + " : " + CL_Counters.selectByID(6));
        
		/** ***************************/
		/** Update JTable des logs    */
		/** ***************************/
        displayLogsAll();
	}
	
	/**
	 * Same filtering and table layout as displayMessages, but nothing is processed, deleted or
	 * counted; used at start-up and by the filter buttons, so browsing never changes data.
	 */
	public void displayMessagesWithoutExecute() {
		m_arlSmsRecepted.clear();
		/** ************************/
		/** Filtre sur la fen&ecirc;tre */
		/** ************************/
		String sFiltre = m_txtFiltre.getText().toLowerCase();
		ArrayList<CL_BeanSmsRecepted> arlSmsReceptedWithoutFilter = CL_SmsRecepted.selectAll();
		for(int i = 0; i < arlSmsReceptedWithoutFilter.size(); i++) {
			if(arlSmsReceptedWithoutFilter.get(i).getMessage().toLowerCase().contains(sFiltre)) {
				m_arlSmsRecepted.add(arlSmsReceptedWithoutFilter.get(i));
			}
		}

		/** ***************************************/
		/** Affichage dans un tableau JTable */
		/** ***************************************/
		m_oDatas = new Object[m_arlSmsRecepted.size()][6];
		for(int i = 0; i < m_arlSmsRecepted.size(); i++) {
			m_oDatas[i][0] = m_arlSmsRecepted.get(i).getDate();
			m_oDatas[i][1] = m_arlSmsRecepted.get(i).getMessage();
			if(m_arlSmsRecepted.get(i).getIsBinary()) m_oDatas[i][2] = Boolean.TRUE; else m_oDatas[i][2] = Boolean.FALSE;
			m_oDatas[i][3] = new ImageIcon(CL_Path.getDefault() + "images/!.png");
			m_oDatas[i][4] = "" + m_arlSmsRecepted.get(i).getEmailOrFaxOrSms(); 
			m_oDatas[i][5] = m_arlSmsRecepted.get(i).getEFS();
		}
		m_model.setDataVector(m_oDatas, m_sColumns);
		
		/** ****************************************************/
		/** break JTable line on size less than column width 0 */
		/** ****************************************************/
		TableColumnModel tcm = m_table.getColumnModel();
		TableColumn tc0 = tcm.getColumn(0);
		tc0.setPreferredWidth(75);
		tc0.setCellRenderer(new AttributiveCellRenderer0());
		
		/** ****************************************************/
		/** break JTable line on size less than column width 1 */
		/** ****************************************************/
		TableColumn tc1 = tcm.getColumn(1);
		tc1.setPreferredWidth(550);
		tc1.setCellRenderer(new AttributiveCellRenderer1());
		
		/** ****************************************************/
		/** CheckBox message binaire in Table                  */
		/** ****************************************************/
		TableColumn tc2 = tcm.getColumn(2);
		tc2.setPreferredWidth(25);
		tc2.setCellRenderer(new myCheckBoxCellRenderer());
		
		/** ****************************************************/
		/** Icone du message                                   */
		/** ****************************************************/
		TableColumn tc3 = tcm.getColumn(3);
		tc3.setPreferredWidth(25);
		tc3.setCellRenderer(new myIconRenderer());
		
		/** ********************/
		/** ComboBox in Table  */
		/** ********************/
		TableColumn tc4 = tcm.getColumn(4);
		tc4.setPreferredWidth(60);
		tc4.setCellEditor(new myComboBoxEditor());
		tc4.setCellRenderer(new myComboBoxRenderer());
		
		/** ********************/
		/** EFS in Table  */
		/** ********************/
		TableColumn tc5 = tcm.getColumn(5);
		tc5.setPreferredWidth(150);
		tc5.setCellEditor(new myEFSCellEditor());
		tc5.setCellRenderer(new myEFSCellRenderer());
		
		/** ***********************************/
		/** Update values of counters labels  */
		/** ***********************************/
        m_lblMessage1.setText(m_sText1 + " : " + CL_Counters.selectByID(1));
        m_lblMessage6.setText(m_sText6 + " : " + CL_Counters.selectByID(6));
	}
	
	/**
	 * affichage de cellule booleenne en checkbox
	 *
	 */
	class myCheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {
		
		private static final long serialVersionUID = 2871120209159693402L;

		public myCheckBoxCellRenderer() {
			setHorizontalAlignment(CENTER);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if(row % 2 == 0) setBackground(Color.LIGHT_GRAY); else setBackground(Color.WHITE);
			if(isSelected) setBackground(Color.CYAN); // ligne en cours
			else if(m_arlSmsRecepted.get(row).getState() == 1) setBackground(new Color(0xff, 0x80, 0x80));
			else if(m_arlSmsRecepted.get(row).getState() == 2) setBackground(new Color(0xc4, 0xc4, 0xff));
			else if(m_arlSmsRecepted.get(row).getState() == 3) setBackground(new Color(0x80, 0x80, 0xff));
			else if(m_arlSmsRecepted.get(row).getState() == 4) setBackground(new Color(0xc4, 0xff, 0xc4));
			else if(m_arlSmsRecepted.get(row).getState() == 5) setBackground(new Color(0x80, 0xff, 0x80));
			else if(m_arlSmsRecepted.get(row).getState() == 6) setBackground(Color.ORANGE);
			else if(m_arlSmsRecepted.get(row).getState() == 99) setBackground(new Color(0x60, 0x60, 0x60));
			else {
				if(row % 2 == 0) setBackground(Color.LIGHT_GRAY); else setBackground(Color.WHITE);
			}
			// A null cell shows unchecked; any non-null value must be a Boolean, which both
			// display methods always store.
			setSelected((value!=null && ((Boolean)value).booleanValue()));
			return this;
		}
	}
	
	/**
	 * Editeur de cellule email/fax/GSM, v&eacute;rifi&eacute; dans la database.
	 *
	 */
	class myEFSCellEditor extends AbstractCellEditor implements TableCellEditor {
		
		private static final long serialVersionUID = 2019297367800192197L;
		JComponent component = new JTextField();
		/**
		 * Remembered when editing starts, because getCellEditorValue receives no row index.
		 */
		int iRow = 0;

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			((JTextField)component).setText((String)value);
			iRow = row;
			return component;
		}
		
		@Override
		public Object getCellEditorValue() {
			// Email
			if(m_arlSmsRecepted.get(iRow).getEmailOrFaxOrSms() == 0) { 
				// A valid entry is written to the bean and the database at once; the return value
				// below only updates the cell shown.
				if(!((JTextField)component).getText().equals("")) {
					// v&eacute;rification email existe bien dans la database
					if(CL_Datas.existsEmail(((JTextField)component).getText())) {
						m_arlSmsRecepted.get(iRow).setEFS(((JTextField)component).getText());
						CL_SmsRecepted.updateRecordByID(m_arlSmsRecepted.get(iRow));
					}
					else ((JTextField)component).setText("NO_EMAIL_FOUND");
				}
			}
			// Fax
			else if(m_arlSmsRecepted.get(iRow).getEmailOrFaxOrSms() == 1) { 
				if(!((JTextField)component).getText().equals("")) {
					// v&eacute;rification fax existe bien dans la database
					if(CL_Datas.existsFax(((JTextField)component).getText())) {
						m_arlSmsRecepted.get(iRow).setEFS(((JTextField)component).getText());
						CL_SmsRecepted.updateRecordByID(m_arlSmsRecepted.get(iRow));
					}
					else ((JTextField)component).setText("NO_FAX_FOUND");
				}
			}
			// GSM
			else if(m_arlSmsRecepted.get(iRow).getEmailOrFaxOrSms() == 2) { 
				if(!((JTextField)component).getText().equals("")) {
					// v&eacute;rification GSM existe bien dans la database
					if(CL_Datas.existsGSM(((JTextField)component).getText())) {
						m_arlSmsRecepted.get(iRow).setEFS(((JTextField)component).getText());
						CL_SmsRecepted.updateRecordByID(m_arlSmsRecepted.get(iRow));
					}
					else ((JTextField)component).setText("NO_GSM_FOUND");
				}
			}
			// JTable stores this text in the model cell, so a rejected entry shows as its
			// placeholder, e.g. "NO_FAX_FOUND".
			return ((JTextField) component).getText();
		}
	}

	/**
	 * affichage de cellule email/fax/GSM
	 *
	 */
	class myEFSCellRenderer extends JLabel implements TableCellRenderer {
		
		private static final long serialVersionUID = 2871120209159693402L;

		public myEFSCellRenderer() {
			super();
			setOpaque(true);
		}

		@Override
		public Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// The label is reused for every cell, so a null value leaves the previous text in
			// place.
			if(value != null) setText(value.toString());
			setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
			if(row % 2 == 0) setBackground(Color.LIGHT_GRAY); else setBackground(Color.WHITE);
			if(isSelected) setBackground(Color.CYAN);
			else if(m_arlSmsRecepted.get(row).getState() == 1) setBackground(new Color(0xff, 0x80, 0x80));
			else if(m_arlSmsRecepted.get(row).getState() == 2) setBackground(new Color(0xc4, 0xc4, 0xff));
			else if(m_arlSmsRecepted.get(row).getState() == 3) setBackground(new Color(0x80, 0x80, 0xff));
			else if(m_arlSmsRecepted.get(row).getState() == 4) setBackground(new Color(0xc4, 0xff, 0xc4));
			else if(m_arlSmsRecepted.get(row).getState() == 5) setBackground(new Color(0x80, 0xff, 0x80));
			else if(m_arlSmsRecepted.get(row).getState() == 6) setBackground(Color.ORANGE);
			else if(m_arlSmsRecepted.get(row).getState() == 99) setBackground(new Color(0x60, 0x60, 0x60));
			else {
				if(row % 2 == 0) setBackground(Color.LIGHT_GRAY); else setBackground(Color.WHITE);
			}
			return this;
		}
	}
	
	/**
	 * Boolean indiquant s'il y&agrave; lieu ou non de stopper les messages venant d'un GSM.<br>
	 * param _sMessage Contenu du message.<br>
	 * param _sGSM Adresse GSM d'origine.<br>
	 * return <i>true</i>, sinon <i>false</i>.
	 */
	private boolean receptionMessagesStop(String _sMessage, String _sGSM) {
		if(_sMessage.toLowerCase().contains("stop")) {
			// When no known number is found in the text, the method falls through and returns
			// false.
			if(_sGSM.equals("NO_GSM_FOUND") || _sGSM.equals("")) { // recherche du GSM dans le message selon patterns
				String sGSM = extractGsm(_sMessage);
				if(CL_Datas.existsGSM(sGSM)) { // adresse GSM trouv&eacute;e dans la database
					CL_Datas.setSTOPByGSM(sGSM, true); // stop par GSM dans la database
					CL_Logs.addRecord(CL_Translations.translateByID(138, CL_Application.m_sLang), sGSM);
					return true;
				}
			}
			else {
				CL_Datas.setSTOPByGSM(_sGSM, true); // stop par GSM dans la database
				CL_Logs.addRecord(CL_Translations.translateByID(138, CL_Application.m_sLang), _sGSM);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Boolean indiquant si le message correspond &agrave; un mot-cl&eacute; de sondage.<br>
	 * param _sMessage Contenu du message.<br>
	 * param _sGSM Adresse GSM d'origine.<br>
	 * return <i>true</i>, sinon <i>false</i>.
	 */
	private boolean receptionMessagesSondages(String _sMessage, String _sGSM) {
		ArrayList<CL_BeanSondage> alSondages = CL_Sondages.selectAll();
		for(int s = 0; s < alSondages.size(); s++) {
			if(_sMessage.toLowerCase().contains(alSondages.get(s).getWord().toLowerCase())) {
				// A new bean is saved, so only the ID, word, total and count set here are written
				// by updateRecord.
				CL_BeanSondage bs = new CL_BeanSondage();
				bs.setID(alSondages.get(s).getID());	// identifiant sondage
				bs.setWord(alSondages.get(s).getWord());	// mise a jour mot-cl&eacute; du sondage
				bs.setTotal(alSondages.get(s).getTotal() + 1);// + 1 sondages
				if(_sGSM.equals("NO_GSM_FOUND") || _sGSM.equals("")) { // recherche du GSM dans le message selon patterns
					String sGSM = extractGsm(_sMessage);
					if(CL_Datas.existsGSM(sGSM)) { // adresse GSM trouv&eacute;e dans la database
						// s&eacute;lection de l'ID du GSM
						int iID = CL_Datas.getIDFromGSM(sGSM);
						// update database
						CL_Datas.updateSmsSondagesByID(iID, alSondages.get(s).getWord());
						// Count and total both go up by one, e.g. count 4 and total 9 become 5 and
						// 10.
						bs.setCount(alSondages.get(s).getCount() + 1); // + 1 sondages
						CL_Sondages.updateRecord(bs);
						// logs des sondage
						CL_Logs.addRecord(CL_Translations.translateByID(186, CL_Application.m_sLang) + " [" + alSondages.get(s).getWord() + "]", sGSM);
						return true;
					}
				}
				else {
					// s&eacute;lection de l'ID du GSM
					int iID = CL_Datas.getIDFromGSM(_sGSM);
					// update database
					CL_Datas.updateSmsSondagesByID(iID, alSondages.get(s).getWord());
					bs.setCount(alSondages.get(s).getCount() + 1); // update sondages
					CL_Sondages.updateRecord(bs);
					// logs des sondage
					CL_Logs.addRecord(CL_Translations.translateByID(186, CL_Application.m_sLang) + " [" + alSondages.get(s).getWord() + "]", _sGSM);
					return true;
				}
			}
		}
		return false;
	}

	/**
     * Extraction de l'adresse email contenue dans un texte.<br>
     * param _sSubject Texte sur lequel on effectue la recherche.<br>
     * return L'adresse email trouv&eacute;e dans la database, "NO_EMAIL_FOUND" sinon.
     */
	private String extractEmail(String _sSubject) {
    	Pattern myPattern = Pattern.compile("[a-zA-Z0-9._-]+@[a-zA-Z0-9.-]{2,}[.][a-zA-Z]{2,4}");
    	Matcher myMatcher = myPattern.matcher(_sSubject);
    	while(myMatcher.find()) {
        	if(CL_Datas.existsEmail(myMatcher.group())) {
        		return myMatcher.group();
        	}
    	}
		return "NO_EMAIL_FOUND";
	}
	
	/**
     * Extraction d'un num&eacute;ro de Fax contenu dans un message.<br>
     * param _sContent contenu sur lequel on effectue la recherche du Fax.<br>
     * return L'adresse Fax correspondant au contenu, "NO_FAX_FOUND" sinon.
     */
	private String extractFax(String _sContent) {
    	// Returns the first pattern match that CL_Datas.existsFax accepts exactly as matched,
    	// including any separators; if none matches, it returns "NO_FAX_FOUND".
    	Pattern myPattern = Pattern.compile("[\\+]?{0,1}[0-9. /-]{8,20}");
    	Matcher myMatcher = myPattern.matcher(_sContent);
    	while(myMatcher.find()) {
        	if(CL_Datas.existsFax(myMatcher.group())) {
        		return myMatcher.group();
        	}
    	}
		return "NO_FAX_FOUND";
	}

	/**
     * Extraction d'un num&eacute;ro de GSM contenu dans un message.<br>
     * param _sContent contenu sur lequel on effectue la recherche du GSM.<br>
     * return L'adresse GSM correspondant au contenu, "NO_GSM_FOUND" sinon.
     */
	private String extractGsm(String _sContent) {
    	// Uses the same pattern as extractFax, but checks each match against the GSM contacts;
    	// returns "NO_GSM_FOUND" when none exists.
    	Pattern myPattern = Pattern.compile("[\\+]?{0,1}[0-9. /-]{8,20}");
    	Matcher myMatcher = myPattern.matcher(_sContent);
    	while(myMatcher.find()) {
        	if(CL_Datas.existsGSM(myMatcher.group())) {
        		return myMatcher.group();
        	}
    	}
		return "NO_GSM_FOUND";
	}
	
	/**
	 * 	affichage de cellule non modifiable.<br>
	 *
	 */
	class AttributiveCellEditor extends JLabel implements TableCellEditor {
		
		private static final long serialVersionUID = 966306323481420694L;

		public AttributiveCellEditor() {
			super();
			setOpaque(true);
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			return null;
		}
		@Override
		public void addCellEditorListener(CellEditorListener listener) {}
		@Override
		public void cancelCellEditing() {}
		@Override
		public Object getCellEditorValue() {return null;}
		@Override
		public boolean isCellEditable(EventObject e) {return false;}
		@Override
		public void removeCellEditorListener(CellEditorListener listener) {}
		@Override
		public boolean shouldSelectCell(EventObject e) {return false;}
		@Override
		public boolean stopCellEditing() {return false;}
	}

	/**
	 * Renderer for the date column. It sets the painted row's height to 50 px on each call, to
	 * match the wrapped message column, and applies the state colours.
	 */
	class AttributiveCellRenderer0 extends JLabel implements javax.swing.table.TableCellRenderer {
		
		private static final long serialVersionUID = 2871120209159693402L;

		public AttributiveCellRenderer0() {
			super();
			setOpaque(true);
		}

		@Override
		public Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			table.setRowHeight(row, 50); // column width 0
			if(value != null) setText(value.toString());
			setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
			if(row % 2 == 0) setBackground(Color.LIGHT_GRAY); else setBackground(Color.WHITE);
			if(isSelected) setBackground(Color.CYAN); // ligne en cours
			else if(m_arlSmsRecepted.get(row).getState() == 1) setBackground(new Color(0xff, 0x80, 0x80));
			else if(m_arlSmsRecepted.get(row).getState() == 2) setBackground(new Color(0xc4, 0xc4, 0xff));
			else if(m_arlSmsRecepted.get(row).getState() == 3) setBackground(new Color(0x80, 0x80, 0xff));
			else if(m_arlSmsRecepted.get(row).getState() == 4) setBackground(new Color(0xc4, 0xff, 0xc4));
			else if(m_arlSmsRecepted.get(row).getState() == 5) setBackground(new Color(0x80, 0xff, 0x80));
			else if(m_arlSmsRecepted.get(row).getState() == 6) setBackground(Color.ORANGE);
			else if(m_arlSmsRecepted.get(row).getState() == 99) setBackground(new Color(0x60, 0x60, 0x60));
			else {
				if(row % 2 == 0) setBackground(Color.LIGHT_GRAY); else setBackground(Color.WHITE);
			}
			return this;
		}
	}
	
	/**
	 * Text-area renderer with line wrap, so long messages break within the 550 px column; the 50
	 * px row height limits how many lines can be seen.
	 */
	class AttributiveCellRenderer1 extends JTextArea implements javax.swing.table.TableCellRenderer {
		
		private static final long serialVersionUID = 2871120209159693402L;

		public AttributiveCellRenderer1() {
			super();
			setOpaque(true);
		}

		@Override
		public Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			table.setRowHeight(row, 50); // column width 1
			if(value != null) setText(value.toString());
			// Wrapping is at character level, because setWrapStyleWord is not called.
			setLineWrap(true); // word wrap => break line
			setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
			if(row % 2 == 0) setBackground(Color.LIGHT_GRAY); else setBackground(Color.WHITE);
			if(isSelected) setBackground(Color.CYAN); // ligne en cours
			else if(m_arlSmsRecepted.get(row).getState() == 1) setBackground(new Color(0xff, 0x80, 0x80));
			else if(m_arlSmsRecepted.get(row).getState() == 2) setBackground(new Color(0xc4, 0xc4, 0xff));
			else if(m_arlSmsRecepted.get(row).getState() == 3) setBackground(new Color(0x80, 0x80, 0xff));
			else if(m_arlSmsRecepted.get(row).getState() == 4) setBackground(new Color(0xc4, 0xff, 0xc4));
			else if(m_arlSmsRecepted.get(row).getState() == 5) setBackground(new Color(0x80, 0xff, 0x80));
			else if(m_arlSmsRecepted.get(row).getState() == 6) setBackground(Color.ORANGE);
			else if(m_arlSmsRecepted.get(row).getState() == 99) setBackground(new Color(0x60, 0x60, 0x60));
			else {
				if(row % 2 == 0) setBackground(Color.LIGHT_GRAY); else setBackground(Color.WHITE);
			}
			return this;
		}
	}
	
	/**
	 * Colour-only renderer: it applies the state colours but sets no text.
	 */
	class AttributiveCellRenderer2 extends JLabel implements javax.swing.table.TableCellRenderer {
		
		private static final long serialVersionUID = 2871120209159693402L;

		public AttributiveCellRenderer2() {
			super();
			setOpaque(true);
		}

		@Override
		public Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if(row % 2 == 0) setBackground(Color.LIGHT_GRAY); else setBackground(Color.WHITE);
			if(isSelected) setBackground(Color.CYAN); // ligne en cours
			else if(m_arlSmsRecepted.get(row).getState() == 1) setBackground(new Color(0xff, 0x80, 0x80));
			else if(m_arlSmsRecepted.get(row).getState() == 2) setBackground(new Color(0xc4, 0xc4, 0xff));
			else if(m_arlSmsRecepted.get(row).getState() == 3) setBackground(new Color(0x80, 0x80, 0xff));
			else if(m_arlSmsRecepted.get(row).getState() == 4) setBackground(new Color(0xc4, 0xff, 0xc4));
			else if(m_arlSmsRecepted.get(row).getState() == 5) setBackground(new Color(0x80, 0xff, 0x80));
			else if(m_arlSmsRecepted.get(row).getState() == 6) setBackground(Color.ORANGE);
			else if(m_arlSmsRecepted.get(row).getState() == 99) setBackground(new Color(0x60, 0x60, 0x60));
			else {
				if(row % 2 == 0) setBackground(Color.LIGHT_GRAY); else setBackground(Color.WHITE);
			}
			return this;
		}
	}
	
	/**
	 * Renderer for column 3. The cast is valid because both display methods put an ImageIcon in
	 * that column for every row.
	 */
	public class myIconRenderer extends JLabel implements TableCellRenderer {
		
		private static final long serialVersionUID = 587683008967698419L;

		public myIconRenderer() {}

		@Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            ImageIcon img = (ImageIcon) value;
            setText(null);
            setIcon(img);
			if(row % 2 == 0) setBackground(Color.LIGHT_GRAY); else setBackground(Color.WHITE);
			if(isSelected) setBackground(Color.CYAN); // ligne en cours
			else if(m_arlSmsRecepted.get(row).getState() == 1) setBackground(new Color(0xff, 0x80, 0x80));
			else if(m_arlSmsRecepted.get(row).getState() == 2) setBackground(new Color(0xc4, 0xc4, 0xff));
			else if(m_arlSmsRecepted.get(row).getState() == 3) setBackground(new Color(0x80, 0x80, 0xff));
			else if(m_arlSmsRecepted.get(row).getState() == 4) setBackground(new Color(0xc4, 0xff, 0xc4));
			else if(m_arlSmsRecepted.get(row).getState() == 5) setBackground(new Color(0x80, 0xff, 0x80));
			else if(m_arlSmsRecepted.get(row).getState() == 6) setBackground(Color.ORANGE);
			else if(m_arlSmsRecepted.get(row).getState() == 99) setBackground(new Color(0x60, 0x60, 0x60));
			else {
				if(row % 2 == 0) setBackground(Color.LIGHT_GRAY); else setBackground(Color.WHITE);
			}
            return this;
        }
	}

    /**
     * ComboBox in Table pour le type Email/Fax/SMS.
	 *
     */
	class myComboBoxEditor extends AbstractCellEditor implements TableCellEditor {
		
		private static final long serialVersionUID = 5810009028124530524L;

		public myComboBoxEditor() {
			super();
		}
		
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			ImageIcon[] icons = new ImageIcon[] {	new ImageIcon(CL_Path.getDefault() + "images/icon_mail.png"), 
													new ImageIcon(CL_Path.getDefault() + "images/icon_fax.png"), 
													new ImageIcon(CL_Path.getDefault() + "images/icon_sms.png")
            									};
			JComboBox<ImageIcon> cbo = new JComboBox<ImageIcon>(icons);
            cbo.setPreferredSize(new Dimension(40, 25));
            // Only 0 to 2 are valid combo indexes, so higher values cannot be selected and fall
            // back to 0.
            if(m_arlSmsRecepted.get(row).getEmailOrFaxOrSms() < 3) {
            	cbo.setEnabled(true);
            	cbo.setSelectedIndex(m_arlSmsRecepted.get(row).getEmailOrFaxOrSms());
            }
            else {
            	cbo.setEnabled(false);
            	cbo.setSelectedIndex(0);
            }
            cbo.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// row is the edited row; selecting it keeps the highlight on the row whose
					// kind was just changed.
					m_table.setRowSelectionInterval(row, row);
					CL_BeanSmsRecepted ber = m_arlSmsRecepted.get(row);
					ber.setEmailOrFaxOrSms(cbo.getSelectedIndex());
					CL_SmsRecepted.updateRecordByID(ber);
				}
            });
            return cbo;
		}
		
		@Override
		public Object getCellEditorValue() {
			// When editing stops, this Boolean is stored in the model cell; the kind shown comes
			// from m_arlSmsRecepted, not from the cell, so the display is not affected.
			return Boolean.valueOf(false);
		}
	}
	
    /**
     * Affichage du ComboBox du type Email/Fax/SMS in Table.
	 *
     */
	class myComboBoxRenderer extends JLabel implements TableCellRenderer {
		
		private static final long serialVersionUID = 587683008967698419L;

		public myComboBoxRenderer() {}

		@Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            ImageIcon[] icons = new ImageIcon[] {	new ImageIcon(CL_Path.getDefault() + "images/icon_mail.png"), 
													new ImageIcon(CL_Path.getDefault() + "images/icon_fax.png"), 
													new ImageIcon(CL_Path.getDefault() + "images/icon_sms.png")
            									};
            JComboBox<ImageIcon> cbo = new JComboBox<ImageIcon>(icons);
            cbo.setPreferredSize(new Dimension(40,25));
            if(m_arlSmsRecepted.get(row).getEmailOrFaxOrSms() < 3) {
            	cbo.setEnabled(true);
				cbo.setSelectedIndex(m_arlSmsRecepted.get(row).getEmailOrFaxOrSms());
            }
            else {
            	cbo.setEnabled(false);
            	cbo.setSelectedIndex(0);
            }
			if(row % 2 == 0) setBackground(Color.LIGHT_GRAY); else setBackground(Color.WHITE);
			if(isSelected) setBackground(Color.CYAN); // ligne en cours
			else if(m_arlSmsRecepted.get(row).getState() == 1) setBackground(new Color(0xff, 0x80, 0x80));
			else if(m_arlSmsRecepted.get(row).getState() == 2) setBackground(new Color(0xc4, 0xc4, 0xff));
			else if(m_arlSmsRecepted.get(row).getState() == 3) setBackground(new Color(0x80, 0x80, 0xff));
			else if(m_arlSmsRecepted.get(row).getState() == 4) setBackground(new Color(0xc4, 0xff, 0xc4));
			else if(m_arlSmsRecepted.get(row).getState() == 5) setBackground(new Color(0x80, 0xff, 0x80));
			else if(m_arlSmsRecepted.get(row).getState() == 6) setBackground(Color.ORANGE);
			else if(m_arlSmsRecepted.get(row).getState() == 99) setBackground(new Color(0x60, 0x60, 0x60));
			else {
				if(row % 2 == 0) setBackground(Color.LIGHT_GRAY); else setBackground(Color.WHITE);
			}
            return cbo;
        }
	}
	
	
	/**
	 * Enables or not the menus and buttons.<br>
	 * param _b <i>true</i> to enable or <i>false</i> to disable.<br>
	 */
	private void setButtonEnabled(boolean _b) {
		if(_b) {
			m_pb.setBackground(Color.RED);
		} else {
			m_pb.setBackground(Color.GREEN);	
		}
		m_controller.setMenusDataBase(_b);
		if(m_isManualReceptionEnabled) m_btnManualReception.setEnabled(_b);
	}
	
	/**
	 * 
	 * @return true s'il est en train de lire,  sinon <i>false</i>.
	 */
	public boolean isRunning() {
		return m_isRunning;
	}
	
    /**
     * Fen&ecirc;tre d'affichage d'un SMS sous format texte.
     */
	public CL_SmsDisplayDialog getSmsDisplayDlg() {
		return smsDlg;
	}
	
	/**
	 * 
	 * @param _l millisecondes
	 * @return la dur&eacute;e au format mm:ss
	 */
	private String lTos(int _l) {
		int m = _l / 1000 / 60;
		int s = _l / 1000 - 60 * m;
		return addZero(m) + ":" + addZero(s);
	}
	
	/**
	 * Pads single-digit values to two characters, e.g. 7 becomes "07"; values of 10 or more are
	 * returned as they are, e.g. 123 stays "123".
	 */
	private String addZero(int _l) {
		if(_l < 10) {
			return "0" + _l;
		} else {
			return "" + _l;
		}
	}
	
}
