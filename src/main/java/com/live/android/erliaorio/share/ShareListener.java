package com.live.android.erliaorio.share;

/**
 * The default handlers do nothing, so callers override only what they need.
 */
public class ShareListener{
	/**
	 * 成功
	 */
	public void onSuccess(){
		
	}
	/**
	 * 失败
	 * @param string 提示文字
	 */
	
	public void onFailure(String string){
		
	}
}
