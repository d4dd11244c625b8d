/*
 * Drives the personal tab's screens under Robolectric. Each test logs in through the inherited
 * helpers, opens the main screen of a chosen hospital, and clicks through the cardholder, card,
 * member and More screens. It checks both the views and what a fresh login reports back from the
 * server. Screens are started one after another with next, and returnTo hands a finished screen's
 * result to the one beneath before its text is checked. The main controller is kept in a field so
 * that tileNames and openHolder can read the tiles, and pause then resume refreshes them after an
 * edit.
 */
package com.jallara.mhospital.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.jallara.mhospital.AppTest;
import com.jallara.mhospital.R;
import com.jallara.mhospital.common.DataStorage;
import com.jallara.mhospital.net.Connection;
import com.jallara.mhospital.net.NetClient;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.net.UpdateManager;
import com.jallara.mhospital.service.DownloadService;
import com.jallara.mhospital.system.application.MyApplication;
import com.jallara.mhospital.system.enums.SexType;
import com.jallara.mhospital.ui.activity.HospitalListActivity;
import com.jallara.mhospital.ui.activity.MainActivity;
import com.jallara.mhospital.ui.activity.personalcenter.cardmanage.AddCardActivity;
import com.jallara.mhospital.ui.activity.personalcenter.cardmanage.CardholderInfoActivity;
import com.jallara.mhospital.ui.activity.personalcenter.cardmanage.DetailedCardInfoActivity;
import com.jallara.mhospital.ui.activity.personalcenter.cardmanage.EditPersonInfoActivity;
import com.jallara.mhospital.ui.activity.personalcenter.more.MoreActivity;
import com.jallara.mhospital.ui.customview.NoticeDialog;
import com.jallara.mhospital.ui.customview.pullview.PullToRefreshListView;
import com.jallara.mhospital.vo.account.PatientVO;
import com.jallara.mhospital.vo.AppUpdateVO;
import com.jallara.mhospital.vo.hospital.HospitalVO;
import com.jallara.mhospital.vo.location.TownVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

/** The personal centre: cardholders and their cards, family members, More. */
public class PersonalTest extends AppTest {
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
	/**
	 * Set by loggedInPersonalTab; tileNames, openHolder and the pause and resume calls read it, so
	 * they only work after that method has run.
	 */
	private ActivityController<MainActivity> main;

	@Test
	public void aHoldersCardsAreAddedAtAnotherHospitalShownAndDeleted() {
		CardholderInfoActivity holder = openHolder("王小明");
		// The first holder starts with two cards on the server; the add below raises the count to
		// three and the delete brings it back to two.
		assertEquals("找到您有2张就诊卡", text(holder, R.id.total_text));

		holder.findViewById(R.id.add_card_layout).performClick();
		AddCardActivity add = next(AddCardActivity.class);
		// The add screen starts on the hospital chosen in loggedInPersonalTab, and the list below
		// changes it.
		assertEquals("北京市第二人民医院", text(add, R.id.hos_name_text));
		add.findViewById(R.id.hos_name_layout).performClick();
		HospitalListActivity hospitals = next(HospitalListActivity.class);
		ListView list = hospitals.<PullToRefreshListView>findViewById(android.R.id.list).getRefreshableView();
		// The hospital list fills asynchronously, so position 3 must exist before it is clicked.
		waitFor(() -> list.getAdapter().getCount() > 3);
		list.performItemClick(null, 3, 0);
		// Hands the hospital list's result back so that the add screen can show the newly chosen
		// hospital.
		returnTo(add, hospitals);
		assertEquals("北京市中医医院", text(add, R.id.hos_name_text));
		add.findViewById(R.id.card_type_layout).performClick();
		// Item 1 of the card type dialog is the type asserted on the next line.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		assertEquals("医保卡", text(add, R.id.card_type_text));
		type(add, R.id.num_edit, "9001");
		add.findViewById(R.id.add_btn).performClick();
		returnTo(holder, add);
		assertEquals("找到您有3张就诊卡", text(holder, R.id.total_text));
		ViewGroup rows = holder.findViewById(R.id.container_layout);
		// The new card is the third row (index 2), and that row's first child shows the card type.
		assertEquals("医保卡", ((TextView) ((ViewGroup) rows.getChildAt(2)).getChildAt(0)).getText().toString());

		rows.getChildAt(2).performClick();
		DetailedCardInfoActivity detail = next(DetailedCardInfoActivity.class);
		assertEquals("北京市中医医院", text(detail, R.id.hos_name_text));
		assertEquals("9001", text(detail, R.id.paperNo_text));
		assertEquals("王小明", text(detail, R.id.card_name_text));
		detail.findViewById(R.id.delete_btn).performClick();
		// Accepts the delete confirmation; the detail screen only finishes after this click.
		confirm();
		returnTo(holder, detail);
		assertEquals("找到您有2张就诊卡", text(holder, R.id.total_text));
		assertEquals(2, rows.getChildCount());
		// A fresh login re-reads the account, so the server itself, not just the screen, must have
		// dropped the card.
		assertEquals(2, login("13800000001", "abc123").getPatients().get(0).getMedicalCards().size());
	}

	@Test
	public void aHolderIsEditedThenDeletedWithItsCards() {
		CardholderInfoActivity holder = openHolder("王小明");
		holder.findViewById(R.id.user_info_layout).performClick();
		EditPersonInfoActivity edit = next(EditPersonInfoActivity.class);
		// For an existing holder the name field is hidden, so only the phone number can change.
		assertEquals(View.GONE, edit.findViewById(R.id.name_edit).getVisibility());
		type(edit, R.id.phone_edit, "13911112222");
		edit.findViewById(R.id.save_btn).performClick();
		returnTo(holder, edit);
		// Name and phone are joined by two spaces.
		assertEquals("王小明  13911112222", text(holder, R.id.patient_info_text));

		holder.findViewById(R.id.user_info_layout).performClick();
		EditPersonInfoActivity remove = next(EditPersonInfoActivity.class);
		remove.findViewById(R.id.delete_btn).performClick();
		confirm();
		// Deleting the holder finishes the edit screen and also the holder screen beneath it,
		// because the holder no longer exists.
		waitFor(remove::isFinishing);
		assertTrue(holder.isFinishing());
		// Pausing and resuming makes the main screen rebuild its tiles from the changed account.
		main.pause().resume();
		assertEquals(Arrays.asList("王芳"), tileNames());
		List<PatientVO> patients = login("13800000001", "abc123").getPatients();
		assertEquals(1, patients.size());
		assertEquals("王芳", patients.get(0).getName());
	}

	@Test
	public void aFamilyMemberIsAddedFromThePersonalTab() {
		loggedInPersonalTab();
		main.get().findViewById(R.id.add_card_layout).performClick();
		EditPersonInfoActivity add = next(EditPersonInfoActivity.class);
		// The title sits in the action bar's custom view and marks this edit screen as adding a
		// member.
		assertEquals("添加成员", add.getActionBar().getCustomView()
				.<TextView>findViewById(R.id.title_bar_text).getText().toString());
		type(add, R.id.name_edit, "王小红");
		type(add, R.id.phone_edit, "13812345678");
		type(add, R.id.id_edit, "110105199208150029");
		add.findViewById(R.id.save_btn).performClick();
		waitFor(add::isFinishing);
		// Once the edit screen is finishing after a save, the new member's holder screen is
		// started.
		CardholderInfoActivity holder = next(CardholderInfoActivity.class);
		waitFor(() -> holder.findViewById(R.id.total_text) != null);
		assertEquals("王小红  13812345678", text(holder, R.id.patient_info_text));
		assertEquals("找到您有0张就诊卡", text(holder, R.id.total_text));
		main.pause().resume();
		// The new member's tile comes after the two existing ones.
		assertEquals(Arrays.asList("王小明", "王芳", "王小红"), tileNames());
		PatientVO patient = login("13800000001", "abc123").getPatients().get(2);
		// Birth date and sex were never typed. Digits 7 to 14 of the ID number give 1992-08-15,
		// and its seventeenth digit, 2, is even, which gives female.
		assertEquals("1992-08-15", patient.getBirthday());
		assertEquals(SexType.FEMALE, patient.getSex());
	}

	@Test
	public void anIdNumberGivesBirthDateAndSexAndBadEntriesAreRefused() {
		// The screen is built directly with the add title, so no login or hospital is needed.
		EditPersonInfoActivity add = Robolectric.buildActivity(EditPersonInfoActivity.class,
				new Intent().putExtra("title", "添加成员")).setup().get();
		CheckBox female = add.findViewById(R.id.sex_check_box);
		type(add, R.id.id_edit, "110105199208150029");
		assertEquals("1992-08-15", text(add, R.id.bir_date_text));
		// An even seventeenth digit checks the female box; the next number has 1 there, which
		// clears it, and its digits 7 to 14 give 1988-03-04.
		assertTrue(female.isChecked());
		type(add, R.id.id_edit, "110105198803040014");
		assertEquals("1988-03-04", text(add, R.id.bir_date_text));
		assertFalse(female.isChecked());
		// A 17-digit number is not a full ID, so the birth date keeps its last value.
		type(add, R.id.id_edit, "11010519880304001");
		assertEquals("1988-03-04", text(add, R.id.bir_date_text));

		type(add, R.id.phone_edit, "13812345678");
		add.findViewById(R.id.save_btn).performClick();
		// The ID field still holds the 17-digit number here, so the empty name is reported before
		// the ID is checked.
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(add, R.id.name_edit, "王小红");
		// Only the last digit differs from the valid number typed first, so the number fails its
		// check and the screen stays open.
		type(add, R.id.id_edit, "110105199208150028");
		add.findViewById(R.id.save_btn).performClick();
		assertEquals("身份证无效，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void moreShowsTheVersionQuestionsAboutAndShare() {
		loggedInPersonalTab();
		// the check at start found nothing newer and said nothing
		assertNoOffer();
		assertNull(ShadowToast.getTextOfLatestToast());
		main.get().findViewById(R.id.more_layout).performClick();
		MoreActivity more = next(MoreActivity.class);
		// Shows the installed version name.
		assertEquals("V1.0", text(more, R.id.version_name));
		more.findViewById(R.id.versionUpdate).performClick();
		// A check asked for by hand reports in a toast when nothing is newer; the start-up check
		// stayed silent.
		waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertNoOffer();

		more.findViewById(R.id.faq).performClick();
		// Waits until the latest dialog is the questions dialog, whose view is a list of four
		// questions.
		waitFor(() -> "常见问题".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
		ListView questions = (ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
		assertEquals(4, questions.getAdapter().getCount());
		ShadowDialog.getLatestDialog().dismiss();

		more.findViewById(R.id.about).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		more.findViewById(R.id.share).performClick();
		// Sharing starts a chooser wrapping a send intent whose text contains the update address
		// string resource.
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(app.getString(R.string.update_address)));
	}

	@Test
	public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
		// the platform's version 1 is newer than an installed version 0
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
		// Built directly, so no main screen start-up check runs before the manual one below.
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		new UpdateManager(more).checkUpdateInfo(false);
		// An update offer is shown as a NoticeDialog, which is the type assertNoOffer looks for in
		// the other tests.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("首个版本", shadowOf(offer).getMessage().toString());
		// Accepting the offer starts the download service with the update address as its url
		// extra.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the click left on the main looper before the started service is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(app.getString(R.string.update_address), download.getStringExtra("url"));
		// Robolectric only records started services, so the service is built and given the
		// recorded intent by hand.
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		waitFor(() -> "新版本下载完成".equals(ShadowToast.getTextOfLatestToast()));
		File apk = new File(app.getExternalFilesDir(null), "mhospital.apk");
		// The downloaded file must open as a zip archive holding exactly one entry.
		try (ZipFile zip = new ZipFile(apk)) {
			assertEquals(1, zip.size());
		}
	}

	/** The main screen of hospital 1002 with account 501 logged in, on its personal tab. */
	private void loggedInPersonalTab() {
		login("13800000001", "abc123");
		chooseHospital(1002, "北京市第二人民医院");
		TownVo town = new TownVo();
		// The main screen is started with a town set on the application.
		town.setId(110100);
		app.setTownVo(town);
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// Waits until the start-up update check has stored its reply, then idles the looper. Its
		// outcome is therefore on screen before tests assert that no offer was made.
		waitFor(() -> DataStorage.getData(app, RequestType.APP_UPDATE, AppUpdateVO.class) != null);
		shadowOf(Looper.getMainLooper()).idle();
		// Tab index 2 is the personal tab.
		main.get().<TabHost>findViewById(android.R.id.tabhost).getTabWidget().getChildTabViewAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The holder screen fills in after loading, so this waits for total_text before returning it.
	 */
	private CardholderInfoActivity openHolder(String name) {
		loggedInPersonalTab();
		ViewGroup tiles = main.get().findViewById(R.id.person_list_layout);
		// The tile position comes from the displayed names. For an unknown name, indexOf gives -1
		// and getChildAt returns null.
		tiles.getChildAt(tileNames().indexOf(name)).performClick();
		CardholderInfoActivity holder = next(CardholderInfoActivity.class);
		waitFor(() -> holder.findViewById(R.id.total_text) != null);
		return holder;
	}

	private List<String> tileNames() {
		ViewGroup tiles = main.get().findViewById(R.id.person_list_layout);
		List<String> names = new ArrayList<>();
		// The last child is left out; in each other tile the second child holds the name, in
		// display order.
		for (int i = 0; i < tiles.getChildCount() - 1; i++) {
			names.add(((TextView) ((ViewGroup) tiles.getChildAt(i)).getChildAt(1)).getText().toString());
		}
		return names;
	}

	/** The finished screen hands its result to the one beneath, as the system does. */
	private static void returnTo(Activity below, Activity done) {
		// receiveResult passes the finished screen's result code and data to the screen below,
		// which Robolectric does not do by itself.
		waitFor(done::isFinishing);
		shadowOf(below).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
				shadowOf(done).getResultIntent());
	}

	private static void assertNoOffer() {
		// Goes through every dialog shown so far, not only the latest one, so an offer covered by
		// a later dialog still fails the test.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog instanceof NoticeDialog);
		}
	}

	/**
	 * Clicks the positive button of the latest dialog, which must be an AlertDialog.
	 */
	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static void type(Activity screen, int id, String text) {
		screen.<EditText>findViewById(id).setText(text);
	}

	private static String text(Activity screen, int id) {
		return screen.<TextView>findViewById(id).getText().toString();
	}
}
