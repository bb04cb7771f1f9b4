/*
 * Draws a soft keyboard over the stock KeyboardView: it paints each key's label itself, adds small
 * hint symbols to keys of 33-key layouts in some modes, and shows one shared popup preview of the
 * pressed key. Mode, theme, font, caps and shift state, along with the preview window and its text
 * view, live in static KeyboardSettings fields, and instance fields are filled in by onDraw.
 * onDraw records each character key's position in keyXs/keyYs, and onTouchEvent hit-tests touches
 * against those positions to build typedWord, so the draw must run before touches are matched. On
 * 33-key hint layouts a long press sends the key's first popup character instead of its own code.
 * positionPreview does the popup placement for both showPreviewChar and showPreviewLabel.
 */
package com.welratec.keyboards;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.keyboard.actions.KeyboardSettings;

import java.util.Iterator;
import java.util.List;

public class MadharClivieDyali extends KeyboardView {
	/**
	 * The context passed to the constructor, kept for later use by callers.
	 */
	public Context context;
	public int keyHeight;
	public int keyWidth;
	/**
	 * keys and allKeys are both reloaded from the current keyboard at the start of every onDraw
	 * and stay null until the first draw.
	 */
	public List<Keyboard.Key> keys = null;
	public List<Keyboard.Key> allKeys = null;
	
	public Typeface keyTypeface = null;
	/**
	 * Parallel arrays of the top-left corners of character keys, in the order onDraw meets them;
	 * slot i of both belongs to the same key.
	 */
	public int keyXs[] = null;
	public int keyYs[] = null;
	/**
	 * Position of this view in its window, computed on the first preview and reused for every
	 * later one.
	 */
	public int windowLocation[] = null;
	/**
	 * Labels of the character keys touched so far, appended to by onTouchEvent.
	 */
	public String typedWord = new String();
	public int screenTop;
	
	public Paint textPaint = new Paint();
	/**
	 * The i-th labelled, non-special key of a 33-key layout gets hintLabels[i]; with 26 entries,
	 * any such key past the 26th gets no hint.
	 */
	public String[] hintLabels = new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "@", "#", "$", "&", "*", "-", "+", "(", ")", "!", "\"", "'", ":", ";", "/", "?"};
	public Paint hintPaint = new Paint();
	
	/**
	 * Indexed by KeyboardSettings.themeIndex, which must stay below 7; each layout's root view is
	 * cast to TextView, so it must be one.
	 */
	public int[] layoutIds = new int[] {R.layout.kikatban, R.layout.kikatbanwaad, R.layout.kikatbanjoj, R.layout.kikatbantlata, R.layout.kikatbanrabaa, R.layout.kikatbankhamsa, R.layout.kikatbansata};
	
	/**
	 * Paints are set up before anything else, since the theme color and font they take are read
	 * from KeyboardSettings here.
	 */
	public MadharClivieDyali(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaints();

		keyHeight = 0;
		keyWidth = 0;
		// One slot per character key recorded in onDraw.
		keyXs = new int[126];
		keyYs = new int[126];
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The popup is created once and shared by every instance, while the text view below is
		// inflated fresh on each construction and replaces the popup's content.
		if (KeyboardSettings.previewWindow==null){
			KeyboardSettings.previewWindow = new PopupWindow(context);
		}

		KeyboardSettings.previewText = (TextView) inflate.inflate(layoutIds[KeyboardSettings.themeIndex], null, false);
		setPreviewTextColor(KeyboardSettings.previewText);
		KeyboardSettings.previewWindow.setContentView(KeyboardSettings.previewText);
		// With no background only the inflated text view is drawn, and a non-touchable popup lets
		// touches fall through to the keyboard beneath.
		KeyboardSettings.previewWindow.setBackgroundDrawable(null);
		KeyboardSettings.previewWindow.setTouchable(false);
		KeyboardSettings.previewWindow.setAnimationStyle(R.style.KeyPreviewAnimation);
	}
	
	/**
	 * Color.parseColor takes strings such as "#RRGGBB" and throws IllegalArgumentException on
	 * anything it cannot parse.
	 */
	private void setKeyboardTextColor(Paint paint) {
		paint.setColor(Color.parseColor(KeyboardSettings.keyColors[KeyboardSettings.themeIndex]));
	}

	private void setPreviewTextColor(TextView previewText) {
		previewText.setTextColor(Color.parseColor(KeyboardSettings.previewColors[KeyboardSettings.themeIndex]));
	}
	
	/**
	 * Any exception from checking or dismissing the popup is swallowed, and the keys are redrawn
	 * either way.
	 */
	public void dismissPreview() {
		try	{
			if (KeyboardSettings.previewWindow.isShowing()) KeyboardSettings.previewWindow.dismiss();
		} catch (Exception e) {}
		invalidateAllKeys();
	}
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// super.onDraw has already painted the keys; the loop below draws labels and hints over
		// them and, as a side effect, records character key positions.
		keys = getKeyboard().getKeys();
		allKeys = getKeyboard().getKeys();
		
		// PRINTS HINT SYMBOLS
		Iterator<Key> iterator = keys.iterator();
		// keyNum counts labelled keys that pass the skip list and picks the hint; charKeyNum
		// counts character keys and picks the slot in keyXs/keyYs.
		int keyNum = 0;
		int charKeyNum = 0;
		while (iterator.hasNext()) {
            Key key = iterator.next();
            if(key.label == null)
            	continue;
            // Keys with these codes (shift, space as 32, delete, done and -978903) get no hint and
            // no label from this loop and are not recorded for hit testing.
            if(key.codes[0] == -978903									|| 
            		key.codes[0] == Keyboard.KEYCODE_SHIFT				|| 
            		key.codes[0] == 32									|| 
            		key.codes[0] == Keyboard.KEYCODE_DELETE				|| 
            		key.codes[0] == Keyboard.KEYCODE_DONE)
            	continue;
            
            // Hints need both exactly 33 keys and a hint mode; for example the third key that
            // reaches here gets "3".
            if(keys.size() == 33) {
            	if(usesHintLabels()) {
    				if(keyNum < hintLabels.length)
    		            canvas.drawText(hintLabels[keyNum], key.x+key.width-(int)getResources().getDimension(R.dimen.key_small_text_x), key.y+(int)getResources().getDimension(R.dimen.key_small_text_y), hintPaint);
            	}
            }
            
            keyNum++;	// increment not only for character keys, but also for keyboards with less than 33 keys
			
			if(key.label == null)
				continue;
			
			String out;
			// The same mode list is used by showPreviewChar and showPreviewLabel to choose
			// keyTypeface for the preview.
			if(	KeyboardSettings.keyboardMode == 0 	|| KeyboardSettings.keyboardMode == 1 	||
				KeyboardSettings.keyboardMode == 2 	|| KeyboardSettings.keyboardMode == 5 	||
				KeyboardSettings.keyboardMode == 6 	|| KeyboardSettings.keyboardMode == 7 	||
				KeyboardSettings.keyboardMode == 8 	|| KeyboardSettings.keyboardMode == 9 	||
				KeyboardSettings.keyboardMode == 10 || KeyboardSettings.keyboardMode == 11 	||
				KeyboardSettings.keyboardMode == 12 || KeyboardSettings.keyboardMode == 18 	||
				KeyboardSettings.keyboardMode == 19 || KeyboardSettings.keyboardMode == 20 	||
				KeyboardSettings.keyboardMode == 24 || KeyboardSettings.keyboardMode == 25 	||
				KeyboardSettings.keyboardMode == 26 || KeyboardSettings.keyboardMode == 28 	||
				KeyboardSettings.keyboardMode == 29 || KeyboardSettings.keyboardMode == 30 	||
				KeyboardSettings.keyboardMode == 33 || KeyboardSettings.keyboardMode == 34 	||
				KeyboardSettings.keyboardMode == 35 || KeyboardSettings.keyboardMode == 36 	||
				KeyboardSettings.keyboardMode == 42
			){
				// The condition holds for every label except exactly "sym", so only "sym" gets
				// keysym_text_size in these modes.
				if( key.label.toString().equals("?123") || !key.label.toString().equals("sym")) {
					textPaint.setTextSize((int)getResources().getDimension(R.dimen.key_text_size));
				}
				else {
					textPaint.setTextSize((int)getResources().getDimension(R.dimen.keysym_text_size));
				}
				// Lowercase unless caps is locked, shift is on and lowercaseOnly is off; with all
				// three met, label "a" is drawn as "A".
				if(!KeyboardSettings.capsLocked || !KeyboardSettings.isShifted() || KeyboardSettings.lowercaseOnly)
					out = key.label.toString().toLowerCase();
				else
					out = key.label.toString().toUpperCase();
			}
			else
			{
				if( key.label.toString().equals("?123")) 
					textPaint.setTextSize((int)getResources().getDimension(R.dimen.key123_text_size));
				else if(key.label.toString().equals("sym")) {
					textPaint.setTextSize((int)getResources().getDimension(R.dimen.keysym_text_size));				
				}
				else {
					textPaint.setTextSize((int)getResources().getDimension(R.dimen.key_text_size));				
				}
				// textPaint is shared, so this bold typeface stays on it for later keys and later
				// draws; the branch above sets no typeface.
				textPaint.setTypeface(Typeface.DEFAULT_BOLD);				
				// The label is drawn as given unless caps is locked and shift is on, in which case
				// lowercaseOnly picks the case.
				if(!KeyboardSettings.capsLocked || !KeyboardSettings.isShifted() )
					out = key.label.toString();
				else 
				{
					if(KeyboardSettings.lowercaseOnly)
						out = key.label.toString().toLowerCase();
					else
						out = key.label.toString().toUpperCase();					   
				}
			}

	        // textPaint is center-aligned, so x is the key's center and the baseline sits
	        // text_top_margin below the vertical middle.
	        canvas.drawText(out, key.x+key.width/2, key.y+key.height/2+(int)getResources().getDimension(R.dimen.text_top_margin), textPaint);		
			
			if(isCharacterKey(key)) {
				keyXs[charKeyNum] = key.x;
				keyYs[charKeyNum] = key.y;
				// Each character key overwrites keyHeight and keyWidth, so they end up holding the
				// last one's size, and onTouchEvent uses that one size for every key.
				keyHeight = key.height;
				keyWidth = key.width;
				charKeyNum++;
			}
		}
	}

	/**
	 * Modes whose 33-key layouts show hint symbols and send popup characters on long press; this
	 * list differs from the label-case list in onDraw (13 and 15 are here, 8 is not).
	 */
	public final boolean usesHintLabels() {
		return (KeyboardSettings.keyboardMode == 0 || 
				KeyboardSettings.keyboardMode == 1 || 
				KeyboardSettings.keyboardMode == 2 || 
				KeyboardSettings.keyboardMode == 5 || 
				KeyboardSettings.keyboardMode == 6 || 
				KeyboardSettings.keyboardMode == 7 ||
				KeyboardSettings.keyboardMode == 9 || 
				KeyboardSettings.keyboardMode == 13 || 
				KeyboardSettings.keyboardMode == 15 || 
				KeyboardSettings.keyboardMode == 18 ||
				KeyboardSettings.keyboardMode == 19 || 
				KeyboardSettings.keyboardMode == 20 || 
				KeyboardSettings.keyboardMode == 22 || 
				KeyboardSettings.keyboardMode == 24 || 
				KeyboardSettings.keyboardMode == 25 || 
				KeyboardSettings.keyboardMode == 28 || 
				KeyboardSettings.keyboardMode == 29 || 
				KeyboardSettings.keyboardMode == 30 || 
				KeyboardSettings.keyboardMode == 34 || 
				KeyboardSettings.keyboardMode == 36 || 
                KeyboardSettings.keyboardMode == 41 || 
                KeyboardSettings.keyboardMode == 42 || 
                KeyboardSettings.keyboardMode == 43 || 
                KeyboardSettings.keyboardMode == 45
					);
	}

	/**
	 * Runs from the constructor; both paints share one typeface choice and the theme color from
	 * setKeyboardTextColor.
	 */
	public void initPaints() {
		if(KeyboardSettings.fontStyle == 0) {
			hintPaint.setTypeface(Typeface.DEFAULT_BOLD);
			textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		}
		else {
			// fontStyle 0 keeps the default bold font and leaves keyTypeface null. Any other index
			// loads the asset font named in fontAssets.
			keyTypeface = Typeface.createFromAsset(getContext().getAssets(), KeyboardSettings.fontAssets[KeyboardSettings.fontStyle]);
            textPaint.setTypeface(keyTypeface); 
            hintPaint.setTypeface(keyTypeface); 
		}
		// Center alignment is what lets onDraw pass key centers and right-edge offsets as x
		// coordinates.
		hintPaint.setTextAlign(Paint.Align.CENTER);
		hintPaint.setTextSize(getResources().getDimension(R.dimen.key_small_text_size));
	    setKeyboardTextColor(hintPaint);

	    hintPaint.setStrokeWidth(1);
	    hintPaint.setStyle(Paint.Style.FILL);

        textPaint.setTextAlign(Paint.Align.CENTER); 
	    setKeyboardTextColor(textPaint);
        textPaint.setStrokeWidth(1);
	    textPaint.setStyle(Paint.Style.FILL);
		
	}

	/**
	 * Returns false for the listed codes and true for any other code; onDraw records only keys for
	 * which this is true, and onTouchEvent tests only those.
	 */
	public final boolean isCharacterKey(Key key) {
		if(key.codes[0] == 						-2830			|| 
        		key.codes[0] == 				-2831			|| 
        		key.codes[0] == 				-5000			|| 
        		key.codes[0] == 				-6002			|| 
        		key.codes[0] == 				-6003			|| 
        		key.codes[0] == 				-1762			|| 
        		key.codes[0] ==                 -1763			|| 
        		key.codes[0] ==                 -1764			|| 
        		key.codes[0] ==                 -1765			|| 
        		key.codes[0] ==                 978907			|| 
        		key.codes[0] ==                 -97890			|| 
        		key.codes[0] ==                 -9789001		|| 
        		key.codes[0] ==                 -972550			|| 
        		key.codes[0] ==                 -978903			|| 
        		key.codes[0] ==                 -99255			|| 
        		key.codes[0] ==                 -97255			|| 
        		key.codes[0] ==                 -978901			|| 
        		key.codes[0] ==                 -978902			|| 
        		key.codes[0] ==                 -9789020
        		)
        	return false;
		else
			return true;
	}
	
	public final void positionPreview(TextView previewText, Key key, int offsetY, int offsetX) {
        if(key!=null) {
            // Measuring with UNSPECIFIED on both axes gives the text view's natural size.
            previewText.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),  
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The popup is at least as wide as the key plus the text view's padding, then widened
            // by offsetX; its height is the key height plus offsetY.
            int previewWidth  = Math.max(previewText.getMeasuredWidth(), key.width + previewText.getPaddingLeft() + previewText.getPaddingRight()) 
            					+ offsetX;
            int previewHeight = key.height + offsetY;
            // Centers the popup above the key: a key at x 100, width 60, with a popup width of 85
            // gives xPos 100 - 25/2 = 88, and key y 200, height 80, offsetY 20 gives yPos 100.
            int xPos = key.x - (previewWidth - key.width) / 2;
            int yPos = key.y - previewHeight + 0;
        
            int popupTranslationX = 0;
            int popupTranslationY = 0;
            // Window location and screen top are read on the first call only.
            if(windowLocation == null) {
            	windowLocation = new int[2];
            	getLocationInWindow(windowLocation);
            	windowLocation[0] += popupTranslationX;
            	windowLocation[1] += popupTranslationY;
                int coords[] = new int[2];
                getLocationOnScreen(coords);
                screenTop = coords[1];
            }
            
	        xPos += windowLocation[0];
	        yPos += windowLocation[1];
	        
	        // If the popup's top would be above the screen, it moves 2.5 key widths sideways, away
	        // from the nearer edge (150 px for a 60 px key), and down by its height so it sits
	        // level with the key.
	        if(screenTop + yPos < 0) {
	        	// If positioned out of the screen, show it alongside instead
	        	if(key.x+key.width > getWidth()/2)
	        		xPos -= (int)(key.width*2.5);
	        	else
	        		xPos += (int)(key.width*2.5);
	        	yPos += previewHeight;
	        }
	        
            // An open preview is moved in place rather than reshown, at the same offsets as
            // showAtLocation.
            if(KeyboardSettings.previewWindow.isShowing()) {
                KeyboardSettings.previewWindow.update(xPos, yPos-18, previewWidth, previewHeight);
            }
            else {
                // Width and height must be set before showAtLocation, since the popup takes its
                // size from them.
                KeyboardSettings.previewWindow.setWidth(previewWidth);
                KeyboardSettings.previewWindow.setHeight(previewHeight);
                KeyboardSettings.previewWindow.showAtLocation(this, Gravity.NO_GRAVITY, xPos, yPos-18);
            }
        }
    }	
	
	@TargetApi(16)
	public final void showPreviewChar(Key key, char baseChar) {		
		// The preview shows the single character that onLongPress is about to send.
		KeyboardSettings.previewText.setText(""+baseChar);
		// In these modes the preview uses keyTypeface, which is null when fontStyle is 0.
		if(	KeyboardSettings.keyboardMode == 0 	|| KeyboardSettings.keyboardMode == 1 	||
			KeyboardSettings.keyboardMode == 2 	|| KeyboardSettings.keyboardMode == 5 	||
			KeyboardSettings.keyboardMode == 6 	|| KeyboardSettings.keyboardMode == 7 	||
			KeyboardSettings.keyboardMode == 8 	|| KeyboardSettings.keyboardMode == 9 	||
			KeyboardSettings.keyboardMode == 10 || KeyboardSettings.keyboardMode == 11 	||
			KeyboardSettings.keyboardMode == 12 || KeyboardSettings.keyboardMode == 18 	||
			KeyboardSettings.keyboardMode == 19 || KeyboardSettings.keyboardMode == 20 	||
			KeyboardSettings.keyboardMode == 24 || KeyboardSettings.keyboardMode == 25 	||
			KeyboardSettings.keyboardMode == 26 || KeyboardSettings.keyboardMode == 28 	||
			KeyboardSettings.keyboardMode == 29 || KeyboardSettings.keyboardMode == 30 	||
			KeyboardSettings.keyboardMode == 33 || KeyboardSettings.keyboardMode == 34 	||
			KeyboardSettings.keyboardMode == 35 || KeyboardSettings.keyboardMode == 36 	||
			KeyboardSettings.keyboardMode == 42
			)
			KeyboardSettings.previewText.setTypeface(keyTypeface);			
		else
			KeyboardSettings.previewText.setTypeface(Typeface.DEFAULT_BOLD);
		
		// Portrait makes the popup 20 px taller and 25 px wider than the key, and landscape makes
		// it 40 px taller and 15 px wider.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			positionPreview(KeyboardSettings.previewText, key, 20, 25);
		else
			positionPreview(KeyboardSettings.previewText, key, 40, 15);
	}

	@TargetApi(16)
	public final void showPreviewLabel(Key key) {
		// Lowercased when shift is on without caps lock; otherwise the label is shown as given.
		if(!KeyboardSettings.capsLocked && KeyboardSettings.isShifted()) 
			KeyboardSettings.previewText.setText(key.label.toString().toLowerCase());
		else
			KeyboardSettings.previewText.setText(key.label.toString());

		if(	KeyboardSettings.keyboardMode == 0 	|| KeyboardSettings.keyboardMode == 1 	||
			KeyboardSettings.keyboardMode == 2 	|| KeyboardSettings.keyboardMode == 5 	||
			KeyboardSettings.keyboardMode == 6 	|| KeyboardSettings.keyboardMode == 7 	||
			KeyboardSettings.keyboardMode == 8 	|| KeyboardSettings.keyboardMode == 9 	||
			KeyboardSettings.keyboardMode == 10 || KeyboardSettings.keyboardMode == 11 	||
			KeyboardSettings.keyboardMode == 12 || KeyboardSettings.keyboardMode == 18 	||
			KeyboardSettings.keyboardMode == 19 || KeyboardSettings.keyboardMode == 20 	||
			KeyboardSettings.keyboardMode == 24 || KeyboardSettings.keyboardMode == 25 	||
			KeyboardSettings.keyboardMode == 26 || KeyboardSettings.keyboardMode == 28 	||
			KeyboardSettings.keyboardMode == 29 || KeyboardSettings.keyboardMode == 30 	||
			KeyboardSettings.keyboardMode == 33 || KeyboardSettings.keyboardMode == 34 	||
			KeyboardSettings.keyboardMode == 35 || KeyboardSettings.keyboardMode == 36 	||
			KeyboardSettings.keyboardMode == 42
			)
			KeyboardSettings.previewText.setTypeface(keyTypeface);			
		else
			KeyboardSettings.previewText.setTypeface(Typeface.DEFAULT_BOLD);

		// Same heights as showPreviewChar, with smaller width offsets of 15 and 10.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			positionPreview(KeyboardSettings.previewText, key, 20, 15);
		else
			positionPreview(KeyboardSettings.previewText, key, 40, 10);
	}

	@Override
	public boolean onLongPress(Key key) {
		// Any preview from the press is closed before the long press is handled.
		dismissPreview();
		
		// Reset each time, so a key on the excluded list returns false.
		KeyboardSettings.suppressLongPress = false;
		// Long presses on shift, space, delete, done and the listed special codes send nothing and
		// return false.
		if( key.codes[0] != -978903					&&
			key.codes[0] != -5242					&&
			key.codes[0] != -2264					&&
            key.codes[0] != Keyboard.KEYCODE_SHIFT		&& 
            key.codes[0] != 32							&& 
            key.codes[0] != -6003						&&
			key.codes[0] != -6002 						&& 
			key.codes[0] != -2831 						&&
			key.codes[0] != -2830						&&
			key.codes[0] != Keyboard.KEYCODE_DELETE		&&
			key.codes[0] != Keyboard.KEYCODE_DONE 
			) {

            // allKeys is set in onDraw, so a draw must run before this check.
            if(allKeys.size() == 33) {
            	if(usesHintLabels()) {
            		// On a 33-key layout outside the hint modes this is never set, nothing is sent
            		// and false is returned.
            		KeyboardSettings.suppressLongPress = true;
            		try {
	            		// charAt throws if popupCharacters is null or empty, and the catch then
	            		// sends the key's own code; with "1" the code sent is '1'.
	            		char c = key.popupCharacters.charAt(0);
	            		dismissPreview();
	    				if(KeyboardSettings.previewEnabled) {
	    					showPreviewChar(key, c);
	    				}
		            	getOnKeyboardActionListener().onKey(c, null);
            		} catch(Exception e) {
			            getOnKeyboardActionListener().onKey(key.codes[0], null);
            		}
            	}
            } else {
	            // Any other layout size sends the key's own code at once.
	            getOnKeyboardActionListener().onKey(key.codes[0], null);
	            KeyboardSettings.suppressLongPress = true;
            }
		}
			
		// True when a code was sent above: the press is then consumed, so its release does not
		// send the key's code again.
		return KeyboardSettings.suppressLongPress;
	}	

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// Before the event reaches the stock handler, the touch point is matched against the key
		// positions recorded in onDraw.
		float x = me.getX();
		float y = me.getY();
		try {
			int i = 0;
			// keys is null before the first draw, and the exception it causes is swallowed by the
			// catch below, skipping the match.
			Iterator<Key> iterator = keys.iterator();
			while (iterator.hasNext()) {
	            Key key = iterator.next();
	            if(key.codes[0] == -978903							|| 
	            		key.codes[0] == Keyboard.KEYCODE_SHIFT	|| 
	            		key.codes[0] == 32						|| 
	            		key.codes[0] == -6003					|| 
	            		key.codes[0] == -6002					|| 
	            		key.codes[0] == -2831					|| 
	            		key.codes[0] == -2830					|| 
	            		key.codes[0] == Keyboard.KEYCODE_DELETE	|| 
	            		key.codes[0] == Keyboard.KEYCODE_DONE)
	            	continue;
	            // i lines up with onDraw's charKeyNum only while both loops skip the same keys;
	            // onDraw also skips keys with a null label, which this loop does not.
	            if(!isCharacterKey(key))
	            	continue;
			
				// Bounds are inclusive and use the shared keyWidth and keyHeight rather than the
				// key's own size.
				if(x >= keyXs[i] && x <= keyXs[i]+keyWidth) {
					if(y >= keyYs[i] && y <= keyYs[i]+keyHeight) {
						// A label is appended unless typedWord already ends with it: with "ab",
						// touching b again leaves it unchanged, and touching c gives "abc" and
						// closes the preview.
						if(typedWord.isEmpty()) {
							typedWord += key.label;
						}
						else
						{
							if(!typedWord.endsWith(key.label.toString())) {
								Log.d("word", "hitmeter length: " + typedWord.length());
								typedWord += key.label;
								dismissPreview();
							}
						}
					}
				}
				++i;
			}
		} catch (Exception e) {
		}
		// Down goes straight to the stock handler; move redraws at once and posts another redraw,
		// and up posts a redraw, before both also reach the stock handler.
		switch (me.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return super.onTouchEvent(me);
		case MotionEvent.ACTION_MOVE:
			invalidate();
			postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
			postInvalidate();
			break;
		}
		return super.onTouchEvent(me);		
	}
	
}
