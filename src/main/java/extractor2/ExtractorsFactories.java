package extractor2;

import android.net.Uri;

import io.odeeo.internal.g.h_2;
import io.odeeo.internal.g.l_2;

import java.util.Map;

/**
 * Defines methods for creating arrays of {@link h_2}s.
 *
 */
public final class ExtractorsFactories {

  static {
    l_2 factory = l_2.a;
  }

  public ExtractorsFactories() {}

  /**
   * Delegates to the factory's {@code createExtractors()}; the uri and headers are ignored.
   */
  public static h_2[] createExtractors(l_2 factory, Uri uri, Map map) {
    return factory.createExtractors();
  }

  /**
   * Returns an empty array of extractors.
   */
  public static h_2[] createDefaultExtractors() {
    return new h_2[0];
  }

}
