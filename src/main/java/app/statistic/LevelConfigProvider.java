/*
 * Supplies the fixed table of online-time milestones that OnlineTimeReporter walks on each tick.
 * The table has 30 entries, and levels 1 to 30 are paired with thresholds rising from 1 to 30000.
 * OnlineTimeReporter multiplies getMinTime by 60 before comparing, so it treats the threshold as
 * minutes. The list is built on the first getLevelCfg call, and that same list object is returned
 * from then on.
 */
package app.statistic;

import java.util.ArrayList;

/**
 * 统计时长
 */

public class LevelConfigProvider {

    private final static LevelConfigProvider instance = new LevelConfigProvider();

    private ArrayList<LevelThreshold> levelCfg;

    /**
     * Built lazily and cached in the field. The capacity of 30 matches the number of entries added
     * below.
     */
    public ArrayList<LevelThreshold> getLevelCfg() {
        if (levelCfg != null) {
            return levelCfg;
        }
        levelCfg = new ArrayList<LevelThreshold>(30);

        // Keep thresholds strictly ascending with the level. The reporter reports only the first
        // entry whose window matches in a tick, and its persisted count is compared against the
        // table size. For example, the 60-minute entry is checked against 3600 seconds of online
        // time.
        levelCfg.add(new LevelThreshold(1, 1));
        levelCfg.add(new LevelThreshold(5, 2));
        levelCfg.add(new LevelThreshold(10, 3));
        levelCfg.add(new LevelThreshold(15, 4));
        levelCfg.add(new LevelThreshold(20, 5));
        levelCfg.add(new LevelThreshold(30, 6));
        levelCfg.add(new LevelThreshold(40, 7));
        levelCfg.add(new LevelThreshold(60, 8));
        levelCfg.add(new LevelThreshold(120, 9));
        levelCfg.add(new LevelThreshold(300, 10));

        levelCfg.add(new LevelThreshold(600, 11));
        levelCfg.add(new LevelThreshold(900, 12));
        levelCfg.add(new LevelThreshold(1200, 13));
        levelCfg.add(new LevelThreshold(1500, 14));
        levelCfg.add(new LevelThreshold(1800, 15));
        levelCfg.add(new LevelThreshold(2400, 16));
        levelCfg.add(new LevelThreshold(3000, 17));
        levelCfg.add(new LevelThreshold(3600, 18));
        levelCfg.add(new LevelThreshold(4200, 19));
        levelCfg.add(new LevelThreshold(5400, 20));

        levelCfg.add(new LevelThreshold(6600, 21));
        levelCfg.add(new LevelThreshold(7800, 22));
        levelCfg.add(new LevelThreshold(9000, 23));
        levelCfg.add(new LevelThreshold(12000, 24));
        levelCfg.add(new LevelThreshold(15000, 25));
        levelCfg.add(new LevelThreshold(18000, 26));
        levelCfg.add(new LevelThreshold(21000, 27));
        levelCfg.add(new LevelThreshold(24000, 28));
        levelCfg.add(new LevelThreshold(27000, 29));
        // The last milestone is 30000 minutes, which the reporter compares against 1,800,000
        // seconds.
        levelCfg.add(new LevelThreshold(30000, 30));

        return levelCfg;

    }

    public static LevelConfigProvider getInstance() {
        return instance;
    }
}
