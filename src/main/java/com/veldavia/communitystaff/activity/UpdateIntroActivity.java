/*
 * Opens the signature editor as a bare title bar whose back button finishes it.
 */
package com.veldavia.communitystaff.activity;

import android.os.Bundle;

import com.veldavia.communitystaff.R;

/**
 * 修改个性签名
 */
public class UpdateIntroActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleScreen(R.string.个性签名);
    }
}
