/*
 * Runnable that reads the app icon for the given KernelService's package and shows an icon-only
 * notification with id 9371. It puts both the ChannelService singleton and KernelService.instance
 * into the foreground with it, then takes KernelService.instance out of the foreground and stops
 * it. Any failure is logged and swallowed.
 */
package com.taobao.accs;

import android.app.Notification;

import com.taobao.accs.AccsLog;

class ForegroundStarter implements Runnable {

    final ChannelService.KernelService kernelService;
    ForegroundStarter(ChannelService.KernelService kernelService) {
        this.kernelService = kernelService;
    }
    @Override
    public void run() {
        try{
            ChannelService self = ChannelService.getInstance();

            int resId = kernelService.context.getPackageManager().getPackageInfo(kernelService.getPackageName(), 0).applicationInfo.icon;
            // A notification needs a small icon, so an icon id of 0 skips the foreground steps.
            if(resId != 0){
                self.startForeground(9371, new Notification.Builder(kernelService.context).setSmallIcon(resId).build());
                ChannelService.KernelService.instance.startForeground(9371, new Notification.Builder(kernelService.context).setSmallIcon(resId).build());
                ChannelService.KernelService.instance.stopForeground(true);
            }
            // Runs even when no icon was found, so the kernel service is stopped either way.
            ChannelService.KernelService.instance.stopSelf();
        }catch (Throwable t){
            AccsLog.e("ChannelService", " onStartCommand run",t);
        }
    }
}
