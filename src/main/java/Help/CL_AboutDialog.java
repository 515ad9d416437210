/*
 * Modal dialog that shows the version, the registered user, a translated text, two links, Java
 * details, the working directory and an uninstall button. The constructor lays everything out in
 * one column of a GridBagLayout, stepping gridy from 0 to 12 on a shared constraints object.
 * initialize fills in the user label and enables uninstall, so it belongs before each showing. The
 * uninstall action rereads the registry, checks the licence, calls CL_IP.uninstall and ends the
 * process on every path.
 */
package Help;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;

import Licence.CL_Licence;
import Licence.CL_RegistryUser;

import Util.CL_AWT;
import Util.CL_LinkLabel;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A propos
 * 
 * Permet d'obtenir des informations générales sur la version du logiciel utilisée
 */
public class CL_AboutDialog extends JDialog implements ActionListener, CL_Constants {

	private static final long serialVersionUID = -7821497888177722419L;
	
	private JLabel m_lblUser = null;
	private JButton m_btnUninstall = null;
	private JButton m_btnClose = null;
	
	public CL_AboutDialog(CL_Controller _controller) {
		super();
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle(CL_Translations.titleByID(22,CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "images/fastsmser_ico.gif"));
		// Because the dialog is modal, setVisible(true) blocks the caller until the close button
		// hides it.
		setModal(true);

	    JPanel pnl = new JPanel();
	    pnl.setLayout(new GridBagLayout());
	    GridBagConstraints c = new GridBagConstraints();
	    // One constraints object serves every row; GridBagLayout copies it on add, so later
	    // changes don't move placed components. Values set once, such as ipady 10 from row 3 on,
	    // carry over to later rows unless reassigned.
	    c.fill = GridBagConstraints.HORIZONTAL;
	    
		c.ipadx = 10;
		c.ipady = 3;
		c.gridx = 0;
		c.gridy = 0;
		pnl.add(CL_AWT.createLabelB(CL_Translations.translateByID(181,CL_Application.m_sLang)+" "+VERSION), c);
		
		c.ipadx = 10;
		c.ipady = 3;
		c.gridx = 0;
		c.gridy = 1;
		// Holds only the translated prefix until initialize appends the masked user name.
		pnl.add(m_lblUser = CL_AWT.createLabelB(CL_Translations.translateByID(183,CL_Application.m_sLang)+" "), c);
		
		c.ipadx = 10;
		c.ipady = 3;
		c.gridx = 0;
		c.gridy = 2;
		JTextArea txtArea = new JTextArea(
				CL_Translations.translateByID(182,CL_Application.m_sLang)
		);      
		JScrollPane scroll= new JScrollPane(txtArea);
		// The fixed preferred size keeps the text in a 400 by 100 scroll region; line wrap keeps
		// long translations within that width.
		scroll.setPreferredSize(new Dimension(400,100));
		txtArea.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		txtArea.setLineWrap(true);
		txtArea.setEditable(false);
		pnl.add(scroll, c);
		
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 3;
		pnl.add(new  JLabel(" "), c);
		
	    c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 4;
		// The target address ends with the current language code, so the page opens in the
		// interface language.
		pnl.add(new CL_LinkLabel("https://www.softvendor.example/","https://www.softvendor.example/default.aspx?LANGUAGE="+CL_Application.m_sLang), c);
		
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 5;
		pnl.add(new CL_LinkLabel("e-Commerce / e-support","https://e-commerce-support.softvendor.example/default.aspx?LANGUAGE="+CL_Application.m_sLang), c);
		
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 6;
		pnl.add(new  JLabel(" "), c);
		
		//=====================================
		// PANEL INTERNE JAVA
		//=====================================
		JPanel pnlJava = new JPanel();
		// The matte widths are top, left, bottom, right, which gives a 5-pixel bar on the left and
		// 1-pixel lines on the other sides.
		pnlJava.setBorder(BorderFactory.createMatteBorder(1,5,1,1,Color.RED)); // Left
		pnlJava.setLayout(new GridBagLayout());
	    GridBagConstraints j = new GridBagConstraints();
   
	    // NONE keeps each label at its natural width in the inner grid, which has captions at
	    // gridx 0 and values at gridx 1.
	    j.fill = GridBagConstraints.NONE;
		j.ipadx = 10;
		j.ipady = 10;
		j.gridx = 0;
		j.gridy = 0;
		pnlJava.add(CL_AWT.createLabelB("JAVA HOME : "), j);
		
		j.gridx = 1;
		j.gridy = 0;
		pnlJava.add(CL_AWT.createLabel(System.getProperty("java.home")), j);
		
		j.gridx = 0;
		j.gridy = 1;
		pnlJava.add(CL_AWT.createLabelB("JAVA VERSION : "), j);
	
		j.gridx = 1;
		j.gridy = 1;
		// sun.arch.data.model is vendor-specific; where a JVM does not define it, the
		// concatenation shows null before Bits.
		pnlJava.add(CL_AWT.createLabel(System.getProperty("java.version")+" - "+System.getProperty("sun.arch.data.model")+" Bits"), j);
		
	    c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 7;
		pnl.add(pnlJava, c);
		
		c.gridx = 0;
		c.gridy = 8;
		pnl.add(new  JLabel(" "), c);
		
		//=====================================
		// PANEL INTERNE : CHEMIN UTILISATEUR
		//=====================================
		JPanel pnlPath = new JPanel();
		pnlPath.setBorder(BorderFactory.createMatteBorder(1,5,1,1,Color.BLUE)); // Left
		pnlPath.setLayout(new GridBagLayout());
	    GridBagConstraints p = new GridBagConstraints();
	    
	    p.fill = GridBagConstraints.NONE;
		p.ipadx = 10;
		p.ipady = 10;
		p.gridx = 0;
		p.gridy = 0;
		// user.dir is the directory the JVM was started from.
		pnlPath.add(CL_AWT.createLabel(System.getProperty("user.dir")), p);
		
	    c.gridx = 0;
		c.gridy = 9;
		pnl.add(pnlPath, c);
		
		c.gridx = 0;
		c.gridy = 10;
		pnl.add(new  JLabel(" "), c);
		
		c.gridx = 0;
		c.gridy = 11;
		pnl.add(m_btnUninstall = CL_AWT.createButton300(this,CL_Translations.translateByID(194,CL_Application.m_sLang)), c);
		
		c.gridx = 0;
		c.gridy = 12;
		pnl.add(new  JLabel(" "), c);
		
	    getContentPane().add(pnl, BorderLayout.CENTER);		

	    JPanel buttonPane = new JPanel();
	    buttonPane.add(m_btnClose = CL_AWT.createButton120(this,CL_Translations.translateByID(83,CL_Application.m_sLang)));
	    getContentPane().add(buttonPane, BorderLayout.SOUTH);

	    pack();
		setResizable(false);
		setLocationRelativeTo(null);
	}
	
	/**
	 * An empty name disables uninstall and leaves the label as the bare prefix. Otherwise the name
	 * is masked by keeping the text before the first dash and the text after the last dash:
	 * AB-12-CD becomes AB*CD.
	 */
	public void initialize() {
		String sUser = CL_RegistryUser.getName();
		m_btnUninstall.setEnabled(!(sUser.equals("")));
		if (!sUser.equals("")) m_lblUser.setText(CL_Translations.translateByID(183,CL_Application.m_sLang)+" "+sUser.substring(0,sUser.indexOf("-"))+"*"+sUser.substring(sUser.lastIndexOf("-")+1,sUser.length()));
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnClose) {
			setVisible(false);
		}else if (e.getSource() == m_btnUninstall) {
			// Name and licence are read again from the registry at click time, not taken from what
			// initialize displayed.
			String sName = CL_RegistryUser.getName();
			String sLicence = CL_RegistryUser.getLicence();
			if (sName.equals("")) {
				System.exit(0);
			}else { 
				// A failed licence check exits without attempting the uninstall.
				if(CL_Licence.controlLicence(null, sName, sLicence)){
					int iResult = CL_IP.uninstall(sName, sLicence);
					// Results 999999 and 9999 each show their own message and exit before
					// resetKEYS, so the stored keys are kept in both cases.
					if (iResult==999999) {
						CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(188, CL_Application.m_sLang)+" [https://activ.softvendor.example/]"), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
						System.exit(0);
					}
					if (iResult==9999) {
						CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(200, CL_Application.m_sLang)), "FastSmser", JOptionPane.ERROR_MESSAGE);
						System.exit(0);
					}
					// Any other result clears the stored keys and shows two messages, the second
					// including the numeric result, before exiting.
					CL_RegistryUser.resetKEYS();
					CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByID(198,CL_Application.m_sLang)),"FastSmser",JOptionPane.INFORMATION_MESSAGE);
					CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByID(199,CL_Application.m_sLang)+" "+iResult),"FastSmser",JOptionPane.INFORMATION_MESSAGE);
					System.exit(0);
				}else {
					System.exit(0);
				}
			}
		}
	}
}
