/*
 * Singleton l_2 factory like the default one. Its no-argument form returns g_2.b(), and the Uri
 * form passes this factory to ExtractorsFactories.createExtractors.
 */
package media.extractor2;

import android.net.Uri;

import io.odeeo.internal.g.h_2;
import io.odeeo.internal.g.l_2;
import io.odeeo.internal.n.g_2;

import java.util.Map;

import extractor2.ExtractorsFactories;

/**
 * 替代提取器工厂
 */
public final class AltExtractorsFactory implements l_2 {

  public static final AltExtractorsFactory INSTANCE =new AltExtractorsFactory();

  private AltExtractorsFactory() {}

  @Override
  public final h_2[] createExtractors() {
    return g_2.b();
  }

  @Override
  public h_2[] createExtractors(Uri uri, Map responseHeaders) {
    return ExtractorsFactories.createExtractors(this, uri, responseHeaders);
  }
}
