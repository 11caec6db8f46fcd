/*
 * Reacts to every status change by clearing the controller's estimator, zeroing the static
 * BandwidthController.resetTime and then calling refresh on that same controller.
 */
package anet.channel.bandwidth;

class ResetCallback implements anet.channel.status.StatusNotifier.StatusListener {

    @Override
    public void onStatusChanged(anet.channel.status.StatusNotifier.Status status) {
        this.controller.estimator.reset();
        BandwidthController.resetTime = 0L;
        controller.refresh();
    }

    final BandwidthController controller;

    ResetCallback(BandwidthController controller) {
        this.controller = controller;
    }
}
