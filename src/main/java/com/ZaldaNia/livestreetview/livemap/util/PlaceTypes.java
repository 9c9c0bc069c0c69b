/*
 * Gives each Nearby place type a fixed int through a static method, rising by one from 101 for
 * airport to 126 for zoo, in the same order as the methods. The class keeps no state and has no
 * instances. Because the codes are returned by methods and are not static final constants, callers
 * read the value at run time, so a changed number reaches them without recompiling them.
 */
package com.ZaldaNia.livestreetview.livemap.util;

/**
 * Ranks of the Nearby place types. Each is above 100, which MenuItemHolder reads as "search the
 * map for this type", and no two are equal.
 */
public final class PlaceTypes {
    private PlaceTypes() {
    }

    /**
     * The 26 codes run 101 to 126 with no gaps; a new type needs an unused number above 100 to
     * stay in the range the class comment gives for map searches.
     */
    public static int airport() {
        return 101;
    }

    public static int atm() {
        return 102;
    }

    public static int bakery() {
        return 103;
    }

    public static int bank() {
        return 104;
    }

    public static int busStop() {
        return 105;
    }

    public static int cafe() {
        return 106;
    }

    public static int church() {
        return 107;
    }

    public static int doctor() {
        return 108;
    }

    public static int fireStation() {
        return 109;
    }

    public static int food() {
        return 110;
    }

    public static int gasStation() {
        return 111;
    }

    public static int gym() {
        return 112;
    }

    public static int hospital() {
        return 113;
    }

    public static int hotels() {
        return 114;
    }

    public static int mosques() {
        return 115;
    }

    public static int parks() {
        return 116;
    }

    public static int pharmacy() {
        return 117;
    }

    public static int policeStation() {
        return 118;
    }

    public static int postOffice() {
        return 119;
    }

    public static int school() {
        return 120;
    }

    public static int serviceStation() {
        return 121;
    }

    public static int shoppingMall() {
        return 122;
    }

    public static int subwayStation() {
        return 123;
    }

    public static int temple() {
        return 124;
    }

    public static int university() {
        return 125;
    }

    /**
     * Highest code in use, so the next free one is 127.
     */
    public static int zoo() {
        return 126;
    }
}
