/*
 * Reloads KeyboardSettings, schedules the notification alarm for the IchaaratTikniq service and
 * fills KeyboardSettings.dictionaryWords, then finishes at once without a layout. Alarms are set
 * only while a portrait photo is set: a daily 20:59 alarm, or a short repeating one when
 * fiveMinNotification is on. Contact names and user-dictionary words are added synchronously in
 * onCreate, and the bundled wordlist.txt is read by LoadWordsTask in the background. The task's
 * onPostExecute then removes duplicates and sets wordsLoaded. Window transitions are disabled on
 * pause and resume.
 */
package com.welratec.keyboards;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.util.Log;

import app.keyboard.actions.KeyboardSettings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class HalBootNachat extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays false until LoadWordsTask finishes.
		KeyboardSettings.wordsLoaded = false;
		// Set before loadSettings runs; each alarm branch clears it when it schedules, so at most
		// one alarm is set per run.
		KeyboardSettings.alarmPending = true;
		KeyboardSettings.loadSettings(getApplicationContext());
		Log.v("SetAlaram", "Set notification");
		// Without a custom portrait photo, no alarm is scheduled here.
		if(KeyboardSettings.isPhotoSet){
			if(!KeyboardSettings.fiveMinNotification){
					Log.v("SevenDay", "Set notification");
					if(KeyboardSettings.alarmPending){
						KeyboardSettings.alarmPending = false;
						Intent intent = new Intent(getApplicationContext(), IchaaratTikniq.class);
						PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
						AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
						alarmManager.cancel(pendingIntent);
						Calendar calendar = Calendar.getInstance();
						// The day comes from savedMillis plus the delay, and the clock time is
						// then forced to 20:59:00. If savedMillis is Monday 09:00 and the delay is
						// one day, the alarm is at Tuesday 20:59.
						calendar.setTimeInMillis(KeyboardSettings.savedMillis+KeyboardSettings.notificationDelayMillis);
						int hours = 20;
						int mins = 59;
						calendar.set(Calendar.HOUR_OF_DAY, hours);
						calendar.set(Calendar.MINUTE, mins);
						calendar.set(Calendar.SECOND, 0);
						calendar.set(Calendar.MILLISECOND, 0);
						alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
					}
			}else{
				if(KeyboardSettings.alarmPending){
					KeyboardSettings.alarmPending = false;
					Log.v("FiveMin", "Set notification");
					Intent intent = new Intent(getApplicationContext(), IchaaratTikniq.class);
					PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
					AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
					alarmManager.cancel(pendingIntent);
					// First fires one fiveMinIntervalMillis from now, then repeats at that period
					// through the same PendingIntent, which replaces any daily alarm.
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + KeyboardSettings.fiveMinIntervalMillis,KeyboardSettings.fiveMinIntervalMillis, pendingIntent);
				}
		   }
		}
		// Any exception, including one from starting the task, is swallowed so that finish() is
		// still reached.
		try{
			loadDictionaryWords();
			new LoadWordsTask().execute("load");
		}catch(Exception e){
			
		}
		// The activity finishes while LoadWordsTask is still running; the task writes only to
		// static KeyboardSettings fields.
		finish();
	}
	
	
	/**
	 * Adds the words of the bundled word list to the dictionary and removes duplicates afterwards.
	 */
	public class LoadWordsTask extends AsyncTask<String, String, String> {
	    /**
	     * Returned from doInBackground as the result, which onPostExecute does not use.
	     */
	    public String taskTag = "load";

	    @Override
	    public void onPostExecute(String result) {
	        // Rebuilding the list through a HashSet removes duplicates from all three sources but
	        // does not keep word order.
	        KeyboardSettings.wordsLoaded = true;
	        Set<String> temp = new HashSet<String>();
	        temp.addAll(KeyboardSettings.dictionaryWords);
	        KeyboardSettings.dictionaryWords.clear();
	        KeyboardSettings.dictionaryWords.addAll(temp);
	    }

	    @Override
	    public void onPreExecute() {
	    }

	    @Override
	    public String doInBackground(String... params) {
	        try {
	            // Reads one word per line and adds it without a duplicate check; an IOException
	            // ends reading silently, keeping the words already added.
	            BufferedReader reader = new BufferedReader(
	                    new InputStreamReader(
	                            getAssets().open("wordlist.txt"
	                                    )));
	            String line = null;
	            while ((line = reader.readLine()) != null) {
	            	KeyboardSettings.dictionaryWords.add(line);
	            }
	            reader.close();
	        } catch (IOException e) {
	        }
	        return taskTag;
	    }


	    @Override
	    public void onProgressUpdate(String... values) {

	    }

	}
	
	/**
	 * Adds the words of contact names and of the user dictionary to the dictionary.
	 */
	public void loadDictionaryWords() {

		// Each contact display name is split on single spaces and every part is added if absent,
		// so "Ana Maria" adds "Ana" and "Maria". The contains check scans the list linearly for
		// every word.
		try {
			Cursor people = getContentResolver().query(
					ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
			if (people.getCount() > 0) {
				while (people.moveToNext()) {
					String contactName = people.getString(people
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					// Contacts without a display name are skipped.
					if (contactName == null)
						continue;

					if (contactName.contains(" ")) {
						String[] contactWord = contactName.split(" ");

						for (int i = 0; i < contactWord.length; i++) {
							if (!KeyboardSettings.dictionaryWords.contains(contactWord[i])) {
								KeyboardSettings.dictionaryWords.add(contactWord[i]);
							}
						}
					} else {
						if (!KeyboardSettings.dictionaryWords.contains(contactName)) {
							KeyboardSettings.dictionaryWords.add(contactName);
						}
					}
				}
			}
			people.close();
		} catch (Exception e) {

		}

		try {

			// The user dictionary is split and added in the same way as contact names; any
			// exception abandons the remaining rows.
			Cursor cur = getContentResolver().query(UserDictionary.Words.CONTENT_URI, null,
					null, null, null);

			String word = "";

			while (cur.moveToNext()) {

				int index = cur.getColumnIndex(UserDictionary.Words.WORD);

				word = cur.getString(index);

				if (word.contains(" ")) {
					String[] appWord = word.split(" ");

					for (int i = 0; i < appWord.length; i++) {
						if (!KeyboardSettings.dictionaryWords.contains(appWord[i])) {
							KeyboardSettings.dictionaryWords.add(appWord[i]);
						}
					}
				} else {
					if (!KeyboardSettings.dictionaryWords.contains(word)) {
						KeyboardSettings.dictionaryWords.add(word);
					}
				}

			}
			cur.close();
		} catch (Exception e) {

		}
	}
	
	/**
	 * Passing 0, 0 disables the transition animation, so the short-lived screen does not visibly
	 * open or close.
	 */
	@Override
    public void onPause() {
		super.onPause();
		overridePendingTransition(0, 0);
	}
	
	@Override
    public void onResume(){
		super.onResume();
		overridePendingTransition(0, 0);
	}
}
