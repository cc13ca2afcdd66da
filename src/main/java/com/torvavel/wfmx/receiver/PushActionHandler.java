package com.torvavel.wfmx.receiver;

import android.content.Context;
import android.text.Html;

import com.alib.JsonUtil;
import com.alib.Logger;
import com.torvavel.event.ActionEvent;
import com.torvavel.wfmx.ToastUtil;

import org.json.JSONObject;

import sdk.ad.popup.core.PopupManager;

import de.greenrobot.event.EventBus;

/**
 * Acts on push payloads: handleMessage parses the message as JSON and dispatches on its "action"
 * field. "toast" shows the HTML-formatted "message" text, and "pop" shows a prepared popup. Any
 * other action, or a missing one, does nothing.
 */
public class PushActionHandler {

    public static void handleMessage(Context context, String message, String customString) {
        // Malformed JSON or any failure in the handlers is logged here and never reaches the push
        // receiver.
        try {
            JSONObject msgObj = new JSONObject(message);
            String action = JsonUtil.getString(msgObj, "action", null);
            if (action != null) {
                if (action.equals("toast")) {
                    showToast(context, msgObj);
                } else if (action.equals("pop")) {
                    showPopup(context, msgObj);
                }
            }
        } catch (Exception e) {
            Logger.e(e.getMessage(), e);
        }
    }

    private static void showToast(Context context, JSONObject msgObj) {
        String text = JsonUtil.getString(msgObj, "message", null);
        // Duration defaults to 1 when the field is absent and is passed to ToastUtil unchanged.
        int duration = JsonUtil.getInt(msgObj, "duration", 1);
        // A payload without message text shows nothing and posts no event.
        if (text != null) {
            Logger.d("doToast " + text);
            EventBus.getDefault().post(new ActionEvent(2));
            ToastUtil.show(context, Html.fromHtml(text), duration);
        }
    }

    private static void showPopup(Context context, JSONObject msgObj) {
        String type = JsonUtil.getString(msgObj, "type", "");
        // Only a missing or empty type leads to a popup; any other type is ignored, as is a popup
        // manager that is not ready.
        if (type.equals("")) {
            if (PopupManager.getInstance(context).isReady()) {
                PopupManager.getInstance(context).showPopup(context, new NoOpCallback());
            }
        }
    }

}
