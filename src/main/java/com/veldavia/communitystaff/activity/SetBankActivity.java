/*
 * Opens the bank card screen as a bare title bar whose back button finishes it.
 */
package com.veldavia.communitystaff.activity;

import android.os.Bundle;

import com.veldavia.communitystaff.R;

/**
 * 绑定银行卡
 */
public class SetBankActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleScreen(R.string.银行卡);
    }
}
