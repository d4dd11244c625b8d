/*
 * Confirms a bound phone number: the back button is hidden, and the only action opens the login
 * screen and finishes every other activity except the main one.
 */
package com.jallara.mhospital.ui.activity.personalcenter.accountmanage;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jallara.mhospital.R;
import com.jallara.mhospital.ui.activity.BaseActivity;
import com.jallara.mhospital.ui.activity.login.LoginActivity;

public class BindSuccessActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_success);
        setBarTitle("绑定手机");
        // With back hidden, the relogin button is the only way on.
        setLeftBtnVisibility(false);
        initView();
    }
    private void initView(){
        Button relogin_btn = (Button) findViewById(R.id.relogin_btn);
        relogin_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNextActivity(LoginActivity.class);
                // Login is started before the other activities are closed.
                finishAllWithoutMain();
            }
        });
    }
}
