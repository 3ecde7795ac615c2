/*
 * Starts the order service on each creation of the start screen, then waits for one of its two
 * buttons to open profile management or the withdrawal screen. Starting a service that already
 * runs delivers it another start command rather than a second instance.
 */
package com.veldavia.communitystaff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veldavia.communitystaff.R;
import com.veldavia.communitystaff.service.RequestOrderService;

/**
 * 启动页：开启定位与新订单服务，进入资料管理和申请提现
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.user_manager).setOnClickListener(this);
        findViewById(R.id.apply_tixian).setOnClickListener(this);
        startService(new Intent(this, RequestOrderService.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_manager:
                startActivity(new Intent(this, UserManagerActivity.class));
                break;
            case R.id.apply_tixian:
                startActivity(new Intent(this, ApplyTixianActivity.class));
                break;
        }
    }
}
