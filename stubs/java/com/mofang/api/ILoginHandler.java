// Stand-in for the MofangAPI bridge's ILoginHandler interface.
package com.mofang.api;

public interface ILoginHandler {
	class LoginErrorEventArgs extends EventArgs {
		public int code;
	}

	boolean isNeedPlatformInit();
	void onPlatformInit();
	void onLogin(EventArgs e);
	void onLoginCompleted(EventArgs e);
	void onLoginError(EventArgs e);
	void onEnterGame(String extendData);
}
