// Stand-in for the FN SDK core's order callback (not available here): answers getOrderId.
package com.lanvelor.fnsdk.core.listener;

import android.os.Bundle;

import com.lanvelor.fnsdk.core.SsjjFNException;

public interface SsjjFNOrderListener {
    void onCompleted(Bundle orderData);

    void onException(SsjjFNException e);
}
