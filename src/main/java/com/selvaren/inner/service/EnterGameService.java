/*
 * Reports one in-game event (such as entering the game or creating a role) to the game-event
 * endpoint and returns the server's reply. enterGame copies the account, role and server fields
 * from the ExtraData argument, adds the channel and device UUID from the shared BaseInfo held by
 * ControlCenter, and posts them all as form parameters through BHttpUtil. The reply's "state" and
 * "data" objects are copied into a new HttpResultData.
 */
package com.selvaren.inner.service;

import com.selvaren.inner.base.BaseInfo;
import com.selvaren.inner.base.ExtraData;
import com.selvaren.inner.log.LogUtil;
import com.selvaren.inner.net.HttpResultData;
import com.selvaren.inner.net.HttpUtility;
import com.selvaren.inner.platform.ControlCenter;
import com.selvaren.inner.utils.BHttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
* @ClassName: EnterGameService 
* @Description: 上报进入游戏
* 
 */
public class EnterGameService extends HttpUtility {
	/**
	 *
	 * 上报游戏内事件，如进入，创建角色等。
	 */
	public HttpResultData enterGame(ExtraData data) {
		HttpResultData gSDKHttpResultData = new HttpResultData();
		try {
			BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
			String uid = data.getUid();
			String userName = data.getUserName();
			String roleName = data.getRoleName();
			String roleId = data.getRoleID();
			String roleLevel = data.getRoleLV();
			String serverId = data.getServerID();
			String serverName = data.getServerName();
			String payLevel = data.getRechargeLV();
			String channel = baseInfo.gChannnel;
			// The device UUID is read from the same BaseInfo as the channel, but it is sent under
			// the "imeiCode" key.
			String udid = ControlCenter.getInstance().getBaseInfo().UUID;
			String extraKey = data.getExtendstr();

			String type = data.getType();
			String roleZsLevel = data.getRoleZsLevel();
			String roleCreatetime = data.getRoleCreateTime();

			Map<String, String> paraMap = new HashMap<>();
			paraMap.put("uid", uid);
			paraMap.put("roleName", roleName);
			paraMap.put("username", userName);
			paraMap.put("roleId", roleId);
			paraMap.put("roleLevel", roleLevel);
			paraMap.put("serverId", serverId);
			paraMap.put("serverName", serverName);
			paraMap.put("payLevel", payLevel);
			paraMap.put("channel", channel);
			paraMap.put("imeiCode", udid);
			paraMap.put("extends", extraKey);
			paraMap.put("type", type);
			paraMap.put("roleZsLevel", roleZsLevel);
			paraMap.put("roleCreatetime", roleCreatetime);
			String result = BHttpUtil.getInstance().post("https://api.sdk-host.example/api/game/event", paraMap);
			// The whole body is parsed as a JSON object. Missing "state" or "data" keys leave the
			// matching field null instead of throwing.
			JSONObject json = new JSONObject(result);
			gSDKHttpResultData.state = json.optJSONObject("state");
			gSDKHttpResultData.data = json.optJSONObject("data");
			LogUtil.i("enterGame: " + json.toString());
		} catch (Exception e){
			// Any failure, including a non-JSON body, is only printed. The caller still gets a
			// result object, with whatever fields were set before the failure.
			e.printStackTrace();

		}
		return gSDKHttpResultData;
	}
	
}
