/*
 * Drives the card editor from the picker: the background it opens on, adding text and stickers,
 * restyling the touched text, dragging, flipping on a double tap, two-finger resizing and
 * rotating, and saving. The helpers read an item's bitmap, scan its pixels for an exact colour,
 * type into the text dialog and send MotionEvents through the activity's dispatchTouchEvent, so
 * the editor's selection test and the items' gestures both see them.
 */
package com.obnerix.torletix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.arthisoft.utils.CardUtils;
import com.torletix.customview.CustomImageView;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditTest extends AppScreens {

	static Bitmap bitmapOf(View view) {
		return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
	}

	/**
	 * The match is on the whole ARGB int, so blended edge pixels never count; only pixels fully in
	 * that colour do.
	 */
	static boolean hasColour(Bitmap bitmap, int colour) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		for (int pixel : pixels) {
			if (pixel == colour) {
				return true;
			}
		}
		return false;
	}

	static void addText(ActivityEdit editor, String words) {
		tap(editor, R.id.ll_edit_text);
		AlertDialog ask = (AlertDialog) dialog();
		((EditText) shadowOf(ask).getView()).setText(words);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
	}

	static void touch(Activity activity, int action, int[] at, long time) {
		activity.dispatchTouchEvent(MotionEvent.obtain(0, time, action, at[0], at[1], 0));
	}

	/**
	 * This is the view's middle in screen coordinates, the same frame as the getRawX and getRawY
	 * that the editor's hit test compares it with.
	 */
	static int[] centre(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
	}

	/** One finger moves the item by (dx, dy). */
	static void drag(ActivityEdit editor, View item, int dx, int dy) {
		int[] from = centre(item), to = {from[0] + dx, from[1] + dy};
		touch(editor, MotionEvent.ACTION_DOWN, from, 0);
		touch(editor, MotionEvent.ACTION_MOVE, to, 10);
		touch(editor, MotionEvent.ACTION_UP, to, 20);
		idle(100);
	}

	@Test
	public void opensOnTemplateColourOrPickedImage() throws Exception {
		// Picker cell 3 is expected to open with the image Cards/3.png, matched pixel for pixel.
		ActivityEdit template = editor(3);
		Bitmap card3 = BitmapFactory.decodeStream(template.getAssets().open("Cards/3.png"));
		assertTrue(bitmapOf(template.findViewById(R.id.iv_edit_card)).sameAs(card3));

		ActivitySelectCards picker = picker();
		chooseColour(picker, 4);
		ActivityEdit coloured = (ActivityEdit) next(picker);
		int[] colours = picker.getResources().getIntArray(R.array.card_colors);
		// A colour card shows the swatch as the image view's background, not as a bitmap.
		assertEquals(colours[4], ((ColorDrawable) coloured.findViewById(R.id.iv_edit_card).getBackground()).getColor());

		Bitmap green = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.GREEN);
		File file = new File(picker.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			green.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent pick = openGallery(picker);
		// The result carries a file URI; the editor that opens next must show a bitmap equal to
		// the green one, which survives exactly because PNG is lossless.
		shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		ActivityEdit picked = (ActivityEdit) next(picker);
		assertTrue(bitmapOf(picked.findViewById(R.id.iv_edit_card)).sameAs(green));
	}

	@Test
	public void textAndStickersAreStyledMovedFlippedAndSaved() throws Exception {
		ActivityEdit editor = editor(1);
		RelativeLayout card = editor.findViewById(R.id.rl_edit_card);
		addText(editor, "  ");
		// Blank words are trimmed to nothing, so the card image stays the only child.
		assertEquals(1, card.getChildCount());
		addText(editor, "Hello");
		CustomImageView text = (CustomImageView) card.getChildAt(1);

		RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) text.getLayoutParams();
		int left = place.leftMargin, top = place.topMargin;
		drag(editor, text, -50, -60);
		// Dragging moves an item through its layout margins, so both margins shift by exactly the
		// drag.
		assertEquals(left - 50, place.leftMargin);
		assertEquals(top - 60, place.topMargin);

		Gallery stickers = editor.findViewById(R.id.gl_edit_stickers);
		stickers.performItemClick(null, 0, 0);
		stickers.performItemClick(null, 2, 0);
		// Four children: the card image, the text and two stickers.
		assertEquals(4, card.getChildCount());

		Bitmap plain = bitmapOf(text);
		((Gallery) editor.findViewById(R.id.gl_edit_fonts)).performItemClick(null, 1, 0);
		// The font strip redraws the selected text, here the one added last.
		assertFalse(bitmapOf(text).sameAs(plain));
		int blue = editor.getResources().getIntArray(R.array.card_colors)[5];
		((Gallery) editor.findViewById(R.id.gl_edit_colors)).performItemClick(null, 5, 0);
		Bitmap styled = bitmapOf(text);
		assertTrue(hasColour(styled, blue));

		int[] at = centre(text);
		// Two taps 100 ms apart at one point make a double tap, which AddItem wires to FlipImage.
		touch(editor, MotionEvent.ACTION_DOWN, at, 100);
		touch(editor, MotionEvent.ACTION_UP, at, 150);
		touch(editor, MotionEvent.ACTION_DOWN, at, 200);
		touch(editor, MotionEvent.ACTION_UP, at, 250);
		Bitmap flipped = bitmapOf(text);
		int width = styled.getWidth(), y = styled.getHeight() / 2;
		for (int x = 0; x < width; x++) {
			// Along the middle row each pixel equals its mirror in the styled bitmap, so the flip
			// is horizontal; sameAs below rules out text that looks the same both ways.
			assertEquals(styled.getPixel(x, y), flipped.getPixel(width - 1 - x, y));
		}
		assertFalse(flipped.sameAs(styled));

		tap(editor, R.id.ll_edit_save);
		Intent share = shadowOf(editor).getNextStartedActivity();
		assertEquals(ActivityShare.class.getName(), share.getComponent().getClassName());
		assertEquals("SCREEN_EDIT", share.getStringExtra("BITMAP_FROM"));
		restart();
		// After the restart CardUtils rereads preferences, so finding the card by the share
		// intent's id shows the save was stored.
		Bitmap saved = CardUtils.getInstance(editor).getCardById(share.getIntExtra("CARD_ID", 0)).getThumbBitmap(editor);
		// The saved image is the whole card area drawn with its items, so it is as wide as the
		// layout.
		assertEquals(card.getWidth(), saved.getWidth());
		assertTrue(hasColour(saved, blue));
	}

	@Test
	public void touchedTextIsTheOneTheStripsRestyleAndBackSavesNothing() throws Exception {
		ActivityEdit editor = editor(1);
		RelativeLayout card = editor.findViewById(R.id.rl_edit_card);
		addText(editor, "One");
		View one = card.getChildAt(1);
		// Moving the first text aside keeps the second from covering its middle, so the touch
		// below lands on the first.
		drag(editor, one, -60, -60);
		addText(editor, "Two");
		View two = card.getChildAt(2);

		// Touching the first text makes it the selection again, although the second was added
		// after it.
		touch(editor, MotionEvent.ACTION_DOWN, centre(one), 0);
		touch(editor, MotionEvent.ACTION_UP, centre(one), 10);
		int blue = editor.getResources().getIntArray(R.array.card_colors)[5];
		((Gallery) editor.findViewById(R.id.gl_edit_colors)).performItemClick(null, 5, 0);
		assertTrue(hasColour(bitmapOf(one), blue));
		assertFalse(hasColour(bitmapOf(two), blue));

		// Back leaves without saving.
		tap(editor, R.id.ll_edit_back);
		assertTrue(editor.isFinishing());
		// Back closes the editor without Save, so no card is added.
		assertTrue(CardUtils.getInstance(editor).getCardList().isEmpty());
	}

	@Test
	public void twoFingersResizeAndRotateASticker() throws Exception {
		ActivityEdit editor = editor(1);
		((Gallery) editor.findViewById(R.id.gl_edit_stickers)).performItemClick(null, 1, 0);
		idle(100);
		View sticker = ((RelativeLayout) editor.findViewById(R.id.rl_edit_card)).getChildAt(1);
		int width = sticker.getWidth();
		int[] at = centre(sticker);
		touch(editor, MotionEvent.ACTION_DOWN, at, 0);
		// The action carries pointer index 1 in its index bits: the second finger comes down 50 px
		// to the right of the first.
		editor.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, at, 50, 0));
		// The second finger goes from beside the first to below it: 90 degrees, and 50 px apart
		// more. Held there, the sticker turns no further.
		for (int i = 0; i < 2; i++) {
			editor.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, at, 0, 100));
			idle(100);
			// The 0.01 degree tolerance allows for float rounding in the angle.
			assertEquals(90f, sticker.getRotation(), 0.01f);
		}
		assertTrue(sticker.getWidth() > width);
		// Pinched to 30 px closer than they began, the sticker is 30 px smaller than it was.
		editor.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, at, 0, 20));
		idle(100);
		assertEquals(width - 30, sticker.getWidth());
	}

	/** The first finger at `at`, the second (dx, dy) from it. */
	static MotionEvent fingers(int action, int[] at, float dx, float dy) {
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		ids[0].id = 0;
		ids[1].id = 1;
		coords[0].x = coords[1].x = at[0];
		coords[0].y = coords[1].y = at[1];
		coords[1].x += dx;
		coords[1].y += dy;
		// Two pointers, x and y precision 1, and zero for meta and button state, device, edge
		// flags, source and flags.
		return MotionEvent.obtain(0, 10, action, 2, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
