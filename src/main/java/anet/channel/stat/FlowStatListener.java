/*
 * Callback that receives a FlowStat describing request traffic volume.
 */
package anet.channel.stat;

public interface FlowStatListener {

	public void onFlowStat(FlowStat stat);
}
