package com.ads;

import android.content.Context;

/**
 * Request parameter names, AppTask keys and the stored host settings.
 */
final class AdSettings
{
  static final String deviceIdKey = "device_id";
  static final String imsiKey = "imsi";
  static final String appIdKey = "app_id";
  static final String channelIdKey = "channel_id";
  static final String appVersionKey = "app_version";
  static final String appVersionCodeKey = "app_version_code";
  static final String verifyIdKey = "verify_id";
  static final String setupsKey = "setups";
  static final String givePointKey = "give_point";

  static final String adCurrentUrlKey = "ad_current_url";
  static final String adDownKey = "ad_down";
  static final String adShortcutKey = "ad_shortcut";
  static final String adIdKey = "ad_id";
  static final String adNameKey = "ad_name";
  static final String adActiveTimeKey = "ad_active_time";
  static final String adUrlKey = "ad_url";
  static final String adInstallNoticeKey = "ad_install_notice";
  static final String adInefficacyNoticeKey = "ad_inefficacy_notice";
  static final String adEfficacyUseTypeKey = "ad_efficacy_use_type";
  static final String adStartTimeKey = "ad_start_time";

  // key material of the request signature
  static String channelKey = "dl";
  static final String storedKey = "offer";

  // device id used when the phone gives none; RewardScheduler.init sets the host's id
  static String emulatorMarker = "emulator";

  static String getAppId(Context context)
  {
    return CommonUtil.getPref(context, appIdKey, "");
  }

  static String getChannelId(Context context)
  {
    return CommonUtil.getPref(context, channelIdKey, "0");
  }
}
