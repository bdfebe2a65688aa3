/*
 * Lists image folders from the MediaStore, one entry per bucket carrying its most recently
 * modified image, and lists a folder's image files by scanning the file system and filtering by
 * extension. getFolderByFileName links the two, turning an entry's image path into the folder to
 * scan.
 */
package com.lanlerio.aqsh.utils.image;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Reads the phone's image folders from the media store.
 */
public class GalleryUtil {

    /**
     * One entry for each folder that holds images.
     */
    public static List<GalleryEntity> queryGallery(Context context) {
        List<GalleryEntity> list = new ArrayList<>();
        // Rows come newest first, so the first row seen for a bucket is that folder's latest
        // image.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor gives an empty list.
        if (cursor == null) {
            return list;
        }
        try {
            Set<String> buckets = new HashSet<>();
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Set.add returns false for a bucket already seen, so later rows of the same
                // folder are skipped; a row without a path is skipped before its bucket is marked,
                // so a later row can still stand for that folder.
                if (path != null && buckets.add(cursor.getString(1))) {
                    list.add(new GalleryEntity(path));
                }
            }
        } finally {
            // Closed in finally so the cursor is released even when reading throws.
            cursor.close();
        }
        return list;
    }

    /**
     * The folder the file is in.
     */
    public static String getFolderByFileName(String path) {
        // Null when the path has no parent directory.
        return new File(path).getParent();
    }

    /**
     * Paths of the image files in the folder.
     */
    public static ArrayList<String> getAllImagePathsByFolder(String folder) {
        ArrayList<String> paths = new ArrayList<>();
        // listFiles gives null when the folder does not exist or is not a directory, which leads
        // to an empty list.
        File[] files = folder == null ? null : new File(folder).listFiles();
        if (files == null) {
            return paths;
        }
        for (File file : files) {
            // Locale.US keeps lowercasing the same in every locale, so ".JPG" matches ".jpg" on a
            // Turkish phone too.
            String name = file.getName().toLowerCase(Locale.US);
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp"))) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }
}
