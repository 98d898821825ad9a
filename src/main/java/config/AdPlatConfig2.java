/*
 * The config of an interstitial slot; playinters tells which interstitial it is (0 the main one,
 * 3 the game-play one).
 */
package config;

public class AdPlatConfig2 extends AdzConfig2 {
    public int playinters;

    public AdPlatConfig2() {
    }

    public AdPlatConfig2(int adzType, String adzCode) {
        super(adzType, adzCode);
    }
}
