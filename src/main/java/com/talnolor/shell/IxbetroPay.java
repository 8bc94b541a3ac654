/*
 * Fetches a list of recharge channels from a server URL given in a JSON parameter string, and
 * hands them with order details to the pay handler of MofangAPI. Both pay and
 * openPayWithCustomAmount parse the parameters and run an HttpConnection. Its
 * RechargeCallbackListener keeps the response body only on HTTP 200, and the body is read right
 * after exec returns. The event is built in a Runnable posted to the activity's handler. pay
 * delivers it to onPay on the UI thread, or shows a toast when no body came back, while
 * openPayWithCustomAmount calls onPay even when no channels were found.
 */
package com.talnolor.shell;

import android.util.Log;
import android.widget.Toast;

import com.ixbetro.util.HttpConnection;
import com.mofang.api.EventArgs;
import com.mofang.api.MofangAPI;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IxbetroPay {
    
    /**
     * Holds the response body of one request. json starts empty and is replaced only when callBack
     * reports HTTP 200, so any other status leaves getJson returning the empty string.
     */
    private static class RechargeCallbackListener implements HttpConnection.CallbackListener{
        private String json = "";
        @Override
        public void callBack(int state, String value) {
            if (state == HttpURLConnection.HTTP_OK) {
                json = value;
            }
        }
        
        public String getJson(){
            return json;
        }
    }
    
    public static void init(){
        
    }
    
    /**
     * mofangParams must be a JSON object holding a URL-encoded "serverURl" value. Malformed JSON
     * or a missing key throws JSONException, which is printed and ends the call with nothing sent
     * to the pay handler. handler is copied into the event as the string value of "Handler".
     */
    public static void pay(String mofangParams, int handler){
        JSONObject json;
        try {
            json = new JSONObject(mofangParams);

            String serverURL = IxbetroHelper.urlDecode(json.getString("serverURl"));
            RechargeCallbackListener rechargeCallbackListener = new RechargeCallbackListener();
            
            // The body is read immediately after exec(false) returns. If the callback has not
            // stored a 200 response by then, rechargeJson is empty and the else branch runs.
            HttpConnection.create(serverURL, rechargeCallbackListener).exec(false);
            final String rechargeJson = rechargeCallbackListener.getJson();
            if(null != rechargeJson && !"".equals(rechargeJson)){
            	final JSONObject jsonParams = json;
            	
                final EventArgs argv = new EventArgs();
                Runnable mRunnable = new Runnable() {
                    @Override
                    public void run() {
                    	try {
                    		if (rechargeJson != null && !"".equals(rechargeJson)) {                        
                                Log.e("IxbetroPay",rechargeJson);                            
                                JSONArray jsonArray = new JSONArray(rechargeJson);
                                // Each array element adds one entry keyed by its channelKey, with
                                // its name as the value. An element lacking either field throws,
                                // which skips the remaining elements and all order fields below;
                                // onPay still runs with whatever was added before the failure.
                                for(int i=0 ; i < jsonArray.length() ; i++){
                                    JSONObject channelItemJson = jsonArray.getJSONObject(i);
                                    String channelKey = channelItemJson.getString("channelKey");
                                    String channelName = channelItemJson.getString("name");            
                                    argv.addEventData(channelKey, channelName);                        
                                }
                                
                                // Optional order fields are copied only when present, and heroName
                                // is stored under playerName. For example, {"amount":"6"} adds
                                // amount=6 and nothing for productName.
                                if(jsonParams.has("heroName")){
                                	argv.addEventData("playerName", jsonParams.getString("heroName"));
                                }
                                argv.addEventData("Handler", ""+handler);
                                
                                if(jsonParams.has("productName")){
                                	argv.addEventData("productName", jsonParams.getString("productName"));
                                }
                                if(jsonParams.has("amount")){
                                	argv.addEventData("amount", jsonParams.getString("amount"));
                                }
                                if(jsonParams.has("yuanbao")){
                                	argv.addEventData("yuanbao", jsonParams.getString("yuanbao"));
                                }
                                if(jsonParams.has("reward")){
                                	argv.addEventData("reward", jsonParams.getString("reward"));
                                }
                                if(jsonParams.has("refId")){
                                	argv.addEventData("refId", jsonParams.getString("refId"));
                                }
                            }
						} catch (JSONException e) {
							Log.e("IxbetroPay", e.getMessage(), e);
						}
                    	// The event is built on the handler's thread, but onPay is invoked on the
                    	// UI thread.
                    	IxbetroHelper.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MofangAPI.getPayHandler().onPay(argv);
                            }
                        });
                    }
                };
                IxbetroHelper.getActivity().getHandler().post(mRunnable);                
            }else{
            	// Reached when the request gave no body or a non-200 status. The user sees a long
            	// toast and the pay handler is not called.
            	IxbetroHelper.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {                        
                        Toast.makeText(IxbetroHelper.getActivity(), "没有充值通道", Toast.LENGTH_LONG).show();                        
                    }
                });
                
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }        
    }

    public static void showPayOrder(){
    }
    
    static public native void native_contactCustomerService();
    
    
    /**
     * Runs the same fetch as pay, but posts the runnable whatever the response was, and only
     * channels plus playerName go into the event. heroName is read without a has check, so when it
     * is missing the JSONException is logged after the channels were added, and onPay still
     * receives those channels.
     */
    public static void openPayWithCustomAmount(String params) {
        
        JSONObject json;
        try {
            json = new JSONObject(params);

            String serverURL = IxbetroHelper.urlDecode(json.getString("serverURl"));
            RechargeCallbackListener rechargeCallbackListener = new RechargeCallbackListener();
            
            HttpConnection.create(serverURL, rechargeCallbackListener).exec(false);
            final String rechargeJson = rechargeCallbackListener.getJson();
            
            final JSONObject jsonParams = json;
            
            final EventArgs argv = new EventArgs();
            Runnable mRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (rechargeJson != null && !"".equals(rechargeJson)) {
                            Log.e("IxbetroPay",rechargeJson);
                            JSONArray jsonArray = new JSONArray(rechargeJson);
                            for(int i=0 ; i < jsonArray.length() ; i++){
                                JSONObject channelItemJson = jsonArray.getJSONObject(i);
                                String channelKey = channelItemJson.getString("channelKey");
                                String channelName = channelItemJson.getString("name");            
                                argv.addEventData(channelKey, channelName);                        
                            }
                            argv.addEventData("playerName", jsonParams.getString("heroName"));
                        }
                    } catch (JSONException e) {
                        Log.e("IxbetroPay", e.getMessage(), e);
                    }
                    // Unlike pay, onPay runs here on the handler's thread rather than through
                    // runOnUiThread.
                    MofangAPI.getPayHandler().onPay(argv);
                }
            };
            IxbetroHelper.getActivity().getHandler().post(mRunnable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
