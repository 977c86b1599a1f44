/*
 * Checks under Robolectric that the application singleton comes up with a loopback API endpoint,
 * an initialized image loader and itself as its own application context.
 */
package com.elrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OneCoAppTest {

    @Test
    public void applicationStartsWhatTheAppUses() {
        OneCoApp app = OneCoApp.getInstance();
        // Only the prefix is checked, so any port on the loopback host passes.
        assertTrue(app.getString(R.string.api_endpoint).startsWith("http://127.0.0.1:"));
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals(app, app.getApplicationContext());
    }
}
