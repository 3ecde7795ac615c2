/*
 * Opens the password editor as a bare title bar whose back button finishes it.
 */
package com.veldavia.communitystaff.activity;

import android.os.Bundle;

import com.veldavia.communitystaff.R;

/**
 * 修改密码
 */
public class UpdatePasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleScreen(R.string.修改密码);
    }
}
