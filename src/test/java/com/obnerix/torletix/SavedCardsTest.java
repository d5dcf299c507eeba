/*
 * Robolectric tests of the saved-cards screen, which each test opens from the home screen after
 * making the cards it needs. They check the empty-list text, that a card's cell and its edit
 * button pass the card's CARD_ID to the share and editor screens, and that deleting a card asks
 * first, then removes it from CardUtils, the reminder table and AlarmManager while other cards
 * stay.
 */
package com.obnerix.torletix;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.arthisoft.utils.CardUtils;
import com.torletix.adapter.DBAdapter;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SavedCardsTest extends AppScreens {

	static ActivitySavedCards savedCards() throws Exception {
		ActivityHome home = home();
		tap(home, R.id.ll_home_saved);
		return (ActivitySavedCards) next(home);
	}

	/**
	 * Falls back to 0 when the intent has no CARD_ID, so a missing extra reads as card id 0.
	 */
	static int idOf(Activity activity) {
		return activity.getIntent().getIntExtra("CARD_ID", 0);
	}

	/** Taps the delete button of the card at `position`, and Yes or No in the confirm dialog. */
	static void delete(ActivitySavedCards saved, int position, boolean yes) {
		GridView grid = saved.findViewById(R.id.gv_saved);
		// getChildAt counts only the laid-out cells of the grid, so position is a visible cell
		// index.
		grid.getChildAt(position).findViewById(R.id.iv_delete).performClick();
		// Runs the queued work from the click, so the confirm dialog exists before dialog() reads
		// it.
		idle(100);
		tap(dialog(), yes ? R.id.ll_dialog_alert_done : R.id.ll_dialog_alert_cancel);
	}

	@Test
	public void emptyListShowsItsTextAndBackCloses() throws Exception {
		ActivitySavedCards saved = savedCards();
		assertEquals(View.VISIBLE, saved.findViewById(R.id.tvNoSavedCard).getVisibility());
		tap(saved, R.id.ll_saved_card_back);
		assertTrue(saved.isFinishing());
	}

	@Test
	public void cardOpensItsShareScreenAndEditingKeepsItsId() throws Exception {
		int id = idOf(newCard());
		ActivitySavedCards saved = savedCards();
		assertEquals(View.GONE, saved.findViewById(R.id.tvNoSavedCard).getVisibility());
		GridView grid = saved.findViewById(R.id.gv_saved);
		// Position 0 and row id 0 act as a tap on the first card.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		ActivityShare share = (ActivityShare) next(saved);
		assertEquals("SAVED_CARDS", share.getIntent().getStringExtra("BITMAP_FROM"));
		assertEquals(id, idOf(share));

		// The grid is read again from the same screen, which is still open behind the share
		// screen.
		grid.getChildAt(0).findViewById(R.id.iv_edit).performClick();
		ActivityEdit editor = (ActivityEdit) next(saved);
		assertEquals(id, idOf(editor));
		tap(editor, R.id.ll_edit_save);
		// The card count of 1 below shows that saving updated this card rather than adding a
		// second one.
		assertEquals(id, shadowOf(editor).getNextStartedActivity().getIntExtra("CARD_ID", 0));
		assertEquals(1, CardUtils.getInstance(editor).getCardList().size());
	}

	@Test
	public void deleteCancelsTheCardsRemindersAndKeepsTheOther() throws Exception {
		ActivityShare first = newCard();
		// Only the first card gets a reminder, so an empty alarm list after deleting it shows the
		// alarm was cancelled.
		setReminder(first, tomorrow());
		int other = idOf(newCard());

		ActivitySavedCards saved = savedCards();
		GridView grid = saved.findViewById(R.id.gv_saved);
		assertEquals(2, grid.getChildCount());
		// Answering No must leave both cards stored.
		delete(saved, 0, false);
		assertEquals(2, CardUtils.getInstance(saved).getCardList().size());

		delete(saved, 0, true);
		assertEquals(1, grid.getChildCount());
		assertTrue(shadowOf((AlarmManager) saved.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
		DBAdapter db = new DBAdapter(saved).open();
		// getRecord takes the card id as a string; 0 rows means the reminder row went with the
		// card.
		assertEquals(0, db.getRecord("" + idOf(first)).size());
		db.close();

		// Restarting and reopening the screen checks what was stored, not just what the grid
		// shows.
		restart();
		saved = savedCards();
		assertEquals(other, CardUtils.getInstance(saved).getCardList().get(0).getCardId());
		delete(saved, 0, true);
		// Deleting the last card brings the empty-list text back.
		assertEquals(View.VISIBLE, saved.findViewById(R.id.tvNoSavedCard).getVisibility());
	}
}
