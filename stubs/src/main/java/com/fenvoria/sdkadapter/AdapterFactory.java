/*
 * Stand-in for the KunYou framework: it reaches a channel's user adapter as the framework does,
 * by the class name of the channel and the adapter's static getInstance.
 */
package com.fenvoria.sdkadapter;

import java.lang.reflect.Method;

public final class AdapterFactory {
    public static IUserAdapter userAdapter(String channel) throws ReflectiveOperationException {
        Method getInstance = Class.forName("com.fenvoria.sdkadapter." + channel + ".UserAdapter")
                .getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        return (IUserAdapter) getInstance.invoke(null);
    }
}
