// Stand-in for the RTC engine: the encoding settings of a screen share.
package com.netease.lava.nertc.sdk.video;

public class NERtcScreenConfig extends NERtcEncodeConfig {
    public NERtcSubStreamContentPrefer contentPrefer = NERtcSubStreamContentPrefer.CONTENT_PREFER_MOTION;

    public enum NERtcSubStreamContentPrefer {
        CONTENT_PREFER_MOTION, CONTENT_PREFER_DETAILS
    }

    @Override
    public String toString() {
        return super.toString() + "{contentPrefer=" + contentPrefer + "}";
    }
}
