/*
 * Shows the privacy layout and forwards clicks on its agree and disagree views to the Event
 * callbacks set by the caller.
 */
package com.zentelio.miniworld.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zentelio.miniworld.R;

/** The privacy policy: the user agrees or disagrees, and the matching Event runs. */
public class PrivacyDialog extends Dialog {
    public interface Event {
        void onClick();
    }

    private Event eventAgree;
    private Event eventDisagree;

    public PrivacyDialog(Context context) {
        super(context);
    }

    public void setEventAgree(Event event) {
        eventAgree = event;
    }

    public void setEventDisagree(Event event) {
        eventDisagree = event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_dialog);
        // The listeners read the event fields at click time, so events set after the dialog is
        // shown still take effect; a click does not close the dialog by itself.
        findViewById(R.id.privacy_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no event set, the click does nothing.
                if (eventAgree != null) {
                    eventAgree.onClick();
                }
            }
        });
        findViewById(R.id.privacy_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventDisagree != null) {
                    eventDisagree.onClick();
                }
            }
        });
    }
}
