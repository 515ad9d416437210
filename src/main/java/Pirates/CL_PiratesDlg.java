/*
 * A fixed-size dialog centred on screen, showing a bold translated headline above an image and a
 * read-only, line-wrapped text area. Both texts are fetched by translation ID for the current
 * application language. Closing through the window frame does nothing, so the dialog stays open
 * until code hides or disposes it.
 */
package Pirates;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * <code>CL_PiratesDlg</code> Information.
 * 
 */
public class CL_PiratesDlg extends JDialog implements CL_Constants {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructeur.
	 */

	public CL_PiratesDlg() {

		super();

		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle("xxx PIRATE xxx");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		// The window's close button is ignored. Only a programmatic call can dismiss this dialog.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		
		JPanel pnl = new JPanel();
		pnl.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.ipadx = 3;
		c.ipady = 3;
		// Row 0 holds the headline. Row 1 holds the image in column 0 and the text in column 1.
		c.gridx = 0;
		c.gridy = 0;
		pnl.add(CL_AWT.createLabelB24( CL_Translations.translateByID(189, CL_Application.m_sLang) ),c);
		
		c.gridx = 0;
		c.gridy = 1;
		JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/pirate.gif")));
		// The size is fixed at 130x130, whatever the image's own dimensions.
		lblImg.setPreferredSize(new Dimension(130, 130));
		pnl.add(lblImg,c);
		
		c.gridx = 1;
		c.gridy = 1;
		JTextArea taa = new JTextArea(CL_Translations.translateByID(190, CL_Application.m_sLang));
		// Arabic text is laid out right to left. Other languages keep the default orientation.
		if(CL_Application.m_sLang.equals("ARA")) {
			taa.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		taa.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		taa.setEditable(false);
		// Wrapping keeps long text inside the 500-pixel scroll pane without horizontal scrolling.
		taa.setLineWrap(true);
		JScrollPane scroll = new JScrollPane(taa);
		scroll.setPreferredSize(new Dimension(500, 100));
		pnl.add(scroll,c);
		
		getContentPane().add(pnl);
		
		pack();
		setResizable(false);
 		// With a null argument the dialog is centred on the screen.
 		setLocationRelativeTo(null);
	}
}
