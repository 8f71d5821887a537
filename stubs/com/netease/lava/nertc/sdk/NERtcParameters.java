// Stand-in for the RTC engine: named settings handed to NERtcEx.setParameters.
package com.netease.lava.nertc.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class NERtcParameters {
    public static final Key KEY_VIDEO_LOCAL_PREVIEW_MIRROR = Key.createSpecializedKey("key_video_local_preview_mirror");
    public static final Key KEY_AUDIO_AI_NS_ENABLE = Key.createSpecializedKey("key_audio_ai_ns_enable");
    public static final Key KEY_AUTO_SUBSCRIBE_AUDIO = Key.createSpecializedKey("key_auto_subscribe_audio");

    private final Map<String, Object> values = new LinkedHashMap<>();

    public void set(Key key, Object value) {
        values.put(key.name, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }

    public static class Key {
        private final String name;

        private Key(String name) {
            this.name = name;
        }

        public static Key createSpecializedKey(String name) {
            return new Key(name);
        }
    }
}
