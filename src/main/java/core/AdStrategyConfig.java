/*
 * What an audio icon adapter tells its slot controller: the same events as a banner's.
 */
package core;

import listener.AdBidConfig;

public interface AdStrategyConfig extends AdBidConfig {
}
