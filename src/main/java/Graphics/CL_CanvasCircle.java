/*
 * Draws a pie chart of the records in the graph dialog's current group. The chart splits them into
 * sent and not sent, or, when the Stop or Has Error checks in the right-click menu are on, into
 * those counts plus a grey remainder. The popup also holds one check item per sondage word, and
 * the checked words make up the filter in m_sFiltre. paint keeps only the records whose sondage
 * list holds every checked word, and it reloads and recounts the data on every repaint. The same
 * paint method serves GIF export and a one-page print job, with the panel acting as its own
 * Pageable and Printable.
 */
package Graphics;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Parameters;
import Application.Model.CL_Sondages;
import Application.Model.CL_Translations;

import Bean.CL_BeanData;
import Bean.CL_BeanSondage;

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
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputAdapter;

/**
 * Circular Graph.
 */
public class CL_CanvasCircle extends JPanel implements ActionListener, ItemListener, CL_Constants, Pageable, Printable
{
    private static final long serialVersionUID = 3307290273117723833L;

    /**
     * Main links of the Controller to the Application.
     */
    private CL_Controller m_controller = null;

    /**
     * Self reference.
     */
    private CL_CanvasCircle m_this = null;

    /**
     * Graph context Menu.
     */
    private JPopupMenu m_GraphicMenu = null;

    /**
     * Stop CheckBox menu.
     */
    private JMenuItem m_mnuSetStop = null;

    /**
     * Has Error CheckBox menu.
     */
    private JMenuItem m_mnuSetHasError = null;

    /**
     * Sondage JMenu.
     */
    private JMenuItem m_mnuSondages = null;

    /**
     * Refresh menu.
     */
    private JMenuItem m_mnuRefresh = null;

    /**
     * Export menu.
     */
    private JMenuItem m_mnuExport = null;

    /**
     * Print menu.
     */
    private JMenuItem m_mnuPrint = null;

    /**
     * Close menu.
     */
    private JMenuItem m_mnuClose = null;

    /**
     * Colors bench for each slices.
     */
    private int[] red = new int[16];
    /**
     * Colors bench for each slices.
     */
    private int[] green = new int[16];
    /**
     * Colors bench for each slices.
     */
    private int[] blue = new int[16];

    /**
     * Filter gestion for sondages.
     */
    private String m_sFiltre = ";";


    /**
     * Creates the circular graph.
     */
    public CL_CanvasCircle(CL_Controller _controller)
    {
        m_controller = _controller;
        m_this = this;

        //--Listeners ---
        MouseHandler mh = new MouseHandler();
        addMouseListener(mh);
        addMouseMotionListener(mh);

        // The sondages submenu is left empty here and is refilled each time the popup opens on a
        // right-button release.
        m_GraphicMenu	= new JPopupMenu();
        // paint reads the selected state of these two check items on every repaint to choose
        // between the stop/error chart and the sent/not-sent chart.
        m_mnuSetStop	= m_GraphicMenu.add(CL_AWT.createCheckBoxMenuItem(this, CL_Translations.translateByID(138,CL_Application.m_sLang)));
        m_mnuSetHasError= m_GraphicMenu.add(CL_AWT.createCheckBoxMenuItem(this, CL_Translations.translateByID(133,CL_Application.m_sLang)));
        m_mnuSondages	= m_GraphicMenu.add(CL_AWT.createMenuB(CL_Translations.translateByID(186,CL_Application.m_sLang)));
        m_GraphicMenu.addSeparator();
        m_mnuRefresh	= m_GraphicMenu.add(CL_AWT.createMenuItem(this, CL_Translations.translateByID(165,CL_Application.m_sLang)));
        m_GraphicMenu.addSeparator();
        m_mnuExport		= m_GraphicMenu.add(CL_AWT.createMenuItem(this, CL_Translations.translateByID(139, CL_Application.m_sLang)));
        m_mnuPrint		= m_GraphicMenu.add(CL_AWT.createMenuItem(this, CL_Translations.translateByID(166, CL_Application.m_sLang)));
        m_GraphicMenu.addSeparator();
        m_mnuClose		= m_GraphicMenu.add(CL_AWT.createMenuItem(this, CL_Translations.translateByID(83,CL_Application.m_sLang)));

        m_mnuSetStop.	setIcon(new ImageIcon(CL_Path.getDefault()+"images/stopabo.png"));
        m_mnuSetHasError.setIcon(new ImageIcon(CL_Path.getDefault()+"images/!.png"));
        m_mnuRefresh.	setIcon(new ImageIcon(CL_Path.getDefault()+"images/graph_refresh.png"));
        m_mnuExport.	setIcon(new ImageIcon(CL_Path.getDefault()+"images/graph_export.png"));
        m_mnuPrint.	    setIcon(new ImageIcon(CL_Path.getDefault()+"images/graph_print.png"));
        m_mnuClose.		setIcon(new ImageIcon(CL_Path.getDefault()+"images/graph_close.png"));

        add(m_GraphicMenu);

        //--BENCH OF THE COLORS FOR CIRCULAR GRAPHIC CONTEXT ---
        red[0]		= 0;
        // Only slots 0 to 3 are filled, one per chart row, because paint indexes the colours by
        // its row counter: blue for stops, red for errors, green for sent and pink for not sent.
        green[0]	= 0;
        blue[0]		= 255;

        red[1]		= 255;
        green[1]	= 0;
        blue[1]		= 0;

        red[2]		= 25;
        green[2]	= 200;
        blue[2]		= 25;

        red[3]		= 255;
        green[3]	= 153;
        blue[3]		= 153;
    }

    /**
     * Generates the graphic.
     *
     */
    public void paint(Graphics g)
    {
        //--Declare-------------------------
        Graphics2D g2D = (Graphics2D)g;
        // paint does not call the superclass paint, so this white fill is what erases the previous
        // chart before redrawing.
        g2D.setColor(Color.WHITE);
        g2D.fillRect(0, 0, m_this.getWidth(), m_this.getHeight());

        g2D.setStroke(new BasicStroke(2));
        g2D.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));

        //---init---
        int iSent	= 0;
        int iNotSent= 0;
        int iStop	= 0;
        int iErrors	= 0;

        ArrayList<CL_BeanData> arlDatas 				= new ArrayList<CL_BeanData>();
        // The data is loaded fresh on every paint, so each repaint shows the current data and
        // filter; records that fail isContainingAllFilters are dropped before anything is counted.
        ArrayList<CL_BeanData> arlDatasWithoutSondages 	= CL_Datas.selectAllByGroup(m_controller.getGraphCircleDialog().getGroup());

        for(int i=0; i<arlDatasWithoutSondages.size(); i++)
            if(isContainingAllFilters(arlDatasWithoutSondages.get(i).getSmsSondagesString()))
                arlDatas.add(arlDatasWithoutSondages.get(i));

        // Stops and errors are counted only while their check items are on, so with both off
        // iCount stays 0 below; sent is counted in every case.
        for(int i=0; i<arlDatas.size(); i++)
        {
            //Count stops / has Error when selected, and sent
            if(m_mnuSetStop.isSelected() && arlDatas.get(i).getSmsStop())
                iStop++;

            if(m_mnuSetHasError.isSelected() && arlDatas.get(i).getSmsHasError())
                iErrors++;

            if(arlDatas.get(i).getSmsIsSent())
                iSent++;
        }

        //--Do this after doing count because we count only iSent--
        iNotSent = arlDatas.size()-iSent;

        //--LIMIT IN CASES THERE IS NO DATA---------------
        if(arlDatas.size()>0)
        {
            // iPosition is the start angle of the current slice and iDegrees the sweep of the
            // previous one. Each drawn slice first advances the start by the previous sweep, so
            // the slices follow one another counterclockwise from three o'clock, the way fillArc
            // measures angles.
            int iPosition = 0;
            int iDegrees = 0;

            // Any exception thrown while drawing the slices is caught below and ignored, so the
            // axes are still drawn afterwards.
            try
            {
                //--Count the number of lines
                int iRow=0;
                int iCount =0;
                // iRow always equals i. Rows 0 and 1 draw stops and errors when their checks are
                // on and add their counts to iCount. Rows 2 and 3 draw sent and not sent only
                // while iCount is 0; otherwise row 3 fills the rest of the circle in grey. Example
                // with 10 records, both checks on, 3 stops and 2 errors: stops sweep 108 degrees
                // from 0, errors 72 from 108, and grey 180 from 180.
                for(int i=0;i<4;i++)//ONLY 4 PROPERTIES
                {
                    //---Init--------------------------
                    int X= 0;
                    String T= "";

                    if (iRow == 0 && m_mnuSetStop.isSelected())
                    {
                        X = iStop;
                        iCount += X;
                        T = CL_Translations.translateByID(138, CL_Application.m_sLang);
                        // The cast truncates, so for 1 record out of 3 the label reads 33% while
                        // the sweep is 120 degrees.
                        T += " ("+(int)(100.0f*X/arlDatas.size()) +"%)";

                        iPosition += iDegrees;
                        iDegrees = (int)(360.0f*X/arlDatas.size());

                        // The pie is a circle of diameter height/2 whose bounding box starts at
                        // width/4, height/4; the legend squares sit at two thirds of the width, 30
                        // pixels apart per row.
                        g2D.setPaint(new Color(red[iRow], green[iRow], blue[iRow]));

                        //---Draw pie fill arc--------------
                        g2D.fillArc(m_this.getWidth() / 4, m_this.getHeight() / 4,
                                m_this.getHeight() / 2, m_this.getHeight() / 2, iPosition, iDegrees);

                        //--Draw the box/square preview
                        g2D.fillRect(m_this.getWidth() - (m_this.getWidth()) / 3, (60 + (iRow * 30)), 20, 10);

                        //--Writted the percentage and type
                        g2D.drawString(T, m_this.getWidth() - (m_this.getWidth()) / 3 + 30, 70 + (iRow * 30));
                    }
                    else if (iRow == 1 && m_mnuSetHasError.isSelected())
                    {
                        //---Init--------------------------
                        X = iErrors;
                        iCount += X;
                        T = CL_Translations.translateByID(133, CL_Application.m_sLang);
                        T += " ("+(int)(100.0f*X/arlDatas.size()) +"%)";

                        iPosition += iDegrees;
                        iDegrees = (int)(360.0f*X/arlDatas.size());

                        g2D.setPaint(new Color(red[iRow], green[iRow], blue[iRow]));

                        //---Draw pie fill arc--------------
                        g2D.fillArc(m_this.getWidth()/4, m_this.getHeight()/4,
                                m_this.getHeight()/2, m_this.getHeight()/2, iPosition, iDegrees);

                        //--Draw the box/square preview
                        g2D.fillRect(m_this.getWidth()-(m_this.getWidth())/3, (60+(iRow*30)), 20, 10);

                        //--Writted the percentage and type
                        g2D.drawString(T, m_this.getWidth()-(m_this.getWidth())/3+30, 70+(iRow*30));
                    }
                    else if (iRow == 2 && iCount == 0)
                    {
                        //||-> global counter to know if we are or not limit
                        X = iSent;
                        // This branch and the not-sent one also run when the checks are on but
                        // both counts are 0, since only iCount is tested. Example with 10 records,
                        // 7 sent and no checks: sent sweeps 252 degrees from 0 and not sent 108
                        // from 252.
                        T = CL_Translations.translateByID(7, CL_Application.m_sLang);
                        T += " ("+(int)(100.0f*X/arlDatas.size()) +"%)";

                        iPosition += iDegrees;
                        // iSent+iNotSent equals arlDatas.size(), because iNotSent was derived from
                        // that size.
                        iDegrees = (int)(360.0f*X/(iSent+iNotSent));

                        g2D.setPaint(new Color(red[iRow], green[iRow], blue[iRow]));

                        //---Draw pie fill arc--------------
                        g2D.fillArc(m_this.getWidth()/4, m_this.getHeight()/4,
                                m_this.getHeight()/2, m_this.getHeight()/2, iPosition, iDegrees);

                        //--Draw the box/square preview
                        g2D.fillRect(m_this.getWidth()-(m_this.getWidth())/3, (60+(iRow*30))+20, 20, 10);

                        //--Writted the percentage and type
                        g2D.drawString(T, m_this.getWidth()-(m_this.getWidth())/3+30, 70+(iRow*30)+20);
                    }
                    else if (iRow == 3 && iCount == 0)
                    {
                        X = iNotSent;
                        T = CL_Translations.translateByID(171, CL_Application.m_sLang);
                        T += " ("+(int)(100.0f*X/arlDatas.size()) +"%)";

                        iPosition += iDegrees;
                        iDegrees = (int)(360.0f*X/(iSent+iNotSent));

                        g2D.setPaint(new Color(red[iRow], green[iRow], blue[iRow]));

                        //---Draw pie fill arc--------------
                        g2D.fillArc(m_this.getWidth()/4, m_this.getHeight()/4,
                                m_this.getHeight()/2, m_this.getHeight()/2, iPosition, iDegrees);

                        //--Draw the box/square preview
                        g2D.fillRect(m_this.getWidth()-(m_this.getWidth())/3, (60+(iRow*30))+20, 20, 10);

                        //--Writted the percentage and type
                        g2D.drawString(T, m_this.getWidth()-(m_this.getWidth())/3+30, 70+(iRow*30)+20);
                    }
                    else if(iRow == 3)
                    {
                        // This runs only when row 3 finds iCount above 0. The grey slice covers
                        // the records counted in neither stops nor errors, sweeping
                        // 360*(size-iCount)/size, and it gets no legend entry.
                        iPosition += iDegrees;
                        iDegrees = (int)(360.0f*(arlDatas.size()-iCount)/(arlDatas.size()));

                        g2D.setPaint(new Color(230,230,230));

                        //---Draw pie fill arc--------------
                        g2D.fillArc(m_this.getWidth() / 4, m_this.getHeight() / 4, m_this.getHeight() / 2, m_this.getHeight() / 2, iPosition, iDegrees);

                    }
                    iRow++;
                }
            }
            catch(Exception e)
            {}
        }
        else
        {
            // With no record left after filtering, no pie is drawn; paint writes two placeholder
            // labels near the top-left and bottom-right corners instead.
            g2D.setPaint(Color.black);
            g2D.setFont(CL_AWT.getFont(FONT_ARIAL_BOLD_16));
            g2D.drawString("X ,T", 15, 20);
            g2D.drawString("X, T", m_this.getWidth()-40, m_this.getHeight() - 10);
        }

        g2D.setPaint(Color.black);
        g2D.setStroke(new BasicStroke(3));
        g2D.drawLine(30, +30, 30, m_this.getHeight() - 30);
        g2D.drawLine(30, 30, 35, 35);
        g2D.drawLine(30, 30, 25, 35);
        g2D.drawLine(30, m_this.getHeight() - 30, m_this.getWidth() - 30, m_this.getHeight() - 30);
        g2D.drawLine(m_this.getWidth() - 30, m_this.getHeight() - 30, m_this.getWidth() - 35, m_this.getHeight() - 35);
        g2D.drawLine(m_this.getWidth() - 30, m_this.getHeight() - 30, m_this.getWidth() - 35, m_this.getHeight() - 25);
    }

    /**
     * Listener for mouse events.
     */
    class MouseHandler extends MouseInputAdapter
    {
        public void mousePressed(MouseEvent e)
        {}

        public void mouseReleased(MouseEvent e)
        {
            // The submenu is rebuilt on every opening so it lists the current sondages from
            // CL_Sondages.selectAll; removing the old items first stops them from piling up across
            // openings.
            if (e.isPopupTrigger() || javax.swing.SwingUtilities.isRightMouseButton(e))
            {
                m_mnuSondages.removeAll();

                //===================================
                //                   SONDAGES MENU
                //===================================
                ArrayList<CL_BeanSondage> arlSondages = CL_Sondages.selectAll();

                for(int i=0; i<arlSondages.size(); i++)
                {
                    JMenuItem item = null;
                    m_mnuSondages.add(item = new JCheckBoxMenuItem(arlSondages.get(i).getWord()));
                    final String sWord = arlSondages.get(i).getWord();

                    // m_sFiltre starts with ';' and ends each checked word with ';', as in
                    // ';a;bb;', so testing for ';word;' matches whole words only. The check is
                    // restored before the listener is attached, so restoring it fires no filter
                    // change.
                    if(m_sFiltre.contains(";"+sWord+";"))
                        item.setSelected(true);

                    item.setFont(CL_AWT.getFont(FONT_ARIAL_PLAIN_14));
                    item.setIcon(new ImageIcon(CL_Path.getDefault() + "images/!.png"));
                    item.addItemListener(new ItemListener()
                    {
                        // The contains tests stop a word from being added twice or removed when
                        // absent. Removal drops the word and its leading semicolon but keeps the
                        // trailing one: removing bb from ';a;bb;' joins ';a' (before index 2) with
                        // ';' (from index 5), giving ';a;'.
                        public void itemStateChanged(ItemEvent e)
                        {
                            //--combination not exist, adding--
                            if(e.getStateChange() == ItemEvent.SELECTED && !m_sFiltre.contains(";"+sWord+";"))
                                m_sFiltre += sWord+";";

                            //--combination exist, removing----------
                            if(e.getStateChange() == ItemEvent.DESELECTED && m_sFiltre.contains(";"+sWord+";"))
                                m_sFiltre = m_sFiltre.substring(0, m_sFiltre.indexOf(";"+sWord+";")) + m_sFiltre.substring(m_sFiltre.indexOf(";"+sWord+";")+sWord.length()+1, m_sFiltre.length());

                            // Repainting makes paint reload the data and apply the changed filter.
                            repaint();
                        }
                    } );
                }

                // The popup opens on the release of the right button (or the platform's trigger).
                m_GraphicMenu.show(((Component) e.getSource()), e.getX(), e.getY());
            }
        }

        public void mouseMoved(MouseEvent e)
        {}

        public void mouseClicked(MouseEvent e)
        {}
    }

    /**
     * ItemListener.
     */
    public void itemStateChanged(ItemEvent e)
    {
        // Repaints so that paint recounts with the current state of the check items.
        repaint();
    }

    /**
     * ActionListener.
     */
    public void actionPerformed(ActionEvent e)
    {
        //=========================
        //   REFRESH
        //=========================
        if (e.getSource() == m_mnuRefresh)
            repaint();

        //=========================
        //  EXPORT
        //=========================
        else if(e.getSource() == m_mnuExport)
        {
            //--Init---
            ArrayList<CL_Filter> alFiltersICMOUT= new ArrayList<CL_Filter>();

            // GIF is the only format offered, matching the format saveComponentAsGIF writes.
            alFiltersICMOUT.add(new CL_Filter("gif", "GIF - Image"));

            //=======================
            // JCHOOSER
            // _java.awt.Frame owner
            // _JfileChooser dlgFileChooser
            // _java.util.ArrayList iFilters
            // _java,lang.String sTitle
            // _java.lang.String sApprove
            //=======================
            File file = CL_OptionSavePane.showSaveDialogFileWithFilters(null,
                    new JFileChooser(),
                    alFiltersICMOUT,
                    CL_Translations.translateByID(167,CL_Application.m_sLang),
                    CL_Translations.translateByID(139,CL_Application.m_sLang),
                    new File(CL_Parameters.get("EXPORT_IMAGE")));

            // When no file comes back, nothing is written and the remembered export path stays
            // unchanged.
            if (file != null)
            {
                //--GRAPHIC already exist------
                if(file.exists())
                {
                    // Any answer but Yes (No, or the dialog closed) refuses to overwrite, and
                    // the export stops without writing.
                    if(JOptionPane.YES_OPTION != CL_OptionPane.showConfirmDialog(CL_Application.m_controller,
                            CL_AWT.createLabel(file.getName()+" "+CL_Translations.translateByID(168,CL_Application.m_sLang)),
                            CL_Translations.translateByID(41,CL_Application.m_sLang),
                            JOptionPane.YES_NO_OPTION))
                        return; //--Reject--
                }

                //--Save The Graphic---
                saveComponentAsGIF(m_this,file.getPath());

                //--Remember where the file was exported---
                CL_Parameters.set("EXPORT_IMAGE",file.getPath());
            }
        }

        //============================
        //   PRINT
        //============================
        else if(e.getSource() == m_mnuPrint)
        {
            // Because the panel is its own Pageable, the job asks it for the page count, page
            // format and Printable defined below.
            PrinterJob printJob = PrinterJob.getPrinterJob();
            printJob.setPageable(m_this);

            if (printJob.printDialog())
            {
                try
                {
                    printJob.print();
                }
                catch (PrinterException pe)
                {
                    // The failure is shown to the user with the exception message appended to the
                    // translated text.
                    pe.printStackTrace();

                    CL_OptionPane.showMessageDialog(CL_Application.m_controller,
                            CL_AWT.createLabel(CL_Translations.translateByID(169,CL_Application.m_sLang)+"["+pe.getMessage()+"]"),
                            "FastSmser",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        }

        //=========================
        //   CLOSE
        //=========================
        else if(e.getSource() == m_mnuClose)
            m_controller.getGraphCircleDialog().setVisible(false);
    }

    /**
     * Get the number of pages.
     */
    public int getNumberOfPages()
    {
        // The whole chart always fits on one page, since print scales it down to the imageable
        // area.
        return 1;
    }

    /**
     * Get the page Format.
     */
    public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException
    {
        // Orientation follows the panel's current shape: a panel 800 wide and 500 high prints
        // landscape, while a square panel prints portrait.
        PageFormat pageFormat = PrinterJob.getPrinterJob().defaultPage();
        Rectangle rect = getBounds();
        if(rect.width > rect.height) pageFormat.setOrientation(PageFormat.LANDSCAPE);
        else pageFormat.setOrientation(PageFormat.PORTRAIT);
        return pageFormat;
    }

    /**
     * Get the printable.
     */
    public Printable getPrintable(int pageNumber) throws IndexOutOfBoundsException
    {
        // The same object prints its single page, whatever page number is asked for.
        return m_this;
    }

    /**
     * Print the page.
     */
    public int print(Graphics g, PageFormat pageFormat, int pageID) throws PrinterException
    {
        // Page indices start at 0, and only page 0 exists.
        if(pageID > 0) return NO_SUCH_PAGE;

        Graphics2D g2D = (Graphics2D)g;

        // The bounds are taken in the panel's own coordinates, those paint draws in.
        Rectangle rect = javax.swing.SwingUtilities.getLocalBounds(m_this);
        g2D.translate((int) pageFormat.getImageableX(), (int) pageFormat.getImageableY());

        // Both axes are scaled by the smaller ratio, which keeps the chart's proportions inside
        // the imageable area. A 600 by 400 panel on a 468 by 648 area gives ratios 0.78 and 1.62,
        // so it prints 468 by 312.
        double scaleX = pageFormat.getImageableWidth() / rect.width;
        double scaleY = pageFormat.getImageableHeight() / rect.height;

        double scaleXY = Math.min(scaleX, scaleY);
        g2D.scale(scaleXY, scaleXY);
        // The local origin is 0,0, so the panel's top-left corner stays at the page origin,
        // wherever the panel sits in its parent.
        g2D.translate(-rect.x, -rect.y);

        // paint draws using the panel's on-screen width and height, and the scale applied above
        // maps them onto the page through this same Graphics object.
        paint(g);
        return PAGE_EXISTS;
    }

    /**
     * Tool for save a component as a GIF File.
     */
    private void saveComponentAsGIF(Component myComponent, String filename)
    {
        // Find the size of the component.
        Rectangle dim = m_this.getBounds();
        // The size comes from this panel rather than from myComponent, so both must match; the
        // export in actionPerformed passes m_this.
        int width		= (int) dim.getWidth();
        int height	= (int) dim.getHeight();

        // TYPE_INT_RGB has no alpha, so the image is filled white before the component paints onto
        // it.
        BufferedImage myImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2D			= myImage.createGraphics();
        g2D.setColor(Color.WHITE);

        //---Dessin du fond
        g2D.fillRect(0, 0, myImage.getWidth(), myImage.getHeight());

        //---Dessin du composant
        myComponent.paint(g2D);
        // The graphics context is released once painting is done, before the image is encoded.
        g2D.dispose();

        try
        {
            // Any exception raised while writing is reported in a dialog with its message instead
            // of being thrown.
            ImageIO.write(myImage, "gif", new File(filename));
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(m_this,
                    CL_AWT.createLabel(CL_Translations.translateByID(170,CL_Application.m_sLang)+"["+e.getMessage()+"]"),
                    "FastSmser",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Return if the SMS Contains All Filters.
     */
    private boolean isContainingAllFilters(String _sToFilter)
    {
        //--No filter, complet contentor---
        if(m_sFiltre.equals(";"))
            return true;

        // Splitting ';a;b;' gives '', 'a' and 'b', and the empty first entry is skipped. Every
        // word must be a whole entry of the record's semicolon-separated list, whether alone,
        // first, in the middle or last. Example: filter ';a;b;' passes 'b;c;a' but fails 'ab;c'.
        String[]sFilters = m_sFiltre.split(";");
        boolean isOk =true;

        for(int i=0; i<sFilters.length; i++)
            if(!sFilters[i].equals(""))
                isOk = isOk && (_sToFilter.equals(sFilters[i]) || _sToFilter.startsWith(sFilters[i]+";") || _sToFilter.contains(";"+sFilters[i]+";") || _sToFilter.endsWith(";"+sFilters[i]));

        return isOk;
    }
}
