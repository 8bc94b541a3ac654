/*
 * Holds the fields of a channel login as strings. Only user id, token, channel id and account have
 * setters; the other fields are read-only here.
 */
package com.garronex.User;

/*渠道登录用户信息*/
public class SophiaSdkUser {
	/**
	 * Each field defaults to "", so a getter on a fresh object returns "" rather than null.
	 */
	private String userId = "";
	private String token = "";
	private String userName = "";
	private String sign = "";
	private String sessionId = "";
	private String appId = "";
	private String channelId = "";
	private String openId = "";
	private String timeStamp = "";
	private String userType = "";
	private String account = "";
	private String version = "";

	/**
	 * Every field starts as "", so the auth data has no "null" until a setter is given null.
	 */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * userName, sign, sessionId, appId, openId, timeStamp, userType and version have no setter in
	 * this class, so their getters return the initial "".
	 */
	public String getUserName() {
		return userName;
	}

	public String getSign() {
		return sign;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getAppId() {
		return appId;
	}

	public String getOpenId() {
		return openId;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getUserType() {
		return userType;
	}

	public String getVersion() {
		return version;
	}
}
