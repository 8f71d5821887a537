// Stand-in for the RTC engine's event interface: the callbacks the engine fires at the handler
// given to NERtcEx.init, as the module implements them.
package com.netease.lava.nertc.sdk;

import android.graphics.Rect;

import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

import java.nio.ByteBuffer;

public interface NERtcCallbackEx {
    void onJoinChannel(int result, long channelId, long elapsed, long uid);
    void onLabFeatureCallback(String key, Object detail);
    void onApiCallExecuted(String module, int code, String message);
    void onLeaveChannel(int result);
    void onUserJoined(long uid);
    void onUserJoined(long uid, NERtcUserJoinExtraInfo info);
    void onUserLeave(long uid, int reason);
    void onUserLeave(long uid, int reason, NERtcUserLeaveExtraInfo info);
    void onUserVideoStart(long uid, int maxProfile);
    void onFirstVideoDataReceived(long uid);
    void onFirstVideoDataReceived(NERtcVideoStreamType type, long uid);
    void onFirstAudioDataReceived(long uid);
    void onFirstAudioFrameDecoded(long uid);
    void onFirstVideoFrameDecoded(long uid, int width, int height);
    void onFirstVideoFrameDecoded(NERtcVideoStreamType type, long uid, int width, int height);
    void onUserVideoStop(long uid);
    void onUserVideoStart(long uid, NERtcVideoStreamType streamType, int maxProfile);
    void onUserVideoStop(long uid, NERtcVideoStreamType streamType);
    void onCameraFocusChanged(Rect rectangle);
    void onLocalVideoRenderSizeChanged(NERtcVideoStreamType streamType, int width, int height);
    void onFirstVideoFrameRender(long uid, NERtcVideoStreamType streamType, int width, int height, long elapsed);
    void onLocalVideoWatermarkState(NERtcVideoStreamType videoStreamType, int state);
    void onRemoteVideoSizeChanged(long uid, NERtcVideoStreamType streamType, int width, int height);
    void onLastmileProbeResult(LastmileProbeResult result);
    void onUserAudioStart(long uid);
    void onUserAudioStop(long uid);
    void onUserAudioMute(long uid, boolean mute);
    void onUserVideoMute(long uid, boolean mute);
    void onUserVideoMute(NERtcVideoStreamType type, long uid, boolean mute);
    void onUserSubStreamAudioStart(long uid);
    void onUserSubStreamAudioStop(long uid);
    void onUserSubStreamAudioMute(long uid, boolean mute);
    void onUserSubStreamVideoStart(long uid, int profile);
    void onUserSubStreamVideoStop(long uid);
    void onLocalAudioFirstPacketSent(NERtcAudioStreamType sent);
    void onWarning(int code);
    void onError(int errorCode);
    void onDisconnect(int reason);
    void onClientRoleChange(int oldRole, int newRole);
    void onCameraExposureChanged(Rect rect);
    void onVirtualBackgroundSourceEnabled(boolean enabled, int error);
    void onUserDataReceiveMessage(long peerId, ByteBuffer data, long size);
    void onUserDataStart(long uid);
    void onUserDataStop(long uid);
    void onUserDataStateChanged(long uid);
    void onUserDataBufferedAmountChanged(long uid, long bytes);
    void onUpdatePermissionKey(String src, int time, int src2);
    void onPermissionKeyWillExpire();
    void onLocalAudioVolumeIndication(int volume);
    void onLocalAudioVolumeIndication(int volume, boolean speech);
    void onLastmileQuality(int quality);
    void onMediaRightChange(boolean audioStreamPublish, boolean videoStreamPublish);
    void onUserVideoProfileUpdate(long peerId, int maxProfile);
    void onAudioDeviceChanged(int availDevice);
    void onAudioDeviceStateChange(int deviceState, int deviceType);
    void onVideoDeviceStageChange(int stageCode);
    void onConnectionTypeChanged(int newConnectionType);
    void onReconnectingStart();
    void onLiveStreamState(String taskId, String pushUrl, int liveState);
    void onConnectionStateChanged(int state, int reason);
    void onReJoinChannel(int result, long channelId);
    void onRecvSEIMsg(long userId, String seiMsg);
    void onAudioMixingStateChanged(int reason);
    void onAudioMixingTimestampUpdate(long timestamp);
    void onAudioEffectTimestampUpdate(long id, long timestamp);
    void onAudioEffectFinished(int id);
    void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] volume, int totalVolume);
    void onAudioRecording(int errorCode, String filePath);
    void onMediaRelayStatesChange(int state, String channelName);
    void onMediaRelayReceiveEvent(int taskId, int errorCode, String errorMessage);
    void onAsrCaptionStateChanged(int state, int uid, String taskId);
    void onAsrCaptionResult(NERtcAsrCaptionResult[] results, int resultsNum);
    void onLocalPublishFallbackToAudioOnly(boolean isFallback, NERtcVideoStreamType streamType);
    void onRemoteSubscribeFallbackToAudioOnly(long uid, boolean isFallback, NERtcVideoStreamType streamType);
}
