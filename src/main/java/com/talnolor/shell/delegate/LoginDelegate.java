/*
 * Implements ILoginDelegate by adding game, channel, package and device identifiers to the login
 * parameters before passing them to IxbetroLogin.LoginSuccess, and by answering server queries.
 * Server details come from the JSON set through setSrvListJson, which is parsed lazily into a map
 * keyed by server id on the first getSelectServerParam call.
 */
package com.talnolor.shell.delegate;

import android.annotation.SuppressLint;

import com.mofang.api.ILoginDelegate;
import com.talnolor.shell.Config;
import com.talnolor.shell.IxbetroDeviceInfo;
import com.talnolor.shell.IxbetroHelper;
import com.talnolor.shell.IxbetroLogin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class LoginDelegate implements ILoginDelegate {
    
    /**
     * Must be set before the first getSelectServerParam call, because the map is built from it.
     */
    private String srvListJson = null;
    
    /**
     * Stays null when the list is empty or parsing fails, so parseServers is retried on each later
     * lookup.
     */
    private Map<Integer, JSONObject> serverMap = null;
    
    public void setSrvListJson(String srvListJson) {
        this.srvListJson = srvListJson;
    }
    
    @Override
    public void login(List<NameValuePair> params) {
        login(params, false);
    }

    @Override
    public void setLoginParams(List<NameValuePair> params){
    	
    }
    
    @Override
    public void login(List<NameValuePair> params, boolean backLogin) {
        // gameKey is added only when absent, while channelKey, qdCode1, packageId and uuid are
        // appended on every call without checking. A null list is passed to LoginSuccess
        // unchanged.
        if(null != params){ 
        	boolean hasGameKey = false;
        	for(NameValuePair pair:params){
        		if("gameKey".equals(pair.getName())){
        			hasGameKey = true;
        			break;
        		}
        	}
        	if(!hasGameKey){
	            params.add(new BasicNameValuePair("gameKey", Config.instance().Game_Key));
	        }            
            String deviceId = IxbetroDeviceInfo.getUUid();
            String packageId = IxbetroHelper.getActivity().getPackageName();
            // Each channel value comes from the activity's config, falling back to the Config
            // default.
            params.add(new BasicNameValuePair("channelKey", IxbetroHelper.getActivity().GetConfigValue("QD_Key",Config.instance().QD_Key)));
            params.add(new BasicNameValuePair("qdCode1", IxbetroHelper.getActivity().GetConfigValue("QD_Code1",Config.instance().QD_Code1))); 
            params.add(new BasicNameValuePair("packageId", packageId));
            params.add(new BasicNameValuePair("uuid", deviceId));          
        }
        IxbetroLogin.LoginSuccess(params, backLogin);
    }

    @Override
    public int getSelectServer() {
        return IxbetroLogin.getSelectServer();
    }

    @Override
    public String getSelectServerParam(int serverId, String key) {
        // For example, serverId 5 with key "name" returns the "name" of the server whose id is 5.
        // It returns "" when no such server exists or the field is missing, since the
        // JSONException is caught.
        if (serverMap == null) {
            parseServers();
        }
        String value = "";
        try {
            if (serverMap != null && serverMap.containsKey(serverId)) {
                value = serverMap.get(serverId).getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }
    
    private void parseServers() {
        try {
            JSONObject jsonObj = new JSONObject(srvListJson);
            JSONArray servers = jsonObj.getJSONArray("serversList");
            // An empty array leaves serverMap null. A malformed element stops parsing, and servers
            // already added are kept.
            if (servers.length() > 0) {
                serverMap = new HashMap<Integer, JSONObject>();
            }
            for (int i = 0; i < servers.length(); i++) {
                JSONObject server = servers.getJSONObject(i);
                serverMap.put(server.getInt("id"), server);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public String getCurrentPlayerParam(String key) {
        return IxbetroLogin.native_getCurrentPlayerInfo();
    }
    
    @Override
    public void platformInitFinish() {
    
    }
}
