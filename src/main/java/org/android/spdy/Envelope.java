/*
 * Pairs a payload with the SpdyTransport that owns it; the constructor leaves id at zero.
 */
package org.android.spdy;

public class Envelope
{
    public Object payload;
    public SpdyTransport owner;
    public int id;

    Envelope(Object payload, SpdyTransport owner)
    {
        this.payload = payload;
        this.owner = owner;
    }

}
