package com.renvanex.ymnsdk.bdcombined;

import org.json.JSONObject;

import java.util.Map;

/** The player's role data for the SDK's user-data report, as JSON of the game's fields. */
final class BDCombinedUserBean {
    private final JSONObject json = new JSONObject();

    BDCombinedUserBean(Map<String, String> userDetail) throws Exception {
        for (Map.Entry<String, String> entry : userDetail.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
