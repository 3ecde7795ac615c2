/*
 * Lets a staff user change their name. The title bar's right-hand action, made visible in
 * initView, reads the trimmed text from the input and posts it to staff/account/update_name. On
 * error "0" it posts a user_changed event on the EventBus, returns RESULT_OK with type name and
 * the new value, and closes. Any other error code, or a network failure, shows a snackbar and
 * keeps the screen open.
 */
package com.veldavia.communitystaff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldavia.communitystaff.R;
import com.veldavia.communitystaff.model.StaffResponse;
import com.veldavia.communitystaff.utils.HttpUtils;
import com.veldavia.communitystaff.utils.SnackUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateNameActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.set_name_et)
    EditText setNameEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_name);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Made visible here because it is the only control on this screen that submits the name.
        titleRight.setVisibility(View.VISIBLE);
        titleName.setText(R.string.姓名);
        titleRight.setText(R.string.完成);
    }

    @OnClick({R.id.title_back, R.id.title_right})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right:
                // The progress message is shown before the empty check, so a blank or all-space
                // name shows it but sends nothing.
                SnackUtils.show(setNameEt,getString(R.string.正在更改),setNameEt);
                String name = setNameEt.getText().toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    requestUpdateName("staff/account/update_name", name);
                }
                break;
        }
    }

    /**
     * Unlike the mobile screen, no other request state is kept: the name is captured as final so
     * the callback can return it in the result.
     */
    private void requestUpdateName(String api, final String name) {
        JSONObject o = new JSONObject();
        try {
            o.put("name",name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData(api, o.toString()).enqueue(new Callback<StaffResponse>() {
                @Override
                public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                    StaffResponse sr = response.body();
                    if (sr.error.equals("0")) {
                        Intent resultI = new Intent();
                        resultI.putExtra("type","name");
                        resultI.putExtra("value",name);
                        // Subscribers to the user_changed tag receive true. This is separate from
                        // the result intent handed back to the caller just below.
                        EventBus.getDefault().post(true,"user_changed");
                        setResult(RESULT_OK,resultI);
                        finish();
                    }else {
                        SnackUtils.show(setNameEt,sr.message,setNameEt);
                    }
                }

                @Override
                public void onFailure(Call<StaffResponse> call, Throwable t) {
                    SnackUtils.show(setNameEt,getString(R.string.网络出了点小问题),setNameEt);
                    // Only the failure's text is logged; the user sees the generic network message
                    // above.
                    Log.d("112233", t.toString());
                }
        });
    }
}
