/*
 * Login-state callbacks: login success or failure, an account switch, a logout telling whether the
 * SDK login should be shown, and a separate clear of stored auth data.
 */
package com.garronex.User;

/*登录、切换账号与登出回调*/
public interface SophiaSdkLoginListener {
	public void onLoginSuccess(SophiaSdkUser user, String message);

	public void onLoginFail(int code, String message);

	public void onSwitchSuccess(SophiaSdkUser user, String message);

	public void onLogout(boolean showSDKLogin);

	public void onLogoutClearAuthData();
}
