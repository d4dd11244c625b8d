/*
 * Shows one navigation picture. The title extra sets the bar title, and startUrl() asks NetClient
 * for the current hospital's picture named by the picName extra. The GET_NAV_PIC reply's Bitmap
 * goes into the image view.
 */
package com.jallara.mhospital.ui.activity.other;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.ui.activity.BaseLoadingActivity;

/**
 * 单张图片页面（如院内导航的楼层图），extras: "picName" 图片名，"title" 标题
 */
public class SingleImageActivity extends BaseLoadingActivity {

	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarTitle(getIntent().getStringExtra("title"));
	}

	@Override
	protected void startUrl() {
		NetClient.getNavPic(myApplication.getHospitalVO().getId(),
				getIntent().getStringExtra("picName"), handler);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.single_image);
		imageView = (ImageView) findViewById(R.id.image_view);
	}

	@Override
	protected void handleMsgAfterInitView(RequestType requestType, Message msg) {
		switch (requestType) {
		case GET_NAV_PIC:
			// msg.obj is the decoded Bitmap; other request types are ignored.
			imageView.setImageBitmap((Bitmap) msg.obj);
			break;
		default:
			break;
		}
	}
}
