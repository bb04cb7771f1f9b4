/*
 * Previews the keyboard background for portrait or landscape and lets the user replace it with a
 * gallery photo or reset it to the current theme. A picked photo is copied to tempPhotoFile and
 * handed to MantojNachat; when that editor returns, the preview is reloaded from
 * keyboard_image.png or keyboard_image_land.png in the app files directory. The landscape field is
 * the shared switch: it chooses the preview height, the image file, the KeyboardSettings flag
 * (isPhotoSet or isPhotoSetLand) and the theme method the reset task calls. The reset runs in an
 * AsyncTask that applies the theme, clears that flag, persists it and refreshes the preview. When
 * the screen was opened with NotificationFlg, leaving it reschedules a daily alarm for the
 * IchaaratTikniq service at 20:59.
 */
package com.welratec.keyboards;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.keyboard.actions.GadMenuItemClickListener;
import app.keyboard.actions.KeyboardSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class GadTswiraNachat extends Activity{
	
	/**
	 * Rebuilt on each orientation switch, with its height taken from keyboard_height or
	 * land_keyboard_height.
	 */
	public LinearLayout.LayoutParams layoutParams;
	public ImageView previewImage;
	public ImageView keyboardImage;
	public RelativeLayout keyboardPreview;
	public ImageButton photoButton;
	/**
	 * Indexed by the "theme_no" preference, so that stored value must be in 0..6 or the lookup
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public int[] themeDrawables = new int[] { R.drawable.kbd_trans, R.drawable.kbd_trans1 , R.drawable.kbd_trans2 , R.drawable.kbd_trans3 , R.drawable.kbd_trans4 , R.drawable.kbd_trans5 , R.drawable.kbd_trans6 };
	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;
	/**
	 * Static and reassigned in every onCreate: on external storage when it is mounted, otherwise
	 * in the app's internal files directory.
	 */
	public static File tempPhotoFile;
	/**
	 * Read by every handler to decide which orientation's image, flag, height and theme method to
	 * use; toggled only by the portrait and landscape buttons.
	 */
	public boolean landscape = false;
	public ImageButton backButton;
	public ImageButton settingButton;
	/**
	 * Rows of the settings popup built in the settings button handler.
	 */
	public String[] menuItems = new String[] {"Setting","Tell Your Friend","Rate Us"};
	/**
	 * When true, both onBackPressed and onDestroy reschedule the daily notification alarm.
	 */
	public boolean notificationFlag;
	
	
	/**
	 * Wires up all buttons, then loads the portrait preview and the theme overlay; the reset
	 * button's visibility is set before its listener is attached.
	 */
	@Override
	@SuppressLint("CommitPrefEdits")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.nachat_li_kaykad_tsawar);
		
		Bundle extras = getIntent().getExtras();
		// getExtras() is dereferenced directly, so the launching intent must carry extras; a
		// missing NotificationFlg key reads as false.
		notificationFlag = extras.getBoolean("NotificationFlg");
		String photoDirState = Environment.getExternalStorageState();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// One editor is kept for the activity's life and shared by the reset task and the alarm
		// scheduling; commit() writes synchronously.
		prefsEditor = prefs.edit();
		// get a file to write the selected or taken photo to
		if (Environment.MEDIA_MOUNTED.equals(photoDirState)) {
			tempPhotoFile = new File(Environment.getExternalStorageDirectory(),
					"temp_photo.jpeg");
		} else {
			tempPhotoFile = new File(this.getFilesDir(), "temp_photo.jpeg");
		}
		photoButton = findViewById(R.id.button3);
		// The reset button shows only while a custom portrait photo is set, because the screen
		// opens in portrait.
		if(KeyboardSettings.isPhotoSet){
			photoButton.setVisibility(View.VISIBLE);
		}else{
			photoButton.setVisibility(View.GONE);
		}
		photoButton.setOnClickListener(setBackgroundListener);
		ImageButton pickButton = findViewById(R.id.button1);
		keyboardPreview = findViewById(R.id.keyboardPreview);
		// Starts at the portrait height; updateKeyboardLayout swaps in the landscape height later.
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(R.dimen.keyboard_height));
		keyboardPreview.setLayoutParams(layoutParams);
		
		backButton = findViewById(R.id.BackButton);
		settingButton = findViewById(R.id.btnkeyboardSetting);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		settingButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Captured for the menu listener created below, which receives it together with
				// the popup and this activity.
				final Context context = getApplicationContext();
				  //Get the LayoutInflater from the application context
				 LayoutInflater inflater = (LayoutInflater) GadTswiraNachat.this.getApplicationContext()
				            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				   //Inflate the view from a predefined XML layout
				   View layout = inflater.inflate(R.layout.nafidatstylat, null);
				   ListView listView = layout.findViewById(R.id.listView1); 
				   ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
						    R.layout.tikniq_dlkaima, R.id.textdata,menuItems );
				   listView.setAdapter(adapter);
				   int width = LinearLayout.LayoutParams.WRAP_CONTENT;
				   int height = LinearLayout.LayoutParams.WRAP_CONTENT;
				   // The final true makes the popup focusable; the non-null background below lets
				   // it close when the user touches outside it.
				   final PopupWindow popupWindow = new PopupWindow(layout, width, height, true);
				   popupWindow.setBackgroundDrawable(new BitmapDrawable());
				   popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
				   // Anchored under the settings button and shifted by the popup_x and popup_y
				   // dimensions.
				   popupWindow.showAsDropDown(settingButton, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));
				   // Item clicks go to GadMenuItemClickListener, which gets the popup so it can
				   // act on it after a choice.
				   listView.setOnItemClickListener(new GadMenuItemClickListener(GadTswiraNachat.this, popupWindow, context));
			}
		});
		pickButton.setOnClickListener(pickImageListener);
		previewImage = findViewById(R.id.iv_image);
		// On a new instance landscape is still false, so the portrait image file is the one
		// decoded.
		if(!landscape){
			previewImage.setImageBitmap(BitmapFactory
					.decodeFile(getFilesDir() + "/keyboard_image.png"));
		}else{
			previewImage.setImageBitmap(BitmapFactory
					.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
		}
		
		keyboardImage = findViewById(R.id.iv_keyboard);
		// The theme overlay is drawn over the preview photo; with no stored "theme_no", theme 0 is
		// used.
		keyboardImage.setBackgroundResource(themeDrawables[prefs.getInt("theme_no", 0)]);
		
		final ImageButton portraitButton = findViewById(R.id.potraitButton);
		final ImageButton landscapeButton = findViewById(R.id.landscapeButton);
		
		// Each orientation button marks itself pressed and unclickable and re-enables the other,
		// so only the inactive orientation can be selected.
		portraitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				landscape = false;
				GadTswiraNachat.this.updateKeyboardLayout(landscape);
				portraitButton.setBackgroundResource(R.drawable.port_presed);
				landscapeButton.setBackgroundResource(R.drawable.landscape_unpresed);
				portraitButton.setClickable(false);
				landscapeButton.setClickable(true);
			}
		});
		
		landscapeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				landscape = true;
				GadTswiraNachat.this.updateKeyboardLayout(landscape);
				portraitButton.setBackgroundResource(R.drawable.port_unpresed);
				landscapeButton.setBackgroundResource(R.drawable.landscape_presed);
				portraitButton.setClickable(true);
				landscapeButton.setClickable(false);
				
			}
		});
	}
	
	
	/**
	 * Listens for clicks on the "Pick From Gallery" button and opens the
	 * gallery so the user can select one of the pictures contained within.
	 */
	public View.OnClickListener pickImageListener = new View.OnClickListener() {
		@SuppressLint("IntentReset")
		@Override
		public void onClick(View v) {
			// The result returns to onActivityResult under request code 98.
			Intent chooseImageIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			chooseImageIntent.setType("image/*");
			startActivityForResult(chooseImageIntent, 98);
		}
	};

	
	/**
	 * Resets the keyboard background of the current orientation to the theme's default image.
	 */
	public View.OnClickListener setBackgroundListener = new View.OnClickListener() {
		@SuppressLint("StaticFieldLeak")
		@Override
		public void onClick(View v) {
			// Both branches run the same task; on Android N and later it goes to the thread pool
			// executor, otherwise to the default serial execute().
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
		 	      new AsyncTask<Void, Void, Void>(){
		 	    		ProgressDialog progressDialog;
		 	    		int themeNo = 0;
		 		    	@Override
		 		    	public void onPreExecute() {
		 		    		progressDialog = new ProgressDialog(GadTswiraNachat.this);
		 		    		// The theme number is read on the UI thread before the background step
		 		    		// uses it.
		 		    		themeNo = prefs.getInt("theme_no", 0);
		 					progressDialog.setTitle("Please Wait..");
		 					progressDialog.setMessage("Setting Theme Background");
		 					progressDialog.show();
		 		    		super.onPreExecute();
		 		    	}
		 		    	
		 				@Override
		 				public Void doInBackground(Void... params) {
		 					// Applies the current theme's default image to the orientation being
		 					// shown.
		 					if(!landscape){
		 						KeyboardSettings.applyPortraitTheme(getApplicationContext(), themeNo);
		 					}
		 					else{
		 						KeyboardSettings.applyLandscapeTheme(getApplicationContext(), themeNo);
		 					}
		 					
		 					
		 					
		 					// Clears only that orientation's custom-photo flag, both in
		 					// KeyboardSettings and in preferences, so the other orientation keeps
		 					// its photo.
		 					if(!landscape){
		 						KeyboardSettings.isPhotoSet = false;
		 						prefsEditor.putBoolean("isPhotoSet", KeyboardSettings.isPhotoSet);
		 					}else{
		 						KeyboardSettings.isPhotoSetLand = false;
		 						prefsEditor.putBoolean("isPhotoSetLand", KeyboardSettings.isPhotoSetLand);
		 					}
		 					// commit() blocks until written, which is acceptable here because this
		 					// runs off the UI thread.
		 					prefsEditor.commit();
		 					return null;
		 				}
		 				
		 				
		 				@Override
		 				public void onPostExecute(Void result) {
		 					// Reloads the preview from the orientation's image file now that the
		 					// theme has been applied.
		 					if(!landscape){
		 						previewImage.setImageBitmap(BitmapFactory
		 								.decodeFile(getFilesDir() + "/keyboard_image.png"));
		 					}else{
		 						previewImage.setImageBitmap(BitmapFactory
		 								.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
		 					}
		 					// No custom photo remains for this orientation, so there is nothing
		 					// left to reset.
		 					photoButton.setVisibility(View.GONE);
		 					progressDialog.dismiss();
		 					super.onPostExecute(result);
		 				}
		 	      }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		    }else{
		 	      new AsyncTask<Void, Void, Void>(){
		 	    		ProgressDialog progressDialog;
		 	    		int themeNo = 0;
		 		    	@Override
		 		    	public void onPreExecute() {
		 		    		progressDialog = new ProgressDialog(GadTswiraNachat.this);
		 		    		themeNo = prefs.getInt("theme_no", 0);
		 					progressDialog.setTitle("Please Wait..");
		 					progressDialog.setMessage("Setting Theme Background");
		 					progressDialog.show();
		 		    		super.onPreExecute();
		 		    	}
		 		    	
		 				@Override
		 				public Void doInBackground(Void... params) {
		 					if(!landscape){
		 						KeyboardSettings.applyPortraitTheme(getApplicationContext(), themeNo);
		 					}
		 					else{
		 						KeyboardSettings.applyLandscapeTheme(getApplicationContext(), themeNo);
		 					}
		 					
		 					if(!landscape){
		 						KeyboardSettings.isPhotoSet = false;
		 						prefsEditor.putBoolean("isPhotoSet", KeyboardSettings.isPhotoSet);
		 					}else{
		 						KeyboardSettings.isPhotoSetLand = false;
		 						prefsEditor.putBoolean("isPhotoSetLand", KeyboardSettings.isPhotoSetLand);
		 					}
		 					prefsEditor.commit();
		 					return null;
		 				}
		 				
		 				
		 				@Override
		 				public void onPostExecute(Void result) {
		 					if(!landscape){
		 						previewImage.setImageBitmap(BitmapFactory
		 								.decodeFile(getFilesDir() + "/keyboard_image.png"));
		 					}else{
		 						previewImage.setImageBitmap(BitmapFactory
		 								.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
		 					}
		 					photoButton.setVisibility(View.GONE);
		 					progressDialog.dismiss();
		 					super.onPostExecute(result);
		 				}
		 	      }.execute();
		    }
			// Evaluated right after the task is started, on the UI thread. The task clears this
			// orientation's flag, so only the other orientation's flag is read. AlarmManager.cancel
			// matches any alarm whose intent targets the same service, so this cancels the one
			// scheduled in onBackPressed.
			if(landscape ? !KeyboardSettings.isPhotoSet : !KeyboardSettings.isPhotoSetLand){
				// An intent with the same component as the one scheduled in onBackPressed; flags 0
				// reuse any existing PendingIntent so cancel finds the alarm.
				Intent intent = new Intent(getApplicationContext(), IchaaratTikniq.class);
				PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, intent, 0);
				AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				alarmManager.cancel(pendingIntent);
				Log.v("StopAlaram", "cancelling notification");
			}
		}
		
	};
	
	
	/**
	 * Routes results by request code: 98 is a gallery pick, 99 is a photo already in
	 * tempPhotoFile, and any other code, such as 7 from the editor, refreshes the preview.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result returns before any branch, so the preview is not refreshed.
		if (resultCode != RESULT_OK)
			return;
		if(requestCode == 98){
			// The content URI of the chosen gallery image.
			Uri selectedImageUri = data.getData();
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				Bitmap bm = MediaStore.Images.Media.getBitmap(
						getContentResolver(), selectedImageUri);
				
				// The target size is the display width by the display height less 100 pixels.
				options.inSampleSize = KeyboardSettings.calculateInSampleSize(options,
						KeyboardSettings.displayWidth,
						KeyboardSettings.displayHeight - 100);
				options.inJustDecodeBounds = false;
				bm = MediaStore.Images.Media.getBitmap(getContentResolver(),
						selectedImageUri);
				
				// Overwrites any earlier copy with a quality-100 JPEG; the editor is started only
				// after the stream is closed.
				FileOutputStream out = new FileOutputStream(tempPhotoFile);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close(); 
			} catch (final Exception ex) {
				ex.printStackTrace();
				// Without the copied photo the editor has nothing to show, so it is not opened.
				return;
			}
			// The editor's result returns under request code 7 and is handled by the final branch.
			Intent intent = new Intent(GadTswiraNachat.this, MantojNachat.class);
			// The editor is told the current orientation under the key "flg".
			intent.putExtra("flg", landscape);
			startActivityForResult(intent, 7);
		}
		else if(requestCode == 99){
			try{

				// Two-pass decode: with inJustDecodeBounds set, the first call reads only the
				// dimensions, which calculateInSampleSize uses before the second call decodes the
				// downsampled pixels.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				Bitmap preBitmap = BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath(), options);
				options.inSampleSize = KeyboardSettings.calculateInSampleSize(options,
						KeyboardSettings.displayWidth, KeyboardSettings.displayHeight - 100);
				options.inJustDecodeBounds = false;
				preBitmap = BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath(),
						options);
				
				ExifInterface exif;
				Bitmap rotatedBitmap = null;
				try {
					exif = new ExifInterface(tempPhotoFile.getAbsolutePath());
					// A missing tag reads as ORIENTATION_NORMAL; mirrored or transposed values are
					// not in the switch and leave rotate at 0.
					int orientation = exif.getAttributeInt(
							ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);
					int rotate = 0;
					switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_270:
						rotate = 270;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						rotate = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_90:
						rotate = 90;
						break;
					}					
					
					// createBitmap applies the matrix to the whole image, so a 90 degree turn of a
					// 400x300 bitmap yields 300x400.
					if (rotate != 0) {
						int w = preBitmap.getWidth();
						int h = preBitmap.getHeight();

						// Setting pre rotate
						Matrix mtx = new Matrix();
						mtx.preRotate(rotate);

						// Rotating Bitmap
						preBitmap = Bitmap.createBitmap(preBitmap, 0, 0, w, h, mtx,
								false);
					}
					// convert to ARGB_8888
					rotatedBitmap = preBitmap.copy(Bitmap.Config.ARGB_8888, true);
				} catch (IOException e) {
				}

				// Replaces the temp file with the upright image so the editor reads it already
				// rotated.
				FileOutputStream out = new FileOutputStream(tempPhotoFile);
				rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
						out);
				out.flush();
				out.close();

				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Opened with the same orientation extra and request code 7 as the gallery path.
			Intent intent = new Intent(GadTswiraNachat.this, MantojNachat.class);
			intent.putExtra("flg", landscape);
			startActivityForResult(intent, 7);
		}else{
			// Shows the edited image of the current orientation and shows the reset button only
			// while that orientation has a custom photo.
			if(!landscape){
				
				previewImage.setImageBitmap(BitmapFactory
						.decodeFile(getFilesDir() + "/keyboard_image.png"));
				if(KeyboardSettings.isPhotoSet){
					photoButton.setVisibility(View.VISIBLE);
				}else{
					photoButton.setVisibility(View.GONE);
				}
			}
			else{
				previewImage.setImageBitmap(BitmapFactory
						.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
				if(KeyboardSettings.isPhotoSetLand){
					photoButton.setVisibility(View.VISIBLE);
				}else{
					photoButton.setVisibility(View.GONE);
				}
			}
		}
		
	}
	
	/**
	 * Puts the preview into one orientation: sets the container height, reloads that orientation's
	 * saved image and shows the reset button only if its custom-photo flag is set.
	 */
	public void updateKeyboardLayout(boolean isLandscape) {
		if(!isLandscape){
			layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) getResources().getDimension(R.dimen.keyboard_height));
			keyboardPreview.setLayoutParams(layoutParams);
			previewImage.setImageBitmap(BitmapFactory
					.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image.png"));
			if(KeyboardSettings.isPhotoSet){
				photoButton.setVisibility(View.VISIBLE);
			}else{
				photoButton.setVisibility(View.GONE);
			}
		}
		else{
			layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) getResources().getDimension(R.dimen.land_keyboard_height));
			keyboardPreview.setLayoutParams(layoutParams);
			previewImage.setImageBitmap(BitmapFactory
					.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image_land.png"));
			if(KeyboardSettings.isPhotoSetLand){
				photoButton.setVisibility(View.VISIBLE);
			}else{
				photoButton.setVisibility(View.GONE);
			}
		}
	}
	
    /**
     * When opened from the notification, this replaces the pending daily alarm and opens
     * MainActivity; in every case it returns RESULT_OK and finishes.
     */
    @Override
    public void onBackPressed() {
		if(notificationFlag){
			// Clears the fiveMinNoti preference; it is written by the commit below.
			prefsEditor.putBoolean("fiveMinNoti", false);
			Intent intent = new Intent(getApplicationContext(), IchaaratTikniq.class);
			// FLAG_CANCEL_CURRENT drops any existing matching PendingIntent and makes a new one;
			// cancel then removes alarms set for this service.
			PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
			Calendar calendar = Calendar.getInstance();
			// The day comes from now plus the delay, then the clock time is forced to 20:59:00. If
			// now is 10:00 with a one-day delay, the alarm is at 20:59 tomorrow.
			calendar.setTimeInMillis(System.currentTimeMillis()+KeyboardSettings.notificationDelayMillis);
			// Stores when this schedule was computed, not when the alarm fires.
			prefsEditor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
			prefsEditor.commit();
			int hours = 20;
			int mins = 59;
			calendar.set(Calendar.HOUR_OF_DAY, hours);
			calendar.set(Calendar.MINUTE, mins);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			// The first alarm fires at the computed 20:59 and then repeats every INTERVAL_DAY.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
			Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(intent1);
		}
    	// Sent to any caller that started this screen for a result.
    	setResult(RESULT_OK);
    	finish();
    }
    
    /**
     * Repeats the scheduling of onBackPressed without opening MainActivity. After a back press it
     * runs again, and because it uses the same PendingIntent target, the new alarm replaces the
     * first.
     */
    @Override
    public void onDestroy() {
		if(notificationFlag){
			prefsEditor.putBoolean("fiveMinNoti", false);
			Intent intent = new Intent(getApplicationContext(), IchaaratTikniq.class);
			PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis()+KeyboardSettings.notificationDelayMillis);
			prefsEditor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
			prefsEditor.commit();
			int hours = 20;
			int mins = 59;
			calendar.set(Calendar.HOUR_OF_DAY, hours);
			calendar.set(Calendar.MINUTE, mins);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
			
		}
    	super.onDestroy();
    }
}
