/*
 * Singleton extractor factory: the no-argument form returns the array built by b_2.c(), while the
 * Uri-and-map form passes itself to ExtractorsFactories so the result can depend on the source.
 */
package extractor;

import android.net.Uri;

import io.odeeo.internal.g.h_2;
import io.odeeo.internal.g.l_2;
import io.odeeo.internal.j.b_2;

import java.util.Map;

import extractor2.ExtractorsFactories;

public final class ExtractorProvider implements l_2 {
    /**
     * Shared instance; the private constructor keeps it the only one.
     */
    public static final ExtractorProvider INSTANCE = new ExtractorProvider();

    private ExtractorProvider() {
    }

    @Override
    public final h_2[] createExtractors() {
        return b_2.c();
    }

    @Override
    public h_2[] createExtractors(Uri uri, Map map) {
        return ExtractorsFactories.createExtractors(this, uri, map);
    }
}
