package dravivia.xplayer;

/**
 * Whether the app loads its ads: adsEnabled for the main screen's interstitial, showAds for the
 * list fragments' interstitials.
 */
public final class AdConfig {
    public static final boolean adsEnabled = true;
    public static final boolean showAds = true;
}
