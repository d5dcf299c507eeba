/*
 * Fills a grid with images that the shared Universal Image Loader fetches from an assets folder
 * chosen at construction, using display options supplied by the caller. Each cell is sized to a
 * square 40% of the first value from getScreenSizeInPixels. Looked-up views are cached in a
 * ViewHolder stored as the row's tag, so recycled rows skip findViewById.
 */
package com.torletix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.arthisoftlib.AISCommon;
import com.obnerix.torletix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AdapterGrid extends BaseAdapter {
	Context context;
	int[] size;
	private LayoutInflater inflator;
	private String[] items;
	private String folderName;
	private String imageUri;
	DisplayImageOptions options;

	/**
	 * The ImageLoader singleton must already be configured before rows are bound; if it is not,
	 * displayImage throws and the catch below only logs it.
	 */
	public AdapterGrid(Activity activity, String[] homescreenFrameList,String folderName,DisplayImageOptions options) {
		this.context = activity;
		size = new AISCommon(activity).getScreenSizeInPixels();
		this.items=homescreenFrameList;
		this.options=options;
		this.folderName=folderName;
		inflator =  (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
  	     
	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		// Unlike the other adapters here, the item is the boxed position itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	private static class ViewHolder {
		RelativeLayout rl_item;
		ImageView image;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		ViewHolder holder;
		if (rowView == null) {
			holder = new ViewHolder();
			// Inflating against the parent with attachToRoot false gives the root layout params
			// suited to the grid without adding the view twice.
			rowView = inflator.inflate(R.layout.cards_item_layout,parent, false);
			holder.rl_item=rowView.findViewById(R.id.rl_item);
			holder.image = rowView.findViewById(R.id.iv_image);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
	
			try {
				imageUri="assets://"+folderName+"/"+items[position];
				ImageLoader.getInstance().displayImage(imageUri, holder.image,options);
				
				// Integer arithmetic with the multiply first, e.g. 1080 * 40 / 100 = 432 px per
				// side.
				holder.rl_item.setLayoutParams(new RelativeLayout.LayoutParams(size[0]*40/100,size[0]*40/100));
			} catch (Exception e) {
				e.printStackTrace();
			}

		return rowView;
	}

}
