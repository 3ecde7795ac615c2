/*
 * Prepares a camera capture: dispatchTakePictureIntent creates an empty JPEG file in the app's
 * external pictures folder, remembers its absolute path and returns an ACTION_IMAGE_CAPTURE intent
 * that asks the camera to write into that file. getCurrentPhotoPath returns the path from the
 * latest call, so the caller reads it after the camera returns; before any call it is null.
 */
package com.veldavia.communitystaff.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 相机拍照处理类：创建图片文件，并生成把照片写入该文件的拍照Intent
 */
public class ImageCaptureManager {

    private final Context context;
    private String currentPhotoPath;

    public ImageCaptureManager(Context context) {
        this.context = context;
    }

    public Intent dispatchTakePictureIntent() throws IOException {
        // Prefix is JPEG_, the current time formatted yyyyMMdd_HHmmss, and an underscore;
        // createTempFile adds digits after it, so two shots in one second still get distinct
        // files.
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_";
        // If the external files folder is unavailable and this returns null, createTempFile falls
        // back to the system temporary folder.
        File image = File.createTempFile(name, ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        currentPhotoPath = image.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));
        return intent;
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }
}
