/*
 * Exercises Utils in Robolectric's Android environment: storage setup and file I/O under an app
 * folder on external storage, bitmap sampling, cropping and Base64 conversion, time formatting,
 * permission, package and service queries, and the token check in tryMyTurn. File helpers need the
 * folder that Utils.init creates. So setUp marks storage mounted before each test, and tests that
 * write files call init first.
 */
package com.elririx.kurti.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Collections;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Folder that init creates and that the save helpers write into by bare file name.
     */
    private static File appFolder() {
        return new File(Environment.getExternalStorageDirectory(), "KurtiDesigns");
    }

    @Test
    public void initMakesTheAppFolderOnlyOnMountedStorage() {
        assertTrue(Utils.init(app));
        File all = new File(appFolder(), "KurtiDesignsAll");
        assertTrue(new File(appFolder(), "cache").isDirectory());
        // Token and lock files both start as "0". The lock file is compared after trim, so
        // trailing whitespace there is tolerated.
        assertEquals("0", Utils.getFileContent(new File(all, Utils.TokenFileName)));
        assertEquals("0", Utils.getFileContent(new File(all, Utils.LockFileName)).trim());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertFalse(Utils.init(app));
    }

    @Test
    public void files() throws Exception {
        Utils.init(app);
        assertTrue(Utils.SaveBytesInFolderImp("a", "hello".getBytes(), "txt"));
        // An empty extension saves the bare name with no dot, so b exists while a exists only with
        // its .txt.
        assertTrue(Utils.SaveBytesInFolderImp("b", "plain".getBytes(), ""));
        assertTrue(Utils.IsFileExist("a.txt"));
        assertFalse(Utils.IsFileExist("a"));
        assertEquals("hello", Utils.getFileContent("KurtiDesigns", "a.txt"));
        assertEquals("plain", Utils.getFileContent("KurtiDesigns", "b"));
        assertEquals("", Utils.getFileContent("KurtiDesigns", "missing"));

        // Each call appends its text and a newline to the log file named appo.. in the app folder.
        Utils.AppendToLogFile(new StringBuffer("one"));
        Utils.AppendToLogFile(new StringBuffer("two"));
        assertEquals("one\ntwo\n", Utils.getFileContent("KurtiDesigns", "appo.."));

        // Line breaks are dropped, so two lines a and b read back as ab.
        assertEquals("ab", Utils.convertStreamToString(new ByteArrayInputStream("a\nb\n".getBytes())));
        assertFalse(Utils.SaveImgInFolderFull(null, "none.jpg"));
    }

    @Test
    public void calculateInSampleSize() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 2000;
        options.outHeight = 1000;
        // For a 2000 by 1000 image and a 300 by 300 target, the expected factor is 4 with the flag
        // true and 2 with it false. A 3000 target needs no shrinking, so the factor is 1.
        assertEquals(4, Utils.calculateInSampleSize(options, 300, 300, true));
        assertEquals(2, Utils.calculateInSampleSize(options, 300, 300, false));
        assertEquals(1, Utils.calculateInSampleSize(options, 3000, 3000, true));
        options.outWidth = 800;
        options.outHeight = 800;
        // Factor 2 takes 800 down to 400, below the 500 target, and is still the expected result
        // with the flag set.
        assertEquals(2, Utils.calculateInSampleSize(options, 500, 500, true));
    }

    @Test
    public void bitmapsAreCroppedToTheCentreAndDecodedFromFiles() {
        // Red and green outer quarters around a blue centre half.
        Bitmap source = Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        for (int y = 0; y < 500; y++) {
            for (int x = 0; x < 250; x++) {
                source.setPixel(x, y, Color.RED);
                source.setPixel(999 - x, y, Color.GREEN);
            }
        }
        // Columns 250 to 749 are blue, so the source's central 500 by 500 square is all blue. Blue
        // corners in the 200 by 200 result show the crop came from the centre, not from either
        // edge.
        Bitmap cropped = Utils.getAutoSetBitmap(source, 200, 200);
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        assertEquals(Color.BLUE, cropped.getPixel(0, 0));
        assertEquals(Color.BLUE, cropped.getPixel(199, 199));
        assertNull(Utils.getAutoSetBitmap(source, 0, 200));
        assertNull(Utils.getAutoSetBitmap(null, 200, 200));

        Utils.init(app);
        assertTrue(Utils.SaveImgInFolderFull(source, "source.jpg"));
        // The decoded bitmap must match the requested 100 by 60 exactly, not just come near it
        // after sampling.
        Bitmap decoded = Utils.decodeSampledBitmapFromPath(new File(appFolder(), "source.jpg").getPath(), 100, 60);
        assertEquals(100, decoded.getWidth());
        assertEquals(60, decoded.getHeight());
    }

    @Test
    public void base64RoundTripKeepsSizeAndPixels() {
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        bitmap.setPixel(2, 1, Color.MAGENTA);
        // sameAs compares size, configuration and pixels, so the lone magenta pixel at (2, 1)
        // checks that both position and colour survive the round trip.
        Bitmap back = Utils.getBitmapFromString(Utils.getStringFromBitmap(bitmap));
        assertTrue(bitmap.sameAs(back));
    }

    @Test
    public void timestampsAndUniqueIds() {
        TimeZone zone = TimeZone.getDefault();
        // Formatting follows the default time zone, so the zone is pinned to UTC and restored in
        // finally, which keeps later tests unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("2001-09-09 01:46:40", Utils.getStringFromTimeStamp(1000000000000L));
            assertEquals("2001-09-09", Utils.getDateStringFromTimeStamp(1000000000000L));
        } finally {
            TimeZone.setDefault(zone);
        }
        String id = Utils.getUniqueId();
        assertTrue(id.matches("[0-9a-f]{32}"));
        assertNotEquals(id, Utils.getUniqueId());
    }

    @Test
    public void resourceCodeDecodesToThePlaceholder() {
        Bitmap image = BitmapFactory.decodeResource(app.getResources(), Utils.getResourceCode(0));
        assertEquals(48, image.getWidth());
        // Different corner and centre pixels show the placeholder is a drawn image, not a flat
        // colour.
        assertNotEquals(image.getPixel(0, 0), image.getPixel(24, 24));
    }

    @Test
    public void permissionsAreCheckedAgainstTheGrantedSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(Utils.checkStoragePermissions(activity));
        assertFalse(Utils.checkInternetPermissions(activity));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.SET_WALLPAPER, Manifest.permission.SET_WALLPAPER_HINTS);
        // Storage and wallpaper permissions alone are not enough: checkStoragePermissions turns
        // true only once the vibrate, internet and network-state permissions are also granted.
        assertFalse(Utils.checkStoragePermissions(activity));
        shadowOf(app).grantPermissions(Manifest.permission.VIBRATE, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
        assertTrue(Utils.checkStoragePermissions(activity));
        assertTrue(Utils.checkInternetPermissions(activity));
    }

    @Test
    public void packagesAndServices() {
        assertTrue(Utils.IsPackageInstalled("com.elririx.kurti", app));
        assertFalse(Utils.isPackageInstalled("com.example.absent", app));

        String service = "com.elririx.kurti.SyncService";
        assertFalse(Utils.isServiceRunning(service, app));
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName("com.elririx.kurti", service);
        // isServiceRunning is expected to match the given name against the class of each running
        // service that ActivityManager reports.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        assertTrue(Utils.isServiceRunning(service, app));
    }

    @Test
    public void tryMyTurnTakesTheTokenOnlyForNewContent() {
        // Before init there is no token file, so no turn is taken. After init, new content takes
        // the turn, and repeating the last content does not.
        assertFalse(Utils.tryMyTurn("a"));
        Utils.init(app);
        assertTrue(Utils.tryMyTurn("a"));
        assertFalse(Utils.tryMyTurn("a"));
        assertTrue(Utils.tryMyTurn("b"));
    }
}
