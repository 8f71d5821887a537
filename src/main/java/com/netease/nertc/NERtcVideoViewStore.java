/*
 * Keeps one view per canvas slot, which NERtcVideoView fills and the module reads back. Adding to
 * a slot replaces whatever it held, and a find on an empty slot or unknown userID returns null.
 */
package com.netease.nertc;

import com.netease.lava.nertc.sdk.video.NERtcTextureView;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the video views that the page has created, so the module can bind them to the engine:
 * one local view and one local sub-stream view, and remote views of each kind by userID.
 */
public class NERtcVideoViewStore {

    /**
     * Eager singleton, so every component and the module share the same fields for as long as the
     * class is loaded.
     */
    private static final NERtcVideoViewStore INSTANCE = new NERtcVideoViewStore();

    private NERtcTextureView localView;
    private NERtcTextureView localSubStreamView;
    /**
     * Keyed by the userID string the page gave, not by a number.
     */
    private final Map<String, NERtcTextureView> remoteViews = new HashMap<>();
    private final Map<String, NERtcTextureView> remoteSubStreamViews = new HashMap<>();

    public static NERtcVideoViewStore shareInstance() {
        return INSTANCE;
    }

    public NERtcTextureView findLocalView() {
        return localView;
    }

    public void addLocalView(NERtcTextureView view) {
        localView = view;
    }

    public NERtcTextureView findLocalSubStreamView() {
        return localSubStreamView;
    }

    public void addLocalSubStreamView(NERtcTextureView view) {
        localSubStreamView = view;
    }

    public NERtcTextureView findRemoteView(String userID) {
        return remoteViews.get(userID);
    }

    public void addRemoteView(String userID, NERtcTextureView view) {
        remoteViews.put(userID, view);
    }

    /**
     * Clears only the main-stream entry; the sub-stream map keeps its view.
     */
    public void removeRemoteView(String userID) {
        remoteViews.remove(userID);
    }

    public NERtcTextureView findRemoteSubStreamView(String userID) {
        return remoteSubStreamViews.get(userID);
    }

    public void addRemoteSubStreamView(String userID, NERtcTextureView view) {
        remoteSubStreamViews.put(userID, view);
    }
}
