// Stand-in for NiceDialog's com.shehuan.nicedialog.ViewConvertListener (library not served by any
// registry): binds a dialog's views once its layout is inflated.
package com.shehuan.nicedialog;

import java.io.Serializable;

public abstract class ViewConvertListener implements Serializable {
    protected abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
