// Stand-in for the RTC engine's video view: a plain TextureView that the engine would render
// into. Mirroring flips the view; the other calls are logged.
package com.netease.lava.nertc.sdk.video;

import android.content.Context;
import android.view.TextureView;

import com.netease.lava.nertc.sdk.EngineLog;

public class NERtcTextureView extends TextureView {
    public NERtcTextureView(Context context) {
        super(context);
    }

    /**
     * Only logs in this stub, while the real view clears its last rendered frame.
     */
    public void clearImage() {
        EngineLog.call("clearImage");
    }

    public void setMirror(boolean mirror) {
        EngineLog.call("setMirror", mirror);
        setScaleX(mirror ? -1f : 1f);
    }

    public void setScalingType(int scalingType) {
        EngineLog.call("setScalingType", scalingType);
    }
}
