// Stand-in for Agora RTC's io.agora.rtc.live.LiveTranscoding (SDK not served by any registry): the
// CDN mix layout, kept by the stand-in engine (there is no CDN push).
package io.agora.rtc.live;

import java.util.ArrayList;

public class LiveTranscoding {
    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public float alpha = 1f;
        public int audioChannel;
    }

    public int width = 360;
    public int height = 640;
    public int videoBitrate = 400;
    public int videoFramerate = 15;
    public int videoGop = 30;
    public boolean lowLatency;
    public int userCount;

    private ArrayList<TranscodingUser> users = new ArrayList<>();

    public void setUsers(ArrayList<TranscodingUser> users) {
        this.users = users == null ? new ArrayList<TranscodingUser>() : users;
        this.userCount = this.users.size();
    }

    public ArrayList<TranscodingUser> getUsers() {
        return users;
    }
}
