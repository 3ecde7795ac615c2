/*
 * Stand-in for HttpRequest of the okhttpfinal library, which no registry here serves: written from
 * this app's callers, with only the members they use.
 */
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a multipart POST through OkHttp and hands the reply to the callback on the main thread.
 */
public class HttpRequest {

    /**
     * One OkHttpClient built with no settings serves every request, unlike the library, which
     * builds its client from the configuration given to OkHttpFinal, such as timeouts and a cookie
     * jar.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static <T> void post(String url, RequestParams params, final BaseHttpRequestCallback<T> callback) {
        Request request = new Request.Builder().url(url).post(params.body.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, 0, e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) {
                if (!response.isSuccessful()) {
                    fail(callback, response.code(), response.message());
                    return;
                }
                final T t;
                try {
                    t = new Gson().fromJson(response.body().string(), callback.getResponseType());
                } catch (IOException | JsonParseException e) {
                    fail(callback, response.code(), e.toString());
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(response.headers(), t);
                    }
                });
            }
        });
    }

    private static void fail(final BaseHttpRequestCallback<?> callback, final int code, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, msg);
            }
        });
    }
}
