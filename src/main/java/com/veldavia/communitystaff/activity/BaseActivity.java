/*
 * Gives subclasses a screen with only a title bar, whose back button finishes the activity, and a
 * helper that shows an avatar: either a bundled default picture passed through
 * Utils.toRoundBitmap, or an image that Glide loads from the server's attachs path with
 * GlideCircleTransform applied.
 */
package com.veldavia.communitystaff.activity;

import android.graphics.BitmapFactory;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.veldavia.communitystaff.R;
import com.veldavia.communitystaff.utils.Utils;
import com.veldavia.communitystaff.widget.GlideCircleTransform;

/**
 * 所有页面的基类
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 只有标题栏的页面：标题栏显示页面名称，返回键关闭页面
     */
    protected void initTitleScreen(int title) {
        // This replaces the whole content view, so calling it after another setContentView
        // discards that layout.
        setContentView(R.layout.activity_title);
        ((TextView) findViewById(R.id.title_name)).setText(title);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 显示头像
     */
    protected void showFace(ImageView head, String face) {
        // A null, empty or single-space value all count as no avatar.
        if(TextUtils.isEmpty(face)||TextUtils.equals(face, " ")){
            head.setImageBitmap(Utils.toRoundBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.order_default_pic)));
        }else{
            Glide.with(this).load("http://www.staff-portal.example/attachs/"+face).
                    transform(new GlideCircleTransform(this)).into(head);
        }
    }
}
