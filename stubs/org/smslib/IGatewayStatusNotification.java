/*
 * Stand-in for the SMSLib 3 API (org.smslib), written from the calls of this program; it simulates a
 * GSM modem with a folder (see Service).
 */
package org.smslib;

/**
 * Listener of gateway status changes, called by Service.startService / stopService.
 */
public interface IGatewayStatusNotification {
    void process(AGateway gateway, AGateway.GatewayStatuses oldStatus, AGateway.GatewayStatuses newStatus);
}
