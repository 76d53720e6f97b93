/*
 * Checks the gift-code and exit dialogs that the three bridge classes open, using Robolectric's
 * shadow dialogs and the engine log. A gift-code call takes title, message, a param and two button
 * labels. Empty texts fall back to fixed defaults, and OK with typed text sends that text, the
 * channel and the param. Exit calls always show the app label and a fixed message; Cancel closes
 * without finishing the activity, and OK must have a handler.
 */
package com.velrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.gp.d.x2.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.Engine;

/** The gift-code dialog and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    @Before
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Clears the start call, so replies() holds only what each test causes.
        Engine.take();
    }

    /** What the engine received besides the frame poll's steps, which run while dialogs idle the looper. */
    private static String replies() {
        // Frame polls run whenever the looper idles, so they are removed before comparing.
        return Engine.take().replace("CRCActionFloatBackPassLowStateMesh()\n", "");
    }

    private static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // AlertDialog button clicks post their listener to the looper, so idling is needed before
        // the listener's effect shows in the log.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(AlertDialog dialog, String text) {
        ((EditText) shadowOf(dialog).getView()).setText(text);
    }

    @Test
    public void giftCodeDialogSendsTypedTextWithItsParam() {
        // Empty texts select the default title, message and button labels; the param 7 is echoed
        // back with the typed text.
        CRCZoomConnectionLockCastVersion.CPThreeBackShellParseSNS("", "", 7, "", "");
        AlertDialog dialog = latest();
        assertEquals("请输入礼包兑换码", shadowOf(dialog).getTitle());
        assertEquals("必须在联网模式下才可兑换，且每组兑换码只能使用一次！", shadowOf(dialog).getMessage());
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        type(dialog, "CODE1");
        press(dialog, AlertDialog.BUTTON_POSITIVE);

        // Non-empty texts replace the defaults.
        CRCRotDepthBashSizeOp.CPDepthMsgEngineTimerDefault("Gift", "Code?", 8, "OK", "Cancel");
        assertEquals("Gift", shadowOf(latest()).getTitle());
        type(latest(), "CODE2");
        press(latest(), AlertDialog.BUTTON_POSITIVE);

        CRCStaticTmpPrimitiveMutexShared.CPMeshChatThriftPartyValueRspiSingaporeFinal("", "", 9, "", "");
        type(latest(), "CODE3");
        press(latest(), AlertDialog.BUTTON_POSITIVE);
        // official is VelriVel.channelID.
        assertEquals("CPWebVector4UIntAssertStorageMutexTableStatic(CODE1, official, 7)\n"
                + "CPWebVector4UIntAssertStorageMutexTableStatic(CODE2, official, 8)\n"
                + "CPWebVector4UIntAssertStorageMutexTableStatic(CODE3, official, 9)\n", replies());
    }

    @Test
    public void giftCodeDialogSendsNothingForEmptyInputAndCancelCloses() {
        CRCZoomConnectionLockCastVersion.CPThreeBackShellParseSNS("", "", 7, "", "");
        // OK with nothing typed sends nothing.
        press(latest(), AlertDialog.BUTTON_POSITIVE);
        CRCRotDepthBashSizeOp.CPDepthMsgEngineTimerDefault("", "", 8, "", "");
        type(latest(), "CODE");
        // Cancel sends nothing even with text typed, and it closes the dialog.
        press(latest(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(latest().isShowing());
        assertEquals("", replies());
    }

    @Test
    public void exitDialogHasTheAppLabelAndDefaultsCancelClosesOkIsWired() {
        // Null and empty arguments all still produce the app label as title and the fixed message.
        CRCZoomConnectionLockCastVersion.CPMeshSetupCatBeginBackground(null, "", null);
        CRCRotDepthBashSizeOp.CPFunctorialEngineCacheDefinedListDocker("", null, "");
        CRCStaticTmpPrimitiveMutexShared.CProtoPrimitiveDataBottomListenOrder(null, null, null);
        assertEquals(3, ShadowAlertDialog.getShownDialogs().size());
        for (Object shown : ShadowAlertDialog.getShownDialogs()) {
            AlertDialog dialog = (AlertDialog) shown;
            assertEquals("X2", shadowOf(dialog).getTitle());
            assertEquals("您确定要退出游戏吗？", shadowOf(dialog).getMessage());
            assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
            // Reads AlertController's private field to confirm the OK button carries a click
            // message, so the test never has to press OK.
            Object alert = ReflectionHelpers.getField(dialog, "mAlert");
            assertNotNull(ReflectionHelpers.getField(alert, "mButtonPositiveMessage"));
            press(dialog, AlertDialog.BUTTON_NEGATIVE);
            assertFalse(dialog.isShowing());
        }
        // Cancelling all three dialogs leaves the activity running.
        assertFalse(VelriVel.instance.mainActivity.isFinishing());
    }
}
