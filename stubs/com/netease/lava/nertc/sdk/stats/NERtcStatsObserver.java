// Stand-in for the RTC engine's stats observer: the engine reports its figures here while a
// channel is joined.
package com.netease.lava.nertc.sdk.stats;

public interface NERtcStatsObserver {
    void onLocalVideoStats(NERtcVideoSendStats stats);
    void onRemoteVideoStats(NERtcVideoRecvStats[] stats);
    void onLocalAudioStats(NERtcAudioSendStats stats);
    void onRemoteAudioStats(NERtcAudioRecvStats[] stats);
    void onNetworkQuality(NERtcNetworkQualityInfo[] stats);
    void onRtcStats(NERtcStats stats);
}
