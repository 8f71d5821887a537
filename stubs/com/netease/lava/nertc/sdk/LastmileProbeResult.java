// Stand-in for the RTC engine: the result of a last-mile network probe.
package com.netease.lava.nertc.sdk;

public class LastmileProbeResult {
}
