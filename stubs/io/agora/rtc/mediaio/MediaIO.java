// Stand-in for Agora RTC's io.agora.rtc.mediaio.MediaIO constants (SDK not served by any registry).
package io.agora.rtc.mediaio;

/**
 * Agora's MediaIO also has CaptureType and ContentHint enums.
 */
public class MediaIO {
    public enum BufferType {
        BYTE_BUFFER(1), BYTE_ARRAY(2), TEXTURE(3);

        private final int value;

        BufferType(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }

    public enum PixelFormat {
        I420(1), NV21(3), RGBA(4), TEXTURE_2D(10), TEXTURE_OES(11);

        private final int value;

        PixelFormat(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }
}
