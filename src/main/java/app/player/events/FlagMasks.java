/*
 * Packs and unpacks bit fields in an int: combineFlags ORs three values, toFlags returns its
 * input, and the getters keep bits 0–2 (7), 3–4 (24) or bit 5 (32). For 29, mode gives 5 and
 * source 24.
 */
package app.player.events;

import android.annotation.SuppressLint;

public final class FlagMasks {

    public static int toFlags(int hookFlag) {
        return combineFlags(hookFlag, 0, 0);
    }

    @SuppressLint({"WrongConstant"})
    public static int getModeFlags(int value) {
        return value & 7;
    }

    @SuppressLint({"WrongConstant"})
    public static int combineFlags(int mode, int blockingFlag, int alwaysDeliverFlag) {
        return mode | blockingFlag | alwaysDeliverFlag;
    }

    @SuppressLint({"WrongConstant"})
    public static int getSourceFlags(int value) {
        return value & 24;
    }

    @SuppressLint({"WrongConstant"})
    public static int getFlagMask(int flag) {
        return flag & 32;
    }

}
