/*
 * Checks CardUtils on its own: new ids are non-zero and distinct, removal shrinks the list callers
 * already hold and deletes the image, and saved ids come back after the singleton is cleared.
 */
package com.obnerix.torletix;

import android.content.Context;
import android.graphics.Bitmap;

import com.arthisoft.utils.CardData;
import com.arthisoft.utils.CardUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class CardUtilsTest extends AppScreens {

	@Test
	public void idsStayUniqueAndTheListOutlivesARestart() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		CardUtils cards = CardUtils.getInstance(context);
		CardData first = cards.addCard(), second = cards.addCard();
		assertNotEquals(0, first.getCardId());
		assertNotEquals(first.getCardId(), second.getCardId());

		second.setThumbBitmap(context, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		ArrayList<CardData> list = cards.getCardList();
		cards.removeCardById(second.getCardId());
		// The list was fetched before the removal, so a size of 1 shows it is the live list, not a
		// copy.
		assertEquals(1, list.size());
		assertNull(second.getThumbBitmap(context));
		cards.saveCardList();

		// Clearing the singleton makes the next getInstance reread preferences, as a new process
		// would.
		restart();
		cards = CardUtils.getInstance(context);
		assertEquals(1, cards.getCardList().size());
		assertNotNull(cards.getCardById(first.getCardId()));
		// An id is not given again, even once its card is gone.
		assertNotEquals(second.getCardId(), cards.addCard().getCardId());
	}
}
