/*
 * Stand-in for BaseHttpRequestCallback of the okhttpfinal library, which no registry here serves:
 * written from this app's callers, with only the members they use.
 */
package cn.finalteam.okhttpfinal;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Headers;

/**
 * Receives a request's outcome on the main thread: the JSON reply read into T, or the failure.
 */
public class BaseHttpRequestCallback<T> {

    protected void onSuccess(Headers headers, T t) {
    }

    public void onFailure(int errorCode, String msg) {
    }

    /**
     * The T that the subclass gives.
     */
    Type getResponseType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
