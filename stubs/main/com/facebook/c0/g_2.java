// Stand-in for Facebook's app events logger, which is not served here: a plain object that the
// activity keeps; it logs nothing and sends nothing.
package com.facebook.c0;

import android.content.Context;

public class g_2 {
    private final Context context;

    private g_2(Context context) {
        this.context = context;
    }

    /** Creates the logger for the app. */
    public static g_2 b(Context context) {
        return new g_2(context.getApplicationContext());
    }
}
