package com.ads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The offer wall's entry points for the host app.
 */
public final class RewardScheduler
{
  static String serviceName = null;
  private static BroadcastReceiver receiver = null;

  private RewardScheduler()
  {
  }

  /**
   * Stores the app id, makes the host's device id the fallback device id and passes the
   * download/open broadcasts of OfferManager.openAd on to the service named by setServiceName.
   */
  public static void init(Activity activity, String apiKey, String deviceId)
  {
    Context context = activity.getApplicationContext();
    CommonUtil.putPref(context, AdSettings.appIdKey, apiKey);
    if ((deviceId != null) && (deviceId.length() > 0)) {
      AdSettings.emulatorMarker = deviceId;
    }
    if (receiver == null) {
      receiver = new BroadcastReceiver() {
        public void onReceive(Context c, Intent intent) {
          if (serviceName != null)
            c.startService(new Intent(intent).setClassName(c, serviceName));
        }
      };
      IntentFilter filter = new IntentFilter(context.getPackageName() + "." + AppConfig.payloadT);
      filter.addAction(context.getPackageName() + "." + AppConfig.payloadR);
      context.registerReceiver(receiver, filter);
    }
  }

  /** The host's user id, sent as snuid. */
  public static void setTid(String tid)
  {
    UserAccount.snuid = tid;
  }

  /** Class name of the RewardService subclass that downloads the apps. */
  public static void setServiceName(String name)
  {
    serviceName = name;
  }

  /** Ads not installed yet, page from 0; the list goes to callback.handleList, an error to handleText. */
  public static void loadAdList(Context context, int page, int size, StringListCallback callback)
  {
    OfferManager.getInstance(context.getApplicationContext()).loadTaskPage(page, size, callback);
  }

  public static void loadTaskList(Context context, ListResultCallback callback)
  {
    OfferManager.getInstance(context.getApplicationContext()).loadTaskList(context, callback);
  }

  /** Downloads (or opens, when installed) an ad by name, or a task by its task id. */
  public static void downloadAd(Context context, String name, AdType type, TripleResultCallback callback)
  {
    OfferManager.getInstance(context.getApplicationContext()).openAd(name, AdListType.valueOf(type.name()), callback);
  }
}
