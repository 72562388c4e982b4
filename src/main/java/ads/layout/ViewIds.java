/*
 * Static view ids for the picture banner; bannerId is not final, so it can be reassigned at run
 * time.
 */
package ads.layout;

/**
 * Ids of the picture banner's views (PicBannerView). bannerId is replaced by the id the layout
 * gives the banner.
 */
public class ViewIds {
	public static int bannerId = 0x05150001;
	public static int bannerImageId = 0x05150002;
	public static int closeButtonId = 0x05150003;
}
