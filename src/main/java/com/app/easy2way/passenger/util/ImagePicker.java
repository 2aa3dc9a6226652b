package com.app.easy2way.passenger.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A chooser of the gallery and the camera. The camera writes to a file shared through
 * GenericFileProvider; a gallery pick is copied to a file, so there is always a file to upload.
 */
public class ImagePicker {
    private static final String CAMERA_FILE = "camera_photo.jpg";
    private static final String PICKED_FILE = "picked_photo.jpg";

    public static Intent getPickImageIntent(Context context) {
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Uri output = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", cameraFile(context));
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return Intent.createChooser(pick, "Select picture").putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
    }

    /** The picked or captured image, scaled down for display; null when none was chosen. */
    public static Bitmap getImageFromResult(Context context, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return null;
        Uri picked = data == null ? null : data.getData();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        if (picked == null) return BitmapFactory.decodeFile(cameraFile(context).getPath(), options);
        try (InputStream in = context.getContentResolver().openInputStream(picked)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
    }

    /** The file to upload: the camera's output, or a copy of the picked image. */
    public static File getSavedFile(Context context, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return null;
        Uri picked = data == null ? null : data.getData();
        if (picked == null) {
            File camera = cameraFile(context);
            return camera.length() > 0 ? camera : null;
        }
        File copy = new File(context.getCacheDir(), PICKED_FILE);
        try (InputStream in = context.getContentResolver().openInputStream(picked); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return copy;
        } catch (Exception e) {
            return null;
        }
    }

    private static File cameraFile(Context context) {
        return new File(context.getCacheDir(), CAMERA_FILE);
    }
}
