package com.alipay.zoloz.toyger.upload;

/**
 * Immutable holder for upload bytes and their signature; the arrays are stored as given.
 */
public class UploadContent {
    /**
     * content as byte array
     */
    public final byte[] content;

    /**
     * signature for {@link #content} as byte array
     */
    public final byte[] contentSig;

    /**
     * true if content is encoded by UTF-8
     */
    public final boolean utf8;

    public UploadContent(byte[] content, byte[] contentSig, boolean utf8) {
        this.content = content;
        this.contentSig = contentSig;
        this.utf8 = utf8;
    }

    @Override
    public String toString() {
        // Prints only "***" for non-null byte fields so logs never show content or signature.
        return "UploadContent{" +
                "content=" + (null == content ? "null" : "***") +
                ", contentSig=" + (null == contentSig ? "null" : "***") +
                ", isUTF8=" + utf8 +
                '}';
    }
}
