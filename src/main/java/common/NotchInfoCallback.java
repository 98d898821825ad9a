/*
 * Receives the height of the screen's notch (display cutout) in pixels, 0 when there is none.
 */
package common;

public interface NotchInfoCallback {
    void onComplete(int notchHeight);
}
