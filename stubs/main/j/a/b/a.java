// Stand-in for the set-up class of the video decryptor library (not served here), written from
// its caller: MainActivity.onCreate calls a(context) once. It keeps the application context, in
// whose cacheDir the decryptor (j.a.a.f_2, also a stand-in) writes its decrypted copy.
package j.a.b;

import android.content.Context;

public class a {
    private static Context appContext;

    public static void a(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
