// Stand-in for the RTC engine: one remote user's audio figures.
package com.netease.lava.nertc.sdk.stats;

public class NERtcAudioRecvStats {
    public long uid;
    public java.util.ArrayList<NERtcAudioLayerRecvStats> layers = new java.util.ArrayList<>();
}
