// Stand-in for FaceUnity's beauty-control listener com.faceunity.OnFaceUnityControlListener (SDK not
// served by any registry): the beauty panel reports each value through it.
package com.faceunity;

import com.faceunity.entity.Filter;

public interface OnFaceUnityControlListener {
    /** Filter level. */
    void onFilterLevelSelected(float level);

    /** Filter. */
    void onFilterSelected(Filter filter);

    /** Fine blur level. */
    void onALLBlurLevelSelected(float level);

    /** Skin (blur) type. */
    void onBeautySkinTypeSelected(float type);

    /** Blur level. */
    void onBlurLevelSelected(float level);

    /** Colour (whitening) level. */
    void onColorLevelSelected(float level);

    /** Eye enlarging level. */
    void onEnlargeEyeSelected(float level);

    /** Cheek thinning level. */
    void onCheekThinSelected(float level);
}
