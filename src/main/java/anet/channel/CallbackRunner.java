/*
 * Runs a single dispatch for a session's request, passing the dispatcher's host, the request id,
 * and a reason derived from the shared config's retry flag.
 */
package anet.channel;

import anet.channel.util.ErrorHelper;

class CallbackRunner implements Runnable {
    final DispatchCenter.Dispatcher owner;
    final Session    payload;
    
    CallbackRunner(DispatchCenter.Dispatcher dispatcher, Session session) {
        this.owner = dispatcher;
        this.payload = session;
    }
    
    @Override
    public void run() {
        // Any exception from these lookups or from dispatch is caught and dropped, so run returns
        // normally.
        try {
            this.owner.outer.dispatch(this.owner.host, this.payload.getRequest().getId(), ErrorHelper.reasonFor(this.owner.outer.config.retry));
        } catch (Exception e) {
        }
    }
}
