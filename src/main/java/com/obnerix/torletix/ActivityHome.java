/*
 * Serves as the home screen: three tappable panels open card creation, the saved-card list or a
 * settings dialog, the banner panel is animated, and an ad is placed into the adLayout container
 * through myApp. Both dialogs are built once in onCreate and only shown later, so DialogSettings
 * and DialogExitAlert must have run before ShowSettings or ShowExitAlert is called. The
 * isNeedToShowHomeAd flag links the click handler to onResume and onDestroy. It is set when
 * another screen is opened from here and cleared on return to show the home-screen ad again.
 * onDestroy checks it before calling myApp.destroy.
 */
package com.obnerix.torletix;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ais.application.AdApplication;
import com.arthisoftlib.AISCommon;

public class ActivityHome extends BaseActivity implements View.OnClickListener{

	protected ActivityHome context;
	
	/**
	 * Set true only by the create and saved branches; onResume clears it after showing the ad, and
	 * while it stays true onDestroy skips myApp.destroy.
	 */
	boolean isNeedToShowHomeAd;
	
	private LinearLayout ll_home_banner,ll_home_create,ll_home_saved,ll_home_settings;
	
	/**
	 * Window sizes computed once while each dialog is built and reapplied every time it is shown.
	 */
	private WindowManager.LayoutParams lp_dialog_exit_alert,lp_dialog_settings;
	
	private Dialog dialog_exit_alert,dialog_settings;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_home);
		
		// Must be set before DefineViews and the dialog builders, which pass context to myApp and
		// AISCommon.
		context=this;
		DefineViews();
		
		DialogSettings();
		DialogExitAlert();
	}

	private void DefineViews() {
		ll_home_banner=findViewById(R.id.ll_home_banner);
		ll_home_create=findViewById(R.id.ll_home_create);
		ll_home_saved=findViewById(R.id.ll_home_saved);
		ll_home_settings=findViewById(R.id.ll_home_settings);
		// The ad container is filled and the home-screen ad shown here at creation; onResume calls
		// loadAd again on every resume, so on first start loadAd runs twice.
		loadAd();
		myApp.showHomeScreenAd(this);
		
		ll_home_create.setOnClickListener(this);
		ll_home_saved.setOnClickListener(this);
		ll_home_settings.setOnClickListener(this);
		Animation anm = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_2);
		ll_home_banner.startAnimation(anm);
	}

	@Override
	public void onClick(final View v) {
			// The tapped panel is disabled for 2000 ms to absorb repeated taps; the Runnable
			// re-enables it on the main thread whatever branch runs below.
			v.setEnabled(false);
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					v.setEnabled(true);
					
				}
			}, 2000);
		switch (v.getId()) {
		case R.id.ll_home_create:
			startActivity(new Intent(this,ActivitySelectCards.class));
			// Tells onResume to show the home-screen ad when the user comes back; the settings
			// branch leaves the flag alone.
			isNeedToShowHomeAd = true;
			break;
		
		case R.id.ll_home_saved:
			startActivity(new Intent(this,ActivitySavedCards.class));
			isNeedToShowHomeAd = true;
			break;
			
		case R.id.ll_home_settings:
			ShowSettings();
			break;

		}
	}
	
	@Override
	public void onBackPressed() {
		// myApp decides what a back press does; ShowExitAlert is reached only through this
		// callback.
		myApp.onBackPressed(context, new AdApplication.OnAppBackPressedListener() {
			@Override
			public void onAppBackPressed() {
				ShowExitAlert();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		loadAd();
		// Consuming the flag here means the ad is shown once per return from a screen opened here,
		// not on every resume.
		if(isNeedToShowHomeAd) {
			myApp.showHomeScreenAd(context);
			isNeedToShowHomeAd = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(!isNeedToShowHomeAd)
			myApp.destroy();
	}
	
private void DialogSettings() {
		
		dialog_settings=new Dialog(ActivityHome.this);
		dialog_settings.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_settings.setContentView(R.layout.dialog_settings);
		
		LinearLayout ll_st_more = dialog_settings.findViewById(R.id.ll_st_more);
		LinearLayout ll_st_like = dialog_settings.findViewById(R.id.ll_st_like);
		LinearLayout ll_st_rate = dialog_settings.findViewById(R.id.ll_st_rate);
		
		ll_st_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				myApp.showMoreApps(context);
				dialog_settings.cancel();
			}
		});
		
		ll_st_like.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				myApp.likeOnFacebook(context);
				dialog_settings.cancel();
			}
		});
		
		ll_st_rate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				myApp.rateApp(context);
				
				dialog_settings.cancel();
			}
		});
		
		lp_dialog_settings = new WindowManager.LayoutParams();
		lp_dialog_settings.copyFrom(dialog_settings.getWindow().getAttributes());
		int[] size = new AISCommon(context).getScreenSizeInPixels();
		// Width is the first size entry less a quarter of itself and height a third of the second;
		// for a size of {1080, 1920} that gives 810 by 640 pixels.
		lp_dialog_settings.width = size[0] - (size[0]/4);
		lp_dialog_settings.height = size[1] / 3;
	}
	
	private void ShowSettings() {
		// The window background is made transparent, and the stored size is applied to the window
		// after it is shown.
		dialog_settings.show();
		dialog_settings.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog_settings.getWindow().setAttributes(lp_dialog_settings);
	}
	
	void loadAd() {
		LinearLayout adLayout = findViewById(R.id.adLayout);
		myApp.setAdToLayout(adLayout, context);
		// The registered listener ignores the loaded result.
		myApp.setOnAdLoadedListener(new AdApplication.AdLoadedListener() {
			
			@Override
			public void onAdLoaded(boolean isAdLoaded) {
				
			}
		});
	}
	
	private void DialogExitAlert() {
		dialog_exit_alert=new Dialog(ActivityHome.this);
		dialog_exit_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_exit_alert.setContentView(R.layout.dialog_exit_alert);
		
		TextView tv_dialog_alert_message=dialog_exit_alert.findViewById(R.id.tv_dialog_alert_message);
		tv_dialog_alert_message.setText(getResources().getString(R.string.alt_message_exit));
		
		LinearLayout ll_dialog_alert_done=dialog_exit_alert.findViewById(R.id.ll_dialog_alert_done);
		LinearLayout ll_dialog_alert_cancel=dialog_exit_alert.findViewById(R.id.ll_dialog_alert_cancel);
		
		ll_dialog_alert_done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The activity is finished first, then the dialog is cancelled so it is not left
				// showing.
				finish();
				dialog_exit_alert.cancel();
				
			}
		});
		
		ll_dialog_alert_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				dialog_exit_alert.cancel();
				
			}
		});
		
		lp_dialog_exit_alert = new WindowManager.LayoutParams();
		lp_dialog_exit_alert.copyFrom(dialog_exit_alert.getWindow().getAttributes());
		int[] size = new AISCommon(context).getScreenSizeInPixels();
		lp_dialog_exit_alert.width = size[0] - (size[0]/4);
		lp_dialog_exit_alert.height = size[1] / 3;

	}
	
	private void ShowExitAlert() {
		dialog_exit_alert.show();
		dialog_exit_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog_exit_alert.getWindow().setAttributes(lp_dialog_exit_alert);
	}
	
}
