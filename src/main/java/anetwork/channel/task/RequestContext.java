/*
 * Holds per-request state: the entity, its key, the handler, and the runnable and future now
 * running, which the cancel methods interrupt and clear.
 */
package anetwork.channel.task;

import anetwork.channel.entity.RequestEntity;
import anetwork.channel.handler.RequestHandler;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 代表一次request的上下文
 */
class RequestContext {
  public volatile AtomicBoolean running = new AtomicBoolean();
  public volatile RequestRunnable request = null; // 当前发起的请求
  public volatile Future future = null; // 当前发起请求

  public final RequestEntity entity;
  public final String key;
  public RequestHandler handler;

  public RequestContext(RequestEntity entity, RequestHandler handler) {
    this.entity = entity;
    this.key = entity.key;
    this.handler = handler;
  }

  /**
   * 中断当前请求
   */
  public void cancelFuture() {
    // Copy the volatile field to a local so that a concurrent reset to null cannot slip in between
    // the check and the cancel.
    Future future = this.future;
    if (future != null) {
      future.cancel(true);
      this.future = null;
    }
  }

  /**
   * 中断当前请求
   */
  public void cancelRequest() {
    if (request != null) {
      request.cancel();
      request = null;
    }
  }
}
