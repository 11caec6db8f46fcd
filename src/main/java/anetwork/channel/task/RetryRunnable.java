/*
 * Retries by running a new Step of the owner task, built with 0 and the context's original request
 * and handler.
 */
package anetwork.channel.task;

class RetryRunnable implements Runnable {
  final RequestTask owner;
  RetryRunnable(RequestTask task) {
    owner = task;
  }

  @Override
  public void run() {
    owner.new Step(0, owner.context.entity.getRequest(), owner.context.handler).execute(owner.context.entity.getRequest(), owner.context.handler); // 原始参数全部复用
  }
}
