/*
 * Stand-in for the SMSLib 3 API (org.smslib.modem), written from the calls of this program; it
 * simulates a GSM modem with a folder (see org.smslib.Service).
 */
package org.smslib.modem;

import java.io.File;
import java.io.IOException;

import org.smslib.AGateway;

/**
 * A GSM modem on a serial port. Here the port is a folder of this machine (its path as the port
 * name); opening fails when it is empty or not an existing folder. Speed, make, model and PIN are kept only.
 */
public class SerialModemGateway extends AGateway {
    private final String comPort;
    private final int baudRate;
    private final String manufacturer;
    private final String model;
    private String simPin = "";

    public SerialModemGateway(String id, String comPort, int baudRate, String manufacturer, String model) {
        super(id);
        this.comPort = comPort;
        this.baudRate = baudRate;
        this.manufacturer = manufacturer;
        this.model = model;
    }

    /**
     * SMSLib enters this PIN into the modem; here it only affects toString.
     */
    public void setSimPin(String simPin) {
        this.simPin = simPin;
    }

    @Override
    protected void open() throws IOException {
        if (comPort == null || comPort.trim().isEmpty())
            throw new IOException("No serial port given");
        if (!getFolder().isDirectory())
            throw new IOException("Port not found: " + comPort);
    }

    @Override
    protected File getFolder() {
        return new File(comPort == null ? "" : comPort);
    }

    @Override
    public String toString() {
        return "SerialModemGateway [" + getGatewayId() + ", port=" + comPort + ", " + baudRate + " bauds, "
                + manufacturer + " " + model + (simPin.isEmpty() ? "" : ", PIN set") + "]";
    }
}
