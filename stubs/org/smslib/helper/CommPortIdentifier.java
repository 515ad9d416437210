/*
 * Stand-in for the SMSLib 3 API (org.smslib.helper), written from the calls of this program; it
 * simulates a GSM modem with a folder (see org.smslib.Service).
 */
package org.smslib.helper;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The ports of this machine: the serial ports are the folders named by the system property
 * {@code smslib.ports} (File.pathSeparator-separated; the port name is the path as given).
 */
public class CommPortIdentifier {
    public static final int PORT_SERIAL = 1;

    private final String name;
    private final int portType;

    private CommPortIdentifier(String name, int portType) {
        this.name = name;
        this.portType = portType;
    }

    /** One serial port per non-empty entry of {@code smslib.ports}, in the given order. */
    public static Enumeration<CommPortIdentifier> getPortIdentifiers() {
        Vector<CommPortIdentifier> ports = new Vector<>();
        // Ports come from smslib.ports here; SMSLib asks the serial driver instead.
        String list = System.getProperty("smslib.ports", "");
        for (String name : list.split(java.util.regex.Pattern.quote(File.pathSeparator))) {
            if (!name.trim().isEmpty())
                ports.add(new CommPortIdentifier(name, PORT_SERIAL));
        }
        return ports.elements();
    }

    public String getName() {
        return name;
    }

    public int getPortType() {
        return portType;
    }
}
