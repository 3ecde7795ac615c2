/*
 * Lets staff submit an amount and password against their account balance. On creation it fetches
 * the account from staff/money/tixian, shows the balance and bank label, and keeps the balance as
 * canMoney. A text watcher parses the typed amount into inputMoney and shows the tip when it
 * exceeds canMoney. The confirm view posts inputMoney and the password to staff/money/sure_tixian
 * and finishes with RESULT_OK when error is "0". The other clickable views close the screen or
 * open other screens.
 */
package com.veldavia.communitystaff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplyTixianActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.choose_bank)
    TextView chooseBank;
    @BindView(R.id.tixian_money)
    EditText tixianMoney;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.forget_pwd)
    TextView forgetPwd;
    @BindView(R.id.confirm_tixian)
    TextView confirmTixian;
    @BindView(R.id.money)
    TextView money;

    /**
     * Holds the last amount parsed from tixianMoney, or 0 when the field is empty, and is what the
     * confirm request sends.
     */
    double inputMoney;
    @BindView(R.id.tip)
    TextView tip;
    /**
     * Holds the balance parsed from the account response. It stays 0 until that request succeeds,
     * so any positive amount typed before then shows the tip.
     */
    double  canMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_tixian);
        ButterKnife.bind(this);

        initData();
    }


    private void initData() {
        titleRight.setText(R.string.提现明细);
        titleRight.setVisibility(View.VISIBLE);
        titleName.setText(R.string.申请提现);

        // The request runs asynchronously, so canMoney may still be 0 when the user starts typing.
        requestTixianAccount("staff/money/tixian");

        tixianMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Empty text clears the amount, so no earlier amount is sent. The tip keeps its
                // visibility.
                if (TextUtils.isEmpty(charSequence)) {
                    inputMoney = 0;
                } else {
                    try {
                        // If parsing fails, the early return leaves inputMoney at its previous
                        // value and the tip unchanged.
                        inputMoney = Double.parseDouble(charSequence.toString());
                    } catch (NumberFormatException e) {
                        // incomplete number such as "." while typing
                        return;
                    }

                    // The comparison is strict: with canMoney 100.0, typing 150 shows the tip,
                    // while 100 or 80 hides it.
                    if (inputMoney > canMoney){
                        tip.setVisibility(View.VISIBLE);
                    }else {
                        tip.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * 获取提现基本信息
     *
     * @param api
     */
    private void requestTixianAccount(String api) {
        HttpUtils.requestData(api, "").enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                final StaffResponse sr = response.body();
                // An error of "0" marks success, and any other value shows the server's message
                // over chooseBank.
                if (sr.error.equals("0")) {
                    money.setText(sr.data.accountMoney);
                    // The label format is title(nameNumber), so title Bank, name A and number 1234
                    // give Bank(A1234).
                    chooseBank.setText(sr.data.accountTitle + "(" + sr.data.accountName + sr.data.accountNumber + ")");
                    canMoney = Double.parseDouble(sr.data.accountMoney);
                } else {
                    SnackUtils.show(chooseBank, sr.message, chooseBank);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(chooseBank, getString(R.string.网络出了点小问题), chooseBank);
            }
        });
    }


    @OnClick({R.id.title_back, R.id.title_right, R.id.choose_bank, R.id.forget_pwd, R.id.confirm_tixian})
    @Override
    public void onClick(View v) {
        // One Intent is built up front and used only by the cases that open another screen.
        Intent i = new Intent();
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right:
                i.setClass(this, TiXianDetailActivity.class);
                startActivity(i);
                break;
            case R.id.choose_bank: // 选择提现银行卡
                i.setClass(this, SetBankActivity.class);
                startActivity(i);
                break;
            case R.id.forget_pwd: // 密码
                i.setClass(this, UpdatePasswordActivity.class);
                startActivity(i);
                break;
            case R.id.confirm_tixian:// 提现
                // Sends inputMoney and the password as they stand, even while the tip is showing.
                requestTixian("staff/money/sure_tixian");
                break;
        }
    }

    /**
     * 申请提现
     *
     * @param api
     */
    private void requestTixian(String api) {
        JsonObject o = new JsonObject();
        // The amount is sent as a JSON number under the key money and the trimmed password as a
        // string under pswd.
        o.addProperty("money", inputMoney);
        o.addProperty("pswd", password.getText().toString().trim());
        HttpUtils.requestData(api, o.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                final StaffResponse sr = response.body();
                if (sr.error.equals("0")) {
                    // RESULT_OK tells a caller that started this screen for a result that the
                    // request succeeded.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    SnackUtils.show(password, sr.message, password);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // On network failure a generic message is shown, and unlike the error branch it
                // passes null as the last argument.
                SnackUtils.show(password, getString(R.string.网络出了点小问题), null);
            }
        });
    }
}
