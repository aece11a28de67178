/*
 * Checked exception whose getFullMessage joins its own toString with a description of its cause.
 */
package com.baidu.poly3.error;

import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CauseAwareException extends Exception {
    public CauseAwareException(String message) {
        super(message);
    }

    public CauseAwareException(String message, Throwable cause) {
        super(message, cause);
    }

    public CauseAwareException(Throwable cause) {
        super(cause);
    }

    /**
     * 获取异常详情，若有原因，则附带原因
     *
     * @return 异常信息字符串
     */
    public String getFullMessage() {
        String result = "";
        Throwable cause = getCause();
        if (cause != null) {
            // A nested CauseAwareException contributes only its toString, so its own cause and
            // stack are left out; any other cause contributes its full printed stack trace.
            if (cause instanceof CauseAwareException) {
                CauseAwareException causeer = (CauseAwareException) cause;
                result = causeer.toString();
            } else {
                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer, true);
                cause.printStackTrace(printWriter);
                result = writer.getBuffer().toString();
            }
        }

        // Example: message "A" with cause IOException("B") gives this toString followed by
        // "\nCaused by: java.io.IOException: B" and the trace lines. With no cause, the result is
        // just toString().
        String message = this.toString();
        if (!TextUtils.isEmpty(result)) {
            message += ("\nCaused by: " + result);
        }
        return message;
    }
}
