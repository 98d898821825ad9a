/*
 * Stateless singleton implementing l_2. The overload taking a Uri and response headers defers to
 * ExtractorsFactories.createExtractors with this instance; the no-argument overload returns
 * a_2.b() directly.
 */
package extractor3;

import android.net.Uri;

import io.odeeo.internal.g.h_2;
import io.odeeo.internal.g.l_2;
import io.odeeo.internal.h.a_2;

import java.util.Map;

import extractor2.ExtractorsFactories;

/**
 * Supplies the extractors returned by a_2.b().
 */
public final class ExtractorFactory implements l_2 {


    public static final ExtractorFactory INSTANCE = new ExtractorFactory();

    private ExtractorFactory() {
    }

    @Override
    public h_2[] createExtractors(Uri uri, Map responseHeaders) {
        return ExtractorsFactories.createExtractors(this, uri,responseHeaders);
    }

    @Override
    public final h_2[] createExtractors() {

        return a_2.b();
    }
}
