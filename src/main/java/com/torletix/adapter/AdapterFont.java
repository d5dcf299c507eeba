/*
 * Lists font file names, each shown as a text row drawn in that font, loaded from the asset folder
 * "Font/" followed by the name. Each row is tagged with its file name. The text and its selector
 * overlay share one size: a fifth of the parent's width by the parent's full height.
 */
package com.torletix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arthisoftlib.AISCommon;
import com.obnerix.torletix.R;

public class AdapterFont extends BaseAdapter {
	
	
	Activity context;
	int[] size;
	private LayoutInflater inflater;
	private String[] items;
	public AdapterFont(Activity context,  String[] objects) {
		this.context = context;
		size = new AISCommon(context).getScreenSizeInPixels();
		this.items=objects;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.font_item, null);
		}
			TextView image=rowView.findViewById(R.id.itemfont);
			ImageView imgselector=rowView.findViewById(R.id.itmfontselector);
			try {
				// createFromAsset throws when the file is missing or unreadable; the catch then
				// skips the tag and sizing too, so a recycled row keeps its previous font, tag and
				// size.
				Typeface font = Typeface.createFromAsset(this.context.getAssets(), "Font/"+items[position]);
				image.setTypeface(font);
				image.setTag(items[position]);
				 int height = parent.getHeight();
				 int width = parent.getWidth();
				 // Integer division sizes each row so five fit across the parent, e.g. a 1080 px
				 // wide parent gives 216 px rows.
				 width =width/5;
				 RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,height);
				 // One params object is shared by both views, so the selector overlay always
				 // matches the text row exactly.
				 image.setLayoutParams(lp);
				 imgselector.setLayoutParams(lp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return rowView;
	}
}
