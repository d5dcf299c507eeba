/*
 * Stand-in for the maker's base activity (com.arthisoftlib). It only hands the answers to runtime
 * permission requests on to PermissionUtils.
 */
package com.arthisoftlib;

import android.app.Activity;

import com.aispermission.PermissionUtils;

public class ArthisoftActivity extends Activity {

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionUtils.onRequestPermissionsResult(requestCode, grantResults);
	}
}
