// Stand-in for the RTC engine: what a leaving user leaves behind.
package com.netease.lava.nertc.sdk;

public class NERtcUserLeaveExtraInfo {
    public String customInfo;
}
