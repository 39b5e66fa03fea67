// Stand-in for the FN SDK core's pay callback (not available here).
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNPayListener {
    void onSucceed();

    void onFailed(String msg);

    void onCancel();
}
