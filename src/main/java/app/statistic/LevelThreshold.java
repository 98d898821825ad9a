/*
 * Immutable pair of a minimum time and the level it maps to.
 */
package app.statistic;

public class LevelThreshold {
    private final int minTime;
    private final int level;

    public LevelThreshold(int minTime, int level) {
        this.minTime = minTime;
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public int getMinTime() {
        return minTime;
    }
}
