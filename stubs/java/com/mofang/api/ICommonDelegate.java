// Stand-in for the MofangAPI bridge's ICommonDelegate interface.
package com.mofang.api;

public interface ICommonDelegate {
	void showToast(String message, int duration);
	void showWaitView(int waitTimeSec);
}
