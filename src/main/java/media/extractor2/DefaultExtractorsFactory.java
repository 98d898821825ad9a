/*
 * Singleton l_2 factory. The no-argument form returns e_2.c(), and the Uri form passes this
 * factory, the Uri and the headers to ExtractorsFactories.createExtractors.
 */
package media.extractor2;

import android.net.Uri;

import io.odeeo.internal.g.h_2;
import io.odeeo.internal.g.l_2;
import io.odeeo.internal.n.e_2;

import java.util.Map;

import extractor2.ExtractorsFactories;

/**
 * 提取器工厂
 */
public final class DefaultExtractorsFactory implements l_2 {

  public static final DefaultExtractorsFactory INSTANCE =new DefaultExtractorsFactory();

  /**
   * The private constructor leaves INSTANCE as the only object.
   */
  private DefaultExtractorsFactory() {}

  @Override
  public final h_2[] createExtractors() {
    return e_2.c();
  }

  @Override
  public h_2[] createExtractors(Uri uri, Map responseHeaders) {
    return ExtractorsFactories.createExtractors(this, uri, responseHeaders);
  }
}
