/*
 * Offers one shared instance, created once when the class loads, right after a reflective lookup
 * of the no-argument Vibrator.hasVibrator method. If that method is missing or access is refused,
 * the exception is caught.
 */
package app.keyboard.actions;

import android.os.Vibrator;
import android.text.TextUtils;

public class VibratorCompat {

    /** Singleton */
    public static final VibratorCompat instance;

    public Vibrator vibrator;

    static {
        Class<?>[] parameterTypes = new Class[0];
        // Probe whether Vibrator.hasVibrator() exists on this platform
        if (!TextUtils.isEmpty("hasVibrator")) {
            try {
                Vibrator.class.getMethod("hasVibrator", parameterTypes);
            } catch (NoSuchMethodException | SecurityException ignore) {
            }
        }
        instance = new VibratorCompat();
    }

}
