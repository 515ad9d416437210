package SMSlib;

import Application.Controller.CL_Controller;

import Constants.CL_Constants;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.smslib.AGateway;
import org.smslib.IGatewayStatusNotification;
import org.smslib.IInboundMessageNotification;
import org.smslib.InboundMessage;
import org.smslib.Library;
import org.smslib.Message;
import org.smslib.OutboundMessage;
import org.smslib.Service;
import org.smslib.modem.SerialModemGateway;

/**
 * Envoi et réception de SMS via un modem GSM local (SMSLib).
 *
 * <p><b>Important :</b> Le numéro de téléphone doit OBLIGATOIREMENT être au
 * format international (E.164) : {@code +[code pays][numéro local]}
 */
public class CL_ServiceSMS implements CL_Constants {

    // ---------------------------------------------------------------------------
    // CONFIGURATION — valeurs par défaut, remplacées par les paramètres à l'exécution
    // ---------------------------------------------------------------------------

    /** Identifiant unique du modem */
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
     * Defaults only; createClient and readExistingMessages overwrite them with fixed values plus
     * the dialog settings.
     */
    private static String MODEM_MODEL = "E220";

    /** Code PIN de la carte SIM — null ou vide si pas de code PIN */
    private static String SIM_PIN     = "0000";

    /**
     * Priorité des SMS envoyés (0 = normal, 1 = prioritaire).
     */
    private static int SMS_PRIORITY = 0;

    /** Fichier de logs */
    private static String LOG_FILE    = PATH_LOG + "sms_send_XXXXXXXXXX.log";

    // ---------------------------------------------------------------------------
    // CONSTANTES DE FONCTIONNEMENT — ne pas modifier
    // ---------------------------------------------------------------------------

    /** Nombre de tentatives en cas d'échec */
    private static final int  MAX_RETRIES    = 3;

    /** Délai entre deux tentatives (ms) */
    private static final int  RETRY_DELAY_MS = 2000;

    /**
     * Sleep step of mainLoop. It bounds how long the loop takes to notice that running has been
     * cleared.
     */
    private static final long POLL_INTERVAL = 5000L;   // 5 secondes
    
    /**
     * Not referenced in the code here; deleteMessage is never called either, so messages stay on
     * the SIM.
     */
    private static final boolean DELETE_ON_READ = false; // Conserver les messages sur la SIM
    
    
    /**
     * Starts true and is only ever cleared by the shutdown hook. Once cleared, a later mainLoop in
     * the same JVM exits at once.
     */
    private static final AtomicBoolean running = new AtomicBoolean(true);

    /** Set once the shutdown hook is added, so later calls do not add another one. */
    private static final AtomicBoolean hookRegistered = new AtomicBoolean(false);

    // ---------------------------------------------------------------------------
    // DÉMARRAGE DU SERVICE D'ENVOI
    // ---------------------------------------------------------------------------
    public static boolean createClient(CL_Controller _controller) {
    	
        // Starts the shared SMSLib service and leaves it running for sendSMS. Unlike TestModem,
        // there is no finally block here, so on failure a gateway may stay registered with the
        // singleton until the next start removes it.
        MODEM_ID    = "modem1";
        SERIAL_PORT = _controller.getParametersDlg().getModemPort();
        BAUD_RATE   = _controller.getParametersDlg().getModemSpeed();
        MODEM_BRAND = "Generic";
        MODEM_MODEL = "Modem";
        SIM_PIN     = _controller.getParametersDlg().getCodePin();
        // Maps the boolean priority setting to 1 (priority) or 0 (normal) on each outbound
        // message.
        if (_controller.getParametersDlg().getPriority())
        	SMS_PRIORITY=1;
        else
        	SMS_PRIORITY=0;
        // The same one-time placeholder substitution as in CL_ServiceModem; this class has its own
        // LOG_FILE field.
        LOG_FILE    = LOG_FILE.replace( "XXXXXXXXXX", LocalDateTime.now().format(LOG_FORMATTER));
        
        log("INFO", "=== Démarrage de l'application SendSMS ===");
        log("INFO", "SMSLib version : " + Library.getLibraryVersion());

        SerialModemGateway gateway = null;
        // -----------------------------------------------------------------------
        // 1. Création de la passerelle série (modem)
        // -----------------------------------------------------------------------
        try {
            log("INFO", "Initialisation du modem sur le port " + SERIAL_PORT + " ...");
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
            // Returns while the service is still started; stopServiceSafely must be called later
            // to release the port.
            return true;
            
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
        }
    }
    

    // ---------------------------------------------------------------------------
    // CRÉATION DE LA PASSERELLE MODEM
    // ---------------------------------------------------------------------------

    /**
     * Crée et configure la passerelle série pour le modem GSM.
     *
     * <p><b>Comment trouver le bon port série ?</b>
     * <ul>
     *   <li>Windows : Gestionnaire de périphériques → Ports (COM et LPT)</li>
     *   <li>Linux   : {@code ls /dev/ttyUSB*} ou {@code dmesg | grep tty}</li>
     *   <li>macOS   : {@code ls /dev/tty.usb*}</li>
     * </ul>
     */
    private static SerialModemGateway createGateway() throws Exception {
        // Rejects a missing port before touching the serial layer. It surfaces as
        // IllegalArgumentException in the callers' first catch.
        if (SERIAL_PORT == null || SERIAL_PORT.equals("")) {
            throw new IllegalArgumentException("Le port série ne peut pas être vide.");
        }

        SerialModemGateway gw = new SerialModemGateway(
                MODEM_ID, SERIAL_PORT, BAUD_RATE, MODEM_BRAND, MODEM_MODEL);

        // Activer la réception ET l'envoi
        gw.setInbound(true);
        gw.setOutbound(true);

        // PIN SIM si nécessaire. La SIM sera déverrouillée automatiquement.
        if (SIM_PIN != null && !SIM_PIN.equals("")) {
            gw.setSimPin(SIM_PIN);
            log("INFO", "PIN SIM configuré.");
        }

        return gw;
    }

    // ---------------------------------------------------------------------------
    // ENVOI AVEC RETRY
    // ---------------------------------------------------------------------------

    /**
     * Valide le destinataire et le texte, puis envoie le SMS avec plusieurs tentatives.
     * @return true si le message a été envoyé, false sinon.
     */
    public static boolean sendSMS(String _recipient, String _text) {  	
    	// Validation du numéro de destination
        if (!validatePhoneNumber(_recipient)) {
            log("ERROR", "Numéro de téléphone invalide : " + _recipient);
            return false;
        }

        // Validation du message
        if (_text == null || _text.trim().isEmpty()) {
            log("ERROR", "Le message ne peut pas être vide.");
            return false;
        }

        // Avertissement si le message est long (sera concaténé en plusieurs SMS)
        if (_text.length() > 160) {
            log("WARN", "Le message dépasse 160 caractères (" + _text.length()
                    + "). Il sera découpé en plusieurs SMS.");
        }
    	
        // sendWithRetry catches every Exception per attempt, so only an InterruptedException from
        // its sleep normally reaches the handlers below.
        try {
            // Envoi avec tentatives multiples
            if (sendWithRetry(_recipient, _text, MAX_RETRIES)) {
                log("INFO", "=== Traitement terminé avec succès ===");
                return true;
            }
            log("ERROR", "Échec de l'envoi après " + MAX_RETRIES + " tentative(s).");
            return false;

        } catch (IllegalArgumentException e) {
            log("ERROR", "Paramètre invalide : " + e.getMessage());
        } catch (InterruptedException e) {
            log("WARN", "Thread interrompu pendant l'attente entre les tentatives.");
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            log("ERROR", "Erreur inattendue : " + e.getClass().getSimpleName() + " – " + e.getMessage());
            e.printStackTrace();
        }
        
        return false;
    }

    /**
     * Envoie le SMS avec un nombre maximal de tentatives.
     */
    private static boolean sendWithRetry(String recipient, String text, int maxRetries)
            throws InterruptedException {
        // Example with MAX_RETRIES = 3 and RETRY_DELAY_MS = 2000: at most 3 sends and 2 sleeps,
        // about 4 s of waiting. There is no sleep after the last attempt.
        for (int attempt = 1; attempt <= maxRetries; attempt++) {
            log("INFO", "Tentative d'envoi " + attempt + "/" + maxRetries
                    + " vers " + maskNumber(recipient) + " ...");
            try {
                // ── Création du message sortant ──
                OutboundMessage msg = new OutboundMessage(recipient, text);
                // Set on every new message, so it reflects the priority chosen at the last
                // createClient call.
                msg.setPriority(SMS_PRIORITY); // Envoi avec la priorité demandée (Normal = 0)
                
                // ── Envoi via le service SMSLib ──
                Service.getInstance().sendMessage(msg);

                // ── Vérification du statut ──
                if (msg.getMessageStatus() == OutboundMessage.MessageStatuses.SENT) {
                    log("INFO", "✔ SMS envoyé avec succès (référence : "
                            + msg.getRefNo() + ").");
                    log("INFO", "Détails : " + msg);
                    return true;
                } else {
                    log("WARN", "Statut inattendu après envoi : " + msg.getMessageStatus());
                }

            } catch (IOException e) {
                log("WARN", "Erreur E/S lors de la tentative " + attempt
                        + " : " + e.getMessage());
            } catch (Exception e) {
                log("WARN", "Erreur lors de la tentative " + attempt
                        + " : " + e.getClass().getSimpleName() + " – " + e.getMessage());
            }

            if (attempt < maxRetries) {
                log("INFO", "Nouvelle tentative dans " + RETRY_DELAY_MS + " ms...");
                // An interrupt here propagates out to sendSMS, which restores the flag and returns
                // false.
                Thread.sleep(RETRY_DELAY_MS);
            }
        }
        return false;
    }
    
    
    
    // =========================================================================
    // RÉCEPTION — lit les SMS de la SIM puis reste à l'écoute
    // =========================================================================

    
    public static List<InboundMessage> readExistingMessages(CL_Controller _controller) {
        // Blocking call: it starts the service, collects messages until the shutdown hook clears
        // running or the thread is interrupted, then returns a read-only view.
        MODEM_ID    = "modem1";
        SERIAL_PORT = _controller.getParametersDlg().getModemPort();
        BAUD_RATE   = _controller.getParametersDlg().getModemSpeed();
        MODEM_BRAND = "Generic";
        MODEM_MODEL = "Modem";
        SIM_PIN     = _controller.getParametersDlg().getCodePin();
        
        log("INFO", "=== Démarrage de ReceiveSMS ===");
        log("INFO", "SMSLib version : " + Library.getLibraryVersion());


        // Synchronized because SMSLib callbacks add to this list from their own thread while the
        // stored messages are added from this one.
        final List<InboundMessage> allMessages = Collections.synchronizedList(new ArrayList<>());


        // The hook is added on the first call only.
        registerShutdownHook();

        try {
            // ── Création de la passerelle série (modem) ──
            SerialModemGateway gateway = createGateway();

            Service svc = Service.getInstance();
            svc.removeGateway(svc.getGateway(MODEM_ID)); // the one an earlier start left
            svc.addGateway(gateway);
            
            // ── Enregistrement du listener de statut passerelle ──
            svc.setGatewayStatusNotification(new GatewayStatusListener());

            // ── Enregistrement du callback de réception ──
            svc.setInboundMessageNotification(new InboundNotification(allMessages));
            
            // ── Démarrage du service ──
            log("INFO", "Démarrage du service SMSLib...");
            // Both listeners are registered before startService so that no notification is missed
            // during startup.
            svc.startService();
            log("INFO", "Service démarré. En attente de SMS...");

            // ── Lecture des messages déjà présents sur la SIM ──
            readExistingMessages(svc,allMessages);

            // ── Boucle d'écoute principale ──
            mainLoop();

        } catch (IllegalArgumentException e) {
            log("ERROR", "Paramètre invalide : " + e.getMessage());
        } catch (IOException e) {
            log("ERROR", "Impossible d'accéder au port " + SERIAL_PORT + " : " + e.getMessage());
            log("ERROR", "Vérifiez que le modem est branché et que le port est correct.");
        } catch (InterruptedException e) {
            log("WARN", "Thread principal interrompu.");
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            log("ERROR", "Erreur inattendue : " + e.getClass().getSimpleName() + " – " + e.getMessage());
            e.printStackTrace();
        } finally {
            stopServiceSafely();
            log("INFO", "=== ReceiveSMS terminé ===");
        }
        // An unmodifiable view over the synchronized list. It is returned even after a failure,
        // possibly empty.
        return Collections.unmodifiableList(allMessages);
    }

    // ---------------------------------------------------------------------------
    // LECTURE DES SMS DÉJÀ STOCKÉS SUR LA SIM
    // ---------------------------------------------------------------------------

    private static void readExistingMessages(Service svc, final List<InboundMessage> allMessages) {
        // Reads every message class. A read failure is logged and ignores only the stored
        // messages; listening still continues.
        log("INFO", "Lecture des SMS existants sur la SIM...");
        List<InboundMessage> stored = new ArrayList<>();
        try {
            svc.readMessages(stored, InboundMessage.MessageClasses.ALL);
            if (stored.isEmpty()) {
                log("INFO", "Aucun SMS présent sur la SIM.");
            } else {
                log("INFO", stored.size() + " SMS trouvé(s) sur la SIM.");
                for (InboundMessage msg : stored) {
                    printMessage(msg);
                    // A stored message may also arrive through InboundNotification, so the list
                    // can contain duplicates.
                    allMessages.add(msg); // On les ajoute à la liste
                }
            }
        } catch (Exception e) {
            log("WARN", "Impossible de lire les SMS stockés : "
                    + e.getClass().getSimpleName() + " – " + e.getMessage());
        }
    }

    /** Supprime un SMS de la carte SIM. */
    private static void deleteMessage(Service svc, InboundMessage msg) {
        try {
            svc.deleteMessage(msg);
            log("INFO", "SMS supprimé de la SIM (expéditeur : "
                    + maskNumber(msg.getOriginator()) + ").");
        } catch (Exception e) {
            log("WARN", "Échec de la suppression du SMS : " + e.getMessage());
        }
    }

    // ---------------------------------------------------------------------------
    // BOUCLE PRINCIPALE — maintient le programme en vie
    // ---------------------------------------------------------------------------

    private static void mainLoop() throws InterruptedException {
        log("INFO", "Écoute active (intervalle : " + POLL_INTERVAL + " ms). "
                + "Appuyez sur Ctrl+C pour quitter.");
        // Exits when running is cleared or the thread is interrupted; the interrupt flag is
        // restored before breaking.
        while (running.get()) {
            try {
                Thread.sleep(POLL_INTERVAL);
            } catch (InterruptedException e) {
                log("WARN", "Boucle interrompue.");
                Thread.currentThread().interrupt();
                break;
            }
        }
        log("INFO", "Sortie de la boucle principale.");
    }

    // ---------------------------------------------------------------------------
    // ARRÊT PROPRE
    // ---------------------------------------------------------------------------

    public static void stopServiceSafely() {
        try {
            Service svc = Service.getInstance();
            // Stops only a STARTED service, so calling this from both the finally block and the
            // shutdown hook is harmless.
            if (svc != null && svc.getServiceStatus() == Service.ServiceStatus.STARTED) {
                svc.stopService();
                log("INFO", "Service SMSLib arrêté proprement.");
            }
        } catch (Exception e) {
            log("WARN", "Problème lors de l'arrêt du service : " + e.getMessage());
        }
    }

    /** Enregistre un hook d'arrêt pour Ctrl+C. */
    private static void registerShutdownHook() {
        if (hookRegistered.getAndSet(true)) return;
        // Clears running so that mainLoop exits, then stops the service. It runs on JVM shutdown
        // in parallel with the finally block in readExistingMessages.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            log("INFO", "Signal d'arrêt reçu.");
            running.set(false);
            stopServiceSafely();
        }, "shutdown-hook"));
    }

    // ---------------------------------------------------------------------------
    // AFFICHAGE D'UN SMS
    // ---------------------------------------------------------------------------

    private static void printMessage(InboundMessage msg) {
        log("INFO", "─────────────────────────────────");
        log("INFO", "De      : " + maskNumber(msg.getOriginator()));
        log("INFO", "Date    : " + msg.getDate());
        log("INFO", "Type    : " + msg.getType());
        log("INFO", "Texte   : " + msg.getText());
        log("INFO", "─────────────────────────────────");
    }

    // =========================================================================
    // CLASSES INTERNES — callbacks SMSLib
    // =========================================================================

    /**
     * Listener des SMS entrants.
     * process() est appelé automatiquement par SMSLib à chaque réception.
     */
    public static class InboundNotification implements IInboundMessageNotification {

    	/**
    	 * The shared synchronized list supplied by readExistingMessages; process() appends to it
    	 * from the SMSLib thread.
    	 */
    	private final List<InboundMessage> messageStore;

        public InboundNotification(List<InboundMessage> messageStore) {
            this.messageStore = messageStore;
        }
    	
        @Override
        public void process(AGateway gateway, Message.MessageTypes msgType, InboundMessage msg) {
            // Vérification de sécurité
            
            if (msg == null) {
                log("WARN", "Notification reçue avec un message null, ignorée.");
                return;
            }

            try {
                log("INFO", "=== NOUVEAU SMS (gateway : " + gateway.getGatewayId() + ") ===");
                printMessage(msg);

                // Every non-null message is printed, but only INBOUND ones are stored. Any
                // exception is logged so that it never reaches SMSLib.
                if (msgType == Message.MessageTypes.INBOUND) {
                	messageStore.add(msg);
                } else {
                    log("INFO", "Type ignoré : " + msgType);
                }

            } catch (Exception e) {
                log("ERROR", "Erreur dans InboundNotification : "
                        + e.getClass().getSimpleName() + " – " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Listener des changements de statut de la passerelle modem.
     * Permet de détecter une déconnexion ou une erreur en cours de route.
     */
    public static class GatewayStatusListener implements IGatewayStatusNotification {

        @Override
        public void process(AGateway gateway,
                            AGateway.GatewayStatuses oldStatus,
                            AGateway.GatewayStatuses newStatus) {

            log("INFO", "Modem [" + gateway.getGatewayId() + "] : "
                    + oldStatus + " → " + newStatus);

            // Only logs; nothing here restarts the gateway or stops mainLoop after a FAILURE.
            if (newStatus == AGateway.GatewayStatuses.FAILURE) {
                log("ERROR", "Le modem est en erreur ! Vérifiez la connexion physique.");
            } else if (newStatus == AGateway.GatewayStatuses.STARTED) {
            	log("WARN", "Modem démmaré");
            } else if (newStatus == AGateway.GatewayStatuses.STOPPING) {
            	log("WARN", "Modem en train d'être stoppé");
            } else if (newStatus == AGateway.GatewayStatuses.STOPPED) {
            	log("WARN", "Modem stoppé");
            }
        }
    }

    // =========================================================================
    // UTILITAIRES
    // =========================================================================

    /**
     * Vérifie qu'un numéro est au format E.164 (SMSLib l'exige).
     */
    private static boolean validatePhoneNumber(String number) {
        // Requires "+", a non-zero first digit, then 6 to 14 more digits, which is 7 to 15 digits
        // in total. Example: "+33612345678" passes, while "0612345678" and "+0..." fail.
        if (number == null) return false;
        // Doit commencer par + suivi de 7 à 15 chiffres
        return number.matches("\\+[1-9]\\d{6,14}");
    }

    /** Masque le milieu du numéro pour les logs. */
    private static String maskNumber(String number) {
        // Keeps the first 3 and last 3 characters. Example: "+33612345678" becomes "+33*****678".
        // Strings shorter than 5 characters become "****".
        if (number == null || number.length() < 5) return "****";
        return number.substring(0, 3) + "*****" + number.substring(number.length() - 3);
    }

    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter LOG_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    /**
     * Same logger as in CL_ServiceModem: stdout or stderr by level, appended to this class's
     * LOG_FILE, with file errors ignored.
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
