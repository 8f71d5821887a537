/*
 * Bridges the NERtc audio/video engine to a uni-app JavaScript page. Each @UniJSMethod reads its
 * arguments, calls the NERtcEx singleton and reports the return code as an "onApiCallExecuted"
 * global event, or as "onError" when an exception is caught. Engine callbacks and statistics come
 * back through the two listener fields near the end, which flatten SDK objects into lists and maps
 * for sendEvent. setupEngineWithContext must run first, since it hands the callback listener to
 * the engine. Screen capture and loopback recording share one cached MediaProjection permission
 * Intent: without it a system prompt is launched and onActivityResult completes the call.
 */
package com.netease.nertc;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.netease.lava.nertc.sdk.LastmileProbeResult;
import com.netease.lava.nertc.sdk.NERtcASRCaptionConfig;
import com.netease.lava.nertc.sdk.NERtcAsrCaptionResult;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.NERtcParameters;
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo;
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo;
import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption;
import com.netease.lava.nertc.sdk.stats.NERtcAudioLayerRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioLayerSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.stats.NERtcNetworkQualityInfo;
import com.netease.lava.nertc.sdk.stats.NERtcStats;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.stats.NERtcVideoLayerRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoLayerSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoSendStats;
import com.netease.lava.nertc.sdk.video.NERtcBeautyEffectType;
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcTakeSnapshotCallback;
import com.netease.lava.nertc.sdk.video.NERtcTextureView;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves one uni-app page instance (mWXSDKInstance), and every SDK call goes through
 * NERtcEx.getInstance(). Events and JS callbacks are dropped once that page instance reports it is
 * destroyed.
 */
public class NERtcModule extends UniModule {

    /**
     * Log tag passed to every NERtcLogger call here; most message texts also start with
     * "[uniapp]".
     */
    static String TAG = "NERtcModule";

    /**
     * Runs off the UI thread and returns straight to JS. The value is prepended to every event
     * name in sendEvent with no separator: "onError" is fired as "com.netease.nertconError", so JS
     * listeners must register the joined name.
     */
    @UniJSMethod(uiThread = false)
    public String prefix() {
        return "com.netease.nertc";
    }

    /**
     * Fires a global event whose payload is {"data": [...]}, holding the varargs in order. For
     * example, sendEvent("onUserAudioMute", 5L, true, "5") sends {"data":[5,true,"5"]}, and with
     * no extra arguments the list is empty. An Object[] passed alone is taken as the varargs array
     * itself, so its elements are spread out, while a List is passed as one element.
     */
    public void sendEvent(String type, Object... objects) {
        // Arrays.asList wraps the varargs array as a fixed-size list without copying it.
        List objectList = Arrays.asList(objects);
        Map<String, Object> map = new HashMap<>();
        map.put("data", objectList);
        // Events for a page instance that has been destroyed are discarded, so SDK callbacks that
        // arrive after the page closes are not posted to it.
        if (!mWXSDKInstance.isDestroy()) {
            mWXSDKInstance.fireGlobalEventCallback(prefix() + type, map);
        }
    }

    /**
     * Invokes the JS callback with the result only when a callback was supplied and the page
     * instance is still alive. Otherwise the result is dropped and no event is fired in its place.
     */
    public void callbackNotNull(JSCallback callback, Object object) {
        if (callback != null && !mWXSDKInstance.isDestroy()) {
            NERtcLogger.i(TAG, "[uniapp] callbackNotNull()回调函数");
            callback.invoke(object);
        }
    }

    private void callbackNotNull(JSCallback callback) {
        callbackNotNull(callback, null);
    }

    /**
     * Encodes a bitmap as a PNG data URL that JS can use directly as an image source. The snapshot
     * callbacks call this on the bitmap the SDK returns.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect. The whole image is held in
        // memory as bytes before encoding, and the Base64 text is about a third larger again.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Base64.DEFAULT wraps the output with line breaks; the data-URL prefix names the PNG
        // type.
        return "data:image/png;base64," + Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * NERTC的log
     */
    @UniJSMethod(uiThread = true)
    public void nertcPrint(String log) {
        // Without this check, a null message would be logged as "[uniapp] null"; with it, only the
        // bare prefix is logged.
        try {
            if (log == null){
                log = "";
            }
            NERtcLogger.i(TAG, "[uniapp] " + log);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查安卓对应权限的状态
     */
    @UniJSMethod(uiThread = true)
    public void isServiceEnable(String permission) {
        // Answers through an "onServiceEnable" event carrying the permission name and a granted
        // flag, not through a return value.
        try {
            // Only the foreground-service permission is checked. Any other string produces no
            // event at all. A null argument throws inside the try and is only printed, so JS gets
            // nothing in that case either.
            if (permission.equals(Manifest.permission.FOREGROUND_SERVICE)) {
                if (ContextCompat.checkSelfPermission(mWXSDKInstance.getContext(), Manifest.permission.FOREGROUND_SERVICE) == PackageManager.PERMISSION_GRANTED) {
                    sendEvent("onServiceEnable", Manifest.permission.FOREGROUND_SERVICE, true);
                } else {
                    sendEvent("onServiceEnable", Manifest.permission.FOREGROUND_SERVICE, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置内部参数
     */
    @UniJSMethod(uiThread = true)
    public void setParameters(JSONObject jsonObject) {
        // Builds one NERtcParameters object and applies it in a single setParameters call. There
        // are two input shapes. With an "internal" key present, a fixed set of snake_case keys is
        // read and all of them are set. Otherwise, only those of the three camelCase public keys
        // that are present are set.
        try {
            NERtcLogger.i(TAG, "[uniapp] setParameters params= " + jsonObject.toString());

            NERtcParameters parameters = new NERtcParameters();
            // The value of "internal" is never read; its presence alone selects this branch.
            // Boolean keys that are absent come back as null and are still set on the parameters
            // object.
            if (jsonObject.containsKey("internal")) {
                //全部打包参数路由这里
                Boolean videoPreferHwEncoder = jsonObject.getBoolean("video_prefer_hw_encoder");
                Boolean videoPreferHwDecoder = jsonObject.getBoolean("video_prefer_hw_decoder");
                // This value and record_type are unboxed to int, so both keys must be present in
                // the internal form. An absent one throws here, the catch logs it, and no
                // parameter from the call reaches the engine.
                int videoSendOnPubType = jsonObject.getInteger("video_sendonpub_type");
                Boolean keyAutoSubscribeAudio = jsonObject.getBoolean("auto_subscribe_audio");
                Boolean recordHostEnabled = jsonObject.getBoolean("record_host_enabled");
                Boolean recordAudioEnabled = jsonObject.getBoolean("record_audio_enabled");
                Boolean recordVideoEnabled = jsonObject.getBoolean("record_video_enabled");
                int recordType = jsonObject.getInteger("record_type");
                Boolean publishSelfStreamEnabled = jsonObject.getBoolean("publish_self_stream_enabled");
                Boolean audioProcessingAECEnable = jsonObject.getBoolean("audio_processing_aec_enable");
                Boolean audioProcessingAGCEnable = jsonObject.getBoolean("audio_processing_agc_enable");
                Boolean audioProcessingNSEnable = jsonObject.getBoolean("audio_processing_ns_enable");
                Boolean audioProcessingExternalAudioMixEnable = jsonObject.getBoolean("audio_processing_external_audiomix_enable");
                Boolean audioProcessingEarphone = jsonObject.getBoolean("audio_processing_earphone");
                String mediaURL = jsonObject.getString("media_url");
                String quicURL = jsonObject.getString("quic_url");
                Boolean test1v1 = jsonObject.getBoolean("test_1v1");
                Boolean isDebugServer = jsonObject.getBoolean("is_debug_server");
                Boolean isTestURI = jsonObject.getBoolean("key_test_server_uri");
                Boolean keyAutoSubscribeVideo = jsonObject.getBoolean("auto_subscribe_video");
                Boolean dropBandwidthEnabled = jsonObject.getBoolean("drop_bandwidth_enabled");
                Boolean isCompress = jsonObject.getBoolean("enable_encrypting_and_compressing_log");
                parameters.set(
                        NERtcParameters.Key.createSpecializedKey("video_prefer_hw_encoder"),
                        videoPreferHwEncoder);
                parameters.set(
                        NERtcParameters.Key.createSpecializedKey("video_prefer_hw_decoder"),
                        videoPreferHwDecoder);
                parameters.set(
                        NERtcParameters.Key.createSpecializedKey("video_sendonpub_type"),
                        videoSendOnPubType);
                // The JS key "auto_subscribe_audio" is stored under the SDK key
                // "key_auto_subscribe_audio", and "auto_subscribe_video" is renamed the same way.
                // Every other internal key keeps its name.
                parameters.set(
                        NERtcParameters.Key.createSpecializedKey("key_auto_subscribe_audio"),
                        keyAutoSubscribeAudio);
                parameters.set(
                        NERtcParameters.Key.createSpecializedKey("record_host_enabled"),
                        recordHostEnabled);
                parameters.set(
                        NERtcParameters.Key.createSpecializedKey("record_audio_enabled"),
                        recordAudioEnabled);
                parameters.set(
                        NERtcParameters.Key.createSpecializedKey("record_video_enabled"),
                        recordVideoEnabled);
                parameters.set(
                        NERtcParameters.Key.createSpecializedKey("record_type"),
                        recordType);
                parameters.set(
                        NERtcParameters.Key.createSpecializedKey("publish_self_stream_enabled"),
                        publishSelfStreamEnabled);
                parameters.set(
                        NERtcParameters.Key.createSpecializedKey("audio_processing_aec_enable"),
                        audioProcessingAECEnable);
                parameters.set(
                        NERtcParameters.Key.createSpecializedKey("audio_processing_agc_enable"),
                        audioProcessingAGCEnable);
                parameters.set(
                        NERtcParameters.Key.createSpecializedKey("audio_processing_ns_enable"),
                        audioProcessingNSEnable);
                parameters.set(
                        NERtcParameters.Key.createSpecializedKey("audio_processing_external_audiomix_enable"),
                        audioProcessingExternalAudioMixEnable);
                parameters.set(
                        NERtcParameters.Key.createSpecializedKey("audio_processing_earphone"),
                        audioProcessingEarphone);
                parameters.set(
                        NERtcParameters.Key.createSpecializedKey("media_url"),
                        mediaURL);
                parameters.set(
                        NERtcParameters.Key.createSpecializedKey("quic_url"),
                        quicURL);
                parameters.set(
                        NERtcParameters.Key.createSpecializedKey("test_1v1"),
                        test1v1);
                parameters.set(
                        NERtcParameters.Key.createSpecializedKey("is_debug_server"),
                        isDebugServer);
                parameters.set(
                        NERtcParameters.Key.createSpecializedKey("key_test_server_uri"),
                        isTestURI);
                parameters.set(
                        NERtcParameters.Key.createSpecializedKey("key_auto_subscribe_video"),
                        keyAutoSubscribeVideo);
                parameters.set(
                        NERtcParameters.Key.createSpecializedKey("drop_bandwidth_enabled"),
                        dropBandwidthEnabled);
                parameters.set(
                        NERtcParameters.Key.createSpecializedKey("enable_encrypting_and_compressing_log"),
                        isCompress);
            } else {
                // Public form: each key is applied only when present, so an absent key is not sent
                // at all. The false initial values are never sent on their own.
                Boolean keyVideoMirror = false;
                if (jsonObject.containsKey("keyVideoLocalPreviewMirror")) {
                    keyVideoMirror = jsonObject.getBoolean("keyVideoLocalPreviewMirror");
                    parameters.set(NERtcParameters.KEY_VIDEO_LOCAL_PREVIEW_MIRROR, keyVideoMirror);
                }
                Boolean keyAudioAINSEnable = false;
                if (jsonObject.containsKey("keyAudioAINSEnable")) {
                    keyAudioAINSEnable = jsonObject.getBoolean("keyAudioAINSEnable");
                    parameters.set(NERtcParameters.KEY_AUDIO_AI_NS_ENABLE, keyAudioAINSEnable);
                }
                Boolean keyAutoSubscribeAudio = false;
                if (jsonObject.containsKey("keyAutoSubscribeAudio")) {
                    keyAutoSubscribeAudio = jsonObject.getBoolean("keyAutoSubscribeAudio");
                    parameters.set(NERtcParameters.KEY_AUTO_SUBSCRIBE_AUDIO, keyAutoSubscribeAudio);
                }
            }
            //设置内部参数
            NERtcEx.getInstance().setParameters(parameters);
        } catch (Exception e) {
            // Any failure, including a null argument, is only logged and printed. This method
            // fires no onApiCallExecuted or onError event either way.
            NERtcLogger.e(TAG, "[uniapp] setParameters error: " + e);
            e.printStackTrace();
        }
    }

    /************************************* 初始化 *************************************/

    /*标志是否已经初始化*/
    private boolean mIsInited = false;

    /**
     * 初始化NERTC
     */
    @UniJSMethod(uiThread = true)
    public void setupEngineWithContext(JSONObject params) {
        // A null argument is reported as onError with code 1 before the engine is touched.
        if (params == null) {
            sendEvent("onError", 1, "[uniapp] setupEngineWithContext: param invalid");
            return;
        }
        try {
            NERtcLogger.i(TAG, "[uniapp] setupEngineWithContext params= " + params.toString());
            // appKey and logDir stay null when absent; getIntValue turns an absent logLevel into
            // 0.
            String appKey = params.getString("appKey");
            String logDir = params.getString("logDir");
            int logLevel = params.getIntValue("logLevel");
            NERtcOption option = new NERtcOption();
            option.logDir = logDir;
            option.logLevel = logLevel;
            //初始化SDK配置
            Context appContext = mWXSDKInstance.getContext();
            // Registers neRtcCallbackHandler with the engine. Every onJoinChannel, onUserJoined
            // and other event forwarded below depends on this call having succeeded. The Context
            // comes from the page instance.
            NERtcEx.getInstance().init(appContext, appKey, neRtcCallbackHandler, option);
            // Set only after init returns without throwing; the catch resets it to false.
            mIsInited = true;

            // A specialized parameter with a fixed value is applied right after every successful
            // init. It is skipped when init throws, because control jumps to the catch first.
            NERtcParameters parameters = new NERtcParameters();
            parameters.set(
                    NERtcParameters.Key.createSpecializedKey("sdk.business.scenario.type"),
                    12);

            NERtcEx.getInstance().setParameters(parameters);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] setupEngineWithContext error: " + e);
            e.printStackTrace();
            mIsInited = false;
        }
    }

    /**
     * 销毁 SDK
     */
    @UniJSMethod(uiThread = true)
    public void destroyEngine() {
        // Clears the cached screen-capture permission so that a later engine asks the user again,
        // then releases the engine.
        NERtcLogger.i(TAG, "[uniapp] destroyEngine()");
        mediaProjectionIntent = null;
        NERtcEx.getInstance().release();
        // The event carries a fixed code 0 whatever release did. A new setupEngineWithContext is
        // needed before the engine is used again.
        sendEvent("onApiCallExecuted", "destroyEngine", 0);
    }

    /**
     * 设置回调监听统计数据
     */
    @UniJSMethod(uiThread = true)
    public void setStatsObserver(boolean enable) {
        // true attaches the statsObserver field, whose callbacks fire onRtcStats,
        // onLocalVideoStats and the related events. false detaches it by passing null. No
        // onApiCallExecuted event is sent in either case.
        NERtcLogger.i(TAG, "[uniapp] setStatsObserver() enable: " + enable);
        if (enable) {
            NERtcEx.getInstance().setStatsObserver(statsObserver);
        } else {
            NERtcEx.getInstance().setStatsObserver(null);
        }
    }

    /**
     * 使用 NERTC 产品时向 NERTC 服务器发送数据采集信息
     */
    @UniJSMethod(uiThread = true)
    public void uploadSdkInfo() {
        try {
            NERtcLogger.i(TAG, "[uniapp] uploadSdkInfo()");
            NERtcEx.getInstance().uploadSdkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前网络连接状态
     */
    @UniJSMethod(uiThread = false)
    public int getConnectionState() {
        try {
            // Runs off the UI thread so the state reaches JS as a direct return value. On an
            // exception, JS gets 0 instead.
            int connectionState = NERtcEx.getInstance().getConnectionState();
            NERtcLogger.i(TAG, "[uniapp] getConnectionState() connectState: " + connectionState);
            return connectionState;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 设置音视频通话场景
     */
    @UniJSMethod(uiThread = true)
    public void setChannelProfile(int channelProfile) {
        try {
            NERtcLogger.i(TAG, "[uniapp] setChannelProfile channelProfile=" + channelProfile);
            // The profile value (and the role value in setClientRole) goes to the engine
            // unchanged. The SDK result is echoed as onApiCallExecuted.
            int result = NERtcEx.getInstance().setChannelProfile(channelProfile);
            NERtcLogger.i(TAG, "[uniapp] setChannelProfile result= " + result);
            sendEvent("onApiCallExecuted", "setChannelProfile", result);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] setChannelProfile error: " + e);
            e.printStackTrace();
        }
    }

    /**
     * 设置直播用户角色
     */
    @UniJSMethod(uiThread = true)
    public void setClientRole(int role) {
        try {
            NERtcLogger.i(TAG, "[uniapp] setClientRole role=" + role);
            int result = NERtcEx.getInstance().setClientRole(role);
            NERtcLogger.i(TAG, "[uniapp] setClientRole result= " + result);
            sendEvent("onApiCallExecuted", "setClientRole", result);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] setClientRole error: " + e);
            e.printStackTrace();
        }
    }

    /**
     * 加入频道以用于音频、视频或数据通信
     * myStringUid是string格式的uid
     */
    @UniJSMethod(uiThread = true)
    public void joinChannel(JSONObject params) {
        try {
            // params.toString() runs first, so a null argument throws here. It is only logged, and
            // no event is fired.
            NERtcLogger.i(TAG, "[uniapp] joinChannel 加入房间 params = " + params.toString());
            String token = params.getString("token");
            String channelName = params.getString("channelName");
            // getLong returns a boxed Long that is unboxed here, so "myUid" must be present even
            // when "myStringUid" will replace it.
            long myUid = params.getLong("myUid");
            // A non-empty "myStringUid" takes precedence over the numeric uid: "123456789012"
            // joins as 123456789012L. Text that is not a decimal long throws
            // NumberFormatException; the join is then never attempted, and only the log records
            // it.
            if (params.containsKey("myStringUid")) {
                String myStringUid = params.getString("myStringUid");
                if (!myStringUid.isEmpty()) {
                    NERtcLogger.i(TAG, "[uniapp] joinChannel 使用字符串的userID= " + myStringUid);
                    myUid = Long.parseLong(myStringUid);
                }
            }
            NERtcLogger.i(TAG, "[uniapp] joinChannel 最终的 uid= " + myUid);
            // This code is only the synchronous result of the request. The join outcome reaches JS
            // later as the onJoinChannel event from the callback listener.
            int result = NERtcEx.getInstance().joinChannel(token, channelName, myUid);
            NERtcLogger.i(TAG, "[uniapp] joinChannel result= " + result);
            sendEvent("onApiCallExecuted", "joinChannel", result);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] joinChannel error: " + e);
            e.printStackTrace();
        }
    }

    /**
     * 离开频道，在会话结束后，需要调用这个方法来释放通话资源
     */
    @UniJSMethod(uiThread = true)
    public void leaveChannel() {
        try {
            NERtcLogger.i(TAG, "[uniapp] 离开房间 leaveChannel");
            // Dropping the cached permission Intent means the next startScreenCapture or
            // enableLoopbackRecording shows the system prompt again.
            mediaProjectionIntent = null;
            int result = NERtcEx.getInstance().leaveChannel();
            NERtcLogger.i(TAG, "leaveChannel 离开房间 result= " + result);
            sendEvent("onApiCallExecuted", "leaveChannel", result);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] leaveChannel error: " + e);
            e.printStackTrace();
        }
    }

    /************************************* 视频 *************************************/

    /**
     * 设置本地视图
     */
    @UniJSMethod(uiThread = true)
    public void setupLocalVideoCanvas(JSONObject jsonObject) {
        // Binds the engine's local main video to the view previously registered in
        // NERtcVideoViewStore, after applying layout, mirror and scaling settings from the
        // arguments.
        if (jsonObject == null) {
            sendEvent("onError", -1, "setupLocalVideoCanvas: param invalid");
            return;
        }
        try {
            NERtcLogger.i(TAG, "[uniapp] setupLocalVideoCanvas: " + jsonObject.toString());
            // isMediaOverlay, mirrorMode and renderMode are unboxed to primitives, so all three
            // must be present. An absent one ends in onError -1 through the catch.
            boolean isMediaOverlay = jsonObject.getBoolean("isMediaOverlay");
            int mirrorMode = jsonObject.getInteger("mirrorMode");
            int renderMode = jsonObject.getInteger("renderMode");
            // When no local view is registered, no engine call is made. JS is told through
            // onVideoCanvas with ("local", "video", "") instead of onApiCallExecuted.
            NERtcTextureView videoView = NERtcVideoViewStore.shareInstance().findLocalView();
            if (videoView == null) {
                NERtcLogger.w(TAG, "[uniapp] setupLocalVideoCanvas videoView is null");
                sendEvent("onVideoCanvas", "local", "video", "");
                return;
            }
            if (videoView != null) {
                // The view is stretched to fill its parent and centred before binding.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                videoView.setLayoutParams(params);
                // Clears the frame the view last showed, so a reused view does not start with an
                // old image.
                videoView.clearImage();
                // mirrorMode goes through setMirrorMode (1 on, 2 off, other values leave the view
                // unchanged), while renderMode is handed to setScalingType as a raw int.
                setMirrorMode(videoView, mirrorMode);
                videoView.setScalingType(renderMode);
                NERtcLogger.i(TAG, "[uniapp] setupLocalVideoCanvas() videoView设置各种参数, videoView: " + videoView);
            }
            int result = NERtcEx.getInstance().setupLocalVideoCanvas(NERtcVideoViewStore.shareInstance().findLocalView());
            NERtcLogger.i(TAG, "[uniapp] setupLocalVideoCanvas() ret= " + result);
            sendEvent("onApiCallExecuted", "setupLocalVideoCanvas", result);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] setupLocalVideoCanvas error: " + e.getMessage());
            sendEvent("onError", -1, "setupLocalVideoCanvas: " + e.getMessage());
        }
    }

    /**
     * 销毁本地视频 canvas
     */
    @UniJSMethod(uiThread = true)
    public void destroyLocalVideoCanvas() {
        try {
            // Passing null unbinds the local main view from the engine. Nothing here removes the
            // view from the store.
            int code = NERtcEx.getInstance().setupLocalVideoCanvas(null);
            sendEvent("onApiCallExecuted", "destroyLocalVideoCanvas", code);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] destroyLocalVideoCanvas error: " + e.getMessage());
            sendEvent("onError", -1, "destroyLocalVideoCanvas:" + e.getMessage());
        }
    }

    /**
     * 设置远端视图
     */
    @UniJSMethod(uiThread = true)
    public void setupRemoteVideoCanvas(JSONObject jsonObject) {
        try {
            // A null argument and an empty final user id get different error codes: -1 for the
            // first, -3319 for the second.
            if (jsonObject == null) {
                sendEvent("onError", -1, "setupRemoteVideoCanvas: param invalid");
                return;
            }
            NERtcLogger.i(TAG, "[uniapp] setupRemoteVideoCanvas params: " + jsonObject.toString());

            String userID = jsonObject.getString("userID");
            // A non-empty "userStringID" replaces "userID". The resulting string is used twice: as
            // the key for the view-store lookup, and, parsed with Long.valueOf, as the engine uid.
            // Non-numeric text throws at the parse and ends as onError -1.
            if (jsonObject.containsKey("userStringID")) {
                String userStringId = jsonObject.getString("userStringID");
                if (!userStringId.isEmpty()) {
                    NERtcLogger.i(TAG, "[uniapp] setupRemoteVideoCanvas 使用字符串的userID= " + userStringId);
                    userID = userStringId;
                }
            }
            int mirrorMode = jsonObject.getInteger("mirrorMode");
            int renderMode = jsonObject.getInteger("renderMode");
            if (TextUtils.isEmpty(userID)) {
                sendEvent("onError", -3319, "setupRemoteVideoCanvas: userID invalid");
                return;
            }
            NERtcLogger.i(TAG, "[uniapp] setupRemoteVideoCanvas userID: " + userID);
            NERtcTextureView videoView = NERtcVideoViewStore.shareInstance().findRemoteView(userID);
            if (videoView == null) {
                NERtcLogger.i(TAG, "[uniapp] setupRemoteVideoCanvas 找不到远端userID 对应的view，出现了异常");
                // When no view is registered for that id, JS is told through onVideoCanvas
                // ("remote", "video", userID), and the engine is not called.
                sendEvent("onVideoCanvas", "remote", "video", userID);
                return;
            }
            NERtcLogger.i(TAG, "[uniapp] setupRemoteVideoCanvas videoView: " + videoView);
            setMirrorMode(videoView, mirrorMode);
            videoView.setScalingType(renderMode);
            NERtcLogger.i(TAG, "[uniapp] setupRemoteVideoCanvas userID : " + userID);
            // Unlike the local canvas, no layout params and no clearImage are applied to the
            // remote view before binding.
            int ret = NERtcEx.getInstance().setupRemoteVideoCanvas(videoView, Long.valueOf(userID));
            NERtcLogger.i(TAG, "[uniapp] setupRemoteVideoCanvas 结果 ret : " + ret);
            sendEvent("onApiCallExecuted", "setupRemoteVideoCanvas", ret);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] setupRemoteVideoCanvas error: " + e.getMessage());
            sendEvent("onError", -1, "setupRemoteVideoCanvas: " + e.getMessage());
        }
    }

    /**
     * 销毁远端视图
     */
    @UniJSMethod(uiThread = true)
    public void destroyRemoteVideoCanvas(JSONObject jsonObject) {
        try {
            NERtcLogger.i(TAG, "[uniapp] destroyRemoteVideoCanvas() params : " + jsonObject);

            // A null argument throws on this line and ends as onError -1.
            String userID = jsonObject.getString("userID");
            if (jsonObject.containsKey("userStringID")) {
                String userStringId = jsonObject.getString("userStringID");
                if (!userStringId.isEmpty()) {
                    NERtcLogger.i(TAG, "[uniapp] destroyRemoteVideoCanvas 使用字符串的userID= " + userStringId);
                    userID = userStringId;
                }
            }
            // Unbinds by passing a null view for the uid. Success is only logged; this method
            // fires no onApiCallExecuted event, and the store still holds the view.
            int ret = NERtcEx.getInstance().setupRemoteVideoCanvas(null, Long.valueOf(userID));
            NERtcLogger.i(TAG, "[uniapp] destroyRemoteVideoCanvas() ret : " + ret);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] destroyRemoteVideoCanvas error: " + e.getMessage());
            sendEvent("onError", -1, "destroyRemoteVideoCanvas: " + e.getMessage());
        }
    }

    /**
     * 切换视频画布：本端与远端的view互换
     */
    @UniJSMethod(uiThread = true)
    public void changeVideoCanvas(JSONObject jsonObject) {
        try {
            NERtcLogger.i(TAG, "[uniapp] changeVideoCanvas() params : " + jsonObject);
            // Both config objects are required. If either key is absent, the call ends with
            // onError "param invalid" and nothing changes.
            if (jsonObject.containsKey("localVideoCanvasConfig") && jsonObject.containsKey("remoteVideoCanvasConfig")) {
                JSONObject localVideoConfig = jsonObject.getJSONObject("localVideoCanvasConfig");
                JSONObject remoteVideoConfig = jsonObject.getJSONObject("remoteVideoCanvasConfig");
                NERtcTextureView localVideoView = NERtcVideoViewStore.shareInstance().findLocalView();
                // Without a local view, the swap is abandoned after a log line, and JS receives no
                // event.
                if (localVideoView == null) {
                    NERtcLogger.e(TAG, "[uniapp] changeVideoCanvas localVideoView is null");
                    return;
                }
                String remoteUserID = remoteVideoConfig.getString("userID");
                if (remoteVideoConfig.containsKey("userStringID")) {
                    String userStringId = remoteVideoConfig.getString("userStringID");
                    if (!userStringId.isEmpty()) {
                        NERtcLogger.i(TAG, "[uniapp] changeVideoCanvas 使用字符串的userID= " + userStringId);
                        remoteUserID = userStringId;
                    }
                }
                NERtcTextureView remoteVideoView = NERtcVideoViewStore.shareInstance().findRemoteView(remoteUserID);
                // Without a remote view for that user, the swap is likewise abandoned with only a
                // log line. The four mirror and render values are read only after this check, so
                // they are required only when the swap goes ahead.
                if (remoteVideoView != null) {
                    int localMirrorMode = localVideoConfig.getInteger("mirrorMode");
                    int localRenderMode = localVideoConfig.getInteger("renderMode");
                    int remoteMirrorMode = remoteVideoConfig.getInteger("mirrorMode");
                    int remoteRenderMode = remoteVideoConfig.getInteger("renderMode");

                    //找到对应的userID的remoteVideoView，先置空两个view
                    NERtcEx.getInstance().setupLocalVideoCanvas(null);
                    // Both bindings are cleared before any rebinding, so neither view is attached
                    // to two streams at once during the swap.
                    NERtcEx.getInstance().setupRemoteVideoCanvas(null, Long.valueOf(remoteUserID));

                    //本端画面改用原远端的view
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER;
                    // The former remote view gets the same full-size, centred layout and cleared
                    // image that setupLocalVideoCanvas applies.
                    remoteVideoView.setLayoutParams(params);
                    remoteVideoView.clearImage();
                    setMirrorMode(remoteVideoView, localMirrorMode);
                    remoteVideoView.setScalingType(localRenderMode);
                    NERtcLogger.i(TAG, "[uniapp] changeVideoCanvas() 本端视图View: " + remoteVideoView);
                    // The local stream now renders into the former remote view, using the local
                    // config's mirror and render modes.
                    int localResult = NERtcEx.getInstance().setupLocalVideoCanvas(remoteVideoView);
                    NERtcLogger.i(TAG, "[uniapp] changeVideoCanvas 重新绘制本端视图 ret : " + localResult);

                    //远端画面改用原本端的view
                    setMirrorMode(localVideoView, remoteMirrorMode);
                    localVideoView.setScalingType(remoteRenderMode);
                    NERtcLogger.i(TAG, "[uniapp] changeVideoCanvas 远端视图View: " + localVideoView);
                    // The remote user's stream now renders into the former local view, using the
                    // remote config's modes. Neither result code is sent to JS; both are only
                    // logged.
                    int remoteResult = NERtcEx.getInstance().setupRemoteVideoCanvas(localVideoView, Long.valueOf(remoteUserID));
                    NERtcLogger.i(TAG, "[uniapp] changeVideoCanvas 重新绘制远端视图 ret : " + remoteResult);
                    //两个map也交换位置
                    NERtcVideoViewStore.shareInstance().addLocalView(remoteVideoView);
                    // The store is updated to match, so later canvas calls find the swapped views.
                    // Example: local view A and remote view B for user 7 become local B and remote
                    // A for user 7, and a second call with the same arguments swaps them back.
                    NERtcVideoViewStore.shareInstance().removeRemoteView(remoteUserID);
                    NERtcVideoViewStore.shareInstance().addRemoteView(remoteUserID, localVideoView);
                } else {
                    NERtcLogger.e(TAG, "[uniapp] changeVideoCanvas 找不到远端userID 对应的remoteVideoView，出现了异常");
                }
            } else {
                sendEvent("onError", -1, "changeVideoCanvas: param invalid");
            }
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] changeVideoCanvas error: " + e.getMessage());
            sendEvent("onError", -1, "changeVideoCanvas: " + e.getMessage());
        }
    }

    /**
     * 设置音频编解码器配置
     */
    @UniJSMethod(uiThread = true)
    public void setAudioProfile(JSONObject params) {
        try {
            NERtcLogger.i(TAG, "[uniapp] setAudioProfile() params: " + params.toString());
            // profile and scenario are both unboxed, so both keys are required. The pair is passed
            // to the engine unchanged.
            int profile = params.getInteger("profile");
            int scenario = params.getInteger("scenario");
            int result = NERtcEx.getInstance().setAudioProfile(profile, scenario);
            NERtcLogger.i(TAG, "setAudioProfile 结果: " + result);
            sendEvent("onApiCallExecuted", "setAudioProfile", result);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] setAudioProfile error: " + e.getMessage());
            sendEvent("onError", -1, "setAudioProfile: " + e.getMessage());
        }
    }

    /**
     * 设置视频编码属性
     */
    @UniJSMethod(uiThread = true)
    public void setLocalVideoConfig(JSONObject jsonObject) {
        try {
            NERtcLogger.i(TAG, "[uniapp] setLocalVideoConfig " + jsonObject);
            // Starts from a fresh NERtcVideoConfig, so any key that is not supplied is sent with
            // the default held by a new config object.
            NERtcVideoConfig config = new NERtcVideoConfig();
            if (jsonObject.containsKey("maxProfile")) {
                config.videoProfile = jsonObject.getInteger("maxProfile");
            }
            if (jsonObject.containsKey("frameRate")) {
                int frameRate = jsonObject.getInteger("frameRate");
                // frameRate goes through getNERtcVideoFrameRate. 0, 7, 10, 15, 24 and 30 map to
                // their constants, and any other value, such as 20, falls back to the default
                // rate.
                config.frameRate = getNERtcVideoFrameRate(frameRate);
            }
            if (jsonObject.containsKey("minFrameRate")) {
                config.minFramerate = jsonObject.getInteger("minFrameRate");
            }
            if (jsonObject.containsKey("bitrate")) {
                config.bitrate = jsonObject.getInteger("bitrate");
            }
            if (jsonObject.containsKey("minBitrate")) {
                config.minBitrate = jsonObject.getInteger("minBitrate");
            }
            if (jsonObject.containsKey("width")) {
                config.width = jsonObject.getInteger("width");
            }
            if (jsonObject.containsKey("height")) {
                config.height = jsonObject.getInteger("height");
            }
            if (jsonObject.containsKey("cropMode")) {
                config.videoCropMode = jsonObject.getInteger("cropMode");
            }
            if (jsonObject.containsKey("degradationPreference")) {
                int degradationPreferId = jsonObject.getInteger("degradationPreference");
                // degradationPreference values 0 to 3 map to default, maintain-framerate,
                // maintain-quality and balanced; any other value gives the default.
                config.degradationPrefer = getNERtcDegradationPreference(degradationPreferId);
            }
            if (jsonObject.containsKey("mirrorMode")) {
                int mirrorModeId = jsonObject.getInteger("mirrorMode");
                // Here mirrorMode 0 means automatic, whereas for a view passed to setMirrorMode, 0
                // leaves the mirror flag alone.
                config.mirrorMode = getNERtcVideoMirrorMode(mirrorModeId);
            }
            if (jsonObject.containsKey("orientationMode")) {
                int orientationModeId = jsonObject.getInteger("orientationMode");
                config.orientationMode = getNERtcVideoOrientationMode(orientationModeId);
            }
            int result = NERtcEx.getInstance().setLocalVideoConfig(config);
            NERtcLogger.i(TAG, "[uniapp] setLocalVideoConfig() ret= " + result);
            sendEvent("onApiCallExecuted", "setLocalVideoConfig", result);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] setLocalVideoConfig error: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1, "setLocalVideoConfig: " + e.getMessage());
        }
    }

    /**
     * 开启预览
     */
    @UniJSMethod(uiThread = true)
    public void startPreview(NERtcVideoStreamType streamType) {
        // The stream type arrives already as the SDK enum. Unlike most methods here, there is no
        // try block, so a throwing call reaches the bridge and no onError event is sent.
        NERtcLogger.i(TAG, "[uniapp] startPreview() streamType: " + streamType);
        int result = NERtcEx.getInstance().startVideoPreview(streamType);
        NERtcLogger.i(TAG, "[uniapp] startPreview 结果: " + result);
        sendEvent("onApiCallExecuted", "startPreview", result);
    }

    /**
     * 停止预览
     */
    @UniJSMethod(uiThread = true)
    public void stopPreview(NERtcVideoStreamType streamType) {
        NERtcLogger.i(TAG, "[uniapp] stopPreview() streamType: " + streamType);
        int result = NERtcEx.getInstance().stopVideoPreview(streamType);
        NERtcLogger.i(TAG, "[uniapp] stopPreview 结果: " + result);
        sendEvent("onApiCallExecuted", "stopPreview", result);
    }

    /**
     * 启用本地视频流发送，发送本地采集的视频至 NERTC 服务器
     */
    @UniJSMethod(uiThread = true)
    public void enableLocalVideo(JSONObject params) {
        NERtcLogger.i(TAG, "[uniapp] enableLocalVideo: " + params.toString());
        // enable is kept as a boxed Boolean, while videoStreamType is unboxed to int, so
        // videoStreamType must be present.
        Boolean enable = params.getBoolean("enable");
        int videoStreamType = params.getInteger("videoStreamType");
        // 1 selects the sub stream, used for screen sharing here; 0 and every other value select
        // the main stream.
        if(videoStreamType == 1){
            int result = NERtcEx.getInstance().enableLocalVideo(NERtcVideoStreamType.kNERtcVideoStreamTypeSub, enable);
            NERtcLogger.i(TAG, "[uniapp] enableLocalVideo 结果: " + result);
            sendEvent("onApiCallExecuted", "enableLocalVideo", result);
        }else{
            int result = NERtcEx.getInstance().enableLocalVideo(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, enable);
            NERtcLogger.i(TAG, "[uniapp] enableLocalVideo 结果: " + result);
            sendEvent("onApiCallExecuted", "enableLocalVideo", result);
        }
    }

    /************************************* 声音 *************************************/

    /**
     * 启用耳返
     */
    @UniJSMethod(uiThread = true)
    public void enableEarback(JSONObject params) {
        NERtcLogger.i(TAG, "[uniapp] enableEarback() enable: " + params.toString());
        // enable and volume are both unboxed and required. With no try block, an absent key throws
        // out to the bridge without an onError event.
        boolean enable = params.getBoolean("enable");
        int volume = params.getInteger("volume");
        int ret = NERtcEx.getInstance().enableEarback(enable, volume);
        NERtcLogger.i(TAG, "[uniapp] enableEarback() 结果: " + ret);
        sendEvent("onApiCallExecuted", "enableEarback", ret);
    }

    /**
     * 设置耳返效果的音量
     *
     * @param volume 耳返效果的音量
     */
    @UniJSMethod(uiThread = true)
    public void setEarbackVolume(int volume) {
        NERtcLogger.i(TAG, "[uniapp] setEarbackVolume() enable: " + volume);
        int ret = NERtcEx.getInstance().setEarbackVolume(volume);
        NERtcLogger.i(TAG, "[uniapp] setEarbackVolume() 结果: " + ret);
        sendEvent("onApiCallExecuted", "setEarbackVolume", ret);
    }

    /**
     * 设置外放
     */
    @UniJSMethod(uiThread = true)
    public void setSpeakerphoneOn(boolean enable) {
        NERtcLogger.i(TAG, "[uniapp] setSpeakerphoneOn() enable: " + enable);
        int ret = NERtcEx.getInstance().setSpeakerphoneOn(enable);
        NERtcLogger.i(TAG, "[uniapp] setSpeakerphoneOn() 结果: " + ret);
        sendEvent("onApiCallExecuted", "setSpeakerphoneOn", ret);
    }

    /**
     * 停止/恢复发送本地音频流
     */
    @UniJSMethod(uiThread = true)
    public void enableMediaPub(boolean enable) {
        NERtcLogger.i(TAG, "[uniapp] enableMediaPub() enable: " + enable);
        // The first argument is fixed at 0 on every call; only the enable flag comes from JS.
        int ret = NERtcEx.getInstance().enableMediaPub(0, enable);
        NERtcLogger.i(TAG, "[uniapp] enableMediaPub() 结果: " + ret);
        sendEvent("onApiCallExecuted", "enableMediaPub", ret);
    }

    /**
     * 静音本地音频采集设备
     */
    @UniJSMethod(uiThread = true)
    public void setRecordDeviceMute(boolean enable) {
        NERtcLogger.i(TAG, "[uniapp] setRecordDeviceMute() enable: " + enable);
        int ret = NERtcEx.getInstance().setRecordDeviceMute(enable);
        NERtcLogger.i(TAG, "[uniapp] setRecordDeviceMute() 结果: " + ret);
        sendEvent("onApiCallExecuted", "setRecordDeviceMute", ret);
    }

    /**
     * 调节录音音量
     *
     * @param volume 录音音量
     */
    @UniJSMethod(uiThread = true)
    public void adjustRecordingSignalVolume(int volume) {
        NERtcLogger.i(TAG, "[uniapp] adjustRecordingSignalVolume() volume: " + volume);
        // Volume values in this group are passed through without range checks. Any rejection shows
        // up only as the SDK result code in onApiCallExecuted.
        int ret = NERtcEx.getInstance().adjustRecordingSignalVolume(volume);
        NERtcLogger.i(TAG, "[uniapp] adjustRecordingSignalVolume() 结果: " + ret);
        sendEvent("onApiCallExecuted", "adjustRecordingSignalVolume", ret);
    }

    /**
     * 调节当前频道播放信号音量大小
     *
     * @param volume 播放信号音量。
     */
    @UniJSMethod(uiThread = true)
    public void adjustChannelPlaybackSignalVolume(int volume) {
        NERtcLogger.i(TAG, "[uniapp] adjustChannelPlaybackSignalVolume() enable: " + volume);
        int ret = NERtcEx.getInstance().adjustChannelPlaybackSignalVolume(volume);
        NERtcLogger.i(TAG, "[uniapp] adjustChannelPlaybackSignalVolume() 结果: " + ret);
        sendEvent("onApiCallExecuted", "adjustChannelPlaybackSignalVolume", ret);
    }

    /**
     * 启用说话者音量提示
     */
    @UniJSMethod(uiThread = true)
    public void enableAudioVolumeIndication(JSONObject params) {
        NERtcLogger.i(TAG, "[uniapp] enableAudioVolumeIndication: " + params.toString());
        // All three keys are required. Once enabled, per-user levels reach JS as
        // onRemoteAudioVolumeIndication and the local level as onLocalAudioVolumeIndication, both
        // through the callback listener below.
        boolean enable = params.getBoolean("enable");
        int interval = params.getInteger("interval");
        boolean enableVad = params.getBoolean("enableVad");
        int ret = NERtcEx.getInstance().enableAudioVolumeIndication(enable, interval, enableVad);
        NERtcLogger.i(TAG, "[uniapp] enableAudioVolumeIndication 结果: " + ret);
        sendEvent("onApiCallExecuted", "enableAudioVolumeIndication", ret);
    }

    /**
     * 调节对应的远端用户播放信号音量大小
     */
    @UniJSMethod(uiThread = true)
    public void adjustUserPlaybackSignalVolume(JSONObject params) {
        NERtcLogger.i(TAG, "[uniapp] adjustUserPlaybackSignalVolume: " + params.toString());
        // Same id rule as joinChannel: a non-empty "userStringID" is parsed as a long and replaces
        // the numeric "userID", which must still be present. With no try block, bad text throws
        // out to the bridge.
        long userID = params.getLong("userID");
        if (params.containsKey("userStringID")) {
            String userStringId = params.getString("userStringID");
            if (!userStringId.isEmpty()) {
                NERtcLogger.i(TAG, "[uniapp] adjustUserPlaybackSignalVolume 使用字符串的userID= " + userStringId);
                userID = Long.parseLong(userStringId);
            }
        }
        int volume = params.getInteger("volume");
        int ret = NERtcEx.getInstance().adjustUserPlaybackSignalVolume(userID, volume);
        NERtcLogger.i(TAG, "[uniapp] adjustUserPlaybackSignalVolume 结果: " + ret);
        sendEvent("onApiCallExecuted", "adjustUserPlaybackSignalVolume", ret);
    }

    /**
     * 开始播放伴音文件
     */
    @UniJSMethod(uiThread = true)
    public void startAudioMixing(JSONObject params) {
        try {
            NERtcLogger.i(TAG, "[uniapp] startAudioMixing params: " + params.toString());
            // Only "path" is required. Every other option is copied only when present, so absent
            // ones keep the NERtcCreateAudioMixingOption defaults. Without a path, the engine is
            // not called and onError -1 "param invalid" is sent.
            NERtcCreateAudioMixingOption option = new NERtcCreateAudioMixingOption();
            if (params.containsKey("path")) {
                option.path = params.getString("path");
                if (params.containsKey("playbackEnabled")) {
                    option.playbackEnabled = params.getBoolean("playbackEnabled");
                }
                if (params.containsKey("playbackVolume")) {
                    option.playbackVolume = params.getInteger("playbackVolume");
                }
                if (params.containsKey("sendEnabled")) {
                    option.sendEnabled = params.getBoolean("sendEnabled");
                }
                if (params.containsKey("sendVolume")) {
                    option.sendVolume = params.getInteger("sendVolume");
                }
                if (params.containsKey("loopCount")) {
                    option.loopCount = params.getInteger("loopCount");
                }
                if (params.containsKey("startTimeStamp")) {
                    option.startTimeStamp = params.getInteger("startTimeStamp");
                }
                if (params.containsKey("progressInterval")) {
                    option.progressInterval = params.getInteger("progressInterval");
                }
                // The result code goes to JS whether it is 0 or not. Playback progress and state
                // changes come later through onAudioMixingTimestampUpdate and
                // onAudioMixingStateChanged.
                int ret = NERtcEx.getInstance().startAudioMixing(option);
                NERtcLogger.i(TAG, "[uniapp] startAudioMixing() 结果: " + ret);
                sendEvent("onApiCallExecuted", "startAudioMixing", ret);
                if (ret == 0) {
                    NERtcLogger.i(TAG, "[uniapp] startAudioMixing() 创建伴音任务成功: ");
                } else {
                    NERtcLogger.i(TAG, "[uniapp] startAudioMixing() 创建伴音任务失败");
                }
            } else {
                sendEvent("onError", -1, "startAudioMixing: param invalid");
            }
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] startAudioMixing() error: " + e);
            e.printStackTrace();
            sendEvent("onError", -1, "startAudioMixing: " + e);
        }

    }

    /**
     * 停止音乐文件播放和混音
     */
    @UniJSMethod(uiThread = true)
    public void stopAudioMixing() {
        NERtcLogger.i(TAG, "[uniapp] stopAudioMixing");
        int ret = NERtcEx.getInstance().stopAudioMixing();
        NERtcLogger.i(TAG, "[uniapp] stopAudioMixing() 结果: " + ret);
        sendEvent("onApiCallExecuted", "stopAudioMixing", ret);
    }

    /**
     * 暂停播放伴奏
     */
    @UniJSMethod(uiThread = true)
    public void pauseAudioMixing() {
        NERtcLogger.i(TAG, "[uniapp] pauseAudioMixing");
        int ret = NERtcEx.getInstance().pauseAudioMixing();
        NERtcLogger.i(TAG, "[uniapp] pauseAudioMixing() 结果: " + ret);
        sendEvent("onApiCallExecuted", "pauseAudioMixing", ret);
    }

    /**
     * 恢复播放伴奏
     */
    @UniJSMethod(uiThread = true)
    public void resumeAudioMixing() {
        NERtcLogger.i(TAG, "[uniapp] resumeAudioMixing");
        int ret = NERtcEx.getInstance().resumeAudioMixing();
        NERtcLogger.i(TAG, "[uniapp] resumeAudioMixing() 结果: " + ret);
        sendEvent("onApiCallExecuted", "resumeAudioMixing", ret);
    }

    /**
     * 获取伴音本地播放音量
     */
    @UniJSMethod(uiThread = false)
    public int getAudioMixingPlaybackVolume() {
        NERtcLogger.i(TAG, "[uniapp] getAudioMixingPlaybackVolume");
        // These getters run off the UI thread and return the engine value straight to JS, with no
        // event.
        int value = NERtcEx.getInstance().getAudioMixingPlaybackVolume();
        NERtcLogger.i(TAG, "[uniapp] getAudioMixingPlaybackVolume() volume: " + value);
        return value;
    }

    /**
     * 设置伴音本地播放音量
     */
    @UniJSMethod(uiThread = false)
    public void setAudioMixingPlaybackVolume(int volume) {
        // Runs off the UI thread, yet still reports through an onApiCallExecuted event like the
        // UI-thread setters.
        NERtcLogger.i(TAG, "[uniapp] setAudioMixingPlaybackVolume volume: " + volume);
        int ret = NERtcEx.getInstance().setAudioMixingPlaybackVolume(volume);
        NERtcLogger.i(TAG, "[uniapp] setAudioMixingPlaybackVolume() 结果: " + ret);
        sendEvent("onApiCallExecuted", "setAudioMixingPlaybackVolume", ret);
    }

    /**
     * 获取伴音对端播放音量
     */
    @UniJSMethod(uiThread = false)
    public int getAudioMixingSendVolume() {
        NERtcLogger.i(TAG, "[uniapp] getAudioMixingSendVolume");
        int value = NERtcEx.getInstance().getAudioMixingSendVolume();
        NERtcLogger.i(TAG, "[uniapp] getAudioMixingSendVolume() volume: " + value);
        return value;
    }

    /**
     * 设置伴音对端播放音量
     */
    @UniJSMethod(uiThread = false)
    public void setAudioMixingSendVolume(int volume) {
        NERtcLogger.i(TAG, "[uniapp] setAudioMixingSendVolume volume: " + volume);
        int ret = NERtcEx.getInstance().setAudioMixingSendVolume(volume);
        NERtcLogger.i(TAG, "[uniapp] setAudioMixingSendVolume() 结果: " + ret);
        sendEvent("onApiCallExecuted", "setAudioMixingSendVolume", ret);
    }

    /**
     * 获取伴音总时长
     */
    @UniJSMethod(uiThread = false)
    public long getAudioMixingDuration() {
        NERtcLogger.i(TAG, "[uniapp] getAudioMixingDuration");
        // Duration and position come back as long values, unlike the int volume and pitch getters.
        long value = NERtcEx.getInstance().getAudioMixingDuration();
        NERtcLogger.i(TAG, "[uniapp] getAudioMixingDuration() duration: " + value);
        return value;
    }

    /**
     * 获取伴音当前播放位置
     */
    @UniJSMethod(uiThread = false)
    public long getAudioMixingCurrentPosition() {
        NERtcLogger.i(TAG, "[uniapp] getAudioMixingCurrentPosition");
        long value = NERtcEx.getInstance().getAudioMixingCurrentPosition();
        NERtcLogger.i(TAG, "[uniapp] getAudioMixingCurrentPosition() position: " + value);
        return value;
    }

    /**
     * 设置伴音文件播放进度
     */
    @UniJSMethod(uiThread = true)
    public void setAudioMixingPosition(long position) {
        NERtcLogger.i(TAG, "[uniapp] setAudioMixingPosition position: " + position);
        int ret = NERtcEx.getInstance().setAudioMixingPosition(position);
        NERtcLogger.i(TAG, "[uniapp] setAudioMixingPosition() 结果: " + ret);
        sendEvent("onApiCallExecuted", "setAudioMixingPosition", ret);
    }

    /**
     * 获取伴音音调
     */
    @UniJSMethod(uiThread = false)
    public int getAudioMixingPitch() {
        NERtcLogger.i(TAG, "[uniapp] getAudioMixingPitch");
        int value = NERtcEx.getInstance().getAudioMixingPitch();
        NERtcLogger.i(TAG, "[uniapp] getAudioMixingPitch() pitch: " + value);
        return value;
    }

    /**
     * 设置伴音音调
     */
    @UniJSMethod(uiThread = false)
    public void setAudioMixingPitch(int pitch) {
        NERtcLogger.i(TAG, "[uniapp] setAudioMixingPitch pitch: " + pitch);
        int ret = NERtcEx.getInstance().setAudioMixingPitch(pitch);
        NERtcLogger.i(TAG, "[uniapp] setAudioMixingPitch() 结果: " + ret);
        sendEvent("onApiCallExecuted", "setAudioMixingPitch", ret);
    }

    /**
     * 启用或关闭本地音频功能，包括开启或关闭麦克风采集、创建或销毁音频数据接收通道
     */
    @UniJSMethod
    public void enableLocalAudio(boolean enable) {
        NERtcLogger.i(TAG, "[uniapp] enableLocalAudio " + enable);
        // The annotation gives no uiThread value, so the bridge's default threading applies to
        // this method and the annotated methods that follow without one.
        int result = NERtcEx.getInstance().enableLocalAudio(enable);
        NERtcLogger.i(TAG, "[uniapp] enableLocalAudio() 结果: " + result);
        sendEvent("onApiCallExecuted", "enableLocalAudio", result);
    }

    /**
     * 停止或恢复发送本地音频数据流
     */
    @UniJSMethod
    public void muteLocalAudio(boolean mute) {
        NERtcLogger.i(TAG, "[uniapp] muteLocalAudio " + mute);
        // The JS name muteLocalAudio maps to muteLocalAudioStream. true stops sending local audio,
        // and false resumes it.
        int result = NERtcEx.getInstance().muteLocalAudioStream(mute);
        NERtcLogger.i(TAG, "[uniapp] muteLocalAudio() 结果: " + result);
        sendEvent("onApiCallExecuted", "muteLocalAudio", result);
    }

    /************************************* 通道 *************************************/


    /**
     * 停止或恢复推送本地视频流。
     */
    @UniJSMethod
    public void muteLocalVideo(boolean mute) {
        NERtcLogger.i(TAG, "[uniapp] muteLocalVideo " + mute);
        // Maps to muteLocalVideoStream with the flag passed unchanged.
        int result = NERtcEx.getInstance().muteLocalVideoStream(mute);
        NERtcLogger.i(TAG, "[uniapp] muteLocalVideo() 结果: " + result);
        sendEvent("onApiCallExecuted", "muteLocalVideo", result);
    }

    /**
     * 切换前后摄像头。
     */
    @UniJSMethod
    public void switchCamera() {
        NERtcLogger.i(TAG, "[uniapp] switchCamera");
        // Reports the raw switchCamera result; no camera state is kept in this class.
        int result = NERtcEx.getInstance().switchCamera();
        NERtcLogger.i(TAG, "[uniapp] switchCamera() 结果: " + result);
        sendEvent("onApiCallExecuted", "switchCamera", result);
    }

    /**
     * 设置本地屏幕共享的画布
     */
    @UniJSMethod
    public void setupLocalSubStreamVideoCanvas(JSONObject jsonObject) {
        if (jsonObject == null) {
            sendEvent("onError", -1, "setupLocalSubStreamVideoCanvas: param invalid");
            return;
        }
        try {
            NERtcLogger.i(TAG, "[uniapp] setupLocalSubStreamVideoCanvas params: " + jsonObject.toString());
            // All three fields are unboxed, so each must be present; an absent one ends in onError
            // -1.
            boolean isMediaOverlay = jsonObject.getBoolean("isMediaOverlay");
            int mirrorMode = jsonObject.getInteger("mirrorMode");
            int renderMode = jsonObject.getInteger("renderMode");
            // The sub-stream view is looked up separately from the main local view.
            NERtcTextureView videoView = NERtcVideoViewStore.shareInstance().findLocalSubStreamView();
            NERtcLogger.i(TAG, "[uniapp] setupLocalSubStreamVideoCanvas");
            // When no view is registered, JS gets onVideoCanvas ("local", "subStreamVideo", ""),
            // and the engine is not called.
            if (videoView == null) {
                NERtcLogger.w(TAG, "[uniapp] setupLocalSubStreamVideoCanvas videoView is null");
                sendEvent("onVideoCanvas", "local", "subStreamVideo", "");
                return;
            }
            if (videoView != null) {
                // Unlike the main local canvas, no layout params are set here. Only the image is
                // cleared and the mirror and scaling settings are applied.
                videoView.clearImage();
                setMirrorMode(videoView, mirrorMode);
                videoView.setScalingType(renderMode);
            }
            int result = NERtcEx.getInstance().setupLocalSubStreamVideoCanvas(videoView);
            NERtcLogger.i(TAG, "[uniapp] setupLocalSubStreamVideoCanvas() 结果: " + result);
            sendEvent("onApiCallExecuted", "setupLocalSubStreamVideoCanvas", result);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] setupLocalSubStreamVideoCanvas error: " + e);
            e.printStackTrace();
            sendEvent("onError", -1, "setupLocalSubStreamVideoCanvas: " + e);
        }
    }

    /**
     * 销毁本地屏幕共享的画布
     */
    @UniJSMethod
    public void destroyLocalSubStreamVideoCanvas() {
        try {
            // Passing null unbinds the local sub-stream view; the result is reported under the
            // name destroyLocalSubStreamVideoCanvas.
            int code = NERtcEx.getInstance().setupLocalSubStreamVideoCanvas(null);
            sendEvent("onApiCallExecuted", "destroyLocalSubStreamVideoCanvas", code);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] destroyLocalSubStreamVideoCanvas error: " + e.getMessage());
            sendEvent("onError", -1, "destroyLocalSubStreamVideoCanvas:" + e.getMessage());
        }
    }

    /**
     * 设置对端的视频辅流的画布
     */
    @UniJSMethod
    public void setupRemoteSubStreamVideoCanvas(JSONObject jsonObject) {
        try {
            if (jsonObject == null) {
                NERtcLogger.e(TAG, "[uniapp] setupRemoteSubStreamVideoCanvas 设置对端的视频辅流的画布：param invalid");
                sendEvent("onError", -1, "setupRemoteSubStreamVideoCanvas: param invalid");
                return;
            }

            // The id rule matches setupRemoteVideoCanvas. A non-empty userStringID replaces
            // userID, the string keys the store lookup, and Long.parseLong turns it into the
            // engine uid.
            String userID = jsonObject.getString("userID");

            if (jsonObject.containsKey("userStringID")) {
                String userStringId = jsonObject.getString("userStringID");
                if (!userStringId.isEmpty()) {
                    NERtcLogger.i(TAG, "[uniapp] setupRemoteSubStreamVideoCanvas 使用字符串的userID= " + userStringId);
                    userID = userStringId;
                }
            }

            boolean isMediaOverlay = jsonObject.getBoolean("isMediaOverlay");
            int mirrorMode = jsonObject.getInteger("mirrorMode");
            int renderMode = jsonObject.getInteger("renderMode");
            // An empty or null id after the override gives onError -3319. The three fields above
            // are unboxed before this check, so they must already be present.
            if (TextUtils.isEmpty(userID)) {
                NERtcLogger.e(TAG, "setupRemoteSubStreamVideoCanvas 设置对端的视频辅流的画布：userID invalid");
                sendEvent("onError", -3319, "setupRemoteSubStreamVideoCanvas: userID invalid");
                return;
            }
            NERtcLogger.i(TAG, "[uniapp] setupRemoteSubStreamVideoCanvas 设置对端的视频辅流的画布：" + userID);
            // When no view is registered for the id, JS gets onVideoCanvas ("remote",
            // "subStreamVideo", userID) instead of an engine call.
            NERtcTextureView videoView = NERtcVideoViewStore.shareInstance().findRemoteSubStreamView(userID);
            if (videoView == null) {
                NERtcLogger.w(TAG, "[uniapp] setupRemoteSubStreamVideoCanvas 找不到远端 " + userID + " 对应的view，出现了异常");
                sendEvent("onVideoCanvas", "remote", "subStreamVideo", userID);
                return;
            }
            videoView.clearImage();
            setMirrorMode(videoView, mirrorMode);
            videoView.setScalingType(renderMode);
            int ret = NERtcEx.getInstance().setupRemoteSubStreamVideoCanvas(videoView, Long.parseLong(userID));
            NERtcLogger.i(TAG, "[uniapp] setupRemoteSubStreamVideoCanvas() 结果: " + ret);
            sendEvent("onApiCallExecuted", "setupRemoteSubStreamVideoCanvas", ret);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] setupRemoteSubStreamVideoCanvas error: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1, "setupRemoteSubStreamVideoCanvas:" + e.getMessage());
        }
    }

    /**
     * 销毁对端屏幕共享的画布
     */
    @UniJSMethod(uiThread = true)
    public void destroyRemoteSubStreamVideoCanvas(JSONObject jsonObject) {
        try {
            NERtcLogger.i(TAG, "[uniapp] destroyRemoteSubStreamVideoCanvas params : " + jsonObject);

            // A null argument throws here and becomes onError -1.
            String userID = jsonObject.getString("userID");
            if (jsonObject.containsKey("userStringID")) {
                String userStringId = jsonObject.getString("userStringID");
                if (!userStringId.isEmpty()) {
                    NERtcLogger.i(TAG, "[uniapp] destroyRemoteSubStreamVideoCanvas 使用字符串的userID= " + userStringId);
                    userID = userStringId;
                }
            }
            // The unbind result is discarded; this method fires no onApiCallExecuted event.
            NERtcEx.getInstance().setupRemoteSubStreamVideoCanvas(null, Long.valueOf(userID));
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] destroyRemoteSubStreamVideoCanvas error: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1, "destroyRemoteSubStreamVideoCanvas:" + e.getMessage());
        }
    }

    /**
     * 开始屏幕共享
     */
    @UniJSMethod(uiThread = true)
    public void startScreenCapture(JSONObject jsonObject) {
        try {
            NERtcLogger.i(TAG, "[uniapp] startScreenCapture() 参数:  " + jsonObject);
            //读取屏幕共享的编码参数
            int maxProfile = jsonObject.getInteger("maxProfile");
            // Every field except minFrameRate is unboxed and required; getIntValue turns an absent
            // minFrameRate into 0.
            int frameRate = jsonObject.getInteger("frameRate");
            int minFrameRate = jsonObject.getIntValue("minFrameRate");
            int bitrate = jsonObject.getInteger("bitrate");
            int minBitrate = jsonObject.getInteger("minBitrate");
            int contentPrefer = jsonObject.getInteger("contentPrefer");
            // The config is kept in a field rather than a local variable. On a first call, the
            // capture actually starts later in onActivityResult, which reads the config from this
            // field.
            screenConfig = new NERtcScreenConfig();
            screenConfig.videoProfile = maxProfile;
            // Uses the same frame-rate table as the camera config, so 20 becomes the default rate.
            screenConfig.frameRate = getVideoFrameRate(frameRate);
            screenConfig.minFramerate = minFrameRate;
            screenConfig.bitrate = bitrate;
            screenConfig.minBitrate = minBitrate;
            // contentPrefer 1 selects detail preference; 0 and any other value select motion.
            screenConfig.contentPrefer = getSubStreamContentPrefer(contentPrefer);

            int code = 0;
            NERtcLogger.i(TAG, "[uniapp] startScreenCapture() 这一步走到了吗");
            // On the first call in a channel there is no cached permission, so the system prompt
            // is launched. The code sent below is then the 0 from requestScreenCapture, not a
            // capture result; the real result arrives as onStartScreenCapture. With a cached
            // Intent, capture starts at once and its result is sent here.
            if (mediaProjectionIntent == null) {
                // The request code tells onActivityResult to finish a screen-capture start.
                code = requestScreenCapture(REQUEST_CODE_SCREEN_CAPTURE);
            } else {
                code = startScreenCaptureInter(mediaProjectionIntent);
            }
            NERtcLogger.i(TAG, "[uniapp] startScreenCapture() 结果: " + code);
            sendEvent("onApiCallExecuted", "startScreenCapture", code);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] startScreenCapture error: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1, "startScreenCapture: " + e.getMessage());
        }
    }

    /**
     * 停止屏幕共享
     */
    @UniJSMethod(uiThread = true)
    public void stopScreenCapture() {
        NERtcLogger.i(TAG, "[uniapp] stopScreenCapture");
        // Stopping keeps the cached permission Intent, so a later start in the same channel skips
        // the prompt. screenConfig is cleared, and no event is sent.
        NERtcEx.getInstance().stopScreenCapture();
        screenConfig = null;
    }

    /**
     * 启用或关闭声卡采集
     */
    @UniJSMethod(uiThread = true)
    public void enableLoopbackRecording(boolean enable) {
        try {
            NERtcLogger.i(TAG, "[uniapp] enableLoopbackRecording " + enable);
            int code = 0;
            // Enabling follows the screen-capture path. Without a cached Intent, the prompt is
            // launched and the outcome arrives as onEnableLoopbackRecording; with one, recording
            // starts at once and its code is sent here.
            if (enable) {
                //same logic as screen capture
                if (mediaProjectionIntent == null) {
                    // Only the screen-capture branch of onActivityResult stores the granted
                    // Intent. A grant for this request code is used once and not kept.
                    code = requestScreenCapture(REQUEST_CODE_LOOP_BACK_START);
                } else {
                    code = enableLoopbackRecordingInter(mediaProjectionIntent);
                }
            } else {
                // Disabling needs no permission and passes null for both the Intent and the stop
                // callback.
                code = NERtcEx.getInstance().enableLoopbackRecording(false, null, null);
            }
            NERtcLogger.i(TAG, "[uniapp] enableLoopbackRecording() 结果: " + code);
            sendEvent("onApiCallExecuted", "enableLoopbackRecording", code);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] enableLoopbackRecording error: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1, "enableLoopbackRecording: " + e.getMessage());
        }

    }

    /**
     * 调节声卡采集信号音量大小
     */
    @UniJSMethod(uiThread = true)
    public void adjustLoopBackRecordingSignalVolume(int value) {
        try {
            NERtcLogger.i(TAG, "[uniapp] adjustLoopBackRecordingSignalVolume " + value);
            int code = NERtcEx.getInstance().adjustLoopBackRecordingSignalVolume(value);
            NERtcLogger.i(TAG, "[uniapp] adjustLoopBackRecordingSignalVolume() 结果: " + code);
            sendEvent("onApiCallExecuted", "adjustLoopBackRecordingSignalVolume", code);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] adjustLoopBackRecordingSignalVolume error: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1, "adjustLoopBackRecordingSignalVolume: " + e.getMessage());
        }

    }

    /**
     * 开启外部视频采集
     */
    @UniJSMethod(uiThread = true)
    public void setExternalVideoSource(boolean enable) {
        NERtcLogger.i(TAG, "[uniapp] setExternalVideoSource " + enable);
        int ret = NERtcEx.getInstance().setExternalVideoSource(enable);
        NERtcLogger.i(TAG, "[uniapp] setExternalVideoSource() 结果: " + ret);
        sendEvent("onApiCallExecuted", "setExternalVideoSource", ret);
    }

    /**
     * 订阅/取消订阅远端音频流，如果不订阅则无法听到对端声音
     */
    @UniJSMethod(uiThread = true)
    public void subscribeRemoteAudioStream(JSONObject params) {
        try {
            NERtcLogger.i(TAG, "[uniapp] subscribeRemoteAudioStream()  params: " + params.toString());
            // The "subscribe" key is the enable flag. "userID" is required, and a non-empty
            // "userStringID" replaces it as a parsed long, as in joinChannel.
            boolean enable = params.getBoolean("subscribe");
            long userID = params.getLong("userID");
            if (params.containsKey("userStringID")) {
                String userStringId = params.getString("userStringID");
                if (!userStringId.isEmpty()) {
                    NERtcLogger.i(TAG, "[uniapp] subscribeRemoteAudioStream 使用字符串的userID= " + userStringId);
                    userID = Long.parseLong(userStringId);
                }
            }
            NERtcLogger.i(TAG, "[uniapp] subscribeRemoteAudioStream 最终的 uid= " + userID);
            int ret = NERtcEx.getInstance().subscribeRemoteAudioStream(userID, enable);
            NERtcLogger.i(TAG, "[uniapp] subscribeRemoteAudioStream()  ret: " + ret);
            sendEvent("onApiCallExecuted", "subscribeRemoteAudioStream", ret);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] subscribeRemoteAudioStream 异常: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1, "subscribeRemoteAudioStream:" + e.getMessage());
        }
    }

    /**
     * 订阅/取消订阅视频流
     */
    @UniJSMethod(uiThread = true)
    public void subscribeRemoteVideo(JSONObject params) {
        try {
            NERtcLogger.i(TAG, "[uniapp] subscribeRemoteVideo()  params: " + params.toString());
            boolean enable = params.getBoolean("subscribe");
            long userID = params.getLong("userID");
            if (params.containsKey("userStringID")) {
                String userStringId = params.getString("userStringID");
                if (!userStringId.isEmpty()) {
                    NERtcLogger.i(TAG, "[uniapp] subscribeRemoteVideo 使用字符串的userID= " + userStringId);
                    userID = Long.parseLong(userStringId);
                }
            }
            NERtcLogger.i(TAG, "[uniapp] subscribeRemoteVideo 最终的 uid= " + userID);
            // streamType 1 requests the low stream; 0 and any other value request the high stream,
            // through getVideoStreamType.
            int streamType = params.getInteger("streamType");
            int ret = NERtcEx.getInstance().subscribeRemoteVideoStream(userID, getVideoStreamType(streamType), enable);
            NERtcLogger.i(TAG, "[uniapp] subscribeRemoteVideo()  ret: " + ret);
            sendEvent("onApiCallExecuted", "subscribeRemoteVideo", ret);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] subscribeRemoteVideo 异常: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1, "subscribeRemoteVideo:" + e.getMessage());
        }
    }

    /**
     * 订阅/取消订阅视频辅流
     */
    @UniJSMethod(uiThread = true)
    public void subscribeRemoteSubStreamVideo(JSONObject params) {
        try {
            NERtcLogger.i(TAG, "[uniapp] subscribeRemoteSubStreamVideo() params: " + params.toString());
            boolean enable = params.getBoolean("subscribe");
            long userID = params.getLong("userID");
            if (params.containsKey("userStringID")) {
                String userStringId = params.getString("userStringID");
                if (!userStringId.isEmpty()) {
                    NERtcLogger.i(TAG, "[uniapp] subscribeRemoteSubStreamVideo 使用字符串的userID= " + userStringId);
                    userID = Long.parseLong(userStringId);
                }
            }
            NERtcLogger.i(TAG, "[uniapp] subscribeRemoteSubStreamVideo 最终的 uid= " + userID);

            // Sub-stream subscription takes no stream type, only the uid and the flag.
            int ret = NERtcEx.getInstance().subscribeRemoteSubStreamVideo(userID, enable);
            NERtcLogger.i(TAG, "[uniapp] subscribeRemoteSubStreamVideo()  ret: " + ret);
            sendEvent("onApiCallExecuted", "subscribeRemoteSubStreamVideo", ret);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] subscribeRemoteSubStreamVideo 异常: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1, "subscribeRemoteSubStreamVideo: " + e.getMessage());
        }
    }

    /**
     * 启动美颜
     */
    @UniJSMethod(uiThread = true)
    public void startBeauty() {
        try {
            NERtcLogger.i(TAG, "[uniapp] startBeauty()");
            int ret = NERtcEx.getInstance().startBeauty();
            NERtcLogger.i(TAG, "[uniapp] startBeauty()  ret: " + ret);
            sendEvent("onApiCallExecuted", "startBeauty", ret);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] startBeauty 异常: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1, "startBeauty: " + e.getMessage());
        }
    }

    /**
     * 停止美颜
     */
    @UniJSMethod(uiThread = true)
    public void stopBeauty() {
        try {
            NERtcLogger.i(TAG, "[uniapp] stopBeauty()");
            NERtcEx.getInstance().stopBeauty();
            // stopBeauty's outcome is not read; JS gets 0 whenever the call does not throw.
            sendEvent("onApiCallExecuted", "stopBeauty", 0);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] stopBeauty 异常: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1, "stopBeauty: " + e.getMessage());
        }
    }

    /**
     * 设置美颜效果
     */
    @UniJSMethod(uiThread = true)
    public void setBeautyEffect(int effectTypeValue, float level) {
        try {
            NERtcLogger.i(TAG, "[uniapp] setBeautyEffect() type: " + effectTypeValue + ", level: " + level);
            // Starts from the unknown type and takes the first enum constant whose value equals
            // the argument. A number that matches no constant is passed to the engine as the
            // unknown type.
            NERtcBeautyEffectType nertcEffectType = NERtcBeautyEffectType.kNERtcBeautyUnknownType;
            for (NERtcBeautyEffectType type : NERtcBeautyEffectType.values()) {
                if (type.getValue() == effectTypeValue) {
                    nertcEffectType = type;
                    break;
                }
            }

            // NaN and negative levels become 0, and no upper bound is applied: -0.5 gives 0, while
            // 0.7 and 1.5 pass unchanged.
            float safeLevel = Float.isNaN(level) ? 0f : level;
            if (safeLevel < 0) {
                safeLevel = 0f;
            }

            // This is the only method that checks the instance for null. A null ends with onError
            // -1 and no engine call.
            NERtcEx nrtc = NERtcEx.getInstance();
            if (nrtc == null) {
                NERtcLogger.e(TAG, "[uniapp] setBeautyEffect failed: NERtcEx.getInstance() is null");
                sendEvent("onError", -1, "NERtcEx.getInstance() is null");
                return;
            }
            NERtcLogger.i(TAG, "[uniapp] resolved beautyEffectType=" + nertcEffectType + ", value=" + nertcEffectType.getValue());
            // setBeautyEffect's own result is not read; JS receives 0 whenever no exception
            // occurs.
            nrtc.setBeautyEffect(nertcEffectType, safeLevel);
            sendEvent("onApiCallExecuted", "setBeautyEffect", 0);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] setBeautyEffect 异常: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1, "setBeautyEffect: " + e.getMessage());
        }
    }

    /**
     * 开启美颜--添加滤镜效果
     */
    @UniJSMethod(uiThread = true)
    public void addBeautyFilter(String path) {
        try {
            NERtcLogger.i(TAG, "[uniapp] addBeautyFilter() path: " + path);
            int ret = NERtcEx.getInstance().addBeautyFilter(path);
            sendEvent("onApiCallExecuted", "addBeautyFilter", ret);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] addBeautyFilter 异常: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1, "addBeautyFilter: " + e.getMessage());
        }
    }

    /**
     * 开启美颜--移除滤镜效果
     */
    @UniJSMethod(uiThread = true)
    public void removeBeautyFilter() {
        try {
            NERtcLogger.i(TAG, "[uniapp] removeBeautyFilter()");
            NERtcEx.getInstance().removeBeautyFilter();
            sendEvent("onApiCallExecuted", "removeBeautyFilter", 0);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] removeBeautyFilter 异常: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1, "removeBeautyFilter: " + e.getMessage());
        }
    }

    /**
     * 开启美颜--设置滤镜等级
     */
    @UniJSMethod(uiThread = true)
    public void setBeautyFilterLevel(float level) {
        try {
            NERtcLogger.i(TAG, "[uniapp] setBeautyFilterLevel() level: " + level);
            int ret = NERtcEx.getInstance().setBeautyFilterLevel(level);
            sendEvent("onApiCallExecuted", "setBeautyFilterLevel", ret);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] setBeautyFilterLevel 异常: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1, "setBeautyFilterLevel: " + e.getMessage());
        }
    }

    /**
     * 启用本地视频美颜。
     */
    @UniJSMethod(uiThread = true)
    public void enableBeauty(boolean enable) {
        try {
            NERtcLogger.i(TAG, "[uniapp] enableBeauty() enable: " + enable);
            int ret = NERtcEx.getInstance().enableBeauty(enable);
            sendEvent("onApiCallExecuted", "enableBeauty", ret);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] enableBeauty 异常: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1, "enableBeauty: " + e.getMessage());
        }
    }

    /**
     * 本地截图
     */
    @UniJSMethod(uiThread = true)
    public void takeLocalSnapshot(int streamTypeIncoming, JSCallback callback) {
        try {
            NERtcLogger.i(TAG, "[uniapp] takeLocalSnapshot() videoStreamType: " + streamTypeIncoming);
            NERtcVideoStreamType streamType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
            // 1 selects the sub stream and every other value the main stream; the initial
            // assignment above is always overwritten.
            if (streamTypeIncoming == 1) {
                streamType = NERtcVideoStreamType.kNERtcVideoStreamTypeSub;
            } else {
                streamType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
            }
            // The snapshot result arrives through this callback, not through a return value.
            NERtcEx.getInstance().takeLocalSnapshot(streamType, new NERtcTakeSnapshotCallback() {
                @Override
                public void onTakeSnapshotResult(int code, Bitmap bitmap) {
                    // On failure, JS only gets onApiCallExecuted with the SDK code; the JS
                    // callback is not invoked in this branch.
                    if (bitmap == null) {
                        NERtcLogger.i(TAG, "[uniapp] takeLocalSnapshot() 截图失败: " + code);
                        sendEvent("onApiCallExecuted", "takeLocalSnapshot", code);
                    } else {
                        // On success, the callback receives {errorCode, img}, where img is a PNG
                        // data URL from bitmapToBase64. onApiCallExecuted then reports 0 rather
                        // than the SDK code.
                        JSONObject retInfo = new JSONObject();
                        NERtcLogger.i(TAG, "[uniapp] takeLocalSnapshot() 截图成功，转成base64");
                        String base64 = bitmapToBase64(bitmap);
                        retInfo.put("errorCode", code);
                        retInfo.put("img", base64);
                        NERtcLogger.i(TAG, "[uniapp] takeLocalSnapshot() 截图成功，转成base64, 长度: " + base64.length());
                        callbackNotNull(callback, retInfo);
                        sendEvent("onApiCallExecuted", "takeLocalSnapshot", 0);
                    }
                }
            });
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] takeLocalSnapshot 异常: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1, "takeLocalSnapshot: " + e.getMessage());
        }
    }

    /**
     * 远端截图
     */
    @UniJSMethod(uiThread = true)
    public void takeRemoteSnapshot(JSONObject params, JSCallback callback) {
        try {
            NERtcLogger.i(TAG, "[uniapp] takeRemoteSnapshot() params: " + params.toString());
            String userID = params.getString("userID");
            if (params.containsKey("userStringID")) {
                String userStringID = params.getString("userStringID");
                if (!userStringID.isEmpty()) {
                    NERtcLogger.i(TAG, "[uniapp] takeRemoteSnapshot 使用字符串的userID= " + userStringID);
                    userID = userStringID;
                }
            }
            // getIntValue turns an absent videoStreamType into 0, which selects the main stream; 1
            // selects the sub stream. The uid follows the same userStringID override and is parsed
            // with Long.valueOf.
            int streamTypeIncoming = params.getIntValue("videoStreamType");
            NERtcVideoStreamType streamType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
            if (streamTypeIncoming == 1) {
                streamType = NERtcVideoStreamType.kNERtcVideoStreamTypeSub;
            } else {
                streamType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
            }
            // Result handling matches takeLocalSnapshot. Failure only fires onApiCallExecuted with
            // the code, while success invokes the JS callback with the image and fires 0.
            NERtcEx.getInstance().takeRemoteSnapshot(Long.valueOf(userID), streamType, new NERtcTakeSnapshotCallback() {
                @Override
                public void onTakeSnapshotResult(int code, Bitmap bitmap) {
                    if (bitmap == null) {
                        NERtcLogger.i(TAG, "[uniapp] takeRemoteSnapshot() 截图失败: " + code);
                        sendEvent("onApiCallExecuted", "takeRemoteSnapshot", code);
                    } else {
                        JSONObject retInfo = new JSONObject();
                        NERtcLogger.i(TAG, "[uniapp] takeRemoteSnapshot() 截图成功，转成base64");
                        String base64 = bitmapToBase64(bitmap);
                        retInfo.put("errorCode", code);
                        retInfo.put("img", base64);
                        NERtcLogger.i(TAG, "[uniapp] takeRemoteSnapshot() 截图成功，转成base64, 长度: " + base64.length());
                        callbackNotNull(callback, retInfo);
                        sendEvent("onApiCallExecuted", "takeRemoteSnapshot", 0);
                    }
                }
            });
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] takeRemoteSnapshot 异常: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1, "takeRemoteSnapshot: " + e.getMessage());
        }
    }

    //-----------------------------------------------------------------------------------实时语音识别-----------------------------------------------------------------------------------

    /**
     * 开启实时语音识别
     */
    @UniJSMethod(uiThread = true)
    public void startASRCaption(JSONObject params) {
        try {
            NERtcLogger.i(TAG, "[uniapp] startASRCaption() params: " + params.toString());
            // Both language strings stay null when their keys are absent and are set on the config
            // as they are.
            String srcLanguage = null;
            if (params.containsKey("srcLanguage")) {
                srcLanguage = params.getString("srcLanguage");
            }
            if (params.containsKey("srcLanguageArr")) {
                params.getJSONArray("srcLanguageArr");
            }
            String dstLanguage = null;
            if (params.containsKey("dstLanguage")) {
                dstLanguage = params.getString("dstLanguage");
            }
            if (params.containsKey("dstLanguageArr")) {
                params.getJSONArray("dstLanguageArr");
            }

            if (params.containsKey("needTranslateSameLanguage")) {
                params.getBoolean("needTranslateSameLanguage");
            }


            NERtcASRCaptionConfig config = new NERtcASRCaptionConfig();
            config.srcLanguage = srcLanguage;
            config.dstLanguage = dstLanguage;
            int code = NERtcEx.getInstance().startASRCaption(config);
            NERtcLogger.i(TAG, "[uniapp] startASRCaption() ret: " + code);
            sendEvent("onApiCallExecuted", "startASRCaption", code);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] startASRCaption 异常: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1, "startASRCaption: " + e.getMessage());
        }
    }

    /**
     * 停止实时语音识别
     */
    @UniJSMethod(uiThread = true)
    public void stopASRCaption() {
        try {
            NERtcLogger.i(TAG, "[uniapp] stopASRCaption()");
            // The stop result is only logged; no onApiCallExecuted event is sent.
            int code = NERtcEx.getInstance().stopASRCaption();
            NERtcLogger.i(TAG, "[uniapp] stopASRCaption() ret: " + code);
        } catch (Exception e) {
            NERtcLogger.e(TAG, "[uniapp] stopASRCaption 异常: " + e.getMessage());
            e.printStackTrace();
            sendEvent("onError", -1, "stopASRCaption: " + e.getMessage());
        }
    }

    /************************************************私有的************************************************************/

    /*将js传入的流类型转换为远端视频流类型*/
    private NERtcRemoteVideoStreamType getVideoStreamType(int streamType) {
        // 0 maps to the high stream, 1 to the low stream, and any other value to the high stream.
        switch (streamType) {
            case 0:
                return NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh;
            case 1:
                return NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeLow;
            default:
                return NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh;
        }
    }

    /*******  录屏内容 ↓ *******/
    private static final int REQUEST_CODE_SCREEN_CAPTURE = 1000;
    /**
     * Written by startScreenCapture, read by startScreenCaptureInter (possibly later, from
     * onActivityResult) and cleared by stopScreenCapture.
     */
    private NERtcScreenConfig screenConfig;
    /**
     * Holds the granted MediaProjection permission result. It is set only by a granted
     * screen-capture request in onActivityResult and cleared by leaveChannel and destroyEngine.
     * While it is set, screen capture and loopback recording start without a prompt.
     */
    private Intent mediaProjectionIntent = null;
    /**
     * Request code for the loopback prompt, distinct from the screen-capture one (1001 against
     * 1000), so onActivityResult can tell which call to finish.
     */
    private static final int REQUEST_CODE_LOOP_BACK_START = 1001;

    /**
     * Launches the system screen-capture consent screen and returns 0 at once; the answer arrives
     * in onActivityResult under the given request code. The page's Context must be an Activity, or
     * the cast throws and the caller's catch sends onError -1.
     */
    private int requestScreenCapture(int requestCode) {
        NERtcLogger.i(TAG, "[uniapp] requestScreenCapture() 开始请求");
        Intent intent = createScreenCaptureIntent(mWXSDKInstance.getContext());
        NERtcLogger.i(TAG, "[uniapp] requestScreenCapture() intent的结果: " + intent);
        ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, requestCode, null);
        return 0;
    }

    /**
     * Builds the consent Intent from the platform MediaProjectionManager service.
     */
    private static Intent createScreenCaptureIntent(Context context) {
        MediaProjectionManager mpm = (MediaProjectionManager)
                context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        NERtcLogger.i(TAG, "[uniapp] createScreenCaptureIntent() MediaProjectionManager有内容");
        return mpm.createScreenCaptureIntent();
    }

    /**
     * Finishes a prompt started by requestScreenCapture; results for any other request code are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        NERtcLogger.i(TAG, "[uniapp] 收到 onActivityResult：" + requestCode);
        // Sent unchanged as the event code when the user declines the prompt.
        int code = 50400;
        if (requestCode == REQUEST_CODE_SCREEN_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                // A granted screen-capture result is cached before capture starts, so later starts
                // in the same channel, and loopback recording, can reuse it. Example: a grant for
                // 1000 stores the Intent, starts capture with screenConfig and fires
                // onStartScreenCapture with the SDK code.
                mediaProjectionIntent = data;
                code = startScreenCaptureInter(mediaProjectionIntent);
            } else {
                NERtcLogger.w(TAG, "[uniapp] onActivityResult startScreenCapture permission denied");
            }
            sendEvent("onStartScreenCapture", code);
        } else if (requestCode == REQUEST_CODE_LOOP_BACK_START) {
            if (resultCode == Activity.RESULT_OK) {
                // A granted loopback result is used for this one call and not stored.
                code = enableLoopbackRecordingInter(data);
            } else {
                NERtcLogger.w(TAG, "[uniapp] onActivityResult enableLoopbackRecording permission denied");
            }
            // Fired whether or not the prompt was granted, so JS learns the outcome of the request
            // either way.
            sendEvent("onEnableLoopbackRecording", code);
        }
    }

    /**
     * Starts screen capture with the stored screenConfig, substituting a default config when none
     * is set. That happens, for example, when stopScreenCapture runs before a delayed consent
     * answer arrives. The projection stop callback only calls super, so JS gets no event when the
     * capture ends.
     */
    private int startScreenCaptureInter(Intent mediaProjectionIntent) {
        MediaProjection.Callback callback = new MediaProjection.Callback() {
            @Override
            public void onStop() {
                super.onStop();
            }
        };
        if (screenConfig == null) {
            NERtcLogger.w(TAG, "[uniapp] startScreenCaptureInter screenConfig is null!");
            screenConfig = new NERtcScreenConfig();
        }
        NERtcLogger.w(TAG, "[uniapp] startScreenCaptureInter screenConfig: " + screenConfig);
        return NERtcEx.getInstance().startScreenCapture(screenConfig, mediaProjectionIntent, callback);
    }

    /**
     * Starts loopback recording with the given permission Intent. When the projection stops, JS
     * receives onEnableLoopbackRecordingEnd with an empty data list.
     */
    private int enableLoopbackRecordingInter(Intent data) {
        MediaProjection.Callback callback = new MediaProjection.Callback() {

            @Override
            public void onStop() {
                super.onStop();
                NERtcLogger.w(TAG, "[uniapp] onEnableLoopbackRecordingEnd");
                sendEvent("onEnableLoopbackRecordingEnd");
            }
        };
        NERtcLogger.w(TAG, "[uniapp] enableLoopbackRecordingInter mediaProjectionPermissionResultData: " + data);
        // true starts recording; the callback above is what later reports the projection stop.
        return NERtcEx.getInstance().enableLoopbackRecording(true, data, callback);
    }
    /*******  录屏内容 ↑ *******/

    /**
     * 这里都是js再传参时支持的类型
     */
    NERtcEncodeConfig.NERtcVideoFrameRate getVideoFrameRate(int frameRate) {
        // Frame-rate table for the screen config, with the same entries as getNERtcVideoFrameRate.
        // The accepted values are 0, 7, 10, 15, 24 and 30; any other value, such as 60, gives the
        // default rate.
        switch (frameRate) {
            case 0:
                return
                        NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT;
            case 10:
                return
                        NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_10;
            case 15:
                return
                        NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_15;
            case 24:
                return
                        NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_24;
            case 30:
                return
                        NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_30;
            case 7:
                return
                        NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_7;
            default:
                return
                        NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT;
        }
    }

    /**
     * 0 gives motion preference, 1 gives detail preference, and any other value gives motion.
     */
    NERtcScreenConfig.NERtcSubStreamContentPrefer getSubStreamContentPrefer(int index) {
        switch (index) {
            case 0:
                return
                        NERtcScreenConfig.NERtcSubStreamContentPrefer.CONTENT_PREFER_MOTION;
            case 1:
                return
                        NERtcScreenConfig.NERtcSubStreamContentPrefer.CONTENT_PREFER_DETAILS;
            default:
                return
                        NERtcScreenConfig.NERtcSubStreamContentPrefer.CONTENT_PREFER_MOTION;
        }
    }

    /************************************** 事件 回调** ↓ *******************************************/

    private final NERtcCallbackEx neRtcCallbackHandler = new NERtcCallbackEx() {
        // Forwards [result, channelId, elapsed, uid, uid as a string]. Most events below append
        // the uid as a decimal string, because a JavaScript number cannot hold every 64-bit id
        // exactly above 2^53.
        @Override
        public void onJoinChannel(int result, long channelId, long elapsed, long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onJoinChannel: " + result);
            sendEvent("onJoinChannel", result, channelId, elapsed, uid, String.valueOf(uid));
        }

        @Override
        public void onLabFeatureCallback(String key, Object detail) {

        }

        @Override
        public void onApiCallExecuted(String module, int code, String message) {

        }

        /**
         * 离开房间
         */
        @Override
        public void onLeaveChannel(int result) {
            NERtcLogger.i(TAG, "[uniapp] Event onLeaveChannel: " + result);
            sendEvent("onLeaveChannel", result);
        }

        /**
         * 其他用户加入房间
         */
        @Override
        public void onUserJoined(long uid) {
            // This plain overload only logs; JS's onUserJoined comes from the overload with extra
            // info below.
            NERtcLogger.i(TAG, "[uniapp] Event onUserJoined: " + uid);
        }

        @Override
        public void onUserJoined(long uid, NERtcUserJoinExtraInfo info) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserJoined: " + uid);
            // Built as an Object[] so that sendEvent spreads it: data becomes [uid, customInfo,
            // uid string] rather than a nested array.
            Object[] data = new Object[3];
            data[0] = uid;
            data[1] = info.customInfo;
            data[2] = String.valueOf(uid);
            sendEvent("onUserJoined", data);
        }

        /**
         * 其他用户离开房间
         */
        @Override
        public void onUserLeave(long uid, int reason) {
            // Only the overload with extra info forwards onUserLeave, as [uid, reason, customInfo,
            // uid string].
            NERtcLogger.i(TAG, "[uniapp] Event onUserLeave: " + uid);
        }

        /**
         * 其他用户离开房间
         */
        @Override
        public void onUserLeave(long uid, int reason, NERtcUserLeaveExtraInfo info) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserLeave: " + uid);
            Object[] data = new Object[4];
            data[0] = uid;
            data[1] = reason;
            data[2] = info.customInfo;
            data[3] = String.valueOf(uid);
            sendEvent("onUserLeave", data);
        }

        /**
         * 其他用户开启视频
         */
        @Override
        public void onUserVideoStart(long uid, int maxProfile) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserVideoStart: " + uid);
            // Forwards [uid, maxProfile, uid string]; the overload that also takes a stream type
            // forwards nothing.
            sendEvent("onUserVideoStart", uid, maxProfile, String.valueOf(uid));
        }

        @Override
        public void onFirstVideoDataReceived(long uid) {

        }

        /**
         * 首次接收视频数据
         */
        @Override
        public void onFirstVideoDataReceived(NERtcVideoStreamType type, long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onFirstVideoDataReceived: " + uid);
            // The SDK stream enum is reduced to the same 0/1 numbers JS uses on input: 1 for sub,
            // 0 otherwise.
            int videoType = 0;
            if (type == NERtcVideoStreamType.kNERtcVideoStreamTypeSub) {
                videoType = 1;
            }
            sendEvent("onFirstVideoDataReceived", uid, videoType, String.valueOf(uid));
        }

        /**
         * 首次接收音频数据
         */
        @Override
        public void onFirstAudioDataReceived(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onFirstAudioDataReceived: " + uid);
            sendEvent("onFirstAudioDataReceived", uid, String.valueOf(uid));
        }

        /**
         * 解码第一帧音频完成
         */
        @Override
        public void onFirstAudioFrameDecoded(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onFirstAudioFrameDecoded: " + uid);
            sendEvent("onFirstAudioFrameDecoded", uid, String.valueOf(uid));
        }

        /**
         * 解码第一帧视频完成
         */
        @Override
        public void onFirstVideoFrameDecoded(long uid, int width, int height) {
            NERtcLogger.i(TAG, "[uniapp] Event onFirstVideoFrameDecoded: " + uid);
            // The older overload always reports stream type 0; both overloads fire the same event
            // name.
            sendEvent("onFirstVideoFrameDecoded", uid, 0, String.valueOf(uid));
        }

        /**
         * 解码第一帧视频完成
         */
        @Override
        public void onFirstVideoFrameDecoded(NERtcVideoStreamType type, long uid, int width, int height) {
            NERtcLogger.i(TAG, "[uniapp] Event onFirstVideoFrameDecoded: " + uid);
            int videoType = 0;
            if (type == NERtcVideoStreamType.kNERtcVideoStreamTypeSub) {
                videoType = 1;
            }
            sendEvent("onFirstVideoFrameDecoded", uid, videoType, String.valueOf(uid));
        }

        /**
         * 其他用户停止视频
         */
        @Override
        public void onUserVideoStop(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserVideoStop: " + uid);
            sendEvent("onUserVideoStop", uid, String.valueOf(uid));
        }

        @Override
        public void onUserVideoStart(long uid, NERtcVideoStreamType streamType, int maxProfile) {

        }

        @Override
        public void onUserVideoStop(long uid, NERtcVideoStreamType streamType) {

        }

        @Override
        public void onCameraFocusChanged(Rect rectangle) {

        }

        @Override
        public void onLocalVideoRenderSizeChanged(NERtcVideoStreamType streamType, int width, int height) {
        }

        @Override
        public void onFirstVideoFrameRender(long uid, NERtcVideoStreamType streamType, int width, int height, long elapsed) {

        }

        @Override
        public void onLocalVideoWatermarkState(NERtcVideoStreamType videoStreamType, int state) {

        }

        @Override
        public void onRemoteVideoSizeChanged(long uid, NERtcVideoStreamType streamType, int width, int height) {

        }

        @Override
        public void onLastmileProbeResult(LastmileProbeResult result) {

        }

        @Override
        public void onUserAudioStart(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserAudioStart: " + uid);
            sendEvent("onUserAudioStart", uid, String.valueOf(uid));
        }

        @Override
        public void onUserAudioStop(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserAudioStop: " + uid);
            sendEvent("onUserAudioStop", uid, String.valueOf(uid));
        }

        @Override
        public void onUserAudioMute(long uid, boolean mute) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserAudioMute: " + uid);
            sendEvent("onUserAudioMute", uid, mute, String.valueOf(uid));
        }

        @Override
        public void onUserVideoMute(long uid, boolean mute) {
            // This overload only logs. onUserVideoMute reaches JS from the typed overload below,
            // as [uid, mute, streamType, uid string].
            NERtcLogger.i(TAG, "[uniapp] Event onUserVideoMute: " + uid);
        }

        @Override
        public void onUserVideoMute(NERtcVideoStreamType type, long uid, boolean mute) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserVideoMute: " + uid);
            int videoType = 0;
            if (type == NERtcVideoStreamType.kNERtcVideoStreamTypeSub) {
                videoType = 1;
            }
            sendEvent("onUserVideoMute", uid, mute, videoType, String.valueOf(uid));
        }

        @Override
        public void onUserSubStreamAudioStart(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserSubStreamAudioStart: " + uid);
            sendEvent("onUserSubStreamAudioStart", uid, String.valueOf(uid));
        }

        @Override
        public void onUserSubStreamAudioStop(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserSubStreamAudioStop: " + uid);
            sendEvent("onUserSubStreamAudioStop", uid, String.valueOf(uid));
        }

        @Override
        public void onUserSubStreamAudioMute(long uid, boolean mute) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserSubStreamAudioMute: " + uid);
            sendEvent("onUserSubStreamAudioMute", uid, mute, String.valueOf(uid));
        }

        /**
         * 其他用户进入视频辅流通道
         */
        @Override
        public void onUserSubStreamVideoStart(long uid, int profile) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserSubStreamVideoStart: " + uid);
            sendEvent("onUserSubStreamVideoStart", uid, profile, String.valueOf(uid));
        }

        /**
         * 其他用户取消发送视频辅流
         */
        @Override
        public void onUserSubStreamVideoStop(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserSubStreamVideoStop: " + uid);
            sendEvent("onUserSubStreamVideoStop", uid, String.valueOf(uid));
        }

        @Override
        public void onLocalAudioFirstPacketSent(NERtcAudioStreamType sent) {

        }

        /**
         * 警告
         */
        @Override
        public void onWarning(int code) {
            NERtcLogger.i(TAG, "[uniapp] Event onWarning: " + code);
            sendEvent("onWarning", code);
        }

        /**
         * 错误
         */
        @Override
        public void onError(int errorCode) {
            NERtcLogger.i(TAG, "[uniapp] Event onError: " + errorCode);
            // SDK errors use the same onError name as this bridge's own failures, but carry only
            // the code and no message.
            sendEvent("onError", errorCode);
        }

        /**
         * 断开连接
         */
        @Override
        public void onDisconnect(int reason) {
            NERtcLogger.i(TAG, "[uniapp] Event onDisconnect: " + reason);
            sendEvent("onDisconnect", reason);
        }

        @Override
        public void onClientRoleChange(int oldRole, int newRole) {
            NERtcLogger.i(TAG, "[uniapp] Event onClientRoleChange: " + oldRole + newRole);
            sendEvent("onClientRoleChange", oldRole, newRole);
        }

        @Override
        public void onCameraExposureChanged(Rect rect) {

        }

        @Override
        public void onVirtualBackgroundSourceEnabled(boolean enabled, int error) {
            NERtcLogger.i(TAG, "[uniapp] Event onVirtualBackgroundSourceEnabled: " + enabled);
            sendEvent("onVirtualBackgroundSourceEnabled", enabled, error);
        }

        @Override
        public void onUserDataReceiveMessage(long peerId, ByteBuffer data, long size) {

        }

        @Override
        public void onUserDataStart(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserDataStart: " + uid);
            sendEvent("onUserDataStart", uid, String.valueOf(uid));
        }
        @Override
        public void onUserDataStop(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserDataStop: " + uid);
            sendEvent("onUserDataStop", uid, String.valueOf(uid));
        }
        @Override
        public void onUserDataStateChanged(long uid) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserDataStateChanged: " + uid);
            sendEvent("onUserDataStateChanged", uid, String.valueOf(uid));
        }
        @Override
        public void onUserDataBufferedAmountChanged(long uid, long bytes){
            NERtcLogger.i(TAG, "[uniapp] Event onUserDataBufferedAmountChanged: " + uid);
            sendEvent("onUserDataBufferedAmountChanged", uid, bytes, String.valueOf(uid));
        }

        @Override
        public void onUpdatePermissionKey(String src, int time, int src2) {
            NERtcLogger.i(TAG, "[uniapp] Event onUpdatePermissionKey");
            // time is widened to long before sending, and the argument order is kept: [src, time,
            // src2].
            sendEvent("onUpdatePermissionKey", src, (long) time, src2);
        }

        @Override
        public void onPermissionKeyWillExpire() {
            NERtcLogger.i(TAG, "[uniapp] Event onPermissionKeyWillExpire");
            sendEvent("onPermissionKeyWillExpire");
        }

        @Override
        public void onLocalAudioVolumeIndication(int volume) {

        }

        /**
         * 本地说话者音量提示
         */
        @Override
        public void onLocalAudioVolumeIndication(int volume, boolean speech) {
            // Only this overload, the one with the speech flag, sends
            // onLocalAudioVolumeIndication, as [volume, speech].
            sendEvent("onLocalAudioVolumeIndication", volume, speech);
        }

        /**
         * 网络质量探测结果
         */
        @Override
        public void onLastmileQuality(int quality) {
            NERtcLogger.i(TAG, "[uniapp] Event onLastmileQuality: " + quality);
            sendEvent("onLastmileQuality", quality);
        }

        /**
         * 服务器强制改变自己的音频或者视频属性
         */
        @Override
        public void onMediaRightChange(boolean audioStreamPublish, boolean videoStreamPublish) {
            NERtcLogger.i(TAG, "[uniapp] Event onMediaRightChange: " + audioStreamPublish + videoStreamPublish);
            sendEvent("onMediaRightChange", audioStreamPublish, videoStreamPublish);
        }

        /**
         * 视频属性改变
         */
        @Override
        public void onUserVideoProfileUpdate(long peerId, int maxProfile) {
            NERtcLogger.i(TAG, "[uniapp] Event onUserVideoProfileUpdate: " + peerId);
            sendEvent("onUserVideoProfileUpdate", peerId, maxProfile, String.valueOf(peerId));
        }

        /**
         * 音频设备改变
         */
        @Override
        public void onAudioDeviceChanged(int availDevice) {
            NERtcLogger.i(TAG, "[uniapp] Event onAudioDeviceChanged: " + availDevice);
            sendEvent("onAudioDeviceChanged", availDevice);
        }


        @Override
        public void onAudioDeviceStateChange(int deviceState, int deviceType) {
            NERtcLogger.i(TAG, "[uniapp] Event onAudioDeviceStateChange: " + deviceState);
            sendEvent("onAudioDeviceStateChange", deviceState, deviceType);
        }
        @Override
        public void onVideoDeviceStageChange(int stageCode){
            NERtcLogger.i(TAG, "[uniapp] Event onVideoDeviceStageChange: " + stageCode);
            sendEvent("onVideoDeviceStageChange", stageCode);
        }
        /**
         * 网络类型改变
         */
        @Override
        public void onConnectionTypeChanged(int newConnectionType) {
            NERtcLogger.i(TAG, "[uniapp] Event onConnectionTypeChanged: " + newConnectionType);
            sendEvent("onConnectionTypeChanged", newConnectionType);
        }

        /**
         * 重新连接中
         */
        @Override
        public void onReconnectingStart() {
            NERtcLogger.i(TAG, "[uniapp] Event onReconnectingStart");
            sendEvent("onReconnectingStart");
        }

        @Override
        public void onLiveStreamState(String taskId, String pushUrl, int liveState) {
            NERtcLogger.i(TAG, "[uniapp] Event onLiveStreamState: " + taskId);
            sendEvent("onLiveStreamState", taskId, pushUrl, liveState);
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            NERtcLogger.i(TAG, "[uniapp] Event onConnectionStateChanged: " + state);
            sendEvent("onConnectionStateChanged", state, reason);
        }

        /**
         * 重新加入频道
         */
        @Override
        public void onReJoinChannel(int result, long channelId) {
            NERtcLogger.i(TAG, "[uniapp] Event onReJoinChannel result: " + result);
            sendEvent("onReJoinChannel", result, channelId);
        }

        /**
         * 收到 sei 信息
         */
        @Override
        public void onRecvSEIMsg(long userId, String seiMsg) {
            NERtcLogger.i(TAG, "[uniapp] Event onRecvSEIMsg: " + userId);
            sendEvent("onRecvSEIMsg", userId, seiMsg, String.valueOf(userId));
        }

        /**
         * 音乐文件播放状态改变
         */
        @Override
        public void onAudioMixingStateChanged(int reason) {
            NERtcLogger.i(TAG, "[uniapp] Event onAudioMixingStateChanged 本地用户的伴音文件播放状态改变: " + reason);
            sendEvent("onAudioMixingStateChanged", reason);
        }

        /*
        底层audioMixingManager通知上层当前伴音的播放进度
         */
        @Override
        public void onAudioMixingTimestampUpdate(long timestamp) {
            NERtcLogger.i(TAG, "[uniapp] Event onAudioMixingTimestampUpdate 伴音文件播放进度: " + timestamp);
            sendEvent("onAudioMixingTimestampUpdate", timestamp);
        }

        /**
         * 音效播放进度更新
         */
        @Override
        public void onAudioEffectTimestampUpdate(long id, long timestamp) {
            NERtcLogger.i(TAG, "[uniapp] Event onAudioEffectTimestampUpdate id: " + id + ", timestampMs: " + timestamp);
            sendEvent("onAudioEffectTimestampUpdate", id, timestamp);
        }

        @Override
        public void onAudioEffectFinished(int id) {
            NERtcLogger.i(TAG, "[uniapp] onAudioEffectFinished: " + id);
            sendEvent("onAudioEffectFinished", id);
        }

        /**
         * 远端说话者的音量回调提示
         */
        @Override
        public void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] volume, int totalVolume) {
            // Each volume entry becomes a map with userID, userStringID, volume and
            // subStreamVolume. The list goes to sendEvent as one argument, so data is [[{...},
            // ...], totalVolume], and an empty array gives an empty list.
            List<Map<String, Object>> arrayList = new ArrayList<>();
            for (NERtcAudioVolumeInfo volumeInfo : volume) {
                NERtcLogger.i(TAG, "[uniapp] onRemoteAudioVolumeIndication 看下原生数据 volumeInfo = " + volumeInfo);
                NERtcLogger.i(TAG, "[uniapp] onRemoteAudioVolumeIndication 看下原生数据 uid = " + volumeInfo.uid);
                // Map 是 volumeInfo 的影子类
                Map<String, Object> map = new HashMap<>();
                map.put("userID", volumeInfo.uid);
                map.put("userStringID", String.valueOf(volumeInfo.uid));
                map.put("volume", volumeInfo.volume);
                map.put("subStreamVolume", volumeInfo.subStreamVolume);

                arrayList.add(map);
            }
            sendEvent("onRemoteAudioVolumeIndication", arrayList, totalVolume);
        }

        /**
         * 收到 audio 录制状态
         */
        @Override
        public void onAudioRecording(int errorCode, String filePath) {
            NERtcLogger.i(TAG, "[uniapp] Event onAudioRecording: " + errorCode);
            sendEvent("onAudioRecording", errorCode, filePath);
        }

        /**
         * 媒体流转发状态改变
         */
        @Override
        public void onMediaRelayStatesChange(int state, String channelName) {
            NERtcLogger.i(TAG, "[uniapp] Event onMediaRelayStatesChange");
            sendEvent("onMediaRelayStatesChange", state, channelName);
        }

        @Override
        public void onMediaRelayReceiveEvent(int taskId, int errorCode, String errorMessage) {
            NERtcLogger.i(TAG, "[uniapp] Event onMediaRelayReceiveEvent: " + taskId);
            sendEvent("onMediaRelayReceiveEvent", taskId, errorCode, errorMessage);
        }

        /**
         * 实时语音识别状态改变
         */
        @Override
        public void onAsrCaptionStateChanged(int state, int uid, String taskId) {
            NERtcLogger.i(TAG, "[uniapp] Event onAsrCaptionStateChanged: " + state);
            sendEvent("onAsrCaptionStateChanged", state, uid, taskId);
        }

        /**
         * 开启实时语音识别后返回的语音识别结果
         */
        @Override
        public void onAsrCaptionResult(NERtcAsrCaptionResult[] results, int resultsNum) {
            // Each recognition result becomes a map; as with the volume event, data is [list,
            // resultsNum].
            List<Map<String, Object>> arrayList = new ArrayList<>();
            for (NERtcAsrCaptionResult subitem : results) {
                // Map 是 NERtcAsrCaptionResult 的影子类
                Map<String, Object> map = new HashMap<>();
                map.put("userID", subitem.uid);
                map.put("userStringID", String.valueOf(subitem.uid));
                map.put("content", subitem.content);
                map.put("language", subitem.language);
                map.put("haveTranslation", subitem.haveTranslation);
                map.put("isLocalUser", subitem.isLocalUser);
                map.put("isFinal", subitem.isFinal);
                map.put("timestamp", subitem.timestamp);
                // String.valueOf turns a null translation or language into the text "null" rather
                // than JSON null.
                map.put("translatedText", String.valueOf(subitem.translatedText));
                map.put("translationLanguage", String.valueOf(subitem.translationLanguage));
                arrayList.add(map);
            }
            sendEvent("onAsrCaptionResult", arrayList, resultsNum);
        }

        @Override
        public void onLocalPublishFallbackToAudioOnly(boolean isFallback, NERtcVideoStreamType streamType) {
            NERtcLogger.i(TAG, "[uniapp] Event onLocalPublishFallbackToAudioOnly");
            // Both fallback events map the stream type to 1 for sub and 0 otherwise; the remote
            // one also appends the uid string.
            int videoType = 0;
            if (streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeSub) {
                videoType = 1;
            }
            sendEvent("onLocalPublishFallbackToAudioOnly", isFallback, videoType);
        }

        @Override
        public void onRemoteSubscribeFallbackToAudioOnly(long uid, boolean isFallback, NERtcVideoStreamType streamType) {
            NERtcLogger.i(TAG, "[uniapp] Event onRemoteSubscribeFallbackToAudioOnly: " + uid);
            int videoType = 0;
            if (streamType == NERtcVideoStreamType.kNERtcVideoStreamTypeSub) {
                videoType = 1;
            }
            sendEvent("onRemoteSubscribeFallbackToAudioOnly", uid, isFallback, videoType, String.valueOf(uid));
        }
    };

    /**
     * Attached only through setStatsObserver(true). Each callback fires one event, and a null
     * argument sends an empty string as the single data element instead of a structure.
     */
    private final NERtcStatsObserver statsObserver = new NERtcStatsObserver() {
        @Override
        public void onLocalVideoStats(NERtcVideoSendStats stats) {
            if (stats == null) {
                sendEvent("onLocalVideoStats", "");
                return;
            }
            List<Map<String, Object>> arrayList = new ArrayList<>();
            // One map per encoding layer; data is [{videoLayers: [...]}].
            for (NERtcVideoLayerSendStats item : stats.videoLayers) {
                Map<String, Object> map = new HashMap<>();
                map.put("layerType", item.layerType);
                map.put("capWidth", item.capWidth);
                map.put("capHeight", item.capHeight);
                map.put("width", item.width);
                map.put("height", item.height);
                map.put("sendBitrate", item.sendBitrate);
                map.put("encoderOutputFrameRate", item.encoderOutputFrameRate);
                map.put("captureFrameRate", item.captureFrameRate);
                map.put("targetBitrate", item.targetBitrate);
                map.put("encoderBitrate", item.encoderBitrate);
                map.put("sentFrameRate", item.sentFrameRate);
                map.put("renderFrameRate", item.renderFrameRate);
                map.put("encoderName", item.encoderName);
                arrayList.add(map);
            }
            Map<String, Object> map = new HashMap<>();
            map.put("videoLayers", arrayList);
            // Wrapped in a map so that JS reads the layers under a named key.
            sendEvent("onLocalVideoStats", map);
        }

        @Override
        public void onRemoteVideoStats(NERtcVideoRecvStats[] stats) {
            if (stats == null) {
                sendEvent("onRemoteVideoStats", "");
            } else {
                List<Map<String, Object>> arrayList = new ArrayList<>();
                for (NERtcVideoRecvStats item : stats) {
                    List<Map<String, Object>> arrayList2 = new ArrayList<>();
                    // Per remote user, the layer maps are nested: data is [[{userID, userStringID,
                    // videoLayers: [...]}, ...]].
                    for (NERtcVideoLayerRecvStats item2 : item.layers) {
                        Map<String, Object> map2 = new HashMap<>();
                        map2.put("layerType", item2.layerType);
                        map2.put("width", item2.width);
                        map2.put("height", item2.height);
                        map2.put("receivedBitrate", item2.receivedBitrate);
                        map2.put("fps", item2.fps);
                        map2.put("packetLossRate", item2.packetLossRate);
                        map2.put("decoderOutputFrameRate", item2.decoderOutputFrameRate);
                        map2.put("rendererOutputFrameRate", item2.rendererOutputFrameRate);
                        map2.put("totalFrozenTime", (int) item2.totalFrozenTime);
                        map2.put("frozenRate", item2.frozenRate);
                        arrayList2.add(map2);
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("userID", item.uid);
                    map.put("userStringID", String.valueOf(item.uid));
                    map.put("videoLayers", arrayList2);
                    arrayList.add(map);
                }
                sendEvent("onRemoteVideoStats", arrayList);
            }
        }

        @Override
        public void onLocalAudioStats(NERtcAudioSendStats stats) {
            if (stats == null) {
                sendEvent("onLocalAudioStats", "");
                return;
            }
            List<Map<String, Object>> arrayList = new ArrayList<>();
            for (NERtcAudioLayerSendStats item : stats.audioLayers) {
                Map<String, Object> map = new HashMap<>();
                // Audio stream type is reduced to 0 or 1 by getAudioStreamType, and the SDK's kbps
                // field is published as sentBitrate.
                map.put("streamType", getAudioStreamType(item.streamType));
                map.put("sentBitrate", item.kbps);
                map.put("lossRate", item.lossRate);
                map.put("rtt", (int) item.rtt);
                map.put("volume", item.volume);
                map.put("numChannels", item.numChannels);
                map.put("sentSampleRate", item.sentSampleRate);
                map.put("capVolume", item.capVolume);
                arrayList.add(map);
            }
            Map<String, Object> map = new HashMap<>();
            map.put("audioLayers", arrayList);
            sendEvent("onLocalAudioStats", map);
        }

        @Override
        public void onRemoteAudioStats(NERtcAudioRecvStats[] stats) {
            if (stats == null) {
                sendEvent("onRemoteAudioStats", "");
                return;
            }
            List<Map<String, Object>> arrayList = new ArrayList<>();
            for (NERtcAudioRecvStats item : stats) {
                List<Map<String, Object>> arrayList2 = new ArrayList<>();
                for (NERtcAudioLayerRecvStats item2 : item.layers) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("streamType", getAudioStreamType(item2.streamType));
                    // Here kbps is published as receivedBitrate.
                    map.put("receivedBitrate", item2.kbps);
                    map.put("lossRate", item2.lossRate);
                    map.put("volume", item2.volume);
                    map.put("totalFrozenTime", (int) item2.totalFrozenTime);
                    map.put("frozenRate", item2.frozenRate);
                    arrayList2.add(map);
                }
                Map<String, Object> map2 = new HashMap<>();
                map2.put("userID", item.uid);
                map2.put("userStringID", String.valueOf(item.uid));
                map2.put("audioLayers", arrayList2);
                arrayList.add(map2);
            }
            sendEvent("onRemoteAudioStats", arrayList);
        }

        @Override
        public void onNetworkQuality(NERtcNetworkQualityInfo[] stats) {
            if (stats == null) {
                sendEvent("onNetworkQuality", "");
                return;
            }
            List<Map<String, Object>> arrayList = new ArrayList<>();
            for (NERtcNetworkQualityInfo item : stats) {
                Map<String, Object> map = new HashMap<>();
                // userID is cast to int, while userStringID is built from the uncast id.
                map.put("userID", (int) item.userId);
                map.put("userStringID", String.valueOf(item.userId));
                map.put("upStatus", item.upStatus);
                map.put("downStatus", item.downStatus);
                arrayList.add(map);
            }
            sendEvent("onNetworkQuality", arrayList);
        }


        @Override
        public void onRtcStats(NERtcStats stats) {
            if (stats == null) {
                sendEvent("onRtcStats", "");
                return;
            }
            NERtcLogger.i(TAG, "[uniapp] onRtcStats() stat: " + stats.toString());
            // Flat map of call-level stats. cpuTotalUsage is published as systemCpu, the two
            // memory ratios are cast to long and rxAudioBytes to int, and every other field keeps
            // its name.
            Map<String, Object> map = new HashMap<>();
            map.put("cpuAppUsage", stats.cpuAppUsage);
            map.put("systemCpu", stats.cpuTotalUsage);
            map.put("downRtt", stats.downRtt);
            map.put("memoryAppUsageInKBytes", stats.memoryAppUsageInKBytes);
            map.put("memoryAppUsageRatio", (long) stats.memoryAppUsageRatio);
            map.put("memoryTotalUsageRatio", (long) stats.memoryTotalUsageRatio);
            map.put("rxAudioBytes", (int) stats.rxAudioBytes);
            map.put("rxAudioJitter", stats.rxAudioJitter);
            map.put("rxAudioKBitRate", stats.rxAudioKBitRate);
            map.put("rxAudioPacketLossRate", stats.rxAudioPacketLossRate);
            map.put("rxAudioPacketLossSum", stats.rxAudioPacketLossSum);
            map.put("rxBytes", stats.rxBytes);
            map.put("rxVideoBytes", stats.rxVideoBytes);
            map.put("rxVideoJitter", stats.rxVideoJitter);
            map.put("rxVideoKBitRate", stats.rxVideoKBitRate);
            map.put("rxVideoPacketLossRate", stats.rxVideoPacketLossRate);
            map.put("rxVideoPacketLossSum", stats.rxVideoPacketLossSum);
            map.put("totalDuration", stats.totalDuration);
            map.put("txAudioBytes", stats.txAudioBytes);
            map.put("txAudioJitter", stats.txAudioJitter);
            map.put("txAudioKBitRate", stats.txAudioKBitRate);
            map.put("txAudioPacketLossRate", stats.txAudioPacketLossRate);
            map.put("txAudioPacketLossSum", stats.txAudioPacketLossSum);
            map.put("txBytes", stats.txBytes);
            map.put("txVideoBytes", stats.txVideoBytes);
            map.put("txVideoJitter", stats.txVideoJitter);
            map.put("txVideoKBitRate", stats.txVideoKBitRate);
            map.put("txVideoPacketLossRate", stats.txVideoPacketLossRate);
            map.put("txVideoPacketLossSum", stats.txVideoPacketLossSum);
            map.put("upRtt", stats.upRtt);
            sendEvent("onRtcStats", map);
        }
    };

    /**
     * Sub maps to 1; main and any other constant map to 0, matching the 0/1 stream numbering used
     * elsewhere.
     */
    private int getAudioStreamType(NERtcAudioStreamType streamType) {
        switch (streamType) {
            case kNERtcAudioStreamTypeSub:
                return 1;
            case kNERtcAudioStreamTypeMain:
            default:
                return 0;
        }
    }

    /**
     * Only 1 and 2 change the view, turning mirroring on and off; 0 or any other value leaves the
     * current mirror flag as it is.
     */
    private void setMirrorMode(NERtcTextureView videoView, int mirrorMode) {
        NERtcLogger.i(TAG, "[uniapp] setMirrorMode() mirrorMode：" + mirrorMode);
        if (mirrorMode == 1) {
            videoView.setMirror(true);
        } else if (mirrorMode == 2) {
            videoView.setMirror(false);
        }
    }

    /**
     * Camera-config frame-rate table used by setLocalVideoConfig, with the same values and
     * fallback as getVideoFrameRate.
     */
    private NERtcEncodeConfig.NERtcVideoFrameRate getNERtcVideoFrameRate(int frameRate) {
        switch (frameRate) {
            case 0:
                return
                        NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT;
            case 10:
                return
                        NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_10;
            case 15:
                return
                        NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_15;
            case 24:
                return
                        NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_24;
            case 30:
                return
                        NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_30;
            case 7:
                return
                        NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_7;
            default:
                return
                        NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT;
        }
    }

    /**
     * Any index outside 0 to 3 falls back to the default preference.
     */
    private NERtcEncodeConfig.NERtcDegradationPreference getNERtcDegradationPreference(int index) {
        switch (index) {
            case 0:
                return
                        NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_DEFAULT;
            case 1:
                return
                        NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_MAINTAIN_FRAMERATE;
            case 2:
                return
                        NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_MAINTAIN_QUALITY;
            case 3:
                return
                        NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_BALANCED;
            default:
                return
                        NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_DEFAULT;
        }
    }

    /**
     * 1 forces mirroring, 2 disables it, and 0 or any unknown value means automatic.
     */
    private NERtcVideoConfig.NERtcVideoMirrorMode getNERtcVideoMirrorMode(int index) {
        switch (index) {
            case 0:
                return
                        NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_AUTO;
            case 1:
                return
                        NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_ENABLED;

            case 2:
                return
                        NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_DISABLED;
            default:
                return
                        NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_AUTO;
        }
    }

    /**
     * Values outside 0 to 2 fall back to adaptive orientation.
     */
    private NERtcVideoConfig.NERtcVideoOutputOrientationMode getNERtcVideoOrientationMode(int index) {
        switch (index) {
            case 0: //setVideoOutputOrientationModeAdaptative
                return
                        NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_ADAPTATIVE;
            case 1: //setVideoOutputOrientationModeFixedLandScape
                return
                        NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_LANDSCAPE;
            case 2: //setVideoOutputOrientationModeFixedPortrait
                return
                        NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_PORTRAIT;
            default:
                return
                        NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_ADAPTATIVE;
        }
    }
}
