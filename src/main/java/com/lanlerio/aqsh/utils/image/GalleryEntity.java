package com.lanlerio.aqsh.utils.image;

/**
 * One gallery folder, known by one of its images.
 */
public class GalleryEntity {

    private final String path;

    public GalleryEntity(String path) {
        this.path = path;
    }

    /**
     * Path of an image in the folder.
     */
    public String getPath() {
        return path;
    }
}
