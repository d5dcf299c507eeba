/*
 * Shows saved cards from a list of CardData, each cell displaying the card's thumbnail with delete
 * and edit buttons. Cells are sized to a square 40% of the first value from getScreenSizeInPixels,
 * with views cached in a ViewHolder on each row. Button taps report only the row position to the
 * listeners registered through the setters. A listener left null makes its button do nothing.
 */
package com.torletix.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.arthisoft.utils.CardData;
import com.arthisoftlib.AISCommon;
import com.obnerix.torletix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class AdapterSavedCards extends BaseAdapter {
	Activity context;
	int[] size;
	private LayoutInflater inflater;
	private ArrayList<CardData> files;
	private OnSavedCardDeleteListener onDeleteListener;
	private OnSavedCardEditListener onEditListner;
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
	.considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();
	
	public AdapterSavedCards(Activity context, String directory, ArrayList<CardData> files) {
		this.context = context;
		size = new AISCommon(this.context).getScreenSizeInPixels();
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The list is kept by reference, so changes to it appear after notifyDataSetChanged is
		// called.
		this.files = files;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return files == null ? 0 : files.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View rowView = convertView;
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.saved_item_layout, null);
			holder = new ViewHolder();
			holder.rl_item = rowView.findViewById(R.id.rl_item);
			holder.image = rowView.findViewById(R.id.iv_image);
			holder.btnDelete = rowView.findViewById(R.id.iv_delete);
			holder.btnEdit = rowView.findViewById(R.id.iv_edit);
			
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		
		// Guards the get call below; an empty list leaves the recycled image untouched.
		if (files.size() > 0) {
			try {
				// Any failure while loading the thumbnail or sizing the cell is printed, and the
				// row is still returned with whatever a recycled view last showed.
				holder.image.setImageBitmap(files.get(position).getThumbBitmap(context));
				holder.rl_item.setLayoutParams(new RelativeLayout.LayoutParams(size[0]*40/100,size[0]*40/100));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// A fresh listener is attached on every bind so a recycled row reports its current
		// position, not the one it was first created for.
		holder.btnDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onDeleteListener != null){
					// Only the position is passed, so the listener must look the card up in the
					// same list this adapter holds.
					onDeleteListener.onSavedCardDeletePressed(position);
				}
			}
		});
		
		holder.btnEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onEditListner != null){
					onEditListner.onSavedCardEditPressed(position);
				}
			}
		});
		
		return rowView;
	}
	
	/**
	 * The listener fields are read at click time, so a listener set after rows are bound still
	 * takes effect.
	 */
	public void setonEditListner(OnSavedCardEditListener listener) {
		onEditListner = listener;
	}
	
	public void setOnDeleteListener(OnSavedCardDeleteListener listener) {
		onDeleteListener = listener;
	}
	
	/**
	 * Invoked with the adapter position of the row whose edit button was tapped.
	 */
	public interface OnSavedCardEditListener {
		void onSavedCardEditPressed(int position);
	}
	
	/**
	 * Invoked with the adapter position of the row whose delete button was tapped.
	 */
	public interface OnSavedCardDeleteListener {
		void onSavedCardDeletePressed(int position);
	}
	
	/**
	 * Views found once at inflation and kept as the row tag for reuse.
	 */
	static class ViewHolder {
		RelativeLayout rl_item;
		ImageView image;
		ImageView btnDelete;
		ImageView btnEdit;
	}
}
