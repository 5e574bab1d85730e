// Stand-in for the outside app-store licence library: the check's callback (a() allow, b() don't allow,
// a(code) an application error).
package de.androidpit.a;

public interface f {
    void a();

    void b();

    void a(a errorCode);
}
