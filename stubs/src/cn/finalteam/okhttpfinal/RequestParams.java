/*
 * Stand-in for RequestParams of the okhttpfinal library, which no registry here serves: written from
 * this app's callers, with only the members they use.
 */
package cn.finalteam.okhttpfinal;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The text and file parts of a multipart form.
 */
public class RequestParams {

    final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);

    public void addFormDataPart(String key, String value) {
        body.addFormDataPart(key, value);
    }

    public void addFormDataPart(String key, File file) {
        body.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
    }
}
