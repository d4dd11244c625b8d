/*
 * Shows the signed-in account's followed hospitals, doctors and departments on three swipeable
 * pages, with a tab row and a sliding indicator. startUrl requests the attention list, and its
 * GET_ATTENTION_LIST reply builds the three pages, which needs the pager that initView sets up. A
 * row click records its page in type and sends a request. The GET_MODULE reply is then routed by
 * type to the main page, a doctor screen or a department screen, and a doctor click first passes
 * through a GET_DEPTINFO_BY_DOC lookup. Choices are handed on by storing hospital, doctor,
 * department and config objects in myApplication.
 */
package com.jallara.mhospital.ui.activity.personalcenter.attention;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.common.ToastManager;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.util.DevicesResolution;
import com.jallara.mhospital.ui.activity.BaseLoadingActivity;
import com.jallara.mhospital.ui.activity.MainActivity;
import com.jallara.mhospital.ui.activity.mainpage.registration.DetailedDeptInfoActivity;
import com.jallara.mhospital.ui.activity.mainpage.registration.DetailedDoctorInfoActivity;
import com.jallara.mhospital.ui.activity.mainpage.registration.DoctorListActivity;
import com.jallara.mhospital.ui.activity.mainpage.registration.DoctorScheduleActivity;
import com.jallara.mhospital.ui.adapter.CommonPagerAdapter;
import com.jallara.mhospital.ui.adapter.DeptListAdapter;
import com.jallara.mhospital.ui.adapter.DoctorListAdapter;
import com.jallara.mhospital.ui.adapter.HospitalListAdapter;
import com.jallara.mhospital.ui.customview.ItemSelectDialog;
import com.jallara.mhospital.vo.account.AttentionVO;
import com.jallara.mhospital.vo.config.HospitalConfigVO;
import com.jallara.mhospital.vo.dept.DeptInfoVO;
import com.jallara.mhospital.vo.dept.DoctorVO;
import com.jallara.mhospital.vo.hospital.HospitalVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的关注
 */
public class MyAttentionActivity extends BaseLoadingActivity {

	/**
	 * Tab headers for pages 0, 1 and 2; moveTo and the click listener toggle their selected state.
	 */
	private RelativeLayout hos_layout, doc_layout, dept_layout;
	/**
	 * Hospital list last shown on page 0; the hospital branch of the GET_MODULE reply reads the
	 * row at hosPosition from it.
	 */
	private List<HospitalVO> attentionHospitals;
	/**
	 * Row maps backing the three list adapters; each render call replaces them with a fresh list
	 * before filling it.
	 */
	private List<HashMap<String, Object>> hosList, deptList, docList;

	/**
	 * One third of the screen width, which is one tab: both the indicator's width and its step per
	 * page. On a 1080-pixel screen this is 360.
	 */
	private int tabWidth;
	/**
	 * Indicator's x offset in pixels after the last animation.
	 */
	private int currentX = 0;
	private ImageView bottom_tag;
	/**
	 * Tab header currently highlighted; it starts as hos_layout in initView.
	 */
	private RelativeLayout currentView;
	private int currentPosition = 0;

	// ViewPager page
	private HospitalListAdapter hosAdapter;
	private DoctorListAdapter docAdapter;
	private DeptListAdapter deptAdapter;
	private View hos_view, doc_view, dept_view;
	private CommonPagerAdapter pageAdapter;
	private ViewPager viewPager;
	private ArrayList<View> pageViews;
	/**
	 * Doctor clicked on page 1; its hospital id is used by the GET_MODULE requests that follow the
	 * department lookup.
	 */
	private DoctorVO currentDoctorVO;
	/**
	 * Hospital held by the application when this screen was created; onRestart puts it back.
	 */
	private HospitalVO preHospitalVO;
	private int hosPosition;// 记录点击列表的位置
	/**
	 * 1 is a hospital row, 2 a doctor row, 3 a department row. It is read only when the GET_MODULE
	 * reply arrives, so the latest click decides the route.
	 */
	private int type;// 记录点击列表中不同子项目

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preHospitalVO = myApplication.getHospitalVO();
		setBarTitle("我的关注");
		tabWidth = DevicesResolution.getWidthPixels(this) / 3;
	}

	/**
	 * Builds the three pages from an attention reply. New adapters come first because each render
	 * call hands them a fresh row list, and pageViews must already exist from initView.
	 */
	private void addViewToViewPager(AttentionVO attentionVo) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// All three pages inflate the same list layout; only their data and click handling differ.
		hos_view = inflater.inflate(R.layout.attention_common_list,
				null);
		doc_view = inflater.inflate(R.layout.attention_common_list,
				null);
		dept_view = inflater.inflate(
				R.layout.attention_common_list, null);

		hosAdapter = new HospitalListAdapter(this);
		deptAdapter = new DeptListAdapter(this);
		docAdapter = new DoctorListAdapter(this);

		renderHosView(hos_view, attentionVo.getAttentionHospital());
		renderDocView(doc_view, attentionVo.getAttentionDoctor());
		renderDeptView(dept_view, attentionVo.getAttentionDept());

		// Clearing first keeps exactly three pages if another attention reply arrives. The order
		// hospital, doctor, department matches pager indexes 0, 1, 2 and moveTo's switch.
		if (pageViews.size() > 0) {
			pageViews.clear();
		}
		pageViews.add(hos_view);
		pageViews.add(doc_view);
		pageViews.add(dept_view);
		pageAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onRestart() {
		// Doctor and department clicks replace the application's hospital with one built from a
		// department, so the one held on entry is restored here.
		myApplication.setHospitalVO(preHospitalVO);
		// Redraws all three pages from the cached attention list, once the pages exist from a
		// GET_ATTENTION_LIST response.
		AttentionVO attention = (AttentionVO) DataStorage.getData(this,
				RequestType.GET_ATTENTION_LIST, AttentionVO.class);
		if (hos_view != null && attention != null) {
			renderHosView(hos_view, attention.getAttentionHospital());
			renderDocView(doc_view, attention.getAttentionDoctor());
			renderDeptView(dept_view, attention.getAttentionDept());
		}
		super.onRestart();
	}

	/**
	 * Binds page 0: a new row list goes into the adapter, the click listener captures this call's
	 * hospital list, then addToHosAdapter fills the rows.
	 */
	private void renderHosView(View v, final List<HospitalVO> hospitalVOs) {
		ListView listView = (ListView) v.findViewById(R.id.common_list);
		hosList = new ArrayList<HashMap<String, Object>>();
		hosAdapter.setList(hosList);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Marks the coming GET_MODULE reply as a hospital choice. The hospital itself is
				// taken from attentionHospitals at hosPosition when the reply arrives.
				type=1;
				hosPosition = position;
				Connection.setIsShowProgress(true);
				NetClient.getModule(hospitalVOs.get(position).getId(), handler);

			}
		});
		listView.setAdapter(hosAdapter);
		addToHosAdapter(hospitalVOs);
	}

	private void addToHosAdapter(List<HospitalVO> hospitalVOs) {
		TextView totalTextView = (TextView) hos_view
				.findViewById(R.id.total_text);
		// On a null list the count shows 0, and both the rows and attentionHospitals keep their
		// previous contents.
		if (hospitalVOs != null) {
			attentionHospitals = hospitalVOs;
			totalTextView.setText("共" + hospitalVOs.size() + "个医院");
			// Rows are added in list order, so row position equals the index into hospitalVOs and
			// attentionHospitals.
			if (hosList.size() > 0) {
				hosList.clear();
			}
			for (HospitalVO hospitalVO : hospitalVOs) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("hos_name", hospitalVO.getName());
				map.put("hos_info", hospitalVO.getAddressDetail());
				map.put("hos_id", hospitalVO.getId());
				map.put("picName", hospitalVO.getPicName());
				map.put("picTime", hospitalVO.getPicTime());
				hosList.add(map);
			}
			hosAdapter.notifyDataSetChanged();
		} else {
			totalTextView.setText("共0个医院");
		}
	}

	/**
	 * Binds page 1 in the same way as renderHosView. A click stores the doctor and asks for its
	 * departments, which are answered as GET_DEPTINFO_BY_DOC.
	 */
	private void renderDocView(View v, final List<DoctorVO> doctorVOs) {
		ListView listView = (ListView) v.findViewById(R.id.common_list);
		docList = new ArrayList<HashMap<String, Object>>();
		docAdapter.setList(docList);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
                type=2;
				currentDoctorVO = doctorVOs.get(position);
				myApplication.setDoctorVO(currentDoctorVO);
				Connection.setIsShowProgress(true);
				NetClient.getDeptInfoByDoc(doctorVOs.get(position).getId(),
						handler);
			}
		});
		listView.setAdapter(docAdapter);
		addToDocAdapter(doctorVOs);
	}

	private void addToDocAdapter(List<DoctorVO> doctorVOs) {
		TextView totalTextView = (TextView) doc_view
				.findViewById(R.id.total_text);
		// Called from renderDocView, a null list shows 0 and leaves the new, empty row list in
		// place.
		if (doctorVOs != null) {
			totalTextView.setText("共" + doctorVOs.size() + "位医生");
			if (docList.size() > 0) {
				docList.clear();
			}
			for (DoctorVO doctorVO : doctorVOs) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Name and title are joined by two spaces into one text field.
				map.put("info", doctorVO.getName() + "  " + doctorVO.getTitle());
				map.put("skilled", doctorVO.getSpeciality());
				map.put("doctorId", doctorVO.getId());
				map.put("picName", doctorVO.getPicName());
				map.put("picUpdateTime", doctorVO.getPicUpdateTime());
				docList.add(map);
			}
			docAdapter.notifyDataSetChanged();
		} else {
			totalTextView.setText("共0位医生");
		}
	}

	/**
	 * Binds page 2. A click stores the department and a hospital built from the department's
	 * hospital id and name, then asks for that hospital's module config.
	 */
	private void renderDeptView(View v, final List<DeptInfoVO> deptInfoVOs) {
		ListView listView = (ListView) v.findViewById(R.id.common_list);
		deptList = new ArrayList<HashMap<String, Object>>();
		deptAdapter.setList(deptList);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				type=3;
				DeptInfoVO deptVO = deptInfoVOs.get(position);

				myApplication.setDeptInfoVO(deptVO);

				HospitalVO hospitalVO = new HospitalVO();
				hospitalVO.setId(deptVO.getHospitalId());
				hospitalVO.setName(deptVO.getHospitalName());
				myApplication.setHospitalVO(hospitalVO);

				Connection.setIsShowProgress(true);
				Connection.setSave(false);
				NetClient.getModule(deptVO.getHospitalId(), handler);
			}
		});
		listView.setAdapter(deptAdapter);
		addToDeptAdapter(deptInfoVOs);
	}

	private void addToDeptAdapter(List<DeptInfoVO> deptInfoVOs) {
		TextView totalTextView = (TextView) dept_view
				.findViewById(R.id.total_text);
		if (deptInfoVOs != null) {
			totalTextView.setText("共" + deptInfoVOs.size() + "个科室");
			if (deptList.size() > 0) {
				deptList.clear();
			}
			for (DeptInfoVO deptInfoVO : deptInfoVOs) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("dept_name", deptInfoVO.getName());
				map.put("hos_name", deptInfoVO.getHospitalName());
				deptList.add(map);
			}
			deptAdapter.notifyDataSetChanged();
		} else {
			totalTextView.setText("共0个科室");
		}
	}

	private void moveTo(int index) {
		// Starts from where the last animation ended. fillAfter keeps the indicator there, so
		// currentX must track it. For example, with tabWidth = 360, index 2 moves it to 720.
		TranslateAnimation an = new TranslateAnimation(currentX, tabWidth * index,
				0f, 0f);
		currentX = tabWidth * index;
		an.setFillAfter(true);
		an.setFillEnabled(true);
		an.setDuration(300L);
		bottom_tag.startAnimation(an);
		// The old tab is unselected before currentView is reassigned. An index outside 0 to 2
		// leaves currentView unchanged, and it is selected again.
		currentView.setSelected(false);
		switch (index) {
		case 0:
			currentView = hos_layout;
			break;
		case 1:
			currentView = doc_layout;
			break;
		case 2:
			currentView = dept_layout;
			break;
		}
		currentView.setSelected(true);
	}

	@Override
	protected void startUrl() {
		// Starts the screen's load: the attention list for the signed-in account, answered as
		// GET_ATTENTION_LIST.
		NetClient.getAttentionList(myApplication.getAccountVO().getId(),
				handler);
	}

	@Override
	protected void handleMsgAfterInitView(RequestType requestType, Message msg) {
		switch (requestType) {
		case ERROR:
			// On a failed request the tab row and an empty pager are still set up, but no pages
			// are added.
			initView();
			break;
		case GET_ATTENTION_LIST:
			AttentionVO attentionVo = (AttentionVO) msg.obj;
			addViewToViewPager(attentionVo);
			break;
		case GET_MODULE:
			// Routed by the page of the last clicked row.
			switch (type) {
			case 1:
				// Hospital click: attentionHospitals and hosPosition were fixed at click time. The
				// chosen hospital is stored, then every activity is closed and the main page is
				// started.
				myApplication.setHospitalVO(attentionHospitals.get(hosPosition));
				DataStorage.saveData(this, HospitalVO.class.toString(),
						attentionHospitals.get(hosPosition));
				startNextActivity(MainActivity.class);
				finishAllActivity();
				break;
			case 2:
				// Doctor path: the doctor's schedule screen opens if isExpertGuahao is true,
				// otherwise the doctor's detail screen.
				HospitalConfigVO docConfigVO = (HospitalConfigVO) msg.obj;
				myApplication.setHospitalConfigVO(docConfigVO);
				if (docConfigVO.isExpertGuahao()) {
					startNextActivity(DoctorScheduleActivity.class);
				} else {
					startNextActivity(DetailedDoctorInfoActivity.class);
				}
				break;
			case 3:
				// Department path: the doctor list opens if isHasGuahao is true, otherwise the
				// department detail screen.
				HospitalConfigVO deptConfigVO = (HospitalConfigVO) msg.obj;
				myApplication.setHospitalConfigVO(deptConfigVO);
				if (deptConfigVO.isHasGuahao()) {
					startNextActivity(DoctorListActivity.class);
				} else {
					startNextActivity(DetailedDeptInfoActivity.class);
				}
				break;
			default:
				break;
			}
			break;
		case GET_DEPTINFO_BY_DOC:
			// A reply whose text is ERROR skips department selection and asks for the doctor's
			// hospital config directly. The application's hospital and department stay as they
			// were.
			if ("ERROR".equals(msg.obj.toString())) {
				Connection.setIsShowProgress(true);
				Connection.setSave(false);
				NetClient.getModule(currentDoctorVO.getHospitalId(), handler);
			}else{
			final List<DeptInfoVO> deptInfoVOs = (List<DeptInfoVO>) msg.obj;
			// With zero departments the flow stops at the toast, and no GET_MODULE request
			// follows.
			if (deptInfoVOs.size() == 0) {
				ToastManager.showToast("该医生没有所在科室");
			} else if (deptInfoVOs.size() == 1) {
				// A single department is taken without asking. The GET_MODULE request still uses
				// the doctor's hospital id, not the department's.
				myApplication.setDeptInfoVO(deptInfoVOs.get(0));
				HospitalVO hospitalVO = new HospitalVO();
				hospitalVO.setId(deptInfoVOs.get(0).getHospitalId());
				hospitalVO.setName(deptInfoVOs.get(0).getHospitalName());
				myApplication.setHospitalVO(hospitalVO);
				Connection.setIsShowProgress(true);
				Connection.setSave(false);
				NetClient.getModule(currentDoctorVO.getHospitalId(), handler);
			} else if (deptInfoVOs.size() > 1) {
				// Dialog entries follow list order, so which indexes deptInfoVOs directly.
				String[] items = new String[deptInfoVOs.size()];
				int i = 0;
				for (DeptInfoVO deptInfoVO : deptInfoVOs) {
					items[i] = deptInfoVO.getName();
					i++;
				}

				ItemSelectDialog.showDialog(this, items, "科室选择",
						new ItemSelectDialog.OnDialogItemClick() {
							@Override
							public void DialogItemClick(DialogInterface dialog,
									int which) {
								myApplication.setDeptInfoVO(deptInfoVOs
										.get(which));
								HospitalVO hospitalVO = new HospitalVO();
								hospitalVO.setId(deptInfoVOs.get(which)
										.getHospitalId());
								hospitalVO.setName(deptInfoVOs.get(which)
										.getHospitalName());
								myApplication.setHospitalVO(hospitalVO);
								Connection.setIsShowProgress(true);
								Connection.setSave(false);
								NetClient.getModule(
										currentDoctorVO.getHospitalId(), handler);
							}
						});
			}
			break;
			}
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		// Builds the tab row and an empty pager. The pages arrive later through
		// addViewToViewPager, which needs the pageViews and pageAdapter created here.
		setContentView(R.layout.my_attention);
		hos_layout = (RelativeLayout) findViewById(R.id.hos_layout);
		hos_layout.setOnClickListener(clickListener);
		hos_layout.setSelected(true);
		currentView = hos_layout;
		doc_layout = (RelativeLayout) findViewById(R.id.doc_layout);
		doc_layout.setOnClickListener(clickListener);
		dept_layout = (RelativeLayout) findViewById(R.id.dept_layout);
		dept_layout.setOnClickListener(clickListener);
		bottom_tag = (ImageView) findViewById(R.id.bottom_tag);

		// The indicator is one tab wide and pinned to the bottom of the tab row; moveTo only
		// shifts it sideways.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tabWidth,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottom_tag.setLayoutParams(params);

		pageViews = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.attention_viewPager);
		pageAdapter = new CommonPagerAdapter();
		pageAdapter.setPageViews(pageViews);
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(onPageChangeListener);
	}

	/**
	 * Tab click: only a tab other than the current one acts. Changing the pager page fires
	 * onPageSelected, whose moveTo highlights the tab and slides the indicator.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (currentView != v) {
				if (currentView != null) {
					currentView.setSelected(false);
				}
				currentView = (RelativeLayout) v;
				if (v == hos_layout) {
					viewPager.setCurrentItem(0);
				}
				if (v == doc_layout) {
					viewPager.setCurrentItem(1);
				}
				if (v == dept_layout) {
					viewPager.setCurrentItem(2);
				}
			}

		}

	};
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Swipes and tab clicks both end here, which keeps the indicator and the tab highlight
			// in step with the page shown.
			currentPosition = arg0;
			moveTo(arg0);
		}
	};

}
