// Stand-in for the RTC engine: the languages of a speech-recognition caption task.
package com.netease.lava.nertc.sdk;

public class NERtcASRCaptionConfig {
    public String srcLanguage;
    public String dstLanguage;
}
