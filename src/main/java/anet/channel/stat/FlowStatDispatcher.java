/*
 * Holds one shared FlowStatListener; the default is a chained listener with no successor, so stats
 * sent to it are dropped.
 */
package anet.channel.stat;

public class FlowStatDispatcher {

    /**
     * Volatile so every thread sees the current listener.
     */
    private static volatile FlowStatListener instance = new ChainedListener(null);

    public static FlowStatListener getInstance(){
        return instance;
    }

    private static class ChainedListener implements FlowStatListener{
        private FlowStatListener next = null;

        ChainedListener(FlowStatListener next){
            this.next = next;
        }

        @Override
        public void onFlowStat(FlowStat stat) {
            if(next != null){
                next.onFlowStat(stat);
            }
        }
    }
}
