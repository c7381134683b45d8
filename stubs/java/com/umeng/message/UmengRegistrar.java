// Stand-in for the Umeng Push SDK <= 2.x (not served by any registry): the device registration.
// No push server registers this device, so the id is empty, as for an unregistered device.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return "";
    }
}
