package com.elrodor.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.elrodor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static String loadedUrl(String flowType) {
        Activity caller = Robolectric.setupActivity(Activity.class);
        WebViewActivity.start(caller, flowType);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void eachFlowLoadsItsPage() {
        assertEquals("http://127.0.0.1:8089/plans", loadedUrl("flow_type_buy_plan"));
        assertEquals("http://127.0.0.1:8089/credits", loadedUrl("flow_type_check_credits"));
    }
}
