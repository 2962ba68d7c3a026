/*
 * Shows the banner's view when an ad arrives and hides it when loading fails; it reads
 * banner.adView, which load assigns before this listener is attached.
 */
package tk.dormerex.util;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {
    final AdBanner banner;

    BannerAdListener(AdBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onAdLoaded() {
        banner.adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        banner.adView.setVisibility(View.GONE);
    }
}
