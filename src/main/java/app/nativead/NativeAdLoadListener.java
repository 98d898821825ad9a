/*
 * Receives the outcome of parsing and validating a native ad.
 */
package app.nativead;

public interface NativeAdLoadListener {
    void onAdLoad();
    void onAdFail();
}
