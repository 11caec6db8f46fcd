/*
 * Another ViewConvertListener with an empty convertView, so dialogs using it get no view setup.
 */
package com.live.android.erliaorio.activity.message;

import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;

class EmptyDialogConvertListener extends ViewConvertListener {

    @Override
    protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
    }
}
