/*
 * Notified when a native ad is first shown or clicked.
 */
package app.nativead;

public interface NativeAdEventListener {
    void onDisplay();
    void onClick();
}
