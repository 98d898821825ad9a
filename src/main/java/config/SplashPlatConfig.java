/*
 * The config of a splash slot; hotSplash is 1 for the splash shown on return to the front.
 */
package config;

public class SplashPlatConfig extends AdzConfig2 {
    public int hotSplash;

    public SplashPlatConfig() {
    }

    public SplashPlatConfig(int adzType, String adzCode, int hotSplash) {
        super(adzType, adzCode);
        this.hotSplash = hotSplash;
    }
}
