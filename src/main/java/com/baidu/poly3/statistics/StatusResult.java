/*
 * Holds the code as text, so the int constructor turns 7 into "7". toString builds a new JSON
 * object on each call, such as {"statusCode":"7","statusMsg":"ok"}; a null message leaves its key
 * out.
 */
package com.baidu.poly3.statistics;

import org.json.JSONObject;

/** A channel's status code and message, as the JSON that the callback receives. */
public class StatusResult {
    private final String statusCode;
    private final String statusMsg;

    public StatusResult(String statusCode, String statusMsg) {
        this.statusCode = statusCode;
        this.statusMsg = statusMsg;
    }

    public StatusResult(int statusCode, String statusMsg) {
        this(String.valueOf(statusCode), statusMsg);
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("statusCode", statusCode).put("statusMsg", statusMsg);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }
}
