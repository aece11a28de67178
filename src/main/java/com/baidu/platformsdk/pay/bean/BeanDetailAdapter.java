/*
 * Shows a paged list of bean order records, loading each page through an order request and binding
 * every OrderItem into an expandable row. PaginationAdapter drives the flow: onNextPageRequested
 * sends the request, the callback hands the OrderList to onReceiveSuccess or signals
 * onReceiveFail, and parse and hasMorePage then read that list. selectedPosition is the only row
 * state shared between calls; onItemClick toggles it and bindData expands just that row.
 * Empty-state changes are forwarded to an ActionListener set by the owner.
 */
package com.baidu.platformsdk.pay.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.platformsdk.CallbackWrapper;
import com.baidu.platformsdk.PlatformCallback;
import com.baidu.platformsdk.account.AccountManager;
import com.baidu.platformsdk.listener.ActionListener;
import com.baidu.platformsdk.net.RequestManager;
import com.baidu.platform.util.ResourceUtil;
import com.baidu.platformsdk.pay.order.OrderItem;
import com.baidu.platformsdk.pay.order.OrderList;
import com.baidu.platformsdk.pay.order.OrderRequest;
import com.baidu.platformsdk.utils.DateUtils;
import com.baidu.platformsdk.utils.ToastUtils;
import com.baidu.platformsdk.widget.NdListItemHolder;
import com.baidu.platformsdk.widget.PaginationAdapter;

import java.util.Date;
import java.util.List;

public final class BeanDetailAdapter extends PaginationAdapter {

    /**
     * Set by the owning controller; while it is null, empty-state changes are ignored.
     */
    ActionListener listener;
    /**
     * Position of the expanded row, or -1 when no row is expanded.
     */
    private int selectedPosition = -1;

    public BeanDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public final void bindData(int position, Object item, NdListItemHolder holder) {
        OrderItem orderItem = (OrderItem) item;
        if (orderItem != null) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.titleText.setText(orderItem.title);

            // Times arrive as "yyyyMMdd HH:mm:ss" and are shown with unpadded month and day; when
            // parsing yields null, the time text is left as it was.
            Date dateTime = DateUtils.parse(orderItem.time, "yyyyMMdd HH:mm:ss");
            if (dateTime != null) {
                viewHolder.timeText.setText(DateUtils.format(dateTime, "yyyy.M.d HH:mm"));
            }

            // Stays empty for types other than 1, 2, 4 and 8, so the bean amount is then shown
            // without a sign and the money label and money text are not set.
            String sign = "";

            viewHolder.orderNoText.setText(orderItem.orderNo);

            // types 1 and 8 are recharges, 2 and 4 are consumption
            if (orderItem.type == 1
                    || orderItem.type == 8) {
                viewHolder.moneyLabelText.setText(ResourceUtil.getId(getContext(),
                        "bdp_paycenter_order_list_recharge_money_label", "string"));
                viewHolder.moneyText.setText(getContext().getString(ResourceUtil
                        .getId(getContext(), "bdp_paycenter_order_list_recharge_money",
                                "string"), orderItem.money));
                sign = "+";
            } else if (orderItem.type == 2
                    || orderItem.type == 4) {
                viewHolder.moneyLabelText.setText(ResourceUtil.getId(getContext(),
                        "bdp_paycenter_order_list_consume_content", "string"));
                viewHolder.moneyText.setText(orderItem.detail);
                sign = "-";
            }
            viewHolder.beanText.setText(sign + orderItem.bean);

            // Only the selected row shows its detail section and triangle; every other row
            // collapses the detail and shows the more indicator instead.
            if (position == selectedPosition) {
                viewHolder.detailLayout.setVisibility(View.VISIBLE);
                viewHolder.moreImage.setVisibility(View.INVISIBLE);
                viewHolder.triangleImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.detailLayout.setVisibility(View.GONE);
                viewHolder.moreImage.setVisibility(View.VISIBLE);
                viewHolder.triangleImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public final void unbindData(NdListItemHolder holder) {
    }

    @Override
    public final List parse(Object result) {
        OrderList list = (OrderList) result;
        return list.items;
    }

    @Override
    public final boolean hasMorePage(Object result) {
        boolean hasMore = true;
        OrderList list = (OrderList) result;
        // A null list, null items or an empty page all count as the end of the data.
        if (list == null || list.items == null || list.items.size() <= 0) {
            hasMore = false;
        }
        // The no-more-pages toast appears only once the adapter already holds more than 20 rows.
        if (!hasMore && getCount() > 20) {
            ToastUtils.show(getContext(), ResourceUtil.getId(getContext(),
                    "bdp_amazing_loading_no_more_page", "string"));
        }
        return hasMore;
    }

    @Override
    public final View inflateView() {
        return LayoutInflater.from(getContext()).inflate(
                ResourceUtil.getId(getContext(),
                        "bdp_adapter_pay_baidu_bean_detail", "layout"), null);
    }

    @Override
    public final NdListItemHolder initHolder(View contentView) {
        ViewHolder holder = new ViewHolder();
        holder.initView(contentView);
        // Hooks the row view up to this adapter through applyClick.
        holder.applyClick(contentView, this);
        return holder;
    }

    @Override
    public final void onNextPageRequested(int page) {
        // Requests are keyed by the current month formatted as yyyyMM, together with the uid, the
        // fixed "15" and "20" arguments and the page number as a string.
        String orderTime = DateUtils.format(new Date(), "yyyyMM");
        PlatformCallback callback = new PlatformCallback() {
            @Override
            public void onResult(int code, String message, Object data) {
                OrderList orderList = (OrderList) data;
                // Code 0 means success; any other code shows the server message and reports
                // failure to the adapter.
                if (code == 0) onReceiveSuccess(orderList);
                else {
                    ToastUtils.show(getContext(), message);
                    onReceiveFail();
                }
            }
        };

        boolean success = false;
        // Without a token no request is sent; the invalid-token toast and onReceiveFail below take
        // its place.
        if (AccountManager.Holder.instance.getToken() != null) {
            success = true;
            OrderRequest orderRequest =
                    OrderRequest.create(getContext(), AccountManager.Holder.instance.getUid(), "15",
                            orderTime, "20", String.valueOf(page));
            RequestManager.create().enqueue(orderRequest, CallbackWrapper.wrap(callback));
        }

        if (!success) {
            ToastUtils.show(getContext(),
                    ResourceUtil
                            .getId(getContext(), "bdp_error_token_invalid",
                                    "string"));
            onReceiveFail();
        }
    }

    @Override
    public final void onEmptyView(boolean isEmpty) {
        if (listener != null) listener.onEmptyStateChanged(isEmpty);
    }

    @Override
    public final void onItemClick(int position) {
        // Clicking the expanded row collapses it; clicking any other row moves the expansion to
        // that row.
        if (selectedPosition == position) selectedPosition = -1;
        else selectedPosition = position;

        // Re-binds the visible rows so the previous selection collapses before the base class
        // handles the click.
        notifyDataSetChanged();
        super.onItemClick(position);
    }

    /**
     * Holds the row views, looked up by resource name in initView; bindData casts the holder it
     * receives to this type.
     */
    final class ViewHolder extends NdListItemHolder {

        private TextView titleText;
        private TextView timeText;
        private TextView moneyText;
        private TextView moneyLabelText;
        private TextView orderNoText;
        private TextView beanText;
        private LinearLayout detailLayout;
        private ImageView triangleImage;
        private ImageView moreImage;

        @Override
        public final void initView(View contentView) {
            titleText =
                    (TextView) contentView.findViewById(ResourceUtil.getId(getContext(),
                            "txt_name", "id"));
            beanText =
                    (TextView) contentView.findViewById(ResourceUtil.getId(getContext(),
                            "txt_bean", "id"));
            timeText =
                    (TextView) contentView.findViewById(ResourceUtil.getId(getContext(),
                            "txt_time", "id"));
            detailLayout =
                    (LinearLayout) contentView.findViewById(ResourceUtil.getId(
                            getContext(), "lin_detail", "id"));
            moneyLabelText =
                    (TextView) contentView.findViewById(ResourceUtil.getId(getContext(),
                            "txt_money_label", "id"));
            moneyText =
                    (TextView) contentView.findViewById(ResourceUtil.getId(getContext(),
                            "txt_money", "id"));
            orderNoText =
                    (TextView) contentView.findViewById(ResourceUtil.getId(getContext(),
                            "txt_order_no", "id"));
            triangleImage =
                    (ImageView) contentView.findViewById(ResourceUtil.getId(getContext(),
                            "img_triangle", "id"));
            moreImage =
                    (ImageView) contentView.findViewById(ResourceUtil.getId(getContext(),
                            "img_have_more", "id"));
        }
    }
}
