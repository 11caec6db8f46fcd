// Stand-in for Umeng push's registration callback com.umeng.message.IUmengRegisterCallback
// (push SDK not served by any registry).
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
