/*
 * Holds one camera frame's data as it moves through face processing: frame type and error status,
 * image data, the algorithm's face state and attributes, upload content, a best bitmap and extra
 * info. All fields are public and mutable, so code holding a frame fills and reads them directly.
 */
package com.alipay.zoloz.toyger.frame;

import android.graphics.Bitmap;

import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.zoloz.toyger.algorithm.FaceAttr;
import com.alipay.zoloz.toyger.algorithm.FaceState;
import com.alipay.zoloz.toyger.algorithm.TgFrame;
import com.alipay.zoloz.toyger.upload.UploadContent;

import java.util.Map;

public class ToygerFrame
{
    public FrameType frameType = FrameType.INIT;
    public FrameError error = FrameError.NORMAL;

    ///图片信息
    public TgFrame tgFrame = new TgFrame();

    ///算法状态
    public FaceState tgFaceState = new FaceState();
    public FaceAttr tgFaceAttr = new FaceAttr();

    ///上传内容
    public UploadContent uploadContent;

    public Bitmap bestBitmap;

    ///其他信息
    public Map<String, Object> extInfo;

    @Override
    public String toString()
    {
        // Image, face state, face attribute and bitmap fields print only as *** or null, and
        // extInfo shows its keys but not its values.
        return "ToygerFrame{" +
                "frameType=" + frameType +
                ", error=" + error +
                ", tgFrame=" + (tgFrame != null ? "***" : "null") +
                ", tgFaceState=" + (tgFaceState != null ? "***" : "null") +
                ", tgFaceAttr=" + (tgFaceAttr != null ? "***" : "null") +
                ", uploadContent=" + uploadContent +
                ", bestBitmap=" + (bestBitmap != null ? "***" : "null") +
                ", extInfo=" + (extInfo != null ? StringUtil.join(extInfo.keySet()) : "null") +
                '}';
    }
}
