package com.talbetec.main.activity.modular.home.activity;

import android.content.Intent;
import android.view.View;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.base.ExampleApplication;

/**
 * Welcome page that IndexActivity opens when the "entered before" flag is set. "进入" goes on as
 * the splash does: to LoginActivity without a stored user, else to HomeActivity.
 */
public class WelcomePageActivity extends BaseActivity {

    @Override
    public int bindLayout() {
        return R.layout.activity_welcome_page;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void setListener() {
        findViewById(R.id.but_enter).setOnClickListener(this);
    }

    @Override
    public void initDataAfter() {
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.but_enter) {
            if (ExampleApplication.sharedPreferences.readUserId().equals("")) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("flagss", 1);
                intent.putExtra("qiyename", ExampleApplication.sharedPreferences.readqiyename());
                startActivity(intent);
            }
            finish();
        }
    }
}
