/*
 * Runtime exception carrying a message and an integer error code, which defaults to 0 before the
 * constructor sets it.
 */
package org.android.spdy;

/**
 * SPDY异常<br>
 *
 */
public class SpdyException extends RuntimeException {

	private static final long serialVersionUID = 4422888579699220045L;
	private int errorCode=0;
	
    public SpdyException(String moreInfo, int errorCode) {
        super(moreInfo);
        this.errorCode = errorCode;
    }
    
    public int getErrorCode(){
    	return this.errorCode;
    }
}
