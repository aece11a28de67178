/*
 * Builds the request for one page of the Baidu-bean history and parses its answer into an
 * OrderList. create adds the signed-in account's token along with the uid, order type, month and
 * paging values. parseResponse fills one OrderItem for each entry of the answer's "orders" array.
 */
package com.baidu.platformsdk.pay.order;

import android.content.Context;

import com.baidu.platformsdk.account.AccountManager;
import com.baidu.platformsdk.net.BaseRequest;
import com.baidu.platformsdk.net.Config;
import com.baidu.platformsdk.net.RequestParams;
import com.baidu.platformsdk.net.Result;

import org.json.JSONArray;
import org.json.JSONObject;

/** Asks for a page of the account's Baidu-bean history of one month ("yyyyMM"). */
public final class OrderRequest extends BaseRequest<OrderList> {
    private OrderRequest(Context context) {
        super(context, Config.payUrl + "orders", RequestParams.getInstance());
    }

    public static OrderRequest create(Context context, String uid, String orderType, String month,
                                      String pageSize, String page) {
        OrderRequest request = new OrderRequest(context);
        // pageSize and page go through Integer.parseInt. Text that is not a whole number, or null,
        // throws NumberFormatException here, before the request is returned.
        request.put("accountToken", AccountManager.Holder.instance.getToken()).put("uid", uid)
                .put("orderType", orderType).put("month", month).put("pageSize", Integer.parseInt(pageSize))
                .put("page", Integer.parseInt(page));
        return request;
    }

    @Override
    public boolean parseResponse(RequestParams params, int httpCode, Result<String, OrderList> result,
                                 JSONObject responseObject) {
        // A nonzero httpCode returns true without touching result.result, so no list is attached.
        if (httpCode != 0) {
            return true;
        }
        OrderList list = new OrderList();
        JSONArray items = responseObject.optJSONArray("orders");
        // A missing "orders" array leaves the loop unrun. For example, an answer with no "orders"
        // key still yields an OrderList, with zero items.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject json = items.optJSONObject(i);
            OrderItem item = new OrderItem();
            item.title = json.optString("title");
            item.time = json.optString("time");
            item.orderNo = json.optString("orderNo");
            item.type = json.optInt("type");
            item.money = json.optString("money");
            item.detail = json.optString("detail");
            item.bean = json.optString("bean");
            list.items.add(item);
        }
        result.result = list;
        return true;
    }
}
