/*
 * Links a native engine library with Android-side services. The engine calls the @JvmStatic
 * methods here, and each one posts its request to the current main activity's UI thread. The
 * external declarations go the other way, letting Kotlin call into the library that the
 * companion's init loads. Most methods drop null string arguments before posting anything. Because
 * runOnUiThread runs the block at once only when already on the UI thread, callers on other
 * threads return before the work happens. A cached joystick flag lets each poll report only
 * changes in connection state.
 */
package com.velrivel

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.AssetManager
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import com.gp.d.x2.R
import kotlin.jvm.JvmStatic

class CRCStaticTmpPrimitiveMutexShared {
    companion object {
        init {
            // Runs once, when the companion is first used, and every external function below
            // depends on it. If the library named by VelriVel.clientName cannot be loaded,
            // System.loadLibrary throws UnsatisfiedLinkError and none of those calls can work.
            System.loadLibrary(VelriVel.clientName)
        }

        /**
         * Read from VelriVel.instance on every access rather than stored, so each call targets
         * whatever activity the singleton holds at that moment.
         */
        val activity: Activity
            get() = VelriVel.instance.mainActivity

        /**
         * Last joystick state sent to the native side. It starts false, so a device already
         * connected at the first poll still produces a report of (0, 1).
         */
        private var mJoystick = false

        @JvmStatic
        fun CPTypeCurrentCursorIconGateStation() {
            // Notify the native side when the joystick connection state changes
            val joystick = VelriVel.instance.joystick.hasDeviceConnected()
            // Only changes are forwarded. With false cached and a device now connected, the flag
            // becomes true and CLabWarningShellHandleWallpaper(0, 1) is called; later polls with
            // the device still connected send nothing until it disconnects, which sends (0, 0).
            if (joystick != mJoystick) {
                mJoystick = joystick
                CLabWarningShellHandleWallpaper(
                    0,
                    if (mJoystick) 1 else 0
                )
            }

            // Called on every poll, whether or not the joystick state changed, and always after
            // any state report.
            CRCCompleteAccountOrderCenterRightAmbient()
        }

        private var mNeedReset = false

        @JvmStatic external fun CRCCompleteAccountOrderCenterRightAmbient()

        @JvmStatic
        fun CPRotatePlayerSwapChildClosed(v: Float) {
            // The volume changes only when the posted block runs, so a caller on another thread
            // returns before the new volume applies.
            activity.runOnUiThread { PRMP3Player.getInstance().setVolume(v) }
        }

        @JvmStatic
        fun CHelperNormalTagsPrimitiveVersion() {
            activity.runOnUiThread { PRPaymentManager.getInstance().onRestoreIab() }
        }

        @JvmStatic
        fun CAllocFunctorialPtrInterfaceWinSignZore(product: String?) {
            // A null product is dropped without any ad request or callback to the native side.
            if (product != null) {
                activity.runOnUiThread { PRAdManager.getInstance().showAdVideo(product) }
            }
        }

        @JvmStatic
        fun CSizeLoopCacheAudioWidth() {
            activity.runOnUiThread {
                // Readiness is checked when the block runs on the UI thread, not when native code
                // calls. onAdReady fires only if the ad is ready; otherwise nothing is reported.
                if (PRAdManager.getInstance().isReady()) {
                    VelriVel.instance.onAdReady()
                }
            }
        }

        @JvmStatic
        fun CRCToolchainX86PriceServerCache(v1: String?, v2: String?) {
            // Both strings are required; if either is null, the whole event is dropped.
            if (v1 != null && v2 != null) {
                activity.runOnUiThread { VelriVel.instance.onEvent(v1, v2) }
            }
        }

        @JvmStatic
        fun CRCAdVector2FlagsThisCenter() {
            activity.runOnUiThread {
                // If onlineParam is null, the safe call skips the update and nothing is reported.
                VelriVel.instance.onlineParam?.onUpdateOnlineConfigParam()
            }
        }

        @JvmStatic
        fun CVariantShortGameScanUp(v: String?) {
            if (v != null) {
                activity.runOnUiThread {
                    // The value returned by getOnlineConfigParam is not used here. Any result must
                    // reach the engine through another path.
                    VelriVel.instance.onlineParam?.getOnlineConfigParam(v)
                }
            }
        }

        @JvmStatic
        fun CProduceOpenAtomVector2Handle(ad_name: String?, maxCnt: Int) {
            if (ad_name != null) {
                // maxCnt is passed through unchanged, with no range check at this level.
                activity.runOnUiThread { PRAdManager.getInstance().setAdShowCount(ad_name, maxCnt) }
            }
        }

        @JvmStatic
        fun CCacheSignListenClsLen(idx: Int) {
            activity.runOnUiThread {
                // Makes sure the running thread has a Looper before login. prepare is called only
                // when none is attached, because calling it on a thread that already has one
                // throws.
                if (Looper.myLooper() == null) {
                    Looper.prepare()
                }
                PRPaymentManager.getInstance().login(idx)
            }
        }

        @JvmStatic
        fun CManagerAffectUserModelToElunaGlsl(event: String, value: String) {
            // The parameters are non-null Kotlin types, so a null from native code fails the
            // generated parameter check before anything is posted.
            activity.runOnUiThread { PRPaymentManager.getInstance().onPaymentEvent(event, value) }
        }

        @JvmStatic external fun CPBtnWallLenTouchDiffuseVoidIndexName(name: String, channel: String)

        @JvmStatic
        fun CRCBackupHardGlslProtoRedisMouseFirstSample(transId: String?, price: Float) {
            if (transId != null) {
                // The transaction is forwarded only when transId is present; price is passed on as
                // received.
                activity.runOnUiThread { VelriVel.instance.onPaymentNotify(transId, price) }
            }
        }

        @JvmStatic
        fun CUIntWndTaskWallManager(name: String) {
            activity.runOnUiThread { VelriVel.instance.statistics.onEnterGame(name) }
        }

        @JvmStatic external fun CConfigSingletonSharedArgvNotifyProfileDefault(product: String, name: String, price: String)
        /**
         * Both values are ints; the joystick poll above passes 0 and a 1/0 flag.
         */
        @JvmStatic external fun CLabWarningShellHandleWallpaper(joystick: Int, enable: Int)
        @JvmStatic external fun CActivitySpecularTinyMaxGameStorageErrorContext(level: Int)

        @JvmStatic
        fun CPChatEndUtilUnlockLen(v: Int) {
            // Any nonzero v shows the cursor; only 0 hides it.
            activity.runOnUiThread { VelriVel.instance.joystick.showCursor(v != 0) }
        }

        @JvmStatic external fun CZoomParamaEyesDBDubai(keyCode: Int)
        @JvmStatic external fun CRspiTestTransWindowTimer(idx: Int, x: Float, y: Float)
        @JvmStatic external fun CMemParseVariantContextTimer(idx: Int, x: Float, y: Float)
        @JvmStatic external fun CUpActivityPointerFunctorialListen(idx: Int, x: Float, y: Float)
        @JvmStatic external fun CPVertClosedConnectionTypeDeltaButtonTex(joystick: Int, lx: Float, ly: Float, rx: Float, ry: Float)
        @JvmStatic external fun CPCeuiAxisZoomLibTcpZore(msg: String, channel: String, param: Int)
        @JvmStatic external fun CPAchievementFrameExceptionHardDensity()
        @JvmStatic external fun CPAnnabelBeginActivityScreenTo(product: String, order: String, accID: String, zoneID: Int, userID: Int, sign1: String, sign2: String)
        @JvmStatic external fun CRCUnlockMirrorBeginTrueMethod(product: String, order: String, accID: String, zoneID: Int, userID: Int, sign1: String, sign2: String)
        @JvmStatic external fun CRCColorCaptionExcelActionBackup()
        @JvmStatic external fun CRCWndDBPartyDuplicateShared(name: String, channel: String)
        @JvmStatic external fun CPReduceShaderKeyHeaderConn()
        @JvmStatic external fun CPWndDateSysIOEmptyIntervalBoundingBashPointer()
        @JvmStatic external fun CPThreeUpDeskGroupFrame(joystick: Int, code: Int, state: Int)
        @JvmStatic external fun CRCUserRootFailedEyesLiveReleaseDefault()
        @JvmStatic external fun CRCEmptyChangedMainLogFileDecl(product: String)
        @JvmStatic external fun CRCDirVertCacheSNSCursor()


        /**
         * Takes device identity, an AssetManager, screen size and density, language, the root,
         * document, cache and OBB paths, a channel, a sound frequency and an HD flag, all in one
         * call into the library.
         */
        @JvmStatic external fun CRCDBSampleMethodProtobufAudio(model: String, deviceID: String, assetMgr: AssetManager,
                                            width: Int, height: Int,
                                            density: Float,
                                            language: String, rootPath: String,
                                            docPath: String,
                                            cachePath: String,
                                            obbFile: String, mChannelID:String,
                                            soundFrequency:Int,
                                            hdMode:Boolean)

        @JvmStatic
        fun CRCFlagsDocRunCatWarning(str: String) {
            activity.runOnUiThread { PRMP3Player.getInstance().play(str) }
        }

        @JvmStatic
        fun CRCShellVBDateWallBottomDriver(productId: String, name: String, priceDollar: Float) {
            activity.runOnUiThread {
                // The price is passed as a Float in the unit its name states, with no conversion
                // here.
                PRPaymentManager.getInstance().startPayment(
                    productId,
                    name,
                    priceDollar
                )
            }
        }

        @JvmStatic
        fun CPActionDelayChangedNormalParseAd(od: String?) {
            if (od != null) {
                activity.runOnUiThread {
                    PRPaymentManager.getInstance().removeOrder(od)
                }
            }
        }

        @JvmStatic
        fun CClientBodyOpSizeBackupMapIndex(whenTime: Int, msg: String, title: String) {
        }

        @JvmStatic
        fun CPProfileBtnRecoverWarningMoving() {
            activity.runOnUiThread { PRPaymentManager.getInstance().checkState() }
        }

        @JvmStatic
        fun CRCHeaderFunctorialImageBackupRay(pack: String?) {
            // Captures the activity once, so the posted block uses the one current at call time
            // rather than reading the getter again later.
            val activity = activity

            activity.runOnUiThread {
                // A null or empty package name opens the payment manager's moreGames instead of a
                // store page.
                if (pack != null && pack.length > 0) {
                    // pack is inserted into the query string as given, without encoding.
                    val marketURL = "https://play.google.com/store/apps/details?id=$pack"

                    try {
                        // Open the page in the Google Play app
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(marketURL)
                        // Limits the intent to the Play Store package. If that app is absent,
                        // startActivity throws ActivityNotFoundException, and the catch block
                        // reopens the same URL without the package restriction so another app can
                        // handle it.
                        intent.setPackage("com.android.vending")
                        activity.startActivity(intent)
                    } catch (anfe: ActivityNotFoundException) {
                        // Google Play is not installed, use the browser
                        activity.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(marketURL)
                            )
                        )
                    }

                } else {
                    PRPaymentManager.getInstance().moreGames()
                }
            }
        }

        @JvmStatic
        fun CRCRayThreadOnlineMiscActivity(link: String) {
            val activity = activity

            activity.runOnUiThread {
                // Uri.parse does not validate the link, so a malformed one shows up only as an
                // ActivityNotFoundException, which is then ignored.
                val uri = Uri.parse(link)
                // A link that no app can open is ignored.
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (anfe: ActivityNotFoundException) {
                }
            }
        }

        @JvmStatic
        fun CPTangentCRCVBZoomShell() {
            activity.runOnUiThread { PRSNSManager.getInstance().show() }
        }

        @JvmStatic
        fun CRCLeaderboardInterRectInterSize() {
            activity.runOnUiThread { VelriVel.instance.onUIThreadFirstRun() }
        }

        @JvmStatic
        fun CPMiscProtobufWallLightDevice() {
            activity.runOnUiThread { VelriVel.instance.onReview() }
        }

        @JvmStatic
        fun CRCFrameWinRecoverCatAdServerWinState(name: String, succ: Int) {
            activity.runOnUiThread {
                // Any nonzero succ is reported as success; only 0 counts as failure.
                VelriVel.instance.statistics.onLeaveGame(
                    name, succ != 0
                )
            }
        }

        @JvmStatic
        fun CPHeightUTFHeightDensityLogFile() {
            activity.runOnUiThread {
                VelriVel.instance.statistics.onEnterStore()
            }
        }

        @JvmStatic
        fun CPRenderUniformVector4HeightNetwork() {
            activity.runOnUiThread {
                VelriVel.instance.statistics.onLeaveStore()
            }
        }

        // Shows an input dialog; the entered text is passed to the engine together with param.
        @JvmStatic
        fun CPMeshChatThriftPartyValueRspiSingaporeFinal(
            title: String,
            msg: String,
            param: Int,
            btnOK: String,
            btnCancel: String
        ) {
            val activity = activity

            activity.runOnUiThread {
                val builder = AlertDialog.Builder(activity)
                builder.setIcon(R.drawable.ic_launcher)

                // Each empty argument is replaced by a built-in default text, and each non-empty
                // one is used as given; the same applies to the message and both buttons.
                val targetTitle = if (title.isEmpty()) "请输入礼包兑换码" else title
                val targetMsg =
                    if (msg.isEmpty()) "必须在联网模式下才可兑换，且每组兑换码只能使用一次！" else msg
                val okText = if (btnOK.isEmpty()) "确定" else btnOK
                val cancelText = if (btnCancel.isEmpty()) "取消" else btnCancel
                builder.setTitle(targetTitle)
                builder.setMessage(targetMsg)

                val input = EditText(activity)
                input.setSingleLine()
                builder.setView(input)

                // Empty input is discarded and not reported, though the dialog still closes. param
                // is returned unchanged with the text so the engine can match the reply to its
                // request.
                builder.setPositiveButton(okText) { dialog, id ->
                    val inputText = input.text.toString()
                    if (inputText.length > 0) {
                        VelriVel.instance.setKeyboardInput(inputText, param)
                    }
                }
                builder.setNegativeButton(cancelText) { dialog, id ->
                    dialog.cancel()
                }
                // The dialog from create() is discarded, and show() builds and shows a separate
                // one, so only one dialog appears.
                builder.create()
                builder.show()
            }
        }

        @JvmStatic
        fun CProtoPrimitiveDataBottomListenOrder(
            strMsg: String?,
            strBtn1: String?,
            strBtn2: String?
        ) {
            val activity = activity

            activity.runOnUiThread {
                // The payment manager gets the first chance to show its own exit dialog. The
                // built-in dialog appears only when showExitDialog returns false.
                if(!PRPaymentManager.getInstance().showExitDialog()) {
                    val info = activity.applicationInfo
                    val labelRes = info.labelRes
                    // A labelRes of 0 means the app label is a literal string, so
                    // nonLocalizedLabel is used; otherwise the resource is resolved for the
                    // current locale.
                    val title = if (labelRes == 0) info.nonLocalizedLabel.toString() else activity.getString(labelRes)

                    val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
                    builder.setIcon(R.drawable.ic_launcher)
                    builder.setTitle(title)

                    // A null argument becomes empty here, and an empty value then falls back to
                    // the default text below.
                    val msg = strMsg?:""
                    val btn1 = strBtn1?:""
                    val btn2 = strBtn2?:""
                    val message = if (msg.length > 0) msg else "您确定要退出游戏吗？"
                    val okButton = if (btn1.length > 0) btn1 else "确定"
                    val cancelButton = if (btn2.length > 0) btn2 else "取消"

                    builder.setMessage(message)
                    builder.setPositiveButton(okButton) { dialog, which ->
                        activity.finish()
                        // Ends the process right after finishing the activity, so the exit does
                        // not wait for the usual lifecycle to complete.
                        System.exit(0)
                    }
                    builder.setNegativeButton(cancelButton) { dialog, id ->
                        dialog.cancel()
                    }
                    builder.create()
                    builder.show()
                }
            }
        }

        @JvmStatic
        fun javafuncPaymentReg(items: String?) {
            if (items != null) {
                activity.runOnUiThread {
                    // The item list is forwarded as the same string; any parsing happens inside
                    // the payment manager.
                    PRPaymentManager.getInstance().CPBackupDelayStaticNumberStr(items)
                }
            }
        }
    }
}
