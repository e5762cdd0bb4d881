/*
 * Measures round-trip time to a '#'-separated list of hosts by running the system ping binary once
 * per host and parsing its summary line. queryPingList splits the list and queues one PingTask per
 * host on a shared two-thread pool; each task builds the command, captures the output, turns it
 * into an RTT and hands it to a PingListener. The default listener forwards the rounded-up average
 * to native code on the main thread. A volatile stop flag shared by all tasks lets stopPing drop
 * results, and a failed host is reported as an all-zero RTT.
 */
package com.dalrolio.chatservice.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dalrolio.chatservice.ndk.ECGNativeJniAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Ping 测量rtt(Round-Trip Time:往返时间)
 *
 */
public class PingManager {

    private static final String TAG = "PingManager";
    private static volatile PingManager sInstance;
    private final Executor mExecutor;
    /**
     * Checked by each task before pinging and again before reporting; written and read from
     * different threads, hence volatile.
     */
    private volatile boolean mStop;

    private PingManager() {
        // Two worker threads, so at most two pings run at once and further hosts wait in the
        // pool's queue.
        mExecutor = Executors.newFixedThreadPool(2);
    }

    /**
     * 拼接ping命令
     * @param count
     * @param deadLine
     * @param domain
     */
    private static String generatePingCommand(final int count, final int deadLine, final String domain){
        // For count 1, deadline 2 and host h this yields "/system/bin/ping -c 1 -w 2 h": one echo
        // request, giving up after two seconds.
        String cmd = "/system/bin/ping -c " + count + " -w " + deadLine + " " + domain;
        return cmd;
    }

    /**
     * 发送ping命令
     * @param cmd
     */
    private static String execPingCommand(String cmd){
        InputStream inputStream = null;
        BufferedReader buffReader = null;
        Process process = null;
        String originalData = null;
        try {
            process = Runtime.getRuntime().exec(cmd); // 执行ping指令
            inputStream = process.getInputStream();
            buffReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder lineBuilder = new StringBuilder();
            String line;
            // Reads stdout until the process closes it, so the pool thread is blocked for the
            // whole ping; each line keeps its newline for the later indexOf search.
            while ((line = buffReader.readLine()) != null) {
                lineBuilder.append(line).append("\n");
            }
            originalData = lineBuilder.toString();
        } catch (Exception e) {
            Log.e(TAG, "execPingCommand" + e);
        } finally {
            if(inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                try {
                    process.exitValue();
                } catch (IllegalThreadStateException ed) {
                }
            }
            if (buffReader != null) {
                try {
                    buffReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return originalData;
    }

    public static PingManager getInstance() {
        if (sInstance == null) {
            synchronized (PingManager.class) {
                if (sInstance == null) {
                    sInstance = new PingManager();
                }
            }
        }
        return sInstance;
    }

    public void notifyPingResult(String domain, final RTT rtt) {
        final String ip = domain;
        // Posted to the main looper so the native call runs on the main thread; the average is
        // rounded up to whole milliseconds, e.g. 4.258 becomes 5, and an all-zero RTT reports 0.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ECGNativeJniAdapter.notifyIPPingCostTime(ip, (int)Math.ceil(rtt.avgTime));
            }
        });
    }

    public void queryPingList(String domainList) {
        queryPingList(domainList, new PingListener() {

            @Override
            public void onPing(String domain, RTT rtt) {
                notifyPingResult(domain, rtt);
            }

            @Override
            public void onPingException(Exception e) {

            }
        });
    }

    public void queryPingList(String domainList, PingListener pingListener) {
        try {
            // Clearing the flag here also re-enables tasks from an earlier call still waiting in
            // the pool.
            mStop = false;
            if (TextUtils.isEmpty(domainList)) {
                throw new IllegalArgumentException("Ping domain list is null!");
            }
            // "a#b" yields two tasks; a lone "#" splits to an empty array and fails below, while
            // "a##b" gives an empty host that its task reports as a zero RTT.
            String[] list = domainList.split("#");
            if (list == null || list.length == 0) {
                throw new IllegalArgumentException("Ping domain list is null!");
            }
            for (String domain : list) {
                mExecutor.execute(new PingTask(domain, pingListener));
            }
        } catch (Exception e) {
            Log.e(TAG, "queryPingListCostTime", e);
            // Reached only for list-level errors such as an empty list; per-host failures go
            // through onPing.
            if (pingListener != null) {
                pingListener.onPingException(e);
            }
        }
    }

    public void stopPing() {
        // Running pings are not interrupted; tasks see the flag at their next check and skip or
        // drop their result.
        mStop = true;
    }

    private class PingTask implements Runnable {
        String domain;
        PingListener listener;

        PingTask(String domain, PingListener listener) {
            this.domain = domain;
            this.listener = listener;
        }

        private void queryPingRtt(){
            try {
                if (mStop) {
                    return;
                }
                if (TextUtils.isEmpty(domain)) {
                    throw new IllegalArgumentException("Ping domain is null!");
                }
                Log.d(TAG, "queryPingCostTime domain:" + domain);
                String cmd = generatePingCommand(1, 2, domain);
                String originalData = execPingCommand(cmd);
                if (TextUtils.isEmpty(originalData)) {
                    throw new Exception("Ping exec err!");
                }
                // parse never throws: unparseable output yields an all-zero RTT, so such a host is
                // reported with zero times rather than as an error.
                RTT rtt = RTT.parse(originalData);
                Log.d(TAG, "queryPingCostTime rtt:" + rtt);
                // Drops a result whose ping finished after stopPing.
                if (mStop) {
                    return;
                }
                if (listener != null) {
                    listener.onPing(domain, rtt);
                }
            } catch (Exception e) {
                Log.e(TAG, "queryPingCostTime", e);
                if (listener != null) {
                    // Failures go through onPing with all-zero times instead of onPingException,
                    // so a zero average is how listeners see a failed host.
                    RTT failedRtt = new RTT();
                    listener.onPing(domain, failedRtt);
                }
            }
        }

        @Override
        public void run() {
            queryPingRtt();
        }
    }

    public interface PingListener {

        void onPing(String domain, RTT rtt);

        void onPingException(Exception e);
    }

    public static class RTT{
        /**
         * Times in milliseconds, as printed before " ms" in the ping summary; the no-arg
         * constructor's all-zero value marks a failed or unparsed measurement.
         */
        final float minTime;
        final float avgTime;
        final float maxTime;
        final float mdevTime;

        public RTT() {
            this(0.0f, 0.0f, 0.0f, 0.0f);
        }

        public RTT(float minTime, float avgTime, float maxTime, float mdevTime) {
            this.minTime = minTime;
            this.avgTime = avgTime;
            this.maxTime = maxTime;
            this.mdevTime = mdevTime;
        }

        /**
         * 解析ping命令执行结果
         * @param originalData
         */
        static RTT parse(String originalData) {
            try {
                if (TextUtils.isEmpty(originalData)) {
                    throw new IllegalArgumentException("RTT parse is null!");
                }
                float minTime;
                float maxTime;
                float avgTime;
                float mdevTime;
                //example:rtt min/avg/max/mdev = 4.258/4.258/4.258/0.000 ms
                String indicator = "min/avg/max/mdev";
                int indicatorIdx = originalData.indexOf(indicator);
                if (indicatorIdx < 0) {
                    throw new IllegalArgumentException("RTT parse err!");
                }
                // The +3 skips the " = " after the indicator; in the example above the rest is cut
                // at " ms" to "4.258/4.258/4.258/0.000" and split on '/' into min, avg, max and
                // mdev in that order.
                String timeStr = originalData.substring(indicatorIdx + indicator.length()+3);
                int unitIdx = timeStr.indexOf(" ms");
                if (unitIdx < 0) {
                    throw new IllegalArgumentException("RTT parse err!");
                }
                timeStr = timeStr.substring(0, unitIdx);
                String[] timeArr = timeStr.split("/");
                // Fewer than four fields or a non-numeric field throws, which the catch below
                // turns into an all-zero RTT.
                minTime = Float.valueOf(timeArr[0]);
                avgTime = Float.valueOf(timeArr[1]);
                maxTime = Float.valueOf(timeArr[2]);
                mdevTime = Float.valueOf(timeArr[3]);
                return new RTT(minTime, avgTime, maxTime, mdevTime);
            } catch (Exception e) {
                Log.e(TAG, "RTT parse", e);
                return new RTT();
            }
        }

        @Override
        public String toString() {
            return "RTT{" +
                    "minTime=" + minTime +
                    ", avgTime=" + avgTime +
                    ", maxTime=" + maxTime +
                    ", mdevTime=" + mdevTime +
                    '}';
        }
    }
}
