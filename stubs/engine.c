/*
 * Stand-in for the game's native engine, lib<clientName>.so (VelriVel.clientName). The engine
 * itself can't be had here: this library exports every external fun of the three bridges in
 * com.velrivel, runs no game, and records each call with its arguments, one line a call, as
 * "Name(arg, arg, ...)". stubs.Engine.take() reads the record back and clears it.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static char *record;
static size_t used, size;

static void add(const char *text)
{
    size_t n = strlen(text);
    if (used + n + 1 > size) {
        size = (used + n + 1) * 2;
        record = realloc(record, size);
    }
    memcpy(record + used, text, n + 1);
    used += n;
}

/* One line for a call; sig has a letter an argument: S string, O object, I int, F float, Z boolean. */
static void call(JNIEnv *env, const char *name, const char *sig, ...)
{
    char number[32];
    va_list args;
    va_start(args, sig);
    add(name);
    add("(");
    for (const char *p = sig; *p; p++) {
        if (p != sig)
            add(", ");
        if (*p == 'S') {
            jstring s = va_arg(args, jstring);
            const char *chars = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
            add(chars ? chars : "null");
            if (chars)
                (*env)->ReleaseStringUTFChars(env, s, chars);
        } else if (*p == 'O') {
            add(va_arg(args, jobject) ? "object" : "null");
        } else if (*p == 'F') {
            snprintf(number, sizeof number, "%g", va_arg(args, double));
            add(number);
        } else if (*p == 'Z') {
            add(va_arg(args, int) ? "true" : "false");
        } else {
            snprintf(number, sizeof number, "%d", va_arg(args, int));
            add(number);
        }
    }
    add(")\n");
    va_end(args);
}

JNIEXPORT jstring JNICALL Java_stubs_Engine_take(JNIEnv *env, jclass cls)
{
    jstring calls = (*env)->NewStringUTF(env, used ? record : "");
    used = 0;
    return calls;
}

#define ENTRY(C, N) JNIEXPORT void JNICALL Java_com_velrivel_##C##_##N(JNIEnv *env, jclass cls
#define CALL0(C, N) ENTRY(C, N)) { call(env, #N, ""); }
#define CALL_I(C, N) ENTRY(C, N), jint a) { call(env, #N, "I", a); }
#define CALL_II(C, N) ENTRY(C, N), jint a, jint b) { call(env, #N, "II", a, b); }
#define CALL_III(C, N) ENTRY(C, N), jint a, jint b, jint c) { call(env, #N, "III", a, b, c); }
#define CALL_IFF(C, N) ENTRY(C, N), jint a, jfloat x, jfloat y) { call(env, #N, "IFF", a, x, y); }
#define CALL_IFFFF(C, N) ENTRY(C, N), jint a, jfloat lx, jfloat ly, jfloat rx, jfloat ry) \
    { call(env, #N, "IFFFF", a, lx, ly, rx, ry); }
#define CALL_S(C, N) ENTRY(C, N), jstring a) { call(env, #N, "S", a); }
#define CALL_SS(C, N) ENTRY(C, N), jstring a, jstring b) { call(env, #N, "SS", a, b); }
#define CALL_SSS(C, N) ENTRY(C, N), jstring a, jstring b, jstring c) { call(env, #N, "SSS", a, b, c); }
#define CALL_SSI(C, N) ENTRY(C, N), jstring a, jstring b, jint c) { call(env, #N, "SSI", a, b, c); }
#define CALL_ORDER(C, N) ENTRY(C, N), jstring product, jstring order, jstring acc, jint zone, jint user, \
    jstring sign1, jstring sign2) { call(env, #N, "SSSIISS", product, order, acc, zone, user, sign1, sign2); }
#define CALL_START(C, N) ENTRY(C, N), jstring model, jstring device, jobject assets, jint width, jint height, \
    jfloat density, jstring language, jstring root, jstring doc, jstring cache, jstring obb, jstring channel, \
    jint frequency, jboolean hd) { call(env, #N, "SSOIIFSSSSSSIZ", model, device, assets, width, height, density, \
    language, root, doc, cache, obb, channel, frequency, (int) hd); }

/* CRCRotDepthBashSizeOp */
CALL_START(CRCRotDepthBashSizeOp, CPPonyErrorSignEmissiveTask)
CALL_ORDER(CRCRotDepthBashSizeOp, CRCMergeEncodeIntPowerParamaArgv)
CALL_ORDER(CRCRotDepthBashSizeOp, CIndexFinalEyesMutexMode)
CALL_SSI(CRCRotDepthBashSizeOp, CRCZoreLeakTypeProtobufDecl)
CALL0(CRCRotDepthBashSizeOp, CRCHelperFormatColorAppRecover)
CALL_III(CRCRotDepthBashSizeOp, CPShellTransAffectChatFrom)
CALL_I(CRCRotDepthBashSizeOp, CRunSeekTexPlayerSign)
CALL0(CRCRotDepthBashSizeOp, CRCRspiEmissiveVector4TangentLib)
CALL_IFF(CRCRotDepthBashSizeOp, CGitRectSingaporeVolumeLiveIBPowerDevice)
CALL0(CRCRotDepthBashSizeOp, CSingletonDBProduceReleaseCls)
CALL_IFF(CRCRotDepthBashSizeOp, CTaskBackProtobufOpWallpaperWinAccountMessage)
CALL_II(CRCRotDepthBashSizeOp, CNativeVoidIconBottomCRC)
CALL_IFFFF(CRCRotDepthBashSizeOp, CRCPlayerVolumeListenCursorUtilMesh)
CALL_SS(CRCRotDepthBashSizeOp, CRCCastLangPowerHoldHostVariantFile)
CALL_I(CRCRotDepthBashSizeOp, CPRedisPointerDocRouterDuplicate)
CALL_IFF(CRCRotDepthBashSizeOp, CLangCeuiFilterInterstitialNative)
CALL_SSS(CRCRotDepthBashSizeOp, CLoginManagerSoftZoreUInt)
CALL_SS(CRCRotDepthBashSizeOp, CAssertMinParentFinalTangent)
CALL_S(CRCRotDepthBashSizeOp, CAccumThisConfigFreeRouterDiffuseValueVector4)
CALL0(CRCRotDepthBashSizeOp, CRCOfSafeMovingDuplicateDefaultRotDiffuse)
CALL0(CRCRotDepthBashSizeOp, CPTableStreamPriceOfWallDawnStationXProj)
CALL0(CRCRotDepthBashSizeOp, CPEventHeightToolchainExcelPass)
CALL0(CRCRotDepthBashSizeOp, CPHeightErrorOpLanguageReadyWarningStr)

/* CRCStaticTmpPrimitiveMutexShared */
CALL0(CRCStaticTmpPrimitiveMutexShared, CRCCompleteAccountOrderCenterRightAmbient)
CALL_SS(CRCStaticTmpPrimitiveMutexShared, CPBtnWallLenTouchDiffuseVoidIndexName)
CALL_SSS(CRCStaticTmpPrimitiveMutexShared, CConfigSingletonSharedArgvNotifyProfileDefault)
CALL_II(CRCStaticTmpPrimitiveMutexShared, CLabWarningShellHandleWallpaper)
CALL_I(CRCStaticTmpPrimitiveMutexShared, CActivitySpecularTinyMaxGameStorageErrorContext)
CALL_I(CRCStaticTmpPrimitiveMutexShared, CZoomParamaEyesDBDubai)
CALL_IFF(CRCStaticTmpPrimitiveMutexShared, CRspiTestTransWindowTimer)
CALL_IFF(CRCStaticTmpPrimitiveMutexShared, CMemParseVariantContextTimer)
CALL_IFF(CRCStaticTmpPrimitiveMutexShared, CUpActivityPointerFunctorialListen)
CALL_IFFFF(CRCStaticTmpPrimitiveMutexShared, CPVertClosedConnectionTypeDeltaButtonTex)
CALL_SSI(CRCStaticTmpPrimitiveMutexShared, CPCeuiAxisZoomLibTcpZore)
CALL0(CRCStaticTmpPrimitiveMutexShared, CPAchievementFrameExceptionHardDensity)
CALL_ORDER(CRCStaticTmpPrimitiveMutexShared, CPAnnabelBeginActivityScreenTo)
CALL_ORDER(CRCStaticTmpPrimitiveMutexShared, CRCUnlockMirrorBeginTrueMethod)
CALL0(CRCStaticTmpPrimitiveMutexShared, CRCColorCaptionExcelActionBackup)
CALL_SS(CRCStaticTmpPrimitiveMutexShared, CRCWndDBPartyDuplicateShared)
CALL0(CRCStaticTmpPrimitiveMutexShared, CPReduceShaderKeyHeaderConn)
CALL0(CRCStaticTmpPrimitiveMutexShared, CPWndDateSysIOEmptyIntervalBoundingBashPointer)
CALL_III(CRCStaticTmpPrimitiveMutexShared, CPThreeUpDeskGroupFrame)
CALL0(CRCStaticTmpPrimitiveMutexShared, CRCUserRootFailedEyesLiveReleaseDefault)
CALL_S(CRCStaticTmpPrimitiveMutexShared, CRCEmptyChangedMainLogFileDecl)
CALL0(CRCStaticTmpPrimitiveMutexShared, CRCDirVertCacheSNSCursor)
CALL_START(CRCStaticTmpPrimitiveMutexShared, CRCDBSampleMethodProtobufAudio)

/* CRCZoomConnectionLockCastVersion */
CALL_ORDER(CRCZoomConnectionLockCastVersion, CCaptionDataDockerWallpaperEluna)
CALL_ORDER(CRCZoomConnectionLockCastVersion, CParseFinalSignMethodTop)
CALL0(CRCZoomConnectionLockCastVersion, CRCServerModeTcpProfileGlsl)
CALL_IFFFF(CRCZoomConnectionLockCastVersion, CFrameBuildCastChatArrayListAccumEnv)
CALL0(CRCZoomConnectionLockCastVersion, CRCConsoleRangeClientTmpString)
CALL_I(CRCZoomConnectionLockCastVersion, CMsgSingletonContextOfLab)
CALL0(CRCZoomConnectionLockCastVersion, CPCenterWinOriMtrlAtomVoid)
CALL_III(CRCZoomConnectionLockCastVersion, CPVariantTableTrueOnlineOnly)
CALL0(CRCZoomConnectionLockCastVersion, CRCPosBashDelayOnlineCallback)
CALL_START(CRCZoomConnectionLockCastVersion, CPDistMiscUserElunaGateBeginScanMode)
CALL_IFF(CRCZoomConnectionLockCastVersion, CIndexDBHelperParentPool)
CALL_IFF(CRCZoomConnectionLockCastVersion, CPLightRotDeskBuildEluna)
CALL0(CRCZoomConnectionLockCastVersion, CRCValidRecoverStationTimeDefaultOnlyAccount)
CALL0(CRCZoomConnectionLockCastVersion, CPRootEngineBufferRotatePool)
CALL0(CRCZoomConnectionLockCastVersion, CRCActionFloatBackPassLowStateMesh)
CALL_SSS(CRCZoomConnectionLockCastVersion, CPMemorySoftDefinedHomeExcel)
CALL_SS(CRCZoomConnectionLockCastVersion, CPPoolVector2AccumStrShort)
CALL_S(CRCZoomConnectionLockCastVersion, CPWebMinBodyDataClose)
CALL_SS(CRCZoomConnectionLockCastVersion, CBoneBackgroundNameNotifyDownVoidRefException)
CALL_II(CRCZoomConnectionLockCastVersion, CRCKeyBackSingletonConnectionProfileHeightLive)
CALL_SSI(CRCZoomConnectionLockCastVersion, CPWebVector4UIntAssertStorageMutexTableStatic)
CALL_IFF(CRCZoomConnectionLockCastVersion, CPVertSharedMouseRayPrice)
CALL_I(CRCZoomConnectionLockCastVersion, CRenderUniformBuildGateTableAtomOrderArray)
