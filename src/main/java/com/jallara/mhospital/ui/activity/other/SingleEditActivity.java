/*
 * Shows one editable text value whose label, hint text, request type and starting content arrive
 * as intent extras, and saves it from the right bar button. Unchanged input just closes the
 * screen; a changed nickname must pass a pattern check before a network request is sent with the
 * activity's handler. The reply reaches handleMsg, which writes the new nickname into the
 * application's account and storage, then closes.
 */
package com.jallara.mhospital.ui.activity.other;

import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.util.FilterContent;
import com.jallara.mhospital.ui.activity.BaseActivity;
import com.jallara.mhospital.vo.account.AccountVO;

public class SingleEditActivity extends BaseActivity{
	private String title;
	private String tips;
	private RequestType requestType;
	private EditText editText;
	private TextView tips_text;
	private AccountVO accountVO;
	private String pre_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_edit);
		setRightBtnVisibility(true);
		addTextViewToRightLayout("保存");
		Bundle bundle = getIntent().getExtras();
		title=bundle.getString("title");
		tips=bundle.getString("tips");
		setBarTitle("修改"+title);
		// Enum.valueOf throws if the extra is missing or names no RequestType constant.
		requestType=RequestType.valueOf(bundle.getString("request_type"));
		pre_content=bundle.getString("pre_content");
		accountVO=myApplication.getAccountVO();
		initView();
	}
	private void initView(){
		editText=(EditText) findViewById(R.id.common_edit);
		editText.setText(pre_content);
		editText.setHint("请输入"+title);
		tips_text=(TextView)findViewById(R.id.tips_text);
		if(tips!=null && !tips.equals("")){
			tips_text.setText(tips);
		}
	}
	@Override
	protected void rightBarBtnClickEvent() {
		if(FilterContent.isHaveContent(editText)){
			String content=editText.getText().toString().trim();
			// Input is trimmed but the starting content is not, so starting "Tom" and typed " Tom
			// " match and close without a request.
			if(pre_content.equals(content)){
				finish();
				return;
			}
			switch (requestType) {
			case MODIFY_NICKNAME:
				if(FilterContent.isNicknamePattern(editText)){
					NetClient.modifyNickName(accountVO.getId(), content, handler);
				}else{
					// Returning here skips the super call, so the screen stays open.
					return;
				}
				break;
			default:
				break;
		}
			super.rightBarBtnClickEvent();
		}
	
	}
	@Override
	protected void handleMsg(RequestType requestType, Message msg) {
		switch (requestType) {
			case MODIFY_NICKNAME:
				// The nickname is reread from the field when the reply arrives.
				accountVO.setNickName(editText.getText().toString().trim());
				myApplication.setAccountVO(accountVO);
				// Stored under the LOGIN request type.
				DataStorage.saveData(this, RequestType.LOGIN, accountVO);
				finish();
				break;
			default:
				break;
		}
		super.handleMsg(requestType, msg);
	}
}
