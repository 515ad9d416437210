/*
 * Builds the main application window: a menu bar and a toolbar that share one set of actions, a
 * status bar at the bottom, and a desktop pane that holds the internal dialogs, all created once
 * in the constructor. Every menu item and toolbar button is a FileAction, whose actionPerformed
 * compares its own label with each action's Name value to decide what to do, usually after
 * checking that texts or groups exist. The current database folder is held in m_filDataBase and
 * counts as open only while its FAST_DB.HERE marker file exists; its path is kept in the
 * CURRENTDATABASE parameter so the constructor can reopen it at the next start. Long data
 * operations run on worker threads that switch the work actions off and back on through
 * setWorkMenus. The window-close handler and the Close action follow the same shutdown sequence:
 * stop reception, save the window bounds, then exit.
 */
package Application.Controller;

import Application.CL_Application;
import Application.Model.CL_Datas;
import Application.Model.CL_Groups;
import Application.Model.CL_GroupsByGroups;
import Application.Model.CL_Parameters;
import Application.Model.CL_Scheduler;
import Application.Model.CL_Sms;
import Application.Model.CL_Translations;
import Application.View.CL_StatusBar;

import Batch.CL_BatchDeleteDialog;
import Batch.CL_BatchReportDialog;
import Batch.CL_BatchObranixDialog;

import Bean.CL_BeanData;
import Bean.CL_BeanGroup;

import Constants.CL_Constants;

import Datas.CL_DataAddDialog;
import Datas.CL_DataImportDialog;
import Datas.CL_DataSearchDialog;

import Graphics.CL_GraphCircleDialog;
import Graphics.CL_GraphCircleDialog2;
import Graphics.CL_GraphCircleDialog3;

import Groups.CL_GroupAddDialog;
import Groups.CL_GroupByCriteriaDialog;
import Groups.CL_GroupByRangeDialog;
import Groups.CL_GroupDeleteDialog;
import Groups.CL_GroupDuplicatesDialog;
import Groups.CL_GroupSentDialog;

import Help.CL_AboutDialog;

import Options.CL_ParameterDialog;
import Options.CL_StyleDialog;

import RXTX.CL_RXTXDialog;

import Reception.CL_ReceptionDialog;
import Reception.CL_SmsDisplayDialog;
import Reception.CL_SondagesDialog;

import Sms.CL_SmsAddDialog;
import Sms.CL_SmsDeleteDialog;
import Sms.CL_SmsSelectionDialog;
import Sms.CL_SmsUpdateDialog;

import Obranix.CL_ObranixDialog;

import RalroRix.CL_RalroRixOptionsDialog;

import Upgrade.CL_AutomaticUpgradeThread;
import Upgrade.CL_HTTPGetFile;

import Util.CL_AWT;
import Util.CL_File;
import Util.CL_Filter;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;

/**************************************************************************************************************************
 * 
 * Name : Controller.java
 * Description : Controller of this Application displays all menus of this Application
 * Project name : FastSmser
 ****************************************************************************************************************************/
public class CL_Controller extends JFrame implements CL_Constants
{

	/* **********************************************************************************************************************
	 * Serial version
	 ************************************************************************************************************************/
	private static final long serialVersionUID = 5121184787445969818L;

	/* **********************************************************************************************************************
	 * Objects locals
	 ************************************************************************************************************************/

	//Application local
	private CL_Application m_theApp = null;

	//DataBase
	private File m_filDataBase = null;

	//Menus and Actions local
	private JMenu m_mnufile = null;
	/**
	 * Each menu gets a translated title in the constructor. The order in which menus appear in the
	 * bar is set by the m_menuBar.add calls there, not by the order of these fields or by the
	 * order in which the menus are created.
	 */
	private JMenu m_mnuData = null;
	private JMenu m_mnuGroup = null;
	private JMenu m_mnuSms = null;
	private JMenu m_mnuOption = null;
	private JMenu m_mnuAction = null;
	private JMenu m_mnuTreatment = null;
	private JMenu m_mnuHelp = null;
	private JMenu m_mnuReception = null;
	private JMenu m_mnuGraphics = null;

	//File actions
	private FileAction m_actNewDataBase = null;
	/**
	 * Every FileAction field is created once in the constructor and shared by its menu item and,
	 * for most of them, a toolbar button, so enabling or disabling one action changes both
	 * controls together. actionPerformed identifies an action only by its label text, so each
	 * action must keep a label that differs from all the others.
	 */
	private FileAction m_actSelectDataBase = null;
	private FileAction m_actAddData = null;
	private FileAction m_actDeleteAll = null;
	private FileAction m_actImport = null;
	private FileAction m_actSeparatebyTown = null;
	private FileAction m_actSeparatebyDep = null;
	private FileAction m_actSeparatebyPostalCode = null;
	private FileAction m_actSeparatebyOther = null;
	private FileAction m_actPackets = null;
	private FileAction m_actDoubles = null;
	private FileAction m_actDoublesGroup = null;
	private FileAction m_actSearch = null;
	private FileAction m_actReset = null;
	private FileAction m_actResetGroup = null;
	private FileAction m_actSondage = null;
	private FileAction m_actClose = null;
	private FileAction m_actAddGroup = null;
	private FileAction m_actDeleteGroup = null;
	private FileAction m_actAddSms = null;
	private FileAction m_actUpdateSms = null;
	private FileAction m_actDeleteSms = null;
	private FileAction m_actSmser = null;
	private FileAction m_actParameter = null;
	private FileAction m_actStyle = null;
	private FileAction m_actAbout = null;
	private FileAction m_actHelp = null;
	private FileAction m_actBuy = null;
	private FileAction m_actReception = null;
	private FileAction m_actNewVersion = null;
	private FileAction m_actRxTx = null;
	private FileAction m_actRxTxInstaller = null;
	private FileAction m_actBatchCreate = null;
	private FileAction m_actBatchDelete = null;
	private FileAction m_actBatchReport = null;
	private FileAction m_actGraphic = null;
	private FileAction m_actGraphic2 = null;
	private FileAction m_actGraphic3 = null;
	/**
	 * Start and Stop are always set to opposite states from the batch dialog's running flag, in
	 * setMenuBatchEnabled, rather than being switched on by setMenus or setWorkMenus.
	 */
	private FileAction m_actBatchStart = null;
	private FileAction m_actBatchStop = null;
	/**
	 * Both remove actions end in threadRemoveMe. The File action uses a local file the user picks;
	 * the Url action first downloads a copy into the program's Temp folder and uses that.
	 */
	private FileAction m_actRemoveMeFile = null;
	private FileAction m_actRemoveMeUrl = null;

	//File menus
	private JMenuBar m_menuBar = new JMenuBar();

	//ToolBar local
	private JToolBar m_toolbar = new JToolBar();

	//Dialog Box local
	private CL_AboutDialog m_dlgAbout = null;
	/**
	 * The dialogs are created after pack() in the constructor and reused for the life of the
	 * window. All of them except m_dlgAbout and m_RalroRixOptionsDlg are added to desktopPane, and
	 * the ones that show database contents are refreshed together by refreshAll when the database
	 * changes.
	 */
	private CL_DataImportDialog m_dlgImport = null;
	private CL_GroupByCriteriaDialog m_dlgSeparateBy = null;
	private CL_GroupByRangeDialog m_dlgPackets = null;
	private CL_DataAddDialog m_dlgAddData = null;
	private CL_SmsDeleteDialog m_dlgDeleteSms = null;
	private CL_SmsAddDialog m_dlgSmsAdd = null;
	private CL_SmsUpdateDialog m_dlgSmsUpdate = null;
	private CL_GroupAddDialog m_dlgAddGroup = null;
	/**
	 * The send action opens m_dlgSmser, which holds a CL_ObranixDialog. getObranixDlg returns it,
	 * and both refresh methods refresh it.
	 */
	private CL_ObranixDialog m_dlgSmser = null;
	private CL_ParameterDialog m_dlgParameter = null;
	private CL_StyleDialog m_dlgStyle = null;
	private CL_SmsSelectionDialog m_dlgSelectionSms = null;
	private CL_GroupDeleteDialog m_dlgSelectionGroup = null;
	private CL_DataSearchDialog m_dlgSearchData = null;
	private CL_GroupSentDialog m_dlgResetGroup = null;
	private CL_ReceptionDialog m_dlgReception = null;
	private CL_SondagesDialog m_dlgSondages = null;
	private CL_GroupDuplicatesDialog m_dlgDuplicatesGroup = null;
	/**
	 * The isBatchRunning value of m_dlgBatchObranix drives the Start, Stop, new-database and
	 * select-database actions in setMenuBatchEnabled. The Start and Stop branches of
	 * actionPerformed call startBatch and stopBatch on it directly.
	 */
	private CL_BatchObranixDialog m_dlgBatchObranix = null;
	private CL_BatchDeleteDialog m_dlgBatchDelete = null;
	private CL_BatchReportDialog m_dlgBatchReport = null;
	private CL_GraphCircleDialog m_dlgGraphCircle = null;
	private CL_GraphCircleDialog2 m_dlgGraphCircle2 = null;
	private CL_GraphCircleDialog3 m_dlgGraphCircle3 = null;
	/**
	 * Created first in the constructor, before the menu bar. getRalroRixOptionsDialog returns it,
	 * but it is not placed on desktopPane and no action in this class opens it.
	 */
	private CL_RalroRixOptionsDialog m_RalroRixOptionsDlg = null;

	//Status Bar
	private CL_StatusBar m_statusBar = null;
	/**
	 * desktopPane fills the centre of the content pane, between the toolbar in the north and the
	 * status bar in the south. The internal dialogs are added to it.
	 */
	private JDesktopPane desktopPane = null;

	/* **********************************************************************************************************************
	 * Constructor
	 * @param the Application
	 ************************************************************************************************************************/
	public CL_Controller( CL_Application _theApp )
	{
		//Font
		setFont( CL_AWT.getFont( FONT_ARIAL_PLAIN_14 ) );

		//Initialize Title
		setTitle( "FastSmser" );

		//Set the Icon of the Application
		setIconImage( Toolkit.getDefaultToolkit().getImage( CL_Path.getDefault() + "images/fastsmser_ico.gif" ) );

		//Window(s) Listener
		addWindowListener( new WindowHandler() );

		//Recivers
		m_theApp = _theApp;

		//RalroRix Options Dialog Box
		m_RalroRixOptionsDlg =  new CL_RalroRixOptionsDialog( this );

		//Initialize Menu Bar
		setJMenuBar( m_menuBar );

		//Initialize Menus
		m_mnufile = CL_AWT.createMenu12( CL_Translations.translateByID( 1, CL_Application.m_sLang )  );
		// Menu titles are looked up once here by numeric ID in the language held in
		// CL_Application.m_sLang. Nothing in this class rebuilds the menus, so these labels stay
		// fixed for the life of the window.
		m_mnuSms = CL_AWT.createMenu12( CL_Translations.translateByID( 2, CL_Application.m_sLang ) );
		m_mnuData = CL_AWT.createMenu12( CL_Translations.translateByID( 3, CL_Application.m_sLang ) );
		m_mnuGroup = CL_AWT.createMenu12( CL_Translations.translateByID( 81, CL_Application.m_sLang ) );
		m_mnuAction = CL_AWT.createMenu12( CL_Translations.translateByID( 4, CL_Application.m_sLang) );
		m_mnuTreatment = CL_AWT.createMenu12( CL_Translations.translateByID( 118, CL_Application.m_sLang) );
		m_mnuReception = CL_AWT.createMenu12( CL_Translations.translateByID( 126, CL_Application.m_sLang) );
		m_mnuGraphics = CL_AWT.createMenu12( CL_Translations.translateByID( 163, CL_Application.m_sLang) );
		m_mnuOption = CL_AWT.createMenu12( CL_Translations.translateByID( 5, CL_Application.m_sLang) );
		// The help menu uses a fixed "?" title instead of a translated one.
		m_mnuHelp = CL_AWT.createMenu12( "?" );

		//Initialize Actions
		m_actNewDataBase = new FileAction( CL_Translations.translateByID( 173, CL_Application.m_sLang ), null, CL_Translations.translateByID( 173, CL_Application.m_sLang ) );
		// Each FileAction is given the same text as its name and its tooltip, with a null
		// keystroke, so none of the actions in this class has a keyboard accelerator.
		m_actSelectDataBase = new FileAction( CL_Translations.translateByID( 174, CL_Application.m_sLang ), null, CL_Translations.translateByID( 174, CL_Application.m_sLang ) );
		m_actClose = new FileAction( CL_Translations.translateByID( 12, CL_Application.m_sLang ), null, CL_Translations.translateByID( 12, CL_Application.m_sLang ) );

		// Icons are loaded from the images folder under CL_Path.getDefault(). ImageIcon does not
		// throw when a file is missing; an absent image just leaves the control without a picture.
		m_actNewDataBase.putValue( Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault()+"images/new.png" ) );
		m_actSelectDataBase.putValue( Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault()+"images/select.png" ) );
		m_actClose.putValue( Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault()+"images/close.png" ) );

		//Menu "Fichier"
		CL_AWT.createMenuItem12( m_mnufile, m_actNewDataBase );
		CL_AWT.createMenuItem12( m_mnufile, m_actSelectDataBase );
		m_mnufile.addSeparator();
		CL_AWT.createMenuItem12( m_mnufile, m_actClose );

		//Menu "Database"
		m_actAddData = new FileAction( CL_Translations.translateByID( 105, CL_Application.m_sLang ), null, CL_Translations.translateByID( 105, CL_Application.m_sLang ) );
		m_actDeleteAll = new FileAction( CL_Translations.translateByID( 108, CL_Application.m_sLang ), null, CL_Translations.translateByID( 108, CL_Application.m_sLang ) );
		// The accepted extensions are appended to the translated text. Dispatch compares the full
		// label, so this suffix is part of what actionPerformed matches for the import branch.
		m_actImport = new FileAction( CL_Translations.translateByID( 10, CL_Application.m_sLang ) + " (*.TAB, *.CSV)", null, CL_Translations.translateByID( 10, CL_Application.m_sLang ) + " (*.TAB, *.CSV)" );
		m_actSeparatebyTown = new FileAction( CL_Translations.translateByID( 175, CL_Application.m_sLang ), null, CL_Translations.translateByID( 175, CL_Application.m_sLang ) );
		m_actSeparatebyDep = new FileAction( CL_Translations.translateByID( 177, CL_Application.m_sLang ), null, CL_Translations.translateByID( 177, CL_Application.m_sLang ) );
		m_actSeparatebyPostalCode = new FileAction( CL_Translations.translateByID( 176, CL_Application.m_sLang ), null, CL_Translations.translateByID( 176, CL_Application.m_sLang ) );
		m_actSeparatebyOther = new FileAction( CL_Translations.translateByID( 147, CL_Application.m_sLang ), null, CL_Translations.translateByID( 147, CL_Application.m_sLang ) );
		m_actPackets = new FileAction( CL_Translations.translateByID( 110, CL_Application.m_sLang ), null, CL_Translations.translateByID( 110, CL_Application.m_sLang ) );
		// The two duplicate-check labels each join two translated strings, and the same joined
		// text is used as name and tooltip. They differ only in their first ID, 112 or 150, which
		// keeps their dispatch branches apart.
		m_actDoubles = new FileAction( CL_Translations.translateByID( 112, CL_Application.m_sLang ) + " (" + CL_Translations.translateByID( 42, CL_Application.m_sLang ) + ")", null, CL_Translations.translateByID( 112, CL_Application.m_sLang ) + " (" + CL_Translations.translateByID( 42, CL_Application.m_sLang ) + ")" );
		m_actDoublesGroup = new FileAction( CL_Translations.translateByID( 150, CL_Application.m_sLang ) + " (" + CL_Translations.translateByID( 42, CL_Application.m_sLang ) + ")", null, CL_Translations.translateByID( 150, CL_Application.m_sLang ) + " (" + CL_Translations.translateByID( 42, CL_Application.m_sLang ) + ")" );
		m_actReset = new FileAction( CL_Translations.translateByID( 93, CL_Application.m_sLang ), null, CL_Translations.translateByID( 93, CL_Application.m_sLang ) );
		m_actResetGroup = new FileAction( CL_Translations.translateByID( 106, CL_Application.m_sLang ), null, CL_Translations.translateByID( 106, CL_Application.m_sLang ) );
		m_actSearch = new FileAction( CL_Translations.translateByID( 113, CL_Application.m_sLang ), null, CL_Translations.translateByID( 113, CL_Application.m_sLang ) );
		// The " (free)" suffix becomes part of the action name that actionPerformed compares
		// against.
		m_actNewVersion = new FileAction( CL_Translations.translateByID( 24, CL_Application.m_sLang ) + " (free)", null, CL_Translations.translateByID( 24, CL_Application.m_sLang ) + " (free)" );
		m_actSondage = new FileAction( CL_Translations.translateByID( 186, CL_Application.m_sLang ), null, CL_Translations.translateByID( 186, CL_Application.m_sLang ) );
		m_actRemoveMeFile = new FileAction( CL_Translations.translateByID( 215, CL_Application.m_sLang ), null, CL_Translations.translateByID( 215, CL_Application.m_sLang ) );
		m_actRemoveMeUrl = new FileAction( CL_Translations.translateByID( 216, CL_Application.m_sLang ), null, CL_Translations.translateByID( 216, CL_Application.m_sLang ) );

		// The data menu holds import, the two remove actions, manual add, delete-all, search,
		// reset and duplicate removal, each block separated. The packet and separation actions are
		// created in this block but are placed in the group menu below.
		CL_AWT.createMenuItem12( m_mnuData, m_actImport );
		m_mnuData.addSeparator();
		CL_AWT.createMenuItem12( m_mnuData, m_actRemoveMeFile );
		CL_AWT.createMenuItem12( m_mnuData, m_actRemoveMeUrl );

		m_mnuData.addSeparator();
		CL_AWT.createMenuItem12( m_mnuData, m_actAddData );

		m_mnuData.addSeparator();
		CL_AWT.createMenuItem12( m_mnuData, m_actDeleteAll );

		m_mnuData.addSeparator();
		CL_AWT.createMenuItem12( m_mnuData, m_actSearch );

		m_mnuData.addSeparator();
		// Reset clears the sent flags of every data record through threadISSENT, and only after
		// the user confirms.
		CL_AWT.createMenuItem12( m_mnuData, m_actReset );

		m_mnuData.addSeparator();
		CL_AWT.createMenuItem12( m_mnuData, m_actDoubles );

		//Menu "Texte"
		m_actAddSms = new FileAction( CL_Translations.translateByID( 13, CL_Application.m_sLang ), null, CL_Translations.translateByID( 13, CL_Application.m_sLang ) );
		// Text actions. Update and delete first require at least one stored text; add has no
		// precondition.
		m_actUpdateSms = new FileAction( CL_Translations.translateByID( 14, CL_Application.m_sLang ), null, CL_Translations.translateByID( 14, CL_Application.m_sLang ) );
		m_actDeleteSms = new FileAction( CL_Translations.translateByID( 15, CL_Application.m_sLang ), null, CL_Translations.translateByID( 15, CL_Application.m_sLang ) );
		CL_AWT.createMenuItem12( m_mnuSms, m_actAddSms );
		CL_AWT.createMenuItem12( m_mnuSms, m_actUpdateSms );
		CL_AWT.createMenuItem12( m_mnuSms, m_actDeleteSms );

		//Menu "Groupes"
		m_actAddGroup = new FileAction( CL_Translations.translateByID( 16, CL_Application.m_sLang ), null, CL_Translations.translateByID( 16, CL_Application.m_sLang ) );
		m_actDeleteGroup = new FileAction( CL_Translations.translateByID( 18, CL_Application.m_sLang ), null, CL_Translations.translateByID( 18, CL_Application.m_sLang ) );
		// An action can be added to any menu once it exists. The group menu reuses m_actPackets,
		// the four separation actions, m_actResetGroup and m_actDoublesGroup, which were created
		// in the data block above.
		CL_AWT.createMenuItem12( m_mnuGroup, m_actAddGroup );
		m_mnuGroup.addSeparator();
		CL_AWT.createMenuItem12( m_mnuGroup, m_actDeleteGroup );
		m_mnuGroup.addSeparator();
		CL_AWT.createMenuItem12( m_mnuGroup, m_actPackets );
		m_mnuGroup.addSeparator();
		CL_AWT.createMenuItem12( m_mnuGroup, m_actSeparatebyTown );
		CL_AWT.createMenuItem12( m_mnuGroup, m_actSeparatebyPostalCode );
		CL_AWT.createMenuItem12( m_mnuGroup, m_actSeparatebyDep );
		CL_AWT.createMenuItem12( m_mnuGroup, m_actSeparatebyOther );
		m_mnuGroup.addSeparator();
		CL_AWT.createMenuItem12( m_mnuGroup, m_actResetGroup );
		m_mnuGroup.addSeparator();
		CL_AWT.createMenuItem12( m_mnuGroup, m_actDoublesGroup );

		//Menu "Action"
		m_actSmser = new FileAction( CL_Translations.translateByID( 19, CL_Application.m_sLang ) , null, CL_Translations.translateByID( 19, CL_Application.m_sLang ) );
		// The send action. Its dialog opens only when at least one text and at least one group
		// exist.
		CL_AWT.createMenuItem12( m_mnuAction, m_actSmser );

		//Menu "Traitement"
		m_actBatchCreate = new FileAction( CL_Translations.translateByID( 119, CL_Application.m_sLang ) , null, CL_Translations.translateByID( 119, CL_Application.m_sLang ) );
		// Batch preconditions: Create needs texts and groups, Delete needs entries in
		// CL_Scheduler, Report always opens, and Start and Stop go straight to the batch dialog.
		m_actBatchDelete = new FileAction( CL_Translations.translateByID( 121, CL_Application.m_sLang ) , null, CL_Translations.translateByID( 121, CL_Application.m_sLang ) );
		m_actBatchReport = new FileAction( CL_Translations.translateByID( 117, CL_Application.m_sLang ) , null, CL_Translations.translateByID( 117, CL_Application.m_sLang ) );
		m_actBatchStart = new FileAction( CL_Translations.translateByID( 208, CL_Application.m_sLang ) , null, CL_Translations.translateByID( 208, CL_Application.m_sLang ) );
		m_actBatchStop = new FileAction( CL_Translations.translateByID( 209, CL_Application.m_sLang ) , null, CL_Translations.translateByID( 209, CL_Application.m_sLang ) );
		CL_AWT.createMenuItem12( m_mnuTreatment, m_actBatchCreate );
		CL_AWT.createMenuItem12( m_mnuTreatment, m_actBatchDelete );
		m_mnuTreatment.addSeparator();
		CL_AWT.createMenuItem12( m_mnuTreatment, m_actBatchReport );
		m_mnuTreatment.addSeparator();
		// With a database open, setMenus does not enable Start and Stop directly; it ends in
		// setMenuBatchEnabled, which sets them from the batch state.
		CL_AWT.createMenuItem12( m_mnuTreatment, m_actBatchStart );
		CL_AWT.createMenuItem12( m_mnuTreatment, m_actBatchStop );

		//Menu "Réception"
		m_actReception = new FileAction( CL_Translations.translateByID( 127, CL_Application.m_sLang ) , null, CL_Translations.translateByID( 127, CL_Application.m_sLang ) );
		// Reception and the sondage dialog share this menu. setMenus disables m_actReception when
		// no database is open, but m_actSondage is never disabled anywhere in this class.
		CL_AWT.createMenuItem12( m_mnuReception, m_actReception );
		m_mnuReception.addSeparator();
		CL_AWT.createMenuItem12( m_mnuReception, m_actSondage );

		//Menu "Graphiques"
		m_actGraphic = new FileAction( "[" + CL_Translations.translateByID( 2, CL_Application.m_sLang ) + "] " + CL_Translations.translateByID( 164, CL_Application.m_sLang ) , null, "[" + CL_Translations.translateByID( 2, CL_Application.m_sLang ) + "] " + CL_Translations.translateByID( 164, CL_Application.m_sLang ) );
		// Both composite labels are built from the same three translated parts and differ only in
		// the final ID, 201 or 202. If those two translations were equal, the third graph would
		// dispatch to the second graph's branch.
		m_actGraphic2 = new FileAction( "[" + CL_Translations.translateByID( 57, CL_Application.m_sLang ) + "/" + CL_Translations.translateByID( 159, CL_Application.m_sLang ) + "/" + CL_Translations.translateByID( 2, CL_Application.m_sLang ) + "] " + CL_Translations.translateByID( 201, CL_Application.m_sLang ) , null, "[" + CL_Translations.translateByID( 57, CL_Application.m_sLang ) + "/" + CL_Translations.translateByID( 159, CL_Application.m_sLang ) + "/" + CL_Translations.translateByID( 2, CL_Application.m_sLang ) + "] " + CL_Translations.translateByID( 201, CL_Application.m_sLang ) );
		m_actGraphic3 = new FileAction( "[" + CL_Translations.translateByID( 57, CL_Application.m_sLang ) + "/" + CL_Translations.translateByID( 159, CL_Application.m_sLang ) + "/" + CL_Translations.translateByID( 2, CL_Application.m_sLang ) + "] " + CL_Translations.translateByID( 202, CL_Application.m_sLang ) , null, "[" + CL_Translations.translateByID( 57, CL_Application.m_sLang ) + "/" + CL_Translations.translateByID( 159, CL_Application.m_sLang ) + "/" + CL_Translations.translateByID( 2, CL_Application.m_sLang ) + "] " + CL_Translations.translateByID( 202, CL_Application.m_sLang ) );
		// All three graph actions share one icon. addToolBarButton removes the button text, so on
		// the toolbar they can be told apart only by their tooltips.
		m_actGraphic.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/graphic.png" ) );
		m_actGraphic2.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/graphic.png" ) );
		m_actGraphic3.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/graphic.png" ) );
		CL_AWT.createMenuItem12( m_mnuGraphics, m_actGraphic );
		m_mnuGraphics.addSeparator();
		CL_AWT.createMenuItem12( m_mnuGraphics, m_actGraphic2 );
		CL_AWT.createMenuItem12( m_mnuGraphics, m_actGraphic3 );

		//Menu "Option"
		m_actParameter = new FileAction( CL_Translations.translateByID( 20, CL_Application.m_sLang ) , null, CL_Translations.translateByID( 20, CL_Application.m_sLang ) );
		// Neither setMenus nor setWorkMenus touches the parameter and style actions, so they stay
		// enabled with or without a database.
		m_actStyle = new FileAction( CL_Translations.translateByID( 47, CL_Application.m_sLang ) , null, CL_Translations.translateByID( 47, CL_Application.m_sLang ) );
		m_actParameter.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/parameters.png" ) );
		m_actStyle.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/donnees.png" ) );
		CL_AWT.createMenuItem12( m_mnuOption, m_actParameter );
		CL_AWT.createMenuItem12( m_mnuOption, m_actStyle );

		//Menu "Help"
		m_actHelp = new FileAction( CL_Translations.translateByID( 21, CL_Application.m_sLang ) , null, CL_Translations.translateByID( 21, CL_Application.m_sLang ) );
		// m_actRxTx opens two browser pages in turn. m_actRxTxInstaller builds a new CL_RXTXDialog
		// on every click.
		m_actBuy = new FileAction( CL_Translations.translateByID( 184, CL_Application.m_sLang ) , null, CL_Translations.translateByID( 184, CL_Application.m_sLang ) );
		m_actAbout = new FileAction( CL_Translations.translateByID( 22, CL_Application.m_sLang ) , null, CL_Translations.translateByID( 22, CL_Application.m_sLang ) );
		m_actRxTx = new FileAction( CL_Translations.translateByID( 6, CL_Application.m_sLang ) + " (RxTx)" , null, CL_Translations.translateByID( 6, CL_Application.m_sLang ) + " (RxTx)" );
		// The installer label is a fixed, untranslated string, and it is also the name dispatch
		// compares.
		m_actRxTxInstaller = new FileAction( "RxTxInstaller" , null, "RxTxInstaller" );


		m_actBuy.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/buy.png" ) );
		m_actHelp.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/help.png" ) );
		m_actAbout.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/version.png" ) );
		m_actRxTx.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/parameters.png" ) );
		m_actRxTxInstaller.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/parameters.png" ) );

		// Help menu order: buy, new version, the two RxTx entries, then help and about, in
		// separated blocks.
		CL_AWT.createMenuItem12( m_mnuHelp, m_actBuy );
		m_mnuHelp.addSeparator();
		CL_AWT.createMenuItem12( m_mnuHelp, m_actNewVersion );
		m_mnuHelp.addSeparator();
		CL_AWT.createMenuItem12( m_mnuHelp, m_actRxTx );
		CL_AWT.createMenuItem12( m_mnuHelp, m_actRxTxInstaller );
		m_mnuHelp.addSeparator();
		CL_AWT.createMenuItem12( m_mnuHelp, m_actHelp );
		CL_AWT.createMenuItem12( m_mnuHelp, m_actAbout );

		//Initialize Action Toolbar
		m_actAddData.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/addgroup.png" ) );
		// This block only assigns icons. The toolbar itself is filled after the menu bar is
		// assembled below.
		m_actDeleteAll.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/deleteall.png" ) );
		m_actImport.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/import.png" ) );
		// Both remove actions reuse the import icon, so on the toolbar they differ only by
		// tooltip.
		m_actRemoveMeFile.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/import.png" ) );
		m_actRemoveMeUrl.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/import.png" ) );
		m_actResetGroup.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/reset.png" ) );
		m_actReset.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/reset.png" ) );
		m_actSearch.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/search.png" ) );
		m_actPackets.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/tri2.png" ) );
		m_actSeparatebyTown.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/tri3.png" ) );
		m_actSeparatebyPostalCode.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/tri4.png" ) );
		m_actSeparatebyOther.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/tri6.png" ) );
		m_actSeparatebyDep.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/tri5.png" ) );
		// The database and group duplicate actions share one icon; only m_actDoubles is placed on
		// the toolbar.
		m_actDoubles.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/doublons.png" ) );
		m_actDoublesGroup.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/doublons.png" ) );
		m_actAddGroup.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/adddata.png" ) );
		m_actDeleteGroup.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/deletedata.png" ) );
		m_actAddSms.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/addsms.png" ) );
		m_actUpdateSms.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/editsms.png" ) );
		m_actDeleteSms.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/delsms.png" ) );
		m_actSmser.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/smser.png" ) );
		m_actBatchCreate.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/addbatch.png" ) );
		m_actBatchDelete.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/delbatch.png" ) );
		m_actBatchReport.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/rapbatch.png" ) );
		m_actReception.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/recept.png" ) );
		m_actSondage.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/sondage.png" ) );
		m_actNewVersion.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/telechargement.png" ) );
		m_actBatchStart.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/start.png" ) );
		m_actBatchStop.putValue( Action.SMALL_ICON,new ImageIcon( CL_Path.getDefault()+"images/stop.png" ) );

		//MenuBar
		m_menuBar.add( m_mnufile );
		// These add calls set the on-screen order: file, data, group, text, action, batch,
		// reception, graphics, option, help. This differs from the order in which the menus were
		// created above.
		m_menuBar.add( m_mnuData );
		m_menuBar.add( m_mnuGroup );
		m_menuBar.add( m_mnuSms );
		m_menuBar.add( m_mnuAction );
		m_menuBar.add( m_mnuTreatment );
		m_menuBar.add( m_mnuReception );
		m_menuBar.add( m_mnuGraphics );
		m_menuBar.add( m_mnuOption );
		m_menuBar.add( m_mnuHelp );

		//ToolBar : fichier
		addToolBarButton( m_actNewDataBase );
		// addToolBarButton removes the text, so toolbar buttons show icons only. Every action
		// added to the toolbar has a SMALL_ICON set above; an action without one would appear as a
		// blank button.
		addToolBarButton( m_actSelectDataBase );
		m_toolbar.addSeparator();

		//ToolBar : groups
		addToolBarButton( m_actImport );
		// Separators on the toolbar group buttons the same way the menu separators group menu
		// items.
		m_toolbar.addSeparator();

		addToolBarButton( m_actRemoveMeFile );
		addToolBarButton( m_actRemoveMeUrl );
		m_toolbar.addSeparator();

		// m_actDeleteAll, m_actReset, m_actResetGroup and m_actDoublesGroup are reachable only
		// from the menus; none of them is placed on the toolbar.
		addToolBarButton( m_actAddData );
		m_toolbar.addSeparator();
		addToolBarButton( m_actAddGroup );
		addToolBarButton( m_actDeleteGroup );
		m_toolbar.addSeparator();
		addToolBarButton( m_actDoubles );
		m_toolbar.addSeparator();
		addToolBarButton( m_actSearch );
		m_toolbar.addSeparator();
		addToolBarButton( m_actPackets );
		addToolBarButton( m_actSeparatebyTown );
		addToolBarButton( m_actSeparatebyPostalCode );
		addToolBarButton( m_actSeparatebyDep );
		// The four separation buttons and the packet button all lead to dialogs that first check
		// that at least one group exists.
		addToolBarButton( m_actSeparatebyOther );

		//ToolBar : text
		m_toolbar.addSeparator();
		addToolBarButton( m_actAddSms );
		addToolBarButton( m_actUpdateSms );
		addToolBarButton( m_actDeleteSms );

		//ToolBar : action
		m_toolbar.addSeparator();
		// The send action is placed on its own between two separators.
		addToolBarButton( m_actSmser );

		//ToolBar : rapports / statistiques
		m_toolbar.addSeparator();
		// All five batch actions are on the toolbar. Start and Stop take their enabled state from
		// the batch dialog.
		addToolBarButton( m_actBatchCreate );
		addToolBarButton( m_actBatchDelete );
		addToolBarButton( m_actBatchReport );
		addToolBarButton( m_actBatchStart );
		addToolBarButton( m_actBatchStop );

		//ToolBar : Reception
		m_toolbar.addSeparator();
		// Reception and sondage sit next to each other. Without a database, only the reception
		// button greys out.
		addToolBarButton( m_actReception );
		addToolBarButton( m_actSondage );

		//ToolBar : Graphics Tools
		m_toolbar.addSeparator();
		// Graph buttons. Each opens its dialog only when groups exist.
		addToolBarButton( m_actGraphic );
		addToolBarButton( m_actGraphic2 );
		addToolBarButton( m_actGraphic3 );

		//ToolBar : about / help
		m_toolbar.addSeparator();
		// From the help menu, only the online help action is placed on the toolbar.
		addToolBarButton( m_actHelp );

		//Border ToolBar - Not floatable
		m_toolbar.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createLineBorder( Color.darkGray ), BorderFactory.createEmptyBorder(2, 2, 4, 2 ) ) );
		// setFloatable(false) stops the toolbar from being dragged off into its own window.
		m_toolbar.setFloatable(false);
		// The "North" constraint is the BorderLayout.NORTH value, and a JFrame content pane uses
		// BorderLayout by default.
		getContentPane().add( m_toolbar,"North" );

		//StatusBar
		m_statusBar = new CL_StatusBar( this );
		// The status bar receives this frame. Its progress fields are static, and the conversion
		// thread `thread` below drives them directly through the class.
		getContentPane().add( m_statusBar, "South" );

		//Create Desktop Pane
		desktopPane = new JDesktopPane();
		// The gray background is what shows behind the internal dialogs.
		desktopPane.setBackground( Color.gray );
		getContentPane().add( desktopPane, "Center" );

		//pack all
		pack();

		//Dialog Boxes
		m_dlgAbout = new CL_AboutDialog( this );

		// pack() runs before any dialog exists, so the frame is first sized from the toolbar, the
		// status bar and the still-empty desktop pane.
		m_dlgParameter = new CL_ParameterDialog( this );
		// Each dialog receives this controller and is added to desktopPane. The matching action
		// shows it later with setVisible(true).
		desktopPane.add( m_dlgParameter );

		m_dlgAddData = new CL_DataAddDialog( this );
		desktopPane.add( m_dlgAddData );

		m_dlgImport = new CL_DataImportDialog( this );
		desktopPane.add( m_dlgImport );

		m_dlgSeparateBy = new CL_GroupByCriteriaDialog( this );
		desktopPane.add( m_dlgSeparateBy );

		m_dlgPackets = new CL_GroupByRangeDialog( this );
		desktopPane.add( m_dlgPackets );

		// The send dialog is created once and kept. refreshAll and refreshAllWithoutImport both
		// refresh it after database changes.
		m_dlgSmser = new CL_ObranixDialog( this );
		desktopPane.add( m_dlgSmser );

		m_dlgBatchDelete = new CL_BatchDeleteDialog( this );
		desktopPane.add( m_dlgBatchDelete );

		m_dlgBatchReport = new CL_BatchReportDialog( this );
		desktopPane.add( m_dlgBatchReport );

		// The batch dialog must exist before setMenuBatchEnabled runs. That happens when setMenus
		// takes its connected branch below.
		m_dlgBatchObranix = new CL_BatchObranixDialog( this );
		desktopPane.add( m_dlgBatchObranix );

		m_dlgStyle = new CL_StyleDialog( this );
		desktopPane.add( m_dlgStyle );

		m_dlgDeleteSms = new CL_SmsDeleteDialog( this );
		desktopPane.add( m_dlgDeleteSms );

		m_dlgSmsAdd = new CL_SmsAddDialog( this );
		desktopPane.add( m_dlgSmsAdd );

		m_dlgSmsUpdate = new CL_SmsUpdateDialog( this );
		desktopPane.add( m_dlgSmsUpdate );

		m_dlgAddGroup = new CL_GroupAddDialog( this );
		desktopPane.add( m_dlgAddGroup );

		m_dlgSelectionSms = new CL_SmsSelectionDialog( this );
		desktopPane.add( m_dlgSelectionSms );

		m_dlgSelectionGroup = new CL_GroupDeleteDialog( this );
		desktopPane.add( m_dlgSelectionGroup );

		m_dlgSearchData = new CL_DataSearchDialog( this );
		desktopPane.add( m_dlgSearchData );

		m_dlgResetGroup = new CL_GroupSentDialog( this );
		desktopPane.add( m_dlgResetGroup );

		// m_dlgReception must exist before refreshAll is called below and before any window close,
		// because both use it.
		m_dlgReception = new CL_ReceptionDialog( this );
		desktopPane.add( m_dlgReception );

		m_dlgSondages = new CL_SondagesDialog( this );
		desktopPane.add( m_dlgSondages );

		m_dlgDuplicatesGroup = new CL_GroupDuplicatesDialog( this );
		desktopPane.add( m_dlgDuplicatesGroup );

		// The three graph dialogs are refreshed by refreshAll but not by refreshAllWithoutImport.
		m_dlgGraphCircle = new CL_GraphCircleDialog( this );
		desktopPane.add( m_dlgGraphCircle );

		m_dlgGraphCircle2 = new CL_GraphCircleDialog2( this );
		desktopPane.add( m_dlgGraphCircle2 );

		m_dlgGraphCircle3 = new CL_GraphCircleDialog3( this );
		desktopPane.add( m_dlgGraphCircle3 );

		// This runs while m_filDataBase is still null, so every database action starts disabled
		// until the last database is opened below.
		setMenus();

		// Stop starts disabled. If a database reopens below, setMenuBatchEnabled recomputes it
		// from the batch dialog's state.
		m_actBatchStop.setEnabled( false );

		//Open last DataBase
		String sDataBase = CL_Parameters.get( "CURRENTDATABASE" );
		// CURRENTDATABASE holds the folder path saved by the new-database or select-database
		// action, or an empty string after either of them gave up on a folder. Only a non-empty
		// value is reopened.
		if ( sDataBase.equals( "" ) == false )
		{
			// The stored folder is not checked for its marker at this point. refreshAll still
			// runs, and setMenus then shows the no-database state if FAST_DB.HERE is gone, because
			// isConnected tests the file every time it is called.
			m_filDataBase = new File( sDataBase );
			refreshAll();
			// This second setMenus call can take the connected branch, which ends in
			// setMenuBatchEnabled and sets Start, Stop and the database-switch actions.
			setMenus();
		}

		//Show parameters on first start
		m_dlgParameter.setVisible( CL_Application.m_bFirstStart );

	}

	/* **********************************************************************************************************************
	 * Window(s) event Handling
	 ************************************************************************************************************************/
    class WindowHandler extends WindowAdapter
    {
        /**
         * Called on the event thread when the window's close box is used. It calls receptionStop,
         * then polls isRunning once a second until the current pass ends, stores X, Y, width and
         * height under APPX, APPY, APPWIDTH and APPHEIGHT, and ends the JVM with status 0.
         */
        public void windowClosing( WindowEvent e )
        {
        	//Stop the automatic reception, then wait for the pass under way
        	m_dlgReception.receptionStop();
        	//while Reception of emails
        	while ( m_dlgReception.isRunning() == true )
			{
				// An interrupt during the one-second sleep is only printed. The loop keeps polling
				// until isRunning returns false.
				try
				{
					//1s
					Thread.sleep( 1000 );
				}
				catch ( InterruptedException e1 )
				{
					e1.printStackTrace();
				}
				// The yield after each sleep gives other threads a turn before isRunning is read
				// again.
				Thread.yield();
			}

        	//Save position and size for next start
  			CL_Parameters.set( "APPX", "" + m_theApp.getController().getX() );
  			// Bounds are read through m_theApp.getController() and stored as decimal strings.
  			// Width and height are cast from double to int, so a frame 1024.0 wide is stored as
  			// "1024".
  			CL_Parameters.set( "APPY", "" + m_theApp.getController().getY() );
  			CL_Parameters.set( "APPWIDTH", "" + (int) m_theApp.getController().getBounds().getWidth() );
  			CL_Parameters.set( "APPHEIGHT", "" + (int) m_theApp.getController().getBounds().getHeight() );

  			//Exit !
            System.exit( 0 );
        }
    }

	/* **********************************************************************************************************************
	 * Toolbar buttons event Handling without text
	 * @param _action
	 * @return bouton
	 ************************************************************************************************************************/
    private JButton addToolBarButton( Action _action )
    {
    	// JToolBar.add(Action) creates a JButton bound to the action, so the button greys out
    	// whenever the action is disabled and takes its tooltip from SHORT_DESCRIPTION.
    	JButton button = m_toolbar.add( _action );
    	button.setBorder( BorderFactory.createRaisedBevelBorder() );
		// Only the button's text is cleared. The action's NAME is kept, and it is still what
		// actionPerformed compares.
		button.setText( null );
    	return button;
    }
    
	/* **********************************************************************************************************************
	 * Batch jobs menu enabled when database selected
	 ************************************************************************************************************************/
    public void setMenuBatchEnabled()
	{
		// setMenus and other callers reach this method. When called off the event thread, it
		// queues itself with invokeLater and returns at once, so the actions change later, not
		// before this call returns.
		if ( !SwingUtilities.isEventDispatchThread() ) { SwingUtilities.invokeLater( () -> setMenuBatchEnabled() ); return; }
        // isBatchRunning is read for each setting. While a batch runs, Stop is enabled, Start is
        // disabled, and the new-database and select-database actions are off, so the database
        // cannot be switched from those actions until the batch ends.
        m_actBatchStart.setEnabled( !m_dlgBatchObranix.isBatchRunning() );
        m_actBatchStop.setEnabled( m_dlgBatchObranix.isBatchRunning() );
        setMenusDataBase( !m_dlgBatchObranix.isBatchRunning() );
		return;
	}

	/* **********************************************************************************************************************
	 * File Event (Menu / Toolbar)
	 ************************************************************************************************************************/
	public class FileAction extends AbstractAction
    {
		private static final long serialVersionUID = -5401948103402060774L;
		/**
		 * m_sName keeps the label given to the constructor. Dispatch compares it with each
		 * action's Name value, so it depends on labels being distinct, not on which object fired.
		 */
		private String m_sName = null;
		/**
		 * The label becomes the action's NAME through super, and the tooltip is stored only when
		 * it is not null.
		 */
		FileAction( String _strName, String _strTooltip )
		{
			super( _strName );
			this.m_sName = _strName;
			if( _strTooltip != null ) 
				putValue( SHORT_DESCRIPTION, _strTooltip );
		}
		/**
		 * Delegates to the two-argument constructor, then adds the accelerator only when a
		 * keystroke is given. Putting the tooltip again stores the same value a second time.
		 */
		FileAction( String _strName, KeyStroke _keyStroke, String _strTooltip )
	    {
			this( _strName, _strTooltip );
			if( _keyStroke != null )
				putValue( ACCELERATOR_KEY, _keyStroke );
			if( _strTooltip != null )
				putValue( SHORT_DESCRIPTION, _strTooltip );
	    }
		/**
		 * Walks one if/else chain in fixed order and runs the first branch whose action's "Name"
		 * value, the key behind Action.NAME, equals m_sName. For example, a click on Search fails
		 * every earlier test, reaches the search branch, checks that groups exist and opens
		 * m_dlgSearchData.
		 */
		public void actionPerformed( ActionEvent e )
		{
			//Batch : Start
	        if ( m_sName.equals( m_actBatchStart.getValue( "Name" ) ) )
	        	m_dlgBatchObranix.startBatch(); 

			//Batch : Stop
	        else if ( m_sName.equals( m_actBatchStop.getValue( "Name" ) ) )
	        	m_dlgBatchObranix.stopBatch(); 

	        //Reset
	        else if ( m_sName.equals( m_actReset.getValue( "Name" ) ) )
	        {
	        	// Only OK starts threadISSENT; cancel or closing the box leaves the flags
	        	// untouched. The reset work runs on that thread, not on the event thread.
	        	int ret = CL_OptionPane.showConfirmDialog( CL_Application.m_controller, CL_AWT.createLabel( CL_Translations.translateByID( 94, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.OK_CANCEL_OPTION );
				if ( ret == JOptionPane.OK_OPTION )
					new threadISSENT().start();
	        }
			//Batch : Create
	        else if ( m_sName.equals( m_actBatchCreate.getValue( "Name" ) ) )
	        {
	        	// Texts are checked first, then groups. Each missing level shows its own
	        	// translated error, the same pair the send action uses, and the batch dialog is
	        	// not opened.
	        	if ( CL_Sms.selectAll().size() > 0 )
	        	{
	        		if ( CL_Groups.selectAll().size() > 0 )
	        		{
	        			// initialize runs before every display of the batch dialog, unlike the
	        			// dialogs that are only made visible.
	        			m_dlgBatchObranix.initialize();
	        			m_dlgBatchObranix.setVisible( true );
	        		}
	        		else
	        			CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );
	        	}
	        	else
	        		CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 151, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );
	        }

			//Batch : Delete
	        else if ( m_sName.equals( m_actBatchDelete.getValue( "Name" ) ) )
	        {
	        	// The delete dialog opens only when CL_Scheduler has at least one entry; otherwise
	        	// an error is shown.
	        	if ( CL_Scheduler.selectAll().size() > 0 )
	        	{
	        		m_dlgBatchDelete.setVisible( true );
	        	}
	        	else
	        		CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 153, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );
	        }

			//Batch : Report
	        else if ( m_sName.equals( m_actBatchReport.getValue( "Name" ) ) )
	        {
	        	// The batch report opens with no precondition.
	        	m_dlgBatchReport.setVisible( true );
	        }
	        		
			//Delete all
	        else if ( m_sName.equals( m_actDeleteAll.getValue( "Name" ) ) )
	        {
	        	// Uses the same confirmation as Reset. OK starts threadDeleteAll, which empties
	        	// data, groups and group links and then refreshes every dialog.
	        	int ret = CL_OptionPane.showConfirmDialog( CL_Application.m_controller, CL_AWT.createLabel( CL_Translations.translateByID( 94, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.OK_CANCEL_OPTION );
				if ( ret == JOptionPane.OK_OPTION )
					new threadDeleteAll().start();
	        }
			//Emails sondages
	        else if ( m_sName.equals( m_actSondage.getValue( "Name" ) ) )
	        {
	        	// The sondage dialog opens without any database check.
	        	m_dlgSondages.setVisible( true );
	        }

			//Aide / Version
	        else if ( m_sName.equals( m_actAbout.getValue( "Name" ) ) )
	        {
	        	// The about dialog is reinitialised and centred on the main frame on every click.
	        	m_dlgAbout.initialize();
	        	m_dlgAbout.setLocationRelativeTo( m_theApp.getController() );
	        	m_dlgAbout.setVisible( true );
	        }
	        	
			//Achat de ce logiciel
	        else if ( m_sName.equals( m_actBuy.getValue( "Name" ) ) )
	        {
				// The browser is used only when Desktop supports BROWSE; otherwise nothing happens
				// and no message appears. The current language code is passed as a query
				// parameter.
				if ( Desktop.getDesktop().isSupported( Desktop.Action.BROWSE ) )
				{
					// URI and I/O errors from opening the page are printed only; the user sees
					// nothing.
					try 
					{
						Desktop.getDesktop().browse( new URI( "https://www.software-vendor.example/shareware-windows-macintosh-linux-solaris-fastsmser/fastsmser.aspx?LANGUAGE="+CL_Application.m_sLang ));
					}
					catch ( IOException e1 ) 
					{
						e1.printStackTrace();
					}
		            catch ( URISyntaxException e1 )
		            {
		            	e1.printStackTrace();
		            }
				}
	        }	        	

			//Aide en ligne
			else if ( m_sName.equals( m_actRxTx.getValue( "Name" ) ) )
			{
				// Two pages open one after the other with a 100 ms pause between them. Each browse
				// call has its own try block, so a failure on the first page still lets the second
				// be tried.
				if ( Desktop.getDesktop().isSupported( Desktop.Action.BROWSE ) )
				{
					try
					{
						Desktop.getDesktop().browse( new URI( "https://help.software-vendor.example/default.aspx?SOFTWARE=RXTX&LANGUAGE=" + CL_Application.m_sLang ) );
					}
					catch ( URISyntaxException e1 )
					{
						e1.printStackTrace();
					}
					catch ( IOException e1 )
					{
						e1.printStackTrace();
					}
					try
					{
						// An interrupt during the pause is ignored and the second page is still
						// requested.
						Thread.sleep( 100 );
					}
					catch ( InterruptedException e1 )
					{
						// nothing
					}
					try
					{
						Desktop.getDesktop().browse( new URI( "https://rxtx.software-vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang ) );
					}
					catch ( URISyntaxException e1 )
					{
						e1.printStackTrace();
					}
					catch ( IOException e2 )
					{
						e2.printStackTrace();
					}
				}
			}

			else if ( m_sName.equals( m_actHelp.getValue( "Name" ) ) )
			{
				// Online help also sends the language code and does nothing when BROWSE is
				// unsupported.
				if ( Desktop.getDesktop().isSupported( Desktop.Action.BROWSE ) )
	            {
					try 
					{
						Desktop.getDesktop().browse( new URI( "https://help.software-vendor.example/default.aspx?SOFTWARE=FS&LANGUAGE=" + CL_Application.m_sLang ) );
					}
					catch ( URISyntaxException e1 )
					{
						e1.printStackTrace();
					}
					catch ( IOException e1 )
					{
						e1.printStackTrace();
					}
	            }
			}

	        //Quitter
	        else if ( m_sName.equals( m_actClose.getValue( "Name" ) ) )
	        {
	        	//Stop the automatic reception, then wait for the pass under way
	        	m_dlgReception.receptionStop();
	        	//while Reception of emails
	        	while ( m_dlgReception.isRunning() == true )
				{
					// Close repeats WindowHandler.windowClosing step for step. A change to one
					// shutdown path needs the same change in the other.
					try
					{
						//1s
						Thread.sleep( 1000 );
					}
					catch ( InterruptedException e1 )
					{
						e1.printStackTrace();
					}
					Thread.yield();
				}
	        	
	        	//Save position and size for next start
      			CL_Parameters.set( "APPX", "" + m_theApp.getController().getX() );
      			// The same four parameters as in windowClosing, so the next start sees one
      			// consistent set of bounds whichever way the program was closed.
      			CL_Parameters.set( "APPY", "" + m_theApp.getController().getY() );
      			CL_Parameters.set( "APPWIDTH", "" + (int) m_theApp.getController().getBounds().getWidth() );
      			CL_Parameters.set( "APPHEIGHT", "" + (int) m_theApp.getController().getBounds().getHeight() );

      			//Exit !
	            System.exit( 0 );
	        }

			//Importer des groupes
	        else if ( m_sName.equals( m_actImport.getValue( "Name" ) ) )
	        {
	        	// reset runs before every display, so each import starts from the dialog's reset
	        	// state.
	        	m_dlgImport.reset();
	        	m_dlgImport.setVisible( true );
	        }

			//Importer des donnees a retirer
	        else if ( m_sName.equals( m_actRemoveMeFile.getValue( "Name" ) ) )
	        {
				// Only a txt filter is offered. The chooser starts from the REMOVEMEDIRECTORY
				// parameter.
				ArrayList<CL_Filter> alFilters = new ArrayList<CL_Filter>();
				alFilters.add( new CL_Filter( "txt", "TXT - " + CL_Translations.translateByID( 217, CL_Application.m_sLang ) ) );
	        	File file = CL_OptionOpenPane.showOpenDialogFileWithFilters( m_theApp.getController(), new JFileChooser(), alFilters, CL_Translations.translateByID( 215, CL_Application.m_sLang ), CL_Translations.translateByID( 57, CL_Application.m_sLang ), new File( CL_Parameters.get( "REMOVEMEDIRECTORY" ) ) );
				// A null result means the user cancelled. A chosen path that does not exist is
				// ignored without any message.
				if ( file != null )
				{
					//Check ?
					if ( file.exists() )
					{
						// The file's full path, not its parent folder, is stored as the next
						// starting point, and only once the file is known to exist.
						CL_Parameters.set( "REMOVEMEDIRECTORY", file.getPath() );
						new threadRemoveMe( file ).start();
					}
				}
	        }

			//Importer des donnees a retirer
	        else if ( m_sName.equals( m_actRemoveMeUrl.getValue( "Name" ) ) )
	        {
	        	// The prompt is prefilled with the last URL used. A null result, from cancel, does
	        	// nothing.
	        	String sURL = CL_Parameters.get( "REMOVEMEURL" );
				sURL = CL_OptionPane.showInputDialog( null, "FastSmser", "URL", sURL, 120 );
				if ( sURL != null )
				{
					//download this file
					if ( CL_HTTPGetFile.getFile( sURL, CL_Path.getDefault() + "Temp/RemoveMe.txt" ) == true )
					{
						// The URL is saved only after getFile reports success, so a failed
						// download leaves REMOVEMEURL unchanged and starts no thread. The download
						// always goes to Temp/RemoveMe.txt under the default path.
						CL_Parameters.set( "REMOVEMEURL", sURL );
						new threadRemoveMe( new File( CL_Path.getDefault() + "Temp/RemoveMe.txt" ) ).start();
					}
				}
	        }

			//Doublons dans la base ?
	        else if ( m_sName.equals( m_actDoubles.getValue( "Name" ) ) )
	        {
	        	// Removing duplicates needs at least one group and a confirmation.
	        	// threadDuplicates then removes the duplicates and, after them, any groups left
	        	// empty.
	        	if ( CL_Groups.selectAll().size() > 0 )
		        {
	        		int ret = CL_OptionPane.showConfirmDialog( CL_Application.m_controller, CL_AWT.createLabel( CL_Translations.translateByID( 94, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.OK_CANCEL_OPTION );
					if ( ret == JOptionPane.OK_OPTION )
					{
		        		new threadDuplicates().start();
					}		        	
		        }
	        	else
        			CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );
	        }

			//Graphic Circle Result Sent/UnSent
	        else if ( m_sName.equals( m_actGraphic.getValue( "Name" ) ) )
	        {
	        	// Each graph dialog opens only when at least one group exists; otherwise the
	        	// shared group error is shown.
	        	if ( CL_Groups.selectAll().size() > 0 )
	        	{
	        		m_dlgGraphCircle.setVisible( true );
	        	}
	        	else
        			CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );
	        }

			//Graphic Circle Result Phone/Sms/Fax
	        else if ( m_sName.equals( m_actGraphic2.getValue( "Name" ) ) )
	        {
	        	// Same group check as the first graph, for the second graph dialog.
	        	if ( CL_Groups.selectAll().size() > 0 )
	        	{
	        		m_dlgGraphCircle2.setVisible( true );
	        	}
	        	else
        			CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );
	        }

			//Graphic Circle Result Sent Sms
	        else if ( m_sName.equals( m_actGraphic3.getValue( "Name" ) ) )
	        {
	        	// Same group check, for the third graph dialog.
	        	if ( CL_Groups.selectAll().size() > 0 )
	        	{
	        		m_dlgGraphCircle3.setVisible( true );
	        	}
	        	else
        			CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );
	        }

			//Doublons dans le groupe ?
	        else if ( m_sName.equals( m_actDoublesGroup.getValue( "Name" ) ) )
	        {
	        	if ( CL_Groups.selectAll().size() > 0 )
	        	{
	        		// Duplicate removal inside chosen groups happens in a dialog, without the
	        		// confirmation the database-wide duplicate action asks for.
	        		m_dlgDuplicatesGroup.setVisible( true );
	        	}
	        	else
        			CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );
	        }

			//Reception d'emails
	        else if ( m_sName.equals( m_actReception.getValue( "Name" ) ) )
	        {
	        	// Reception opens with no further check; setMenus already keeps the action
	        	// disabled while no database is open.
	        	m_dlgReception.setVisible( true );
	        }

			//Separer les groupes des groupes par code postal
	        else if ( m_sName.equals( m_actSeparatebyPostalCode.getValue( "Name" ) ) )
	        {
	        	if ( CL_Groups.selectAll().size() > 0 )
	        	{
	        		// All four separation actions share the single m_dlgSeparateBy dialog, so
	        		// setFunction must come before setVisible. Town passes 1, postal code 2,
	        		// department 3 and other 4.
	        		m_dlgSeparateBy.setFunction( 2 );
	        		m_dlgSeparateBy.setVisible( true );
	        	}
	        	else
        			CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );
	        }

			//Separer les groupes des groupes par autre chose
	        else if ( m_sName.equals( m_actSeparatebyOther.getValue( "Name" ) ) )
	        {
	        	if ( CL_Groups.selectAll().size() > 0 )
	        	{
	        		// The "other" separation passes 4 to the same dialog.
	        		m_dlgSeparateBy.setFunction( 4 );
	        		m_dlgSeparateBy.setVisible( true );
	        	}
	        	else
        			CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );
	        }

			//Separer les groupes des groupes par villes
	        else if ( m_sName.equals( m_actSeparatebyTown.getValue( "Name" ) ) )
	        {
	        	if ( CL_Groups.selectAll().size() > 0 )
	        	{
	        		// The town separation passes 1.
	        		m_dlgSeparateBy.setFunction( 1 );
	        		m_dlgSeparateBy.setVisible( true );
	        	}
	        	else
        			CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );
	        }

			//Separer les groupes des groupes par departements
	        else if ( m_sName.equals( m_actSeparatebyDep.getValue( "Name" ) ) )
	        {
	        	if ( CL_Groups.selectAll().size() > 0 )
	        	{
	        		// The department separation passes 3.
	        		m_dlgSeparateBy.setFunction( 3 );
	        		m_dlgSeparateBy.setVisible( true );
	        	}
	        	else
        			CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );
	        }

			//Separer les groupes des groupes par type et par paquets
	        else if ( m_sName.equals( m_actPackets.getValue( "Name" ) ) )
	        {
	        	// The packet dialog is a separate CL_GroupByRangeDialog and needs no function
	        	// code, only existing groups.
	        	if ( CL_Groups.selectAll().size() > 0 )
	        	{
	        		m_dlgPackets.setVisible( true );
	        	}
	        	else
        			CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );
	        }

			//Rechercher une donnee dans les groupes
	        else if ( m_sName.equals( m_actSearch.getValue( "Name" ) ) )
	        {
	        	// Search needs at least one group.
	        	if ( CL_Groups.selectAll().size() > 0 )
	        	{
	        		m_dlgSearchData.setVisible( true );
	        	}
	        	else
        			CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );
	        }

			//Importer manuellement des groupes
	        else if ( m_sName.equals( m_actAddData.getValue( "Name" ) ) )
	        {
	        	// Manual data entry also needs at least one group, and its dialog is reinitialised
	        	// before each display.
	        	if ( CL_Groups.selectAll().size() > 0 )
	        	{
	        		m_dlgAddData.initialize();
	        		m_dlgAddData.setVisible( true );
	        	}
	        	else
        			CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );
	        }

			//Action "Envoyer des Textes"
	        else if ( m_sName.equals( m_actSmser.getValue( "Name" ) ) )
	        {
	        	// Sending checks texts before groups, so with neither present the user sees only
	        	// the texts error.
	        	if ( CL_Sms.selectAll().size() > 0 )
	        	{
	        		if ( CL_Groups.selectAll().size() > 0 )
	        		{
	        			m_dlgSmser.setVisible( true );
	        		}
	        		else
	        			CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );
	        	}
	        	else
	        		CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 151, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );
	        }

			//Parametres de l'application
	        else if ( m_sName.equals( m_actParameter.getValue( "Name" ) ) )
	        {
        		// restoreParameters runs before each display of the parameter dialog.
        		m_dlgParameter.restoreParameters();
	        	m_dlgParameter.setVisible( true );
	        }

			//Donnees de l'application
	        else if ( m_sName.equals( m_actStyle.getValue( "Name" ) ) )
	        {
	        	// The style dialog follows the same restore-then-show order as the parameter
	        	// dialog.
	        	m_dlgStyle.restoreParameters();
	        	m_dlgStyle.setVisible( true );
	        }

			//Ajouter un groupe, par copie d'un autre groupe
	        else if ( m_sName.equals( m_actAddGroup.getValue( "Name" ) ) )
	        {
	        	// Adding a group has no precondition; the dialog is initialised every time.
	        	m_dlgAddGroup.initialize();
	        	m_dlgAddGroup.setVisible( true );
	        }

			//Ajouter un texte
	        else if ( m_sName.equals( m_actAddSms.getValue( "Name" ) ) )
	        {
	        	// Adding a text has no precondition; the dialog is initialised every time.
	        	m_dlgSmsAdd.initialize();
	        	m_dlgSmsAdd.setVisible( true );
	        }

			//Modifier un texte
	        else if ( m_sName.equals( m_actUpdateSms.getValue( "Name" ) ) )
	        {
	        	// Update opens the selection dialog m_dlgSelectionSms, not m_dlgSmsUpdate. The
	        	// update dialog itself is reached through getSmsUpdateDlg.
	        	if ( CL_Sms.selectAll().size() > 0 )
	        	{
	        		m_dlgSelectionSms.setVisible( true );
	        	}
	        	else
	        		CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 151, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );
	        }

			//Effacer un texte
	        else if ( m_sName.equals( m_actDeleteSms.getValue( "Name" ) ) )
	        {
	        	// Deleting a text needs at least one stored text.
	        	if ( CL_Sms.selectAll().size() > 0 )
	        	{
	        		m_dlgDeleteSms.setVisible( true );
	        	}
	        	else
	        		CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 151, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );
	        }

			//RXTX
			else if ( m_sName.equals( m_actRxTxInstaller.getValue( "Name" ) ) )
			{
				// A new CL_RXTXDialog is built on every click, owned by the controller and not
				// added to desktopPane.
				CL_RXTXDialog rxtxDlg = new CL_RXTXDialog( m_theApp.getController() );
				rxtxDlg.setVisible( true );
			}

			//Effacer un groupe
	        else if ( m_sName.equals( m_actDeleteGroup.getValue( "Name" ) ) )
	        {
	        	// Deleting a group opens m_dlgSelectionGroup, a CL_GroupDeleteDialog, and only
	        	// when groups exist.
	        	if ( CL_Groups.selectAll().size() > 0 )
	        	{
	        		m_dlgSelectionGroup.setVisible( true );
	        	}
	        	else
        			CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );
	        }

			//Remettre a zero l'envoi d'un ou plusieurs groupes
	        else if ( m_sName.equals( m_actResetGroup.getValue( "Name" ) ) )
	        {
	        	// Resetting chosen groups to unsent needs at least one group.
	        	if ( CL_Groups.selectAll().size() > 0 )
	        	{
	        		m_dlgResetGroup.setVisible( true );
	        	}
	        	else
        			CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );
	        }

			//Creer une nouvelle Base de Donnees
	        else if ( m_sName.equals( m_actNewDataBase.getValue( "Name" ) ) )
	        {
	        	// The directory chooser starts at NEW_FASTSMSER_DATABASE under the chooser's
	        	// default folder. That folder may not exist yet.
	        	File file = CL_OptionOpenPane.showOpenDialogDirectory( m_theApp.getController(), new JFileChooser(), CL_Translations.translateByID( 173, CL_Application.m_sLang ), CL_Translations.translateByID( 173, CL_Application.m_sLang ), new File( new JFileChooser().getCurrentDirectory() + "/NEW_FASTSMSER_DATABASE/" ) );
				// A null result means cancel, and the current database stays as it is.
				if ( file != null )
				{
					// m_filDataBase is set before the marker test. A folder that already holds
					// FAST_DB.HERE is refused: the current database is dropped and CURRENTDATABASE
					// emptied, so choosing an existing database here closes the one that was open.
					// Otherwise the folder is created if needed, and the marker and three XML
					// templates are copied from the program's XML folder before refreshAll loads
					// them.
					m_filDataBase = file;
					
					//not HERE !
					if ( !(new File( file.getPath() + "/FAST_DB.HERE" ) ).exists() )
					{
						//Change Title Project
						setTitle( "FastSmser : " + m_filDataBase.getPath() );
						
						//Create Directory ?
						if ( !file.exists() )
							file.mkdirs();

						//HERE !
						CL_File.copy( new File( CL_Path.getDefault() + "XML/FAST_DB.HERE" ), new File( m_filDataBase.getPath() + "/FAST_DB.HERE" ) );
						
						//Datas
						CL_File.copy( new File( CL_Path.getDefault() + "XML/DATAS.XML" ), new File( m_filDataBase.getPath() + "/DATAS.XML" ) );
	
						//Groups
						CL_File.copy( new File( CL_Path.getDefault() + "XML/GROUPS.XML" ), new File( m_filDataBase.getPath() + "/GROUPS.XML" ) );

						//GroupsByGroups
						CL_File.copy( new File( CL_Path.getDefault() + "XML/GROUPSBYGROUPS.XML" ), new File( m_filDataBase.getPath() + "/GROUPSBYGROUPS.XML" ) );

	                    //Save parameter
	                    CL_Parameters.set( "CURRENTDATABASE", m_filDataBase.getPath() );
	                    
	                    //Reset Databases into this program
	                    refreshAll();

	                    //Set Menus
	                    setMenus();
					}
					else
					{
						//No database
						m_filDataBase = null;
						
	                    //Save parameter
	                    CL_Parameters.set( "CURRENTDATABASE", "" );
	                    
						//Error
		                setTitle( "FastSmser : No Database" );
		                // setMenus runs with m_filDataBase null, so every database action is
		                // already disabled when the error message appears.
		                setMenus();
						CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 11, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );
					}
				}

			}

			//Choisir une autre Base de Donnees
	        else if ( m_sName.equals( m_actSelectDataBase.getValue( "Name" ) ) )
	        {
	        	// Delegates to selectDataBase, which is public and so can also be called from
	        	// outside the action.
	        	selectDataBase();
	        }

			//Verifier Nouvelle Version
			else if ( m_sName.equals( m_actNewVersion.getValue( "Name" ) ) )
			{
				//Start Thread force new version !
				new CL_AutomaticUpgradeThread( false );
			}

		}
    }

	/* **********************************************************************************************************************
	 * selectDataBase
	 ************************************************************************************************************************/
    public void selectDataBase()
    {
        // The chooser opens at the current database folder, which is null when no database is
        // open.
        File file = CL_OptionOpenPane.showOpenDialogDirectory( m_theApp.getController(), new JFileChooser(), CL_Translations.translateByID( 174, CL_Application.m_sLang ), CL_Translations.translateByID( 174, CL_Application.m_sLang ), m_filDataBase );
		// A null result, from cancel, returns without touching the title, the parameter or the
		// menus. Any chosen folder ends in setMenus, whether it was accepted or refused.
		if ( file != null )
        {
        	//HERE ?
        	if ( (new File( file.getPath() + "/FAST_DB.HERE" ) ).exists() )
        	{
        		// A folder is accepted only if it contains FAST_DB.HERE. The title, the parameter
        		// and the loaded tables all switch to it before the old-format check below.
        		m_filDataBase = file;

                //Change Title Project
                setTitle( "FastSmser : " + m_filDataBase.getPath() );
                    
                //Save parameter
                CL_Parameters.set( "CURRENTDATABASE", m_filDataBase.getPath() );
                    
                //Reset Databases into this program
                refreshAll();

                //Previous Version
    			if ( CL_Datas.isDataBasePrevious() )
    			{
    	        	// For an older-format database that holds records, every record is read into
    	        	// memory before anything is overwritten. If the old database is empty, no
    	        	// prompt appears and nothing is converted.
    	        	ArrayList<CL_BeanData> al = CL_Datas.selectAll();
    	        	if ( al.size() > 0 )
    	        	{
    	        		// If the user cancels, the old file stays as it is and the database
    	        		// remains open in its old format.
    	        		int ret = CL_OptionPane.showConfirmDialog( CL_Application.m_controller, CL_AWT.createLabel( CL_Translations.translateByID( 162, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.OK_CANCEL_OPTION );
    	        		// On OK, DATAS.XML is overwritten by the template copy, and `thread` then
    	        		// writes each saved record into the new file.
    	        		if ( ret == JOptionPane.OK_OPTION )
    	        		{
							//Datas
    	    				CL_File.copy( new File( CL_Path.getDefault() + "XML/DATAS.XML" ), new File( file.getPath() + "/DATAS.XML"  ) );

    	    	        	//Fast Update Old DataBase
    	    	    		new thread( file, al ).start();    	    			
    	        		}
    	        	}
    			}

        	}
        	else
        	{
        		//Error
	            m_filDataBase = null;
                // Refused folder: the current database is dropped and CURRENTDATABASE cleared
                // before the error is shown, so the previous database does not reopen at the next
                // start.
                setTitle( "FastSmser : No DataBase" );
                
	            //remove in Parameters
                CL_Parameters.set( "CURRENTDATABASE", "" );
                CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 33, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );
        	}
    		//Set Menus
    		setMenus();
        }
    }
	/* **********************************************************************************************************************
	 * refresh All
	 * 
	 * Refresh all components / Datas / Groups / GroupsByGroups
	 ************************************************************************************************************************/
	public void refreshAll()
	{
		//Empty table and Refresh Datas, Groups, GroupsByGroups
		CL_Datas.refresh();
		// The three model tables are refreshed before any dialog, in the order data, group links,
		// groups.
		CL_GroupsByGroups.refresh();
        CL_Groups.refresh();

        //New Elements
        m_dlgSeparateBy.refresh();
        // Refreshed here: separation, packets, import, send, text delete and selection, group
        // delete, add data, sent reset, duplicates, search, the three graphs and reception. The
        // about, parameter, style, text add and update, group add, sondage and batch dialogs are
        // not refreshed.
        m_dlgPackets.refresh();
        m_dlgImport.refresh();
        m_dlgSmser.refresh();
        m_dlgDeleteSms.refresh();
        m_dlgSelectionSms.refresh();
        m_dlgSelectionGroup.refresh();
        m_dlgAddData.refresh();
        m_dlgResetGroup.refresh();
        m_dlgDuplicatesGroup.refresh();
        m_dlgSearchData.refresh();
        m_dlgGraphCircle.refresh();
        m_dlgGraphCircle2.refresh();
        m_dlgGraphCircle3.refresh();
        // Reception is refreshed last, after the graphs.
        m_dlgReception.refresh();
		return;
	}

	/* **********************************************************************************************************************
	 * refreshAllWithoutImport
	 * 
	 * Refresh all components / Datas / Groups / GroupsByGroups, except the import dialog
	 ************************************************************************************************************************/
	public void refreshAllWithoutImport()
	{
		//Empty table and Refresh Datas, Groups, GroupsByGroups
		CL_Datas.refresh();
		// Reloads the same three tables as refreshAll, in the same order.
		CL_GroupsByGroups.refresh();
        CL_Groups.refresh();

        //New Elements
        m_dlgSeparateBy.refresh();
        // Besides skipping the import dialog, this method also skips the three graph dialogs and
        // the reception dialog that refreshAll refreshes.
        m_dlgPackets.refresh();
        m_dlgSmser.refresh();
        m_dlgDeleteSms.refresh();
        m_dlgSelectionSms.refresh();
        m_dlgSelectionGroup.refresh();
        m_dlgAddData.refresh();
        m_dlgResetGroup.refresh();
        m_dlgDuplicatesGroup.refresh();
        m_dlgSearchData.refresh();
		return;
	}

	/* **********************************************************************************************************************
	 * Menu de gestion des bases de donnees
	 ************************************************************************************************************************/
    public void setMenusDataBase( boolean _b )
    {
		// Sets only the new-database and select-database actions. Calls made off the event thread
		// are deferred with invokeLater.
		if ( !SwingUtilities.isEventDispatchThread() ) { SwingUtilities.invokeLater( () -> setMenusDataBase( _b ) ); return; }
		m_actNewDataBase.setEnabled( _b );
		m_actSelectDataBase.setEnabled( _b );
    }

	/* **********************************************************************************************************************
	 * Menus Enabled
	 ************************************************************************************************************************/
    public void setMenus()
    {
		//Si connecte a une base de donnees
		if ( isConnected() )
        {
            //Title Project
            setTitle( "FastSmser : " + m_filDataBase.getPath() );

    		//Fichiers
    		m_actBatchCreate.setEnabled( true );
    		// setMenus changes actions directly on the calling thread. In the connected branch,
    		// only its final setMenuBatchEnabled call is routed to the event thread.
    		m_actBatchDelete.setEnabled( true );
    		m_actAddData.setEnabled( true );
    		m_actDeleteAll.setEnabled( true );
    		m_actImport.setEnabled( true );
    		m_actSeparatebyDep.setEnabled( true );
    		m_actSeparatebyTown.setEnabled( true );
    		m_actSeparatebyPostalCode.setEnabled( true );
    		m_actSeparatebyOther.setEnabled( true );
    		m_actPackets.setEnabled( true );
    		m_actDoubles.setEnabled( true );
    		m_actDoublesGroup.setEnabled( true );
    		m_actSearch.setEnabled( true );
    		m_actReset.setEnabled( true );
    		m_actResetGroup.setEnabled( true );
    		m_actAddGroup.setEnabled( true );
    		m_actDeleteGroup.setEnabled( true );
    		m_actSmser.setEnabled( true );
    		m_actGraphic.setEnabled( true );
    		m_actGraphic2.setEnabled( true );
    		m_actGraphic3.setEnabled( true );
    		m_actReception.setEnabled( true );
    		// The two remove actions follow the connected state like every other data action.
    		m_actRemoveMeFile.setEnabled( true );
    		m_actRemoveMeUrl.setEnabled( true );
    		// With a database open, Start, Stop and the new-database and select-database actions
    		// all follow the batch state; setMenus never sets the last two itself.
    		setMenuBatchEnabled();
        }
        else
        {
            // Not connected: the data, group, text-edit, batch and graph actions are all disabled,
            // including Start and Stop. New and select database, sondage, the options, help and
            // Close are left as they were, so a database can still be opened.
            setTitle( "FastSmser : No DataBase" );

    		//Fichiers
    		m_actBatchCreate.setEnabled( false );
    		m_actBatchDelete.setEnabled( false );
    		m_actAddData.setEnabled( false );
    		m_actDeleteAll.setEnabled( false );
    		m_actImport.setEnabled( false );
    		m_actSeparatebyDep.setEnabled( false );
    		m_actSeparatebyTown.setEnabled( false );
    		m_actSeparatebyPostalCode.setEnabled( false );
    		m_actSeparatebyOther.setEnabled( false );
    		m_actPackets.setEnabled( false );
    		m_actDoubles.setEnabled( false );
    		m_actDoublesGroup.setEnabled( false );
    		m_actSearch.setEnabled( false );
    		m_actReset.setEnabled( false );
    		m_actResetGroup.setEnabled( false );
    		m_actAddGroup.setEnabled( false );
    		m_actDeleteGroup.setEnabled( false );
    		m_actSmser.setEnabled( false );
    		m_actGraphic.setEnabled( false );
    		m_actGraphic2.setEnabled( false );
    		m_actGraphic3.setEnabled( false );
    		m_actReception.setEnabled( false );
    		m_actBatchStart.setEnabled( false );
    		m_actBatchStop.setEnabled( false );
    		m_actRemoveMeFile.setEnabled( false );
    		m_actRemoveMeUrl.setEnabled( false );
        }
		return;
    }

	/* **********************************************************************************************************************
	 * Work Menus Set Enable
	 * @param _b enabled or not
	 ************************************************************************************************************************/
    public void setWorkMenus( boolean _b )
    {
		// Worker threads hand this to the event thread: an action set from two threads at once can leave its menu item disabled.
		if ( !SwingUtilities.isEventDispatchThread() ) { SwingUtilities.invokeLater( () -> setWorkMenus( _b ) ); return; }
		//Fichiers
    	m_actNewDataBase.setEnabled( _b );
    	// A worker calls this with false before its work and true after. The true call enables
    	// both database-switch actions and all data, group and text-edit actions regardless of
    	// database state or a running batch. Batch, reception and graph actions are not touched.
    	m_actSelectDataBase.setEnabled( _b );
		m_actAddData.setEnabled( _b );
		m_actDeleteAll.setEnabled( _b );
		m_actImport.setEnabled( _b );
		m_actSeparatebyDep.setEnabled( _b );
		m_actSeparatebyTown.setEnabled( _b );
		m_actSeparatebyPostalCode.setEnabled( _b );
		m_actSeparatebyOther.setEnabled( _b );
		m_actPackets.setEnabled( _b );
		m_actDoubles.setEnabled( _b );
		m_actDoublesGroup.setEnabled( _b );
		m_actSearch.setEnabled( _b );
		m_actReset.setEnabled( _b );
		m_actResetGroup.setEnabled( _b );
		m_actAddGroup.setEnabled( _b );
		m_actDeleteGroup.setEnabled( _b );
		m_actSmser.setEnabled( _b );
		// The remove actions are included, so a running remove job also blocks starting a second
		// one from these menus.
		m_actRemoveMeFile.setEnabled( _b );
		m_actRemoveMeUrl.setEnabled( _b );
    }

	/* **********************************************************************************************************************
	 * Connected to a DataBase ?
	 * 
	 * @return true if the database marker file exists
	 ************************************************************************************************************************/
    public boolean isConnected()
    {
    	// The marker file is checked on every call. If FAST_DB.HERE is deleted while the program
    	// runs, the next setMenus shows no database even though m_filDataBase is still set.
    	if ( m_filDataBase == null )
    		return false;
    	else
    		return (new File( m_filDataBase.getPath() + "/FAST_DB.HERE" ) ).exists();
    }

	/* **********************************************************************************************************************
	 * Parameters Dialog Box
	 * 
	 * @return Dialog Box
	 ************************************************************************************************************************/
    public CL_ParameterDialog getParametersDlg()
    {
    	return m_dlgParameter;
    }

	/* **********************************************************************************************************************
	 * ImportDlg Dialog Box
	 * 
	 * @return Dialog Box
	 ************************************************************************************************************************/
    public CL_DataImportDialog getImportDlg()
    {
    	return m_dlgImport;
    }

	/* **********************************************************************************************************************
	 * Obranix Dialog Box
	 * 
	 * @return Dialog Box
	 ************************************************************************************************************************/
    public CL_ObranixDialog getObranixDlg()
    {
    	// Returns the send dialog held in m_dlgSmser.
    	return m_dlgSmser;
    }

	/* **********************************************************************************************************************
	 * Reception
	 * 
	 * @return Dialog Box
	 ************************************************************************************************************************/
    public CL_ReceptionDialog getReceptionDlg()
    {
    	return m_dlgReception;
    }

	/* **********************************************************************************************************************
	 * Search
	 * 
	 * @return Dialog Box
	 ************************************************************************************************************************/
    public CL_DataSearchDialog getSearchDlg()
    {
    	return m_dlgSearchData;
    }

	/* **********************************************************************************************************************
	 * Sondages
	 * 
	 * @return Sondage
	 ************************************************************************************************************************/
    public CL_SondagesDialog getSondagesDlg()
    {
    	return m_dlgSondages;
    }

	/* **********************************************************************************************************************
	 * SMS Add Dialog Box
	 * 
	 * @return Dialog Box
	 ************************************************************************************************************************/
    public CL_SmsAddDialog getSmsAddDlg()
    {
    	return m_dlgSmsAdd;
    }

	/* **********************************************************************************************************************
	 * SMS Update Dialog Box
	 * 
	 * @return Dialog Box
	 ************************************************************************************************************************/
    public CL_SmsUpdateDialog getSmsUpdateDlg()
    {
    	return m_dlgSmsUpdate;
    }

	/* **********************************************************************************************************************
	 * Add a new group
	 * 
	 * @return Dialog Box
	 ************************************************************************************************************************/
    public CL_GroupAddDialog getAddGroupDlg()
    {
    	return m_dlgAddGroup;
    }

	/* **********************************************************************************************************************
	 * Status Bar
	 * 
	 * @return Widget - StatusBar
	 ************************************************************************************************************************/
    public CL_StatusBar getStatusBar()
    {
    	return m_statusBar;
    }

	/* **********************************************************************************************************************
	 * Delete Duplicates from all Database
	 * 
	 * @return Widget - Dialog Box
	 ************************************************************************************************************************/
    public CL_GroupDuplicatesDialog getDuplicatesDialog()
    {
    	return m_dlgDuplicatesGroup;
    }

	/* **********************************************************************************************************************
	 * Reset to UnSent Datas from Group(s)
	 * 
	 * @return Widget - Dialog Box
	 ************************************************************************************************************************/
    public CL_GroupSentDialog getSentDialog()
    {
    	// Returns the CL_GroupSentDialog that the reset-group action opens.
    	return m_dlgResetGroup;
    }

	/* **********************************************************************************************************************
	 * Separate by Criteria Dialog Box
	 * 
	 * @return Dialog Box
	 ************************************************************************************************************************/
    public CL_GroupByCriteriaDialog getSeparateByCriteriaDlg()
    {
    	return m_dlgSeparateBy;
    }

	/* **********************************************************************************************************************
	 * Separate by Range Dialog Box
	 * 
	 * @return Dialog Box
	 ************************************************************************************************************************/
    public CL_GroupByRangeDialog getSeparateByRangeDlg()
    {
    	// Returns the packet dialog held in m_dlgPackets.
    	return m_dlgPackets;
    }

	/* **********************************************************************************************************************
	 * Batch Start/Stop : Dialog Box
	 * 
	 * @return Dialog Box
	 ************************************************************************************************************************/
    public CL_BatchObranixDialog getBatchObranixDlg()
    {
    	// Returns the batch dialog whose running state setMenuBatchEnabled reads.
    	return m_dlgBatchObranix;
    }

	/* **********************************************************************************************************************
	 * Batch Report : Dialog Box
	 * 
	 * @return Dialog Box
	 ************************************************************************************************************************/
    public CL_BatchReportDialog getBatchReportDlg()
    {
    	return m_dlgBatchReport;
    }

	/* **********************************************************************************************************************
	 * Batch Delete : Dialog Box
	 * 
	 * @return Dialog Box
	 ************************************************************************************************************************/
    public CL_BatchDeleteDialog getBatchDeleteDlg()
    {
    	return m_dlgBatchDelete;
    }

	/* **********************************************************************************************************************
	 * GraphCircle : Dialog Box
	 * 
	 * @return Dialog Box
	 ************************************************************************************************************************/
    public CL_GraphCircleDialog getGraphCircleDialog()
    {
    	return m_dlgGraphCircle;
    }

	/* **********************************************************************************************************************
	 * GraphCircle : Dialog Box
	 * 
	 * @return Dialog Box
	 ************************************************************************************************************************/
    public CL_GraphCircleDialog2 getGraphCircleDialog2()
    {
    	return m_dlgGraphCircle2;
    }

	/* **********************************************************************************************************************
	 * GraphCircle : Dialog Box
	 * 
	 * @return Dialog Box
	 ************************************************************************************************************************/
    public CL_GraphCircleDialog3 getGraphCircleDialog3()
    {
    	return m_dlgGraphCircle3;
    }

	/* **********************************************************************************************************************
	 * RalroRix Options
	 *
	 * @return Dialog Box
	 ************************************************************************************************************************/
	public CL_RalroRixOptionsDialog getRalroRixOptionsDialog()
	{
		return m_RalroRixOptionsDlg;
	}

	/* **********************************************************************************************************************
	 * DeleteAll Empty groups
	 ************************************************************************************************************************/
    public void deleteAllEmptyGroups()
    {
		//Init 
		ArrayList<CL_BeanGroup> arlGroups = CL_Groups.selectAll();
		// Each group's data is fetched by group name just to test whether it is empty, so the cost
		// is one selectAllByGroup per group. Deletion, by contrast, uses the group's ID.
		for ( int i = 0; i < arlGroups.size(); i++ )
		{
			//Check if this group is empty ?
			ArrayList<CL_BeanData> arlDatas = CL_Datas.selectAllByGroup( arlGroups.get( i ).getName() );
			// Only a count of exactly zero removes a group. For example, a group whose duplicates
			// were all removed is deleted, while a group with one record left is kept.
			if ( arlDatas.size() == 0 )
			{
				// A group with no data loses its record and its group-to-group links, as a member
				// and, for a composed group, as the group itself.
				CL_Groups.deleteRecordByID( arlGroups.get( i ).getID() );
				CL_GroupsByGroups.deleteRecordByGroupID( arlGroups.get( i ).getID() );
				CL_GroupsByGroups.deleteRecordsByID( arlGroups.get( i ).getID() );
			}

			//Free memory
			arlDatas = null;
		}

		//Reset
		arlGroups = null;
    }    

	/* **********************************************************************************************************************
	 * Thread reset the sent flags of all datas
	 ************************************************************************************************************************/
	class threadISSENT extends Thread
	{
		/**
		 * threadISSENT is started only from the Reset action, after confirmation.
		 */
		public threadISSENT()
		{
		}
		/**
		 * Work actions are off while resetISSENT runs and are turned back on before the completion
		 * message, which is shown from this worker thread.
		 */
		public void run()
		{
			//stop all menus
			setWorkMenus( false );
			
			//Reset sent flags
			CL_Datas.resetISSENT();

			//Start Menus
			setWorkMenus( true );

			CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 49, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.INFORMATION_MESSAGE );

		}
	}

	/* **********************************************************************************************************************
	 * Thread delete all datas and groups
	 ************************************************************************************************************************/
	class threadDeleteAll extends Thread
	{
		/**
		 * threadDeleteAll is started from the delete-all action after confirmation.
		 */
		public threadDeleteAll()
		{
		}
		/**
		 * Data are deleted first, then groups, then group links. refreshAll runs after the work
		 * actions are re-enabled, so the dialogs show the emptied database.
		 */
		public void run()
		{
			//stop all menus
			setWorkMenus( false );
			
			//Delete all
			CL_Datas.deleteAll();
			CL_Groups.deleteAll();
			CL_GroupsByGroups.deleteAll();
			
			//Start Menus
			setWorkMenus( true );
			
			//Update Screen
			refreshAll();

			CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 49, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.INFORMATION_MESSAGE );

		}
	}

	/* **********************************************************************************************************************
	 * Thread remove the datas listed in a file
	 ************************************************************************************************************************/
	class threadRemoveMe extends Thread
	{
		/**
		 * The file to read removals from: either the user's chosen file or the downloaded
		 * Temp/RemoveMe.txt.
		 */
		private File file = null; 
		public threadRemoveMe( File _file )
		{
			file = _file;
		}

		/**
		 * Unlike the other workers, this one neither calls refreshAll nor shows a completion
		 * message when removeMe returns.
		 */
		public void run()
		{
			//stop all menus
			setWorkMenus( false );

			//Fast RemoveMe
			CL_Datas.removeMe( file );

			//Start Menus
			setWorkMenus( true );			

		}
	}

	/* **********************************************************************************************************************
	 * Thread delete duplicates and empty groups
	 ************************************************************************************************************************/
	class threadDuplicates extends Thread
	{
		/**
		 * threadDuplicates is started from the database-wide duplicates action after confirmation.
		 */
		public threadDuplicates()
		{
		}
		/**
		 * Duplicates are removed before empty groups, so a group emptied by the duplicate removal
		 * is caught by deleteAllEmptyGroups in the same run.
		 */
		public void run()
		{
			//stop all menus
			setWorkMenus( false );

			//Delete duplicates, then empty groups
			CL_Datas.deleteDuplicatesAll();
			// deleteAllEmptyGroups runs on this worker thread, while the work actions are still
			// off.
			deleteAllEmptyGroups();

			//Start Menus
			setWorkMenus( true );

			//Update Screen
			refreshAll();

			CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 49, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.INFORMATION_MESSAGE );

		}
	}

	/* **********************************************************************************************************************
	 * Thread update a previous version database
	 ************************************************************************************************************************/
	class thread extends Thread
	{
		/**
		 * fFile is the database folder being converted. al holds the records read from the old
		 * DATAS.XML before it was overwritten.
		 */
		private File fFile = null;
		private ArrayList<CL_BeanData> al = null;
		public thread( File _fFile, ArrayList<CL_BeanData> _al )
		{
			fFile = _fFile;
			al = _al;
		}
		/**
		 * Work actions stay off for the whole conversion and are turned back on even if it fails.
		 */
		public void run()
		{
			//stop all menus
			setWorkMenus( false );
			
			//Status Bar
			CL_StatusBar.m_iCurrent = 0;
			// Progress is set up one field at a time, each followed by updateProgress: current 0,
			// times 1, then max equal to the record count. With 250 records the bar runs from 0 to
			// 250 in the loop, and the extra increment after it leaves current at 251.
			CL_StatusBar.updateProgress();
			CL_StatusBar.m_iTimes = 1;
			CL_StatusBar.updateProgress();
			CL_StatusBar.m_iMax = al.size();
			CL_StatusBar.updateProgress();

			//Fast Update Old DataBase
	        try
	        {	
				// GetDoc loads the DATAS.XML that was just replaced by the template. exportRecords
				// adds each saved record to that in-memory document, and transformXml writes it to
				// disk once, after the loop. An exception before transformXml means this thread
				// writes nothing, and its message is shown.
				Document doc = CL_Datas.GetDoc( fFile.getPath()+"/DATAS.XML" );
	        	for ( int i = 0; i < al.size(); i++ )
	        	{
	        		CL_Datas.exportRecords( al.get( i ), doc );
	        		CL_StatusBar.m_iCurrent++;
		    		CL_StatusBar.updateProgress();
	        	}
	        	
	        	//Record into Disk
	    		CL_Datas.transformXml( doc, fFile.getPath()+"/DATAS.XML" );
	        }
	        catch ( Exception e )
	        {
	        	//Error
				CL_OptionPane.showMessageDialog( m_theApp.getController(), e.getMessage(), "FastSmser", JOptionPane.ERROR_MESSAGE );
	        }

			//Status Bar
            CL_StatusBar.m_iCurrent++;
			// This increment and the update run whether or not the conversion threw.
			CL_StatusBar.updateProgress();

			//Start Menus
			setWorkMenus( true );

			CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 49, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.INFORMATION_MESSAGE );

		}
	}

	/* **********************************************************************************************************************
	 * Sms Display Dialog Box of the reception
	 * 
	 ************************************************************************************************************************/
    public CL_SmsDisplayDialog getSmsDisplayDlg()
    {
    	// Delegates to the reception dialog, which holds the SMS display dialog.
    	return m_dlgReception.getSmsDisplayDlg(); 
    }
}
