/*
 * Stands in for the uni-app host around the plugin and replays a script against it. It finds the
 * module and video component classes in package.json, builds a Robolectric Activity and a
 * WXSDKInstance whose listener prints each global event, then runs the script one line at a time.
 * A line is a module call dispatched by call, an @render handled by render, an answer to the
 * pending activity-for-result request, or a wait on the main looper. After every line the looper
 * is idled and print flushes new engine log lines, so output appears under the line that caused
 * it.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.netease.lava.nertc.sdk.EngineLog;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

/**
 * The uni-app host's part, and no more: it finds the plugin's classes in package.json, attaches
 * the module to a page over an Activity, and plays a file of page and user actions, one a line:
 * a module method with its arguments as a JSON array, "@render {attributes}" for the video
 * component, "@dialog allow|deny" for the system dialog the module opened, or "@wait ms".
 * Run it with: mvn -q test -Pexample -Dexample.file=example/sample.txt
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * Shared by run, which builds it, and render, which hands it to every new component.
     */
    private WXSDKInstance instance;
    /**
     * How many engine log lines have already been printed; ShadowLog keeps every line, so this
     * index is what stops print from repeating them.
     */
    private int engineLinesShown;

    @Test
    public void run() throws Exception {
        // package.json is read from the working directory; a missing _dp_nativeplugin, android or
        // plugins key ends the run with a NullPointerException.
        JSONArray plugins = JSON.parseObject(new String(Files.readAllBytes(Paths.get("package.json"))))
                .getJSONObject("_dp_nativeplugin").getJSONObject("android").getJSONArray("plugins");
        Class<?> moduleClass = Class.forName(plugin(plugins, "nertc-module"));
        Class<?> componentClass = Class.forName(plugin(plugins, "nertc-video-view"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        instance = new WXSDKInstance(activity, (name, params) -> print("event " + name + " " + JSON.toJSONString(params)));
        // The module class needs a public no-argument constructor.
        UniModule module = (UniModule) moduleClass.getConstructor().newInstance();
        module.mWXSDKInstance = instance;

        for (String line : Files.readAllLines(Paths.get(System.getProperty("example.file")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // Splits at the first space: "setChannelProfile [1]" gives action setChannelProfile
            // and argument [1], while "switchCamera" gives an empty argument.
            int space = line.indexOf(' ');
            String action = space < 0 ? line : line.substring(0, space);
            String argument = space < 0 ? "" : line.substring(space + 1).trim();
            if (action.equals("@render")) {
                // OrderedField keeps the attributes in file order, so the component's setters run
                // in the order the script lists them.
                render(componentClass, JSON.parseObject(argument, Feature.OrderedField));
            } else if (action.equals("@dialog")) {
                // Takes the next request the module started with startActivityForResult; with none
                // pending this is null and the next line throws.
                ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
                boolean allow = argument.equals("allow");
                // Only "allow" answers RESULT_OK with an empty Intent; any other word answers
                // RESULT_CANCELED with no data.
                module.onActivityResult(asked.requestCode, allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                        allow ? new Intent() : null);
            } else if (action.equals("@wait")) {
                // Advances the main looper clock by that many milliseconds, running every task
                // that falls due.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(argument)));
            } else {
                // Any other action is a JS method name, and a missing argument list means a call
                // with no arguments.
                call(module, action, argument.isEmpty() ? new JSONArray() : JSON.parseArray(argument));
            }
            // Runs tasks already due without moving the clock, so results the module posts to the
            // main thread print under this line.
            shadowOf(Looper.getMainLooper()).idle();
            print(null);
        }
    }

    /**
     * Returns the class field of the first plugin whose name matches, and throws when none does.
     */
    private static String plugin(JSONArray plugins, String name) {
        for (int i = 0; i < plugins.size(); i++) {
            if (plugins.getJSONObject(i).getString("name").equals(name)) {
                return plugins.getJSONObject(i).getString("class");
            }
        }
        throw new IllegalArgumentException("no plugin named " + name);
    }

    /** Calls a JS method, converting each argument to its parameter type as the host does. */
    private void call(UniModule module, String name, JSONArray args) throws Exception {
        // The first public method with this name, the UniJSMethod annotation and the same argument
        // count wins; overloads are told apart only by count.
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(UniJSMethod.class)
                    && method.getParameterCount() == args.size()) {
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) {
                    Class<?> type = method.getParameterTypes()[i];
                    // A JSCallback parameter gets a callback that prints its data, whatever JSON
                    // value sits at that position, so "takeLocalSnapshot [0, null]" still counts
                    // two arguments; other values are converted by fastjson to the parameter's
                    // generic type, such as a JSON object to JSONObject or 1 to int.
                    values[i] = type == JSCallback.class ? (JSCallback) data -> print("callback " + JSON.toJSONString(data))
                            : TypeUtils.cast(args.get(i), method.getGenericParameterTypes()[i], ParserConfig.getGlobalInstance());
                }
                Object returned = method.invoke(module, values);
                if (method.getReturnType() != void.class) {
                    print("return " + returned);
                }
                return;
            }
        }
        throw new IllegalArgumentException("no JS method " + name + " taking " + args.size() + " arguments");
    }

    /** Creates the video component for the page and sets each attribute it declares, in the order given. */
    private void render(Class<?> componentClass, JSONObject attributes) throws Exception {
        UniComponent<?> component = (UniComponent<?>) componentClass.getConstructor(WXSDKInstance.class).newInstance(instance);
        component.getHostView();
        // Each attribute is passed as a string to every setter whose UniComponentProp name
        // matches; attributes with no matching setter are ignored.
        for (String name : attributes.keySet()) {
            for (Method method : componentClass.getMethods()) {
                UniComponentProp prop = method.getAnnotation(UniComponentProp.class);
                if (prop != null && prop.name().equals(name)) {
                    method.invoke(component, attributes.getString(name));
                }
            }
        }
    }

    /** Prints the engine's new log lines, then the given line. */
    private void print(String line) {
        List<ShadowLog.LogItem> engineLines = ShadowLog.getLogsForTag(EngineLog.TAG);
        // Continues from the saved index, so only lines logged since the previous print appear.
        for (; engineLinesShown < engineLines.size(); engineLinesShown++) {
            System.out.println("  engine " + engineLines.get(engineLinesShown).msg);
        }
        if (line != null) {
            System.out.println("  " + line);
        }
    }
}
