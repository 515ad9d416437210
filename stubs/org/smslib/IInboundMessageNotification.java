/*
 * Stand-in for the SMSLib 3 API (org.smslib), written from the calls of this program; it simulates a
 * GSM modem with a folder (see Service).
 */
package org.smslib;

/**
 * Listener of messages arriving while the service runs. The folder modem never calls it: stored
 * messages are read with Service.readMessages.
 */
public interface IInboundMessageNotification {
    void process(AGateway gateway, Message.MessageTypes msgType, InboundMessage msg);
}
