/*
 * Maps the integer sub-category IDs of seven main categories to enum constants. Each getter passes
 * its enum's values() array to at, which returns the constant at that position. Since IDs are
 * ordinals, reordering or inserting a constant changes what every later ID means, while appending
 * at the end keeps existing IDs. MainUtil reuses at for main-category navIDs.
 */
package com.elririx.kurti.Utils;

/**
 * Sub-categories of each main category; a subcatID is the sub-category's position in its enum.
 */
public class DbUtil {
    public enum SareeDBCatG {
        BRIDAL, CHIFFON, LEHERIYA, GEORGETT, SILKSAREE, KALAMKAARI, CHANDERI, PATOLA, BALUCHARI,
        BANDHANI, BOMKAI, JAMDANI, POCHAMPALLY, NETSAREE, BANARSI, KAANCHIVARAM
    }

    public enum LehengeDBCatG {
        BRIDAL, ALINE, SAREELEHENGA, SATIN, DESIGNER_LEHENGA, PANELLED, JACKETSTYLE, CIRCULAR_FLARED,
        DOUBLEFLARED, SHARARACUT, FRILL, FISHTAIL_MERMAID
    }

    public enum BlouseDBCatG {
        FRONT, BACK, BACKLESS, SLEEVELESS, THREEFOUR_SLEEVE, FULL_SLEEVE, HIGH_NECK, OFF_SHOULDER,
        BOAT_NECK, COLD_SHOULDER, HALTER_NECK, ROUND_NECK, CHINESE_NECK, JACKET_STYLE, ANGRAKHA_STYLE
    }

    public enum KurtiDBCatG {
        WEDDING, ANARKALI, FLARED, INDOWESTERN, LONGSTRAIGHT, ANGRAKHA, TAILCUT, KAFTAN, TUNIC, SHIRT,
        HIGHLOW, OVERLAY, FRONTSLIT, DENIM, JACKET
    }

    public enum NecklaceDBCatG {
        BRIDAL, THREAD, CHOKER, COLLAR, OPERA, BIB
    }

    public enum RingDBCatG {
        WEDDING, ENGAGEMENT, KNUCKLE, CAMEO, BIRTHSTONE
    }

    public enum EarringDBCatG {
        JHUMKA, STUDS, HOOP, CHANDELIER, EAR_CUFFS, CHANDBALIS, FEATHER, CLUSTER
    }

    /**
     * Example: 4 yields SILKSAREE and 14 yields BANARSI, while 16 or -1 yields null, as the enum
     * has 16 constants (0 to 15).
     */
    public static SareeDBCatG getSareeIntToCatG(int subcatID) {
        return at(SareeDBCatG.values(), subcatID);
    }

    public static LehengeDBCatG getLehengaIntToCatG(int subcatID) {
        return at(LehengeDBCatG.values(), subcatID);
    }

    public static BlouseDBCatG getBlouseIntToCatG(int subcatID) {
        return at(BlouseDBCatG.values(), subcatID);
    }

    public static KurtiDBCatG getKurtiIntToCatG(int subcatID) {
        return at(KurtiDBCatG.values(), subcatID);
    }

    public static NecklaceDBCatG getNecklaceIntToCatG(int subcatID) {
        return at(NecklaceDBCatG.values(), subcatID);
    }

    /**
     * Only IDs 0 to 4 are valid here, and ENGAGEMENT is 1.
     */
    public static RingDBCatG getRingIntToCatG(int subcatID) {
        return at(RingDBCatG.values(), subcatID);
    }

    public static EarringDBCatG getEarringIntToCatG(int subcatID) {
        return at(EarringDBCatG.values(), subcatID);
    }

    /**
     * Returns null for a position outside values.
     */
    static <T> T at(T[] values, int position) {
        // Both bounds are checked, so a negative or too-large ID yields null instead of an
        // ArrayIndexOutOfBoundsException, and every getter above can return null.
        return position >= 0 && position < values.length ? values[position] : null;
    }
}
