/*
 * Displays one check report that was stored on the application object before this screen starts,
 * for example by the scan search screen once its network reply arrives. onCreate reads that report
 * into a field and then calls initView, which copies its order number, item name, date and first
 * result entry into text views. startUrl and handleMsgAfterInitView add nothing here.
 */
package com.jallara.mhospital.ui.activity.mainpage.checkup;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.ui.activity.BaseLoadingActivity;
import com.jallara.mhospital.vo.report.PacsReportVO;

public class CheckupReportActivity extends BaseLoadingActivity {
	
	private TextView check_id_text; //检查单号
	private TextView item_name_text; //检查项目名
	private TextView check_date_text;//检查日期
	private TextView check_result_text;//检查结果
	private TextView check_des_text; //检查描述
	
	private PacsReportVO pacsReportVO;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkup_report);
		setBarTitle("检查报告");
		// Must run before initView, which reads this field for every label it fills.
		pacsReportVO = myApplication.getPacsReportVO();
		initView();
	}
	
	@Override
	protected void startUrl() {
		
	}

	@Override
	protected void handleMsgAfterInitView(RequestType type, Message msg) {
		
	}

	@Override
	protected void initView() {
		check_id_text = (TextView)findViewById(R.id.check_id_text);
		check_id_text.setText("检查单号："+pacsReportVO.getDoctorAdviceNo());
		item_name_text = (TextView)findViewById(R.id.item_name_text);
		item_name_text.setText("    "+pacsReportVO.getItemName());
		check_date_text = (TextView)findViewById(R.id.check_date_text);
		check_date_text.setText("检查日期："+pacsReportVO.getCheckDate());
		check_result_text = (TextView)findViewById(R.id.check_result_text);
		check_des_text = (TextView)findViewById(R.id.check_des_text);
		// Only the first entry of the item list is shown. With a null or empty list, the result
		// and description views keep whatever the layout gives them.
		if(pacsReportVO.getItems()!=null&&pacsReportVO.getItems().size()>0){
			check_result_text.setText(pacsReportVO.getItems().get(0).getCheckResult());
			check_des_text.setText(pacsReportVO.getItems().get(0).getConclusion());
		}
		
	}
	
}
