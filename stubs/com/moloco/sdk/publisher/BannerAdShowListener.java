// Stand-in for the Moloco ads SDK: only the members this project calls (other com.moloco.sdk classes are in src/main/java).
package com.moloco.sdk.publisher;

public interface BannerAdShowListener extends AdShowListener {
}
