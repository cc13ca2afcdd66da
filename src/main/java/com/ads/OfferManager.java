/*
 * Keeps one shared manager that gathers device and app details once and turns them into a fixed
 * query string. Each load method stores its callback in a field and starts a worker thread. The
 * worker calls buildBaseUrl for the current parameters and sends its result to the handler, either
 * as a Message or by posting one of the notifier runnables. Those runnables read the shared
 * lastMessage, remainingTime and sourceName fields, so a worker writes them before it posts. The
 * parse methods fill static URL maps that openAd later reads by id, so a list must be parsed
 * before any of its entries can be opened.
 */
package com.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class OfferManager
{
  /**
   * Cached subscriber id; an empty value means it has not been read or could not be read, and
   * getSubscriberId tries again.
   */
  private static String subscriberId;
  /**
   * Filled only by parseNotInstalledList, with two kinds of key in one map: offer name to download
   * URL, and package name to the offer's share string. openAd reads it for ADLIST.
   */
  static HashMap notInstalledUrls;
  /**
   * Task id to download URL for task type "1", filled by parseTaskList and read by openAd for
   * ADTIMETASKLIST.
   */
  static HashMap timeTaskUrls;
  /**
   * Task id to download URL for task type "0", with due_date and date_diff appended, read by
   * openAd for ADSIGNTASKLIST.
   */
  static HashMap signTaskUrls;
  /**
   * Task id to download URL for task type "2", with due_date and date_diff appended, read by
   * openAd for ADINSTALLTASKLIST.
   */
  static HashMap installTaskUrls;
  private static OfferManager instance;
  Context context;
  AppLauncher httpClient;
  String deviceId;
  private String deviceName;
  private String osType;
  private String osVersion;
  private String countryCode;
  private String language;
  private String appVersionName;
  private int appVersionCode;
  private String libraryVersion;
  private String screenDensity;
  private String screenLayoutSize;
  private String screenWidth;
  private String screenHeight;
  /**
   * Built once in the constructor and never changed afterwards; buildBaseUrl appends the network
   * details each time it is called.
   */
  String baseParams;
  Map extraParams;
  /**
   * Worker threads send messages and post notifier runnables here, so the callbacks run on the
   * handler's thread rather than on the worker.
   */
  final Handler handler;
  /**
   * Stays -1 until an amount is set; ResultNotifier, ResultCallNotifier and ListResultNotifier
   * read it.
   */
  long remainingTime;
  private long lastTime;
  String sourceName;
  /**
   * Written by worker threads just before they notify; it holds an error text, a status value or a
   * raw response.
   */
  String lastMessage;
  /**
   * Each pair of notifiers reads one callback field: errorRunnable and resultRunnable use
   * adListCallback, listErrorRunnable and listResultRunnable use listener, and userErrorRunnable
   * and userResultRunnable use userCallback.
   */
  final Runnable errorRunnable;
  final Runnable resultRunnable;
  final Runnable listErrorRunnable;
  final Runnable listResultRunnable;
  final Runnable userErrorRunnable;
  final Runnable userResultRunnable;
  /**
   * Each callback field is replaced by its load method, so a second call made before the first
   * finishes redirects the earlier result to the newer callback.
   */
  LongStringCallback listener;
  StringListCallback offerCallback;
  LongStringCallback adListCallback;
  StringAndLongCallback userCallback;
  ListResultCallback taskCallback;
  TripleResultCallback openCallback;

  private OfferManager(Context appContext)
  {
    context = null;
    httpClient = null;
    deviceId = "";

    deviceName = "";

    osType = "";

    osVersion = "";

    countryCode = "";

    language = "";

    appVersionName = "";

    appVersionCode = 1;

    libraryVersion = "";

    screenDensity = "";

    screenLayoutSize = "";

    screenWidth = "";

    screenHeight = "";

    baseParams = "";

    extraParams = new HashMap();

    handler = new OfferHandler(this);
    remainingTime = -1L;

    lastTime = 0L;

    sourceName = "";

    lastMessage = "";

    errorRunnable = new ErrorNotifier(this);

    resultRunnable = new ResultNotifier(this);

    listErrorRunnable = new ErrorCallNotifier(this);

    listResultRunnable = new ResultCallNotifier(this);

    userErrorRunnable = new ListNotifier(this);

    userResultRunnable = new ListResultNotifier(this);

    httpClient = new AppLauncher();
    context = appContext;
    // This call must come before baseParams is built, because it fills the device, version and
    // screen fields read below.
    initDeviceInfo();

    baseParams += AdSettings.deviceIdKey + "=" + deviceId + "&";

    // The subscriber id is read through the static cache, so the first manager's context decides
    // it.
    baseParams += AdSettings.imsiKey + "=" + getSubscriberId(appContext) + "&";

    baseParams += "device_name=" + deviceName + "&";
    baseParams += "os_type=" + osType + "&";
    baseParams += "os_version=" + osVersion + "&";
    baseParams += "country_code=" + countryCode + "&";
    baseParams += "language=" + language + "&";
    baseParams += AdSettings.appIdKey + "=" + AdSettings.getAppId(appContext) + "&";
    baseParams += "app_package_name=" + appContext.getPackageName() + "&";
    baseParams += AdSettings.channelIdKey + "=" + AdSettings.getChannelId(appContext) + "&";

    baseParams += AdSettings.appVersionKey + "=" + appVersionName + "&";
    baseParams += AdSettings.appVersionCodeKey + "=" + appVersionCode + "&";
    baseParams += "library_version=" + libraryVersion;
    // Density and layout size are added only when both were read. Both stay empty when the display
    // lookup in initDeviceInfo threw.
    if ((screenDensity.length() > 0) && (screenLayoutSize.length() > 0))
    {
      OfferManager localOfferManager1 = this; localOfferManager1.baseParams = (localOfferManager1.baseParams + "&");

      OfferManager localOfferManager2 = this; localOfferManager2.baseParams = (localOfferManager2.baseParams + "screen_density=" + screenDensity + "&");

      OfferManager localOfferManager3 = this; localOfferManager3.baseParams = (localOfferManager3.baseParams + "screen_layout_size=" + screenLayoutSize);
    }

    // Width and height are appended unconditionally, so a failed display lookup still sends them,
    // with empty values such as "screen_width=".
    baseParams += "&";
    baseParams += AdSettings.verifyIdKey + "=" + AppConfig.appKey;
    baseParams += "&";
    baseParams += "screen_width=" + screenWidth;
    baseParams += "&";
    baseParams += "screen_height=" + screenHeight;
  }

  static
  {
    subscriberId = "";

    notInstalledUrls = new HashMap();

    timeTaskUrls = new HashMap();

    signTaskUrls = new HashMap();

    installTaskUrls = new HashMap();

    instance = null;
  }

  /**
   * Lazy singleton: only the first call creates the instance, using its context. Later calls
   * return that instance and ignore their context.
   */
  static OfferManager getInstance(Context context)
  {
    if (instance == null)
      instance = new OfferManager(context);
    return instance;
  }

  /**
   * Parses a task list response into one map per offer. It throws with the server's error_msg, or
   * with a fixed message when "offers" is missing or empty. As a side effect it records each
   * offer's URL in the static map for its task type. The caller's context is used only to check
   * installed packages.
   */
  static List parseTaskList(Context context, String json) throws Exception
  {
    List localList = new ArrayList();
    JSONObject localJSONObject1 = new JSONObject(json);
    if (localJSONObject1 == null) {
      throw new Exception("未能获取列表，请稍后重试。");
    }
    if (localJSONObject1.has("error_msg")) {
      throw new Exception((String)localJSONObject1.get("error_msg"));
    }

    JSONArray localJSONArray = (JSONArray)localJSONObject1.get("offers");
    if ((localJSONArray == null) || (localJSONArray.toString().equals("[]"))) {
      throw new Exception("未能获取列表，请稍后重试。");
    }
    // Any missing field or wrong type in an entry throws, and the whole list fails. No partial
    // list is returned.
    for (int i = 0; i < localJSONArray.length(); i++) {
      HashMap localHashMap = new HashMap();
      JSONObject localJSONObject2 = (JSONObject)localJSONArray.get(i);
      String str1 = (String)localJSONObject2.get("name");
      String str2 = (String)localJSONObject2.get("download");
      // For types "2" and "0" the due date fields go onto the URL. With download
      // "a.php?pack_name=p.q" and date_diff 3, the URL becomes
      // "a.php?pack_name=p.q&due_date=D&date_diff=3" and the text is the day-count message.
      if ((localJSONObject2.get("task_type").equals("2")) || (localJSONObject2.get("task_type").equals("0")))
      {
        String str3 = "&due_date=" + localJSONObject2.get("due_date") + "&date_diff=" + localJSONObject2.get("date_diff");

        str2 = str2 + str3;
        // date_diff must parse as an integer; a value of 0 or below selects the "can be done now"
        // text.
        if (Integer.parseInt(localJSONObject2.get("date_diff").toString()) <= 0)
        {
          localHashMap.put("text", "此任务当前可做(试用10秒即可完成)");
        }
        else
        {
          localHashMap.put("text", localJSONObject2.get("date_diff") + "天后不卸载可得奖励"); 
        }
      }
      else {
        localHashMap.put("text", localJSONObject2.get("text"));
      }

      // Type "1" URLs are stored without the due date suffix; any other type is stored in no map
      // at all.
      if (localJSONObject2.get("task_type").equals("0"))
        signTaskUrls.put(localJSONObject2.get("task_id"), str2);
      else if (localJSONObject2.get("task_type").equals("1"))
        timeTaskUrls.put(localJSONObject2.get("task_id"), str2);
      else if (localJSONObject2.get("task_type").equals("2"))
      {
        installTaskUrls.put(localJSONObject2.get("task_id"), str2);
      }
      localHashMap.put("icon", localJSONObject2.get("icon"));
      localHashMap.put("size", localJSONObject2.get("size"));
      localHashMap.put("ver", localJSONObject2.get("ver"));
      localHashMap.put("name", str1);
      localHashMap.put("adid", localJSONObject2.get("ad_id"));
      localHashMap.put("task_id", localJSONObject2.get("task_id"));

      localHashMap.put("number", localJSONObject2.get("number"));
      localHashMap.put("seq", localJSONObject2.get("seq"));
      localHashMap.put("cate", localJSONObject2.get("cate"));
      localHashMap.put("task_type", localJSONObject2.get("task_type"));
      localHashMap.put("param", localJSONObject2.get("param"));

      // The URL is split on '?' and '&', and only the first pack_name pair is kept. If the URL has
      // none, the map has no "pack_name" entry.
      String[] arrayOfString = str2.split("\\?|\\&");
      for (int m = 0; m < arrayOfString.length; m++) {
        String[] arrayOfString1 = arrayOfString[m].split("=");
        if ((arrayOfString1 != null) && (arrayOfString1.length >= 2) && 
          (arrayOfString1[0].equals("pack_name"))) {
          localHashMap.put("pack_name", arrayOfString1[1]);
          break;
        }
      }

      localHashMap.put("due_date", localJSONObject2.get("due_date"));
      localHashMap.put("date_diff", localJSONObject2.get("date_diff"));

      // Type "2" offers are listed only if their package is installed. A type "2" offer without
      // pack_name throws on toString and fails the whole parse.
      if (localJSONObject2.get("task_type").equals("2")) {
        if (isPackageInstalled(context, localHashMap.get("pack_name").toString())) {
          localList.add(localHashMap);
        }
      } else {
        localList.add(localHashMap);
      }
    }
    return localList;
  }

  /**
   * Builds display maps only for offers whose "notInstalled" flag is true. An empty "offers" array
   * gives an empty list here; parseTaskList throws in that case.
   */
  static List parseNotInstalledList(String json) throws Exception
  {
    List localList = new ArrayList();
    JSONObject localJSONObject1 = new JSONObject(json);
    if (localJSONObject1 == null) {
      throw new Exception("未能获取列表，请稍后重试。");
    }
    if (localJSONObject1.has("error_msg")) {
      throw new Exception((String)localJSONObject1.get("error_msg"));
    }
    JSONArray localJSONArray = (JSONArray)localJSONObject1.get("offers");

    if (localJSONArray == null) {
      throw new Exception("未能获取列表，请稍后重试。");
    }
    for (int i = 0; i < localJSONArray.length(); i++) {
      JSONObject localJSONObject2 = (JSONObject)localJSONArray.get(i);
      // "notInstalled" must be a JSON boolean; any other type fails the cast and aborts the parse.
      if (((Boolean)localJSONObject2.get("notInstalled")).booleanValue()) {
        String str1 = (String)localJSONObject2.get("name");
        String str2 = (String)localJSONObject2.get("download");
        // The offer name maps to its download URL; the same map later gets package name to share
        // text, so a name equal to a package name would be overwritten.
        notInstalledUrls.put(str1, str2);
        HashMap localHashMap = new HashMap();
        localHashMap.put("icon", localJSONObject2.get("icon"));
        localHashMap.put("size", localJSONObject2.get("size"));
        localHashMap.put("ver", localJSONObject2.get("ver"));
        localHashMap.put("name", str1);
        localHashMap.put("text", localJSONObject2.get("text"));
        localHashMap.put("description", localJSONObject2.get("description"));
        localHashMap.put("number", localJSONObject2.get("number"));
        localHashMap.put("seq", localJSONObject2.get("seq"));
        localHashMap.put("cate", localJSONObject2.get("cate"));
        localHashMap.put("task_count", localJSONObject2.get("task_count"));
        localHashMap.put("money", localJSONObject2.get("money"));

        localHashMap.put("all_down_count", CommonUtil.formatUserCount(localJSONObject2.get("all_down_count").toString()));
        localHashMap.put("total_number", localJSONObject2.get("total_number"));
        // Plain-list offers carry a fixed param of "-1".
        localHashMap.put("param", "-1");
        localHashMap.put("thumbnail", ((JSONArray)localJSONObject2.get("thumbnail")).toString());

        // setup_tips comes from the href query and is URL-decoded. A decoded value of "00", or a
        // failed decode, falls back to the offer's "cate" string. When href has no setup_tips, no
        // "setup_tips" entry is added.
        String str3 = (String)parseQuery(localJSONObject2.getString("href").toString()).get("setup_tips");
        if (str3 != null)
        {
          String str4;
          try {
            str4 = URLDecoder.decode(str3, "UTF-8");
          }
          catch (UnsupportedEncodingException localUnsupportedEncodingException)
          {
            str4 = localJSONObject2.getString("cate");
          }
          if (str4.equals("00"))
            localHashMap.put("setup_tips", localJSONObject2.getString("cate"));
          else
            localHashMap.put("setup_tips", str4);
        }
        localHashMap.put("share_number", localJSONObject2.get("share_number").toString());
        String str4 = localJSONObject2.getString("share");
        // The tasks array is copied only when task_count, as trimmed text, is not "-1".
        if (!String.valueOf(localJSONObject2.get("task_count")).trim().equals("-1")) {
          localHashMap.put("tasks", ((JSONArray)localJSONObject2.get("tasks")).toString());
        }
        String[] arrayOfString = str2.split("\\?|\\&");
        for (int j = 0; j < arrayOfString.length; j++) {
          String[] arrayOfString1 = arrayOfString[j].split("=");
          if ((arrayOfString1 != null) && (arrayOfString1.length >= 2) && 
            (arrayOfString1[0].equals("pack_name"))) {
            localHashMap.put("pack_name", arrayOfString1[1]);

            // Stores the share string under the package name, in the same map as the name-to-URL
            // entries.
            notInstalledUrls.put(arrayOfString1[1], str4);
            break;
          }
        }
        localList.add(localHashMap);
      }
    }
    return localList;
  }

  /**
   * Keeps UserAccount.amount in step with the value the notifiers report.
   */
  void setRemainingTime(long time)
  {
    UserAccount.amount = time;
    this.remainingTime = time;
  }

  /**
   * Both values must be set before userResultRunnable is posted, because ListResultNotifier reads
   * them from this object.
   */
  void setTimeAndSource(long time, String source)
  {
    UserAccount.amount = time;
    UserAccount.currencyName = source;
    this.sourceName = source;
    this.remainingTime = time;
  }

  /**
   * Returns the cached id when non-empty. Otherwise it reads the id only if this process holds
   * READ_PHONE_STATE (a result of 0 means granted), and stores a null result as "". Without the
   * permission, it returns "" and retries on the next call.
   */
  static String getSubscriberId(Context context)
  {
    if ((subscriberId != null) && (!"".equals(subscriberId))) {
      return subscriberId;
    }
    if (context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == 0) {
      TelephonyManager localTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

      if (localTelephonyManager != null) {
        subscriberId = localTelephonyManager.getSubscriberId();
      }
      if (subscriberId == null) {
        subscriberId = "";
      }
    }
    return subscriberId;
  }

  /**
   * Linear scan of the installed package list, stopping at the first exact package name match.
   */
  private static boolean isPackageInstalled(Context context, String packageName)
  {
    PackageManager localPackageManager = context.getPackageManager();
    List localList = localPackageManager.getInstalledPackages(8192);
    boolean bool = false;
    for (int j = 0; j < localList.size(); j++) {
      if (((PackageInfo)localList.get(j)).packageName.equals(packageName)) {
        bool = true;
        break;
      }
    }
    return bool;
  }

  /**
   * Turns an ad URL's query into an AppTask. Missing query keys become the text "null" through
   * string concatenation, so with no befour_tips the inefficacy notice is "null". The install
   * notice is null when setup_tips is absent or "00". The inefficacy notice is null only when
   * befour_tips is "00".
   */
  private AppTask buildAdInfo(String query)
  {
    HashMap localHashMap = parseQuery(query);
    String str1 = null;
    String str2 = "";
    str2 = str2 + localHashMap.get("ad_name");
    String str3 = "";
    str3 = str3 + localHashMap.get("setup_tips");
    String str4 = "";
    str4 = str4 + localHashMap.get("befour_tips");
    String str5 = "";
    str5 = str5 + localHashMap.get("cate");
    // Decoding runs in order: name, befour_tips, setup_tips, cate. If one decode throws, the ones
    // after it keep their encoded form.
    try {
      str2 = URLDecoder.decode(str2, "utf-8");
      str4 = URLDecoder.decode(str4, "utf-8");
      str3 = URLDecoder.decode(str3, "utf-8");
      str5 = URLDecoder.decode(str5, "utf-8");
    }
    catch (Exception localException) {
    }
    // "00", or no setup_tips at all, marks a notice that should not be shown
    if ((str3 != null) && (str3.equals("00") || localHashMap.get("setup_tips") == null)) {
      str3 = str1;
    }
    if ((str4 == null) || (!str4.equals("00"))) {
      str1 = str4;
    }
    AppTask localAppTask = new AppTask();
    localAppTask.put(AdSettings.adCurrentUrlKey, query);
    localAppTask.put(AdSettings.adDownKey, (String)localHashMap.get("down"));
    localAppTask.put(AdSettings.adShortcutKey, (String)localHashMap.get("add_kj"));
    localAppTask.put(AdSettings.adIdKey, (String)localHashMap.get("ad_id"));
    localAppTask.put(AdSettings.adNameKey, str2);
    localAppTask.put("pack_name", (String)localHashMap.get("pack_name"));
    localAppTask.put(AdSettings.adActiveTimeKey, (String)localHashMap.get("active_time"));
    localAppTask.put(AdSettings.adUrlKey, query);
    localAppTask.put(AdSettings.adInstallNoticeKey, str3);
    localAppTask.put(AdSettings.adInefficacyNoticeKey, str1);
    localAppTask.put(AdSettings.adEfficacyUseTypeKey, str5);
    localAppTask.put("ad_opentime", "0");
    localAppTask.put(AdSettings.adStartTimeKey, "0");
    // Ad size is stored under the key "0".
    localAppTask.put("0", (String)localHashMap.get("ad_size"));
    localAppTask.put("task_type", (String)localHashMap.get("task_type"));
    localAppTask.put("param", (String)localHashMap.get("param"));
    localAppTask.put("task_id", (String)localHashMap.get("task_id"));
    localAppTask.put("task_number", (String)localHashMap.get("number"));
    localAppTask.put("total_number", (String)localHashMap.get("total_number"));
    // task_type must be present or this throws. openAd adds task_type=-1 to plain-list URLs, so
    // those take the else branch and keep only date_diff.
    if (((String)localHashMap.get("task_type")).equals("2") || ((String)localHashMap.get("task_type")).equals("0")) {
      localAppTask.put("due_date", (String)localHashMap.get("due_date"));
      localAppTask.put("date_diff", (String)localHashMap.get("date_diff"));
    } else {
      localAppTask.put("date_diff", (String)localHashMap.get("date_diff"));
    }
    return localAppTask;
  }

  /**
   * All work sits inside the package-info lookup. If the app's own package is not found, every
   * field keeps its constructor default, including version code 1.
   */
  private void initDeviceInfo()
  {
    try {
      PackageInfo localPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

      this.appVersionName = localPackageInfo.versionName;
      this.appVersionCode = localPackageInfo.versionCode;

      this.osType = "android";
      this.deviceName = URLEncoder.encode(Build.MODEL);
      this.osVersion = URLEncoder.encode(Build.VERSION.RELEASE);
      this.countryCode = Locale.getDefault().getCountry();
      this.language = Locale.getDefault().getLanguage();

      // Appends to a static key once per manager; signUrl hashes this key.
      AdSettings.channelKey += "language";

      this.libraryVersion = "3.4.5.c";

      boolean bool = false;
      try {
        // The IMEI becomes the emulator marker in several cases: when it is null, empty, fifteen
        // zeros or "0", or when reading it throws. A null TelephonyManager leaves deviceId empty,
        // and getDeviceId returning null throws at toLowerCase; both of these cases also end at
        // the marker.
        TelephonyManager localTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (localTelephonyManager != null)
        {
          this.deviceId = localTelephonyManager.getDeviceId().toLowerCase();
        }
        if (deviceId == null) {
          bool = true;
        } else if ((deviceId.length() == 0) || (deviceId.equals("000000000000000")) || (deviceId.equals("0")))
        {
          bool = true;
        } else {
          deviceId = deviceId.toLowerCase();
        }
        if (bool)
          deviceId = AdSettings.emulatorMarker;
      } catch (Exception localException3) {
        deviceId = AdSettings.emulatorMarker;
      }

      try
      {
        // A failure here leaves all four screen fields empty, and the constructor then omits
        // density and layout size.
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        WindowManager localWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display localDisplay = localWindowManager.getDefaultDisplay();
        localDisplay.getMetrics(localDisplayMetrics);
        Configuration localConfiguration = context.getResources().getConfiguration();
        this.screenDensity = ("" + localDisplayMetrics.densityDpi);
        // Keeps the low four bits of screenLayout, the SCREENLAYOUT_SIZE_MASK part.
        this.screenLayoutSize = ("" + (localConfiguration.screenLayout & 0xF));

        this.screenWidth = ("" + localDisplayMetrics.widthPixels);
        this.screenHeight = ("" + localDisplayMetrics.heightPixels);
      }
      catch (Exception localException1)
      {
      }
    } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
    }
  }

  /**
   * Splits the text after the first '?' on '&' and then on '='. For "h?x=1&y&z=b=c" it gives
   * x="1", y="" and z="b". A query with no '?' is parsed whole, since indexOf gives -1 plus 1 = 0.
   * For a repeated key, the last value wins.
   */
  private static HashMap parseQuery(String query)
  {
    query = query.substring(query.indexOf("?") + "?".length());
    String[] arrayOfString1 = query.split("&");
    HashMap localHashMap = new HashMap();
    int i = arrayOfString1.length;
    for (int j = 0; j < i; j++) {
      String str1 = arrayOfString1[j];
      String[] arrayOfString2 = str1.split("=");
      if (arrayOfString2.length == 1) {
        localHashMap.put(arrayOfString2[0], "");
      }
      else {
        localHashMap.put(arrayOfString2[0], arrayOfString2[1]);
      }
    }
    return localHashMap;
  }

  // Appends a timestamp and an auth hash over the request and the encoded key material
  private String signUrl(String url)
  {
    // The same timestamp goes into both the hashed text and the returned "&t=" part.
    long l = System.currentTimeMillis();
    String str1 = url + "&t=" + l;

    // The key material is hashed once on its own, and that hash is appended to the URL before the
    // second hash.
    String str2 = Encoder.encode((AdSettings.channelKey + AppConfig.salt + AdSettings.storedKey).getBytes());

    str2 = CommonUtil.md5(str2);

    str2 = CommonUtil.md5(str1 + str2);

    // Only the suffix is returned. Callers append it to their parameters, even though the full URL
    // with the host was hashed.
    return "&t=" + l + "&auth=" + str2;
  }

  /**
   * Returns "-1" for empty input or input without both braces. Otherwise it parses from the first
   * '{' to the last '}', so surrounding text is ignored. A missing key or bad JSON yields "".
   */
  String getJsonField(String jsonStr, String key)
  {
    String str = "";
    try { if ((jsonStr == null) || (jsonStr == "") || (jsonStr.trim() == "")) {
        str = "-1";
      } else if ((jsonStr.indexOf("{") == -1) || (jsonStr.indexOf("}") == -1)) {
        str = "-1";
      } else {
        jsonStr = jsonStr.substring(jsonStr.indexOf("{"), jsonStr.lastIndexOf("}") + 1);

        JSONObject localJSONObject = new JSONObject(jsonStr);
        if (localJSONObject != null)
        {
          str = localJSONObject.getString(key);
        }
      }
    }
    catch (Exception localException)
    {
    }
    return str;
  }

  void refreshBalance()
  {
    // Each call starts its own thread; nothing stops two refreshes from running at once.
    new Thread(new BalanceRefresher(this)).start();
  }

  void loadTaskPage(int page, int pageSize, StringListCallback callback)
  {
    // The callback is stored before the thread starts, because the handler path reaches it through
    // this field.
    offerCallback = callback;
    new Thread(new PageLoader(this, page, pageSize)).start();
  }

  void loadAdList(int points, LongStringCallback callback)
  {
    this.adListCallback = callback;

    // The signature covers rewardUrl plus these parameters. AwardPointsTask receives only the
    // parameters with the signature suffix.
    String str = buildBaseUrl() + "&" + AdSettings.givePointKey + "=" + points + "&" + "snuid=" + UserAccount.getSnuid();
    str = str + signUrl(AppConfig.rewardUrl + str);
    new Thread(new AwardPointsTask(this, str)).start();
  }

  void loadTaskStatus(int amount, LongStringCallback callback)
  {
    this.listener = callback;
    new Thread(new TaskStatusLoader(this, amount)).start();
  }

  void loadTaskList(Context context, ListResultCallback callback)
  {
    taskCallback = callback;
    new Thread(new TaskListLoader(this, context)).start();
  }

  void loadUserInfo(StringAndLongCallback callback)
  {
    userCallback = callback;
    new Thread(new UserInfoLoader(this)).start();
  }

  /**
   * Looks up the ad's stored path in the map for its list type and builds the full URL. Plain-list
   * URLs get task_type, param and date_diff of -1. An id not in the map puts the text "null" into
   * the URL. Any type other than these four leaves the URL null.
   */
  void openAd(String adId, AdListType type, TripleResultCallback callback)
  {
    openCallback = callback;
    String str = null;
    if (type == AdListType.ADLIST) {
      str = (String)notInstalledUrls.get(adId);
      str = AppConfig.baseHost + "api/adlist/" + str + "&task_type=-1&param=-1&date_diff=-1";
    } else if (type == AdListType.ADSIGNTASKLIST) {
      str = (String)signTaskUrls.get(adId);
      str = AppConfig.baseHost + "api/adlist/" + str;
    } else if (type == AdListType.ADTIMETASKLIST) {
      str = (String)timeTaskUrls.get(adId);
      str = AppConfig.baseHost + "api/adlist/" + str;
    }
    else if (type == AdListType.ADINSTALLTASKLIST) {
      str = (String)installTaskUrls.get(adId);
      str = AppConfig.baseHost + "api/adlist/" + str;
    }
    AppTask localAppTask = buildAdInfo(str);
    localAppTask.setHandler(this.handler);
    // A launch intent exists only when the package is installed. In that case a payloadT broadcast
    // is sent and the app is started; otherwise only a payloadR broadcast is sent. Both paths
    // store the task in TaskHolder.current first.
    Intent localIntent1 = this.context.getPackageManager().getLaunchIntentForPackage(localAppTask.getPackName());
    if (localIntent1 != null) {
      localIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      Intent localIntent2 = new Intent(this.context.getPackageName() + "." + AppConfig.payloadT);

      localIntent2.putExtra("app", localAppTask.toString());
      TaskHolder.current = localAppTask;
      this.context.sendBroadcast(localIntent2);
      this.context.startActivity(localIntent1);
    } else {
      Intent localIntent2 = new Intent(this.context.getPackageName() + "." + AppConfig.payloadR);

      localIntent2.putExtra("app", localAppTask.toString());
      TaskHolder.current = localAppTask;
      this.context.sendBroadcast(localIntent2);
    }
  }

  void requestStatus(String url, StringCallback callback, String params)
  {
    new Thread(new StatusRequestTask(this, url, params, callback)).start();
  }

  String buildBaseUrl()
  {
    // Network details are read on every call, so each request reflects the connection at that
    // moment.
    return this.baseParams + "&net=" + NetworkUtils.getNetworkDetails(this.context);
  }

  /**
   * Same extraction as getJsonField but uses optString, so a missing key gives "" without an
   * exception. Empty or brace-less input still gives "-1".
   */
  String getJsonOptField(String json, String key)
  {
    String str = "";
    try { if ((json == null) || (json == "") || (json.trim() == "")) {
        str = "-1";
      } else if ((json.indexOf("{") == -1) || (json.indexOf("}") == -1)) {
        str = "-1";
      } else {
        json = json.substring(json.indexOf("{"), json.lastIndexOf("}") + 1);
        JSONObject localJSONObject = new JSONObject(json);
        if (localJSONObject != null)
        {
          str = localJSONObject.optString(key);
          if ((str == null) || ("".equals(str)))
            str = "";
        }
      }
    }
    catch (Exception localException)
    {
    }
    return str;
  }

  void loadAccountInfo(String params)
  {
    new Thread(new AccountInfoLoader(this, params)).start();
  }

  /**
   * Blocking call on the caller's thread. The server's p_value is used and stored only when the
   * status is "1" and the value is non-blank. Any other response, or no response, falls back to
   * NetworkUtils.getOrStoreValue with the default. For example, status "0" returns the stored or
   * default value.
   */
  String getPValue(String key, String defaultValue)
  {
    int i = 0;
    String str1 = "";
    String str2 = buildBaseUrl();
    str2 = str2 + "&" + "p_key" + "=" + key;
    String str3 = this.httpClient.request(AppConfig.taskUrl, str2, 2000, 2000);
    if ((str3 != null) && (!str3.trim().equals(""))) {
      String str5 = getJsonOptField(str3, "status");
      if (str5 == null) {
        str1 = NetworkUtils.getOrStoreValue(this.context, key, defaultValue);

        i = 1;
      }
      else if (!str5.equals("1")) {
        str1 = NetworkUtils.getOrStoreValue(this.context, key, defaultValue);

        i = 1;
      }
      else {
        String str6 = getJsonField(str3, "p_value");
        if ((str6 != null) && (!str6.trim().equals(""))) {
          NetworkUtils.storeValue(this.context, key, str6);

          str1 = str1 + str6;
          i = 1;
        }
      }
    }
    // Fall back to the locally stored value when the server gave none
    if (i == 0) {
      str1 = NetworkUtils.getOrStoreValue(this.context, key, defaultValue);
    }

    return str1;
  }
}
