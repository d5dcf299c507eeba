/*
 * Stand-in for the maker's permission helper (com.aispermission): asks Android for the storage
 * permission and reports the answer. The activity must be an ArthisoftActivity, which hands the
 * answer back here.
 */
package com.aispermission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

public class PermissionUtils {

	public interface OnRequestedPermissionListener {
		void onPermissionResult(int responsePermission, boolean isPermissionGranted);
	}

	private static final SparseArray<OnRequestedPermissionListener> pending = new SparseArray<>();

	public static void requestPermission(Activity activity, int requestCode, OnRequestedPermissionListener listener) {
		String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
			listener.onPermissionResult(requestCode, true);
		} else {
			pending.put(requestCode, listener);
			activity.requestPermissions(new String[] {permission}, requestCode);
		}
	}

	public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
		OnRequestedPermissionListener listener = pending.get(requestCode);
		if (listener != null) {
			pending.remove(requestCode);
			listener.onPermissionResult(requestCode,
					grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
		}
	}
}
