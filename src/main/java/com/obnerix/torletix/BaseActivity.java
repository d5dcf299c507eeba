/*
 * Every activity built on this class gets the application cast to AdApplication on creation, which
 * loads its promotion until isAisPromotionLoaded is set.
 */
package com.obnerix.torletix;

import android.os.Bundle;

import com.ais.application.AdApplication;
import com.arthisoftlib.ArthisoftActivity;

public class BaseActivity extends ArthisoftActivity {
    public AdApplication myApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        myApp = (AdApplication) getApplication();

        if (!myApp.isAisPromotionLoaded) {

            myApp.loadAisPromotion(this);
        }
    }
}
