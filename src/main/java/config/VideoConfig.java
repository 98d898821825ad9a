/*
 * The config of a rewarded-video slot.
 */
package config;

public class VideoConfig extends AdzConfig2 {
    public VideoConfig() {
    }

    public VideoConfig(int adzType, String adzCode) {
        super(adzType, adzCode);
    }
}
