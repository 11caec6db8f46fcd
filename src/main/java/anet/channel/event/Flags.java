/*
 * Integer flags; flagReadWrite is flagNone | flagRead, which is 1.
 */
package anet.channel.event;

public final class Flags {
    public static int flagNone = 0;
    public static int flagRead = 1;
    public static int flagReadWrite = flagNone | flagRead;
}
