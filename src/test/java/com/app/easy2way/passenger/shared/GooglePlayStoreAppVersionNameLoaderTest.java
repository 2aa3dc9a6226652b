/*
 * Checks that GooglePlayStoreAppVersionNameLoader.isNewer(a, b) compares dotted names part by part
 * as numbers: 1.10 is newer than 1.9, 1.0.1 is newer than 1.0, and 1.0 is not newer than itself,
 * than 1.0.0 or than a higher version.
 */
package com.app.easy2way.passenger.shared;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GooglePlayStoreAppVersionNameLoaderTest {
    @Test
    public void storeVersionIsComparedPartByPartAsNumbers() {
        assertTrue(GooglePlayStoreAppVersionNameLoader.isNewer("1.10", "1.9"));
        assertTrue(GooglePlayStoreAppVersionNameLoader.isNewer("1.0.1", "1.0"));
        assertFalse(GooglePlayStoreAppVersionNameLoader.isNewer("1.0", "1.0"));
        assertFalse(GooglePlayStoreAppVersionNameLoader.isNewer("1.0", "1.0.0"));
        assertFalse(GooglePlayStoreAppVersionNameLoader.isNewer("0.9", "1.0"));
    }
}
