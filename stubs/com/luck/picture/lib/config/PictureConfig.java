package com.luck.picture.lib.config;

/**
 * Stand-in for PictureSelector's PictureConfig: the constants the app passes.
 */
public final class PictureConfig {

    public static final int TYPE_IMAGE = 1;
    public static final int MULTIPLE = 2;
}
