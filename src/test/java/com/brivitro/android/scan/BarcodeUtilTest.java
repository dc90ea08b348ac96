/*
 * Checks how BarcodeUtil classifies strings, where 0 means no barcode and each code kind gets its
 * own nonzero type. It also checks how AppSettings builds the relative search URL for a code and
 * for plain text. AppSettings is built here from plain Settings, CookieManager, LocationHistory
 * and SessionManager objects rather than from the app's components.
 */
package com.brivitro.android.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.backup.BackupManager;
import android.content.Context;
import android.preference.PreferenceManager;

import com.brivitro.android.location.LocationHistory;
import com.brivitro.android.misc.AppSettings;
import com.brivitro.android.misc.Settings;
import com.brivitro.android.tracking.SessionManager;

import java.net.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BarcodeUtilTest {
    @Test
    public void productCodesAreBarcodes() {
        assertNotEquals(0, BarcodeUtil.checkBarcodeType("4006381333931")); // EAN-13
        assertNotEquals(0, BarcodeUtil.checkBarcodeType("96385074"));      // EAN-8
        assertNotEquals(0, BarcodeUtil.checkBarcodeType("036000291452"));  // UPC-A
        // EAN-8 and EAN-13 must map to different nonzero types.
        assertNotEquals(BarcodeUtil.checkBarcodeType("96385074"), BarcodeUtil.checkBarcodeType("4006381333931"));
    }

    @Test
    public void textAndWrongNumbersAreNoBarcodes() {
        assertEquals(0, BarcodeUtil.checkBarcodeType("cola light"));
        // Under the EAN-13 rule, weights 1 and 3 turn the first twelve digits into
        // 4,0,0,18,3,24,1,9,3,9,9,9. These sum to 89, so the check digit is 1 and a final 2 must
        // be rejected.
        assertEquals(0, BarcodeUtil.checkBarcodeType("4006381333932")); // wrong check digit
        // Four digits are too few for any of the code lengths above.
        assertEquals(0, BarcodeUtil.checkBarcodeType("2024"));
        assertEquals(0, BarcodeUtil.checkBarcodeType(""));
    }

    @Test
    public void aBarcodeSearchOpensTheProductPageAndTextTheProductSearch() {
        Context context = RuntimeEnvironment.getApplication();
        Settings settings = new Settings(context, PreferenceManager.getDefaultSharedPreferences(context), new BackupManager(context));
        AppSettings appSettings = new AppSettings(settings, new CookieManager(), new LocationHistory(context), new SessionManager(settings));

        // A valid EAN goes to the product page with type EAN and country DE, and startsWith leaves
        // any trailing part unchecked.
        assertTrue(appSettings.getRelativeSearchUrl("4006381333931", "scan").startsWith("/product/psp?m=android#!product/4006381333931/EAN/DE"));
        // Text goes to the product search, with the space encoded as %20.
        assertEquals("/produkt-suche#!suche/cola%20light", appSettings.getRelativeSearchUrl("cola light", "search"));
    }
}
