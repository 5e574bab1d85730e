// Stand-in for the outside licensing library (shortened name): the server-managed policy. With no licence
// server here it never allows access.
package com.google.android.vending.licensing;

import android.content.Context;

public class s implements Policy {
    public s(Context context, Obfuscator obfuscator) {
    }

    public boolean a() {
        return false;
    }
}
