/*
 * Shows a font list with a banner ad, a back button and a settings button. onCreate loads an ad,
 * reads the boolean extra "fontflg" into fontFlag, fills fontNames and hands it to FontListAdapter
 * for the list. The settings button opens a dropdown popup listing menuItems, whose clicks go to
 * AchkalMenuItemListener. Back navigation first starts MainActivity when fontFlag is true, then
 * finishes through the default handling.
 */
package com.welratec.keyboards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.keyboard.actions.AchkalMenuItemListener;
import app.keyboard.adapter.FontListAdapter;

import com.google.android.gms.ads.AdRequest;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class AchkalLktbaNachat extends Activity
{
	/**
	 * Labels of the settings popup, shown in this order through an ArrayAdapter; the item listener
	 * tells them apart by their position in this array.
	 */
	public String[] menuItems =
	{ "Setting", "Tell Your Friend", "Rate Us" };
	
	/**
	 * Copied from the "fontflg" extra in onCreate and read only by onBackPressed.
	 */
	public boolean fontFlag = false;

	public ImageButton backButton, settingButton;

	public AdView adView;

	public ListView fontList;
	public ArrayList<String> fontNames = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chkilatdlktba_nachat);

		adView = this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		
		adView.loadAd(adRequest);

		// The launching intent must carry an extras bundle; a missing "fontflg" key reads as
		// false.
		fontFlag = getIntent().getExtras().getBoolean("fontflg");
		
		fontList = findViewById(R.id.fontlist);

		// Rebuilt on every onCreate with 33 names, shown top to bottom in insertion order, so
		// inserting a name shifts the position of every name after it.
		fontNames = new ArrayList<String>();
		fontNames.add("Default");
		fontNames.add("Serif-Regular");
		fontNames.add("Serif-Bold");
		fontNames.add("Serif-Italic");
		fontNames.add("Serif-Bolditalic");
		fontNames.add("Pinyon Font");
		fontNames.add("Riesling Font");
		fontNames.add("Charming Font");
		fontNames.add("Gentle Touch Font");
		fontNames.add("Typewritter Font");

		fontNames.add("AYearWithoutRain Font");
		fontNames.add("AA TypeWritter Font");
		fontNames.add("Abricos Font");
		fontNames.add("Caesar Font");
		fontNames.add("King Richard Font");
		fontNames.add("Alienoid Flux Font");
		fontNames.add("Concrete Shoes Font");
		fontNames.add("Maiden Orange Font");
		fontNames.add("Marketing Script Font");
		fontNames.add("Rechtman Script Font");
		
		fontNames.add("Podkova Font");
		fontNames.add("Play Font");
		fontNames.add("KG Only Font");
		fontNames.add("Monitorica-Rg Font");
		fontNames.add("Johanna Italic Font");
		fontNames.add("London Font");
		fontNames.add("Calligraphia Font");
		fontNames.add("SloppyJoes Font");
		fontNames.add("MyHandwriting Font");
		fontNames.add("rousseau Font");
		
		fontNames.add("Twilight Font");
		fontNames.add("Kenny Font");
		fontNames.add("Redressed Font");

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
				LayoutInflater inflater = (LayoutInflater) AchkalLktbaNachat.this.getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
				View popupView = inflater.inflate(R.layout.nafidatstylat, null);

				ListView list = popupView.findViewById(R.id.listView1);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.tikniq_dlkaima, R.id.textdata, menuItems);
				list.setAdapter(adapter);

				// Passing true makes the popup focusable, and the background drawable set next
				// lets a touch outside the popup dismiss it.
				final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);

				// Both offsets come from dimension resources in pixels, truncated to int.
				popupWindow.showAsDropDown(settingButton, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));

				// Attached after the popup is shown; the listener receives this activity, the
				// popup and the application context.
				list.setOnItemClickListener(new AchkalMenuItemListener(AchkalLktbaNachat.this, popupWindow,context));

			}
		});

		fontList.setAdapter(new FontListAdapter(getApplicationContext(), fontNames));
	}

	@Override
	public void onBackPressed()
	{
		// When fontFlag is true, MainActivity is started in a new task before super.onBackPressed
		// finishes this one.
		if (fontFlag)
		{
			Intent i=new Intent(getApplicationContext(), MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}

		super.onBackPressed();
	}
}
