/*
 * Loads a URL into an ImageView through the Universal Image Loader singleton, using one shared set
 * of options that caches in memory and on disk and applies EXIF orientation. The library requires
 * ImageLoader to be initialised with a configuration before display is called.
 */
package com.garnevik.shipper.imagecache;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * desc : 网络图片显示（Universal Image Loader，内存和磁盘缓存）
 */
public class SimpleImageLoader {

    /**
     * Built once and shared by every call, so all images use the same caching rules.
     */
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

    public static void display(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView, OPTIONS);
    }
}
