package tk.dormerex.util;

import android.view.View;

import com.google.android.gms.ads.a_2;

/**
 * Reads banner.adView at each callback, so it acts on the view load() found.
 */
class BannerAdListener extends a_2 {
    final AdBanner banner;

    BannerAdListener(AdBanner banner) {
        this.banner = banner;
    }

    @Override
    public void a() {
        banner.adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(int errorCode) {
        banner.adView.setVisibility(View.GONE);
    }
}
