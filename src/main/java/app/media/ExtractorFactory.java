/*
 * Singleton implementation of l_2 that can only be reached through INSTANCE, because the
 * constructor is private. The no-argument createExtractors returns d_2.b() directly. The Uri and
 * map overload passes itself, the Uri and the map to ExtractorsFactories.createExtractors.
 */
package app.media;

import android.net.Uri;

import io.odeeo.internal.g.h_2;
import io.odeeo.internal.g.l_2;
import io.odeeo.internal.m.d_2;

import java.util.Map;

import extractor2.ExtractorsFactories;

public final class ExtractorFactory implements l_2 {
    public static final ExtractorFactory INSTANCE = new ExtractorFactory();

    @Override // io.odeeo.internal.g.l_2
    public final h_2[] createExtractors() {
        return d_2.b();
    }

    @Override // io.odeeo.internal.g.l_2
    public h_2[] createExtractors(Uri uri, Map map) {
        return ExtractorsFactories.createExtractors(this, uri, map);
    }

    private ExtractorFactory() {
    }
}
