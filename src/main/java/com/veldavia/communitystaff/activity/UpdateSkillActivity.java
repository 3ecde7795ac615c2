/*
 * Opens the skill editor as a bare title bar whose back button finishes it.
 */
package com.veldavia.communitystaff.activity;

import android.os.Bundle;

import com.veldavia.communitystaff.R;

/**
 * 修改服务技能
 */
public class UpdateSkillActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleScreen(R.string.服务技能);
    }
}
