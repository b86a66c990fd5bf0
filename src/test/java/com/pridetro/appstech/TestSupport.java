package com.pridetro.appstech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.pridetro.appstech.ads.AdmobAds;
import com.pridetro.appstech.helper.Preferences;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the tests share: waiting for the lending server's replies, and following started screens. */
public final class TestSupport {

    /**
     * Seeded from the clock, so separate runs start at different numbers on the shared server.
     */
    private static final AtomicLong MOBILE = new AtomicLong(System.currentTimeMillis() % 1_000_000_000L);

    private TestSupport() {}

    /** Runs the main looper until done holds (Volley answers on it), for at most 20 s. */
    public static void await(BooleanSupplier done) {
        // The deadline is wall-clock time. Sleeping between idles lets Volley's network threads
        // deliver replies to the main looper.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            // done is checked before the deadline, so a condition met on the last pass still
            // counts.
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A mobile number no other test has used on this server run. */
    public static String newMobile() {
        // Always 10 digits beginning with 9. For example, a counter of 123456789 gives
        // "9123456789".
        return String.valueOf(9_000_000_000L + MOBILE.incrementAndGet() % 1_000_000_000L);
    }

    public static Preferences prefs() {
        return Preferences.getInstance(RuntimeEnvironment.getApplication());
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The intent the activity started last, which must be for the expected screen. */
    public static Intent started(Activity from, Class<? extends Activity> expected) {
        // This consumes the intent, so a second call for the same start finds null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) fail("no screen started, expected " + expected.getSimpleName());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds and resumes the screen that from started, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // The started intent is passed on, so its extras reach the new screen.
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    /** Posts a form to the lending server directly and returns the reply's first result. */
    public static JSONObject server(String name, String... keysAndValues) throws Exception {
        // Keys and values come in pairs. An odd count throws on the missing value. Only the values
        // are URL-encoded.
        StringBuilder body = new StringBuilder("access_key=test");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append('&').append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpsURLConnection connection = (HttpsURLConnection)
                new URL("https://lending-service.example/api/" + name + "/").openConnection();
        // Writing a body makes the request a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // Only the first element of the reply's result array is returned.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONArray("result").getJSONObject(0);
        }
    }

    /** Registers a new number on the server and signs it in on the device; returns its id. */
    public static String signedIn() throws Exception {
        // Stores what a successful OTP sign-in would, without opening the OTP screen.
        String mobile = newMobile();
        String id = server("post_login", "country_code", "+91", "mobile_no", mobile).getString("id");
        prefs().setString("KEY_COUNTRY_CODE", "+91");
        prefs().setString("KEY_MOBILE", mobile);
        prefs().setString("KEY_ID", id);
        prefs().setString("KEY_IS_AUTO_LOGIN", "1");
        return id;
    }

    /**
     * The interstitial AdmobAds holds fails to show: its posted show calls find no callback, and the
     * callback it held hears the failure. Once the looper runs, a new ad must have replaced it.
     */
    public static void failHeldInterstitial() throws Exception {
        // mInterstitialAd is static, hence get(null).
        Field held = AdmobAds.class.getDeclaredField("mInterstitialAd");
        held.setAccessible(true);
        Object spent = held.get(null);
        Field callback = spent.getClass().getDeclaredField("callback");
        callback.setAccessible(true);
        FullScreenContentCallback listener = (FullScreenContentCallback) callback.get(spent);
        // The callback is cleared before the failure is reported, so the show calls the ad has
        // posted find none.
        callback.set(spent, null);
        listener.onAdFailedToShowFullScreenContent(new AdError("The ad failed to show."));
        shadowOf(Looper.getMainLooper()).idle();
        // Running the looper lets AdmobAds load a replacement, which must be a different object
        // from the spent ad.
        assertNotNull(held.get(null));
        assertNotSame(spent, held.get(null));
    }
}
