// Stand-in for the outside licensing library: the policy that a licence checker consults.
package com.google.android.vending.licensing;

public interface Policy {
}
