// Stand-in for the uni-app host runtime: the base class of a native component. The host creates
// the component for its page instance and asks it once for its host view.
package io.dcloud.feature.uniapp.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;

public abstract class UniComponent<T extends View> {
    private final WXSDKInstance instance;
    private T hostView;

    public UniComponent(WXSDKInstance instance) {
        this.instance = instance;
    }

    protected abstract T initComponentHostView(Context context);

    public T getHostView() {
        if (hostView == null) {
            hostView = initComponentHostView(instance.getContext());
        }
        return hostView;
    }
}
