// Stand-in for the MofangAPI bridge's ISrvPartitionHandler interface.
package com.mofang.api;

public interface ISrvPartitionHandler {
	void onObtainFailed();
	void onObtainSucceeded(String svrList);
}
