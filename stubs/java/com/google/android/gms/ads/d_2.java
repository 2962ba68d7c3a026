/*
 * Stand-in for the ad request builder of the ads SDK, which no registry serves: a() builds the
 * request.
 */
package com.google.android.gms.ads;

public final class d_2 {
    public b_2 a() {
        return new b_2();
    }
}
