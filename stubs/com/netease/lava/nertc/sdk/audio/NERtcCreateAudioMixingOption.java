// Stand-in for the RTC engine: the file and volumes of an audio-mixing task.
package com.netease.lava.nertc.sdk.audio;

public class NERtcCreateAudioMixingOption {
    public String path;
    public boolean playbackEnabled = true;
    public int playbackVolume = 100;
    public boolean sendEnabled = true;
    public int sendVolume = 100;
    public int loopCount = 1;
    public long startTimeStamp;
    public long progressInterval = 1000;
}
