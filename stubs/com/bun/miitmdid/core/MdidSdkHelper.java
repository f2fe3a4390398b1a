// Stand-in for the vendor's ad-id SDK, which no registry serves: it answers at once with the
// device's Settings.Secure.ANDROID_ID in place of the vendor's OAID.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static void InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        final String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.OnSupport(id != null, () -> id);
    }
}
