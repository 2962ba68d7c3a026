/*
 * Shows a banner ad in the AdView with the given id. load looks the view up, attaches a listener
 * that shows or hides it, and sends a request, so it must run after the activity's layout is set.
 * destroy pauses and releases the view; a second call, or a call before load, does nothing because
 * adView is then null.
 */
package tk.dormerex.util;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdBanner {
    AdView adView;
    private Activity activity;
    private int adViewId = 0;
    private AdRequest adRequest;
    public AdBanner(int adViewId, Activity activity) {
        this.adViewId = adViewId;
        this.activity = activity;
    }

    public void load() {
        adView = activity.findViewById(adViewId);

        // shows or hides the banner depending on the load result
        adView.setAdListener(new BannerAdListener(this));

        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public void destroy() {
        if (adView != null) {
            adView.pause();
            adView.destroy();
            adRequest = null;
            adView = null;
        }
    }
}
