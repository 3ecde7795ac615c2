/*
 * Opens the withdrawal detail screen as a bare title bar whose back button finishes it.
 */
package com.veldavia.communitystaff.activity;

import android.os.Bundle;

import com.veldavia.communitystaff.R;

/**
 * 提现明细
 */
public class TiXianDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleScreen(R.string.提现明细);
    }
}
