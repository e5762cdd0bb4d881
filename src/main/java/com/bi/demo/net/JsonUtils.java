/*
 * Builds request JSON by wrapping a payload map under an action name, and reads the "msg" and "rc"
 * fields from response text. Parse failures are printed and turned into null, false or -1 rather
 * than thrown.
 */
package com.bi.demo.net;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/*
	 * 获取通讯内容json参数
	 */
	public static String getContentJson(String action,HashMap<String,Object> normalData){
		// A null or empty action returns null before any JSON is built.
		if ((action==null)||(action.equals(""))) {
			Log.e("BISDK BiService","action must be not null!");
			return null;
		}

		JSONObject jsonNormal = new JSONObject();
		JSONObject json = new JSONObject();
		String jsonString = null;
		
		//数据
		if (normalData!=null) {
			// An entry whose put throws is skipped, and the remaining entries are still added.
			for (Map.Entry<String, Object> item : normalData.entrySet()) {
				try {
					jsonNormal.put(item.getKey(), item.getValue());
				} catch (JSONException e) {
					e.printStackTrace();
				}  
			}
		}
		
		// 请求名
		try {
			// Example: action "login" with {"uid":"7"} gives {"login":{"uid":"7"}}; key order
			// inside follows HashMap iteration.
			json.put(action, jsonNormal);
			jsonString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonString;
	}
	
	
	
	/*
	 * 获取返回的json中 msg 字段
	 */
	public static String getMsg(String jsonString) {
		String msg = null;
		try {
			JSONObject json = new JSONObject(jsonString);
			msg = json.getString("msg");
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return msg;
	}
	
	/*
	 * 获取返回字段 RC
	 */
	public static boolean getRC(String jsonString) {
		int rc = -1;
		try {
			JSONObject json = new JSONObject(jsonString);
			rc = json.getInt("rc");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Only rc equal to 0 counts as success; a missing key or bad JSON leaves rc at -1 and
		// gives false.
		if (rc==0) {
			return true;
		}
		
		return false;
	}

	public static int getRCValue(String jsonString) {
		int rc = -1;
		try {
			// Null or empty input returns -1 without parsing.
			if (!TextUtils.isEmpty(jsonString)) {
				JSONObject json = new JSONObject(jsonString);
				rc = json.getInt("rc");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rc;
	}

}
