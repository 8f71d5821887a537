// Stand-in for the RTC engine: the encoding settings shared by camera and screen video.
package com.netease.lava.nertc.sdk.video;

public class NERtcEncodeConfig {
    public int videoProfile = 2;
    public NERtcVideoFrameRate frameRate = NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT;
    public int minFramerate;
    public int bitrate;
    public int minBitrate;
    public NERtcDegradationPreference degradationPrefer = NERtcDegradationPreference.DEGRADATION_DEFAULT;

    public enum NERtcVideoFrameRate {
        FRAME_RATE_FPS_DEFAULT, FRAME_RATE_FPS_7, FRAME_RATE_FPS_10, FRAME_RATE_FPS_15, FRAME_RATE_FPS_24, FRAME_RATE_FPS_30
    }

    public enum NERtcDegradationPreference {
        DEGRADATION_DEFAULT, DEGRADATION_MAINTAIN_FRAMERATE, DEGRADATION_MAINTAIN_QUALITY, DEGRADATION_BALANCED
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{videoProfile=" + videoProfile + ", frameRate=" + frameRate
                + ", minFramerate=" + minFramerate + ", bitrate=" + bitrate + ", minBitrate=" + minBitrate
                + ", degradationPrefer=" + degradationPrefer + "}";
    }
}
