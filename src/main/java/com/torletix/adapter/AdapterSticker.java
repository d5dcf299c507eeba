/*
 * Shows sticker images, one per asset file name, that the Universal Image Loader loads
 * asynchronously from the assets "Stickers" folder. Each row's image is tagged with its file name.
 * The image, its background and the selector share one square layout with margins derived from the
 * parent's height. Rows are recycled through a ViewHolder kept as the view tag.
 */
package com.torletix.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obnerix.torletix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class AdapterSticker extends BaseAdapter {

	Activity context;
	private LayoutInflater inflater;
	private String[] items;

	/**
	 * Images are decoded at power-of-two sample sizes into 16-bit ARGB_4444, keeping transparency
	 * while halving memory against ARGB_8888. They are cached in memory and on disk, and the
	 * target is cleared before each load so recycled rows do not flash an old sticker.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.ARGB_4444).build();

	/**
	 * Holds views looked up once at inflation and stored as the row's tag.
	 */
	static class ViewHolder {
		public ImageView image;
		public Button btn_unFav;
		public ImageView itbg1;
		public ImageView itmcolorselector;
	}

	private ImageLoader imageLoader ;

	public AdapterSticker(Activity context, String[] objects) {
		this.context = context;
		this.items = objects;

		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The singleton is read once here; it must be configured elsewhere before getView runs.
		imageLoader= ImageLoader.getInstance();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View rowView = convertView;
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.custom_data_view, null);
			holder = new ViewHolder();

			holder.image = rowView.findViewById(R.id.itmimg1);
			holder.itbg1 = rowView.findViewById(R.id.itbg1);
			holder.itmcolorselector = rowView.findViewById(R.id.itmcolorselector);

			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		
		imageLoader.displayImage("assets://Stickers/"+ items[position], holder.image,options);
		holder.image.setTag(items[position]);
		int height = parent.getHeight();
		
		// The square's side equals the parent height. For a height of 200 the left, right and
		// bottom margins are 200/40 = 5 and the top margin is 200/90 = 2 by integer division.
		RelativeLayout.LayoutParams l =new RelativeLayout.LayoutParams(height, height);
		l.leftMargin=parent.getHeight()/40;
		l.rightMargin=parent.getHeight()/40;
		l.topMargin=parent.getHeight()/90;
		l.bottomMargin=parent.getHeight()/40;
		// The same params instance goes to all three views, so they always overlap exactly.
		holder.image.setLayoutParams(l);
		holder.itbg1.setLayoutParams(l);
		holder.itmcolorselector.setLayoutParams(l);

		return rowView;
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
}
