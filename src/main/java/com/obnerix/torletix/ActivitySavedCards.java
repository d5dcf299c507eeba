/*
 * Lists saved cards in a grid. getCardList fetches the list from CardUtils on a background thread,
 * then CheckFiles builds a new AdapterSavedCards over it and wires the delete, edit and item-tap
 * handlers. Tapping a card opens ActivityShare and edit opens ActivityEdit, both given the card
 * id. Deleting goes through a confirm dialog and the deletefile task, which cancels each alarm
 * recorded for the card in DBAdapter, removes those records, drops the card from CardUtils and
 * saves the list. The cardList field is replaced on every fetch and read by position in all three
 * handlers, so positions refer to the list as last loaded.
 */
package com.obnerix.torletix;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arthisoft.utils.CardData;
import com.arthisoft.utils.CardUtils;
import com.arthisoftlib.AISCommon;
import com.torletix.adapter.AdapterSavedCards;
import com.torletix.adapter.DBAdapter;
import com.torletix.utils.AlarmManagerBroadcastReceiver;

import java.util.ArrayList;

public class ActivitySavedCards extends BaseActivity implements View.OnClickListener {

	Activity context;

	TextView txtHeader, tvNoSavedCard;
	GridView gv_saved;
	AdapterSavedCards adapter;

	Intent iNext;
	String[] basiclist;
	DBAdapter notifDatabase;
	private ArrayList<CardData> cardList;
	private LinearLayout ll_saved_card_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saved_cards);
		context = this;
		notifDatabase = new DBAdapter(this);
		DefineViews();
		// onResume runs this task as well, so on first start the list is fetched twice.
		new getCardList().execute();
	}

	private void DefineViews() {
		ll_saved_card_back = findViewById(R.id.ll_saved_card_back);
		gv_saved = findViewById(R.id.gv_saved);
		tvNoSavedCard = findViewById(R.id.tvNoSavedCard);

		ll_saved_card_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_saved_card_back:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadAd();
		// Refreshes the current adapter before the new fetch below builds a replacement.
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
		new getCardList().execute();

	}

	/**
	 * Keeps a progress dialog up from onPreExecute until CheckFiles has rebuilt the grid.
	 */
	private class getCardList extends AsyncTask<Void, Void, Void>{
		ProgressDialog progressDialog;
		
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(ActivitySavedCards.this, "", getString(R.string.alt_please_wait));
		};
		
		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the main thread; cardList is read only once onPostExecute runs after this
			// returns.
			cardList = CardUtils.getInstance(ActivitySavedCards.this).getCardList();
			return null;
			
		}
		
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			CheckFiles();
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		};
		
		
	}
	
	private void CheckFiles() {
		// A new adapter is made on every load, so its listeners are registered again each time.
		adapter = new AdapterSavedCards(context ,"", cardList);
		adapter.setOnDeleteListener(new AdapterSavedCards.OnSavedCardDeleteListener() {
			
			@Override
			public void onSavedCardDeletePressed(int position) {
				deleteDialog(position);
			}
		});
		
		adapter.setonEditListner(new AdapterSavedCards.OnSavedCardEditListener() {
			
			@Override
			public void onSavedCardEditPressed(int position) {
				Intent intent = new Intent(context, ActivityEdit.class);
				// The card id, looked up by position in cardList, is passed under CARD_ID.
				intent.putExtra("CARD_ID", cardList.get(position).getCardId());
				startActivity(intent);
			}
		});

		gv_saved.setAdapter(adapter);
		// The empty-state text is shown when the new adapter has no cards.
		if (adapter.getCount()==0) {
			tvNoSavedCard.setVisibility(View.VISIBLE);
		}
		gv_saved.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context ,ActivityShare.class);
				// Tagged SAVED_CARDS under BITMAP_FROM, together with the card id.
				intent.putExtra("BITMAP_FROM", "SAVED_CARDS");
				intent.putExtra("CARD_ID", cardList.get(position).getCardId());
				startActivity(intent);
			}
		});
	}

	/**
	 * Reuses the exit-alert layout with the delete message; confirm dismisses the dialog and
	 * starts deletefile for index, while cancel just closes it.
	 */
	void deleteDialog(final int index) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_exit_alert);
		TextView tvmsg = dialog.findViewById(R.id.tv_dialog_alert_message);
		tvmsg.setText(context.getString(R.string.alt_delete_msg));
		LinearLayout ll_dialog_alert_done = dialog.findViewById(R.id.ll_dialog_alert_done);
		LinearLayout ll_dialog_alert_cancel = dialog.findViewById(R.id.ll_dialog_alert_cancel);
		ll_dialog_alert_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				new deletefile().execute(index);
			}
		});

		ll_dialog_alert_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancel();

			}
		});
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		int[] size = new AISCommon(context).getScreenSizeInPixels();
		// Same sizing as the home dialogs: for a size of {1080, 1920} this gives 810 by 640
		// pixels.
		lp.width = size[0] - (size[0] / 4);
		lp.height = size[1] / 3;
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * doInBackground only stores the index; all removal work happens in onPostExecute on the main
	 * thread.
	 */
	private class deletefile extends AsyncTask<Integer, Void, Void> {
		ProgressDialog progress;
		int index;

		protected void onPreExecute() {
			super.onPreExecute();
			progress = ProgressDialog.show(context, "", getString(R.string.deletingcard));
		}

		@Override
		protected Void doInBackground(Integer... params) {
			index = params[0];
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			notifDatabase.open();
			// Looks up the notification ids stored for this card, keyed by its id as a string.
			ArrayList<Integer> notificationIdList = notifDatabase.getRecord("" + cardList.get(index).getCardId());
			Log.e("Notif Id", "" + notificationIdList.size());
			if (notificationIdList != null) {
				for (int i = 0; i < notificationIdList.size(); i++) {
					Log.e("Notification List Index", "" + String.valueOf(notificationIdList.get(i)));

					Intent notificationIntent = new Intent(context, AlarmManagerBroadcastReceiver.class);
					// Each id was a request code of a broadcast PendingIntent to
					// AlarmManagerBroadcastReceiver; rebuilding one with the same code and intent
					// lets AlarmManager.cancel match that alarm and drop it.
					PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationIdList.get(i), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
					alarmManager.cancel(pendingIntent);
				}
			}
			// The alarm rows are removed once their alarms are cancelled, then the card itself is
			// removed and the card list saved.
			notifDatabase.deleteRecord("" + cardList.get(index).getCardId());

			CardUtils.getInstance(ActivitySavedCards.this).removeCardById(cardList.get(index).getCardId());
			CardUtils.getInstance(ActivitySavedCards.this).saveCardList();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			notifDatabase.close();
			// After a removal, an empty adapter brings back the empty-state text.
			if (adapter.getCount() == 0)
				tvNoSavedCard.setVisibility(View.VISIBLE);
			if (progress.isShowing())
				progress.dismiss();
		}

	}

	void loadAd() {
		LinearLayout adLayout = findViewById(R.id.adLayout);
		myApp.setAdToLayout(adLayout, this);
	}
}
