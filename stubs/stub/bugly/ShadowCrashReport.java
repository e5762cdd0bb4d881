package stub.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the reporting side of Bugly (com.tencent.bugly.crashreport.CrashReport, the served
 * library), whose upload servers cannot be reached from here: a Robolectric shadow, registered in
 * robolectric.properties, that keeps what each application starts Bugly with (the app ids and the
 * user data) instead of starting the library's reporting threads, which upload to Bugly's hosts.
 */
@Implements(className = "com.tencent.bugly.crashreport.CrashReport", isInAndroidSdk = false)
public class ShadowCrashReport {
    /** What Bugly was started with in one application. */
    public static final class Started {
        /** The app ids, in order. */
        public final List<String> appIds = new CopyOnWriteArrayList<>();
        public final Map<String, String> userData = Collections.synchronizedMap(new HashMap<>());
    }

    private static final Map<Context, Started> apps = Collections.synchronizedMap(new WeakHashMap<>());

    /** What Bugly was started with in the context's application. */
    public static Started of(Context context) {
        return apps.computeIfAbsent(context.getApplicationContext(), app -> new Started());
    }

    /**
     * The debug flag and strategy are ignored, though the library reads both when it starts.
     */
    @Implementation
    protected static void initCrashReport(Context context, String appId, boolean debug, CrashReport.UserStrategy strategy) {
        of(context).appIds.add(appId);
    }

    @Implementation
    protected static void putUserData(Context context, String key, String value) {
        of(context).userData.put(key, value);
    }
}
