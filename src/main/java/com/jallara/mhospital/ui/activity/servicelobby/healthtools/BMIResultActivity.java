/*
 * Shows a BMI result handed over as intent extras, sorts it into one of five weight bands with
 * matching advice text, and then slides a pointer image to the right. onCreate works out the
 * pointer's travel distance before initView runs. initView parses the result and calls calculate,
 * which fills the texts and calls startAnimation. After 500 ms the pointer moves by a share of
 * that distance that grows linearly with BMI between 15 and 45.
 */
package com.jallara.mhospital.ui.activity.servicelobby.healthtools;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallara.mhospital.R;
import com.jallara.mhospital.system.util.DensityUtil;
import com.jallara.mhospital.system.util.DevicesResolution;
import com.jallara.mhospital.ui.activity.BaseActivity;

/**
 * BMI 结果Activity
 */
public class BMIResultActivity extends BaseActivity {

	private ImageView	pointer_icon;
	private TextView	result_text, body_type_text, height_weight_text, result_content_text;
	private double		resultValue;
	/**
	 * The largest horizontal offset in pixels the pointer can move: the screen width minus 24 dp.
	 */
	private int			pointerTravel	= 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bmi_result);
		setBarTitle("BMI计算结果");
		// This must be set before initView, because initView leads to startAnimation, which reads
		// the value.
		pointerTravel = DevicesResolution.getWidthPixels(this) - DensityUtil.dipToPx(24.0F);
		initView();

	}

	private void initView() {
		// The "result", "height" and "weight" extras must be present. "result" must use '.' as its
		// decimal separator for Double.valueOf.
		String result = getIntent().getExtras().getString("result");
		String height = getIntent().getExtras().getString("height");
		String weight = getIntent().getExtras().getString("weight");

		resultValue = Double.valueOf(result);

		pointer_icon = (ImageView) findViewById(R.id.pointer_icon);
		result_text = (TextView) findViewById(R.id.result_text);
		body_type_text = (TextView) findViewById(R.id.body_type_text);
		height_weight_text = (TextView) findViewById(R.id.height_weight_text);
		result_content_text = (TextView) findViewById(R.id.result_content_text);
		result_text.setText(result);
		height_weight_text.setText("(" + "身高：" + height + "cm," + "体重：" + weight + "kg)");
		// 计算结果
		calculate(resultValue);

	}

	/**
	 * 计算结果
	 * 
	 * @param result
	 */
	private void calculate(double result) {
		String body = "";
		String bmiResult = "";
		// The bands are below 18.5, 18.5 to below 24, 24 to below 28, 28 to below 36, and 36 or
		// more. For example, 22.49 falls in the second band.
		if (result < 18.5) {
			body = "偏瘦";
			bmiResult = "您的体重状况为：偏瘦。根据本计算，您目前的体重低于正常范围，请适当调整饮食结构，增加富含营养的食物摄入（比如蔬菜水果、鱼类等），加强锻炼。必要时请就医，检查有无患慢性全身性消耗性疾病（如贫血、" + "慢性萎缩性胃炎、恶性肿瘤、糖尿病、结核病等）可能。";
		} else if (result >= 18.5 && result < 24.0) {
			body = "正常";
			bmiResult = "您的体重状况为：正常。根据本计算，您目前的体重在健康范围内，患心血管疾病、糖尿病、高血压、高血脂等疾病风险较低，请继续保持。";
		} else if (result >= 24.0 && result < 28.0) {
			body = "偏胖";
			bmiResult = "您的体重状况为：偏胖。根据本计算，您目前的体重稍高于正常范围，请适当运动，调整饮食结构，补充富含膳食纤维的食物（如蔬菜水果、粗粮杂粮、豆类以及菌藻类食物），减少不必要的高热量食物（如蛋糕、饮料、酸奶等）摄入。同时，您患心血管疾病、糖尿病、高血压、高血脂等疾病的风险较高，请定期见检查。";
		} else if (result >= 28.0 && result < 36.0) {
			body = "肥胖";
			bmiResult = "您的体重情况为：肥胖。根据本计算，您目前属于肥胖，请定日定量运动，调整饮食结构，补充富含膳食纤维的事物（如蔬菜水果、粗粮杂粮、豆类以及菌藻类食物），减少不必要的高热量食物（如蛋糕、饮料、酸奶等）摄入。必要时及时就医，检查有无心血管疾病、高血压、高胆固醇等疾病。";
		} else if (result >= 36.0) {
			body = "重度肥胖";
			bmiResult = "您的体重情况为：重度肥胖。根据本计算，您目前属于重度肥胖，请定日定量运动，调整饮食结构，补充富含膳食纤维的事物（如蔬菜水果、粗粮杂粮、豆类以及菌藻类食物），减少不必要的高热量食物（如蛋糕、饮料、酸奶等）摄入。必要时及时就医，检查有无心血管疾病、高血压、高胆固醇等疾病。";
		}
		body_type_text.setText("体型" + body);
		result_content_text.setText(bmiResult);
		startAnimation();

	}

	/**
	 * 指针移动动画
	 */
	private void startAnimation() {

		// The Handler is bound to the looper of the thread running onCreate, so run executes there
		// 500 ms later.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				double value;
				// Values at or below 15 are clamped, and this overwrites the field itself, so the
				// pointer starts at the left edge.
				if (resultValue <= 15) {
					resultValue = 15;
				}

				// Maps BMI 15 to 45 onto 0 to 1. For example, BMI 22.49 gives about 0.25, so with
				// pointerTravel = 1000 the pointer moves about 250 px.
				value = (resultValue - 15) / 30;

				// A BMI above 45 is capped so the pointer stops at pointerTravel.
				if (value > 1) {
					value = 1;
				}

				float toXDelta = (float) (pointerTravel * value);
				// A zero offset, which happens when BMI is 15 or less, is replaced with a 1 px
				// move.
				if (toXDelta == 0) {
					toXDelta = 1;
				}
				Animation pointerAnimation = new TranslateAnimation(0, toXDelta, 0, 0);
				// With fill enabled and fill-after set, the pointer is still drawn at its end
				// position once the 500 ms animation finishes.
				pointerAnimation.setFillAfter(true);
				pointerAnimation.setFillEnabled(true);
				pointerAnimation.setDuration(500);
				pointer_icon.startAnimation(pointerAnimation);
			}
		}, 500);
	}

}
