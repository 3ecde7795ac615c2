/*
 * Shows the staff member's face, name and mobile taken from the launching intent's "face", "name"
 * and "mobile" extras, and opens the name and mobile editors for a result. Both editors are
 * started with request code 1, so the returned "type" extra ("name" or "phone") decides which text
 * view takes the returned "value". Any successful edit also sets this screen's own result to
 * RESULT_OK, so the screen that opened it learns that something changed once this one finishes.
 */
package com.veldavia.communitystaff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldavia.communitystaff.R;

/**
 * 基本资料：显示头像、姓名、手机号，进入姓名和手机号的修改页面，修改成功后把RESULT_OK带回资料管理
 */
public class BaseDataActivity extends BaseActivity implements View.OnClickListener {

    TextView userName;
    TextView userPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_data);
        ((TextView) findViewById(R.id.title_name)).setText(R.string.基本资料);
        userName = findViewById(R.id.user_name);
        userPhone = findViewById(R.id.user_phone);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.update_name).setOnClickListener(this);
        findViewById(R.id.update_mobile).setOnClickListener(this);

        // showFace falls back to the rounded default picture when the "face" extra is missing,
        // empty or a single space.
        showFace(findViewById(R.id.head), getIntent().getStringExtra("face"));
        userName.setText(getIntent().getStringExtra("name"));
        userPhone.setText(getIntent().getStringExtra("mobile"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.update_name:
                startActivityForResult(new Intent(this, UpdateNameActivity.class), 1);
                break;
            case R.id.update_mobile:
                // The mobile editor gets the number as currently shown, which may already be one
                // returned by an earlier edit rather than the launching extra.
                Intent i = new Intent(this, UpdateMobileActivity.class);
                i.putExtra("mobile", userPhone.getText().toString());
                startActivityForResult(i, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from either editor arrive under request code 1; a cancelled editor gives a code
        // other than RESULT_OK and changes nothing here.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if ("name".equals(data.getStringExtra("type"))) {
                userName.setText(data.getStringExtra("value"));
            } else if ("phone".equals(data.getStringExtra("type"))) {
                userPhone.setText(data.getStringExtra("value"));
            }
            // Set after every successful edit, so one change is enough for the caller to see
            // RESULT_OK even if the user leaves without further edits.
            setResult(RESULT_OK);
        }
    }
}
