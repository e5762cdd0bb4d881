/*
 * Public entry point of an Android analytics (BI) SDK. It is a lazily created singleton whose
 * methods all forward to the static methods of BiMangerImp, except resetTempIDAndTime, which
 * writes to Config itself. All state lives in static fields of Config and BiMangerImp, so every
 * caller shares the same settings, counters and init flag. Call initBi before the event and update
 * methods.
 */
package com.bi.demo;

import android.content.Context;

import com.bi.demo.mode.Config;
import com.bi.demo.utils.BiUtils;

import java.util.HashMap;

public class BiManager {
    private BiManager() {
    }
    private static BiManager biManager;

    /**
     * The first call creates the instance inside a lock on the class, and later calls return that
     * same object.
     */
    public static BiManager getInstance() {
        if (biManager == null) {
            synchronized (BiManager.class) {
                if (biManager == null) {
                    biManager = new BiManager();
                }
            }
        }
        return biManager;
    }

    /**
     * 日志 开启预发测试模式
     */
    public void debug(boolean state) {
        BiMangerImp.debug(state);
    }

    /**
     * 初始化方法 功能：启动 BI
     *
     * @param mContext 上下文
     * @param mParam   初始化参数
     */
    public void initBi(final Context mContext, HashMap<String, Object> mParam) {
        // Resetting the counter makes the next event's "index" field "1", because getMap
        // increments it before writing it.
        Config.index = 0;
        // The config map must be applied before initBiManger runs, because once it sets biInit,
        // initBiMangerConfig ignores its map and only logs it.
        BiMangerImp.initBiMangerConfig(mParam);
        BiMangerImp.initBiManger(mContext);
    }

    /**
     * 恢复 BI
     *
     * @param mContext 上下文
     */
    public void onResumeBi(Context mContext) {
        BiMangerImp.onResumeBi(mContext);
    }

    /**
     * 暂停 BI
     *
     * @param mContext 上下文
     */
    public void onPauseBi(Context mContext) {
        BiMangerImp.onPauseBi(mContext);
    }

    /**
     * 关闭 BI
     *
     * @param mContext 上下文
     */
    public void onDestroyBi(Context mContext) {
        BiMangerImp.onDestroyBi(mContext);
    }

    /**
     * Only works after initBi has succeeded, and empty values are skipped rather than cleared.
     */
    public void updateGameBiInfo(Context context, HashMap<String, String> param) {
        BiMangerImp.updateGameBiInfo(context, param);
    }

    public void updateGameBiInfo(String uid, String deviceId, String version, String connection, String unionid, String country) {
        BiMangerImp.updateGameBiInfo(uid, deviceId, version, connection, unionid, country);
    }

    public void setUrl(Boolean isCn) {
        BiMangerImp.setUrl(isCn);
    }

    /**
     * 记录普通事件
     *
     * @param mContext 上下文
     * @param mAction  事件描述
     */
    public void sendBiEvent(Context mContext, String mAction, HashMap<String, String> mParam) {
        BiMangerImp.putNormalDataEventString(mContext, mAction, mParam);
    }

    /**
     * The given map is filled in place with the common fields, so the caller sees the added keys
     * afterwards.
     */
    public void sendBiEventObj(Context mContext, String mAction, HashMap<String, Object> mParam) {
        BiMangerImp.putNormalDataEvent(mContext, mAction, mParam);
    }

    /**
     * 重置 疑似账号ID、创角时间
     */
    public void resetTempIDAndTime(Context context) {
        // After this, each event's "Time" field counts milliseconds from this moment, and index
        // numbering restarts at 1.
        Config.TempID = BiUtils.createDeviceUUID(context);
        Config.startTime = System.currentTimeMillis();
        Config.index = 0;
    }

}
