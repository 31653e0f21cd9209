/*
 * Builds the server addresses and request keys that the app's network calls use, and checks
 * whether the device has a network. Two static fields hold the current ping host and image host;
 * the setters pick a host by number or at random, and changePingFetchUrlDueToException swaps the
 * ping host to the other one. Every URL builder reads these fields at call time, so the order of
 * set and get calls decides which host a request goes to. The other methods turn a navigation ID,
 * and for sub-categories a second int, into the strings and IDs sent in requests.
 */
package com.elririx.kurti.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Random;

public class NetworkUtils {
    public final static String TAG = NetworkUtils.class.getSimpleName();

    /**
     * Preference Master IDs
     */
    public final static String sFetchUrlPrefID = "FetchUrlPrefID";
    public final static String sFetchPingPrefID = "FetchPingPrefID";
    /**
     * Network Connection Parameters
     */
    public final static int MaxPingConnTimeOut = 7000;
    public final static int MaxBrdCstPingConnTimeOut = 3000;
    public final static long MaxBrdCstPingRWTimeOut = 9000;
    public final static int MaxBrdCstPingRequest = 2;
    public final static int MaxPingRequest = 3;
    public final static int sMaxImgDownloadAppothone = 50;
    /**
     * Start values used until setPingFetchUrl or setImgFetchUrl runs. The two hosts are tracked
     * apart, so switching the ping host leaves image URLs on their own host.
     */
    private static String pingUrl = "http://firsthost.example";
    private static String imgfetchUrl = "http://secondhost.example";

    /**
     * Returns the bare current ping host with no script path, which reflects any earlier host
     * switch.
     */
    public static String getMainPingUrlWithoutPhp() {
        return pingUrl;
    }

    /**
     * Both this and getPromotionPingUrl add a fixed path to whichever ping host is current when
     * they are called.
     */
    public static String getAdsPingUrl() {
        return pingUrl + "/adsrequest.php";
    }

    public static String getPromotionPingUrl() {
        return pingUrl + "/promotionrequest.php";
    }

    /**
     * Picks the script path from the category that inavID maps to. Clothing categories share one
     * path and jewellery categories share another; any other category gets the bare host with no
     * path added.
     */
    public static String getMainPingUrl(int inavID) {
        String reqPingUrl = pingUrl;
        MainUtil.NavCatGId inavCatgID = MainUtil.getNavIDToCatG(inavID);
        switch (inavCatgID) {
            case D_KURTI:
            case D_BLOUSE:
            case D_LEHENGA:
            case D_SAREE:
                reqPingUrl += "/start.php";
                break;

            case D_NECKLACE:
            case D_RING:
            case D_EARRING:
                reqPingUrl += "/startearring.php";
                break;
        }

        return reqPingUrl;
    }

    /**
     * Sets the shared ping host: 1 selects the first host and any other value, including negatives
     * and 2, selects the second.
     */
    public static void setPingFetchUrl(int iFetchUrl) {
        // 0 means pick one of the two hosts at random
        if (iFetchUrl == 0) {
            Random rnGen = new Random();
            // nextInt(2) yields 0 or 1, and adding 1 shifts that to 1 or 2, so a random pick lands
            // on either host with equal odds. For example, nextInt returning 1 gives 2, which
            // selects the second host.
            iFetchUrl = rnGen.nextInt(2);
            iFetchUrl = iFetchUrl + 1;
        }
        if (iFetchUrl == 1) {
            pingUrl = "http://firsthost.example";
        } else {
            pingUrl = "http://secondhost.example";
        }
    }

    /**
     * Toggles between the two hosts by checking which one pingUrl names now. Calling it twice
     * returns to the first host. Any pingUrl value that does not contain the first host's name is
     * switched to the first host.
     */
    public static void changePingFetchUrlDueToException() {
        if (pingUrl.contains("firsthost")) {
            pingUrl = "http://secondhost.example";
        } else {
            pingUrl = "http://firsthost.example";
        }
    }

    /**
     * Same choice as setPingFetchUrl, but it sets only the image host, so the two hosts can
     * differ. For example, 0 with a random pick of 0 gives 1, which selects the first host.
     */
    public static void setImgFetchUrl(int iFetchUrl) {
        // 0 means pick one of the two hosts at random
        if (iFetchUrl == 0) {
            Random rnGen = new Random();
            iFetchUrl = rnGen.nextInt(2);
            iFetchUrl = iFetchUrl + 1;
        }
        if (iFetchUrl == 1) {
            imgfetchUrl = "http://firsthost.example";
        } else {
            imgfetchUrl = "http://secondhost.example";
        }
    }

    /**
     * Builds a short image URL in the "_s" sibling folder of spathStr. For example, spathStr "a",
     * localIdStr "7" and ext "jpg" give imgfetchUrl + "/a_s/7.jpg". Null arguments are joined as
     * the text "null".
     */
    public static String getShortenImgUrlFormed(String spathStr, String localIdStr, String ext) {
        String sshortImgUrl = imgfetchUrl;
        sshortImgUrl += "/" + spathStr + "_s/" + localIdStr + "." + ext;
        return sshortImgUrl;
    }

    /**
     * Same as getShortenImgUrlFormed but without the "_s" suffix. The same inputs "a", "7" and
     * "jpg" give imgfetchUrl + "/a/7.jpg".
     */
    public static String getFullImgUrlFormed(String spathStr, String localIdStr, String ext) {
        String fullImgUrl = imgfetchUrl;
        fullImgUrl += "/" + spathStr + "/" + localIdStr + "." + ext;
        return fullImgUrl;
    }

    /**
     * Reports only what the system reports for the active network, with no check that any server
     * can be reached. It returns false when there is no ConnectivityManager, no active network, or
     * an exception is thrown.
     */
    public static boolean isConnected(Context con) {
        boolean isConnectedFlag = false;
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // Short-circuit evaluation means isConnected() is called only when an active
                // network exists.
                isConnectedFlag = activeNetwork != null &&
                        activeNetwork.isConnected();
            }
        } catch (Exception ex) {
        }

        return isConnectedFlag;
    }

    /**
     * Uses MaxPingConnTimeOut (7000 ms) as the connect timeout.
     */
    public static boolean connectionReachable()
    {
        return connectionReachable(MaxPingConnTimeOut);
    }

    public static boolean connectionReachable(int maxTimeOut) {
        boolean netReachability = false;
        try {
            Socket bSocket = new Socket();
            SocketAddress sockaddress =
                    new InetSocketAddress("www.google.com", 80);
            // A timeout, a failed host lookup or a refused connection throws here, so close() is
            // skipped and the method returns false.
            bSocket.connect(sockaddress, maxTimeOut);
            // After connect returns without an exception, isConnected() is true, so success
            // returns true.
            netReachability = bSocket.isConnected();
            bSocket.close();
        } catch (Exception ex) {

        }
        return netReachability;
    }

    /**
     * Maps the category of navID to the main request key. A category not listed keeps the starting
     * value "blouse", so it cannot be told apart from a real blouse request.
     */
    public static String getRequestBodyMainFromNavCatg(int navID) {
        String defReturnId = "blouse";
        MainUtil.NavCatGId catgID = MainUtil.getNavIDToCatG(navID);
        switch (catgID) {
            case D_SAREE:
                defReturnId = "saree";
                break;
            case D_LEHENGA:
                defReturnId = "lehenga";
                break;
            case D_KURTI:
                defReturnId = "kurti";
                break;

            case D_BLOUSE:
                defReturnId = "blouse";
                break;

            case D_NECKLACE:
                defReturnId = "necklace";
                break;

            case D_RING:
                // The ring and earring keys are plural, unlike the other categories' keys.
                defReturnId = "rings";
                break;

            case D_EARRING:
                defReturnId = "earrings";
                break;

        }

        return defReturnId;
    }

    /**
     * Reads subcatID against a different sub-category enum for each main category, so the same int
     * can mean different styles. The starting value "bridal" is replaced on every path, because
     * each switch has a default of "unknown" and the final else also sets "unknown".
     */
    public static String getRequestBodySubFromNavCatg(int navID, int subcatID) {
        String defReturnId = "bridal";

        MainUtil.NavCatGId catgID = MainUtil.getNavIDToCatG(navID);
        if (catgID == MainUtil.NavCatGId.D_SAREE) {
            // For example, if getSareeIntToCatG maps subcatID to SILKSAREE, the key is
            // "silksarees". Some keys do not match their enum names exactly, such as BANARSI,
            // which maps to "banarasi".
            DbUtil.SareeDBCatG sareeCatgID = DbUtil.getSareeIntToCatG(subcatID);
            switch (sareeCatgID) {
                case BRIDAL:
                    defReturnId = "bridal";
                    break;
                case CHIFFON:
                    defReturnId = "chiffon";
                    break;
                case LEHERIYA:
                    defReturnId = "leheriya";
                    break;
                case GEORGETT:
                    defReturnId = "georgett";
                    break;
                case SILKSAREE:
                    defReturnId = "silksarees";
                    break;

                case KALAMKAARI:
                    defReturnId = "kalamkaari";
                    break;

                case CHANDERI:
                    defReturnId = "chanderi";
                    break;

                case PATOLA:
                    defReturnId = "patola";
                    break;

                case BALUCHARI:
                    defReturnId = "baluchari";
                    break;

                case BANDHANI:
                    defReturnId = "bandhani";
                    break;

                case BOMKAI:
                    defReturnId = "bomkai";
                    break;

                case JAMDANI:
                    defReturnId = "jamdani";
                    break;

                case POCHAMPALLY:
                    defReturnId = "pochampally";
                    break;

                case NETSAREE:
                    defReturnId = "netsaree";
                    break;

                case BANARSI:
                    defReturnId = "banarasi";
                    break;

                case KAANCHIVARAM:
                    defReturnId = "kaanchivaram";
                    break;

                default:
                    defReturnId = "unknown";
                    break;
            }
        } else if (catgID == MainUtil.NavCatGId.D_LEHENGA) {
            // Keys here mix camelCase ("sareeLehenga", "circularFlared", "fishtailMermaid") with
            // lower case, so any change must keep the exact spelling.
            DbUtil.LehengeDBCatG lehengaCatgID = DbUtil.getLehengaIntToCatG(subcatID);
            switch (lehengaCatgID) {
                case BRIDAL:
                    defReturnId = "bridal";
                    break;

                case ALINE:
                    defReturnId = "aline";
                    break;

                case SAREELEHENGA:
                    defReturnId = "sareeLehenga";
                    break;

                case SATIN:
                    defReturnId = "satinlehenga";
                    break;

                case DESIGNER_LEHENGA:
                    defReturnId = "designer";
                    break;

                case PANELLED:
                    defReturnId = "panelled";
                    break;

                case JACKETSTYLE:
                    defReturnId = "jacketstyle";
                    break;

                case CIRCULAR_FLARED:
                    defReturnId = "circularFlared";
                    break;

                case DOUBLEFLARED:
                    defReturnId = "doubleflared";
                    break;

                case SHARARACUT:
                    defReturnId = "shararacut";
                    break;

                case FRILL:
                    defReturnId = "frilllehenga";
                    break;

                case FISHTAIL_MERMAID:
                    defReturnId = "fishtailMermaid";
                    break;

                default:
                    defReturnId = "unknown";
                    break;

            }
        } else if (catgID == MainUtil.NavCatGId.D_BLOUSE) {
            // Some keys are shortened forms, such as THREEFOUR_SLEEVE to "sleeve34" and
            // JACKET_STYLE to "jacket". "jacket" and "angrakha" are also kurti keys, so a sub key
            // alone does not show the category; pair it with getRequestBodyMainFromNavCatg.
            DbUtil.BlouseDBCatG blouseCatgID = DbUtil.getBlouseIntToCatG(subcatID);
            switch (blouseCatgID){
                case FRONT:
                    defReturnId = "front";
                    break;
                case BACK:
                    defReturnId = "back";
                    break;

                case BACKLESS:
                    defReturnId = "backless";
                    break;

                case SLEEVELESS:
                    defReturnId = "sleeveless";
                    break;

                case THREEFOUR_SLEEVE:
                    defReturnId = "sleeve34";
                    break;

                case FULL_SLEEVE:
                    defReturnId = "fullsleeve";
                    break;

                case HIGH_NECK:
                    defReturnId = "highneck";
                    break;

                case OFF_SHOULDER:
                    defReturnId = "offshoulder";
                    break;

                case BOAT_NECK:
                    defReturnId = "boatneck";
                    break;

                case COLD_SHOULDER:
                    defReturnId = "coldshoulder";
                    break;

                case HALTER_NECK:
                    defReturnId = "halterneck";
                    break;

                case ROUND_NECK:
                    defReturnId = "roundneck";
                    break;

                case CHINESE_NECK:
                    defReturnId = "chineseneck";
                    break;

                case JACKET_STYLE:
                    defReturnId = "jacket";
                    break;

                case ANGRAKHA_STYLE:
                    defReturnId = "angrakha";
                    break;

                default:
                    defReturnId = "unknown";
                    break;
            }

        } else if (catgID == MainUtil.NavCatGId.D_KURTI) {
            // "wedding" is also a ring key and "bridal" appears under saree, lehenga and necklace,
            // so the same word can belong to several categories.
            DbUtil.KurtiDBCatG kurtiCatgID = DbUtil.getKurtiIntToCatG(subcatID);
            switch (kurtiCatgID) {
                case WEDDING:
                    defReturnId = "wedding";
                    break;

                case ANARKALI:
                    defReturnId = "anarkali";
                    break;

                case FLARED:
                    defReturnId = "flared";
                    break;

                case INDOWESTERN:
                    defReturnId = "indowestern";
                    break;

                case LONGSTRAIGHT:
                    defReturnId = "longstraight";
                    break;

                case ANGRAKHA:
                    defReturnId = "angrakha";
                    break;

                case TAILCUT:
                    defReturnId = "tailcut";
                    break;

                case KAFTAN:
                    defReturnId = "kaftan";
                    break;

                case TUNIC:
                    defReturnId = "tunic";
                    break;

                case SHIRT:
                    defReturnId = "shirt";
                    break;

                case HIGHLOW:
                    defReturnId = "highlow";
                    break;

                case OVERLAY:
                    defReturnId = "overlay";
                    break;

                case FRONTSLIT:
                    defReturnId = "frontslit";
                    break;

                case DENIM:
                    defReturnId = "denim";
                    break;

                case JACKET:
                    defReturnId = "jacket";
                    break;

                default:
                    defReturnId = "unknown";
                    break;
            }
        } else {
            // Jewellery categories are handled in this nested else. A main category with no branch
            // of its own falls through to "unknown" at the end.
            if (catgID == MainUtil.NavCatGId.D_NECKLACE) {
                DbUtil.NecklaceDBCatG necklaceCatgID = DbUtil.getNecklaceIntToCatG(subcatID);
                switch (necklaceCatgID) {
                    case BRIDAL:
                        defReturnId = "bridal";
                        break;

                    case THREAD:
                        defReturnId = "thread";
                        break;

                    case CHOKER:
                        defReturnId = "choker";
                        break;

                    case COLLAR:
                        defReturnId = "collar";
                        break;

                    case OPERA:
                        defReturnId = "opera";
                        break;

                    case BIB:
                        defReturnId = "bib";
                        break;

                    default:
                        defReturnId = "unknown";
                        break;
                }
            } else if (catgID == MainUtil.NavCatGId.D_RING) {
                DbUtil.RingDBCatG ringCatgID = DbUtil.getRingIntToCatG(subcatID);
                switch (ringCatgID) {

                    case WEDDING:
                        defReturnId = "wedding";
                        break;

                    case ENGAGEMENT:
                        defReturnId = "engagement";
                        break;

                    case KNUCKLE:
                        defReturnId = "knuckle";
                        break;

                    case CAMEO:
                        defReturnId = "cameo";
                        break;

                    case BIRTHSTONE:
                        defReturnId = "birthstone";
                        break;

                    default:
                        defReturnId = "unknown";
                        break;
                }
            } else if (catgID == MainUtil.NavCatGId.D_EARRING) {
                DbUtil.EarringDBCatG earringCatgID = DbUtil.getEarringIntToCatG(subcatID);
                switch (earringCatgID) {
                    case JHUMKA:
                        defReturnId = "jhumka";
                        break;

                    case STUDS:
                        defReturnId = "studs";
                        break;

                    case HOOP:
                        defReturnId = "hoop";
                        break;

                    case CHANDELIER:
                        defReturnId = "chandelier";
                        break;

                    case EAR_CUFFS:
                        defReturnId = "earcuffs";
                        break;

                    case CHANDBALIS:
                        defReturnId = "chandbalis";
                        break;

                    case FEATHER:
                        defReturnId = "feather";
                        break;

                    case CLUSTER:
                        defReturnId = "cluster";
                        break;

                    default:
                        defReturnId = "unknown";
                        break;

                }
            } else {
                defReturnId = "unknown";
            }

        }

        return defReturnId;

    }

    /**
     * Maps each of the seven categories to a fixed numeric ID string. Any other category returns
     * "-1".
     */
    public static String getAppothoneAppIDFromNavCatg(int navID) {
        String defReturnId = "-1";
        MainUtil.NavCatGId catgID = MainUtil.getNavIDToCatG(navID);
        if(catgID == MainUtil.NavCatGId.D_LEHENGA)
            defReturnId = "5";
        else if(catgID == MainUtil.NavCatGId.D_SAREE)
            defReturnId = "1";
        else if(catgID == MainUtil.NavCatGId.D_BLOUSE)
            defReturnId = "17";
        else if(catgID == MainUtil.NavCatGId.D_KURTI)
            defReturnId = "16";
        else if(catgID == MainUtil.NavCatGId.D_RING)
            defReturnId = "11";
        else if(catgID == MainUtil.NavCatGId.D_NECKLACE)
            defReturnId = "13";
        else if(catgID == MainUtil.NavCatGId.D_EARRING)
            defReturnId = "12";

        return defReturnId;
    }
}
