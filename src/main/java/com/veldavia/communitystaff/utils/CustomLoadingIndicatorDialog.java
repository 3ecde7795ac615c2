/*
 * Holds the current loading dialog in a single static field so any screen can show or close it.
 * Showing first closes a dialog that is still showing, then inflates the progress layout into a
 * full-size dialog with its own window animation that a touch outside cannot cancel. dismiss
 * closes the dialog and clears the field only while it is showing.
 */
package com.veldavia.communitystaff.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.veldavia.communitystaff.R;

/**
 * 自定义加载指示器
 */
public class CustomLoadingIndicatorDialog {

    private static Dialog dialog;

    public static void showProgressDialog(Context context) {

        // Without this, a second show would overwrite the field and leave the first dialog on
        // screen with nothing left to close it.
        dismiss();
        View v = LayoutInflater.from(context).inflate(R.layout.progress_avld, null);
        dialog = new Dialog(context, R.style.CustomDialog);
        // Only outside touches are blocked here; the back key is left to the Dialog default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.getWindow().setWindowAnimations(R.style.dialogAnim);    //设置动画
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
