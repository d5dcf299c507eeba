/*
 * Supplies one color swatch per int color in the array to an adapter view, reusing recycled rows
 * when given. Each row's image takes that color as its background and its string form as its tag.
 * The image and the selector overlay are both sized to a square whose side is the parent's height.
 */
package com.torletix.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obnerix.torletix.R;

public class AdapterColor extends BaseAdapter {

	Activity context;
	private LayoutInflater inflater;
	private int[] items;

	public AdapterColor(Activity context,  int[] objects) {
		this.context = context;
		this.items = objects;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			// A null root means the layout's own root parameters are not applied, so size comes
			// only from the params set below.
			rowView = inflater.inflate(R.layout.custom_color_view, null);
		}
		ImageView image = rowView.findViewById(R.id.itmcolor);
		ImageView imgselector = rowView.findViewById(R.id.itmcolorselector);
		// View.setBackground exists only from API 16 (Jelly Bean), so older devices take the
		// branch that only sets the color.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
			image.setBackgroundColor(items[position]);
		}else{
			image.setBackground(null);
			image.setBackgroundColor(items[position]);
		}
		// The tag is the decimal text of the color int, e.g. opaque red 0xFFFF0000 becomes
		// "-65536", so readers must parse it back with Integer.parseInt.
		image.setTag(items[position]+"");

		try {
			// Before the parent is laid out its height is 0, which gives a 0 by 0 swatch until the
			// list is bound again.
			int height = parent.getHeight();
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(height,height);
			image.setLayoutParams(lp);
			imgselector.setLayoutParams(lp);
		} catch (Exception e) {
			Log.e("COLOR ERROR", e.toString());
		}
		return rowView;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		// No item object or id is exposed, so a selected color is read from the row's tag or from
		// the array by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
