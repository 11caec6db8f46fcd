/*
 * Maps a session's retry decision to the code its callback receives: true gives ERROR_RETRY, false
 * gives ERROR_FAILED.
 */
package anet.channel.util;

/**
 * Error codes handed to session result callbacks.
 */
public class ErrorHelper {
    /** the request failed and will be sent again */
    public static final int ERROR_RETRY = -101;
    /** the request failed for good */
    public static final int ERROR_FAILED = -102;

    public static int reasonFor(boolean retry) {
        return retry ? ERROR_RETRY : ERROR_FAILED;
    }
}
