package com.elririx.kurti.Utils;

public class MainUtil {
    /**
     * Main categories; a navID is the category's position here.
     */
    public enum NavCatGId {
        /**
         * Append only: the ordinal is the navID that callers and tests depend on.
         */
        D_KURTI, D_BLOUSE, D_LEHENGA, D_SAREE, D_NECKLACE, D_RING, D_EARRING
    }

    /**
     * Returns null for a navID outside NavCatGId.
     */
    public static NavCatGId getNavIDToCatG(int navID) {
        return DbUtil.at(NavCatGId.values(), navID);
    }
}
