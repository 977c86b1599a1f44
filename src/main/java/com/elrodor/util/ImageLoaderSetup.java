package com.elrodor.util;

import android.content.Context;

import com.c.a.b.e_2;

public class ImageLoaderSetup {

    private static com.c.a.b.c_2.a_2 buildDisplayOptions() {
        return new com.c.a.b.c_2.a_2()
                .b(true)
                .c(true)
                .a(true)
                .a(com.c.a.b.a.d_2.IN_SAMPLE_POWER_OF_2);
    }

    public static void initImageLoader(Context context) {
        e_2 config = new e_2.a_2(context)
                .a(buildDisplayOptions().a()).a(20)
                .b(40 * 1024 * 1024).a();

        com.c.a.b.d_2.a().a(config);
    }
}
