/*
 * Shows the startup licence window that gates CL_Application.initializeApplication. start uses the
 * registry state to choose one path: launch directly when the stored user keys verify, show the
 * window with the trial days on the demo button, or open vendor web pages and a notice first for a
 * blocked install. The demo button continues while trial days remain. The save button checks the
 * typed pair through CL_Licence.controlLicence, registers it through CL_IP and checks the returned
 * counts against the licence limit, and only then stores the keys and starts the application.
 */
package Licence;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_AWT;
import Util.CL_OptionPane;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

// The Class CL_LicenceDialog
public class CL_LicenceDialog extends JDialog implements ActionListener, CL_Constants  {
  //--------------------------------------------------------------------------
	private static final long serialVersionUID = 8774626589910221950L;
	/**
	 * The buttons and text fields are created in the constructor and compared by identity in
	 * actionPerformed to find the event source.
	 */
	private JButton m_btnDemo = null;
  private JButton m_btnSave = null;
  private JTextField m_TxtUser = null;
  private JTextField m_TxtCode = null;
  private CL_Application m_theApp = null;
  /**
   * Self reference passed to CL_Licence.controlLicence so that it can hide this dialog before its
   * blocking path.
   */
  private CL_LicenceDialog m_licenceDlg = null;
  //--------------------------------------------------------------------------
	public CL_LicenceDialog(CL_Application _theApp) {
  	super();
		// default font
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle(CL_Translations.titleByID(25, CL_Application.m_sLang));
	  setIconImage(Toolkit.getDefaultToolkit().getImage("Images/splashimage.gif"));
	  // Writes the first-use day, year and trial limit if they are absent, so the verifyKEYS calls
	  // below and in start count from the first launch.
	  CL_Registry.insertKEYS();
  	m_theApp = _theApp;
  	m_licenceDlg = this;
  	// the center pane
  	final JPanel licencePane = new JPanel();
  	// Two rows, each a label beside a text field: the user field first, then the code field.
  	licencePane.setLayout(new GridLayout(2,2,3,3));
  	licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByID(26, CL_Application.m_sLang)));
  	licencePane.add(m_TxtUser = CL_AWT.createTextField300L());
  	licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByID(27, CL_Application.m_sLang)));
  	licencePane.add(m_TxtCode = CL_AWT.createTextField300L());
  	getContentPane().add(licencePane, BorderLayout.CENTER);
  	// the south panel
  	final JPanel pnlS = new JPanel();
  	// The demo caption begins with the trial days left from CL_Registry.verifyKEYS, for example 12
  	// when the first launch was 18 days earlier in the same year.
  	pnlS.add(m_btnDemo = CL_AWT.createButton200(this, CL_Registry.verifyKEYS() + " " + CL_Translations.translateByID(29, CL_Application.m_sLang)));
  	pnlS.add(m_btnSave = CL_AWT.createButton200(this, CL_Translations.translateByID(58, CL_Application.m_sLang)));
  	getContentPane().add(pnlS, BorderLayout.SOUTH);
  	addWindowListener(new WindowHandler());
  	pack();
    setResizable(false);
    setLocationRelativeTo(null);
    // The window is built hidden; start decides whether it is shown.
    setVisible(false); 
  }
  //--------------------------------------------------------------------------
  // pour la fenetre de dialogue
  class WindowHandler extends WindowAdapter {
    //--------------------------------------------------------------------------
    public void windowClosing(WindowEvent _e) {
    	// Closing the licence window ends the whole process instead of continuing without a
    	// licence.
    	System.exit(0);
    }
  }
  //--------------------------------------------------------------------------
  public void start() {
	  // The pirate flag takes priority over stored user keys and the trial.
	  if(!CL_Registry.isPirate()) {
	  	// Valid stored user keys skip the dialog entirely.
	  	if(CL_RegistryUser.verifyKEYS()) {
	  		m_theApp.initializeApplication();
	  	} else {
	  	  // Each verifyKEYS call may write the block marker. The pages open only when the days
	  	  // left are 0, 10, 20 or 30, and a blocked trial returns 0, so they open then too.
	  	  if((CL_Registry.verifyKEYS() >= 0) && (CL_Registry.verifyKEYS() < 31)) {
	  			if( CL_Registry.verifyKEYS() % 10 == 0) {
				  	if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
		          try {
		              Desktop.getDesktop().browse(new java.net.URI("https://www.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));
			          	  // Pauses one second between page openings so the browser receives them
			          	  // one after another.
			          	  try { Thread.sleep(1000); } catch(Exception _e) {}
		              Desktop.getDesktop().browse(new java.net.URI("https://www.vendor.example/shareware-windows-macintosh-linux-solaris-fastsmser/fastsmser.aspx?LANGUAGE=" + CL_Application.m_sLang));
			          	  try { Thread.sleep(1000); } catch(Exception _e) {}
		              Desktop.getDesktop().browse(new java.net.URI("https://www.vendor.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang));
			          	  try { Thread.sleep(1000); } catch(Exception _e) {}
		              Desktop.getDesktop().browse(new java.net.URI("https://e-commerce-support.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));
			          	  try { Thread.sleep(1000); } catch(Exception _e) {}
		              // IO and URI errors are swallowed, so a failing browse call skips only the
		              // remaining pages.
		              Desktop.getDesktop().browse(new java.net.URI("https://redirections.vendor.example/redirections.aspx?SOFTWARE=FS&LANGUAGE=" + CL_Application.m_sLang));
		          } catch (java.io.IOException _e) {
		          } catch (java.net.URISyntaxException _e) {
		    		}
		        }
	  			}
	  		}
	  		// In every non-pirate case without valid keys the window is shown, even after the
	  		// trial has run out; the demo button then handles the expiry.
	  		this.setVisible(true);
	  	}
	  } else {
    	// Blocked path: opens the same pages with no day check, then shows a notice before the
    	// licence window, so a valid code can still clear the flag.
    	if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
        try {
            Desktop.getDesktop().browse(new java.net.URI("https://www.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));
          	try { Thread.sleep(1000); } catch(Exception _e) {}
            Desktop.getDesktop().browse(new java.net.URI("https://www.vendor.example/shareware-windows-macintosh-linux-solaris-fastsmser/fastsmser.aspx?LANGUAGE=" + CL_Application.m_sLang));
          	try { Thread.sleep(1000); } catch(Exception _e) {}
            Desktop.getDesktop().browse(new java.net.URI("https://www.vendor.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang));
          	try { Thread.sleep(1000); } catch(Exception _e) {}
            Desktop.getDesktop().browse(new java.net.URI("https://e-commerce-support.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));
          	try { Thread.sleep(1000); } catch(Exception _e) {}
          	Desktop.getDesktop().browse(new java.net.URI("https://redirections.vendor.example/redirections.aspx?SOFTWARE=FS&LANGUAGE=" + CL_Application.m_sLang));
        } catch (java.io.IOException _e) {
        } catch (java.net.URISyntaxException _e) {
  		}
      }
	    CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(187, CL_Application.m_sLang)),"FastSmser", CL_OptionPane.INFORMATION_MESSAGE);
	 		this.setVisible(true);
	  }
	}
	//--------------------------------------------------------------------------
	@Override
	public void actionPerformed(ActionEvent _e) {
		if (_e.getSource() == m_btnDemo) {
			// initLimit rewrites the limit only when decrypting the stored value gives a #ERR
			// result, so an existing limit is kept.
			CL_Registry.initLimit(100);
			this.setVisible(false);
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(193, CL_Application.m_sLang) + " (" + CL_Registry.getLimit() + ")"),"FastSmser", CL_OptionPane.INFORMATION_MESSAGE);
	 		// if the trial period has expired
			if(CL_Registry.verifyKEYS() <= 0) {
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(156, CL_Application.m_sLang)),"FastSmser", CL_OptionPane.INFORMATION_MESSAGE);
				System.exit(0);
        return;
			}
			m_theApp.initializeApplication();
		} else if (_e.getSource() == m_btnSave) {
			// Trims both fields in place so the check and the stored keys use the same text; an
			// empty field leaves the dialog open with no message.
			m_TxtUser.setText(m_TxtUser.getText().trim());
			m_TxtCode.setText(m_TxtCode.getText().trim());
			if(m_TxtUser.getText().equals("")) return;
			if(m_TxtCode.getText().equals("")) return;
			// A false result leads to the error message at the end; for a matching code without an
			// accepted prefix, controlLicence ends the process itself and does not return.
			if(CL_Licence.controlLicence(m_licenceDlg, m_TxtUser.getText(), m_TxtCode.getText())) {
				// CL_IP.install registers the pair, and getCount and getMax then report its
				// counters. The values 999999 and 9999 each show a message and end the process.
				CL_IP.install(m_TxtUser.getText(), m_TxtCode.getText());
				if( CL_IP.getCount() == 999999 ) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(188, CL_Application.m_sLang) + " [https://activ.vendor.example/]"),"FastSmser", CL_OptionPane.INFORMATION_MESSAGE);
					System.exit(0);
				}
				if( CL_IP.getCount() == 9999 ) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(200, CL_Application.m_sLang)),"FastSmser",CL_OptionPane.ERROR_MESSAGE);
					System.exit(0);
				}
				// Characters 2 and 3 of the user string choose the branch: SI or EN checks the
				// count against getMax, and any other pair reads the limit from the user string
				// itself.
				if(m_TxtUser.getText().substring(2,4).equals("SI") ||
					m_TxtUser.getText().substring(2,4).equals("EN")) {
					if(CL_IP.getMax() == 9999) {
						CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID(200, CL_Application.m_sLang)),"FastSmser", CL_OptionPane.ERROR_MESSAGE);
						System.exit(0);
					}
					// if ip counter > entry in license then exit
					if( CL_IP.getCount() > CL_IP.getMax() ) {
						CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID(196, CL_Application.m_sLang) + " [" + CL_IP.getCount() + " > " + CL_IP.getMax() + "]"),"FastSmser",CL_OptionPane.ERROR_MESSAGE);
						System.exit(0);
					} else {
						// The user keys are stored and the pirate flag cleared only after every
						// limit check passes; later, start finds these keys valid and skips the
						// dialog.
						CL_RegistryUser.insertKEYS(m_TxtUser.getText(), m_TxtCode.getText());
						CL_Registry.unblockPirate();
						CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID(179, CL_Application.m_sLang)),"FastSmser", CL_OptionPane.INFORMATION_MESSAGE);
						CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID(199, CL_Application.m_sLang) + " " + CL_IP.getCount() + "/" + CL_IP.getMax()),"FastSmser", CL_OptionPane.INFORMATION_MESSAGE);
						this.setVisible(false);
						m_theApp.initializeApplication();
					}
				} else { // licence
					// The limit is the number between index 2 and the first dash. For a user
					// string beginning "FS5-" the limit is 5, so a count from 1 to 5 is accepted,
					// while 0 or 6 shows an error and exits.
					if( CL_IP.getCount() > 0 && CL_IP.getCount() <= Integer.parseInt(m_TxtUser.getText().substring(2, m_TxtUser.getText().indexOf("-")))) {
						CL_RegistryUser.insertKEYS(m_TxtUser.getText(), m_TxtCode.getText());
						CL_Registry.unblockPirate();
						CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID(179, CL_Application.m_sLang)),"FastSmser", CL_OptionPane.INFORMATION_MESSAGE);
						// Shows the remaining allowance, the limit minus the current count; a
						// limit of 5 and a count of 2 show 3.
						CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID(195, CL_Application.m_sLang) + " " + (Integer.parseInt(m_TxtUser.getText().substring(2, m_TxtUser.getText().indexOf("-"))) -  CL_IP.getCount())),"FastSmser", CL_OptionPane.INFORMATION_MESSAGE);
						CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID(197, CL_Application.m_sLang)),"FastSmser", CL_OptionPane.INFORMATION_MESSAGE);
						this.setVisible(false);
						m_theApp.initializeApplication();
					} else {
						CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID(196, CL_Application.m_sLang)),"FastSmser", CL_OptionPane.ERROR_MESSAGE);
						System.exit(0);
					}
				}
			} else {
				// A wrong code only shows a message and leaves the dialog open for another try.
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(180, CL_Application.m_sLang)),"FastSmser", CL_OptionPane.INFORMATION_MESSAGE);
			}
		}
	}
	//--------------------------------------------------------------------------
}
//--------------------------------------------------------------------------
