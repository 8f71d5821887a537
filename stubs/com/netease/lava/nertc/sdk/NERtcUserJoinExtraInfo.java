// Stand-in for the RTC engine: what a joining user brings with it.
package com.netease.lava.nertc.sdk;

public class NERtcUserJoinExtraInfo {
    public String customInfo;
}
