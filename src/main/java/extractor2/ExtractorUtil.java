package extractor2;

import io.odeeo.internal.g.a_2;

public final class ExtractorUtil {

    public ExtractorUtil() {}

    /** Does nothing with the given {@link a_2.f_2}. */
    public static void handleInput(a_2.f_2 player) {
    }
}
