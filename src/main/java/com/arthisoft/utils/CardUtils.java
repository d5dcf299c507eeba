package com.arthisoft.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * The saved cards, one list per process. The ids are kept in shared preferences by saveCardList,
 * and each card's image in private storage (CardData).
 */
public class CardUtils {

	private static final String KEY_IDS = "card_ids";
	private static final String KEY_NEXT_ID = "next_card_id";

	private static CardUtils instance;

	private final Context context;
	private final SharedPreferences preferences;
	private final ArrayList<CardData> cardList = new ArrayList<CardData>();
	/** Ids start at 1 and are never given twice, since callers read 0 as "no id". */
	private int nextId;

	private CardUtils(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("cards", Context.MODE_PRIVATE);
		nextId = preferences.getInt(KEY_NEXT_ID, 1);
		for (String id : TextUtils.split(preferences.getString(KEY_IDS, ""), ",")) {
			cardList.add(new CardData(Integer.parseInt(id)));
		}
	}

	public static synchronized CardUtils getInstance(Context context) {
		if (instance == null) {
			instance = new CardUtils(context.getApplicationContext());
		}
		return instance;
	}

	/** The list itself, not a copy: removeCardById changes what callers hold. */
	public ArrayList<CardData> getCardList() {
		return cardList;
	}

	/** Null when no card has that id. */
	public CardData getCardById(int cardId) {
		for (CardData card : cardList) {
			if (card.getCardId() == cardId) {
				return card;
			}
		}
		return null;
	}

	/** Adds a card with a new id; it is kept after a restart once saveCardList runs. */
	public CardData addCard() {
		CardData card = new CardData(nextId++);
		cardList.add(card);
		return card;
	}

	/** Removes the card and deletes its image. */
	public void removeCardById(int cardId) {
		CardData card = getCardById(cardId);
		if (card != null) {
			cardList.remove(card);
			card.getFile(context).delete();
		}
	}

	public void saveCardList() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (CardData card : cardList) {
			ids.add(card.getCardId());
		}
		preferences.edit().putString(KEY_IDS, TextUtils.join(",", ids)).putInt(KEY_NEXT_ID, nextId).commit();
	}
}
