// Stand-in for FaceUnity's renamed filter description com.faceunity.do_.if__2 (SDK not served by any
// registry): one beauty filter, by name, as the beauty panel lists and selects them.
package com.faceunity.do_;

public class if__2 {
    private final String name;
    private final int iconResId;
    private final String description;
    private final int type;

    public if__2(String name, int iconResId, String description, int type) {
        this.name = name;
        this.iconResId = iconResId;
        this.description = description;
        this.type = type;
    }

    public String getName() {
        return name;
    }
}
