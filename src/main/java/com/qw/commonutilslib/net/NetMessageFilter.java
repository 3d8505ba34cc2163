package com.qw.commonutilslib.net;

/**
 * Tells which messages are raw texts of a failed connection (refused, timed out, host not found,
 * socket closed) rather than a message of the server; those are not shown to the user.
 */
public class NetMessageFilter {

    private static final String[] CONNECTION_TEXTS = {"failed to connect", "timeout", "timed out",
            "unable to resolve host", "connection", "socket", "canceled", "unexpected end of stream"};

    public static boolean shouldHide(String msg) {
        if (msg == null) {
            return true;
        }
        String text = msg.toLowerCase();
        for (String connectionText : CONNECTION_TEXTS) {
            if (text.contains(connectionText)) {
                return true;
            }
        }
        return false;
    }
}
