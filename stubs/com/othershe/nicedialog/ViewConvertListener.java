// Stand-in for NiceDialog's ViewConvertListener: fills in the dialog's view once it is inflated.
package com.othershe.nicedialog;

public abstract class ViewConvertListener {
    protected abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
