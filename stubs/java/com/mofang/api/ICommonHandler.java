// Stand-in for the MofangAPI bridge's ICommonHandler interface.
package com.mofang.api;

public interface ICommonHandler {
	void logout();
	void showUserCenter();
	void showExitDlg();
	void onExit(EventArgs e);
	boolean isCustomAppUpdate();
	void customAppUpdate(String url, String newVersion, boolean bForce);
}
