// Stand-in for the outside licensing library's Base64 helper: encodes for real, through android.util.Base64.
package com.google.android.vending.licensing.util;

public final class Base64 {
    private Base64() {
    }

    public static String encode(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
