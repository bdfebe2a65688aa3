package com.lanlerio.aqsh.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Makes smaller copies of pictures.
 */
public class BitmapUtils {

    private static final int QUALITY = 80;

    /**
     * Writes a copy of the picture at half its width and height as JPEG into the temp folder and
     * returns its file: Uri. Each call makes the file smaller, so callers can repeat it.
     */
    public static Uri scal(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            throw new IllegalArgumentException("Not a picture: " + imagePath);
        }
        OutputStream out = null;
        try {
            File file = File.createTempFile("scal_", ".jpg");
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            return Uri.fromFile(file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
