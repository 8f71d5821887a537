// Stand-in for the RTC engine: one recognised caption.
package com.netease.lava.nertc.sdk;

public class NERtcAsrCaptionResult {
    public long uid;
    public String content;
    public String language;
    public boolean haveTranslation;
    public boolean isLocalUser;
    public boolean isFinal;
    public long timestamp;
    public String translatedText;
    public String translationLanguage;
}
