// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGAParser (library not served by any
// registry). Plain stand-in with no SVGA decoder: parsing an asset checks that the file is there and
// reports an empty animation (onComplete), or onError when the asset can't be opened.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.opensource.svgaplayer.byte_.do__5;

import java.io.InputStream;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private static final SVGAParser SHARED = new SVGAParser();

        public SVGAParser shareParser() {
            return SHARED;
        }
    }

    /** Decode from assets. */
    public void decodeFromAssets(final String assetName, final ParseCompletion completion) {
        // Only checks that the asset opens, then answers on the main thread with an empty entity,
        // while SVGAPlayer's parser decodes the file's frames and images.
        Context context = do__5.if__4().context();
        boolean found = false;
        if (context != null && assetName != null) {
            try (InputStream in = context.getAssets().open(assetName)) {
                found = true;
            } catch (Exception ignored) {
            }
        }
        final boolean ok = found;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (completion == null) return;
                if (ok) completion.onComplete(new SVGAVideoEntity(assetName));
                else completion.onError();
            }
        });
    }
}
