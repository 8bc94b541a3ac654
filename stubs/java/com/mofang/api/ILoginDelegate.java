// Stand-in for the MofangAPI bridge's ILoginDelegate interface.
package com.mofang.api;

import org.apache.http.NameValuePair;

import java.util.List;

public interface ILoginDelegate {
	void login(List<NameValuePair> params);
	void login(List<NameValuePair> params, boolean backLogin);
	void setLoginParams(List<NameValuePair> params);
	int getSelectServer();
	String getSelectServerParam(int serverId, String key);
	String getCurrentPlayerParam(String key);
	void platformInitFinish();
}
