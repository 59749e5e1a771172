/*
 * Spinner dialog with indeterminate progress that a touch outside cannot close, though the back
 * key still can.
 */
package com.RENLENEX.Utility;

import android.app.ProgressDialog;
import android.content.Context;

public class CProgressDialog extends ProgressDialog {
    public CProgressDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setProgressStyle(STYLE_SPINNER);
        setIndeterminate(true);
    }
}
