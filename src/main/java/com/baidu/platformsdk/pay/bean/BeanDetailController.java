/*
 * Hosts the bean detail screen: createView inflates the layout, finds the list and empty views and
 * builds the title bar, then onViewReady attaches a BeanDetailAdapter and starts loading. The
 * adapter's empty-state callback switches between the empty text and the list. The title bar is
 * rebuilt on every resume so that it follows the current orientation, and its back and close
 * buttons both close the controller context.
 */
package com.baidu.platformsdk.pay.bean;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.platformsdk.listener.ActionListener;
import com.baidu.platformsdk.controller.BaseController;
import com.baidu.platformsdk.controller.ControllerContext;
import com.baidu.platform.util.ResourceUtil;
import com.baidu.platformsdk.utils.LogUtils;
import com.baidu.platformsdk.widget.AmazingListView;

public final class BeanDetailController extends BaseController implements View.OnClickListener {

    protected LayoutInflater inflater;
    private FrameLayout headerFrame;
    private View backButton;
    private View closeButton;
    private TextView titleText;
    private TextView emptyText;
    private AmazingListView listView;
    private BeanDetailAdapter adapter;

    public BeanDetailController(ControllerContext controllerContext) {
        super(controllerContext);
    }

    @Override
    public final View createView(Activity activity) {
        View view =
                LayoutInflater
                        .from(activity)
                        .inflate(
                                ResourceUtil
                                        .getId(getContext(), "bdp_view_controller_pay_baidu_bean_detail", "layout"),
                                null);

        // Assigned before setupTitleBar runs below, because that method inflates through this
        // field.
        inflater = LayoutInflater.from(getContext());
        headerFrame =
                (FrameLayout) view.findViewById(ResourceUtil.getId(getContext(),
                        "bdp_paycenter_title_frame", "id"));
        listView = (AmazingListView) view.findViewById(ResourceUtil.getId(getContext(),
                "alsv_baidu_bean", "id"));
        emptyText = (TextView) view.findViewById(ResourceUtil.getId(getContext(),
                "txt_empty", "id"));

        setupTitleBar();
        return view;
    }

    @Override
    public final void onViewReady(Activity activity, View contentView) {

        // The listener is set before startLoad so that the first empty-state change from loading
        // reaches this controller.
        adapter = new BeanDetailAdapter(getContext());
        listView.setAdapter(adapter);
        adapter.listener = new ActionListener() {

            @Override
            public void onEmptyStateChanged(boolean isEmpty) {
                // Exactly one of the empty text and the list is visible at a time.
                if (isEmpty) {
                    emptyText.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    emptyText.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
        };

        adapter.startLoad();
        super.onViewReady(activity, contentView);
    }

    @Override
    public final void onClick(View view) {
        // Back and close act the same way: both close the controller context.
        if (view == backButton || view == closeButton) {
            controllerContext.close();
        }
    }

    @Override
    public final void onResume() {
        // Rebuilding here lets the title bar switch between the landscape and portrait layouts
        // after an orientation change.
        setupTitleBar();
        super.onResume();
    }

    private void setupTitleBar() {
        int layoutId;
        int orientation = LogUtils.getOrientation(getContext());
        // 1 selects the landscape title bar
        if (orientation == 1) {
            layoutId =
                    ResourceUtil
                            .getId(getContext(), "bdp_paycenter_title_land", "layout");
        } else {
            layoutId = ResourceUtil.getId(getContext(), "bdp_paycenter_title", "layout");
        }
        // Clearing the frame first keeps repeated calls from stacking title bars on top of each
        // other.
        headerFrame.removeAllViews();
        View titleBarView = inflater.inflate(layoutId, null);
        headerFrame.addView(titleBarView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // The views are looked up again after each rebuild because the previous ones were removed
        // from the frame, and onClick compares against these fields.
        titleText =
                (TextView) headerFrame.findViewById(ResourceUtil.getId(getContext(),
                        "bdp_paycenter_tv_title", "id"));
        backButton =
                headerFrame.findViewById(ResourceUtil.getId(getContext(),
                        "bdp_paycenter_btn_back", "id"));
        closeButton =
                headerFrame.findViewById(ResourceUtil.getId(getContext(),
                        "bdp_paycenter_iv_close", "id"));
        titleText.setText(ResourceUtil.getId(getContext(),
                "bdp_paycenter_order_list_title_baidu_bean", "string"));

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }
}
