/*
 * Stand-in for the Ymn channel framework (a host that loads plug-ins), not to be had here.
 * It loads plug-ins as the framework does: an APPLICATION plug-in starts with the application,
 * an ACTIVITY one with the activity; the game's calls go to the plug-in's overrides or, by name,
 * to its @YFunction methods; every sendResult is collected.
 */
package com.renvanex.ymnsdk.feature;

import android.app.Activity;
import android.content.Context;

import com.renvanex.ymnsdk.feature.protocol.YFunction;
import com.renvanex.ymnsdk.feature.protocol.YPlugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class YmnHost {
    /** One result that a plug-in sent. */
    public static final class Result {
        public final String plugin;
        public final int code;
        public final String message;

        Result(String plugin, int code, String message) {
            this.plugin = plugin;
            this.code = code;
            this.message = message;
        }
    }

    final Map<String, String> properties = new HashMap<String, String>();
    public final List<Result> results = new ArrayList<Result>();

    public void setProperty(String key, String value) {
        properties.put(key, value);
    }

    /** Loads a plug-in by class name and starts it with the application. */
    public YmnPluginWrapper load(String className, Context application) throws ReflectiveOperationException {
        Class<?> type = Class.forName(className);
        if (type.getAnnotation(YPlugin.class) == null) {
            throw new IllegalArgumentException(className + " is no plug-in");
        }
        YmnPluginWrapper plugin = (YmnPluginWrapper) type.getDeclaredConstructor().newInstance();
        plugin.host = this;
        if (type.getAnnotation(YPlugin.class).entrance() == YPlugin.Entrance.APPLICATION) {
            plugin.onInit(application.getApplicationContext());
        }
        return plugin;
    }

    /** The game's activity comes up. */
    public void onActivity(YmnPluginWrapper plugin, Activity activity) {
        if (plugin.getClass().getAnnotation(YPlugin.class).entrance() == YPlugin.Entrance.ACTIVITY) {
            plugin.onInit(activity);
        } else {
            plugin.onContextChanged(activity);
        }
    }

    /** Calls the plug-in's function of that name with the arguments; false when it has none. */
    public boolean call(YmnPluginWrapper plugin, String name, Object... args) throws ReflectiveOperationException {
        for (Method method : plugin.getClass().getMethods()) {
            YFunction function = method.getAnnotation(YFunction.class);
            if (function != null && function.name().equals(name) && method.getParameterTypes().length == args.length) {
                method.invoke(plugin, args);
                return true;
            }
        }
        return false;
    }

    synchronized void onResult(YmnPluginWrapper plugin, int code, String message) {
        results.add(new Result(plugin.getPluginName(), code, message));
    }

    /** The codes sent so far, in order. */
    public synchronized List<Integer> codes() {
        List<Integer> codes = new ArrayList<Integer>();
        for (Result result : results) {
            codes.add(result.code);
        }
        return codes;
    }
}
