/*
 * Serializable holder for one payment parameter, original_id, exposed through a getter only.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 小程序支付参数（joinPay）。
 */
public class PackageInfo implements Serializable {

    private String original_id;

    public String getOriginal_id() {
        return original_id;
    }
}
