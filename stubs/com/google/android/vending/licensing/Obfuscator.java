// Stand-in for the outside licensing library: the obfuscator type handed to a policy.
package com.google.android.vending.licensing;

public interface Obfuscator {
}
