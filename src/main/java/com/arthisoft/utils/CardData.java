package com.arthisoft.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One saved card: its id, and its image as a PNG in the app's private storage.
 */
public class CardData {

	private final int cardId;

	CardData(int cardId) {
		this.cardId = cardId;
	}

	public int getCardId() {
		return cardId;
	}

	File getFile(Context context) {
		return new File(context.getDir("Cards", Context.MODE_PRIVATE), cardId + ".png");
	}

	/** Null when the card's image is missing. */
	public Bitmap getThumbBitmap(Context context) {
		return BitmapFactory.decodeFile(getFile(context).getPath());
	}

	public void setThumbBitmap(Context context, Bitmap bitmap) throws IOException {
		try (FileOutputStream out = new FileOutputStream(getFile(context))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
