// Stand-in for the Vungle (Liftoff) ads SDK: only the members this project calls.
package com.vungle.ads;

public interface InterstitialAdListener extends BaseAdListener {
}
