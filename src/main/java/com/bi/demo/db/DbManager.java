/*
 * Runs all work on the normal and cache tables on one background thread. Writes are submitted
 * without waiting and log errors instead of throwing. Reads submit a Callable and block the caller
 * on Future.get until the worker returns. nowCount counts normal rows added and removed since this
 * manager was built; it starts at 0 rather than at the table's real size, and putNormalData checks
 * it against maxCount.
 */
package com.bi.demo.db;

import android.content.Context;
import android.util.Log;

import com.bi.demo.bean.CacheDataDao;
import com.bi.demo.bean.CacheDataEntity;
import com.bi.demo.bean.NormalDataDao;
import com.bi.demo.bean.NormalDataEntity;
import com.bi.demo.mode.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DbManager {
    //获取线程池对象
    private static ExecutorService dbService = Executors.newSingleThreadExecutor();
    public static DbManager manager ;
    private CacheDataDao cacheDataDao;
    /**
     * The check is nowCount <= maxCount, so inserts pass while the count is at most 2000: at 2000
     * one more passes and makes it 2001, and the next is refused.
     */
    private int maxCount = 2000;
    private int nowCount = 0;
    private NormalDataDao normalDataDao = null;
    private static final String TAG = "BISDK.DbManager";
    //单例模式
    private DbManager(Context activity){
        // Both databases are opened with the application context, so the Context passed in is not
        // held.
        cacheDataDao = CacheDatabase.getDatabase(activity.getApplicationContext()).getCacheDataDao();
        normalDataDao = NormalDatabase.getDatabase(activity.getApplicationContext()).getNormalDataDao();
        nowCount = 0;
    }
    /**
     * Later calls return the stored manager and ignore their context argument.
     */
    public static DbManager getManager(Context activity){
        if(manager == null) {
            synchronized (DbManager.class){
                manager = new DbManager(activity);
            }
        }
        return manager;
    }

    //删除单条普通上报数据
    public synchronized void deleteNormalData(final NormalDataEntity data){
        dbService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The count drops before the delete runs, whether or not a row matched.
                    nowCount--;
                    if(Config.debug)
                        Log.i(TAG,"nowCount:" + nowCount);
                    normalDataDao.delNormalDataEntity(data);
                }catch (Exception e){
                    Log.e(TAG,e.getMessage());
                }
            }
        });
    }

    //删除多条普通数据
    public synchronized void deleteNormalDataList(final List<NormalDataEntity> list){
        dbService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The count is clamped at zero: with nowCount 3 and a list of 5, it becomes 0
                    // rather than -2.
                    if(nowCount >=list.size()){
                        nowCount -= list.size();
                    }else{
                        nowCount = 0;
                    }
                    if(Config.debug){
                        Log.i(TAG,"deleteNormalDataList nowCount:" + nowCount);
                    }
                    if(list!=null)
                    for (NormalDataEntity item: list) {
                        normalDataDao.delNormalDataEntity(item);
                    }
                }catch (Exception e){
                    Log.e(TAG,e.getMessage());
                }
            }
        });
    }

    //添加缓存数据
    public synchronized void putCacheDataEnity(final CacheDataEntity cacheDataEntity){
        dbService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the insert's first returned id is -1, meaning no row was inserted, the
                    // same entity is written again through an update.
                    if (cacheDataDao.putCacheDataEnity(cacheDataEntity).get(0) == -1) cacheDataDao.updateCacheDataEnity(cacheDataEntity);
                }catch (Exception e){
                    Log.e(TAG,e.getMessage());
                }
            }
        });
    }

    //获取缓存数据
    public synchronized CacheDataEntity getCacheDataEnity(final String cacheId) throws ExecutionException, InterruptedException {
        // Blocks the caller behind any queued writes, and other synchronized manager calls wait
        // meanwhile. A DAO failure is logged and yields null; an interrupt or task failure comes
        // out as the declared exceptions.
        CacheDataEntity entity = dbService.submit(new Callable<CacheDataEntity>() {
            @Override
            public CacheDataEntity call() throws Exception {
                try {
                    return cacheDataDao.getCacheDataEnity(cacheId);
                }catch (Exception e){
                    Log.e(TAG,e.getMessage());
                }
                return null;
            }
        }).get();
        return entity;
    }

    //添加普通数据
    public synchronized void putNormalData(final NormalDataEntity normalData){
        dbService.submit(new Runnable() {
            @Override
            public void run() {
                // Above the cap the entity is dropped without a log entry.
                if (nowCount <= maxCount ){
                    try {
                        nowCount++;
                        normalDataDao.putNormalDataEntity(normalData);
                        if(Config.debug){

                            Log.i(TAG,"nowCount:" + nowCount);
                        }
                    }catch (Exception e){
                        Log.e(TAG,e.getMessage());
                    }
                }
            }
        });
    }

    //获取普通数据
    public synchronized NormalDataEntity getNormalData(final String time) throws ExecutionException, InterruptedException {
        // Returns null both when no row has that recordTime and when the DAO call fails.
        NormalDataEntity entity = dbService.submit(new Callable<NormalDataEntity>() {
            @Override
            public NormalDataEntity call() throws Exception {
                try {
                    NormalDataEntity data = normalDataDao.getNormalDataEntity(time);
                    if(data!=null)
                        return data;
                }catch (Exception e){
                    Log.e(TAG,e.getMessage());
                }
                return null;
            }
        }).get();
        return entity;
    }

    //获取多条普通数据
    public synchronized List<NormalDataEntity> getNormalDataList(final int count) throws ExecutionException, InterruptedException {

        // Returns up to count rows; if the DAO throws, the empty list built above is returned
        // instead of null.
        List<NormalDataEntity> list = dbService.submit(new Callable<List<NormalDataEntity>>() {
            @Override
            public List<NormalDataEntity> call() throws Exception {
                List<NormalDataEntity> result = new ArrayList<>();
                try{
                    result = normalDataDao.getNormalDataEntitys(count);
                }catch (Exception e){
                    Log.e("BISDK DbManager",e.getMessage());
                    e.printStackTrace();
                }
                return result;

            }
        }).get();
        return list;
    }

}
