package com.ZaldaNia.livestreetview.livemap.util;

/**
 * Marker for the screens that hand themselves to InterstitialAdManager.Companion.showAd; it
 * declares no member.
 */
public interface MenuClickListener {
}
