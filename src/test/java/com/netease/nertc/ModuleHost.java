/*
 * Base for the Robolectric tests: before each test it builds an Activity, a WXSDKInstance whose
 * listener records every global event, and a fresh NERtcModule bound to it, and after each test it
 * releases the engine. Tests then read results back from the recorded events through last and
 * result, and read the engine's log through engineLog.
 */
package com.netease.nertc;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.Looper;

import com.netease.lava.nertc.sdk.EngineLog;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.taobao.weex.WXSDKInstance;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

/** The module created and attached to a page over an Activity, as the uni-app host does it. */
public abstract class ModuleHost {
    /**
     * Kept so a test can drive the Activity's lifecycle, such as destroying the page.
     */
    protected ActivityController<Activity> page;
    protected Activity activity;
    protected WXSDKInstance instance;
    protected NERtcModule module;
    /** Each global event as its name without the prefix, followed by its data. */
    protected final List<List<Object>> events = new ArrayList<>();

    @Before
    public void attach() {
        page = Robolectric.buildActivity(Activity.class).setup();
        activity = page.get();
        instance = new WXSDKInstance(activity, (name, params) -> {
            List<Object> event = new ArrayList<>();
            // Strips the module prefix, so "com.netease.nertconError" is stored as "onError".
            event.add(name.substring("com.netease.nertc".length()));
            // The event's data must be a List, or the cast throws inside the listener.
            event.addAll((List<?>) params.get("data"));
            events.add(event);
        });
        module = new NERtcModule();
        module.mWXSDKInstance = instance;
    }

    @After
    public void releaseEngine() {
        NERtcEx.getInstance().release();
    }

    protected void setupEngine() {
        // The smallest config the tests use to get a working engine.
        module.setupEngineWithContext(json("{appKey:'key',logDir:'',logLevel:3}"));
    }

    protected static com.alibaba.fastjson.JSONObject json(String text) {
        return com.alibaba.fastjson.JSONObject.parseObject(text);
    }

    /**
     * Advances the main looper clock and runs every task that falls due; idle(0) runs only those
     * already due.
     */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The data of the latest event of that name, or null when none was sent. */
    protected List<Object> last(String name) {
        // Keeps overwriting, so the latest matching event wins; the result is a view of the stored
        // list without its name.
        List<Object> found = null;
        for (List<Object> event : events) {
            if (event.get(0).equals(name)) {
                found = event.subList(1, event.size());
            }
        }
        return found;
    }

    /** The code of the latest onApiCallExecuted for that method. */
    protected Object result(String method) {
        Object code = null;
        for (List<Object> event : events) {
            // onApiCallExecuted data is laid out as method name, then result code.
            if (event.get(0).equals("onApiCallExecuted") && event.get(1).equals(method)) {
                code = event.get(2);
            }
        }
        assertNotNull("no onApiCallExecuted for " + method, code);
        return code;
    }

    protected static String engineLog() {
        return ShadowLog.getLogsForTag(EngineLog.TAG).stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }
}
