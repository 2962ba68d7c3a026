/*
 * Stand-in for the banner view of the ads SDK, which no registry serves: it serves no ad. Only the
 * names and members that tk.dormerex.util.AdBanner calls are here.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    /** No ad to fill the banner with. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private a_2 listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(a_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad for the request: none comes, and the listener is told so. */
    public void a(b_2 request) {
        if (listener != null) {
            listener.a(ERROR_CODE_NO_FILL);
        }
    }

    /** Pauses the banner: there is nothing to pause. */
    public void b() {}

    /** Destroys the banner: it drops its listener. */
    public void a() {
        listener = null;
    }
}
