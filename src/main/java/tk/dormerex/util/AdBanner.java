package tk.dormerex.util;

import android.app.Activity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;

/**
 * Keeps the banner view and its ad request together so destroy() can release both.
 */
public class AdBanner {
    AdView adView;
    private Activity activity;
    private int adViewId = 0;
    private b_2 adRequest;
    /**
     * The view is looked up in load(), not here, so this can be built before setContentView().
     */
    public AdBanner(int adViewId, Activity activity) {
        this.adViewId = adViewId;
        this.activity = activity;
    }

    public void load() {
        adView = (AdView) activity.findViewById(adViewId);

        // shows or hides the banner depending on the load result
        adView.setAdListener(new BannerAdListener(this));

        adRequest = new d_2().a();
        adView.a(adRequest);
    }

    public void destroy() {
        if (adView != null) {
            adView.b();
            adView.a();
            // Cleared so a second destroy() skips this block.
            adRequest = null;
            adView = null;
        }
    }
}
