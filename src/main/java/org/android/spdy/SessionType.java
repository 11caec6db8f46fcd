/*
 * Names network session kinds, each carrying an integer code from 0 to 3 that getType returns.
 */
package org.android.spdy;

public enum SessionType
{
    NONE_SESSION(0), WIFI_SESSION(1), THREE_G_SESSION(2), TWO_G_SESSION(3);

    int getType()
    {
        return this.type;
    }

    private SessionType(int type)
    {
        this.type = type;
    }

    private int type;
}
