// Stand-in for the mobile ads SDK's initialization status (an ad service): carries nothing.
package com.google.android.gms.ads.initialization;

/**
 * The state of the ad adapters after initialization; the stand-in has none.
 */
public interface InitializationStatus {
}
