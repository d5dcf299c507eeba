package com.torletix.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.arthisoftlib.AISCommon;
import com.obnerix.torletix.R;
import com.torletix.adapter.AdapterColor;

/**
 * A strip of colour swatches; tapping one hands its colour to the listener and closes the dialog.
 * The context must be an Activity, as AdapterColor needs one.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorSelectedListener {
		void onColorSelected(int color);
	}

	public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final int[] colors = context.getResources().getIntArray(R.array.card_colors);

		Gallery gallery = new Gallery(context);
		gallery.setAdapter(new AdapterColor((Activity) context, colors));
		// The strip opens on the initial colour when it is one of the swatches.
		for (int i = 0; i < colors.length; i++) {
			if (colors[i] == initialColor) {
				gallery.setSelection(i);
			}
		}
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onColorSelected(colors[position]);
				dismiss();
			}
		});
		// AdapterColor sizes its swatches from the strip's height, so the height is fixed here.
		int[] size = new AISCommon(context).getScreenSizeInPixels();
		setContentView(gallery, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size[0] / 6));
		// Three quarters of the screen wide, as the app's other dialogs, so the swatches stand side by side.
		getWindow().setLayout(size[0] - (size[0] / 4), ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
