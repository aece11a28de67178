package com.baidu.poly3.controller.event;

/**
 * The cashier's state that the library reads: the pay panel on screen (1-3), and the channels that
 * close their own errors (the caller's page stays open for them).
 */
public final class LifeEventController {
    private static final LifeEventController instance = new LifeEventController();
    private volatile int payPanelType = -1;
    private volatile String errorCloseChannels = "";

    public static LifeEventController getInstance() {
        return instance;
    }

    /** The auto-sign panel of a flow: the caller's "panelType" parameter, 1 when it gives none. */
    public int getAutoSignPanelType(com.baidu.poly3.util.param.PolyParam param) {
        return param.getUserParams() == null ? 1 : param.getUserParams().getInt("panelType", 1);
    }

    public int getPayPanelType() {
        return payPanelType;
    }

    public void setPayPanelType(int payPanelType) {
        this.payPanelType = payPanelType;
    }

    /** The channels (comma-separated "CHANNEL" or "CHANNEL/logicType") that handle their errors. */
    public void setErrorCloseChannels(String channels) {
        errorCloseChannels = channels == null ? "" : channels;
    }

    public boolean isCanSupportErrorClose(String channel, String logicType) {
        for (String entry : errorCloseChannels.split(",")) {
            if (entry.equals(channel) || entry.equals(channel + "/" + logicType)) {
                return true;
            }
        }
        return false;
    }
}
