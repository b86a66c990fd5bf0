package com.pridetro.appstech.utility;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley RequestQueue, made on the application context.
 */
public class MySingleton {

    private static MySingleton instance;
    private final Context context;
    private final RequestQueue requestQueue;

    private MySingleton(Context context) {
        this.context = context;
        // newRequestQueue starts the queue's dispatcher threads right away.
        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * One queue per application; a new application (as in each Robolectric test) gets its own.
     */
    public static synchronized MySingleton getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            if (instance != null) {
                // Stops the old queue's threads before a queue is made for the new application.
                instance.requestQueue.stop();
            }
            instance = new MySingleton(appContext);
        }
        return instance;
    }

    public <T> void addToRequestque(Request<T> request) {
        // Only queues the request. Volley runs the response and error handlers later on the main
        // thread.
        requestQueue.add(request);
    }
}
