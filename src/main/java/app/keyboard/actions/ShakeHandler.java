package app.keyboard.actions;

/**
 * A keyboard that ShakeDetector serves: it holds the replacement a shake commits.
 */
public interface ShakeHandler {
}
