/*
 * Lets the user drag, pinch-zoom and twist-rotate a photo behind a background that has a
 * transparent horizontal band cut into it, then crops that band from the photo and writes it as a
 * PNG in app storage. onCreate builds the band through setupKeyboardLayout and wires the buttons.
 * The touch listener rebuilds imageMatrix from savedMatrix plus the gesture's offset. The save
 * button crops by keyboardRect and runs SaveKeyboardImageTask, which writes the file, deletes the
 * temp photo, stores flags in the default SharedPreferences, schedules a daily alarm and finishes
 * the activity.
 */
package com.welratec.keyboards;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.keyboard.actions.KeyboardSettings;
import app.keyboard.actions.MantojMenuItemClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class MantojNachat extends Activity implements View.OnClickListener {

	/**
	 * Touch-mode codes that are only compared with touchMode; nothing else reads their values.
	 */
	public final int modeDrag = 6, modeNone = 5, modeZoom = 7;

	/**
	 * Labels for the settings popup list, shown in this order.
	 */
	public String[] menuItems = { "Setting", "Tell Your Friend", "Rate Us" };

	public float startAngle = 0;
	public ImageView imageView;

	public boolean isPortrait = true;
	/**
	 * Holds the pointer coordinates taken when the second finger went down, laid out as x0, x1,
	 * y0, y1. It is non-null only during a two-finger gesture and gates rotation in ACTION_MOVE.
	 */
	public float[] lastEvent = null;
	/**
	 * Holds the cut-out band in background pixels. setupKeyboardLayout sets it and onClick reuses
	 * it as the crop rectangle, so saving depends on onCreate having run first.
	 */
	public RectF keyboardRect;

	/**
	 * Returns the angle in degrees of the line from pointer 1 to pointer 0, in the range (-180,
	 * 180]. For example, pointer 0 at (100,100) and pointer 1 at (0,0) give atan2(100,100), which
	 * is 45. The event must carry at least two pointers.
	 */
	public static float getRotationAngle(MotionEvent event) {
		double dx = (event.getX(0) - event.getX(1));
		double dy = (event.getY(0) - event.getY(1));
		double rad = Math.atan2(dy, dx);

		return (float) Math.toDegrees(rad);
	}

	/**
	 * Returns the straight-line distance between the first two pointers; for example, (30,40) and
	 * (0,0) give 50.
	 */
	public static float getSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.lmantoj_nachat);
		// Loads the photo from the shared temp file, which onPostExecute deletes once the save is
		// done.
		Bitmap bitmap = BitmapFactory.decodeFile(GadTswiraNachat.tempPhotoFile
				.getAbsolutePath());
		imageView = findViewById(R.id.imageView1);
		backButton = findViewById(R.id.BackButton);
		// Extras must be present and carry the boolean "flg": false picks the portrait band and
		// true the landscape one.
		Bundle orientationflg = getIntent().getExtras();
		if (!orientationflg.getBoolean("flg")) {
			setupKeyboardLayout(2);
			isPortrait = true;
		} else {
			setupKeyboardLayout(3);
			isPortrait = false;
		}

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

				final Context ctx = getApplicationContext();
				LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				View popupView = layoutInflater.inflate(
						R.layout.nafidatstylat, null);
				ListView listView = popupView
						.findViewById(R.id.listView1);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						getApplicationContext(), R.layout.tikniq_dlkaima,
						R.id.textdata, menuItems);
				listView.setAdapter(adapter);
				// Creates a focusable popup sized to its content. The BitmapDrawable background
				// lets touches outside the popup dismiss it.
				final PopupWindow popupWindow = new PopupWindow(popupView,
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
						true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
				popupWindow.showAsDropDown(settingButton,
						(int) getResources().getDimension(R.dimen.popup_x),
						(int) getResources().getDimension(R.dimen.popup_y));

				// Item clicks are handled by MantojMenuItemClickListener, which is given this
				// activity, the popup and the application context.
				listView.setOnItemClickListener(new MantojMenuItemClickListener(
						MantojNachat.this, popupWindow, ctx));
			}
		});

		imageView.setImageBitmap(bitmap);
		imageView.setOnTouchListener(touchListener);
		findViewById(R.id.save_btn).setOnClickListener(this);

	}

	public View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ImageView view = (ImageView) v;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Snapshots the current matrix. Each later move rebuilds imageMatrix from this
				// snapshot plus the total offset since the finger went down, so small per-event
				// changes never pile up.
				savedMatrix.set(imageMatrix);
				startPoint.set(event.getX(), event.getY());
				touchMode = modeDrag;
				lastEvent = null;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Records the baseline spacing, midpoint and angle for the pinch. Scale and
				// rotation in ACTION_MOVE are measured relative to these values.
				startDistance = getSpacing(event);
				savedMatrix.set(imageMatrix);
				midPoint.set((event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				touchMode = modeZoom;
				lastEvent = new float[4];
				lastEvent[0] = event.getX(0);
				lastEvent[1] = event.getX(1);
				lastEvent[2] = event.getY(0);
				lastEvent[3] = event.getY(1);
				startAngle = getRotationAngle(event);
				break;
			// There is no break here, so ACTION_UP falls through and also clears lastEvent.
			case MotionEvent.ACTION_UP:
				touchMode = modeNone;
			case MotionEvent.ACTION_POINTER_UP:
				touchMode = modeNone;
				lastEvent = null;
				break;
			case MotionEvent.ACTION_MOVE:
				switch (touchMode) {
				case modeDrag:
					// For example, a finger that went down at (100,200) and is now at (130,180)
					// gives a translation of (30,-20) applied to the saved matrix.
					imageMatrix.set(savedMatrix);
					float x = event.getX() - startPoint.x;
					float y = event.getY() - startPoint.y;
					imageMatrix.postTranslate(x, y);
					break;

				case modeZoom:
					if (event.getPointerCount() == 2) {
						float scale;

						float newDist = getSpacing(event);
						imageMatrix.set(savedMatrix);

						// Spacings of 10 px or less skip scaling, so fingers that nearly touch
						// can't shrink the image toward nothing. For example, startDistance 200
						// and newDist 300 scale by 1.5 about the pinch midpoint.
						if (newDist > 10f) {
							scale = newDist / startDistance;
							imageMatrix.postScale(scale, scale, midPoint.x,
									midPoint.y);

						}

						if (lastEvent != null) {
							currentAngle = getRotationAngle(event);
							// Rotation is the change in finger angle since the second finger went
							// down. It is applied about the view's centre, not the pinch midpoint.
							float rotatedeg = currentAngle - startAngle;
							imageMatrix.postRotate(rotatedeg,
									view.getMeasuredWidth() / 2,
									view.getMeasuredHeight() / 2);

						}

					}

					break;

				}
			}
			view.setImageMatrix(imageMatrix);
			// Returning true consumes the event, so the following MOVE and UP events keep arriving
			// here.
			return true;
		}
	};

	public Matrix imageMatrix = new Matrix();
	public PointF midPoint = new PointF();
	public int touchMode = modeDrag;
	public float currentAngle = 0;
	public float startDistance = 1f;
	public Matrix savedMatrix = new Matrix();
	public PointF startPoint = new PointF();
	public ImageButton backButton, settingButton;
	public LinearLayout contentLayout;

	// 2 selects the portrait keyboard height, any other value the landscape one
	public final void setupKeyboardLayout(int ori) {
		Bitmap mutableBitmap = null;
		int levelHeight;
		if (ori == 2) {
			levelHeight = (int) getResources().getDimension(
					R.dimen.keyboard_height);
		} else {
			levelHeight = (int) getResources().getDimension(
					R.dimen.land_keyboard_height);
		}

		DisplayMetrics metrics = new DisplayMetrics();
		int mScreenWidth = 0;
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mScreenWidth = metrics.widthPixels;
		int mScreenHeight = metrics.heightPixels;
		keyboardRect = null;
		// Uses the display size stored in KeyboardSettings when it is known. Otherwise it records
		// the current screen size there, and the save task later scales to it.
		if (KeyboardSettings.displayWidth > 0
				&& KeyboardSettings.displayHeight > 0) {
			try {
				mutableBitmap = Bitmap.createBitmap(
						KeyboardSettings.displayWidth,
						KeyboardSettings.displayHeight, Bitmap.Config.ARGB_8888);
				// Builds a band of height levelHeight centred vertically across the full width.
				// For example, height 1920 with levelHeight 600 gives top 960-300=660 and bottom
				// 1260.
				keyboardRect = new RectF(
						0,
						(KeyboardSettings.displayHeight / 2) - (levelHeight / 2),
						KeyboardSettings.displayWidth,
						(KeyboardSettings.displayHeight / 2)
								+ (levelHeight / 2));
			} catch (Exception e) {
				// If building the bitmap or rect at the stored size throws an Exception, the live
				// screen size is used instead.
				mutableBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight,
						Bitmap.Config.ARGB_8888);
				keyboardRect = new RectF(0, (mScreenHeight / 2)
						- (levelHeight / 2), mScreenWidth, (mScreenHeight / 2)
						+ (levelHeight / 2));
			}
		} else {
			KeyboardSettings.displayWidth = mScreenWidth;
			KeyboardSettings.displayHeight = mScreenHeight;
			mutableBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight,
					Bitmap.Config.ARGB_8888);
			keyboardRect = new RectF(0, (mScreenHeight / 2)
					- (levelHeight / 2), mScreenWidth,
					(mScreenHeight / 2) + (levelHeight / 2));
		}

		Canvas canvas = new Canvas(mutableBitmap);

		Bitmap bt = BitmapFactory.decodeResource(getResources(),
				R.drawable.main_bg);
		// Scales the background to the live screen size, which can differ from the canvas size
		// when the stored display size was used.
		Bitmap scaledbt = Bitmap.createScaledBitmap(bt, mScreenWidth,
				mScreenHeight, false);

		canvas.drawBitmap(scaledbt, 0, 0, null);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);

		// CLEAR erases the band to full transparency so the photo behind shows through it.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawRect(keyboardRect, paint);
		canvas.drawRoundRect(keyboardRect, 3, 3, paint);

		// The xfermode must be reset before the outline is drawn, or the stroke would erase pixels
		// too.
		paint.setXfermode(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2);

		canvas.drawRect(keyboardRect, paint);

		contentLayout = findViewById(R.id.rl_content);
		contentLayout.setBackgroundDrawable(new BitmapDrawable(mutableBitmap));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_btn:
			// Takes a bitmap of the ImageView as drawn, with the user's matrix applied, while its
			// drawing cache is enabled.
			imageView.setDrawingCacheEnabled(true);
			Bitmap bt = Bitmap.createBitmap(imageView.getDrawingCache());
			imageView.setDrawingCacheEnabled(false);
			// Crops the band, then shortens its height by the value convertDpToPx returns for 30.
			// If that value is 90, a 600 px band keeps 510 px. The captured bitmap must cover
			// keyboardRect, or createBitmap throws.
			Bitmap wallpaper = Bitmap.createBitmap(bt, (int) keyboardRect.left,
					(int) keyboardRect.top,
					(int) (keyboardRect.right - keyboardRect.left),
					(int) (keyboardRect.bottom - keyboardRect.top)
							- KeyboardSettings
									.convertDpToPx(getApplicationContext(), 30));
			new SaveKeyboardImageTask(wallpaper).execute();
		}

	}

	public class SaveKeyboardImageTask extends AsyncTask<Void, Void, Void> {

		public Bitmap mBitmap;

		public ProgressDialog pd;

		public SaveKeyboardImageTask(Bitmap bitmap) {
			this.mBitmap = bitmap;
		}

		@Override
		public void onPreExecute() {
			// Shows a non-cancelable dialog that blocks the screen until onPostExecute dismisses
			// it.
			pd = new ProgressDialog(MantojNachat.this);
			pd.setMessage("Saving...");
			pd.setCancelable(false);
			pd.show();
			super.onPreExecute();
		}

		@Override
		public Void doInBackground(Void... params) {
			// Portrait and landscape images go to separate files in private storage, so saving in
			// one orientation leaves the other's image in place.
			File landscapeFile = new File(getFilesDir()
					.getAbsolutePath() + "/" + "keyboard_image_land.png");
			File portraitFile = new File(getFilesDir()
					.getAbsolutePath() + "/" + "keyboard_image.png");
			try {
				if (isPortrait) {
					try {
						// Stretches the width to the stored display width and keeps the height. If
						// scaling throws, the unscaled crop is saved.
						if (KeyboardSettings.displayWidth != 0)
							mBitmap = Bitmap.createScaledBitmap(mBitmap,
									KeyboardSettings.displayWidth,
									mBitmap.getHeight(), false);
					} catch (Exception e) {

					}

					// An IOException here is caught by the outer handler. onPostExecute still runs
					// afterwards and marks the photo as set.
					FileOutputStream out = new FileOutputStream(portraitFile);
					mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
				} else {
					try {
						// Landscape scales the width to the stored display height and keeps the
						// height.
						if (KeyboardSettings.displayHeight != 0)
							mBitmap = Bitmap.createScaledBitmap(mBitmap,
									KeyboardSettings.displayHeight,
									mBitmap.getHeight(), false);
					} catch (Exception e) {

					}

					FileOutputStream out = new FileOutputStream(landscapeFile);
					mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();

				}
			} catch (IOException e) {
			}

			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			if (GadTswiraNachat.tempPhotoFile.exists()) {
				GadTswiraNachat.tempPhotoFile.delete();
			}

			// Only the flag for the orientation that was just saved is set; the other keeps its
			// current value.
			if (isPortrait) {
				KeyboardSettings.isPhotoSet = true;

			} else {
				KeyboardSettings.isPhotoSetLand = true;
			}

			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor prefsEditor = settings.edit();

			Intent myIntent = new Intent(getApplicationContext(),
					IchaaratTikniq.class);
			// FLAG_CANCEL_CURRENT together with cancel replaces any earlier alarm for the
			// IchaaratTikniq service, so repeated saves leave a single daily schedule.
			PendingIntent pendingintent = PendingIntent.getService(
					getApplicationContext(), 0, myIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);

			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pendingintent);

			Calendar cal = Calendar.getInstance();

			// The day comes from now plus notificationDelayMillis, and the hour and minute are then pinned to
			// 20:59 on that day. A time already past fires at once and then repeats daily.
			cal.setTimeInMillis(System.currentTimeMillis()
					+ KeyboardSettings.notificationDelayMillis);
			// Stores the time of this save under "CurrentMiliSeconds". Nothing is persisted until
			// commit runs below.
			prefsEditor.putLong("CurrentMiliSeconds",
					System.currentTimeMillis());

			cal.set(Calendar.HOUR_OF_DAY, 20);
			cal.set(Calendar.MINUTE, 59);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
					cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
					pendingintent);

			prefsEditor.putBoolean("isPhotoSet", KeyboardSettings.isPhotoSet);
			prefsEditor.putBoolean("isPhotoSetLand",
					KeyboardSettings.isPhotoSetLand);
			// commit writes synchronously on the main thread, so the flags are on disk before the
			// activity finishes.
			prefsEditor.commit();
			pd.dismiss();
			// Reports RESULT_OK to the caller only after the file, flags and alarm are all in
			// place.
			setResult(RESULT_OK);
			finish();
			super.onPostExecute(result);
		}
	}
}
