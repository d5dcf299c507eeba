/*
 * Stand-in for the maker's helper library (com.arthisoftlib): screen size, sharing a bitmap and
 * saving it to the gallery, done with the plain Android API.
 */
package com.arthisoftlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AISCommon {

	private final Context context;

	public AISCommon(Context context) {
		this.context = context;
	}

	/** {width, height} of the display in pixels. */
	public int[] getScreenSizeInPixels() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[] {metrics.widthPixels, metrics.heightPixels};
	}

	/**
	 * Sends the bitmap as a PNG stream through a chooser. An empty packageName lets the user pick
	 * any app; a named one that is not installed returns false and sends nothing.
	 */
	public boolean shareBitmap(Bitmap bitmap, String packageName, String title, String message, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (!packageName.isEmpty()) {
			try {
				context.getPackageManager().getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
			intent.setPackage(packageName);
		}
		File file;
		try {
			file = writePng(bitmap, new File(context.getExternalCacheDir(), "share.png"));
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		if (!message.isEmpty()) {
			intent.putExtra(Intent.EXTRA_TEXT, message);
		}
		((Activity) context).startActivityForResult(Intent.createChooser(intent, title), requestCode);
		return true;
	}

	/** Writes the bitmap as a PNG into the public Pictures folder and has the media scanner index it. */
	public void saveBitmapToGallery(Bitmap bitmap) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		try {
			File file = writePng(bitmap, new File(dir, "card_" + System.currentTimeMillis() + ".png"));
			MediaScannerConnection.scanFile(context, new String[] {file.getPath()}, null, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static File writePng(Bitmap bitmap, File file) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
