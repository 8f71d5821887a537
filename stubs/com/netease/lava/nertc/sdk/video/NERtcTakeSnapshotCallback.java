// Stand-in for the RTC engine: answers a snapshot request: an error code, and a bitmap on success.
package com.netease.lava.nertc.sdk.video;

public interface NERtcTakeSnapshotCallback {
    void onTakeSnapshotResult(int code, android.graphics.Bitmap bitmap);
}
