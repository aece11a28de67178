/*
 * Builder gathers a title, a text and up to two button entities, and build lays them out in a
 * vertical LinearLayout inside a new dialog. Each button asks its entity for text and listener and
 * hands the listener the dialog, so the entity decides whether to close it.
 */
package com.baidu.poly3.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The pay library's dialog, made in code: a title, a text and one or two buttons. A button whose
 * entity gives no text shows the word of its place: give up, continue, OK.
 */
public class CommonDialog extends Dialog {
    /**
     * Gets the dialog itself so the handler can cancel or dismiss it.
     */
    public interface OnButtonClinckListener {
        void onClick(Dialog dialog);
    }

    /** One button: its text and what a tap does. */
    public abstract static class ButtonViewEntity {
        public abstract String getButtonText();

        public abstract OnButtonClinckListener getClickListener();
    }

    CommonDialog(Context context) {
        super(context);
    }

    public static final class Builder {
        private CharSequence title;
        private CharSequence content;
        private ButtonViewEntity left;
        private ButtonViewEntity right;

        public Builder setTitleText(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setButtonEntity(ButtonViewEntity left, ButtonViewEntity right) {
            this.left = left;
            this.right = right;
            return this;
        }

        public Builder setSingleButtonEntity(ButtonViewEntity single) {
            // Clears any left button set earlier, so build lays out a single button on the right.
            this.left = null;
            this.right = single;
            return this;
        }

        public CommonDialog build(Context context) {
            final CommonDialog dialog = new CommonDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(40, 32, 40, 24);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(17);
            root.addView(titleView);
            // An empty or null text adds no line, while the title view is always added, even when
            // empty.
            if (!TextUtils.isEmpty(content)) {
                TextView contentView = new TextView(context);
                contentView.setText(content);
                root.addView(contentView);
            }
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            // With left set, the row is give up and then continue; with left null, only the right
            // button shows, labelled OK when its entity gives no text.
            if (left != null) {
                buttons.addView(button(context, dialog, left, "放弃"));
            }
            // right must be set before build: it is always laid out, and a null entity fails
            // inside button.
            buttons.addView(button(context, dialog, right, left == null ? "确定" : "继续支付"));
            root.addView(buttons);
            dialog.setContentView(root);
            return dialog;
        }

        private static Button button(Context context, final Dialog dialog, final ButtonViewEntity entity, String word) {
            Button button = new Button(context);
            button.setText(TextUtils.isEmpty(entity.getButtonText()) ? word : entity.getButtonText());
            // The listener is fetched on each tap, not once when the button is built.
            button.setOnClickListener(v -> entity.getClickListener().onClick(dialog));
            return button;
        }
    }
}
