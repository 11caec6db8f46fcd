// Stand-in for ShareTrace's install-trace callback (SDK not served by any registry).
package cn.net.shoot.sharetracesdk;

public interface ShareTraceInstallListener {
    void onInstall(AppData appData);

    void onError(int errCode, String msg);
}
