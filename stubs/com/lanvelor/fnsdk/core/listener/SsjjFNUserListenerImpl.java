// Stand-in for the FN SDK core's default user callback (not available here): logs each event and hands it on to a wrapped listener, if any.
package com.lanvelor.fnsdk.core.listener;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;

public class SsjjFNUserListenerImpl implements SsjjFNUserListener {
    private final SsjjFNUserListener target;

    public SsjjFNUserListenerImpl(SsjjFNUserListener target) {
        this.target = target;
    }

    @Override
    public void onLoginSucceed(SsjjFNUser user) {
        LogUtil.i("onLoginSucceed uid=" + user.uid + " name=" + user.name);
        if (target != null) {
            target.onLoginSucceed(user);
        }
    }

    @Override
    public void onLoginFailed(String msg) {
        LogUtil.i("onLoginFailed " + msg);
        if (target != null) {
            target.onLoginFailed(msg);
        }
    }

    @Override
    public void onLoginCancel() {
        LogUtil.i("onLoginCancel");
        if (target != null) {
            target.onLoginCancel();
        }
    }

    @Override
    public void onLogout() {
        LogUtil.i("onLogout");
        if (target != null) {
            target.onLogout();
        }
    }

    @Override
    public void onLogoutException(String msg) {
        LogUtil.i("onLogoutException " + msg);
        if (target != null) {
            target.onLogoutException(msg);
        }
    }
}
