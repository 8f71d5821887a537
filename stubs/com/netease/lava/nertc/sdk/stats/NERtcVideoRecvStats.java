// Stand-in for the RTC engine: one remote user's video figures.
package com.netease.lava.nertc.sdk.stats;

public class NERtcVideoRecvStats {
    public long uid;
    public java.util.ArrayList<NERtcVideoLayerRecvStats> layers = new java.util.ArrayList<>();
}
