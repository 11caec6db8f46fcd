package anetwork.channel.stat;

/**
 * Figures of one finished request as the task layer reports them.
 */
public class NetworkStat {
    /** milliseconds from sending to the last byte received */
    public long oneWayTime;
    /** bytes of the body received */
    public long totalSize;
}
