package org.cocos2dx.lib;

import com.dalrolio.chatservice.controller.JniController;
import com.dalrolio.chatservice.controller.ServiceInterface;
import com.dalrolio.chatservice.host.IHost;
import com.dalrolio.chatservice.ndk.ECGNaviteAdapter;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the native cocos2d-x game (the host, C++ behind JNI; not rebuilt). It plays the
 * game's side of every bridge: the natives of ECGNativeJniAdapter and org.cocos2dx.ext.Native
 * (through the Robolectric shadows ShadowECGNativeJniAdapter and ShadowNative, registered in
 * robolectric.properties), the IHost object that JniController calls by name ({@link #host()}),
 * Cocos2dxHelper, and the game's GL thread ({@link #runOnGLThread}).
 *
 * Setting its answers (a test, or the start): NativeGame.set(key, value).
 *   The answer to the game's method name(a, b, ...) is the first setting found among
 *   "name:a:b", "name:a" and "name" (so keyed answers such as config values go under their key):
 *     set("nativeGetUID", "u100"); set("nativeGetServerId", 12);
 *     set("nativeGetConfig:" + configKey, "1"); set("getChatConfigUrls", "{...}");
 *     set("hasInfoOnGameServer:original_showed_tip", true); set("getAllianceInfo", "{...}");
 *   Language texts: set("getLang:" + langKey, "Hello {0}"); getLang(key) and every
 *   getLangNByKey(key, a1, ...) read that text, the latter filling {0}, {1}, ... with a1, ...
 *   Nothing set: null, false or 0, as an unshadowed native returns. A String value is converted
 *   for a boolean or number answer ("true", "12").
 * Reading what Java sent to the game: NativeGame.calls() (all, in order, each with the thread it
 *   came on; the game's GL thread is named "GLThread"), calls(name) and lastCall(name) (its
 *   arguments, or null if never called). Void calls posted to the GL thread arrive there later:
 *   call awaitGLThread() first.
 * start() hands host() to JniController, as the game does when it starts (Cocos2dxActivity.onCreate
 *   calls it); reset() clears settings and recorded calls.
 * Answers that the game sends back through the chat's entries, later on the GL thread:
 *   getAllianceMember: ServiceInterface.setUserLists with the settings "allianceMembers", "friends"
 *   and "shieldedPlayers" (JSON arrays of users; an unset list is left as it was);
 *   getRedPackageStatus(id): ECGNaviteAdapter.notifyRedPackageStatus(id, setting "getRedPackageStatus:" + id).
 */
public final class NativeGame {

    /** One call that Java made into the game, and the name of the thread it came on. */
    public static final class Call {
        public final String name;
        public final Object[] args;
        public final String thread;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args;
            this.thread = Thread.currentThread().getName();
        }

        @Override
        public String toString() {
            return name + Arrays.toString(args);
        }
    }

    private static final Map<String, Object> settings = new HashMap<>();
    private static final List<Call> calls = new ArrayList<>();
    private static final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "GLThread");
        t.setDaemon(true);
        return t;
    });
    private static IHost host;

    private NativeGame() {
    }

    public static synchronized void set(String key, Object value) {
        settings.put(key, value);
    }

    public static synchronized void reset() {
        settings.clear();
        calls.clear();
    }

    public static synchronized List<Call> calls() {
        return new ArrayList<>(calls);
    }

    public static synchronized List<Object[]> calls(String name) {
        List<Object[]> found = new ArrayList<>();
        for (Call call : calls) {
            if (call.name.equals(name)) {
                found.add(call.args);
            }
        }
        return found;
    }

    public static Object[] lastCall(String name) {
        List<Object[]> found = calls(name);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** Hands the game's IHost object to JniController. */
    public static void start() {
        JniController.getInstance().setHost(host());
    }

    public static synchronized IHost host() {
        if (host == null) {
            host = (IHost) Proxy.newProxyInstance(IHost.class.getClassLoader(), new Class<?>[]{IHost.class},
                    (proxy, method, args) -> {
                        if (method.getDeclaringClass() == Object.class) {
                            return objectMethod(proxy, method, args);
                        }
                        return answer(method.getName(), method.getReturnType(), args == null ? new Object[0] : args);
                    });
        }
        return host;
    }

    public static void runOnGLThread(Runnable task) {
        glThread.execute(task);
    }

    /** Waits until the tasks posted to the GL thread so far have run. */
    public static void awaitGLThread() {
        try {
            glThread.submit(() -> { }).get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException("GL thread did not finish", e);
        }
    }

    /** Records the call and returns the game's answer as the given type. */
    public static synchronized Object answer(String name, Class<?> type, Object... args) {
        calls.add(new Call(name, args));
        reply(name, args);
        if (type == void.class) {
            return null;
        }
        Object value;
        if (name.startsWith("getLang") && args.length > 0) {
            value = lookup("getLang:" + args[0]);
            if (value != null) {
                String text = value.toString();
                for (int i = 1; i < args.length; i++) {
                    text = text.replace("{" + (i - 1) + "}", String.valueOf(args[i]));
                }
                value = text;
            }
        } else {
            value = null;
            for (int n = args.length; n >= 0 && value == null; n--) {
                StringBuilder key = new StringBuilder(name);
                for (int i = 0; i < n; i++) {
                    key.append(':').append(args[i]);
                }
                value = lookup(key.toString());
            }
        }
        return convert(value, type);
    }

    private static void reply(String name, Object[] args) {
        if (name.equals("getAllianceMember")) {
            Object members = lookup("allianceMembers"), friends = lookup("friends"), shielded = lookup("shieldedPlayers");
            runOnGLThread(() -> ServiceInterface.setUserLists((String) members, (String) friends, (String) shielded));
        } else if (name.equals("getRedPackageStatus")) {
            int status = (Integer) convert(lookup("getRedPackageStatus:" + args[0]), int.class);
            runOnGLThread(() -> ECGNaviteAdapter.notifyRedPackageStatus((String) args[0], status));
        }
    }

    private static Object lookup(String key) {
        return settings.get(key);
    }

    private static Object convert(Object value, Class<?> type) {
        if (type == boolean.class || type == Boolean.class) {
            if (value == null) {
                return type == boolean.class ? Boolean.FALSE : null;
            }
            return value instanceof Boolean ? value : Boolean.valueOf(value.toString().trim());
        }
        if (type == int.class || type == Integer.class) {
            if (value == null) {
                return type == int.class ? 0 : null;
            }
            return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
        }
        if (type == long.class || type == Long.class) {
            if (value == null) {
                return type == long.class ? 0L : null;
            }
            return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString().trim());
        }
        if (type == double.class || type == Double.class) {
            if (value == null) {
                return type == double.class ? 0.0 : null;
            }
            return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(value.toString().trim());
        }
        if (type == String.class && value != null) {
            return value.toString();
        }
        return value;
    }

    private static Object objectMethod(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            default:
                return "NativeGame host";
        }
    }
}
