/*
 * Stand-in for XG push (com.tencent.android.tpush), a push service that Maven Central does not serve.
 */
package com.tencent.android.tpush;

public class XGLocalMessage {
    private String title;
    private String content;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
