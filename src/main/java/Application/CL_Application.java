/*
 * Prepares and launches the desktop application from the folder given by CL_Path.getDefault().
 * initialize checks for an install marker and backs up every XML store. It then moves template
 * files from XMLNEW into XML, applies the stored look and feel, and re-checks a registered licence
 * once a day. It then shows a splash screen, triggers an automatic upgrade every 30 days, and
 * opens either a first-start dialog or start(). start hands this object to CL_LicenceDialog, and
 * initializeApplication builds the main CL_Controller window. The static fields are written by
 * main and initialize and read later by the window-building step.
 */
package Application;

import Application.Controller.CL_Controller;
import Application.Model.CL_Counters;
import Application.Model.CL_Logs;
import Application.Model.CL_Parameters;
import Application.Model.CL_Parameters3;
import Application.Model.CL_Reports;
import Application.Model.CL_Scheduler;
import Application.Model.CL_SchedulerGroup;
import Application.Model.CL_Sms;
import Application.Model.CL_Sms3;
import Application.Model.CL_SmsRecepted;
import Application.Model.CL_Sondages;

import Bean.CL_BeanParameter;
import Bean.CL_BeanSms;

import Constants.CL_Constants;

import IP.CL_IP2;

import Licence.CL_LicenceDialog;
import Licence.CL_RegistryUser;

import Options.CL_StartLangDialog;

import Pirates.CL_PiratesDlg;

import SplashScreen.CL_AsyncImageLoader;
import SplashScreen.CL_SplashScreen;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_AWT;
import Util.CL_CryptoAES;
import Util.CL_Dateformat;
import Util.CL_File;
import Util.CL_Path;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Classe Application
 */
public class CL_Application implements CL_Constants {

    /**
     * Variable de classe : la fenetre principale de l'application
     */

    public static	CL_Controller 	m_controller = null;

    /**
     * Filled from the LANG parameter, first in initialize and again in start.
     */
    public static 	String			m_sLang 	 = null;

    /**
     * Filled from the STYLE parameter; initialize compares it to choose the Swing look and feel.
     */
    public static  	String			m_sStyle 	 = null;

    /**
     * Set only when the first-start dialog is shown. initializeApplication then uses a fixed
     * centred size instead of the saved window geometry.
     */
    public static	boolean			m_bFirstStart = false;

    /**
     * Set by main when the single argument is exactly -nolimit.
     */
    public static 	boolean			m_bNoLimit = false;

    /**
     * Defaults to the working directory; main replaces it with a single argument other than
     * -nolimit.
     */
    public static String			DEFAULT_JAR = System.getProperty("user.dir");


    /**
     * Migration des fichiers XML, style d'affichage, verification de la licence puis demarrage
     */
    public void initialize() {

        /*
         * TEST REPERTOIRE SOURCE
         * */
        try {
            // The marker file must exist under the default path. If it is missing, or the check
            // throws, the dialog shows the expected launch command with the install path and the
            // process exits before any file is touched.
            if (!new File(CL_Path.getDefault()+"XML/FASTSMSER.HERE").exists()) {
                JOptionPane.showMessageDialog(null, "java -jar '$INSTALL_PATH"+File.separator+"src"+File.separator+"fastsmser.jar' "+"'$INSTALL_PATH"+File.separator+"src"+File.separator+"'", "FastSmser", JOptionPane.ERROR_MESSAGE);
                System.exit(0);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "java -jar '$INSTALL_PATH"+File.separator+"src"+File.separator+"fastsmser.jar' "+"'$INSTALL_PATH"+File.separator+"src"+File.separator+"'", "FastSmser", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }

        /*
         * CREATION DES FICHIERS BACKUP
         * */
        CL_Counters.makeBak();
        // These backups run before any migration below overwrites an XML file, so each store is
        // copied while it is still in its pre-upgrade state.
        CL_Parameters.makeBak();
        CL_Reports.makeBak();
        CL_Scheduler.makeBak();
        CL_SchedulerGroup.makeBak();
        CL_Sms.makeBak();
        CL_SmsRecepted.makeBak();
        CL_Sondages.makeBak();
        CL_Logs.makeBak();

        /*
         * BASCULEMENT VERS PARAMETERS3.XML
         * */
        if (new File(CL_Path.getDefault()+"XML/PARAMETERS3.XML").exists()) {
            new File(CL_Path.getDefault()+"XML/PARAMETERS3.XML");
        }
        // An upgrade is detected when both the new template and an existing PARAMETERS.XML are
        // present. The template is copied to PARAMETERS3.XML, and every old name/value pair is
        // written into it with updateRecord. The merged file is then copied back over
        // PARAMETERS.XML, so the live file gets the new structure and keeps the user's values.
        if (new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML").exists()) {
            // PREMIERE MISE A JOUR
            if (new File(CL_Path.getDefault()+"XML/PARAMETERS.XML").exists()) {
                CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML"), new File(CL_Path.getDefault()+"XML/PARAMETERS3.XML"));
                new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML").delete();
                ArrayList<CL_BeanParameter> parameters = CL_Parameters.selectAll();
                for (int i = 0; i < parameters.size(); i++) {
                    CL_Parameters3.updateRecord(parameters.get(i).getName(), parameters.get(i).getValue());
                }
                CL_File.copy(new File(CL_Path.getDefault()+"XML/PARAMETERS3.XML"), new File(CL_Path.getDefault()+"XML/PARAMETERS.XML"));
            }
            // INSTALLATION
            else {
                // On a fresh install there is nothing to merge, so the template simply becomes
                // PARAMETERS.XML.
                CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML"), new File(CL_Path.getDefault()+"XML/PARAMETERS.XML"));
                new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS.XML").delete();
            }
        }

        /*
         * CHECK CLE SECRET
         * */
        if (CL_Parameters.get("SECRET_KEY").equals("")) {
            // This runs before the CODEPIN and BASE encrypt and decrypt calls further down.
            CL_CryptoAES.generateKey32();
        }

        /*
         * BASCULEMENT VERS LOGS.XML
         * */
        if (new File(CL_Path.getDefault()+"XMLNEW/LOGS.XML").exists() && !new File(CL_Path.getDefault()+"XML/LOGS.XML").exists())
        {
            // This and the similar blocks below copy a template only when the live file is absent,
            // so existing user data in XML is never overwritten. The template is deleted once it
            // has been copied.
            CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/LOGS.XML"), new File(CL_Path.getDefault()+"XML/LOGS.XML"));
            new File(CL_Path.getDefault()+"XMLNEW/LOGS.XML").delete();
        }

        /*
         * BASCULEMENT VERS SONDAGES.XML
         * */
        if (new File(CL_Path.getDefault()+"XMLNEW/SONDAGES.XML").exists() && !new File(CL_Path.getDefault()+"XML/SONDAGES.XML").exists())
        {
            CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/SONDAGES.XML"), new File(CL_Path.getDefault()+"XML/SONDAGES.XML"));
            new File(CL_Path.getDefault()+"XMLNEW/SONDAGES.XML").delete();
        }

        /*
         * BASCULEMENT VERS COUNTERS.XML
         * */
        if (new File(CL_Path.getDefault()+"XMLNEW/COUNTERS.XML").exists() && !new File(CL_Path.getDefault()+"XML/COUNTERS.XML").exists())
        {
            CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/COUNTERS.XML"), new File(CL_Path.getDefault()+"XML/COUNTERS.XML"));
            new File(CL_Path.getDefault()+"XMLNEW/COUNTERS.XML").delete();
        }

        /*
         * BASCULEMENT VERS SMSRECEPTED.XML
         * */
        if (new File(CL_Path.getDefault()+"XMLNEW/SMSRECEPTED.XML").exists() && !new File(CL_Path.getDefault()+"XML/SMSRECEPTED.XML").exists())
        {
            CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/SMSRECEPTED.XML"), new File(CL_Path.getDefault()+"XML/SMSRECEPTED.XML"));
            new File(CL_Path.getDefault()+"XMLNEW/SMSRECEPTED.XML").delete();
        }

        /*
         * BASCULEMENT VERS SMS3.XML
         * */
        if (new File(CL_Path.getDefault()+"XML/SMS3.XML").exists())
        {
            new File(CL_Path.getDefault()+"XML/SMS3.XML");
        }
        if (new File(CL_Path.getDefault()+"XMLNEW/SMS.XML").exists()) {
            // PREMIERE MISE A JOUR
            if (new File(CL_Path.getDefault()+"XML/SMS.XML").exists()) {
                // Same merge as for parameters: the template becomes SMS3.XML and every record
                // from the old SMS.XML is appended with addRecord. The result is then copied back
                // over SMS.XML.
                CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/SMS.XML"), new File(CL_Path.getDefault()+"XML/SMS3.XML"));
                new File(CL_Path.getDefault()+"XMLNEW/SMS.XML").delete();
                ArrayList<CL_BeanSms> sms = CL_Sms.selectAll();
                for (int i = 0; i < sms.size(); i++) {
                    CL_Sms3.addRecord(sms.get(i));
                }
                CL_File.copy(new File(CL_Path.getDefault()+"XML/SMS3.XML"), new File(CL_Path.getDefault()+"XML/SMS.XML"));
            }
            // INSTALLATION
            else {
                CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/SMS.XML"), new File(CL_Path.getDefault()+"XML/SMS.XML"));
                new File(CL_Path.getDefault()+"XMLNEW/SMS.XML").delete();
            }
        }

        /*
         * BASCULEMENT VERS SCHEDULER.XML
         * */
        if (new File(CL_Path.getDefault()+"XMLNEW/SCHEDULER.XML").exists() && !new File(CL_Path.getDefault()+"XML/SCHEDULER.XML").exists())
        {
            CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/SCHEDULER.XML"), new File(CL_Path.getDefault()+"XML/SCHEDULER.XML"));
            new File(CL_Path.getDefault()+"XMLNEW/SCHEDULER.XML").delete();
        }

        /*
         * BASCULEMENT VERS SCHEDULERGROUP.XML
         * */
        if (new File(CL_Path.getDefault()+"XMLNEW/SCHEDULERGROUP.XML").exists() && !new File(CL_Path.getDefault()+"XML/SCHEDULERGROUP.XML").exists())
        {
            CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/SCHEDULERGROUP.XML"), new File(CL_Path.getDefault()+"XML/SCHEDULERGROUP.XML"));
            new File(CL_Path.getDefault()+"XMLNEW/SCHEDULERGROUP.XML").delete();
        }

        /*
         * BASCULEMENT VERS RAPPORTS.XML
         * */
        if (new File(CL_Path.getDefault()+"XMLNEW/RAPPORTS.XML").exists() && !new File(CL_Path.getDefault()+"XML/RAPPORTS.XML").exists())
        {
            CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/RAPPORTS.XML"), new File(CL_Path.getDefault()+"XML/RAPPORTS.XML"));
            new File(CL_Path.getDefault()+"XMLNEW/RAPPORTS.XML").delete();
        }

        /*
         * BASCULEMENT VERS LICENCE.XML
         * */
        if (!new File(CL_Path.getDefault()+"XML/LICENCE.XML").exists() && new File(CL_Path.getDefault()+"XMLNEW/LICENCE.XML").exists())
        {
            // Unlike the data files, the LICENCE and LANGUAGES templates are not deleted here; the
            // XMLNEW cleanup block below removes them.
            CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/LICENCE.XML"), new File(CL_Path.getDefault()+"XML/LICENCE.XML"));
        }

        /*
         * BASCULEMENT VERS LANGUAGES.XML
         * */
        if (!new File(CL_Path.getDefault()+"XML/LANGUAGES.XML").exists() && new File(CL_Path.getDefault()+"XMLNEW/LANGUAGES.XML").exists())
        {
            CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/LANGUAGES.XML"), new File(CL_Path.getDefault()+"XML/LANGUAGES.XML"));
        }

        /*
         * SUPPRESION REPERTOIRE FICHIERS OBSOLETES
         * */
        if (new File(CL_Path.getDefault()+"XMLNEW").exists()) {
            // This block is reached only while XMLNEW still exists, which ties it to the run that
            // consumes an install or upgrade. CODEPIN is encrypted here and the leftover templates
            // and the folder are deleted. ISNOTIFICATIONDISPLAYED is set to true.
            CL_Parameters.set("CODEPIN", CL_CryptoAES.encrypt(CL_Parameters.get("CODEPIN")));
            new File(CL_Path.getDefault()+"XMLNEW/PARAMETERS3.XML").delete();
            new File(CL_Path.getDefault()+"XMLNEW/SMS.XML").delete();
            new File(CL_Path.getDefault()+"XMLNEW/SMS3.XML").delete();
            new File(CL_Path.getDefault()+"XMLNEW/SCHEDULERGROUP.XML").delete();
            new File(CL_Path.getDefault()+"XMLNEW/SCHEDULER.XML").delete();
            new File(CL_Path.getDefault()+"XMLNEW/SMSRECEPTED.XML").delete();
            new File(CL_Path.getDefault()+"XMLNEW/COUNTERS.XML").delete();
            new File(CL_Path.getDefault()+"XMLNEW/SONDAGES.XML").delete();
            new File(CL_Path.getDefault()+"XMLNEW/RAPPORTS.XML").delete();
            new File(CL_Path.getDefault()+"XMLNEW/LOGS.XML").delete();
            new File(CL_Path.getDefault()+"XMLNEW/LICENCE.XML").delete();
            new File(CL_Path.getDefault()+"XMLNEW/LANGUAGES.XML").delete();
            new File(CL_Path.getDefault()+"XMLNEW").delete();
            if (new File(CL_Path.getDefault()+"advertising.jar").exists()) {
                new File(CL_Path.getDefault()+"advertising.jar").delete();
            }
            CL_Parameters.set("ISNOTIFICATIONDISPLAYED", "true");
        }

        // These are read only after the migration, so they come from the merged parameters file.
        m_sLang = CL_Parameters.get("LANG");
        m_sStyle = CL_Parameters.get("STYLE");

        // REGLE DE GESTION : STYLE D'AFFICHAGE
        if (m_sStyle.equals("Windows")){
            // Each failure of setLookAndFeel is only printed, so startup continues with the
            // default look and feel. An unrecognised STYLE value also leaves the default in place.
            try {
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (UnsupportedLookAndFeelException e) {
                e.printStackTrace();
            }
        }else if (m_sStyle.equals("Motif")){
            try {
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (UnsupportedLookAndFeelException e) {
                e.printStackTrace();
            }
        }else if (m_sStyle.equals("GTK")){
            try {
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (UnsupportedLookAndFeelException e) {
                e.printStackTrace();
            }
        }else if (m_sStyle.equals("MacOS")){
            try {
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.macos.MacOsLookAndFeel");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (UnsupportedLookAndFeelException e) {
                e.printStackTrace();
            }
        }else if (m_sStyle.equals("Kunststoff")){
            try {
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.kunststoff.KunststoffLookAndFeel");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (UnsupportedLookAndFeelException e) {
                e.printStackTrace();
            }
        }else if (m_sStyle.equals("Java")){
            // For Java, no look and feel is set; frames and dialogs are asked to draw their own
            // look-and-feel decorations instead.
            JFrame.setDefaultLookAndFeelDecorated(true);
            JDialog.setDefaultLookAndFeelDecorated(true);
        }

        // The licence check runs only when a registered user name is present.
        if (!CL_RegistryUser.getName().equals("")) {
            Calendar now = Calendar.getInstance();
            Calendar base = Calendar.getInstance();
            Date nowDate = new Date();
            now.setTime(nowDate);

            try {
                // BASE holds the encrypted yyyyMMdd date of the last successful online
                // verification.
                String sBase = CL_CryptoAES.decrypt(CL_Parameters.get("BASE"));

                base.setTime(DATEFORMATyyyyMMdd.parse(sBase));
                // If BASE is day D, base becomes D+1. Online verification therefore happens on any
                // start after the day following the last success.
                base.add(Calendar.DAY_OF_YEAR, 1);

                if (base.getTime().before(now.getTime())) {
                    CL_IP2.verify(CL_RegistryUser.getName(), CL_RegistryUser.getLicence());

                    // Offline, base is pushed to D+30. Starting without a connection is tolerated
                    // until that day has passed, after which the process exits.
                    if (CL_IP2.isNotConnected()) {
                        base.add(Calendar.DAY_OF_YEAR, 29);
                        if (base.getTime().before(now.getTime())) {
                            JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE VERIFICATION. CONNECTION INTERNET REQUIRED !"), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
                            System.exit(0);
                        }
                    }
                    else if (CL_IP2.isExpired()) {
                        // When the licence is reported expired or not OK, the stored keys are
                        // reset before exiting. A deprecated version exits without resetting them.
                        CL_RegistryUser.resetKEYS();
                        JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE - EXPIRED !"), "FastSmser", JOptionPane.ERROR_MESSAGE);
                        System.exit(0);
                    }
                    else if (CL_IP2.isDeprecated()) {
                        JOptionPane.showMessageDialog(null, CL_AWT.createLabel("SOFTWARE (VERSION) - DEPRECATED !"), "FastSmser", JOptionPane.ERROR_MESSAGE);
                        System.exit(0);
                    }
                    else if (CL_IP2.isNotOK()) {
                        CL_RegistryUser.resetKEYS();
                        JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE UNINSTALLED BY INTERNET !"), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
                        System.exit(0);
                    }
                    else if (CL_IP2.isOK()) {
                        // A successful check stores today as the new BASE, which restarts the
                        // daily and 30-day windows.
                        CL_Parameters.set("BASE", CL_CryptoAES.encrypt(CL_Dateformat.getyyyyMMdd().format(now.getTime())));
                    }
                } else {
                    // This branch is taken when base (D+1) is not yet before now. Subtracting 31
                    // gives D-30. If that is still after now, BASE is more than 30 days in the
                    // future. BASE is then reset to an early date, so the next start's D+1 is in
                    // the past and forces verification.
                    base.add(Calendar.DAY_OF_YEAR, -31);

                    if (base.getTime().after(now.getTime())) {
                        CL_Parameters.set("BASE", CL_CryptoAES.encrypt("20000101"));
                    }
                }
            }
            catch (ParseException e) {
                // An unparseable BASE is reset to the early date so the next start verifies
                // online. This start shows the connection-required message and exits.
                CL_Parameters.set("BASE", CL_CryptoAES.encrypt("20000101"));
                JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE VERIFICATION. CONNECTION INTERNET REQUIRED !"), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
                System.exit(0);
            }
        }

        // When TRYS is true, the dialog is shown for 3000*10 = 30000 ms, about 30 seconds, and the
        // process then exits without reaching the splash screen or the main window.
        if (Boolean.parseBoolean(CL_Parameters.get("TRYS"))) {
            CL_PiratesDlg pirates = new CL_PiratesDlg();
            pirates.setVisible(true);

            try
            {
                Thread.sleep(3000*10);
            }
            catch (InterruptedException ex)
            {
                ;
            }

            pirates.setVisible(false);

            System.exit(0);
        }

        // SPLASHSCREEN
        CL_SplashScreen splash = new CL_SplashScreen();
        // The splash is shown before the image loader starts. The loader thread then fills it
        // while the main thread sleeps.
        splash.setUndecorated(true);
        splash.positionAtCenter(1, 1);
        splash.setVisible(true);

        CL_AsyncImageLoader loader = new CL_AsyncImageLoader(splash, "Images/splashimage.gif");
        loader.start();

        try
        {
            // The splash stays visible for a fixed 3000 ms, whether or not the image has finished
            // loading.
            Thread.sleep(3000);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        splash.setVisible(false);

        // MISE A JOUR AUTOMATIQUE
        try {
            Calendar automaticCalendar = Calendar.getInstance();
            // AUTOMATICDOWNLOAD holds the yyyyMMdd date of the last upgrade attempt, and an
            // attempt is made once 30 days have passed. For example, if the stored day is D, no
            // upgrade starts until a run after D+30. Today is then stored, so the next attempt
            // waits another 30 days.
            automaticCalendar.setTime(DATEFORMATyyyyMMdd.parse(CL_Parameters.get("AUTOMATICDOWNLOAD")));
            automaticCalendar.add(Calendar.DAY_OF_YEAR, 30);
            if (automaticCalendar.getTime().before(new Date())) {
                new CL_AutomaticUpgradeThread(true);
                CL_Parameters.set("AUTOMATICDOWNLOAD", DATEFORMATyyyyMMdd.format(new Date()));
            }
        }
        catch (Exception e) {
            // Any parse or other failure stores today's date. No upgrade is started on this run,
            // and the stored value is valid for the next one.
            CL_Parameters.set("AUTOMATICDOWNLOAD", DATEFORMATyyyyMMdd.format(new Date()));
        }

        // AFFICHAGE DE LA NOUVELLE FENETRE D'ACCUEIL
        if (Boolean.parseBoolean(CL_Parameters.get("FIRSTSTART"))) {
            // m_bFirstStart is set before the dialog is shown, so it is already true when window
            // construction follows from that dialog.
            CL_StartLangDialog dialog = new CL_StartLangDialog(this);
            m_bFirstStart = true;
            dialog.setVisible(true);
        } else {
            start();
        }
    }

    /**
     * Reached directly from initialize when FIRSTSTART is false. It is public so other code
     * holding this object can also call it.
     */
    public void start() {

        // LANG is read again so that a value saved after initialize first read it is picked up.
        m_sLang = CL_Parameters.get("LANG");

        // The licence dialog receives this application object and is started as the next step of
        // launch.
        CL_LicenceDialog licdialog = new CL_LicenceDialog(this);
        licdialog.start();
    }

    /**
     * Methode d'initialisation de l'application
     */
    public void initializeApplication()
    {
        // Creation de la fenetre principale
        m_controller = new CL_Controller(this);

        // On a first start the saved geometry is not used and the window is centred at 1024x738.
        // Otherwise APPWIDTH, APPHEIGHT, APPX and APPY are parsed as integers, and a non-numeric
        // value throws NumberFormatException here.
        if (m_bFirstStart)
        {
            // La dimension de la fenetre principale
            m_controller.setSize(1024, 738);
            // Positionnement de la fenetre
            m_controller.setLocationRelativeTo(null);
        }
        else
        {
            // La dimension de la fenetre principale
            m_controller.setSize(Integer.parseInt(CL_Parameters.get("APPWIDTH")), Integer.parseInt(CL_Parameters.get("APPHEIGHT")));
            // Positionnement de la fenetre
            m_controller.setLocation(Integer.parseInt(CL_Parameters.get("APPX")), Integer.parseInt(CL_Parameters.get("APPY")));
        }

        // On ajoute a la fenetre principale un objet qui sera notifie
        // de sa fermeture
        m_controller.addWindowListener(new WindowHandler());

        // On rend la fenetre visible
        m_controller.setVisible(true);
    }


    /**
     * Methode chargee de reagir a l'evenement de notification de fermeture
     * de la fenetre d'acceuil
     */
    public void windowClosing(WindowEvent evt) {
        // The controller is disposed before the process exits.
        m_controller.dispose();
        System.exit(0);
    }


    /**
     * Classe chargee de gerer la notification des messages de fermeture
     */
    class WindowHandler extends WindowAdapter {
        /**
         * The listener attached in initializeApplication ends the process as soon as the main
         * window starts closing, without disposing the controller first.
         */
        @Override
        public void windowClosing(WindowEvent evt) {
            System.exit(0);
        }
    }

    /**
     * La methode de demarrage.
     *
     * @param   args - NoLimit
     */
    public static void main(java.lang.String[] args) {
        // The launching thread runs at the lowest priority for all of initialize, including the
        // blocking sleeps.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        // Only a single argument is examined; with zero or two or more arguments, DEFAULT_JAR
        // keeps the working directory and m_bNoLimit stays false.
        if (args.length == 1) {
            if (!args[0].equals("-nolimit")) {
                DEFAULT_JAR = args[0];
            }
            else {
                m_bNoLimit = true;
            }
        }
        // initialize runs on the launching thread, so the blocking dialogs and sleeps above all
        // hold up this call.
        CL_Application theApp = new CL_Application();
        theApp.initialize();
    }

    /**
     * Returns the shared static controller. It is null until initializeApplication has run.
     */
    public CL_Controller getController() {
        return m_controller;
    }

}
