/*
 * Single shared extractor factory: the no-argument form returns d_2.f(), and the URI form passes
 * this factory, the URI and the response headers to ExtractorsFactories.createExtractors.
 */
package media.extractor;

import android.net.Uri;

import extractor2.ExtractorsFactories;

import io.odeeo.internal.g.h_2;
import io.odeeo.internal.g.l_2;
import io.odeeo.internal.l.d_2;

import java.util.Map;

public final class ExtractorFactory implements l_2 {

  public static final ExtractorFactory INSTANCE = new ExtractorFactory();

  private ExtractorFactory() {}

  @Override
  public final h_2[] createExtractors() {
    return d_2.f();
  }

  @Override
  public h_2[] createExtractors(
      Uri uri, Map responseHeaders) {
    return ExtractorsFactories.createExtractors(this, uri, responseHeaders);
  }
}
