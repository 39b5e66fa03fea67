// Stand-in for the FN SDK core's user callback (not available here).
package com.lanvelor.fnsdk.core.listener;

import com.lanvelor.fnsdk.core.entity.SsjjFNUser;

public interface SsjjFNUserListener {
    void onLoginSucceed(SsjjFNUser user);

    void onLoginFailed(String msg);

    void onLoginCancel();

    void onLogout();

    void onLogoutException(String msg);
}
