// Stand-in for FaceUnity's filter description com.faceunity.entity.Filter (SDK not served by any
// registry): one beauty filter, by name, as the beauty panel lists and selects them.
package com.faceunity.entity;

public class Filter {
    private final String name;
    private final int iconResId;
    private final String description;
    private final int type;

    public Filter(String name, int iconResId, String description, int type) {
        this.name = name;
        this.iconResId = iconResId;
        this.description = description;
        this.type = type;
    }

    public String getName() {
        return name;
    }
}
