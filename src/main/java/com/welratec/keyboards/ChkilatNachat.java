/*
 * Lets the user pick a keyboard theme from a list of previews, each stacking a theme image from
 * the assets folder "themes" over a background from "background" paired by listing position.
 * onCreate sizes rows from KeyboardSettings.displayWidth, configures the shared ImageLoader,
 * collects asset paths, attaches ThemeAdapter and ThemeItemClickListener, then decodes an optional
 * custom photo from internal files. The adapter marks the row at KeyboardSettings.themeIndex and,
 * while KeyboardSettings.isPhotoSet is true, shows the custom photo behind every theme. A click
 * saves "theme_no", applies the theme through KeyboardSettings and redraws the list, first asking
 * whether to drop a custom photo when one is set.
 */
package com.welratec.keyboards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.keyboard.actions.ChkilatMenuItemListener;
import app.keyboard.actions.KeyboardSettings;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ChkilatNachat extends Activity
{
	/**
	 * Settings popup labels, shown in this order and handled by position in
	 * ChkilatMenuItemListener.
	 */
	public String[] menuItems =
	{ "Setting", "Tell Your Friend", "Rate Us" };
	
	public ImageButton backButton, settingButton;
	public ListView themeList;

	/**
	 * Copied from the "flgbool" extra; when true, back navigation starts MainActivity.
	 */
	public boolean fromMain = false;
	
	public AdView adView;

	public SharedPreferences prefs;
	public SharedPreferences.Editor prefEditor;

	/**
	 * Full asset URIs for ImageLoader; entry i of each list forms row i, so backgroundPaths must
	 * hold at least as many entries as themePaths.
	 */
	public ArrayList<String> themePaths = new ArrayList<String>();
	public ArrayList<String> backgroundPaths = new ArrayList<String>();

	/**
	 * Set only when keyboard_image.png exists in the app files directory; customBitmap is decoded
	 * from it and drawn behind every row while isPhotoSet is true.
	 */
	public String customImagePath = null;
	public Bitmap customBitmap = null;

	/**
	 * Pixel sizes chosen once in onCreate from displayWidth: padding around each row, padding
	 * inside its border, and the height of both preview images.
	 */
	public int outerPadding, innerPadding, imageHeight;

	public ThemeAdapter themeAdapter;
	public String[] themeFiles;
	public String[] backgroundFiles;

	public DisplayImageOptions imageOptions;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stylat_nachat);

		adView = this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		
		adView.loadAd(adRequest);
				
		// The launching intent must carry extras; a missing "flgbool" key reads as false.
		fromMain = getIntent().getExtras().getBoolean("flgbool");

		// Size buckets by displayWidth are <480, 480–699, 700–720 and >720. For example, 720 gives
		// padding 10/2 and height 430, while 1080 gives 20/1 and 600.
		if (KeyboardSettings.displayWidth < 480)
		{
			outerPadding = 5;
			innerPadding = 1;
			imageHeight = 197;
		}
		else if (KeyboardSettings.displayWidth < 700)
		{
			outerPadding = 10;
			innerPadding = 2;
			imageHeight = 290;
		}
		else if (KeyboardSettings.displayWidth <= 720)
		{
			outerPadding = 10;
			innerPadding = 2;
			imageHeight = 430;
		}
		else
		{
			outerPadding = 20;
			innerPadding = 1;
			imageHeight = 600;
		}
		
		backButton = findViewById(R.id.BackButton);
		settingButton = findViewById(R.id.btnkeyboardSetting);

		backButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		settingButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{

				final Context context = getApplicationContext();
				LayoutInflater inflater = (LayoutInflater) ChkilatNachat.this.getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
				View popupView = inflater.inflate(R.layout.nafidatstylat, null);

				ListView list = popupView.findViewById(R.id.listView1);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.tikniq_dlkaima, R.id.textdata, menuItems);
				list.setAdapter(adapter);

				final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);

				popupWindow.showAsDropDown(settingButton, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));

				list.setOnItemClickListener(new ChkilatMenuItemListener(ChkilatNachat.this, popupWindow, context));

			}
		});

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefEditor = prefs.edit();

		// Image loader setup
		Context applicationContext = getApplicationContext();
		// Configures the process-wide ImageLoader singleton that getView uses; it has to be
		// initialised before the first displayImage call, which comes once the list lays out its
		// rows.
		ImageLoader imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(applicationContext);
		configBuilder.threadPriority(3);
		// Only one decoded size per URI is kept in memory, and disk-cache files are named by an
		// MD5 hash of the URI.
		configBuilder.denyCacheImageMultipleSizesInMemory();
		configBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		// LIFO loads the most recently requested image first, favouring rows just scrolled into
		// view over rows already scrolled past.
		configBuilder.tasksProcessingOrder(QueueProcessingType.LIFO);
		imageLoader.init(configBuilder.build());

		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		builder.showImageOnLoading(0);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		// RGB_565 uses 2 bytes per pixel without alpha instead of 4, so a 720 by 430 preview takes
		// 619,200 bytes rather than 1,238,400.
		builder.bitmapConfig(Bitmap.Config.RGB_565);

		imageOptions = builder.build();

		try
		{
			// The order of these names becomes the row order.
			themeFiles = getAssets().list("themes");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		for (int i = 0; i < themeFiles.length; i++)
		{
			themePaths.add("assets://themes/" + themeFiles[i]);
		}

		try
		{
			backgroundFiles = getAssets().list("background");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		for (int i = 0; i < backgroundFiles.length; i++)
		{
			backgroundPaths.add("assets://background/" + backgroundFiles[i]);
		}

		themeList = findViewById(R.id.listView1);

		themeAdapter = new ThemeAdapter();
		themeList.setAdapter(themeAdapter);
		themeList.setOnItemClickListener(new ThemeItemClickListener());

		// Decoded after the adapter is attached, which is still in time because the list builds
		// its rows during layout, after onCreate returns. ARGB_8888 keeps the photo's full colour
		// and alpha, unlike the RGB_565 previews.
		if (new File(this.getFilesDir().getAbsolutePath() + "/keyboard_image.png").exists())
		{
			customImagePath = this.getFilesDir().getAbsolutePath() + "/keyboard_image.png";

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			customBitmap = BitmapFactory.decodeFile(customImagePath, options);
		}
	}

	/**
	 * Serves one row per theme asset; getItem returns that theme's asset URI and the item id is
	 * the position.
	 */
	public class ThemeAdapter extends BaseAdapter
	{
		public int getCount()
		{
			return themePaths.size();
		}

		public Object getItem(int position)
		{
			return themePaths.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Builds a new row on every call: an outer LinearLayout padded by outerPadding holds a
		 * centred RelativeLayout with the background image, the theme image over it and, for the
		 * selected theme, a marker image in the top-right corner. Both images stretch to full
		 * width at imageHeight.
		 */
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			LinearLayout ll = new LinearLayout(getApplicationContext());
			ll.setPadding(outerPadding, outerPadding, outerPadding, outerPadding);

			RelativeLayout rlm = new RelativeLayout(getApplicationContext());

			rlm.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

			ImageView themeImage = new ImageView(getApplicationContext());
			final ImageView backgroundImage = new ImageView(getApplicationContext());

			themeImage.setScaleType(ImageView.ScaleType.FIT_XY);
			backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);

			themeImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight));
			backgroundImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight));

			// Theme image on top, background image below it
			ImageLoader.getInstance().displayImage(themePaths.get(position), new ImageViewAware(themeImage), imageOptions, new ImageLoadingListener()
			{
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
					// Fades the image in once the loader has placed its bitmap; the other
					// callbacks do nothing.
					Animation anim = AnimationUtils.loadAnimation(ChkilatNachat.this, android.R.anim.fade_in);
					view.setAnimation(anim);
					anim.start();
				}

				@Override
				public void onLoadingStarted(String imageUri, View view)
				{
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view)
				{
				}
			}, null);

			// With a custom photo set, every row shows the same customBitmap behind its theme and
			// the paired background asset is not loaded.
			if (KeyboardSettings.isPhotoSet)
			{
				backgroundImage.setImageBitmap(customBitmap);
			}
			else
			{
				ImageLoader.getInstance().displayImage(backgroundPaths.get(position), new ImageViewAware(backgroundImage), imageOptions, new ImageLoadingListener()
				{
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
					{
						Animation anim = AnimationUtils.loadAnimation(ChkilatNachat.this, android.R.anim.fade_in);
						view.setAnimation(anim);
						anim.start();
					}

					@Override
					public void onLoadingStarted(String imageUri, View view)
					{
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason)
					{
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view)
					{
					}
				}, null);
			}

			// Adding order sets the drawing order: backgroundImage is drawn first, under themeImage.
			rlm.addView(backgroundImage);
			rlm.addView(themeImage);

			ImageView img = new ImageView(getApplicationContext());
			img.setBackgroundResource(R.drawable.selectedthemeimage);

			RelativeLayout.LayoutParams lparm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lparm.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lparm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			int padding = innerPadding;

			// Compared with the shared KeyboardSettings.themeIndex, so after a click changes it,
			// notifyDataSetChanged moves the marker and the thicker border to the new row.
			if (position == KeyboardSettings.themeIndex)
			{
				img.setLayoutParams(lparm);
				rlm.addView(img);
				rlm.setBackgroundResource(R.drawable.white_border1);

				// The selected row gets 5 more pixels of inner padding: with innerPadding 2 it is
				// padded by 7 on each side.
				padding += 5;
			}
			else
			{
				rlm.setBackgroundResource(R.drawable.white_border);
			}

			rlm.setPadding(padding, padding, padding, padding);

			ll.addView(rlm);

			return ll;
		}
	}

	/**
	 * When fromMain is true, MainActivity is started before super.onBackPressed finishes this
	 * activity.
	 */
	public void onBackPressed()
	{
		if (fromMain)
		{
			Intent i = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(i);
		}

		super.onBackPressed();
	}

	/**
	 * Handles a tap on a row. Every branch ends by saving "theme_no", setting
	 * KeyboardSettings.themeIndex to the position and redrawing the list, but the dialog branches
	 * do so only after the user answers; cancelling the dialog changes nothing.
	 */
	public class ThemeItemClickListener implements AdapterView.OnItemClickListener
	{
		public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id)
		{
			// Reloads the saved index, default 0, so the comparison below tests against the stored
			// choice rather than any in-memory value.
			KeyboardSettings.themeIndex = prefs.getInt("theme_no", 0);

			// A photo in either orientation triggers the question. Yes clears both flags in memory
			// and in preferences and calls applyTheme; No keeps the flags and calls
			// applyPortraitTheme only when isPhotoSet is false and applyLandscapeTheme only when
			// isPhotoSetLand is false.
			if (KeyboardSettings.isPhotoSet || KeyboardSettings.isPhotoSetLand)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(ChkilatNachat.this);

				builder.setMessage(getResources().getString(R.string.backgroundMsg));
				builder.setCancelable(true);
				builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						KeyboardSettings.isPhotoSet = false;
						KeyboardSettings.isPhotoSetLand = false;

						prefEditor.putBoolean("isPhotoSet", false);
						prefEditor.putBoolean("isPhotoSetLand", false);
						prefEditor.putInt("theme_no", position);
						prefEditor.commit();

						KeyboardSettings.applyTheme(getApplicationContext(),position);
						KeyboardSettings.themeIndex = position;
						themeAdapter.notifyDataSetChanged();
					}
				});

				builder.setNegativeButton("No", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						prefEditor.putInt("theme_no", position);

						// Example: with only isPhotoSet true, this call is skipped and only
						// applyLandscapeTheme runs.
						if (!KeyboardSettings.isPhotoSet)
							KeyboardSettings.applyPortraitTheme(getApplicationContext(), position);

						if (!KeyboardSettings.isPhotoSetLand)
							KeyboardSettings.applyLandscapeTheme(getApplicationContext(), position);
						prefEditor.commit();
						KeyboardSettings.themeIndex = position;
						themeAdapter.notifyDataSetChanged();
					}
				});

				AlertDialog alert = builder.create();
				alert.show();
			}
			else
			{
				prefEditor.putInt("theme_no", position);
				prefEditor.commit();

				// Tapping the theme that is already saved still saves and redraws but skips
				// applyTheme.
				if (KeyboardSettings.themeIndex != position)
					KeyboardSettings.applyTheme(getApplicationContext(),position);

				KeyboardSettings.themeIndex = position;
				themeAdapter.notifyDataSetChanged();
			}
		}
	}
}
