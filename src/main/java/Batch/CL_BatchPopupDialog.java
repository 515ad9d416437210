/*
 * Shows a progress text and a stop button while a batch send runs. The label starts as "0/0 -
 * 0/0", and callers replace its whole text through setText. Pressing stop asks the controller's
 * batch dialog to stop the batch, then hides this one. setModal is not called, so the dialog is
 * modeless and other windows stay usable while it is shown.
 */
package Batch;

import Application.Controller.CL_Controller;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <b>Arrête l'envoi en cours de message batch</b>
 * 
 */
public class CL_BatchPopupDialog extends JDialog implements CL_Constants, ActionListener, Serializable
{
	private static final long serialVersionUID = 4790804931016682934L;

	private CL_Controller m_controller 	= null;
	private JButton m_btnStop 			= null;
	private JLabel m_lbl 				= null;
	
	/**
	 * *****************************************************************************************
	 * FUNCTION	: Constructeur 
	 * TYPE		: PUBLIC
	 * INPUT	: _controller cible du controleur
	 * OUTPUT	: -
	 * *****************************************************************************************
	 */
	public CL_BatchPopupDialog(CL_Controller _controller)
	{
		setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
		setTitle("FastSmser");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		m_controller = _controller;

		JPanel pnlCenter = new JPanel();
		pnlCenter.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 3;
		c.ipady = 3;
		

		c.gridx = 0;
		c.gridy = 0;
		pnlCenter.add(m_lbl = CL_AWT.createLabel200B24("0/0 - 0/0"), c);
		
		c.gridx = 1;
		c.gridy = 0;
		pnlCenter.add(m_btnStop = CL_AWT.createButton(this, new ImageIcon(CL_Path.getDefault() + "images/stop.png")), c);

		getContentPane().add(pnlCenter, BorderLayout.CENTER);
		
		pack();
		setResizable(false);
		setLocationRelativeTo(_controller);
		// Built hidden; its caller must make it visible when a batch starts.
		setVisible(false);
	}

	/**
	 * *****************************************************************************************
	 * FUNCTION	: Manage the Action evennement
	 * TYPE		: PUBLIC
	 * INPUT	: e actionEvent
	 * OUTPUT	: -
	 * *****************************************************************************************
	 */
	public void actionPerformed(ActionEvent e) 
	{
		if( e.getSource() == m_btnStop ) 
		{
			// The stop request goes to the batch dialog first; this popup is only hidden, not
			// disposed, so it can be shown again.
			m_controller.getBatchObranixDlg().stopBatch();
			setVisible(false);
		}
	}
	
	/**
	 * The whole label text is replaced; the format of the value is up to the caller.
	 */
	public void setText(String _sValue)
	{
		m_lbl.setText(_sValue);
	}
}
