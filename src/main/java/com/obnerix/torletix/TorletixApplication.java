package com.obnerix.torletix;

import com.ais.application.AdApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's Application: the ad application, plus Universal Image Loader set up once per process
 * before the first grid shows its images.
 */
public class TorletixApplication extends AdApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}
}
