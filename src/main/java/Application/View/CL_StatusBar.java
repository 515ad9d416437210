package Application.View;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Util.CL_AWT;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * <b>CL_StatusBar est la classe représentant la barre de statut</b>
 * <U>ce JPanel contient :</U>
 * <UL>
 * <LI>Une information </LI>
 * <LI>Une barre de progression</LI>
 * </UL>
 */
public class CL_StatusBar extends JPanel
{
	private static final long  serialVersionUID = -855652165993472150L;
	/** Barre de progression sert à afficher une progression */
	private static JProgressBar m_pb = null;
	/** Valeur courante de la barre de progression */
	public static int m_iCurrent = 0;
	/** Maximum de la barre de progression */
	public static int m_iMax = 1;
	/** Multiplicateur appliqué au maximum */
	public static int m_iTimes = 1;
	
	
	/**
	 * *****************************************************************************************
	 * FUNCTION	: Initalise l'apparence de la barre d'état
	 * TYPE		: PUBLIC
	 * INPUT	: _controller cible du controleur
	 * OUTPUT	: -
	 * *****************************************************************************************
	 */
	public CL_StatusBar(CL_Controller _controller)
	{
		add(CL_AWT.createLabel700C(CL_Translations.translateByID(46, CL_Application.m_sLang)), BorderLayout.CENTER);
		// The bar is static, so updateProgress drives the bar of the last status bar built;
		// calling it before any is built throws a NullPointerException. The range starts at 0 to
		// 100.
		m_pb = new JProgressBar(0, 100);		
		m_pb.setPreferredSize(new Dimension(200, 15));
		add(m_pb, BorderLayout.EAST);		
	} 

	/**
	 * *****************************************************************************************
	 * FUNCTION	: Met a jour la barre de progression à l'aide des données de progression
	 * TYPE		: PUBLIC
	 * INPUT	: -
	 * OUTPUT	: -
	 * *****************************************************************************************
	 */	
	public static void updateProgress()
	{
		// The maximum shown is the product, e.g. m_iMax 40 and m_iTimes 3 give 120; it is set before the
		// value, so that the bar does not clamp the value to the old range.
		m_pb.setMaximum(m_iMax * m_iTimes);
		m_pb.setValue(m_iCurrent);
	}
}
