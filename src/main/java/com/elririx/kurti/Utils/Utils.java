/*
 * Static helpers for an Android app that keeps a folder tree on external storage, decodes, crops
 * and saves images there, reads and writes text files, formats timestamps and checks permissions,
 * packages and running services. Every storage path is built from the external storage root plus
 * the mutable static folder names, so init should run first; it replaces the default names with
 * values from string resources and then builds the tree. CreateAppFolderIfNotExist also seeds the
 * token and lock files, and tryMyTurn does nothing unless the lock file exists.
 * decodeSampledBitmapFromPath chains calculateInSampleSize and getAutoSetBitmap to load an image
 * near a requested size.
 */
package com.elririx.kurti.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import androidx.core.app.ActivityCompat;

import com.elririx.kurti.R;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class Utils {
    public static final String TAG = Utils.class.getName();

    /**
     * Defaults that stay in use until init overwrites both names; FolderName_All is a subfolder of
     * FolderName, not a sibling.
     */
    public static String FolderName_All = "BlouseDesignsAll";
    public static String FolderName = "BlouseDesigns";
    /**
     * Names of two files inside FolderName/FolderName_All: the token holds the content of the last
     * caller that won tryMyTurn, and the lock file is only the target of a file lock.
     */
    public static String TokenFileName = "share";
    public static String LockFileName = "lock";
    public static final int REQUEST_PERMISSION_CODE = 1404;
    /**
     * Union of the permissions that checkStoragePermissions and checkInternetPermissions test one
     * by one.
     */
    public static String[] PERMISSIONS_REQUESTED = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.VIBRATE, Manifest.permission.SET_WALLPAPER, Manifest.permission.SET_WALLPAPER_HINTS};

    /**
     * Folder names must come from resources before any path is built, so they are assigned ahead
     * of creating the folders; the result is that of the folder creation.
     */
    public static boolean init(Context context) {
        FolderName = context.getResources().getString(R.string.app_dir);
        FolderName_All = context.getResources().getString(R.string.app_dir_all);
        return Utils.CreateAppFolderIfNotExist();
    }

    /**
     * A random UUID string is 36 characters with four hyphens; stripping everything but letters
     * and digits leaves its 32 hex characters.
     */
    public static String getUniqueId() {
        return UUID.randomUUID().toString().replaceAll("[^A-Za-z0-9]", "");
    }

    /**
     * Returns false at once when storage is not mounted; otherwise returns true if the main
     * folder, its cache subfolder or the FolderName_All subfolder exists or could be made.
     */
    public static boolean CreateAppFolderIfNotExist() {
        String state = Environment.getExternalStorageState();

        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;

        // Only MEDIA_MOUNTED means both readable and writable; a read-only mount or absent media
        // ends the method.
        if (Environment.MEDIA_MOUNTED.equals(state)) // We can read and write the
        // media
        {
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        }

        if (!mExternalStorageAvailable || !mExternalStorageWriteable) {
            return false;
        }


        File file = new File(Environment.getExternalStorageDirectory()
                + File.separator + FolderName);
        boolean created = false;
        if (!file.exists()) {
            created = file.mkdirs();
        } else {
            created = true;
        }
        File temp = new File(Environment.getExternalStorageDirectory()
                + File.separator + FolderName + File.separator + "cache");
        // mkdirs also makes missing parents, so the cache folder can appear even when the main
        // folder check above failed.
        if (temp.exists() || temp.mkdirs()) {
            created = true;
        }
        File fileall = new File(Environment.getExternalStorageDirectory()
                + File.separator + FolderName + File.separator + FolderName_All);
        if (!fileall.exists()) {
            fileall.mkdirs();
        } else {
            created = true;
        }

        // Checking existence again after mkdirs covers both a folder that was already there and
        // one just made.
        if (fileall.exists()) {
            created = true;

            File token = new File(Environment.getExternalStorageDirectory()
                    + File.separator + FolderName + File.separator + FolderName_All + File.separator + TokenFileName);

            // Seeded only when absent, so a token written by tryMyTurn keeps its content across
            // later calls.
            if (!token.exists()) {
                try {
                    PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(token, true)));
                    writer.print("0");
                    writer.close();
                } catch (IOException x) {
                }
            }

            token = new File(Environment.getExternalStorageDirectory()
                    + File.separator + FolderName + File.separator + FolderName_All + File.separator + LockFileName);

            if (!token.exists()) {
                try {
                    PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(token, true)));
                    // Unlike the token, the lock file gets a trailing line separator after the 0.
                    writer.println("0");
                    writer.close();
                } catch (IOException x) {
                }
            }
        }

        return created;
    }

    /**
     * Expects options filled by a bounds-only decode; returns a power of two. Non-precise case,
     * 4000x3000 asked for 1000x750: halves are 2000x1500, 2000/1>1000 and 1500/1>750 give 2, then
     * 1500/2>750 fails, so 2 decodes at 2000x1500.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight, boolean precise) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (precise) {
            if (height > reqHeight || width > reqWidth) {
                // Keep halving; stop early once the image is below the request
                // and the shortfall reaches 40% of the requested width.
                int heighttemp = height;
                int widthtemp = width;
                // Precise trace for 4000x3000 asked for 1000x750: 2000x1500 gives 2, 1000x750
                // gives 4, and 750>750 ends the loop, so 4 decodes at 1000x750. For 1000x1000
                // asked for 900x900: 500x500 is below on both sides, diff is 400, not less than
                // 360, so 1 is returned.
                do {
                    heighttemp >>= 1;
                    widthtemp >>= 1;
                    if (heighttemp < reqHeight && widthtemp < reqWidth) {
                        int diff = Math.min(reqHeight - heighttemp,
                                reqWidth - widthtemp);
                        // The threshold is always taken from the requested width, even when the
                        // height shortfall is the smaller one.
                        if (diff >= reqWidth * 0.4) {
                            return inSampleSize;
                        }
                    }
                    inSampleSize *= 2;
                } while (heighttemp > reqHeight && widthtemp > reqWidth);
            }
        } else {

            if (height > reqHeight || width > reqWidth) {
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;

                // Calculate the largest inSampleSize value that is a power of 2
                // and keeps both
                // height and width larger than the requested height and width.
                while ((halfHeight / inSampleSize) > reqHeight
                        && (halfWidth / inSampleSize) > reqWidth) {
                    inSampleSize *= 2;
                }
            }
        }
        return inSampleSize;
    }

    /**
     * Returns null for a zero target size, a null source, or when crop or scale throws; otherwise
     * the result is exactly newWidth by newHeight.
     */
    public static Bitmap getAutoSetBitmap(Bitmap source, int newWidth,
                                          int newHeight) {

        if (newWidth == 0 || newHeight == 0 || source == null) {
            return null;
        }
        final int sourceWidth = source.getWidth();
        final int sourceHeight = source.getHeight();

        // Crop the centre of the source to the target aspect ratio,
        // then scale it to the target size.
        Bitmap newlyCreatedBitmap = null;

        // Dividing both target sides by ten turns each source side into a count of tenths, so
        // comparing the two ratios tells which source side is too long for the target shape.
        float widthScaleFactor = newWidth / 10f;
        float heightScaleFactor = newHeight / 10f;
        float widthRatio = sourceWidth / widthScaleFactor;
        float heightRatio = sourceHeight / heightScaleFactor;

        int xoff = 0;
        int yoff = 0;
        int sourceCanvasWidth = sourceWidth;
        int sourceCanvasHeight = sourceHeight;
        // Example: source 1000x500, target 200x200 gives factors 20 and 20, ratios 50 and 25;
        // width is too long, so the crop is 20*25=500 wide at xoff (1000-500)/2=250, i.e. the
        // centre 500x500, then scaled to 200x200.
        if (widthRatio > heightRatio) {
            sourceCanvasWidth = (int) (widthScaleFactor * heightRatio);
            xoff = (sourceWidth - sourceCanvasWidth) / 2;
            // Keeps the offset inside the source when the computed crop turns out larger than the
            // source side.
            if (xoff < 0) {
                xoff = 0;
            }
        } else {
            sourceCanvasHeight = (int) (heightScaleFactor * widthRatio);
            yoff = (sourceHeight - sourceCanvasHeight) / 2;
            if (yoff < 0) {
                yoff = 0;
            }
        }
        try {
            // The false filter flag scales without bilinear filtering.
            newlyCreatedBitmap = Bitmap.createScaledBitmap(Bitmap.createBitmap(source, xoff, yoff,
                    sourceCanvasWidth, sourceCanvasHeight),
                    newWidth, newHeight, false);
        } catch (Exception e) {
        }

        return newlyCreatedBitmap;
    }

    public static Bitmap decodeSampledBitmapFromPath(String strPath,
                                                     int reqWidth, int reqHeight) {
        // Default path crops to the exact requested size and uses the coarser non-precise sample
        // size.
        return decodeSampledBitmapFromPath(strPath, reqWidth, reqHeight, true, false);
    }

    public static Bitmap decodeSampledBitmapFromPath(String strPath,
                                                     int reqWidth, int reqHeight, boolean crop, boolean precise) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no pixels are decoded; only outWidth and outHeight are
        // filled for the sample-size step.
        BitmapFactory.decodeFile(strPath, options);

        // Calculate inSampleSize
        options.inSampleSize = Utils.calculateInSampleSize(options, reqWidth,
                reqHeight, precise);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        Bitmap bm = null;

        // A null result from the full decode passes into getAutoSetBitmap, which returns null for
        // it.
        if (crop) {
            bm = getAutoSetBitmap(BitmapFactory.decodeFile(strPath, options),
                    reqWidth, reqHeight);
        } else {
            bm = BitmapFactory.decodeFile(strPath, options);
        }

        return bm;
    }

    /**
     * readLine drops line terminators, so lines are joined with no separator; bytes are read with
     * the platform default charset.
     */
    public static String convertStreamToString(InputStream is)
            throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        // The stream is closed here only on success; an exception from readLine leaves it to the
        // caller.
        is.close();
        return sb.toString();
    }

    /**
     * Writes into FolderName, adding a dot and the extension only when one is given; an existing
     * file of that name is overwritten.
     */
    public static boolean SaveBytesInFolderImp(String strfile, byte[] bytes,
                                               String extension) {
        OutputStream os = null;
        try {
            String filepath = "";
            if (extension != null && !extension.isEmpty())
                filepath = Environment.getExternalStorageDirectory()
                        + File.separator + FolderName + File.separator + strfile
                        + "." + extension;
            else
                filepath = Environment.getExternalStorageDirectory()
                        + File.separator + FolderName + File.separator + strfile;
            File file = new File(filepath);
            os = new BufferedOutputStream(new FileOutputStream(file));
            os.write(bytes, 0, bytes.length);
            os.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * The folder is joined directly under the external storage root, so callers pass FolderName
     * themselves or use the overload below.
     */
    public static boolean IsFileExist(String folder, String strfile) {
        String filepath = Environment.getExternalStorageDirectory()
                + File.separator + folder + File.separator + strfile;
        File file = new File(filepath);
        if (file != null && file.exists())
            return true;
        else
            return false;
    }

    public static boolean IsFileExist(String strfile) {
        return IsFileExist(Utils.FolderName, strfile);
    }

    public static String getFileContent(String folder, String strfile) {
        String filepath = Environment.getExternalStorageDirectory()
                + File.separator + folder + File.separator + strfile;


        File file = new File(filepath);

        return getFileContent(file);
    }

    /**
     * Returns an empty string for a null or absent file, or when opening or reading fails;
     * otherwise the bytes decoded with the default charset.
     */
    public static String getFileContent(File file) {
        String strdata = "";
        if (file != null && file.exists()) {
            try {
                FileInputStream fin = null;
                try {
                    fin = new FileInputStream(file);
                    // Sized from the current file length; a shorter read leaves the tail bytes
                    // zero.
                    byte[] buffer = new byte[(int) file.length()];
                    int offset = 0;

                    // read may return fewer bytes than asked, so it loops until the buffer is full
                    // or end of file.
                    while (offset < buffer.length) {
                        final int bytesRead = fin.read(buffer, offset,
                                buffer.length - offset);
                        if (bytesRead == -1) {
                            break;
                        }
                        offset += bytesRead;
                    }

                    strdata = new String(buffer);
                } catch (FileNotFoundException e) {
                    return "";
                } finally {
                    try {
                        if (fin != null) {
                            fin.close();
                        }
                    } catch (FileNotFoundException ex) {

                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return strdata;
    }

    /**
     * Appends the buffer text and a line separator to a file in FolderName; write errors are
     * dropped.
     */
    public static void AppendToLogFile(StringBuffer buffer) {

        String filepath = Environment.getExternalStorageDirectory()
                + File.separator + FolderName + File.separator + "appo..";
        try {
            PrintWriter writer = new PrintWriter(
                    new BufferedWriter(new FileWriter(filepath, true)));
            writer.println(buffer.toString());
            writer.close();
        } catch (IOException x) {
        }

    }

    /**
     * Uses the default time zone and a 24-hour clock, e.g. 0 in a UTC zone gives 1970-01-01
     * 00:00:00.
     */
    public static String getStringFromTimeStamp(long timestamp) {

        Date date = new Date(timestamp);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = sdf.format(date);
        return dateString;
    }

    /**
     * Same formatting with the date part only.
     */
    public static String getDateStringFromTimeStamp(long timestamp) {

        Date date = new Date(timestamp);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = sdf.format(date);
        return dateString;
    }

    /**
     * Returns the same mipmap resource whatever i is.
     */
    public static int getResourceCode(int i) {
        return R.mipmap.img23;
    }


    /**
     * Saves as JPEG at full quality into FolderName; a null bitmap still creates an empty file and
     * returns false.
     */
    public static boolean SaveImgInFolderFull(Bitmap bitmap, String file) {
        boolean res = false;
        try {
            File file2 = new File(Environment.getExternalStorageDirectory()
                    + File.separator + FolderName + File.separator + file);
            FileOutputStream out = new FileOutputStream(file2);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                return true;
            }
            out.close();
        } catch (IOException ignore) {
        }
        return res;
    }

    /**
     * PNG is lossless, so the quality argument has no effect; Base64.DEFAULT inserts line breaks
     * in the output.
     */
    public static String getStringFromBitmap(Bitmap bitmapPicture) {
         /*
          * This functions converts Bitmap picture to a string which can be
          * JSONified.
          * */
        final int COMPRESSION_QUALITY = 100;
        String encodedImage;
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        bitmapPicture.compress(Bitmap.CompressFormat.PNG, COMPRESSION_QUALITY,
                byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Expects text from getStringFromBitmap; decodeByteArray returns null when the bytes are not
     * an image.
     */
    public static Bitmap getBitmapFromString(String stringPicture) {
         /*
         * This Function converts the String back to Bitmap
         * */
        byte[] decodedString = Base64.decode(stringPicture, Base64.DEFAULT);

        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0,
                decodedString.length);
        return decodedByte;
    }

    /**
     * getPackageInfo throws for an unknown package name, which is turned into false along with any
     * other exception.
     */
    public static boolean IsPackageInstalled(String package_name,
                                             Context context) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(package_name, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (Exception e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Returns false at the first permission not granted; the internet and network-state
     * permissions are checked separately.
     */
    public static boolean checkStoragePermissions(Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.SET_WALLPAPER)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.SET_WALLPAPER_HINTS)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.VIBRATE)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * Same first-failure pattern for the two network permissions.
     */
    public static boolean checkInternetPermissions(Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.INTERNET)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_NETWORK_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }


    /**
     * Takes a turn when the token holds content other than the caller's: under an exclusive lock
     * on the lock file it writes content into the token and returns true. Calling twice with the
     * same content gives false the second time until another caller changes the token.
     */
    public static boolean tryMyTurn(String content) {

        // A random pause of 0 to 999 ms spreads out callers that start together so fewer of them
        // hit the lock at once.
        int sleep = (int) (Math.random() * 1000);

        try {
            Thread.sleep(sleep);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String lockfilename = Environment.getExternalStorageDirectory() + File.separator + FolderName + File.separator + FolderName_All + File.separator + LockFileName;
        String tokenfilename = Environment.getExternalStorageDirectory() + File.separator + FolderName + File.separator + FolderName_All + File.separator + TokenFileName;

        File lock = new File(lockfilename);
        boolean result = false;
        // Without the lock file written by CreateAppFolderIfNotExist the method returns false.
        if (lock.exists()) {
            FileOutputStream fos = null;
            try {
                // Opening without append truncates the lock file to zero length each time; only
                // the lock on it matters.
                fos = new FileOutputStream(lock);
                FileChannel channel = fos.getChannel();
                // tryLock does not wait: it returns null when another process holds the lock,
                // giving false, and a lock already held in this process throws, which the outer
                // catch turns into false.
                FileLock lck = channel.tryLock();
                if (lck != null) {
                    try {
                        File file = new File(tokenfilename);
                        // It is only our turn when the token holds someone else's content
                        if (!Utils.getFileContent(file).trim().equals(content)) {
                            try {
                                PrintWriter writer = new PrintWriter(
                                        new BufferedWriter(new FileWriter(file, false)));
                                writer.print(content);
                                writer.close();
                            } catch (IOException x) {
                                x.printStackTrace();
                            } catch (Exception x) {
                            }
                            result = true;
                        }
                    } catch (Exception x) {
                    }
                    // The lock is released before its channel and stream close.
                    lck.release();
                    channel.close();
                    fos.close();


                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception x) {

            } finally {
                // Closing the stream also closes its channel, whether or not the lock was taken.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                }
            }

        }
        return result;
    }


    /**
     * Reports whether the package manager can find the package; any exception, including
     * not-found, yields false.
     */
    public static boolean isPackageInstalled(String package_name, Context context) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(package_name, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (Exception e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Compares each running service's fully qualified component class name with serviceName;
     * Integer.MAX_VALUE removes the cap on how many entries come back.
     */
    public static boolean isServiceRunning(String serviceName, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On newer Android versions getRunningServices lists only the caller's own services, so
        // others are not found there.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
            if (serviceName.equals(service.service.getClassName())) return true;
        return false;
    }


}
