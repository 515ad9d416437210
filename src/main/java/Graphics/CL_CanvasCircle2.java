/*
 * Draws four pie charts on a Swing panel for the records of the group chosen in the controller's
 * circle dialog, showing what share has a non-empty email, fax, GSM value, and at least one of the
 * three. Each paint reads the records again through CL_Datas, counts them, draws each filled share
 * in its own color and the rest in gray, then adds a legend line per chart and two axis lines.
 * Right-click opens a popup menu whose items reach actionPerformed, which repaints, exports the
 * panel as a GIF, prints it through the Pageable and Printable methods, or hides the dialog.
 * Export and printing both call paint, so the same drawing goes to screen, file and paper.
 */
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

public class CL_CanvasCircle2 extends JPanel implements ActionListener, ItemListener, CL_Constants, Pageable, Printable {

	// constants
	private static final long serialVersionUID = 3307290273117723833L;

	// members
	private CL_Controller m_controller = null;

	/**
	 * Points to this panel; paint, the popup handler, printing and export all read size and bounds
	 * through it, so it is set first thing in the constructor.
	 */
	private CL_CanvasCircle2 m_this = null;
	/**
	 * Shown by MouseHandler on right-click; its items send their events to actionPerformed, which
	 * tells them apart by comparing the source with the four item fields below.
	 */
	private JPopupMenu m_GraphicMenu = null;
	private JMenuItem m_mnuRefresh = null;
	private JMenuItem m_mnuExport = null;
	private JMenuItem m_mnuPrint = null;
	private JMenuItem m_mnuClose = null;

	// init red,green,blue colors
	private int[] red = new int[16];
	/**
	 * Index i of red, green and blue together makes one RGB color; the constructor fills indices 0
	 * to 7 and paint takes indices 0 to 3 for the filled share of its four charts.
	 */
	private int[] green = new int[16];
	private int[] blue = new int[16];

	/**
	 * CL_CanvasCircle2 : create canvas for pie chart (numbers to filled)
	 * 
	 * @param _controller
	 */
	public CL_CanvasCircle2(CL_Controller _controller) {
		// default
		super();

		// init
		this.m_controller = _controller;
		this.m_this = this;

		// A single handler serves as both mouse and motion listener; only its release method does
		// any work.
		MouseHandler handler = new MouseHandler();
		this.addMouseListener(handler);
		this.addMouseMotionListener(handler);

		// create & init pop-up menu
		m_GraphicMenu = new JPopupMenu();

		// refresh menu item
		m_mnuRefresh = m_GraphicMenu.add(CL_AWT.createMenuItem(this, CL_Translations.translateByID(165, CL_Application.m_sLang)));
		// Separators put refresh alone, export with print, and close alone.
		m_GraphicMenu.addSeparator();
		// export menu item
		m_mnuExport = m_GraphicMenu.add(CL_AWT.createMenuItem(this, CL_Translations.translateByID(139, CL_Application.m_sLang)));
		// print menu item
		m_mnuPrint = m_GraphicMenu.add(CL_AWT.createMenuItem(this, CL_Translations.translateByID(166, CL_Application.m_sLang)));
		m_GraphicMenu.addSeparator();
		// close menu item
		m_mnuClose = m_GraphicMenu.add(CL_AWT.createMenuItem(this, CL_Translations.translateByID(83, CL_Application.m_sLang)));

		// Icon files are looked up under the images folder of the CL_Path default directory.
		m_mnuRefresh.setIcon(new ImageIcon(CL_Path.getDefault() + "images/graph_refresh.png"));
		m_mnuExport.setIcon(new ImageIcon(CL_Path.getDefault() + "images/graph_export.png"));
		m_mnuPrint.setIcon(new ImageIcon(CL_Path.getDefault() + "images/graph_print.png"));
		m_mnuClose.setIcon(new ImageIcon(CL_Path.getDefault() + "images/graph_close.png"));

		// The popup is added to the panel as a child component.
		this.add(m_GraphicMenu);

		// initialize colors
		red[0] = 0;
		// Entry 0 is pure blue, and it fills the first chart.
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
	 * paint : paint graphics
	 * 
	 * @param Graphics g
	 *            : graphic context
	 * @return void
	 */
	@Override
	public void paint(Graphics g) {
		// variables
		int iEmailFilled = 0;
		// Counters rebuilt from zero on every paint, so each repaint reflects the current records.
		int iFaxFilled = 0;
		int iGsmFilled = 0;
		int iEmailFaxGsmFilled = 0;

		// The cast lets paint set a stroke and use setPaint, both of which are Graphics2D methods.
		Graphics2D g2D = (Graphics2D) g;

		// clear
		g2D.setColor(Color.WHITE);
		// The whole area is cleared first, so a repaint, a printed page or an exported image
		// always starts from white.
		g2D.fillRect(0, 0, m_this.getWidth(), m_this.getHeight());

		// graph
		g2D.setStroke(new BasicStroke(2));
		// set the font
		g2D.setFont(CL_AWT.getFont(CL_Constants.FONT_ARIAL_PLAIN_14));

		// The records are fetched again on every paint, so a group change in the dialog shows up
		// at the next repaint.
		ArrayList<CL_BeanData> arlDatas = CL_Datas.selectAllByGroup(m_controller.getGraphCircleDialog2().getGroup());

		// count
		for (int i = 0; i < arlDatas.size(); i++) {
			// compareTo("") is non-zero exactly when the value is not the empty string, so each
			// test counts a record that has that field filled.
			if (0 != arlDatas.get(i).getEmail().compareTo(""))
				iEmailFilled++;
			if (0 != arlDatas.get(i).getFax().compareTo(""))
				iFaxFilled++;
			if (0 != arlDatas.get(i).getGsm().compareTo(""))
				iGsmFilled++;
			// A record with two or three filled fields is counted once here, so this counter never
			// exceeds the record count.
			if ((0 != arlDatas.get(i).getEmail().compareTo("")) || (0 != arlDatas.get(i).getFax().compareTo("")) || (0 != arlDatas.get(i).getGsm().compareTo("")))
				iEmailFaxGsmFilled++;
		}
		// The record count is the divisor of every angle and percentage below, so the charts are
		// drawn only when there is at least one record.
		if (arlDatas.size() > 0) {
			// Each chart has its own try block, so an exception while drawing one still lets the
			// remaining charts be drawn.
			try {

				// email
				int iPosition = 0;
				int iDegrees = 0;
				int iCount = iEmailFilled;

				iPosition = iDegrees + iPosition;
				// Angles are truncated to int; with 10 records and 3 filled this gives
				// (int)(1080/10) = 108 degrees starting at 0.
				iDegrees = (int) ((360f * iCount) / arlDatas.size());
				g2D.setPaint(new Color(red[0], green[0], blue[0]));
				// Top-left chart: its box starts at width/6, height/6 and is height/4 on both
				// sides, so the pie stays round whatever the panel width.
				g2D.fillArc((m_this.getWidth() / 6), (m_this.getHeight() / 6), (m_this.getHeight() / 4), (m_this.getHeight() / 4), iPosition, iDegrees);

				// add legend : email
				String sLabel = CL_Translations.translateByID(57, CL_Application.m_sLang) + " (" + (int) ((100f * iCount) / arlDatas.size()) + "%)";
				// The legend column begins two thirds across the panel; the swatch is 20 by 10 at
				// y 90 and the text baseline is at y 100, and each later legend row is 30 pixels
				// lower.
				g2D.fillRect((m_this.getWidth() - (m_this.getWidth() / 3)), 90, 20, 10);
				g2D.drawString(sLabel, (m_this.getWidth() - (m_this.getWidth() / 3) + 30), 100);

				// not email
				iCount = arlDatas.size() - iEmailFilled;

				// The gray arc starts where the filled arc ended; in the 10-record example it
				// starts at 108 and spans (int)(2520/10) = 252 degrees, closing the circle.
				iPosition = iDegrees + iPosition;
				iDegrees = (int) ((360f * iCount) / arlDatas.size());
				g2D.setPaint(Color.GRAY);
				g2D.fillArc((m_this.getWidth() / 6), (m_this.getHeight() / 6), (m_this.getHeight() / 4), (m_this.getHeight() / 4), iPosition, iDegrees);

			} catch (Exception e) {
			}
			try {

				// fax
				int iPosition = 0;
				int iDegrees = 0;
				int iCount = iFaxFilled;

				iPosition = iDegrees + iPosition;
				iDegrees = (int) ((360f * iCount) / arlDatas.size());
				g2D.setPaint(new Color(red[1], green[1], blue[1]));
				// Top-right chart, the same size and height as the first one, shifted right to
				// twice width/6.
				g2D.fillArc(((2 * m_this.getWidth()) / 6), (m_this.getHeight() / 6), (m_this.getHeight() / 4), (m_this.getHeight() / 4), iPosition, iDegrees);

				// add legend : fax
				String sLabel = CL_Translations.translateByID(159, CL_Application.m_sLang) + " (" + (int) ((100f * iCount) / arlDatas.size()) + "%)";
				g2D.fillRect((m_this.getWidth() - (m_this.getWidth() / 3)), 120, 20, 10);
				g2D.drawString(sLabel, (m_this.getWidth() - (m_this.getWidth() / 3) + 30), 130);

				// not fax
				iCount = arlDatas.size() - iFaxFilled;

				iPosition = iDegrees + iPosition;
				iDegrees = (int) ((360f * iCount) / arlDatas.size());
				g2D.setPaint(Color.GRAY);
				g2D.fillArc(((2 * m_this.getWidth()) / 6), (m_this.getHeight() / 6), (m_this.getHeight() / 4), (m_this.getHeight() / 4), iPosition, iDegrees);

			} catch (Exception e) {
			}
			try {

				// gsm
				int iPosition = 0;
				int iDegrees = 0;
				int iCount = iGsmFilled;

				iPosition = iDegrees + iPosition;
				iDegrees = (int) ((360f * iCount) / arlDatas.size());
				g2D.setPaint(new Color(red[2], green[2], blue[2]));
				// Bottom-left chart, at the same x as the first one but moved down to half the
				// height.
				g2D.fillArc((m_this.getWidth() / 6), (m_this.getHeight() / 2), (m_this.getHeight() / 4), (m_this.getHeight() / 4), iPosition, iDegrees);

				// add legend : gsm
				String sLabel = CL_Translations.translateByID(2, CL_Application.m_sLang) + " (" + (int) ((100f * iCount) / arlDatas.size()) + "%)";
				g2D.fillRect((m_this.getWidth() - (m_this.getWidth() / 3)), 150, 20, 10);
				g2D.drawString(sLabel, (m_this.getWidth() - (m_this.getWidth() / 3) + 30), 160);

				// not gsm
				iCount = arlDatas.size() - iGsmFilled;

				iPosition = iDegrees + iPosition;
				iDegrees = (int) ((360f * iCount) / arlDatas.size());
				g2D.setPaint(Color.GRAY);
				g2D.fillArc((m_this.getWidth() / 6), (m_this.getHeight() / 2), (m_this.getHeight() / 4), (m_this.getHeight() / 4), iPosition, iDegrees);

			} catch (Exception e) {
			}

			try {

				// email or fax or gsm
				int iPosition = 0;
				int iDegrees = 0;
				int iCount = iEmailFaxGsmFilled;

				// This chart uses the at-least-one counter, so it can never be smaller than any of
				// the other three filled shares.
				iPosition = iDegrees + iPosition;
				iDegrees = (int) ((360f * iCount) / arlDatas.size());
				g2D.setPaint(new Color(red[3], green[3], blue[3]));
				// Bottom-right chart, completing the two-by-two arrangement.
				g2D.fillArc(((2 * m_this.getWidth()) / 6), (m_this.getHeight() / 2), (m_this.getHeight() / 4), (m_this.getHeight() / 4), iPosition, iDegrees);

				// add legend : (email/fax/gsm)
				String sLabel = CL_Translations.translateByID(57, CL_Application.m_sLang) + "/" + CL_Translations.translateByID(159, CL_Application.m_sLang) + "/"
						+ CL_Translations.translateByID(2, CL_Application.m_sLang) + " (" + (int) ((100f * iCount) / arlDatas.size()) + "%)";
				g2D.fillRect((m_this.getWidth() - (m_this.getWidth() / 3)), 180, 20, 10);
				g2D.drawString(sLabel, (m_this.getWidth() - (m_this.getWidth() / 3) + 30), 190);

				// not email or fax or gsm
				iCount = arlDatas.size() - iEmailFaxGsmFilled;

				iPosition = iDegrees + iPosition;
				iDegrees = (int) ((360f * iCount) / arlDatas.size());
				g2D.setPaint(Color.GRAY);
				g2D.fillArc(((2 * m_this.getWidth()) / 6), (m_this.getHeight() / 2), (m_this.getHeight() / 4), (m_this.getHeight() / 4), iPosition, iDegrees);

			} catch (Exception e) {
			}
		} else {
			// add legend X,T
			g2D.setPaint(Color.black);
			g2D.setFont(CL_AWT.getFont(CL_Constants.FONT_ARIAL_BOLD_16));
			// With no records only these two labels are drawn, near the top-left and bottom-right
			// corners.
			g2D.drawString("X" + " ,T", 15, 20);
			g2D.drawString("X" + ", T", m_this.getWidth() - 40, m_this.getHeight() - 10);
		}

		// master lines
		g2D.setPaint(Color.black);
		g2D.setStroke(new BasicStroke(3));
		// Vertical axis 30 pixels inside the left edge, with a small arrowhead drawn at its top
		// end.
		g2D.drawLine(30, 30, 30, m_this.getHeight() - 30);
		g2D.drawLine(30, 30, 35, 35);
		g2D.drawLine(30, 30, 25, 35);
		// Horizontal axis 30 pixels above the bottom edge, with a small arrowhead drawn at its
		// right end.
		g2D.drawLine(30, m_this.getHeight() - 30, m_this.getWidth() - 30, m_this.getHeight() - 30);
		g2D.drawLine(m_this.getWidth() - 30, m_this.getHeight() - 30, m_this.getWidth() - 35, m_this.getHeight() - 35);
		g2D.drawLine(m_this.getWidth() - 30, m_this.getHeight() - 30, m_this.getWidth() - 35, m_this.getHeight() - 25);
	}

	/*****************************************************************/
	/* Event handling classes */
	/*****************************************************************/
	class MouseHandler extends MouseInputAdapter {

		/**
		 * Press, move and click are left empty; the popup depends only on the release handler
		 * below.
		 */
		@Override
		public void mousePressed(MouseEvent e) {

		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// The popup is checked only on release, also for the right button, since some
			// platforms raise the popup trigger on press.
			if (e.isPopupTrigger() || javax.swing.SwingUtilities.isRightMouseButton(e))
				m_GraphicMenu.show((Component) e.getSource(), e.getX(), e.getY());
		}

		@Override
		public void mouseMoved(MouseEvent e) {

		}

		@Override
		public void mouseClicked(MouseEvent e) {

		}
	}

	/*****************************************************************/
	/* ItemStateChanged */
	/*****************************************************************/

	/**
	 * itemStateChanged : this method is fired when an item selection is changed
	 * 
	 * @param ItemEvent
	 *            e
	 */
	public void itemStateChanged(ItemEvent e) {

		// redraw canvas
		repaint();
	}

	/*****************************************************************/
	/* Event management (actionPerformed) */
	/*****************************************************************/

	/**
	 * actionPerformed : this method is fired when the user selects an option from the pop-up menu
	 * 
	 * @param ActionEvent
	 *            e
	 * @return void
	 */
	public void actionPerformed(ActionEvent e) {

		// pop-up menu item
		if (e.getSource() == m_mnuRefresh) {
			// graphic menu

			// redraw canvas
			repaint();

		} else if (e.getSource() == m_mnuExport) {

			// graphic menu

			// name
			ArrayList<CL_Filter> alFiltersICMOUT = new ArrayList<CL_Filter>();
			// Only the GIF filter is offered, matching the format saveComponentAsGIF writes.
			alFiltersICMOUT.add(new CL_Filter("gif", "GIF - Image"));

			// The dialog starts from the last saved path kept in the EXPORT_IMAGE parameter.
			File file = CL_OptionSavePane.showSaveDialogFileWithFilters(null, new JFileChooser(), alFiltersICMOUT, CL_Translations.translateByID(167, CL_Application.m_sLang),
					CL_Translations.translateByID(139, CL_Application.m_sLang), new File(CL_Parameters.get("EXPORT_IMAGE")));

			// save dialog from OptionsSave
			if (file != null) {

				// check if file already exist
				if (file.exists()) {
					// ask before overwriting
					if (JOptionPane.YES_OPTION != CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(file.getName() + " " + CL_Translations.translateByID(168, CL_Application.m_sLang)),
							CL_Translations.translateByID(41, CL_Application.m_sLang), JOptionPane.YES_NO_OPTION))
						return;
				}

				// This is reached only when the file does not exist or the overwrite prompt was
				// answered Yes (No or a closed prompt returns above).
				saveComponentAsGIF(m_this, file.getPath());
				// The chosen path is stored back, so the next export dialog opens at the same
				// place.
				CL_Parameters.set("EXPORT_IMAGE", file.getPath());
			}
		} else if (e.getSource() == m_mnuPrint) {

			// graphic menu

			// print button
			PrinterJob printJob = PrinterJob.getPrinterJob();

			// prepare job
			printJob.setPageable(m_this);

			// print the dialog
			if (printJob.printDialog()) {
				try {
					// The job prints the page that getPrintable returns, that is this panel drawn
					// by print below.
					printJob.print();
				} catch (PrinterException pe) {

					// prompt message
					pe.printStackTrace();
					// A failed print is reported with a translated message followed by the
					// exception text in brackets.
					CL_OptionPane.showMessageDialog(CL_Application.m_controller,
							CL_AWT.createLabel(CL_Translations.translateByID(169, CL_Application.m_sLang) + "[" + pe.getMessage() + "]"), "FastSmser", JOptionPane.ERROR_MESSAGE);
				}
			}
		} else if (e.getSource() == m_mnuClose) {

			// graphic menu

			// Hide window
			m_controller.getGraphCircleDialog2().setVisible(false);
		}
	}

	// implements Pageable
	public int getNumberOfPages() {
		// The whole chart always fits on a single page.
		return 1;
	}

	// implements Pageable
	public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
		// Landscape is chosen when the panel is wider than tall, so the page shape follows the
		// on-screen shape.
		PageFormat pageFormat = PrinterJob.getPrinterJob().defaultPage();
		Rectangle rect = getBounds();
		if (rect.width > rect.height) {
			pageFormat.setOrientation(PageFormat.LANDSCAPE);
		} else {
			pageFormat.setOrientation(PageFormat.PORTRAIT);
		}
		return pageFormat;
	}

	// implements Pageable
	public Printable getPrintable(int pageNumber) throws IndexOutOfBoundsException {
		// Every page number gets this panel; print itself refuses any page past the first.
		return m_this;
	}

	// implements Printable
	public int print(Graphics g, PageFormat pageFormat, int pageID) throws PrinterException {
		// Only page 0 exists, matching getNumberOfPages.
		if (pageID > 0)
			return NO_SUCH_PAGE;

		Graphics2D g2D = (Graphics2D) g;
		// The bounds are taken in the panel's own coordinates, those paint draws in.
		Rectangle rect = javax.swing.SwingUtilities.getLocalBounds(m_this);

		// Drawing starts at the printable area's corner rather than at the paper's edge.
		g2D.translate((int) pageFormat.getImageableX(), (int) pageFormat.getImageableY());

		// One scale for both axes keeps the pies round; a 600 by 400 panel on a 468 by 648 area
		// gives 0.78 and 1.62, so 0.78 is used and the chart fills 468 by 312.
		double scaleX = pageFormat.getImageableWidth() / rect.width;
		double scaleY = pageFormat.getImageableHeight() / rect.height;
		double scaleXY = Math.min(scaleX, scaleY);

		g2D.scale(scaleXY, scaleXY);
		// The local origin is 0,0, so paint's coordinates start at the page's imageable origin,
		// wherever the panel sits in its parent.
		g2D.translate(-rect.x, -rect.y);

		// paint the graphic
		this.paint(g);

		return PAGE_EXISTS;
	}

	/**
	 * saveComponentAsGIF
	 * 
	 * @param Component
	 *            myComponent
	 * @param String
	 *            filename
	 */
	private void saveComponentAsGIF(Component myComponent, String filename) {
		// The image size comes from the panel's current bounds, so the GIF matches what is on
		// screen.
		Rectangle dim = m_this.getBounds();
		int width = (int) dim.getWidth();
		int height = (int) dim.getHeight();
		BufferedImage myImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

		// get the off screen image graphic context
		Graphics2D g2D = myImage.createGraphics();
		// clear canvas
		g2D.setColor(Color.WHITE);
		// The white fill sets the image background before any drawing takes place.
		g2D.fillRect(0, 0, myImage.getWidth(), myImage.getHeight());

		// paint the component onto the BufferedImage
		myComponent.paint(g2D);
		// The graphics are released before writing, once all drawing is done.
		g2D.dispose();

		try {
			// ImageIO picks its GIF writer by the format name given here.
			ImageIO.write(myImage, "gif", new File(filename));
		} catch (Exception e) {
			// A write failure is shown to the user with the exception message in brackets; nothing
			// is rethrown.
			JOptionPane.showMessageDialog(m_this, CL_AWT.createLabel(CL_Translations.translateByID(170, CL_Application.m_sLang) + "[" + e.getMessage() + "]"), "FastSmser", JOptionPane.ERROR_MESSAGE);
		}
	}
}
