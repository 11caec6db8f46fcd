/*
 * Record of bytes sent and received for one request, tagged with a refer label, protocol and
 * request id; the second constructor copies these from a RequestStat.
 */
package anet.channel.stat;

import anet.channel.statistic.RequestStat;

public class FlowStat {

	public String refer;

	public String protocolType;

	public String reqIdentifier;

	/**
	 * Bytes sent, taken from sentBytes.
	 */
	public long upstream;

	public long downstream;

	public FlowStat(){
	}
	
	public FlowStat(String refer, RequestStat rs) {
		this.refer = refer;
		this.protocolType = rs.protocolType;
		this.reqIdentifier = rs.reqIdentifier;
		this.upstream = rs.sentBytes;
		this.downstream = rs.receivedBytes;
	}

	@Override
	public String toString() {
		return "FlowStat{" +
				"refer='" + refer + '\'' +
				", protocoltype='" + protocolType + '\'' +
				", req_identifier='" + reqIdentifier + '\'' +
				", upstream=" + upstream +
				", downstream=" + downstream +
				'}';
	}
}
