/*
 * Receives push-service callbacks and keeps the device registered under one tag. A successful bind
 * stores the session, user and channel ids on the application and asks for the current tag list.
 * onListTags then sets the tag derived from DeviceInfo and deletes an outdated one when needed.
 * Incoming messages go to PushActionHandler, and the remaining callbacks only log.
 */
package com.torvavel.wfmx.receiver;

import android.content.Context;

import com.alib.DeviceInfo;
import com.alib.Logger;
import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.torvavel.wfmx.WFMX;

import java.util.ArrayList;
import java.util.List;

public class BDMessageReceiver extends FrontiaPushMessageReceiver {

    @Override
    public void onBind(Context context, int errorCode, String sessionId, String userId, String channelId, String requestId) {
        Logger.e("BDMessageReceiver onBind : " + errorCode + "," + sessionId + ","
                + userId + "," + channelId + "," + requestId);
        // A nonzero error code means the bind failed, so nothing is stored and no tag list is
        // requested.
        if (errorCode == 0) {
            WFMX application = (WFMX) context.getApplicationContext();
            application.setSessionId(sessionId);
            application.setUserId(userId);
            application.setChannelId(channelId);
            // The answer arrives later, in onListTags.
            PushManager.listTags(context);
        }
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
        Logger.e("BDMessageReceiver onDelTags : " + errorCode + "," + requestId);
        if (errorCode == 0 && successTags != null)
            for (String tag : successTags)
                Logger.d("BDMessageReceiver onDelTags : " + tag);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        Logger.e("BDMessageReceiver onListTags : " + errorCode + "," + requestId);
        if (errorCode == 0) {
            // Concatenating with an empty string turns whatever getTagValue returns into a String,
            // so it can be compared with equals against the listed tags.
            String newTag = "" + DeviceInfo.getTagValue();
            List<String> updateTags = new ArrayList<>();
            if (tags != null)
                for (String tag : tags) {
                    Logger.d("BDMessageReceiver onListTags : " + tag);
                    // If the device already carries the current tag, no push-service call is made.
                    if (tag.equals(newTag))
                        return;
                    else if (tag.startsWith("") && !tag.equals(newTag)) {
                        // Replace the outdated tag with the current one.
                        updateTags.add(newTag);
                        PushManager.setTags(context, updateTags);
                        // The same list is emptied and reused, so the delete call receives only
                        // the old tag.
                        updateTags.clear();
                        updateTags.add(tag);
                        PushManager.delTags(context, updateTags);
                        return;
                    }
                }
            // Reached when tags is null or empty, as on a first registration: the list becomes
            // just newTag and is set.
            updateTags.add(newTag);
            PushManager.setTags(context, updateTags);
        }
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        Logger.e("BDMessageReceiver onMessage : " + message + "," + customContentString);
        PushActionHandler.handleMessage(context, message, customContentString);
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
        Logger.e("BDMessageReceiver onSetTags : " + errorCode + "," + requestId);
        // Successful tags are only logged; failTags is not examined.
        if (errorCode == 0 && successTags != null)
            for (String tag : successTags)
                Logger.d("BDMessageReceiver onSetTags : " + tag);
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        Logger.e("BDMessageReceiver onNotificationClicked : " + title + "," + description + "," + customContentString);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        Logger.e("BDMessageReceiver onUnbind : " + errorCode + "," + requestId);
    }
}
