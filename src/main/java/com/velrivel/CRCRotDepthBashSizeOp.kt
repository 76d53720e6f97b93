/*
 * A bridge between a native library and the app's Android-side managers. Native code calls the
 * @JvmStatic Kotlin methods here, and they mostly pass the request to a payment, ad, audio, social
 * or statistics manager, or to VelriVel, on the main activity's UI thread. The external
 * declarations go the other way, letting Kotlin call into the library that the companion's init
 * loads. Every posting method reads the activity through getActivity, so VelriVel must already
 * have a mainActivity. The only state shared between calls is the last joystick connection state
 * sent to native code.
 */
package com.velrivel

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.res.AssetManager
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import com.gp.d.x2.R

class CRCRotDepthBashSizeOp {

    companion object{
        /**
         * Last joystick connection state sent to native code. It starts false, so the first poll
         * that finds a device sends an enable.
         */
        private var mJoystick = false
        private var mNeedReset = false

        init{
            // Runs once, when the companion is first touched, so the library is loaded before any
            // external call. VelriVel.clientName must already hold the library name by then.
            System.loadLibrary(VelriVel.clientName)
        }

        /**
         * Implemented in the native library; calling this or any other companion member first runs
         * the companion init, which loads that library.
         */
        @JvmStatic
        external fun CPPonyErrorSignEmissiveTask(model: String,
                                                 deviceID: String,
                                                 assetMgr: AssetManager,
                                                 width: Int,
                                                 height: Int,
                                                 density:Float,
                                                 language: String,
                                                 rootPath: String,
                                                 docPath: String,
                                                 cachePath: String,
                                                 obbFile: String,
                                                 mChannelID: String,
                                                 soundFrequency: Int,
                                                 hdMode: Boolean)

        @JvmStatic
        external fun CRCMergeEncodeIntPowerParamaArgv( product: String,
                                                       order: String,
                                                       accID: String,
                                                       zoneID: Int,
                                                       userID: Int,
                                                       sign1: String,
                                                       sign2: String)


        @JvmStatic
        external fun CIndexFinalEyesMutexMode( product: String,
                                               order: String,
                                               accID: String,
                                               zoneID: Int,
                                               userID: Int,
                                               sign1: String,
                                               sign2: String)


        /**
         * A null list is dropped. runOnUiThread queues the work when called off the UI thread, so
         * this can return before the manager has seen the items.
         */
        @JvmStatic
        fun javafuncPaymentReg(items: String?) {
            if (items != null) {
                getActivity().runOnUiThread {
                    PRPaymentManager.getInstance().CPBackupDelayStaticNumberStr(items)
                }
            }
        }

        /**
         * A null product is ignored; otherwise the ad manager is asked, on the UI thread, to show
         * a video ad for it.
         */
        @JvmStatic
        fun CRCFormatMaterialTableAnnabelThree(product: String?) {
            if (product != null) {
                getActivity().runOnUiThread { PRAdManager.getInstance().showAdVideo(product) }
            }
        }

        /**
         * Playback and the volume setter below both go through the shared player instance on the
         * UI thread; this method does not check str for null or empty.
         */
        @JvmStatic
        fun CProtoMaxRotLightOpacity(str: String) {
            getActivity().runOnUiThread { PRMP3Player.getInstance().play(str) }
        }

        @JvmStatic
        fun CRCOfFileBuildCountryLevel(v: Float) {
            getActivity().runOnUiThread { PRMP3Player.getInstance().setVolume(v) }
        }

        /**
         * The activity is read once, before posting, and the same instance both runs the block and
         * starts the viewer.
         */
        @JvmStatic
        fun CPTransLenMouseVector3Callback(link: String) {
            val activity = getActivity()
            activity.runOnUiThread {
                val uri = Uri.parse(link)
                // A link that no app can open is ignored.
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: android.content.ActivityNotFoundException) {
                }
            }
        }

        /**
         * Shows a one-line text-input dialog. Each empty argument is replaced by built-in default
         * text: an empty title gets the default prompt, and an empty btnOK gets the default
         * confirm label. param is handed back unchanged with the typed text so the receiver can
         * tell which request it answers.
         */
        @JvmStatic
        fun CPDepthMsgEngineTimerDefault(title: String, msg: String, param: Int, btnOK: String, btnCancel: String) {
            val activity = getActivity()
            activity.runOnUiThread {
                val builder = AlertDialog.Builder(activity)
                builder.setIcon(R.drawable.ic_launcher)

                var t = title
                var m = msg
                var o = btnOK
                var c = btnCancel

                if (t.isEmpty()) t = "请输入礼包兑换码"
                if (m.isEmpty()) m = "必须在联网模式下才可兑换，且每组兑换码只能使用一次！"
                if (o.isEmpty()) o = "确定"
                if (c.isEmpty()) c = "取消"

                builder.setTitle(t)
                builder.setMessage(m)

                val input = EditText(activity)
                input.setSingleLine()
                builder.setView(input)
                // The text is read only when the positive button is pressed. An empty entry is
                // dropped and nothing is sent back; cancelling also sends nothing.
                builder.setPositiveButton(o) { dialog, which ->
                    val inputStr = input.text.toString()
                    if (inputStr.isNotEmpty()) {
                        VelriVel.getInstance().setKeyboardInput(inputStr, param)
                    }
                }

                builder.setNegativeButton(c) { dialog, which -> dialog.cancel() }
                builder.create()
                builder.show()
            }
        }

        @JvmStatic
        fun CRCMovingBoundingTypeTcpUserModeShared() {
            getActivity().runOnUiThread { VelriVel.getInstance().onUIThreadFirstRun() }
        }

        @JvmStatic
        fun CPCenterPosPonyDogHead() {
            getActivity().runOnUiThread { PRPaymentManager.getInstance().onRestoreIab() }
        }

        /**
         * Both strings must be non-null; if either is null, no event is posted.
         */
        @JvmStatic
        fun CPClientBackupStatusToClose(v1: String?, v2: String?) {
            if (v1 == null || v2 == null) return
            getActivity().runOnUiThread { VelriVel.getInstance().onEvent(v1, v2) }
        }

        @JvmStatic
        fun CPPayTagsDawnWarningAmbient(productId:String, name:String, priceDollar:Float) {
            getActivity().runOnUiThread {
                PRPaymentManager.getInstance().startPayment(productId,name,priceDollar)
            }
        }

        @JvmStatic
        fun CRCRedisZoreFunctorialLeaderboardIB(event: String, value: String) {
            getActivity().runOnUiThread { PRPaymentManager.getInstance().onPaymentEvent(event, value) }
        }

        @JvmStatic
        fun CRCVoidInterfaceNumberTransShort() {
            getActivity().runOnUiThread { PRPaymentManager.getInstance().checkState() }
        }

        /**
         * With a non-empty package name, opens its store details page in the store app. If that
         * app is not installed, the same address is opened with no target package, so any handler
         * can take it. A null or empty name goes to the payment manager's moreGames instead.
         */
        @JvmStatic
        fun CNextStateRunMainWrite(pack: String?) {
            val activity = getActivity()
            activity.runOnUiThread {
                if (pack != null && pack.isNotEmpty()) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$pack")
                        intent.setPackage("com.android.vending")
                        activity.startActivity(intent)
                    } catch (e: android.content.ActivityNotFoundException) {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$pack")))
                    }
                } else {
                    PRPaymentManager.getInstance().moreGames()
                }
            }
        }

        /**
         * The payment manager gets the first chance to show its own exit dialog. Only when
         * showExitDialog returns false is the built-in confirm-exit dialog shown.
         */
        @JvmStatic
        fun CPFunctorialEngineCacheDefinedListDocker(strMsg: String?, strBtn1: String?, strBtn2: String?) {
            val activity = getActivity()
            activity.runOnUiThread {
                val pm = PRPaymentManager.getInstance()
                if (!pm.showExitDialog()) {
                    val applicationInfo = activity.applicationInfo
                    val stringId = applicationInfo.labelRes
                    // A labelRes of 0 means the label is not a resource, so the raw
                    // nonLocalizedLabel is used as the dialog title.
                    val name = if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else activity.getString(stringId)

                    val builder = AlertDialog.Builder(activity)
                    builder.setIcon(R.drawable.ic_launcher)
                    builder.setTitle(name)
                    // Null arguments become empty strings first, so null and empty both fall
                    // through to the built-in default text.
                    var m = strMsg ?: ""
                    var b1 = strBtn1 ?: ""
                    var b2 = strBtn2 ?: ""
                    if (m.isEmpty()) m = "您确定要退出游戏吗？"
                    if (b1.isEmpty()) b1 = "确定"
                    if (b2.isEmpty()) b2 = "取消"

                    builder.setMessage(m)
                    // Confirming finishes the activity and then ends the whole process with
                    // System.exit(0).
                    builder.setPositiveButton(b1) { dialog, which ->
                        activity.finish()
                        System.exit(0)
                    }
                    builder.setNegativeButton(b2) { dialog, which -> dialog.cancel() }
                    builder.create()
                    builder.show()
                }
            }
        }

        @JvmStatic
        fun CScreenElunaLeakActivityProduceManagerUIntTranslate(idx: Int) {
            getActivity().runOnUiThread {
                // Looper.prepare throws if the thread already has a looper, so it is called only
                // when none exists.
                if (Looper.myLooper() == null) {
                    Looper.prepare()
                }
                PRPaymentManager.getInstance().login(idx)
            }
        }

        @JvmStatic
        external fun CRCZoreLeakTypeProtobufDecl(msg:String, channel: String, param:Int)

        /**
         * A null ad name is ignored; otherwise maxCnt is passed on as the show limit for that ad.
         */
        @JvmStatic
        fun CPWarningListenAmbientHardMethod(ad_name: String?, maxCnt: Int) {
            if (ad_name != null) {
                getActivity().runOnUiThread { PRAdManager.getInstance().setAdShowCount(ad_name, maxCnt) }
            }
        }

        @JvmStatic
        external fun CRCHelperFormatColorAppRecover()

        @JvmStatic
        fun CTinyMsgLogMiniterBackground() {
            getActivity().runOnUiThread { VelriVel.getInstance().statistics.onEnterStore() }
        }

        @JvmStatic
        fun CPBeginSocketBodyTypeAction() {
            getActivity().runOnUiThread { VelriVel.getInstance().statistics.onLeaveStore() }
        }

        /**
         * Any non-zero v shows the joystick cursor and 0 hides it; for example, 2 shows it.
         */
        @JvmStatic
        fun CRCPackPonyMaxNotifyClosedSingaporeTune(v: Int) {
            getActivity().runOnUiThread { VelriVel.getInstance().joystick.showCursor(v != 0) }
        }

        @JvmStatic
        external fun CPShellTransAffectChatFrom(joystick:Int, code:Int, state:Int)

        @JvmStatic
        external fun CRunSeekTexPlayerSign(level:Int)

        @JvmStatic
        external fun CRCRspiEmissiveVector4TangentLib()

        @JvmStatic
        external fun CGitRectSingaporeVolumeLiveIBPowerDevice(idx: Int, x: Float, y: Float)

        @JvmStatic
        external fun CSingletonDBProduceReleaseCls()

        @JvmStatic
        external fun CTaskBackProtobufOpWallpaperWinAccountMessage(idx: Int, x: Float, y: Float)

        @JvmStatic
        external fun CNativeVoidIconBottomCRC(joystick: Int, enable: Int)

        /**
         * Runs on the caller's thread, not the UI thread. The native side is told only about
         * changes: if the stored state is false and a device is now connected, it sends (0, 1) and
         * stores true, and a later poll with the device still present sends nothing.
         * CSingletonDBProduceReleaseCls is called on every poll, whether or not the state changed.
         */
        @JvmStatic
        fun CRCTopZoneDefaultCloudTexCursor() {
            var hasDevice = VelriVel.getInstance().joystick.hasDeviceConnected()
            if (hasDevice != mJoystick) {
                mJoystick = hasDevice
                CNativeVoidIconBottomCRC(0, if (mJoystick) 1 else 0)
            }
            CSingletonDBProduceReleaseCls()
        }

        @JvmStatic
        external fun CRCPlayerVolumeListenCursorUtilMesh(joystick: Int, lx: Float, ly: Float, rx: Float, ry: Float)

        @JvmStatic
        external fun CRCCastLangPowerHoldHostVariantFile(name:String, channel:String)

        @JvmStatic
        fun CRCChannelUnlockBeginPriceBug(name:String) {
            getActivity().runOnUiThread {
                VelriVel.getInstance().statistics.onEnterGame(name)
            }
        }

        /**
         * succ is passed as a flag: 0 means false and any other value means true.
         */
        @JvmStatic
        fun CRCAudioTaskWidthTaskEnv(name:String, succ:Int) {
            getActivity().runOnUiThread {
                VelriVel.getInstance().statistics.onLeaveGame(name, succ!=0)
            }
        }

        /**
         * If onlineParam is null, the posted block does nothing.
         */
        @JvmStatic
        fun CPPayHorseMirrorNextSingleton() {
            getActivity().runOnUiThread {
                val onlineParam = VelriVel.getInstance().onlineParam
                onlineParam?.onUpdateOnlineConfigParam()
            }
        }

        @JvmStatic
        fun CPNodeRouterReleaseDepthDawn() {
            getActivity().runOnUiThread {
                PRSNSManager.getInstance().show()
            }
        }

        @JvmStatic
        fun CPtrDepthDategramCacheVersion() {
            getActivity().runOnUiThread {
                VelriVel.getInstance().onReview()
            }
        }

        /**
         * Needs a non-null key and a non-null onlineParam; if either is missing, the request is
         * dropped.
         */
        @JvmStatic
        fun CAmbientTrueThreadAtomLog(v: String?) {
            if (v != null) {
                getActivity().runOnUiThread {
                    val onlineParam = VelriVel.getInstance().onlineParam
                    if (onlineParam != null) {
                        onlineParam.getOnlineConfigParam(v)
                    }
                }
            }
        }

        /**
         * A null order id is ignored, so no removal is posted.
         */
        @JvmStatic
        fun CPFrameBackWebDirChild(od: String?) {
            if (od != null) {
                getActivity().runOnUiThread { PRPaymentManager.getInstance().removeOrder(od) }
            }
        }

        /**
         * A null transaction id drops the notification; the price is forwarded unchanged.
         */
        @JvmStatic
        fun CRCIntervalButtonScanReadyLevel(transId: String?, price: Float) {
            if (transId != null) {
                getActivity().runOnUiThread { VelriVel.getInstance().onPaymentNotify(transId, price) }
            }
        }

        /**
         * VelriVel is told an ad is ready only if the ad manager's isReady returns true when the
         * block runs; otherwise nothing is sent.
         */
        @JvmStatic
        fun CRCMtrlWndForegroundWallWndString() {
            getActivity().runOnUiThread {
                if (PRAdManager.getInstance().isReady()) {
                    VelriVel.getInstance().onAdReady()
                }
            }
        }

        @JvmStatic
        fun CRCRedisEndDocDawnTableLiveAccumUser(whenTime: Int, msg: String, title: String) {
            // Intentionally does nothing.
        }

        @JvmStatic
        external fun CPRedisPointerDocRouterDuplicate(keyCode:Int)

        @JvmStatic
        external fun CLangCeuiFilterInterstitialNative(idx: Int, x: Float, y: Float)

        @JvmStatic
        external fun CLoginManagerSoftZoreUInt(product:String, name:String, price:String)

        @JvmStatic
        external fun CAssertMinParentFinalTangent( name:String, channel:String)

        @JvmStatic
        external fun CAccumThisConfigFreeRouterDiffuseValueVector4( product:String)

        @JvmStatic
        external fun CRCOfSafeMovingDuplicateDefaultRotDiffuse()

        @JvmStatic
        external fun CPTableStreamPriceOfWallDawnStationXProj()

        @JvmStatic
        external fun CPEventHeightToolchainExcelPass()

        @JvmStatic
        external fun CPHeightErrorOpLanguageReadyWarningStr()

        fun getActivity(): Activity {
            return VelriVel.getInstance().mainActivity
        }
    }


}
