/*
 * Uploads locally stored event records in batches on a background timer. init stores the context,
 * resets mergeIndex and starts a Timer that first runs 2 s later and then every 5 s. Each run
 * reads up to count records from DbManager and slices them into groups of mergeCount. It turns
 * each record into a parameter map, optionally encrypted, and packs the group into one
 * "paramsList" request that it posts synchronously. A group is deleted on a 2xx/3xx response with
 * a body; otherwise splitDataList re-queues its records with retry and status fields. onDestroy
 * cancels the timer, so it must follow init.
 */
package com.bi.demo;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.bi.demo.bean.NormalDataEntity;
import com.bi.demo.db.DbManager;
import com.bi.demo.encrypt.ElexDataEncrypt;
import com.bi.demo.mode.Config;
import com.bi.demo.net.NetManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class BiService {
	private static final String TAG = "BISDK.BiService";

	/**
	 * Created once by initMainTask; the null guard keeps a repeated init from scheduling a second
	 * task.
	 */
	Timer mTimer = null;

	Context mContext = null;

	/**
	 * Upper bound on records read per timer run; with mergeCount 10 this gives at most 10 requests
	 * per run.
	 */
	final    int     count = 100;
	final    int     mergeCount = 10;
	/**
	 * Counter shared by every batch: incremented once per non-empty batch and reset only by init,
	 * then written into each record's ext as "mergeIndex".
	 */
	private  int     mergeIndex = 0;

	/**
	 * Builds new entities carrying action, data and record time; returns null, not an empty list,
	 * for null or empty input or when copying throws.
	 */
	private List<NormalDataEntity> copyNormalDataList(List<NormalDataEntity> list){
		if(list == null || list.size()==0){
			return null;
		}
		try {
			List<NormalDataEntity> newList = new ArrayList<>();
			for (NormalDataEntity entity : list) {
				NormalDataEntity item = new NormalDataEntity();
				item.setAction(entity.getAction());
				item.setData(entity.getData());
				item.setRecordTime(entity.getRecordTime());
				newList.add(item);
			}
			return newList;
		} catch (Exception e) {
			if (Config.debug) {
				Log.e(TAG, e.getMessage());
			}
		}
		return null;
	}

	/**
	 * The entity's data is JSON whose field named by its action holds the record's extension
	 * values. That value is parsed again, extended with mode, ids and package name, and
	 * re-serialised under "ext", while the top-level fields come from Config. On a parse failure
	 * it logs and returns the map as filled so far, possibly empty.
	 */
	private HashMap<String, Object> createNormalDataList(NormalDataEntity entity ,int circle){
		HashMap<String, Object> params = new HashMap<String, Object>();
		try {
			JSONObject dataJSON = new JSONObject(entity.getData());
			JSONObject extJSON = new JSONObject(dataJSON.getString(entity.getAction()));
			params.put("uid", Config.uid);
			params.put("openid", Config.deviceId_App);
			params.put("country",Config.country);
			params.put("ip", "");
			params.put("version", Config.version);
			params.put("platform", Config.platform);
			params.put("step", entity.getAction());
			params.put("connection", Config.connection);
			params.put("networkStatus", Config.networkStatus);
			extJSON.put("dataMode",Config.mMode);
			// In NORMAL mode unionid is gpid when non-empty, else androidid, else Config.unionid.
			// For example, gpid null and androidid "" falls through to Config.unionid. Other modes
			// blank all three identifiers.
			if(Config.mMode.equals("NORMAL")) {
				String id = "";

				if (Config.gpid!=null && !Config.gpid.equals("")) {
					id = Config.gpid;
				} else {
					id = Config.androidid;
				}

				if ("".equals(id)) {
					params.put("unionid", Config.unionid);
				} else {
					params.put("unionid", id);
				}
				extJSON.put("gps_adid",Config.gpid);
				extJSON.put("android_id",Config.androidid);
			}else{
				params.put("unionid", "");
				extJSON.put("gps_adid","");
				extJSON.put("android_id","");
			}
			params.put("queueNum", "1");
			params.put("prod", Config.prod);
			// mergeSendDataList always passes a value of at least 1, so the field is present for
			// records it builds.
			if (circle > 0)
				extJSON.put("mergeIndex",String.valueOf(circle));
			extJSON.put("packageName", Config.packageName);
			params.put("ext",extJSON.toString());
		}catch (Exception e){
			Log.e(TAG, e.getMessage());
		}
		if(Config.debug) {
			Log.i(TAG, params.toString());
		}
		return params;
	}

	private void initMainTask(){
		if(mTimer==null) {
			//创建一个Timer对象
			mTimer = new Timer();
			//创建一个TimerTask，将想要定时执行的代码卸砸其中
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					//这里写日志上传代码
					mergeMainTaskSync();
				}
			};
			//将TimerTask 和 毫秒数 传递给timer
			mTimer.schedule(task,2000,5000);
		}
	}

	/**
	 * True only when a running process named like this package has IMPORTANCE_FOREGROUND; a null
	 * process list, no match or any exception gives false.
	 */
	private boolean isAppForeground(final Context context)
	{
		try {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
			if (appProcesses == null) {
				Log.i(TAG,"isAppForeground false");
				return false;
			}
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.processName.equals(context.getPackageName()) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					Log.i(TAG,"isAppForeground true");
					return true;
				}
			}
		} catch (Exception e) {
			Log.e(TAG,"isAppForeground Error:" + e.getMessage());
		}
		Log.i(TAG,"isAppForeground 2 false");
		return false;
	}

	/**
	 * Slices the list into consecutive runs of mergeCount records, returned as subList views of
	 * the input rather than copies. Example: 23 records give [0,10), [10,20) and [20,23).
	 */
	private List<List<NormalDataEntity>> mergeDataList(List<NormalDataEntity> list){
		List<List<NormalDataEntity>> newList = new ArrayList<List<NormalDataEntity>>();
		try{
			if(list.size()==0) {
				return newList;
			}
			int circle = 0;
			//长度
			int listSize = list.size();
			int beginIndex = 0;
			int endIndex = 0;
			while(true) {
				beginIndex =  circle * mergeCount + 0;
				endIndex = beginIndex + mergeCount;
				if(beginIndex + mergeCount > listSize) {
					endIndex = listSize;
				}
				List<NormalDataEntity> childList = list.subList(beginIndex, endIndex);
				newList.add(childList);
				circle++;
				int startIndex = circle * mergeCount + 0;
				if(startIndex >= listSize) {
					break;
				}
			}
		}catch(Exception e){
			if(Config.debug){
				Log.e(TAG, "mergeDataList :" + e.getMessage());
			}
		}
		return newList;
	}

	private void mergeMainTaskSync(){
		try {
			// Runs nothing while reporting is off, and never on the main thread, because the post
			// below blocks until the server answers.
			if(!Config.biState)
				return;

			if (isMainThread()) {
				return;
			}

			DbManager manager = DbManager.getManager(mContext);

			List<NormalDataEntity> list = manager.getNormalDataList(count);

			if (list.size() > 0) {
				if(Config.debug) {
					Log.i(TAG, "mergeMainTaskSync listsize:" + String.valueOf(list.size()));
				}

				List<List<NormalDataEntity>> newList = mergeDataList(list);

				if(Config.debug) {
					Log.i(TAG, "mergeMainTaskSync newList:" + String.valueOf(newList.size()));
				}

				if(newList.size()>0) {
					for (List<NormalDataEntity> sendList : newList) {
						HashMap<String, Object> mergeParams = mergeSendDataList(sendList);

						// An empty map means the batch could not be built; its records stay stored
						// and are read again on the next run.
						if(mergeParams.size()==0){
							continue;
						}

						int responseCode = 0;
						String responseStream = null;

						// A null result also leaves the batch stored without touching retryNum, so
						// it is simply resent on a later run.
						JSONObject jsonObject = NetManager.getInstance().xutilsPostSync(Config.url,mergeParams);
						if(jsonObject!=null) {
							// no responseCode (network error, HTTP 400 or more): the batch is marked failed below
							Integer code = jsonObject.has("responseCode") ? (Integer) jsonObject.get("responseCode") : null;
							// The cast requires responseCode to be stored as an Integer in the
							// returned object.
							responseCode = code == null ? 0 : code;

							if(jsonObject.has("responseStream")) {
								responseStream = jsonObject.get("responseStream").toString();
							}
							int errorId = 0;
							if(jsonObject.has("errorid")) {
								errorId = jsonObject.getInt("errorid");
							}

							if(Config.debug){
								Log.i(TAG,"errorid:"+String.valueOf(errorId));
							}

							if(Config.debug && responseStream!=null){
								Log.i(TAG,"response is " + responseStream + "responseCode is " + responseCode);
							}

							// Success needs both a body and a code in [200, 400). Example: 204
							// with a body deletes the batch, while 500 with a body goes to
							// splitDataList.
							if( responseStream!=null && responseCode >= 200 && responseCode < 400) {
								manager.deleteNormalDataList(sendList);
								if(Config.debug) {
									Log.i(TAG, "mergeMainTaskSync sucess:" + String.valueOf(responseCode));
								}
							}else{
								if(responseStream!=null){
									if(Config.debug) {
										Log.i(TAG, "deleteNormalDataList is false stream = " + responseCode);
									}
								}else {
									if(Config.debug) {
										Log.i(TAG, "responseStream is null ");
									}
								}

								String errorMsg = "fail";
								if(jsonObject.has("errorMsg")){
									errorMsg = jsonObject.getString("errorMsg");
								}

								// The status recorded is the HTTP code when a body came back, else
								// errorid, which is 0 when absent. Example: 503 with a body
								// records 503.
								splitDataList(sendList,responseStream == null?errorId:responseCode,errorMsg);
							}
						}else{
							if(Config.debug) {
								Log.i(TAG, "jsonObject1 is null ");
							}
						}
					}
				}
			}
		}catch (Exception ex)
		{
			if(Config.debug)
			{
				Log.e(TAG,ex.getMessage());
			}
		}
	}

	/**
	 * For each record it increments retryNum inside the action's nested JSON, stores statusCode
	 * and errorMsg, and inserts it again as a new entity. All originals are deleted afterwards. An
	 * exception ends the loop before that delete, so the originals then remain stored.
	 */
	private void splitDataList(List<NormalDataEntity> list,int responseCode,String errorMsg){
		try {
			for (NormalDataEntity subEntity : list) {
				JSONObject dataJSON = new JSONObject(subEntity.getData());
				JSONObject partJSON = new JSONObject(dataJSON.getString(subEntity.getAction()));
				int num = partJSON.getInt("retryNum");
				num = num + 1;
				//參數不能超過10次
				partJSON.put("retryNum", String.valueOf(num));
				partJSON.put("statusCode", responseCode);
				partJSON.put("errorMsg", errorMsg);

				dataJSON.put(subEntity.getAction(), partJSON);
				// A record is re-queued only while its new count is at most 10. Example: stored
				// retryNum 10 becomes 11 and the record is dropped.
				if (num <= 10) {
					if(Config.debug){
						Log.e("BISDK BiService ", "splitDataList num:" + num);
					}

					NormalDataEntity entity = new NormalDataEntity();
					entity.setAction(subEntity.getAction());
					entity.setData(dataJSON.toString());
					// The copy takes a fresh time from NormalDataEntity.nextRecordTime instead of
					// keeping the original record time.
					entity.setRecordTime(NormalDataEntity.nextRecordTime());

					DbManager.getManager(mContext).putNormalData(entity);
				}
			}
			DbManager.getManager(mContext).deleteNormalDataList(list);
		}catch (Exception e){
			Log.e(TAG,"Error:"+e.getMessage());
		}
	}

	/**
	 * Converts each record via createNormalDataList into a JSON string, encrypted with an
	 * ElexDataEncrypt instance for Config.prod when enabled, and joins them into the "paramsList"
	 * array string. If anything throws, the map may lack paramsList, and an empty map makes the
	 * caller skip the batch.
	 */
	private HashMap<String, Object> mergeSendDataList(List<NormalDataEntity> list){
		HashMap<String, Object> params = new HashMap<String, Object>();
		try{

			if(list.size()==0) {
				return params;
			}

			// Incremented before any record is built, so the first batch after init stamps
			// mergeIndex 1 on all its records.
			mergeIndex++;
			JSONArray jsonArray = new JSONArray();
			for(NormalDataEntity item: list)
			{
				HashMap<String, Object> childParams =createNormalDataList(item,mergeIndex);
				JSONObject jsonObject = new JSONObject(childParams);
				/* 是否加密  */
				if(Config.isEncrypt){
					ElexDataEncrypt dataEncrypt = ElexDataEncrypt.createInstance(Config.prod);
					JSONObject encryptObject = dataEncrypt.encryptTrackData(jsonObject);
					jsonArray.put(encryptObject.toString());

					if(Config.debug){
						Log.i(TAG,"encryptTrackData==="+encryptObject.toString());
					}
				} else {
					jsonArray.put(jsonObject.toString());
					if(Config.debug){
						Log.i(TAG,"mergeSendDataList jsonData:" + jsonObject.toString());
					}
				}
			}
			params.put("paramsList", jsonArray.toString());
			if(Config.isEncrypt){
				params.put("isEncrypt", Config.isEncrypt);
			}
		}catch(Exception e){
			if(Config.debug){
				Log.e(TAG, "mergeSendDataList :" + e.getMessage());
			}
		}
		if(Config.debug){
			Log.i(TAG,"mergeSendDataList jsonData:" + params.toString());
		}
		return  params;
	}

	/**
	 * Rebinds the context and resets mergeIndex on every call, but the timer is created only on
	 * the first call.
	 */
	public void init(Context context)
	{
		mContext = context;

		mergeIndex = 0;

		initMainTask();

		Log.i(TAG,"init");
	}

	/**
	 * The main looper is the current one only on the UI thread.
	 */
	public boolean isMainThread() {
		return Looper.getMainLooper() == Looper.myLooper();
	}

	public void onDestroy(){
		mTimer.cancel();
		if(Config.debug) {
			Log.i(TAG, "onDestroy");
		}
	}
}
