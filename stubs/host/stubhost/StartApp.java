// The host's part of a start (a stand-in for the phone, which can't be had here): starts the
// stand-in server and the manifest's launcher activity under Robolectric, starts each activity the
// app asks for as the system would (back to the one beneath, with its result, when it finishes;
// camera, album and crop answer through OtherApps) and each service it starts, taps the labels given in -Dtaps="a;b" in turn (a view showing
// exactly that text first, an image by its description, "@Kind" the first view of that kind; where
// the view and its parents take no tap, the control in the same row that does; a label "hint=text"
// types the text into the field showing that hint or text instead, "hint=sms:phone" the code in the
// last text message to that phone; "slide:label" slides the slider in that label's row to its end,
// "pull" pulls the list showing up past its end, "scan:code" has the camera show the open scanner
// that Code 128 barcode), writes a PNG of the screen it reaches to target/screen.png and prints that
// activity's name, what each web view showing was given (PAGE) and the last toast. The app's
// storage (its SharedPreferences) is kept in target/device between starts, as a phone keeps it.
// Run: mvn -B test -Pstart [-Dtaps="北京;..."]  (see README).
package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.jallara.mhospital.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.HospitalServer;
import stubserver.Sms;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	private static final File DEVICE = new File("target/device/shared_prefs");
	private Activity current;
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	/** The request code each activity of the stack was started with (-1: no result asked for). */
	private final Map<Activity, Integer> requestCodes = new HashMap<>();

	@Test
	public void start() throws Exception {
		HospitalServer.ensureStarted();
		File prefs = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs");
		copy(DEVICE, prefs);
		// The user has allowed what the manifest asks for (the camera, calls, ...).
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication()
				.getPackageManager().getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
						PackageManager.GET_PERMISSIONS).requestedPermissions);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		launch(launch);
		settle();
		String taps = System.getProperty("taps", "");
		for (String label : taps.split(";")) {
			if (label.trim().length() > 0) {
				tap(label.trim());
				settle();
			}
		}
		View screen = current.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		View dialog = dialog();
		if (dialog != null) {
			canvas.drawColor(0x88000000);
			canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f,
					(screen.getHeight() - dialog.getHeight()) / 2f);
			dialog.draw(canvas);
		}
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		copy(prefs, DEVICE);
		System.out.println("SCREEN: " + current.getClass().getName() + " (target/screen.png)");
		for (View web : all(screen, "@WebView", true, new ArrayList<>())) {
			ShadowWebView page = shadowOf((WebView) web);
			System.out.println("PAGE: " + (page.getLastLoadDataWithBaseURL() != null
					? page.getLastLoadDataWithBaseURL().data
					: page.getLastLoadData() != null ? page.getLastLoadData().data : page.getLastLoadedUrl()));
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("TOAST: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** Lets time pass and replies arrive, starting each activity that the app asks for. */
	private void settle() throws Exception {
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (next != null && next.getComponent() == null) {
				// Another app: the camera, album and crop answer; others (the share sheet, the
				// dialler) are shown as a line, not run.
				shadowOf(current).getNextStartedActivityForResult();
				Intent result = OtherApps.answer(current, next);
				System.out.println("OTHER APP: " + next + " " + next.getExtras()
						+ (next.getData() != null ? " data=" + next.getData() : ""));
				if (result != null) {
					stack.peek().pause().stop();
					shadowOf(current).receiveResult(next, Activity.RESULT_OK, result);
					stack.peek().restart().resume();
				}
				i = 0;
			} else if (next != null) {
				ShadowActivity.IntentForResult asked = shadowOf(current).getNextStartedActivityForResult();
				int requestCode = asked == null ? -1 : asked.requestCode;
				launch(next);
				requestCodes.put(current, requestCode);
				i = 0;
			} else if (service != null) {
				Robolectric.buildService(Class.forName(service.getComponent().getClassName())
						.asSubclass(Service.class), service).create().startCommand(0, 1);
				i = 0;
			} else if (current.isFinishing() && stack.size() > 1) {
				back();
				i = 0;
			}
		}
	}

	/** Starts the activity as the system would, pausing and stopping the one beneath. */
	private void launch(Intent intent) throws Exception {
		if (!stack.isEmpty()) {
			if (current.isFinishing()) {
				stack.pop().pause().stop().destroy();
			} else {
				stack.peek().pause().stop();
			}
		}
		stack.push(Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup());
		current = stack.peek().get();
	}

	/** Goes back to the first activity beneath that isn't finishing, handing it the result. */
	private void back() {
		ActivityController<? extends Activity> done = stack.pop().pause().stop();
		while (stack.size() > 1 && stack.peek().get().isFinishing()) {
			stack.pop().destroy();
		}
		current = stack.peek().restart().get();
		if (requestCodes.getOrDefault(done.get(), -1) >= 0) {
			shadowOf(current).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(),
					shadowOf(done.get()).getResultIntent());
		}
		done.destroy();
		stack.peek().resume();
	}

	private void tap(String label) throws Exception {
		if (label.equals("pull")) {
			pull((AbsListView) find(current.getWindow().getDecorView(), "@AbsListView", true));
			return;
		}
		if (label.startsWith("scan:")) {
			scan(label.substring(5));
			return;
		}
		boolean slide = label.startsWith("slide:");
		String[] typed = (slide ? label.substring(6) : label).split("=", 2);
		View view = null;
		for (int exact = 1; exact >= 0 && view == null; exact--) {
			view = dialog() != null ? find(dialog(), typed[0], exact == 1) : null;
			if (view == null) {
				view = find(current.getWindow().getDecorView(), typed[0], exact == 1);
			}
		}
		if (typed.length == 2 && view instanceof EditText) {
			Matcher code = Pattern.compile("\\d{6}").matcher(typed[1].startsWith("sms:")
					? String.valueOf(Sms.last(typed[1].substring(4))) : "");
			((EditText) view).setText(code.find() ? code.group() : typed[1]);
			return;
		}
		if (view == null) {
			throw new IllegalStateException("no \"" + label + "\" on " + current.getClass().getName());
		}
		if (slide) {
			View slider = null;
			for (View v = view; slider == null && v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
				slider = find(v, "@SlideView", true);
			}
			// From the knob's left edge to the slider's end, in a tenth of a second.
			drag(slider, 1, slider.getHeight() / 2f, slider.getWidth(), 0, 100);
			return;
		}
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.hasOnClickListeners() || v instanceof CompoundButton) {
				v.performClick();
				return;
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			View control = control(v);
			if (control != null) {
				control.performClick();
				return;
			}
		}
		throw new IllegalStateException("\"" + label + "\" can't be tapped");
	}

	/** The window of the dialog showing on top of the current activity, if any. */
	private View dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		Context owner = dialog == null ? null : dialog.getContext();
		while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
			owner = ((ContextWrapper) owner).getBaseContext();
		}
		return dialog != null && dialog.isShowing() && (!(owner instanceof Activity) || owner == current)
				? dialog.getWindow().getDecorView() : null;
	}

	/**
	 * The first view showing the label (exactly, or else as a part of its text or hint; "@Kind": a
	 * view of that class or a subclass).
	 */
	private static View find(View view, String label, boolean exact) {
		List<View> found = all(view, label, exact, new ArrayList<>());
		return found.isEmpty() ? null : found.get(0);
	}

	/** Every view showing the label, in order, added to the list given. */
	private static List<View> all(View view, String label, boolean exact, List<View> found) {
		if (view.getVisibility() != View.VISIBLE) {
			return found;
		}
		boolean kind = false;
		for (Class<?> c = view.getClass(); label.startsWith("@") && c != null; c = c.getSuperclass()) {
			kind |= c.getSimpleName().equals(label.substring(1));
		}
		if (kind || !label.startsWith("@") && (view instanceof TextView && (exact
				? ((TextView) view).getText().toString().equals(label)
				: ((TextView) view).getText().toString().contains(label)
				|| String.valueOf(((TextView) view).getHint()).contains(label))
				|| String.valueOf(view.getContentDescription()).equals(label))) {
			found.add(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all(((ViewGroup) view).getChildAt(i), label, exact, found);
		}
		return found;
	}

	/** The first view showing within the given one that takes a tap. */
	private static View control(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view.hasOnClickListeners() || view instanceof CompoundButton) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = control(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A finger on the window: down at (x, y) of the view, moved by (dx, dy) over ms, then up. */
	private static void drag(View view, float x, float y, float dx, float dy, long ms) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		x += at[0];
		y += at[1];
		long down = SystemClock.uptimeMillis();
		for (int step = 0; step <= 11; step++) {
			int action = step == 0 ? MotionEvent.ACTION_DOWN
					: step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float part = Math.min(step, 10) / 10f;
			MotionEvent event = MotionEvent.obtain(down, down + (long) (ms * part), action,
					x + dx * part, y + dy * part, 0);
			view.getRootView().dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/** Swipes the list up until its end shows, then pulls it up past its end once. */
	private static void pull(AbsListView list) {
		for (int i = 0; i < 50; i++) {
			View last = list.getChildAt(list.getChildCount() - 1);
			boolean atEnd = list.getLastVisiblePosition() == list.getCount() - 1
					&& (last == null || last.getBottom() <= list.getHeight() - list.getPaddingBottom());
			drag(list, list.getWidth() / 2f, list.getHeight() * 0.8f, 0, -list.getHeight() * 0.6f, 400);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			if (atEnd) {
				return;
			}
		}
	}

	/** The camera that the open scanner opened shows it a preview frame holding the barcode. */
	private void scan(String code) throws Exception {
		for (Class<?> c = current.getClass(); c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.getType() == Camera.class) {
					field.setAccessible(true);
					shadowOf((Camera) field.get(current)).invokePreviewCallback(BarcodeFrame.of(code, false));
					return;
				}
			}
		}
		throw new IllegalStateException("no camera open on " + current.getClass().getName());
	}

	private static void copy(File from, File to) throws Exception {
		to.mkdirs();
		File[] files = from.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			Files.copy(files[i].toPath(), new File(to, files[i].getName()).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
