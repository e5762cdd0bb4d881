/*
 * Stand-in for Android-skin-support's SkinCompatManager (skin.support), which no registry serves.
 * Loads a skin through the loader strategy registered for its type, off the main thread, and
 * hands the layouts of @Skinable activities (or of all activities, when enabled) to the added
 * inflaters. This stand-in skins neither the status bar nor the window background.
 */
package skin.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import skin.support.annotation.Skinable;
import skin.support.app.SkinLayoutInflater;
import skin.support.content.res.SkinCompatResources;

public class SkinCompatManager {

    private static final String TAG = "SkinCompatManager";

    /**
     * Loads a skin. loadSkinInBackground runs off the main thread and returns the skin name once
     * the skin's resources are set up in SkinCompatResources, or null when there is no skin to
     * load.
     */
    public interface SkinLoaderStrategy {
        String loadSkinInBackground(Context context, String skinName);

        int getType();
    }

    private static volatile SkinCompatManager sInstance;

    private final Application mApplication;
    private final SparseArray<SkinLoaderStrategy> mStrategies = new SparseArray<>();
    private final List<SkinLayoutInflater> mInflaters = new ArrayList<>();
    private volatile boolean mSkinAllActivityEnable = true;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "skin-loader");
        thread.setDaemon(true);
        return thread;
    });

    private SkinCompatManager(Application application) {
        mApplication = application;
        SkinCompatResources.init(application);
        SkinCompatResources.getInstance().reset();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                installInflaters(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * The manager of this application, made on the first call (and again for another application
     * object, as a test run makes one per test).
     */
    public static SkinCompatManager withoutActivity(Application application) {
        if (sInstance == null || sInstance.mApplication != application) {
            synchronized (SkinCompatManager.class) {
                if (sInstance == null || sInstance.mApplication != application) {
                    sInstance = new SkinCompatManager(application);
                }
            }
        }
        return sInstance;
    }

    /**
     * Registers a loader under its type, replacing an earlier one of the same type.
     */
    public SkinCompatManager addStrategy(SkinLoaderStrategy strategy) {
        synchronized (mStrategies) {
            mStrategies.put(strategy.getType(), strategy);
        }
        return this;
    }

    /**
     * Adds an inflater, replacing an earlier one of the same class.
     */
    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        synchronized (mInflaters) {
            for (int i = mInflaters.size() - 1; i >= 0; i--) {
                if (mInflaters.get(i).getClass() == inflater.getClass()) {
                    mInflaters.remove(i);
                }
            }
            mInflaters.add(inflater);
        }
        return this;
    }

    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        return this;
    }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        return this;
    }

    /**
     * false limits the inflaters to activities marked @Skinable.
     */
    public SkinCompatManager setSkinAllActivityEnable(boolean enable) {
        mSkinAllActivityEnable = enable;
        return this;
    }

    /**
     * Loads the named skin with the loader of the given type, off the main thread. When the loader
     * finds no skin, or fails, the app's own resources are used.
     */
    public void loadSkin(final String skinName, final int strategy) {
        final SkinLoaderStrategy loader;
        synchronized (mStrategies) {
            loader = mStrategies.get(strategy);
        }
        if (loader == null) {
            Log.w(TAG, "loadSkin: no loader of type " + strategy);
            return;
        }
        mExecutor.execute(() -> {
            String loaded = null;
            try {
                loaded = loader.loadSkinInBackground(mApplication, skinName);
            } catch (Exception e) {
                Log.e(TAG, "loadSkin " + skinName, e);
            }
            // On success the library also saves the skin name and strategy in its preferences and
            // notifies its observers so that views already shown re-skin; here only the resources
            // change, nothing is saved, and views inflated earlier keep their look.
            if (loaded == null) {
                SkinCompatResources.getInstance().reset();
            }
            Log.d(TAG, "loadSkin " + skinName + (loaded == null ? ": default resources" : ": loaded"));
        });
    }

    private void installInflaters(Activity activity) {
        // The library also skins activities that implement SkinCompatSupportable; here only this
        // flag and @Skinable count.
        if (!mSkinAllActivityEnable && !activity.getClass().isAnnotationPresent(Skinable.class)) {
            return;
        }
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        if (layoutInflater.getFactory() != null) {
            return;
        }
        layoutInflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                return onCreateView(name, context, attrs);
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                List<SkinLayoutInflater> inflaters;
                synchronized (mInflaters) {
                    inflaters = new ArrayList<>(mInflaters);
                }
                for (SkinLayoutInflater inflater : inflaters) {
                    View view = inflater.createView(context, name, attrs);
                    if (view != null) {
                        return view;
                    }
                }
                return null;
            }
        });
    }
}
