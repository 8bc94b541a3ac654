/*
 * Sends the given extra info as one form parameter named extraInfo to the order URL and turns the
 * reply into a callback. onSuccess gets the order id and an optional params string when the JSON
 * responseCode is 0; otherwise onFailed gets that code or the HTTP status.
 */
package com.talnolor.shell.pay;

import com.ixbetro.util.HttpConnection;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrderUtils 
{
	public interface OrderCallback 
	{
		public void onFailed(int errorCode);
		public void onSuccess(String orderid, String sParam);
	}
	
	public static void createOrder(final String gameUrl, final String extraInfo, final OrderCallback callback)
	{
		// Any null argument makes the call return without a request and without invoking the
		// callback.
		if(null == gameUrl || null == extraInfo || null == callback)
			return;
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("extraInfo", extraInfo));

		HttpConnection conn = HttpConnection.create(gameUrl, params, new HttpConnection.CallbackListener()
		{
			@Override
			public void callBack(int nHttpRespCode, String result) 
			{
				// Responses other than HTTP 200 end in onFailed with the HTTP status.
				if (nHttpRespCode == HttpURLConnection.HTTP_OK) //返回成功
				{
					// Stays -1 when the body is not JSON or has no responseCode, so such a reply
					// reaches onFailed(-1).
					int errorCode = -1;
					String orderid = "";
					String sParam = "";

					try 
					{
			        	JSONObject jsonobj = new JSONObject(result);
			        	errorCode = jsonobj.getInt("responseCode");
			        	orderid = jsonobj.getString("orderId");
			        	// params is optional; without it onSuccess gets an empty string.
			        	if(jsonobj.has("params"))
			        	{
			        		sParam = jsonobj.getString("params");
			        	}
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
					
					if(0 != errorCode) //返回错误
					{
						callback.onFailed(errorCode);
					}
					else //生成订单成功
					{
						callback.onSuccess(orderid, sParam);
					}
				}
				else
				{
					callback.onFailed(nHttpRespCode);
				}
			}
		});		
		
		conn.exec(true);
	}
}
