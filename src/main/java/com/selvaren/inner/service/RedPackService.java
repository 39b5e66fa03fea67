/*
 * Reports a game role's data to reward and click-tracking HTTP endpoints and reads back reward and
 * server-zone answers. Each method merges fields from the passed ExtraData with the shared
 * BaseInfo held by the ControlCenter singleton into a String map, then sends it with BHttpUtil's
 * httpGet. Some methods ignore the reply, some return it raw, and the rest parse it as JSON and
 * act only when state.code is 1. redpackSubmitUserPromotionTask may call hasReceive and cache the
 * server ID, and hasReceive may raise ControlCenter's mRedPackRedPoint flag.
 */
package com.selvaren.inner.service;

import android.text.TextUtils;

import com.selvaren.inner.base.BaseInfo;
import com.selvaren.inner.base.ExtraData;
import com.selvaren.inner.log.LogUtil;
import com.selvaren.inner.platform.ControlCenter;
import com.selvaren.inner.utils.BHttpUtil;
import com.selvaren.inner.utils.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RedPackService {
    /**
     * Empty until the first redpackSubmitUserPromotionTask with a code-1 reply and a server ID
     * other than "0" sets it; this class never clears it, so the preference write happens at most
     * once per instance.
     */
    public String mServerId = "";

    /**
     * 角色创建数据上报
     */
    public void userUpload(ExtraData data){
        String uid = data.getUid();

        String username = data.getUserName();
        String rolename = data.getRoleName();
        String roleid = data.getRoleID();
        String rolelevel = data.getRoleLV();
        String serverid = data.getServerID();
        String servername = data.getServerName();

        String transLevel = data.getRoleZsLevel();
        String roleCTime = data.getRoleCreateTime();

        // BaseInfo supplies the app ID, device UUID and channel that every request in this class
        // shares.
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        Map<String,String> params = new HashMap<>();
        params.put("appid", baseInfo.gAppId);
        params.put("udid", baseInfo.UUID);
        params.put("channel", baseInfo.gChannnel);
        params.put("userId", uid);
        params.put("userName", username);

        // The bracketed extension[...] names are plain map keys, passed to BHttpUtil exactly as
        // written.
        params.put("extension[roleName]",rolename);
        params.put("extension[roleID]",roleid);
        params.put("extension[roleLevel]",rolelevel);
        // The type is fixed to "create" here, unlike userLevelUp, which picks it from the
        // ExtraData type.
        params.put("extension[type]","create");
        params.put("extension[vip]","0");
        params.put("extension[serverID]",serverid);
        params.put("extension[serverName]",servername);
        params.put("extension[roleTransLevel]",transLevel);
        params.put("extension[createTime]",roleCTime);
        BHttpUtil.getInstance().httpGet("https://api.gamesdk.example/reward/user/userUpload",params);

    }

    /**
     * 用户升级数据上报
     */
    public void userLevelUp(ExtraData data){
        String uid = data.getUid();

        String username = data.getUserName();
        String rolename = data.getRoleName();
        String roleid = data.getRoleID();
        String rolelevel = data.getRoleLV();
        String serverid = data.getServerID();
        String servername = data.getServerName();

        String transLevel = data.getRoleZsLevel();
        String roleCTime = data.getRoleCreateTime();

        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        Map<String,String> params = new HashMap<>();
        params.put("appid", baseInfo.gAppId);
        params.put("udid", baseInfo.UUID);
        params.put("channel", baseInfo.gChannnel);
        params.put("userId", uid);
        params.put("userName", username);

        params.put("extension[roleName]",rolename);
        params.put("extension[roleID]",roleid);
        params.put("extension[roleLevel]",rolelevel);
        // This value is always replaced below, because HashMap.put overwrites the same key.
        params.put("extension[type]","login");
        params.put("extension[vip]","0");
        params.put("extension[serverID]",serverid);
        params.put("extension[serverName]",servername);
        params.put("extension[roleTransLevel]",transLevel);
        params.put("extension[createTime]",roleCTime);

        // A type of "3" sends "login", and any other value, for example "4", sends "levelup";
        // getType must not return null or equals throws.
        if(data.getType().equals("3")){
            params.put("extension[type]","login");
        }else{
            params.put("extension[type]","levelup");
        }

        BHttpUtil.getInstance().httpGet("https://api.gamesdk.example/reward/user/userLevelUp",params);

    }

    /**
     * 校验用户所在服区
     */
    public String checkUserSid(ExtraData data){
        // Holds the same value as serverid below and is the fallback result when the server's
        // answer can't be used.
        String orgServerId = data.getServerID();
        String uid = data.getUid();

        String username = data.getUserName();
        String rolename = data.getRoleName();
        String roleid = data.getRoleID();
        String rolelevel = data.getRoleLV();
        String serverid = data.getServerID();
        String servername = data.getServerName();

        String transLevel = data.getRoleZsLevel();
        String roleCTime = data.getRoleCreateTime();

        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        Map<String,String> params = new HashMap<>();
        params.put("appid", baseInfo.gAppId);
        params.put("udid", baseInfo.UUID);
        params.put("channel", baseInfo.gChannnel);
        params.put("userId", uid);
        params.put("userName", username);

        params.put("extension[roleName]",rolename);
        params.put("extension[roleID]",roleid);
        params.put("extension[roleLevel]",rolelevel);
        // No extension[type] key is sent for this check.
        params.put("extension[vip]","0");
        params.put("extension[serverID]",serverid);
        params.put("extension[serverName]",servername);
        params.put("extension[roleTransLevel]",transLevel);
        params.put("extension[createTime]",roleCTime);

        // The blocking reply decides the server zone; the client's own server ID is kept unless
        // the server confirms one.
        String result = BHttpUtil.getInstance().httpGet("https://api.gamesdk.example/reward/user/checkUserSid",params);
        String realServerid = orgServerId;
        try{
            JSONObject json = new JSONObject(result);
            // A null or non-JSON result, a missing state or data object, or a missing server_id
            // throws into the catch, which falls back to the client's ID.
            if(json.optJSONObject("state").getInt("code") == 1){
                // Example: the client reports "12" and the server answers code 1 with server_id
                // "15", so "15" is returned.
                realServerid = json.optJSONObject("data").getString("server_id");
                LogUtil.d("RedPackService 服务端区服id = "+realServerid);
                return realServerid;

            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return realServerid;

    }

    /**
     * Returns the raw reply string; role_id and server_id default to "0" when no role data has
     * been stored in BaseInfo yet or the stored value is empty.
     */
    public String getActivityIndex(){
        Map<String,String> params = new HashMap<>();
        String userName="";
        String server_id = "0";
        String role_id = "0";
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();

        String game_id = baseInfo.gAppId;
        String uuid = baseInfo.UUID;
        // loginResult must already be set, so this should only run after login.
        userName = baseInfo.loginResult.getUsername();
        String userId = baseInfo.gUid;
        if(baseInfo.extraData != null && !TextUtils.isEmpty(baseInfo.extraData.getRoleID())){
            role_id = baseInfo.extraData.getRoleID();
        }
        if(baseInfo.extraData != null && !TextUtils.isEmpty(baseInfo.extraData.getServerID())){
            server_id = baseInfo.extraData.getServerID();
        }

        params.put("game_id",game_id);
        params.put("uuid",uuid);
        params.put("channel",baseInfo.gChannnel);
        params.put("userId",userId);
        params.put("user_name",userName);
        params.put("role_id",role_id);
        params.put("server_id",server_id);
        // The session ID is sent as the token.
        params.put("token",baseInfo.gSessionId);

        return BHttpUtil.getInstance().httpGet("https://api.gamesdk.example/reward/user/getActivityIndex",params);

    }

    /**
     * Builds the same identity set as getActivityIndex under different key names, adds from=h5,
     * and returns the raw reply of the gift endpoint.
     */
    public String getGiftUrl(){
        Map<String,String> params = new HashMap<>();

        String userName="";
        String server_id = "0";
        String role_id = "0";
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();

        String game_id = baseInfo.gAppId;
        String uuid = baseInfo.UUID;
        userName = baseInfo.loginResult.getUsername();
        String userId = baseInfo.gUid;
        if(baseInfo.extraData != null && !TextUtils.isEmpty(baseInfo.extraData.getRoleID())){
            role_id = baseInfo.extraData.getRoleID();
        }
        String role_name = "";
        // The role name is taken only when the role ID is non-empty, so a name with no ID is sent
        // as "".
        if(baseInfo.extraData != null && !TextUtils.isEmpty(baseInfo.extraData.getRoleID())){
            role_name = baseInfo.extraData.getRoleName();//角色名
        }
        if(baseInfo.extraData != null && !TextUtils.isEmpty(baseInfo.extraData.getServerID())){
            server_id = baseInfo.extraData.getServerID();
        }

        params.put("game_id",game_id);
        params.put("uid",userId);
        params.put("username",userName);

        params.put("role_id",role_id);
        params.put("server_id",server_id);
        params.put("role_name",role_name);
        params.put("uuid",uuid);
        params.put("from","h5");
        params.put("sid",baseInfo.gSessionId);       // token 对应 sid
        return BHttpUtil.getInstance().httpGet("https://api.gamesdk.example/reward/gift/activeGift", params);
    }

    /**
     * 等级数据上报
     */
    public void levelSend(ExtraData data){
        String uid = data.getUid();

        String username = data.getUserName();
        String rolename = data.getRoleName();
        String roleid = data.getRoleID();
        String rolelevel = data.getRoleLV();
        String serverid = data.getServerID();
        String servername = data.getServerName();

        String transLevel = data.getRoleZsLevel();
        String roleCTime = data.getRoleCreateTime();

        // This request goes to a different host and uses flat key names rather than the
        // extension[...] form.
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        Map<String,String> params = new HashMap<>();
        params.put("appid", baseInfo.gAppId);
        params.put("serverID", serverid);
        params.put("serverName", servername);
        params.put("roleName", rolename);
        params.put("roleID", roleid);
        params.put("roleLevel", rolelevel);
        params.put("vip", "0");
        // vip and power are always sent as "0".
        params.put("power", "0");
        params.put("createTime", roleCTime);
        params.put("roleTransLevel",transLevel);
        params.put("userName", username);
        params.put("userId", uid);
        params.put("channel", baseInfo.gChannnel);

        // Only types "3" and "4" add a type key; any other type sends the request without one.
        if(data.getType().equals("3")){
            params.put("type","login");
        }else if(data.getType().equals("4")){
            params.put("type","levelup");
        }

        BHttpUtil.getInstance().httpGet("https://clicksys.gamesdk.example/level_send.php",params);

    }

    /**
     * 用户推广任务
     */
    public void redpackSubmitUserPromotionTask(ExtraData data){

        String username = data.getUserName();
        String rolename = data.getRoleName();
        String roleid = data.getRoleID();
        String rolelevel = data.getRoleLV();
        String serverid = data.getServerID();

        String transLevel = data.getRoleZsLevel();

        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        Map<String,String> params = new HashMap<>();
        params.put("game_id", baseInfo.gAppId);

        params.put("user_name", username);

        params.put("server_id",serverid);
        params.put("role_id",roleid);
        params.put("role_name",rolename);
        params.put("role_level",rolelevel);
        params.put("trans_level",transLevel);
        params.put("uuid",baseInfo.UUID);
        params.put("channel",baseInfo.gChannnel);
        params.put("imei",baseInfo.gIMSI1);

        // The reply gates both the red pack check and the server ID caching below.
        String result = BHttpUtil.getInstance().httpGet("https://api.gamesdk.example/reward/user/submitUserPromotionTask",params);
        try{
            JSONObject json = new JSONObject(result);
            // The level and server ID steps run only when the server returns code 1. A non-numeric
            // role level skips only the red pack check.
            if(json.optJSONObject("state").getInt("code") == 1){
                // matches needs the whole string to be digits; a digit run too long for an int
                // makes parseInt throw, which lands in the catch and also skips the server ID
                // caching.
                int level = rolelevel.matches("\\d+") ? Integer.parseInt(rolelevel) : -1;
                // Examples: level "1" or "10" (10 % 5 == 0) calls hasReceive, "7" does not, and
                // "0" also calls it because 0 % 5 is 0. The -1 fallback gives -1 % 5 == -1 in
                // Java, so it never matches.
                if(level == 1){
                    hasReceive(data);
                }
                else if(level %5 == 0){
                    hasReceive(data);
                }
                // "0" counts as no server, and a filled mServerId blocks later overwrites even
                // when the server ID changes.
                if(!serverid.equals("0") && TextUtils.isEmpty(mServerId)){
                    mServerId = serverid;
                    // Example key: app ID "100" and role ID "r1" give "youyu_100_r1", so each role
                    // of each game keeps its own cached server ID.
                    PreferenceUtil.putString(ControlCenter.getInstance().getmContext(),"youyu_"+baseInfo.gAppId+"_"+roleid,serverid);
                    LogUtil.d("保存缓存区服id = "+serverid+" key = "+"youyu_"+baseInfo.gAppId+"_"+roleid);
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 判断用户是否领取红包
     */
    public void hasReceive(ExtraData data){

        String username = data.getUserName();
        String rolename = data.getRoleName();
        String roleid = data.getRoleID();
        String rolelevel = data.getRoleLV();
        String serverid = data.getServerID();

        String transLevel = data.getRoleZsLevel();

        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        Map<String,String> params = new HashMap<>();
        params.put("game_id", baseInfo.gAppId);

        params.put("user_name", username);

        params.put("server_id",serverid);
        params.put("role_id",roleid);
        params.put("role_name",rolename);
        params.put("role_level",rolelevel);
        params.put("trans_level",transLevel);

        params.put("channel",baseInfo.gChannnel);

        // Sends the same role fields as the promotion task, but without uuid or imei.
        String result = BHttpUtil.getInstance().httpGet("https://api.gamesdk.example/reward/user/hasReceive",params);
        try{
            JSONObject json = new JSONObject(result);
            if(json.optJSONObject("state").getInt("code") == 1){
                // optInt returns 0 when data is missing or not a number, which leaves the flag
                // untouched.
                int res = json.optInt("data");
                if(res == 1){
                    // The flag is only ever set to true here, never reset, so one positive answer
                    // keeps the red point on for the rest of the session.
                    ControlCenter.getInstance().mRedPackRedPoint = true;

                }

            }

        }catch (Exception e){

        }

    }
}
