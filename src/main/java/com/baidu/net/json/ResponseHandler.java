/*
 * Callback that passes each JsonTask result string to its ResultSink together with the listener
 * string given at construction.
 */
package com.baidu.net.json;

class ResponseHandler implements JsonTask.Callback2<String> {
    final ResultSink owner;
    final String listener;

    ResponseHandler(ResultSink owner, String listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResult(String data) {
        owner.report(data, listener);
    }
}
