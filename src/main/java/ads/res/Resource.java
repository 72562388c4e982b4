/*
 * Central table of the integer ids that the SDK's code-built views assign with setId and later
 * find again, grouped by screen: banner, banner dialog, coin prompt, eye-protect screen, points
 * wall and wall list row. Every value shown is distinct, so two views in one tree never share an
 * id. bannerId alone is not final and can be overwritten at run time; all other ids and the two
 * asset paths are constants.
 */
package ads.res;

/**
 * The one id space of the SDK's views, which build their layouts in code: each view sets its id
 * from here, and each reader looks it up with the same field. Also the asset paths of the coin
 * prompt's button images.
 */
public class Resource {
    /** Replaced by the id that a layout gives the banner. */
    public static int bannerId = 0x00ad0001;
    /**
     * Children of the banner view; they keep these fixed ids even when bannerId is replaced.
     */
    public static final int bannerIconId = 0x00ad0002;
    public static final int bannerTitleId = 0x00ad0003;
    public static final int bannerInfoId = 0x00ad0004;
    public static final int bannerRemoveId = 0x00ad0005;

    /**
     * Views of the banner's dialog: its info text, remove, coin and cancel buttons, and the points
     * count.
     */
    public static final int dialogInfoId = 0x00ad0011;
    public static final int dialogRemoveId = 0x00ad0012;
    public static final int dialogCoinId = 0x00ad0013;
    public static final int dialogCancelId = 0x00ad0014;
    public static final int dialogPointsId = 0x00ad0015;

    /**
     * Views of the coin prompt, whose button art comes from coins_button_image or
     * coins_wide_button_image below.
     */
    public static final int COINS_TOP_TEXT = 0x00ad0021;
    public static final int COINS_BOTTOM_TEXT = 0x00ad0022;
    public static final int COINS_ICON = 0x00ad0023;

    /**
     * Views of the eye-protect screen: the root, the ad container, three buttons and the ad's
     * icon, title, two texts and description.
     */
    public static final int EYE_PROTECT_ROOT = 0x00ad0031;
    public static final int EYE_PROTECT_AD_CONTAINER = 0x00ad0032;
    public static final int EYE_PROTECT_INSTALL_BUTTON = 0x00ad0033;
    public static final int EYE_PROTECT_CONTINUE_BUTTON = 0x00ad0034;
    public static final int EYE_PROTECT_NOT_PROMPT_BUTTON = 0x00ad0035;
    public static final int EYE_PROTECT_AD_ICON = 0x00ad0036;
    public static final int EYE_PROTECT_AD_TITLE = 0x00ad0037;
    public static final int EYE_PROTECT_AD_LEFT_TEXT = 0x00ad0038;
    public static final int EYE_PROTECT_AD_RIGHT_TEXT = 0x00ad0039;
    public static final int EYE_PROTECT_AD_DESCRIPTION = 0x00ad003a;

    /**
     * Views of the points wall screen; wallListId is the list whose rows use the item ids below.
     */
    public static final int wallBackId = 0x00ad0041;
    public static final int wallPointsBarId = 0x00ad0042;
    public static final int wallListId = 0x00ad0043;
    public static final int wallPointsId = 0x00ad0044;
    public static final int wallDescribeId = 0x00ad0045;

    /**
     * Views inside one row of the wall list.
     */
    public static final int itemIconId = 0x00ad0051;
    public static final int itemNameId = 0x00ad0052;
    public static final int itemPointsId = 0x00ad0053;
    public static final int itemInfoId = 0x00ad0054;
    public static final int itemDownloadId = 0x00ad0055;
    public static final int itemDownloadInfoId = 0x00ad0056;

    /**
     * Paths inside assets/, in the form AssetDrawableUtil.loadDrawable expects; the wide image
     * serves a wider button.
     */
    public static final String coins_button_image = "res/common_banner_dialog_coin_before.png";
    public static final String coins_wide_button_image = "res/common_banner_dialog_coin_wide_before.png";

    /** Called before the views are built; the ids are set in their declarations. */
    public static void prepare() {
    }
}
