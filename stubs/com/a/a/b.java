// Stand-in for the outside animation library: animator listener (a = start, b = end, c = cancel, d = repeat).
package com.a.a;

public interface b {
    void a(a animation);

    void b(a animation);

    void c(a animation);

    void d(a animation);
}
