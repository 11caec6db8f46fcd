// Stand-in for ShareTrace's wake-up callback (SDK not served by any registry).
package cn.net.shoot.sharetracesdk;

public interface ShareTraceWakeUpListener {
    void onWakeUp(AppData appData);
}
