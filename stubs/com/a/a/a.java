// Stand-in for the outside animation library that the code imports under shortened names: the animator
// handed to listener callbacks. A thin layer over android.animation.
package com.a.a;

public abstract class a {
}
