/* Stand-in for the second ad network's ad type. */
package com.facebook.ads;

/**
 * Empty here, while the SDK's Ad interface declares methods such as destroy.
 */
public interface Ad {
}
