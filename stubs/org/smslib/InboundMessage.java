/*
 * Stand-in for the SMSLib 3 API (org.smslib), written from the calls of this program; it simulates a
 * GSM modem with a folder (see Service).
 */
package org.smslib;

import java.util.Date;

/**
 * A message read from the modem: one line {@code <sender>\t<text>} of {@code <port folder>/INBOX.TXT}.
 */
public class InboundMessage extends Message {
    /** Which stored messages to read. */
    public enum MessageClasses {
        ALL, READ, UNREAD
    }

    private final String originator;
    /** Gateway the message was read from and its line in INBOX.TXT (used by Service.deleteMessage). */
    final String gatewayId;
    final String line;

    InboundMessage(Date date, String originator, String text, String gatewayId, String line) {
        super(MessageTypes.INBOUND, date, text);
        this.originator = originator;
        this.gatewayId = gatewayId;
        this.line = line;
    }

    /** Phone number of the sender. */
    public String getOriginator() {
        return originator;
    }

    @Override
    public String toString() {
        return "InboundMessage [gateway=" + gatewayId + ", originator=" + originator + ", date=" + getDate()
                + ", text=" + getText() + "]";
    }
}
