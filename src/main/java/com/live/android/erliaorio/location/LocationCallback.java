/*
 * Receives the location result delivered by LocationHelper.
 */
package com.live.android.erliaorio.location;

import com.baidu.location.BDLocation;

public interface LocationCallback {

    void onLocation(BDLocation client);
}
