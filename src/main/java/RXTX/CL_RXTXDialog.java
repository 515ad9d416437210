/*
 * Installs the RXTX serial-port library into the running Java runtime. The dialog shows the JVM's
 * version, home folder and data model, and offers ten platform radio buttons split over a 32-bit
 * tab and a 64-bit tab. Choosing a platform runs itemStateChanged, which fills two destination
 * fields from java.home and enables the COPY button. Pressing COPY runs actionPerformed, which
 * copies the bundled native libraries and RXTXcomm.jar for the selected platform from the
 * classpath, recording any failure in the shared static isOK flag. If every copied file is found
 * on disk afterwards, it shows a success message and exits the JVM.
 */
package RXTX;

import Application.CL_Application;
import Application.Controller.CL_Controller;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * The dialog is its own ActionListener for the COPY button and its own ItemListener for all ten
 * radio buttons. FONT_ARIAL_PLAIN_14 is referenced unqualified, which works through the
 * implemented CL_Constants interface. The constructor leaves the dialog hidden, so its owner must
 * call setVisible(true) to show it.
 */
public class CL_RXTXDialog extends JDialog implements CL_Constants, ActionListener,
	ItemListener {

	/**
	 * Fixes the serialization stream version, since JDialog is Serializable; changing it makes
	 * previously serialized forms incompatible.
	 */
	private static final long serialVersionUID = -7679594664347986420L;
	/**
	 * Set to this dialog in the constructor and passed as the third argument to every CL_File.copy
	 * call.
	 */
	private CL_RXTXDialog m_this = null;
	/**
	 * Stays disabled until itemStateChanged finds a selected platform.
	 */
	private JButton m_btnCopy = null;
	/**
	 * Holds the result of the last COPY press. It is reset to true at the start of each press. It
	 * is set to false by any missing destination folder or by any target file that is absent after
	 * its copy. It is read at the end to decide between showing success and exiting, or leaving
	 * the dialog open. Because it is public and static, it is shared by every instance and visible
	 * to other classes.
	 */
	public static boolean isOK = true;

	/**
	 * These are the ten platform choices. All of them join one ButtonGroup, so at most one is
	 * selected across both tabs. The selected one decides which resource folder and which native
	 * file names actionPerformed copies.
	 */
	private JRadioButton m_radLinux_i686 = null;
	private JRadioButton m_radLinux_x86 = null;
	private JRadioButton m_radMacintosh = null;
	private JRadioButton m_radSolaris_SPARC32 = null;
	private JRadioButton m_radWindows_x86 = null;
	private JRadioButton m_radLinux_x64 = null;
	private JRadioButton m_radLinux_ia64 = null;
	private JRadioButton m_radSolaris_SPARC64 = null;
	private JRadioButton m_radWindows_ia64 = null;
	private JRadioButton m_radWindows_x64 = null;

	/**
	 * Destination folder for the native libraries. It starts empty and disabled; itemStateChanged
	 * fills it with java.home plus bin and enables it, after which the user may edit it.
	 */
	private JTextField m_txtPathJreBin = null;
	/**
	 * Destination folder for RXTXcomm.jar, filled the same way with java.home plus lib and ext.
	 */
	private JTextField m_txtPathJreLibExt = null;

	/**
	 * Opens a web page about the RXTX jar in the system browser, with the current language code
	 * appended to the query.
	 */
	private JButton m_btnRXTX = null;
	/**
	 * Opens a help page in the system browser for the current language.
	 */
	private JButton m_btnHelp = null;

	/**
	 * These values are read once, when the class loads; java.home is the base of both default
	 * destination paths.
	 */
	public static String HOME_JAVA = System.getProperty("java.home");
	public static String JAVA_VERSION = System.getProperty("java.version");
	/**
	 * Comes from the sun.arch.data.model property, normally "32" or "64". It describes the running
	 * JVM, so a 32-bit JVM on a 64-bit system reports "32".
	 */
	public static String OS_ARCH = System.getProperty("sun.arch.data.model");
	public static String OS_NAME = System.getProperty("os.name");

	/**
	 * Constructeur
	 */
	public CL_RXTXDialog(CL_Controller _controller) {
		// Builds the dialog in three BorderLayout regions: runtime information at the top,
		// platform tabs in the centre, and paths with buttons at the bottom. It then groups and
		// wires the radio buttons and packs the window. _controller is used only to position the
		// dialog, so it must be a Component for setLocationRelativeTo.
		this.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));

		this.setTitle("FastSmser - RXTX");

		// Closing only hides the dialog, so the same instance, with its selection and path fields,
		// can be shown again.
		this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

		// Keeps the dialog above other windows while it is visible.
		this.setAlwaysOnTop(true);

		m_this = this;

		// --------------------------------------
		// Zone Nord
		// --------------------------------------

		JPanel pnlN = new JPanel();

		pnlN.setLayout(new GridBagLayout());

		// One constraints object is reused for every cell. Any setting changed along the way, such
		// as gridwidth, stays in force for all later cells until it is changed again.
		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		// Each component gets 10 pixels added to its minimum width and height.
		c.ipadx = 10;
		c.ipady = 10;
		// Rows 0 to 2 pair a caption label in column 0 with its value in column 1.
		c.gridx = 0;
		c.gridy = 0;

		pnlN.add(CL_AWT.createLabelB("JAVA VERSION : "), c);

		c.gridx = 1;
		c.gridy = 0;

		pnlN.add(CL_AWT.createLabel(JAVA_VERSION), c);

		c.gridx = 0;
		c.gridy = 1;

		pnlN.add(CL_AWT.createLabelB("JAVA HOME : "), c);

		c.gridx = 1;
		c.gridy = 1;

		pnlN.add(CL_AWT.createLabel(HOME_JAVA), c);

		c.gridx = 0;
		c.gridy = 2;

		pnlN.add(CL_AWT.createLabelB("JAVA 32 / 64 Bits : "), c);

		c.gridx = 1;
		c.gridy = 2;

		pnlN.add(CL_AWT.createLabel(OS_ARCH), c);

		c.gridx = 0;
		c.gridy = 3;

		// A blank label serves as a spacer row.
		pnlN.add(new JLabel(" "), c);

		c.gridx = 0;
		c.gridy = 4;
		// Width 2 lets the warning span both columns; it also stays 2 for the spacer row below.
		c.gridwidth = 2;

		pnlN.add(CL_AWT.createLabelR("NEED ADMINISTRATOR RIGHTS !"), c);

		c.gridx = 0;
		c.gridy = 5;

		pnlN.add(new JLabel(" "), c);

		this.getContentPane().add(pnlN, BorderLayout.NORTH);

		// --------------------------------------
		// Zone Centrale
		// --------------------------------------

		JTabbedPane tab = new JTabbedPane();

		// --------------------------------------
		// 32 Bits
		// --------------------------------------

		JPanel pnlC32 = new JPanel();

		// Nine rows by two columns with 3-pixel gaps. GridLayout fills cells row by row, so the
		// blank labels pad the grid until headings land in column 0 and radio buttons in column 1.
		// For example, the LINUX heading and i686 share row 0, while x86 sits in row 1 beside a
		// blank.
		pnlC32.setLayout(new GridLayout(9, 2, 3, 3));

		pnlC32.add(CL_AWT.createLabelB("LINUX 32 BITS"));

		pnlC32.add(m_radLinux_i686 = CL_AWT.createRadioB("LINUX i686", false));
		pnlC32.add(new JLabel(" "));
		pnlC32.add(m_radLinux_x86 = CL_AWT.createRadioB("LINUX x86", false));
		pnlC32.add(new JLabel(" "));
		pnlC32.add(new JLabel(" "));
		pnlC32.add(CL_AWT.createLabelB("MACINTOSH 32 BITS"));
		pnlC32.add(m_radMacintosh = CL_AWT.createRadioB("MACOSX", false));
		pnlC32.add(new JLabel(" "));
		pnlC32.add(new JLabel(" "));
		pnlC32.add(CL_AWT.createLabelB("SOLARIS 32 BITS"));
		pnlC32.add(m_radSolaris_SPARC32 = CL_AWT.createRadioB("SOLARIS SPARC32", false));
		pnlC32.add(new JLabel(" "));
		pnlC32.add(new JLabel(" "));
		pnlC32.add(CL_AWT.createLabelB("WINDOWS 32 BITS"));
		pnlC32.add(m_radWindows_x86 = CL_AWT.createRadioB("WINDOWS x86", false));
		pnlC32.add(new JLabel(" "));
		pnlC32.add(new JLabel(" "));

		tab.add(pnlC32, "32 BITS");

		// --------------------------------------
		// 64 Bits
		// --------------------------------------

		JPanel pnlC64 = new JPanel();

		// Same grid as the 32-bit tab, but only 17 components are added here, so the second cell
		// of row 8 stays empty.
		pnlC64.setLayout(new GridLayout(9, 2, 3, 3));

		pnlC64.add(CL_AWT.createLabelB("LINUX 64 BITS"));

		pnlC64.add(m_radLinux_ia64 = CL_AWT.createRadioB("LINUX ia64", false));
		pnlC64.add(new JLabel(" "));
		pnlC64.add(m_radLinux_x64 = CL_AWT.createRadioB("LINUX x64", false));
		pnlC64.add(new JLabel(" "));
		pnlC64.add(new JLabel(" "));
		pnlC64.add(CL_AWT.createLabelB("SOLARIS 64 BITS"));
		pnlC64.add(m_radSolaris_SPARC64 = CL_AWT.createRadioB("SOLARIS SPARC64", false));
		pnlC64.add(new JLabel(" "));
		pnlC64.add(new JLabel(" "));
		pnlC64.add(CL_AWT.createLabelB("WINDOWS 64 BITS"));
		pnlC64.add(m_radWindows_ia64 = CL_AWT.createRadioB("WINDOWS ia64", false));
		pnlC64.add(new JLabel(" "));
		pnlC64.add(m_radWindows_x64 = CL_AWT.createRadioB("WINDOWS x64", false));
		pnlC64.add(new JLabel(" "));
		pnlC64.add(new JLabel(" "));
		pnlC64.add(new JLabel(" "));

		tab.add(pnlC64, "64 BITS");

		this.getContentPane().add(tab, BorderLayout.CENTER);

		// --------------------------------------
		// Zone Sud
		// --------------------------------------

		JPanel pnlS = new JPanel();

		pnlS.setLayout(new GridBagLayout());

		GridBagConstraints cs = new GridBagConstraints();

		// A separate constraints object for the bottom panel, set up with the same fill, anchor
		// and padding as the top one.
		cs.fill = GridBagConstraints.NONE;
		cs.anchor = GridBagConstraints.WEST;
		cs.ipadx = 10;
		cs.ipady = 10;
		cs.gridx = 0;
		cs.gridy = 0;

		// Column 0 holds the two path fields, stacked in rows 0 and 1.
		pnlS.add(m_txtPathJreBin = CL_AWT.createTextField300(), cs);

		m_txtPathJreBin.setEnabled(false);

		cs.gridx = 0;
		cs.gridy = 1;

		pnlS.add(m_txtPathJreLibExt = CL_AWT.createTextField300(), cs);

		m_txtPathJreLibExt.setEnabled(false);

		cs.gridx = 1;
		cs.gridy = 0;
		cs.gridwidth = 1;
		// gridheight 2 makes COPY span both field rows, and its 60 by 70 preferred size fills that
		// height.
		cs.gridheight = 2;

		pnlS.add(m_btnCopy = new JButton("COPY"), cs);

		// COPY is handled by this dialog's own actionPerformed.
		m_btnCopy.addActionListener(this);

		m_btnCopy.setPreferredSize(new Dimension(60, 70));

		m_btnCopy.setEnabled(false);

		cs.gridx = 2;
		cs.gridy = 0;
		cs.gridwidth = 1;
		// Height goes back to 1 so the two icon buttons stack in column 2, one per row.
		cs.gridheight = 1;

		pnlS.add(m_btnRXTX = new JButton(), cs);

		m_btnRXTX.setToolTipText("Library RXTX (jar)");
		m_btnRXTX.setPreferredSize(new Dimension(32, 32));
		// The icon is loaded from the Images folder under the path CL_Path.getDefault returns;
		// both icon buttons use the same help.png image.
		m_btnRXTX.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/help.png"));
		m_btnRXTX.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Browsing is attempted only when the desktop supports the BROWSE action;
				// otherwise the click does nothing. A URISyntaxException or IOException is only
				// printed to the error stream.
				if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
					try {
						// CL_Application.m_sLang is concatenated directly into the query string.
						// If it contains characters the URI constructor rejects, the resulting
						// URISyntaxException is caught below.
						Desktop.getDesktop().browse(
							new URI("https://rxtx.vendor.example/default.aspx?LANGUAGE="
								+ CL_Application.m_sLang));
					} catch (URISyntaxException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		});

		cs.gridx = 2;
		cs.gridy = 1;

		pnlS.add(m_btnHelp = new JButton(), cs);

		// The tooltip shows only the help site's address, while the click also adds SOFTWARE and
		// LANGUAGE parameters.
		m_btnHelp.setToolTipText("https://help.vendor.example/");
		m_btnHelp.setPreferredSize(new Dimension(32, 32));
		m_btnHelp.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/help.png"));
		m_btnHelp.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
					try {
						// Same pattern as the RXTX button, with the language appended after a
						// fixed SOFTWARE parameter.
						Desktop.getDesktop().browse(
							new URI(
								"https://help.vendor.example/default.aspx?SOFTWARE=RXTX&LANGUAGE="
									+ CL_Application.m_sLang));
					} catch (URISyntaxException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		});

		this.getContentPane().add(pnlS, BorderLayout.SOUTH);

		// --------------------------------------
		// Fin
		// --------------------------------------

		ButtonGroup bg = new ButtonGroup();

		// One ButtonGroup spans both tabs, so picking a 64-bit option clears any 32-bit choice,
		// and actionPerformed sees at most one selected button.
		bg.add(m_radLinux_i686);
		bg.add(m_radLinux_x86);
		bg.add(m_radMacintosh);
		bg.add(m_radSolaris_SPARC32);
		bg.add(m_radWindows_x86);
		bg.add(m_radLinux_x64);
		bg.add(m_radLinux_ia64);
		bg.add(m_radSolaris_SPARC64);
		bg.add(m_radWindows_ia64);
		bg.add(m_radWindows_x64);

		// Each change of choice fires a deselect event for the old button and a select event for
		// the new one. itemStateChanged therefore runs twice per change and must produce the same
		// result both times.
		m_radLinux_i686.addItemListener(this);
		m_radLinux_x86.addItemListener(this);
		m_radMacintosh.addItemListener(this);
		m_radSolaris_SPARC32.addItemListener(this);
		m_radWindows_x86.addItemListener(this);
		m_radLinux_x64.addItemListener(this);
		m_radLinux_ia64.addItemListener(this);
		m_radSolaris_SPARC64.addItemListener(this);
		m_radWindows_ia64.addItemListener(this);
		m_radWindows_x64.addItemListener(this);

		if (OS_ARCH.equals("32")) {
			// OK
		} else if (OS_ARCH.equals("64")) {
			// OK
		}

		// pack sizes the dialog from the preferred sizes set above. It runs before
		// setLocationRelativeTo so the positioning uses the final size.
		this.pack();

		this.setResizable(false);

		// Places the dialog relative to the controller component.
		this.setLocationRelativeTo(_controller);

		// The dialog is built hidden; the caller decides when to show it.
		this.setVisible(false);
	}

	// --------------------------------------
	// Handler
	// --------------------------------------

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Runs on every select or deselect of any platform button and rebuilds the destination
		// fields. Backgrounds are reset to white first, which clears red marks left by a failed
		// COPY. Since at most one button is selected, at most one branch below runs. A deselect
		// event that arrives while another button is already selected still finds that button.
		m_txtPathJreBin.setBackground(Color.WHITE);
		m_txtPathJreLibExt.setBackground(Color.WHITE);

		// Every branch sets the same two paths. For example, with java.home equal to /opt/jre on
		// Linux, the fields become /opt/jre/bin and /opt/jre/lib/ext. setText overwrites any path
		// the user typed earlier; the platform choice matters only later, in actionPerformed.
		if (m_radLinux_i686.isSelected()) {
			m_txtPathJreBin.setText(HOME_JAVA + File.separator + "bin");
			m_txtPathJreLibExt.setText(HOME_JAVA + File.separator + "lib" + File.separator
				+ "ext");
			// Enabling the fields makes them editable, so the user can point the copy at another
			// folder before pressing COPY.
			m_txtPathJreBin.setEnabled(true);
			m_txtPathJreLibExt.setEnabled(true);
			m_btnCopy.setEnabled(true);
		}
		// -----------------

		if (m_radLinux_x86.isSelected()) {
			m_txtPathJreBin.setText(HOME_JAVA + File.separator + "bin");
			m_txtPathJreLibExt.setText(HOME_JAVA + File.separator + "lib" + File.separator
				+ "ext");
			m_txtPathJreBin.setEnabled(true);
			m_txtPathJreLibExt.setEnabled(true);
			m_btnCopy.setEnabled(true);
		}
		// -----------------

		if (m_radMacintosh.isSelected()) {
			m_txtPathJreBin.setText(HOME_JAVA + File.separator + "bin");
			m_txtPathJreLibExt.setText(HOME_JAVA + File.separator + "lib" + File.separator
				+ "ext");
			m_txtPathJreBin.setEnabled(true);
			m_txtPathJreLibExt.setEnabled(true);
			m_btnCopy.setEnabled(true);
		}
		// -----------------

		if (m_radSolaris_SPARC32.isSelected()) {
			m_txtPathJreBin.setText(HOME_JAVA + File.separator + "bin");
			m_txtPathJreLibExt.setText(HOME_JAVA + File.separator + "lib" + File.separator
				+ "ext");
			m_txtPathJreBin.setEnabled(true);
			m_txtPathJreLibExt.setEnabled(true);
			m_btnCopy.setEnabled(true);
		}
		// -----------------

		if (m_radWindows_x86.isSelected()) {
			m_txtPathJreBin.setText(HOME_JAVA + File.separator + "bin");
			m_txtPathJreLibExt.setText(HOME_JAVA + File.separator + "lib" + File.separator
				+ "ext");
			m_txtPathJreBin.setEnabled(true);
			m_txtPathJreLibExt.setEnabled(true);
			m_btnCopy.setEnabled(true);
		}
		// -----------------

		if (m_radLinux_ia64.isSelected()) {
			m_txtPathJreBin.setText(HOME_JAVA + File.separator + "bin");
			m_txtPathJreLibExt.setText(HOME_JAVA + File.separator + "lib" + File.separator
				+ "ext");
			m_txtPathJreBin.setEnabled(true);
			m_txtPathJreLibExt.setEnabled(true);
			m_btnCopy.setEnabled(true);
		}
		// -----------------

		if (m_radLinux_x64.isSelected()) {
			m_txtPathJreBin.setText(HOME_JAVA + File.separator + "bin");
			m_txtPathJreLibExt.setText(HOME_JAVA + File.separator + "lib" + File.separator
				+ "ext");
			m_txtPathJreBin.setEnabled(true);
			m_txtPathJreLibExt.setEnabled(true);
			m_btnCopy.setEnabled(true);
		}
		// -----------------

		if (m_radSolaris_SPARC64.isSelected()) {
			m_txtPathJreBin.setText(HOME_JAVA + File.separator + "bin");
			m_txtPathJreLibExt.setText(HOME_JAVA + File.separator + "lib" + File.separator
				+ "ext");
			m_txtPathJreBin.setEnabled(true);
			m_txtPathJreLibExt.setEnabled(true);
			m_btnCopy.setEnabled(true);
		}
		// -----------------

		if (m_radWindows_ia64.isSelected()) {
			m_txtPathJreBin.setText(HOME_JAVA + File.separator + "bin");
			m_txtPathJreLibExt.setText(HOME_JAVA + File.separator + "lib" + File.separator
				+ "ext");
			m_txtPathJreBin.setEnabled(true);
			m_txtPathJreLibExt.setEnabled(true);
			m_btnCopy.setEnabled(true);
		}
		// -----------------

		if (m_radWindows_x64.isSelected()) {
			m_txtPathJreBin.setText(HOME_JAVA + File.separator + "bin");
			m_txtPathJreLibExt.setText(HOME_JAVA + File.separator + "lib" + File.separator
				+ "ext");
			m_txtPathJreBin.setEnabled(true);
			m_txtPathJreLibExt.setEnabled(true);
			m_btnCopy.setEnabled(true);
		}
		// -----------------
	}

	/**
	 * Handles only COPY presses, since the icon buttons have their own listeners. It checks that
	 * neither path field is empty, then copies the selected platform's native libraries from a
	 * classpath folder under /LIB into the first field's folder, and RXTXcomm.jar into the second
	 * field's folder. The two destinations are handled independently, so a missing bin folder is
	 * reported but the jar copy is still tried. Each file counts as copied only if it exists on
	 * disk after the copy call.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnCopy) {
			// ------------------------------------
			// Pre-Process
			// ------------------------------------

			String sSource = null;
			String sDestination = null;

			// Reset before the checks so a failure from an earlier press does not carry over.
			isOK = true;

			// Clears red marks from a previous attempt before validating again.
			m_txtPathJreBin.setBackground(Color.WHITE);
			m_txtPathJreLibExt.setBackground(Color.WHITE);

			// An empty field stops the run with only a red background and no dialog. The return
			// skips the success message even though isOK is still true.
			if (m_txtPathJreBin.getText().equals("")) {
				m_txtPathJreBin.setBackground(Color.RED);
				return;
			}

			if (m_txtPathJreLibExt.getText().equals("")) {
				m_txtPathJreLibExt.setBackground(Color.RED);
				return;
			}

			// Linux i686 copies both the parallel and the serial .so files from
			// /LIB/32/Linux-i686.
			if (m_radLinux_i686.isSelected()) {
				sSource = "/LIB/32/Linux-i686";
				sDestination = m_txtPathJreBin.getText();
				// The destination folder must already exist; nothing here creates it.
				if (new File(sDestination).exists()) {
					// The resource path starts with a slash, so getResourceAsStream resolves it
					// from the classpath root rather than from this class's RXTX package.
					CL_File
						.copy(this.getClass().getResourceAsStream(sSource + "/librxtxParallel.so"),
							new File(sDestination + File.separator + "librxtxParallel.so"),
							m_this);
					// A file that already existed before the copy also passes this existence
					// check.
					if (!new File(sDestination + File.separator + "librxtxParallel.so")
						.exists()) {
						isOK = false;
					}
					CL_File.copy(this.getClass().getResourceAsStream(sSource + "/librxtxSerial.so"),
						new File(sDestination + File.separator + "librxtxSerial.so"), m_this);
					if (!new File(sDestination + File.separator + "librxtxSerial.so")
						.exists()) {
						isOK = false;
					}
				} else {
					// A missing bin folder marks the run as failed, turns that field red, and
					// reports the path in an error dialog that has no parent window.
					isOK = false;
					m_txtPathJreBin.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(null, CL_AWT
						.createLabel("ERROR IN PATH : " + sDestination + " !"),
						"FastSmser", JOptionPane.ERROR_MESSAGE);
				}

				// The jar goes to the second field whatever happened with the native libraries.
				sDestination = m_txtPathJreLibExt.getText();

				if (new File(sDestination).exists()) {
					CL_File.copy(this.getClass().getResourceAsStream(sSource + "/RXTXcomm.jar"),
						new File(sDestination + File.separator + "RXTXcomm.jar"), m_this);
					if (!new File(sDestination + File.separator + "RXTXcomm.jar").exists()) {
						isOK = false;
					}
				} else {
					isOK = false;
					m_txtPathJreLibExt.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(null, CL_AWT
						.createLabel("ERROR IN PATH : " + sDestination + " !"),
						"FastSmser", JOptionPane.ERROR_MESSAGE);
				}
			}
			// ------------------------------------

			if (m_radLinux_x86.isSelected()) {
				// The Linux x86 option copies only librxtxSerial.so, taken from the folder named
				// Linux-x86_64 under /LIB/32.
				sSource = "/LIB/32/Linux-x86_64";
				sDestination = m_txtPathJreBin.getText();
				if (new File(sDestination).exists()) {
					CL_File.copy(this.getClass().getResourceAsStream(sSource + "/librxtxSerial.so"),
						new File(sDestination + File.separator + "librxtxSerial.so"), m_this);
					if (!new File(sDestination + File.separator + "librxtxSerial.so").exists()) {
						isOK = false;
					}
				} else {
					isOK = false;
					m_txtPathJreBin.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(null, CL_AWT
						.createLabel("ERROR IN PATH : " + sDestination + " !"),
						"FastSmser", JOptionPane.ERROR_MESSAGE);
				}

				sDestination = m_txtPathJreLibExt.getText();

				if (new File(sDestination).exists()) {
					CL_File.copy(this.getClass().getResourceAsStream(sSource + "/RXTXcomm.jar"),
						new File(sDestination + File.separator + "RXTXcomm.jar"), m_this);
					if (!new File(sDestination + File.separator + "RXTXcomm.jar").exists()) {
						isOK = false;
					}
				} else {
					isOK = false;
					m_txtPathJreLibExt.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(null, CL_AWT
						.createLabel("ERROR IN PATH : " + sDestination + " !"),
						"FastSmser", JOptionPane.ERROR_MESSAGE);
				}
			}
			// ------------------------------------

			if (m_radMacintosh.isSelected()) {
				// Mac OS X uses a .jnilib native file, placed in the first field's folder like the
				// other platforms' libraries.
				sSource = "/LIB/32/MacOSX";
				sDestination = m_txtPathJreBin.getText();
				if (new File(sDestination).exists()) {
					CL_File.copy(this.getClass().getResourceAsStream(
						sSource + "/librxtxSerial.jnilib"),
						new File(sDestination + File.separator + "librxtxSerial.jnilib"),
						m_this);
					if (!new File(sDestination + File.separator + "librxtxSerial.jnilib")
						.exists()) {
						isOK = false;
					}
				} else {
					isOK = false;
					m_txtPathJreBin.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(null, CL_AWT
						.createLabel("ERROR IN PATH : " + sDestination + " !"),
						"FastSmser", JOptionPane.ERROR_MESSAGE);
				}

				sDestination = m_txtPathJreLibExt.getText();

				if (new File(sDestination).exists()) {
					CL_File.copy(this.getClass().getResourceAsStream(sSource + "/RXTXcomm.jar"),
						new File(sDestination + File.separator + "RXTXcomm.jar"), m_this);
					if (!new File(sDestination + File.separator + "RXTXcomm.jar").exists()) {
						isOK = false;
					}
				} else {
					isOK = false;
					m_txtPathJreLibExt.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(null, CL_AWT
						.createLabel("ERROR IN PATH : " + sDestination + " !"),
						"FastSmser", JOptionPane.ERROR_MESSAGE);
				}
			}
			// ------------------------------------

			if (m_radSolaris_SPARC32.isSelected()) {
				// Solaris SPARC32 copies only the serial .so file.
				sSource = "/LIB/32/Solaris-sparc32";
				sDestination = m_txtPathJreBin.getText();
				if (new File(sDestination).exists()) {
					CL_File.copy(this.getClass()
						.getResourceAsStream(sSource + "/librxtxSerial.so"),
						new File(sDestination + File.separator + "librxtxSerial.so"), m_this);
					if (!new File(sDestination + File.separator + "librxtxSerial.so")
						.exists()) {
						isOK = false;
					}
				} else {
					isOK = false;
					m_txtPathJreBin.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(null, CL_AWT
						.createLabel("ERROR IN PATH : " + sDestination + " !"),
						"FastSmser", JOptionPane.ERROR_MESSAGE);
				}

				sDestination = m_txtPathJreLibExt.getText();

				if (new File(sDestination).exists()) {
					CL_File.copy(this.getClass().getResourceAsStream(sSource + "/RXTXcomm.jar"),
						new File(sDestination + File.separator + "RXTXcomm.jar"), m_this);
					if (!new File(sDestination + File.separator + "RXTXcomm.jar").exists()) {
						isOK = false;
					}
				} else {
					isOK = false;
					m_txtPathJreLibExt.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(null, CL_AWT
						.createLabel("ERROR IN PATH : " + sDestination + " !"),
						"FastSmser", JOptionPane.ERROR_MESSAGE);
				}
			}
			// ------------------------------------

			if (m_radWindows_x86.isSelected()) {
				// Windows x86 copies the two .dll files, named without the lib prefix used on the
				// Unix-like platforms.
				sSource = "/LIB/32/Windows-x86";
				sDestination = m_txtPathJreBin.getText();
				if (new File(sDestination).exists()) {
					CL_File.copy(this.getClass()
						.getResourceAsStream(sSource + "/rxtxParallel.dll"),
						new File(sDestination + File.separator + "rxtxParallel.dll"), m_this);
					if (!new File(sDestination + File.separator + "rxtxParallel.dll")
						.exists()) {
						isOK = false;
					}
					CL_File.copy(this.getClass().getResourceAsStream(sSource + "/rxtxSerial.dll"),
						new File(sDestination + File.separator + "rxtxSerial.dll"), m_this);
					if (!new File(sDestination + File.separator + "rxtxSerial.dll").exists()) {
						isOK = false;
					}
				} else {
					isOK = false;
					m_txtPathJreBin.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(null, CL_AWT
						.createLabel("ERROR IN PATH : " + sDestination + " !"),
						"FastSmser", JOptionPane.ERROR_MESSAGE);
				}

				sDestination = m_txtPathJreLibExt.getText();

				if (new File(sDestination).exists()) {
					CL_File.copy(this.getClass().getResourceAsStream(sSource + "/RXTXcomm.jar"),
						new File(sDestination + File.separator + "RXTXcomm.jar"), m_this);
					if (!new File(sDestination + File.separator + "RXTXcomm.jar").exists()) {
						isOK = false;
					}
				} else {
					isOK = false;
					m_txtPathJreLibExt.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(null, CL_AWT
						.createLabel("ERROR IN PATH : " + sDestination + " !"),
						"FastSmser", JOptionPane.ERROR_MESSAGE);
				}
			}
			// ------------------------------------

			if (m_radLinux_ia64.isSelected()) {
				// Linux ia64 copies the serial library only, from the 64-bit resource tree under
				// /LIB/64.
				sSource = "/LIB/64/Linux-ia64";
				sDestination = m_txtPathJreBin.getText();
				if (new File(sDestination).exists()) {
					CL_File.copy(this.getClass().getResourceAsStream(sSource + "/librxtxSerial.so"),
						new File(sDestination + File.separator + "librxtxSerial.so"), m_this);
					if (!new File(sDestination + File.separator + "librxtxSerial.so").exists()) {
						isOK = false;
					}
				} else {
					isOK = false;
					m_txtPathJreBin.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(null, CL_AWT
						.createLabel("ERROR IN PATH : " + sDestination + " !"),
						"FastSmser", JOptionPane.ERROR_MESSAGE);
				}

				sDestination = m_txtPathJreLibExt.getText();

				if (new File(sDestination).exists()) {
					CL_File.copy(this.getClass().getResourceAsStream(sSource + "/RXTXcomm.jar"),
						new File(sDestination + File.separator + "RXTXcomm.jar"), m_this);
					if (!new File(sDestination + File.separator + "RXTXcomm.jar").exists()) {
						isOK = false;
					}
				} else {
					isOK = false;
					m_txtPathJreLibExt.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(null, CL_AWT
						.createLabel("ERROR IN PATH : " + sDestination + " !"),
						"FastSmser", JOptionPane.ERROR_MESSAGE);
				}
			}
			// ------------------------------------

			if (m_radLinux_x64.isSelected()) {
				// Linux x64 copies both .so files. Unlike the other branches, a serial library
				// missing after its copy also turns the bin field red.
				sSource = "/LIB/64/Linux-x86_64";
				sDestination = m_txtPathJreBin.getText();
				if (new File(sDestination).exists()) {
					CL_File
						.copy(this.getClass().getResourceAsStream(sSource + "/librxtxParallel.so"),
							new File(sDestination + File.separator + "librxtxParallel.so"),
							m_this);
					if (!new File(sDestination + File.separator + "librxtxParallel.so")
						.exists()) {
						isOK = false;
					}
					CL_File.copy(this.getClass().getResourceAsStream(sSource + "/librxtxSerial.so"),
						new File(sDestination + File.separator + "librxtxSerial.so"), m_this);
					if (!new File(sDestination + File.separator + "librxtxSerial.so")
						.exists()) {
						isOK = false;
						m_txtPathJreBin.setBackground(Color.RED);
					}
				} else {
					isOK = false;
					m_txtPathJreBin.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(null, CL_AWT
						.createLabel("ERROR IN PATH : " + sDestination + " !"),
						"FastSmser", JOptionPane.ERROR_MESSAGE);
				}

				sDestination = m_txtPathJreLibExt.getText();

				if (new File(sDestination).exists()) {
					CL_File.copy(this.getClass().getResourceAsStream(sSource + "/RXTXcomm.jar"),
						new File(sDestination + File.separator + "RXTXcomm.jar"), m_this);
					if (!new File(sDestination + File.separator + "RXTXcomm.jar").exists()) {
						isOK = false;
					}
				} else {
					isOK = false;
					m_txtPathJreLibExt.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(null, CL_AWT
						.createLabel("ERROR IN PATH : " + sDestination + " !"),
						"FastSmser", JOptionPane.ERROR_MESSAGE);
				}
			}
			// ------------------------------------

			if (m_radSolaris_SPARC64.isSelected()) {
				// Solaris SPARC64 copies both the parallel and the serial .so files.
				sSource = "/LIB/64/Solaris-sparc64";
				sDestination = m_txtPathJreBin.getText();
				if (new File(sDestination).exists()) {
					CL_File
						.copy(this.getClass().getResourceAsStream(sSource + "/librxtxParallel.so"),
							new File(sDestination + File.separator + "librxtxParallel.so"),
							m_this);
					if (!new File(sDestination + File.separator + "librxtxParallel.so")
						.exists()) {
						isOK = false;
					}
					CL_File.copy(this.getClass().getResourceAsStream(sSource + "/librxtxSerial.so"),
						new File(sDestination + File.separator + "librxtxSerial.so"), m_this);
					if (!new File(sDestination + File.separator + "librxtxSerial.so")
						.exists()) {
						isOK = false;
					}
				} else {
					isOK = false;
					m_txtPathJreBin.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(null, CL_AWT
						.createLabel("ERROR IN PATH : " + sDestination + " !"),
						"FastSmser", JOptionPane.ERROR_MESSAGE);
				}

				sDestination = m_txtPathJreLibExt.getText();

				if (new File(sDestination).exists()) {
					CL_File.copy(this.getClass().getResourceAsStream(sSource + "/RXTXcomm.jar"),
						new File(sDestination + File.separator + "RXTXcomm.jar"), m_this);
					if (!new File(sDestination + File.separator + "RXTXcomm.jar").exists()) {
						isOK = false;
					}
				} else {
					isOK = false;
					m_txtPathJreLibExt.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(null, CL_AWT
						.createLabel("ERROR IN PATH : " + sDestination + " !"),
						"FastSmser", JOptionPane.ERROR_MESSAGE);
				}
			}
			// ------------------------------------

			if (m_radWindows_ia64.isSelected()) {
				// Windows ia64 copies both .dll files from /LIB/64/Windows-ia64.
				sSource = "/LIB/64/Windows-ia64";
				sDestination = m_txtPathJreBin.getText();
				if (new File(sDestination).exists()) {
					CL_File.copy(this.getClass()
						.getResourceAsStream(sSource + "/rxtxParallel.dll"),
						new File(sDestination + File.separator + "rxtxParallel.dll"), m_this);
					if (!new File(sDestination + File.separator + "rxtxParallel.dll")
						.exists()) {
						isOK = false;
					}
					CL_File.copy(this.getClass().getResourceAsStream(sSource + "/rxtxSerial.dll"),
						new File(sDestination + File.separator + "rxtxSerial.dll"), m_this);
					if (!new File(sDestination + File.separator + "rxtxSerial.dll").exists()) {
						isOK = false;
					}
				} else {
					isOK = false;
					m_txtPathJreBin.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(null, CL_AWT
						.createLabel("ERROR IN PATH : " + sDestination + " !"),
						"FastSmser", JOptionPane.ERROR_MESSAGE);
				}

				sDestination = m_txtPathJreLibExt.getText();

				if (new File(sDestination).exists()) {
					CL_File.copy(this.getClass().getResourceAsStream(sSource + "/RXTXcomm.jar"),
						new File(sDestination + File.separator + "RXTXcomm.jar"), m_this);
					if (!new File(sDestination + File.separator + "RXTXcomm.jar").exists()) {
						isOK = false;
					}
				} else {
					isOK = false;
					m_txtPathJreLibExt.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(null, CL_AWT
						.createLabel("ERROR IN PATH : " + sDestination + " !"),
						"FastSmser", JOptionPane.ERROR_MESSAGE);
				}
			}
			// ------------------------------------

			if (m_radWindows_x64.isSelected()) {
				// Windows x64 copies the same two .dll files from the x64 folder.
				sSource = "/LIB/64/Windows-x64";
				sDestination = m_txtPathJreBin.getText();
				if (new File(sDestination).exists()) {
					CL_File.copy(this.getClass()
						.getResourceAsStream(sSource + "/rxtxParallel.dll"),
						new File(sDestination + File.separator + "rxtxParallel.dll"), m_this);
					if (!new File(sDestination + File.separator + "rxtxParallel.dll")
						.exists()) {
						isOK = false;
					}
					CL_File.copy(this.getClass().getResourceAsStream(sSource + "/rxtxSerial.dll"),
						new File(sDestination + File.separator + "rxtxSerial.dll"), m_this);
					if (!new File(sDestination + File.separator + "rxtxSerial.dll").exists()) {
						isOK = false;
					}
				} else {
					isOK = false;
					m_txtPathJreBin.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(null, CL_AWT
						.createLabel("ERROR IN PATH : " + sDestination + " !"),
						"FastSmser", JOptionPane.ERROR_MESSAGE);
				}

				sDestination = m_txtPathJreLibExt.getText();

				if (new File(sDestination).exists()) {
					CL_File.copy(this.getClass().getResourceAsStream(sSource + "/RXTXcomm.jar"),
						new File(sDestination + File.separator + "RXTXcomm.jar"), m_this);
					if (!new File(sDestination + File.separator + "RXTXcomm.jar").exists()) {
						isOK = false;
					}
				} else {
					isOK = false;
					m_txtPathJreLibExt.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(null, CL_AWT
						.createLabel("ERROR IN PATH : " + sDestination + " !"),
						"FastSmser", JOptionPane.ERROR_MESSAGE);
				}

			}
			// Reached after the platform branches. Only when no step cleared isOK does the success
			// message appear; otherwise the dialog stays open with any red fields for another try.
			if (isOK) {
				CL_OptionPane.showMessageDialog(null, CL_AWT
					.createLabel("FILES COPIED WITH SUCCESS !"), "FastSmser",
					JOptionPane.INFORMATION_MESSAGE);
				// Ends the whole JVM with status 0 right after the success message, not just this
				// dialog.
				System.exit(0);
			}
		}
	}

}
