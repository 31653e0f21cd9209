/*
 * Checks NetworkUtils through its public behaviour: URL building for the ping and image hosts,
 * request-body strings per navID and sub-category ID, and connectivity checks under Robolectric.
 * The host choice is static state that survives between test methods. So each test that asserts on
 * a host first selects one with setPingFetchUrl or setImgFetchUrl rather than relying on run
 * order.
 */
package com.elririx.kurti.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
    /**
     * Ordinals of NavCatGId: KURTI is 0, BLOUSE 1, LEHENGA 2, SAREE 3 and RING 5, so reordering
     * that enum shifts these navIDs and the strings expected for them.
     */
    private static final int KURTI = MainUtil.NavCatGId.D_KURTI.ordinal();
    private static final int SAREE = MainUtil.NavCatGId.D_SAREE.ordinal();
    private static final int LEHENGA = MainUtil.NavCatGId.D_LEHENGA.ordinal();
    private static final int BLOUSE = MainUtil.NavCatGId.D_BLOUSE.ordinal();
    private static final int RING = MainUtil.NavCatGId.D_RING.ordinal();

    @Test
    public void pingHostAndEndpoints() {
        NetworkUtils.setPingFetchUrl(1);
        assertEquals("http://firsthost.example", NetworkUtils.getMainPingUrlWithoutPhp());
        assertEquals("http://firsthost.example/adsrequest.php", NetworkUtils.getAdsPingUrl());
        assertEquals("http://firsthost.example/promotionrequest.php", NetworkUtils.getPromotionPingUrl());
        assertEquals("http://firsthost.example/start.php", NetworkUtils.getMainPingUrl(KURTI));
        // RING (navID 5) is expected to share the earring start script rather than have one of its
        // own.
        assertEquals("http://firsthost.example/startearring.php", NetworkUtils.getMainPingUrl(RING));
        // Each call is expected to switch to the other host, so two calls return to the first.
        NetworkUtils.changePingFetchUrlDueToException();
        assertEquals("http://secondhost.example", NetworkUtils.getMainPingUrlWithoutPhp());
        NetworkUtils.changePingFetchUrlDueToException();
        assertEquals("http://firsthost.example", NetworkUtils.getMainPingUrlWithoutPhp());
        NetworkUtils.setPingFetchUrl(2);
        assertEquals("http://secondhost.example", NetworkUtils.getMainPingUrlWithoutPhp());
        NetworkUtils.setPingFetchUrl(1);
        // After host 1 is selected, an out-of-range index such as -5 is expected to give the
        // second host.
        NetworkUtils.setPingFetchUrl(-5);
        assertEquals("http://secondhost.example", NetworkUtils.getMainPingUrlWithoutPhp());
    }

    @Test
    public void imageUrlsKeepTheirHostWhenThePingHostFlips() {
        NetworkUtils.setImgFetchUrl(1);
        NetworkUtils.setPingFetchUrl(1);
        // The ping host is flipped here to show that the image host, chosen separately, does not
        // follow it.
        NetworkUtils.changePingFetchUrlDueToException();
        // The short form appends _s to the folder name, and the full form uses the folder as
        // given.
        assertEquals("http://firsthost.example/saree_s/42.jpg", NetworkUtils.getShortenImgUrlFormed("saree", "42", "jpg"));
        assertEquals("http://firsthost.example/saree/42.jpg", NetworkUtils.getFullImgUrlFormed("saree", "42", "jpg"));
        NetworkUtils.setImgFetchUrl(2);
        assertEquals("http://secondhost.example/saree/42.jpg", NetworkUtils.getFullImgUrlFormed("saree", "42", "jpg"));
    }

    @Test
    public void requestBodyValues() {
        assertEquals("saree", NetworkUtils.getRequestBodyMainFromNavCatg(SAREE));
        assertEquals("rings", NetworkUtils.getRequestBodyMainFromNavCatg(RING));
        assertEquals("silksarees", NetworkUtils.getRequestBodySubFromNavCatg(SAREE, DbUtil.SareeDBCatG.SILKSAREE.ordinal()));
        assertEquals("banarasi", NetworkUtils.getRequestBodySubFromNavCatg(SAREE, DbUtil.SareeDBCatG.BANARSI.ordinal()));
        assertEquals("fishtailMermaid", NetworkUtils.getRequestBodySubFromNavCatg(LEHENGA, DbUtil.LehengeDBCatG.FISHTAIL_MERMAID.ordinal()));
        assertEquals("sleeve34", NetworkUtils.getRequestBodySubFromNavCatg(BLOUSE, DbUtil.BlouseDBCatG.THREEFOUR_SLEEVE.ordinal()));
        assertEquals("engagement", NetworkUtils.getRequestBodySubFromNavCatg(RING, DbUtil.RingDBCatG.ENGAGEMENT.ordinal()));
        assertEquals("16", NetworkUtils.getAppothoneAppIDFromNavCatg(KURTI));
        assertEquals("11", NetworkUtils.getAppothoneAppIDFromNavCatg(RING));
        // 99 is past the last navID (6), so both lookups are expected to fall back to fixed
        // sentinel strings.
        assertEquals("-1", NetworkUtils.getAppothoneAppIDFromNavCatg(99));
        assertEquals("unknown", NetworkUtils.getRequestBodySubFromNavCatg(99, 0));
    }

    @Test
    public void networkState() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives the shadowed ConnectivityManager an active, connected Wi-Fi network; setting it to
        // null next models having no active network at all.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtils.isConnected(context));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isConnected(context));

        // src/test/resources/hosts points the fixed host at 127.0.0.1.
        try (ServerSocket server = new ServerSocket(80)) {
            // A listener on port 80 makes the host reachable. Once the try block closes the
            // socket, the check using MaxBrdCstPingConnTimeOut as its timeout must report failure.
            assertTrue(NetworkUtils.connectionReachable());
        }
        assertFalse(NetworkUtils.connectionReachable(NetworkUtils.MaxBrdCstPingConnTimeOut));
    }
}
