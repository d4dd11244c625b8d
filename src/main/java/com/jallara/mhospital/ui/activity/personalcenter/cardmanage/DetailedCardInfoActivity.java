/*
 * Shows the medical card stored on the application object, together with the patient's name and
 * mobile, and lets the user unbind it. The delete button opens a confirmation dialog, and
 * confirming sends a delete request through NetClient with this activity's handler. The reply
 * arrives in handleMsg, which hands the card back to the caller with result code 2 and closes the
 * screen. The card must already be set on the application object before onCreate, because initView
 * dereferences it without a null check.
 */
package com.jallara.mhospital.ui.activity.personalcenter.cardmanage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.ui.activity.BaseActivity;
import com.jallara.mhospital.ui.customview.ConfirmDialog;
import com.jallara.mhospital.ui.customview.ConfirmDialog.ConfirmListener;
import com.jallara.mhospital.vo.account.MedicalCardVO;

public class DetailedCardInfoActivity extends BaseActivity
{
	// 组件
	private TextView hos_name_text; // 就诊机构
	private TextView paperType_text; // 证件类型
	private TextView paperNo_text; // 证件号码
	private TextView card_name_text; // 姓名
	private TextView mobile_text; // 手机号码
	private Button delete_btn; // 解除绑定
	private MedicalCardVO medicalCardVO; // 就诊卡相关信息

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailed_card_info);
		setBarTitle("就诊卡详情");
		// Read once here; the later delete request uses this same reference.
		medicalCardVO = myApplication.getMedicalCardVO();
		initView();
	}

	/*
	 * 初始化界面组件
	 */
	private void initView()
	{
		hos_name_text = (TextView) findViewById(R.id.hos_name_text);
		hos_name_text.setText(medicalCardVO.getHospitalName());
		paperType_text = (TextView) findViewById(R.id.paperType_text);
		paperType_text.setText(medicalCardVO.getMedicalCardType());
		paperNo_text = (TextView) findViewById(R.id.paperNo_text);
		paperNo_text.setText(medicalCardVO.getMedicalCardNo());
		card_name_text = (TextView) findViewById(R.id.card_name_text);
		// Name and mobile come from the patient object, not from the card.
		card_name_text.setText(myApplication.getPatientVO().getName());
		mobile_text = (TextView) findViewById(R.id.mobile_text);
		mobile_text.setText(myApplication.getPatientVO().getMobile());
		delete_btn = (Button) findViewById(R.id.delete_btn);
		delete_btn.setOnClickListener(clickListener);
	}

	/*
	 * 删除按钮监听
	 */
	private OnClickListener clickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// 解除绑定
			if (v == delete_btn)
			{
				// The delete request is sent only from the dialog's confirm callback, never
				// directly from the click.
				ConfirmDialog.showDialog(DetailedCardInfoActivity.this, "信息", "确定删除该就诊卡？", new ConfirmListener()
				{
					@Override
					public void confirm()
					{
						// 删除就诊卡
						NetClient.deleteCard(medicalCardVO.getId(), handler);
					}
				});
			}

		}
	};

	/*
	 * 处理返回消息
	 */
	@Override
	protected void handleMsg(RequestType requestType, Message msg)
	{
		switch (requestType)
		{
		case DELETE_CARD:
			// 删除成功
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The deleted card goes back to the caller under the key "medicalCardVO".
			bundle.putSerializable("medicalCardVO", medicalCardVO);
			intent.putExtras(bundle);
			// 设置返回码
			setResult(2, intent);
			finish();
			break;
		default:
			break;
		}
		// The base handling still runs for every request type, including DELETE_CARD after
		// finish().
		super.handleMsg(requestType, msg);
	}
}
