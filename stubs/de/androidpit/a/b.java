// Stand-in for the outside app-store licence library: the licence checker. There is no licence server
// here, so the check always refuses: a(callback) answers "don't allow", a server's round trip later.
package de.androidpit.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.vending.licensing.Policy;

public class b {
    private static final long ROUND_TRIP_MILLIS = 1000;

    public b(Context context, String packageName, String key, Policy policy, String appName) {
    }

    public void a(final f callback) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.b();
            }
        }, ROUND_TRIP_MILLIS);
    }
}
