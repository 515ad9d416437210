package SMSlib;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;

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

public class CL_ServiceSMSAllInOne implements CL_Constants 
{ 
	// Identifiant unique du modem (interne à SMSLib)
    private static String MODEM_ID 		        = "modem1";
    // Port série où le modem est branché
    private static String SERIAL_PORT           = "COM3";
    // Vitesse du port série en bauds
    private static int BAUD_RATE                = 115200;
    // Marque du modem (informative)
    private static String MODEM_BRAND           = "Huawei";
    // Modèle du modem (informatif)
    private static String MODEM_MODEL           = "E220";
    // Code PIN de la carte SIM (null si pas de PIN)
    private static String SIM_PIN               = "0000";
    // Priorité des SMS envoyés (0 = normale, 1 = haute)
    private static int 	  SMS_PRIORITY          = 0;
    // Destinataire — format international avec indicatif pays
    private static String RECIPIENT             = "+33600000001";
    // Corps du message SMS
    private static String MESSAGE_TEXT          = "Bonjour, ceci est un test SMSLib !";
    // Fichier de log
    private static String LOG_FILE				= PATH_LOG + "sms_sendaio_" + "XXXXXXXXXX" + ".log";
    // Le motif XXXXXXXXXX est remplacé par l'horodatage lors de l'envoi
    
    // Intervalle de polling en millisecondes (lecture des messages entrants)
    private static final long    POLL_INTERVAL   	= 5000;

    // Suppression des SMS après lecture (true = supprime de la SIM après traitement)
    private static final boolean DELETE_ON_READ 	= false;

    // Nombre maximum de tentatives d'envoi
    private static final int     MAX_RETRIES        = 3;
    // Délai entre deux tentatives en millisecondes
    private static final int     RETRY_DELAY_MS     = 2000;

    // Flag pour l'arrêt propre de l'application via Ctrl+C
    private static final AtomicBoolean running      = new AtomicBoolean(true);
    // Set once the shutdown hook is added, so later calls do not add another one
    private static final AtomicBoolean hookRegistered = new AtomicBoolean(false);
    
  /*************************************************************************************/
  /* ENVOI DE SMS																												*/
  /*************************************************************************************/
    /**
     * Envoie un SMS en utilisant les paramètres du modem fournis par le contrôleur.
     *
     * @param _controller    contrôleur donnant accès aux paramètres du modem
     * @param _sRecipient    numéro du destinataire au format international
     * @param _sMessageText  corps du message
     * @return               true si le SMS a été envoyé
     */
	public static boolean SendSMS(CL_Controller _controller,
								  String 		_sRecipient,
								  String 		_sMessageText)

	{				
		// All settings live in static fields shared by every caller. Two sends or reads running at
		// the same time would overwrite each other's port, speed and PIN, and both go through the
		// single Service instance.
		MODEM_ID 		= "modem1";
		SERIAL_PORT 	= _controller.getParametersDlg().getModemPort();
		BAUD_RATE 		= _controller.getParametersDlg().getModemSpeed();
		MODEM_BRAND 	= "Generic";
		MODEM_MODEL 	= "Modem";
		SIM_PIN 		= _controller.getParametersDlg().getCodePin();
		// The boolean from the parameters dialog becomes the SMSLib priority: true gives 1, false
		// gives 0.
		if (_controller.getParametersDlg().getPriority())
		{
			SMS_PRIORITY 	  = 1;
		}
		else
		{
			SMS_PRIORITY 	  = 0;
		}
		// RECIPIENT and MESSAGE_TEXT are overwritten before validation, so a rejected call still
		// leaves its values in the static fields.
		RECIPIENT 		= _sRecipient;
		MESSAGE_TEXT 	= _sMessageText;
		
		// The placeholder is replaced only while it is still present: after the first call
		// LOG_FILE holds a timestamp, so every later send or read in the same JVM keeps writing to
		// that first file. The format yyyyMMddHHmmss gives for example
		// sms_sendaio_20240115143005.log, so two runs in the same second share a file.
		LOG_FILE = LOG_FILE.replace("XXXXXXXXXX", LocalDateTime.now().format(LOG_FORMATTER));
		
        log("INFO", "=== Démarrage de l'application SendSMS ===");
        log("INFO", "SMSLib version : " + Library.getLibraryVersion());

        // -------------------------------------------------------------------------
        // Validation des paramètres avant toute connexion
        // -------------------------------------------------------------------------
        if (!validatePhoneNumber(RECIPIENT))
        {
            log("ERROR", "Numéro de téléphone invalide : " + RECIPIENT);
            return false;
        }

        if (MESSAGE_TEXT == null || MESSAGE_TEXT.trim().isEmpty())
        {
            log("ERROR", "Le message ne peut pas être vide.");
            return false;
        }

        // Avertissement si le SMS dépasse la limite standard (160 caractères en GSM 7-bit)
        if (MESSAGE_TEXT.length() > 160)
        {
            log("WARN", "Le message dépasse 160 caractères (" + MESSAGE_TEXT.length()
                    + "). Il sera découpé en plusieurs SMS.");
        }

        SerialModemGateway gateway = null;

        try
        {
            // -----------------------------------------------------------------
            // Étape 1 : Connexion au modem et démarrage du service SMSLib
            // -----------------------------------------------------------------
            log("INFO", "Initialisation du modem sur le port " + SERIAL_PORT + " ...");

            // createGateway throws IllegalArgumentException on an empty or null port; the first
            // catch below logs it.
            gateway = createGateway();

            // Enregistrer la gateway dans le service
            Service.getInstance().removeGateway(Service.getInstance().getGateway(MODEM_ID)); // the one an earlier start left
            Service.getInstance().addGateway(gateway);

            // Démarrage du service (connexion au modem, initialisation AT)
            Service.getInstance().startService();
            log("INFO", "Service SMSLib démarré avec succès.");

            // -----------------------------------------------------------------
            // Étape 2 : Envoi du message avec mécanisme de retry
            // -----------------------------------------------------------------
            boolean sent = sendWithRetry(RECIPIENT, MESSAGE_TEXT, MAX_RETRIES);

            if (sent)
            {
                log("INFO", "=== Traitement terminé avec succès ===");
                return true;
            }
            else
            {
                log("ERROR", "Échec de l'envoi après " + MAX_RETRIES + " tentative(s).");
            }

        }
        // -----------------------------------------------------------------
        // Gestion des exceptions distinctes par type d'erreur
        // -----------------------------------------------------------------
        catch (IllegalArgumentException e)
        {
            // Paramètre invalide (port vide…)
            log("ERROR", "Paramètre invalide : " + e.getMessage());
        }
        catch (IOException e)
        {
            // Problème de communication série (port occupé, câble débranché…)
            log("ERROR", "Erreur d'accès au port série (" + SERIAL_PORT + ") : " + e.getMessage());
            log("ERROR", "Vérifiez que le port est correct et que le modem est branché.");
        }
        catch (InterruptedException e)
        {
            // Thread interrompu pendant le sleep des retries
            log("WARN", "Thread interrompu pendant l'attente entre les tentatives.");
            // Restores the interrupt flag cleared by the sleep in sendWithRetry so that callers
            // can still see it.
            Thread.currentThread().interrupt();
        }
        catch (Exception e)
        {
            // Toute autre erreur non prévue (NullPointerException, etc.)
            log("ERROR", "Erreur inattendue : " + e.getClass().getSimpleName()
                    + " – " + e.getMessage());
            e.printStackTrace(); // Trace complète pour le débogage
        }
        finally
        {
            // -----------------------------------------------------------------
            // Étape 3 : Arrêt propre — toujours exécuté, même en cas d'erreur
            // -----------------------------------------------------------------
            stopServiceSafely();
            log("INFO", "=== Application terminée ===");
        }
        return false;
    }

    /**
     * Tente d'envoyer un SMS avec un mécanisme de retry automatique.
     * En cas d'échec, attend {@link #RETRY_DELAY_MS} ms avant la prochaine tentative.
     *
     * @param recipient   Numéro du destinataire au format international
     * @param text        Corps du message
     * @param maxRetries  Nombre maximum de tentatives
     * @return            true si le SMS a été envoyé, false si toutes les tentatives ont échoué
     * @throws InterruptedException  si le thread est interrompu pendant l'attente
     */
    private static boolean sendWithRetry(String recipient, String text, int maxRetries) throws InterruptedException
    {
        // attempt counts from 1, so maxRetries is the total number of sends tried, not the number
        // of extra tries. A value of 0 or less sends nothing and returns false.
        for (int attempt = 1; attempt <= maxRetries; attempt++)
        {
            log("INFO", "Tentative d'envoi " + attempt + "/" + maxRetries
                    + " vers " + maskNumber(recipient) + " ...");
            try
            {
                // Crée l'objet message sortant
                OutboundMessage msg = new OutboundMessage(recipient, text);
                msg.setPriority(SMS_PRIORITY);
                // setPriority(1) = prioritaire
                // setPriority(0) = normale (valeur par défaut)

                Service.getInstance().sendMessage(msg);

                // Vérification du statut après envoi
                if (msg.getMessageStatus() == OutboundMessage.MessageStatuses.SENT)
                {
                    log("INFO", "✔ SMS envoyé avec succès (référence : " + msg.getRefNo() + ").");
                    log("INFO", "Détails : " + msg); // toString() de OutboundMessage
                    return true;
                }
                else
                {
                    log("WARN", "Statut inattendu après envoi : " + msg.getMessageStatus());
                }

            }
            catch (IOException e)
            {
                log("WARN", "Erreur E/S lors de la tentative " + attempt + " : " + e.getMessage());
            }
            catch (Exception e)
            {
                log("WARN", "Erreur lors de la tentative " + attempt + " : "
                        + e.getClass().getSimpleName() + " – " + e.getMessage());
            }

            // Attente avant la prochaine tentative (sauf après la dernière)
            if (attempt < maxRetries)
            {
                log("INFO", "Nouvelle tentative dans " + RETRY_DELAY_MS + " ms...");
                Thread.sleep(RETRY_DELAY_MS);
            }
        }

        return false; // toutes les tentatives ont échoué
    }

    
  /*************************************************************************************/
  /* LECTURE DE SMS																												*/
  /*************************************************************************************/
    /**
     * Démarre le service en réception, lit les SMS présents sur la SIM, puis arrête
     * le service et rend la liste.
     *
     * @param _controller  contrôleur donnant accès aux paramètres du modem
     * @return             liste non modifiable des messages lus et reçus
     */
    public static List<InboundMessage> readExistingMessages(CL_Controller _controller)
    {
		// Identifiant unique du modem (interne à SMSLib)
        MODEM_ID 		        = "modem1";
        // Port série où le modem est branché
        SERIAL_PORT           = _controller.getParametersDlg().getModemPort();
        // Vitesse du port série en bauds
        BAUD_RATE                = _controller.getParametersDlg().getModemSpeed();
        // Marque du modem (informative)
        MODEM_BRAND           = "Generic";
        // Modèle du modem (informatif)
        MODEM_MODEL           = "Modem";
        // Code PIN de la carte SIM (null si pas de PIN)
        SIM_PIN               = _controller.getParametersDlg().getCodePin();
        
        log("INFO", "=== Démarrage de ReceiveSMS ===");
        log("INFO", "SMSLib version : " + Library.getLibraryVersion());

        // Liste partagée entre le thread principal et le callback de notification
        // Collections.synchronizedList garantit la sécurité en accès concurrent
        final List<InboundMessage> allMessages = Collections.synchronizedList(new ArrayList<>());

        // Enregistrement du hook d'arrêt pour capturer Ctrl+C
        registerShutdownHook();

        try
        {
            // Connexion au modem
            SerialModemGateway gateway = createGateway();

            // Récupère l'instance unique du service SMSLib (singleton)
            Service svc = Service.getInstance();

            // Attacher la gateway au service
            svc.removeGateway(svc.getGateway(MODEM_ID)); // the one an earlier start left
            svc.addGateway(gateway);

            // Attacher les listeners :
            // - GatewayStatusListener : surveille les changements d'état du modem
            // - InboundNotification   : appelé automatiquement à chaque SMS reçu
            svc.setGatewayStatusNotification(new GatewayStatusListener());
            // The listener must be attached before startService so that messages arriving during
            // startup are not missed.
            svc.setInboundMessageNotification(new InboundNotification(allMessages));

            // Démarrage du service
            log("INFO", "Démarrage du service SMSLib...");
            svc.startService(); // bloquant jusqu'à ce que le modem accepte les commandes AT

            log("INFO", "Service démarré. En attente de SMS...");

            // Lire les messages déjà en mémoire (SIM ou modem), puis rendre la main à l'appelant
            // (la boucle de réception appelle cette méthode à chaque passage)
            readExistingMessages(svc, allMessages);

        }
        catch (IllegalArgumentException e)
        {
            log("ERROR", "Paramètre invalide : " + e.getMessage());
        }
        catch (IOException e)
        {
            log("ERROR", "Impossible d'accéder au port " + SERIAL_PORT + " : " + e.getMessage());
            log("ERROR", "Vérifiez que le modem est branché et que le port est correct.");
        }
        catch (InterruptedException e)
        {
            log("WARN", "Thread principal interrompu.");
            Thread.currentThread().interrupt();
        }
        catch (Exception e)
        {
            log("ERROR", "Erreur inattendue : " + e.getClass().getSimpleName()
                    + " – " + e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            stopServiceSafely();
            log("INFO", "=== ReceiveSMS terminé ===");
        }
        // The unmodifiable view wraps the shared list and does not copy it, so callbacks arriving
        // after return can still show up in it.
        return Collections.unmodifiableList(allMessages);
    }
    // =========================================================================
    // Méthodes utilitaires privées
    // =========================================================================

    /**
     * Crée et configure la gateway modem SerialModemGateway.
     *
     * <p>La SerialModemGateway communique en direct avec le modem via le port série.</p>
     *
     * @return   gateway configurée, prête à être ajoutée au service
     * @throws Exception  si les paramètres sont invalides
     */
    private static SerialModemGateway createGateway() throws Exception
    {
        // A port made only of spaces passes this check and reaches SerialModemGateway unchanged.
        if (SERIAL_PORT == null || SERIAL_PORT.equals(""))
        {
            throw new IllegalArgumentException("Le port série ne peut pas être vide.");
        }

        // MODEM_ID, brand and model are fixed values set by the callers. Only port, speed and PIN
        // come from the parameters dialog.
        SerialModemGateway gw = new SerialModemGateway(MODEM_ID, SERIAL_PORT, BAUD_RATE, MODEM_BRAND, MODEM_MODEL);

        // Activer la réception de SMS
        gw.setInbound(true);

        // Activer l'envoi de SMS
        gw.setOutbound(true);

        // Envoyer le PIN durant l'initialisation (nécessaire si SIM verrouillée)
        if (SIM_PIN != null && !SIM_PIN.equals(""))
        {
            gw.setSimPin(SIM_PIN);
            log("INFO", "PIN SIM configuré.");
        }

        return gw;
    }

    /**
     * Lit les messages déjà présents sur la SIM et les affiche.
     *
     * <p>ALL = lit tous les messages (reçus ET envoyés stockés)</p>
     * <p>Pour ne lire que les reçus : InboundMessage.MessageClasses.INBOX</p>
     *
     * @param svc          l'instance du service
     * @param allMessages  la liste partagée où stocker les messages
     */
    private static void readExistingMessages(Service svc, List<InboundMessage> allMessages)
    {
        log("INFO", "Lecture des SMS existants sur la SIM...");

        List<InboundMessage> stored = new ArrayList<>();

        try
        {
            // MessageClasses.ALL returns both received and sent stored messages. They are all
            // added to allMessages, unlike the callback, which keeps only INBOUND.
            svc.readMessages(stored, InboundMessage.MessageClasses.ALL);

            if (stored.isEmpty())
            {
                log("INFO", "Aucun SMS présent sur la SIM.");
            }
            else
            {
                log("INFO", stored.size() + " SMS trouvé(s) sur la SIM.");

                // Each stored message is printed and added to the list, then deleted from the SIM
                // when DELETE_ON_READ or the user's parameter DELETE is set, so the next reading
                // pass does not return it again.
                for (InboundMessage msg : stored)
                {
                    printMessage(msg);
                    allMessages.add(msg);
                    if (DELETE_ON_READ || Boolean.parseBoolean(CL_Parameters.get("DELETE"))) deleteMessage(svc, msg);
                }
            }
        }
        catch (Exception e)
        {
            log("WARN", "Impossible de lire les SMS stockés : "
                    + e.getClass().getSimpleName() + " – " + e.getMessage());
        }
    }

    /**
     * Supprime un SMS de la SIM après l'avoir traité.
     *
     * @param svc  le service
     * @param msg  le message à supprimer
     */
    private static void deleteMessage(Service svc, InboundMessage msg)
    {
        try
        {
            svc.deleteMessage(msg);
            log("INFO", "SMS supprimé de la SIM (expéditeur : " + maskNumber(msg.getOriginator()) + ").");
        }
        catch (Exception e)
        {
            log("WARN", "Échec de la suppression du SMS : " + e.getMessage());
            // Non bloquant : on continue même si la suppression échoue
        }
    }

    /**
     * Boucle principale de l'application.
     * Maintient le thread vivant en attendant l'arrêt de l'application.
     * Les SMS entrants sont traités par InboundNotification (thread de la bibliothèque).
     *
     * @throws InterruptedException  si le thread est interrompu
     */
    private static void mainLoop() throws InterruptedException
    {
        log("INFO", "Écoute active (intervalle : " + POLL_INTERVAL + " ms). Appuyez sur Ctrl+C pour quitter.");

        // running is an AtomicBoolean because the shutdown hook sets it from another thread. The
        // loop may take up to POLL_INTERVAL (5000 ms) to see the change.
        while (running.get())
        {
            try
            {
                // Pause courte pour ne pas saturer le CPU
                Thread.sleep(POLL_INTERVAL);

                // SMSLib ne nécessite pas de polling actif :
                // les SMS entrants déclenchent automatiquement InboundNotification.
                // Ce heartbeat est utile pour maintenir l'application en vie
                // et détecter l'interruption proprement.

            }
            catch (InterruptedException e)
            {
                log("WARN", "Boucle interrompue.");
                // Restores the flag and breaks out of the loop. The caller does not see an
                // InterruptedException from this path.
                Thread.currentThread().interrupt(); // Restaure le flag d'interruption
                break;
            }
        }

        log("INFO", "Sortie de la boucle principale.");
    }

    /**
     * Arrête le service proprement, même si la gateway n'a pas été initialisée.
     * Toujours appelé dans un bloc finally pour garantir la libération du port série.
     */
    private static void stopServiceSafely()
    {
        try
        {
            Service svc = Service.getInstance();

            // Stops the service only when it is STARTED, so calling this twice (from the hook and
            // from finally) or before a start does nothing.
            if (svc != null && svc.getServiceStatus() == Service.ServiceStatus.STARTED)
            {
                svc.stopService();
                log("INFO", "Service SMSLib arrêté proprement.");
            }

        }
        catch (Exception e)
        {
            log("WARN", "Problème lors de l'arrêt du service : " + e.getMessage());
        }
    }

    /**
     * Enregistre un hook JVM (shutdown hook) pour intercepter le signal Ctrl+C
     * et arrêter l'application proprement (libération du port série).
     */
    private static void registerShutdownHook()
    {
        if (hookRegistered.getAndSet(true)) return;
        // The hook stops the service itself as well, because on Ctrl+C the finally block in the
        // main thread may not get to run before the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(() ->
        {
            log("INFO", "Signal d'arrêt reçu.");
            running.set(false);
            stopServiceSafely();
        }, "shutdown-hook"));
    }

    /**
     * Affiche les propriétés d'un message SMS dans la console.
     *
     * @param msg  le message à afficher
     */
    private static void printMessage(InboundMessage msg)
    {
        log("INFO", "─────────────────────────────────");
        log("INFO", "De      : " + maskNumber(msg.getOriginator()));
        log("INFO", "Date    : " + msg.getDate());
        log("INFO", "Type    : " + msg.getType());
        log("INFO", "Texte   : " + msg.getText());
        log("INFO", "─────────────────────────────────");
    }

    // =========================================================================
    // Classe interne : InboundNotification
    // =========================================================================

    /**
     * Callback appelé par SMSLib à chaque SMS reçu en temps réel.
     * S'exécute dans un thread interne à la bibliothèque (pas le thread principal).
     *
     * <p>Implémente {@link IInboundMessageNotification} — interface à une seule méthode.</p>
     *
     * <p>{@link AGateway} est la classe abstraite de base pour toutes les gateways SMSLib.</p>
     */
    public static class InboundNotification implements IInboundMessageNotification
    {
        // Référence vers la liste partagée dans le thread principal
        private final List<InboundMessage> messageStore;

        /**
         * Constructeur : reçoit la liste partagée pour y stocker les messages entrants.
         *
         * @param messageStore  liste synchronisée du thread principal
         */
        public InboundNotification(List<InboundMessage> messageStore)
        {
            this.messageStore = messageStore;
        }

        /**
         * Appelé automatiquement par SMSLib quand un SMS arrive.
         *
         * @param gateway  la gateway qui a reçu le message
         * @param msgType  le type : INBOUND (reçu) ou STATUSREPORT (accusé de réception)
         * @param msg      le message reçu
         */
        @Override
        public void process(AGateway gateway,
                            Message.MessageTypes msgType,
                            InboundMessage msg)
        {
            // A null message is dropped before gateway.getGatewayId is called, so it is not
            // printed or stored.
            if (msg == null)
            {
                log("WARN", "Notification reçue avec un message null, ignorée.");
                return;
            }

            try
            {
                log("INFO", "=== NOUVEAU SMS (gateway : "
                        + gateway.getGatewayId() + ") ===");
                CL_ServiceSMSAllInOne.printMessage(msg);

                // On ignore les StatusReports (accusés de réception d'envoi)
                // et on traite uniquement les INBOUND (vrais SMS reçus)
                if (msgType != Message.MessageTypes.INBOUND)
                {
                    log("INFO", "Type ignoré : " + msgType);
                    return;
                }

                // Stocker le message dans la liste partagée
                messageStore.add(msg);

            }
            catch (Exception e)
            {
                // Capture les erreurs dans le callback pour ne pas interrompre
                // la boucle de réception de SMSLib
                log("ERROR", "Erreur dans InboundNotification : "
                        + e.getClass().getSimpleName() + " – " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    // =========================================================================
    // Classe interne : GatewayStatusListener
    // =========================================================================

    /**
     * Callback appelé par SMSLib quand l'état du modem change.
     * Permet de réagir aux déconnexions / reconnexions automatiques.
     */
    public static class GatewayStatusListener implements IGatewayStatusNotification
    {
        /**
         * Appelé à chaque changement de statut d'une gateway.
         *
         * @param gateway    la gateway concernée
         * @param oldStatus  statut précédent
         * @param newStatus  nouveau statut
         */
        @Override
        public void process(AGateway gateway,
                            AGateway.GatewayStatuses oldStatus,
                            AGateway.GatewayStatuses newStatus)
        {
            log("INFO", "Modem [" + gateway.getGatewayId() + "] : "
                    + oldStatus + " → " + newStatus);

            // Only these four statuses get an extra line; any other status shows up only in the
            // transition line above.
            if (newStatus == AGateway.GatewayStatuses.FAILURE)
            {
                log("ERROR", "Le modem est en erreur ! Vérifiez la connexion physique.");
            }
            else if(newStatus == AGateway.GatewayStatuses.STARTED)
            {
            	log("WARN", "Modem démmaré");
            }
            else if(newStatus == AGateway.GatewayStatuses.STOPPING)
            {
            	log("WARN", "Modem en train d'être stoppé");
            }
            else if(newStatus == AGateway.GatewayStatuses.STOPPED)
            {
            	log("WARN", "Modem stoppé");
            }
        }
    }

    // =========================================================================
    // Utilitaires
    // =========================================================================

    /**
     * Valide qu'un numéro de téléphone est au format international minimal.
     * Format accepté : '+' suivi d'un chiffre de 1 à 9 puis de 6 à 14 chiffres.
     *
     * @param number  numéro à valider
     * @return        true si le format est correct
     */
    public static boolean validatePhoneNumber(String number)
    {
        if (number == null) return false;
        // matches needs the whole string to fit: '+', a first digit from 1 to 9, then 6 to 14
        // digits, so 8 to 16 characters in all. For example +33600000001 passes; spaces or a
        // leading 00 fail.
        return number.matches("\\+[1-9]\\d{6,14}");
    }

    /**
     * Masque une partie du numéro pour la confidentialité dans les logs.
     * Seuls les 3 premiers et les 3 derniers caractères restent visibles.
     *
     * @param number  numéro à masquer
     * @return        numéro partiellement masqué
     */
    private static String maskNumber(String number)
    {
        // Strings shorter than 5 characters are fully masked. From 5 characters on, the first 3
        // and last 3 stay visible, so the two parts can overlap on short numbers. For example
        // +33600000001 becomes +33*****001.
        if (number == null || number.length() < 5) return "****";
        return number.substring(0, 3) + "*****" + number.substring(number.length() - 3);
    }

	/**
	 * These formatters are static finals declared after the other static fields. They are used
	 * only inside methods, never in a field initialiser, so their place in the file does not
	 * matter.
	 */
	private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter LOG_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    /**
     * Every call reopens LOG_FILE in append mode and closes it again, so a line is on disk as soon
     * as log returns. An IOException on the file is swallowed and the console copy is still
     * printed. Lines logged before LOG_FILE is rewritten still go to the file whose name contains
     * the literal placeholder.
     */
    private static void log(String level, String message)
    {
        String timestamp = LocalDateTime.now().format(FORMATTER);
        String line = "[" + timestamp + "] [" + level + "] " + message;

        if ("ERROR".equals(level) || "WARN".equals(level))
          System.err.println(line);
        else
          System.out.println(line);

        try (PrintWriter pw = new PrintWriter(new FileWriter(LOG_FILE, true)))
        {
           pw.println(line);
        }
        catch (IOException e)
        {
           // Ne pas bloquer si le fichier est inaccessible
        }
    }
}
