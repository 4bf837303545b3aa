/* Stand-in for the second ad network's error; the stand-ins never fail. */
package com.facebook.ads;

/**
 * Empty here, while the SDK's AdError carries an error code and message.
 */
public final class AdError {
}
