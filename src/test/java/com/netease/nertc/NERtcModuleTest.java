/*
 * Drives NERtcModule through its JS methods, one area per test, and checks what it sends back.
 * That covers the result code of each call through onApiCallExecuted, the other global events it
 * fires, and the calls it makes on the engine as seen in the engine log. Asynchronous results only
 * appear after the main looper is idled, and system dialogs are answered by hand through
 * answerDialog.
 */
package com.netease.nertc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NERtcModuleTest extends ModuleHost {

    @Test
    public void engineLifecycle() {
        // The prefix that ModuleHost strips from every event name.
        assertEquals("com.netease.nertc", module.prefix());
        setupEngine();
        module.uploadSdkInfo();
        module.setParameters(json("{keyVideoLocalPreviewMirror:true,keyAutoSubscribeAudio:false}"));
        module.nertcPrint("page ready");
        assertTrue(ShadowLog.getLogsForTag(NERtcModule.TAG).stream().anyMatch(item -> item.msg.equals("[uniapp] page ready")));
        // Setting up the engine also sets the business scenario parameter, and setParameters turns
        // camelCase keys into the engine's snake_case keys, keyVideoLocalPreviewMirror becoming
        // key_video_local_preview_mirror.
        assertTrue(engineLog().contains("setParameters({sdk.business.scenario.type=12})"));
        assertTrue(engineLog().contains("uploadSdkInfo()"));
        assertTrue(engineLog().contains("setParameters({key_video_local_preview_mirror=true, key_auto_subscribe_audio=false})"));

        module.destroyEngine();
        // After destroyEngine, calls still answer through onApiCallExecuted, but with
        // ERR_UNINITIALIZED.
        assertEquals(0, result("destroyEngine"));
        module.setChannelProfile(1);
        assertEquals(NERtcEx.ERR_UNINITIALIZED, result("setChannelProfile"));
    }

    @Test
    public void internalParametersNeedEveryIntKey() {
        setupEngine();
        // With internal:1 the values go through under their own keys, and
        // publish_self_stream_enabled, left out of this set, is logged as null.
        module.setParameters(json("{internal:1,video_sendonpub_type:1,record_type:0,auto_subscribe_audio:true}"));
        assertTrue(engineLog().contains("record_type=0, publish_self_stream_enabled=null"));
        assertTrue(engineLog().contains("key_auto_subscribe_audio=true"));
        int before = engineLog().length();
        // This set lacks record_type among others, so nothing reaches the engine and its log does
        // not grow.
        module.setParameters(json("{internal:1,video_sendonpub_type:1}"));
        assertEquals(before, engineLog().length());
    }

    @Test
    public void engineConfigErrors() {
        // A null config is refused with code 1, while an empty appKey leaves the engine
        // uninitialised so later calls report ERR_UNINITIALIZED.
        module.setupEngineWithContext(null);
        assertEquals(Arrays.asList(1, "[uniapp] setupEngineWithContext: param invalid"), last("onError"));

        module.setupEngineWithContext(json("{appKey:''}"));
        module.setChannelProfile(0);
        assertEquals(NERtcEx.ERR_UNINITIALIZED, result("setChannelProfile"));

        setupEngine();
        // A profile given without a scenario is reported through onError with code -1 and a
        // message beginning with the method name.
        module.setAudioProfile(json("{profile:1}"));
        assertEquals(-1, last("onError").get(0));
        assertTrue(((String) last("onError").get(1)).startsWith("setAudioProfile: "));
    }

    @Test
    public void channel() {
        setupEngine();
        module.setChannelProfile(1);
        module.setClientRole(1);
        module.joinChannel(json("{token:'',channelName:'room',myUid:1,myStringUid:'123456789012'}"));
        // joinChannel answers 0 at once, but onJoinChannel only comes once the main looper runs.
        assertEquals(0, result("joinChannel"));
        assertNull(last("onJoinChannel"));
        idle(0);
        List<Object> joined = last("onJoinChannel");
        assertEquals(0, joined.get(0));
        // The twelve-digit myStringUid, too large for an int, comes back as a long at index 3 and
        // as the string at index 4.
        assertEquals(123456789012L, joined.get(3));
        assertEquals("123456789012", joined.get(4));
        assertEquals(Arrays.asList(0, 1), last("onClientRoleChange"));
        assertEquals(NERtcEx.CONNECTION_STATE_CONNECTED, module.getConnectionState());

        module.leaveChannel();
        idle(0);
        assertEquals(Arrays.asList(0), last("onLeaveChannel"));
        assertEquals(NERtcEx.CONNECTION_STATE_DISCONNECTED, module.getConnectionState());

        int count = events.size();
        // A non-numeric myStringUid is refused without any event, not even onApiCallExecuted.
        module.joinChannel(json("{channelName:'room',myUid:1,myStringUid:'abc'}"));
        assertEquals(count, events.size());
    }

    @Test
    public void localVideo() {
        setupEngine();
        module.setLocalVideoConfig(json("{frameRate:30,minFrameRate:15,width:640,height:480}"));
        assertEquals(0, result("setLocalVideoConfig"));
        // frameRate 30 is mapped to the engine's FRAME_RATE_FPS_30 constant while minFrameRate
        // passes through as 15.
        assertTrue(engineLog().contains("frameRate=FRAME_RATE_FPS_30, minFramerate=15"));
        module.startPreview(NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
        module.stopPreview(NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
        module.enableLocalVideo(json("{enable:true,videoStreamType:1}"));
        module.muteLocalVideo(true);
        module.switchCamera();
        module.setExternalVideoSource(false);
        // Each call is checked only for a 0 result; the call's name labels a failing assertion.
        for (String call : new String[]{"startPreview", "stopPreview", "enableLocalVideo", "muteLocalVideo", "switchCamera", "setExternalVideoSource"}) {
            assertEquals(call, 0, result(call));
        }
        // videoStreamType 1 selects the sub stream.
        assertTrue(engineLog().contains("enableLocalVideo(kNERtcVideoStreamTypeSub, true)"));
    }

    @Test
    public void audio() {
        setupEngine();
        module.setAudioProfile(json("{profile:1,scenario:2}"));
        module.enableLocalAudio(true);
        module.muteLocalAudio(true);
        module.setSpeakerphoneOn(true);
        module.enableMediaPub(false);
        module.setRecordDeviceMute(false);
        module.adjustRecordingSignalVolume(80);
        module.adjustChannelPlaybackSignalVolume(90);
        module.adjustUserPlaybackSignalVolume(json("{userID:1,userStringID:'42',volume:70}"));
        module.enableEarback(json("{enable:true,volume:50}"));
        module.setEarbackVolume(60);
        module.enableAudioVolumeIndication(json("{enable:true,interval:200,enableVad:false}"));
        for (String call : new String[]{"setAudioProfile", "enableLocalAudio", "muteLocalAudio", "setSpeakerphoneOn",
                "enableMediaPub", "setRecordDeviceMute", "adjustRecordingSignalVolume", "adjustChannelPlaybackSignalVolume",
                "adjustUserPlaybackSignalVolume", "enableEarback", "setEarbackVolume", "enableAudioVolumeIndication"}) {
            assertEquals(call, 0, result(call));
        }
        // userStringID '42' is used rather than userID 1.
        assertTrue(engineLog().contains("adjustUserPlaybackSignalVolume(42, 70)"));
    }

    @Test
    public void audioMixing() {
        setupEngine();
        module.startAudioMixing(json("{playbackVolume:50}"));
        // startAudioMixing without a path is refused with -1.
        assertEquals(Arrays.asList(-1, "startAudioMixing: param invalid"), last("onError"));

        module.startAudioMixing(json("{path:'/sdcard/music.mp3',playbackVolume:50,sendVolume:40,startTimeStamp:1000}"));
        assertEquals(0, result("startAudioMixing"));
        assertEquals(50, module.getAudioMixingPlaybackVolume());
        assertEquals(40, module.getAudioMixingSendVolume());
        // The getters read back what was set, startTimeStamp giving the current position; duration
        // reads 0.
        assertEquals(1000, module.getAudioMixingCurrentPosition());
        module.setAudioMixingPlaybackVolume(20);
        module.setAudioMixingSendVolume(30);
        module.setAudioMixingPitch(3);
        module.setAudioMixingPosition(5000);
        assertEquals(20, module.getAudioMixingPlaybackVolume());
        assertEquals(30, module.getAudioMixingSendVolume());
        assertEquals(3, module.getAudioMixingPitch());
        assertEquals(5000, module.getAudioMixingCurrentPosition());
        assertEquals(0, module.getAudioMixingDuration());
        module.pauseAudioMixing();
        module.resumeAudioMixing();
        module.stopAudioMixing();
        for (String call : new String[]{"pauseAudioMixing", "resumeAudioMixing", "stopAudioMixing"}) {
            assertEquals(call, 0, result(call));
        }
    }

    /**
     * Answers the dialog the module opened with the given result and returns the request, so a
     * test can check its code; without a pending request this throws.
     */
    private ShadowActivity.IntentForResult answerDialog(int resultCode) {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        module.onActivityResult(asked.requestCode, resultCode, resultCode == Activity.RESULT_OK ? new Intent() : null);
        return asked;
    }

    @Test
    public void screenCaptureAskedThenReused() {
        setupEngine();
        String config = "{maxProfile:2,frameRate:15,minFrameRate:5,bitrate:0,minBitrate:0,contentPrefer:1}";
        module.startScreenCapture(json(config));
        // startScreenCapture answers 0 at once but waits for the user's answer before calling the
        // engine.
        assertEquals(0, result("startScreenCapture"));
        assertFalse(engineLog().contains("startScreenCapture("));
        assertEquals(1000, answerDialog(Activity.RESULT_OK).requestCode);
        assertEquals(Arrays.asList(0), last("onStartScreenCapture"));
        // The config reaches the engine renamed, minFrameRate as minFramerate, and contentPrefer 1
        // as CONTENT_PREFER_DETAILS.
        assertTrue(engineLog().contains("minFramerate=5"));
        assertTrue(engineLog().contains("contentPrefer=CONTENT_PREFER_DETAILS"));

        module.stopScreenCapture();
        module.startScreenCapture(json(config));
        // A second start after stopping opens no dialog and calls the engine again, reusing the
        // earlier answer.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(2, engineLog().split("startScreenCapture\\(").length - 1);

        module.leaveChannel();
        // After leaving the channel the module asks again, and a refusal is reported as 50400.
        module.startScreenCapture(json(config));
        answerDialog(Activity.RESULT_CANCELED);
        assertEquals(Arrays.asList(50400), last("onStartScreenCapture"));
    }

    @Test
    public void loopbackRecording() {
        setupEngine();
        module.enableLoopbackRecording(true);
        assertEquals(0, result("enableLoopbackRecording"));
        // Loopback recording asks through its own request code and reports 0 once allowed.
        assertEquals(1001, answerDialog(Activity.RESULT_OK).requestCode);
        assertEquals(Arrays.asList(0), last("onEnableLoopbackRecording"));
        module.adjustLoopBackRecordingSignalVolume(50);
        assertEquals(0, result("adjustLoopBackRecordingSignalVolume"));

        assertNull(last("onEnableLoopbackRecordingEnd"));
        module.enableLoopbackRecording(false);
        // Disabling sends onEnableLoopbackRecordingEnd with no data.
        assertEquals(Arrays.asList(), last("onEnableLoopbackRecordingEnd"));

        module.enableLoopbackRecording(true);
        // Enabling again asks again, and a refusal is reported as 50400.
        answerDialog(Activity.RESULT_CANCELED);
        assertEquals(Arrays.asList(50400), last("onEnableLoopbackRecording"));
    }

    @Test
    public void subscriptions() {
        setupEngine();
        module.subscribeRemoteAudioStream(json("{subscribe:true,userID:7}"));
        module.subscribeRemoteVideo(json("{subscribe:true,userID:7,userStringID:'8',streamType:1}"));
        module.subscribeRemoteSubStreamVideo(json("{subscribe:false,userID:7}"));
        for (String call : new String[]{"subscribeRemoteAudioStream", "subscribeRemoteVideo", "subscribeRemoteSubStreamVideo"}) {
            assertEquals(call, 0, result(call));
        }
        // streamType 1 maps to the low stream, and userStringID '8' is used rather than userID 7.
        assertTrue(engineLog().contains("subscribeRemoteVideoStream(8, kNERtcRemoteVideoStreamTypeLow, true)"));
        // A non-numeric userStringID is refused with -1.
        module.subscribeRemoteAudioStream(json("{subscribe:true,userID:7,userStringID:'x'}"));
        assertEquals(-1, last("onError").get(0));
    }

    @Test
    public void beauty() {
        setupEngine();
        module.startBeauty();
        module.enableBeauty(true);
        module.setBeautyEffect(1, -0.5f);
        module.setBeautyEffect(99, 0.4f);
        module.addBeautyFilter("/sdcard/filter");
        module.setBeautyFilterLevel(0.3f);
        module.removeBeautyFilter();
        module.stopBeauty();
        for (String call : new String[]{"startBeauty", "enableBeauty", "setBeautyEffect", "addBeautyFilter",
                "setBeautyFilterLevel", "removeBeautyFilter", "stopBeauty"}) {
            assertEquals(call, 0, result(call));
        }
        // A negative level reaches the engine as 0.0, and an unknown effect type is passed on as
        // kNERtcBeautyUnknownType with its level unchanged.
        assertTrue(engineLog().contains("setBeautyEffect(kNERtcBeautySmooth, 0.0)"));
        assertTrue(engineLog().contains("setBeautyEffect(kNERtcBeautyUnknownType, 0.4)"));
    }

    @Test
    public void captions() {
        setupEngine();
        module.startASRCaption(json("{srcLanguage:'zh',dstLanguage:'en',needTranslateSameLanguage:false}"));
        assertEquals(0, result("startASRCaption"));
        // Only the source and target languages show in the engine call.
        assertTrue(engineLog().contains("startASRCaption(zh, en)"));
        module.stopASRCaption();
        assertTrue(engineLog().contains("stopASRCaption()"));
    }

    @Test
    public void permission() {
        module.isServiceEnable(Manifest.permission.CAMERA);
        // CAMERA gets no onServiceEnable event; FOREGROUND_SERVICE does, carrying the permission
        // and whether it is granted.
        assertNull(last("onServiceEnable"));
        module.isServiceEnable(Manifest.permission.FOREGROUND_SERVICE);
        assertEquals(Arrays.asList(Manifest.permission.FOREGROUND_SERVICE, false), last("onServiceEnable"));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.FOREGROUND_SERVICE);
        module.isServiceEnable(Manifest.permission.FOREGROUND_SERVICE);
        assertEquals(Arrays.asList(Manifest.permission.FOREGROUND_SERVICE, true), last("onServiceEnable"));
    }

    @Test
    public void engineEvents() throws Exception {
        setupEngine();
        // The engine callback is private, so it is read by reflection to feed events in directly;
        // renaming the field breaks this test.
        Field field = NERtcModule.class.getDeclaredField("neRtcCallbackHandler");
        field.setAccessible(true);
        NERtcCallbackEx handler = (NERtcCallbackEx) field.get(module);

        handler.onFirstAudioFrameDecoded(7);
        // Events about a user carry the uid as a long and end with the same uid as a string.
        assertEquals(Arrays.asList(7L, "7"), last("onFirstAudioFrameDecoded"));
        NERtcUserJoinExtraInfo info = new NERtcUserJoinExtraInfo();
        info.customInfo = "guest";
        handler.onUserJoined(9, info);
        assertEquals(Arrays.asList(9L, "guest", "9"), last("onUserJoined"));
        handler.onFirstVideoDataReceived(NERtcVideoStreamType.kNERtcVideoStreamTypeSub, 9);
        // The sub stream type is sent as 1.
        assertEquals(Arrays.asList(9L, 1, "9"), last("onFirstVideoDataReceived"));
        handler.onUserDataBufferedAmountChanged(9, 512);
        assertEquals(Arrays.asList(9L, 512L, "9"), last("onUserDataBufferedAmountChanged"));
        handler.onRemoteSubscribeFallbackToAudioOnly(9, true, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
        assertEquals(Arrays.asList(9L, true, 1, "9"), last("onRemoteSubscribeFallbackToAudioOnly"));
        NERtcAudioVolumeInfo volume = new NERtcAudioVolumeInfo();
        volume.uid = 9;
        volume.volume = 40;
        handler.onRemoteAudioVolumeIndication(new NERtcAudioVolumeInfo[]{volume}, 40);
        // Volume info arrives as a list of maps that include userStringID and volume.
        Map<?, ?> entry = (Map<?, ?>) ((List<?>) last("onRemoteAudioVolumeIndication").get(0)).get(0);
        assertEquals("9", entry.get("userStringID"));
        assertEquals(40, entry.get("volume"));
        handler.onError(30001);
        assertEquals(Arrays.asList(30001), last("onError"));

        // Once the page is destroyed, engine callbacks send nothing.
        page.destroy();
        int count = events.size();
        handler.onWarning(1);
        assertEquals(count, events.size());
    }

    @Test
    public void statsEvents() {
        setupEngine();
        module.adjustRecordingSignalVolume(70);
        module.setStatsObserver(true);
        module.joinChannel(json("{channelName:'room',myUid:5}"));
        // 4100 ms of looper time produces stats, with a totalDuration of 4.
        idle(4100);
        assertEquals(4L, ((Map<?, ?>) last("onRtcStats").get(0)).get("totalDuration"));
        Map<?, ?> layer = (Map<?, ?>) ((List<?>) ((Map<?, ?>) last("onLocalAudioStats").get(0)).get("audioLayers")).get(0);
        // The local audio layer carries the recording volume of 70 set above, on stream type 0.
        assertEquals(70, layer.get("volume"));
        assertEquals(0, layer.get("streamType"));
        assertEquals("5", ((Map<?, ?>) ((List<?>) last("onNetworkQuality").get(0)).get(0)).get("userStringID"));
        // With no remote users, onRemoteVideoStats carries one empty list.
        assertEquals(Arrays.asList(Arrays.asList()), last("onRemoteVideoStats"));

        // Turning the observer off stops all further stats events.
        module.setStatsObserver(false);
        int count = events.size();
        idle(4100);
        assertEquals(count, events.size());
    }
}
