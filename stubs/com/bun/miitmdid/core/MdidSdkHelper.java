// Stand-in for the MSA device-id service (not available here): this device has no OAID, so it answers at once with none.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        Log.i("MdidSdkHelper", "InitSdk isGetOAID=" + isGetOAID + ": no OAID on this device");
        listener.OnSupport(false, new IdSupplier() {
            @Override
            public String getOAID() {
                return "";
            }
        });
        return 0;
    }
}
