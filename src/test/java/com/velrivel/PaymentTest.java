/*
 * Drives the payment and sign-in entry points of CRCZoomConnectionLockCastVersion,
 * CRCRotDepthBashSizeOp and CRCStaticTmpPrimitiveMutexShared inside a MainActivity started by
 * Robolectric, and checks what reaches the Engine and Analytics stubs. Each test calls the same
 * kind of action through all three classes, under their different method names, and expects the
 * same effect from each. Results are read back with take(), which returns the record and then
 * clears it, so every assertion covers only the calls made since the last take. The billing stub
 * answers unpaid unless payNextPurchase() was called, and that flag is spent by the next purchase
 * billing is asked for.
 */
package com.velrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gp.d.x2.MainActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.Analytics;
import stubs.Billing;
import stubs.Engine;

/** Products, purchases, restore, payment events and sign-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * The exact line the engine is expected to get when gold100 is registered: the product id,
     * then the name and price from the billing stub's product list.
     */
    private static final String GOLD100 = "CPMemorySoftDefinedHomeExcel(gold100, 100 Gold, $0.99)\n";
    private static final String GOLD500 = "CPMemorySoftDefinedHomeExcel(gold500, 500 Gold, $3.99)\n";

    /**
     * Every test starts with the activity set up and both products registered, then empties both
     * records so that setup's own calls never show in a test's assertions.
     */
    @Before
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        CRCZoomConnectionLockCastVersion.javafuncPaymentReg("gold100,gold500");
        Engine.take();
        Analytics.take();
    }

    /** Buys gold100, paid, and returns the order that reached the engine's paid-order entry point. */
    private static String buyPaid() {
        // The regex takes the order id without relying on its number, since every paid purchase
        // takes the next number from the stub's counter: the third buyPaid in one test gets a
        // later number than the first.
        Billing.getInstance().payNextPurchase();
        CRCZoomConnectionLockCastVersion.CPTranslateGitCursorFloatTranslate("gold100", "100 Gold", 0.99f);
        Matcher m = Pattern.compile("CCaptionDataDockerWallpaperEluna\\(gold100, (order-\\d+), ").matcher(Engine.take());
        assertTrue(m.find());
        return m.group(1);
    }

    @Test
    public void registrationRepliesEachKnownProductsNameAndPrice() {
        // Registration replies once for each product the billing stub knows, in request order:
        // "gold500, unknown" gives only GOLD500 and the empty list gives nothing, so the four
        // calls add up to GOLD100, GOLD500, GOLD500, GOLD100.
        CRCZoomConnectionLockCastVersion.javafuncPaymentReg("gold100,gold500");
        CRCRotDepthBashSizeOp.javafuncPaymentReg("gold500, unknown");
        CRCStaticTmpPrimitiveMutexShared.javafuncPaymentReg("gold100");
        CRCZoomConnectionLockCastVersion.javafuncPaymentReg("");
        assertEquals(GOLD100 + GOLD500 + GOLD500 + GOLD100, Engine.take());
    }

    @Test
    public void unpaidPurchasesReachNoEngineAndPaidOnesDo() {
        // No payNextPurchase has been called, so the billing stub answers all three purchases with
        // null and no engine call is expected.
        CRCZoomConnectionLockCastVersion.CPTranslateGitCursorFloatTranslate("gold100", "100 Gold", 0.99f);
        CRCRotDepthBashSizeOp.CPPayTagsDawnWarningAmbient("gold100", "100 Gold", 0.99f);
        CRCStaticTmpPrimitiveMutexShared.CRCShellVBDateWallBottomDriver("gold500", "500 Gold", 3.99f);
        assertEquals("", Engine.take());

        // Each payNextPurchase pays just one purchase, so paying before each call gives one
        // paid-order line per purchase, in call order.
        Billing.getInstance().payNextPurchase();
        CRCRotDepthBashSizeOp.CPPayTagsDawnWarningAmbient("gold500", "500 Gold", 3.99f);
        Billing.getInstance().payNextPurchase();
        CRCStaticTmpPrimitiveMutexShared.CRCShellVBDateWallBottomDriver("gold100", "100 Gold", 0.99f);
        assertTrue(Engine.take().matches("CCaptionDataDockerWallpaperEluna\\(gold500, order-\\d+, .*\\)\n"
                + "CCaptionDataDockerWallpaperEluna\\(gold100, order-\\d+, .*\\)\n"));

        // Once gold500 alone is registered, the paid gold100 purchase is expected to reach no
        // engine call, and the single payNextPurchase must still pay the gold500 purchase after
        // it; since the billing stub clears the flag on every purchase it handles, the app must
        // not pass gold100 to billing at all.
        CRCStaticTmpPrimitiveMutexShared.javafuncPaymentReg("gold500");
        Billing.getInstance().payNextPurchase();
        CRCZoomConnectionLockCastVersion.CPTranslateGitCursorFloatTranslate("gold100", "100 Gold", 0.99f);
        CRCZoomConnectionLockCastVersion.CPTranslateGitCursorFloatTranslate("gold500", "500 Gold", 3.99f);
        assertTrue(Engine.take().matches(Pattern.quote(GOLD500)
                + "CCaptionDataDockerWallpaperEluna\\(gold500, order-\\d+, .*\\)\n"));
    }

    @Test
    public void restoreAndCheckStateDeliverOrdersUntilTheyAreRemoved() {
        // Restore and state check are each called once through every class, and together the six
        // calls must name this order three times as restored and three times as paid.
        String order = buyPaid();
        String paid = "CCaptionDataDockerWallpaperEluna(gold100, " + order + ", ";
        String restored = "CParseFinalSignMethodTop(gold100, " + order + ", ";
        CRCZoomConnectionLockCastVersion.CRCTuneCursorScriptMeshGiftcardHelper();
        CRCRotDepthBashSizeOp.CPCenterPosPonyDogHead();
        CRCStaticTmpPrimitiveMutexShared.CHelperNormalTagsPrimitiveVersion();
        CRCZoomConnectionLockCastVersion.CPPrimitiveDategramBugRenderDeclDepth();
        CRCRotDepthBashSizeOp.CRCVoidInterfaceNumberTransShort();
        CRCStaticTmpPrimitiveMutexShared.CPProfileBtnRecoverWarningMoving();
        String calls = Engine.take();
        // Splitting with limit -1 keeps the trailing empty piece, so the piece count minus one
        // counts occurrences even at the end: "xRyRzR" split on R gives four pieces, that is 3,
        // where the default limit would drop the last piece and give 2.
        assertEquals(3, calls.split(Pattern.quote(restored), -1).length - 1);
        assertEquals(3, calls.split(Pattern.quote(paid), -1).length - 1);

        // Once the order is removed through the first class, neither restore nor state check may
        // mention it; the trailing comma keeps order-1 from matching inside order-12.
        CRCZoomConnectionLockCastVersion.CPPowerCacheGitParamaUp(order);
        CRCZoomConnectionLockCastVersion.CRCTuneCursorScriptMeshGiftcardHelper();
        CRCZoomConnectionLockCastVersion.CPPrimitiveDategramBugRenderDeclDepth();
        calls = Engine.take();
        assertFalse(calls, calls.contains(order + ","));

        // The next two orders are removed through the other two classes, and buyPaid's own take
        // has already cleared their purchase lines, so any mention of them afterwards could only
        // come from the state check or the restore.
        String second = buyPaid();
        CRCRotDepthBashSizeOp.CPFrameBackWebDirChild(second);
        String third = buyPaid();
        CRCStaticTmpPrimitiveMutexShared.CPActionDelayChangedNormalParseAd(third);
        CRCZoomConnectionLockCastVersion.CPPrimitiveDategramBugRenderDeclDepth();
        CRCZoomConnectionLockCastVersion.CRCTuneCursorScriptMeshGiftcardHelper();
        calls = Engine.take();
        assertFalse(calls, calls.contains(second + ",") || calls.contains(third + ","));
    }

    @Test
    public void paymentEventsAndChargeNoticesReachAnalytics() {
        CRCZoomConnectionLockCastVersion.CPScoreKeyboardHardCaptionMatrixDocker("pay_start", "gold100");
        CRCRotDepthBashSizeOp.CRCRedisZoreFunctorialLeaderboardIB("pay_ok", "gold100");
        CRCStaticTmpPrimitiveMutexShared.CManagerAffectUserModelToElunaGlsl("pay_fail", "gold500");
        // Charges are recorded with Java's float-to-text form, so 1.5f shows as 1.5 and 2f as 2.0.
        CRCZoomConnectionLockCastVersion.CPValidOtherBaseParamaNumber("t1", 0.99f);
        CRCRotDepthBashSizeOp.CRCIntervalButtonScanReadyLevel("t2", 1.5f);
        CRCStaticTmpPrimitiveMutexShared.CRCBackupHardGlslProtoRedisMouseFirstSample("t3", 2f);
        // A charge with a null transaction id is expected to record nothing: the list ends with
        // t3.
        CRCZoomConnectionLockCastVersion.CPValidOtherBaseParamaNumber(null, 1f);
        assertEquals("[pay_start: gold100, pay_ok: gold100, pay_fail: gold500, "
                + "charge: t1 0.99, charge: t2 1.5, charge: t3 2.0]", Analytics.take().toString());
    }

    @Test
    public void loginTellsTheEngineTheAccount() {
        // Logging in twice with index 1 and once with index 2 gives three engine lines; the
        // sign-in stub keeps one account per index, so both index-1 lines are equal.
        CRCZoomConnectionLockCastVersion.CRCInterstitialSocketPayElunaDateSampleWriteError(1);
        CRCRotDepthBashSizeOp.CScreenElunaLeakActivityProduceManagerUIntTranslate(1);
        CRCStaticTmpPrimitiveMutexShared.CCacheSignListenClsLen(2);
        // split drops the empty string after the last newline, so three calls give an array of
        // three.
        String[] calls = Engine.take().split("\n");
        assertEquals(3, calls.length);
        // The account is the player prefix followed by the first eight characters of a random
        // UUID, which are all hex digits and so match \w+; the second argument is expected to be
        // official every time.
        assertTrue(calls[0], calls[0].matches("CPPoolVector2AccumStrShort\\(player1-\\w+, official\\)"));
        assertEquals(calls[0], calls[1]);
        assertTrue(calls[2], calls[2].matches("CPPoolVector2AccumStrShort\\(player2-\\w+, official\\)"));
    }
}
