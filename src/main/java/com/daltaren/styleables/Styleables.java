/*
 * Holds six public arrays of integer resource ids as constants, with no behaviour of their own.
 * Each field is a final reference, yet its elements can still be written by any caller. Order
 * within an array is fixed by these declarations, so inserting or reordering an entry changes
 * which id sits at every later index.
 */
package com.daltaren.styleables;

public final class Styleables {

    public static final int[] tabIndicatorAttrs = {
        0x010100c4, 0x010100d4, 0x7f010006, 0x7f010008, 0x7f01000a, 0x7f01000b, 0x7f01000c,
        0x7f01000d, 0x7f01000e
    };

    public static final int[] viewPagerAttrs = {
        0x010100d4, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000f, 0x7f010010
    };

    public static final int[] themeAttrs = {
        0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025,
        0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a
    };

    public static final int[] pullRefreshAttrs = {
        0x01010095, 0x01010098, 0x010100d4, 0x7f010007, 0x7f010011, 0x7f010012, 0x7f010013,
        0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
        0x7f01001b
    };

    public static final int[] circleAttrs = {
        0x010100d4, 0x7f010007, 0x7f01001c, 0x7f01001d, 0x7f01001e
    };

    public static final int[] shadowAttrs = {
        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005
    };
}
