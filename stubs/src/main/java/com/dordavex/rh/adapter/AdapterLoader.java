/*
 * Stand-in for the rh channel framework (a host that loads channel adapters), not to be had here.
 * It loads the channel's adapter as the framework does: by the class name of the meta-data
 * "rh_adapter", or the Baidu channel's adapter when there is none.
 */
package com.dordavex.rh.adapter;

import android.content.Context;

import com.dordavex.rh.utils.RHUtils;

public final class AdapterLoader {
    public static IAdapter load(Context context) throws ReflectiveOperationException {
        String name = RHUtils.getMetaData(context, "rh_adapter", "com.dordavex.rh.channel.newrh.IAdapterImpl");
        IAdapter adapter = (IAdapter) Class.forName(name).getDeclaredConstructor().newInstance();
        adapter.onApplicationInit(context.getApplicationContext());
        return adapter;
    }
}
