/* Stand-in for the IronSource mediation SDK: banner sizes (only the standard banner). */
package com.ironsource.mediationsdk;

public final class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize();

    private ISBannerSize() {
    }
}
