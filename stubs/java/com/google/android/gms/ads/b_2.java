/*
 * Stand-in for the ad request of the ads SDK, which no registry serves: it carries nothing.
 */
package com.google.android.gms.ads;

public final class b_2 {
    b_2() {}
}
