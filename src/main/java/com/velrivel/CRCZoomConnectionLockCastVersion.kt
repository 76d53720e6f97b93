/*
 * Bridges a native library and the Android UI. The companion object loads the library when the
 * class is initialized and declares external functions implemented in it. Its @JvmStatic methods
 * forward requests to the PRMP3Player, PRPaymentManager, PRAdManager, PRSNSManager and VelriVel
 * singletons. Each forwarding method reads the current activity from
 * VelriVel.instance.mainActivity and posts its work with runOnUiThread, so it returns before that
 * work runs. Most methods that take nullable strings drop the call when an argument is null.
 * VelriVel.instance and its mainActivity must exist before any forwarding method is called,
 * because the activity getter reads them on every call.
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

class CRCZoomConnectionLockCastVersion {
    companion object {
        init {
            // Runs once when the class is initialized, and so before any external function below
            // is first called. If the library named by VelriVel.clientName can't be found,
            // System.loadLibrary throws UnsatisfiedLinkError and the class can't be initialized.
            System.loadLibrary(VelriVel.clientName)
        }

        @JvmStatic
        fun CUIntTaskRangeDelayPtrPonyConnectionDepth(str: String) {
            // runOnUiThread runs the block at once when called on the UI thread and otherwise
            // queues it. From any other thread, the call returns before play() has run.
            activity.runOnUiThread{
                PRMP3Player.instance.play(str)
            }
        }
        @JvmStatic
        fun CPTagsCountryOriPriceTrans(v: Float) {
            activity.runOnUiThread{
                PRMP3Player.instance.setVolume(v)
            }
        }
        @JvmStatic
        fun CPTranslateGitCursorFloatTranslate(productId: String, name:String, priceDollar:Float)
        {
            activity.runOnUiThread{
                PRPaymentManager.instance.startPayment(productId, name, priceDollar)
            }
        }
        @JvmStatic
        fun CRCTuneCursorScriptMeshGiftcardHelper(){
            activity.runOnUiThread{
                PRPaymentManager.instance.onRestoreIab()
            }
        }
        @JvmStatic
        fun CPPowerCacheGitParamaUp(od:String?){
            // A null order id is dropped without any call to the payment manager.
            if (od != null) {
                activity.runOnUiThread{
                    PRPaymentManager.instance.removeOrder(od)
                }
            }
        }
        //charge notify (money type)
        @JvmStatic
        fun CPValidOtherBaseParamaNumber(transId:String?, price:Float){
            // A null transaction id drops the notification, so onPaymentNotify only ever receives
            // a non-null id.
            if (transId != null) {
                activity.runOnUiThread{
                    VelriVel.instance.onPaymentNotify(transId, price)
                }
            }
        }
        //show ad
        @JvmStatic
        fun CPRootBoxPanelVertUTF(product: String?){
            if (product != null) {
                activity.runOnUiThread{
                    PRAdManager.instance.showAdVideo(product)
                }
            }
        }

        @JvmStatic
        fun	CDawnHdColorResponseException(ad_name: String?, maxCnt: Int){
            if (ad_name != null) {
                activity.runOnUiThread{
                    PRAdManager.instance.setAdShowCount(ad_name, maxCnt)
                }
            }
        }

        @JvmStatic
        fun CPCurrentTmpMsgChannelArray(){
            activity.runOnUiThread{
                // Readiness is checked on the UI thread when the block runs, not when the method
                // is called. If the ad is not ready, nothing is reported back.
                if(PRAdManager.instance.isReady){
                    VelriVel.instance.onAdReady()
                }
            }
        }

        @JvmStatic
        fun CRCMutexStatusAdSecondImage(v1: String?, v2: String?)
        {
            // Both strings must be non-null; if either is null the event is dropped.
            if (v1 != null && v2 != null) {
                activity.runOnUiThread{
                    VelriVel.instance.onEvent(v1, v2)
                }
            }
        }

        @JvmStatic
        fun CPTestSetupRefInterfaceProtobuf(){
            activity.runOnUiThread{
                // onlineParam is nullable. When it is null, the safe call makes this a no-op.
                VelriVel.instance.onlineParam?.onUpdateOnlineConfigParam()
            }
        }

        @JvmStatic
        fun CRCChatParseKeySwapInstallBoostDB(v: String?){
            if (v != null) {
                activity.runOnUiThread{
                    VelriVel.instance.onlineParam?.getOnlineConfigParam(v)
                }
            }
        }

        @JvmStatic
        fun CPMeshSetupCatBeginBackground(strMsg: String?, strBtn1: String?, strBtn2: String?)
        {
            // The activity is read once, so the dialog, the app label and finish() all use the
            // same activity the block was posted to.
            val activity = this.activity
            activity.runOnUiThread{
                var msg = strMsg
                var btn1 = strBtn1
                var btn2 = strBtn2

                // The fallback dialog below is built only when showExitDialog() returns false.
                if(! PRPaymentManager.instance.showExitDialog()){
                    val ai = activity.applicationInfo
                    // A labelRes of 0 means the label is not a string resource, so the
                    // non-localized label is used instead.
                    val stringId = ai.labelRes
                    val appName = if (stringId == 0) ai.nonLocalizedLabel.toString() else activity.getString(
                        stringId
                    )

                    val alertDialogBuilder = AlertDialog.Builder(activity)
                    alertDialogBuilder.setIcon(R.drawable.ic_launcher)
                    alertDialogBuilder.setTitle(appName)

                    // Null arguments first become empty strings, and empty strings then fall back
                    // to default texts. So null and "" give the same dialog, and any non-empty
                    // text is kept.
                    msg = if (msg == null) "" else msg
                    btn1 = if (btn1 == null) "" else btn1
                    btn2 = if (btn2 == null) "" else btn2

                    msg = if (msg.length > 0) msg else "您确定要退出游戏吗？"
                    btn1 =
                        if (btn1.length > 0) btn1 else "\u786E\u5B9A"
                    btn2 =
                        if (btn2.length > 0) btn2 else "\u53D6\u6D88"

                    alertDialogBuilder.setMessage(msg)

                    alertDialogBuilder.setPositiveButton(
                        btn1
                    ) { dialog, id ->
                        activity.finish()
                        // Finishing the activity and then calling System.exit(0) ends the whole
                        // process right away, instead of only closing the activity.
                        System.exit(0)
                    }

                    alertDialogBuilder.setNegativeButton(
                        btn2
                    ) { dialog, id -> dialog.cancel() }

                    alertDialogBuilder.create()
                    alertDialogBuilder.show()
                }
            }
        }

        @JvmStatic
        fun CPTimerRecoverUtilDriverBottom(v: Int){
            activity.runOnUiThread{
                // Any non-zero value shows the cursor; only 0 hides it.
                VelriVel.instance.joystick.showCursor(v != 0)
            }
        }

        @JvmStatic
        fun CRCInterstitialSocketPayElunaDateSampleWriteError(idx: Int){
            activity.runOnUiThread{
                // Looper.prepare() throws if the thread already has a Looper, so it is called only
                // when myLooper() returns null.
                if(Looper.myLooper() == null)
                    Looper.prepare()

                PRPaymentManager.instance.login(idx)
            }
        }

        //java func
        @JvmStatic
        fun javafuncPaymentReg(items: String?)
        {
            if (items != null) {
                activity.runOnUiThread{
                    PRPaymentManager.instance.CPBackupDelayStaticNumberStr(items)
                }
            }
        }

        @JvmStatic
        fun CPPrimitiveDategramBugRenderDeclDepth(){
            activity.runOnUiThread{
                PRPaymentManager.instance.checkState()
            }
        }

        @JvmStatic
        fun CRCMaxIntLenWinMethod(pack: String?){
            val activity = this.activity;
            activity.runOnUiThread{
                // A null or empty package name skips the store page and calls moreGames() instead.
                if(pack != null && pack.isNotEmpty()){
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$pack")
                        // setPackage limits the intent to the Play Store app. If that app is
                        // missing, startActivity throws ActivityNotFoundException and the catch
                        // block retries without a package, letting any app that can view the URL
                        // handle it.
                        intent.setPackage("com.android.vending")
                        activity.startActivity(intent)
                    }
                    catch (activityNotFound: ActivityNotFoundException) {
                        activity.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$pack")))
                    }
                }
                else
                    PRPaymentManager.instance.moreGames()
            }
        }

        @JvmStatic
        fun CRCHomeSizePrimitiveLowWebTcpBeginDir(link: String)
        {
            val activity = this.activity
            activity.runOnUiThread{
                // Uri.parse does not validate the link; a malformed link is simply one that no
                // activity can handle.
                val uri = Uri.parse(link)
                // A link that no app can open is ignored.
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                }
                catch (activityNotFound: ActivityNotFoundException) {
                }
            }
        }

        /**
         * Read on each call rather than cached, so callbacks always target the current main
         * activity held by VelriVel.
         */
        val activity: Activity
            get() = VelriVel.instance.mainActivity

        @JvmStatic
        fun CBoostMainSingaporeSoftProfile(){
            activity.runOnUiThread{
                PRSNSManager.instance.show()
            }
        }

        @JvmStatic
        fun CPToWndAccountDogAccount(){
            activity.runOnUiThread{
                VelriVel.instance.onUIThreadFirstRun()
            }
        }

        @JvmStatic
        fun CPThreeBackShellParseSNS(title: String, msg: String, param: Int, btnOK: String, btnCancel: String){
            val activity = this.activity;
            activity.runOnUiThread{
                // Builds a single-line text input dialog. The entered text goes back through
                // setKeyboardInput together with param.
                val builder = AlertDialog.Builder(activity)
                builder.setIcon(R.drawable.ic_launcher)

                // Copies let empty arguments be replaced with default texts; the
                // non-null parameters are never null, so only empty values fall back.
                var title = title
                var msg = msg
                var okText = btnOK
                var cancelText = btnCancel

                // Empty arguments are replaced with default texts; any non-empty argument is kept
                // as given.
                title = if (title.length > 0) title else "请输入礼包兑换码"
                msg = if (msg.length > 0) msg else "必须在联网模式下才可兑换，且每组兑换码只能使用一次！"
                okText = if (okText.length > 0) okText else "确定"
                cancelText = if (cancelText.length > 0) cancelText else "取消"

                builder.setTitle(title)
                builder.setMessage(msg)

                val et = EditText(activity)
                et.setSingleLine()
                builder.setView(et)

                builder.setPositiveButton(okText) { dialog, which ->
                    val returnStr = et.text.toString()
                    // Empty input is ignored. Otherwise the text is passed on with param
                    // unchanged, e.g. "ABC" with param 3 calls setKeyboardInput("ABC", 3).
                    if (returnStr.length > 0) {
                        VelriVel.instance.setKeyboardInput(returnStr, param)
                    }
                }

                // The negative button only cancels the dialog; no callback reaches VelriVel.
                builder.setNegativeButton(cancelText) { dialog, which -> dialog.cancel() }
                builder.create()
                builder.show()
            }
        }

        @JvmStatic
        fun CPScoreKeyboardHardCaptionMatrixDocker(event: String, value: String)
        {
            activity.runOnUiThread{
                PRPaymentManager.instance.onPaymentEvent(event, value)
            }
        }

        @JvmStatic
        fun CColorLoopMessageBufferTcpAccumCacheFilter(name: String){
            activity.runOnUiThread{
                VelriVel.instance.statistics.onEnterGame(name);
            }
        }

        @JvmStatic
        fun CAppWebTmpOrderSubArgv(name: String, succ: Int){
            activity.runOnUiThread{
                // Any non-zero succ counts as success.
                VelriVel.instance.statistics.onLeaveGame(name, succ != 0);
            }
        }

        @JvmStatic
        fun	CPDeviceNameBuildToDriverColorWebScore(){
            activity.runOnUiThread{
                VelriVel.instance.statistics.onEnterStore();
            }
        }

        @JvmStatic
        fun	CPDategramParseCursorValidStorage(){
            activity.runOnUiThread{
                VelriVel.instance.statistics.onLeaveStore();
            }
        }

        @JvmStatic
        fun CRCVertWinReadySecondParty(){
            activity.runOnUiThread{
                VelriVel.instance.onReview();
            }
        }

        /**
         * Holds the connection state last reported to the native side, so
         * CRCListShortMinStreamAllocResultAxis reports only changes.
         */
        private var mJoystick: Boolean = false
        private var mNeedReset: Boolean = false
        @JvmStatic
        fun CRCListShortMinStreamAllocResultAxis(){
            // The native side is told only when the state changes. For example, if a device is
            // connected at the first call, true differs from the initial false, so mJoystick
            // becomes true and the native call gets (0, 1). Later calls while the device stays
            // connected send nothing until it disconnects.
            val hasJoystick = VelriVel.instance.joystick.hasDeviceConnected()
            if(hasJoystick != mJoystick) {
                mJoystick = hasJoystick
                CRCKeyBackSingletonConnectionProfileHeightLive(0, if (mJoystick) 1 else 0)
            }

            // Runs on every call, whether or not the connection state changed.
            CRCActionFloatBackPassLowStateMesh()
        }

        /**
         * This and the next external function take the same seven arguments: product, order and
         * account strings, zone and user ids, and two sign strings.
         */
        @JvmStatic
        external fun	CCaptionDataDockerWallpaperEluna(product:String, order:String, accID:String,
                                                         zoneID:Int, userID:Int, sign1:String, sign2: String) : Unit
        @JvmStatic
        external fun	CParseFinalSignMethodTop(product:String, order:String, accID:String,
                                                 zoneID:Int, userID:Int, sign1:String, sign2: String) : Unit

        @JvmStatic
        external fun	CRCServerModeTcpProfileGlsl(): Unit
        /**
         * Takes a joystick index and two pairs of axis values.
         */
        @JvmStatic
        external fun	CFrameBuildCastChatArrayListAccumEnv(joystick: Int, lx: Float, ly: Float, rx: Float, ry: Float): Unit
        @JvmStatic
        external fun	CRCConsoleRangeClientTmpString(): Unit
        @JvmStatic
        external fun	CMsgSingletonContextOfLab(level: Int): Unit
        @JvmStatic
        external fun	CPCenterWinOriMtrlAtomVoid() : Unit
        /**
         * Takes a joystick index, a code and a state as plain ints.
         */
        @JvmStatic
        external fun	CPVariantTableTrueOnlineOnly(joystick: Int, code: Int, state: Int) : Unit
        @JvmStatic
        external fun	CRCPosBashDelayOnlineCallback() : Unit
        /**
         * Passes device details, the AssetManager, screen size and density, language, storage
         * paths, channel, sound frequency and hdMode to the native side in one call.
         */
        @JvmStatic
        external fun	CPDistMiscUserElunaGateBeginScanMode(model: String, deviceID: String, assetMgr: AssetManager,width:Int,height:Int, density:Float, language: String, rootPath: String,  docPath: String, cachePath: String, obbFile: String, mChannelID: String,  soundFrequency:Int, hdMode: Boolean ):   Unit
        /**
         * This function, the one below and CPVertSharedMouseRayPrice share the same (idx, x, y)
         * signature.
         */
        @JvmStatic
        external fun	CIndexDBHelperParentPool(idx:Int, x: Float, y: Float) : Unit
        @JvmStatic
        external fun	CPLightRotDeskBuildEluna(idx:Int, x: Float, y: Float) : Unit
        @JvmStatic
        external fun	CRCValidRecoverStationTimeDefaultOnlyAccount():   Unit
        @JvmStatic
        external fun	CPRootEngineBufferRotatePool():   Unit
        @JvmStatic
        external fun	CRCActionFloatBackPassLowStateMesh():   Unit
        @JvmStatic
        external fun	CPMemorySoftDefinedHomeExcel(product:String, name: String, price: String) :   Unit
        @JvmStatic
        external fun	CPPoolVector2AccumStrShort(name:String, channel:String) :   Unit

        @JvmStatic
        external fun	CPWebMinBodyDataClose(product: String) :   Unit
        @JvmStatic
        external fun	CBoneBackgroundNameNotifyDownVoidRefException(name:String, channel: String) :   Unit
        /**
         * Called above with joystick 0 and enable set to 1 when a device is connected or 0 when it
         * is not.
         */
        @JvmStatic
        external fun	CRCKeyBackSingletonConnectionProfileHeightLive(joystick: Int, enable: Int): Unit
        @JvmStatic
        external fun	CPWebVector4UIntAssertStorageMutexTableStatic(msg: String, channel: String, param: Int) :   Unit
        @JvmStatic
        fun	CRCProtoFromCacheConsoleZoom(whenTime: Int, msg: String, title: String) {
        }
        @JvmStatic
        external fun	CPVertSharedMouseRayPrice(idx:Int, x: Float, y: Float) : Unit
        /**
         * Takes a single key code as an int.
         */
        @JvmStatic
        external fun	CRenderUniformBuildGateTableAtomOrderArray(keyCode: Int): Unit
    }
}
