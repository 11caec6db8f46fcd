/*
 * Plain holder of one request's protocol, id, byte counts, HTTP status and timing; RequestTask
 * copies oneWayTime and receivedBytes from it into a NetworkStat.
 */
package anet.channel.statistic;

/**
 * Figures of one finished request, filled in by the client that sent it.
 */
public class RequestStat {
    /** "http" or "https" */
    public String protocolType;
    /** the request's id */
    public String reqIdentifier;
    public long sentBytes;
    public long receivedBytes;
    public int statusCode;
    /** milliseconds from sending to the last byte received */
    public long oneWayTime;
}
