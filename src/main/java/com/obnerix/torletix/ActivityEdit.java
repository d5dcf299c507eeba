package com.obnerix.torletix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.arthisoft.utils.CardData;
import com.arthisoft.utils.CardUtils;
import com.arthisoftlib.AISCommon;
import com.torletix.adapter.AdapterColor;
import com.torletix.adapter.AdapterFont;
import com.torletix.adapter.AdapterSticker;
import com.torletix.customview.CustomImageView;

import java.io.IOException;

/**
 * Card editor: the card is a template, a plain colour, a gallery image or a saved card. Text and
 * stickers go on it as CustomImageView items, and Save stores it and opens the share screen.
 */
public class ActivityEdit extends BaseActivity implements View.OnClickListener {
	protected ActivityEdit context;

	private LinearLayout ll_edit_back, ll_edit_text, ll_edit_save;
	private RelativeLayout rl_edit_card;
	private ImageView iv_edit_card;
	private Gallery gl_edit_fonts, gl_edit_colors, gl_edit_stickers;
	private String[] fonts, stickers;
	private int[] colors;
	/**
	 * The text item that the font and colour strips restyle: the one last added or touched.
	 */
	private CustomImageView selectedText;
	/**
	 * 0 until the card is stored; a saved card opened for editing keeps its own id.
	 */
	private int cardId;

	/**
	 * A text item's words and style, kept as its tag so that it can be drawn again.
	 */
	private static class TextItem {
		String text, font;
		int color = Color.BLACK;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_edit);
		context = this;
		DefineViews();
		SetCard();
	}

	private void DefineViews() {
		ll_edit_back = findViewById(R.id.ll_edit_back);
		ll_edit_text = findViewById(R.id.ll_edit_text);
		ll_edit_save = findViewById(R.id.ll_edit_save);
		rl_edit_card = findViewById(R.id.rl_edit_card);
		iv_edit_card = findViewById(R.id.iv_edit_card);
		gl_edit_fonts = findViewById(R.id.gl_edit_fonts);
		gl_edit_colors = findViewById(R.id.gl_edit_colors);
		gl_edit_stickers = findViewById(R.id.gl_edit_stickers);

		ll_edit_back.setOnClickListener(this);
		ll_edit_text.setOnClickListener(this);
		ll_edit_save.setOnClickListener(this);

		try {
			fonts = getAssets().list("Font");
			stickers = getAssets().list("Stickers");
		} catch (IOException e) {
			e.printStackTrace();
		}
		colors = getResources().getIntArray(R.array.card_colors);
		gl_edit_fonts.setAdapter(new AdapterFont(context, fonts));
		gl_edit_colors.setAdapter(new AdapterColor(context, colors));
		gl_edit_stickers.setAdapter(new AdapterSticker(context, stickers));

		AdapterView.OnItemClickListener stripListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (parent == gl_edit_stickers) {
					AddSticker(stickers[position]);
				} else if (selectedText != null) {
					TextItem item = (TextItem) selectedText.getTag();
					if (parent == gl_edit_fonts) {
						item.font = fonts[position];
					} else {
						item.color = colors[position];
					}
					selectedText.setImageBitmap(TextBitmap(item));
				}
			}
		};
		gl_edit_fonts.setOnItemClickListener(stripListener);
		gl_edit_colors.setOnItemClickListener(stripListener);
		gl_edit_stickers.setOnItemClickListener(stripListener);
	}

	private void SetCard() {
		Intent intent = getIntent();
		String action = intent.getStringExtra("ACTION");
		cardId = intent.getIntExtra("CARD_ID", 0);
		try {
			if (cardId != 0) {
				iv_edit_card.setImageBitmap(CardUtils.getInstance(context).getCardById(cardId).getThumbBitmap(context));
			} else if ("COLOR".equals(action)) {
				iv_edit_card.setBackgroundColor(intent.getIntExtra("Color", Color.WHITE));
			} else if ("IMAGE".equals(action)) {
				Uri uri = intent.getParcelableExtra("IMAGEURI");
				iv_edit_card.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)));
			} else {
				// Positions follow the picker's Thumbs list; each template's card image has the
				// same name under Cards.
				String name = getAssets().list("Thumbs")[intent.getIntExtra("position", 0)];
				iv_edit_card.setImageBitmap(BitmapFactory.decodeStream(getAssets().open("Cards/" + name)));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_edit_back:
			finish();
			break;

		case R.id.ll_edit_text:
			AskText();
			break;

		case R.id.ll_edit_save:
			Save();
			break;
		}
	}

	/**
	 * A touch that starts on a text item selects it for the font and colour strips.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			Rect hit = new Rect();
			// Child 0 is the card image; the items lie above it, the newest on top.
			for (int i = rl_edit_card.getChildCount() - 1; i > 0; i--) {
				View item = rl_edit_card.getChildAt(i);
				if (item.getGlobalVisibleRect(hit) && hit.contains((int) ev.getRawX(), (int) ev.getRawY())) {
					if (item.getTag() instanceof TextItem) {
						selectedText = (CustomImageView) item;
					}
					break;
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void AskText() {
		final EditText et_text = new EditText(context);
		new AlertDialog.Builder(context)
				.setTitle(R.string.text)
				.setView(et_text)
				.setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Empty words add nothing.
						String words = et_text.getText().toString().trim();
						if (!words.isEmpty()) {
							TextItem item = new TextItem();
							item.text = words;
							item.font = fonts[0];
							selectedText = AddItem(TextBitmap(item));
							selectedText.setTag(item);
						}
					}
				})
				.setNegativeButton(R.string.dlg_cancel, null)
				.show();
	}

	private void AddSticker(String name) {
		try {
			AddItem(BitmapFactory.decodeStream(getAssets().open("Stickers/" + name)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts the bitmap on the middle of the card as an item that moves, resizes, rotates and, on a
	 * double tap, mirrors.
	 */
	private CustomImageView AddItem(Bitmap bitmap) {
		final CustomImageView item = new CustomImageView(context);
		item.setImageBitmap(bitmap);
		// CustomImageView moves an item by its left and top margins.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		params.leftMargin = (rl_edit_card.getWidth() - bitmap.getWidth()) / 2;
		params.topMargin = (rl_edit_card.getHeight() - bitmap.getHeight()) / 2;
		rl_edit_card.addView(item, params);
		item.onDoubleTapListner(new CustomImageView.onDoubleTap() {

			@Override
			public void getDoubleTapEvent() {
				item.FlipImage();
			}
		});
		return item;
	}

	/**
	 * Draws the words in their font and colour, a tenth of the screen width high.
	 */
	private Bitmap TextBitmap(TextItem item) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.createFromAsset(getAssets(), "Font/" + item.font));
		paint.setColor(item.color);
		paint.setTextSize(new AISCommon(context).getScreenSizeInPixels()[0] / 10f);
		Rect bounds = new Rect();
		paint.getTextBounds(item.text, 0, item.text.length(), bounds);
		Bitmap bitmap = Bitmap.createBitmap(bounds.width() + 20, bounds.height() + 20, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawText(item.text, 10 - bounds.left, 10 - bounds.top, paint);
		return bitmap;
	}

	/**
	 * Stores the card area as the card's image, a new card unless one was opened or saved before,
	 * and opens the share screen on it.
	 */
	private void Save() {
		Bitmap bitmap = Bitmap.createBitmap(rl_edit_card.getWidth(), rl_edit_card.getHeight(), Bitmap.Config.ARGB_8888);
		rl_edit_card.draw(new Canvas(bitmap));
		CardUtils cardUtils = CardUtils.getInstance(context);
		CardData card = cardId != 0 ? cardUtils.getCardById(cardId) : cardUtils.addCard();
		try {
			card.setThumbBitmap(context, bitmap);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		cardUtils.saveCardList();
		cardId = card.getCardId();

		Intent intent = new Intent(context, ActivityShare.class);
		intent.putExtra("BITMAP_FROM", "SCREEN_EDIT");
		intent.putExtra("CARD_ID", cardId);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LinearLayout adLayout = findViewById(R.id.adLayout);
		myApp.setAdToLayout(adLayout, context);
	}
}
