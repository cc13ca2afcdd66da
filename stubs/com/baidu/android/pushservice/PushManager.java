package com.baidu.android.pushservice;

// Stand-in for Baidu push's PushManager. There is no push service here: a bind always succeeds,
// the tags are kept in the app's SharedPreferences, and each answer comes back as the RECEIVE
// broadcast to the app's own push receiver, as the service would send it.

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PushManager {
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_METHOD = "method";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_REQUEST_ID = "request_id";
    public static final String EXTRA_SESSION_ID = "session_id";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_TAGS = "tags";
    public static final String EXTRA_SUCCESS_TAGS = "success_tags";
    public static final String EXTRA_FAIL_TAGS = "fail_tags";

    public static final String METHOD_BIND = "bind";
    public static final String METHOD_UNBIND = "unbind";
    public static final String METHOD_SET_TAGS = "set_tags";
    public static final String METHOD_DEL_TAGS = "del_tags";
    public static final String METHOD_LIST_TAGS = "list_tags";

    private static final String PREFS = "push_tags";
    private static final String KEY_TAGS = "tags";

    /** Binds with any key: answers with a bind of error 0 and ids made for this install. */
    public static void startWork(Context context, int loginType, String apiKey) {
        Intent answer = answer(context, METHOD_BIND);
        // Each call makes new random ids, so every bind reports different ones, while the service
        // keeps a device's channel id across binds.
        answer.putExtra(EXTRA_SESSION_ID, UUID.randomUUID().toString());
        answer.putExtra(EXTRA_USER_ID, UUID.randomUUID().toString());
        answer.putExtra(EXTRA_CHANNEL_ID, UUID.randomUUID().toString());
        context.sendBroadcast(answer);
    }

    public static void listTags(Context context) {
        Intent answer = answer(context, METHOD_LIST_TAGS);
        answer.putStringArrayListExtra(EXTRA_TAGS, new ArrayList<String>(tags(context)));
        context.sendBroadcast(answer);
    }

    public static void setTags(Context context, List<String> tags) {
        Set<String> stored = tags(context);
        stored.addAll(tags);
        save(context, stored);
        Intent answer = answer(context, METHOD_SET_TAGS);
        // Every requested tag is reported as set and none as failed, while the service can name
        // tags it failed to set in fail_tags.
        answer.putStringArrayListExtra(EXTRA_SUCCESS_TAGS, new ArrayList<String>(tags));
        answer.putStringArrayListExtra(EXTRA_FAIL_TAGS, new ArrayList<String>());
        context.sendBroadcast(answer);
    }

    public static void delTags(Context context, List<String> tags) {
        Set<String> stored = tags(context);
        ArrayList<String> success = new ArrayList<String>();
        ArrayList<String> fail = new ArrayList<String>();
        for (String tag : tags) {
            (stored.remove(tag) ? success : fail).add(tag);
        }
        save(context, stored);
        Intent answer = answer(context, METHOD_DEL_TAGS);
        answer.putStringArrayListExtra(EXTRA_SUCCESS_TAGS, success);
        answer.putStringArrayListExtra(EXTRA_FAIL_TAGS, fail);
        context.sendBroadcast(answer);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Set<String> tags(Context context) {
        return new HashSet<String>(prefs(context).getStringSet(KEY_TAGS, new HashSet<String>()));
    }

    private static void save(Context context, Set<String> tags) {
        prefs(context).edit().putStringSet(KEY_TAGS, tags).apply();
    }

    private static Intent answer(Context context, String method) {
        return new Intent(ACTION_RECEIVE).setPackage(context.getPackageName())
                .putExtra(EXTRA_METHOD, method)
                .putExtra(EXTRA_ERROR_CODE, 0)
                .putExtra(EXTRA_REQUEST_ID, UUID.randomUUID().toString());
    }
}
