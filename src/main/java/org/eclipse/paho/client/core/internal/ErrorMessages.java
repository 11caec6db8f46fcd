/*
 * Maps a reason code to its text by passing it straight to the mqttv3 message catalog, with no
 * lookup of its own.
 */
package org.eclipse.paho.client.core.internal;

import org.eclipse.paho.client.mqttv3.internal.MessageCatalog;

/**
 * Texts for ClientException reason codes; the codes are paho mqttv3's, so its message catalog
 * gives them.
 */
public class ErrorMessages {

    public static String getMessage(int reasonCode) {
        return MessageCatalog.getMessage(reasonCode);
    }
}
