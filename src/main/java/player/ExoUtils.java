package player;

import com.dravivan.sdk.video.exo.A0;

public final class ExoUtils {

  /**
   * No-op hook for the given source.
   * @param source The source, left untouched.
   */
  public static void acceptSource(A0 source) {
  }

}
