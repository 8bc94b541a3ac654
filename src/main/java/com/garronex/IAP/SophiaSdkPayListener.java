/*
 * Callback pair for a payment's result: success with an extra parameter string, or failure with a
 * code and a message.
 */
package com.garronex.IAP;

/*支付结果回调*/
public interface SophiaSdkPayListener {
	public void onSuccess(String extraParam);

	public void onFailed(int code, String message);
}
