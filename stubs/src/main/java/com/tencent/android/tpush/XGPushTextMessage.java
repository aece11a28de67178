/*
 * Stand-in for XG push (com.tencent.android.tpush), a push service that Maven Central does not serve.
 */
package com.tencent.android.tpush;

public class XGPushTextMessage {
    private final String title;
    private final String content;

    public XGPushTextMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage [title=" + title + ", content=" + content + "]";
    }
}
