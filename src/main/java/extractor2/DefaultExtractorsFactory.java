/*
 * Shared l_2 singleton whose two createExtractors methods both end in an empty h_2 array: the
 * Uri-and-map variant passes this instance to ExtractorsFactories, which calls back into the
 * no-argument method.
 */
package extractor2;

import android.net.Uri;

import io.odeeo.internal.g.h_2;
import io.odeeo.internal.g.l_2;

import java.util.Map;

/** A default {@link l_2} implementation. */
public final class DefaultExtractorsFactory implements l_2 {

  public static final DefaultExtractorsFactory INSTANCE = new DefaultExtractorsFactory();

  private DefaultExtractorsFactory() {}

  @Override
  public h_2[] createExtractors() {
    return ExtractorsFactories.createDefaultExtractors();
  }

  @Override
  public h_2[] createExtractors(Uri uri, Map map) {
    return ExtractorsFactories.createExtractors(this, uri, map);
  }

}
