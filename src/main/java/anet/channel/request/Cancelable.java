/*
 * Single-method contract for stopping pending work through cancel.
 */
package anet.channel.request;

public interface Cancelable {
    public void cancel();
}
