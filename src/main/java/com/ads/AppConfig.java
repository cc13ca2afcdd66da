package com.ads;

/**
 * The offer server's addresses, all under one base address.
 */
public final class AppConfig
{
  static final String appKey = "wm";
  static final String salt = "d1a2n3";
  // broadcast action suffixes: the task's app is installed and opened (T) / is to be downloaded (R)
  static final String payloadT = "offer.OPEN";
  static final String payloadR = "offer.DOWNLOAD";

  static String baseHost;
  static String statsUrl;
  static String clickUrl;
  static String rewardUrl;
  static String spendUrl;
  static String activeUrl;
  static String taskUrl;

  static
  {
    setBaseHost("http://offers.example.com/");
  }

  /** Base address of the offer server, ending in "/". */
  public static void setBaseHost(String url)
  {
    baseHost = url;
    statsUrl = url + "api/adlist/list.php?";
    clickUrl = url + "api/adlist/user.php?";
    rewardUrl = url + "api/adlist/award.php?";
    spendUrl = url + "api/adlist/spend.php?";
    activeUrl = url + "api/adlist/active.php?";
    taskUrl = url + "api/adlist/param.php?";
  }
}
