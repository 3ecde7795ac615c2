/*
 * Shows a staff member's account screen, filling it from a profile fetched at
 * "staff/account/index" and opening editing screens. onCreate binds views, registers with EventBus
 * and starts requestUserData. data stays null until the first successful response, which also
 * caches it with Hawk and fills the labels through initAccount. The profile is fetched again on a
 * "user_changed" event carrying true and on RESULT_OK from any screen this activity launched.
 * Choosing a sex uses a full-screen popup that posts to "staff/account/sex" and updates only the
 * label.
 */
package com.veldavia.communitystaff.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldavia.communitystaff.R;
import com.veldavia.communitystaff.model.Api;
import com.veldavia.communitystaff.model.Data;
import com.veldavia.communitystaff.model.Global;
import com.veldavia.communitystaff.model.StaffResponse;
import com.veldavia.communitystaff.utils.HttpUtils;
import com.veldavia.communitystaff.utils.SnackUtils;
import com.orhanobut.hawk.Hawk;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserManagerActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.title_back)ImageView titleBack;
    @BindView(R.id.title_name)TextView titleName;
    @BindView(R.id.head)ImageView head;
    @BindView(R.id.user_name)TextView userName;
    @BindView(R.id.user_phone)TextView userPhone;
    @BindView(R.id.user_title_layout)RelativeLayout userTitleLayout;
    @BindView(R.id.sex)TextView sex;
    @BindView(R.id.set_sex)LinearLayout setSex;  //设置性别有两种状态
    @BindView(R.id.identity_status)TextView identityStatus;
    @BindView(R.id.set_identity)LinearLayout setIdentity;
    @BindView(R.id.bank_status)TextView bankStatus;
    @BindView(R.id.set_bank)LinearLayout setBank;
    @BindView(R.id.skill_count)TextView skillCount;
    @BindView(R.id.update_skill)LinearLayout updateSkill;
    @BindView(R.id.update_pwd)LinearLayout updatePwd;
    /**
     * Though named progress, this is a LinearLayout covering the content, and it is hidden after
     * the first successful fetch.
     */
    @BindView(R.id.progress_wheel)LinearLayout progress;
    @BindView(R.id.skill_type)TextView skillType;

    /**
     * A new popup is built on every showChooseSex call and replaces this reference, so dismiss
     * only ever closes the most recent one.
     */
    PopupWindow chooseSexPop;
    /**
     * Set only by a successful requestUserData and read by onClick and initAccount.
     */
    Data data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_manager);
        ButterKnife.bind(this);
        // Registration happens before the first fetch, so a "user_changed" event posted while the
        // request is running is still received.
        EventBus.getDefault().register(this);
        requestUserData();
        titleName.setText(R.string.资料管理);
    }

    /**
     * Delivered for events posted with the tag "user_changed". A false payload does nothing.
     */
    @Subscriber(tag = "user_changed")
    private void changed(boolean isChanged){
        if(isChanged){
            requestUserData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events are not delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every listed id routes here. One Intent is reused and its class is set per case. The cases
     * that read data do nothing until a requestUserData has succeeded, the only place data is
     * assigned.
     */
    @OnClick({R.id.user_title_layout,R.id.set_sex,R.id.set_identity, R.id.set_bank,
            R.id.update_skill,R.id.update_pwd,R.id.title_back,R.id.update_intro})
    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.set_sex:
                showChooseSex();
                break;
            case R.id.user_title_layout:
                if (data == null) break;
                i.setClass(UserManagerActivity.this,BaseDataActivity.class);
                i.putExtra("face",data.face);
                i.putExtra("name",data.name);
                i.putExtra("mobile",data.mobile);
                i.putExtra("verify",data.verify);
                // Every launch uses request code 1, which is the only code onActivityResult acts
                // on.
                startActivityForResult(i,1);
                break;
            case R.id.set_identity:
                if (data == null) break;
                i.setClass(UserManagerActivity.this,SetIdentityActivity.class);
                i.putExtra("verify",data.verify);
                startActivityForResult(i,1);
                break;
            case R.id.set_bank:
                i.setClass(UserManagerActivity.this,SetBankActivity.class);
                startActivityForResult(i,1);
                break;
            case R.id.update_skill:
                i.setClass(UserManagerActivity.this,UpdateSkillActivity.class);
                startActivityForResult(i,1);
                break;
            case R.id.update_pwd:
                if (data == null) break;
                i.setClass(UserManagerActivity.this,UpdatePasswordActivity.class);
                i.putExtra("phone",data.mobile);
                startActivityForResult(i,1);
                break;
            case R.id.update_intro:
                i.setClass(UserManagerActivity.this,UpdateIntroActivity.class);
                startActivityForResult(i,1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Because every launch uses code 1, any child returning RESULT_OK triggers a toast-style
        // message and a full refetch. Cancelled results change nothing.
        if(requestCode == 1){
            if (resultCode == Activity.RESULT_OK) {
                // All messages on this screen are shown with setSex as their anchor view.
                SnackUtils.show(setSex,getString(R.string.修改成功),null);
                requestUserData();
            }

        }
    }

    private void showChooseSex(){
        View chooseSexView = LayoutInflater.from(UserManagerActivity.this).inflate(R.layout.user_manager_pop, null);
        // The window fills the screen and is focusable, so it takes input until it is dismissed.
        chooseSexPop = new PopupWindow(chooseSexView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        chooseSexPop.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_bg));
        // The popup is anchored to the bottom of the screen, 20 pixels up.
        chooseSexPop.showAtLocation(chooseSexView, Gravity.BOTTOM,0,20);

        // A touch that reaches the popup's root, outside the two choices, closes it. Returning
        // false leaves the event unconsumed.
        chooseSexView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        TextView chooseMan = chooseSexView.findViewById(R.id.man);
        TextView chooseWoman = chooseSexView.findViewById(R.id.woman);
        chooseMan.setText(R.string.男);
        chooseWoman.setText(R.string.女);

        chooseMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 stands for the first choice and 2 for the second, the same codes initAccount
                // reads back from data.sex as "1" and "2".
                requestUpdateSex(1);
                dismiss();
            }
        });
        chooseWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUpdateSex(2);
                dismiss();
            }
        });
    }

    private void dismiss(){
        if(chooseSexPop !=null && chooseSexPop.isShowing()){
            chooseSexPop.dismiss();
        }
    }

    private void requestUpdateSex(final int sex){
        JSONObject json = new JSONObject();
        try {
            // put can only fail here by throwing JSONException, and if it does the request is
            // still sent with an empty object.
            json.put("sex", sex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData("staff/account/sex", json.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                // An error code of "0" means success. The label is then set from the value sent,
                // while data.sex keeps its old value until the next requestUserData.
                if(response.body().error.equals("0")){
                    if(sex == 1){
                        UserManagerActivity.this.sex.setText(R.string.男);
                    }else{
                        UserManagerActivity.this.sex.setText(R.string.女);
                    }
                    SnackUtils.show(setSex,getString(R.string.修改成功),null);
                }else{
                    SnackUtils.show(setSex,response.body().message,null);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(setSex,getString(R.string.网络出了点小问题),null);
            }
        });
    }

    private void requestUserData(){
        // The profile request sends an empty body.
        HttpUtils.requestData("staff/account/index" ,"").enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                StaffResponse sr = response.body();
                if(sr.error.equals("0")){
                    // Caching under the key "user" keeps the latest profile readable elsewhere
                    // through Hawk.
                    data = sr.data;
                    Hawk.put("user", data);
                    progress.setVisibility(View.GONE);

                    // A verify code of "3" or "2" is shown as not verified, "1" as verified and
                    // "0" as pending. Any other code leaves the label unchanged.
                    if(data.verify.verify.equals("3")||data.verify.verify.equals("2")){
                        identityStatus.setText(R.string.未认证);
                    }else if(data.verify.verify.equals("1")){
                        identityStatus.setText(R.string.已认证);
                    }else if(data.verify.verify.equals("0")){
                        identityStatus.setText(R.string.待审核);
                    }

                    // The bank row counts as verified exactly when account_name is non-empty. For
                    // example, an empty or null name shows the not-verified string.
                    if(TextUtils.isEmpty(data.account_info.account_name)){
                        bankStatus.setText(R.string.未认证);
                    }else{
                        bankStatus.setText(R.string.已认证);
                    }
                    // The count is the number followed by the unit string. For instance, a
                    // tech_number of 3 is shown as "3" plus that unit.
                    skillCount.setText(data.tech_number+getString(R.string.项));
                    initAccount();
                }else{
                    SnackUtils.show(setSex,response.body().message,null);
                }

            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(setSex,getString(R.string.网络出了点小问题),null);
                Log.d("112233",t.toString());
            }
        });
    }

    private void initAccount(){
        if(data != null){
            showFace(head, data.face);
            userPhone.setText(data.mobile);
            userName.setText(data.name);
            // Stores the account's origin in the shared static Global.from before the checks below
            // read it.
            Global.from = data.from;
            // For from "paotui" the skill row is hidden. For "house" and "weixiu" its label is
            // swapped, and any other value keeps the layout's own label.
            if("paotui".equals(Global.from)){
                updateSkill.setVisibility(View.GONE);
            }
            if("house".equals(Global.from)){
                skillType.setText(R.string.家政技能);
            }else if("weixiu".equals(Global.from)){
                skillType.setText(R.string.维修技能);
            }
            // A data.sex of "1" or "2" picks the matching label. Anything else, including an empty
            // string, shows the not-set label.
            if(data.sex.equals("1")){
                sex.setText(R.string.男);
            }else if(data.sex.equals("2")){
                sex.setText(R.string.女);
            }else{
                sex.setText(R.string.未设置);
            }
        }
    }
}
