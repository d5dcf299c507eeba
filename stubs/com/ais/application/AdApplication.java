/*
 * Stand-in for the maker's ad and promotion library (com.ais.application). It shows no ads and
 * loads no promotions; the settings entries open their pages through a plain ACTION_VIEW intent.
 */
package com.ais.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;

public class AdApplication extends Application {

	public boolean isAisPromotionLoaded;

	public interface AdLoadedListener {
		void onAdLoaded(boolean isAdLoaded);
	}

	public interface OnAppBackPressedListener {
		void onAppBackPressed();
	}

	public void loadAisPromotion(Activity activity) {
		isAisPromotionLoaded = true;
	}

	/** No ads: the layout is left empty. */
	public void setAdToLayout(LinearLayout adLayout, Context context) {
	}

	public void setOnAdLoadedListener(AdLoadedListener listener) {
		listener.onAdLoaded(false);
	}

	public void showHomeScreenAd(Activity activity) {
	}

	public void destroy() {
	}

	/** No interstitial to show first: the listener is called at once. */
	public void onBackPressed(Activity activity, OnAppBackPressedListener listener) {
		listener.onAppBackPressed();
	}

	public void showMoreApps(Context context) {
		openPage(context, "https://play.google.com/store/apps");
	}

	public void likeOnFacebook(Context context) {
		openPage(context, "https://www.facebook.com/");
	}

	public void rateApp(Context context) {
		openPage(context, "market://details?id=" + context.getPackageName());
	}

	private void openPage(Context context, String address) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
	}
}
