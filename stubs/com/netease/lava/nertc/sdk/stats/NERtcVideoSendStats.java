// Stand-in for the RTC engine: the local video figures.
package com.netease.lava.nertc.sdk.stats;

public class NERtcVideoSendStats {
    public java.util.ArrayList<NERtcVideoLayerSendStats> videoLayers = new java.util.ArrayList<>();
}
