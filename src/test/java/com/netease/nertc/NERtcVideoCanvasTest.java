/*
 * Checks how the module binds page-rendered video views to the engine. Each test renders
 * NERtcVideoView components the way the host would, which files their views in the shared
 * NERtcVideoViewStore. It then calls a canvas method and checks the engine log, the store, the
 * view's scale and the events sent back.
 */
package com.netease.nertc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.video.NERtcTextureView;

import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NERtcVideoCanvasTest extends ModuleHost {

    /**
     * Canvas attributes shared by most tests: mirrorMode 1 and renderMode 2, not an overlay.
     */
    private static final String CANVAS = "isMediaOverlay:false,mirrorMode:1,renderMode:2";

    /** Renders the video component, setting its attributes in the order given, as the host does for a page. */
    private NERtcTextureView render(String attributes) throws Exception {
        NERtcVideoView component = new NERtcVideoView(instance);
        NERtcTextureView view = component.getHostView();
        // OrderedField keeps attribute order, and each value is cast to String, so attributes must
        // be given as strings.
        for (Map.Entry<String, Object> attribute : JSON.parseObject(attributes, Feature.OrderedField).entrySet()) {
            for (Method method : NERtcVideoView.class.getMethods()) {
                UniComponentProp prop = method.getAnnotation(UniComponentProp.class);
                if (prop != null && prop.name().equals(attribute.getKey())) {
                    method.invoke(component, (String) attribute.getValue());
                }
            }
        }
        return view;
    }

    @Test
    public void localCanvasBound() throws Exception {
        setupEngine();
        NERtcTextureView view = render("{viewType:'local',mediaType:'video',userID:''}");
        module.setupLocalVideoCanvas(json("{" + CANVAS + "}"));
        assertEquals(0, result("setupLocalVideoCanvas"));
        // mirrorMode 1 mirrors the view by setting scaleX to -1, and renderMode 2 reaches the
        // engine as setScalingType(2).
        assertEquals(-1f, view.getScaleX(), 0);
        assertTrue(engineLog().contains("setScalingType(2)"));
        assertTrue(engineLog().contains("setupLocalVideoCanvas(" + view + ")"));
    }

    @Test
    public void remoteCanvasByStringId() throws Exception {
        setupEngine();
        NERtcTextureView view = render("{viewType:'remote',mediaType:'video',userID:'123456789012'}");
        // userStringID, not userID '1', picks the stored view and the uid passed to the engine.
        module.setupRemoteVideoCanvas(json("{userID:'1',userStringID:'123456789012'," + CANVAS + "}"));
        assertEquals(0, result("setupRemoteVideoCanvas"));
        assertTrue(engineLog().contains("setupRemoteVideoCanvas(" + view + ", 123456789012)"));
    }

    @Test
    public void changeVideoCanvasSwapsViews() throws Exception {
        setupEngine();
        NERtcTextureView local = render("{viewType:'local',mediaType:'video',userID:''}");
        NERtcTextureView remote = render("{viewType:'remote',mediaType:'video',userID:'55'}");
        module.changeVideoCanvas(json("{localVideoCanvasConfig:{mirrorMode:1,renderMode:0},"
                + "remoteVideoCanvasConfig:{userID:'55',mirrorMode:2,renderMode:1}}"));
        // changeVideoCanvas swaps the two stored views, so the local slot now holds the remote
        // view and the slot for 55 the local one.
        assertSame(remote, NERtcVideoViewStore.shareInstance().findLocalView());
        assertSame(local, NERtcVideoViewStore.shareInstance().findRemoteView("55"));
        // mirrorMode 1 gives the new local view scaleX -1, while mirrorMode 2 leaves the other at
        // 1.
        assertEquals(-1f, remote.getScaleX(), 0);
        assertEquals(1f, local.getScaleX(), 0);
        // The engine sees the local canvas first, then its mirror and scaling settings, then the
        // remote canvas.
        assertTrue(engineLog().endsWith("setupLocalVideoCanvas(" + remote + ")\nsetMirror(false)\nsetScalingType(1)\n"
                + "setupRemoteVideoCanvas(" + local + ", 55)"));
    }

    @Test
    public void subStreamCanvas() throws Exception {
        setupEngine();
        NERtcTextureView localCamera = render("{viewType:'local',mediaType:'video',userID:''}");
        NERtcTextureView remoteCamera = render("{viewType:'remote',mediaType:'video',userID:'77'}");
        // These two give mediaType last, showing that attribute order does not matter.
        NERtcTextureView local = render("{viewType:'local',userID:'',mediaType:'subStreamVideo'}");
        NERtcTextureView remote = render("{viewType:'remote',userID:'77',mediaType:'subStreamVideo'}");
        module.setupLocalVideoCanvas(json("{" + CANVAS + "}"));
        module.setupRemoteVideoCanvas(json("{userID:'77'," + CANVAS + "}"));
        module.setupLocalSubStreamVideoCanvas(json("{" + CANVAS + "}"));
        module.setupRemoteSubStreamVideoCanvas(json("{userID:'77'," + CANVAS + "}"));
        assertEquals(0, result("setupLocalSubStreamVideoCanvas"));
        assertEquals(0, result("setupRemoteSubStreamVideoCanvas"));
        // Main and sub-stream slots stay apart: each setup binds the view rendered for its own
        // slot.
        assertTrue(engineLog().contains("setupLocalVideoCanvas(" + localCamera + ")"));
        assertTrue(engineLog().contains("setupRemoteVideoCanvas(" + remoteCamera + ", 77)"));
        assertTrue(engineLog().contains("setupLocalSubStreamVideoCanvas(" + local + ")"));
        assertTrue(engineLog().contains("setupRemoteSubStreamVideoCanvas(" + remote + ", 77)"));
    }

    @Test
    public void destroyCanvas() throws Exception {
        setupEngine();
        render("{viewType:'local',mediaType:'video',userID:''}");
        module.setupLocalVideoCanvas(json("{" + CANVAS + "}"));
        module.destroyLocalVideoCanvas();
        assertEquals(0, result("destroyLocalVideoCanvas"));
        module.takeLocalSnapshot(0, data -> { });
        idle(0);
        // Once destroyed, a local snapshot reports ERR_NO_CANVAS after the looper runs.
        assertEquals(NERtcEx.ERR_NO_CANVAS, result("takeLocalSnapshot"));
    }

    @Test
    public void snapshotReachesCallbackAsPng() throws Exception {
        setupEngine();
        module.setLocalVideoConfig(json("{width:320,height:180}"));
        render("{viewType:'local',mediaType:'video',userID:''}");
        module.setupLocalVideoCanvas(json("{" + CANVAS + "}"));
        List<Object> payloads = new ArrayList<>();
        module.takeLocalSnapshot(0, payloads::add);
        idle(0);
        JSONObject payload = (JSONObject) payloads.get(0);
        assertEquals(0, payload.get("errorCode"));
        String img = payload.getString("img");
        // The callback gets a JSONObject with errorCode and a PNG data URL.
        assertTrue(img.startsWith("data:image/png;base64,"));
        ByteBuffer png = ByteBuffer.wrap(Base64.decode(img.substring(img.indexOf(',') + 1), Base64.DEFAULT));
        // Per the PNG format, the file starts with its signature and bytes 16 and 20 hold the
        // image width and height, which here match the 320 by 180 local video config.
        assertEquals(0x89504E47, png.getInt(0));
        assertEquals(320, png.getInt(16));
        assertEquals(180, png.getInt(20));
        assertEquals(0, result("takeLocalSnapshot"));
    }

    @Test
    public void canvasChecks() {
        setupEngine();
        module.setupRemoteVideoCanvas(json("{userID:'999'," + CANVAS + "}"));
        // Setting up a remote canvas with no view rendered yet sends onVideoCanvas, naming the
        // view type, media type and userID for the page to render.
        assertEquals(Arrays.asList("remote", "video", "999"), last("onVideoCanvas"));
        module.setupRemoteVideoCanvas(json("{userID:''," + CANVAS + "}"));
        // An empty userID is refused with -3319.
        assertEquals(Arrays.asList(-3319, "setupRemoteVideoCanvas: userID invalid"), last("onError"));

        List<Object> payloads = new ArrayList<>();
        module.takeRemoteSnapshot(json("{userID:'999'}"), payloads::add);
        idle(0);
        assertEquals(NERtcEx.ERR_NO_CANVAS, result("takeRemoteSnapshot"));
        // With no view for 999 the snapshot reports ERR_NO_CANVAS and never calls back.
        assertTrue(payloads.isEmpty());
        module.takeRemoteSnapshot(json("{userID:'abc'}"), payloads::add);
        // A non-numeric userID is refused through onError.
        assertTrue(((String) last("onError").get(1)).startsWith("takeRemoteSnapshot: "));
    }
}
