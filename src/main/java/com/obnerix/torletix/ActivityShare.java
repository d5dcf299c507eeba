/*
 * Shows a card's thumbnail, picked through the CARD_ID or ID extra according to the BITMAP_FROM
 * extra, and offers sharing, saving to the gallery, going home and setting a dated reminder. Every
 * click goes through onClick, which disables the tapped control for two seconds. A reminder runs
 * in sequence: Timer writes the bitmap to private storage, Reminder shows a date picker and then a
 * time picker, and onTimeSet checks the moment, stores the image path and card id through
 * DBAdapter, and schedules an AlarmManager broadcast. That broadcast carries a notification that
 * reopens this activity in NOTIFICATION mode. The saved flag set by Save decides whether Home asks
 * for confirmation first.
 */
package com.obnerix.torletix;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ais.application.AdApplication;
import com.aispermission.PermissionUtils;
import com.arthisoft.utils.CardUtils;
import com.arthisoftlib.AISCommon;
import com.torletix.adapter.DBAdapter;
import com.torletix.utils.AlarmManagerBroadcastReceiver;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class ActivityShare extends BaseActivity implements View.OnClickListener
{
	/**
	 * Holds this activity once onCreate runs, so anonymous listeners and helpers can pass it where
	 * a Context or Activity is needed.
	 */
	protected ActivityShare context;
	
	/**
	 * Set only after a granted gallery save; while true, Home skips its confirmation dialog and
	 * Save only shows the already-saved toast.
	 */
	private boolean saved=false;
	/**
	 * counter grows by one per scheduled reminder; counterRecord is the row count read before each
	 * insert and doubles as notification id and PendingIntent request code.
	 */
	private int counter = 0,counterRecord=0;

	private DBAdapter db;
	/**
	 * Gate between the pickers' Set buttons and onTimeSet, so a time reported any other way
	 * schedules nothing.
	 */
	private boolean bool_timerset=false;
    /**
     * Date and time chosen in the pickers; month1 is zero-based as Calendar and DatePicker use it,
     * and all stay 0 until a picker reports a value.
     */
    private int year1=0;
    private int month1=0;
    private int day1=0;
    private int hour1=0,minute1=0;
    
    private LinearLayout ll_share_back, ll_share_home, ll_share_timer,
	ll_share_share, ll_share_save,ll_share_break_1, ll_share_break_2;
    private ImageView iv_share_frame;
    private RelativeLayout rl_share_content_border,rl_share_content;
    private Dialog dialog_back_alert, dialog_home_alert;
	/**
	 * Window sizes computed once when each dialog is built and applied again every time it is
	 * shown.
	 */
	private WindowManager.LayoutParams lp_dialog_back_alert, lp_dialog_home_alert;
	/**
	 * Kept as fields so the Set buttons can forward to the dialogs' own handling and the cancel
	 * listeners can clear them.
	 */
	private DatePickerDialog mDatePicker;
	private TimePickerDialog mTimePicker;

	/**
	 * Filled inside the runnable posted by SetLayoutParams: the container and bitmap aspect ratios
	 * and the fitted size in pixels.
	 */
	private float ratio, imgRatio, height, width;
	/**
	 * SCREEN_EDIT, NOTIFICATION or SAVED_CARDS selects the branch in onCreate; any other value
	 * leaves bitmap_card null.
	 */
	private String bitmap_from;
	private Bitmap bitmap_card;
	private int cardId=0;
	AISCommon aisCommon;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		context=this;
		aisCommon=new AISCommon(context);

		// The extras must exist and carry BITMAP_FROM, since equals is called on this value below.
		bitmap_from = getIntent().getExtras().getString("BITMAP_FROM");

		// Views must be found before listeners, dialogs or the branches below touch them.
		DefineViews();
		SetOnClickListener();
		DialogBackAlert();
		DialogHomeAlert();
		db=new DBAdapter(ActivityShare.this);
		if(bitmap_from.equals("SCREEN_EDIT")){

			// A lookup failure here is not caught, unlike in the two branches below.
			cardId = getIntent().getIntExtra("CARD_ID", 0);
			bitmap_card = CardUtils.getInstance(context).getCardById(cardId).getThumbBitmap(context);

        }else if(bitmap_from.equals("NOTIFICATION")){
			// Opened from a reminder notification: the home and timer controls and their
			// separators leave the layout, while save is hidden but keeps its space.
			ll_share_break_1.setVisibility(View.GONE);
			ll_share_break_2.setVisibility(View.GONE);
			ll_share_home.setVisibility(View.GONE);
			ll_share_timer.setVisibility(View.GONE);
			ll_share_save.setVisibility(View.INVISIBLE);
			// Reads the ID extra that getNotification puts on the notification's intent, not
			// CARD_ID.
			cardId = getIntent().getIntExtra("ID", 0);


			try {
				bitmap_card = CardUtils.getInstance(context).getCardById(cardId).getThumbBitmap(context);
			}
			catch (Exception e) { e.printStackTrace(); }

		}else if(bitmap_from.equals("SAVED_CARDS")){
			// Already-saved cards hide the save control but keep its space, so the other buttons
			// stay in place.
			ll_share_save.setVisibility(View.INVISIBLE);
			cardId = getIntent().getIntExtra("CARD_ID", 0);
			try {
				bitmap_card = CardUtils.getInstance(context).getCardById(cardId).getThumbBitmap(context);
			}
			catch (Exception e) { e.printStackTrace(); }
		}

		// Only a loaded bitmap is sized and shown; after a failed lookup the frame stays empty.
		if (bitmap_card != null) {
			// Setting Bitmap layout params
			SetLayoutParams();
			iv_share_frame.setImageBitmap(bitmap_card);
		}

		
		// onResume, which follows onCreate, calls loadAd as well.
		loadAd();
	}

	private void DefineViews()
	{
		ll_share_back = findViewById(R.id.ll_share_back);
		ll_share_home = findViewById(R.id.ll_share_home);
		ll_share_timer = findViewById(R.id.ll_share_timer);
		
		ll_share_share = findViewById(R.id.ll_share_share);
		ll_share_save = findViewById(R.id.ll_share_save);

		ll_share_break_1=findViewById(R.id.ll_share_break_1);
		ll_share_break_2=findViewById(R.id.ll_share_break_2);
		
		rl_share_content_border = findViewById(R.id.rl_share_content_border);
		rl_share_content = findViewById(R.id.rl_share_content);
		
		iv_share_frame = findViewById(R.id.iv_share_frame);
	}
	
	private void SetOnClickListener(){
		ll_share_back.setOnClickListener(this);
		ll_share_home.setOnClickListener(this);
		ll_share_timer.setOnClickListener(this);
		ll_share_share.setOnClickListener(this);
		ll_share_save.setOnClickListener(this);

	}

	@Override
	public void onClick(final View v)
	{
		// Disabling the tapped control before dispatch blocks repeat taps; the runnable posted
		// below re-enables it two seconds later whichever branch ran.
		v.setEnabled(false);

		switch (v.getId()) {
		case R.id.ll_share_back:
			Back();
			break;
			
		case R.id.ll_share_save:
			Save();
			break;
			
		case R.id.ll_share_home:			
			Home();
			break;
			
		case R.id.ll_share_timer:
			Timer();
			break;
			
		case R.id.ll_share_share:
			Share();
			break;

		default:
			break;
		}
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				v.setEnabled(true);				
			}
		}, 2000);
	}
	
	@Override
	public void onBackPressed()
	{		
		// Back closes at once, without the confirmation dialog built in DialogBackAlert.
		Back();
	}

	private void Back()
	{	
		finish();
	}
	
	private void Home()
	{	
		// Without a saved image the user must confirm through the home dialog; after a save the
		// home screen opens at once, and CLEAR_TOP drops activities above an existing home
		// instance.
		if (saved) {
			Intent intent = new Intent(ActivityShare.this, ActivityHome.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			ShowHomeAlert();
		}
	}

	/**
	 * Path of the JPEG written by Timer, stored with the reminder row in onTimeSet; null until
	 * Timer has ticked.
	 */
	private String internalStoragePath;

	private void Timer()
	{
		// Runs for one second with ticks every half second; each tick writes another JPEG and
		// keeps the latest path, and only onFinish opens the pickers.
		new CountDownTimer(1000, 500) {
			public void onTick(long millisUntilFinished) {

				internalStoragePath=saveToInternalStorageTimer(context, bitmap_card);
			}
			public void onFinish() {
				Reminder();
				ll_share_timer.setEnabled(true);
			}
		}.start();

	}
	
	private void Share()
	{
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ll_share_share.setEnabled(true);
			}
		}, 2000);
		// shareBitmap gets an empty package name and message with request code 12; when it returns
		// false the toast reports the app as not installed.
		String packageName="";
		String intentMessage="";
		String dialogTitle = getString(R.string.share_text);
		if(!aisCommon.shareBitmap(bitmap_card,packageName, dialogTitle, intentMessage, 12)){
			Toast.makeText(ActivityShare.this, "App not installed", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void Save()
	{
		if (!saved) {
			// Request code 24 is checked again in the callback, so only a granted answer to this
			// request saves the bitmap and sets saved.
			PermissionUtils.requestPermission(context, 24, new PermissionUtils.OnRequestedPermissionListener() {

				@Override
				public void onPermissionResult(int responsePermission, boolean isPermissionGranted) {
					if (responsePermission == 24 && isPermissionGranted) {
						aisCommon.saveBitmapToGallery(bitmap_card);
						saved = true;
						Toast.makeText(getApplicationContext(),
								ActivityShare.this.getResources().getString(R.string.toast_image_saved), Toast.LENGTH_LONG).show();
					}
				}
			});

		} else {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.toast_image_already_saved), Toast.LENGTH_LONG).show();
		}
	}
	
	// ------------------- Other methods----------------------------

	private void SetLayoutParams() {
		// Posting waits until rl_share_content has been laid out, so getWidth and getHeight are
		// non-zero when the ratios are computed.
		rl_share_content.post(new Runnable() {

			@Override
			public void run() {
				ratio = rl_share_content.getWidth() * 1.0f
						/ rl_share_content.getHeight();
				imgRatio = (bitmap_card.getWidth() * 1.0f / bitmap_card
						.getHeight());

				// Fits the bitmap inside the container keeping its aspect ratio: a container
				// relatively wider than the image pins height, otherwise width. Example: container
				// 1000x1500 (0.667) and bitmap 800x1000 (0.8) pin width 1000, giving height 1250.
				if (ratio > imgRatio) {
					height = rl_share_content.getHeight();
					width = (height * bitmap_card.getWidth() / bitmap_card
							.getHeight());
				} else {
					width = rl_share_content.getWidth();
					height = (width * bitmap_card.getHeight() / bitmap_card
							.getWidth());
				}

				// The border gets the fitted size minus 10 px and the content minus 20 px; for
				// 1000x1250 that is 990x1240 and 980x1230, both centered.
				RelativeLayout.LayoutParams params_border = new RelativeLayout.LayoutParams(
						(int) width - 10, (int) height - 10);
				params_border.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				rl_share_content_border.setLayoutParams(params_border);

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						(int) width - 20, (int) height - 20);
				params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				rl_share_content.setLayoutParams(params);
			}

		});
	}

	private void scheduleNotification(Notification notification, long delay)
	{
		// delay is after how much time(in millis) from current time you want to schedule the notification
		Intent notificationIntent = new Intent(ActivityShare.this, AlarmManagerBroadcastReceiver.class);
		// counterRecord is both the id handed to the receiver and the request code, so each
		// reminder gets its own PendingIntent instead of FLAG_UPDATE_CURRENT replacing one with
		// the same code.
		notificationIntent.putExtra(AlarmManagerBroadcastReceiver.NOTIFICATION_ID, counterRecord);
		notificationIntent.putExtra(AlarmManagerBroadcastReceiver.NOTIFICATION, notification);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(ActivityShare.this, counterRecord, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Log.e("Notif ID", counterRecord + "");

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		// ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device; adding the delay to the
		// current elapsed time means later wall-clock changes do not move the alarm.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, pendingIntent);
	}

	private Notification getNotification(String content)
	{
		Log.e(getClass().getSimpleName() + " CARD_ID", cardId + "");

		// Tapping the notification reopens this activity in NOTIFICATION mode with the card under
		// ID, matching that branch in onCreate.
		Intent intent = new Intent(ActivityShare.this, ActivityShare.class);
		intent.putExtra("BITMAP_FROM", "NOTIFICATION");
		intent.putExtra("ID", cardId);

		// Uses the same request code as the broadcast, so each reminder's content intent stays
		// distinct.
		PendingIntent pIntent = PendingIntent.getActivity(ActivityShare.this, counterRecord, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification.Builder builder = new Notification.Builder(ActivityShare.this);

		builder.setContentTitle(getResources().getString(R.string.app_name));
		builder.setContentText(content);
		builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		builder.setContentIntent(pIntent);
		builder.setAutoCancel(true);

		// From Lollipop the small icon gets a navy accent color and its own icon resource; older
		// versions use the launcher icon.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			int color = ContextCompat.getColor(context, R.color.navy);
			builder.setColor(color);
			builder.setSmallIcon(R.drawable.ic_marshmallow);
		} else {
			builder.setSmallIcon(R.drawable.ic_launcher);
		}

		return builder.build();
	}

	private void Reminder()
	{
		// The time picker starts at the hour and minute captured when the activity was
		// constructed, in 24-hour mode.
		mTimePicker = new TimePickerDialog(ActivityShare.this, setTime, hour, minute, true);
		mTimePicker.setTitle(getResources().getString(R.string.dlg_select_time));
		mTimePicker.setCanceledOnTouchOutside(false);
		// The flag is raised before the dialog's own handling calls onTimeSet, and when the dialog
		// opens, as from API 26 its own show() gives Set a listener that skips this one. onTimeSet
		// acts only while the flag is up, then lowers it.
		mTimePicker.setButton(DialogInterface.BUTTON_POSITIVE,
				getResources().getString(R.string.dlg_set),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						bool_timerset = true;
						mTimePicker.onClick(dialog, which);
					}
				});
		mTimePicker.setButton(DialogInterface.BUTTON_NEGATIVE,
				getResources().getString(R.string.dlg_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mDatePicker = null;
						// Cancelling fires the OnCancelListener below, which dismisses the time
						// picker and clears mTimePicker.
						dialog.cancel();
					}
				});
		mTimePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (mTimePicker != null) {
					mTimePicker.dismiss();
					mTimePicker = null;
				}
			}
		});
		// Opens at year1, month1 and day1, which are 0 until a date has been chosen; setMinDate
		// blocks days before the activity was constructed.
		mDatePicker = new DatePickerDialog(ActivityShare.this, setdate, year1, month1, day1);
		mDatePicker.setTitle(getResources().getString(R.string.dlg_select_date));
		mDatePicker.getDatePicker().setMinDate(mcurrentDate.getTimeInMillis());
		mDatePicker.setCanceledOnTouchOutside(false);
		mDatePicker.setButton(DialogInterface.BUTTON_POSITIVE,
				getResources().getString(R.string.dlg_set),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Forwarding to the dialog's own onClick reports the date to setdate
						// before the flag is raised and the time picker opens, so onTimeSet checks
						// the new day.
						mDatePicker.onClick(dialog, which);
						bool_timerset = true;
						mTimePicker.show();
					}
				});
		mDatePicker.setButton(DialogInterface.BUTTON_NEGATIVE,
				getResources().getString(R.string.dlg_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mDatePicker = null;
						dialog.cancel();
					}
				});
		// The cancel listener is attached after show(); Cancel and a back press both reach it.
		mDatePicker.show();
		mDatePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (mDatePicker != null) {
					mDatePicker.dismiss();
					mDatePicker = null;
				}
			}
		});

	}

	/**
	 * Only stores the chosen date; checking and scheduling wait until a time is set.
	 */
	DatePickerDialog.OnDateSetListener setdate = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) {

			year1 = selectedYear;
			month1= selectedMonth;

			day1=selectedDay;
		}
	};

	/**
	 * Snapshots taken once when the activity is constructed; onTimeSet compares against them, not
	 * against the moment the time is picked.
	 */
	private Calendar mcurrentTime = Calendar.getInstance();
	private int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
	private  int minute = mcurrentTime.get(Calendar.MINUTE);
	private Calendar mcurrentDate = Calendar.getInstance();
	private int year = mcurrentDate.get(Calendar.YEAR);
	private int month = mcurrentDate.get(Calendar.MONTH);
	private int date = mcurrentDate.get(Calendar.DAY_OF_MONTH);
	TimePickerDialog.OnTimeSetListener setTime = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay,	int minuteOfHour) 
		{
			if(bool_timerset){
				bool_timerset = false;

				hour1 = hourOfDay;
				minute1= minuteOfHour;

				// Reject a time earlier than now on today's date
				if (day1 == date && month1 == month && year1 == year
						&& (hour1 < hour || hour1 == hour && minute1 < minute))
				{
					Toast toast = Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.toast_please_set_valid_time),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				else
				{
					db.open();
					// Counts the existing rows by walking the cursor; with 3 rows counterRecord
					// becomes 3, and the new row, the notification id and both request codes all
					// use 3.
					counterRecord=0;

					Cursor c=db.getAllRecords();
					if (c.moveToFirst())
					{
						do {
							counterRecord=counterRecord+1;
						} while (c.moveToNext());
					}
					c.close();
					// Stores the image path from Timer and the card id as text under this record
					// number.
					db.InsertRecord(internalStoragePath,cardId+"",counterRecord);
					db.close();


					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(System.currentTimeMillis());
					// clear() zeroes seconds and milliseconds, so the target is the chosen minute
					// exactly. Example: at 10:15:30, choosing 10:20 today gives a delay of 270000
					// ms.
					cal.clear();
					cal.set(year1, month1, day1, hour1, minute1);
					long delay = cal.getTimeInMillis() - System.currentTimeMillis();
					scheduleNotification(getNotification(getResources().getString(R.string.notification_text)), delay);


					counter += 1;
					Toast toast = Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.toast_reminder_is_set),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// Drops the date picker reference after a reminder has been scheduled.
					mDatePicker = null;

				}
			}

		}
	};
	/**
	 * Display options: memory and disk caching, a loading placeholder, EXIF orientation applied
	 * and ARGB_8888 decoding.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
			.showImageOnLoading(R.drawable.ic_loading).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	
	/**
	 * Builds the back confirmation once; confirming finishes the activity, cancelling only closes
	 * the dialog.
	 */
	private void DialogBackAlert()
	{
		dialog_back_alert = new Dialog(ActivityShare.this);
		dialog_back_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_back_alert.setContentView(R.layout.dialog_exit_alert);
		
		TextView tv_dialog_alert_message = dialog_back_alert.findViewById(R.id.tv_dialog_alert_message);
		tv_dialog_alert_message.setText(getResources().getString(R.string.alt_go_back_msg));
		LinearLayout ll_dialog_alert_done = dialog_back_alert.findViewById(R.id.ll_dialog_alert_done);
		LinearLayout ll_dialog_alert_cancel = dialog_back_alert.findViewById(R.id.ll_dialog_alert_cancel);
		
		ll_dialog_alert_done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				finish();
				dialog_back_alert.cancel();				
			}
		});
		ll_dialog_alert_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{						
				dialog_back_alert.cancel();				
			}
		});
		lp_dialog_back_alert = new WindowManager.LayoutParams();
		lp_dialog_back_alert.copyFrom(dialog_back_alert.getWindow().getAttributes());
		// Three quarters of size[0] wide and a third of size[1] high; for 1080 and 1920 that gives
		// 810 and 640.
		int[] size=new AISCommon(context).getScreenSizeInPixels();
		lp_dialog_back_alert.width=size[0]-(size[0]/4);
		lp_dialog_back_alert.height=size[1]/3;
	}
	@SuppressWarnings("deprecation")	
	private void ShowBackAlert()
	{
		// Background and window attributes are applied after show() on every showing, using the
		// sizes stored by DialogBackAlert.
		dialog_back_alert.show();
		dialog_back_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog_back_alert.getWindow().setAttributes(lp_dialog_back_alert);
	}
	
	/**
	 * Same layout and sizing as the back dialog but with the home message; confirming starts the
	 * home screen with CLEAR_TOP and then closes the dialog.
	 */
	private void DialogHomeAlert()
	{
		dialog_home_alert = new Dialog(ActivityShare.this);
		dialog_home_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_home_alert.setContentView(R.layout.dialog_exit_alert);
		
		TextView tv_dialog_alert_message = dialog_home_alert.findViewById(R.id.tv_dialog_alert_message);
		tv_dialog_alert_message.setText(getResources().getString(R.string.alt_go_home_msg));
		LinearLayout ll_dialog_alert_done = dialog_home_alert.findViewById(R.id.ll_dialog_alert_done);
		LinearLayout ll_dialog_alert_cancel = dialog_home_alert.findViewById(R.id.ll_dialog_alert_cancel);
		
		ll_dialog_alert_done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(ActivityShare.this, ActivityHome.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				dialog_home_alert.cancel();				
			}
		});
		ll_dialog_alert_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{						
				dialog_home_alert.cancel();				
			}
		});
		lp_dialog_home_alert = new WindowManager.LayoutParams();
		lp_dialog_home_alert.copyFrom(dialog_home_alert.getWindow().getAttributes());
		int[] size=new AISCommon(context).getScreenSizeInPixels();
		lp_dialog_home_alert.width=size[0]-(size[0]/4);
		lp_dialog_home_alert.height=size[1]/3;
	}
	@SuppressWarnings("deprecation")	
	private void ShowHomeAlert()
	{
		dialog_home_alert.show();
		dialog_home_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog_home_alert.getWindow().setAttributes(lp_dialog_home_alert);
	}
	
	
	/**
	 * Attaches the application's ad to adLayout; the loaded listener ignores its result.
	 */
	void loadAd(){


		LinearLayout adLayout=findViewById(R.id.adLayout);
		myApp.setAdToLayout(adLayout, context);
		myApp.setOnAdLoadedListener(new AdApplication.AdLoadedListener() {
			@Override
			public void onAdLoaded(boolean isAdLoaded) {
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		loadAd();
	} 
	
	/**
	 * Deletes the file only when it exists; the result of delete is ignored.
	 */
	private void deleteFromInternalStorage(String path) {
		File file_path = new File(path);
		if (file_path.exists()) {
			file_path.delete();
		}
	}

	/**
	 * Writes a full-quality PNG into a cache subfolder named after the app, creating the folder if
	 * needed and naming the file after the current time in milliseconds; the path is returned even
	 * when writing failed.
	 */
	private String saveToInternalStorage(Activity activity, Bitmap bitmapImage) {

		File cacheDir = new File(activity.getCacheDir(), activity.getResources()
				.getString(R.string.app_name));
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		File mypath = new File(cacheDir, Calendar.getInstance()
				.getTimeInMillis() + ".PNG");

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(mypath);

			// Use the compress method on the BitMap object to write image to
			// the OutputStream
			bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mypath.getAbsolutePath();
	}

	/**
	 * Writes a quality-100 JPEG into the private app_ImageDir directory from getDir, named by the
	 * current milliseconds; Timer keeps the returned path whether or not the write succeeded.
	 */
	private String saveToInternalStorageTimer(Activity activity, Bitmap bitmapImage) {

		ContextWrapper cw = new ContextWrapper(activity.getApplicationContext());
		File directory = cw.getDir("ImageDir", Context.MODE_PRIVATE);
		File mypath=new File(directory, Calendar.getInstance().getTimeInMillis() +".jpg");

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(mypath);

			// Use the compress method on the BitMap object to write image to
			// the OutputStream
			bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mypath.getAbsolutePath();
	}

}
