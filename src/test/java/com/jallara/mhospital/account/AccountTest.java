/*
 * Drives the account screens end to end against the test server: login and its refusals, the field
 * checks, registering, recovering and changing the password, rebinding the phone, editing the
 * nickname, logging out and setting a head picture. Each test builds activities with Robolectric,
 * types into fields, clicks, and waits on the main looper for replies from the server's worker
 * threads. When a screen starts another, next() builds that one from the started intent.
 * Verification codes are read from the message the server last sent to the phone. AppTest reloads
 * the server data before each test, so a password or phone changed in one test does not carry into
 * another.
 */
package com.jallara.mhospital.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jallara.mhospital.AppTest;
import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.application.MyApplication;
import com.jallara.mhospital.system.util.FilterContent;
import com.jallara.mhospital.ui.activity.MainActivity;
import com.jallara.mhospital.ui.activity.login.FindPwdActivity;
import com.jallara.mhospital.ui.activity.login.LoginActivity;
import com.jallara.mhospital.ui.activity.login.ModifyPwdSuccessActivity;
import com.jallara.mhospital.ui.activity.login.ProtocolActivity;
import com.jallara.mhospital.ui.activity.login.RegisterActivity;
import com.jallara.mhospital.ui.activity.login.RegisterSuccessActivity;
import com.jallara.mhospital.ui.activity.other.SingleEditActivity;
import com.jallara.mhospital.ui.activity.personalcenter.accountmanage.AccountManageActivity;
import com.jallara.mhospital.ui.activity.personalcenter.accountmanage.BindSuccessActivity;
import com.jallara.mhospital.ui.activity.personalcenter.accountmanage.ModifyPhoneNumActivity;
import com.jallara.mhospital.ui.activity.personalcenter.accountmanage.ModifyPwdActivity;
import com.jallara.mhospital.vo.account.AccountVO;
import com.jallara.mhospital.vo.hospital.HospitalVO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubhost.OtherApps;
import stubserver.Sms;

public class AccountTest extends AppTest {
	/**
	 * The application object whose account the screens read and set.
	 */
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	@Test
	public void logInFromTheLoginDialogAndStayLoggedIn() {
		MainActivity main = mainScreen();
		personalTab(main);
		// Without an account the personal tab opens a dialog, and confirming it starts
		// LoginActivity.
		confirmDialog();
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.phone_edit, "13800000001");
		type(login, R.id.pwd_edit, "abc123");
		logIn(login);
		// Login also stores the account in DataStorage under RequestType.LOGIN, not only in the
		// application.
		assertEquals(501, ((AccountVO) DataStorage.getData(app, RequestType.LOGIN, AccountVO.class)).getId());
		// Opening the tab again now shows the account's nickname instead of the dialog.
		personalTab(main);
		assertEquals("小王", text(main, R.id.nickname_text));
	}

	@Test
	public void aWrongPasswordIsRefused() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.phone_edit, "13800000001");
		type(login, R.id.pwd_edit, "abc124");
		login.findViewById(R.id.login_btn).performClick();
		// The toast is set from the server reply, which arrives later on the main looper, so the
		// test waits for it.
		waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// A refused login leaves no account behind.
		assertNull(app.getAccountVO());
	}

	@Test
	public void theScreensCheckTheirFieldsBeforeSending() {
		// Each missing or malformed field is caught on the screen, in this order: phone empty,
		// phone format, password empty.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		// Eleven digits, yet refused for its format.
		type(login, R.id.phone_edit, "12345678901");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
		type(login, R.id.phone_edit, "13800000001");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.phone_edit, "13900000009");
		register.findViewById(R.id.confirm_btn).performClick();
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		type(register, R.id.code_edit, "123456");
		// Three characters, below the 6 to 20 range in the message.
		type(register, R.id.account_pwd_edit, "abc");
		register.findViewById(R.id.confirm_btn).performClick();
		assertEquals("密码支持长度为6-20位数字、英文或下划线，区分大小写", ShadowToast.getTextOfLatestToast());
		// None of the refused clicks started another screen.
		assertNull(shadowOf(app).getNextStartedActivity());
		// An EditText alone in its row gives the bare "不能为空" message.
		LinearLayout row = new LinearLayout(app);
		EditText bare = new EditText(app);
		row.addView(bare);
		assertFalse(FilterContent.isHaveContent(bare));
		assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerWithTheTextedCode() {
		// Chooses the hospital, so the MainActivity started after registering can set up.
		mainScreen();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.register_btn).performClick();
		RegisterActivity register = next(RegisterActivity.class);
		register.findViewById(R.id.protocol_text).performClick();
		WebView protocol = next(ProtocolActivity.class).findViewById(R.id.web_view);
		assertEquals("file:///android_asset/protocol.htm", shadowOf(protocol).getLastLoadedUrl());
		type(register, R.id.phone_edit, "13900000009");
		// The code must come from the texted message; sendCode waits until the request is under
		// way.
		String code = sendCode(register, R.id.get_code_btn, "13900000009");
		type(register, R.id.code_edit, code);
		type(register, R.id.account_pwd_edit, "pass99");
		register.findViewById(R.id.confirm_btn).performClick();
		waitFor(register::isFinishing);
		// Registering finishes both the register screen and the login screen under it, and logs
		// the new account in.
		assertTrue(login.isFinishing());
		assertEquals("13900000009", app.getAccountVO().getMobile());
		next(RegisterSuccessActivity.class).findViewById(R.id.next_btn).performClick();
		next(MainActivity.class);
		// The account is cleared, so the login below goes through the server and proves the new
		// password was stored.
		app.setAccountVO(null);
		assertEquals("13900000009", login("13900000009", "pass99").getMobile());
	}

	@Test
	public void aWrongCodeIsRefused() {
		FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
		type(find, R.id.phone_edit, "13800000001");
		type(find, R.id.account_pwd_edit, "newpw1");
		String code = sendCode(find, R.id.get_code_btn, "13800000001");
		// The typed code always differs from the real one: 000001 when the real code is 000000,
		// otherwise 000000.
		type(find, R.id.code_edit, code.equals("000000") ? "000001" : "000000");
		find.findViewById(R.id.confirm_btn).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(find.isFinishing());
		// The refusal left the old password in place, so it still logs in.
		login("13800000001", "abc123");
	}

	@Test
	public void forgottenPasswordWithATextedCode() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.find_layout).performClick();
		FindPwdActivity find = next(FindPwdActivity.class);
		type(find, R.id.phone_edit, "13800000002");
		type(find, R.id.code_edit, sendCode(find, R.id.get_code_btn, "13800000002"));
		type(find, R.id.account_pwd_edit, "newpw1");
		find.findViewById(R.id.confirm_btn).performClick();
		waitFor(find::isFinishing);
		assertTrue(login.isFinishing());
		next(ModifyPwdSuccessActivity.class).findViewById(R.id.relogin_btn).performClick();
		login = next(LoginActivity.class);
		type(login, R.id.phone_edit, "13800000002");
		type(login, R.id.pwd_edit, "newpw1");
		logIn(login);
		// The test expects id 502 for this phone.
		assertEquals(502, app.getAccountVO().getId());
	}

	@Test
	public void changePasswordChecksTheCurrentOne() {
		login("13800000001", "abc123");
		Robolectric.buildActivity(AccountManageActivity.class).setup().get()
				.findViewById(R.id.modify_pwd_layout).performClick();
		ModifyPwdActivity modify = next(ModifyPwdActivity.class);
		// Starts with a wrong current password, which the server refuses.
		type(modify, R.id.cur_pwd_edit, "abc124");
		type(modify, R.id.new_pwd_edit, "newpw2");
		type(modify, R.id.con_pwd_edit, "newpw2");
		modify.findViewById(R.id.confirm_btn).performClick();
		waitFor(() -> "当前密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Only the current password is corrected; the new-password fields keep their text.
		type(modify, R.id.cur_pwd_edit, "abc123");
		modify.findViewById(R.id.confirm_btn).performClick();
		waitFor(modify::isFinishing);
		// A successful change logs the user out.
		assertNull(app.getAccountVO());
		next(ModifyPwdSuccessActivity.class).findViewById(R.id.relogin_btn).performClick();
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.phone_edit, "13800000001");
		type(login, R.id.pwd_edit, "newpw2");
		logIn(login);
	}

	@Test
	public void changeTheBoundPhoneWithATextedCode() {
		login("13800000001", "abc123");
		Robolectric.buildActivity(AccountManageActivity.class).setup().get()
				.findViewById(R.id.bind_layout).performClick();
		ModifyPhoneNumActivity modify = next(ModifyPhoneNumActivity.class);
		// The tip shows the phone number currently bound.
		assertTrue(text(modify, R.id.tip_text).contains("13800000001"));
		type(modify, R.id.phone_edit, "13900000077");
		type(modify, R.id.verfy_code_edit, sendCode(modify, R.id.get_code_btn, "13900000077"));
		type(modify, R.id.account_pwd_edit, "abc123");
		modify.findViewById(R.id.confirm_btn).performClick();
		waitFor(modify::isFinishing);
		// Rebinding also logs out; the account logs back in with the new phone and the old
		// password and keeps id 501.
		assertNull(app.getAccountVO());
		next(BindSuccessActivity.class).findViewById(R.id.relogin_btn).performClick();
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.phone_edit, "13900000077");
		type(login, R.id.pwd_edit, "abc123");
		logIn(login);
		assertEquals(501, app.getAccountVO().getId());
	}

	@Test
	public void editTheNicknameThenLogOut() {
		login("13800000001", "abc123");
		// Built without setup, so mainScreen can choose the hospital first.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
		mainScreen(main);
		personalTab(main.get());
		main.get().findViewById(R.id.user_info_layout).performClick();
		// Paused and stopped as the system does when another screen covers it.
		main.pause().stop();
		AccountManageActivity account = next(AccountManageActivity.class);
		account.findViewById(R.id.nickname_layout).performClick();
		SingleEditActivity edit = next(SingleEditActivity.class);
		type(edit, R.id.common_edit, "王二小");
		// The save button sits in the action bar's custom view, not in the layout.
		edit.getActionBar().getCustomView().findViewById(R.id.right_bar_btn).performClick();
		waitFor(edit::isFinishing);
		// Restarting and resuming makes the main screen show the new nickname.
		main.restart().resume();
		assertEquals("王二小", text(main.get(), R.id.nickname_text));
		// Exiting asks for confirmation; confirming finishes the main screen, starts a fresh one
		// and clears the stored login.
		account.findViewById(R.id.exit_btn).performClick();
		confirmDialog();
		assertTrue(main.get().isFinishing());
		next(MainActivity.class);
		assertNull(DataStorage.getData(app, RequestType.LOGIN, AccountVO.class));
		// The nickname was saved on the server, so it survives a new login.
		assertEquals("王二小", login("13800000001", "abc123").getNickName());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aHeadPictureFromTheCameraIsCroppedUploadedAndShownAgain() throws Exception {
		login("13800000001", "abc123");
		ActivityController<AccountManageActivity> controller = Robolectric
				.buildActivity(AccountManageActivity.class).setup();
		AccountManageActivity account = controller.get();
		account.findViewById(R.id.head_img_layout).performClick();
		// The first dialog item leads to the request answered below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		otherApp(controller);
		// Two answers in turn: the camera's photo, then the crop of it.
		otherApp(controller);
		waitFor(() -> showsThePhoto(account));
		// A fresh screen must fetch the uploaded picture again, not reuse the first screen's view.
		AccountManageActivity again = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
		waitFor(() -> showsThePhoto(again));
	}

	/** The head picture is the camera's (green) photo, not the grey default icon. */
	private static boolean showsThePhoto(Activity screen) {
		ImageView head = screen.findViewById(R.id.head_image);
		if (!(head.getDrawable() instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap picture = ((BitmapDrawable) head.getDrawable()).getBitmap();
		int pixel = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
		// The centre pixel decides: a grey has equal channels, so it can never have green above
		// 120 and red below 120 at once.
		return Color.green(pixel) > 120 && Color.red(pixel) < 120;
	}

	/** The camera or crop app answers the last request for a result, as the system hands it back. */
	private void otherApp(ActivityController<? extends Activity> controller) throws Exception {
		// The last request the screen started for a result.
		Intent request = shadowOf(app).getNextStartedActivity();
		// Pause and stop before the result, and restart and resume after, follow the order the
		// system uses when another app covered the screen.
		controller.pause().stop();
		shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK,
				OtherApps.answer(controller.get(), request));
		controller.restart().resume();
	}

	/** The main screen of hospital 1002, its module config fetched as the hospital list does. */
	private MainActivity mainScreen() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
		mainScreen(main);
		return main.get();
	}

	private void mainScreen(ActivityController<MainActivity> main) {
		// The hospital is chosen before setup, so MainActivity finds the module config saved.
		chooseHospital(1002, "北京市第二人民医院");
		main.setup();
	}

	/** Asks for a code, as the screen's button does, and reads it from the text message. */
	private static String sendCode(Activity screen, int button, String phone) {
		screen.findViewById(button).performClick();
		// The button disables once the code request is under way.
		waitFor(() -> !screen.findViewById(button).isEnabled());
		// The first run of six digits in the last message sent to that phone.
		Matcher code = Pattern.compile("\\d{6}").matcher(Sms.last(phone));
		assertTrue(code.find());
		return code.group();
	}

	private void logIn(LoginActivity login) {
		login.findViewById(R.id.login_btn).performClick();
		// The login screen finishes only when the login succeeds.
		waitFor(login::isFinishing);
	}

	private static void confirmDialog() {
		// Clicks the positive button, then idles the looper so the work its click handler posts
		// runs.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void personalTab(MainActivity main) {
		// The tab at index 2 is the personal tab.
		main.<TabHost>findViewById(android.R.id.tabhost).getTabWidget().getChildTabViewAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity screen, int id, String text) {
		// Sets the text directly, with no key events.
		screen.<EditText>findViewById(id).setText(text);
	}

	private static String text(Activity screen, int id) {
		return screen.<TextView>findViewById(id).getText().toString();
	}
}
