/*
 * Callback pair for initialisation: success carries a JSON object, failure carries a code and a
 * message.
 */
package com.garronex.User;

import org.json.JSONObject;

/*初始化结果回调*/
public interface SophiaSdkInitListener {
	public void onInitSuccess(JSONObject json);

	public void onInitFail(int code, String message);
}
