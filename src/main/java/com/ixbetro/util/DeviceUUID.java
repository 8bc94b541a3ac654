package com.ixbetro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceUUID {

    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";

    private Context context;

    private DeviceUUID(Context context) {
        this.context = context;
    }

    public static DeviceUUID obtain(Context context) {
        return new DeviceUUID(context);
    }

    /**
     * A stored ID is returned unchanged. Otherwise the sources are tried in order, with each one's
     * exceptions swallowed so the next fallback still runs.
     */
    public synchronized String getDeviceUUID() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String deviceId = prefs.getString(PREFS_DEVICE_ID, null);

        if (StringUtil.isEmpty(deviceId)) {
            if (StringUtil.isEmpty(deviceId) || "9774d56d682e549c".equals(deviceId)) {
                deviceId = null;
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    deviceId = tm.getDeviceId();
                }catch (Exception e){
                }
            }
            // 如果取不到设备IMEI码则取android_id
            if (StringUtil.isEmpty(deviceId)) {
                deviceId = null;
                try {
                    deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                }catch (Exception e){
                }
            }
            // 如果还是返回空，那就自己生成一个UUID
            if (StringUtil.isEmpty(deviceId) || "9774d56d682e549c".equals(deviceId)) {
                // A fresh UUID differs on each call, so saving it is what keeps the ID stable.
                deviceId = UUID.randomUUID().toString();
            }
            // 将生成的deviceId存进缓存
            prefs.edit().putString(PREFS_DEVICE_ID, deviceId).commit();

        }
        return deviceId;
    }
}
