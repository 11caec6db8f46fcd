/*
 * Wraps a byte array with headers left null; compressed defaults to true.
 */
package org.android.spdy;

import java.util.Map;

/**
 * SPDY数据帧<br>
 * 
 *
 */
public class SpdyFrame {

    byte[] data; //字节流
    Map<String,String> headers;

    public boolean compressed = true;//是否被压缩

    public SpdyFrame (byte[] data){

    	this.data = data;
        this.headers = null;
    }

}
