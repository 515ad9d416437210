/*
 * Stand-in for the SMSLib 3 API (org.smslib), written from the calls of this program; it simulates a
 * GSM modem with a folder (see Service).
 */
package org.smslib;

import java.util.Date;

/**
 * Base of inbound and outbound messages.
 */
public abstract class Message {
    /** Kind of a message. */
    public enum MessageTypes {
        INBOUND, OUTBOUND, STATUSREPORT, UNKNOWN
    }

    private final MessageTypes type;
    private final String text;
    private Date date;

    protected Message(MessageTypes type, Date date, String text) {
        this.type = type;
        this.date = date;
        this.text = text;
    }

    /** Text of the message. */
    public String getText() {
        return text;
    }

    /** Date of the message (reception, or creation/sending for an outbound one). */
    public Date getDate() {
        return date;
    }

    void setDate(Date date) {
        this.date = date;
    }

    /** Kind of the message. */
    public MessageTypes getType() {
        return type;
    }
}
