/*
 * Holds a connection outcome: failure and Long.MAX_VALUE duration until set.
 */
package anet.channel.connect;

public class ConnEvent {
    public boolean success = false;
    public long duration = Long.MAX_VALUE;

    @Override
    public String toString() {
        return success ? "ConnEvent#Success" : "ConnEvent#Fail";
    }
}
