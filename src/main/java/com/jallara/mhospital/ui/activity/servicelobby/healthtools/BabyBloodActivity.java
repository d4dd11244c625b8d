/*
 * Lets the user pick the father's and mother's blood groups from four choices. It sends both as
 * numeric codes through NetClient.checkBabyBlood and shows the possible and impossible child blood
 * groups from the reply. Each selection is held both in a text view and in an int field, and the
 * click listener keeps them in step. handleMsg reveals the result rows when a CHECK_BABY_BLOOD
 * message arrives and relabels the button for another test.
 */
package com.jallara.mhospital.ui.activity.servicelobby.healthtools;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.util.FilterContent;
import com.jallara.mhospital.ui.activity.BaseActivity;
import com.jallara.mhospital.ui.customview.ItemSelectDialog;
import com.jallara.mhospital.vo.cms.BabyBloodVO;

public class BabyBloodActivity extends BaseActivity {
	
	/**
	 * Order matters: a dialog position maps to code position+1, so A=1, B=2, O=3, AB=4.
	 */
	private String[] items = new String[]{
			"A","B","O","AB"
	};
	
	/**
	 * Stays 0 until a dialog choice is made; the result button checks the text views, not these
	 * fields.
	 */
	private int fatherBlood;
	private int motherBlood;
	
	private LinearLayout father_layout;
	private TextView father_text;
	private LinearLayout mother_layout;
	private TextView mother_text;
	private LinearLayout maybe_layout;
	private TextView maybe_text;
	private LinearLayout cannotbe_layout;
	private TextView cannotbe_text;
	private Button result_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_blood);
		setBarTitle("宝宝血型");
		initView();
	}
	
	private void initView(){
		father_layout = (LinearLayout) findViewById(R.id.father_layout);
		father_layout.setOnClickListener(clickListener);
		mother_layout = (LinearLayout) findViewById(R.id.mother_layout);
		mother_layout.setOnClickListener(clickListener);
		maybe_layout = (LinearLayout) findViewById(R.id.maybe_layout);
		cannotbe_layout = (LinearLayout) findViewById(R.id.cannotbe_layout);
		father_text = (TextView) findViewById(R.id.father_text);
		mother_text = (TextView) findViewById(R.id.mother_text);
		maybe_text = (TextView) findViewById(R.id.maybe_text);
		cannotbe_text = (TextView) findViewById(R.id.cannotbe_text);
		result_btn = (Button) findViewById(R.id.result_btn);
		result_btn.setOnClickListener(clickListener);
	}
	
	@Override
	protected void handleMsg(RequestType what, Message msg) {
		switch (what) {
		case CHECK_BABY_BLOOD:
			BabyBloodVO vo = (BabyBloodVO) msg.obj;
			// The result rows are made visible only here, after a reply arrives.
			maybe_layout.setVisibility(View.VISIBLE);
			cannotbe_layout.setVisibility(View.VISIBLE);
			result_btn.setText("重新测试");
			maybe_text.setText(vo.getPossibleBlood());
			cannotbe_text.setText(vo.getImpossibleBlood());
			break;
		default:
			break;
		}
		// Every message type, including CHECK_BABY_BLOOD, is still passed to the base class
		// afterwards.
		super.handleMsg(what, msg);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v == result_btn){
				// Each check returns early unless FilterContent.isHaveContent accepts the text, so
				// no request is sent before both parents have a chosen group.
				if(!FilterContent.isHaveContent(father_text, "请选择父亲血型")) return;
				if(!FilterContent.isHaveContent(mother_text, "请选择母亲血型")) return;
				NetClient.checkBabyBlood(fatherBlood, motherBlood, handler);
			}
			if(v == father_layout){
				String bloodValue = father_text.getText()
						.toString();
				// Preselects the dialog at the current choice: the text "AB" gives index 3, while
				// empty or unmatched text leaves 0, the first item.
				int index = 0;
				if (!bloodValue.equals(""))
					for (int i = 0; i < items.length; i++)
						if (bloodValue.equals(items[i]))
							index = i;
				ItemSelectDialog.showDialog(BabyBloodActivity.this,
						items, index, "选择血型",
						new ItemSelectDialog.OnDialogItemClick() {

							@Override
							public void DialogItemClick(DialogInterface dlg, int which) {
								// Choosing O (which=2) stores code 3 and shows "O".
								fatherBlood = which + 1;
								father_text.setText(items[which]);
							}
						});
			}
			if(v == mother_layout){
				String bloodValue = mother_text.getText()
						.toString();
				int index = 0;
				if (!bloodValue.equals(""))
					for (int i = 0; i < items.length; i++)
						if (bloodValue.equals(items[i]))
							index = i;
				ItemSelectDialog.showDialog(BabyBloodActivity.this,
						items, index, "选择血型",
						new ItemSelectDialog.OnDialogItemClick() {

							@Override
							public void DialogItemClick(DialogInterface dlg, int which) {
								motherBlood = which + 1;
								mother_text.setText(items[which]);
							}
						});
			}
		}
	};
}
