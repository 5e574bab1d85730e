// Stand-in for the outside animation library: listener adapter whose callbacks do nothing until overridden.
package com.a.a;

public abstract class c implements b {
    @Override
    public void a(a animation) {
    }

    @Override
    public void b(a animation) {
    }

    @Override
    public void c(a animation) {
    }

    @Override
    public void d(a animation) {
    }
}
