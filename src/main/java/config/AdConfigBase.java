/*
 * The config of an icon (audio icon) slot.
 */
package config;

public class AdConfigBase extends AdzConfig2 {
    public AdConfigBase() {
    }

    public AdConfigBase(int adzType, String adzCode) {
        super(adzType, adzCode);
    }
}
