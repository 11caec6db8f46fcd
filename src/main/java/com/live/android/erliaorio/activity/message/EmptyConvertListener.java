/*
 * Supplies a ViewConvertListener whose convertView leaves the dialog's view holder and views
 * completely untouched.
 */
package com.live.android.erliaorio.activity.message;

import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;

class EmptyConvertListener extends ViewConvertListener {

    @Override
    protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
    }
}
