/*
 * Drives the home screen opened from the launcher intent: its banner animation and menu entries,
 * the three links in the settings dialog, and the confirmation shown before Back exits.
 */
package com.obnerix.torletix;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppScreens {

	@Test
	public void launcherOpensHomeScreen() {
		ActivityHome home = home();
		// Exactly one animation has been started on the banner by the time setup ends.
		assertEquals(1, shadowOf((View) home.findViewById(R.id.ll_home_banner)).getAnimations().size());
		for (int id : new int[] {R.id.ll_home_create, R.id.ll_home_saved, R.id.ll_home_settings}) {
			assertTrue(home.findViewById(id).isShown());
		}
	}

	@Test
	public void settingsEntriesOpenTheirPagesAndClose() {
		ActivityHome home = home();
		Intent page = null;
		// Each pass reopens settings, because every entry is expected to close the dialog once its
		// page opens.
		for (int entry : new int[] {R.id.ll_st_more, R.id.ll_st_like, R.id.ll_st_rate}) {
			tap(home, R.id.ll_home_settings);
			Dialog settings = dialog();
			assertTrue(settings.isShowing());
			tap(settings, entry);
			page = shadowOf(home).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertFalse(settings.isShowing());
		}
		// Only the page opened last, by the rate entry, has its address checked.
		assertEquals("market://details?id=com.obnerix.torletix", page.getDataString());
	}

	@Test
	public void backKeyAsksBeforeExit() {
		ActivityHome home = home();
		home.onBackPressed();
		Dialog alert = dialog();
		assertTrue(alert.isShowing());
		tap(alert, R.id.ll_dialog_alert_cancel);
		assertFalse(alert.isShowing());
		assertFalse(home.isFinishing());

		// The done button is tapped on the dialog held from the first Back, and that tap is
		// expected to finish the home screen.
		home.onBackPressed();
		tap(alert, R.id.ll_dialog_alert_done);
		assertTrue(home.isFinishing());
	}
}
