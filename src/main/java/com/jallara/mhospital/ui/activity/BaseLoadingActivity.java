/*
 * Base screen that shows a progress view while a subclass's first request runs and then swaps in
 * the real content. onCreate installs the loading layout and calls startUrl. Responses reach the
 * final handleMsg, which stops the progress. On ERROR it shows the no-data image. Otherwise it
 * runs initView once, then handleMsgAfterInitView and then the parent's handling.
 */
package com.jallara.mhospital.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.ui.customview.MyProgress;

public abstract class BaseLoadingActivity extends BaseActivity {

	protected MyProgress myProgress;

	protected boolean isLoaded;

	private ImageView no_data_bac;
	
	private RelativeLayout view_container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		startUrl();
	}

	private void init() {
		// Calls the parent implementation directly, so any setContentView override in a subclass
		// is bypassed.
		super.setContentView(R.layout.base_loading);
		myProgress = (MyProgress) findViewById(R.id.myProgress);
		no_data_bac = (ImageView) findViewById(R.id.no_data_bac);
		view_container = (RelativeLayout) findViewById(R.id.view_container);
		// This flag is cleared before each startUrl call in this class.
		Connection.setIsShowProgress(false);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Requests again only when the progress is still shown and running, meaning the first load
		// never finished.
		if (myProgress.isShown() && myProgress.isRunning()) {
			Connection.setIsShowProgress(false);
			startUrl();
		}
	}

	/**
	 * 开始发送请求
	 */
	protected abstract void startUrl();

	/**
	 * 初始化view
	 * */
	protected abstract void initView();

	protected void stopProgress() {
		myProgress.stop();
	}

	@Override
	protected final void handleMsg(RequestType requestType, Message msg) {
		if (myProgress.isRunning())
			stopProgress();
		switch (requestType) {
		case ERROR:
			no_data_bac.setVisibility(View.VISIBLE);
			whileErrorResponse();
			
			break;
		default:
			// isLoaded makes initView, which replaces the loading layout, run only on the first
			// successful message.
			if (!isLoaded) {
				isLoaded = true;
				initView();
			}
			handleMsgAfterInitView(requestType, msg);
			super.handleMsg(requestType, msg);
			break;
		}
	}
	
	/**
	 * 界面数据加载失败后的处理方法
	 * */
	protected void whileErrorResponse(){
	}
	
	/**
	 * 界面初始化完成后-执行后续方法
	 * @param requestType
	 * @param msg
	 */
	protected abstract void handleMsgAfterInitView(RequestType requestType, Message msg);

	
	/**
	 * 显示无数据页面
	 */
	protected void showNoDataView() {
		// Reinstalls the loading layout and looks up its views again, replacing whatever initView
		// showed.
		init();
		if (myProgress.isRunning())
			stopProgress();
		no_data_bac.setVisibility(View.VISIBLE);
	}
	
}
