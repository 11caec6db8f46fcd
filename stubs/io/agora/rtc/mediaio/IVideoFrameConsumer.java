// Stand-in for Agora RTC's io.agora.rtc.mediaio.IVideoFrameConsumer (SDK not served by any registry):
// where a custom video source hands its frames.
package io.agora.rtc.mediaio;

/**
 * Only the byte-array method is declared; Agora's interface also has byte-buffer and texture ones.
 */
public interface IVideoFrameConsumer {
    void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp);
}
