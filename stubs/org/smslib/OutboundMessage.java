/*
 * Stand-in for the SMSLib 3 API (org.smslib), written from the calls of this program; it simulates a
 * GSM modem with a folder (see Service).
 */
package org.smslib;

import java.util.Date;

/**
 * A message to send; Service.sendMessage sets its status and reference number.
 */
public class OutboundMessage extends Message {
    /** Sending status. */
    public enum MessageStatuses {
        UNSENT, SENT, FAILED
    }

    private final String recipient;
    private int priority = 0;
    private MessageStatuses status = MessageStatuses.UNSENT;
    private String refNo = "";
    private String gatewayId = "";

    public OutboundMessage(String recipient, String text) {
        super(MessageTypes.OUTBOUND, new Date(), text);
        this.recipient = recipient;
    }

    /** Priority (0 normal, higher = more urgent); kept only. */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getRecipient() {
        return recipient;
    }

    public MessageStatuses getMessageStatus() {
        return status;
    }

    /** Reference number given when sent, "" otherwise. */
    public String getRefNo() {
        return refNo;
    }

    void setSent(String gatewayId, String refNo) {
        this.gatewayId = gatewayId;
        this.refNo = refNo;
        this.status = MessageStatuses.SENT;
        setDate(new Date());
    }

    void setFailed() {
        this.status = MessageStatuses.FAILED;
    }

    @Override
    public String toString() {
        return "OutboundMessage [gateway=" + gatewayId + ", recipient=" + recipient + ", status=" + status
                + ", refNo=" + refNo + ", priority=" + priority + ", date=" + getDate() + ", text=" + getText() + "]";
    }
}
