// Plain stand-in for MediaTek's IoTManager smart-connection SDK (not served here), which hands the
// Wi-Fi name, password and auth mode to a cooker's Wi-Fi module: it keeps the credentials of the
// last start and hands them to the cooker stand-in within reach, if any.
package mediatek.android.IoTManager;

public class IoTManagerNative {
    public static volatile String ssid;
    public static volatile String password;
    public static volatile byte authMode;
    /** true from a start until the next stop */
    public static volatile boolean sending;
    /** The cooker stand-in within reach, which hears each start. */
    public static volatile Listener cooker;

    public interface Listener {
        void heard(String ssid, String password, byte authMode);
    }

    /** The module needs no set-up here. */
    public void InitSmartConnection() {
    }

    public void StartSmartConnection(String ssid, String password, byte authMode) {
        IoTManagerNative.ssid = ssid;
        IoTManagerNative.password = password;
        IoTManagerNative.authMode = authMode;
        sending = true;
        if (cooker != null) {
            cooker.heard(ssid, password, authMode);
        }
    }

    public void StopSmartConnection() {
        sending = false;
    }
}
