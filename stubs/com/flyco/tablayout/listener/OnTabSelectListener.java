// Stand-in for FlycoTabLayout's com.flyco.tablayout.listener.OnTabSelectListener (the
// android.support-era library is not served by any registry; the served one is AndroidX-based).
// Renamed as the app uses it: do__5 = onTabSelect, if__4 = onTabReselect.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** A different tab was selected. */
    void do__5(int position);

    /** The selected tab was tapped again. */
    void if__4(int position);
}
