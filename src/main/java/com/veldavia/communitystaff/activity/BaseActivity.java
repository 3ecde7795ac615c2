package com.veldavia.communitystaff.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.veldavia.communitystaff.R;

/**
 * 所有页面的基类
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 只有标题栏的页面：标题栏显示页面名称，返回键关闭页面
     */
    protected void initTitleScreen(int title) {
        setContentView(R.layout.activity_title);
        ((TextView) findViewById(R.id.title_name)).setText(title);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
