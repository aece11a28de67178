/*
 * Stand-in for XG push (com.tencent.android.tpush), a push service that Maven Central does not serve.
 * The look of the notifications: sound, defaults and flags.
 */
package com.tencent.android.tpush;

import android.net.Uri;

public class XGCustomPushNotificationBuilder {
    Uri sound;
    int defaults;
    int flags;

    public XGCustomPushNotificationBuilder setSound(Uri sound) {
        this.sound = sound;
        return this;
    }

    public XGCustomPushNotificationBuilder setDefaults(int defaults) {
        this.defaults = defaults;
        return this;
    }

    public XGCustomPushNotificationBuilder setFlags(int flags) {
        this.flags = flags;
        return this;
    }
}
