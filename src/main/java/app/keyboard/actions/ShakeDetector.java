/*
 * Watches the accelerometer for shakes and uses a shake to commit the keyboard's pending
 * replacement text. All state is static, so one listener and one target are shared across the
 * whole process. The listener compares the sum of the three axes with the previous reading. A
 * change above 15, at least 200 ms after the previous over-limit reading, rewrites the text
 * through the input connection of the DkhalTarikaWad stored in service. After a rewrite it clears
 * the pending replacement fields.
 */
package app.keyboard.actions;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.inputmethod.ExtractedTextRequest;

import com.welratec.keyboards.DkhalTarikaWad;

public class ShakeDetector {
    public static Sensor accelerometer;
    public static SensorManager sensorManager;
    /**
     * Set to false by stopShakeDetection; the listener itself never reads it.
     */
    public static boolean running;
    /**
     * Target of a shake; onSensorChanged casts it to DkhalTarikaWad, so it must be an instance of
     * that class.
     */
    public static ShakeHandler service;

    /**
     * Marks detection as stopped and unregisters the shared listener. It does nothing more when
     * sensorManager was never set, and exceptions from unregistering are ignored.
     */
    public static void stopShakeDetection() {
        running = false;
        try {
            if (sensorManager != null) {
                sensorManager.unregisterListener(shakeListener);
            }
        } catch (Exception ignored) {
        }
    }

    public static Boolean lastTimestamp;

    public static Context appContext;
    /**
     * A single instance is kept, so its previous readings and times carry over when it is
     * registered again.
     */
    public static SensorEventListener shakeListener = new SensorEventListener() {
        private float delta = 0;
        private long lastShakeTime = 0;
        private float lastX = 0;
        private float lastY = 0;
        private float lastZ = 0;
        private long eventTime = 0;
        private long lastEventTime = 0;
        private long elapsed = 0;
        private float x = 0;
        private float y = 0;
        private float z = 0;
        // 200 ms, compared against differences of SensorEvent.timestamp, which counts nanoseconds.
        private long periodLimit = 200 * 1000000L;
        // Threshold on the change in the sum of the three axis values, in m/s² as the
        // accelerometer reports them.
        private float deltaLimit = 15;

        @Override
        public void onSensorChanged(SensorEvent event) {
            //Get X,Y,Z directional values
            eventTime = event.timestamp;
            x = event.values[0];
            y = event.values[1];
            z = event.values[2];

            //Handle first event
            if (lastEventTime == 0) {
                // A lastEventTime of 0 means no reading yet; the first event only records a
                // baseline and can never count as a shake.
                lastEventTime = eventTime;
                lastShakeTime = eventTime;
                //Set last X,Y,Z to current X,Y,Z
                lastX = x;
                lastY = y;
                lastZ = z;

            } else {
                //If there is an elapsed time then determine if the device is being shaken based on the change between past X,Y,Z values
                elapsed = eventTime - lastEventTime;
                // Events with a timestamp equal to or earlier than the last are skipped, and the
                // baseline is left unchanged.
                if (elapsed > 0) {
                    // Uses the summed change, not per-axis changes. Example: last axes 0, 0, 9.8
                    // and current 10, 5, 12 give |27 − 9.8| = 17.2, which is above 15.
                    delta = Math.abs(x + y + z - lastX - lastY - lastZ);

                    if (Float.compare(delta, deltaLimit) > 0) {
                        // Example: with the last over-limit reading at 1.00 s, a new one at 1.15 s
                        // does not trigger but at 1.25 s it does.
                        if (eventTime - lastShakeTime >= periodLimit) {
                            // On a shake, replace the last word (or the whole text) with the pending replacement
                            DkhalTarikaWad dkhalTarikaWad = (DkhalTarikaWad) service;

                            // An empty replacementText means nothing is pending, so the shake
                            // leaves the text alone.
                            if (!dkhalTarikaWad.replacementText.equals("")) {
                                try {
                                    // Fetches the whole field text; its length sets how much is
                                    // deleted before the cursor.
                                    CharSequence allData = dkhalTarikaWad.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text;
                                    CharSequence allDataBeforeSelected;
                                    if (allData.toString().contains(" ")) {
                                        // The text before the cursor is read only when the field
                                        // contains a space; otherwise the last-word branch below
                                        // cannot apply.
                                        allDataBeforeSelected = dkhalTarikaWad.getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
                                    } else {
                                        allDataBeforeSelected = "";
                                    }

                                    // Deletes up to the full text length before the cursor,
                                    // clearing the text that precedes it.
                                    dkhalTarikaWad.getCurrentInputConnection().deleteSurroundingText(allData.toString().length(), 0);

                                    String composedText;

                                    if (!dkhalTarikaWad.replaceWholeText
                                            && allDataBeforeSelected.toString().contains(" ")) {
                                        // Keeps everything up to the last space. Example: "hello
                                        // wrld" with replacement "world" gives "hello" + " " +
                                        // "world" = "hello world".
                                        composedText = allDataBeforeSelected.toString().substring(0, allDataBeforeSelected.toString().lastIndexOf(" ")) + " " + dkhalTarikaWad.replacementText;
                                    } else {
                                        composedText = dkhalTarikaWad.replacementText;
                                    }

                                    //Commit the composed text
                                    dkhalTarikaWad.getCurrentInputConnection().commitText(composedText, 1);

                                    // Reached only if the commit succeeds; on an exception the
                                    // replacement stays pending for the next shake.
                                    dkhalTarikaWad.replaceWholeText = false;
                                    dkhalTarikaWad.replacementText = "";
                                    dkhalTarikaWad.replacementReady = false;

                                } catch (Exception e) {

                                }
                            }

                        }
                        // Updated on every over-limit reading, even one inside the 200 ms window,
                        // so a steady run of jolts closer than 200 ms apart triggers only once.
                        lastShakeTime = eventTime;
                    }

                    //Set last X,Y,Z to current X,Y,Z
                    lastX = x;
                    lastY = y;
                    lastZ = z;
                    // The baseline moves forward on every reading, so each delta compares with the
                    // immediately previous sample.
                    lastEventTime = eventTime;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
}
