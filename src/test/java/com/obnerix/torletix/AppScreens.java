package com.obnerix.torletix;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.GridView;

import com.arthisoft.utils.CardUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: starting the app from its launcher and going from screen to screen as a
 * user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppScreens {

	@Before
	public void startProcess() throws Exception {
		// AsyncTasks run at once; what they hand back still waits for the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		restart();
	}

	/** The cards as a fresh process finds them: the next CardUtils reads what was saved. */
	static void restart() throws Exception {
		Field instance = CardUtils.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle(100);
		return activity;
	}

	static ActivityHome home() {
		Context context = RuntimeEnvironment.getApplication();
		return start(ActivityHome.class, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/** Opens the screen that the app started last. */
	static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle(100);
	}

	static void tap(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle(100);
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static ActivitySelectCards picker() throws Exception {
		ActivityHome home = home();
		tap(home, R.id.ll_home_create);
		return (ActivitySelectCards) next(home);
	}

	static void tapCell(ActivitySelectCards picker, int position) {
		GridView grid = picker.findViewById(R.id.gv_cards);
		grid.performItemClick(grid.getChildAt(position), position, 0);
		idle(100);
	}

	/** Cell 0 > Colour, then the swatch at `index` in the colour dialog; returns the dialog's strip. */
	static Gallery chooseColour(ActivitySelectCards picker, int index) {
		tapCell(picker, 0);
		tap(dialog(), R.id.ll_action_color);
		Gallery strip = (Gallery) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0);
		strip.performItemClick(null, index, 0);
		return strip;
	}

	/** Cell 0 > Background, the permission allowed; returns the gallery's pick intent. */
	static Intent openGallery(ActivitySelectCards picker) {
		tapCell(picker, 0);
		tap(dialog(), R.id.ll_action_background);
		answerStorage(picker, true);
		return shadowOf(picker).getNextStartedActivity();
	}

	/** The editor on template cell `position`. */
	static ActivityEdit editor(int position) throws Exception {
		ActivitySelectCards picker = picker();
		tapCell(picker, position);
		return (ActivityEdit) next(picker);
	}

	/** Saves a card made from the first template, and opens its share screen. */
	static ActivityShare newCard() throws Exception {
		ActivityEdit editor = editor(1);
		tap(editor, R.id.ll_edit_save);
		return (ActivityShare) next(editor);
	}

	/** The user answers the system's request for the storage permission that the activity made. */
	static void answerStorage(Activity activity, boolean allow) {
		String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		assertArrayEquals(new String[] {permission}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		// The system's request screen: nothing else opens before the answer.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
		if (allow) {
			shadowOf(activity.getApplication()).grantPermissions(permission);
		}
		activity.onRequestPermissionsResult(24, new String[] {permission},
				new int[] {allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
		idle(100);
	}

	static Calendar tomorrow() {
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		return tomorrow;
	}

	/** Timer, then the date and the time of `when` in the pickers. */
	static void setReminder(ActivityShare share, Calendar when) {
		tap(share, R.id.ll_share_timer);
		idle(1000);
		DatePickerDialog date = (DatePickerDialog) dialog();
		date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		TimePickerDialog time = (TimePickerDialog) dialog();
		time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
	}
}
