/*
 * Names the ad renderer contract, adding nothing beyond BaseAdRendererContract.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer;

public interface AdRendererContract extends BaseAdRendererContract {
}
