/*
 * Lets the user change their password by entering the current, new and confirmation passwords,
 * each with a check box that switches it between masked and plain text. On confirm, all three
 * fields must pass FilterContent.isPwdPattern, and the trimmed new and confirmation values must
 * match before NetClient.modifyPwd is called with the screen's handler. The MODIFY_PWD reply
 * reaches handleMsg, which opens the success screen and then calls logout and
 * finishAllWithoutMain. onCreate must run initView before any listener can fire, since the
 * listeners read the view fields it assigns.
 */
package com.jallara.mhospital.ui.activity.personalcenter.accountmanage;

import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.ToastManager;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.util.FilterContent;
import com.jallara.mhospital.ui.activity.BaseActivity;
import com.jallara.mhospital.ui.activity.login.ModifyPwdSuccessActivity;

public class ModifyPwdActivity extends BaseActivity {
	// 当前密码
	private EditText cur_pwd_edit;
	// 新密码
	private EditText new_pwd_edit;
	// 确认密码
	private EditText con_pwd_edit;
	// 确定按钮
	private Button confirm_btn;
	// 显示密码
	private CheckBox visible_check_box1;
	/**
	 * Toggles for the new and confirmation fields; all three boxes share changeListener, which
	 * tells them apart by reference.
	 */
	private CheckBox visible_check_box2;
	private CheckBox visible_check_box3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_pwd);
		setBarTitle("修改密码");
		initView();
	}

	private void initView() {
		cur_pwd_edit = (EditText) findViewById(R.id.cur_pwd_edit);
		new_pwd_edit = (EditText) findViewById(R.id.new_pwd_edit);
		con_pwd_edit = (EditText) findViewById(R.id.con_pwd_edit);
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(clickListener);

		visible_check_box1 = (CheckBox) findViewById(R.id.visible_check_box1);
		visible_check_box1.setOnCheckedChangeListener(changeListener);

		visible_check_box2 = (CheckBox) findViewById(R.id.visible_check_box2);
		visible_check_box2.setOnCheckedChangeListener(changeListener);

		visible_check_box3 = (CheckBox) findViewById(R.id.visible_check_box3);
		visible_check_box3.setOnCheckedChangeListener(changeListener);
	}

	/**
	 * Only the field paired with the changed box is updated. setSelection then moves the cursor
	 * after the last character, for example to index 6 for a six-character password.
	 */
	private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (visible_check_box1 == buttonView) {
				if (isChecked) {
					// Checked shows the text as a visible password; unchecked returns the field to
					// the masked password variation.
					cur_pwd_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					cur_pwd_edit.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				cur_pwd_edit.setSelection(cur_pwd_edit.getText().length());
			}
			if (visible_check_box2 == buttonView) {
				if (isChecked) {
					new_pwd_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					new_pwd_edit.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				new_pwd_edit.setSelection(new_pwd_edit.getText().length());

			}

			if (visible_check_box3 == buttonView) {
				if (isChecked) {
					con_pwd_edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					con_pwd_edit.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				con_pwd_edit.setSelection(con_pwd_edit.getText().length());
			}
		}
	};
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == confirm_btn) {
				// The && operators stop at the first field that fails, so later fields are not
				// checked.
				if (FilterContent.isPwdPattern(cur_pwd_edit)
						&& FilterContent.isPwdPattern(new_pwd_edit)
						&& FilterContent.isPwdPattern(con_pwd_edit)) {
					String oldPassword = cur_pwd_edit.getText().toString()
							.trim();
					String newPassword = new_pwd_edit.getText().toString()
							.trim();
					String confirmPassword = con_pwd_edit.getText().toString()
							.trim();
					
					// The comparison uses trimmed values, so "abc123 " and "abc123" count as
					// equal. On a mismatch the user sees a toast and no request is sent.
					if(!newPassword.equals(confirmPassword)){
						ToastManager.showToast("两次输入的密码不一致，请重新输入");
						return;
					}

					// The account id and mobile come from the logged-in account, and the reply is
					// delivered through handler to handleMsg.
					NetClient.modifyPwd(myApplication.getAccountVO().getId(),
							myApplication.getAccountVO().getMobile(), oldPassword,
							newPassword, confirmPassword, handler);
				}
			}
		}
	};

	@Override
	protected void handleMsg(RequestType requestType, Message msg) {
		switch (requestType) {
		case MODIFY_PWD:
			// The success screen is started before logout and before the other activities are
			// finished.
			startNextActivity(ModifyPwdSuccessActivity.class);
			logout();
			finishAllWithoutMain();
			break;
		default:
			break;
		}
		// super.handleMsg runs for every request type, after the switch.
		super.handleMsg(requestType, msg);
	}
}
