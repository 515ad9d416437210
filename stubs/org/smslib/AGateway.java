/*
 * Stand-in for the SMSLib 3 API (org.smslib), written from the calls of this program; it simulates a
 * GSM modem with a folder (see Service).
 */
package org.smslib;

import java.io.File;
import java.io.IOException;

/**
 * Base of the gateways; the only one is org.smslib.modem.SerialModemGateway.
 */
public abstract class AGateway {
    /** Status of a gateway. */
    public enum GatewayStatuses {
        STOPPED, STARTING, STARTED, STOPPING, RESTART, FAILURE
    }

    private final String gatewayId;
    private boolean inbound = false;
    private boolean outbound = false;
    private GatewayStatuses status = GatewayStatuses.STOPPED;

    protected AGateway(String id) {
        this.gatewayId = id;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public void setInbound(boolean value) {
        inbound = value;
    }

    public void setOutbound(boolean value) {
        outbound = value;
    }

    boolean isInbound() {
        return inbound;
    }

    boolean isOutbound() {
        return outbound;
    }

    GatewayStatuses getStatus() {
        return status;
    }

    void setStatus(GatewayStatuses status) {
        this.status = status;
    }

    /**
     * Opens the device; throws IOException when it is not there.
     */
    protected abstract void open() throws IOException;

    /** Folder holding SENT.TXT and INBOX.TXT of this gateway. */
    protected abstract File getFolder();
}
