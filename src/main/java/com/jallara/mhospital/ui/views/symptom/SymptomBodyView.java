/*
 * Shows a body diagram for picking symptoms, holding one of four body views (male or female, front
 * or back) inside a container. Presses on the front/back button swap views at once. Presses on the
 * sex toggle only send a body-part request through NetClient; the sex flips, the label colors swap
 * and the new sex's front view appears only when handleMsg receives the GET_BODYPART_ONE reply.
 * The isFront and sexType fields together decide which of the four views is current.
 */
package com.jallara.mhospital.ui.views.symptom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.enums.SexType;
import com.jallara.mhospital.ui.views.BaseView;

public class SymptomBodyView extends BaseView {

	private RelativeLayout container_layout;
	private TextView man_text, woman_text;
	private Button change_body_btn;
	/**
	 * These IDs serve only as keys for changeBody's switch; any other value leaves currentBodyView
	 * unchanged but still re-adds it to the container.
	 */
	private final int MaleFrontID=1;
	private final int MaleBackID=2;
	private final int FemaleFrontID=3;
	private final int FemaleBackID=4;
	private RelativeLayout toggle_sex_layout;
	private MaleFrontBodyView maleFrontBodyView;
	private MaleBackBodyView maleBackBodyView;
	private FemaleBackBodyView femaleBackBodyView;
	private FemaleFrontBodyView femaleFrontBodyView;
	private boolean isFront=true;
	private SexType sexType=SexType.MALE;
	private BaseView currentBodyView;

	public SymptomBodyView(Context context) {
		super(context, R.layout.symptom_body);
		initView();
	}

	private void initView() {
		container_layout = (RelativeLayout) findViewById(R.id.container_layout);
		man_text = (TextView) findViewById(R.id.man_text);
		woman_text = (TextView) findViewById(R.id.woman_text);
		change_body_btn = (Button) findViewById(R.id.change_body_btn);
		change_body_btn.setOnClickListener(clickListener);
		
		toggle_sex_layout = (RelativeLayout) findViewById(R.id.toggle_sex_layout);
		toggle_sex_layout.setOnClickListener(clickListener);
		changeBody(MaleFrontID);
	}
	
	/**
	 * Each body view is created on first request and reused afterwards, so switching away and back
	 * shows the same view object rather than a new one.
	 */
	private void changeBody(int id){
		switch (id) {
		case MaleFrontID:
			if (maleFrontBodyView==null) {
				maleFrontBodyView=new MaleFrontBodyView(context);
			}
			currentBodyView=maleFrontBodyView;
			break;
		case MaleBackID:
			if (maleBackBodyView==null) {
				maleBackBodyView=new MaleBackBodyView(context);
			}
			currentBodyView=maleBackBodyView;
			break;
		case FemaleFrontID:
			if (femaleFrontBodyView==null) {
				femaleFrontBodyView=new FemaleFrontBodyView(context);
			}
			currentBodyView=femaleFrontBodyView;
			break;
		case FemaleBackID:
			if (femaleBackBodyView==null) {
				femaleBackBodyView=new FemaleBackBodyView(context);
			}
			currentBodyView=femaleBackBodyView;
			break;
		default:
			break;
		}
		// Clearing first keeps exactly one body in the container and detaches the previous view,
		// so a reused view can be added again.
		container_layout.removeAllViews();
		container_layout.addView(currentBodyView.getView());
	}
	
	private View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			//切换性别
			if (v==toggle_sex_layout) {
				Connection.setIsShowProgress(true);
				// Requests data for the opposite sex; sexType itself stays unchanged until
				// handleMsg runs, so a request that gets no GET_BODYPART_ONE reply leaves the
				// current sex shown.
				if (sexType==SexType.MALE) {//器官——侧面——部位(男，女)
					NetClient.getBodyPartOne("WOMAN",handler);
				}else{
					NetClient.getBodyPartOne("MAN",handler);
				}
				
			}
			//切换前后
			if (v==change_body_btn) {
				// isFront flips on each press and the new view follows the current sex, e.g. male
				// front becomes MaleBackID and female back becomes FemaleFrontID.
				if (isFront) {
					isFront=false;
					if (sexType==SexType.MALE) {
						changeBody(MaleBackID);
					}else{
						changeBody(FemaleBackID);
					}
				}else{
					isFront=true;
					if (sexType==SexType.MALE) {
						changeBody(MaleFrontID);
					}else{
						changeBody(FemaleFrontID);
					}
				}
			}
			
		}
	};
	
	@Override
	protected void handleMsg(RequestType type, Message msg) {
		switch (type) {
		case GET_BODYPART_ONE:{//器官——侧面——部位(男，女)
			// switching sex always shows the front view
			isFront=true;
			if (sexType==SexType.MALE) {
				sexType=SexType.FEMALE;
				// The selected sex's label gets the blue color list and the other label turns
				// white.
				ColorStateList csl = context.getResources().getColorStateList(R.color.common_blue_color);  
				woman_text.setTextColor(csl);
				man_text.setTextColor(Color.WHITE);
				changeBody(FemaleFrontID);
			}else{
				sexType=SexType.MALE;
				ColorStateList csl = context.getResources().getColorStateList(R.color.common_blue_color);  
				man_text.setTextColor(csl);
				woman_text.setTextColor(Color.WHITE);
				changeBody(MaleFrontID);
			}
			
			break;
		}
		
		default:
			break;
		}
		// Every message type, GET_BODYPART_ONE included, is still passed on to BaseView after
		// local handling.
		super.handleMsg(type, msg);
	}
}
