/*
 * Lets a staff user replace the phone number on their account. The screen shows the current number
 * from the mobile extra and asks for a new number and an SMS code, which it posts to the update
 * endpoint. The verification control is enabled only while the new number is 11 characters long
 * and no countdown is running. Tapping it starts a per-second countdown and requests an SMS. If
 * the SMS endpoint asks for an image code, a popup collects it into imageCode and the SMS is
 * requested again. On success the screen returns RESULT_OK with type phone and the new number.
 */
package com.veldavia.communitystaff.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldavia.communitystaff.R;
import com.veldavia.communitystaff.model.StaffResponse;
import com.veldavia.communitystaff.utils.HttpUtils;
import com.veldavia.communitystaff.utils.ImageCodeUtils;
import com.veldavia.communitystaff.utils.SnackUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateMobileActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.current_mobile)
    TextView currentMobile;
    @BindView(R.id.update_user_phone)
    EditText updateUserPhone;
    @BindView(R.id.verification)
    TextView verification;
    @BindView(R.id.update_user_code)
    EditText updateUserCode;
    @BindView(R.id.register_btn)
    TextView registerBtn;
    private String imageCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_mobile);
        ButterKnife.bind(this);
        titleName.setText(getString(R.string.手机号));
        currentMobile.setText(getString(R.string.您当前手机号为) + getIntent().getStringExtra("mobile"));
        updateUserPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // time == 60 means no countdown is running, because startTimerTask lowers it each
                // tick and sets it back to 60 only when the count reaches zero. Example: 11
                // characters typed while time is 42 still leaves the control disabled.
                if(s.toString().length() == 11 && time == 60){
                    verification.setEnabled(true);
                    verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_ok_bg));
                }else {
                    verification.setEnabled(false);
                    verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_bg));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.title_back, R.id.verification, R.id.register_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.verification:
                // The countdown starts before the request is sent, so the control stays disabled
                // even when the request later fails.
                startTimerTask();
                requestSendSms(updateUserPhone.getText().toString().trim());
                break;
            case R.id.register_btn:
                // Code and number are trimmed but not checked here; empty values are sent as they
                // are, and any rejection comes back as the server's message.
                requestUpdateMobile("staff/account/update_mobile", updateUserCode.getText().toString().trim(), updateUserPhone.getText().toString().trim());
                break;
        }
    }

    /**
     * Seconds left in the resend countdown; 60 is the idle value that onTextChanged checks for.
     */
    int time = 60;
    /** The countdown's timer, cancelled when the screen is destroyed. */
    Timer timer;
    private void startTimerTask() {
        verification.setEnabled(false);
        verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_bg));
        timer = new Timer();
        // The task runs at once and then every 1000 ms on the Timer's own thread, so every view
        // change inside it is posted with runOnUiThread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The label shows the value before the decrement: the first tick shows
                        // 60s, the next 59s, and so on.
                        verification.setText(time-- + "s");
                    }
                });
                // When time has dropped to zero, the label, time and enabled state are restored
                // together on the UI thread.
                if (time <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            verification.setText("再次获取");
                            time = 60;
                            verification.setEnabled(true);
                            verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_ok_bg));
                        }
                    });
                    // This is TimerTask.cancel, which stops further runs of this task; the Timer
                    // itself is cancelled only in onDestroy.
                    cancel();
                }
            }
        }, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null until the first verification tap. Cancelling it stops pending ticks
        // from posting updates to a destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void requestSendSms(final String phone) {
        JSONObject object = new JSONObject();
        try {
            object.put("mobile",phone);
            // img_code is added only after the image-code popup has supplied one, so the first
            // request carries just the mobile number.
            if (imageCode!=null){
                object.put("img_code",imageCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData("magic/sendsms", object.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                // error "0" means success. In that case data.sms_code "1" means the server wants
                // an image code first, so the popup is shown instead of the success message.
                if (response.body().error.equals("0")) {
                    if (response.body().data.sms_code.equals("1")){
                        showSmsCodePopupWindow(UpdateMobileActivity.this, updateUserPhone.getText().toString());
                    }else {
                        SnackUtils.show(verification,getString(R.string.验证码获取成功),verification);
                    }
                }else {
                    SnackUtils.show(verification,response.body().message,verification);
                }
            }
            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(verification,getString(R.string.网络出了点小问题),verification);
            }
        });
    }

    private void requestUpdateMobile(String api, final String sms_code, final String mobile) {
        JSONObject o = new JSONObject();
        try {
            o.put("sms_code",sms_code);
            o.put("mobile",mobile);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData(api, o.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                StaffResponse sr = response.body();
                // On error "0", the new number goes back to the caller through the result intent
                // and the screen closes. Otherwise the server's message is shown and the user can
                // retry.
                if (sr.error.equals("0")) {
                    Intent resultI = new Intent();
                    resultI.putExtra("type","phone");
                    resultI.putExtra("value",mobile);
                    setResult(RESULT_OK,resultI);
                    finish();
                }else {
                    SnackUtils.show(verification,response.body().message,verification);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(verification,getString(R.string.网络出了点小问题),verification);
            }
        });
    }

    /**
     * 显示弹出框
     */
    private void showSmsCodePopupWindow(final Context context, final String phone) {
        // The listener captures phone as the field held it when the SMS response arrived, and
        // resends to that number after the image code is entered.
        ImageCodeUtils imageCodeUtils = new ImageCodeUtils(context, new ImageCodeUtils.SendSmsCodeListener() {
            @Override
            public void sendSmsCode(String code) {
                // Stored on the activity so the next SMS request, including the one just below,
                // carries the code.
                imageCode = code;
                if (!TextUtils.isEmpty(phone)){
                    requestSendSms(phone);
                }
                else {
                    Toast.makeText(context,"手机号不能为空",Toast.LENGTH_LONG).show();
                }
            }
        });
        // The popup is anchored on the view with id layout in this screen's content.
        imageCodeUtils.showImageCodePopupWindow(findViewById(R.id.layout));
    }
}
