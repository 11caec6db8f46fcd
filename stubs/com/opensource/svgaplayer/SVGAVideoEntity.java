// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGAVideoEntity (library not served by any
// registry). Plain stand-in: no SVGA decoder, so an entity is an empty animation of the named file.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    /**
     * Only the asset name is kept, while SVGAPlayer's entity holds the decoded animation.
     */
    private final String source;

    public SVGAVideoEntity(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
