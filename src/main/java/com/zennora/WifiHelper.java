/*
 * Static helpers around Android's WifiManager and ConnectivityManager that report the current
 * Wi-Fi state, add or update saved network profiles, connect to them, and enable, disable or
 * remove saved profiles in bulk. The connect calls quote the SSID the way saved profiles store it
 * and match it case-insensitively against those profiles. They then use nextPriority to lift the
 * chosen profile above every other priority before enabling it with all others disabled.
 * disconnectAll deletes carrier hotspot profiles and disables the rest, and restoreNetworks or
 * enableScannedNetworks turn profiles back on without disabling others. Every call fetches the
 * system services from the given Context afresh.
 */
package com.zennora;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.alib.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WifiHelper {

	public static NetworkState getNetworkType(Context context) {
		// A missing permission, no active network and an active non-Wi-Fi network all give
		// UNKNOWN, so callers cannot tell these cases apart.
		if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED)
			return NetworkState.UNKNOWN;

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mi = cm.getActiveNetworkInfo();
		if (mi == null)
			return NetworkState.UNKNOWN;

		if (mi.getType() != ConnectivityManager.TYPE_WIFI)
			return NetworkState.UNKNOWN;

		return NetworkState.fromDetailedState(mi.getDetailedState());
	}

	public static WifiInfo getWifiInfo(Context context) {
		// Returns null instead of calling WifiManager when ACCESS_WIFI_STATE is not granted.
		if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED)
			return null;
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifi = wm.getConnectionInfo();
		return wifi;
	}

	public static String getSsid(Context context) {
		if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED)
			return null;

		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifi = wm.getConnectionInfo();
		if (wifi == null)
			return null;

		if (wifi.getSSID() == null)
			return null;

		// no IP address means the connection is not usable yet
		if (wifi.getIpAddress() == 0)
			return null;


		// Every double quote is stripped, so an SSID reported as "\"Home\"" comes back as Home.
		String ssid = wifi.getSSID().replaceAll("\"", "");
		return ssid;


	}




	public static void disconnectAll(Context context) {
		Logger.e(" ########################################### Disconnect ###################################################");
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Matching carrier hotspot profiles are deleted outright before the remaining profiles are
		// disabled.
		removeUnwantedNetworks(wifiManager);
		List<WifiConfiguration> wifiConfiguration = wifiManager
				.getConfiguredNetworks();
		// When the saved list cannot be read, the current connection is dropped instead of
		// disabling profiles one by one.
		if (wifiConfiguration == null) {
			wifiManager.disconnect();
			return;
		}

		for (WifiConfiguration wifi : wifiConfiguration) {
			wifiManager.disableNetwork(wifi.networkId);
		}
	}

	public static void restoreNetworks(Context context) {
		Logger.e("restoreConfiguration");
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		List<WifiConfiguration> wifiConfiguration = wifiManager
				.getConfiguredNetworks();
		if (wifiConfiguration == null) {
			return;
		}

		for (WifiConfiguration wifi : wifiConfiguration) {
			// Passing false for disableOthers enables each profile without turning the others off;
			// profiles that disconnectAll deleted stay gone.
			wifiManager.enableNetwork(wifi.networkId, false);
		}
	}


	public static void enableScannedNetworks(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		List<ScanResult> scanResult = wifiManager.getScanResults();
		List<WifiConfiguration> wifiConfiguration = wifiManager.getConfiguredNetworks();

		Set<String> s = new HashSet<String>();
		// Nothing is enabled unless both the scan results and the saved list are available.
		if (wifiConfiguration != null && scanResult != null) {
			for (ScanResult result : scanResult) {
				// Scan results carry bare SSIDs while saved profiles store them in quotes, so each
				// one is wrapped before the set lookup: scan SSID Home becomes "\"Home\"" and
				// matches a profile saved as "\"Home\"".
				s.add('"' + result.SSID + '"');
			}

			for (WifiConfiguration wifi : wifiConfiguration) {
				Logger.d(wifi.SSID + " , " + wifi.priority + " , " + wifi.status
						+ " , " + WifiConfiguration.Status.strings[wifi.status]);
				if (s.contains(wifi.SSID)) wifiManager.enableNetwork(wifi.networkId, false);
			}
		}
	}


	public static boolean connectOpen(Context context, String target_ssid) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		boolean ret = connectOpenNetwork(wifiManager, target_ssid);
		Logger.info("*** Connect1 : " + target_ssid + " " +  ret);
		return ret;
	}

	public static boolean connectSecured(Context context, String target_ssid, String target_password) {

		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		boolean ret = WifiHelper.connectSecuredNetwork(wifiManager, target_ssid, target_password);
		Logger.info("### Connect2 : " + target_ssid + " " + ret);

		return ret;
	}

	// one above the highest saved priority, at least 101
	private static int nextPriority(WifiManager w) {
		// Starts at 100 and keeps the maximum, then adds one: saved priorities 5 and 120 give 121,
		// and no priority above 100 (or no list at all) gives 101.
		List<WifiConfiguration> wifiConfiguration = w.getConfiguredNetworks();
		int priority = 100;
		if (wifiConfiguration != null) {
			for (WifiConfiguration wifi : wifiConfiguration) {
				if (wifi.priority > priority) priority = wifi.priority;
			}
		}
		priority++;
		return priority;
	}

	static public boolean connectOpenNetwork(WifiManager w, String target_ssid) {
		// The SSID is wrapped only when it has a quote at neither end, so Home becomes "\"Home\"".
		if (!(target_ssid.startsWith("\"") || target_ssid.endsWith("\"")))
			target_ssid = '"' + target_ssid + '"';

		WifiConfiguration target = null;
		List<WifiConfiguration> wifiConfiguration = w.getConfiguredNetworks();
		if (wifiConfiguration != null) {
			for (WifiConfiguration i : wifiConfiguration) {
				// Compares the quoted forms case-insensitively, so "\"home\"" finds a profile
				// saved as "\"Home\"".
				if (i.SSID.toLowerCase().equals(target_ssid.toLowerCase())) {
					target = i;
					break;
				}
			}
		}

		if (target != null) {
			// An existing profile keeps its other settings and only gets a new top priority. The
			// configuration is saved before enabling, so the priority change persists even if
			// enableNetwork then fails.
			target.priority = nextPriority(w);
			w.updateNetwork(target);
			w.saveConfiguration();
			// Passing true disables all other saved profiles so that the device joins this one.
			if (w.enableNetwork(target.networkId, true) == false) {
				return false;
			}
		} else {
			// New profile with no key management, that is an open network; hiddenSSID makes the
			// device probe for it even when the name is not broadcast. The cipher and protocol
			// bits match those set in connectSecuredNetwork.
			WifiConfiguration config = new WifiConfiguration();
			config.SSID = target_ssid;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.hiddenSSID = true;
			config.status = WifiConfiguration.Status.ENABLED;

			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

			config.priority = nextPriority(w);

			// addNetwork returns -1 when the profile is rejected, in which case enableNetwork
			// fails and false is returned.
			int networkId = w.addNetwork(config);
			w.saveConfiguration();
			if (w.enableNetwork(networkId, true) == false) {
				return false;
			}
		}

		return true;
	}

	static public boolean connectSecuredNetwork(WifiManager w, String target_ssid, String password) {

		// A non-null password that is empty or only spaces, such as "  ", fails at once. A null
		// password is allowed and means keep the saved key, or create an open profile.
		if (password != null && password.trim().length() < 1) return false;

		if (!(target_ssid.startsWith("\"") || target_ssid.endsWith("\"")))
			target_ssid = '"' + target_ssid + '"';

		WifiConfiguration target = null;
		List<WifiConfiguration> wifiConfiguration = w.getConfiguredNetworks();

		if (wifiConfiguration != null) {
			for (WifiConfiguration i : wifiConfiguration) {
				if (i.SSID.toLowerCase().equals(target_ssid.toLowerCase())) {
					target = i;
					break;
				}
			}
		}

		if (target != null) {
			// a null password keeps the saved key
			if (password != null) target.preSharedKey = '"' + password + '"';
			// Unlike connectOpenNetwork, this path saves the configuration only after
			// enableNetwork succeeds.
			target.priority = nextPriority(w);
			w.updateNetwork(target);
			boolean result = w.enableNetwork(target.networkId, true);
			if (result) w.saveConfiguration();
			return result;
		} else {
			WifiConfiguration config = new WifiConfiguration();
			config.SSID = target_ssid;
			// The passphrase is stored in quotes, so secret becomes "\"secret\"" with WPA_PSK key
			// management; with no password the profile is open (NONE).
			if (password != null && password.length() > 0) {
				config.preSharedKey = '"' + password + '"';
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			} else {
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			}

			config.hiddenSSID = true;
			config.status = WifiConfiguration.Status.ENABLED;

			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

			config.priority = nextPriority(w);
			int networkId = w.addNetwork(config);
			boolean result = w.enableNetwork(networkId, true);
			if (result) w.saveConfiguration();

			return result;
		}

	}


	public static String getIpAddressString(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi.getConnectionInfo();

		String s = null;
		if (wifiInfo != null)
			s = WifiHelper.toIpString(wifiInfo.getIpAddress());

		return s;
	}

	public static int getIpAddressInt(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi.getConnectionInfo();

		int s = 0;
		// Gives 0 when there is no connection info.
		if (wifiInfo != null)
			s = wifiInfo.getIpAddress();

		return s;
	}

	public static String getBssid(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi.getConnectionInfo();

		String s = "";
		// Gives an empty string when there is no connection info; otherwise it returns whatever
		// getBSSID reports.
		if (wifiInfo != null)
			s = wifiInfo.getBSSID();

		return s;
	}

	static public String toIpString(long longIp) {
		int[] ipaddr = {(int) (longIp >>> 24) & 0xFF, (int) (longIp >>> 16) & 0xFF, (int) (longIp >>> 8) & 0xFF, (int) longIp & 0xFF};
		String ipString = Integer.toString(ipaddr[3]) + "."
				+ Integer.toString(ipaddr[2]) + "."
				+ Integer.toString(ipaddr[1]) + "."
				+ Integer.toString(ipaddr[0]);

		return ipString;
	}


	public static void removeNetwork(Context context, String ssid) {
		Logger.e("### removeNetwork " + ssid);
		WifiManager m = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		removeNetworkBySsid(m, ssid);
	}


	public static void removeNetworkBySsid(WifiManager m, String ssid) {
		List<WifiConfiguration> wifiConfiguration = m.getConfiguredNetworks();
		if (wifiConfiguration != null) {
			for (WifiConfiguration i : wifiConfiguration) {
				// Exact, case-sensitive match after removing quotes, unlike the case-insensitive
				// lookup in the connect methods; every matching profile is removed.
				if (i.SSID.replaceAll("\"", "").equals(ssid)) {
					m.removeNetwork(i.networkId);
				}
			}
		}
		// The configuration is saved even when the saved list could not be read.
		m.saveConfiguration();
	}


	// removes saved profiles of carrier hotspots
	public static void removeUnwantedNetworks(WifiManager wm) {
		List<WifiConfiguration> wifiConfiguration = wm.getConfiguredNetworks();
		if (wifiConfiguration != null) {
			for (WifiConfiguration i : wifiConfiguration) {
				// Quotes are removed and the SSID is lowercased, so a profile saved as
				// "\"ChinaNet\"" matches chinanet.
				String ssid = i.SSID.replaceAll("\"", "").toLowerCase();
				String pass = i.preSharedKey != null ? i.preSharedKey : "";

				if (ssid.equals("")) {
					wm.removeNetwork(i.networkId);
				} else if (ssid.equals("")) {
					wm.removeNetwork(i.networkId);
				} else if (ssid.equals("")) {
					wm.removeNetwork(i.networkId);
				} else if (ssid.equals("")) {
					wm.removeNetwork(i.networkId);
				} else if (ssid.equals("")) {
					wm.removeNetwork(i.networkId);
				} else if (ssid.equals("")) {
					wm.removeNetwork(i.networkId);
				} else if (ssid.equals("")) {
					wm.removeNetwork(i.networkId);
				} else if (ssid.equals("")) {
					wm.removeNetwork(i.networkId);
				} else if (ssid.equals("chinaunicom")) {
					wm.removeNetwork(i.networkId);
				} else if (ssid.equals("chinanet")) {
					wm.removeNetwork(i.networkId);
				} else if (ssid.equals("chinanet-edu")) {
					wm.removeNetwork(i.networkId);
				} else if (ssid.equals("chinanet-4g")) {
					wm.removeNetwork(i.networkId);
				} else if (ssid.equals("chinanet-college")) {
					wm.removeNetwork(i.networkId);
				} else if (ssid.startsWith("")
						&& pass.equals("")) {
					wm.removeNetwork(i.networkId);
				}
			}
			// The configuration is saved only when the saved list was read.
			wm.saveConfiguration();
		}
	}

}
