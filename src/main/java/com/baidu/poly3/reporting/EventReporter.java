/*
 * Maps the result codes of single-step payment actions to statistic event codes and reports each
 * as stat event "1" carrying that code. reportPayEvent picks the code from the result code, the
 * sub-code and a panel type. The panel type is taken either from the result extras or from
 * LifeEventController. Combinations without a matching code are dropped without reporting.
 */
package com.baidu.poly3.reporting;

import com.baidu.poly3.controller.event.LifeEventController;
import com.baidu.poly3.statistics.StatEvent;
import com.baidu.poly3.statistics.StatReporter;
import com.baidu.poly3.util.Logger;

import org.json.JSONObject;

public class EventReporter {

    //按结果码、子码与支付面板类型映射出事件码并上报，无对应事件码时不上报。
    public static void reportPayEvent(int resultCode, int resultSubCode, JSONObject resultExtra) {
        int reportCode;
        switch (resultCode) {
            // The panel type comes from payPanelType in the extras; a null extra or a missing key
            // gives -1, and nothing is reported.
            case 10:
                int panelType = -1;
                if (resultExtra != null) {
                    panelType = resultExtra.optInt("payPanelType", -1);
                }
                if (1 == panelType) {
                    reportCode = 300001;
                } else if (2 == panelType) {
                    reportCode = 300002;
                } else if (3 == panelType) {
                    reportCode = 300003;
                } else {
                    return;
                }
                break;
            case 20:
                // Any non-zero sub-code takes the second branch. Example: code 20 with sub-code 7
                // reports 300005.
                if (resultSubCode == 0) {
                    reportCode = 300004;
                } else {
                    reportCode = 300005;
                }
                break;
            case 30:
                // Here the panel type is read from LifeEventController, not from the extras.
                // Example: code 30, sub-code 3 and panel 2 give 300010, while panel 0 reports
                // nothing.
                int payPanelType = LifeEventController.getInstance().getPayPanelType();
                if (resultSubCode == 0) {
                    if (1 == payPanelType) {
                        reportCode = 300006;
                    } else if (2 == payPanelType) {
                        reportCode = 300007;
                    } else if (3 == payPanelType) {
                        reportCode = 300008;
                    } else {
                        return;
                    }
                } else {
                    if (1 == payPanelType) {
                        reportCode = 300009;
                    } else if (2 == payPanelType) {
                        reportCode = 300010;
                    } else if (3 == payPanelType) {
                        reportCode = 300011;
                    } else {
                        return;
                    }
                }
                break;
            default:
                return;
        }
        reportEventCode(reportCode);
    }

    public static void reportEventCode(int eventCode) {
        // Every code is sent under the same stat event id "1".
        StatEvent event = new StatEvent("1");
        event.put("code", eventCode);//事件标识
        Logger.d("RDEventHelper", "upEvent:" + eventCode);
        StatReporter.report(event);
    }
}
