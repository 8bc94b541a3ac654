// Stand-in for the MofangAPI bridge's IPayHandler interface.
package com.mofang.api;

public interface IPayHandler {
	void onPay(EventArgs e);
}
