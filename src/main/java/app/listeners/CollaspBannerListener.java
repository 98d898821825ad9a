/*
 * Told once the collapsible banner's show has a result (shown, or not shown).
 */
package app.listeners;

public interface CollaspBannerListener {
    void onCollaspBannerResult();
}
