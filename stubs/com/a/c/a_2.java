// Stand-in for the outside animation library: view helper, a(View, float) sets a view's alpha.
package com.a.c;

import android.view.View;

public final class a_2 {
    private a_2() {
    }

    public static void a(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
