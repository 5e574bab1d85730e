// Stand-in for the outside app-store licence library: the licence checker. There is no licence server
// here, so the check always refuses: a(callback) answers "don't allow".
package de.androidpit.a;

import android.content.Context;

import com.google.android.vending.licensing.Policy;

public class b {
    public b(Context context, String packageName, String key, Policy policy, String appName) {
    }

    public void a(f callback) {
        callback.b();
    }
}
