/*
 * Shows the personal center for the account held by MyApplication: nickname, mobile number,
 * avatar, and one entry per patient followed by the fixed "add member" entry. onCreateView
 * inflates the layout once and init binds the views and listeners. Each onResume reads the account
 * again and rebuilds the patient entries, so changes made on other screens show when the user
 * comes back. Tapping a patient stores that PatientVO on the application and opens
 * CardholderInfoActivity. The other entries open their own screens through one shared listener.
 */
package com.jallara.mhospital.ui.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jallara.mhospital.R;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.system.application.MyApplication;
import com.jallara.mhospital.system.enums.SexType;
import com.jallara.mhospital.system.util.DensityUtil;
import com.jallara.mhospital.ui.activity.MainActivity;
import com.jallara.mhospital.ui.activity.PullListActivity;
import com.jallara.mhospital.ui.activity.personalcenter.accountmanage.AccountManageActivity;
import com.jallara.mhospital.ui.activity.personalcenter.attention.MyAttentionActivity;
import com.jallara.mhospital.ui.activity.personalcenter.cardmanage.CardholderInfoActivity;
import com.jallara.mhospital.ui.activity.personalcenter.cardmanage.EditPersonInfoActivity;
import com.jallara.mhospital.ui.activity.personalcenter.more.MoreActivity;
import com.jallara.mhospital.ui.customview.RoundImageView;
import com.jallara.mhospital.vo.account.AccountVO;
import com.jallara.mhospital.vo.account.PatientVO;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterPageFragment extends BaseFragment {

	private MainActivity activity;
	private MyApplication myApplication;
	private View rootView;

	private ImageView head_image;
	private TextView nickname_text;
	private TextView account_text;
	private RelativeLayout user_info_layout;
	private LinearLayout attention_layout;
	private LinearLayout more_layout;
	private LinearLayout add_card_layout;
	private LinearLayout person_list_layout;
	
	private AccountVO accountVO;

	private OnClickListener itemClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the PatientVO that addPerson attached to the entry.
			PatientVO patientVO = (PatientVO) v.getTag();
			myApplication.setPatientVO(patientVO);
			activity.startNextActivity(CardholderInfoActivity.class);
		}
	};

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the four views registered in init use this listener, and each is matched to its
			// screen by identity.
			if (v == more_layout) {
				activity.startNextActivity(MoreActivity.class);
			}
			if (v == attention_layout) {
				activity.startNextActivity(MyAttentionActivity.class);
			}
			if (v == user_info_layout) {
				activity.startNextActivity(AccountManageActivity.class);
			}
			if (v == add_card_layout) {
				// The add-member screen is opened as an EditPersonInfoActivity, with its title
				// passed in the bundle under "title".
				Bundle bundle = new Bundle();
				bundle.putString("title", "添加成员");
				activity.startNextActivity(EditPersonInfoActivity.class, bundle);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is cached and detached from any old parent for the same reasons as on the home
		// screen; init runs only once.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_personalcenter, container, false);
			init();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	private void init() {
		myApplication = (MyApplication) activity.getApplicationContext();
		nickname_text = (TextView) rootView.findViewById(R.id.nickname_text);
		account_text = (TextView) rootView.findViewById(R.id.account_text);
		more_layout = (LinearLayout) rootView.findViewById(R.id.more_layout);
		more_layout.setOnClickListener(clickListener);
		attention_layout = (LinearLayout) rootView.findViewById(R.id.attention_layout);
		attention_layout.setOnClickListener(clickListener);
		user_info_layout = (RelativeLayout) rootView.findViewById(R.id.user_info_layout);
		user_info_layout.setOnClickListener(clickListener);
		add_card_layout = (LinearLayout) rootView.findViewById(R.id.add_card_layout);
		add_card_layout.setOnClickListener(clickListener);
		person_list_layout = (LinearLayout) rootView.findViewById(R.id.person_list_layout);
		head_image = (ImageView) rootView.findViewById(R.id.head_image);
	}

	private void addPersons(List<PatientVO> patientVOs) {
		// A missing list is treated as empty, so only the add-member entry stays.
		if(patientVOs == null){
			patientVOs = new ArrayList<PatientVO>();
		}
		// Keep only the "add member" entry before re-adding the patients
		if(person_list_layout.getChildCount() > 1){
			person_list_layout.removeAllViews();
			person_list_layout.addView(add_card_layout);
		}
		for(PatientVO patientVO : patientVOs){
			addPerson(patientVO);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = ((MainActivity) getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		// With no account, none of the views are updated and the previous contents stay on screen.
		accountVO = myApplication.getAccountVO();
		if(accountVO!=null){
			nickname_text.setText(accountVO.getNickName());
			account_text.setText(accountVO.getMobile());
			addPersons(accountVO.getPatients());
			DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.user_head_icon)
				.showImageForEmptyUri(R.drawable.user_head_icon)
				.showImageOnFail(R.drawable.user_head_icon).cacheInMemory(true)
				.cacheOnDisc(true).build();
			// The account id picks the avatar; the stub drawable shows while it loads and stays if
			// the request fails.
			NetClient.getAccountPic(myApplication.getAccountVO().getId(),
					head_image, options, new PullListActivity.AnimateFirstDisplayListener(), 0);
		}
		super.onResume();
	}

	private void addPerson(PatientVO patientVO) {
		LinearLayout layout = new LinearLayout(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(80), LayoutParams.MATCH_PARENT);
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(layoutParams);

		RoundImageView roundImageView = new RoundImageView(activity);
		LinearLayout.LayoutParams roundLayoutParams = new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(50), DensityUtil.dipToPx(50));
		roundLayoutParams.topMargin = DensityUtil.dipToPx(4);
		// Any sex other than MALE, including none, gets the woman icon.
		if (patientVO.getSex() == SexType.MALE) {
			roundImageView.setImageResource(R.drawable.man_head_icon);
		} else {
			roundImageView.setImageResource(R.drawable.woman_head_icon);
		}
		layout.addView(roundImageView, roundLayoutParams);

		TextView textView = new TextView(activity);
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textLayoutParams.topMargin = DensityUtil.dipToPx(6);
		ColorStateList csl = activity.getResources().getColorStateList(R.color.common_grey);
		textView.setTextColor(csl);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				activity.getResources().getDimension(R.dimen.x_smallfont));
		// Long names are cut to one line of about four ems and end in an ellipsis.
		textView.setMaxEms(4);
		textView.setSingleLine(true);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setText(patientVO.getName());
		layout.addView(textView, textLayoutParams);

		// The tag lets the shared itemClickListener find which patient was tapped.
		layout.setTag(patientVO);
		layout.setOnClickListener(itemClickListener);
		// Insert before the trailing "add member" entry
		person_list_layout.addView(layout, person_list_layout.getChildCount() - 1);
	}
}
