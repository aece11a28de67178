/*
 * Bridges three named plugin functions to PrivacyManager: pl_report_init sets up the privacy list
 * with the current activity, the given list id and two metadata values; pl_show_info displays the
 * list; pl_report_info reshapes a report map before posting it.
 */
package com.renvanex.privacylist;

import android.content.Context;

import com.renvanex.privacylibrary.PrivacyManager;
import com.renvanex.ymnsdk.feature.YmnPluginWrapper;
import com.renvanex.ymnsdk.feature.protocol.YFunction;
import com.renvanex.ymnsdk.feature.protocol.YPlugin;

import java.util.LinkedHashMap;

@YPlugin(
        entrance = YPlugin.Entrance.ACTIVITY,
        strategy = YPlugin.Policy.FORCE
)
public class PrivacyListInterface extends YmnPluginWrapper {

    private String TAG = "PrivacyListInterface";

    @Override
    public String getPluginId() {
        return "143";
    }

    @Override
    public String getPluginName() {
        return "privacylist";
    }

    @Override
    public int getPluginVersion() {
        return 9;
    }

    @Override
    public String getSdkVersion() {
        return "1.0.3";
    }

    @Override
    public void onInit(Context context)
    {
        super.onInit(context);
    }

    /**
     * 初始化隐私清单
     */
    @YFunction(name = "pl_report_init")
    public void pl_report_init(String listId){
        PrivacyManager.initPrivacyList(getActivity(),listId,getMetaData("sl_site"),getMetaData("TD_CONFIG_ID"));

    }

    /**
     * 显示隐私清单
     */
    @YFunction(name = "pl_show_info")
    public void pl_show_info(){
        PrivacyManager.showPrivacyList();
    }

    /**
     * 上报信息
     */
    @YFunction(name = "pl_report_info")
    public void pl_report_info(LinkedHashMap map){

        // The caller's list_id is moved into a nested map under the key id, so {list_id=7, a=1} is
        // posted as {a=1, extended={id=7}}, and the caller's map is changed in place.
        LinkedHashMap extended = new LinkedHashMap();
        extended.put("id",map.get("list_id"));

        map.remove("list_id");

        map.put("extended",extended);

        PrivacyManager.postInfo(map);
    }
}
