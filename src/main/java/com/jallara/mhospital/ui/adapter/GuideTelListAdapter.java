/*
 * Shows guide phone rows from the inherited list of HashMaps, with the hospital name and number
 * placed inside a SlideView. Every slider carries its number as its tag and shares one
 * SlideListener. When a slide completes, the adapter records that SlideView as currentSlideView
 * and forwards the number to the PhoneSlideListener given through setSlideListener, which must be
 * set before any slide finishes.
 */
package com.jallara.mhospital.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.ui.customview.SlideView;

import java.util.HashMap;

/****************************************
 * 功能说明: 导诊电话列表的适配器
 * 
 * 
 ****************************************/
@SuppressLint("InflateParams")
public class GuideTelListAdapter extends MyBaseAdapter {
	/**
	 * The slider whose slide finished last; it is null until the first onDone and can be replaced
	 * from outside through setCurrentSlideView.
	 */
	private SlideView currentSlideView;
	private PhoneSlideListener slideListener;

	public SlideView getCurrentSlideView() {
		return currentSlideView;
	}

	public void setCurrentSlideView(SlideView currentSlideView) {
		this.currentSlideView = currentSlideView;
	}

	public PhoneSlideListener getSlideListener() {
		return slideListener;
	}

	public void setSlideListener(PhoneSlideListener slideListener) {
		this.slideListener = slideListener;
	}

	public GuideTelListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.guidetel_item,
					null);
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(param);
			viewHolder = new ViewHolder();
			viewHolder.hospitalName = (TextView) view
					.findViewById(R.id.hospitalName);
			viewHolder.hospitalTel = (TextView) view
					.findViewById(R.id.hospitalTel);
			viewHolder.slider = (SlideView) view.findViewById(R.id.slider);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		HashMap<String, Object> map = list.get(position);

		viewHolder.hospitalName.setText(map.get("hospitalName").toString());
		viewHolder.hospitalTel.setText(map.get("hospitalTel").toString());
		// The number is stored as the slider's tag so that onDone can read it back without knowing
		// the row position.
		viewHolder.slider.setTag(map.get("hospitalTel").toString());
		viewHolder.slider.setSlideListener(listener);
		return view;
	}

	static class ViewHolder {
		TextView hospitalName;// 医院名称
		TextView hospitalTel;// 医院电话
		SlideView slider;
	}

	private SlideView.SlideListener listener = new SlideView.SlideListener() {
		@Override
		public void onDone(SlideView slideView) {
			// The slider is recorded before the callback, so the receiver of onSlideListener can
			// already reach it through getCurrentSlideView.
			currentSlideView = slideView;
			slideListener.onSlideListener(slideView.getTag().toString());
		}
	};

	/**
	 * Callback that receives the phone number of the row whose slide was completed.
	 */
	public interface PhoneSlideListener {
		void onSlideListener(String tel);
	}
}
