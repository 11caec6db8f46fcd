/*
 * Resolver storage contract. It covers setup with an Android Context, per-key ConnectionInfo lists
 * with put and delete, save and remove calls that report to a ResultListener, flush, and stop.
 */
package anet.channel.connect;

import android.content.Context;

import java.util.List;

public interface Storage {

    void init(Context context);

    String resolve(String k1, String k2);

    List<ConnectionInfo> loadEntries(String key);

    void put(String key, ConnectionInfo value, ConnEvent event);

    void delete(String key);

    void save(ResultListener listener);

    void remove(ResultListener listener);

    void flush();

    void stop();

    String getString(String k);

    String getPath(String path);
}
