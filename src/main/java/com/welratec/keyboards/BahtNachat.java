/*
 * Shows a text field and a done button with the soft keyboard forced open, and mirrors whether it
 * is showing in KeyboardSettings.inputScreenOpen, set true in onCreate and cleared on done, back,
 * pause and destroy. The static instance is set alongside it. Any loss of window focus finishes
 * the screen, so it lives only while it is in front.
 */
package com.welratec.keyboards;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import app.keyboard.actions.KeyboardSettings;

public class BahtNachat extends Activity
{

	public EditText inputField;
	/**
	 * Set in onCreate and reset to null in onBackPressed and onDestroy.
	 */
	public static Activity instance;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.nachat_dtklab);

		// Keeps the soft keyboard shown whenever this window takes focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.TOP;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		
		KeyboardSettings.inputScreenOpen = true;
		
		instance = this;
		inputField = findViewById(R.id.editText1);
		
		Button close = findViewById(R.id.DoneBtn);
		
		close.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				KeyboardSettings.inputScreenOpen = false;
				finish();
				
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard that the always-visible soft input mode opened for this
				// screen.
				imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
			}
		});
	}

	public void onBackPressed()
	{
		KeyboardSettings.inputScreenOpen = false;
		instance = null;

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);

		finish();
		// After finishing, the whole task is moved to the background instead of revealing the
		// previous activity in it.
		this.moveTaskToBack(true);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		Log.d("FINISH", "FOCUS = " + hasFocus);
		// Focus loss of any kind, such as another window or dialog covering this one, finishes the
		// activity.
		if (!hasFocus)
			finish();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onPause()
	{
		KeyboardSettings.inputScreenOpen = false;
		
		super.onPause();
	}
	
	@Override
	public void onDestroy()
	{
		KeyboardSettings.inputScreenOpen = false;
		instance = null;
		
		super.onDestroy();
	}
}
