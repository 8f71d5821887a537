// Stand-in for the RTC engine, which talks to servers, camera, microphone and a renderer: a
// plain engine that logs each call, keeps the state later calls read back, and fires on the main
// looper the callbacks that a call itself causes. Calls before init or after release answer
// ERR_UNINITIALIZED; accepted calls answer 0.
package com.netease.lava.nertc.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption;
import com.netease.lava.nertc.sdk.stats.NERtcAudioLayerSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcNetworkQualityInfo;
import com.netease.lava.nertc.sdk.stats.NERtcStats;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.stats.NERtcVideoLayerSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoSendStats;
import com.netease.lava.nertc.sdk.video.NERtcBeautyEffectType;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcTakeSnapshotCallback;
import com.netease.lava.nertc.sdk.video.NERtcTextureView;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

import java.util.HashMap;
import java.util.Map;

public class NERtcEx {
    public static final int ERR_UNINITIALIZED = 30005;
    public static final int ERR_NO_CANVAS = 30101;
    public static final int CONNECTION_STATE_DISCONNECTED = 1;
    public static final int CONNECTION_STATE_CONNECTED = 3;
    private static final long STATS_INTERVAL_MS = 2000;
    private static final NERtcEx INSTANCE = new NERtcEx();

    private boolean initialized;
    private NERtcCallbackEx callback;
    private Handler handler;
    private NERtcStatsObserver statsObserver;
    private int connectionState = CONNECTION_STATE_DISCONNECTED;
    private long uid;
    private long joinedAt;
    private int role;
    private int recordingVolume = 100;
    private NERtcVideoConfig videoConfig = new NERtcVideoConfig();
    private NERtcTextureView localCanvas;
    private NERtcTextureView localSubCanvas;
    private final Map<Long, NERtcTextureView> remoteCanvases = new HashMap<>();
    private final Map<Long, NERtcTextureView> remoteSubCanvases = new HashMap<>();
    private int mixingPlaybackVolume = 100;
    private int mixingSendVolume = 100;
    private int mixingPitch;
    private long mixingPosition;
    private MediaProjection.Callback screenCallback;
    private MediaProjection.Callback loopbackCallback;

    private final Runnable statsTick = new Runnable() {
        @Override
        public void run() {
            if (statsObserver != null && connectionState == CONNECTION_STATE_CONNECTED) {
                reportStats(statsObserver);
                handler.postDelayed(this, STATS_INTERVAL_MS);
            }
        }
    };

    public static NERtcEx getInstance() {
        return INSTANCE;
    }

    /**
     * Arguments are never checked here: any value is accepted and answers 0 once init has run.
     */
    private int call(String name, Object... args) {
        EngineLog.call(name, args);
        return initialized ? 0 : ERR_UNINITIALIZED;
    }

    /**
     * The context is ignored and the option is only logged; no engine is loaded or set up.
     */
    public void init(Context context, String appKey, NERtcCallbackEx callback, NERtcOption option) {
        EngineLog.call("init", appKey, option.logDir, option.logLevel);
        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("appKey is empty");
        }
        this.callback = callback;
        handler = new Handler(Looper.getMainLooper());
        initialized = true;
    }

    public void release() {
        EngineLog.call("release");
        if (handler != null) {
            handler.removeCallbacks(statsTick);
        }
        stopProjection(screenCallback);
        stopProjection(loopbackCallback);
        initialized = false;
        callback = null;
        statsObserver = null;
        connectionState = CONNECTION_STATE_DISCONNECTED;
        role = 0;
        recordingVolume = 100;
        videoConfig = new NERtcVideoConfig();
        localCanvas = null;
        localSubCanvas = null;
        remoteCanvases.clear();
        remoteSubCanvases.clear();
        mixingPlaybackVolume = 100;
        mixingSendVolume = 100;
        mixingPitch = 0;
        mixingPosition = 0;
        screenCallback = null;
        loopbackCallback = null;
    }

    private static void stopProjection(MediaProjection.Callback projectionCallback) {
        if (projectionCallback != null) {
            projectionCallback.onStop();
        }
    }

    public int setParameters(NERtcParameters parameters) {
        return call("setParameters", parameters);
    }

    public void setStatsObserver(NERtcStatsObserver observer) {
        EngineLog.call("setStatsObserver", observer != null);
        statsObserver = observer;
        restartStats();
    }

    private void restartStats() {
        if (handler != null) {
            handler.removeCallbacks(statsTick);
            handler.postDelayed(statsTick, STATS_INTERVAL_MS);
        }
    }

    /**
     * Only the duration, the recording volume, the configured video size and the uid carry values;
     * the remote arrays are always empty. For example, 5500 ms after joining, totalDuration is 5.
     */
    private void reportStats(NERtcStatsObserver observer) {
        NERtcStats stats = new NERtcStats();
        stats.totalDuration = (SystemClock.elapsedRealtime() - joinedAt) / 1000;
        observer.onRtcStats(stats);
        NERtcAudioSendStats audio = new NERtcAudioSendStats();
        NERtcAudioLayerSendStats audioLayer = new NERtcAudioLayerSendStats();
        audioLayer.streamType = NERtcAudioStreamType.kNERtcAudioStreamTypeMain;
        audioLayer.volume = recordingVolume;
        audioLayer.capVolume = recordingVolume;
        audio.audioLayers.add(audioLayer);
        observer.onLocalAudioStats(audio);
        NERtcVideoSendStats video = new NERtcVideoSendStats();
        NERtcVideoLayerSendStats videoLayer = new NERtcVideoLayerSendStats();
        videoLayer.width = videoConfig.width;
        videoLayer.height = videoConfig.height;
        video.videoLayers.add(videoLayer);
        observer.onLocalVideoStats(video);
        observer.onRemoteAudioStats(new NERtcAudioRecvStats[0]);
        observer.onRemoteVideoStats(new NERtcVideoRecvStats[0]);
        NERtcNetworkQualityInfo quality = new NERtcNetworkQualityInfo();
        quality.userId = uid;
        observer.onNetworkQuality(new NERtcNetworkQualityInfo[]{quality});
    }

    public void uploadSdkInfo() {
        EngineLog.call("uploadSdkInfo");
    }

    public int getConnectionState() {
        int code = call("getConnectionState");
        return code == 0 ? connectionState : code;
    }

    public int setChannelProfile(int channelProfile) {
        return call("setChannelProfile", channelProfile);
    }

    public int setClientRole(int newRole) {
        int code = call("setClientRole", newRole);
        if (code == 0 && newRole != role) {
            int oldRole = role;
            role = newRole;
            NERtcCallbackEx target = callback;
            handler.post(() -> target.onClientRoleChange(oldRole, newRole));
        }
        return code;
    }

    /**
     * No server is reached and the token is not checked. The state becomes connected at once, and
     * onJoinChannel is always posted with result 0.
     */
    public int joinChannel(String token, String channelName, long joinUid) {
        int code = call("joinChannel", token, channelName, joinUid);
        if (code == 0) {
            uid = joinUid;
            joinedAt = SystemClock.elapsedRealtime();
            connectionState = CONNECTION_STATE_CONNECTED;
            // The channel id is derived here from the name, not handed out by a server. The mask
            // keeps the hash unsigned, so a hash of -1 gives 4294967295.
            long channelId = channelName == null ? 0 : channelName.hashCode() & 0xffffffffL;
            NERtcCallbackEx target = callback;
            handler.post(() -> target.onJoinChannel(0, channelId, SystemClock.elapsedRealtime() - joinedAt, joinUid));
            restartStats();
        }
        return code;
    }

    public int leaveChannel() {
        int code = call("leaveChannel");
        if (code == 0 && connectionState == CONNECTION_STATE_CONNECTED) {
            connectionState = CONNECTION_STATE_DISCONNECTED;
            handler.removeCallbacks(statsTick);
            NERtcCallbackEx target = callback;
            handler.post(() -> target.onLeaveChannel(0));
        }
        return code;
    }

    public int setupLocalVideoCanvas(NERtcTextureView view) {
        int code = call("setupLocalVideoCanvas", view);
        if (code == 0) {
            localCanvas = view;
        }
        return code;
    }

    public int setupRemoteVideoCanvas(NERtcTextureView view, long remoteUid) {
        int code = call("setupRemoteVideoCanvas", view, remoteUid);
        if (code == 0) {
            bind(remoteCanvases, view, remoteUid);
        }
        return code;
    }

    public int setupLocalSubStreamVideoCanvas(NERtcTextureView view) {
        int code = call("setupLocalSubStreamVideoCanvas", view);
        if (code == 0) {
            localSubCanvas = view;
        }
        return code;
    }

    public int setupRemoteSubStreamVideoCanvas(NERtcTextureView view, long remoteUid) {
        int code = call("setupRemoteSubStreamVideoCanvas", view, remoteUid);
        if (code == 0) {
            bind(remoteSubCanvases, view, remoteUid);
        }
        return code;
    }

    private static void bind(Map<Long, NERtcTextureView> canvases, NERtcTextureView view, long remoteUid) {
        if (view == null) {
            canvases.remove(remoteUid);
        } else {
            canvases.put(remoteUid, view);
        }
    }

    public void takeLocalSnapshot(NERtcVideoStreamType streamType, NERtcTakeSnapshotCallback snapshotCallback) {
        int code = call("takeLocalSnapshot", streamType);
        boolean main = streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        answerSnapshot(code, main ? localCanvas : localSubCanvas, snapshotCallback);
    }

    public void takeRemoteSnapshot(long remoteUid, NERtcVideoStreamType streamType, NERtcTakeSnapshotCallback snapshotCallback) {
        int code = call("takeRemoteSnapshot", remoteUid, streamType);
        boolean main = streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        answerSnapshot(code, (main ? remoteCanvases : remoteSubCanvases).get(remoteUid), snapshotCallback);
    }

    /**
     * The bitmap is blank and sized from the video config, with 640 by 360 when the width or
     * height is 0; it is not a captured frame. The callback fires even on failure, with a null
     * bitmap. A missing init is reported before a missing canvas.
     */
    private void answerSnapshot(int code, NERtcTextureView canvas, NERtcTakeSnapshotCallback snapshotCallback) {
        int result = code != 0 ? code : canvas == null ? ERR_NO_CANVAS : 0;
        Bitmap bitmap = result != 0 ? null : Bitmap.createBitmap(
                videoConfig.width > 0 ? videoConfig.width : 640,
                videoConfig.height > 0 ? videoConfig.height : 360,
                Bitmap.Config.ARGB_8888);
        new Handler(Looper.getMainLooper()).post(() -> snapshotCallback.onTakeSnapshotResult(result, bitmap));
    }

    public int setAudioProfile(int profile, int scenario) {
        return call("setAudioProfile", profile, scenario);
    }

    public int setLocalVideoConfig(NERtcVideoConfig config) {
        int code = call("setLocalVideoConfig", config);
        if (code == 0) {
            videoConfig = config;
        }
        return code;
    }

    public int startVideoPreview(NERtcVideoStreamType streamType) {
        return call("startVideoPreview", streamType);
    }

    public int stopVideoPreview(NERtcVideoStreamType streamType) {
        return call("stopVideoPreview", streamType);
    }

    public int enableLocalVideo(NERtcVideoStreamType streamType, boolean enable) {
        return call("enableLocalVideo", streamType, enable);
    }

    public int enableEarback(boolean enable, int volume) {
        return call("enableEarback", enable, volume);
    }

    public int setEarbackVolume(int volume) {
        return call("setEarbackVolume", volume);
    }

    public int setSpeakerphoneOn(boolean enable) {
        return call("setSpeakerphoneOn", enable);
    }

    public int enableMediaPub(int mediaType, boolean enable) {
        return call("enableMediaPub", mediaType, enable);
    }

    public int setRecordDeviceMute(boolean mute) {
        return call("setRecordDeviceMute", mute);
    }

    public int adjustRecordingSignalVolume(int volume) {
        int code = call("adjustRecordingSignalVolume", volume);
        if (code == 0) {
            recordingVolume = volume;
        }
        return code;
    }

    public int adjustChannelPlaybackSignalVolume(int volume) {
        return call("adjustChannelPlaybackSignalVolume", volume);
    }

    public int enableAudioVolumeIndication(boolean enable, int interval, boolean enableVad) {
        return call("enableAudioVolumeIndication", enable, interval, enableVad);
    }

    public int adjustUserPlaybackSignalVolume(long remoteUid, int volume) {
        return call("adjustUserPlaybackSignalVolume", remoteUid, volume);
    }

    /**
     * The path is never opened, so any path is accepted.
     */
    public int startAudioMixing(NERtcCreateAudioMixingOption option) {
        int code = call("startAudioMixing", option.path, option.playbackEnabled, option.playbackVolume,
                option.sendEnabled, option.sendVolume, option.loopCount, option.progressInterval);
        if (code == 0) {
            mixingPlaybackVolume = option.playbackVolume;
            mixingSendVolume = option.sendVolume;
            mixingPosition = option.startTimeStamp;
        }
        return code;
    }

    public int stopAudioMixing() {
        int code = call("stopAudioMixing");
        if (code == 0) {
            mixingPosition = 0;
        }
        return code;
    }

    public int pauseAudioMixing() {
        return call("pauseAudioMixing");
    }

    public int resumeAudioMixing() {
        return call("resumeAudioMixing");
    }

    public int getAudioMixingPlaybackVolume() {
        int code = call("getAudioMixingPlaybackVolume");
        return code == 0 ? mixingPlaybackVolume : code;
    }

    public int setAudioMixingPlaybackVolume(int volume) {
        int code = call("setAudioMixingPlaybackVolume", volume);
        if (code == 0) {
            mixingPlaybackVolume = volume;
        }
        return code;
    }

    public int getAudioMixingSendVolume() {
        int code = call("getAudioMixingSendVolume");
        return code == 0 ? mixingSendVolume : code;
    }

    public int setAudioMixingSendVolume(int volume) {
        int code = call("setAudioMixingSendVolume", volume);
        if (code == 0) {
            mixingSendVolume = volume;
        }
        return code;
    }

    public long getAudioMixingDuration() {
        // The stand-in decodes no file, so the length of the mixed file is not known.
        return call("getAudioMixingDuration");
    }

    /**
     * The position does not advance with playback. Only startAudioMixing, setAudioMixingPosition
     * and stopAudioMixing change it.
     */
    public long getAudioMixingCurrentPosition() {
        int code = call("getAudioMixingCurrentPosition");
        return code == 0 ? mixingPosition : code;
    }

    public int setAudioMixingPosition(long position) {
        int code = call("setAudioMixingPosition", position);
        if (code == 0) {
            mixingPosition = position;
        }
        return code;
    }

    public int getAudioMixingPitch() {
        int code = call("getAudioMixingPitch");
        return code == 0 ? mixingPitch : code;
    }

    public int setAudioMixingPitch(int pitch) {
        int code = call("setAudioMixingPitch", pitch);
        if (code == 0) {
            mixingPitch = pitch;
        }
        return code;
    }

    public int enableLocalAudio(boolean enable) {
        return call("enableLocalAudio", enable);
    }

    public int muteLocalAudioStream(boolean mute) {
        return call("muteLocalAudioStream", mute);
    }

    public int muteLocalVideoStream(boolean mute) {
        return call("muteLocalVideoStream", mute);
    }

    public int switchCamera() {
        return call("switchCamera");
    }

    /**
     * No projection is started from the intent. The callback is kept so that its onStop can be
     * called from stopScreenCapture or release.
     */
    public int startScreenCapture(NERtcScreenConfig config, Intent mediaProjectionData, MediaProjection.Callback projectionCallback) {
        int code = call("startScreenCapture", config, mediaProjectionData);
        if (code == 0) {
            screenCallback = projectionCallback;
        }
        return code;
    }

    public void stopScreenCapture() {
        EngineLog.call("stopScreenCapture");
        stopProjection(screenCallback);
        screenCallback = null;
    }

    public int enableLoopbackRecording(boolean enable, Intent mediaProjectionData, MediaProjection.Callback projectionCallback) {
        int code = call("enableLoopbackRecording", enable, mediaProjectionData);
        if (code == 0) {
            if (!enable) {
                stopProjection(loopbackCallback);
            }
            loopbackCallback = enable ? projectionCallback : null;
        }
        return code;
    }

    public int adjustLoopBackRecordingSignalVolume(int volume) {
        return call("adjustLoopBackRecordingSignalVolume", volume);
    }

    public int setExternalVideoSource(boolean enable) {
        return call("setExternalVideoSource", enable);
    }

    public int subscribeRemoteAudioStream(long remoteUid, boolean subscribe) {
        return call("subscribeRemoteAudioStream", remoteUid, subscribe);
    }

    public int subscribeRemoteVideoStream(long remoteUid, NERtcRemoteVideoStreamType streamType, boolean subscribe) {
        return call("subscribeRemoteVideoStream", remoteUid, streamType, subscribe);
    }

    public int subscribeRemoteSubStreamVideo(long remoteUid, boolean subscribe) {
        return call("subscribeRemoteSubStreamVideo", remoteUid, subscribe);
    }

    public int startBeauty() {
        return call("startBeauty");
    }

    public void stopBeauty() {
        EngineLog.call("stopBeauty");
    }

    public int enableBeauty(boolean enable) {
        return call("enableBeauty", enable);
    }

    public void setBeautyEffect(NERtcBeautyEffectType type, float level) {
        EngineLog.call("setBeautyEffect", type, level);
    }

    public int addBeautyFilter(String path) {
        return call("addBeautyFilter", path);
    }

    public void removeBeautyFilter() {
        EngineLog.call("removeBeautyFilter");
    }

    public int setBeautyFilterLevel(float level) {
        return call("setBeautyFilterLevel", level);
    }

    public int startASRCaption(NERtcASRCaptionConfig config) {
        return call("startASRCaption", config.srcLanguage, config.dstLanguage);
    }

    public int stopASRCaption() {
        return call("stopASRCaption");
    }
}
