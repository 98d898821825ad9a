/*
 * What a splash adapter tells its slot controller: the same events as a banner's.
 */
package listener;

import listener.AdBidConfig;

public interface SplashBidConfig extends AdBidConfig {
}
