/*
 * Offers static player operations that do nothing: tryLoad ignores its arguments and always
 * returns false, and pause, setMuted and resumeAll have no effect.
 */
package cyvevia;

import io.odeeo.internal.c0.a_2;
import io.odeeo.internal.n0.d_2;

import java.util.List;

/**
 * 空实现，各方法不执行任何操作。
 */
public final class CyveViaOps {

    public static boolean tryLoad(d_2 player, long loadTimeoutMs, a_2 req, List urls) {
        return false;
    }

    public static void pause(d_2 player) {}

    public static void setMuted(d_2 player, boolean muted) {}

    public static void resumeAll(d_2 player) {}
}
