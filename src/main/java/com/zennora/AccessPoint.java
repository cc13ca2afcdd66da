/*
 * Represents one Wi-Fi network for display. It is built either from a scan result or from explicit
 * values. Both constructors check the SSID against the WifiManager's saved networks and set bits
 * in a flags field. The scan constructor also derives the signal level, channel and carrier from
 * the raw scan data. The flags later drive getDisplayText, and setResolvedPassword adds a bit
 * after construction, so the text can change once a password is resolved.
 */
package com.zennora;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.torvavel.wfmx.wlan.CarrierType;

import java.util.List;

public class AccessPoint {
    
    private String ssid;

    private String bssid;

    private String password;

    private String displayName;

    private String capabilities;

    private int signal;

    private int frequency;

    private int channel;

    private CarrierType carrier;

    private String resolvedPassword;

    /**
     * Bit set of the FLAG_ constants below, combined with |= so several can hold at once and
     * tested with & in getDisplayText.
     */
    private int flags;

    /**
     * FLAG_NONE is zero and marks no bit; the other flags are 1, 2, 4 and 8, so each owns a single
     * bit.
     */
    public static final int FLAG_NONE = 0;

    public static final int FLAG_CARRIER_KNOWN = 1;

    public static final int FLAG_CONFIGURED = 1 << 1;

    public static final int FLAG_NO_PASSWORD = 1 << 2;

    public static final int FLAG_PASSWORD_FOUND = 1 << 3;

    /**
     * Identity string of the form bssid|ssid, set by both constructors; the scan constructor
     * leaves it null when the scan SSID is null.
     */
    private String key;

    /**
     * Buckets an RSSI reading into five levels, 0 to 4, through WifiManager.
     */
    public static int toSignalLevel(int signal) {
        return WifiManager.calculateSignalLevel(signal, 5);
    }

    /**
     * Returns UNKNOWN for a null SSID or for a capabilities string longer than one character.
     * Otherwise it strips double and single quotes, so an SSID wrapped in quotes is looked up
     * bare, and CarrierType.fromName resolves the name.
     */
    public static CarrierType carrierOf(String ssid, String capabilities) {
        if (ssid == null) {
            return CarrierType.UNKNOWN;
        } else if (capabilities != null && capabilities.length() > 1 && !capabilities.equalsIgnoreCase("")) {
            return CarrierType.UNKNOWN;
        }
        ssid = ssid.replaceAll("\"", "");
        ssid = ssid.replaceAll("'", "");
        return CarrierType.fromName(ssid);
    }

    /**
     * Channels 1 to 13 sit 5 MHz apart starting at 2412, so 2437 maps to (2437 - 2412) / 5 + 1 =
     * 6; channel 14 is the lone 2484 case.
     */
    public static int frequencyToChannel(int freqMhz) {
        switch (freqMhz) {
            case 2412:
                return 1;
            case 2417:
                return 2;
            case 2422:
                return 3;
            case 2427:
                return 4;
            case 2432:
                return 5;
            case 2437:
                return 6;
            case 2442:
                return 7;
            case 2447:
                return 8;
            case 2452:
                return 9;
            case 2457:
                return 10;
            case 2462:
                return 11;
            case 2467:
                return 12;
            case 2472:
                return 13;
            case 2484:
                return 14;
            default:
                // not a 2.4 GHz channel: unknown
                return -1;
        }
    }

    /**
     * Constructor for a scan result; password stays null here and is set only through setPassword.
     */
    public AccessPoint(WifiManager wm, android.net.wifi.ScanResult scanResult) {
        ssid = scanResult.SSID;
        bssid = scanResult.BSSID;
        capabilities = scanResult.capabilities;
        signal = toSignalLevel(scanResult.level);
        frequency = scanResult.frequency;
        channel = frequencyToChannel(frequency);
        carrier = carrierOf(ssid, capabilities);
        // A null SSID gives placeholder values and skips the saved-network check, leaving key null
        // and ssid empty.
        if (ssid == null) {
            flags = FLAG_NONE;
            displayName = "unknown";
            ssid = "";
        } else {
            key = bssid + "|" + ssid;
            // getConfiguredNetworks can return null, hence the check. Saved SSIDs are held in
            // double quotes, so a bare scan SSID is wrapped before the case-insensitive compare,
            // and the loop stops at the first match.
            List<WifiConfiguration> list = wm.getConfiguredNetworks();
            if (list != null) {
                for (WifiConfiguration config : list) {
                    String configSSID = ssid;
                    if (!ssid.startsWith("\"") && !ssid.endsWith("\"")) {
                        configSSID = "\"" + configSSID + "\"";
                    }
                    if (config.SSID.equalsIgnoreCase(configSSID)) {
                        flags |= FLAG_CONFIGURED;
                        // Bit 0 of allowedAuthAlgorithms is open authentication; with no
                        // pre-shared key as well, the saved network is marked as needing no
                        // password.
                        if (config.allowedAuthAlgorithms.get(0) && config.preSharedKey == null) {
                            flags |= FLAG_NO_PASSWORD;
                        }
                        break;
                    }
                }
            }
            // A recognised carrier replaces the raw SSID as the display name and sets its flag.
            displayName = ssid;
            if (carrier != CarrierType.UNKNOWN) {
                displayName = carrier.getLabel();
                flags |= FLAG_CARRIER_KNOWN;
            }
            // capabilities is dereferenced here, so it must be non-null whenever the SSID is; a
            // capabilities string of length 0 or 1 marks the network as passwordless.
            if (capabilities.length() > 1 && !capabilities.equalsIgnoreCase("")) {
                flags |= FLAG_NONE;
            } else {
                flags |= FLAG_NO_PASSWORD;
            }
        }
    }

    /**
     * Constructor for explicit values: it keeps the flags as given and only adds bits from the
     * saved-network match. ssid must be non-null because that loop dereferences it.
     */
    public AccessPoint(WifiManager wm, String name, String ssid, String password, String bssid, String capabilities,
            int signal, int frequency, int channel, CarrierType carrier, int flags) {
        super();
        this.displayName = name;
        this.ssid = ssid;
        this.password = password;
        this.bssid = bssid;
        this.capabilities = capabilities;
        this.signal = signal;
        this.frequency = frequency;
        this.channel = channel;
        this.carrier = carrier;
        this.flags = flags;
        List<WifiConfiguration> list = wm.getConfiguredNetworks();
        if (list != null) {
            for (WifiConfiguration config : list) {
                String configSSID = ssid;
                if (!ssid.startsWith("\"") && !ssid.endsWith("\"")) {
                    configSSID = "\"" + configSSID + "\"";
                }
                if (config.SSID.equalsIgnoreCase(configSSID)) {
                    this.flags |= FLAG_CONFIGURED;
                    if (config.allowedAuthAlgorithms.get(0) && config.preSharedKey == null) {
                        this.flags |= FLAG_NO_PASSWORD;
                    }
                    break;
                }
            }
        }
        key = bssid + "|" + ssid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCapabilities() {
        return capabilities;
    }

    /**
     * Tests the bits in a fixed priority, carrier first. For example, flags CONFIGURED |
     * PASSWORD_FOUND (2 | 8 = 10) yield the empty string, because the configured test runs before
     * the password-found one. Only the carrier and password-found cases give non-empty text.
     */
    public String getDisplayText() {
        String text = "";
        if ((flags & FLAG_CARRIER_KNOWN) > 0) {
            text = displayName;
        } else if ((flags & FLAG_CONFIGURED) > 0) {
            text = "";
        } else if ((flags & FLAG_PASSWORD_FOUND) > 0) {
            text = "已查询到密码";
        } else if ((flags & FLAG_NO_PASSWORD) > 0) {
            text = "";
        }
        return text;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getChannel() {
        return channel;
    }

    public CarrierType getCarrier() {
        return carrier;
    }

    public String getResolvedPassword() {
        return resolvedPassword;
    }

    /**
     * Adds FLAG_PASSWORD_FOUND whatever value is passed, null included. This changes
     * getDisplayText unless a higher-priority bit is already set.
     */
    public void setResolvedPassword(String resolvedPassword) {
        this.resolvedPassword = resolvedPassword;
        this.flags |= FLAG_PASSWORD_FOUND;
    }

    public int getFlags() {
        return flags;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        // Prints the flags as the raw integer under the label type.
        return "AP [name=" + displayName + ", ssid=" + ssid + ", password=" + password + ", bssid=" + bssid
                + ", capabilities=" + capabilities + ", signal=" + signal + ", frequency=" + frequency + ", channel="
                + channel + ", carrier=" + carrier + ", type=" + flags + "]";
    }

}
