/*
 * Drives the service tab's self-check, health tools and contact screens under Robolectric. Each
 * flow starts from the main screen of hospital 1002 and steps through screens with tap, next and
 * await. Some rules are checked twice: once through the screens, and once by calling NetClient
 * directly with a main-looper handler that collects the reply. That lets the disease ranking and
 * the blood-type pairs be checked case by case. Screens that only read extras or application state
 * are built directly with that input, and rows lays out a list by hand so its text can be read.
 */
package com.jallara.mhospital.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jallara.mhospital.AppTest;
import com.jallara.mhospital.R;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.system.application.MyApplication;
import com.jallara.mhospital.ui.activity.MainActivity;
import com.jallara.mhospital.ui.activity.other.ContactUsActivity;
import com.jallara.mhospital.ui.activity.servicelobby.healthtools.BMICalculatorActivity;
import com.jallara.mhospital.ui.activity.servicelobby.healthtools.BMIResultActivity;
import com.jallara.mhospital.ui.activity.servicelobby.healthtools.BabyBloodActivity;
import com.jallara.mhospital.ui.activity.servicelobby.healthtools.CheckoutContentActivity;
import com.jallara.mhospital.ui.activity.servicelobby.healthtools.CheckoutUnscrambleActivity;
import com.jallara.mhospital.ui.activity.servicelobby.healthtools.HealthToolsActivity;
import com.jallara.mhospital.ui.activity.servicelobby.healthtools.SelfTestingActivity;
import com.jallara.mhospital.ui.activity.servicelobby.healthtools.TestingResultActivity;
import com.jallara.mhospital.ui.activity.servicelobby.indagation.BodyPartSecondActivity;
import com.jallara.mhospital.ui.activity.servicelobby.indagation.DetailPathogenyActivity;
import com.jallara.mhospital.ui.activity.servicelobby.indagation.IndagationActivity;
import com.jallara.mhospital.ui.activity.servicelobby.indagation.PathogenyActivity;
import com.jallara.mhospital.ui.activity.servicelobby.indagation.SelectSymptomsActivity;
import com.jallara.mhospital.ui.activity.servicelobby.indagation.SymptomsActivity;
import com.jallara.mhospital.vo.cms.BabyBloodVO;
import com.jallara.mhospital.vo.cms.controller.DiseaseVO;
import com.jallara.mhospital.vo.hospital.HospitalVO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubserver.HospitalServer;

/** The self-check, the health tools and contact us, from the service tab. */
public class ToolsTest extends AppTest {

	/** The service tab of the main screen of hospital 1002, chosen as the hospital list does. */
	private static MainActivity serviceTab() {
		// Chooses the hospital in the same way the hospital list does, before the main screen is
		// built.
		chooseHospital(1002, "北京市第二人民医院");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Taps the tab by its label, then idles so the service tab's content is shown before it is
		// used.
		tap(main, "服务大厅");
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static HealthToolsActivity healthTools() {
		tap(serviceTab(), "健康小工具");
		return next(HealthToolsActivity.class);
	}


	/** Waits for the app to ask for the activity, then starts it. */
	private static <T extends Activity> T await(Class<T> expected) {
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return next(expected);
	}

	private static List<String> rows(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.simple_list);
		// A ListView creates no row views until it is laid out, so it is measured and laid out at
		// 480 by 4000 pixels, tall enough for the rows these tests expect.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		List<String> rows = new ArrayList<String>();
		// Only rows that were laid out are read, so rows beyond the 4000 pixels would be missing
		// from the result.
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(((TextView) list.getChildAt(i).findViewById(R.id.content_text)).getText().toString());
		}
		return rows;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void selfCheckFindsDiseasesOfTheChosenSymptoms() {
		tap(serviceTab(), "自助诊查");
		IndagationActivity indagation = next(IndagationActivity.class);
		// The body figure loads asynchronously, so this waits until the head area's label can be
		// found.
		waitFor(() -> find(indagation.getWindow().getDecorView(), "头部") != null);
		tap(indagation, "头部");
		BodyPartSecondActivity parts = await(BodyPartSecondActivity.class);
		assertEquals("[头颅, 眼, 鼻, 口腔咽喉, 颈部]", rows(parts).toString());
		tap(parts, "头颅");
		SymptomsActivity symptoms = await(SymptomsActivity.class);
		// Two symptoms are chosen before moving on; the disease count below depends on both.
		tap(symptoms, "头痛");
		tap(symptoms, "发热");
		tap(symptoms, "下一步");
		SelectSymptomsActivity chosen = next(SelectSymptomsActivity.class);
		tap(chosen, "查看可能的疾病");
		PathogenyActivity diseases = await(PathogenyActivity.class);
		ListView list = (ListView) diseases.findViewById(R.id.simple_list);
		// getCount reads the adapter, so all six diseases count, even those not laid out.
		assertEquals(6, list.getCount());
		tap(diseases, "流行性感冒");
		DetailPathogenyActivity detail = await(DetailPathogenyActivity.class);
		assertEquals("流行性感冒", text(detail, R.id.name_text));
		assertEquals("呼吸内科", text(detail, R.id.dept_text));
	}

	@Test
	public void bodyPartsFollowTheSexAndTheSideShown() {
		tap(serviceTab(), "自助诊查");
		IndagationActivity indagation = next(IndagationActivity.class);
		waitFor(() -> find(indagation.getWindow().getDecorView(), "头部") != null);
		tap(indagation, "女");
		// The woman label's text colour changes away from white once the female figure is active.
		waitFor(() -> ((TextView) indagation.findViewById(R.id.woman_text)).getCurrentTextColor()
				!= indagation.getResources().getColor(R.color.white));
		// Turning to the back of the figure makes the buttock area available to tap.
		tap(indagation, "正面/背面");
		tap(indagation, "臀部");
		assertEquals("[臀部]", rows(await(BodyPartSecondActivity.class)).toString());

		// the list page asks for every side of the part, for its own sex switch
		tap(indagation, "男 / 女");
		// The sex check box is selected when the list page is showing.
		waitFor(() -> indagation.findViewById(R.id.sex_check_box).isSelected());
		ListView parts = (ListView) ((View) indagation.findViewById(R.id.sex_check_box).getParent())
				.findViewById(R.id.simple_list);
		// On the list page, position 4 leads to two entries, while the figure's buttock area led
		// to one.
		parts.performItemClick(null, 4, 4);
		assertEquals("[女性生殖器, 臀部]", rows(await(BodyPartSecondActivity.class)).toString());
	}

	@Test
	public void noSymptomChosenSendsNothing() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// An empty symptom list is set on the application, so the screen opens with nothing
		// chosen.
		app.setSelectSymptomsVOs(new ArrayList<>());
		SelectSymptomsActivity chosen = Robolectric.buildActivity(SelectSymptomsActivity.class).setup().get();
		tap(chosen, "查看可能的疾病");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请至少选择一个症状", ShadowToast.getTextOfLatestToast());
		// No disease screen is started when nothing is chosen.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void diseasesRankByMatchedSymptomsThenByMatchDegree() {
		final List<DiseaseVO> found = new ArrayList<DiseaseVO>();
		// Connection is set up so that NetClient can be called directly, without any screen.
		Connection.init(RuntimeEnvironment.getApplication());
		// 咳嗽, 咽痛, 声音嘶哑
		NetClient.getDisease("3011,3010,3012", "-1", new Handler(Looper.getMainLooper()) {
			@Override
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				found.addAll((List<DiseaseVO>) msg.obj);
			}
		});
		// The reply arrives through the handler on the main looper, which waitFor lets run.
		waitFor(() -> !found.isEmpty());
		StringBuilder ranked = new StringBuilder();
		for (DiseaseVO d : found) {
			ranked.append(d.getName()).append(d.getMatchDegree()).append(' ');
		}
		// Each disease is written with its match degree straight after its name, so both the order
		// and the degrees are checked.
		assertEquals("急性咽炎100 流行性感冒50 感冒29 急性支气管炎25 ", ranked.toString());
	}

	@Test
	public void bmiIsComputedOnThePhone() {
		tap(healthTools(), "BMI计算器");
		BMICalculatorActivity calculator = next(BMICalculatorActivity.class);
		tap(calculator, "计算BMI");
		// With both fields empty, the height is the first thing reported.
		assertEquals("身高不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) calculator.findViewById(R.id.height_edit)).setText(".");
		((EditText) calculator.findViewById(R.id.weight_edit)).setText("65");
		tap(calculator, "计算BMI");
		// A height of only "." cannot be read as a number, so it produces an error toast and no
		// result screen.
		waitFor(() -> "BMI计算异常，请输入正确的身高和体重".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) calculator.findViewById(R.id.height_edit)).setText("170");
		// A phone whose numbers take a decimal comma.
		Locale locale = Locale.getDefault();
		// German number formats use a decimal comma; the result below must still use a point.
		Locale.setDefault(Locale.GERMANY);
		try {
			tap(calculator, "计算BMI");
		} finally {
			// The default locale is restored in finally, so later tests keep their own.
			Locale.setDefault(locale);
		}
		BMIResultActivity result = next(BMIResultActivity.class);
		// 65 / (1.70 × 1.70) = 65 / 2.89 ≈ 22.49, shown with two decimals.
		assertEquals("22.49", text(result, R.id.result_text));
		assertEquals("体型正常", text(result, R.id.body_type_text));
		assertEquals("(身高：170cm,体重：65kg)", text(result, R.id.height_weight_text));
	}

	@Test
	public void bmiBandsChangeAtTheirEdges() {
		// Each pair sits just below and exactly at a band edge: 18.5, 24, 28 and 36.
		String[][] cases = {{"18.49", "偏瘦"}, {"18.5", "正常"}, {"23.99", "正常"}, {"24", "偏胖"},
				{"27.99", "偏胖"}, {"28", "肥胖"}, {"35.99", "肥胖"}, {"36", "重度肥胖"}};
		for (String[] c : cases) {
			Bundle extras = new Bundle();
			extras.putString("result", c[0]);
			extras.putString("height", "170");
			extras.putString("weight", "60");
			// The result screen reads its BMI from the extras, so each value is passed in directly
			// with the height and weight held fixed.
			BMIResultActivity result = Robolectric.buildActivity(BMIResultActivity.class,
					new Intent().putExtras(extras)).setup().get();
			assertEquals(c[0], "体型" + c[1], text(result, R.id.body_type_text));
			// The band word must also appear between a full-width colon and a full stop in the
			// explanation.
			assertTrue(c[0], text(result, R.id.result_content_text).contains("：" + c[1] + "。"));
		}
	}

	@Test
	public void hepatitisBMarkersGetTheServersReading() {
		tap(healthTools(), "乙肝自测");
		SelfTestingActivity test = next(SelfTestingActivity.class);
		((RadioGroup) test.findViewById(R.id.radioGroup1)).check(R.id.radioButton1_2);
		((RadioGroup) test.findViewById(R.id.radioGroup3)).check(R.id.radioButton3_2);
		((RadioGroup) test.findViewById(R.id.radioGroup5)).check(R.id.radioButton5_2);
		tap(test, "查看结果");
		TestingResultActivity result = await(TestingResultActivity.class);
		assertTrue(text(result, R.id.result_text).contains("大三阳"));
	}

	@Test
	public void labItemsAreFoundByNameOrPinyinAndExplained() {
		tap(healthTools(), "检验单解读");
		CheckoutUnscrambleActivity items = next(CheckoutUnscrambleActivity.class);
		waitFor(() -> items.findViewById(R.id.simple_list) != null);
		// Nine items are shown before any search.
		assertEquals(9, rows(items).size());
		items.findViewById(R.id.search_layout).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		EditText search = (EditText) dialog.findViewById(R.id.search_edit);
		search.setText("血糖");
		// Searching by characters finds one item; searching by the pinyin "xue" finds two.
		waitFor(() -> ((ListView) dialog.findViewById(R.id.simple_list)).getCount() == 1);
		search.setText("xue");
		waitFor(() -> ((ListView) dialog.findViewById(R.id.simple_list)).getCount() == 2);
		ListView found = (ListView) dialog.findViewById(R.id.simple_list);
		// Position 1 of the two results opens the platelet explanation.
		found.performItemClick(null, 1, 1);
		CheckoutContentActivity content = next(CheckoutContentActivity.class);
		waitFor(() -> content.findViewById(R.id.web_view) != null);
		WebView page = (WebView) content.findViewById(R.id.web_view);
		// The page is loaded as data with a base URL, so its HTML is read from the web view's
		// shadow.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("血小板计数（PLT）"));
	}

	@Test
	public void babyBloodTypesComeFromTheParents() {
		tap(healthTools(), "宝宝血型");
		BabyBloodActivity blood = next(BabyBloodActivity.class);
		tap(blood, "查看宝宝血型");
		// Asking before any father's type is chosen is refused with a toast.
		assertEquals("请选择父亲血型", ShadowToast.getTextOfLatestToast());
		tap(blood, "父亲血型");
		// Item 1 of the father's list and item 2 of the mother's list lead to the B or O result
		// checked below.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		tap(blood, "母亲血型");
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		tap(blood, "查看宝宝血型");
		// The result area becomes visible only once the server's reply has arrived.
		waitFor(() -> blood.findViewById(R.id.maybe_layout).getVisibility() == View.VISIBLE);
		assertEquals("B、O", text(blood, R.id.maybe_text));
		assertEquals("A、AB", text(blood, R.id.cannotbe_text));
	}

	@Test
	public void theTypesAPairOfParentsAllows() {
		// father, mother (A 1, B 2, O 3, AB 4): possible; impossible
		String[][] cases = {{"1", "1", "A、O", "B、AB"}, {"1", "2", "A、B、O、AB", "无"},
				{"3", "3", "O", "A、B、AB"}, {"4", "3", "A、B", "O、AB"}, {"4", "4", "A、B、AB", "O"},
				{"2", "4", "A、B、AB", "O"}};
		Connection.init(RuntimeEnvironment.getApplication());
		for (String[] c : cases) {
			// A one-element array lets the handler store the reply where the waiting loop can see
			// it.
			final BabyBloodVO[] vo = new BabyBloodVO[1];
			NetClient.checkBabyBlood(Integer.parseInt(c[0]), Integer.parseInt(c[1]),
					new Handler(Looper.getMainLooper()) {
						@Override
						public void handleMessage(Message msg) {
							vo[0] = (BabyBloodVO) msg.obj;
						}
					});
			waitFor(() -> vo[0] != null);
			// The father and mother codes label any failure, and both lists are compared in a
			// single string.
			assertEquals(c[0] + c[1], c[2] + ";" + c[3], vo[0].getPossibleBlood() + ";" + vo[0].getImpossibleBlood());
		}
	}

	@Test
	public void feedbackIsKeptAndTheServiceNumberOffered() {
		tap(serviceTab(), "联系我们");
		ContactUsActivity contact = next(ContactUsActivity.class);
		((EditText) contact.findViewById(R.id.cur_feedback_edit)).setText("好");
		((EditText) contact.findViewById(R.id.cur_tel_edit)).setText("13800000001");
		tap(contact, "提交");
		// One character is below the two-character minimum, so the feedback is refused and the
		// screen stays open.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("反馈内容支持长度为2-150"));
		((EditText) contact.findViewById(R.id.cur_feedback_edit)).setText("建议增加夜间门诊");
		tap(contact, "提交");
		waitFor(contact::isFinishing);
		assertEquals("您的反馈内容已提交，谢谢！", ShadowToast.getTextOfLatestToast());
		// The server's feedback rows must hold the text and phone number, with no user name
		// because no one is logged in here.
		String kept = HospitalServer.store().rows("feedback").toString();
		assertTrue(kept, kept.contains("\"content\":\"建议增加夜间门诊\",\"userName\":null,\"mobile\":\"13800000001\""));

		// A fresh contact screen is built to check the call button on its own.
		contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
		tap(contact, "在线客服");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles so that the call intent started after the confirmation is recorded.
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call goes to the service number as a tel URI.
		assertEquals("tel:400-000-0000", call.getDataString());
		// Placing the call leaves the contact screen open.
		assertFalse(contact.isFinishing());
	}
}
