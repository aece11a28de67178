/*
 * Stand-in for XG push (com.tencent.android.tpush), a push service that Maven Central does not serve.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult extends PushContent {
    public XGPushShowedResult(String title, String content) {
        super(title, content);
    }
}
