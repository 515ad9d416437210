package Graphics;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanData;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Filter;
import Util.CL_OptionPane;
import Util.CL_OptionSavePane;
import Util.CL_Path;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputAdapter;

/**
 * <h3>Module: Graphics</h3>
 * <h3>Class: CL_CanvasCircle3</h3>
 * <h4>Description: canvas rysowania grafu</h4>
 */
public class CL_CanvasCircle3 extends JPanel implements ActionListener, ItemListener, CL_Constants, Pageable, Printable {

	//----------const------------
	private static final long serialVersionUID = 3307290273117723833L;

	//----------variables--------
	/**
	 * kontroler aplikacji
	 */
	private CL_Controller m_controller = null;
	
	/**
	 * odwo³anie do obiektu
	 */
	private CL_CanvasCircle3 m_this = null;
	
	/**
	 * menu - g³owne
	 */
	private JPopupMenu m_GraphicMenu = null;

	/**
	 * mnu - odœwie¿ obraz
	 */
	private JMenuItem m_mnuRefresh = null;

	/**
	 * mnu - eksport do pliku .gif
	 */
	private JMenuItem m_mnuExport = null;

	/**
	 * mnu - drukowanie
	 */
	private JMenuItem m_mnuPrint = null;

	/**
	 * mnu - zamknij
	 */
	private JMenuItem m_mnuClose = null;
	
	/**
	 * tab kolorów - czerwony
	 */
	private int [] red = new int[16];

	/**
	 * tab kolorów - zielony
	 */
	private int [] green = new int[16];

	/**
	 * tab kolorów - niebieski
	 */
	private int [] blue = new int[16];
	
/**
 * konstruktor domyślny
 * @param _controller - kontroler aplikacji 
 */
public CL_CanvasCircle3(CL_Controller _controller) {

	/** kontroler aplikacji */
	m_controller = _controller;

	/** odwo³anie do obiektu */
	m_this = this;
	
    /** listener myszy */
    MouseHandler handler = new MouseHandler();
    // One handler serves as both mouse listener and motion listener. Only mouseReleased does
    // anything.
    this.addMouseListener(handler);
    this.addMouseMotionListener(handler);
    
	/** menu graficzne */
	m_GraphicMenu = new JPopupMenu();
	m_mnuRefresh = m_GraphicMenu.add(CL_AWT.createMenuItem(this, CL_Translations.translateByID(165, CL_Application.m_sLang)));
	m_GraphicMenu.addSeparator();	
	m_mnuExport = m_GraphicMenu.add(CL_AWT.createMenuItem(this, CL_Translations.translateByID(139, CL_Application.m_sLang)));
	m_mnuPrint = m_GraphicMenu.add(CL_AWT.createMenuItem(this, CL_Translations.translateByID(166, CL_Application.m_sLang)));
	m_GraphicMenu.addSeparator();	
	m_mnuClose = m_GraphicMenu.add(CL_AWT.createMenuItem(this, CL_Translations.translateByID(83, CL_Application.m_sLang)));

	m_mnuRefresh.setIcon(new ImageIcon(CL_Path.getDefault() + "images/graph_refresh.png"));
	m_mnuExport.setIcon(new ImageIcon(CL_Path.getDefault() + "images/graph_export.png"));
	m_mnuPrint.setIcon(new ImageIcon(CL_Path.getDefault() + "images/graph_print.png"));
	m_mnuClose.setIcon(new ImageIcon(CL_Path.getDefault() + "images/graph_close.png"));

	// The popup is added to the panel here, and mouseReleased shows it at the click point.
	this.add(m_GraphicMenu);

	/** tab kolorów */
	red[0] = 0;
	// Only palette entries 0 to 7 are filled. Entries 8 to 15 stay 0, which is black. paint()
	// reads entries 0 to 3 only.
	green[0] = 0;
	blue[0] = 255;

	red[1] = 255;
	green[1] = 0;
	blue[1] = 0;
	
	red[2] = 153;
	green[2] = 53;
	blue[2] = 153;

	red[3] = 200;
	green[3] = 200;
	blue[3] = 0;

	red[4] = 0;
	green[4] = 200;
	blue[4] = 200;

	red[5] = 200;
	green[5] = 0;
	blue[5] = 200;

	red[6] = 25;
	green[6] = 200;
	blue[6] = 25;
	
	red[7] = 255;
	green[7] = 153;
	blue[7] = 153;
}

/**
 * paint komponentu
 */
public void paint(Graphics g) {
	
	/** zmienne */
	Graphics2D g2D = null;										// obiekt graphics
	// iPosition is a slice's start angle and iDegrees its sweep, both in degrees. fillArc measures
	// from 3 o'clock, counter-clockwise.
	int iPosition = 0;											// pozycja
	int iDegrees = 0;											// stopnie
	int iCount = 0;												// cnt
	int iEmailSend = 0;											// oznaczenie wysłania emaila
	int iFaxSend = 0;											// oznaczenie wysłania faxa
	int iSmsSend = 0;											// oznaczenie wysłania sms
	int iEmailFaxSmsSend = 0;									// oznaczenie wysłania emaila, faxa lub smsa	
	String sLabel = "";											// label
	ArrayList<CL_BeanData> arlDatas = null;						// dane do raportu
	
	/** cast graphic */
	g2D = (Graphics2D)g;
	
	/** wyczyść bwckground */
	g2D.setColor(Color.WHITE);
	// paint() is overridden without calling super, so the whole area is cleared to white first.
	// Otherwise earlier pies would remain visible.
	g2D.fillRect(0,0,m_this.getWidth(), m_this.getHeight());
	g2D.setStroke(new BasicStroke(2f));
	
	/** ustaw czcionkę opisu osi */
	g2D.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));

	/** odpytaj o informacje na temat wysłki emaila, faxa, smsa */
	arlDatas = CL_Datas.selectAllByGroup(m_controller.getGraphCircleDialog3().getGroup());
	// A record may count toward several channels. iEmailFaxSmsSend counts each record at most
	// once, so it is never above arlDatas.size().
	for (int i = 0; i < arlDatas.size(); i++) {
		if (arlDatas.get(i).getEmailIsSent()) {
			iEmailSend++;
		}
		if (arlDatas.get(i).getFaxIsSent()) {
			iFaxSend++;
		}
		if (arlDatas.get(i).getSmsIsSent()) {
			iSmsSend++;
		}		
		if (arlDatas.get(i).getEmailIsSent() || arlDatas.get(i).getFaxIsSent() || arlDatas.get(i).getSmsIsSent()) {
			iEmailFaxSmsSend++;
		}
	}

	/** wylicz wartości wycinków */
	if (arlDatas.size() > 0) {
		// Each pie has its own try block, so a failure in one pie still lets the others and the
		// axes draw.
		try {
			/** Email wysłany */
			iPosition = 0;
			iDegrees = 0;
			iCount = iEmailSend;
			iPosition += iDegrees;
			// The cast truncates the sweep. For example, 3 of 7 sent gives 154 degrees and 4 not
			// sent gives 205 degrees. That sums to 359, so up to a degree per slice may stay
			// uncovered.
			iDegrees = (int)((360f * iCount) / (float)arlDatas.size());
			g2D.setPaint(new Color(red[0],green[0],blue[0]));
			// Width and height are both height/4, so the pie is a circle. The pies sit on a 2x2
			// grid with x at width/6 or 2*width/6 and y at height/6 or height/2. At 750x400 that
			// is a diameter of 100 at x 125 or 250 and y 66 or 200.
			g2D.fillArc(m_this.getWidth()/6, m_this.getHeight()/6, m_this.getHeight()/4, m_this.getHeight()/4, iPosition, iDegrees);
			
			/** opis segmentu */
			sLabel = CL_Translations.translateByID(57, CL_Application.m_sLang) + " (" + (int)((100f * iCount) / (float)arlDatas.size()) +"%)";
			// The legend swatch is a 20x10 box at one third from the right edge. Rows sit at y 90,
			// 120, 150 and 180, with the text baseline 10 below and 30 px to the right.
			g2D.fillRect(m_this.getWidth() - (m_this.getWidth() / 3), 90 , 20, 10);
			g2D.drawString(sLabel, m_this.getWidth() - (m_this.getWidth() / 3) + 30, 100);
			
			/** Email nie wysłany */
			iCount = arlDatas.size() - iEmailSend;
			// The grey "not sent" slice starts where the coloured slice ended, so the two together
			// cover the circle.
			iPosition += iDegrees;
			iDegrees = (int)((360f * iCount) / (float)arlDatas.size());
			g2D.setPaint(Color.GRAY);
			g2D.fillArc(m_this.getWidth()/6, m_this.getHeight()/6, m_this.getHeight()/4, m_this.getHeight()/4, iPosition, iDegrees);
		}
		catch (Exception e) { /** ignoruj */}

		// Each pie restarts at angle 0 and uses its own palette colour, with grey for the
		// remainder.
		try {
			/** Fax wysłany */
			iPosition = 0;
			iDegrees = 0;
			iCount = iFaxSend;
			iPosition += iDegrees;
			iDegrees = (int)((360f * iCount) / (float)arlDatas.size());
			g2D.setPaint(new Color(red[1],green[1],blue[1]));
			g2D.fillArc(m_this.getWidth()*2/6, m_this.getHeight()/6, m_this.getHeight()/4, m_this.getHeight()/4, iPosition, iDegrees);
			
			/** opis segmentu */
			sLabel = CL_Translations.translateByID(159, CL_Application.m_sLang) + " (" + (int)((100f * iCount) / (float)arlDatas.size()) +"%)";
			g2D.fillRect(m_this.getWidth() - (m_this.getWidth() / 3), 120 , 20, 10);
			g2D.drawString(sLabel, m_this.getWidth() - (m_this.getWidth() / 3) + 30, 130);

			/** Fax nie wysłany */
			iCount = arlDatas.size() - iFaxSend;
			iPosition += iDegrees;
			iDegrees = (int)((360f * iCount) / (float)arlDatas.size());
			g2D.setPaint(Color.GRAY);
			g2D.fillArc(m_this.getWidth()*2/6, m_this.getHeight()/6, m_this.getHeight()/4, m_this.getHeight()/4, iPosition, iDegrees);
		}
		catch (Exception e) { /** ignoruj */}

		try {
			/** Sms wysłany */
			iPosition = 0;
			iDegrees = 0;
			iCount = iSmsSend;
			iPosition += iDegrees;
			iDegrees = (int)((360f * iCount) / (float)arlDatas.size());
			g2D.setPaint(new Color(red[2],green[2],blue[2]));
			g2D.fillArc(m_this.getWidth()/6, m_this.getHeight()/2, m_this.getHeight()/4, m_this.getHeight()/4, iPosition, iDegrees);
			
			/** opis segmentu */
			sLabel = CL_Translations.translateByID(2, CL_Application.m_sLang) + " (" + (int)((100f * iCount) / (float)arlDatas.size()) +"%)";
			g2D.fillRect(m_this.getWidth() - (m_this.getWidth() / 3), 150 , 20, 10);
			g2D.drawString(sLabel, m_this.getWidth() - (m_this.getWidth() / 3) + 30, 160);
			
			/** Sms nie wysłany */
			iCount = arlDatas.size() - iSmsSend;
			iPosition += iDegrees;
			iDegrees = (int)((360f * iCount) / (float)arlDatas.size());
			g2D.setPaint(Color.GRAY);					
			g2D.fillArc(m_this.getWidth()/6, m_this.getHeight()/2, m_this.getHeight()/4, m_this.getHeight()/4, iPosition, iDegrees);
		}
		catch (Exception e) { /** ignoruj */}

		try {
			/** Email lub Fax lub Sms wysłany */
			iPosition = 0;
			iDegrees = 0;
			iCount = iEmailFaxSmsSend;
			iPosition += iDegrees;
			iDegrees = (int)((360f * iCount) / (float)arlDatas.size());
			g2D.setPaint(new Color(red[3],green[3],blue[3]));
			g2D.fillArc(m_this.getWidth()*2/6, m_this.getHeight()/2, m_this.getHeight()/4, m_this.getHeight()/4, iPosition, iDegrees);
			
			/** opis segmentu */
			sLabel = CL_Translations.translateByID(57, CL_Application.m_sLang) + "/" + CL_Translations.translateByID(159, CL_Application.m_sLang) + "/" + CL_Translations.translateByID(2, CL_Application.m_sLang) + " (" + (int)((100f * iCount) / (float)arlDatas.size()) +"%)";
			g2D.fillRect(m_this.getWidth() - (m_this.getWidth() / 3), 180 , 20, 10);
			g2D.drawString(sLabel, m_this.getWidth() - (m_this.getWidth() / 3) + 30, 190);
			
			/** ani Email, ani Fax, ani Sms nie wysłany */
			iCount = arlDatas.size() - iEmailFaxSmsSend;
			iPosition += iDegrees;
			iDegrees = (int)((360f * iCount) / (float)arlDatas.size());
			g2D.setPaint(Color.GRAY);					
			g2D.fillArc(m_this.getWidth()*2/6, m_this.getHeight()/2, m_this.getHeight()/4, m_this.getHeight()/4, iPosition, iDegrees);
		}
		catch (Exception e) { /** ignoruj */}
	}
	else {

		/** descripts */
		g2D.setPaint(Color.black);
		g2D.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_16));
		// The empty group case draws only placeholder text in the top-left and bottom-right
		// corners.
		g2D.drawString("X ,T", 15, 20);
		g2D.drawString("X, T", m_this.getWidth()-40, m_this.getHeight()-10);
	}
	
	/** axes */
	g2D.setPaint(Color.black);
	// The axes are drawn last, so they lie over the pies. They use a 30 px margin, and each ends
	// in a 5 px arrowhead at its open end.
	g2D.setStroke(new BasicStroke(3f));
	g2D.drawLine(30,30,30,m_this.getHeight()-30);
	g2D.drawLine(30,30,35,35);
	g2D.drawLine(30,30,25,35);
	g2D.drawLine(30,m_this.getHeight()-30, m_this.getWidth()-30,m_this.getHeight()-30);
	g2D.drawLine(m_this.getWidth()-30,m_this.getHeight()-30, m_this.getWidth()-35,m_this.getHeight()-35);
	g2D.drawLine(m_this.getWidth()-30, m_this.getHeight()-30,m_this.getWidth()-35,m_this.getHeight()-25);
}

/**
 * klasa obsługi myszy
 */
class MouseHandler extends MouseInputAdapter {
    public void mousePressed(MouseEvent e) {			
	}
    
    public void mouseReleased(MouseEvent e) {
		// The menu is shown on the release of the right button (or the popup trigger).
		// mousePressed does nothing.
		if (e.isPopupTrigger() || javax.swing.SwingUtilities.isRightMouseButton(e)) {
			// jeśli wciśnięto prawy klawisz myszy
			m_GraphicMenu.show((Component)e.getSource(), e.getX(), e.getY());
		}
	}
    
    public void mouseMoved(MouseEvent e) {				
	}
    
    public void mouseClicked(MouseEvent e) {				
	}	
}	

/**
 * zdarzenia
 */
public void itemStateChanged(ItemEvent e) {
	
	/** odświerz widok */
	repaint();
}

/**
 * akcja przycisku
 */
public void actionPerformed(ActionEvent e) {
	
	/** zmienne */
	ArrayList<CL_Filter> alFiltersICMOUT = null;		// lista filtrów - wychodzące
	File file = null;									// ścieżka do pliku
	PrinterJob printJob = null;					// drukarka				
	
	if (e.getSource() == m_mnuRefresh) {
		/** odśwież */
		repaint();
	}	
	else if (e.getSource() == m_mnuExport) {
		/** eksport do pliku */

		/** lista filtrów eksportu */
		alFiltersICMOUT = new ArrayList<CL_Filter>();
		alFiltersICMOUT.add(new CL_Filter("gif","GIF - Image"));
		// The save dialog opens at the path stored under EXPORT_IMAGE. That parameter is
		// overwritten after each export.
		file = CL_OptionSavePane.showSaveDialogFileWithFilters(null, new JFileChooser(), alFiltersICMOUT, CL_Translations.translateByID(167, CL_Application.m_sLang), CL_Translations.translateByID(139, CL_Application.m_sLang), new File(CL_Parameters.get("EXPORT_IMAGE")));
		if (file != null) {

			/** sprawdź czy plik istnieje, jeśli tak, zapytaj o zamianę */
			if (file.exists()) {
				// Any answer but Yes (No, or the dialog closed) cancels. Only Yes goes on to
				// overwrite the existing file.
				if (JOptionPane.YES_OPTION != CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(file.getName() + " " + CL_Translations.translateByID(168, CL_Application.m_sLang)), CL_Translations.translateByID(41, CL_Application.m_sLang), JOptionPane.YES_NO_OPTION)) {
					/** odpowiedź neagtywna */
					return;
				}
			}
			
			/** export do pliku */
			saveComponentAsGIF(m_this, file.getPath());

			/** zapisz ścieżkę usera */
			CL_Parameters.set("EXPORT_IMAGE", file.getPath());
		}
	}
	else if (e.getSource() == m_mnuPrint) {
		/** drukowanie */

		/** obiekt drukujący */
		printJob = PrinterJob.getPrinterJob();
		// The panel itself supplies page count, page format and printable content.
		printJob.setPageable(m_this);

		// Printing starts only when the user confirms the print dialog.
		if (printJob.printDialog()) {
			try {
				/** drukowanie */
				printJob.print();
			} catch (PrinterException pe) {
				/** błąd */
				pe.printStackTrace();
				// The error text from PrinterException is appended in brackets to the translated
				// message.
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(169, CL_Application.m_sLang) + "[" + pe.getMessage() + "]"), "FastSmser", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	else if (e.getSource() == m_mnuClose) {
		/** zamknij */
		m_controller.getGraphCircleDialog3().setVisible(false);
	}
}

/**
 * pobierz ilość stron
 */
public int getNumberOfPages() {
	
	/** pojedyncza strona */
	return(1);
}

/**
 * pobierz format strony
 */
public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {

	/** zmienne */
	PageFormat pageFormat = null;
	Rectangle rect = null;
	
	/** domyślny format strony */
	pageFormat = PrinterJob.getPrinterJob().defaultPage();

	/** zakres obszaru */
	rect = getBounds();
	// A panel wider than tall prints landscape. A square or taller panel prints portrait.
	if (rect.width > rect.height) {
		/** orientacja pozioma */
		pageFormat.setOrientation(PageFormat.LANDSCAPE);
	}
	else {			
		/** orientacja pionowa */
		pageFormat.setOrientation(PageFormat.PORTRAIT);
	}
	return(pageFormat);
}

/**
 * pobierz obiekt do drukowania
 */
public Printable getPrintable(int pageNumber) throws IndexOutOfBoundsException {
	
	/** obszar roboczy */
	return(m_this);
}

/**
 * drukowanie
 */
public int print(Graphics g, PageFormat pageFormat, int pageID) throws PrinterException {
	
	/** zmienne */
	Graphics2D g2D = null;
	Rectangle rect = null;
	double scaleX = 0L;
	double scaleY = 0L;
	double scaleXY = 0L;
	
	/** 0 - indeksowanie stron 0...n*/
	if (pageID > 0) {
		// There is only one page, index 0. Any later index ends the job.
		return(NO_SUCH_PAGE);
	}

	/** obiekt cast dla g */
	g2D = (Graphics2D)g;
	
	/** obszar roboczy */
	// The bounds are taken in the panel's own coordinates, those paint draws in.
	rect = javax.swing.SwingUtilities.getLocalBounds(m_this);

	/** skalowanie do potencjalnie 1-wszej strony */
	g2D.translate((int)pageFormat.getImageableX(), (int)pageFormat.getImageableY());
	// One uniform scale, the smaller of the two ratios, keeps circles round and the whole panel on
	// the page. For a 750x400 panel on a 648x468 area: 0.864 and 1.17 give 0.864.
	scaleX = pageFormat.getImageableWidth()/rect.width;
	scaleY = pageFormat.getImageableHeight()/rect.height;
	scaleXY = Math.min(scaleX, scaleY);
	g2D.scale(scaleXY, scaleXY);
	// The local origin is 0,0, so the chart stays at the page origin wherever the panel sits
	// in its parent.
	g2D.translate(-rect.x, -rect.y);
	
	/** generuj wykresy */
	paint(g);

	/** wynik operacji */
	return(Printable.PAGE_EXISTS);	
}

/**
 * zapis obraz do pliku
 */
private void saveComponentAsGIF(Component myComponent, String filename)
{
	/** zmienne */
	Rectangle dim = null;								// obszar rysowania
	int width = 0;										// szerokość
	int height = 0;										// wysokość
	BufferedImage myImage = null;						// obiekt image
	Graphics2D g2D = null;						// obiekt graphics

	/** obszar rysowania */
	dim = m_this.getBounds();
	// Bounds give the on-screen size. A panel never laid out has width or height 0, and
	// BufferedImage rejects that with IllegalArgumentException.
	width = (int) dim.getWidth();
	height = (int) dim.getHeight();
	
	/** obiekt buffereImage */
	myImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
	// TYPE_INT_RGB has no alpha, so the background is filled white before painting.
	g2D = myImage.createGraphics();
	g2D.setColor(Color.WHITE);
	g2D.fillRect(0,0,myImage.getWidth(), myImage.getHeight());

	/** narysuj plansze */
	myComponent.paint(g2D);
	g2D.dispose();
	
	// A write failure is reported in a dialog and is not rethrown to actionPerformed.
	try {
		/** zapisz do pliku */
		ImageIO.write(myImage, "gif", new File(filename));
	}
	catch (Exception e) {
		/** zgłoś błąd */
		JOptionPane.showMessageDialog(m_this, CL_AWT.createLabel(CL_Translations.translateByID(170, CL_Application.m_sLang) + "[" + e.getMessage() + "]"), "FastSmser", JOptionPane.ERROR_MESSAGE);		
	}
}
}
