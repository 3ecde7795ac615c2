/*
 * Shows short messages as a Snackbar anchored to a view, hiding the soft keyboard first when a
 * text view is given. When the Snackbar cannot be made, it falls back to a long Toast with a
 * suffix. Each call also counts toward a System.gc request on every fifth message.
 */
package com.veldavia.communitystaff.utils;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.veldavia.communitystaff.widget.BaseApplication;

/**
 * 描述：全局的Snackbar的封装
 */

public class SnackUtils {

    private static int messageShowCount = 0;//调用垃圾回收的计数器，超过gcCount的时候就做一次内存回收
    private static int gcCount = 5;
    private static boolean isnull = false;

    /**
     * 显示提示信息，失败时改用Toast
     */
    public static void show(View view, String message, View textView) {
        if (textView!=null){
            InputMethodManager imm = (InputMethodManager) BaseApplication.context.getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(textView.getWindowToken(), 0); //强制隐藏键盘
        }
        Log.e("==============","sr.message: "+message);
        Log.e("==============","sr.message: "+view);
        count();
        try {
            // Snackbar.make throws when it cannot find a parent layout from view, which sends the
            // message to the Toast path below.
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(BaseApplication.context,message+"请刷新一下",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 计数方法，触发GC
     */
    public static void count() {
        // Example: starting from 0, the fifth call brings the count to 5, requests garbage
        // collection and resets the count to 0.
        messageShowCount++;
        if (messageShowCount >= gcCount) {
            System.gc();
            messageShowCount = 0;
        }
    }
}
