package SMSlib;

import Application.Controller.CL_Controller;

import Constants.CL_Constants;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.smslib.Service;
import org.smslib.modem.SerialModemGateway;

/**
 * Test helper that configures a serial modem gateway, starts the SMSLib service once and always
 * stops it again. All settings live in mutable static fields, so calls are not independent and
 * must not run concurrently.
 */
public class CL_ServiceModem implements CL_Constants {
	 // ---------------------------------------------------------------------------
    // CONFIGURATION — valeurs par défaut, remplacées par les paramètres à l'exécution
    // ---------------------------------------------------------------------------

    /** Identifiant unique du modem (arbitraire mais doit être distinct si plusieurs) */
    private static String MODEM_ID    = "modem1";

    /**
     * Port série du modem.
     * Windows  : "COM3", "COM5", ...
     * Linux    : "/dev/ttyUSB0", "/dev/ttyACM0", ...
     * macOS    : "/dev/tty.usbserial-XXXXX", ...
     */
    private static String SERIAL_PORT = "COM3";

    /** Débit en bauds */
    private static int    BAUD_RATE   = 115200;

    /**
     * Marque / modèle du modem — utilisés pour identification auprès de SMSLib.
     */
    private static String MODEM_BRAND = "Huawei";
    /**
     * Defaults only; TestModem overwrites the id, brand and model with fixed values and takes the
     * port, speed and PIN from the parameters dialog.
     */
    private static String MODEM_MODEL = "E220";

    /** Code PIN de la carte SIM — null ou vide si pas de code PIN */
    private static String SIM_PIN     = "0000";

    /** Fichier de logs */
    private static String LOG_FILE    = PATH_LOG + "modem_XXXXXXXXXX.log";

    // ---------------------------------------------------------------------------
    // TEST DU MODEM — démarre puis arrête le service
    // ---------------------------------------------------------------------------
    public static boolean TestModem(CL_Controller _controller){
    	
    	// The brand and model passed to SMSLib are fixed here regardless of the field defaults
    	// above.
    	MODEM_ID    = "modem1";
        SERIAL_PORT = _controller.getParametersDlg().getModemPort();
        BAUD_RATE   = _controller.getParametersDlg().getModemSpeed();
        MODEM_BRAND = "Generic";
        MODEM_MODEL = "Modem";
        SIM_PIN     = _controller.getParametersDlg().getCodePin();
        // The placeholder is replaced only on the first call; after that LOG_FILE no longer
        // contains it, so later calls keep appending to the first file. Example:
        // "modem_20240101120000.log".
        LOG_FILE    = LOG_FILE.replace( "XXXXXXXXXX", LocalDateTime.now().format(LOG_FORMATTER));
        // Declared outside the try but never read after createGateway, so the finally block
        // depends only on the shared Service singleton.
        SerialModemGateway gateway = null;
        // -----------------------------------------------------------------------
        // 1. Création de la passerelle série (modem)
        // -----------------------------------------------------------------------
        try {
            log("INFO", "Initialisation du modem sur le port " + SERIAL_PORT + " ...");
            // This version does not check for an empty port; a blank value reaches the
            // SerialModemGateway constructor unchanged.
            gateway = createGateway();

            // -------------------------------------------------------------------
            // 2. Ajout de la passerelle au service
            // -------------------------------------------------------------------
            Service.getInstance().removeGateway(Service.getInstance().getGateway(MODEM_ID)); // the one an earlier start left
            Service.getInstance().addGateway(gateway);

            // -------------------------------------------------------------------
            // 3. Démarrage du service (connexion modem + initialisation SIM)
            // -------------------------------------------------------------------
            Service.getInstance().startService();
            log("INFO", "Service SMSLib démarré avec succès.");

        } catch (IllegalArgumentException e) {
            log("ERROR", "Paramètre invalide : " + e.getMessage());
            return false;
        } catch (IOException e) {
            log("ERROR", "Erreur d'accès au port série (" + SERIAL_PORT + ") : " + e.getMessage());
            log("ERROR", "Vérifiez que le port est correct et que le modem est branché.");
            return false;
        } catch (InterruptedException e) {
            log("WARN", "Thread interrompu pendant l'attente entre les tentatives.");
            Thread.currentThread().interrupt();
            return false;
        } catch (Exception e) {
            log("ERROR", "Erreur inattendue : " + e.getClass().getSimpleName() + " – " + e.getMessage());
            e.printStackTrace();
            return false;
        } finally {
            // Runs on both success and failure, so a successful test always leaves the service
            // stopped. The true returned below is reached only after this cleanup.
            stopServiceSafely();
            log("INFO", "=== Application terminée ===");
        }
        return true;
    }
    
    /**
     * Builds a gateway with inbound and outbound enabled. A null or empty PIN skips setSimPin.
     */
    private static SerialModemGateway createGateway() throws Exception {
        SerialModemGateway gw = new SerialModemGateway(
                MODEM_ID, SERIAL_PORT, BAUD_RATE, MODEM_BRAND, MODEM_MODEL);

        // Activer la réception ET l'envoi
        gw.setInbound(true);
        gw.setOutbound(true);

        // PIN SIM si nécessaire (La SIM sera déverrouillée automatiquement)
        if (SIM_PIN != null && !SIM_PIN.isEmpty()) {
            gw.setSimPin(SIM_PIN);
            log("INFO", "PIN SIM configuré.");
        }

        return gw;
    }

    /**
     * Stops the service without checking its status first, unlike the version in CL_ServiceSMS.
     * Any failure is logged as WARN and swallowed so that it never masks the result of TestModem.
     */
    private static void stopServiceSafely() {
        try {
            Service svc = Service.getInstance();
            if (svc != null) {
                svc.stopService();
                log("INFO", "Service SMSLib arrêté proprement.");
            }
        } catch (Exception e) {
            log("WARN", "Problème lors de l'arrêt du service : " + e.getMessage());
        }
    }
    
    
    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter LOG_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    /**
     * Writes one line to stdout, or to stderr for ERROR and WARN, and appends it to LOG_FILE. The
     * file is reopened on every call. Write errors are ignored, so logging never throws.
     */
    private static void log(String level, String message) {
        String timestamp = LocalDateTime.now().format(FORMATTER);
        String fullLine  = "[" + timestamp + "] [" + level + "] " + message;

        // Console
        if ("ERROR".equals(level) || "WARN".equals(level)) {
            System.err.println(fullLine);
        } else {
            System.out.println(fullLine);
        }

        // Fichier de log
        try (PrintWriter pw = new PrintWriter(new FileWriter(LOG_FILE, true))) {
            pw.println(fullLine);
        } catch (IOException ignored) { }
    }
}
