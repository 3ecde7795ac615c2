/*
 * Shows the staff identity-verification form and submits a name, ID number and one photo. The form
 * is prefilled or locked according to the Verify record passed in the launching intent. A popup
 * offers a camera shot through ImageCaptureManager or a single gallery pick through
 * MultiImageSelector. onActivityResult stores the result in myPhotopath or path and shows it in
 * the photo slot. On submit, onClick picks the photo from those two lists, and requestSetIdentity
 * uploads it with the fields through HttpUtils, closing with RESULT_OK when the server reports
 * error "0".
 */
package com.veldavia.communitystaff.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

import com.bumptech.glide.Glide;
import com.veldavia.communitystaff.R;
import com.veldavia.communitystaff.model.Api;
import com.veldavia.communitystaff.model.StaffResponse;
import com.veldavia.communitystaff.model.Verify;
import com.veldavia.communitystaff.utils.HttpUtils;
import com.veldavia.communitystaff.utils.ImageCaptureManager;
import com.veldavia.communitystaff.utils.SnackUtils;
import com.veldavia.communitystaff.utils.Utils;
import com.veldavia.communitystaff.widget.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class SetIdentityActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.true_name)
    EditText trueName;
    @BindView(R.id.user_card)
    EditText userCard;
    @BindView(R.id.add_card)
    ImageView addCard;
    @BindView(R.id.ok_btn)
    Button okBtn;
    PopupWindow chooseHeadPop;
    /**
     * These request codes let onActivityResult tell a gallery result from a camera result.
     */
    final int REQUEST_IMAGE = 0x111;
    final int CAPTURE_IMAGE = 0x123;
    /**
     * This holds one entry, the latest camera shot's path, and is set only in onActivityResult. It
     * is null until the first successful shot.
     */
    private ArrayList<String> myPhotopath;//外部，带执行的列表
    /**
     * Holds the gallery pick. When it is non-empty it wins over a camera shot, so a later camera
     * shot clears it.
     */
    List<String> path = new ArrayList<>();//外部，带执行的列表
    private ImageCaptureManager captureManager; // 相机拍照处理类
    Verify verify;
    /**
     * -1 matches no case in onCreate, so the form starts editable.
     */
    int verifyStatus = -1;//认证状态
    @BindView(R.id.tip)
    TextView tip;
    String fileName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_identity);
        ButterKnife.bind(this);

        captureManager = new ImageCaptureManager(this);
        // This can be null when the launcher passes no extra, and every later use checks for that.
        verify = (Verify) getIntent().getSerializableExtra("verify");

        // Status codes handled below: 0 waits for review and locks the form, 1 shows success and
        // locks it, 2 clears the text for a new application. Any other value, or none, leaves the
        // form editable with no tip.
        if (verify != null && !TextUtils.isEmpty(verify.verify)) {
            verifyStatus = Integer.parseInt(verify.verify);
        }

        titleName.setText(R.string.身份认证);

        // Saved values are applied only when name, number and photo are all present. Otherwise the
        // status is still parsed but no tip is shown.
        if (verify != null && !TextUtils.isEmpty(verify.id_name) &&
                !TextUtils.isEmpty(verify.id_number) && !TextUtils.isEmpty(verify.id_photo)) {

            if (verifyStatus == 0) {
                Log.e("================", "verifyStatus0: " + verifyStatus);
                tip.setVisibility(View.VISIBLE);
                tip.setText(R.string.请耐心等待哦);
                trueName.setText(verify.id_name);
                userCard.setText(verify.id_number);
                // The stored photo is a path relative to Api.BASE_PIC_URL, so it is appended to
                // that base before loading.
                Glide.with(this).load(Api.BASE_PIC_URL + verify.id_photo).into(addCard);
                // Disabling the photo slot and submit button blocks both a new pick and a
                // resubmission while the status is 0.
                trueName.setEnabled(false);
                userCard.setEnabled(false);
                addCard.setEnabled(false);
                okBtn.setEnabled(false);
            } else if (verifyStatus == 2) {
                Log.e("================", "verifyStatus2: " + verifyStatus);
                tip.setVisibility(View.VISIBLE);
                tip.setText(R.string.请重新申请哦);
                trueName.setText("");
                userCard.setText("");
            } else if (verifyStatus == 1) {
                Log.e("================", "verifyStatus1: " + verifyStatus);
                tip.setVisibility(View.VISIBLE);
                tip.setText(R.string.认证成功);

                trueName.setText(verify.id_name);
                userCard.setText(verify.id_number);

                Glide.with(this).load(Api.BASE_PIC_URL + verify.id_photo).into(addCard);

                trueName.setEnabled(false);
                userCard.setEnabled(false);
                addCard.setEnabled(false);
                okBtn.setEnabled(false);
            }
        }
    }


    @OnClick({R.id.title_back, R.id.add_card, R.id.ok_btn})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.title_back:
                finish();
                break;

            case R.id.add_card:
                showChooseHead();
                break;

            case R.id.ok_btn:
                // The values are trimmed before the check, so input of only spaces counts as empty
                // and shows the same message as a missing photo.
                String name = trueName.getText().toString().trim();
                String code = userCard.getText().toString().trim();
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(code)) {
                    String img;
                    // Example: after a camera shot, path is empty and myPhotopath holds one file,
                    // so that file is compressed and sent. After a gallery pick, path holds one
                    // entry, which is sent without compression.
                    if (path.size() == 0) {//就是没有选择过图片
                        if (myPhotopath == null || myPhotopath.size() == 0) {
                            SnackUtils.show(addCard, getString(R.string.请填写正确的信息), trueName);
                            // break leaves the switch without a request, so nothing is sent until
                            // a photo exists.
                            break;
                        }
                        img = myPhotopath.get(0);
                        // The captured path is passed as both source and destination of the
                        // compression.
                        Utils.compressPicture(img, img);
                    } else {
                        if (TextUtils.isEmpty(path.get(0))) {
                            SnackUtils.show(addCard, getString(R.string.请填写正确的信息), trueName);
                            break;
                        }
                        img = path.get(0);
                    }

                    // The endpoint path is relative and goes to HttpUtils unchanged, together with
                    // the JSON fields and the file.
                    requestSetIdentity("staff/account/verify", name, code,
                            new File(img));
                    Log.e("=================", " new File(img): "+new File(img));
                } else
                    SnackUtils.show(addCard, getString(R.string.请填写正确的信息), trueName);
                break;
        }
    }

    private void requestSetIdentity(final String api, String uname, String number, File face) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id_name", uname);
            obj.put("id_number", number);
            // The File object goes into the JSON next to the name and number. The same File is
            // also passed separately to HttpUtils as the upload.
            obj.put("user_face", face);
            Log.e("=================", " user_face "+face );
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Log.d("112233", api);

        HttpUtils.requestFileData(api, obj.toString(), face, new BaseHttpRequestCallback<StaffResponse>() {

            @Override
            protected void onSuccess(Headers headers, StaffResponse staffResponse) {
                super.onSuccess(headers, staffResponse);
                // error is compared as the string "0". Any other value shows the server's message
                // and keeps the form open for another try.
                if (staffResponse.error.equals("0")) {
                    // RESULT_OK tells the launching screen that the submission succeeded, and then
                    // this screen closes.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    SnackUtils.show(addCard, staffResponse.message, trueName);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // A failed request leaves the form as it was, so the user can submit again.
                SnackUtils.show(addCard, getString(R.string.网络出了点小问题), trueName);
            }
        });
    }


    /**
     * 拍照或从相册选择
     */
    private void showChooseHead() {

        // The keyboard is hidden first so it does not cover the popup.
        InputMethodManager imm = (InputMethodManager) BaseApplication.context.getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(trueName.getWindowToken(), 0);

        View headerView = LayoutInflater.from(this).inflate(R.layout.user_manager_pop, null);
        // This is a full-screen focusable popup. A new one is built on each call and replaces the
        // field that dismiss uses.
        chooseHeadPop = new PopupWindow(headerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        chooseHeadPop.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_bg));
        chooseHeadPop.showAtLocation(headerView, Gravity.BOTTOM, 0, 20);
        // Any touch on the popup's root view closes it. Returning false leaves the event
        // unconsumed.
        headerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        // The layout's ids man and woman serve here as the camera and gallery options, and only
        // their texts change.
        TextView camera = headerView.findViewById(R.id.man);
        TextView choosePhoto = headerView.findViewById(R.id.woman);

        camera.setText(R.string.拍照);
        choosePhoto.setText(R.string.从相册选择);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // onActivityResult later reads the shot's path from this same captureManager
                    // through getCurrentPhotoPath.
                    Intent intent = captureManager.dispatchTakePictureIntent(); //启动系统相机拍照
                    startActivityForResult(intent, CAPTURE_IMAGE);
                } catch (IOException e) {
                    // If this throws, the camera does not start, but the popup is still dismissed
                    // below.
                    e.printStackTrace();
                }
                dismiss();
            }
        });
        choosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // single() limits the gallery to one image, which matches the code that reads only
                // index 0.
                MultiImageSelector.create(SetIdentityActivity.this)
                        .single()
                        .start(SetIdentityActivity.this, REQUEST_IMAGE);
                dismiss();
            }
        });
    }

    private void dismiss() {
        // The guard makes calls from either listener, or before any popup exists, do nothing when
        // nothing is showing.
        if (chooseHeadPop != null && chooseHeadPop.isShowing())
            chooseHeadPop.dismiss();
    }

    /**
     * Formats the current time to the millisecond as 17 digits with no separators, year first.
     */
    public String genFileName() {

        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return dateFormat.format(date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery returns a result code other than RESULT_OK and changes
        // nothing.
        if (requestCode == CAPTURE_IMAGE && resultCode == RESULT_OK) {
            myPhotopath = new ArrayList<>();
            // The new shot replaces any earlier gallery pick, so the photo on screen is uploaded.
            path = new ArrayList<>();
            String photo = captureManager.getCurrentPhotoPath();
            myPhotopath.add(photo);
            Glide.with(this).load(new File(photo)).into(addCard);//显示到界面

        }
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // select_result is the list of chosen paths, which has one entry under single().
            // Replacing path makes this pick win over any earlier camera shot at submit.
            path = data.getStringArrayListExtra("select_result");//这里是返回的地址
            Log.e("=================", "path001: " + path);
            Glide.with(this).load(path.get(0)).into(addCard);
        }
    }
}
