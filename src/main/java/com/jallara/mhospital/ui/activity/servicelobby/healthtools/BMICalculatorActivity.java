/*
 * Turns a height in centimetres and a weight typed into two fields into a BMI value when the
 * result button is pressed. Both fields must be non-empty and parse to positive numbers. The BMI
 * is weight divided by the square of height in metres, formatted to at most two decimals. That
 * value and one-decimal copies of both inputs go in a Bundle to BMIResultActivity.
 */
package com.jallara.mhospital.ui.activity.servicelobby.healthtools;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jallara.mhospital.R;
import com.jallara.mhospital.common.ToastManager;
import com.jallara.mhospital.system.util.FilterContent;
import com.jallara.mhospital.ui.activity.BaseActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * BMI计算器Activity
 */
public class BMICalculatorActivity extends BaseActivity {

	private EditText		height_edit, weight_edit;
	private Button			result_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bmi_calculator);
		setBarTitle("BMI计算器");
		initView();

	}

	private void initView() {

		height_edit = (EditText) findViewById(R.id.height_edit);
		weight_edit = (EditText) findViewById(R.id.weight_edit);
		result_btn = (Button) findViewById(R.id.result_btn);
		result_btn.setOnClickListener(clickListener);

	}

	/**
	 * Only clicks on result_btn are handled. The nested checks stop at the first empty field, with
	 * height tested before weight.
	 */
	private View.OnClickListener	clickListener	= new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													if (v == result_btn) {
														if (FilterContent.isHaveContent(height_edit, "身高不能为空")) {
															if (FilterContent.isHaveContent(weight_edit, "体重不能为空")) {
																String heightStr = height_edit.getText().toString().trim();
																String weightStr = weight_edit.getText().toString().trim();
																// Input that starts with a dot, such as ".5", gets a
																// leading zero and becomes "0.5" before it is
																// parsed.
																if (heightStr.indexOf(".") == 0) {
																	heightStr = "0" + heightStr;
																}
																if (weightStr.indexOf(".") == 0) {
																	weightStr = "0" + weightStr;
																}
																double height = Double.valueOf(heightStr);
																if (height <= 0) {
																	ToastManager.showToast("BMI计算异常，请输入正确的身高和体重");
																	return;
																}
																double weight = Double.valueOf(weightStr);
																if (weight <= 0) {
																	ToastManager.showToast("BMI计算异常，请输入正确的身高和体重");
																	return;
																}
																final String ACCURATE = "#.##";

																// Centimetres become metres. For example, 170 cm and
																// 65 gives h = 1.7 and 65 / 1.7 / 1.7 ≈ 22.491,
																// formatted as "22.49".
																double h = Double.valueOf(heightStr) / 100;
																// US symbols force a '.' decimal separator, so
																// BMIResultActivity can read the string back with
																// Double.valueOf.
																DecimalFormat decimalFormat = new DecimalFormat(ACCURATE, DecimalFormatSymbols.getInstance(Locale.US));
																double result = weight / h / h;
																String resultStr = decimalFormat.format(result);

																// "#.#" keeps at most one decimal and drops a
																// trailing zero, so 65.0 is shown as "65".
																decimalFormat = new DecimalFormat("#.#");
																String heightValue = decimalFormat.format(Double.valueOf(heightStr));
																String weightValue = decimalFormat.format(Double.valueOf(weightStr));

																// These keys must match the ones BMIResultActivity
																// reads from its intent extras.
																Bundle bundle = new Bundle();
																bundle.putString("result", resultStr);
																bundle.putString("height", heightValue);
																bundle.putString("weight", weightValue);
																startNextActivity(BMIResultActivity.class, bundle);
															}

														}
													}
												}
											};

}
