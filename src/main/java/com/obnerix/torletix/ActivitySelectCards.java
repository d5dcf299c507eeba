/*
 * Shows the card templates as a grid of thumbnails listed from the Thumbs asset folder and starts
 * editing from the chosen one. Position 0 opens a choose-action dialog offering either a colour
 * from ColorPickerDialog or a gallery image once permission code 24 is granted; both go to
 * ActivityEdit with position 0 and an ACTION extra of COLOR or IMAGE. Any other position opens
 * ActivityEdit with that position and FROM set to 0. The gallery path comes back through
 * onActivityResult under INTENT_GALLERY, which forwards the picked image Uri as IMAGEURI.
 */
package com.obnerix.torletix;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ais.application.AdApplication;
import com.aispermission.PermissionUtils;
import com.arthisoftlib.AISCommon;
import com.torletix.adapter.AdapterGrid;
import com.torletix.customview.ColorPickerDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.IOException;

public class ActivitySelectCards extends BaseActivity {
	protected ActivitySelectCards context;
	
	private LinearLayout ll_cards_back;
	private Dialog dialog_choose_action;
	private WindowManager.LayoutParams lp_dialog_choose_action;
	private GridView gv_cards;
	private AdapterGrid gridAdapter;
	private String[] items;
	/**
	 * Request code that onActivityResult matches to the gallery pick.
	 */
	private final int INTENT_GALLERY=110;
	/**
	 * Thumbnail loading options: cached in memory and on disk, EXIF orientation applied, decoded
	 * as ARGB_8888, with ic_loading shown while loading.
	 */
	private DisplayImageOptions options= new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.showImageOnLoading(R.drawable.ic_loading)
	.cacheOnDisk(true)
	.considerExifParams(true)
	.bitmapConfig(Bitmap.Config.ARGB_8888)
	.build();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_cards);
		context=this;
		DefineViews();
		DialogChooseAction();
	}

	private void DefineViews() {
		ll_cards_back =findViewById(R.id.ll_cards_back);
		loadAd();ll_cards_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				// Back is disabled at once and the activity finishes when the one-second timer
				// ends; with interval equal to length, onTick has nothing to do.
				v.setEnabled(false);
				new CountDownTimer(1000, 1000) {

					@Override
					public void onTick(long millisUntilFinished) {
					}

					@Override
					public void onFinish() {
						finish();
						v.setEnabled(true);
					}
				}.start();
			}
		});
		gv_cards=findViewById(R.id.gv_cards);
		
		try {
			// Asset file names under Thumbs; if listing throws, items stays null when given to the
			// adapter.
			items = getAssets().list("Thumbs");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		gridAdapter = new AdapterGrid(context, items,"Thumbs",options);
		gv_cards.setAdapter(gridAdapter);
		
		gv_cards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				view.setEnabled(false);
				// Position 0 opens the choose-action dialog instead of a template.
				if (position==0) {
					ShowChooseAction();
				} else {
					// No background work is done; the task shows a progress dialog, starts
					// ActivityEdit from onPostExecute, then dismisses it.
					class SendImage extends AsyncTask<Void, Void, Void> {

						ProgressDialog progressDialog;
						@Override
						protected void onPreExecute() {
							progressDialog=ProgressDialog.show(context, "", getResources().getString(R.string.alt_please_wait),false);
						}
						
						@Override
						protected Void doInBackground(Void... p) {
							return null;
						}

						@Override
						protected void onPostExecute(Void p) {
							
							Intent intent = new Intent(ActivitySelectCards.this, ActivityEdit.class);
							intent.putExtra("position", position);
							intent.putExtra("FROM", 0);
							startActivity(intent);
							if(progressDialog.isShowing()){
								progressDialog.dismiss();
							}
						}
					};

					SendImage sendImage = new SendImage();
					sendImage.execute();
				}
				// Re-enables the tapped cell after 2000 ms, whichever branch ran.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						view.setEnabled(true);
						
					}
				}, 2000);
			}
		});
		
	}
	
	void loadAd() {
		LinearLayout adLayout = findViewById(R.id.ll_cards_adLayout);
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
	
	private void DialogChooseAction() {
		dialog_choose_action=new Dialog(ActivitySelectCards.this);
		dialog_choose_action.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_choose_action.setContentView(R.layout.dialog_choose_action);
		
		LinearLayout ll_action_color=dialog_choose_action.findViewById(R.id.ll_action_color);
		
		LinearLayout ll_action_background=dialog_choose_action.findViewById(R.id.ll_action_background);
		
		ll_action_color.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The chosen colour goes to ActivityEdit under Color with ACTION COLOR; the choose
				// dialog is cancelled as soon as the picker is shown.
				ColorPickerDialog col = new ColorPickerDialog(ActivitySelectCards.this, -1, new ColorPickerDialog.OnColorSelectedListener() {

					@Override
					public void onColorSelected(int color) {
						Intent intent = new Intent(ActivitySelectCards.this, ActivityEdit.class);
						intent.putExtra("position", 0);
						intent.putExtra("ACTION", "COLOR");
						intent.putExtra("Color", color);
						startActivity(intent);
					}
				});
				col.show();
				dialog_choose_action.cancel();
			
		}});
		
		ll_action_background.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// 24 is both the code requested and the code checked; the gallery opens and the
				// dialog closes only when that code comes back granted, otherwise the dialog stays
				// open.
				PermissionUtils.requestPermission(context, 24, new PermissionUtils.OnRequestedPermissionListener() {
					
					@Override
					public void onPermissionResult(int responsePermission, boolean isPermissionGranted) {
						if (responsePermission == 24 && isPermissionGranted) {
							Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(i, INTENT_GALLERY);
							dialog_choose_action.cancel();
						}
						
					}
				});
			}

		});
		
		lp_dialog_choose_action = new WindowManager.LayoutParams();
		lp_dialog_choose_action.copyFrom(dialog_choose_action.getWindow().getAttributes());
		int[] size = new AISCommon(context).getScreenSizeInPixels();
		lp_dialog_choose_action.width = size[0] - (size[0]/4);
		// Width is the first size entry less a quarter, height a quarter of the second: for {1080,
		// 1920} that is 810 by 480 pixels.
		lp_dialog_choose_action.height = size[1] / 4;
	}
	
	private void ShowChooseAction() {
		dialog_choose_action.show();
		dialog_choose_action.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog_choose_action.getWindow().setAttributes(lp_dialog_choose_action);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			
			case INTENT_GALLERY:
				// A cancelled pick or a null result intent starts nothing.
				if (resultCode == RESULT_OK && null != data) {
					Uri selectedImage = data.getData();
					
					Intent intent = new Intent(ActivitySelectCards.this, ActivityEdit.class);
					intent.putExtra("position", 0);
					intent.putExtra("ACTION", "IMAGE");
					intent.putExtra("IMAGEURI", selectedImage);
					startActivity(intent);
				}
				break;
				
			default: break;
		}

	}
	
}
