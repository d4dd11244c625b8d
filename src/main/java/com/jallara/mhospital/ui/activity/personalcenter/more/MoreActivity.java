/*
 * Builds the More page of the personal centre: shows the installed version name and routes four
 * rows through one click handler. The update row asks UpdateManager to report either result. The
 * FAQ row fetches common questions and shows them in a dialog when the GETCOMMONQUESTION reply
 * arrives. About shows the app name and version, and Share sends a text holding update_address
 * through the system chooser.
 */
package com.jallara.mhospital.ui.activity.personalcenter.more;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.net.UpdateManager;
import com.jallara.mhospital.ui.activity.BaseActivity;
import com.jallara.mhospital.vo.CommonQuestionListVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心 - 更多：版本更新、常见问题、关于我们、分享
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {

	private View versionUpdate;
	private View faq;
	private View about;
	private View share;
	private String versionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_index);
		setBarTitle("更多");
		try {
			// Falls back to "" when package info can't be read, so the label then reads just "V".
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "";
		}
		((TextView) findViewById(R.id.version_name)).setText("V" + versionName);
		versionUpdate = findViewById(R.id.versionUpdate);
		faq = findViewById(R.id.faq);
		about = findViewById(R.id.about);
		share = findViewById(R.id.share);
		versionUpdate.setOnClickListener(this);
		faq.setOnClickListener(this);
		about.setOnClickListener(this);
		share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Compared by identity against the views found in onCreate; the checks are independent,
		// but a view matches at most one.
		if (v == versionUpdate) {
			// true makes UpdateManager also toast when no newer version exists.
			new UpdateManager(this).checkUpdateInfo(true);
		}
		if (v == faq) {
			// The reply arrives in handleMsg as GETCOMMONQUESTION.
			NetClient.getCommonQuestion(myApplication.getHospitalVO().getId(), handler);
		}
		if (v == about) {
			new AlertDialog.Builder(this).setTitle("关于我们")
					.setMessage(getString(R.string.app_name) + " V" + versionName)
					.setPositiveButton("确定", null).show();
		}
		if (v == share) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, "推荐使用" + getString(R.string.app_name)
					+ "，在手机上挂号、查报告：" + getString(R.string.update_address));
			// createChooser shows the app picker every time rather than a remembered default.
			startActivity(Intent.createChooser(intent, "分享到"));
		}
	}

	@Override
	protected void handleMsg(RequestType requestType, Message msg) {
		switch (requestType) {
		case GETCOMMONQUESTION:
			// msg.obj is cast unchecked to the question list.
			showQuestions((List<CommonQuestionListVO>) msg.obj);
			break;
		default:
			break;
		}
		// super.handleMsg still runs for every type, including the one handled here.
		super.handleMsg(requestType, msg);
	}

	/**
	 * 常见问题：每行一问一答（faq_question）
	 */
	private void showQuestions(List<CommonQuestionListVO> questions) {
		// Each question becomes a map with keys question and answer, which the SimpleAdapter binds
		// to the two text views of faq_question.
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (CommonQuestionListVO question : questions) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("question", question.getQuestion());
			row.put("answer", question.getAnswer());
			rows.add(row);
		}
		// The ListView is built in code and placed in the dialog, not in the page layout.
		ListView listView = new ListView(this);
		listView.setAdapter(new SimpleAdapter(this, rows, R.layout.faq_question, new String[] {
				"question", "answer" }, new int[] { R.id.question, R.id.answer }));
		new AlertDialog.Builder(this).setTitle("常见问题").setView(listView)
				.setPositiveButton("确定", null).show();
	}
}
