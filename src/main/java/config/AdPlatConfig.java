/*
 * The config of a banner slot.
 */
package config;

public class AdPlatConfig extends AdzConfig2 {
    public AdPlatConfig() {
    }

    public AdPlatConfig(int adzType, String adzCode) {
        super(adzType, adzCode);
    }
}
