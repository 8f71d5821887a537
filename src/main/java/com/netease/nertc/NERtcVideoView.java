/*
 * Each attribute setter stores its value and calls register, which files this component's texture
 * view in the shared NERtcVideoViewStore as soon as the stored values name a complete canvas.
 * Since every later setter registers again, the same view simply replaces its own entry.
 */
package com.netease.nertc;

import android.content.Context;
import android.text.TextUtils;

import com.netease.lava.nertc.sdk.video.NERtcTextureView;
import com.taobao.weex.WXSDKInstance;

import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

/**
 * The video view component a page renders. Its attributes are the three values of onVideoCanvas:
 * viewType ("local" or "remote"), mediaType ("video" or "subStreamVideo") and userID (empty for
 * local). Once viewType and mediaType, and for a remote view userID, are all given, in any order,
 * the view is registered under the canvas they name in NERtcVideoViewStore.
 */
public class NERtcVideoView extends UniComponent<NERtcTextureView> {

    private String viewType = "";
    /**
     * Stays null until mediaType is set, and register does nothing while it is.
     */
    private String mediaType;
    private String userID = "";

    public NERtcVideoView(WXSDKInstance instance) {
        super(instance);
    }

    @Override
    protected NERtcTextureView initComponentHostView(Context context) {
        return new NERtcTextureView(context);
    }

    @UniComponentProp(name = "viewType")
    public void setViewType(String viewType) {
        this.viewType = viewType;
        register();
    }

    @UniComponentProp(name = "mediaType")
    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
        register();
    }

    @UniComponentProp(name = "userID")
    public void setUserID(String userID) {
        // A null userID becomes empty, which register treats as not yet given.
        this.userID = userID == null ? "" : userID;
        register();
    }

    /**
     * For {viewType:'remote', mediaType:'video', userID:'77'}, the first call stops at the null
     * mediaType, the second finds no userID, and the third adds the view under "77"; any mediaType
     * other than subStreamVideo selects the main slot.
     */
    private void register() {
        NERtcVideoViewStore store = NERtcVideoViewStore.shareInstance();
        boolean subStream = "subStreamVideo".equals(mediaType);
        if (mediaType == null) {
            return;
        }
        if ("local".equals(viewType)) {
            if (subStream) {
                store.addLocalSubStreamView(getHostView());
            } else {
                store.addLocalView(getHostView());
            }
        } else if ("remote".equals(viewType) && !TextUtils.isEmpty(userID)) {
            if (subStream) {
                store.addRemoteSubStreamView(userID, getHostView());
            } else {
                store.addRemoteView(userID, getHostView());
            }
        }
    }
}
