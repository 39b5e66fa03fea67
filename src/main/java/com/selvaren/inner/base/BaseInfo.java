/*
 * Plain public fields with no logic or locking. ControlCenter keeps one instance and other classes
 * read it through getBaseInfo, as CheckTimeOutHelper does for gUid, userName and gSessionId.
 */
package com.selvaren.inner.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Session state of the channel SDK, held by ControlCenter.
 */
public class BaseInfo {
    public String gAppId;
    public String gAppKey;
    public String gChannnel = "";
    public String UUID;
    public String packageName;
    public String sdkVersion = "3.5.0";
    public String gameVer;
    public String oaId = "";
    public String androidId;
    public String gIMSI1 = "";
    public String gIMSI2 = "";
    public String gSessionId;
    public String gUid;
    public String userName;
    public String nickName;
    public boolean isBinding;
    public boolean gIsAutoLogin;
    public LoginInfo login;
    /**
     * Starts empty rather than null, so code can add saved LoginInfo entries straight away.
     */
    public List<LoginInfo> loginList = new ArrayList<LoginInfo>();
    public LoginResult loginResult;
    public PayParam payParam;
    public ExtraData extraData;
    public String platformChannel;
    public String ttiid;
    public String ttdid;
    public String ttssid;
    public boolean showRedPoint;
}
