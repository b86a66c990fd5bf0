package com.pridetro.appstech.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class Function {

    /** Shown when a request fails or its reply can't be read, so the user can try again. */
    public static final String TRY_AGAIN = "Something went wrong, please try again";

    /**
     * Starts the screen with no flags. The caller stays in the back stack unless it finishes.
     */
    public static void fireIntent(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    /**
     * For intents whose extras or flags the caller has already set.
     */
    public static void fireIntentWithData(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
