/*
 * Shows the doctors of the department held by the application object in a pull-to-refresh list
 * inside a scroll view, with header links to department details and schedule, and a follow
 * checkbox. onRefreshFromTop asks NetClient for the doctors by hospital and department id, and the
 * reply comes back through handleMsgAfter as GET_DOC_BY_DEPT. renderView then turns each doctor
 * into a map in the shared list that the adapter from initWidgets displays. The follow checkbox is
 * rebuilt after returning from department details and after the attention list loads. Tapping a
 * doctor stores it on the application and opens its schedule.
 */
package com.jallara.mhospital.ui.activity.mainpage.registration;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.enums.AttentionType;
import com.jallara.mhospital.system.util.DensityUtil;
import com.jallara.mhospital.system.util.Utility;
import com.jallara.mhospital.ui.activity.PullListActivity;
import com.jallara.mhospital.ui.adapter.DoctorListAdapter;
import com.jallara.mhospital.vo.account.AttentionVO;
import com.jallara.mhospital.vo.config.HospitalConfigVO;
import com.jallara.mhospital.vo.dept.DoctorVO;

import java.util.HashMap;
import java.util.List;

/**
 * 科室专家列表
 */
public class DoctorListActivity extends PullListActivity {

	private TextView dept_text, hospital_text;
	private TextView total_doc_text;
	private RelativeLayout dept_layout, bottom_layout;
	private TextView detail_info_text;
	private Button schedule_btn;
	private ImageView back_icon;
	private String deptName;
	/**
	 * Latest doctors from the server; onItemClick indexes it by list position, so it must match
	 * the rows renderView built.
	 */
	private List<DoctorVO> doctorVOs;
	private ScrollView scrollView;
	private HospitalConfigVO hospitalConfigVO;
	private DoctorListAdapter adapter;
	/**
	 * Checkbox now inside mViewGroup, kept so it can be removed before a replacement is added.
	 */
	private CheckBox attentionBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.doctor_list);
		deptName = myApplication.getDeptInfoVO().getName();
		setBarTitle(deptName);
		setRightBtnVisibility(true);
		hospitalConfigVO = myApplication.getHospitalConfigVO();
		// Set before initView starts the first refresh, so an empty first result already shows
		// this text.
		noDataStr = "暂无专家坐诊";
		initView();
	}

	private void initView() {
		scrollView = (ScrollView) findViewById(R.id.myScrollView);
		schedule_btn = (Button) findViewById(R.id.schedule_btn);
		schedule_btn.setOnClickListener(clickListener);
		dept_layout = (RelativeLayout) findViewById(R.id.dept_layout);
		dept_layout.setOnClickListener(clickListener);
		bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
		// The bottom bar is hidden only when both isDeptYuyue and isDeptGuahao are false.
		if (!hospitalConfigVO.isDeptYuyue() && !hospitalConfigVO.isDeptGuahao())
			bottom_layout.setVisibility(View.GONE);
		dept_text = (TextView) findViewById(R.id.dept_text);
		dept_text.setText(deptName);
		hospital_text = (TextView) findViewById(R.id.hospital_text);
		hospital_text.setText(myApplication.getHospitalVO().getName());
		total_doc_text = (TextView) findViewById(R.id.total_doc_text);
		// The layout provides its own back icon in place of the action bar.
		getActionBar().hide();
		setAttentionCheckBox(AttentionType.DEPARTMENT, addCheckBox());
		back_icon = (ImageView) findViewById(R.id.back_icon);
		back_icon.setOnClickListener(clickListener);
		detail_info_text = (TextView) findViewById(R.id.detail_info_text);
		detail_info_text.setOnClickListener(clickListener);

		startRefresh();

	}
 
	/**
	 * Views are matched by identity; dept_layout and detail_info_text both open
	 * DetailedDeptInfoActivity.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == back_icon) {
				finish();
			}
			if (v == detail_info_text) {
				startNextActivity(DetailedDeptInfoActivity.class);
			}
			if (v == dept_layout) {
				startNextActivity(DetailedDeptInfoActivity.class);
			}
			if (v == schedule_btn) {
				startNextActivity(NormalScheduleActivity.class);
			}
		}
	};

	@Override
	protected void onRestart() {
		super.onRestart();
		// Back from department details: the checkbox is removed and a new one created so
		// setAttentionCheckBox sets its state again.
		if (myApplication.getPreFinishActivityName().equals("DetailedDeptInfoActivity")) {
			mViewGroup.removeView(attentionBox);
			setAttentionCheckBox(AttentionType.DEPARTMENT, addCheckBox());
		}
		// After login, when no attention list is stored and an account exists, the list is fetched
		// with a progress message; its reply rebuilds the checkbox in handleMsgAfter.
		if (myApplication.getPreFinishActivityName().equals("LoginActivity")) {
			AttentionVO attentionVO = (AttentionVO) DataStorage.getData(this, RequestType.GET_ATTENTION_LIST,
					AttentionVO.class);
			if (attentionVO == null)
				if (myApplication.getAccountVO() != null) {
					Connection.setProgressMessage("正在获取关注信息,请稍后...");
					Connection.setIsShowProgress(true);
					NetClient.getAttentionList(myApplication.getAccountVO().getId(), handler);
				}
		}
	}

	private void renderView(List<DoctorVO> doctorVOs) {
		// A refresh from the top replaces the current list
		if (type == OnRefreshFromTop) {
			list.clear();
		}

		// Each map's keys are what DoctorListAdapter reads; for name "Li" and title "Chief", info
		// becomes "Li  Chief" with two spaces.
		for (DoctorVO doctor : doctorVOs) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("info", doctor.getName() + "  " + doctor.getTitle());
			map.put("skilled", doctor.getSpeciality());
			map.put("doctorId", doctor.getId());
			map.put("picName", doctor.getPicName());
			map.put("picUpdateTime", doctor.getPicUpdateTime());
			list.add(map);
		}
		adapter.notifyDataSetChanged();
		// The list sits in a ScrollView, so its height is recomputed from its rows; the scroll to
		// the top is posted so it runs after that layout pass.
		Utility.setListViewHeightBasedOnChildren(listView);
		handler.post(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(0, 0);
			}
		});
		// The total is the size of this reply only, not of the whole list.
		total_doc_text.setText("一共" + doctorVOs.size() + "位专家医生");
	}

	private CheckBox addCheckBox() {
		CheckBox btn = new CheckBox(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// A 12dp top and right margin, converted to pixels, keeps the checkbox off the right
		// corner.
		layoutParams.topMargin = DensityUtil.dipToPx(12.0F);
		layoutParams.rightMargin = DensityUtil.dipToPx(12.0F);
		btn.setLayoutParams(layoutParams);
		btn.setButtonDrawable(R.drawable.attention_btn);
		mViewGroup.addView(btn);
		attentionBox = btn;
		return btn;
	}

	@Override
	protected void handleMsgAfter(RequestType requestType, Message msg) {
		switch (requestType) {
		case GET_DOC_BY_DEPT:
			doctorVOs = (List<DoctorVO>) msg.obj;
			renderView(doctorVOs);
			break;
		case GET_ATTENTION_LIST:
			// The old checkbox is dropped before addCheckBox, so only one stays in mViewGroup.
			mViewGroup.removeView(attentionBox);
			setAttentionCheckBox(AttentionType.DEPARTMENT, addCheckBox());
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Consumed by DoctorScheduleActivity through the application object.
		myApplication.setDoctorVO(doctorVOs.get(position));
		startNextActivity(DoctorScheduleActivity.class);
	}

	@Override
	protected void onRefreshFromTop() {
		NetClient.getDocByDept(myApplication.getHospitalVO().getId(), myApplication.getDeptInfoVO().getId(), handler);
	}

	@Override
	protected void onRefreshFromBottom() {
		// All doctors come in one request, so a pull from the bottom only ends the refresh
		// indicator.
		pullToRefreshListView.onRefreshComplete();
	}

	@Override
	protected void setNoDataView() {
		super.setNoDataView();
		// The empty view changes the list's rows, so its height inside the ScrollView is
		// recomputed as in renderView.
		Utility.setListViewHeightBasedOnChildren(listView);
	}

	@Override
	protected void initWidgets() {
		// The adapter shares the list object that renderView fills, so notifyDataSetChanged shows
		// the new maps.
		adapter = new DoctorListAdapter(this);
		adapter.setList(list);
		listView.setAdapter(adapter);
	}
}
