/*
 * Package-private, so only classes in this package can deliver results through it.
 */
package com.baidu.net.json;

/**
 * Receives each request's JSON result together with the listener string the request was made for.
 */
interface ResultSink {
    void report(String data, String listener);
}
