/*
 * Configures the global image loader. Images are cached in memory and on disk, views are cleared
 * before each load, and images are downsampled by powers of two.
 */
package com.elrodor.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderSetup {

    private static com.nostra13.universalimageloader.core.DisplayImageOptions.Builder buildDisplayOptions() {
        return new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2);
    }

    /**
     * The memory cache gets 20 percent of the app's available memory and the disk cache 40 MiB
     * (41,943,040 bytes). Call this before any image is loaded.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(buildDisplayOptions().build()).memoryCacheSizePercentage(20)
                .diskCacheSize(40 * 1024 * 1024).build();

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }
}
