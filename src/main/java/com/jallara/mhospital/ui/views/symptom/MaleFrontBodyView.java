/*
 * Front-facing male body diagram built from R.layout.male_front_body. init finds seven buttons and
 * gives them one shared listener. A tap clears every selected state, selects a part code for the
 * tapped button and calls requestByCode with direction "FRONT".
 */
package com.jallara.mhospital.ui.views.symptom;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.jallara.mhospital.R;

public class MaleFrontBodyView extends CommonBodyView {

	public MaleFrontBodyView(Context context) {
		super(context, R.layout.male_front_body);
		// This direction accompanies each second-level request made from this view.
		directionType = "FRONT";
		init();
	}

	/** 头 */
	private Button head;
	/** 左手 */
	private Button left_hand;
	/** 胸 */
	private Button chest;
	/** 右手 */
	private Button right_hand;
	/** 腹 */
	private Button abdomen;
	/** 盆骨 */
	private Button pengu;
	/** 腿 */
	private Button leg;

	/**
	 * clickListener, a field initialiser, is already set when the constructor body reaches init.
	 */
	private void init() {
		this.head = (Button) findViewById(R.id.head);
		this.left_hand = (Button) findViewById(R.id.left_hand);
		this.chest = (Button) findViewById(R.id.chest);
		this.right_hand = (Button) findViewById(R.id.right_hand);
		this.abdomen = (Button) findViewById(R.id.abdomen);
		this.pengu = (Button) findViewById(R.id.pengu);
		this.leg = (Button) findViewById(R.id.leg);

		this.head.setOnClickListener(clickListener);
		this.left_hand.setOnClickListener(clickListener);
		this.chest.setOnClickListener(clickListener);
		this.right_hand.setOnClickListener(clickListener);
		this.abdomen.setOnClickListener(clickListener);
		this.pengu.setOnClickListener(clickListener);
		this.leg.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			/** 恢复所有按钮的状态 */
			setUnSelected();
			// The part codes match the female front view: chest "02" and abdomen "03" are
			// distinct. Both hands resolve to "06", so either hand requests the same second-level
			// parts.
			String partCode = "";
			if (v == head) {
				partCode = "01";
			}
			if (v == left_hand) {
				partCode = "06";
			}
			if (v == chest) {
				partCode = "02";
			}
			if (v == right_hand) {
				partCode = "06";
			}
			if (v == abdomen) {
				partCode = "03";
			}
			if (v == pengu) {
				partCode = "05";
			}
			if (v == leg) {
				partCode = "07";
			}
			// For example, a tap on chest sends "02" to requestByCode, which looks it up before
			// the network call.
			requestByCode(partCode);
		}
	};

	/** 恢复所有按钮的状态 */
	public void setUnSelected() {
		// Run at the top of every click so no button keeps an earlier selection.
		this.head.setSelected(false);
		this.left_hand.setSelected(false);
		this.chest.setSelected(false);
		this.right_hand.setSelected(false);
		this.abdomen.setSelected(false);
		this.pengu.setSelected(false);
		this.leg.setSelected(false);
	}

}
