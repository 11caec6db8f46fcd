// Stand-in for FaceUnity's renamed beauty-control listener com.faceunity.if__2 (SDK not served by any
// registry): the beauty panel reports each value through it.
package com.faceunity;

public interface if__2 {
    /** Filter level. */
    void do__6(float level);

    /** Filter. */
    void do__5(com.faceunity.do_.if__2 filter);

    /** Fine blur level. */
    void if__4(float level);

    /** Skin (blur) type. */
    void for__4(float type);

    /** Blur level. */
    void int__3(float level);

    /** Colour (whitening) level. */
    void new__3(float level);

    /** Eye enlarging level. */
    void try__3(float level);

    /** Cheek thinning level. */
    void byte__3(float level);
}
