package com.hyphenate.chatui.video.camera;

import com.hyphenate.chat.EMCallManager;

/**
 * Sees the local camera's frames before they are sent; it sends them as the camera gives them.
 */
public class CameraDataProcessor implements EMCallManager.EMCameraDataProcessor {
    @Override
    public void onProcessData(byte[] data, int width, int height) {
    }
}
