/*
 * Checks the intents the bridge classes start for links, store pages, review and sharing, reading
 * them from the shadow activity. Robolectric records every started intent unless
 * checkActivities(true) is set. With it set, an intent that no registered activity resolves is not
 * started, which lets the tests model a missing handler or a missing store app.
 */
package com.velrivel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.gp.d.x2.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Links, store pages, review and share. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private MainActivity activity;
    private ShadowActivity shadow;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    /** The intents started since the last call, first started first. */
    private List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        // getNextStartedActivity hands intents back newest first, so inserting each at the front
        // restores start order.
        for (Intent i = shadow.getNextStartedActivity(); i != null; i = shadow.getNextStartedActivity()) {
            intents.add(0, i);
        }
        return intents;
    }

    private static void assertOpens(Intent intent, String uri, String pkg) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(uri), intent.getData());
        // A null package means any handler may open the URI; com.android.vending targets the store
        // app.
        assertEquals(pkg, intent.getPackage());
    }

    @Test
    public void opensALinkWithAnyHandler() {
        // Each of the three bridge classes has its own link call.
        CRCZoomConnectionLockCastVersion.CRCHomeSizePrimitiveLowWebTcpBeginDir("https://example.org/a");
        CRCRotDepthBashSizeOp.CPTransLenMouseVector3Callback("https://example.org/b");
        CRCStaticTmpPrimitiveMutexShared.CRCRayThreadOnlineMiscActivity("https://example.org/c");
        List<Intent> started = started();
        assertOpens(started.get(0), "https://example.org/a", null);
        assertOpens(started.get(1), "https://example.org/b", null);
        assertOpens(started.get(2), "https://example.org/c", null);
    }

    @Test
    public void aLinkThatNoAppOpensIsIgnored() {
        // With checking on and no activity for the unknown scheme, nothing starts and no exception
        // reaches the test.
        shadowOf(activity.getApplication()).checkActivities(true);
        CRCZoomConnectionLockCastVersion.CRCHomeSizePrimitiveLowWebTcpBeginDir("unknown:a");
        CRCRotDepthBashSizeOp.CPTransLenMouseVector3Callback("unknown:b");
        CRCStaticTmpPrimitiveMutexShared.CRCRayThreadOnlineMiscActivity("unknown:c");
        assertEquals(0, started().size());
    }

    @Test
    public void opensAStorePageInTheStoreAppAndMoreGamesForNoPackage() {
        CRCZoomConnectionLockCastVersion.CRCMaxIntLenWinMethod("com.example.a");
        CRCRotDepthBashSizeOp.CNextStateRunMainWrite("com.example.b");
        CRCStaticTmpPrimitiveMutexShared.CRCHeaderFunctorialImageBackupRay("com.example.c");
        // A null or empty package opens MORE_GAMES_URL with any handler instead of a store page.
        CRCZoomConnectionLockCastVersion.CRCMaxIntLenWinMethod(null);
        CRCRotDepthBashSizeOp.CNextStateRunMainWrite("");
        CRCStaticTmpPrimitiveMutexShared.CRCHeaderFunctorialImageBackupRay(null);
        List<Intent> started = started();
        assertOpens(started.get(0), STORE + "com.example.a", "com.android.vending");
        assertOpens(started.get(1), STORE + "com.example.b", "com.android.vending");
        assertOpens(started.get(2), STORE + "com.example.c", "com.android.vending");
        // Entries 3 to 5 come from the null and empty packages.
        for (Intent intent : started.subList(3, 6)) {
            assertOpens(intent, PRPaymentManager.MORE_GAMES_URL, null);
        }
    }

    @Test
    public void opensAStorePageWithAnyHandlerWhenTheStoreAppIsMissing() {
        // With checking on, the store app is absent, so only the fake browser registered below can
        // resolve the store page.
        shadowOf(activity.getApplication()).checkActivities(true);
        IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        browser.addCategory(Intent.CATEGORY_DEFAULT);
        browser.addDataScheme("https");
        ComponentName component = new ComponentName("com.example.browser", "Browser");
        // A fake activity that handles VIEW for https in the default category.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, browser);
        CRCZoomConnectionLockCastVersion.CRCMaxIntLenWinMethod("com.example.a");
        CRCRotDepthBashSizeOp.CNextStateRunMainWrite("com.example.b");
        CRCStaticTmpPrimitiveMutexShared.CRCHeaderFunctorialImageBackupRay("com.example.c");
        List<Intent> started = started();
        assertEquals(3, started.size());
        assertOpens(started.get(0), STORE + "com.example.a", null);
        assertOpens(started.get(1), STORE + "com.example.b", null);
        assertOpens(started.get(2), STORE + "com.example.c", null);
    }

    @Test
    public void reviewOpensThisAppsStorePage() {
        // The no-argument review calls use this app's own package, com.gp.d.x2.
        CRCZoomConnectionLockCastVersion.CRCVertWinReadySecondParty();
        CRCRotDepthBashSizeOp.CPtrDepthDategramCacheVersion();
        CRCStaticTmpPrimitiveMutexShared.CPMiscProtobufWallLightDevice();
        List<Intent> started = started();
        assertEquals(3, started.size());
        for (Intent intent : started) {
            assertOpens(intent, STORE + "com.gp.d.x2", "com.android.vending");
        }
    }

    @Test
    public void shareOpensTheShareSheetWithTheAppsNameAndLink() {
        CRCZoomConnectionLockCastVersion.CBoostMainSingaporeSoftProfile();
        CRCRotDepthBashSizeOp.CPNodeRouterReleaseDepthDawn();
        CRCStaticTmpPrimitiveMutexShared.CPTangentCRCVBZoomShell();
        List<Intent> started = started();
        assertEquals(3, started.size());
        for (Intent chooser : started) {
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser carries the send intent in EXTRA_INTENT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("X2", send.getStringExtra(Intent.EXTRA_SUBJECT));
            // The text is the label X2, a space, then the store page for this package.
            assertEquals("X2 " + STORE + "com.gp.d.x2", send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }
}
