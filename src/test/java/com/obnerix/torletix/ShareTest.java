/*
 * Robolectric tests of the share screen for a freshly made card. cardOf reads the card's thumbnail
 * from CardUtils, and each test compares the framed image, the shared stream and the saved gallery
 * file against it. Saving writes one PNG to the public Pictures folder, and home goes straight to
 * ActivityHome only after a save. A future reminder adds one DBAdapter row and one AlarmManager
 * alarm, and its notification reopens the card on a reduced share screen. A time in the past is
 * refused with a toast and stores nothing.
 */
package com.obnerix.torletix;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.arthisoft.utils.CardUtils;
import com.torletix.adapter.DBAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends AppScreens {

	static Bitmap cardOf(ActivityShare share) {
		// Looks the card up by the screen's CARD_ID extra, defaulting to 0.
		return CardUtils.getInstance(share).getCardById(share.getIntent().getIntExtra("CARD_ID", 0)).getThumbBitmap(share);
	}

	static void assertGoesHome(ActivityShare share) {
		Intent home = shadowOf(share).getNextStartedActivity();
		assertEquals(ActivityHome.class.getName(), home.getComponent().getClassName());
		// assertEquals on the whole flag value requires FLAG_ACTIVITY_CLEAR_TOP and no other flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
	}

	@Test
	public void shareSendsTheCardImageThroughAChooser() throws Exception {
		ActivityShare share = newCard();
		// sameAs compares size, config and every pixel.
		assertTrue(EditTest.bitmapOf(share.findViewById(R.id.iv_share_frame)).sameAs(cardOf(share)));
		tap(share, R.id.ll_share_share);
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream URI's path is decoded as a file, so the shared image must be a file on disk.
		assertTrue(BitmapFactory.decodeFile(stream.getPath()).sameAs(cardOf(share)));
	}

	@Test
	public void saveWritesTheGalleryImageOnceThenHomeGoesStraightHome() throws Exception {
		ActivityShare share = newCard();
		tap(share, R.id.ll_share_save);
		// Grants the storage request that the save tap raised.
		answerStorage(share, true);
		// Exactly one file shows that this save wrote one image and that the folder was empty
		// before it.
		File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		assertEquals(1, pictures.length);
		assertTrue(BitmapFactory.decodeFile(pictures[0].getPath()).sameAs(cardOf(share)));
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(pictures[0].getPath()));
		assertEquals(share.getString(R.string.toast_image_saved), ShadowToast.getTextOfLatestToast());

		tap(share, R.id.ll_share_save);
		// A second save only shows the already-saved toast and writes no second file.
		assertEquals(share.getString(R.string.toast_image_already_saved), ShadowToast.getTextOfLatestToast());
		assertEquals(1, pictures[0].getParentFile().listFiles().length);

		// After a save, home opens ActivityHome without asking first.
		tap(share, R.id.ll_share_home);
		assertGoesHome(share);
	}

	@Test
	public void unsavedHomeAsksFirstAndBackCloses() throws Exception {
		ActivityShare share = newCard();
		tap(share, R.id.ll_share_home);
		// The same Dialog object is tapped again below, so the home button must reuse it.
		Dialog alert = dialog();
		assertTrue(alert.isShowing());
		tap(alert, R.id.ll_dialog_alert_cancel);
		assertFalse(alert.isShowing());
		assertNull(shadowOf(share).getNextStartedActivity());

		tap(share, R.id.ll_share_home);
		// Confirming the alert leaves without saving.
		tap(alert, R.id.ll_dialog_alert_done);
		assertGoesHome(share);

		tap(share, R.id.ll_share_back);
		assertTrue(share.isFinishing());
	}

	@Test
	public void reminderIsStoredAndItsNotificationOpensTheCard() throws Exception {
		ActivityShare share = newCard();
		setReminder(share, tomorrow());
		assertEquals(share.getString(R.string.toast_reminder_is_set), ShadowToast.getTextOfLatestToast());

		DBAdapter db = new DBAdapter(share).open();
		String cardId = "" + share.getIntent().getIntExtra("CARD_ID", 0);
		// One reminder row for this card's id.
		assertEquals(1, db.getRecord(cardId).size());
		Cursor row = db.getAllRecords();
		row.moveToFirst();
		// The row's path column must name a file that exists.
		assertTrue(new File(row.getString(row.getColumnIndex(DBAdapter.KEY_PATH))).exists());
		db.close();

		List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) share.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		assertEquals(1, alarms.size());
		// Firing the alarm's PendingIntent and idling lets its handler post the notification.
		alarms.get(0).operation.send();
		idle(100);
		NotificationManager notifications = (NotificationManager) share.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification reminder = shadowOf(notifications).getAllNotifications().get(0);

		// The notification's saved intent starts a new share screen, as tapping it would.
		ActivityShare opened = start(ActivityShare.class, shadowOf(reminder.contentIntent).getSavedIntent());
		assertTrue(EditTest.bitmapOf(opened.findViewById(R.id.iv_share_frame)).sameAs(cardOf(share)));
		// Opened from a reminder, the screen hides home, the timer and both separators.
		for (int id : new int[] {R.id.ll_share_home, R.id.ll_share_timer, R.id.ll_share_break_1, R.id.ll_share_break_2}) {
			assertEquals(View.GONE, opened.findViewById(id).getVisibility());
		}
		// Save is INVISIBLE rather than GONE, so it still takes its space in the layout.
		assertEquals(View.INVISIBLE, opened.findViewById(R.id.ll_share_save).getVisibility());
	}

	@Test
	public void pastTimeTodayIsRefused() throws Exception {
		ActivityShare share = newCard();
		Calendar earlier = Calendar.getInstance();
		// One minute before now.
		earlier.add(Calendar.MINUTE, -1);
		setReminder(share, earlier);
		assertEquals(share.getString(R.string.toast_please_set_valid_time), ShadowToast.getTextOfLatestToast());
		DBAdapter db = new DBAdapter(share).open();
		// A refused time leaves no reminder row and no alarm.
		assertEquals(0, db.getAllRecords().getCount());
		db.close();
		assertTrue(shadowOf((AlarmManager) share.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
	}
}
