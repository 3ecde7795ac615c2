/*
 * Shows a full-screen popup that asks the user to type a picture captcha before an SMS code is
 * sent. The constructor inflates the layout, wires the buttons and immediately starts loading the
 * captcha image; tapping the image loads a new one. Each load runs on a new thread and posts the
 * magic/verify form to api.php with the application's shared cookie jar. The response bytes are
 * decoded into a Bitmap and handed to mhandler, which sets it on imageCode on the main thread.
 * When the user confirms a non-empty code, the popup closes and the text goes to
 * SendSmsCodeListener; callers open it with showImageCodePopupWindow.
 */
package com.veldavia.communitystaff.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldavia.communitystaff.R;
import com.veldavia.communitystaff.model.Api;
import com.veldavia.communitystaff.widget.BaseApplication;
import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ImageCodeUtils {
    /**
     * Assigned once in the constructor and the target of every decoded captcha bitmap.
     */
    private  final ImageView imageCode;
    private Context context;
    private PopupWindow imagePopupWindow;
    private ClearableCookieJar cookieJar;

    //网络请求成功
    private final static int SUCCESS = 2;
    //网络请求失败
    private final static int ERROR = 1;
    //创建handler用来间接实现数据传递
    private Handler mhandler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that creates this object, so
        // it must be built on the main thread for the Toast and setImageBitmap calls to be
        // allowed.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //此时请求的数据为异常数据
                case ERROR:
                    // ERROR comes only from the catch in requestImageCode, that is, an exception
                    // while building or enqueuing the request; network failures go to onFailure
                    // instead.
                    Toast.makeText(context, "请求超时", Toast.LENGTH_LONG).show();
                    break;
                //此时发子线程成功的请求到对应的数据
                case SUCCESS:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    imageCode.setImageBitmap(bitmap);
                    break;
            }
        }

    };

    /**
     * 构造方法（获取图片验证码）
     */
    public ImageCodeUtils(final Context context, final SendSmsCodeListener sendSmsCodeListener) {
        this.cookieJar = new PersistentCookieJar(new SetCookieCache(), BaseApplication.getSharedPrefsCookiePersistor());
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_popuwindow_imagecode, null);
        final EditText imageCodeEd = view.findViewById(R.id.ImagecodeEd);
        imageCode = view.findViewById(R.id.imagecode);
        final TextView cancel = view.findViewById(R.id.cancel);
        TextView okBtn = view.findViewById(R.id.trueButton);
        // The load is asynchronous and only touches imageCode, so starting it before the popup
        // exists is fine, and the image may already be set when the popup first shows.
        requestImageCode();
        // Focusable is true so the EditText inside the popup can receive keyboard input.
        imagePopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        imageCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestImageCode();
            }
        });
        //设置背景半透明
        ScrollView layout = view.findViewById(R.id.layout);
        // Alpha runs from 0 to 255, so 127 leaves the background about half transparent.
        layout.getBackground().setAlpha(127);
        //取消按钮
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imagePopupWindow != null && imagePopupWindow.isShowing()) {
                    imagePopupWindow.dismiss();
                }

            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; whether the code matches the image is left to
                // the request the listener sends.
                if (TextUtils.isEmpty(imageCodeEd.getText())) {
                    Toast.makeText(context, "图片验证码不能为空", Toast.LENGTH_LONG).show();
                } else {
                    // The listener fires only while the popup is showing, so a second tap after
                    // dismissal sends nothing.
                    if (imagePopupWindow != null && imagePopupWindow.isShowing()) {
                        imagePopupWindow.dismiss();
                        sendSmsCodeListener.sendSmsCode(imageCodeEd.getText().toString());
                    }
                }
            }
        });
        imagePopupWindow.setContentView(view);
    }


    /**
     * 网络请求图片数据
     */
    private void requestImageCode() {
        //在子线程中请求数据获取图片
        new Thread() {
            @Override
            public void run() {
                try {
                    //开启OKhttp
                    OkHttpClient client = new OkHttpClient.Builder().cookieJar(BaseApplication.getClearableCookieJar()).build();
                    //创建请求体
                    RequestBody formBody = new FormBody.Builder().add("API", "magic/verify").build();
                    Request request = new Request.Builder().url(Api.BASE_URL + "api.php").post(formBody).build();
                    //发送请求，获取数据
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            //回到主线程提示
                            mhandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            //获取响应体
                            ResponseBody body = response.body();
                            //获取字节输入流
                            InputStream in = body.byteStream();
                            //将字节流转换为bitmap图片数据
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            // Closing the body after decoding releases the connection back to the
                            // client.
                            body.close();
                            //通过handler将数据传递回主线程显示
                            Message msg = Message.obtain();
                            msg.what = SUCCESS;
                            msg.obj = bitmap;
                            mhandler.sendMessage(msg);

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg =Message.obtain();
                    msg.what = ERROR;
                    mhandler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     *  显示图片验证码弹窗
     */
    public void showImageCodePopupWindow(View view){
        // Opens the popup centred over the given view's window only when it is not already open,
        // so repeated calls while it is visible do nothing.
        if (imagePopupWindow != null && !imagePopupWindow.isShowing()) {
            imagePopupWindow.showAtLocation(view, Gravity.CENTER, 0,0);
        }
    }
    /**
     * Receives the captcha text the user typed, once, when the confirm button closes the popup.
     */
    public interface SendSmsCodeListener {
        public void sendSmsCode(String code);

    }
}
