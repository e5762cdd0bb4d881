/*
 * Calls the game by name: the name and the argument count pick a public method of IHost by
 * reflection, and that method runs on the host given to setHost. Every failure is logged and
 * yields null, so callers never see an exception.
 */
package com.dalrolio.chatservice.controller;

import android.util.Log;

import com.dalrolio.chatservice.host.IHost;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls the game by method name: each name is a method of {@link IHost}, run on the host object
 * that the game hands in when it starts, with the given arguments.
 */
public class JniController {
    private static final String TAG = "JniController";

    private static JniController instance;

    /**
     * Null until setHost is called, and every call made before then returns null.
     */
    private IHost host;

    public static synchronized JniController getInstance() {
        if (instance == null) {
            instance = new JniController();
        }
        return instance;
    }

    /**
     * The game hands in its host object when it starts.
     */
    public void setHost(IHost host) {
        this.host = host;
    }

    /**
     * Returns the game's answer (boxed), or null when there is no host, no such method, or the call fails.
     */
    public Object excuteJNIMethod(String methodName, Object[] args) {
        // Read once, so a setHost during the call cannot swap the target midway.
        IHost target = host;
        if (target == null) {
            Log.w(TAG, "no host for " + methodName);
            return null;
        }
        // Null args means a method with no parameters.
        Object[] params = args == null ? new Object[0] : args;
        // Matching uses only the name and the argument count; invoke checks the types, and a
        // mismatch lands in the generic catch.
        Method method = findMethod(methodName, params.length);
        if (method == null) {
            Log.e(TAG, "IHost has no method " + methodName + " with " + params.length + " arguments");
            return null;
        }
        try {
            return method.invoke(target, params);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "excuteJNIMethod " + methodName, e.getCause());
        } catch (Exception e) {
            Log.e(TAG, "excuteJNIMethod " + methodName, e);
        }
        return null;
    }

    public void excuteJNIVoidMethod(String methodName, Object[] args) {
        excuteJNIMethod(methodName, args);
    }

    private static Method findMethod(String methodName, int argCount) {
        for (Method method : IHost.class.getMethods()) {
            // With two overloads of equal arity, the first one that getMethods() returns wins, and
            // that order is not fixed.
            if (method.getName().equals(methodName) && method.getParameterTypes().length == argCount) {
                return method;
            }
        }
        return null;
    }
}
