// Stand-in for the outside licensing library: the obfuscator built from a salt, the package and a device id.
package com.google.android.vending.licensing;

public class AESObfuscator implements Obfuscator {
    public AESObfuscator(byte[] salt, String packageName, String deviceId) {
    }
}
