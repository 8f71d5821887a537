// Stand-in for the uni-app host runtime: the page instance a module is attached to. Global
// events are handed to the page, given here as a listener; the page is destroyed with its
// Activity.
package com.taobao.weex;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.function.BiConsumer;

public class WXSDKInstance {
    private final Context context;
    private final BiConsumer<String, Map<String, Object>> page;

    public WXSDKInstance(Context context, BiConsumer<String, Map<String, Object>> page) {
        this.context = context;
        this.page = page;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDestroy() {
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        page.accept(eventName, params);
    }
}
