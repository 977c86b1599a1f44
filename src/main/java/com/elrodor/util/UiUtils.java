/*
 * Static helpers for screen metrics, distance, map links, URLs, the keyboard and toasts. When no
 * context is passed in, they use the application context from the app singleton.
 */
package com.elrodor.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.elrodor.OneCoApp;

import java.util.Locale;

public class UiUtils {

    private static String TAG = UiUtils.class.getSimpleName();

    public static int getScreenWidth() {
        WindowManager window = (WindowManager) getAppContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();

        return display.getWidth();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, so 3 dp at density 1.5 gives
     * 4.5 + 0.5 = 5 px.
     */
    public static int dpToPx(int dp) {
        float density = getAppContext().getResources().getDisplayMetrics().density;
        float val = dp * density;
        return (int) (val + 0.5f);
    }

    /**
     * Haversine great-circle distance on a sphere of radius 6371 km; two points one degree of
     * latitude apart on the same meridian give about 111.19 km.
     */
    public static Double calculateDistanceKm(double lat1, double lon1, double lat2, double lon2) {
        double earthRadius = 6371;

        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);

        double s = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.atan2(Math.sqrt(s), Math.sqrt(1 - s));
        return earthRadius * c;
    }

    /**
     * Screens wider than 640 px request scale 2 at half size, with width capped at 640. A 1080 px
     * screen with height 400 gives size 540x200 at scale 2. A 480 px screen gives width 480, the
     * passed height and scale 1.
     */
    public static String buildStaticMapUrl(double location_lat, double location_lng, int height, String googleApiStaticMapApiKey) {
        int scale = 1;

        if (UiUtils.getScreenWidth() > 640) {
            //wider screen
            scale = 2;
        }

        int width = scale == 1 ? UiUtils.getScreenWidth() : (UiUtils.getScreenWidth() / 2 > 640 ? 640 : UiUtils.getScreenWidth() / 2);
        if (scale != 1) {
            // When half the height exceeds 640, the height is scaled by 640 over the screen width
            // instead of halved. Height 1600 on a 1080 px screen gives 1600 * 640 / 1080 = 948
            // with integer division.
            if (height / 2 > 640) {
                height = height * 640 / getScreenWidth();
            } else {
                height = height / 2;
            }
        }

        String mapUrl = Uri.parse("https://maps.googleapis.com/maps/api/staticmap").buildUpon()
                .appendQueryParameter("size", width + "x" + height)
                .appendQueryParameter("scale", String.valueOf(scale))
                .appendQueryParameter("markers", "color:red|" + location_lat + "," + location_lng)
                .appendQueryParameter("zoom", "14")
                .appendQueryParameter("key", googleApiStaticMapApiKey).build().toString();

        return mapUrl;
    }

    public static void openMap(Context context, double lat, double lng, String address) {
        // Locale.ENGLISH keeps '.' as the decimal separator whatever the device locale; %f prints
        // six decimals, so 48.1 becomes 48.100000.
        Uri gmmIntentUri = Uri.parse(String.format(Locale.ENGLISH, "geo:0,0?q=%f,%f(%s)", lat, lng, address));

        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");

        // Falls back to the web map link through openUrl when the maps app cannot handle the
        // intent.
        if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(mapIntent);
        } else {
            openUrl(context, String.format(Locale.ENGLISH, "http://maps.google.com/maps?q=%f,%f+(%s)", lat, lng, Uri.parse(address)));
        }
    }

    public static void hideKeyboard(Context ctx, View viewShown) {
        // A null view makes this a no-op.
        if (viewShown != null) {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(viewShown.getWindowToken(), 0);
        }
    }

    public static void openUrl(Context context, String url) {
        Log.d(TAG, "open url " + url);

        String prefix = "";
        if (!(url.startsWith("http") || url.startsWith("https"))) {
            prefix = "http://";
        }

        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(prefix + url));
            context.startActivity(i);
        } catch (Exception ex) {
            ex.printStackTrace();
            //no reaction
        }
    }

    public static void showToast(String text) {
        // The text is parsed as HTML, so markup is rendered and entities are decoded.
        Toast.makeText(getAppContext(), Html.fromHtml(text), Toast.LENGTH_LONG).show();
    }

    private static Context getAppContext() {
        return OneCoApp.getInstance();
    }
}
