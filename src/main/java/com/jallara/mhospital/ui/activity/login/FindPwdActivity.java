/*
 * Lets a user reset a forgotten password with a phone number, an SMS verification code and a new
 * password. Taps on the confirm and get-code buttons check the fields with FilterContent, then
 * send requests through NetClient with this activity's handler, and the replies come back through
 * handleMsg keyed by RequestType. The seconds left on the code countdown are stored in
 * myApplication when the screen finishes and read back in initView. Reopening the screen therefore
 * resumes a running countdown rather than letting a new code be requested at once.
 */
package com.jallara.mhospital.ui.activity.login;

import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.enums.VerifycodeType;
import com.jallara.mhospital.system.util.FilterContent;
import com.jallara.mhospital.ui.activity.BaseActivity;
import com.jallara.mhospital.ui.customview.CodeCountDownView;
import com.jallara.mhospital.ui.customview.ConfirmDialog;

public class FindPwdActivity extends BaseActivity {

    private Button confirm_btn;
    private CodeCountDownView get_code_btn;
    private CheckBox visible_check_box;
    private TextView what_code_text;

    private EditText phone_edit;
    private EditText code_edit;
    private EditText account_pwd_edit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_pwd);
        setBarTitle("忘记密码");

        initView();
    }

    private void initView() {
        confirm_btn = (Button) findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(clickListener);
        what_code_text = (TextView) findViewById(R.id.what_code_text);
        what_code_text.setOnClickListener(clickListener);
        get_code_btn = (CodeCountDownView) findViewById(R.id.get_code_btn);
        get_code_btn.setOnClickListener(clickListener);
        phone_edit = (EditText) findViewById(R.id.phone_edit);
        code_edit = (EditText) findViewById(R.id.code_edit);
        account_pwd_edit = (EditText) findViewById(R.id.account_pwd_edit);
        visible_check_box = (CheckBox) findViewById(R.id.visible_check_box);
        visible_check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // The checkbox only switches the password field between visible and masked
                    // text; the class stays TYPE_CLASS_TEXT in both cases.
                    account_pwd_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else{
                    account_pwd_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Moves the cursor to the end of the text after the input type changes, so typing
                // continues after the existing characters.
                account_pwd_edit.setSelection(account_pwd_edit.getText().length());
            }
        });
        // Zero or less means no countdown was left running, so the button stays idle; for example,
        // 35 resumes the countdown at 35 seconds.
        int second = myApplication.getFindCodeSecond();
        if(second>0){
            get_code_btn.startWithSecond(second);
        }
    }

    @Override
    public void finish() {
        // The remaining seconds are read here, before onDestroy calls stop(), and only when the
        // screen is closed through finish.
        myApplication.setFindCodeSecond(get_code_btn.getSecond());
        super.finish();
    }


    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep ticking after the activity is destroyed.
        get_code_btn.stop();
        super.onDestroy();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == confirm_btn) {
                // Checks run in order (phone, then code, then password) and stop at the first
                // failure, so no request is sent.
                if (!FilterContent.isMobilePattern(phone_edit)
                        || !FilterContent.isHaveContent(code_edit)
                        || !FilterContent.isPwdPattern(account_pwd_edit,"密码不能为空")) {
                    return;
                }
                // NetClient.forgetPwd takes the new password first, then the phone and the code,
                // each trimmed of surrounding spaces.
                NetClient.forgetPwd(account_pwd_edit.getText().toString().trim(), phone_edit.getText().toString().trim(), code_edit.getText().toString().trim(), handler);

            }
            if (v == get_code_btn) {
                if (!FilterContent.isMobilePattern(phone_edit)) {
                    return;
                }
                // The enum constant's name is sent as the code type string.
                NetClient.sendVerifycode(phone_edit.getText().toString().trim(),VerifycodeType.ACCOUNT_FORGET_PASSWORD.name(), handler);
            }
            if (v == what_code_text){
                // The number is final so the dialog's listener can dial the same number that the
                // message shows.
                final String tel = getString(R.string.service_num);
                ConfirmDialog.showDialog(FindPwdActivity.this, "联系客服", "验证码收不到请联系客服 " + tel,new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void confirm() {
                        FindPwdActivity.this.callPhone(tel);
                    }
                });
            }
        }
    };

    @Override
    protected void handleMsg(RequestType requestType, Message msg) {
        switch (requestType) {
            case SEND_VERIFYCODE:
                // The countdown starts when the reply to the code request is handled, not when the
                // button is tapped.
                get_code_btn.start();
                break;
            case FORGET_PWD:
                startNextActivity(ModifyPwdSuccessActivity.class);
                finishAllWithoutMain();
                break;
            default:
                break;
        }
        // The base class handling runs after the cases above for every request type.
        super.handleMsg(requestType, msg);
    }
}
