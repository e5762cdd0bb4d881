package com.amazon.identity.auth.device.api.workflow;

import android.content.Context;

import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Login with Amazon's request context: holds the listeners that receive results.
 */
public class RequestContext {
    private final Context context;
    private final List<AuthorizeListener> listeners = new ArrayList<>();

    private RequestContext(Context context) {
        this.context = context;
    }

    public static RequestContext create(Context context) {
        return new RequestContext(context);
    }

    public void registerListener(AuthorizeListener listener) {
        listeners.add(listener);
    }

    /**
     * Does nothing here; Login with Amazon delivers pending authorization results from it.
     */
    public void onResume() {
    }

    public List<AuthorizeListener> getListeners() {
        return listeners;
    }
}
