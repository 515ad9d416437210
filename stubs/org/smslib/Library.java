/*
 * Stand-in for the SMSLib 3 API (org.smslib), written from the calls of this program; it simulates a
 * GSM modem with a folder (see Service).
 */
package org.smslib;

/**
 * Library information.
 */
public class Library {
    /** Version shown in the logs of the callers. */
    public static String getLibraryVersion() {
        return "3.5.4 (folder stand-in)";
    }
}
