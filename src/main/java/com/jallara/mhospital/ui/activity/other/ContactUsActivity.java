/*
 * Contact-us screen where a user submits feedback text with a phone number, and can also dial a
 * service number from the title bar. initView must run first: it binds the fields and prefills the
 * phone from the logged-in account. The confirm button's listener checks the feedback length (2 to
 * 150) and the phone format through FilterContent, then sends the feedback through NetClient with
 * handler. handleMsg reacts to the ADDFEEDBACK reply with a toast and closes the screen.
 */
package com.jallara.mhospital.ui.activity.other;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.ToastManager;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.util.FilterContent;
import com.jallara.mhospital.ui.activity.BaseActivity;
import com.jallara.mhospital.ui.customview.ConfirmDialog;

/**
 * 联系我们页面
 *
 */

public class ContactUsActivity extends BaseActivity{

    /**
     * Bound in initView and null until onCreate calls it.
     */
    private EditText cur_feedback_edit,cur_tel_edit;
    private Button confirm_btn ;


    /**
     * 设置点击监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Identity check against confirm_btn, the only view this listener is attached to here.
            if(v==confirm_btn){
                /*检测反馈内容字数限制 2-150字**/
               if( FilterContent.isRightLength(2,150,cur_feedback_edit,"反馈内容")== false)
                   return;;
                    if(FilterContent.isMobilePattern(cur_tel_edit))//检测用户的手机号码
                    {
                        String curFeedbackEdit = cur_feedback_edit.getText().toString().trim();
                        String curTelEdit = cur_tel_edit.getText().toString().trim();
                        // 10000L and the empty string are fixed arguments; the reply comes back
                        // through handler.
                        NetClient.addFeedback(10000L, curFeedbackEdit, "",curTelEdit, handler);
                    }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us);
        setBarTitle("联系我们");
        initView();
        setRightBtnVisibility(true);
        addTextViewToRightLayout("在线客服");
    }

    @Override
    protected void rightBarBtnClickEvent() {
        super.rightBarBtnClickEvent();
        // Final so the anonymous listener below can capture it.
        final String tel = getString(R.string.service_num);
        ConfirmDialog.showDialog(ContactUsActivity.this,
                "在线客服",
                "确认拨号给 " + tel,
                new ConfirmDialog.ConfirmListener() {

                    @Override
                    public void confirm() {
                        // Dialing happens only after the user confirms the dialog.
                        callPhone(tel);

                    }
                });
    }

    //初始化
    private void initView() {
        cur_feedback_edit = (EditText)findViewById(R.id.cur_feedback_edit);
        cur_tel_edit = (EditText)findViewById(R.id.cur_tel_edit);
        // Prefilled only when an account is present; otherwise the field keeps its layout text.
        if (myApplication.getAccountVO() != null) {
            cur_tel_edit.setText(myApplication.getAccountVO().getMobile());
        }
        confirm_btn = (Button)findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(clickListener);
    }

    @Override
    protected void handleMsg(RequestType requestType, Message msg) {
        switch (requestType) {
            case ADDFEEDBACK:
                ToastManager.showToast("您的反馈内容已提交，谢谢！");
                ContactUsActivity.this.finish();
                break;
        }
        // Other request types go straight to the base handler; ADDFEEDBACK reaches it too, after
        // finish.
        super.handleMsg(requestType, msg);
    }
}
