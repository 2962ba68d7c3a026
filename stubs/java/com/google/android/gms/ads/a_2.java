/*
 * Stand-in for the ad listener of the ads SDK, which no registry serves: a() is called when an ad
 * loaded, a(int) when none did, with the reason.
 */
package com.google.android.gms.ads;

public abstract class a_2 {
    public void a() {}

    public void a(int errorCode) {}
}
