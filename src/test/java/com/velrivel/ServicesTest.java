/*
 * Starts MainActivity under Robolectric and checks the music, analytics, rewarded-video,
 * online-config and first-run entry points of CRCZoomConnectionLockCastVersion,
 * CRCRotDepthBashSizeOp and CRCStaticTmpPrimitiveMutexShared. Each action is called through all
 * three classes, and the records of the Engine and Analytics stubs are read back with take(),
 * which clears them. Engine replies go through replies(), which drops the repeated frame-poll
 * lines so that only direct replies remain. Video playback is timed on the main looper, so a test
 * advances the looper with watchVideo() before it expects a reward.
 */
package com.velrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.gp.d.x2.MainActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.Ads;
import stubs.Analytics;
import stubs.Engine;

/** Music, game events, rewarded ads, statistics, online config and the first run. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * Kept so that asset() can open the app's assets and learn each track's offset.
     */
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Engine.take();
        Analytics.take();
    }

    /** What the engine received besides the frame poll's steps. */
    private static String replies() {
        // Removing every copy of the frame-poll line lets the assertions compare only the replies,
        // whatever number of polls ran.
        return Engine.take().replace("CRCActionFloatBackPassLowStateMesh()\n", "");
    }

    private static void watchVideo() {
        // Advances the main looper's clock by the ad stub's video length, so the delayed close
        // callback that Ads.show posts, with watched true, runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Ads.LENGTH_MS));
    }

    private DataSource asset(String name) throws IOException {
        // The data source is named by the asset's start offset, matching the file-descriptor
        // transform the music test installs, so two data sources are equal only when the player
        // was given the same asset offset.
        return DataSource.toDataSource(String.valueOf(activity.getAssets().openFd(name).getStartOffset()));
    }

    @Test
    public void musicPlaysTheTrackFromTheAssetsLoopingAndReplacesTheOneBefore() throws IOException {
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the app creates is collected in creation order, so that players
        // already replaced can still be inspected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // A default MediaInfo for any source gives the shadow media info for whatever data source
        // the app sets.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // A source opened from an asset file descriptor is named by its offset alone, which is
        // what asset() builds.
        DataSource.setFileDescriptorTransform((fd, offset) -> String.valueOf(offset));
        CRCZoomConnectionLockCastVersion.CUIntTaskRangeDelayPtrPonyConnectionDepth("title.mp3");
        CRCRotDepthBashSizeOp.CProtoMaxRotLightOpacity("battle.mp3");
        CRCStaticTmpPrimitiveMutexShared.CRCFlagsDocRunCatWarning("title.mp3");
        // Three plays create three players: the first two are expected to be released (END) once
        // the next track starts, and only the last one plays, looping.
        assertEquals(3, players.size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals(asset("battle.mp3"), shadowOf(players.get(1)).getDataSource());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
        ShadowMediaPlayer playing = shadowOf(players.get(2));
        assertEquals(asset("title.mp3"), playing.getDataSource());
        // If the two tracks had the same offset, the data-source checks above could pass for the
        // wrong track.
        assertNotEquals(asset("title.mp3"), asset("battle.mp3"));
        assertTrue(players.get(2).isPlaying() && players.get(2).isLooping());

        // Volume set through the first two classes is checked on one channel each, on the player
        // that is playing.
        CRCZoomConnectionLockCastVersion.CPTagsCountryOriPriceTrans(0.5f);
        assertEquals(0.5f, playing.getLeftVolume(), 0);
        CRCRotDepthBashSizeOp.CRCOfFileBuildCountryLevel(0.25f);
        assertEquals(0.25f, playing.getRightVolume(), 0);
        // The volume set while title.mp3 plays must carry over: the fourth player, made for the
        // following battle.mp3, starts at 0.75.
        CRCStaticTmpPrimitiveMutexShared.CPRotatePlayerSwapChildClosed(0.75f);
        CRCRotDepthBashSizeOp.CProtoMaxRotLightOpacity("battle.mp3");
        assertEquals(0.75f, shadowOf(players.get(3)).getLeftVolume(), 0);
    }

    @Test
    public void gameEventsAndStatisticsReachAnalytics() {
        CRCZoomConnectionLockCastVersion.CRCMutexStatusAdSecondImage("level", "3");
        // An event with a null value is expected to record nothing, so only boss: won appears for
        // boss.
        CRCRotDepthBashSizeOp.CPClientBackupStatusToClose("boss", null);
        CRCStaticTmpPrimitiveMutexShared.CRCToolchainX86PriceServerCache("boss", "won");
        CRCZoomConnectionLockCastVersion.CColorLoopMessageBufferTcpAccumCacheFilter("stage1");
        // The integer picks the outcome: 1 records game_succeeded and 0 records game_failed.
        CRCRotDepthBashSizeOp.CRCAudioTaskWidthTaskEnv("stage1", 1);
        CRCStaticTmpPrimitiveMutexShared.CRCFrameWinRecoverCatAdServerWinState("stage2", 0);
        // The first two store calls are expected to record enter_store with an empty value, and
        // the third leave_store.
        CRCZoomConnectionLockCastVersion.CPDeviceNameBuildToDriverColorWebScore();
        CRCRotDepthBashSizeOp.CTinyMsgLogMiniterBackground();
        CRCStaticTmpPrimitiveMutexShared.CPRenderUniformVector4HeightNetwork();
        assertEquals("[level: 3, boss: won, enter_game: stage1, game_succeeded: stage1, game_failed: stage2, "
                + "enter_store: , enter_store: , leave_store: ]", Analytics.take().toString());
    }

    @Test
    public void firstRunStartsTheAnalyticsSessionAndLoadsAVideo() {
        // Only the first class's first-run call is made, and that call alone must start the
        // analytics session.
        CRCZoomConnectionLockCastVersion.CPToWndAccountDogAccount();
        assertTrue(Analytics.inSession());
        // Of the five calls that follow, the engine is expected to get exactly three
        // CPCenterWinOriMtrlAtomVoid() replies and nothing else apart from frame polls.
        CRCZoomConnectionLockCastVersion.CPCurrentTmpMsgChannelArray();
        CRCRotDepthBashSizeOp.CRCMovingBoundingTypeTcpUserModeShared();
        CRCRotDepthBashSizeOp.CRCMtrlWndForegroundWallWndString();
        CRCStaticTmpPrimitiveMutexShared.CRCLeaderboardInterRectInterSize();
        CRCStaticTmpPrimitiveMutexShared.CSizeLoopCacheAudioWidth();
        assertEquals("CPCenterWinOriMtrlAtomVoid()\n".repeat(3), replies());
    }

    @Test
    public void aWatchedVideoRewardsItsProductUpToTheCapAndReadyIsToldOnlyWhenLoaded() {
        // Runs the first-run step directly on the VelriVel instance, not through an entry point.
        VelriVel.instance.onUIThreadFirstRun();
        CRCZoomConnectionLockCastVersion.CDawnHdColorResponseException("coins", 2);
        CRCZoomConnectionLockCastVersion.CPRootBoxPanelVertUTF("coins");
        CRCZoomConnectionLockCastVersion.CPCurrentTmpMsgChannelArray();
        // Before the looper moves, neither a reward nor any reply is expected to have reached the
        // engine.
        assertEquals("", replies());
        watchVideo();
        // Three videos for coins are played, one through each class, and each runs to its end;
        // with 2 given for coins above, the assertion expects only two reward lines.
        CRCRotDepthBashSizeOp.CRCFormatMaterialTableAnnabelThree("coins");
        watchVideo();
        CRCStaticTmpPrimitiveMutexShared.CAllocFunctorialPtrInterfaceWinSignZore("coins");
        watchVideo();
        assertEquals("CPWebMinBodyDataClose(coins)\n".repeat(2), replies());
        // After the third watched video the ad manager must report ready again.
        assertTrue(PRAdManager.instance.isReady());

        // With 0 given for gems and 1 for lives, playing one video for each and then advancing the
        // looper once is expected to reward lives alone.
        CRCRotDepthBashSizeOp.CPWarningListenAmbientHardMethod("gems", 0);
        CRCStaticTmpPrimitiveMutexShared.CProduceOpenAtomVector2Handle("lives", 1);
        CRCRotDepthBashSizeOp.CRCFormatMaterialTableAnnabelThree("gems");
        CRCStaticTmpPrimitiveMutexShared.CAllocFunctorialPtrInterfaceWinSignZore("lives");
        watchVideo();
        assertEquals("CPWebMinBodyDataClose(lives)\n", replies());
    }

    @Test
    public void onlineConfigSendsTheValueAfterAnUpdateAndNothingWithoutAHandler() {
        // Each class updates the online config and then asks for one key; the values come from the
        // stub's online_config.properties, and a key that is missing is expected to be sent with
        // an empty value rather than null.
        CRCZoomConnectionLockCastVersion.CPTestSetupRefInterfaceProtobuf();
        CRCZoomConnectionLockCastVersion.CRCChatParseKeySwapInstallBoostDB("ad_interval");
        CRCRotDepthBashSizeOp.CPPayHorseMirrorNextSingleton();
        CRCRotDepthBashSizeOp.CAmbientTrueThreadAtomLog("share_reward");
        CRCStaticTmpPrimitiveMutexShared.CRCAdVector2FlagsThisCenter();
        CRCStaticTmpPrimitiveMutexShared.CVariantShortGameScanUp("missing");
        assertEquals("CBoneBackgroundNameNotifyDownVoidRefException(ad_interval, 60)\n"
                + "CBoneBackgroundNameNotifyDownVoidRefException(share_reward, 10)\n"
                + "CBoneBackgroundNameNotifyDownVoidRefException(missing, )\n", replies());

        // With the onlineParam handler cleared, neither updates nor queries may send anything to
        // the engine.
        VelriVel.instance.onlineParam = null;
        CRCZoomConnectionLockCastVersion.CPTestSetupRefInterfaceProtobuf();
        CRCZoomConnectionLockCastVersion.CRCChatParseKeySwapInstallBoostDB("ad_interval");
        CRCRotDepthBashSizeOp.CAmbientTrueThreadAtomLog("ad_interval");
        CRCStaticTmpPrimitiveMutexShared.CVariantShortGameScanUp("ad_interval");
        assertEquals("", replies());
    }
}
