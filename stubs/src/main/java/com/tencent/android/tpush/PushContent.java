/*
 * Stand-in for XG push (com.tencent.android.tpush), a push service that Maven Central does not serve:
 * the title and content that its messages and results carry.
 */
package com.tencent.android.tpush;

abstract class PushContent {
    private final String title;
    private final String content;

    PushContent(String title, String content) {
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
        return getClass().getSimpleName() + " [title=" + title + ", content=" + content + "]";
    }
}
