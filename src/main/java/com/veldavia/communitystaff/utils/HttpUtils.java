/*
 * Builds the Retrofit service used for the app's JSON API calls, and sends multipart upload
 * requests through a separate HTTP library. requestData goes through getRetrofit, which assembles
 * a new OkHttpClient and Retrofit on every call. That client uses the application's shared cookie
 * jar, so cookies set by one request are sent with the next. requestFileData skips Retrofit and
 * posts a form to the api.php endpoint, reporting to the caller's callback. Both paths send the
 * same client fields from Api, but uploads send Api.UPLOAD_TOKEN where JSON calls send Api.TOKEN.
 */
package com.veldavia.communitystaff.utils;

import android.text.TextUtils;
import android.util.Log;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.veldavia.communitystaff.interfaces.ApiRequestInterface;
import com.veldavia.communitystaff.model.Api;
import com.veldavia.communitystaff.model.StaffResponse;
import com.veldavia.communitystaff.widget.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 描述：网络请求服务类
 */

public class HttpUtils {

    // 获取ApiRequestInterface接口实例
    public static ApiRequestInterface getRetrofit() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY logs the request and response lines, headers and full bodies of every call.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);//包含header、body数据"自己根据需要设置"
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)//设置拦截器
                .addInterceptor(new Interceptor() {//服务器返回错误状态时按请求失败处理，回调里的响应体不会为空
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        // Any status outside 200–299 closes the response to free its connection
                        // and then throws, so a 404 becomes IOException("HTTP 404"). The caller's
                        // failure path runs instead of a success callback holding an error body.
                        if (!response.isSuccessful()) {
                            response.close();
                            throw new IOException("HTTP " + response.code());
                        }
                        return response;
                    }
                })
                .retryOnConnectionFailure(true)    //设置连接失败重连
                .connectTimeout(15, TimeUnit.SECONDS)//设置连接时间
                .cookieJar(BaseApplication.getClearableCookieJar())//设置网络请求Cookie
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        // Returns a Retrofit proxy whose methods build Call objects against Api.BASE_URL, with
        // Gson turning response bodies into model objects.
        return retrofit.create(ApiRequestInterface.class);
    }

    // 发送请求
    public static Call<StaffResponse> requestData(String api, String data) {
        // The returned Call is not yet executed; the caller runs it with execute or enqueue.
        return getRetrofit().requestData(api, Api.CLIENT_API, Api.CLIENT_OS, Api.CITY_ID, Api.TOKEN, data);
    }

    public static void requestFileData(String api, String data, File file, BaseHttpRequestCallback<StaffResponse> baseHttpRequestCallback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("CLIENT_API", Api.CLIENT_API);
        requestParams.addFormDataPart("CLIENT_OS", Api.CLIENT_OS);
        requestParams.addFormDataPart("CITY_ID", Api.CITY_ID);
        requestParams.addFormDataPart("TOKEN", Api.UPLOAD_TOKEN);
        // A null file sends only the text fields.
        if (file != null) {
            // The file goes under the field name "photo" only for the staff/account/verify
            // endpoint; every other endpoint receives it as "face".
            if (api.equals("staff/account/verify")) {
                requestParams.addFormDataPart("photo", file);
            } else {
                Log.d("112233", "ok");
                requestParams.addFormDataPart("face", file);
            }
        }
        // Null or empty data is left out rather than sent as an empty field.
        if (!TextUtils.isEmpty(data)) {
            requestParams.addFormDataPart("data", data);
        }
        requestParams.addFormDataPart("API", api);
        HttpRequest.post(Api.BASE_URL + "api.php", requestParams, baseHttpRequestCallback);
    }
}
