// Stand-in for the RTC engine: the local audio figures.
package com.netease.lava.nertc.sdk.stats;

public class NERtcAudioSendStats {
    public java.util.ArrayList<NERtcAudioLayerSendStats> audioLayers = new java.util.ArrayList<>();
}
