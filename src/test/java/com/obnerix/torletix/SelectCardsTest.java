/*
 * Robolectric tests of the card picker. The grid must hold one cell per file in the Thumbs assets.
 * A template cell opens the editor on its position, and a colour swatch opens it with ACTION
 * "COLOR" and the matching entry of R.array.card_colors. An image from the gallery opens it with
 * ACTION "IMAGE" and the image URI, but only on RESULT_OK. A refused storage permission starts
 * nothing, and back closes the screen only after a delay.
 */
package com.obnerix.torletix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectCardsTest extends AppScreens {

	@Test
	public void gridShowsTheThumbnailAssets() throws Exception {
		ActivitySelectCards picker = picker();
		GridView grid = picker.findViewById(R.id.gv_cards);
		// One adapter entry per name listed under the Thumbs asset folder.
		assertEquals(picker.getAssets().list("Thumbs").length, grid.getAdapter().getCount());
		// Universal Image Loader replaces the loading drawable with the 200 px thumbnail.
		ImageView thumb = grid.getChildAt(1).findViewById(R.id.iv_image);
		// The images load off the main looper, so each pass sleeps 20 ms of real time and then
		// idles the looper. The loop stops once the thumbnail is 200 px wide, or after 250 passes,
		// about five seconds.
		for (int i = 0; i < 250 && thumb.getDrawable().getIntrinsicWidth() != 200; i++) {
			Thread.sleep(20);
			idle(10);
		}
		assertEquals(200, thumb.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void templateCellOpensTheEditorOnIt() throws Exception {
		ActivitySelectCards picker = picker();
		// Cell 2 is a template; cell 0 opens the action dialog instead, as the permission test
		// shows.
		tapCell(picker, 2);
		Intent edit = shadowOf(picker).getNextStartedActivity();
		assertEquals(ActivityEdit.class.getName(), edit.getComponent().getClassName());
		// The extra defaults to 0, so reading 2 proves the position was passed.
		assertEquals(2, edit.getIntExtra("position", 0));
	}

	@Test
	public void chosenColourOpensTheEditorOnIt() throws Exception {
		ActivitySelectCards picker = picker();
		// Choosing swatch 2 must also close the dialog, checked next.
		Gallery strip = chooseColour(picker, 2);
		assertFalse(dialog().isShowing());
		// The dialog is three quarters of the screen wide, so several swatches stand side by side.
		int width = picker.getResources().getDisplayMetrics().widthPixels;
		// Integer division: a 1080 px screen gives 1080 - 270 = 810 px.
		assertEquals(width - width / 4, strip.getRootView().getWidth());
		assertTrue(strip.getChildCount() > 1);
		Intent edit = shadowOf(picker).getNextStartedActivity();
		assertEquals("COLOR", edit.getStringExtra("ACTION"));
		// Swatch 2 must send index 2 of the colour array.
		assertEquals(picker.getResources().getIntArray(R.array.card_colors)[2], edit.getIntExtra("Color", 0));
	}

	@Test
	public void pickedImageOpensTheEditorAndCancelOpensNothing() throws Exception {
		ActivitySelectCards picker = picker();
		Intent pick = openGallery(picker);
		assertFalse(dialog().isShowing());
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		// A cancelled pick with no data must start nothing.
		shadowOf(picker).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(picker).getNextStartedActivity());

		Uri image = Uri.parse("content://media/external/images/media/7");
		shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
		Intent edit = shadowOf(picker).getNextStartedActivity();
		assertEquals("IMAGE", edit.getStringExtra("ACTION"));
		assertEquals(image, edit.getParcelableExtra("IMAGEURI"));
	}

	@Test
	public void refusedPermissionOpensNoGallery() throws Exception {
		ActivitySelectCards picker = picker();
		tapCell(picker, 0);
		// The background action in cell 0's dialog asks for storage access before opening the
		// gallery.
		tap(dialog(), R.id.ll_action_background);
		answerStorage(picker, false);
		assertNull(shadowOf(picker).getNextStartedActivity());
		// The dialog stays up, so the user can choose another action.
		assertTrue(dialog().isShowing());
	}

	@Test
	public void backClosesAfterItsTimer() throws Exception {
		ActivitySelectCards picker = picker();
		tap(picker, R.id.ll_cards_back);
		// The tap alone does not finish the screen; idling the looper 1000 ms lets its timer run.
		assertFalse(picker.isFinishing());
		idle(1000);
		assertTrue(picker.isFinishing());
	}
}
