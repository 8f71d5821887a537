// Stand-in for the RTC engine: the beauty effects, each with the number a page gives for it.
package com.netease.lava.nertc.sdk.video;

public enum NERtcBeautyEffectType {
    kNERtcBeautyUnknownType(-1),
    kNERtcBeautyWhiten(0),
    kNERtcBeautySmooth(1),
    kNERtcBeautyThinFace(2);

    private final int value;

    NERtcBeautyEffectType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
