// Stand-in for FlycoTabLayout's com.flyco.tablayout.listener.OnTabSelectListener (the
// android.support-era library is not served by any registry; the served one is AndroidX-based).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** A different tab was selected. */
    void onTabSelect(int position);

    /** The selected tab was tapped again. */
    void onTabReselect(int position);
}
