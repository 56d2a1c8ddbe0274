/*
 * Starts the system camera, gallery and crop activities and turns their results into file paths
 * for a listener. takePhoto and cropPicture first create their output file and keep it in a field
 * of the shared singleton. The activity must therefore forward its onActivityResult to this same
 * instance, which reads the field back by request code. An album pick is instead copied from its
 * content URI into a new cache file. Each file goes in the external cache dir, named by a prefix,
 * the current millisecond time and ".jpg".
 */
package sdy.com.longjiangtravel.permisson;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo, picks one from the album and crops it, through the system's apps; the
 * result comes back in the activity's onActivityResult, which hands it on here.
 */
public class CropImageUtils {
    public static final int REQUEST_TAKE_PHOTO = 1;
    public static final int REQUEST_OPEN_ALBUM = 2;
    public static final int REQUEST_CROP_PICTURE = 3;
    private static final String AUTHORITY = "sdy.com.longjiangtravel.fileprovider";
    /**
     * The single instance keeps photoFile and cropFile between the outgoing intent and its result.
     * Calling takePhoto or cropPicture again before the result arrives replaces the stored file.
     */
    private static final CropImageUtils instance = new CropImageUtils();

    private File photoFile;
    private File cropFile;

    public interface OnResultListener {
        void takePhotoFinish(String path);

        void selectPictureFinish(String path);

        void cropPictureFinish(String path);
    }

    public static CropImageUtils getInstance() {
        return instance;
    }

    public void takePhoto(Activity activity) {
        photoFile = newFile(activity, "photo");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android N up, uriOf hands the camera a FileProvider content URI under AUTHORITY,
        // and the write flag lets the camera app write the photo into it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(activity, photoFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_OPEN_ALBUM);
    }

    public void cropPicture(Activity activity, String path) {
        cropFile = newFile(activity, "crop");
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The source image goes through uriOf so a content URI can be read by the crop app under
        // the read-permission flag.
        intent.setDataAndType(uriOf(activity, new File(path)), "image/*");
        // Asks for a square 1:1 crop scaled to 300 by 300 pixels, written to cropFile rather than
        // returned inside the result intent.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP_PICTURE);
    }

    /**
     * Any result other than RESULT_OK, such as a cancel, is dropped with no callback. Each branch
     * also needs its stored file or returned data; without it nothing is reported. When the album
     * copy fails, selectPictureFinish is not called either.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
                                 OnResultListener listener) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_TAKE_PHOTO && photoFile != null) {
            listener.takePhotoFinish(photoFile.getAbsolutePath());
        } else if (requestCode == REQUEST_OPEN_ALBUM && data != null && data.getData() != null) {
            File picked = newFile(activity, "album");
            if (copy(activity, data.getData(), picked)) {
                listener.selectPictureFinish(picked.getAbsolutePath());
            }
        } else if (requestCode == REQUEST_CROP_PICTURE && cropFile != null) {
            listener.cropPictureFinish(cropFile.getAbsolutePath());
        }
    }

    private static File newFile(Context context, String prefix) {
        return new File(context.getExternalCacheDir(), prefix + System.currentTimeMillis() + ".jpg");
    }

    private static Uri uriOf(Context context, File file) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, AUTHORITY, file) : Uri.fromFile(file);
    }

    /**
     * Copies the picked image in 8 KB chunks until read returns 0 or -1. Any exception, including
     * a failure to open the stream, returns false so the caller skips the callback.
     */
    private static boolean copy(Context context, Uri uri, File target) {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
