/*
 * Stand-in for the SMSLib 3 API (org.smslib), written from the calls of this program; it simulates a
 * GSM modem with a folder (see Service).
 */
package org.smslib;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * The SMS service (one shared instance). The modem of a gateway is its port folder:
 * <ul>
 * <li>a sent message is appended to {@code <port folder>/SENT.TXT}, one line {@code <recipient>\t<text>};</li>
 * <li>the messages stored on the SIM are the lines {@code <sender>\t<text>} of {@code <port folder>/INBOX.TXT}.</li>
 * </ul>
 * In both files the newlines of a text are written as the two characters {@code \n}; files are UTF-8.
 * Messages arriving later are not simulated (the inbound notification is kept but never called).
 */
public class Service {
    /** Status of the service. */
    public enum ServiceStatus {
        STARTING, STARTED, STOPPING, STOPPED
    }

    private static final String SENT_FILE = "SENT.TXT";
    private static final String INBOX_FILE = "INBOX.TXT";

    private static final Service INSTANCE = new Service();

    private final List<AGateway> gateways = new ArrayList<>();
    private ServiceStatus status = ServiceStatus.STOPPED;
    private IInboundMessageNotification inboundNotification;
    private IGatewayStatusNotification gatewayStatusNotification;
    private int lastRefNo = 0;

    private Service() {
    }

    /** The shared service. */
    public static Service getInstance() {
        return INSTANCE;
    }

    /** Adds a gateway; a gateway with the same id is replaced. */
    public synchronized void addGateway(AGateway gateway) {
        for (int i = 0; i < gateways.size(); i++) {
            if (gateways.get(i).getGatewayId().equals(gateway.getGatewayId())) {
                gateways.set(i, gateway);
                return;
            }
        }
        gateways.add(gateway);
    }

    /** The gateway with that id, or null. */
    public synchronized AGateway getGateway(String gatewayId) {
        for (AGateway gateway : gateways)
            if (gateway.getGatewayId().equals(gatewayId))
                return gateway;
        return null;
    }

    /** Removes a gateway; returns false when it was not added. */
    public synchronized boolean removeGateway(AGateway gateway) {
        return gateways.remove(gateway);
    }

    public synchronized void setInboundMessageNotification(IInboundMessageNotification notification) {
        inboundNotification = notification;
    }

    public synchronized void setGatewayStatusNotification(IGatewayStatusNotification notification) {
        gatewayStatusNotification = notification;
    }

    public synchronized ServiceStatus getServiceStatus() {
        return status;
    }

    /**
     * Starts every gateway not started yet. If a port cannot be opened (not an existing folder),
     * the started gateways are stopped again, the service stays STOPPED and an IOException is thrown.
     */
    public synchronized void startService() throws IOException {
        status = ServiceStatus.STARTING;
        for (AGateway gateway : gateways) {
            if (gateway.getStatus() == AGateway.GatewayStatuses.STARTED)
                continue;
            changeStatus(gateway, AGateway.GatewayStatuses.STARTING);
            try {
                gateway.open();
            } catch (IOException e) {
                changeStatus(gateway, AGateway.GatewayStatuses.FAILURE);
                stopGateways();
                status = ServiceStatus.STOPPED;
                throw e;
            }
            changeStatus(gateway, AGateway.GatewayStatuses.STARTED);
        }
        status = ServiceStatus.STARTED;
    }

    /** Stops the service and its gateways; does nothing when nothing runs. */
    public synchronized void stopService() {
        if (status == ServiceStatus.STOPPED && !anyStarted())
            return;
        status = ServiceStatus.STOPPING;
        stopGateways();
        status = ServiceStatus.STOPPED;
    }

    /**
     * Sends a message through the first started outbound gateway: appends it to SENT.TXT of its
     * folder, then the message is SENT with a reference number. When the service is not started
     * (or has no such gateway) the message is FAILED and false is returned; a write failure makes it
     * FAILED and throws the IOException.
     */
    public synchronized boolean sendMessage(OutboundMessage msg) throws IOException {
        AGateway gateway = null;
        if (status == ServiceStatus.STARTED) {
            for (AGateway g : gateways) {
                if (g.getStatus() == AGateway.GatewayStatuses.STARTED && g.isOutbound()) {
                    gateway = g;
                    break;
                }
            }
        }
        if (gateway == null) {
            msg.setFailed();
            return false;
        }
        String line = oneLine(msg.getRecipient()) + "\t" + escape(msg.getText());
        try {
            appendLine(new File(gateway.getFolder(), SENT_FILE), line);
        } catch (IOException e) {
            msg.setFailed();
            throw e;
        }
        lastRefNo++;
        msg.setSent(gateway.getGatewayId(), String.valueOf(lastRefNo));
        return true;
    }

    /**
     * Adds to the collection the messages stored in INBOX.TXT of the started inbound gateways (all
     * classes alike) and returns how many were added; 0 when the service is not started or the file
     * is absent.
     */
    public synchronized int readMessages(Collection<InboundMessage> msgList, InboundMessage.MessageClasses msgClass)
            throws IOException {
        // msgClass is ignored in this stub, unlike SMSLib, which reads only the stored messages of
        // that class.
        if (status != ServiceStatus.STARTED)
            return 0;
        int count = 0;
        for (AGateway gateway : gateways) {
            if (gateway.getStatus() != AGateway.GatewayStatuses.STARTED || !gateway.isInbound())
                continue;
            File file = new File(gateway.getFolder(), INBOX_FILE);
            if (!file.isFile())
                continue;
            Date date = new Date(file.lastModified());
            for (String line : readLines(file)) {
                if (line.trim().isEmpty())
                    continue;
                int tab = line.indexOf('\t');
                String originator = tab < 0 ? "" : line.substring(0, tab).trim();
                String text = unescape(tab < 0 ? line : line.substring(tab + 1));
                msgList.add(new InboundMessage(date, originator, text, gateway.getGatewayId(), line));
                count++;
            }
        }
        return count;
    }

    /**
     * Removes the line of this message from INBOX.TXT of its gateway. Returns false when the service
     * is not started or the line is no longer there.
     */
    public synchronized boolean deleteMessage(InboundMessage msg) throws IOException {
        if (status != ServiceStatus.STARTED)
            return false;
        for (AGateway gateway : gateways) {
            if (!gateway.getGatewayId().equals(msg.gatewayId) || gateway.getStatus() != AGateway.GatewayStatuses.STARTED)
                continue;
            File file = new File(gateway.getFolder(), INBOX_FILE);
            if (!file.isFile())
                return false;
            List<String> lines = readLines(file);
            if (!lines.remove(msg.line))
                return false;
            StringBuilder sb = new StringBuilder();
            for (String line : lines)
                sb.append(line).append(System.lineSeparator());
            Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------------------------------

    private boolean anyStarted() {
        for (AGateway gateway : gateways)
            if (gateway.getStatus() == AGateway.GatewayStatuses.STARTED)
                return true;
        return false;
    }

    private void stopGateways() {
        for (AGateway gateway : gateways) {
            if (gateway.getStatus() != AGateway.GatewayStatuses.STARTED)
                continue;
            changeStatus(gateway, AGateway.GatewayStatuses.STOPPING);
            changeStatus(gateway, AGateway.GatewayStatuses.STOPPED);
        }
    }

    /** Sets the status of a gateway and tells the status listener (its errors are ignored). */
    private void changeStatus(AGateway gateway, AGateway.GatewayStatuses newStatus) {
        AGateway.GatewayStatuses oldStatus = gateway.getStatus();
        gateway.setStatus(newStatus);
        if (gatewayStatusNotification != null) {
            try {
                gatewayStatusNotification.process(gateway, oldStatus, newStatus);
            } catch (RuntimeException e) {
                // a listener must not break the service
            }
        }
    }

    /** Newlines (CR, LF, CRLF) of a text written as the two characters \n. */
    private static String escape(String text) {
        if (text == null)
            return "";
        return text.replace("\r\n", "\n").replace('\r', '\n').replace("\n", "\\n");
    }

    private static String unescape(String text) {
        return text.replace("\\n", "\n");
    }

    /** A recipient kept on one field of one line. */
    private static String oneLine(String s) {
        return s == null ? "" : s.replaceAll("[\\t\\r\\n]", " ");
    }

    /** Lines of a UTF-8 text file (a BOM is dropped, bad bytes replaced). */
    private static List<String> readLines(File file) throws IOException {
        String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        if (content.startsWith("\uFEFF"))
            content = content.substring(1);
        List<String> lines = new ArrayList<>(List.of(content.split("\r\n|\r|\n", -1)));
        if (!lines.isEmpty() && lines.get(lines.size() - 1).isEmpty())
            lines.remove(lines.size() - 1);
        return lines;
    }

    /** Appends a line, starting a new line first if the file does not end with one. */
    private static void appendLine(File file, String line) throws IOException {
        String prefix = "";
        if (file.isFile() && file.length() > 0) {
            try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                raf.seek(raf.length() - 1);
                int last = raf.read();
                if (last != '\n' && last != '\r')
                    prefix = System.lineSeparator();
            }
        }
        Files.write(file.toPath(), (prefix + line + System.lineSeparator()).getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND, StandardOpenOption.WRITE);
    }
}
